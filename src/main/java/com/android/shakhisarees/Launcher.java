/*
 * Startup screen that, when the connectivity check passes, downloads the home-screen assets as
 * JSON on a background task and parses them into a BeanHomeDetails. The parsed result is
 * re-serialized and saved under "jsonHome" in the "homeDetail" preferences, and its images and
 * categories are written to the log. The task then opens Home or LoginActivity based on the
 * "login_value" flag in the "login" preferences. The loaded flag, set in doInBackground and read
 * in onPostExecute, decides between moving on and showing a retry toast. When offline, no task
 * starts and only a toast appears.
 */
package com.android.shakhisarees;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.shakhisarees.model.APIGet;
import com.android.shakhisarees.model.AppConstants;
import com.android.shakhisarees.model.BeanDrawerCategory;
import com.android.shakhisarees.model.BeanHomeDetails;
import com.android.shakhisarees.model.BeanSlidingImage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.shakhisarees.R;

import java.io.Reader;
import java.util.ArrayList;

public class Launcher extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);

		/* Checking for Internet connection */
		if (AppConstants.checkConnectivity(this)) {

			/* json parsing in background */
			BackGroundTask bt = new BackGroundTask(this);
			// The task runs only when the connectivity check passes; otherwise the user stays on
			// this layout with a toast.
			bt.execute();
			
		} else {
			Toast.makeText(this, "Internet connection is not available",
					Toast.LENGTH_LONG).show();
		}
	}

	/* home screen json parsing */
	class BackGroundTask extends AsyncTask<Void, Void, Void> {
		private String SERVER_URL = "http://shop.example/webservice/get_app_asset.php";
		private Reader reader = null;
		Context context;
		private ProgressDialog progressDialog;
		private ArrayList<BeanSlidingImage> slidingImagesList;
		private ArrayList<BeanDrawerCategory> categoryList;
		/**
		 * Becomes true only when fetching, parsing, saving and logging all finish without a
		 * RuntimeException.
		 */
		private boolean loaded = false;

		public BackGroundTask(Launcher launcher) {
			this.context = launcher;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				reader = APIGet.postData(SERVER_URL);
				Gson gson = new GsonBuilder().create();

				// Gson reads straight from the response reader, so the body is never held as one
				// string here.
				BeanHomeDetails beanHomeDetails = gson.fromJson(reader,
						BeanHomeDetails.class);
				Gson gson2=new Gson();
				// Storing the re-serialized bean rather than the raw response keeps only the
				// fields BeanHomeDetails maps.
				String json=gson2.toJson(beanHomeDetails);
				Log.e("json in string", ""+json);
				SharedPreferences sharedPreferences=context.getSharedPreferences("homeDetail", Context.MODE_PRIVATE);
			
				SharedPreferences.Editor sp=sharedPreferences.edit();
				sp.putString("jsonHome", json);
				// commit writes synchronously, which is acceptable on this worker thread, and the
				// data is saved before any navigation.
				sp.commit();
				
				slidingImagesList = beanHomeDetails.getSlidingImagesList();
				categoryList = beanHomeDetails.getCategoryList();

				Log.e("status:", "" + beanHomeDetails.getStatus());
				// A null list here throws a NullPointerException that is caught below, so the
				// retry toast shows even though "jsonHome" was already saved.
				for (int i = 0; i < slidingImagesList.size(); i++) {
					Log.e("image id:", ""
							+ slidingImagesList.get(i).getId());
					Log.e("image name:", ""
							+ slidingImagesList.get(i).getImage());
				}

				for (int i = 0; i < categoryList.size(); i++) {
					Log.e("category id", ""
							+ categoryList.get(i).getCategoryId());
					Log.e("category name", ""
							+ categoryList.get(i).getCategoryName());
					for (int j = 0; j < categoryList.get(i).getSubCategoryList()
							.size(); j++) {
						Log.e("s category id",
								""
										+ categoryList.get(i).getSubCategoryList()
												.get(j).getsCategoryId());
						Log.e("s sub category id",
								""
										+ categoryList.get(i).getSubCategoryList()
												.get(j).getsSubCategoryId());
						Log.e("s category nmae",
								""
										+ categoryList.get(i).getSubCategoryList()
												.get(j).getsSubCategoryName());

					}
				}
				loaded = true;
			} catch (RuntimeException e) {
				// A failed request or an empty or unreadable answer leaves the app on this screen.
				Log.e("home json", "" + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, so the toast and navigation happen there.
			if (loaded) {
				openNextpage();
			} else {
				Toast.makeText(context, "Please try again after some time...", Toast.LENGTH_LONG).show();
			}
		}

		private void openNextpage() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SharedPreferences prefarences=context.getSharedPreferences("login", Context.MODE_PRIVATE);
					// The default of false sends a first-time user to LoginActivity.
					boolean loginValue=prefarences.getBoolean("login_value", false);
					if(loginValue){
						Intent i = new Intent(context,
								Home.class);
						context.startActivity(i);
						// Finishing the launcher keeps Back from returning to the splash layout.
						Launcher.this.finish();
					}else{
						Intent i = new Intent(context,
								LoginActivity.class);
						context.startActivity(i);
						Launcher.this.finish();
					}

				}
			});
		 }
	}
}
