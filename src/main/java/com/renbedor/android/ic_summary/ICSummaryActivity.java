/*
 * Shows inventory count transactions in a paginated two-part table and lets the user search them
 * by one chosen column. The first load, each search and each page turn start an
 * ICTransactionLoader, which reports back through onICSummaryLoaded. That callback fills the
 * table, numbering rows from the current page and setting the arrows from mPageNumber and
 * mTotalPage. The filter dialog sets mSelectedFilter and mColumnName together, and that column
 * drives both the loader and the background autocomplete query. Long-pressing an account or branch
 * cell stores its transaction id for a popup menu, which opens the product summary or asks the
 * view model to copy stock.
 */
package com.renbedor.android.ic_summary;

import static com.renbedor.android.ic_summary.ICSummaryConstant.*;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DatePickerFragment;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

@SuppressWarnings("ALL")
public class ICSummaryActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener, RenbedorDropdownEditText.AutoCompleteUpdateListener, ICTransactionLoader.ICLoadCompleteListener, DatePickerFragment.OnDatePickedListener, View.OnLongClickListener, CustomTable.CustomTablePaginationListener, PopupMenu.OnMenuItemClickListener {
    private final String TAG = getClass().getSimpleName();
    protected Visit mVisit;
    protected String mSearchData = "";
    /**
     * One-based page shown in the table; searches reset it to 1 and the arrow callbacks step it by
     * one.
     */
    private int mPageNumber = 1;
    /**
     * Total page count, set from outside through setTotalPage; it decides which pagination arrows
     * syncPaginationArrows shows.
     */
    private int mTotalPage = 0;
    /**
     * Index into both mFilterAdapter and DB_FIELDS, which list the same six columns in the same
     * order.
     */
    private int mSelectedFilter = 0;
    private ICViewModel viewModel;
    private int ACCENT_COLOR;
    private ImageButton mFilterButton, mSearchButton;
    private ArrayAdapter<String> mFilterAdapter;
    private RenbedorDropdownEditText mSearchField;
    private CustomTable mTable;
    private String[]
            leftTableHeaders = {TABLE_HEADER_ACCOUNT_LBL},
            rightTableHeaders = {TABLE_HEADER_BRANCH_LBL, TABLE_HEADER_TRANSACTION_ID, TABLE_HEADER_TOTAL_AMT_LBL,
                    TABLE_HEADER_INV_DATE_LBL, TABLE_HEADER_DATE_CREATED_LBL, TABLE_HEADER_UPLOADED_LBL};
    /**
     * Field initializers run in textual order, so mSelectedFilter is already 0 here and this
     * starts as "account_name".
     */
    protected String mColumnName = DB_FIELDS[mSelectedFilter];
    private LinearLayout loadingContainer;

    /**
     * Transaction id of the last long-pressed cell, read later by onMenuItemClick.
     */
    private String uniqueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences preferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        // The theme is set before setContentView so the layout inflates with it; a stored
        // preference that is not a String throws ClassCastException and falls back to the default
        // theme.
        try {
            setTheme(AppThemeUtils.getThemeResId(preferences.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        setContentView(R.layout.activity_ic_summary);

        viewModel = ViewModelProviders.of(this).get(ICViewModel.class);

        // Order matters: initObject creates mSearchField, which initDialogAdapter and getSaveState
        // both use, and getSaveState also needs the adapter that initDialogAdapter builds.
        initObject();
        initData();
        initToolbar();
        initDialogAdapter();
        initObserver();

        getSaveState(savedInstanceState);

        // The first load waits one second and runs after any saved page and filter are restored
        // above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new ICTransactionLoader(ICSummaryActivity.this).execute();
            }
        }, 1000);

        Window window = getWindow();
        if (window != null)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void initObserver() {
        viewModel.getSuccess().observe(this, success -> {
            // The loading overlay shown by the copy-stock menu item is hidden whether or not the
            // copy succeeded.
            loadingContainer.setVisibility(View.GONE);
            if (success)
                refreshInventoryMain();
        });
    }

    private void initObject() {
        mFilterButton = findViewById(R.id.filter_by_button);
        mFilterButton.setOnClickListener(this);
        mSearchButton = findViewById(R.id.search_button);
        mSearchButton.setOnClickListener(this);
        mSearchField = findViewById(R.id.search_auto_complete_text_view);
        mSearchField.setOnEditorActionListener(this);
        mSearchField.setOnClickListener(this);
        mSearchField.setAutoCompleteUpdateListener(this);
        mTable = new CustomTable(this);
        mTable.setupHeadersSingleRow(leftTableHeaders, rightTableHeaders);
        mTable.setPaginationListener(this);
        ((FrameLayout) findViewById(R.id.table_container)).addView(mTable);
        loadingContainer = findViewById(R.id.loading_container);
    }

