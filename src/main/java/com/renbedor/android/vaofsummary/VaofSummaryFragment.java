/*
 * Shows a paginated table of van account transactions for one branch, filtered by all, day, week
 * or month, with collapsible totals and a per-row action menu for printing, details and upload. On
 * creation it reads the visit and user preferences, builds the table headers and starts a load for
 * today. VaofSummaryLoader reports each page to onTransactionsLoaded, and the first page after a
 * filter change also starts VaofSummaryCompute, whose callback fills the totals panel. The filter
 * type and string last passed to initiateVaofLoader, together with pageNumber and totalPage, are
 * the shared state that pagination, reports and the sold-items screen reuse.
 */
package com.renbedor.android.vaofsummary;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.ViewModelProviders;

import com.renbedor.android.R;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.OpContainerActivity;
import com.renbedor.android.databinding.PopupVaofSummaryBinding;
import com.renbedor.android.discounts.AppliedProductDiscount;
import com.renbedor.android.limit_receipt.LimitReceiptRepo;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.main.SyncService;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.AlertDialogUtil;
import com.renbedor.android.util.CollapseUtil;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DbModelOfHeaderSettings;
import com.renbedor.android.util.FunctionCustomColumnUtil;
import com.renbedor.android.util.LoadingDialog;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.SelectCopyDialog;
import com.renbedor.android.util.ServiceUtils;
import com.renbedor.android.util.SyncUtil;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.vaof.PrintDialog;
import com.renbedor.android.vaof.VanAccountTransaction;
import com.renbedor.android.vaof.VaofProduct;
import com.renbedor.android.vaof.VaofProductUnitOfMeasure;
import com.renbedor.android.vaofsummary.vaof_product_order.view_model.ProductOrderViewModel;
import com.renbedor.android.vaofsummary.vaofsummary_of_sold_items.VAOFTotalUomObject;
import com.renbedor.android.vaofsummary.vaofsummary_of_sold_items.VaofSummarySoldItemsActivity;
import com.renbedor.android.vaofsummary.vaofsummary_route_sales_report.VaofSummaryRouteSalesReportCallsObject;
import com.renbedor.android.vaofsummary.vaofsummary_route_sales_report.VaofSummaryRouteSalesReportLoader;
import com.renbedor.android.vaofsummary.vaofsummary_route_sales_report.VaofSummaryRouteSalesReportObject;
import com.renbedor.android.vaofsummary.viewmodel.VaofSummarySharedViewModel;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

/**
 * Acts as the callback target for every asynchronous step it starts: transaction and totals
 * loaders, the day and week pickers, the row popup menu, table pagination arrows, the route sales
 * report loader and the copy selector. Because of this, most results arrive through the overridden
 * methods below and not as return values.
 */
