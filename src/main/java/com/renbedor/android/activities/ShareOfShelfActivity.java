/*
 * Android screen for entering shelf-facing counts for each category loaded from DbModel, with a
 * search box that filters the list, and for saving them either as a new record tied to the visit
 * or as an update to an existing record. onCreate applies the stored theme and reads the visit and
 * an optional record ID from the launching intent. It then wires a CategoryAdapter whose score
 * callback writes the average percentage into a text view. The Back key and the toolbar arrow both
 * go through one check that asks for confirmation whenever any category has input. Saving
 * validates every category first, then asks for confirmation, writes, reports the outcome, and on
 * success returns RESULT_OK and finishes.
 */
package com.renbedor.android.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.Visit;
import com.renbedor.android.shelfmanagement.DbModel;
import com.renbedor.android.shelfmanagement.listtype.adapters.CategoryAdapter;
import com.renbedor.android.shelfmanagement.listtype.models.SOSCategory;
import com.renbedor.android.util.AlertDialogUtil;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.UserLogsUtils;

import java.util.List;

public class ShareOfShelfActivity extends AppCompatActivity {

    private DbModel mDb = new DbModel(this);
    private CategoryAdapter mCategoryAdapter;
    /**
     * Record ID from the intent's "ID" extra; a null or empty value means the save path creates a
     * new record, otherwise the record with this ID is updated.
     */
    private String uniqueId;
    private TextView mAverageScorePercentage;
    /**
     * Visit passed in as "visit_info"; the toolbar subtitle and the new-record save both read it.
     */
    private Visit mVisit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        // getString throws ClassCastException when the stored "app_theme" value is not a String,
        // so the default theme is used in that case; setTheme runs before setContentView so the
        // layout inflates with the chosen theme.
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_share_of_shelf);
        // Must be read before setUpThemeAndToolbar, which takes the branch name from this visit
        // for the subtitle.
        mVisit = getIntent().getParcelableExtra("visit_info");
        setUpThemeAndToolbar();
        RecyclerView recyclerView = findViewById(R.id.share_of_shelf_recycler_view);
        mAverageScorePercentage = findViewById(R.id.txt_average_score_percentage);
        // The category list is loaded once here and handed to the adapter; validation, the back
        // check and saving all later read it back through getList.
        List<SOSCategory> categoryList = new DbModel(this).getSOSList();

        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is absent, uniqueId stays null and a later save creates a new record
            // instead of updating one.
            uniqueId = intent.getStringExtra("ID");
        }
        Log.v("Test","id: " +  uniqueId);
        mCategoryAdapter = new CategoryAdapter(ShareOfShelfActivity.this, categoryList,
                getSupportFragmentManager(), uniqueId, new CategoryAdapter.ScoreUpdateListener() {
            @Override
            public void updateTotalScore(String score) {
                // The adapter passes the score as a string; for example "75" is shown as "75%",
                // since %% in the format yields a literal percent sign.
                mAverageScorePercentage.setText(String.format("%s%%", score));
            }
        });

        EditText searchEt = findViewById(R.id.search_category);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter is filtered with the full current text after every edit, so clearing
                // the box passes an empty string.
                mCategoryAdapter.filter(s.toString());
            }
        });
        recyclerView.setAdapter(mCategoryAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Installs the toolbar as the action bar and points its navigation arrow at the same
     * unsaved-input check used by the Back key.
     */
    private void setUpThemeAndToolbar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBackPressed();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.shelf_management));
            actionBar.setSubtitle(mVisit.getBranchName());
        }
    }

    /**
     * If any category has input, asks before leaving; "No" only closes the dialog, leaving the
     * screen and its entries as they were.
     */
    private void actionBackPressed() {
        boolean hasDataToSave = hasDataToSave();
        if (hasDataToSave) {
            new AlertDialog.Builder(ShareOfShelfActivity.this)
                    .setTitle(R.string.renbedor_message)
                    .setMessage("Are you sure you want to cancel form ?")
                    .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ShareOfShelfActivity.super is called so the overridden
                            // onBackPressed, which would show this dialog again, is skipped and
                            // the activity actually goes back.
                            ShareOfShelfActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton(R.string.dialog_no, null)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        actionBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id  = item.getItemId();
        // Save flow: validate, confirm, then update or insert depending on uniqueId, and report
        // the result in a second dialog.
        if (id == R.id.menu_save) {
            boolean canSave = validate();
            if (!canSave) {
                // validate has already shown its alert and flagged the bad fields, so nothing is
                // written.
                return super.onOptionsItemSelected(item);
            }
            // if ends here the data is good to save.
            new AlertDialog.Builder(ShareOfShelfActivity.this)
                    .setTitle(R.string.renbedor_message)
                    .setMessage(R.string.are_you_sure_you_want_to_save)
                    .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ShareOfShelfActivity.this);
                            alertDialog.setTitle(R.string.renbedor_message);
                            // Non-cancelable, so the user must press the dialog's button; on
                            // success that button is what finishes the activity.
                            alertDialog.setCancelable(false);
                            // A non-empty ID selects the update path; null or "" selects a new
                            // save tied to mVisit.
                            if (uniqueId != null && !uniqueId.equals("")) {
                                // update
                                Log.v("Test","id IF: " + uniqueId);
                                DbModel db = new DbModel(ShareOfShelfActivity.this);
                                if (db.updateSOS(uniqueId, mCategoryAdapter.getList())) {
                                    alertDialog.setMessage(R.string.str_message_saved_successfully);
                                    UserLogsUtils.logAction(ShareOfShelfActivity.this, "Update Shelf Management Record: " + uniqueId, mVisit != null ? mVisit.getId() : null);
                                    alertDialog.setPositiveButton(R.string.dialog_ok, (dialog1, which1) -> {
                                        // RESULT_OK tells the caller the record was written before
                                        // the screen closes.
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    });
                                } else {
                                    alertDialog.setMessage(R.string.str_message_failed_to_save);
                                    // On failure, dismissing leaves the screen open with the
                                    // entries intact so the save can be retried.
                                    alertDialog.setPositiveButton(R.string.dialog_dismiss, null);
                                }
                                alertDialog.show();
                            } else {
                                // save
                                DbModel db = new DbModel(ShareOfShelfActivity.this);
                                if (db.saveSOS(mCategoryAdapter.getList(), mVisit)) {
                                    alertDialog.setMessage(R.string.str_message_saved_successfully);
                                    UserLogsUtils.logAction(ShareOfShelfActivity.this, "Saved Shelf Management Record", mVisit != null ? mVisit.getId() : null);
                                    alertDialog.setPositiveButton(R.string.dialog_ok, (dialog1, which1) -> {
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    });
                                } else {
                                    alertDialog.setMessage(R.string.str_message_failed_to_save);

                                    alertDialog.setPositiveButton(R.string.dialog_dismiss, null);
                                }
                                alertDialog.show();
                            }

                        }
                    })
                    .setNegativeButton(R.string.dialog_no, null)
                    .show();
        }
        // Reached for every item, including the save item after its dialog has been shown.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A value of -1 in both facing fields marks a category as untouched; any category with at
     * least one field set counts as data. For example, total 10 and actual -1 gives true.
     */
    private boolean hasDataToSave() {
        boolean hasData = false;
        for (SOSCategory category : mCategoryAdapter.getList()) {
            if (category.mTotalNoOfFacings  == -1 && category.mActualNoOfFacings == -1) {
                continue;
            }
            hasData = true;
        }
        return hasData;
    }

    private boolean validate() {
        boolean isGood = false;
        boolean hasEmptyinputs = false;
        boolean hasData = false;
        for (SOSCategory category : mCategoryAdapter.getList()) {
            // Untouched categories have their error flags cleared, so marks from an earlier failed
            // attempt disappear.
            if (category.mTotalNoOfFacings == -1 && category.mActualNoOfFacings == -1) {
                category.mTotalEtHasError = false;
                category.mActualEtHasError = false;
                continue;
            }
            // A half-filled category, for example total 12 and actual -1, triggers the alert,
            // shows its inputs and flags only the missing actual field below.
            if (category.mActualNoOfFacings == -1 || category.mTotalNoOfFacings == -1) {
                // alert the user.
                AlertDialogUtil.showAlertDialog(ShareOfShelfActivity.this, R.string.renbedor_message, "Please check the form again and input correctly.");
                category.mIsInputVisible = true;
                hasEmptyinputs = true;
            }
            if (category.mActualNoOfFacings == -1) {
                category.mActualEtHasError = true;
            }
            if (category.mTotalNoOfFacings == -1) {
                category.mTotalEtHasError = true;
            }
            hasData = true;
        }
        if (hasEmptyinputs) {
            // Redraws rows so the newly visible inputs and error flags appear.
            mCategoryAdapter.notifyDataSetChanged();
        }
        // If every category is untouched, there is nothing to save, for example on a fresh form.
        if (!hasData) {
            AlertDialogUtil.showAlertDialog(ShareOfShelfActivity.this, R.string.renbedor_message, "No data to be saved.");
        }
        // Saving is allowed only when at least one category is complete and none is half-filled.
        if (!hasEmptyinputs && hasData) {
            isGood = true;
        }
        return isGood;
    }
}
