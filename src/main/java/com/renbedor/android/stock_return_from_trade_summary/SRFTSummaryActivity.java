/*
 * Shows a paged table of return-from-trade transactions for the visit passed in the intent and
 * refreshes it by starting a new SRFTSummaryLoader, which is handed this activity and reports back
 * through onLoadComplete. Search, the filter dialog and the paging arrows change the shared fields
 * pageNumber, columnName, searchValue and filterType before starting another loader, and the
 * filter dialog writes these fields directly. onLoadComplete rebuilds the table body with one row
 * per transaction. Tapping an account cell opens a popup offering print preview and, for
 * transactions not yet uploaded, cancellation.
 */
package com.renbedor.android.stock_return_from_trade_summary;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DatePickerFragment;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.StringUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.table.CellGroup;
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

import static com.renbedor.android.stock_return_from_trade_summary.SRFTSummaryConstant.*;

public class SRFTSummaryActivity extends AppCompatActivity
        implements SRFTSummaryLoader.OnLoadComplete, View.OnClickListener
        , TextView.OnEditorActionListener, RenbedorDropdownEditText.AutoCompleteUpdateListener
        , DatePickerFragment.OnDatePickedListener, CustomTable.CustomTablePaginationListener
        , PopupMenu.OnMenuItemClickListener{

    /**
     * Used as the fragment tag for the dialogs this activity shows.
     */
    private final String TAG = getClass().getSimpleName();

    private CustomTable mTable;
    private ImageButton mFilterButton, mSearchButton;
    protected RenbedorDropdownEditText mSearchField;

    protected Visit mVisitObject;

    /**
     * Page numbers start at 1, and the paging arrows move this by one in each direction.
     */
    protected int pageNumber = 1;
    protected int totalPage = 0;
    /**
     * Must hold one of the DB_FIELDS values, because the filter dialog maps it back to a list
     * position by matching against that array; the default matches the initial hint "Search by
     * Account Name".
     */
    protected String columnName = "account_name";
    protected String searchValue = "";
    /**
     * 0 means all transactions, ALL_GOOD_PRODUCT (1) good only and ALL_BAD_PRODUCT (2) bad only,
     * which are also the positions of those labels in FILTERS.
     */
    protected int filterType = 0;
    /**
     * Set by the account-cell listener just before the popup opens; both menu actions read it.
     */
    SRFTObject mSelectedTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored theme name is read before setContentView, so the inflated views pick up the
        // chosen theme.
        SharedPreferences preferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        mVisitObject = getIntent().getExtras().getParcelable("stock_return_from_trade_visit");

        try {
            this.setTheme(AppThemeUtils.getThemeResId
                    (preferences.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            this.setTheme(AppThemeUtils.getThemeResId
                    ("default"));
        }
        setContentView(R.layout.activity_return_from_trade_summary);

        // The loader starts last because onLoadComplete fills mTable, which only exists after
        // initTable.
        init();

        initTable();

        setupActionBar();

        new SRFTSummaryLoader(this, mVisitObject).execute();
    }

    private void init(){
        mFilterButton = findViewById(R.id.filter_by_button);
        // Each tag is a key in the switch in onClick, which routes clicks from all three views.
        mFilterButton.setTag(TAG_FILTER);
        mFilterButton.setOnClickListener(this);

        mSearchButton = findViewById(R.id.search_button);
        mSearchButton.setTag(TAG_SEARCH);
        mSearchButton.setOnClickListener(this);

        mSearchField = findViewById(R.id.search_auto_complete_text_view);
        mSearchField.setTag(TAG_SEARCH_FIELD);
        mSearchField.setOnEditorActionListener(this);
        mSearchField.setAutoCompleteUpdateListener(this);
        mSearchField.setHint("Search by "+SEARCH_ACCOUNT_NAME);
        // The field also takes clicks so onClick can open the date picker when searching by date,
        // since the field is made non-focusable in that mode.
        mSearchField.setOnClickListener(this);
    }

    private void initTable(){
        mTable = new CustomTable(this);
        mTable.setupHeadersSingleRow(HEADER_LEFT, HEADER_RIGHT);
        mTable.setPaginationListener(this);
        FrameLayout mTableContainer = findViewById(R.id.table_container);
        mTableContainer.addView(mTable);
    }

    private void setupActionBar(){
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Return From Trade Summary");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void onLoadComplete(List<SRFTObject> list) {

        // Only a non-empty result replaces the table rows. A null or empty result shows a notice,
        // empties the table and drops the search term, so the filter dialog's counts, for example,
        // stop using it.
        if (list != null && list.size() > 0) {
            syncPaginationArrows();
            mTable.clearTableBody();
            setupTable(list);
        } else {
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setMessage("No data found");
            dialog.setPositiveButton("Ok", null);
            dialog.show(getSupportFragmentManager(),TAG);
            mTable.clearTableBody();
            searchValue = "";
        }
    }

    /**
     * Builds each row in the order of the table's second-level header texts, picking the cell
     * content by matching each header string against the constants.
     */
    private void setupTable(List<SRFTObject> objects){
        for (SRFTObject object : objects){
            String[] secondLevelHeaderTexts = mTable.getSecondLevelHeaderTexts();
            ArrayList<TableCell> cellsInThisRow = new ArrayList<TableCell>(secondLevelHeaderTexts.length);
            for (String header : secondLevelHeaderTexts) {
                // Default left-aligned cell; a header matching none of the cases still gets this
                // empty cell, so the row keeps one cell per column.
                DataCell cell = new DataCell(this, 0);
                switch (header) {
                    case HEADER_GRAND_TOTAL:
                        // Money and item-count columns get a fresh right-aligned cell in place of
                        // the default.
                        cell = new DataCell(this, 0, Gravity.END | Gravity.CENTER_VERTICAL);
                        cell.setText(StringUtils.moneyFormatter(object.grandTotal));
                        break;
                    case HEADER_BAD_STATUS:
                        cell.setText(object.getBadStatus());
                        break;
                    case HEADER_GOOD_STATUS:
                        cell.setText(object.getGoodStatus());
                        break;
                    case HEADER_CUSTOMER_NAME:
                        cell.setText(object.customerName);
                        break;
                    case HEADER_HAS_PRODUCT:
                        cell.setText(object.hasChangeProduct ? "YES" : "NO");
                        break;
                    case HEADER_ITEM_FROM_TRADE:
                        cell = new DataCell(this, 0, Gravity.END | Gravity.CENTER_VERTICAL);
                        cell.setText(object.getItemFromTrade());
                        break;
                    case HEADER_ITEM_FROM_VAN:
                        cell = new DataCell(this, 0, Gravity.END | Gravity.CENTER_VERTICAL);
                        cell.setText(object.getItemFromVan());
                        break;
                    case HEADER_TRANSACTION_DATE:
                        cell.setText(object.transactionDate);
                        break;
                    case HEADER_BRANCH:
                        // Name and code share one cell on two lines; the account column below does
                        // the same.
                        cell.setText(object.branchName + "\n" + object.branchCode);
                        break;
                    case HEADER_DOCUMENT_NO:
                        cell.setText(object.documentNo);
                        break;
                    case HEADER_ACTION:
                        CellGroup buttonGroup = new CellGroup(this);
                        // Each action gets its own cell tagged with the action text, and the
                        // listener is bound to this row's transaction.
                        for (final String action : ACTIONS) {
                            DataCell actionCell = new DataCell(this, 2);
                            actionCell.setText(action);
                            buttonGroup.addCell(actionCell);
                            actionCell.setTag(action);
                            actionCell.setOnClickListener(new SRFTSummaryOnCLickListener(this, object));
                        }
                        // the action column holds a group of cells instead of a single cell
                        cellsInThisRow.add(buttonGroup);
                        // Skips the shared add below so the unused default cell is not appended
                        // after the group.
                        continue;
                    case HEADER_ACCOUNT:
                        cell = new DataCell(this, 2);
                        // The transaction is stored as the tag so mCellOnClickListener can recover
                        // it from the clicked view.
                        cell.setTag(object);
                        cell.setOnClickListener(mCellOnClickListener);
                        cell.setText(object.accountName + "\n" + object.accountCode);
                        break;
                }
                cellsInThisRow.add(cell);
            }

            mTable.addRow(cellsInThisRow, object);

        }
    }

    private View.OnClickListener mCellOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SRFTObject transaction = (SRFTObject) v.getTag();
            mSelectedTransaction = transaction;
            PopupMenu menu = new PopupMenu(v.getContext(), v, Gravity.CENTER);
            menu.getMenu().add(1, R.id.menu_item_vaof_summary_print, 0, "Print preview");
            // Only transactions not yet uploaded can be cancelled; uploaded ones get print preview
            // alone.
            if (!mSelectedTransaction.uploaded)
                menu.getMenu().add(1, R.id.menu_item_cancel, 1, "Cancel Transaction");

            menu.setOnMenuItemClickListener(SRFTSummaryActivity.this);
            menu.show();
        }
    };

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()){
            case R.id.menu_item_cancel:
                DialogOfNotification dialog = new DialogOfNotification();
                dialog.setTitle("Renbedor Message");
                dialog.setMessage("Are you sure you want to cancel this transaction?");
                // On confirmation the transaction is removed by its uniqueId, the table is
                // reloaded to reflect the removal, and the action is logged with the visit id, or
                // an empty id when there is no visit.
                dialog.setPositiveButton(getString(R.string.dialog_yes), (dialog1, which) -> {
                    DbModelOfSummary model = new DbModelOfSummary(getApplicationContext());
                    model.removeTransaction(mSelectedTransaction.uniqueId);
                    new SRFTSummaryLoader(this, mVisitObject).execute();
                    UserLogsUtils.logAction(getApplicationContext(), "Cancelled single transaction: " + mSelectedTransaction.uniqueId + " - Return From Trade Summary", mVisitObject == null? "" : mVisitObject.getId());
                });
                dialog.setNegativeButton(getString(R.string.dialog_no), null);
                dialog.show(getSupportFragmentManager(), "Dialog Notification");
                return true;
            case R.id.menu_item_vaof_summary_print:
                // Passes the selected transaction's header fields and uniqueId to the print
                // dialog.
                SRFTSummaryPrintDialog.newInstance(mSelectedTransaction.accountCode, mSelectedTransaction.accountName, mSelectedTransaction.branchName, mSelectedTransaction.branchCode, mSelectedTransaction.customerName, mSelectedTransaction.warehouseName, mSelectedTransaction.warehouseCode, mSelectedTransaction.transactionDate, mSelectedTransaction.uniqueId).show(getSupportFragmentManager(), SRFTSummaryPrintDialog.TAG);
                return true;
        }
        return false;
    }

    @Override
    public void onLeftArrowClicked() {
        // The page changes before the new loader is started.
        pageNumber--;
        new SRFTSummaryLoader(this, mVisitObject).execute();
    }

    @Override
    public void onRightArrowClicked() {
        pageNumber++;
        new SRFTSummaryLoader(this, mVisitObject).execute();
    }

    /**
     * Example with totalPage 3: page 1 shows only the right arrow, page 2 shows both, page 3 shows
     * only the left. With one page or fewer, both are hidden; a pageNumber above totalPage matches
     * no branch and leaves the arrows as they were.
     */
    private void syncPaginationArrows() {
        if (totalPage <= 1) {
            mTable.showPaginationArrows(false, false);
        } else {
            if (pageNumber <= 1 && totalPage > 1)
                mTable.showPaginationArrows(false, true);
            else if (pageNumber > 1 && pageNumber < totalPage)
                mTable.showPaginationArrows(true, true);
            else if (pageNumber == totalPage && pageNumber > 1)
                mTable.showPaginationArrows(true, false);
        }
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // The tags are those set in init; the search field opens the picker only while searching
        // by transaction_date.
        switch (tag){
            case TAG_FILTER:
                SRFTSummaryFilterDialog srftSummaryFilterDialog = new SRFTSummaryFilterDialog();
                srftSummaryFilterDialog =SRFTSummaryFilterDialog.make(this, mVisitObject);
                srftSummaryFilterDialog.show(getSupportFragmentManager(), TAG);
                break;
            case TAG_SEARCH:
                searchFunction();
                break;
            case TAG_SEARCH_FIELD:
                if (columnName.equalsIgnoreCase("transaction_date")) {
                    showDatePicker();
                }
        }
    }

    private void searchFunction(){
        // A new search always goes back to the first page. The typed text is read before the field
        // is cleared, and then the soft keyboard is hidden.
        pageNumber = 1;
        searchValue = mSearchField.getText().toString().trim();
        mSearchField.setText("");
        new SRFTSummaryLoader(this, mVisitObject).execute();
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns false, so editor actions are not consumed here; searching runs from the button
        // or a suggestion.
        return false;
    }

    @Override
    public List<String> onRequestAutoCompleteData(String constraint) {
        // Suggestions come from the database for the current search column, matched against the
        // text typed so far.
        DbModelOfSummary model = new DbModelOfSummary(this);
        return Arrays.asList(model.getAutoCompleteList(columnName, constraint));
    }

    @Override
    public void onItemClicked(String selectedItem) {
        // Picking a suggestion runs the same search as the button, reading whatever text the field
        // holds at that moment.
        searchFunction();
    }

    protected void showDatePicker() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setOnDatePickerListener(this);
        // Uses the framework fragment manager rather than the support one used by the other
        // dialogs.
        datePickerFragment.show(getFragmentManager(), TAG);
    }

    @Override
    public void onDatePicked(String date) {
        // The picked string is parsed and formatted again with the same yyyy-MM-dd pattern before
        // it is put in the field and searched.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date selectedDate = null;
        try {
            selectedDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mSearchField.setText(sdf.format(selectedDate).toString());
        searchFunction();
    }
}
