/*
 * Lets the user pick where the swap file lives and returns the choice to the caller in the
 * swap_path extra. Internal storage returns /data, and external returns the swap directory. The
 * current file location is shown from the incoming swap_path boolean, which defaults to internal.
 * The external row is hidden when there is no secondary storage. Up navigation finishes without
 * setting a result.
 */
package com.dravelor.configuration2;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.main.tasks.util.NetworkUtils;
import app.swap.SwapManager;

public class Activity_ChangeSwapPath extends AppCompatActivity
{

    public boolean isInternal;

    public void onInternalClick(View v)
    {

        Intent intent = new Intent();

        intent.putExtra("swap_path", "/data");

        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_swap_path);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The same key carries a boolean on the way in and a string path on the way out.
        isInternal = getIntent().getBooleanExtra("swap_path", true);

        TextView localSwap = findViewById(R.id.textView_local);

        localSwap.setText(isInternal ? "/data/swapper_file.swap" : (SwapManager.getSwapDirectory(getBaseContext()) + "/swapper_file.swap"));

        ConstraintLayout layout = findViewById(R.id.constraintLayout_InternalStorage);

        layout.setOnClickListener(this::onInternalClick);

        layout = findViewById(R.id.constraintLayout_ExternalStorage);

        if (!NetworkUtils.hasSecondaryStorage(getBaseContext()))
        {
            // The row is only hidden; its click listener is still attached below.
            layout.setVisibility(View.GONE);
        }

        // Returns the app's swap directory, the same path shown above when storage is not
        // internal.
        layout.setOnClickListener(v -> {
            Intent intent = new Intent();

            intent.putExtra("swap_path", SwapManager.getSwapDirectory(getBaseContext()));

            setResult(RESULT_OK, intent);

            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int id = item.getItemId();

        switch (id)
        {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