public class VaofSummaryFragment
        extends RenbedorFunction
        implements VaofSummaryLoader.VaofSummaryLoaderListener, VaofSummaryCompute.VaofSummaryComputeListener,
        DatePickerDialog.OnDateSetListener, WeekPickerDialog.WeekSelectorListener, PopupMenu.OnMenuItemClickListener, CustomTable.CustomTablePaginationListener,
        VaofSummaryRouteSalesReportLoader.RouteSalesReportCallBack, SelectCopyDialog.SelectedCopy {
    /**
     * These values are passed as typeFilter to both loaders and kept in mDateFilterBackUp;
     * FILTER_ALL is always paired with an empty filter string, while the other three carry a
     * formatted date from DateTimeUtils.parseDate.
     */
    public static final int FILTER_ALL = 0;
    public static final int FILTER_DAY = 1;
    public static final int FILTER_WEEK = 2;
    public static final int FILTER_MONTH = 3;

    /**
     * Groups thousands with commas and always shows two decimals, so 1234.5 is shown as
     * "1,234.50"; the integer pattern has no required digit, so 0.5 is shown as ".50".
     */
    private final NumberFormat mFormat = new DecimalFormat(",###.00");

    private Visit mVisit;
    private CustomTable mCustomTable;
    /**
     * mGrandTotalWithTax is reset to zero for each loaded page and summed row by row, so it covers
     * only the visible page; mGrandTotalWithTaxText holds the grand total from the compute
     * callback and is the base for the net sales line.
     */
    private BigDecimal mGrandTotalWithTax, mGrandTotalWithTaxText;
    private String fullname;
    private TextView mTxtFilterDisplay, mTxtTotalWTax, mTxtTotalWDiscount, mTxtNetSales;
    /**
     * The date that anchors the current day, week or month filter; it is updated by init, the
     * three pickers and the delete action, and read when preselecting a month and when opening the
     * sold-items screen.
     */
    private Date mCurrentDateFilter;
    /**
     * Holds the month chosen in the month dialog until OK is pressed, so cancelling leaves the
     * active filter untouched.
     */
    private Date mPendingMonthFilter;
    PopupWindow mFilterPopup;
    private View mMainLayout, mMonthPickerLayout;
    private FrameLayout mTableContainer;
    private LinearLayout mLinearLayout;
    private ImageView mImgDropDown;
    private RadioGroup mRgMonthSelector;
    /**
     * pageNumber is 1-based and must be set before initiateVaofLoader, which passes it to the
     * loader; totalPage comes back from the loader, and mDateFilterBackUp is the filter type of
     * the most recent load.
     */
    private int pageNumber = 1, userId, mDateFilterBackUp, totalPage = 0;
    /**
     * True after any filter change, so the totals are computed once for the first page of a new
     * filter and not again while paging.
     */
    private boolean isFirstTimeLoad = true;
    /**
     * mDateFilterSelectedLabel is the human-readable filter name given to PrintDialog for
     * summaries: "ALL", a formatted date, "Week n of Month" or a month name.
     */
    private String branchCode, branchName, mDateFilterStringBackUp, mDateFilterSelectedLabel = "ALL";
    String printerTemplate;
    private SharedPreferences mPrefs;
    private VaofSummarySharedViewModel viewModel;
    private ProductOrderViewModel productOrderViewModel;
    private VanAccountTransaction mSelectedTransaction;
    /**
     * Two loading dialogs are kept: this one is created once and used only for the product order
     * action, while mLoadingDialog is recreated by showLoadingDialog for every load.
     */
    private LoadingDialog loadingDialog;

    private LoadingDialog mLoadingDialog;
    private List<AppliedProductDiscount> mAppliedProductDiscount;
    private LimitReceiptRepo limitReceiptRepo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments bundle must exist; the "visit_info" visit itself may be null, and every
        // later use falls back to an empty branch code in that case.
        mVisit = getArguments().getParcelable("visit_info");
        viewModel = ViewModelProviders.of(this).get(VaofSummarySharedViewModel.class);
        productOrderViewModel = ViewModelProviders.of(this).get(ProductOrderViewModel.class);
        loadingDialog = LoadingDialog.createInstance(getContext(), getString(R.string.loading_please_wait));

        mCurrentDateFilter = new Date();
        mMainLayout = inflater.inflate(R.layout.fragment_vaof_summary_main, container, false);
        branchCode = mVisit != null ? mVisit.getBranchCode() : "";
        branchName = mVisit != null ? mVisit.getBranchName() : "";
        mTableContainer = mMainLayout.findViewById(R.id.table_container);
        mTxtFilterDisplay = mMainLayout.findViewById(R.id.txt_filter_display);
        mTxtTotalWTax = mMainLayout.findViewById(R.id.txt_total_with_tax);
        mTxtTotalWDiscount = mMainLayout.findViewById(R.id.txt_total_with_discount);
        mTxtNetSales = mMainLayout.findViewById(R.id.txt_net_sales);
        mLinearLayout = mMainLayout.findViewById(R.id.linearLayoutDynamic);
        mImgDropDown = mMainLayout.findViewById(R.id.image_dropdown);

        // User name, user id and printer template are read once here from the "renbedor"
        // preferences; the printer template is read again when a row menu item is chosen, so later
        // changes to that setting are picked up there.
        mPrefs = getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        limitReceiptRepo = new LimitReceiptRepo(getContext());

        fullname = String.format("%s %s", mPrefs.getString("user_first_name", ""),
                mPrefs.getString("user_last_name", ""));
        // Defaults to -1 when no user id is stored; the value is only forwarded to PrintDialog.
        userId = mPrefs.getInt("user_id", -1);
        printerTemplate = mPrefs.getString("printer_template_settings", "Default");

        ((ImageButton) mMainLayout.findViewById(R.id.filter_by_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.pop_vaof_summary_filter_by, null);
                // The popup is 150 dp wide and sized to its content in height; the final true
                // makes it focusable so it takes input while shown.
                mFilterPopup = new PopupWindow(v, ScreenUtils.dpToPx(150), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mFilterPopup.setContentView(v);
                mFilterPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

                FilterByClickListener listener = new FilterByClickListener(VaofSummaryFragment.this);
                v.findViewById(R.id.btn_all).setOnClickListener(listener);
                v.findViewById(R.id.btn_day).setOnClickListener(listener);
                v.findViewById(R.id.btn_week).setOnClickListener(listener);
                v.findViewById(R.id.btn_month).setOnClickListener(listener);

                mFilterPopup.setElevation(ScreenUtils.dpToPx(4));
                mFilterPopup.showAsDropDown(view, 0, 0);
            }
        });

        init();
        initObserver();
        return mMainLayout;
    }

    /**
     * Maps the month of mCurrentDateFilter to the matching radio button id, e.g. a date in March
     * gives R.id.rb_mar; -1 tells showMonthPicker to leave the group unchecked.
     */
    private int getRadioButtonId() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mCurrentDateFilter);
        switch (calendar.get(Calendar.MONTH)) {
            case Calendar.JANUARY:
                return R.id.rb_jan;
            case Calendar.FEBRUARY:
                return R.id.rb_feb;
            case Calendar.MARCH:
                return R.id.rb_mar;
            case Calendar.APRIL:
                return R.id.rb_apr;
            case Calendar.MAY:
                return R.id.rb_may;
            case Calendar.JUNE:
                return R.id.rb_jun;
            case Calendar.JULY:
                return R.id.rb_jul;
            case Calendar.AUGUST:
                return R.id.rb_aug;
            case Calendar.SEPTEMBER:
                return R.id.rb_sep;
            case Calendar.OCTOBER:
                return R.id.rb_oct;
            case Calendar.NOVEMBER:
                return R.id.rb_nov;
            case Calendar.DECEMBER:
                return R.id.rb_dec;
            default:
                return -1;
        }
    }


    /**
     * The fixed column is always the account name; the scrollable defaults are replaced by
     * initHeaders when settings supply a list. These exact strings, newlines included, are also
     * the keys that addTransactionToTable switches on to pick each cell.
     */
    String[] fixedHeaders = new String[]{"Account Name"};
    String[] scrollableHeaders = new String[]{"Account Code", "Branch Name", "Branch Code", "Auto Invoice",
            "P.O. Number", "S.I. Number", "Invoice Date", "Customer Name",
            "Grand Total\nwith Tax", "Discount",
            "Grand Total\nwith Discount\nand Deduction", "Column Count\nSheet", "Uploaded"};

    /**
     * Reads the header list stored under "van summary header" and turns each upper-case name into
     * the display label used as a switch key in addTransactionToTable, e.g. "GRAND TOTAL WITH TAX"
     * becomes "Grand Total\nwith Tax". When no list is stored, the defaults above are kept.
     */
    private void initHeaders() {
        DbModelOfHeaderSettings dbModelOfHeaderSettings = new DbModelOfHeaderSettings();
        DbModelOfHeaderSettings.init(getActivity());
        String[] headers = dbModelOfHeaderSettings.getHeadersBooking("van summary header");

        if (headers != null) {
            for (int i = 0; i < headers.length; i++) {
                String data = headers[i];
                switch (data) {
                    case "ACCOUNT CODE":
                        headers[i] = "Account Code";
                        break;
                    case "BRANCH NAME":
                        headers[i] = "Branch Name";
                        break;
                    case "BRANCH CODE":
                        headers[i] = "Branch Code";
                        break;
                    case "AUTO INVOICE":
                        headers[i] = "Auto Invoice";
                        break;
                    case "P.O. NUMBER":
                        headers[i] = "P.O. Number";
                        break;
                    case "S.I. NUMBER":
                        headers[i] = "S.I. Number";
                        break;
                    case "INVOICE DATE":
                        headers[i] = "Invoice Date";
                        break;
                    case "CUSTOMER NAME":
                        headers[i] = "Customer Name";
                        break;
                    case "GRAND TOTAL WITH TAX":
                        headers[i] = "Grand Total\nwith Tax";
                        break;
                    case "DISCOUNT":
                        headers[i] = "Discount";
                        break;
                    case "GRAND TOTAL WITH DISCOUNT AND DEDUCTION":
                        headers[i] = "Grand Total\nwith Discount\nand Deduction";
                        break;
                    case "COLUMN COUNT SHEET":
                        headers[i] = "Column Count\nSheet";
                        break;
                    case "UPLOADED":
                        headers[i] = "Uploaded";
                        break;
                }
            }
            scrollableHeaders = headers;
        }
    }

    /**
     * Headers must be resolved before setupHeadersSingleRow, because the same arrays later decide
     * the cell order of every row. The first load is filtered to today, and the display text and
     * print label use that same date.
     */
    private void init() {
        mCustomTable = new CustomTable(getContext());

        initHeaders();
        mCustomTable.setupHeadersSingleRow(fixedHeaders, scrollableHeaders);
        mTableContainer.addView(mCustomTable);

        mTxtTotalWTax.setText("Loading...");
        showLoadingDialog();
        // The assignment inside the argument resets mCurrentDateFilter to now before it is
        // formatted, so the loader, the display text and the label below all see the same date.
        initiateVaofLoader(FILTER_DAY, DateTimeUtils.parseDate(mCurrentDateFilter = Calendar.getInstance().getTime()));
        mTxtFilterDisplay.setText(getString(R.string.vaof_summary_filter_day, DateTimeUtils.parseDate(mCurrentDateFilter)));
        mCustomTable.setPaginationListener(this);
        mDateFilterSelectedLabel = DateTimeUtils.parseDate(mCurrentDateFilter);
    }

    /**
     * Both observers are bound to the view lifecycle, so they stop firing once the view is
     * destroyed. The summary observer closes the dialog opened by the load-summary action and
     * prints only when items were found; the product order observer checks the first element of
     * the returned pair.
     */
    private void initObserver() {
        viewModel.getLoadSummaryObject().observe(getViewLifecycleOwner(), items -> {
            dismissLoadingDialog();
            if (items.isEmpty()) {
                AlertDialogUtil.showAlertDialog(getContext(), "Renbedor", "No data found.");
                return;
            }
            PrintDialog.makeInstance(String.format("%s %s", mPrefs.getString("user_first_name", ""),
                    mPrefs.getString("user_last_name", ""))
                    , mDateFilterSelectedLabel
                    , items)
                    .show(getFragmentManager(), "print");
        });

        productOrderViewModel.getProductOrder().observe(getViewLifecycleOwner(), products -> {
            loadingDialog.dismiss();
            if (!products.getFirst().isEmpty()) {
                new PrintViewDialog(getContext(), products).show(getChildFragmentManager(), "lel");
            } else {
                AlertDialogUtil.showAlertDialog(getContext(), getString(R.string.no_product_order_found));
            }
        });
    }

    /**
     * Builds one table row for a transaction. With grandTotal 1000, returnsTotal 100,
     * discountValue 50 and deductionTotal 20, the row shows 900.00 with tax and 830.00 after
     * discount and deduction, and 900 is added to the page total, which onTransactionsLoaded must
     * reset to zero first. Any exception is printed and only that row is skipped.
     */
    void addTransactionToTable(VanAccountTransaction transaction, int rowNumber) {
        try {
            final BigDecimal grandTotalWithTax = transaction.grandTotal.subtract(transaction.returnsTotal);
            mGrandTotalWithTax = mGrandTotalWithTax.add(grandTotalWithTax);
            final BigDecimal grandTotalWithDiscount = grandTotalWithTax
                    .subtract(transaction.discountValue)
                    .subtract(transaction.deductionTotal);
            ArrayList<TableCell> row = new ArrayList<>();

            // Column 0 reads fixedHeaders and every later column reads scrollableHeaders shifted
            // by one, so cells follow the header order set up in init.
            for (int columnCount = 0; columnCount < (fixedHeaders.length + scrollableHeaders.length); columnCount++) {
                String value;
                if (columnCount == 0) {
                    value = fixedHeaders[columnCount];
                } else {
                    value = scrollableHeaders[columnCount - 1];
                }

                switch (value) {
                    case "Account Name":
                        // Only the account name cell is tagged with its transaction and made
                        // clickable; mCellOnClickListener reads that tag to open the row's action
                        // menu. The text puts the running row number above the name, e.g. "   3)\n
                        // name".
                        DataCell cell0 = new DataCell(getContext(), 2, 19);
                        cell0.setText("   " + rowNumber + ")" + "\n" + "   " + transaction.accountName);
                        cell0.setTag(transaction);
                        cell0.setOnClickListener(mCellOnClickListener);
                        row.add(cell0);
                        break;
                    case "Account Code":
                        DataCell cell1 = new DataCell(getContext(), 0);
                        cell1.setText(transaction.accountCode);
                        row.add(cell1);
                        break;
                    case "Branch Name":
                        DataCell cell = new DataCell(getContext(), 0);
                        cell.setText(transaction.branchName);
                        row.add(cell);
                        break;
                    case "Branch Code":
                        DataCell cell2 = new DataCell(getContext(), 0);
                        cell2.setText(transaction.branchCode);
                        row.add(cell2);
                        break;
                    case "Auto Invoice":
                        DataCell cell3 = new DataCell(getContext(), 0);
                        cell3.setText(transaction.autoGeneratedInvoice);
                        row.add(cell3);
                        break;
                    case "P.O. Number":
                        DataCell cell4 = new DataCell(getContext(), 0);
                        cell4.setText(transaction.poNumber);
                        row.add(cell4);
                        break;
                    case "S.I. Number":
                        DataCell cell5 = new DataCell(getContext(), 0);
                        cell5.setText(transaction.siNumber);
                        row.add(cell5);
                        break;
                    case "Invoice Date":
                        DataCell cell6 = new DataCell(getContext(), 0);
                        cell6.setText(transaction.transactionDate);
                        row.add(cell6);
                        break;
                    case "Customer Name":
                        DataCell cell7 = new DataCell(getContext(), 0);
                        cell7.setText(transaction.customerName);
                        row.add(cell7);
                        break;
                    case "Grand Total\nwith Tax":
                        DataCell cell8 = new DataCell(getContext(), 0);
                        cell8.setText(mFormat.format(grandTotalWithTax));
                        row.add(cell8);
                        break;
                    case "Discount":
                        DataCell cell9 = new DataCell(getContext(), 0);
                        cell9.setText(mFormat.format(transaction.discountValue));
                        row.add(cell9);
                        break;
                    case "Grand Total\nwith Discount\nand Deduction":
                        DataCell cell10 = new DataCell(getContext(), 0);
                        cell10.setText(mFormat.format(grandTotalWithDiscount));
                        row.add(cell10);
                        break;
                    case "Column Count\nSheet":
                        DataCell cell11 = new DataCell(getContext(), 0);
                        cell11.setText(transaction.countSheetNumber);
                        row.add(cell11);
                        break;
                    case "Uploaded":
                        DataCell cell12 = new DataCell(getContext(), 0);
                        cell12.setText(transaction.isUploaded ? "YES" : "NO");
                        row.add(cell12);
                        break;
                }
            }
            mCustomTable.addRow(row, transaction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FILTER_ALL reloads at once from page 1 with an empty filter string; the other three only
     * open a picker, and the load starts from that picker's callback. isFirstTimeLoad is set so
     * that the first page of the new filter recomputes the totals.
     */
    void changeFilter(int filterType) {
        switch (filterType) {
            case FILTER_ALL:
                pageNumber = 1;
                mDateFilterSelectedLabel = "ALL";
                mTxtFilterDisplay.setText(getString(R.string.vaof_summary_filter_none));
                showLoadingDialog();
                initiateVaofLoader(filterType, "");
                isFirstTimeLoad = true;
                mTxtTotalWTax.setText("Loading...");
                break;
            case FILTER_DAY:
                showDatePicker(filterType);
                break;
            case FILTER_WEEK:
                showDatePicker(filterType);
                break;
            case FILTER_MONTH:
                showDatePicker(filterType);
                break;
        }
    }

    /**
     * Builds the function popup. Delete removes records older than 3 months, logs the action, then
     * returns to today's day filter from page 1. It starts both the loader and the totals compute
     * directly, so it does not rely on isFirstTimeLoad.
     */
    @Override
    public void showFunctionMenu(View anchor) {
        PopupVaofSummaryBinding binding = PopupVaofSummaryBinding.inflate(getActivity().getLayoutInflater());
        PopupWindow window = new PopupWindow(binding.getRoot(), ScreenUtils.dpToPx(200), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setFocusable(true);
        window.setElevation(50);
        binding.textDeletePast3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingDialog();
                mCurrentDateFilter = Calendar.getInstance().getTime();
                pageNumber = 1;
                VaofSummaryDbModel.deleteRecords(getContext(), 3);
                UserLogsUtils.logAction(getContext(), "Deleted vaof summary transactions beyond 3 months", mVisit == null ? null : mVisit.getId());
                initiateVaofLoader(FILTER_DAY, DateTimeUtils.parseDate(mCurrentDateFilter));
                dynamicSetup(FILTER_DAY, DateTimeUtils.parseDate(mCurrentDateFilter));
                mTxtFilterDisplay.setText(getString(R.string.vaof_summary_filter_day, DateTimeUtils.parseDate(mCurrentDateFilter)));
                window.dismiss();
            }
        });

        // The sold-items screen gets the current filter date and the last filter type; after
        // FILTER_ALL it still receives mCurrentDateFilter as the date.
        binding.soldItemsSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchSoldItems = new Intent(getContext(), VaofSummarySoldItemsActivity.class);
                launchSoldItems.putExtra("branchCode", branchCode);
                launchSoldItems.putExtra("dateFilter", DateTimeUtils.parseDate(mCurrentDateFilter));
                launchSoldItems.putExtra("filterType", mDateFilterBackUp);
                launchSoldItems.putExtra("branchName", branchName);
                startActivity(launchSoldItems);
            }
        });

        // The route sales report is built only for the default template and templates 3 and 4,
        // using the last loader filter; its result arrives in onRouteSalesReportLoadComplete.
        binding.routeSalesReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String printerTemplate = mPrefs.getString("printer_template_settings", "Default");

                if (printerTemplate.equals("Template 4 (without per product discount)") || printerTemplate.equals("Template 3 (with per product discount)") || printerTemplate.equals("Default")) {
                    new VaofSummaryRouteSalesReportLoader(getContext(), branchCode, mDateFilterBackUp, mDateFilterStringBackUp, VaofSummaryFragment.this).execute();
                } else {
                    AlertDialogUtil.showAlertDialog(getContext(), "Renbedor", getContext().getResources().getString(R.string.vaof_not_available));
                }
            }
        });
        // The load summary entry is shown only when the printer setting equals this one model
        // string; for every other printer it is hidden.
        if (!mPrefs.getString("printer_settings", "Default").equals("SUNMI POST-V1S")) {
            binding.loadSummaryPrint.setVisibility(View.GONE);
        }

        // Load summary works only with templates 3 and 4. The loading dialog opened here is closed
        // by the summary observer in initObserver on success, and directly here when the template
        // is not supported.
        binding.loadSummaryPrint.setOnClickListener(v -> {
            showLoadingDialog();
            String printerTemplate = mPrefs.getString("printer_template_settings", "Default");
            if (printerTemplate.equals("Template 4 (without per product discount)") || printerTemplate.equals("Template 3 (with per product discount)")) {
                viewModel.loadSummary(mVisit, mDateFilterBackUp, mDateFilterStringBackUp);
            } else {
                dismissLoadingDialog();
                AlertDialogUtil.showAlertDialog(getContext(), "Renbedor", getContext().getResources().getString(R.string.vaof_not_available_load_summary));
            }
        });

        // The shared loadingDialog instance is shown here and dismissed by the product order
        // observer once results arrive.
        binding.productOrder.setOnClickListener(v -> {
            loadingDialog.show(getChildFragmentManager(), "lel");
            productOrderViewModel.loadProductOrder(mVisit);
        });

        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.showAsDropDown(anchor, 0, 0);
    }


    /**
     * Replaces the table body with one page and resets the page total before rows are added. Row
     * numbers continue across pages: on page 3 the first row is numbered 2 × PAGINATION_CONSTANT +
     * 1. Totals are computed only on the first page after a filter change, using the filter values
     * that initiateVaofLoader stored.
     */
    @Override
    public void onTransactionsLoaded(VanAccountTransaction[] transactions, int totalPage) {
        this.totalPage = totalPage;
        mCustomTable.clearTableBody();
        mGrandTotalWithTax = BigDecimal.ZERO;
        int rowNumberCount = 0;
        for (VanAccountTransaction transaction : transactions) {
            addTransactionToTable(transaction, ((pageNumber - 1) * VaofSummaryLoader.PAGINATION_CONSTANT) + (++rowNumberCount));
        }
        dismissLoadingDialog();
        syncPaginationArrows();
        if (isFirstTimeLoad) {
            dynamicSetup(mDateFilterBackUp, mDateFilterStringBackUp);
            isFirstTimeLoad = false;
        }
    }

    /**
     * Fills the collapsible totals panel. removeAllViews comes first because the two fixed text
     * views are added back on each call, and a view that still has a parent cannot be added again.
     * One line is then added per unit of measure, e.g. "Total CASE ordered: 12". Net sales is the
     * grand total minus the discount as doubles, so 5000 and 250 give 4750.0.
     */
    @Override
    public void onGrandTotalSummaryCompute(BigDecimal grandTotal, List<VAOFTotalUomObject> uomObjectList, BigDecimal totalDiscount) {
        mGrandTotalWithTaxText = grandTotal;
        mTxtTotalWTax.setText(getString(R.string.vaof_summary_total_with_tax, grandTotal.doubleValue()));

        TextView[] dynamicTextView = new TextView[uomObjectList.size()];
        mLinearLayout.setVisibility(View.GONE);
        mLinearLayout.removeAllViews();

        mLinearLayout.addView(mTxtTotalWDiscount);
        mLinearLayout.addView(mTxtNetSales);
        for (VAOFTotalUomObject vaofTotalUomObject : uomObjectList) {
            TextView textView = new TextView(getContext());
            textView.setText("Total " + vaofTotalUomObject.unitOfMeasure + " ordered: " + vaofTotalUomObject.totalUom);
            textView.setTextAppearance(getContext(), androidx.appcompat.R.style.TextAppearance_AppCompat_Body2);
            textView.setTextColor(getResources().getColor(R.color.white));
            mLinearLayout.addView(textView);
            dynamicTextView[0] = textView;
        }
        mTxtTotalWDiscount.setText(getString(R.string.vaof_summary_total_discount, totalDiscount));
        mTxtNetSales.setText(getString(R.string.vaof_summary_net_sales, mGrandTotalWithTaxText.doubleValue() - totalDiscount.doubleValue()));

        // The panel starts hidden with the icon turned to its collapsed angle; each tap expands or
        // collapses it and turns the icon to match. The listener is replaced on every compute.
        CollapseUtil collapseUtil = new CollapseUtil();
        mImgDropDown.setVisibility(View.VISIBLE);
        collapseUtil.rotateDropDownIcon(180.0F, 0, mImgDropDown);
        mImgDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLinearLayout.getVisibility() == View.GONE) {
                    collapseUtil.expand(mLinearLayout);
                    collapseUtil.rotateDropDownIcon( 0F, 180, mImgDropDown);
                } else {
                    collapseUtil.collapse(mLinearLayout);
                    collapseUtil.rotateDropDownIcon(180, 0F, mImgDropDown);
                }
            }
        });
    }

    /**
     * Adds one transaction's product value to mGrandTotalWithTaxText: the sum of list price with
     * tax times quantity ordered, minus price with tax times quantity returned. For two units at
     * 100 × 3 and 50 × 2 with one return at 100, it adds 400 − 100 = 300. transactionItems and
     * mGrandTotalWithTaxText must both be non-null.
     */
    void dynamicTextSetup(VanAccountTransaction transaction) {
        BigDecimal totalWithTaxDynamic = BigDecimal.ZERO;
        BigDecimal subtract = BigDecimal.ZERO;

        Collection<VaofProduct> products = transaction.transactionItems.values();
        for (VaofProduct product : products) {
            for (VaofProductUnitOfMeasure uom : product.uoms) {
                final BigDecimal totalUomWithTax = uom.listPriceWithTax.multiply(uom.numberOfOrder);
                totalWithTaxDynamic = totalWithTaxDynamic.add(totalUomWithTax);
                subtract = subtract.add(uom.getPriceWithTax().multiply(uom.returnFromTrade));
            }
        }
        totalWithTaxDynamic = totalWithTaxDynamic.subtract(subtract);
        mGrandTotalWithTaxText = (mGrandTotalWithTaxText.add(totalWithTaxDynamic));

    }

    /**
     * Stores the tapped row's transaction in mSelectedTransaction, which onMenuItemClick and
     * doPrint read later. "Show Detailed Information" is always added, so the count is at least 1
     * and the menu is always shown; print preview depends on a general setting that defaults to
     * on, per-page preview on the line items setting, and upload only on rows not yet uploaded.
     */
    private View.OnClickListener mCellOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSelectedTransaction = (VanAccountTransaction) v.getTag();
            final PopupMenu menu = new PopupMenu(v.getContext(), v, Gravity.CENTER);
            FunctionCustomColumnUtil functionCustomColumnUtil = new FunctionCustomColumnUtil(requireContext());
            Pair<Boolean, Integer> settings = functionCustomColumnUtil.getSetting("line_items_setup");
            int menuItemCount = 0;
            menu.getMenu().add(Menu.FIRST, R.id.menu_item_vaof_summary_show_detailed_information
                    , Menu.NONE, "Show Detailed Information");
            menuItemCount++;

            if (GeneralSettingsTable.getSettings(getContext(), "vaof_print_preview", true)) {
                menu.getMenu().add(Menu.FIRST, R.id.menu_item_vaof_summary_print, Menu.NONE, "Print preview");
                menuItemCount++;
            }

            if (settings.getFirst()) {
                menu.getMenu().add(Menu.FIRST, R.id.menu_item_vaof_summary_print_per_page, Menu.NONE, "Print preview per page");
                menuItemCount++;
            }

            if (!mSelectedTransaction.isUploaded) {
                menu.getMenu().add(Menu.FIRST, R.id.menu_item_vaof_summary_quick_upload, 1, "Upload transaction");
                menuItemCount++;
            }

            menu.setOnMenuItemClickListener(VaofSummaryFragment.this);

            if (menuItemCount != 0) {
                menu.show();
            }
        }
    };

    /**
     * Each call creates a new dialog and overwrites the field; dismissLoadingDialog closes only
     * the instance held there and clears it, so a second dismiss does nothing.
     */
    private void showLoadingDialog() {
        mLoadingDialog = LoadingDialog.createInstance(getContext(), "Please wait...");
        mLoadingDialog.show(getFragmentManager(), "loading");
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Day opens a date dialog at the current filter date that reports to onDateSet; week reports
     * to onWeekSelected; month uses the radio-group dialog.
     */
    private void showDatePicker(int filterType) {
        switch (filterType) {
            case FILTER_DAY:
                Calendar cal = Calendar.getInstance();
                cal.setTime(mCurrentDateFilter);
                new DatePickerDialog(getContext(), R.style.DatePicker, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case FILTER_WEEK:
                WeekPickerDialog.make(this).show(getChildFragmentManager(), "week picker");
                break;
            case FILTER_MONTH:
                showMonthPicker();
                break;
        }
    }

    private void showMonthPicker() {
        mMonthPickerLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vaof_summary_month_picker, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        mRgMonthSelector = mMonthPickerLayout.findViewById(R.id.rg_month_selector);
        mRgMonthSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The position of the checked radio button is used directly as the Calendar month.
                // The buttons must therefore be the group's only children, in order from January
                // to December. The date becomes day 1 of that month in the current year, and it
                // takes effect only when OK is pressed.
                int index = group.indexOfChild(group.findViewById(checkedId));

                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.MONTH, index);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                mPendingMonthFilter = calendar.getTime();
            }
        });

        // The listener is attached before this check() call, so pre-selecting the current month
        // also sets the pending month to the first day of that month.
        mPendingMonthFilter = mCurrentDateFilter;
        if (mCurrentDateFilter != null) {
            int checkedId = getRadioButtonId();
            if (checkedId != -1) {
                mRgMonthSelector.check(checkedId);
            }
        }

        // OK applies the pending month from page 1, loads with FILTER_MONTH and shows the full US
        // English month name, e.g. "March"; Cancel does nothing, because only mPendingMonthFilter
        // was changed.
        builder.setView(mMonthPickerLayout)
                .setPositiveButton(getText(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCurrentDateFilter = mPendingMonthFilter;
                        pageNumber = 1;
                        showLoadingDialog();
                        initiateVaofLoader(FILTER_MONTH, DateTimeUtils.parseDate(mCurrentDateFilter));
                        isFirstTimeLoad = true;
                        mTxtTotalWTax.setText("Loading...");
                        DateFormat dateFormat = new SimpleDateFormat("MMMM", Locale.US);
                        mTxtFilterDisplay.setText(getString(R.string.vaof_summary_filter_month, dateFormat.format(mCurrentDateFilter)));
                        mDateFilterSelectedLabel = dateFormat.format(mCurrentDateFilter);
                    }
                })
                .setNegativeButton(getText(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    /**
     * month is zero-based, as in Calendar, so March arrives as 2. Calendar.set keeps the current
     * time of day, and only the formatted date string reaches the loader.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        mCurrentDateFilter = calendar.getTime();
        pageNumber = 1;
        showLoadingDialog();
        initiateVaofLoader(FILTER_DAY, DateTimeUtils.parseDate(mCurrentDateFilter));
        isFirstTimeLoad = true;
        mTxtTotalWTax.setText("Loading...");
        mTxtFilterDisplay.setText(getString(R.string.vaof_summary_filter_day, DateTimeUtils.parseDate(mCurrentDateFilter)));
        mDateFilterSelectedLabel = DateTimeUtils.parseDate(mCurrentDateFilter);
    }

    /**
     * The week number comes from WEEK_OF_MONTH of the chosen date, giving a label such as "Week 2
     * of March"; the loader receives that date with FILTER_WEEK.
     */
    @Override
    public void onWeekSelected(Calendar calendar) {
        mCurrentDateFilter = calendar.getTime();

        DateFormat dateFormat = new SimpleDateFormat("MMMM", Locale.US);
        mTxtFilterDisplay.setText(getString(R.string.vaof_summary_filter_week, calendar.get(Calendar.WEEK_OF_MONTH),
                dateFormat.format(mCurrentDateFilter)));
        mDateFilterSelectedLabel = String.format("Week %1$s of %2$s", calendar.get(Calendar.WEEK_OF_MONTH), dateFormat.format(mCurrentDateFilter));
        pageNumber = 1;
        showLoadingDialog();
        initiateVaofLoader(FILTER_WEEK, DateTimeUtils.parseDate(mCurrentDateFilter));
        isFirstTimeLoad = true;
        mTxtTotalWTax.setText("Loading...");
    }

    /**
     * Runs the totals computation on AsyncTask's thread pool executor, not on the default serial
     * queue. The visit's branch code, or an empty string, is the only execute argument; the result
     * comes back in onGrandTotalSummaryCompute.
     */
    private void dynamicSetup(int typeFilter, String isFilterLike) {
        new VaofSummaryCompute(getContext(), this, typeFilter, isFilterLike)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mVisit != null ? mVisit.getBranchCode() : "");
    }

    /**
     * Starts a page load with the current pageNumber and totalPage and records the filter type and
     * string. Pagination, the totals compute, the sold-items screen, the route report and the load
     * summary all reuse these recorded values.
     */
    private void initiateVaofLoader(int typeFilter, String isFilterLike) {
        new VaofSummaryLoader(getContext(), this, typeFilter, isFilterLike, pageNumber, totalPage)
                .execute(mVisit != null ? mVisit.getBranchCode() : "");
        mDateFilterBackUp = typeFilter;
        mDateFilterStringBackUp = isFilterLike;
    }

    /**
     * Each action works on mSelectedTransaction. When its line items are not loaded yet, they are
     * fetched first and the same action continues in the callback, since printing and the details
     * screen need them. Template 6 first asks which copy to print through SelectCopyDialog;
     * per-page preview works only with the default template.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        printerTemplate = mPrefs.getString("printer_template_settings", "Default");
        switch (item.getItemId()) {
            case R.id.menu_item_vaof_summary_print:
                if (mSelectedTransaction.transactionItems == null) {
                    new VaofSummaryItemsLoader().loadData(mSelectedTransaction, requireContext(), vanAccountTransaction -> {
                        mSelectedTransaction = vanAccountTransaction;

                        if (printerTemplate.equals("Template 6")) {
                            SelectCopyDialog dialog = new SelectCopyDialog(getContext());
                            dialog.setListener(this);
                            dialog.show();
                        } else {
                            doPrint("", false);
                        }
                    });
                    return true;
                }

                if (printerTemplate.equals("Template 6")) {
                    SelectCopyDialog dialog = new SelectCopyDialog(getContext());
                    dialog.setListener(this);
                    dialog.show();
                } else {
                    doPrint("", false);
                }
                return true;
            case R.id.menu_item_vaof_summary_print_per_page:
                FunctionCustomColumnUtil functionCustomColumnUtil = new FunctionCustomColumnUtil(requireContext());
                Pair<Boolean, Integer> settings = functionCustomColumnUtil.getSetting("line_items_setup");
                if (mSelectedTransaction.transactionItems == null) {
                    new VaofSummaryItemsLoader().loadData(mSelectedTransaction, requireContext(), vanAccountTransaction -> {
                        mSelectedTransaction = vanAccountTransaction;
                        if (printerTemplate.equals("Default")) {
                            doPrint("", settings.getFirst());
                        } else {
                            Toast.makeText(requireContext(), "Please select Default template.", Toast.LENGTH_LONG).show();
                        }
                    });
                    return true;
                }

                if (printerTemplate.equals("Default")) {
                    doPrint("", settings.getFirst());
                } else {
                    Toast.makeText(requireContext(), "Please select Default template.", Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.menu_item_vaof_summary_show_detailed_information:
                if (mSelectedTransaction.transactionItems == null) {
                    new VaofSummaryItemsLoader().loadData(mSelectedTransaction, requireContext(), vanAccountTransaction -> {
                        mSelectedTransaction = vanAccountTransaction;
                        Intent detailedInformation = new Intent(getActivity(), VaofSummaryDetailedInformation.class);
                        detailedInformation.putExtra("vaof summary selected transaction", mSelectedTransaction);
                        startActivity(detailedInformation);
                    });
                    return true;
                }
                Intent detailedInformation = new Intent(getActivity(), VaofSummaryDetailedInformation.class);
                detailedInformation.putExtra("vaof summary selected transaction", mSelectedTransaction);
                startActivity(detailedInformation);
                return true;
            case R.id.menu_item_vaof_summary_quick_upload:
                // The host activity must be MainActivity or OpContainerActivity; any other host
                // makes the cast throw ClassCastException.
                AppCompatActivity activity;

                if (getActivity() instanceof MainActivity) {
                    activity = (MainActivity) getActivity();
                } else {
                    activity = (OpContainerActivity) getActivity();
                }

                // While an actual invoice sync is running for this visit, the upload is refused
                // with a snackbar and the menu click reports false.
                if (ServiceUtils.actualInvoiceInProgress(activity, SyncService.class, mVisit)) {
                    Snackbar.make(
                                    getActivity().findViewById(R.id.fragment_container),
                                    "Stopping actual invoice download sync on progress",
                                    Snackbar.LENGTH_LONG
                            )
                            .setAction("Dismiss", view -> {
                            }).show();
                    return false;
                }

                // Queues a quick upload of only the selected transaction, identified by its
                // transaction id, with a flag asking SyncUtil to reset to the main activity.
                ArrayList<SyncDataType> dataTypes = new ArrayList<>();
                dataTypes.add(0, SyncDataType.VAN_ACCOUNT_TRANSACTIONS_UPLOAD);
                Bundle bundle = new Bundle();
                bundle.putBoolean("do_reset_to_main_act", true);
                bundle.putString("van_account_transaction_id", mSelectedTransaction.transactionId);
                new SyncUtil(activity).doQuickUpload(dataTypes, bundle);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    /**
     * Page changes reuse the recorded filter and leave isFirstTimeLoad alone, so the totals panel
     * is not recomputed. The arrows are synced here against the previous totalPage and again when
     * the page arrives.
     */
    @Override
    public void onLeftArrowClicked() {
        pageNumber--;
        showLoadingDialog();
        initiateVaofLoader(mDateFilterBackUp, mDateFilterStringBackUp);
        syncPaginationArrows();
    }

    @Override
    public void onRightArrowClicked() {
        pageNumber++;
        showLoadingDialog();
        initiateVaofLoader(mDateFilterBackUp, mDateFilterStringBackUp);
        syncPaginationArrows();
    }

    /**
     * With 5 pages: page 1 shows only the right arrow, page 3 both, page 5 only the left, and a
     * single page shows none. A page number above totalPage matches no branch and leaves the
     * arrows as they were.
     */
    private void syncPaginationArrows() {
        if (this.totalPage <= 1) {
            //Hide arrows when total page is only 1
            mCustomTable.showPaginationArrows(false, false);
        } else if (this.pageNumber <= 1 && this.totalPage > 1) {
            //Show only right arrow on the first page
            mCustomTable.showPaginationArrows(false, true);
        } else if (this.pageNumber > 1 && this.pageNumber < this.totalPage) {
            //Show left and right arrows when its in the middle pages
            mCustomTable.showPaginationArrows(true, true);
        } else if (this.pageNumber == this.totalPage && this.pageNumber > 1) {
            //Show only left arrow when the page count is same as
            //total page of rows
            mCustomTable.showPaginationArrows(true, false);
        }
    }

    /**
     * An empty report list shows a "No data found." alert; otherwise the list and calls object
     * print under the current filter label.
     */
    @Override
    public void onRouteSalesReportLoadComplete(android.util.Pair<List<VaofSummaryRouteSalesReportObject>, VaofSummaryRouteSalesReportCallsObject> data) {
        if (data.first.isEmpty()) {
            AlertDialogUtil.showAlertDialog(getContext(), "Renbedor", "No data found.");
            return;
        }

        PrintDialog.makeInstance(String.format("%s %s", mPrefs.getString("user_first_name", ""),
                mPrefs.getString("user_last_name", ""))
                , mDateFilterSelectedLabel
                , data.first
                , data.second)
                .show(getChildFragmentManager(), "print");
    }

    /**
     * Receives the copy type chosen in SelectCopyDialog for template 6 and prints it with per-page
     * preview off.
     */
    @Override
    public void selectedCopy(String type) {
        doPrint(type, false);
    }

    /**
     * Builds the receipt print dialog from mSelectedTransaction, whose transactionItems must
     * already be loaded; onMenuItemClick makes sure of this before calling. type is empty unless a
     * template 6 copy was chosen, and setting is the per-page preview flag.
     */
    private void doPrint(String type, Boolean setting) {
        PrintDialog dialog = PrintDialog.makeInstance(
                mSelectedTransaction.accountCode,
                mSelectedTransaction.accountName,
                mSelectedTransaction.branchName,
                fullname,
                mSelectedTransaction.transactionDate,
                mSelectedTransaction.transactionItems,
                mSelectedTransaction.valueAddedTax, //vat
                mSelectedTransaction.getTotalProductDiscountValue(),  //product discounts
                mSelectedTransaction.getTotalPerProductDiscountValue(),  //per product discount
                mSelectedTransaction.getTotalBrandDiscountValue(),   //brand discounts
                mSelectedTransaction.getTotalProductFamilyDiscountValue(),  //product family discount
                mSelectedTransaction.getTotalPrincipalDiscountValue(),  //principal discounts
                mSelectedTransaction.getTotalAccountDiscountValue(),  //account discounts
                mSelectedTransaction.getTotalAccountClassificationDiscountValue(),  //account classification discounts
                mSelectedTransaction.getSalesmanDiscountValue(), //Salesman Discount
                mSelectedTransaction.customerName,
                mSelectedTransaction.poNumber, mSelectedTransaction.siNumber,
                mSelectedTransaction.autoGeneratedInvoice,
                mSelectedTransaction.countSheetNumber, mSelectedTransaction.branchCode, userId,
                mSelectedTransaction.appliedProductDiscounts,
                mSelectedTransaction.appliedDeals, mSelectedTransaction.transactionId, false, mSelectedTransaction.appliedMixedDiscounts, type,
                limitReceiptRepo,
                mSelectedTransaction.appliedDealsMixed,
                mSelectedTransaction.getTotalNewAccountDiscountValue(), //New Account Discount
                mSelectedTransaction.getTotalBranchDiscountValue(), //Branch Discount
                mSelectedTransaction.getTotalProductFamilyAccountDiscountValue(), //Product Family Account Discount
                mSelectedTransaction.getTotalFtpDiscountValue(), //FTP Discount
                VaofSummaryFragment.class, setting, mSelectedTransaction.getTotalMixedPurchaseMultipleDiscount(),mSelectedTransaction.getTotalCashDiscountValue());

        dialog.show(getChildFragmentManager(), "print");
    }
}
