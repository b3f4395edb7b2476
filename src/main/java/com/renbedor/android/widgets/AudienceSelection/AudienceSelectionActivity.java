/*
 * Shows the audiences of one branch, chosen by the "branch_code" intent extra, from the local
 * SQLite database in a RecyclerView, and lets the user narrow the list by full name or by branch
 * name. onCreate loads the whole branch list and hands it to the adapter. A search-button tap or a
 * picked suggestion calls searchFunction, which queries again and pushes the result to the
 * adapter. The search box asks onRequestAutoCompleteData for suggestions. Every query shares mDb,
 * branchCode and searchColumnIndex, which picks the search mode from COLUMN_LIST.
 */
package com.renbedor.android.widgets.AudienceSelection;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.BaseActivity;
import com.renbedor.android.util.CheckDateTime;
import com.renbedor.android.warehouse_stock_supply_status.WarehouseStockSupplyStatusMain;
import com.renbedor.android.warehouse_stock_supply_status.WsssFilterDialog;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudienceSelectionActivity extends BaseActivity
        implements View.OnClickListener,
        TextView.OnEditorActionListener,
RenbedorDropdownEditText.AutoCompleteUpdateListener {
    /**
     * Both query builders compare against these entries case-insensitively: index 0 searches by
     * "first last" name and index 1 by branch name. Any other column string leaves the SQL empty.
     */
    private String[] COLUMN_LIST = {"audiences.first_name","audiences.branch_code"};
    List<AudienceModel> audienceModels;
    SQLiteDatabase mDb;
    RecyclerView warehouseRecyclerView;
    AudienceRecyclerViewAdapter audienceRecyclerViewAdapter;
    String branchId,branchCode;
    private ImageButton mSearchButton, mFilterButton;
    protected RenbedorDropdownEditText mSearchTextView;
    String searchDetail = "";
    /**
     * Starts at 0, so the default search is by full name.
     */
    int searchColumnIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences("renbedor", MODE_PRIVATE);
        try {
            // getString throws ClassCastException when the stored "app_theme" value is not a
            // String; the fallback then applies the default theme. Either way the theme is set
            // before setContentView inflates the layout.
            setTheme(AppThemeUtils.getThemeResId(sp.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_audience_selection);
        setupActionBar();
        Intent intent = getIntent();
        branchId = intent.getStringExtra("branch_id");
        // branchCode is bound as a parameter in every query below, so nothing outside this branch
        // is ever listed or suggested.
        branchCode = intent.getStringExtra("branch_code");
        mDb = RenbedorDatabase.getInstance(getApplicationContext()).getWritableDatabase();
        audienceModels = getAudience();
        // An empty branch returns result 1, which a caller can tell apart from the 0 sent by the
        // Up button. finish() only schedules closing, so the view setup below still runs.
        if (audienceModels.size() <=0){
            setResult(1);
            finish();
        }
        mSearchButton = ((ImageButton) findViewById(R.id.search_button));
        mSearchButton.setOnClickListener(this);
        mSearchButton.setOnClickListener(this);
        mFilterButton = ((ImageButton) findViewById(R.id.filter_by_button));
        mFilterButton.setOnClickListener(this);
        mSearchTextView = ((RenbedorDropdownEditText) findViewById(R.id.search_auto_complete_text_view));
        mSearchTextView.setOnEditorActionListener(this);
        mSearchTextView.setAutoCompleteUpdateListener(this);
        // The search box needs at least 2 typed characters before it requests suggestions.
        mSearchTextView.setThreshold(2);

        warehouseRecyclerView = findViewById(R.id.audience_rv);
        warehouseRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter starts with the unfiltered branch list; searchFunction later replaces its
        // contents through updateChanges.
        audienceRecyclerViewAdapter = new AudienceRecyclerViewAdapter(audienceModels,this);
        warehouseRecyclerView.setAdapter(audienceRecyclerViewAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the Up arrow closes the screen, with result 0; every item still reports as handled
        // by returning true.
        if (id == android.R.id.home) {
            setResult(0);
            finish();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        WarehouseStockSupplyStatusMain.disableViewTemporarily(v, 1);

        int viewId = v.getId();
        if (viewId == R.id.filter_by_button) {
            showFilterDialog();
        } else if (viewId == R.id.search_button) {
            searchFunction();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // This runs after every resume, so the date check repeats each time the activity returns
        // to the foreground.
        new CheckDateTime(this).checkIfDateIsOkWithDialog();
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.audience_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.main_lbl_audience_select);
    }
    private void showFilterDialog(){
        AudienceFilterDialog warehouseFilterDialog = AudienceFilterDialog.newInstance(this);
        warehouseFilterDialog.show(getSupportFragmentManager(), WsssFilterDialog.TAG);
    }

    void searchFunction(){
        // Blank or whitespace-only input is trimmed to empty and the search is skipped, which
        // leaves the current list in place.
        searchDetail = mSearchTextView.getText().toString().trim();
        if(!searchDetail.isEmpty()){
            try{
                // Each search queries the database again rather than filtering the current list.
                // Name matching uses "=", which is case-sensitive in SQLite, so "Ana Cruz" finds
                // that row but "ana cruz" does not. If the query throws, the catch below runs
                // before audienceModels is reassigned, so the old list stays.
                List<AudienceModel> filteredList = audienceModels = getAudience(COLUMN_LIST[searchColumnIndex],searchDetail);
                audienceRecyclerViewAdapter.updateChanges(filteredList);
                mSearchTextView.setText("");

                // Hide soft keyboard after search is clicked
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchButton.getWindowToken(), 0);

                // The dialog's button handler is empty, so pressing it just dismisses the dialog.
                if(filteredList.size()<1){
                    new AlertDialog.Builder(this).setTitle("Renbedor Message").setMessage("No audience found.")
                            .setNegativeButton("dismiss", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create().show();
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the branch's audiences sorted by last name. Each row triggers one extra query
     * through getBranchName, so the model gets the branch name as well as its code.
     */
    private List<AudienceModel> getAudience(){
        List<AudienceModel> audience = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT first_name,last_name,contact_number,branch_code,branch_id" +
                " FROM audiences WHERE branch_code = ? ORDER BY last_name",new String[]{branchCode});

        while (cursor.moveToNext()){
            audience.add(new AudienceModel(cursor.getString(0),cursor.getString(1),cursor.getString(2),
                    cursor.getString(3),getBranchName(cursor.getString(3))));
        }
        cursor.close();
        return audience;
    }

    /**
     * The first placeholder is always branchCode and the second is the search text. In branch
     * mode, every row already belongs to branchCode, so the join returns either the whole branch
     * or nothing: the whole branch when the text equals that branch's name exactly. Name mode
     * sorts by first name; branch mode has no ORDER BY.
     */
    private List<AudienceModel> getAudience(String columnQueryParameter, String columnSearchParameter){
        List<AudienceModel> audience = new ArrayList<>();
        Cursor cursor = null;
        String audienceSqliteString = "";
        if(columnQueryParameter.equalsIgnoreCase("audiences.first_name")){
                audienceSqliteString = "SELECT first_name,last_name,contact_number,branch_code,branch_id" +
                        " FROM audiences WHERE branch_code = ? AND ("+columnQueryParameter+"|| ' ' ||last_name) = ? " +
                        " ORDER BY first_name";
        }else if(columnQueryParameter.equalsIgnoreCase("audiences.branch_code")){
            audienceSqliteString = "SELECT audiences.first_name,audiences.last_name,audiences.contact_number," +
                    "audiences.branch_code,audiences.branch_id FROM audiences " +
                    "JOIN branches ON branches.code = audiences.branch_code " +
                    "WHERE audiences.branch_code = ? " +
                    "AND branches.name = ?";
        }
        cursor = mDb.rawQuery(audienceSqliteString,new String[]{branchCode,columnSearchParameter});
        while (cursor.moveToNext()){
            audience.add(new AudienceModel(cursor.getString(0),cursor.getString(1),cursor.getString(2),
                    cursor.getString(3),getBranchName(cursor.getString(3))));
        }
        cursor.close();
        return audience;
    }



    /**
     * Returns an empty string when no branch has this code.
     */
    private String getBranchName(String code){
        String branchName = "";
        Cursor cursor = mDb.rawQuery("SELECT name FROM branches WHERE code = ?",new String[]{code});
        if(cursor.moveToFirst()){
            branchName = cursor.getString(0);
        }
        cursor.close();
        return branchName;
    }

    @Override
    public List<String> onRequestAutoCompleteData(String currentString) {
        // Suggestions follow the same search mode as searchFunction, so a picked suggestion
        // matches the exact-equality search.
        return Arrays.asList(getSearchAutoCompleteArrayForAudiences(COLUMN_LIST[searchColumnIndex],currentString));
    }
    private String[] getSearchAutoCompleteArrayForAudiences(String searchParameter, String currentString){
        Cursor cursor = null;
        String[] autoCompleteReturn = {};
        String SQLString = "";

        if(searchParameter.equalsIgnoreCase("audiences.branch_code")){
            SQLString = "SELECT branches.name FROM audiences " +
                    "JOIN branches ON branches.code = audiences.branch_code " +
                    "WHERE branches.name LIKE ? COLLATE NOCASE " +
                    "AND audiences.branch_code = ?";
        }else if(searchParameter.equalsIgnoreCase("audiences.first_name")){
            SQLString = "SELECT ("+searchParameter+" || ' ' ||last_name) FROM audiences " +
                    "WHERE (first_name || ' ' || last_name) LIKE ? COLLATE NOCASE " +
                    "AND audiences.branch_code = ?";
        }


        // The text is wrapped in wildcards: "an" becomes "%an%", which matches "Ana Cruz" and
        // "Joan Lim" regardless of ASCII letter case.
        cursor = mDb.rawQuery(SQLString, new String[]{"%" + currentString + "%",branchCode});
        // The array is sized to the row count, so zero rows give an empty array rather than null.
        autoCompleteReturn = new String[cursor.getCount()];
        if (cursor.getCount() > 0) {
            autoCompleteReturn = new String[cursor.getCount()];
            int count = 0;
            while (cursor.moveToNext()) {
                autoCompleteReturn[count] = cursor.getString(0);
                count++;
            }
        }
        cursor.close();

        return autoCompleteReturn;
    }

    @Override
    public void onItemClicked(String currentString) {
        // searchFunction reads the text view itself, so this depends on the field already holding
        // the chosen suggestion.
        searchFunction();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action unhandled here; the keyboard action key does
        // not start a search from this method.
        return false;
    }
}
