/*
 * Shows booking transactions in a paginated CustomTable with two frozen columns, a checkbox column
 * for picking rows to assign to a van, and a long-press action menu on each row. onCreateView
 * calls init, which builds the headers and the table and then posts a delayed
 * BaofSummaryTransactionLoader; the loader's callback, onTransactionsLoaded, fills the rows and
 * the tax total. A long press stores the row in mSelectedTransaction, highlights it and opens a
 * PopupMenu, and onMenuItemClick turns the chosen item into edits, cancels, uploads, reorders or
 * print previews. For some printer templates, a summary dialog plus a
 * BookingSummarySunmiPrintLoader produce a receipt layout through onSummaryLoaded. State shared
 * across these paths includes the date range, pageNumber and totalPage, mRequestToVan and the last
 * loader.
 */
package com.renbedor.android.baof_summary;

import static com.renbedor.android.baof.BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.renbedor.android.R;
import com.renbedor.android.account_receivables.CheckBoxDataCell;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.OpContainerActivity;
import com.renbedor.android.baof.BookingDialogOfPrintPreviewV4;
import com.renbedor.android.baof_summary.Event_handler.OnLongClickBaofSummaryStatus;
import com.renbedor.android.baof_summary.baof_summary_sold_items.BaofSummarySoldItemsActivity;
import com.renbedor.android.baof_summary.invoice_summary.InvoiceSummaryActivity;
import com.renbedor.android.baof_summary.invoice_summary.InvoiceSummaryItemsActivity;
import com.renbedor.android.baof_summary.model.BaofAssignToVan;
import com.renbedor.android.deals.AppliedDeal;
import com.renbedor.android.deals.DbModelOfDeals;
import com.renbedor.android.deals.DealsReward;
import com.renbedor.android.deals_mixed.DealsMixedModel;
import com.renbedor.android.deals_mixed.DealsMixedReward;
import com.renbedor.android.discounts.AppliedProductDiscount;
import com.renbedor.android.discounts.DiscountController;
import com.renbedor.android.limit_receipt.LimitReceiptRepo;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.main.SyncService;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DbModelOfHeaderSettings;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.FunctionCustomColumnUtil;
import com.renbedor.android.util.LocationAddressUtil;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.SelectCopyDialog;
import com.renbedor.android.util.ServiceUtils;
import com.renbedor.android.util.SyncUtil;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.CustomTableRow;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * The fragment is its own handler for view clicks, loader results, pagination arrows, long
 * presses, popup menu clicks and dismissal, checkbox changes, van-dialog reloads, print-loader
 * results and copy selection, so each callback below works on the same fields.
 */
