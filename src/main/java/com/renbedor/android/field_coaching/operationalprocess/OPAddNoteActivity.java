/*
 * Lets the user edit a free-text note for one operational-process step and returns it to the
 * caller as an activity result. onCreate applies the stored theme before inflating the layout.
 * init then reads the step id and optional branch id from the launching intent and preloads any
 * note already held in the temp store through OPDbModel. Saving from the menu or from the
 * back-press dialog rejects notes over 500 characters; otherwise the note and step id are returned
 * with RESULT_OK. Backing out with unchanged text, or answering No, returns RESULT_CANCELED.
 */
package com.renbedor.android.field_coaching.operationalprocess;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.RetainingOrientationDialog;

public class OPAddNoteActivity extends AppCompatActivity {

    /**
     * Extra keys shared with OperationalProcessStepsAdapter, which sends the title, step id and
     * branch id; KEY_NOTE and KEY_OP_STEP_ID also name the extras of the result intent.
     */
    public static final String KEY_NOTE = "note";
    public static final String KEY_RECEIVER = "receiver";
    public static final String KEY_OP_STEP_TITLE = "op_step_title";
    public static final String KEY_OP_STEP_ID = "op_step_id";
    public static final String KEY_BRANCH_ID = "op_branch_id";
    /**
     * Note as loaded in init; onBackPressed compares the edited text against it to decide whether
     * to ask about saving.
     */
    private String mNote;
    private EditText mAddNote;
    /**
     * Step id from the launching intent, -1 when the extra is absent, echoed back in the result so
     * the caller knows which step the note belongs to.
     */
    private int mOpStepId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the inflated views use it. If the stored
        // value is not a String, getString throws ClassCastException before the assignment, so
        // text keeps "default" and that theme is applied.
        SharedPreferences sharedPreferences =
                this.getSharedPreferences("renbedor", MODE_PRIVATE);
        String text = "default";
        try {
            text = sharedPreferences.getString("app_theme", "default");
            setTheme(AppThemeUtils.getThemeResId(text));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId(text));
        }
        setContentView(R.layout.activity_add_note);
        setUpThemeAndToolbar();
        init();
    }

    private void init() {
        mAddNote = findViewById(R.id.txt_note);
        // A branch id above zero selects the branch-scoped lookup; 0, or the missing-extra default
        // of -1, falls back to the lookup by step id alone.
        int branchId = getIntent().getIntExtra(KEY_BRANCH_ID, -1);
        mOpStepId = getIntent().getIntExtra(KEY_OP_STEP_ID, -1);
        if (branchId > 0) {
            mNote = new OPDbModel(this).getNoteFromTemp(mOpStepId, branchId);
        } else {
            mNote = new OPDbModel(this).getNoteFromTemp(mOpStepId);
        }

        // A stored note is shown with the cursor after its last character, so typing continues at
        // the end.
        if (mNote != null && !mNote.equals("")) {
            mAddNote.setText(mNote);
            mAddNote.setSelection(mNote.length());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item reaches this code, so any item acts as Save. A 501-character note shows
        // the limit dialog and keeps the activity open; 500 or fewer are returned with RESULT_OK
        // and the activity finishes.
        String note = mAddNote.getText().toString();
        if (note.length() > 500) {
            RetainingOrientationDialog dialog = new RetainingOrientationDialog();
            dialog.setTitle(getString(R.string.renbedor_message));
            dialog.setMessage(getString(R.string.notes_limit_is_500_character));
            dialog.setPositiveButton(getString(R.string.dialog_ok), null);
            dialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
            return true;
        }
        Intent i = new Intent();
        i.putExtra(KEY_NOTE, note);
        i.putExtra(KEY_OP_STEP_ID, mOpStepId);
        setResult(RESULT_OK, i);
        finish();
        return true;
    }

    private void setUpThemeAndToolbar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow reuses onBackPressed so it gets the same unsaved-change prompt
                // as the system back key.
                onBackPressed();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is the step title passed by the caller; the subtitle is a fixed string
            // resource.
            actionBar.setTitle(getIntent().getStringExtra(KEY_OP_STEP_TITLE));
            actionBar.setSubtitle(R.string.add_note);
        }
    }

    @Override
    public void onBackPressed() {
        // A prompt appears only when the text differs from the note loaded in init; a loaded "abc"
        // edited to "abcd" asks whether to save.
        if (!mNote.equals(mAddNote.getText().toString())) {
            new AlertDialog.Builder(OPAddNoteActivity.this)
                    .setTitle(R.string.renbedor_message)
                    .setMessage("Do you want to save note ?")
                    .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Yes repeats the 500-character check; an over-long note shows the
                            // limit dialog and leaves the activity open so the user can shorten
                            // it.
                            String note = mAddNote.getText().toString();
                            if (note.length() > 500) {
                                RetainingOrientationDialog limitDialog = new RetainingOrientationDialog();
                                limitDialog.setTitle(getString(R.string.renbedor_message));
                                limitDialog.setMessage(getString(R.string.notes_limit_is_500_character));
                                limitDialog.setPositiveButton(getString(R.string.dialog_ok), null);
                                limitDialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
                                return;
                            }
                            Intent i = new Intent();
                            i.putExtra(KEY_NOTE, note);
                            i.putExtra(KEY_OP_STEP_ID, mOpStepId);
                            setResult(RESULT_OK, i);
                            // The superclass method is called directly so the activity closes
                            // without re-entering this override and its prompt.
                            OPAddNoteActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            setResult(RESULT_CANCELED);
                            OPAddNoteActivity.super.onBackPressed();
                        }
                    }).create().show();
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }
}
