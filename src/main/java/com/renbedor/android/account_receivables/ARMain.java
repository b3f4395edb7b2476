/*
 * Shows a visit's account receivables in a paged table, lets the user tick invoices of one account
 * and branch, and sends the ticked rows either to a payment screen or to a payment availability
 * and credit status update. onCreateView builds the table and search controls, then either
 * rebuilds from saved state or starts an ARLoader, whose onLoadComplete callback replaces
 * mCurrentData and redraws the rows through setupTable. Checkbox callbacks keep
 * selectedAccntRecevable, checkList and amountToPay in step, and the function menu popup reads
 * them. Page arrows, the search button, autocomplete picks, the date picker and the assistant
 * sheet each change pageNumber, searchValue, columnName or invoiceList before starting a new
 * loader, and a successful payment or status save reloads and clears the selection.
 */
package com.renbedor.android.account_receivables;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.renbedor_assistant.model.EntryFunction;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantHelper;
import com.renbedor.android.renbedor_assistant.view.RenbedorAssistantBottomSheet;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DatePickerFragment;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.StringUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.widgets.RenbedorDropdownEditText;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class ARMain extends RenbedorFunction
        implements ARLoader.OnLoadComplete, CompoundButton.OnCheckedChangeListener, View.OnClickListener,
        TextView.OnEditorActionListener, RenbedorDropdownEditText.AutoCompleteUpdateListener, DatePickerFragment.OnDatePickedListener,
        CustomTable.CustomTablePaginationListener, DialogPaymentCreditUpdate.OnPaymentCreditUpdated, RenbedorAssistantClickListener {

    private final String TAG = "ARMain";

    /**
     * Theme colours filled in by initColor; they are static, so every instance shares them and
     * each onCreateView overwrites them.
     */
    protected static int PRIMARY_COLOR;
    protected static int PRIMARY_LIGHT_COLOR;
    protected static int ACCENT_COLOR;
    protected static int ACCENT_LIGHT_COLOR;
    protected Visit mVisitObject;
    /**
     * Invoice numbers handed back by the assistant sheet; replaced only by a non-empty list, after
     * which a reload starts.
     */
    protected List<String> invoiceList = new ArrayList<>();
    /**
     * Database column used for autocomplete and search, picked by the same index as the label in
     * mAdapter, so the two lists must stay in the same order.
     */
    protected String columnName = ARConstant.DB_FIELDS_FOR_SEARCH[0];
    /**
     * Rows ticked for payment; onCheckedChanged keeps them all on the first row's account number
     * and branch code, and the list is saved and restored across recreation.
     */
    List<ARObject> selectedAccntRecevable = new ArrayList<>();
    private Bundle mSaveInstance;
    protected Context mContext;
    private View mMainView;
    private CustomTable mTable;
    private ImageButton filterButton;
    private ImageButton searchButton;
    private RenbedorDropdownEditText searchField;
    ArrayAdapter<String> mAdapter;
    /**
     * The exact text is matched by a case label in setupTable to build the numbered checkbox cell,
     * so changing it here needs the same change there.
     */
    String[] leftHeaders = {"  \n#\n  "};
    /**
     * Order sets the column order; each string must equal a case label in setupTable character for
     * character, spaces and newlines included, or that column gets an empty cell.
     */
    String[] rightHeaders = {"Account Name", "Account Code",
            "Branch Name", "Branch Code", "Invoice\nNumber", "Invoice Date", "Invoice Due Date", "Days Outstanding",
            "Amount Due", "Payment Made", " Deduction ", "Running Balance", "Discount", "OR Number", "    OR Date    ",
            "Payment\nAvailability", "Credit Status"
    };
    private int totalPage = 0;
    /**
     * One-based page index; setupTable uses it to continue row numbers across pages.
     */
    private int pageNumber = 1;
    /**
     * Sum of the running balances of ticked rows; the menu shows it and disables both actions
     * while it is zero or less.
     */
    private Double amountToPay = 0.0;
    /**
     * False while setupTable builds rows, so checkbox changes made by code during the build are
     * ignored by onCheckedChanged and do not alter the selection or amountToPay.
     */
    private boolean tableDoneLoad = false;
    /**
     * Index into mAdapter and ARConstant.DB_FIELDS_FOR_SEARCH for the current search filter.
     */
    private int filterSelected = 0;
    protected String searchValue = "";
    /**
     * Rows of the page last drawn, kept so a recreated screen can be redrawn from saved state
     * without loading again.
     */
    List<ARObject> mCurrentData = new ArrayList<>();
    /**
     * Invoice numbers of the selected rows, used to re-tick rows whenever a page is redrawn; each
     * add or remove on the selection updates it too.
     */
    private List<String> checkList;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order below matters: initTable creates checkList, initObjects creates searchField
        // and initSearchData creates mAdapter, and initSaveInstance needs all three.
        mMainView = inflater.inflate(R.layout.fragment_account_receivable, container, false);
        mContext = mMainView.getContext();
        // Assumes the fragment was created with arguments holding a "visit_info" parcelable; it is
        // passed on to the payment screen and the assistant.
        mVisitObject = getArguments().getParcelable("visit_info");
        initTable();
        initColor();
        initObjects();
        initSearchData();
        initSaveInstance(savedInstanceState);
        // Only a fresh start loads data; after recreation the table is filled from the saved rows
        // instead.
        if (savedInstanceState == null)
            new ARLoader(this).execute();
        return mMainView;
    }

    private void initTable() {
        FrameLayout container = mMainView.findViewById(R.id.account_receivable_frame_container);

        checkList = new ArrayList<>();

        mTable = new CustomTable(mContext);
        mTable.setupHeadersSingleRow(leftHeaders, rightHeaders);
        mTable.setPaginationListener(this);

        container.addView(mTable);
    }

    private void initColor() {
        TypedValue typedValue = new TypedValue();
        Context context = getContext();
        // Attribute values come back in array order, so indexes 0 to 3 below follow this order,
        // and any attribute the theme lacks reads as 0.
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[] {
                com.dantsu.escposprinter.R.attr.colorPrimary,
                R.attr.colorPrimaryLight,
                com.dantsu.escposprinter.R.attr.colorAccent,
                R.attr.colorAccentLight });
        PRIMARY_COLOR = a.getColor(0, 0);
        PRIMARY_LIGHT_COLOR = a.getColor(1, 0);
        ACCENT_COLOR = a.getColor(2, 0);
        ACCENT_LIGHT_COLOR = a.getColor(3, 0);
        // The TypedArray must be recycled once the colours are copied out.
        a.recycle();
    }

    @Override
    public void showFunctionMenu(@NonNull View anchorView) {
        View popUpMenuView = getActivity().getLayoutInflater().inflate(R.layout.popup_window_account_receivable_menu, null);
        // Focusable popup 250 dp wide with wrapped height, so a tap outside it or the back key
        // dismisses it.
        PopupWindow popupWindow = new PopupWindow(popUpMenuView, ScreenUtils.dpToPx(250), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        setupPopupMenu(popUpMenuView, popupWindow);
        popupWindow.setElevation(50f);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAsDropDown(anchorView, 0, 0);
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    private void initObjects() {
        filterButton = mMainView.findViewById(R.id.filter_by_button);
        filterButton.setOnClickListener(this);

        searchButton = mMainView.findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);

        searchField = mMainView.findViewById(R.id.search_auto_complete_text_view);
        searchField.setHint("Search by Account Name");
        searchField.setOnClickListener(this);
        searchField.setOnEditorActionListener(this);
        searchField.setAutoCompleteUpdateListener(this);
    }

    private void initSaveInstance(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null)
            return;

        // Rebuilds checkList from the restored selection so setupTable re-ticks those rows on the
        // restored page.
        selectedAccntRecevable = savedInstanceState.getParcelableArrayList("selected_ar");
        for (ARObject ar : selectedAccntRecevable)
            checkList.add(ar.invoiceNumber);
        totalPage = savedInstanceState.getInt("total_page");
        pageNumber = savedInstanceState.getInt("page_number");
        amountToPay = savedInstanceState.getDouble("amount_to_pay", 0);
        columnName = savedInstanceState.getString("column_name");
        searchValue = savedInstanceState.getString("search_value");

        Log.v("Test", "amount to pay" + amountToPay);

        filterSelected = savedInstanceState.getInt("filter_selected");
        // Restores the hint for the filter that was active, such as "Search by Branch Code" for
        // index 3.
        searchField.setHint(String.format("Search by %s", mAdapter.getItem(filterSelected)));

        mCurrentData = savedInstanceState.getParcelableArrayList("old_data");

        // setupTable numbers rows from the restored pageNumber, so page fields must be restored
        // before this call.
        setupTable(mCurrentData);
        syncPaginationArrows();
    }

    private void setupPopupMenu(View popUpMenuView, final PopupWindow pop) {

            final EditText textAmountPay = popUpMenuView.findViewById(R.id.text_amount_to_pay);
            final Button btnSave = popUpMenuView.findViewById(R.id.btn_save);
            final Button btnPaymentAvailability = popUpMenuView.findViewById(R.id.btn_payment_availability);
            // Two decimals with grouping, so an amount of 1234.5 shows as 1,234.50.
            DecimalFormat numberFormat = new DecimalFormat("#,##0.00");
            textAmountPay.setText(numberFormat.format(amountToPay));

            // With nothing to pay, both actions are disabled and greyed with the light primary
            // colour.
            if (amountToPay <= 0) {
                btnSave.setEnabled(false);
                btnSave.setClickable(false);
                btnSave.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                btnPaymentAvailability.setEnabled(false);
                btnPaymentAvailability.setClickable(false);
                btnPaymentAvailability.setBackgroundColor(PRIMARY_LIGHT_COLOR);
            }

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent applyPayment = new Intent(mContext, ApplyPaymentActivity.class);
                    applyPayment.putParcelableArrayListExtra("key_account_receivable", (ArrayList) selectedAccntRecevable);
                    applyPayment.putExtra("visit_info", mVisitObject);
                    // Request code 0 is what onActivityResult checks to reload and clear the
                    // selection after a successful payment.
                    startActivityForResult(applyPayment, 0);
                    pop.dismiss();
                }
            });

            btnPaymentAvailability.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog reports back through onPaymentAvailabilityAndCreditStatus, which
                    // saves the chosen values for every selected row.
                    DialogPaymentCreditUpdate updateDialog = new DialogPaymentCreditUpdate();
                    updateDialog.setListener(ARMain.this);
                    updateDialog.show(getFragmentManager(), "lel");
                    pop.dismiss();
                }
            });
    }

    private void setupTable(List<ARObject> arList) {
        // Table Data
        ArrayList<TableCell> rowData;
        // Total columns per row, one left header plus the right headers.
        int rowLen = leftHeaders.length + rightHeaders.length;
        int i;
        // Row numbers continue across pages at 20 rows per page, so the first row of page 3 starts
        // from 40 and is shown as 41.
        int num = ((pageNumber - 1) * 20);
        tableDoneLoad = false;

        for (ARObject ar : arList) {
            // clear arraylist
            rowData = new ArrayList<TableCell>();

            // initialize cell attribute
            DataCell data_cell;
            CheckBoxDataCell data_checkbox_cell;
            String col;

            num++;
            for (i = 0; i < rowLen; i++) {
                // get the column name first
                // to compare on what cell
                // will be created
                col = i <= 0 ? leftHeaders[i] : rightHeaders[i - leftHeaders.length];
                data_cell = new DataCell(mContext, 0);
                // Colours the default cell before the switch; cases that create a new cell colour
                // it again.
                setColor(ar.isPaid, data_cell);

                switch (col) {
                    // auto generated numbering #
                    case "  \n#\n  ":
                        data_checkbox_cell = new CheckBoxDataCell(mContext);
                        data_checkbox_cell.setOnCheckedChangeListener(this);
                        data_checkbox_cell.setTag(ar);
                        data_checkbox_cell.setText(String.valueOf(num));
                        setColor(ar.isPaid, data_checkbox_cell);
                        ar.chkBoxDataCell = data_checkbox_cell;
                        rowData.add(data_checkbox_cell);
                        // continue skips the add below, because the checkbox cell has already been
                        // added in place of a data cell.
                        continue;
                    case "Account Name":
                        data_cell.setText(ar.accountName);
                        break;
                    case "Account Code":
                        data_cell.setText(ar.accountNumber);
                        break;
                    case "Branch Name":
                        data_cell.setText(ar.branchName);
                        break;
                    case "Branch Code":
                        data_cell.setText(ar.branchCode);
                        break;
                    case "Invoice\nNumber":
                        data_cell.setText(ar.invoiceNumber);
                        break;
                    case "Invoice Date":
                        data_cell.setText(ar.invoiceDate);
                        break;
                    case "Invoice Due Date":
                        data_cell.setText(ar.invoiceDueDate);
                        break;
                    case "Days Outstanding":
                        data_cell.setText(ar.daysOutstanding);
                        break;
                    case "Amount Due":
                        data_cell = new DataCell(mContext, 0, Gravity.END | Gravity.CENTER_VERTICAL);
                        setColor(ar.isPaid, data_cell);
                        data_cell.setText(ar.amountDue);
                        break;
                    case "Payment Made":
                        data_cell = new DataCell(mContext, 2, Gravity.END | Gravity.CENTER_VERTICAL);
                        setColor(ar.isPaid, data_cell);
                        data_cell.setTag(ar);
                        data_cell.setText(ar.amountPaymentMade);
                        // id checked in onClick to open the payment breakdown
                        data_cell.setId(65536);
                        data_cell.setOnClickListener(this);
                        break;
                    case " Deduction ":
                        data_cell.setText(ar.totalDeduction);
                        break;
                    case "Running Balance":
                        data_cell = new DataCell(mContext, 0, Gravity.END | Gravity.CENTER_VERTICAL);
                        setColor(ar.isPaid, data_cell);
                        // Running balance is formatted to two decimals from its numeric value
                        // rather than shown as stored text.
                        data_cell.setText(StringUtils.twoDecimalFormatter(ar.mRunningBalance.doubleValue()));
                        break;
                    case "Discount":
                        // The discount column gets a right-aligned cell with no text.
                        data_cell = new DataCell(mContext, 0, Gravity.END | Gravity.CENTER_VERTICAL);
                        setColor(ar.isPaid, data_cell);
                        break;
                    case "OR Number":
                        data_cell.setText(ar.officialReceiptNumber);
                        break;
                    case "    OR Date    ":
                        data_cell.setText(ar.officialReceiptDate);
                        break;
                    case "Payment\nAvailability":
                        data_cell.setText(ar.paymentAvailability);
                        break;
                    case "Credit Status":
                        data_cell.setText(ar.creditStatus);
                        break;
                }


                rowData.add(data_cell);
            }

            // finally add row to table
            // with the AR object
            // bound as tag
            mTable.addRow(rowData, ar);

            // Re-ticks rows selected earlier, for example on another page; because tableDoneLoad
            // is still false, this does not add their balance to amountToPay again.
            if (checkList.contains(ar.invoiceNumber))
                ar.chkBoxDataCell.setChecked(true);

        }

        // From here on, user ticks reach onCheckedChanged's selection logic.
        tableDoneLoad = true;
    }

    @Override
    public void onLoadComplete(ARLoader loader) {
        List<ARObject> arList = loader.getAccountReceivable();

        // A null result, or an empty result while a search value is set, shows a not-found alert,
        // clears the search value and leaves the current table unchanged; an empty result with no
        // search clears the table.
        if (arList == null || (arList.size() <= 0 && !searchValue.equalsIgnoreCase(""))) {
            // show alert dialog
            AlertDialog alert = new AlertDialog.Builder(mContext)
                    .setMessage("No " + searchValue + " found")
                    .setPositiveButton("Ok", null).create();
            alert.show();
            searchValue = "";
            return;
        }
        mCurrentData = arList;
        // The body is cleared before the new rows are added so pages do not pile up.
        mTable.clearTableBody();
        setupTable(arList);
        syncPaginationArrows();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the default handling.
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // get invoice data
        ARObject data = (ARObject) buttonView.getTag();
        // prevent selecting all checkboxes when onload
        if (!tableDoneLoad)
            return;

        // A tick is refused when the account number or the branch code differs from that of
        // the first selected row.
        if (!selectedAccntRecevable.isEmpty() && (!data.accountNumber.equalsIgnoreCase(selectedAccntRecevable.get(0).accountNumber) ||
                !data.branchCode.equalsIgnoreCase(selectedAccntRecevable.get(0).branchCode))) {
            Snackbar.make(buttonView, "Please select same account and branch", Snackbar.LENGTH_SHORT).show();
            data.chkBoxDataCell.setChecked(false);
            return;
        }

        if (isChecked) {
            // add to selected list if not exist
            addToSelectedTransactions(data);
            // Running balances add up as rows are ticked, so rows of 100.00 and 250.50 give
            // 350.50, and unticking the first leaves 250.50.
            amountToPay += data.mRunningBalance.doubleValue();
        } else {
            removeFromSelectedTransactions(data.invoiceNumber);
            amountToPay -= data.mRunningBalance.doubleValue();
        }

    }

    /**
     * Ignores a row whose invoice number is already selected; Objects.equals also matches two null
     * invoice numbers.
     */
    public void addToSelectedTransactions(ARObject data) {
        // check if not exist on list
        for (ARObject ar : selectedAccntRecevable) {
            if (Objects.equals(ar.invoiceNumber, data.invoiceNumber))
                return;
        }
        selectedAccntRecevable.add(data);
        checkList.add(data.invoiceNumber);
    }

    /**
     * Removes every selected row carrying this invoice number, and one checkList entry for each
     * such row.
     */
    public void removeFromSelectedTransactions(String invoiceNumber) {
        for (Iterator<ARObject> iterator = selectedAccntRecevable.iterator(); iterator.hasNext();) {
            ARObject value = iterator.next();
            if (value.invoiceNumber.equals(invoiceNumber)) {
                checkList.remove(invoiceNumber);
                iterator.remove();
            }
        }
    }


    /**
     * With 5 pages, page 1 shows only the right arrow, pages 2 to 4 show both and page 5 shows
     * only the left; one page or fewer shows none, and a page number beyond totalPage leaves the
     * arrows as they were.
     */
    private void syncPaginationArrows() {
        if (totalPage <= 1) {
            mTable.showPaginationArrows(false, false);
        } else if (pageNumber <= 1 && totalPage > 1) {
            mTable.showPaginationArrows(false, true);
        } else if (pageNumber > 1 && pageNumber < totalPage) {
            mTable.showPaginationArrows(true, true);
        } else if (pageNumber == totalPage && pageNumber > 1) {
            mTable.showPaginationArrows(true, false);
        }
    }

    protected void setTotalPage(int total_page) {
        totalPage = total_page;
    }

    protected int getPageNumber() {
        return pageNumber;
    }

    /**
     * Matches on onlineId ignoring case, unlike addToSelectedTransactions, which matches on
     * invoice number.
     */
    private boolean checkIfExist(ARObject data) {
        for (ARObject ar : selectedAccntRecevable) {
            if (ar.onlineId.equalsIgnoreCase(data.onlineId)) {
                return true;
            }
        }

        return false;
    }

    private void setColor(int isPaid, Object obj) {
        int color;

        // based on is paid value: 2 is paid, 1 is not paid, others keep their default look
        switch (isPaid) {
            case 2:
                color = getResources().getColor(R.color.gray_400);
                break;
            case 1:
                color = getResources().getColor(R.color.red);
                break;
            default:
                // Any other isPaid value returns before touching the cell, keeping its default
                // look.
                return;
        }

        // checks if an object is data or checkbox cell
        if (obj instanceof DataCell) {
            DataCell cell = (DataCell) obj;
            cell.setBackgroundColor(color);
            return;
        }

        // Anything that is not a DataCell is taken to be a checkbox cell here.
        CheckBoxDataCell chkBoxCell = (CheckBoxDataCell) obj;
        chkBoxCell.setBackgroundColor(color);

        // Paid rows are shown ticked but disabled so they cannot be selected; the tick happens
        // while tableDoneLoad is false, so it does not enter the selection.
        if (isPaid == 2) {
            chkBoxCell.setEnabled(false);
            chkBoxCell.setChecked(true);
        }

    }

    @Override
    public void onLeftArrowClicked() {
        // The page changes before the load starts; onLoadComplete then redraws the table and
        // updates the arrows.
        pageNumber -= 1;
        new ARLoader(this).execute();
    }

    @Override
    public void onRightArrowClicked() {
        pageNumber += 1;
        new ARLoader(this).execute();
    }

    @Override
    public void onClick(View v) {
        // based on the clicked object
        int id = v.getId();

        if (id == R.id.filter_by_button) {
            showSearchFilterDialog();
        } else if (id == R.id.search_button) {
            searchFunction();
        } else if (id == R.id.search_auto_complete_text_view) {
            // Tapping the field opens the date picker only while the invoice date column is the
            // filter, because that filter makes the field non-focusable.
            if (columnName.equalsIgnoreCase("invoice_date"))
                showDatePicker();
        } else if (id == 65536) {
            // redirect to payment breakdown
            ARObject arObject = (ARObject) v.getTag();
            Intent breakdownIntent = new Intent(mContext, PaymentBreakdownActivity.class);
            breakdownIntent.putExtra("key_account_receivable", arObject);
            startActivity(breakdownIntent);
        }

    }

    private void showSearchFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        // The tapped index picks both the hint label from mAdapter and the column from
        // ARConstant.DB_FIELDS_FOR_SEARCH.
        builder.setAdapter(mAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                filterSelected = which;
                searchField.setHint("Search by " + mAdapter.getItem(filterSelected));
                columnName = ARConstant.DB_FIELDS_FOR_SEARCH[filterSelected];
                // Invoice Date is entered only through the picker, so the field stops taking
                // focus; any other filter makes it editable again and clears old text.
                if (mAdapter.getItem(filterSelected).equalsIgnoreCase("Invoice Date")) {
                    showDatePicker();
                    searchField.setFocusable(false);
                }
                else {
                    searchField.setFocusableInTouchMode(true);
                    searchField.setFocusable(true);
                    searchField.setText("");
                }
            }
        });
        builder.setTitle("Search By:");
        builder.create().show();
    }

    private void initSearchData() {

        if (mAdapter == null) {
            // Created once per instance; the label order must match
            // ARConstant.DB_FIELDS_FOR_SEARCH because both are read by the same index.
            mAdapter = new ArrayAdapter<String>
                    (mContext, android.R.layout.simple_list_item_1);
            mAdapter.add("Account Name");
            mAdapter.add("Account Code");
            mAdapter.add("Branch Name");
            mAdapter.add("Branch Code");
            mAdapter.add("Invoice Number");
            mAdapter.add("Invoice Date");
        }
    }


    private void searchFunction() {
        // The value is captured before the field is cleared below, so the clear does not change
        // the search that was started.
        searchValue = searchField.getText().toString().trim();
        new ARLoader(this).execute();
        searchField.setText("");

        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard after a search.
        imm.hideSoftInputFromWindow(mMainView.getWindowToken(), 0);
    }

    @Override
    public List<String> onRequestAutoCompleteData(String searchText) {
        ARDBModel db = new ARDBModel(mContext);
        // Each call queries suggestions for the active column; Arrays.asList gives a fixed-size
        // list backed by the returned array.
        return Arrays.asList(db.getSearchQuery(columnName, searchText));
    }

    @Override
    public void onItemClicked(String item) {
        // Picking a suggestion searches at once with whatever the field now holds.
        searchFunction();
    }

    private void showDatePicker() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setOnDatePickerListener(this);
        datePickerFragment.show(getActivity().getFragmentManager(), TAG);
    }

    @Override
    public void onDatePicked(String datePicked) {

        // Date object for dateFormat
        Date date = null;

        // Date Format for parse
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");

        // Parsing and formatting with the same yyyy-MM-dd pattern normalises the picked text, for
        // example giving a single-digit month or day a leading zero.
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(datePicked);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        searchField.setText(ft.format(date).toString());
        // Starts the search right after the date is put in the field.
        searchFunction();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the menu's save button and the assistant's payment path use request code 0, so a
        // successful payment from either reloads the data and clears the selection and total.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            new ARLoader(this).execute();
            selectedAccntRecevable = new ArrayList<>();
            checkList.clear();
            amountToPay = 0.0;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys here must match those read in initSaveInstance; the casts assume both lists are
        // ArrayList instances.
        outState.putParcelableArrayList("selected_ar", (ArrayList<? extends Parcelable>) this.selectedAccntRecevable);
        outState.putInt("total_page", totalPage);
        outState.putInt("page_number", pageNumber);
        outState.putDouble("amount_to_pay", amountToPay);
        outState.putInt("filter_selected", filterSelected);
        outState.putString("column_name", columnName);
        outState.putString("search_value", searchValue);

        // The current page rows are saved so the table can be rebuilt without loading again.
        outState.putParcelableArrayList("old_data", (ArrayList<? extends Parcelable>) mCurrentData);
    }

    @Override
    public void onPaymentAvailabilityAndCreditStatus(boolean isPaymentAllowed, String creditStatus) {

        ARDBModel model = new ARDBModel(getContext());
        // Saves the chosen availability and credit status for every selected row at once.
        boolean isSuccess = model.savePaymentAvailabilityCreditStatus(selectedAccntRecevable,isPaymentAllowed, creditStatus);

        // On failure nothing is shown and the selection is kept.
        if (!isSuccess)
            return;

        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setMessage("Successfully saved.")
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only after the user confirms is the data reloaded and the selection,
                        // check list and total cleared.
                        new ARLoader(ARMain.this).execute();
                        selectedAccntRecevable = new ArrayList<>();
                        checkList.clear();
                        amountToPay = 0.0;
                    }
                })
                .create();

        alertDialog.show();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onResume() {
        super.onResume();
        // Shows the assistant button for this visit each time the screen resumes.
        RenbedorAssistantHelper.INSTANCE.showFabWithVisit(this, mVisitObject);
    }

    @Override
    public void onRenbedorAssistantClicked() {
        RenbedorAssistantBottomSheet sheetView = RenbedorAssistantBottomSheet.newInstance(
                EntryFunction.AccountsReceivables, mVisitObject);
        // A null or empty list from the assistant is ignored; otherwise the invoice numbers are
        // stored and a new load starts.
        sheetView.setOnListResultListener(list -> {
            if (list != null && !list.isEmpty()) {
                invoiceList = list;
                new ARLoader(this).execute();
            }
        });

        sheetView.setOnArListResultListener(arObj -> {
            // The assistant's row is sent together with the current selection without being added
            // to it. Using request code 0 makes a successful payment clear the selection like the menu path.
            ArrayList<ARObject> toPay = new ArrayList<>(selectedAccntRecevable);
            toPay.add(arObj);
            Intent applyPayment = new Intent(mContext, ApplyPaymentActivity.class);
            applyPayment.putParcelableArrayListExtra("key_account_receivable", toPay);
            applyPayment.putExtra("visit_info", mVisitObject);
            startActivityForResult(applyPayment, 0);
        });

        // The sheet is shown with the parent fragment manager, and its results arrive through the
        // two listeners set above.
        sheetView.show(getParentFragmentManager(), "RenbedorAssistantBottomSheet");
    }
}
