/*
 * Shows a fixed contact screen and gives every text view the shared robotoFont typeface from
 * SingleTon. It also offers the same settings menu as the home screen: that menu can reload this
 * screen, log out by clearing the stored login flag, or close the screen. onResume re-reads the
 * same login flag, so this screen closes itself whenever it comes to the front after a logout.
 */
package com.android.shakhisarees;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.shakhisarees.model.SingleTon;
import com.shakhisarees.R;

public class ContactUsActivity extends ActionBarActivity {
    TextView ali, aliNo, emailId, sakhiTitle, sakhiAddress, zul, zulNo;
    private SingleTon singleTon;
    double lat = 21.176023, longi = 72.807923;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        init();

    }

    /**
     * Must run after setContentView, because every findViewById here looks in the inflated contact
     * layout; SingleTon.getInstance is fetched first because its font is applied to each view.
     */
    public void init() {
        singleTon = SingleTon.getInstance(this);
        sakhiTitle = (TextView) findViewById(R.id.sakhiTitle);
        sakhiAddress = (TextView) findViewById(R.id.sakhiAddress);
        zul = (TextView) findViewById(R.id.zul);
        zulNo = (TextView) findViewById(R.id.zulNo);
        ali = (TextView) findViewById(R.id.ali);
        aliNo = (TextView) findViewById(R.id.aliNo);
        emailId = (TextView) findViewById(R.id.emailId);

        sakhiTitle.setTypeface(singleTon.robotoFont);
        sakhiAddress.setTypeface(singleTon.robotoFont);
        zul.setTypeface(singleTon.robotoFont);
        zulNo.setTypeface(singleTon.robotoFont);
        ali.setTypeface(singleTon.robotoFont);
        zulNo.setTypeface(singleTon.robotoFont);
        ali.setTypeface(singleTon.robotoFont);
        aliNo.setTypeface(singleTon.robotoFont);
        emailId.setTypeface(singleTon.robotoFont);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Starts a fresh copy of this screen and finishes the current one, so the back stack
            // keeps only one contact screen.
            case R.id.action_contact_us:
                Intent intentContact = new Intent(ContactUsActivity.this, ContactUsActivity.class);
                startActivity(intentContact);
                finish();
                break;

            case R.id.action_logout:

                // commit writes synchronously, so login_value is already false when LoginActivity
                // starts, and any screen resumed later sees the logout.
                SharedPreferences loginPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                SharedPreferences.Editor loginEdit = loginPreferences.edit();
                loginEdit.putBoolean("login_value", false);
                loginEdit.commit();
                Intent intent = new Intent(ContactUsActivity.this,
                        LoginActivity.class);
                startActivity(intent);
                finish();

                break;
            // The up arrow enabled in onCreate only closes this screen.
            case android.R.id.home: {
                finish();
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    //inflate menu setting in action bar
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing key reads as false, so the screen also closes if no login was ever recorded.
        SharedPreferences loginPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        boolean loginValue = loginPreferences.getBoolean("login_value", false);
        Log.e("login", "" + loginValue);

        if (!loginValue) {
            finish();
        }
    }

}
