/*
 * Shows a paged, searchable table of stock returns from trade inside a fragment, filled from
 * transactions that SRFTSummaryFragmentLoader hands back through onLoadComplete. onCreateView
 * wires the search controls and the table, then starts the first load. Later loads start after
 * pageNumber or searchValue changes: from the pagination arrows, a search, an autocomplete pick, a
 * date pick, or a cancelled transaction. Each row's account cell opens a popup offering print
 * preview or cancellation, and its action cells are handled by SRFTSummaryOnCLickListener.
 * mSelectedTransaction carries the tapped row from that popup to onMenuItemClick.
 */
package com.renbedor.android.stock_return_from_trade_summary;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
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

public class SRFTSummaryMain extends RenbedorFunction implements View.OnClickListener,
        TextView.OnEditorActionListener, RenbedorDropdownEditText.AutoCompleteUpdateListener, CustomTable.CustomTablePaginationListener,
        SRFTSummaryFragmentLoader.OnLoadComplete, DatePickerFragment.OnDatePickedListener,
        PopupMenu.OnMenuItemClickListener {
    /**
     * Set from getContext() in onCreateView; SRFTSummaryOnCLickListener reads it to build its
     * intents.
     */
    protected Context mContext;
    private View mView;
    protected RenbedorDropdownEditText mSearchField;
    /**
     * pageNumber is 1-based and goes back to 1 on each new search; totalPage starts at 0, which
     * syncPaginationArrows treats like a single page, hiding both arrows.
     */
    protected int pageNumber = 1, totalPage = 0;
    private final String TAG = getClass().getSimpleName();
    /**
     * Row last tapped in the account column; it is set before the popup shows and read by
     * onMenuItemClick and by the cancel confirmation.
     */
    SRFTObject mSelectedTransaction;
    /**
     * Picks the column for autocomplete suggestions and decides whether tapping the search field
     * opens a date picker.
     */
    protected String columnName = "account_name";
    /**
     * Trimmed text of the last search; it is cleared when a load returns nothing.
     */
    protected String searchValue = "";
    protected int filterType = 0;
    private ImageButton mSearchButton, mFilterButton;
    private CustomTable mTable;
    protected Visit mVisitObject;
    /**
     * Theme colors read in init; being static, they are shared by every instance and overwritten
     * by each init.
     */
    public static int PRIMARY_COLOR, PRIMARY_LIGHT_COLOR, ACCENT_COLOR, ACCENT_LIGHT_COLOR;

    /**
     * mView must already be inflated, because the table goes into its table_container; this must
     * also run before the first load, since syncPaginationArrows and setupTable use mTable.
     */
    private void initTable() {
        mTable = new CustomTable(mContext);
        mTable.setupHeadersSingleRow(SRFTSummaryConstant.HEADER_LEFT, SRFTSummaryConstant.HEADER_RIGHT);
        mTable.setPaginationListener(this);
        ((FrameLayout) mView.findViewById(R.id.table_container)).addView(mTable);
    }
    /**
     * Hides the shared toolbar, reads theme colors, and gives the filter button, search button and
     * search field string tags so onClick can route by tag.
     */
    private void init() {
        mView.findViewById(R.id.main_toolbar).setVisibility(View.GONE);
        TypedValue typedValue = new TypedValue();
        // Colors come from the current theme; a missing attribute yields 0 through getColor's
        // default.
        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[] { R.attr.colorPrimary
                , R.attr.colorPrimaryLight , R.attr.colorAccent , R.attr.colorAccentLight });
        PRIMARY_COLOR = a.getColor(0, 0);
        PRIMARY_LIGHT_COLOR = a.getColor(1, 0);
        ACCENT_COLOR = a.getColor(2, 0);
        ACCENT_LIGHT_COLOR = a.getColor(3, 0);
        // The TypedArray must not be used after recycling, so all four reads happen first.
        a.recycle();
        mFilterButton = mView.findViewById(R.id.filter_by_button);
        mFilterButton.setTag("filter");
        mFilterButton.setOnClickListener(this);
        mSearchButton = mView.findViewById(R.id.search_button);
        mSearchButton.setTag("search");
        mSearchButton.setOnClickListener(this);
        mSearchField = mView.findViewById(R.id.search_auto_complete_text_view);
        mSearchField.setTag("search_field");
        mSearchField.setOnEditorActionListener(this);
        mSearchField.setAutoCompleteUpdateListener(this);
        // The hint matches columnName's default of account_name.
        mSearchField.setHint("Search by Account Name");
        // Clicks on the field only matter for date-column searches; see onClick.
        mSearchField.setOnClickListener(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_return_from_trade_summary, container, false);
        mContext = getContext();
        // A missing visit_info entry leaves mVisitObject null, which the cancel log turns into an
        // empty id.
        mVisitObject = getArguments().getParcelable("visit_info");
        init();
        initTable();
        // Results arrive in onLoadComplete, which fills the table.
        new SRFTSummaryFragmentLoader(this, mVisitObject).execute();
        return mView;
    }
    @Override
    public boolean hasFunctionMenu() {
        return false;
    }
    @Override
    public void showFunctionMenu(View requestedFrom) {

    }

    /**
     * One listener shared by every account cell; each cell's tag is its SRFTObject, set in
     * setupTable.
     */
    private View.OnClickListener mCellOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SRFTObject transaction = (SRFTObject) view.getTag();
            mSelectedTransaction = transaction;
            PopupMenu popUp = new PopupMenu(view.getContext(), view, Gravity.CENTER);
            popUp.getMenu().add(1, R.id.menu_item_vaof_summary_print, Menu.NONE, "Print preview");
            // Only transactions not yet uploaded can be cancelled, so uploaded rows offer print
            // preview alone.
            if (!mSelectedTransaction.uploaded) {
                popUp.getMenu().add(1, R.id.menu_item_cancel, Menu.NONE + 1, "Cancel Transaction");
            }
            popUp.setOnMenuItemClickListener(SRFTSummaryMain.this);
            popUp.show();
        }
    };
    /**
     * Builds one row per transaction by matching each second-level header text against literal
     * strings. The cases must match the header constants exactly, including padding spaces and
     * embedded newlines. A header that matches no case still gets a blank DataCell, so the row
     * width always equals the header count.
     */
    private void setupTable(List<SRFTObject> transactions) {
        for(SRFTObject transaction: transactions) {
            String [] headerTexts = mTable.getSecondLevelHeaderTexts();
            ArrayList<TableCell> row = new ArrayList<>(headerTexts.length);
            for (String text: headerTexts) {
                DataCell cell = new DataCell(mContext, Gravity.NO_GRAVITY);
                switch (text) {
                    case "CUSTOMER NAME":
                        cell.setText(transaction.customerName);
                        break;
                    case "ACCOUNT":
                        // Rebuilt with another constructor and tagged with the transaction, so
                        // mCellOnClickListener knows which row was tapped.
                        cell = new DataCell(mContext, 2);
                        cell.setTag(transaction);
                        cell.setOnClickListener(mCellOnClickListener);
                        cell.setText(transaction.accountName + "\n" + transaction.accountCode);
                        break;
                    case "     BRANCH     ":
                        cell.setText(transaction.branchName + "\n" + transaction.branchCode);
                        break;
                    case "TRANSACTION DATE":
                        cell.setText(transaction.transactionDate);
                        break;
                    case "DOCUMENT #":
                        cell.setText(transaction.documentNo);
                        break;
                    case "              ACTION              ":
                        CellGroup cellGroup = new CellGroup(mContext);
                        // One clickable cell per ACTIONS entry; the action text doubles as the tag
                        // SRFTSummaryOnCLickListener switches on, so these texts must match its
                        // cases.
                        for(String action: SRFTSummaryConstant.ACTIONS) {
                            DataCell c = new DataCell(mContext, 2);
                            c.setText(action);
                            cellGroup.addCell(c);
                            c.setTag(action);
                            c.setOnClickListener(new SRFTSummaryOnCLickListener(this, transaction));
                        }
                        row.add(cellGroup);
                        // continue skips the row.add(cell) below, so the unused plain cell is not
                        // added beside the group.
                        continue;
                    case "HAS CHANGE\nPRODUCT":
                        cell.setText(transaction.hasChangeProduct? "YES" : "NO");
                        break;
                    case "GRAND TOTAL\nW/ TAX":
                        // Money and item-count columns get end-aligned cells.
                        cell = new DataCell(mContext, Gravity.NO_GRAVITY, Gravity.END | Gravity.CENTER_VERTICAL);
                        cell.setText(StringUtils.moneyFormatter(transaction.grandTotal));
                        break;
                    case "GOOD PRODUCTS":
                        cell.setText(transaction.getGoodStatus());
                        break;
                    case "BAD PRODUCTS":
                        cell.setText(transaction.getBadStatus());
                        break;
                    case "# OF ITEMS\nFROM VAN":
                        cell = new DataCell(mContext, Gravity.NO_GRAVITY, Gravity.END | Gravity.CENTER_VERTICAL);
                        cell.setText(transaction.getItemFromVan());
                        break;
                    case "# OF ITEMS\nFROM TRADE":
                        cell = new DataCell(mContext, Gravity.NO_GRAVITY, Gravity.END | Gravity.CENTER_VERTICAL);
                        cell.setText(transaction.getItemFromTrade());
                        break;
                }
                row.add(cell);
            }
            mTable.addRow(row, transaction);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Unknown ids return false so the click is not consumed.
        switch (menuItem.getItemId()) {
            case R.id.menu_item_vaof_summary_print:
                SRFTSummaryPrintDialog printDialog = SRFTSummaryPrintDialog.newInstance(mSelectedTransaction.accountCode, mSelectedTransaction.accountName
                        , mSelectedTransaction.branchName, mSelectedTransaction.branchCode, mSelectedTransaction.customerName
                        , mSelectedTransaction.warehouseName, mSelectedTransaction.warehouseCode
                        , mSelectedTransaction.transactionDate, mSelectedTransaction.uniqueId);
                printDialog.show(getActivity().getSupportFragmentManager(), SRFTSummaryPrintDialog.TAG);
                break;
            case R.id.menu_item_cancel:
                DialogOfNotification dialogOfNotification = new DialogOfNotification();
                dialogOfNotification.setTitle("Renbedor Message");
                dialogOfNotification.setMessage("Are you sure you want to cancel this transaction?");
                // On yes, the transaction is deleted from the local database, the current page
                // reloads, and the cancellation is logged with its id, using an empty visit id
                // when there is no visit.
                dialogOfNotification.setPositiveButton(getString(R.string.dialog_yes), (dialog, which) -> {
                    new DbModelOfSummary(mContext).removeTransaction(mSelectedTransaction.uniqueId);
                    new SRFTSummaryFragmentLoader(SRFTSummaryMain.this, mVisitObject).execute();
                    String userAction = "Cancelled single transaction: " + mSelectedTransaction.uniqueId
                            + " - Return From Trade Summary";
                    UserLogsUtils.logAction(mContext, userAction,
                            mVisitObject == null ? "" : mVisitObject.getId());
                });
                dialogOfNotification.setNegativeButton(getString(R.string.dialog_no), null);
                dialogOfNotification.show(requireActivity().getSupportFragmentManager(), "Dialog Notification");
                break;
            default:
                return false;
        }

        return true;
    }
    private void syncPaginationArrows() {
        // With totalPage 3, page 1 shows right only, page 2 shows both and page 3 shows left only;
        // a totalPage of 0 or 1 hides both. A pageNumber above a totalPage greater than 1 matches
        // no branch and leaves the arrows as they were.
        if(totalPage <= 1) {
            mTable.showPaginationArrows(false, false);
        } else if(pageNumber <= 1 && totalPage > 1) {
            mTable.showPaginationArrows(false, true);
        } else if(pageNumber > 1 && pageNumber < totalPage) {
            mTable.showPaginationArrows(true, true);
        } else if(pageNumber == totalPage && pageNumber > 1) {
            mTable.showPaginationArrows(true, false);
        }
    }
    @Override
    public void onLeftArrowClicked() {
        // The page changes without a bound check here; syncPaginationArrows hides the left arrow
        // on page 1 and the right arrow on the last page.
        pageNumber--;
        new SRFTSummaryFragmentLoader(this, mVisitObject).execute();
    }
    @Override
    public void onRightArrowClicked() {
        pageNumber++;
        new SRFTSummaryFragmentLoader(this, mVisitObject).execute();
    }
    @Override
    public void onLoadComplete(List<SRFTObject> transactionHeaders) {
        // Arrows are synced before the body is rebuilt. A null or empty result clears the table,
        // shows a notice and drops searchValue, so the next load is not filtered by a search that
        // found nothing; pageNumber is left unchanged.
        if(transactionHeaders != null && transactionHeaders.size() > 0) {
            syncPaginationArrows();
            mTable.clearTableBody();
            setupTable(transactionHeaders);
        } else {
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setMessage("No data found");
            dialog.setPositiveButton("Ok", null);
            dialog.show(getFragmentManager(), TAG);
            mTable.clearTableBody();
            searchValue = "";
        }

    }
    @Override
    public void onClick(View view) {
        // Each view registered in init carries a String tag; an unknown tag does nothing.
        switch ((String) view.getTag()) {
            case "filter":
                SRFTSummaryFilterFragmentDialog svafsfd = new SRFTSummaryFilterFragmentDialog();
                svafsfd.make(this, mVisitObject).show(getFragmentManager(),TAG);
                break;
            case "search":
                searchFunction();
                break;
            case "search_field":
                // For the date column, tapping the field opens a picker, and onDatePicked then
                // runs the search.
                if(columnName.equalsIgnoreCase("transaction_date")) {
                    showDatePicker();
                }
                break;
        }
    }
    private void searchFunction() {
        // A new search always starts from page 1; the field is emptied after its text is copied
        // into searchValue.
        pageNumber = 1;
        searchValue = mSearchField.getText().toString().trim();
        mSearchField.setText("");
        new SRFTSummaryFragmentLoader(SRFTSummaryMain.this, mVisitObject).execute();
        // For hiding soft keyboard when search button was pressed
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the fragment root's window token to close the keyboard.
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the IME action to default handling; no search starts from here.
        return false;
    }
    @Override
    public List<String> onRequestAutoCompleteData(String CurrentText) {
        DbModelOfSummary dbModelOfSummary = new DbModelOfSummary(mContext);
        // Suggestions come from the database for the current columnName; Arrays.asList wraps the
        // array in a fixed-size list.
        return Arrays.asList(dbModelOfSummary.getAutoCompleteList(columnName, CurrentText));
    }
    @Override
    public void onItemClicked(String value) {
        // value is not read; searchFunction uses whatever text the field now holds.
        searchFunction();
    }
    protected void showDatePicker() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setOnDatePickerListener(this);
        // Shown through the activity's framework fragment manager, not the support one used for
        // the other dialogs.
        datePickerFragment.show(getActivity().getFragmentManager(), TAG);
    }
    @Override
    public void onDatePicked(String date) {
        // Parsing and reformatting with yyyy-MM-dd pads a single-digit month or day to two digits
        // before the date is put in the field and searched.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = null;
        try { dt = new SimpleDateFormat("yyyy-MM-dd").parse(date); }
        catch (ParseException e) { e.printStackTrace(); }
        mSearchField.setText(sdf.format(dt).toString());
        searchFunction();
    }
}
