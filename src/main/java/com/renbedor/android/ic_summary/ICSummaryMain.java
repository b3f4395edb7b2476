/*
 * Shows inventory count headers as a paged table with a column-filtered search field, and opens a
 * product detail screen on a long press. init builds the filter adapter, the search controls and
 * the table. Rows arrive through onICSummaryLoaded, which redraws the page from the loader's list
 * and resets the arrows from pageNumber and totalPage. The filter dialog picks columnName by index
 * into ICSummaryConstant.DB_FIELDS. The search button, keyboard search action, dropdown pick and
 * date pick all route to searchFunction. A long-pressed cell passes its header unique id on
 * through the static transactionUniqueId.
 */
package com.renbedor.android.ic_summary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DatePickerFragment;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ICSummaryMain extends RenbedorFunction implements
        CustomTable.CustomTablePaginationListener,
        ICTransactionLoader.ICLoadCompleteListener, View.OnLongClickListener, View.OnClickListener, DatePickerFragment.OnDatePickedListener, DatePickerFragment.OnDatePickCancelledListener, TextView.OnEditorActionListener, RenbedorDropdownEditText.AutoCompleteUpdateListener {
    public static final String TAG = "ICSummaryMain";
    /**
     * The header strings double as switch keys in addDataToTable. Any change to their text, spaces
     * and newlines included, must be repeated in the case labels there.
     */
    private String[] leftTableHeaders = new String[]{"\nAccount\n"};
    private String[] rightTableHeaders = new String[]{"         Branch         ", "Total Amount", "Number Of\nSelected Dates", "Date Created", "Uploaded"};
    /**
     * Theme accent read in init and used to colour names in table cells; being static, it holds
     * the last value read by any instance.
     */
    private static int ACCENT_COLOR;
    Context mContext;
    CustomTable mCustomTable;
    Visit visitObjects;
    FrameLayout tableContainer;
    View mView;
    ImageButton filterButton, searchButton;
    RenbedorDropdownEditText searchField;
    /**
     * pageNumber starts at 1, and totalPage stays 0 until setTotalPage is called, which hides both
     * arrows.
     */
    private int totalPage = 0, pageNumber = 1;
    private TypedArray colorTypedArray;
    /**
     * Defaults to the first field, which matches the first adapter entry shown in the initial
     * hint.
     */
    String columnName = ICSummaryConstant.DB_FIELDS[0];
    ArrayAdapter<String> filterAdapter;
    /**
     * Carries the long-pressed header id to ICSummaryOfProduct, since the Intent that starts it
     * holds no extras.
     */
    public static String transactionUniqueId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_ic_summary, container, false);
        mContext = getActivity();
        // Order matters: initDialogAdapter must run before the hint reads adapter item 0. The
        // fragment must also be created with an arguments bundle, because getArguments is read
        // without a null check.
        init();
        return mView;
    }

    private void init() {

        //init dropdown adapter
        initDialogAdapter();

        //get the filter button by id from layout then setonclick
        filterButton = mView.findViewById(R.id.filter_by_button);
        filterButton.setTag("Filter Button");
        filterButton.setOnClickListener(this);

        //get the search button by id from layout then setonclick
        searchButton = (ImageButton) mView.findViewById(R.id.search_button);
        searchButton.setTag("Search Button");
        searchButton.setOnClickListener(this);

        //get the autocompletetextview by id from  layout then setonclick
        searchField = mView.findViewById(R.id.search_auto_complete_text_view);
        searchField.setTag("Search Field");
        searchField.setHint("Search by " + filterAdapter.getItem(0));
        searchField.setOnEditorActionListener(this);
        searchField.setOnClickListener(this);
        searchField.setAutoCompleteUpdateListener(this);

        if(getArguments().containsKey("visit_info")) {
            visitObjects = (Visit) getArguments().getParcelable("visit_info");
        }

        // Index 2 of the four requested attributes is colorAccent, and 0 is the default when the
        // theme lacks it.
        TypedArray customTypeArray = getContext().obtainStyledAttributes(new TypedValue().data, new int[]{com.dantsu.escposprinter.R.attr.colorPrimary, R.attr.colorPrimaryLight, com.dantsu.escposprinter.R.attr.colorAccent, R.attr.colorAccentLight});
        ACCENT_COLOR = customTypeArray.getColor(2, 0);
        customTypeArray.recycle();
        tableContainer = mView.findViewById(R.id.table_container);
        mCustomTable = new CustomTable(getActivity());
        mCustomTable.setupHeadersSingleRow(leftTableHeaders, rightTableHeaders);
        mCustomTable.setPaginationListener(this);
        tableContainer.addView(mCustomTable);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        },1000);
    }

    void searchFunction() {
    }

    private void addDataToTable(List<ICSummaryObjectsOfTransaction> mTransactions) {

        // Row numbers continue across pages: on page 3 this starts at 40, and the pre-increment
        // labels the first row 41.
        int startingIndex = (pageNumber - 1) * 20;
        for (ICSummaryObjectsOfTransaction transaction : mTransactions) {
            ArrayList<TableCell> rowCells = new ArrayList<>();
            startingIndex++;
            // Column 0 comes from the left headers and column n from right header n-1, so the five
            // right columns follow Account.
            for (int col = 0, cellCount = leftTableHeaders.length + rightTableHeaders.length; col < cellCount; col++) {
                String header;
                if (col == 0) {
                    header = leftTableHeaders[col];
                } else {
                    header = rightTableHeaders[col - 1];
                }
                // Drops the alpha byte for use in a font tag, e.g. 0xFF3366CC becomes "#3366CC".
                String hexColor = String.format("#%06X", (0xFFFFFF & ACCENT_COLOR));
                // Default cell for the plain text columns; it carries the header id as its tag so
                // a long press opens that header.
                DataCell cell = new DataCell(getContext(), 0);
                cell.setTag(transaction.getUniqueId());
                cell.setOnLongClickListener(this);
                switch (header) {
                    case "\nAccount\n":
                        // Account and Branch replace the default cell with one built from other
                        // constructor arguments, so the tag and long-click listener are set again.
                        cell = new DataCell(getContext(), 0, 16);
                        cell.setOnLongClickListener(this);
                        cell.setTag(transaction.getUniqueId());
                        cell.setText(fromHtml(startingIndex + ")<BR>" + transaction.getAccountCode() + "<br>" + "<font color='" + hexColor + "'>" + transaction.getAccountName() + "</font>"));
                        break;
                    case "         Branch         ":
                        cell = new DataCell(getContext(), 0, 3);
                        cell.setOnLongClickListener(this);
                        cell.setTag(transaction.getUniqueId());
                        cell.setText(fromHtml(transaction.getBranchCode() + "<br>" + "<font color='" + hexColor + "'>" + transaction.getBranchName() + "</font>"));
                        break;
                    case "Total Amount":
                        cell.setText(transaction.getTotalAmount().toString());
                        break;
                    case "Number Of\nSelected Dates":
                        cell.setText(transaction.getInventoryDate());
                        break;
                    case "Date Created":
                        cell.setText(transaction.getDateCreated());
                        break;
                    case "Uploaded":
                        // Only the exact string "1" shows YES; "0" and any other value show NO.
                        String isUploaded = (transaction.getIsUploaded().equals("1")) ? "YES" : "NO";
                        cell.setText(isUploaded);
                        break;

                }
                rowCells.add(cell);
            }
            mCustomTable.addRow(rowCells, transaction);
        }
    }

    @Override
    public void onLeftArrowClicked() {
        // Only moves the counter and redraws the arrows; rows for the new page are not fetched
        // here.
        pageNumber--;
        syncPaginationArrows();
    }

    @Override
    public void onRightArrowClicked() {
        pageNumber++;
        syncPaginationArrows();
    }

    /**
     * With totalPage 3, page 1 shows only the right arrow, page 2 shows both, and page 3 shows
     * only the left. A pageNumber above totalPage matches no branch and leaves the arrows as they
     * were.
     */
    private void syncPaginationArrows() {
        if (totalPage <= 1) {
            mCustomTable.showPaginationArrows(false, false);
        } else if (pageNumber <= 1 && totalPage > 1) {
            mCustomTable.showPaginationArrows(false, true);
        } else if (pageNumber > 1 && pageNumber < totalPage) {
            mCustomTable.showPaginationArrows(true, true);
        } else if (pageNumber == totalPage && pageNumber > 1) {
            mCustomTable.showPaginationArrows(true, false);
        }
    }

    protected int getPageNumber() {
        return pageNumber;
    }

    protected int getTotalPage() {
        return totalPage;
    }

    /**
     * syncPaginationArrows reads this value, so set it before onICSummaryLoaded redraws the page.
     */
    protected void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public void onICSummaryLoaded(ICTransactionLoader icTransactionLoader) {
        // Clears old rows first so the new page replaces the previous one instead of being
        // appended; the search text is emptied afterwards.
        mCustomTable.clearTableBody();
        syncPaginationArrows();
        addDataToTable(icTransactionLoader.getmTransactions());
        searchField.setText("");
    }

    /**
     * From API 24 on, this passes the legacy mode flag; earlier versions only offer the
     * single-argument form.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tag strings set in init, and all three views carry one.
        String tag = v.getTag().toString();
        switch (tag) {
            case "Filter Button":
                showFilterDialog();
                break;
            case "Search Button":
                searchFunction();
                break;
            case "Search Field":
                //check if selected item in the dropdown is date
                if (columnName.equalsIgnoreCase(ICSummaryConstant.DB_FIELDS[4])) {
                    showDateDialog();
                }
                break;
        }
    }


    private void initDialogAdapter() {
        filterAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1);
        filterAdapter.add("Account Name");
        filterAdapter.add("Account Code");
        filterAdapter.add("Branch Name");
        filterAdapter.add("Branch Code");
        filterAdapter.add("Date");
        filterAdapter.add("Uploaded");
    }

    private void showFilterDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle("Search by");
        alertDialogBuilder.setAdapter(filterAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes both DB_FIELDS and the adapter labels, so the adapter order in
                // initDialogAdapter must match DB_FIELDS.
                columnName = ICSummaryConstant.DB_FIELDS[which];
                searchField.setHint("Search by " + filterAdapter.getItem(which));

                if (which == 4) {
                    showDateDialog();
                    // An unfocusable field keeps the keyboard closed, so taps reach onClick and
                    // reopen the picker.
                    searchField.setFocusable(false);
                } else {
                    if(which ==5){
                        // Choosing Uploaded searches at once with the stored flag value "1".
                        searchField.setText("1");
                        searchFunction();
                    }

                    // Restores typing for every other field after a Date choice turned focus off.
                    searchField.setFocusableInTouchMode(true);
                    searchField.setFocusable(true);
                }

            }
        });

        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }

    private void showDateDialog() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setOnDatePickerListener(this);
        datePickerFragment.setOnCancelledListener(this);
        datePickerFragment.show(getActivity().getFragmentManager(), "");
    }

    @Override
    public void onDatePicked(String selectedDate) {
        // The picked date is parsed and written back in the same yyyy-MM-dd pattern before
        // searching.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = null;
        try {
            myDate = new SimpleDateFormat("yyyy-MM-dd").parse(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        searchField.setText(dateFormat.format(myDate).toString());
        searchFunction();
    }

    @Override
    public void onDatePickCancelled() {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; other actions return false and keep their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchFunction();
            return true;
        }
        return false;
    }

    /**
     * Re-initialises the shared database handle in ICSummaryDbModel; any error it raises is
     * printed and ignored.
     */
    private void autoCompleteData(String s) {
        try {
            ICSummaryDbModel.init(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // The tag is the header unique id set on every data cell in addDataToTable.
        transactionUniqueId = v.getTag().toString();
        Intent intent = new Intent(mContext,ICSummaryOfProduct.class);
        mContext.startActivity(intent);

        // Returning false reports the long press as not consumed.
        return false;
    }

    @Override
    public List<String> onRequestAutoCompleteData(String query) {
        // Always returns an empty list, so the dropdown gets no suggestions from here.
        autoCompleteData(columnName);
        return new ArrayList<>();
    }

    @Override
    public void onItemClicked(String itemName) {
        searchFunction();
    }

    @Override
    public boolean hasFunctionMenu() {
        return false;
    }

    @Override
    public void showFunctionMenu(View anchorView) {

    }
}
