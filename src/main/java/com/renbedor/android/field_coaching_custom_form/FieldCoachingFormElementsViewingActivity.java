/*
 * Screen that themes itself from a saved preference, adds a toolbar with a back arrow, and shows
 * FieldCoachingFormElementsViewingFragment in its container.
 */
package com.renbedor.android.field_coaching_custom_form;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.util.AppThemeUtils;

public class FieldCoachingFormElementsViewingActivity extends AppCompatActivity {

    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated views use it; a stored
        // app_theme that is not a String throws ClassCastException, and the default theme is used
        // instead.
        SharedPreferences mSettings = getSharedPreferences("renbedor", MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(mSettings.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        setContentView(R.layout.activity_field_coaching_form_elements_viewing);
        mToolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow acts the same as the system back button.
                onBackPressed();
            }
        });

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle("Field Coaching Custom Form");
        }

        // This runs on every onCreate, including recreation, and puts a new fragment in place of
        // any the container already holds.
        getSupportFragmentManager().beginTransaction().replace(R.id.field_coaching_element_viewing_container, new FieldCoachingFormElementsViewingFragment()).commit();

    }
}
