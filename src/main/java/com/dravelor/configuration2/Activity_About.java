/*
 * Shows the About screen: onCreate fills the version text from the installed package's
 * versionName, and the action bar's Up button finishes the activity.
 */
package com.dravelor.configuration2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name and version.
 */
public class Activity_About extends AppCompatActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        try
        {
            TextView version = findViewById(R.id.textView_version);

            // The version string resource takes the versionName as its argument; a missing package
            // only logs the stack trace and leaves the text as laid out.
            version.setText(getString(R.string.version, getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home)
        {
            // Finishing returns to the screen that started this one, and returning true marks the
            // item handled.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
