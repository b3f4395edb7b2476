/*
 * Shows the branch picked in the list as a two-line ListView of labelled fields, taken from the
 * static BranchesOnClickListener.tag rather than from the intent. The theme comes from the
 * app_theme preference before the layout is inflated. The toolbar's next action asks for
 * confirmation. It then refuses when the launching intent carries a visit object, or otherwise
 * returns the branch code to the caller with RESULT_OK.
 */
package com.renbedor.android.branches;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DialogOfNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BranchesDetails extends AppCompatActivity {

    private final String TAG = getClass().getSimpleName();

    /**
     * Parsing Data From BranchesOnClickListener.java using Tag
     */
    BranchesObject branchesObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("renbedor", MODE_PRIVATE);

        // SharedPreferences.getString throws ClassCastException when app_theme is stored as a
        // non-String, in which case the default theme is used.
        try {
            setTheme(AppThemeUtils.getThemeResId(prefs.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_branches_details);

        // Must be set by the list before this activity starts. init dereferences it, so a null
        // here fails with NullPointerException.
        branchesObject = BranchesOnClickListener.tag;

        init();
        setupActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every item is reported as handled, including ones not matched here.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.ac_next:

                DialogOfNotification dialogOfNotification = new DialogOfNotification();
                dialogOfNotification.setMessage("You are going to visit\nContinue?");
                dialogOfNotification.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A visit object in the launching intent blocks picking a branch and only
                        // shows a message.
                        Visit visit = getIntent().getParcelableExtra("visit object");
                        if (visit != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(BranchesDetails.this);
                            builder.setMessage("Please logout to visit first");
                            builder.setTitle(R.string.app_name);
                            builder.setPositiveButton("Ok", null);
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            // The launching intent is reused as the result, so its extras go back
                            // together with branch_name, which holds the branch code, not its
                            // name.
                            Intent intent = getIntent();
                            intent.putExtra("branch_name", branchesObject.branchCode);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
                // Cancel has no listener, so the dialog just closes and the activity stays open.
                dialogOfNotification.setNegativeButton("Cancel", null);
                dialogOfNotification.show(getSupportFragmentManager(),TAG);
                break;
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Setup ActionBar and Set Default Settings
     */

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_apply_payment);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just set, so it is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Branch Details");
    }

    /**
     * Set List Properties
     */

    String LIST_TITLE = "Title", LIST_SUB_ITEM = "Data";
    /**
     * Builds fourteen rows in fixed order: account fields, branch fields, the five address lines,
     * then purpose.
     */
    void init() {
        SimpleAdapter simpleAdapter;
        List<Map<String, String>> data = new ArrayList<>();

        // each row is a title/value pair built by listData
        data.add(listData("Account Code : ", branchesObject.accountCode));
        data.add(listData("Account Name : ", branchesObject.accountName));
        data.add(listData("Account Classification : ", branchesObject.accountClassification));

        data.add(listData("Branch Code : ", branchesObject.branchCode));
        data.add(listData("Branch Name : ", branchesObject.branchName));
        data.add(listData("Branch Description : ", branchesObject.branchDescription));
        data.add(listData("Branch Location : ", branchesObject.branchLocation));
        data.add(listData("Branch Type : ", branchesObject.branchType));
        data.add(listData("Address 1 : ", branchesObject.address1));
        data.add(listData("Address 2 : ", branchesObject.address2));
        data.add(listData("Address 3 : ", branchesObject.address3));
        data.add(listData("Address 4 : ", branchesObject.address4));
        data.add(listData("Address 5 : ", branchesObject.address5));
        data.add(listData("Purpose of Visit : ", branchesObject.purpose));

        simpleAdapter = new SimpleAdapter(this,
                data,
                android.R.layout.simple_list_item_2,
                new String[]{LIST_TITLE, LIST_SUB_ITEM},
                new int[]{android.R.id.text1, android.R.id.text2});

        ((ListView) findViewById(R.id.listView)).setAdapter(simpleAdapter);

    }

    /**
     * Generate Data
     */

    Map<String, String> listData(String title, String subDetail) {
        // Keys must match LIST_TITLE and LIST_SUB_ITEM as passed to the SimpleAdapter, which maps
        // them to text1 and text2.
        Map<String, String> item = new HashMap<>(2);
        item.put(LIST_TITLE, title);
        item.put(LIST_SUB_ITEM, subDetail);
        return item;
    }

}
