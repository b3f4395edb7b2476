/*
 * Screen that applies the stored app theme, sets up a toolbar with a back arrow and a title, and
 * hosts FieldCoachingCustomFormSummaryFragment in its content container.
 */
package com.renbedor.android.field_coaching_custom_form;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renbedor.android.R;
import com.renbedor.android.util.AppThemeUtils;

public class FieldCoachingCustomFormSummaryActivity extends AppCompatActivity {

    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // A stored "app_theme" value that is not a string throws ClassCastException and falls back
        // to the default theme.
        try {
            String appTheme = sharedPreferences.getString("app_theme", "default");
            setTheme(AppThemeUtils.getThemeResId(appTheme));
        } catch (ClassCastException exception) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        // The theme is set before setContentView so that the inflated views use it.
        setContentView(R.layout.activity_field_coaching_custom_form_summary);

        mToolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's back arrow behaves the same as the system back action.
                onBackPressed();
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar)
            actionBar.setTitle("Custom Form Performance");

        FieldCoachingCustomFormSummaryFragment fieldCoachingCustomFormSummaryFragment = new FieldCoachingCustomFormSummaryFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each onCreate, including recreation, installs a fresh fragment; replace swaps out any
        // fragment already in the container.
        fragmentTransaction.replace(R.id.field_coaching_summary_content_container, fieldCoachingCustomFormSummaryFragment);
        fragmentTransaction.commit();

    }
}
