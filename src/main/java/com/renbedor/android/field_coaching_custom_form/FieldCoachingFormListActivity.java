package com.renbedor.android.field_coaching_custom_form;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.util.AppThemeUtils;

public class FieldCoachingFormListActivity extends AppCompatActivity {

    Toolbar mToolbar;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so the inflated views pick it up. It is
        // read from the "renbedor" preferences under "app_theme".
        SharedPreferences preferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(preferences.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_field_coaching_form_list);
        mToolbar=(Toolbar)findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The list fragment replaces this listener in its onViewCreated with one that finishes
        // the activity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Field Coaching");
            actionBar.setSubtitle("Custom Form List");
        }
        // Shows the form list in the content layout that setContentView just inflated.
        getSupportFragmentManager().beginTransaction().replace(R.id.field_coaching_form_list_content_layout, new FieldCoachingFormListFragment()).commit();

    }


}
