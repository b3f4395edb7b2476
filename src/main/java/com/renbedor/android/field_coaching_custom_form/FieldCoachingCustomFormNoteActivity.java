/*
 * Hosts the note editor for one form element, started for result by the elements fragment with the
 * element in its intent. It applies the theme saved in the "renbedor" preferences and installs
 * main_toolbar with a back arrow, the title "Field Coaching Form" and the subtitle "Note". On
 * first creation only, it puts a FieldCoachingCustomFormNoteFragment into the fragment holder;
 * what goes back to the caller is set by that fragment.
 */
package com.renbedor.android.field_coaching_custom_form;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renbedor.android.R;
import com.renbedor.android.util.AppThemeUtils;

public class FieldCoachingCustomFormNoteActivity extends AppCompatActivity {


    private EditText mNoteEditText;
    private Toolbar mToolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getSharedPreferences("renbedor",Context.MODE_PRIVATE);

        //Applying user theme ... or default theme if shared preference messes up
        try{
            // The theme must be set before setContentView. A non-string "app_theme" value makes
            // getString throw ClassCastException, and the default theme is used instead.
            this.setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default" )));
        }
        catch(ClassCastException e){
            this.setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_field_coaching_custom_form_note);

        //Standard toolbar used by all
        mToolbar=(Toolbar) this.findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // Pressing the arrow behaves like the system back button.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar!=null){
            supportActionBar.setTitle("Field Coaching Form"); // Set action bar
            supportActionBar.setSubtitle("Note");
        }


         FragmentManager fragmentManager = getSupportFragmentManager();

           FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

          // A transaction is begun every time but committed only on first creation. After
          // recreation the restored fragment stays and the uncommitted transaction is dropped.
          if(savedInstanceState==null){
              fragmentTransaction.replace(R.id.field_coaching_custom_form_fragment_holder,new FieldCoachingCustomFormNoteFragment()).commit();
          }

    }

}
