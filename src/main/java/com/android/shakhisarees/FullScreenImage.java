/*
 * Shows one image, whose path arrives in the "full_image" intent extra, in a zoomable
 * TouchImageView. When connectivity is available, an AsyncTask shows a blocking progress dialog
 * and hands the path and the view to ImageLoader off the main thread. It dismisses the dialog when
 * that call returns. Without connectivity only a toast appears and the view stays empty.
 */
package com.android.shakhisarees;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.android.shakhisarees.loader.ImageLoader;
import com.android.shakhisarees.model.AppConstants;
import com.ortiz.touch.TouchImageView;
import com.shakhisarees.R;

public class FullScreenImage extends Activity {
    String imagePath;
    TouchImageView img;
    ImageLoader loader;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_image);

        loader = new ImageLoader(this);
        imagePath = getIntent().getStringExtra("full_image");
        img = (TouchImageView) findViewById(R.id.full_image);

        if (AppConstants.checkConnectivity(FullScreenImage.this)) {
            BackgroundTask bgTask = new BackgroundTask();
            bgTask.execute();
        } else {
            Toast.makeText(FullScreenImage.this, "Internet connection is not available", Toast.LENGTH_LONG).show();
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, so the dialog is created and
     * dismissed there; only the DisplayImage call runs in the background.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FullScreenImage.this);
            // Not cancelable, so the user cannot dismiss the dialog before onPostExecute does.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            loader.DisplayImage(imagePath, img);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
        }

    }
}