public class BaofSummaryMain extends RenbedorFunction implements View.OnClickListener,
        BaofSummaryTransactionLoader.BaofSummaryListener, CustomTable.CustomTablePaginationListener,
        View.OnLongClickListener, PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener,
        CompoundButton.OnCheckedChangeListener, BaofAssignToVanDialog.ReloadTable, BookingSummarySunmiPrintLoader.Callback,
        SelectCopyDialog.SelectedCopy {

    /**
     * Used as the tag when the date picker is added to the activity's fragment manager.
     */
    public static final String TAG = "BaofSummaryMain";
    /**
     * Set as the view tag on both the date text field and the date icon; onClick switches on this
     * exact string, so both views open the same picker.
     */
    static final String DATE_FROM_DATE_TO_TAG = "Date from";
    /**
     * Filled from the current theme in init and kept static, so every instance shares the last
     * values read; the row highlight and restore code depend on them.
     */
    public static int PRIMARY_COLOR;
    public static int PRIMARY_LIGHT_COLOR;
    public static int ACCENT_COLOR;
    public static int ACCENT_LIGHT_COLOR;
    /**
     * Overwritten for each row built in addTableToLayout; only its first value (whether a sales
     * order exists for the row) is read.
     */
    Pair<Boolean, Integer> checkSalesOrder;
    /**
     * Set only when the arguments hold "visit_info"; null means the screen was not opened from a
     * visit, which hides visit-only menu items and leaves the branch code empty.
     */
    Visit visitObjects;
    private View bookingSummaryMainFragment;
    private ImageView dateRangeImg;
    /**
     * The column texts double as column ids: addTableToLayout and setRowToSelectedColor switch on
     * them, and "\n#\n" marks the checkbox column. The code assumes exactly two left columns.
     */
    private String[] leftTableHeaders = {"\n#\n", "ACCOUNT NAME"};
    /**
     * Filled by initCustomHeaders; each entry must match a case label in addTableToLayout exactly,
     * including padding spaces and line breaks, or that column stays empty.
     */
    private String[] rightTableHeaders;
    /**
     * Fallback right-hand headers, used when no saved header list exists; init swaps in a longer
     * version when the actual-delivery-date setting is on.
     */
    private String[] rightDefaultTableHeaders = {"ACCOUNT CODE", "BRANCH NAME", "BRANCH CODE",
            "CUSTOMER NAME", "P.O NUMBER", "TOTAL DISCOUNT", "GRAND TOTAL WITH\nTAX LESS DISCOUNT",
            "GRAND TOTAL\nVAT", "REQUEST\nDELIVERY DATE", "     NOTES     ", "DATE CREATED", "UPLOADED", "DATE UPLOADED", "NUMBER OF\nIMAGE", "   STATUS   "};
    private FrameLayout tableContainer;
    private CustomTable mCustomTable;
    /**
     * One-based page index; addTableToLayout numbers rows from (pageNumber - 1) * 20.
     */
    private int pageNumber = 1;
    /**
     * Stays 0 until setTotalPage is called, and a value of 0 or 1 makes syncPaginationArrows hide
     * both arrows.
     */
    private int totalPage = 0;
    private EditText dateFromDateToTxt;
    private EditText totalWithTaxTxt;
    /**
     * Both ends of the range are strings from DateTimeUtils.getDate; an empty string means not yet
     * set. The fields outlive the view, so a recreated view keeps the last range.
     */
    private String dateFrom = "";
    /**
     * Only stored and returned through its setter and getter; nothing else in this class reads it.
     */
    private String dateFromTemp = "";
    private String dateTo = "";
    /**
     * The last loader that finished; unassigning and reloadTable rebuild rows from its cached
     * transactions instead of querying again.
     */
    private BaofSummaryTransactionLoader mLoader;
    private ProgressDialog progressDialog;
    private TypedValue mTypedValue;
    /**
     * The row whose long press opened the action menu; every menu action and the receipt builder
     * read it.
     */
    private BaofSummaryTransactionObject mSelectedTransaction;
    /**
     * -1 means not yet captured; the first highlight records the real text color so
     * setRowToOriginalColor can restore it.
     */
    private int defaultTableTextColor = -1;
    /**
     * Cells of the highlighted row, in column order, kept so the popup's dismiss handler can undo
     * the highlight.
     */
    private ArrayList<TableCell> selectedTableRow;
    private BaofSummaryDbModelOfTransactionV2 baofSummaryDbModelOfTransactionV2;
    private LimitReceiptRepo limitReceiptRepo;
    private BaofSummaryBookingDialogOfSummary mSummaryDialog;
    private SharedPreferences pref;
    private String template;
    private BookingSummarySunmiPrintLoader mSummaryLoader;
    /**
     * Kept across view recreation so init can show the last total before the new load finishes.
     */
    private BigDecimal totalWithTax;
    /**
     * Copy label picked in SelectCopyDialog; the Template 6 receipt prints it and passes it to the
     * reprint check.
     */
    private String copy;
    private DiscountController mDiscountController;
    private Context mContext;
    /**
     * Rows checked for van assignment, keyed by system id; checking the same row twice overwrites
     * one entry rather than adding a second.
     */
    private HashMap<String, BaofAssignToVan> mRequestToVan = new HashMap<>();
    /**
     * Per-row result of the assignment-download lookup; it is overwritten for each row like
     * checkSalesOrder.
     */
    private boolean checkSalesOrderDownload;
    /**
     * True from init until the first onTransactionsLoaded; while it is true, onResume leaves the
     * loading dialog up.
     */
    private boolean firstLoadPending;

    /**
     * The launcher is registered in a field initializer because AndroidX requires
     * registerForActivityResult before the fragment is created; the delivery-status screen opened
     * through it triggers a reload when it returns RESULT_OK.
     */
    private final ActivityResultLauncher<Intent> getResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    new BaofSummaryTransactionLoader(this).execute();
                }
            });

    /**
     * The loading dialog is shown before init so it covers the delayed first load that init posts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bookingSummaryMainFragment = inflater.inflate(R.layout.fragment_booking_summary, container, false);
        mContext = getActivity();
        showLoadingDialog();
        init();

        // Created after init; only the print path (reprint check and the Template 6 summary
        // dialog) uses it.
        limitReceiptRepo = new LimitReceiptRepo(mContext);

        return bookingSummaryMainFragment;

    }

    /**
     * Gives the range a default before any view exists; a range that is already set, for example
     * after returning from another screen, is left alone.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (dateFrom.equals("") || dateTo.equals("")) {
            dateFrom = DateTimeUtils.getDate();
            dateTo = DateTimeUtils.getDate();
        }
    }

    /**
     * Sets up colors, headers, the table and the date fields, then loads the transactions.
     */
    private void init() {

        // get visit number if navigated from Visits
        Bundle bundleFromVisits = this.getArguments();
        // An arguments Bundle must be present here, because containsKey is called on it directly;
        // "visit_info" itself is optional.
        if (bundleFromVisits.containsKey("visit_info")) {
            visitObjects = bundleFromVisits.getParcelable("visit_info");
        }

        // set Colors
        TypedValue tv = new TypedValue();
        TypedArray ta;

        Context context = getContext();

        // The color indices read below follow the order of this attribute array: primary, primary
        // light, accent, accent light.
        ta = context.obtainStyledAttributes(tv.data, new int[]{
                R.attr.colorPrimary,
                R.attr.colorPrimaryLight,
                R.attr.colorAccent,
                R.attr.colorAccentLight
        });

        // A default of 0 is used when the theme does not define an attribute.
        PRIMARY_COLOR = ta.getColor(0, 0);
        PRIMARY_LIGHT_COLOR = ta.getColor(1, 0);
        ACCENT_COLOR = ta.getColor(2, 0);
        ACCENT_LIGHT_COLOR = ta.getColor(3, 0);


        // Built with the visit, which may be null when the screen was not opened from a visit.
        mDiscountController = new DiscountController(mContext, visitObjects);

        // check template
        pref = getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Read once per init; the print-preview branches in onMenuItemClick compare it with exact
        // strings, and an unset preference counts as "Default".
        template = pref.getString("printer_template_settings", "Default");

        // This must run before initCustomHeaders, because that method falls back to
        // rightDefaultTableHeaders; with the setting on, the fallback gains an
        // actual-delivery-date column after the request date.
        if (GeneralSettingsTable.getSettings(getContext(),
                "booking_summary_display_acutal_delivery_date", false)) {
            rightDefaultTableHeaders = new String[]{"ACCOUNT CODE", "BRANCH NAME", "BRANCH CODE",
                    "CUSTOMER NAME", "P.O NUMBER", "TOTAL DISCOUNT", "GRAND TOTAL WITH\nTAX LESS DISCOUNT",
                    "GRAND TOTAL\nVAT", "REQUEST\nDELIVERY DATE", "   ACTUAL\nDELIVERY DATE   ", "     NOTES     ", "DATE CREATED", "UPLOADED", "DATE UPLOADED", "NUMBER OF\nIMAGE", "   STATUS   "};
        }

        // initialize Custom Headers
        initCustomHeaders();

        // Resolves the theme's borderless selectable background into mTypedValue.
        mTypedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.selectableItemBackgroundBorderless, mTypedValue, true);
        tableContainer = bookingSummaryMainFragment.findViewById(R.id.table_container);

        //build table
        mCustomTable = new CustomTable(getActivity());
        // Headers must be set before any row is added, since rows are matched to columns by these
        // header strings.
        mCustomTable.setupHeadersSingleRow(leftTableHeaders, rightTableHeaders);
        // Makes the table's arrows call onLeftArrowClicked and onRightArrowClicked.
        mCustomTable.setPaginationListener(this);
        tableContainer.addView(mCustomTable);

        // Repeats the onAttach default in case the range is still empty when the view is built.
        if (dateFrom.equals("") || dateTo.equals("")) {
            dateFrom = DateTimeUtils.getDate();
            dateTo = DateTimeUtils.getDate();
        }

        dateFromDateToTxt = bookingSummaryMainFragment.findViewById(R.id.txt_date_from_date_to);
        // The tag is what onClick switches on; a view without a tag would fail there.
        dateFromDateToTxt.setTag(DATE_FROM_DATE_TO_TAG);
        dateFromDateToTxt.setOnClickListener(this);
        if (dateFrom != "")
            dateFromDateToTxt.setText(dateFrom + " / " + dateTo);


        dateRangeImg = bookingSummaryMainFragment.findViewById(R.id.date_range_id);
        dateRangeImg.setOnClickListener(this);
        dateRangeImg.setTag(DATE_FROM_DATE_TO_TAG);

        totalWithTaxTxt = bookingSummaryMainFragment.findViewById(R.id.txt_total_with_tax);

        // totalWithTax is non-null only after an earlier load, so a recreated view shows the
        // previous total until the new one arrives.
        if (totalWithTax != null) {
            totalWithTaxTxt.setText(TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalWithTax));
        } else {
            totalWithTaxTxt.setText(".00");
        }

        // Starts each view with no manual selection, so check states come only from the database
        // lookups done while the rows are built.
        mRequestToVan = new HashMap<>();

        // The V2 model answers the per-row assignment lookups and the action menu's assignment
        // check.
        baofSummaryDbModelOfTransactionV2 = new BaofSummaryDbModelOfTransactionV2();
        baofSummaryDbModelOfTransactionV2.init(getContext());

        // execute transaction loader
        firstLoadPending = true;
        // The Handler uses the main looper, since init runs from onCreateView; the load starts one
        // second later, and the loading dialog stays up until onTransactionsLoaded.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                new BaofSummaryTransactionLoader(BaofSummaryMain.this).execute();
            }
        }, 1000);
    }

    /**
     * Turns the saved header list into the display strings that addTableToLayout switches on. For
     * example, a stored "P.O. NUMBER" becomes "P.O NUMBER", and "GRAND TOTAL WITH TAX LESS
     * DISCOUNT" gains a line break. Labels with no case are kept unchanged, and their column is
     * left blank later.
     */
    private void initCustomHeaders() {
        DbModelOfHeaderSettings mDb = new DbModelOfHeaderSettings();
        mDb.init(getActivity());

        // A null result means no saved layout, so the defaults are used.
        String[] headerList = mDb.getHeadersBooking("booking summary header");

        if (headerList != null) {
            // The loop bound reads headerList.length on each pass, so it follows the array as it
            // shrinks.
            for (int i = 0; i < headerList.length; i++) {
                switch (headerList[i]) {
                    case "ACCOUNT CODE":
                        headerList[i] = "ACCOUNT CODE";
                        break;
                    case "BRANCH NAME":
                        headerList[i] = "BRANCH NAME";
                        break;
                    case "BRANCH CODE":
                        headerList[i] = "BRANCH CODE";
                        break;
                    case "CUSTOMER NAME":
                        headerList[i] = "CUSTOMER NAME";
                        break;
                    case "P.O. NUMBER":
                        headerList[i] = "P.O NUMBER";
                        break;
                    case "TOTAL DISCOUNT":
                        headerList[i] = "TOTAL DISCOUNT";
                        break;
                    case "GRAND TOTAL WITH TAX LESS DISCOUNT":
                        headerList[i] = "GRAND TOTAL WITH\nTAX LESS DISCOUNT";
                        break;
                    case "REQUEST DELIVERY DATE":
                        headerList[i] = "REQUEST\nDELIVERY DATE";
                        break;
                    case "ACTUAL DELIVERY DATE":
                        if (GeneralSettingsTable.getSettings(getContext(),
                                "booking_summary_display_acutal_delivery_date", false)) {
                            headerList[i] = "   ACTUAL\nDELIVERY DATE   ";
                        } else {
                            // ArrayUtils.remove returns a new, shorter array. For example, with
                            // ["ACCOUNT CODE", "ACTUAL DELIVERY DATE", "NOTES"] and the setting
                            // off, i = 1 removes the entry, i drops to 0 and then rises back to 1,
                            // so "NOTES" is still mapped.
                            headerList = ArrayUtils.remove(headerList, i);
                            // the next header has shifted into this index
                            i--;
                        }
                        break;
                    case "NOTES":
                        headerList[i] = "     NOTES     ";
                        break;
                    case "DATE CREATED":
                        headerList[i] = "DATE CREATED";
                        break;
                    case "GRAND TOTAL VAT":
                        headerList[i] = "GRAND TOTAL\nVAT";
                        break;
                    case "NUMBER OF IMAGE":
                        headerList[i] = "NUMBER OF\nIMAGE";
                        break;
                    case "UPLOADED":
                        headerList[i] = "UPLOADED";
                        break;
                    case "DATE UPLOADED":
                        headerList[i] = "DATE UPLOADED";
                        break;
                    case "STATUS":
                        headerList[i] = "   STATUS   ";
                        break;
                    default:
                        break;
                }
            }

            // The resulting order is the table's right-hand column order.
            rightTableHeaders = headerList;

        } else {

            rightTableHeaders = rightDefaultTableHeaders;

        }
    }

    /**
     * Builds a 200dp-wide focusable popup with three entries and drops it below the anchor view;
     * it is rebuilt on every call.
     */
    @Override
    public void showFunctionMenu(View v) {
        LayoutInflater layoutInflater = getActivity()
                .getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.popup_baof_summary,
                null);
        PopupWindow popupWindow = new PopupWindow(popupView, ScreenUtils.dpToPx(200), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setElevation(50);

        popupView.findViewById(R.id.baofAssignToVan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Van assignment needs at least one manually checked row.
                if (mRequestToVan.isEmpty()) {
                    Toast.makeText(getContext(), "No Transaction Selected", Toast.LENGTH_SHORT).show();
                } else {
                    baofAssignToVanDialog();
                }
            }
        });

        popupView.findViewById(R.id.baofSoldItemsSummary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The visit's branch code, or an empty string without a visit, goes out as the
                // "branch_code" extra together with the current range.
                String accountCode = "";
                if (visitObjects != null) {
                    accountCode = visitObjects.getBranchCode();
                }

                Intent intent = new Intent(getContext(), BaofSummarySoldItemsActivity.class);
                intent.putExtra("start_date", dateFrom);
                intent.putExtra("end_date", dateTo);
                intent.putExtra("branch_code", accountCode);
                startActivity(intent);
            }
        });

        // The invoice summary is opened with no extras.
        popupView.findViewById(R.id.baofInvoiceSummary).setOnClickListener(view -> startActivity(new Intent(getContext(), InvoiceSummaryActivity.class)));

        // The background is set before showing so the popup draws on white.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAsDropDown(v, 0, 0);
    }


    /**
     * Hands the dialog the live selection map and registers this fragment to receive reloadTable
     * when the dialog finishes.
     */
    public void baofAssignToVanDialog() {
        BaofAssignToVanDialog baofAssignToVanDialog = new BaofAssignToVanDialog(mRequestToVan);
        baofAssignToVanDialog.setListener(this);
        baofAssignToVanDialog.show(getFragmentManager(), "Dialog");
    }

    /**
     * The loading dialog is dismissed on resume only after the first load has completed, so a
     * resume during the one-second delay leaves it up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!firstLoadPending) dimissLoadingDialog();
    }

    /**
     * Dispatches on the view's tag; only the date field and the date icon register this listener,
     * and both carry DATE_FROM_DATE_TO_TAG.
     */
    @Override
    public void onClick(View v) {
        String tag = v.getTag().toString();
        switch (tag) {
            case DATE_FROM_DATE_TO_TAG:
                showDatePicker();
                break;
            default:
                break;
        }
    }

    /**
     * The picker gets a reference to this fragment and the flag true, and it is shown in the
     * activity's fragment manager under TAG.
     */
    private void showDatePicker() {
        BaofSummaryDatePicker.newInstance(this, true)
                .show(getActivity().getSupportFragmentManager(), TAG);

    }

    /**
     * The dialog is created once and then reused, and it is shown only when not already showing,
     * so repeated calls never stack dialogs.
     */
    protected void showLoadingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading.. Please wait..");
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Expects progressDialog to exist; onCreateView creates it before any load can call back.
     */
    protected void dimissLoadingDialog() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Clears the first-load flag, drops the dialog, empties the table, updates the arrows from
     * totalPage, adds the new rows, keeps the loader for later rebuilds and recomputes the total.
     */
    @Override
    public void onTransactionsLoaded(BaofSummaryTransactionLoader loader) {
        firstLoadPending = false;
        dimissLoadingDialog();
        mCustomTable.clearTableBody();
        syncPaginationArrows();
        addTableToLayout(loader.getmTransactions());
        mLoader = loader;
        setTextTotalWithTaxText();
    }

    /**
     * The total is queried from the database for the whole date range, not summed from the page;
     * the branch code is empty when no visit is set.
     */
    private void setTextTotalWithTaxText() {
        BaofSummaryDbModelOfTransaction mDb = new BaofSummaryDbModelOfTransaction();
        mDb.init(mContext);

        String branchCode = "";
        if (visitObjects != null) {
            branchCode = visitObjects.getBranchCode();
        }

        totalWithTax = mDb.getTotalWithTax(dateFrom, dateTo, branchCode);

        // Any total of zero or below shows ".00"; a positive total is formatted with the
        // two-decimal formatter.
        if (totalWithTax.doubleValue() > 0) {
            totalWithTaxTxt.setText(TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalWithTax));
        } else {
            totalWithTaxTxt.setText(".00");
        }
    }

    /**
     * Builds one row per transaction. Numbering continues across pages at 20 per page: on page 3
     * the offset is 40 and the first row is numbered 41, because the counter is incremented before
     * use. Each column starts as a plain DataCell tagged with the transaction and long-press
     * enabled; cases that swap in an aligned cell must set the tag and listener again.
     */
    private void addTableToLayout(List<BaofSummaryTransactionObject> transactions) {
        int numberColumn = ((pageNumber - 1) * 20);

        for (BaofSummaryTransactionObject transaction : transactions) {
            ArrayList<TableCell> tableRow = new ArrayList<>();
            numberColumn++;

            int totalColumns = leftTableHeaders.length + rightTableHeaders.length;

            for (int column = 0; column < totalColumns; column++) {
                DataCell dataCell = new DataCell(mContext, 2);
                dataCell.setTag(transaction);
                dataCell.setOnLongClickListener(this);

                String id;
                // Columns 0 and 1 come from the left headers and the rest from the right headers,
                // shifted by the left header count.
                if (column <= 1)
                    id = leftTableHeaders[column];
                else
                    id = rightTableHeaders[column - leftTableHeaders.length];

                switch (id) {
                    // Checkbox rules: a row not yet uploaded is disabled and unchecked unless an
                    // assignment exists; an uploaded row with a sales order is checked and
                    // disabled; a downloaded assignment checks it and disables it; an uploaded row
                    // with neither is enabled and checked only if it is in mRequestToVan.
                    case "\n#\n":
                        CheckBoxDataCell checkBoxDataCell = new CheckBoxDataCell(mContext);
                        checkBoxDataCell.setTag(transaction);
                        checkBoxDataCell.setText(String.valueOf(numberColumn));
                        // The cell is stored on the transaction so the row's checkbox can be
                        // reached from the object.
                        transaction.chkBoxDataCell = checkBoxDataCell;
                        checkSalesOrder = baofSummaryDbModelOfTransactionV2.isExist(transaction.getSystemId());
                        checkSalesOrderDownload = baofSummaryDbModelOfTransactionV2.baofAssignToVanDownloadIsExist(transaction.getSystemId());

                        if (transaction.getUploaded() == 0) {
                            checkBoxDataCell.setEnabled(false);
                        } else {
                            checkBoxDataCell.setEnabled(!checkSalesOrder.first);
                        }

                        if (!checkSalesOrder.first && !checkSalesOrderDownload) {
                            checkBoxDataCell.setChecked(false);
                        } else {
                            checkBoxDataCell.setChecked(true);
                            if (checkSalesOrderDownload) {
                                checkBoxDataCell.setEnabled(false);
                            }
                        }

                        // Restores a manual check from mRequestToVan; the listener is attached
                        // only afterwards, so restoring checks does not fire onCheckedChanged or
                        // change the map.
                        if (mRequestToVan.containsKey(transaction.getSystemId())) {
                            checkBoxDataCell.setChecked(true);
                        }

                        // Disabled boxes get no listener, so pre-checked boxes from existing
                        // assignments never enter mRequestToVan.
                        if (checkBoxDataCell.getCheckBox().isEnabled()) {
                            checkBoxDataCell.setOnCheckedChangeListener(this);
                        }

                        tableRow.add(checkBoxDataCell);
                        // continue skips the tableRow.add at the bottom of the loop, so the
                        // checkbox cell takes the place of the prepared DataCell.
                        continue;
                    case "ACCOUNT CODE":
                        dataCell.setText(transaction.getAccountCode());
                        break;
                    case "BRANCH NAME":
                        String branchName;
                        // A null branch name is shown as "N/A".
                        if (transaction.getBranchName() != null) {
                            branchName = transaction.getBranchName();
                        } else {
                            branchName = "N/A";
                        }
                        dataCell.setText(branchName);
                        break;
                    case "BRANCH CODE":
                        dataCell.setText(transaction.getBranchCode());
                        break;
                    case "CUSTOMER NAME":
                        dataCell.setText(transaction.getCustomerName());
                        break;
                    case "P.O NUMBER":
                        dataCell.setText(transaction.getPoNumber());
                        break;
                    case "ACCOUNT NAME":
                        // Start-aligned cell whose text is the row number, ")", a line break and
                        // the account name ("N/A" if null); for example, row 21 reads "21)" over
                        // the name. A tap opens the detailed view with the transaction as an
                        // extra.
                        dataCell = new DataCell(mContext, 2, Gravity.START | Gravity.CENTER_VERTICAL);
                        dataCell.setText(numberColumn + ")\n" + (transaction.getAccountName() != null ? transaction.getAccountName() : "N/A"));
                        dataCell.setTag(transaction);
                        dataCell.setOnLongClickListener(this);
                        dataCell.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(getActivity(), BaofSummaryDetailedInformation.class);
                                intent.putExtra("booking summary detailed informations", transaction);
                                startActivity(intent);

                            }
                        });
                        break;
                    case "GRAND TOTAL WITH\nTAX LESS DISCOUNT":
                        // Money columns use right-aligned cells and the shared two-decimal
                        // formatter.
                        dataCell = new DataCell(mContext, 2, Gravity.END | Gravity.CENTER_VERTICAL);
                        dataCell.setText(TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(transaction.getGrandTotalWithTax()));
                        dataCell.setTag(transaction);
                        dataCell.setOnLongClickListener(this);
                        break;
                    case "GRAND TOTAL\nVAT":
                        // VAT is the grand total with tax minus the total without tax; for
                        // example, 112 minus 100 shows 12.00. The difference is wrapped in a
                        // BigDecimal so the formatter can take it.
                        BigDecimal grandTotalVat = new BigDecimal(transaction.getGrandTotalWithTax() - transaction.getGrandTotalWithoutTax());
                        dataCell = new DataCell(mContext, 2, Gravity.END | Gravity.CENTER_VERTICAL);
                        dataCell.setText(TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(grandTotalVat));
                        dataCell.setTag(transaction);
                        dataCell.setOnLongClickListener(this);
                        break;
                    case "TOTAL DISCOUNT":
                        dataCell = new DataCell(mContext, 2, Gravity.END | Gravity.CENTER_VERTICAL);
                        dataCell.setText(TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(transaction.getTotalDiscount()));
                        dataCell.setTag(transaction);
                        dataCell.setOnLongClickListener(this);
                        break;
                    case "DATE CREATED":
                        // Only the date part of the creation timestamp is shown.
                        dataCell.setText(DateTimeUtils.dateTimeStringToDateOnly(transaction.getTimestamp()));
                        break;
                    case "REQUEST\nDELIVERY DATE":
                        // "N/A" is kept for null, blank or "null" text and for any of the three
                        // all-zero date forms; any other value goes through
                        // dateStringToReadableFormV3.
                        String requestDeliveryDate = "N/A";

                        if (!(transaction.getRequestDeliveryDate() == null || transaction.getRequestDeliveryDate().trim().equals(""))
                                && !(transaction.getRequestDeliveryDate().equals(null) || transaction.getRequestDeliveryDate().equals("null")
                                || transaction.getRequestDeliveryDate().equals("0000-00-00") || transaction.getRequestDeliveryDate().equals("0000-00-00T00:00:00")
                                || transaction.getRequestDeliveryDate().equals("0000-00-00T00:00:00+00:00"))) {
                            requestDeliveryDate = DateTimeUtils.dateStringToReadableFormV3(transaction.getRequestDeliveryDate());
                        }

                        dataCell.setText(requestDeliveryDate);
                        break;
                    case "     NOTES     ":
                        dataCell = new DataCell(mContext, 2, Gravity.START | Gravity.CENTER_VERTICAL);
                        dataCell.setText(transaction.getNotes());
                        // Notes are cut to one line with a trailing ellipsis (mode 2 of
                        // setEllipseSize).
                        dataCell.getTextView().setMaxLines(1);
                        setEllipseSize(dataCell.getTextView(), 2);
                        dataCell.setTag(transaction);
                        dataCell.setOnLongClickListener(this);
                        break;
                    case "UPLOADED":
                        if (transaction.getUploaded() == 0) {
                            dataCell.setText("NO");
                        } else {
                            dataCell.setText("YES");
                        }
                        // The cell is saved on the transaction so updateUploadedField can later
                        // change its text without rebuilding the row.
                        transaction.setUploadedCell(dataCell);
                        break;
                    case "DATE UPLOADED":
                        // A date is shown only when the row is marked uploaded and the date is
                        // non-blank and not the text "null"; otherwise "Not Yet Uploaded" is
                        // shown.
                        String dateUploaded = "Not Yet Uploaded";
                        if (!(transaction.getDateUploaded() == null || transaction.getDateUploaded().trim().equals("")) && !(transaction.getUploaded() == 0)
                                && !(transaction.getDateUploaded().equals("null"))) {
                            dateUploaded = DateTimeUtils.dateTimeStringToDateOnly(transaction.getDateUploaded());
                        }
                        dataCell.setText(dateUploaded);
                        break;
                    case "   STATUS   ":

                        // Replaces the listener set at the top of the loop, so a long press on the
                        // status cell runs the status handler instead of opening the action menu.
                        dataCell.setOnLongClickListener(new OnLongClickBaofSummaryStatus(
                                mContext, transaction.getSystemId(), transaction.getAccountCode(),
                                transaction.getBranchCode(), this));

                        // Null, blank or "null" text statuses show as "Pending".
                        String status = "Pending";

                        if (!(transaction.getStatus() == null || transaction.getStatus().trim().equals(""))
                                && !(transaction.getStatus().equals(null) || transaction.getStatus().equals("null"))) {
                            status = transaction.getStatus();
                        }
                        dataCell.setText(status);
                        break;
                    case "NUMBER OF\nIMAGE":
                        dataCell.setText(String.valueOf(transaction.getImageCount()));
                        break;
                    case "   ACTUAL\nDELIVERY DATE   ":
                        // Follows the same empty and all-zero rules as the request delivery date.
                        String actualDeliveryDate = "N/A";

                        if (!(transaction.getActualDeliveryDate() == null || transaction.getActualDeliveryDate().trim().equals(""))
                                && !(transaction.getActualDeliveryDate().equals(null) || transaction.getActualDeliveryDate().equals("null")
                                || transaction.getActualDeliveryDate().equals("0000-00-00") || transaction.getActualDeliveryDate().equals("0000-00-00T00:00:00")
                                || transaction.getActualDeliveryDate().equals("0000-00-00T00:00:00+00:00"))) {
                            actualDeliveryDate = DateTimeUtils.dateStringToReadableFormV3(transaction.getActualDeliveryDate());
                        }

                        dataCell.setText(actualDeliveryDate);
                        break;
                    // A header with no case leaves a blank cell that is still tagged and
                    // long-pressable.
                    default:
                        break;
                }

                tableRow.add(dataCell);
            }
            // The transaction becomes the row's tag, which setRowToSelectedColor later uses with
            // getRowByTag.
            mCustomTable.addRow(tableRow, transaction);
        }
    }

    /**
     * No bounds check is done here; syncPaginationArrows hides the arrows at the edges, and
     * onTransactionsLoaded syncs them again once the page arrives.
     */
    @Override
    public void onLeftArrowClicked() {
        pageNumber--;
        new BaofSummaryTransactionLoader(this).execute();
        syncPaginationArrows();

    }

    @Override
    public void onRightArrowClicked() {
        pageNumber++;
        new BaofSummaryTransactionLoader(this).execute();
        syncPaginationArrows();
    }

    /**
     * Examples with totalPage 3: page 1 gives (false, true), page 2 gives (true, true), page 3
     * gives (true, false); a totalPage of 0 or 1 hides both. A pageNumber above totalPage matches
     * no branch and leaves the arrows as they were.
     */
    private void syncPaginationArrows() {
        if (totalPage <= 1) { // disable previous and next buttons
            mCustomTable.showPaginationArrows(false, false);
        } else if (pageNumber <= 1 && totalPage > 1) { // disable previous
            mCustomTable.showPaginationArrows(false, true);
        } else if (pageNumber > 1 && pageNumber < totalPage) { // enable previous and next
            mCustomTable.showPaginationArrows(true, true);
        } else if (pageNumber == totalPage && pageNumber > 1) { // enable previous disable next
            mCustomTable.showPaginationArrows(true, false);
        }
    }

    public String getDateFrom() {
        return dateFrom;
    }

    /**
     * The date setters change only the fields; they neither reload nor update the text box, which
     * setDateToDateFromTxt does separately.
     */
    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public void setDateFromTemp(String dateFromTemp) {
        this.dateFromTemp = dateFromTemp;
    }

    public String getDateFromTemp() {
        return dateFromTemp;
    }

    /**
     * Changes only the visible text, not dateFrom or dateTo.
     */
    public void setDateToDateFromTxt(String dateToDateFrom) {
        this.dateFromDateToTxt.setText(dateToDateFrom);
    }

    /**
     * Returning true consumes the long press, so a normal click does not also fire, for example on
     * the account-name cell.
     */
    @Override
    public boolean onLongClick(View view) {
        showActionMenu(view);
        return true;
    }

    /**
     * Returns true, in line with the showFunctionMenu override above.
     */
    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    /**
     * The long-pressed view's tag must be the row's transaction. The menu depends on state:
     * per-page preview needs the "line_items_setup" setting; Delivery Status needs the booking
     * summary setting and a visit; Unassigned and Edit assignment need both checkSalesOrder flags;
     * Edit and Cancel need a not-uploaded row and a visit; Upload needs a not-uploaded row; Resend
     * images needs uploaded == 1.
     */
    private void showActionMenu(View view) {
        mSelectedTransaction = (BaofSummaryTransactionObject) view.getTag();
        Pair<Boolean, Boolean> canChange = baofSummaryDbModelOfTransactionV2.checkSalesOrder(mSelectedTransaction.getSystemId());

        FunctionCustomColumnUtil functionCustomColumnUtil = new FunctionCustomColumnUtil(requireContext());
        // Uses kotlin.Pair because that is what FunctionCustomColumnUtil.getSetting returns.
        kotlin.Pair<Boolean, Integer> otherSettingDeliveryReceipt = functionCustomColumnUtil.getSetting("line_items_setup");

        // The row is highlighted before the menu shows, and onDismiss undoes it.
        setRowToSelectedColor();
        PopupMenu menuPopUp = new PopupMenu(mContext, view, Gravity.CENTER);

        // Print Preview
        menuPopUp.getMenu().add(1, R.id.print_preview, 1, "Print preview");
        if (otherSettingDeliveryReceipt.getFirst()) {
            menuPopUp.getMenu().add(1, R.id.print_preview_per_page, 2, "Print preview per page");
        }



        // Delivery Status
        if (GeneralSettingsTable.getSettings(mContext, "booking_summary_setting", false) &&
                visitObjects != null) {

            menuPopUp.getMenu().add(1, R.id.delivery_status, 1, "Delivery Status");
        }
        // Reorder
        menuPopUp.getMenu().add(1, R.id.reorder, 2, "Reorder");

        // Show Invoice Items
        menuPopUp.getMenu().add(1, R.id.show_invoice_items, 2, "Show Invoice Items");

        // Both flags from checkSalesOrder must be true before the assignment can be changed or
        // removed.
        if(canChange.first && canChange.second){
            menuPopUp.getMenu().add(1, R.id.unassigned, 3, "Unassigned");
            menuPopUp.getMenu().add(1, R.id.edit_assignment, 4, "Edit assignment");
        }

        if (mSelectedTransaction.getUploaded() == 0) {
            if (visitObjects != null) {
                // Edit transaction
                menuPopUp.getMenu().add(1, R.id.edit_transaction, 5, "Edit transaction");
                // Cancel transaction
                menuPopUp.getMenu().add(1, R.id.cancel_transaction, 7, "Cancel transaction");
            }
            // Upload transaction
            menuPopUp.getMenu().add(1, R.id.upload_transaction, 6, "Upload transaction");

        }

        if (mSelectedTransaction.getUploaded() == 1) {
            // Resend Images
            menuPopUp.getMenu().add(1, R.id.resend_images, 7, "Resend images");
        }

        // Both listeners point back to this fragment: clicks go to onMenuItemClick and dismissal
        // to onDismiss.
        menuPopUp.setOnMenuItemClickListener(this);
        menuPopUp.setOnDismissListener(this);
        menuPopUp.show();
    }

    /**
     * Finds the row by its transaction tag, then walks the columns in header order, giving every
     * cell the accent background and every text cell white text. Each cell is stored so it can be
     * restored later.
     */
    private void setRowToSelectedColor() {
        CustomTableRow customTableRow = mCustomTable.getRowByTag(mSelectedTransaction);

        selectedTableRow = new ArrayList<>();

        TableCell tableCell;

        int totalColumns = leftTableHeaders.length + rightTableHeaders.length;

        for (int column = 0; column < totalColumns; column++) {
            String id;
            if (column <= 1)
                id = leftTableHeaders[column];
            else
                id = rightTableHeaders[column - leftTableHeaders.length];

            // Row cells are looked up by header text, so the ids must match those used when the
            // row was built.
            tableCell = customTableRow.get(id);

            // The list index equals the column index because columns are added in order from 0.
            selectedTableRow.add(column, tableCell);

            if (tableCell instanceof CheckBoxDataCell) {
                CheckBoxDataCell checkBoxDataCell = (CheckBoxDataCell) tableCell;
                checkBoxDataCell.setBackgroundColor(ACCENT_COLOR);
                continue;
            }

            DataCell dataCell = (DataCell) tableCell;

            dataCell.setBackgroundColor(ACCENT_COLOR);

            // The default text color is captured only once, from the first text cell before it is
            // turned white.
            if (defaultTableTextColor == -1) {
                defaultTableTextColor = dataCell.getTextView().getCurrentTextColor();
            }

            dataCell.getTextView().setTextColor(Color.WHITE);
        }

    }


    /**
     * Edit, cancel and upload first re-read the uploaded flag from the database. For example, if a
     * row loaded with uploaded = 0 has since been uploaded by a sync, revalidateUploadedStatus
     * returns false, a reload prompt appears and the action is skipped.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        BaofSummaryDbModelOfTransaction mBaofSummaryDbModelOfTransaction;

        if (item.getItemId() == R.id.edit_transaction || item.getItemId() == R.id.cancel_transaction
                || item.getItemId() == R.id.upload_transaction) {
            mBaofSummaryDbModelOfTransaction = new BaofSummaryDbModelOfTransaction();
            mBaofSummaryDbModelOfTransaction.init(getActivity());

            boolean isStillNotUploaded = mBaofSummaryDbModelOfTransaction.revalidateUploadedStatus(mSelectedTransaction.getSystemId());

            if (!isStillNotUploaded) {
                new AlertDialog.Builder(mContext).setMessage("The displayed data is not aligned with the latest database updates. Please refresh the page to ensure accuracy")
                        .setCancelable(false)
                        .setPositiveButton("RELOAD", (dialog, which) -> {
                            new BaofSummaryTransactionLoader(BaofSummaryMain.this).execute();
                        }).create().show();

                // Consumes the click without running the chosen action.
                return true;
            }
        }

        DialogOfNotification dialogOfNotification;

        switch (item.getItemId()) {
            // Asks for confirmation; Yes marks the transaction cancelled in the database, writes a
            // user log and reloads the current page.
            case R.id.cancel_transaction:
                dialogOfNotification = new DialogOfNotification();
                dialogOfNotification.setTitle("Renbedor Message");
                dialogOfNotification.setMessage("Are you sure you want to cancel this transaction?");
                dialogOfNotification.setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BaofSummaryDbModelOfTransaction mDb = new BaofSummaryDbModelOfTransaction();
                        mDb.init(getActivity());

                        mDb.changeProductCancelStatus(mSelectedTransaction.getSystemId());

                        UserLogsUtils.logAction(mContext, "Cancelled single transaction - "
                                + mSelectedTransaction.getSystemId() + " - BAOF Summary",
                                visitObjects == null ? "" : visitObjects.getId());

                        new BaofSummaryTransactionLoader(BaofSummaryMain.this).execute();
                    }
                });
                dialogOfNotification.setNegativeButton(getString(R.string.dialog_no), null);
                dialogOfNotification.show(getActivity().getSupportFragmentManager(), "Dialog Notification");

                return true;
            // Launched through getResult so that a RESULT_OK return reloads the table.
            case R.id.delivery_status:
                Intent intent = new Intent(getActivity(), BaofSummaryDeliveryStatusActivity.class);
                intent.putExtra("transaction_system_id", mSelectedTransaction.getSystemId());
                intent.putExtra("visit_info", visitObjects);

                getResult.launch(intent);
                return true;

            case R.id.edit_assignment:

                // Opens the van dialog for just this transaction, with its visit number and the
                // flag true, and registers this fragment for reloadTable.
                BaofAssignToVanDialog baofAssignToVanDialog = new BaofAssignToVanDialog(mSelectedTransaction.getSystemId(), mSelectedTransaction.getVisitNumber(), true);
                baofAssignToVanDialog.setListener(this);
                baofAssignToVanDialog.show(getFragmentManager(), "Dialog");
                break;
            case R.id.unassigned:

                // Deletes the assignment, then rebuilds the rows from the cached transactions; the
                // checkbox states are recomputed from the database lookups, so the row shows as
                // unassigned without a new load.
                baofSummaryDbModelOfTransactionV2.deleteAssignment(mSelectedTransaction.getSystemId());
                mCustomTable.clearTableBody();
                syncPaginationArrows();
                addTableToLayout(mLoader.getmTransactions());
                setTextTotalWithTaxText();
                break;

            // Marks the products for editing, then jumps to the order form in mode 1. The visit
            // comes from visitObjects or, if there is none, is looked up by the row's branch code.
            // The bundle carries the header fields the form prefills.
            case R.id.edit_transaction:
                BaofSummaryDbModelOfTransaction mDb = new BaofSummaryDbModelOfTransaction();
                mDb.init(getActivity());
                mDb.setProductsToBeEdited(mSelectedTransaction.getSystemId());
                Bundle bun = new Bundle();
                bun.putBoolean("edit_baof_transaction", true);
                bun.putInt("mode", 1);
                if (visitObjects == null) {
                    bun.putParcelable("edit_baof_transaction_visit",
                            mDb.getVisitDetailsByBranchCode(mSelectedTransaction.getBranchCode()));
                } else {
                    bun.putParcelable("edit_baof_transaction_visit", visitObjects);
                }

                bun.putParcelable("visit_info", visitObjects);
                bun.putParcelable("salesman_discount", mDb.getSalesmanDiscount(mSelectedTransaction.getSystemId()));
                bun.putString("edit_baof_transaction_system_id", mSelectedTransaction.getSystemId());
                bun.putString("edit_baof_transaction_request_delivery_date", mSelectedTransaction.getRequestDeliveryDate());
                bun.putString("edit_baof_transaction_customer_name", mSelectedTransaction.getCustomerName());
                bun.putString("edit_baof_transaction_contact_detail", mSelectedTransaction.getCustomerContact());
                bun.putString("edit_baof_transaction_po_number", mSelectedTransaction.getPoNumber());
                bun.putString("edit_baof_transaction_notes", mSelectedTransaction.getNotes());
                bun.putString("edit_baof_transaction_location", mSelectedTransaction.getLocation());
                bun.putInt("edit_baof_order_protection", mSelectedTransaction.getAllProductsOrderProtection());
                bun.putString("po_cancel_date", mSelectedTransaction.poCancelDate);
                bun.putBoolean("edit_baof_print_for_delivery", mSelectedTransaction.isPrintForDelivery());
                bun.putString("edit_baof_warehouse_code", mSelectedTransaction.getWarehouseCode());
                bun.putInt("edit_baof_image_count", mSelectedTransaction.getImageCount());
                bun.putString("edit_baof_image_file_name", mSelectedTransaction.getImageFileName());
                UserLogsUtils.logAction(mContext, "Edited booking transaction - "
                                + mSelectedTransaction.getSystemId() + " - BAOF Summary",
                        visitObjects == null ? "" : visitObjects.getId());

                requestFunctionJump(RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM, bun);
                return true;
            // The choice depends on the template: "Template 6" first asks for a copy and continues
            // in selectedCopy; templates 3 and 4 open the summary dialog without a receipt repo
            // and start the print loader at once; all others use BaofSummaryPrintPreview with the
            // flag false.
            case R.id.print_preview:
                if (template.equals("Template 6")) {
                    SelectCopyDialog selectCopyDialog = new SelectCopyDialog(getContext());
                    selectCopyDialog.setListener(this);
                    selectCopyDialog.show();
                } else if (template.equals("Template 3 (with per product discount)") || template.equals("Template 4 (without per product discount)")) {
                    mSummaryDialog = new BaofSummaryBookingDialogOfSummary(mContext, null);
                    // Closing the dialog cancels the print loader if it is still running.
                    mSummaryDialog.setKillThisDialog(() -> {
                        if (mSummaryLoader != null && mSummaryLoader.getStatus() == AsyncTask.Status.RUNNING) {
                            mSummaryLoader.cancel(true);
                        }
                    });
                    mSummaryDialog.show(getFragmentManager(), "");
                    mSummaryLoader = new BookingSummarySunmiPrintLoader(BaofSummaryMain.this, this, mContext, visitObjects);
                    mSummaryLoader.execute();
                } else {
                    BaofSummaryPrintPreview baofSummaryPrintPreview = BaofSummaryPrintPreview.newInstance(BaofSummaryMain.this, false);
                    baofSummaryPrintPreview.show(getActivity().getSupportFragmentManager(), BaofSummaryPrintPreview.TAG);
                }
                return true;

            // Only the "Default" template opens the per-page preview; for other templates the
            // click is consumed and nothing happens.
            case R.id.print_preview_per_page:
                if (template.equals("Default")) {
                    BaofSummaryPrintPreview otherSettingBaofSummaryPrintPreview = BaofSummaryPrintPreview.newInstance(BaofSummaryMain.this, true);
                    otherSettingBaofSummaryPrintPreview.show(requireActivity().getSupportFragmentManager(), BaofSummaryPrintPreview.TAG);
                }
                return true;

            // Confirmation runs in the child fragment manager; Yes calls reorder.
            case R.id.reorder:

                dialogOfNotification = new DialogOfNotification();
                dialogOfNotification.setTitle(getString(R.string.renbedor_message));
                dialogOfNotification.setMessage(getString(R.string.reorder_confirmation));

                dialogOfNotification.setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reorder();
                    }
                });

                dialogOfNotification.setNegativeButton(getString(R.string.dialog_no), null);
                dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");

                return true;
            // Needs an active or connecting network, and stops with a Snackbar and false while an
            // actual-invoice download sync is running. Otherwise it starts an image-only upload
            // and logs it.
            case R.id.resend_images:
                if (isConnectedToInternet()) {

                    if (ServiceUtils.actualInvoiceInProgress(mContext, SyncService.class, visitObjects)) {
                        Snackbar.make(getActivity().findViewById(R.id.fragment_container),
                                        "Stopping actual invoice download sync on progress", Snackbar.LENGTH_LONG)
                                .setAction("Dismiss", v -> {
                                })
                                .show();
                        return false;
                    }
                    doUploadImages(mSelectedTransaction.getSystemId());

                    UserLogsUtils.logAction(getContext(), "Resend images - "
                                    + mSelectedTransaction.getSystemId() + " - BAOF Summary",
                            visitObjects == null ? "" : visitObjects.getId());

                } else {
                    dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setTitle("Renbedor Message");
                    dialogOfNotification.setMessage("Please connect to the internet before uploading.");
                    dialogOfNotification.setNegativeButton("Dismiss", null);
                    dialogOfNotification.show(getActivity().getSupportFragmentManager(), "Dialog Notification");
                }
                return true;
            // Opens the invoice items screen with activity type 2 and the row's system id as the
            // sales order number.
            case R.id.show_invoice_items:
                Intent intentToShowInvoiceItems = new Intent(getActivity(), InvoiceSummaryItemsActivity.class);
                intentToShowInvoiceItems.putExtra("activity type", 2);
                intentToShowInvoiceItems.putExtra("sales_order_number", mSelectedTransaction.getSystemId());
                getActivity().startActivity(intentToShowInvoiceItems);
                return true;

            // Same network and sync checks as resend images, but it uploads both the transaction
            // and its images.
            case R.id.upload_transaction:

                if (isConnectedToInternet()) {

                    if (ServiceUtils.actualInvoiceInProgress(mContext, SyncService.class, visitObjects)) {
                        Snackbar.make(getActivity().findViewById(R.id.fragment_container),
                                        "Stopping actual invoice download sync on progress", Snackbar.LENGTH_LONG)
                                .setAction("Dismiss", v -> {
                                })
                                .show();
                        return false;
                    }

                    doUploadTransaction(mSelectedTransaction.getSystemId());
                    UserLogsUtils.logAction(mContext, "Uploaded single transaction - " +
                                    mSelectedTransaction.getSystemId() + " - BAOF Summary",
                            visitObjects == null ? "" : visitObjects.getId());

                } else {

                    dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setTitle("Renbedor Message");
                    dialogOfNotification.setMessage("Please connect to the internet before uploading.");
                    dialogOfNotification.setNegativeButton("Dismiss", null);
                    dialogOfNotification.show(getActivity().getSupportFragmentManager(), "Dialog Notification");
                }

                return true;
        }
        // Any item without a return inside the switch ends up here.
        return false;
    }

    /**
     * Jumps to the order form in mode 2 with the source system id, the salesman discount and the
     * order protection; unlike edit, it sends no edit flag and no header fields.
     */
    private void reorder() {
        BaofSummaryDbModelOfTransaction mDb = new BaofSummaryDbModelOfTransaction();
        mDb.init(getActivity());

        Bundle bun = new Bundle();

        bun.putParcelable("visit_info", visitObjects);
        bun.putParcelable("salesman_discount", mDb.getSalesmanDiscount(mSelectedTransaction.getSystemId()));
        bun.putString("edit_baof_transaction_system_id", mSelectedTransaction.getSystemId());
        bun.putInt("edit_baof_order_protection", mSelectedTransaction.getAllProductsOrderProtection());
        bun.putInt("mode", 2);

        UserLogsUtils.logAction(mContext, "Reorder transaction - " +
                        mSelectedTransaction.getSystemId() + " - " + RenbedorFunctionType.BOOKING_SUMMARY,
                visitObjects == null ? "" : visitObjects.getId());

        requestFunctionJump(RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM, bun);
    }

    /**
     * Changes only the displayed cell; the UPLOADED column must have been built so the cell
     * reference exists.
     */
    private void updateUploadedField() {
        mSelectedTransaction.getUploadedCell().setText("YES");
    }

    /**
     * The host activity is cast according to mContext's type, so the host must be a MainActivity
     * or an OpContainerActivity. The transaction upload is listed before the image upload, and the
     * bundle limits both to this system id.
     */
    private void doUploadTransaction(String systemId) {
        AppCompatActivity actCompat;

        if (mContext instanceof MainActivity) {
            actCompat = ((MainActivity) getActivity());
        } else {
            actCompat = ((OpContainerActivity) getActivity());
        }

        ArrayList<SyncDataType> toUploadSyncData = new ArrayList<>();

        toUploadSyncData.add(0, SyncDataType.BOOKING_TRANSACTION_UPLOAD);
        toUploadSyncData.add(1, SyncDataType.BAOF_IMAGE_UPLOAD);

        Bundle bundle = new Bundle();
        bundle.putBoolean("do_reset_to_main_act", true);
        bundle.putString("baof_system_id", systemId);

        SyncUtil syncUtil = new SyncUtil(actCompat);
        syncUtil.doQuickUpload(toUploadSyncData, bundle);
    }

    /**
     * Same host handling as doUploadTransaction, but only images are queued.
     */
    private void doUploadImages(String systemId) {
        AppCompatActivity actCompat;

        if (mContext instanceof MainActivity) {
            actCompat = ((MainActivity) getActivity());
        } else {
            actCompat = ((OpContainerActivity) getActivity());
        }

        ArrayList<SyncDataType> toUploadSyncData = new ArrayList<>();

        toUploadSyncData.add(0, SyncDataType.BAOF_IMAGE_UPLOAD);

        Bundle bundle = new Bundle();
        bundle.putBoolean("do_reset_to_main_act", true);
        bundle.putString("baof_system_id", systemId);

        SyncUtil syncUtil = new SyncUtil(actCompat);
        syncUtil.doQuickUpload(toUploadSyncData, bundle);
    }


    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Stores the count only; the arrows change on the next syncPaginationArrows call.
     */
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public BaofSummaryTransactionObject getmSelectedTransaction() {
        return mSelectedTransaction;
    }

    /**
     * A null active network counts as offline; a network that is still connecting counts as
     * connected.
     */
    private boolean isConnectedToInternet() {
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    @Override
    public void onDismiss(PopupMenu popupMenu) {
        setRowToOriginalColor();

    }

    /**
     * Restores every stored cell to PRIMARY_LIGHT_COLOR and text cells to the saved color;
     * selectedTableRow is always set first, because showActionMenu highlights the row before the
     * menu can be dismissed.
     */
    private void setRowToOriginalColor() {
        for (TableCell tableCell : selectedTableRow) {

            if (tableCell instanceof CheckBoxDataCell) {
                CheckBoxDataCell checkBoxDataCell = (CheckBoxDataCell) tableCell;

                checkBoxDataCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                continue;
            }

            DataCell dataCell = (DataCell) tableCell;

            dataCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
            dataCell.getTextView().setTextColor(defaultTableTextColor);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing hides the loading dialog, and onResume does not show it again.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog window from outliving the view.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Maps 0, 1 and 2 to start, middle and end truncation; any other value leaves the text view
     * unchanged.
     */
    public void setEllipseSize(TextView discountEditAmountHeaderTxt, int ellipse) {
        switch (ellipse) {
            case 0:
                discountEditAmountHeaderTxt.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case 1:
                discountEditAmountHeaderTxt.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case 2:
                discountEditAmountHeaderTxt.setEllipsize(TextUtils.TruncateAt.END);
                break;
            default:
                break;
        }
    }

    /**
     * Only enabled checkboxes have this listener. Checking adds the row under its system id with
     * its visit number, and unchecking removes it.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        BaofSummaryTransactionObject transaction = (BaofSummaryTransactionObject) compoundButton.getTag();

        if (b) {
            mRequestToVan.put(transaction.getSystemId(), new BaofAssignToVan(transaction.getSystemId(), transaction.getVisitNumber()));
        } else {
            mRequestToVan.remove(transaction.getSystemId());
        }
    }

    /**
     * Runs only after a successful assignment: it clears the manual selection and rebuilds from
     * the cached transactions so the new assignments show as checked and disabled. A false
     * argument changes nothing.
     */
    @Override
    public void reloadTable(boolean isAssigned) {
        if (isAssigned) {
            mRequestToVan.clear();
            mCustomTable.clearTableBody();
            syncPaginationArrows();
            addTableToLayout(mLoader.getmTransactions());
            setTextTotalWithTaxText();
        }
    }

    @Override
    public void onSummaryLoaded(HashMap<String, Object> summary, View view) {
        // summaryViewingForSumni posts its work and returns, so removeDialog here runs before the
        // receipt views are added.
        summaryViewingForSumni(summary, view);
        mSummaryDialog.removeDialog();
    }

    /**
     * Adds the receipt views to mSummaryDialog in print order: company and title, customer block,
     * separator, column headers, the item view from the loader, separator, free products, footers
     * and the Template 6 extras, then hands the same values to setupSunmiPrintData.
     */
    private void summaryViewingForSumni(HashMap<String, Object> allData, View view) {
        // The block is posted to the calling thread's looper, so it runs after this method, and
        // its removeDialog call, have returned.
        new Handler().post(() -> {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
            TextView textView;

            // The template is read again from preferences, not from the field set in init.
            String template = sharedPreferences.getString("printer_template_settings", "Default");
            int userId = sharedPreferences.getInt("user_id", -1);

            // %1s and %2s are minimum widths, not argument positions; the arguments are used in
            // order, and a one-letter last name is padded to two characters, so "Ana" and "B" give
            // "Ana  B". Missing names fall back to "error" and a missing id to -1.
            String name = String.format("%1s %2s", sharedPreferences.getString("user_first_name", "error"), sharedPreferences.getString("user_last_name", "error"));
            String company = sharedPreferences.getString("company_name", "");

            // These keys must be filled by the loader's map with the types cast here.
            String customerName = (String) allData.get("customer_name");
            String accountCode = (String) allData.get("account_code");
            String branchCode = (String) allData.get("branch_code");
            String dateTimeString = (String) allData.get("timestamp");


            textView = new TextView(mContext);
            textView.setTextColor(Color.BLACK);
            textView.setText(company.toUpperCase());
            textView.setGravity(Gravity.CENTER);
            mSummaryDialog.addLayoutData(textView);

            textView = new TextView(mContext);
            textView.setTextColor(Color.BLACK);
            textView.setText("PROVISIONAL RECEIPT");
            textView.setGravity(Gravity.CENTER);
            mSummaryDialog.addLayoutData(textView);


            textView = new TextView(mContext);
            textView.setTextColor(Color.BLACK);
            // Each field's line break is part of the formatted argument; a null name or code
            // prints as empty.
            textView.setText(String.format("CUSTOMER NAME: %s", (customerName != null ? customerName.toUpperCase() : "") + "\r\n"));
            textView.append(String.format("CUSTOMER CODE: %s", (accountCode != null ? accountCode.toUpperCase() : "") + "\r\n"));

            // The address line appears only for Template 6 and is looked up by account and branch
            // code.
            if (template.equals("Template 6")) {
                textView.append(String.format("ADDRESS: %s",
                        new LocationAddressUtil().getAddress(db, accountCode, branchCode) + "\r\n"));
            }

            textView.append(String.format("SALESMAN NAME: %s", name.toUpperCase() + "\r\n"));
            textView.append(String.format("ID NUMBER: %s", "" + userId + "\r\n"));
            textView.append(String.format("DATE AND TIME:%s", dateTimeString + "\r\n"));
            mSummaryDialog.addLayoutData(textView);

            textView = new TextView(mContext);
            textView.setTextColor(Color.BLACK);
            textView.setText("--------------------------------------");
            textView.setGravity(Gravity.CENTER);
            mSummaryDialog.addLayoutData(textView);

            TableRow headerRow = (TableRow) LayoutInflater.from(mContext).inflate(R.layout.sumni_print_preview_tbl_row, null, false);

            ((TextView) headerRow.findViewById(R.id.qty_textview)).setText("QTY");
            ((TextView) headerRow.findViewById(R.id.sku_textview)).setText("SKU");
            ((TextView) headerRow.findViewById(R.id.price_textview)).setText("PRICE");
            ((TextView) headerRow.findViewById(R.id.amount_textview)).setText("AMOUNT");

            ((TextView) headerRow.findViewById(R.id.qty_textview)).setTextColor(Color.BLACK);
            ((TextView) headerRow.findViewById(R.id.sku_textview)).setTextColor(Color.BLACK);
            ((TextView) headerRow.findViewById(R.id.price_textview)).setTextColor(Color.BLACK);
            ((TextView) headerRow.findViewById(R.id.amount_textview)).setTextColor(Color.BLACK);

            mSummaryDialog.addLayoutData(headerRow);

            // SKU data built by BookingSummarySunmiPrintLoader
            mSummaryDialog.addLayoutData(view);

            textView = new TextView(mContext);
            textView.setTextColor(Color.BLACK);
            textView.setText("--------------------------------------");
            textView.setGravity(Gravity.CENTER);
            mSummaryDialog.addLayoutData(textView);


            // Free Product
            DbModelOfDeals dbModelOfDeals = new DbModelOfDeals();
            // Loads regular and mixed deal rewards for the selected transaction; the free product
            // section is added only if either list is non-empty.
            List<AppliedDeal> dealList = dbModelOfDeals.getAppliedDeals(getmSelectedTransaction().getSystemId(), db);
            List<DealsMixedReward> mixedDealList = new ArrayList<>(DealsMixedModel.Companion.getAppliedMixedReward(getmSelectedTransaction().getSystemId(), db));

            if (dealList.size() > 0 || mixedDealList.size() > 0) {
                freeProductsLayout(mSummaryDialog, dealList, mixedDealList);
            }

            // sub_w_tax must be present as a Double, since it is unboxed directly.
            double subWTax = (double) allData.get("sub_w_tax");
            String poNumber = (String) allData.get("po_number");
            String poCancelDate = (String) allData.get("po_cancel_date");
            String requestDeliveryDate = (String) allData.get("request_delivery_date");
            String notes = (String) allData.get("notes");
            String countSheetNo = (String) allData.get("count_sheet_number");
            List<AppliedProductDiscount> appliedDiscount = (List<AppliedProductDiscount>) allData.get("applied_discount");
            BigDecimal totalAmountDiscount = (BigDecimal) allData.get("total_amount_discount");

            // Net equals gross minus the standard discount only; for example, 1,000.00 less 50.00
            // gives 950.00. The promo discount is printed separately and is not subtracted.
            BigDecimal totalAmountNet = new BigDecimal(subWTax).subtract(totalAmountDiscount);
            BigDecimal promoDiscountTotal = BaofSummaryBookingDialogOfSummary.getDealsRewardAmount(mContext, getmSelectedTransaction().getSystemId());

            /* Footers layout*/
            // Total Gross Value
            mSummaryDialog.addLayoutData(BookingDialogOfPrintPreviewV4.footerSubLayout(mContext, "TOTAL GROSS VALUE: ",
                    TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(subWTax), 13));

            // Total Standard Discount
            mSummaryDialog.addLayoutData(BookingDialogOfPrintPreviewV4.footerSubLayout(mContext, "TOTAL STANDARD DISCOUNT: ",
                    TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalAmountDiscount), 13));

            // All footer lines use size 13.
            mSummaryDialog.addLayoutData(BookingDialogOfPrintPreviewV4.footerSubLayout(mContext, "TOTAL PROMO DISCOUNT: ",
                    TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(promoDiscountTotal), 13));

            // Total NET Value
            mSummaryDialog.addLayoutData(BookingDialogOfPrintPreviewV4.footerSubLayout(mContext, "TOTAL NET VALUE: ",
                    TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalAmountNet), 13));

            // The request delivery date is printed as stored, without the reformatting used in the
            // table.
            mSummaryDialog.addLayoutData(BookingDialogOfPrintPreviewV4.footerSubLayout(mContext, "REQUEST DELIVERY DATE: ",
                    requestDeliveryDate, 13));

            if (template.equals("Template 6")) {
                mSummaryDialog.addLayoutData(BookingDialogOfPrintPreviewV4.footerSubLayout(mContext, "NOTES: ",
                        notes != null ? notes.toUpperCase() : "", 13));
            }

            if (template.equals("Template 6")) {
                mSummaryDialog.addLayoutData(BookingDialogOfPrintPreviewV4.footerSubLayout(mContext, "AUDIENCE SIGNATURE: ",
                        "__________________", 13));
            }

            // For Template 6 the chosen copy label is printed, and limitReceiptRepo decides from
            // the system id and copy whether to add REPRINTED; the result goes to the print data.
            // The map's system_id must be non-null.
            boolean isReprinted = false;
            if (template.equals("Template 6")) {

                textView = new TextView(mContext);
                textView.setTextColor(Color.BLACK);
                textView.setText(copy);
                textView.setGravity(Gravity.CENTER);
                mSummaryDialog.addLayoutData(textView);

                boolean showReprinted = limitReceiptRepo.showReprinted(allData.get("system_id").toString(), copy);

                if (showReprinted) {
                    textView = new TextView(getContext());
                    textView.setTextColor(Color.BLACK);
                    textView.setText("REPRINTED");
                    textView.setGravity(Gravity.CENTER);
                    mSummaryDialog.addLayoutData(textView);

                    isReprinted = true;
                }
            }

            // The printer data is built from the same values shown in the preview.
            mSummaryDialog.setupSunmiPrintData(
                    customerName,
                    accountCode,
                    countSheetNo,
                    requestDeliveryDate,
                    poNumber,
                    poCancelDate,
                    totalAmountNet,
                    totalAmountDiscount,
                    promoDiscountTotal,
                    appliedDiscount,
                    getmSelectedTransaction(),
                    dealList,
                    branchCode,
                    copy,
                    notes,
                    mixedDealList,
                    isReprinted);
        });
        mSummaryDialog.removeDialog();
    }


    /**
     * Adds a FREE PRODUCT section with one row per reward name. Quantities with the same name are
     * summed, and the first entry's code and unit are kept: two deals each giving 2 of one reward
     * print a single row of 4. Regular and mixed rewards are merged separately, so a name found in
     * both prints twice.
     */
    private void freeProductsLayout(BaofSummaryBookingDialogOfSummary dialog,
                                    List<AppliedDeal> dealList,
                                    List<DealsMixedReward> mixedDealList) {
        TextView textView;
        textView = new TextView(getContext());
        textView.setText("FREE PRODUCT");
        textView.setGravity(Gravity.CENTER);
        dialog.addLayoutData(textView);

        TableRow tableHeaderRow = (TableRow) LayoutInflater.from(mContext).inflate(R.layout.sunmi_print_preview_free_product_tbl_row, null, false);
        ((TextView) tableHeaderRow.findViewById(R.id.quantity)).setText("QTY");
        ((TextView) tableHeaderRow.findViewById(R.id.unit)).setText("UNIT");
        ((TextView) tableHeaderRow.findViewById(R.id.sku)).setText("SKU");

        dialog.addLayoutData(tableHeaderRow);

        HashMap<String, DealsReward> hashMapResult = new HashMap<>();
        DealsReward dealsReward;

        for (AppliedDeal appliedDeal : dealList) {
            for (DealsReward item : appliedDeal.getAppliedRewards()) {
                // A new DealsReward is made for the first occurrence, so the later += changes only
                // this copy and not the reward objects from the deals list.
                if (hashMapResult.containsKey(item.rewardName)) {
                    hashMapResult.get(item.rewardName).quantity += item.quantity;
                } else {
                    dealsReward = new DealsReward();
                    dealsReward.rewardName = item.rewardName;
                    dealsReward.rewardCode = item.rewardCode;
                    dealsReward.quantity = item.quantity;
                    dealsReward.uom = item.uom;
                    hashMapResult.put(item.rewardName, dealsReward);
                }
            }
        }

        HashMap<String, DealsMixedReward> mixedDealRewardHashMapResult = new HashMap<>();
        DealsMixedReward dealsMixedReward;
        for (DealsMixedReward itemMixed : mixedDealList) {
            if (mixedDealRewardHashMapResult.containsKey(itemMixed.getRewardName())) {
                // Mixed rewards are summed the same way through their getters and setters, again
                // on a fresh object.
                int mixedQty = mixedDealRewardHashMapResult.get(itemMixed.getRewardName()).getQuantity()
                        + itemMixed.getQuantity();
                mixedDealRewardHashMapResult.get(itemMixed.getRewardName()).setQuantity(mixedQty);
            } else {
                dealsMixedReward = new DealsMixedReward();
                dealsMixedReward.setRewardName(itemMixed.getRewardName());
                dealsMixedReward.setRewardCode(itemMixed.getRewardCode());
                dealsMixedReward.setQuantity(itemMixed.getQuantity());
                dealsMixedReward.setUom(itemMixed.getUom());
                mixedDealRewardHashMapResult.put(itemMixed.getRewardName(), dealsMixedReward);
            }
        }

        // Rows follow HashMap iteration order, which is not the order the deals were applied.
        for (Map.Entry<String, DealsReward> item : hashMapResult.entrySet()) {
            TableRow tableRow = (TableRow) LayoutInflater.from(getContext()).inflate(R.layout.sunmi_print_preview_free_product_tbl_row, null, false);
            ((TextView) tableRow.findViewById(R.id.quantity)).setText(String.valueOf(item.getValue().quantity));
            ((TextView) tableRow.findViewById(R.id.unit)).setText(item.getValue().uom);
            ((TextView) tableRow.findViewById(R.id.sku)).setText(item.getValue().rewardName);

            ((TextView) tableRow.findViewById(R.id.quantity)).setTextColor(Color.BLACK);
            ((TextView) tableRow.findViewById(R.id.unit)).setTextColor(Color.BLACK);
            ((TextView) tableRow.findViewById(R.id.sku)).setTextColor(Color.BLACK);

            dialog.addLayoutData(tableRow);
        }

        for (Map.Entry<String, DealsMixedReward> itemMixed : mixedDealRewardHashMapResult.entrySet()) {
            TableRow tableRow = (TableRow) LayoutInflater.from(getContext()).inflate(R.layout.sunmi_print_preview_free_product_tbl_row, null, false);
            ((TextView) tableRow.findViewById(R.id.quantity)).setText(String.valueOf(itemMixed.getValue().getQuantity()));
            ((TextView) tableRow.findViewById(R.id.unit)).setText(itemMixed.getValue().getUom());
            ((TextView) tableRow.findViewById(R.id.sku)).setText(itemMixed.getValue().getRewardName());

            ((TextView) tableRow.findViewById(R.id.quantity)).setTextColor(Color.BLACK);
            ((TextView) tableRow.findViewById(R.id.unit)).setTextColor(Color.BLACK);
            ((TextView) tableRow.findViewById(R.id.sku)).setTextColor(Color.BLACK);


            dialog.addLayoutData(tableRow);
        }

        // A closing separator ends the section before the footers.
        textView = new TextView(getContext());
        textView.setTextColor(Color.BLACK);
        textView.setText("--------------------------------------");
        textView.setGravity(Gravity.CENTER);
        dialog.addLayoutData(textView);
    }


    /**
     * The Template 6 path: the copy is stored first because summaryViewingForSumni reads the
     * field. This dialog, unlike the template 3 and 4 path, gets limitReceiptRepo, and closing it
     * cancels a running loader.
     */
    @Override
    public void selectedCopy(String selectedCopy) {
        copy = selectedCopy;

        mSummaryDialog = new BaofSummaryBookingDialogOfSummary(mContext, limitReceiptRepo);
        mSummaryDialog.setKillThisDialog(() -> {
            if (mSummaryLoader != null && mSummaryLoader.getStatus() == AsyncTask.Status.RUNNING) {
                mSummaryLoader.cancel(true);
            }
        });
        mSummaryDialog.show(getFragmentManager(), BaofSummaryBookingDialogOfSummary.TAG);
        mSummaryLoader = new BookingSummarySunmiPrintLoader(BaofSummaryMain.this, this, mContext, visitObjects);
        mSummaryLoader.execute();
    }
}
