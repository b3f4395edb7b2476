/*
 * Shows the end user agreement screen. The title and body are built from HTML in string resources,
 * and the body's placeholders are filled with five contact and link values. On API 24 and later,
 * Html.fromHtml is called with FROM_HTML_MODE_LEGACY, which that level requires; older versions
 * use the single-argument form. The toolbar acts as the action bar with an up arrow, and selecting
 * any menu item, including that arrow, behaves like back.
 */
package com.renbedor.android.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;

public class EulaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_eula);

        TextView textViewTitle = findViewById(R.id.eulaTitle);
        TextView textViewEula = findViewById(R.id.eulaText);

        // The two-argument Html.fromHtml exists only from Android N (API 24), so older devices
        // take the else branch.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // For Android versions N or higher
            textViewTitle.setText(Html.fromHtml(this.getResources().getString(R.string.eula_title), Html.FROM_HTML_MODE_LEGACY));
            textViewEula.setText(Html.fromHtml(this.getResources().getString(R.string.eula_string, "https://portal.example/eula", "https://portal.example/eula", "info@vendor.example", "+10000000000", "Unit 1, Sample Building, Sample Street, Sample City"), Html.FROM_HTML_MODE_LEGACY));
        } else {
            // For Android versions BELOW N
            textViewTitle.setText(Html.fromHtml(this.getResources().getString(R.string.eula_title)));
            textViewEula.setText(Html.fromHtml(this.getResources().getString(R.string.eula_string, "https://portal.example/eula", "https://portal.example/eula", "info@vendor.example", "+10000000000", "Unit 1, Sample Building, Sample Street, Sample City")));
        }

        final Toolbar toolbar = findViewById(R.id.main_toolbar);
        toolbar.setTitle("End user agreement");
        setSupportActionBar(toolbar);

        // The action bar is non-null here because setSupportActionBar was just called with the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Every menu item, not only home, runs onBackPressed. Returning false leaves the event as not
     * consumed.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return false;
    }
}
