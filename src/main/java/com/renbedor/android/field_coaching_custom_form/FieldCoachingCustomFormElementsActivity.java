/*
 * Hosts the field coaching form editor. On creation it applies the theme saved in the "renbedor"
 * preferences, installs main_toolbar as the action bar with a back arrow, and on first creation
 * only puts a FieldCoachingCustomFormElementsFragment into the main layout with slide animations.
 * The fragment later replaces the toolbar's navigation listener in its onViewCreated, so the
 * onBackPressed handler set here is active only until then. On recreation the fragment manager
 * restores the existing fragment instead.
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

public class FieldCoachingCustomFormElementsActivity extends AppCompatActivity {


    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getSharedPreferences("renbedor",Context.MODE_PRIVATE);

        //Applying user theme ... or default theme if shared preference messes up
        try{
            // setTheme has to run before setContentView so the inflated views pick up the theme.
            // If the "app_theme" key holds a non-string value, getString throws ClassCastException
            // and the default theme is used.
            this.setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default" )));
        }
        catch(ClassCastException e){
            this.setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_field_coaching_custom_forn);

        //Standard toolbar used by all
        mToolbar=(Toolbar) this.findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar!=null){
            supportActionBar.setTitle(Constants.FIELD_COACHING_ACTIVITY_TITLE); // Set action bar
        }

        // After a rotation the fragment manager has already restored the fragment, so replacing
        // again would only build a fresh one and lose its state.
        if (savedInstanceState == null) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Custom animations apply only to operations added after this call, so it must come before
        // replace.
        fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_enter, R.anim.fragment_slide_exit);

        FieldCoachingCustomFormElementsFragment fieldCoachingCustomFormElementsFragment = new FieldCoachingCustomFormElementsFragment();

        fragmentTransaction.replace(R.id.field_coaching_activity_main_layout,fieldCoachingCustomFormElementsFragment);
        fragmentTransaction.commit();
        }

    }



    @Override
    protected void onResume() {
        super.onResume();
    }

}