    private void initData() {
        TypedArray attrs = obtainStyledAttributes(new TypedValue().data, new int[]{
                R.attr.colorPrimary,
                R.attr.colorPrimaryLight,
                R.attr.colorAccent,
                R.attr.colorAccentLight});
        // Index 2 is colorAccent in the attribute array above; 0 is returned if the theme lacks
        // it.
        ACCENT_COLOR = attrs.getColor(2, 0);
        attrs.recycle();
        mVisit = getIntent().getParcelableExtra("visit_info");
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Inventory Count Summary");
    }

    private void getSaveState(@Nullable Bundle saved_state) {
        if (saved_state == null)
            return;

        mPageNumber = saved_state.getInt(KEY_PAGE_NUMBER);
        mTotalPage = saved_state.getInt(KEY_TOTAL_PAGE);
        mColumnName = saved_state.getString(KEY_COLUMN_NAME);
        mSearchData = saved_state.getString(KEY_SEARCH_DETAIL, mSearchData);
        mSelectedFilter = saved_state.getInt(KEY_SELECTED_FILTER);
        // The hint is rebuilt from the saved filter index so it matches the restored column.
        mSearchField.setHint("Search by " + mFilterAdapter.getItem(saved_state.getInt(KEY_SELECTED_FILTER)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.filter_by_button) {
            showFilterDialog();
        } else if (id == R.id.search_auto_complete_text_view) {
            // Index 4 is date_created, so tapping the field in date mode opens the picker instead
            // of typing.
            if (mColumnName.equalsIgnoreCase(DB_FIELDS[4]))
                showDateDialog();
        } else if (id == R.id.search_button) {
            searchFunction();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressedClicked();
        return false;
    }

    private void showFilterDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Search by");
        // The chosen row index selects both the label and the database column, so the two lists
        // must stay aligned.
        dialog.setAdapter(mFilterAdapter, (dialog12, which) -> {
            mSelectedFilter = which;
            mColumnName = DB_FIELDS[which];
            mSearchField.setHint("Search by " + mFilterAdapter.getItem(which));
            if (which == 4) {
                showDateDialog();
                // In date mode the field cannot take focus, so text comes only from the date
                // picker.
                mSearchField.setFocusable(false);
            } else {
                mSearchField.setFocusableInTouchMode(true);
                mSearchField.setFocusable(true);
            }
        });
        AlertDialog mDialog = dialog.create();
        mDialog.show();
    }

    private void showDateDialog() {
        DatePickerFragment mDialog = new DatePickerFragment();
        mDialog.setOnDatePickerListener(this);
        mDialog.show(getFragmentManager(), "");
    }

    private void searchFunction() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mSearchField.getWindowToken(), 0);
        // The text is read before the loader starts, and the page goes back to 1 so results begin
        // at the first page.
        mSearchData = mSearchField.getText().toString();
        mPageNumber = 1;
        new ICTransactionLoader(this, mSearchField.getText().toString(), mColumnName).execute();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchFunction();
            return true;
        }

        return false;
    }

    @Override
    public List<String> onRequestAutoCompleteData(String currText) {
        try {
            // get() blocks the calling thread until the background query returns; if it is
            // interrupted or fails, an empty list is returned instead.
            return Arrays.asList(new AutoCompleteLoader().execute(currText).get());
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    @Override
    public void onItemClicked(String selected_item) {
        searchFunction();
    }

    @Override
    public void onICSummaryLoaded(ICTransactionLoader loader) {
        // With no rows, the table keeps its previous contents and only the search text is cleared.
        if (loader.getmTransactions().size() <= 0) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("No data found").setPositiveButton("Ok", null);
            alert.create().show();
            mSearchData = "";
            mSearchField.setText("");
            return;
        }

        mTable.clearTableBody();
        syncPaginationArrows();
        addDataToTable(loader.getmTransactions());
        mSearchField.setText("");
    }

    /**
     * For example, with mTotalPage 3, page 1 shows only the right arrow, page 2 shows both and
     * page 3 shows only the left; a page above a total greater than 1 matches no branch and leaves
     * the arrows as they were.
     */
    private void syncPaginationArrows() {
        if (mTotalPage <= 1) {
            mTable.showPaginationArrows(false, false);
        } else if (mPageNumber <= 1 && mTotalPage > 1) {
            mTable.showPaginationArrows(false, true);
        } else if (mPageNumber > 1 && mPageNumber < mTotalPage) {
            mTable.showPaginationArrows(true, true);
        } else if (mPageNumber == mTotalPage && mPageNumber > 1) {
            mTable.showPaginationArrows(true, false);
        }
    }

    private void addDataToTable(List<ICSummaryObjectsOfTransaction> data) {
        // Row numbers continue across pages: on page 3 with 20 per page, num starts at 40 and the
        // first row reads "41)".
        int num = ((mPageNumber - 1) * PAGINATION_TRANSACTION_COUNT);
        for (ICSummaryObjectsOfTransaction x : data) {
            ArrayList<TableCell> row = new ArrayList<>();
            num++;
            // Column 0 comes from the single left header and the rest from rightTableHeaders
            // shifted by one, so this relies on the left side having exactly one header.
            for (int y = 0, s = leftTableHeaders.length + rightTableHeaders.length; y < s; y++) {
                String current_header = y == 0 ? leftTableHeaders[y] : rightTableHeaders[y - 1];
                // Masking drops the alpha byte, so an accent of 0xFF3F51B5 becomes "#3F51B5" for
                // the font tag.
                String color = String.format("#%06X", (0xFFFFFF & ACCENT_COLOR));
                DataCell c = new DataCell(this, 0);
                c.setTag(x.getUniqueId());
                // Default cells get this activity's onLongClick, which returns false; only the
                // account and branch cells below are replaced with cells that open the popup menu.
                c.setOnLongClickListener(this);
                switch (current_header) {
                    case TABLE_HEADER_ACCOUNT_LBL:
                        c = new DataCell(ICSummaryActivity.this, 0, Gravity.CENTER_VERTICAL);
                        c.setOnLongClickListener(cellOnClickListener);
                        c.setTag(x.getUniqueId());
                        c.setText(fromHtml(num + ")<BR>" + x.getAccountCode() + "<br><font color='" + color + "'>" + x.getAccountName() + "</font>"));
                        break;
                    case TABLE_HEADER_BRANCH_LBL:
                        c = new DataCell(ICSummaryActivity.this, 0, Gravity.START);
                        c.setOnLongClickListener(cellOnClickListener);
                        c.setTag(x.getUniqueId());
                        c.setText(fromHtml(x.getBranchCode() + "<br><font color='" + color + "'>" + x.getBranchName() + "</font>"));
                        break;
                    case TABLE_HEADER_TRANSACTION_ID:
                        c.setText(x.getUniqueId());
                        break;
                    case TABLE_HEADER_TOTAL_AMT_LBL:
                        c.setText(x.getTotalAmount().toString());
                        break;
                    case TABLE_HEADER_INV_DATE_LBL:
                        c.setText(x.getInventoryDate());
                        break;
                    case TABLE_HEADER_DATE_CREATED_LBL:
                        c.setText(x.getDateCreated());
                        break;
                    case TABLE_HEADER_UPLOADED_LBL:
                        // The uploaded flag shows YES only for the exact string "1"; any other
                        // value shows NO.
                        c.setText(x.getIsUploaded().equals("1") ? IS_UPLOADED : IS_NOT_UPLOADED);
                        break;
                }

                row.add(c);
            }

            mTable.addRow(row, x);
        }
    }

    /**
     * The long-pressed cell's tag carries the transaction id, which is saved to uniqueId before
     * the menu opens so onMenuItemClick can use it.
     */
    private final View.OnLongClickListener cellOnClickListener = v -> {
        uniqueId = (String) v.getTag();
        PopupMenu menu = new PopupMenu(v.getContext(), v, 17);
        menu.getMenu().add(Menu.FIRST, R.id.menu_view_product, Menu.NONE, getString(R.string.view_product));

        // Copying stock availability is offered only when a visit was passed in, and order 1
        // places it after the view-product item.
        if (mVisit != null)
            menu.getMenu().add(Menu.FIRST, R.id.menu_copy_stock_availability, 1, getString(R.string.copy_stock_availability));

        menu.setOnMenuItemClickListener(ICSummaryActivity.this);
        menu.show();
        return true;
    };

    protected int getPageNumber() {
        return mPageNumber;
    }

    protected void setTotalPage(int total) {
        mTotalPage = total;
    }

    /**
     * From API level N the flag-taking overload is used; older levels use the single-argument
     * form.
     */
    public Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(html);
    }

    private void initDialogAdapter() {
        // Items are added in the same order as DB_FIELDS, so an adapter position maps straight to
        // a column name.
        mFilterAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        mFilterAdapter.add(FILTER_ACCOUNT_NAME);
        mFilterAdapter.add(FILTER_ACCOUNT_CODE);
        mFilterAdapter.add(FILTER_BRANCH_NAME);
        mFilterAdapter.add(FILTER_BRANCH_CODE);
        mFilterAdapter.add(FILTER_DATE);
        mFilterAdapter.add(FILTER_UPLOADED);
        mSearchField.setHint("Search by " + mFilterAdapter.getItem(0));
    }

    @Override
    public void onDatePicked(String date) {
        // The picked string is parsed and reformatted with the same pattern, so the field always
        // receives a zero-padded year-month-day value before the search runs.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date data = null;
        try {
            data = new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mSearchField.setText((dateFormat.format(data)).toString());
        searchFunction();
    }

    @Override
    public boolean onLongClick(View v) {

        return false;
    }

    @Override
    public void onLeftArrowClicked() {
        // The page changes before the loader starts; unlike searchFunction, the loader is given
        // only this activity.
        mPageNumber--;
        new ICTransactionLoader(this).execute();
    }

    @Override
    public void onRightArrowClicked() {
        mPageNumber++;
        new ICTransactionLoader(this).execute();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_view_product) {
            Intent product = new Intent(this, ICSummaryOfProduct.class);
            product.putExtra(ICSummaryConstant.KEY_TRANSACTION_ID, uniqueId);
            startActivity(product);
            return true;
        } else if (itemId == R.id.menu_copy_stock_availability) {
            if (mVisit != null) {
                loadingContainer.setVisibility(View.VISIBLE);
                viewModel.loadProductToTemp(uniqueId, mVisit);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ICSummaryConstant.KEY_PAGE_NUMBER, mPageNumber);
        outState.putInt(ICSummaryConstant.KEY_TOTAL_PAGE, mTotalPage);
        outState.putString(ICSummaryConstant.KEY_COLUMN_NAME, mColumnName);
        outState.putString(ICSummaryConstant.KEY_SEARCH_DETAIL, mSearchData);
        outState.putInt(ICSummaryConstant.KEY_SELECTED_FILTER, mSelectedFilter);
    }

    @Override
    public void onBackPressed() {
        onBackPressedClicked();
    }

    private void onBackPressedClicked() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Unlike onBackPressedClicked, this result carries "previous_input" set to true, sent only
     * after a successful stock copy.
     */
    private void refreshInventoryMain() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("previous_input", true);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Finds distinct values of the selected column that contain the typed text, for the search
     * field's suggestions.
     */
    private class AutoCompleteLoader extends AsyncTask<String, Void, String[]> {
        @Override
        protected void onPostExecute(String[] strings) {
            // The result is taken through get() in onRequestAutoCompleteData, so nothing else
            // happens here.
            super.onPostExecute(strings);
        }

        @Override
        protected String[] doInBackground(String... params) {
            SQLiteDatabase db = RenbedorDatabase.getInstance(ICSummaryActivity.this).getReadableDatabase();
            String searchText = mSearchField.getText().toString();

            // For example, "y", "ye" or "s" become "1" and "n" or "o" become "0"; an empty field
            // keeps "" and so matches every row.
            if (mColumnName.equals("uploaded")) {
                // Raw "1"/"0" input is not matched; the column is searched by YES/NO
                if (mSearchField.getText().toString().equals("1") || mSearchField.getText().toString().equals("0"))
                    searchText = " ";
                if ("yes".contains(mSearchField.getText().toString().toLowerCase()) && !mSearchField.getText().toString().isEmpty())
                    searchText = "1";
                if ("no".contains(mSearchField.getText().toString().toLowerCase()) && !mSearchField.getText().toString().isEmpty())
                    searchText = "0";
            }

            Cursor cursor = db.query(true,
                    "inventory_count_informations",
                    new String[]{mColumnName},
                    mColumnName + " LIKE ?",
                    new String[]{String.format("%%%s%%", searchText)},
                    null,
                    null,
                    "date_created",
                    null);

            // The array is sized to the row count and filled by cursor position, so every slot
            // gets one distinct value in date_created order.
            String[] result = new String[cursor.getCount()];

            while (cursor.moveToNext()) {
                if (mColumnName.equals("uploaded")) {
                    // Stored flags are turned back into YES or NO so suggestions match what the
                    // table displays.
                    String uploaded = cursor.getString(0).equals("1") ? IS_UPLOADED : IS_NOT_UPLOADED;
                    result[cursor.getPosition()] = uploaded;
                    continue;
                }
                result[cursor.getPosition()] = cursor.getString(0);
            }

            cursor.close();

            return result;
        }
    }
}
