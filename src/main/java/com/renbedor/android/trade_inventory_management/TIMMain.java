/*
 * Shows a paged product table for recording trade inventory and placing an order for the visited
 * account, with search, filters, a unit-of-measure mode and a save step. onCreateView restores
 * saved state or reads the visit from the arguments, and reads the theme colours. It then calls
 * init, which builds the header maps, the table and the listeners, sets the filters, and either
 * starts a ProductFetcher or redraws the saved product list and starts a ProductDataRequester.
 * onProductsLoaded builds one row per product and stores each cell's TextView on the product or
 * unit objects, so onDownloadComplete can fill those cells from the JSON response. The paging,
 * filter, search and order-header fields are shared by all these steps and are copied into the
 * Bundle and back on rotation. Order lines live in the tim_items_temp table until onActivityResult
 * with RESULT_OK calls saveTransaction, which moves them into the booking tables.
 */
package com.renbedor.android.trade_inventory_management;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.general_settings.GeneralSettingsRepo;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.InternetUtils;
import com.renbedor.android.util.LoadingDialog;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.RetainingOrientationDialog;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.ViewActionUtils;
import com.renbedor.android.util.table.CellGroup;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for button clicks, editor actions, fetch results, pagination
 * arrows, autocomplete requests and download completion, so all callbacks work on the same fields.
 */
public class TIMMain extends RenbedorFunction
        implements View.OnClickListener,
        TextView.OnEditorActionListener,
        ProductFetcher.TIMInterface,
        CustomTable.CustomTablePaginationListener,
        TextWatcher,
        RenbedorDropdownEditText.AutoCompleteUpdateListener,
        ProductDataRequester.DownloadCompleteListener{

    private static final RenbedorFunctionType TYPE = RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM;
    private static final String TAG = "TIMMain";
    /**
     * Filled from the current theme in every onCreateView; a missing attribute gives 0. They are
     * static, so the last created screen sets them for all readers.
     */
    public static int PRIMARY_COLOR, PRIMARY_LIGHT_COLOR, ACCENT_COLOR, ACCENT_LIGHT_COLOR;
    public View bookingMainFragment;
    /**
     * Page size. addTableToLayout numbers rows with a literal 20, so a new page size needs that
     * number changed too.
     */
    public static final int pagination = 20;
    /**
     * One-based page index, changed by the arrows and reset to 1 by each new search or cleared
     * screen.
     */
    public int pageNumber = 1;
    public int totalPage = 1;
    /**
     * Last list passed to onProductsLoaded. It is saved in the Bundle, and a non-null value after
     * a restore makes init redraw it instead of fetching again.
     */
    List<TIMObjectOfProduct> mCurrentProduct;
    /**
     * The three filter keys below are read by defaultFilter from the "renbedor" preferences file,
     * not from a file with this name; this constant is used as the name passed to
     * checkFilterFromSettings in initFilter.
     */
    public static final String PREF_TIM = "trade_inventory_management";
    public static final String PREF_TIM_DEFAULT_FILTER = "tim_default_filter";
    public static final String PREF_TIM_DEFAULT_FILTER_PARAM = "tim_default_filter_param";
    public static final String PREF_TIM_DEFAULT_FILTER_TEXT = "tim_default_filter_text";
    /**
     * Starts as today's date and is replaced by the restored value after rotation.
     */
    String nextOGVDate = DateTimeUtils.getDate();

    /**
     * Drives setSearchHint; it is saved and restored separately from selectedSearchBy.
     */
    String columnName = "name";
    String selectedSearchBy = "name";
    String productDetailToBeSearch = "";
    /**
     * Either "No Filter" or "Product Filter"; for a product filter, secondaryFilter holds its kind
     * and ternaryFilter/ternaryFilterId the chosen value, with -1 meaning no id.
     */
    String selectedFilter = "No Filter";
    String secondaryFilter = "";
    String ternaryFilter = "";
    int ternaryFilterId = -1;
    String requestDeliveryDate = "";
    String customerName = "";
    String contactDetail = "";
    String poNumber = "";
    String notes = "";
    /**
     * Order totals. saveTransaction writes the grand total and the grand total minus vat.
     */
    BigDecimal grandTotalWithTax = new BigDecimal("0");
    BigDecimal vat = new BigDecimal("0");
    boolean isEdit = false;
    String systemId = "";
    int orderToDeliveryLeadTimeDay = 0;
    int bufferStockDay = 0;
    int numberOfDayUntilNxtOGV = 0;
    int offtakeComputationSetting = 0;
    /**
     * These computation settings start as shown and survive rotation through the Bundle keys of
     * the same names.
     */
    int selectedAverageOfftake = 1;


    private  Context mContext;
    private CustomTable mCustomTable;
    /**
     * Resolved in init to the borderless selectable background, which is applied to each
     * product-name cell.
     */
    private TypedValue mTypedValue;
    private TIMOnClickOfTableBodyCells mBodyClickListener;
    private FrameLayout tableContainer;

    private LoadingDialog mLoadingDialog;

    /**
     * visitObjectsMain is only replaced when the argument visit is non-null, so a missing argument
     * leaves it null and saveTransaction would fail inside its try block.
     */
    Visit visitObjectsMain;
    Visit visitObjectsChecker;
    /**
     * Tag strings set on the search and filter views; onClick switches on them.
     */
    static final String FILTER_BUTTON_TAG = "Filter Button";
    static final String SEARCH_TEXT_TAG = "Search Text";
    static final String SEARCH_BUTTON_TAG = "Search Button";

    LayoutInflater mInflater;
    ImageButton searchButton;
    ImageButton filterByButton;
    RenbedorDropdownEditText searchTextView;
    /**
     * Keys are group-header labels and values their sub-column labels. Insertion order is the
     * column order used by addTableToLayout, and the blank keys differ in length so each group
     * stays a separate entry.
     */
    private LinkedHashMap<String, String[]> fixedHeader;
    private LinkedHashMap<String, String[]> rightHeader;
    CustomTable table;

    TextView defaultUomHeaderTextView;
    TextView averageForOfftakeMonthHeaderTextView;
    TextView recordInventoryAndTransferHeaderTextView;
    String customSelectedDate = "";
    /**
     * 0 or 1 as set by the unit header cycle; init sets -1 when data cannot be computed offline.
     */
    int selectedDefaultUom =0;
    int mSelectedUomMode = TIMConstants.SELECTED_UOM_DEFAULT;
    TextView mSelectedUomModeTxt;
    View mMenuItem;
    String selectedRecordDate = "";
    boolean cancelAutoInput = false;
    /**
     * True only after a restore, because putBundle always stores true; it skips the temp-table
     * wipe, the filter setup and the pending-order prompt.
     */
    private boolean mIsRotated = false;
    /**
     * Set after the first check for pending order lines, so the prompt appears at most once per
     * screen, even across rotations.
     */
    private boolean mIsLeftOrderDialogDismissed = false;
    /**
     * Last JSON from the data request, kept so init can refill the cells after rotation.
     */
    String mCurrentResultJson = "";
    boolean mShowNegativeSuggestedOrder = false;
    /**
     * While true, onProductsLoaded leaves the loading dialog open; onDownloadComplete sets it back
     * to false.
     */
    boolean mProductDataRequestersIsRunning = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh start reads the visit from the arguments; a restore takes every field from the
        // Bundle instead.
        if (savedInstanceState == null) {
            visitObjectsChecker = getArguments().getParcelable("visit_info");
            if (visitObjectsChecker != null){
                visitObjectsMain = visitObjectsChecker;
            }
        }else {
            putValuesFromSavedInstanceState(savedInstanceState);
        }

        bookingMainFragment = inflater.inflate(R.layout.fragment_tim_main, container, false);

        // Only a fresh screen clears the temporary filter table, so a rotated screen keeps the
        // filter rows it was using.
        if(!mIsRotated){
            deleteInfoFilterTemp(getActivity());
        }

        TypedValue typedValue = new TypedValue();
        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[]{
                com.dantsu.escposprinter.R.attr.colorPrimary,
                R.attr.colorPrimaryLight,
                com.dantsu.escposprinter.R.attr.colorAccent,
                R.attr.colorAccentLight

        });

        // Indices 0 to 3 follow the order of the attribute array above.
        PRIMARY_COLOR = a.getColor(0, 0);
        PRIMARY_LIGHT_COLOR = a.getColor(1, 0);
        ACCENT_COLOR = a.getColor(2, 0);
        ACCENT_LIGHT_COLOR = a.getColor(3,0);
        // mContext must be set before init, because the row builder creates every cell with it.
        mContext = getContext();

        mInflater = inflater;
        init();
        // Runs after init because clearTimData, reached from the dialog, uses views that init
        // looks up.
        if (!mIsLeftOrderDialogDismissed) checkIfThereIsNotFinalizedOrder();
        mIsLeftOrderDialogDismissed = true;
        return bookingMainFragment;
    }

    /**
     * Static so it needs only a Context; deletes every row of tim_items_temp.
     */
    static void deleteTempOrders(Context context){
        RenbedorDatabase databaseHelper = RenbedorDatabase.getInstance(context);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.delete("tim_items_temp", null, null);
    }

    /**
     * Deletes every row of the temporary filter table; onCreateView calls it on fresh starts.
     */
    static void deleteInfoFilterTemp(Context context){
        RenbedorDatabase databaseHelper = RenbedorDatabase.getInstance(context);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.delete("tim_info_filter_temp", null, null);
    }

    /**
     * When doOrderHaveActualOrder returns true on a fresh screen, asks the user what to do with
     * the order lines still in the temp table. Yes wipes them and reloads the products; No only
     * closes the dialog and keeps them.
     */
    private void checkIfThereIsNotFinalizedOrder(){
        TIMDbModelOfItemTempV2 itemTempDb = new TIMDbModelOfItemTempV2(getActivity());
        if (itemTempDb.doOrderHaveActualOrder() && !mIsRotated){
            RetainingOrientationDialog dialog = new RetainingOrientationDialog();
            dialog.setTitle(getResources().getString(R.string.renbedor_message));
            dialog.setMessage(getString(R.string.you_have_left_order_inputs));
            dialog.setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearTimData();
                    new ProductFetcher(TIMMain.this).execute();
                }
            });

            dialog.setNegativeButton(getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Not cancelable, so the user must pick Yes or No.
            dialog.setCancelable(false);

            dialog.show(getActivity().getSupportFragmentManager(), RetainingOrientationDialog.TAG);
        }
    }

    /**
     * Resets the order state after a save or when the user discards the pending lines.
     * secondaryFilter and the ternary values are left as they are, but selectedFilter returns to
     * "No Filter". It writes to mSelectedUomModeTxt and searchTextView, so it may only run after
     * init has looked them up.
     */
    void clearTimData(){
        TIMDbModelOfItemTempV2 itemTempDb = new TIMDbModelOfItemTempV2(getActivity());
        itemTempDb.mDb.delete("tim_items_temp", null, null);
        selectedDefaultUom = 0;
        mSelectedUomMode = TIMConstants.SELECTED_UOM_DEFAULT;
        showSelectedUomTextView();
        selectedSearchBy = "name";
        selectedFilter = "No Filter";
        pageNumber = 1;
        totalPage = 1;
        productDetailToBeSearch = "";
        searchTextView.setText("");
        setSearchHint();
        requestDeliveryDate = "";
        customerName = "";
        contactDetail = "";
        poNumber = "";
        notes = "";
    }

    /**
     * Order matters: the header maps must exist before setupHeadersDualRow, and the table must
     * exist before initHeaderListeners looks up its header views.
     */
    private void init(){
        initHeader();
        mTypedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.selectableItemBackgroundBorderless, mTypedValue, true);
        tableContainer = bookingMainFragment.findViewById(R.id.table_container);
        mSelectedUomModeTxt = bookingMainFragment.findViewById(R.id.txt_uom_filtered);
        // The table is created in code and placed into the layout's container instead of being
        // inflated.
        mCustomTable = new CustomTable(getActivity());

        mCustomTable.setupHeadersDualRow(fixedHeader, rightHeader);

        mCustomTable.setPaginationListener(this);

        tableContainer.addView(mCustomTable);

        // One shared listener for product-name cells; the other input cells get their own
        // instance.
        mBodyClickListener = new TIMOnClickOfTableBodyCells(this);

        searchButton = bookingMainFragment.findViewById(R.id.search_button);
        searchButton.setTag(SEARCH_BUTTON_TAG);
        searchButton.setOnClickListener(this);

        filterByButton = bookingMainFragment.findViewById(R.id.filter_by_button);
        filterByButton.setTag(FILTER_BUTTON_TAG);
        filterByButton.setOnClickListener(this);

        searchTextView = bookingMainFragment.findViewById(R.id.search_auto_complete_text_view);
        searchTextView.setTag(SEARCH_TEXT_TAG);
        searchTextView.setOnEditorActionListener(this);
        searchTextView.setAutoCompleteUpdateListener(this);
        searchTextView.addTextChangedListener(this);

        setSearchHint();

        initHeaderListeners();
        // Filters are set before the first fetch. A restored screen keeps its saved filters.
        if (!mIsRotated) {
            defaultFilter();
            initFilter();
        }
        // With no saved list, products are fetched. A saved list is redrawn at once and the
        // per-product data is requested again, which needs a connection.
        if (mCurrentProduct == null) {
            new ProductFetcher(this).execute();
        } else {
            onProductsLoaded(mCurrentProduct);
            if (!InternetUtils.isConnected(mContext)){
                // Offline, the header shows a red notice and the method returns early, so the
                // saved-JSON replay below is skipped as well.
                ProductDataRequester.setHTMLTextToNotifHeader(defaultUomHeaderTextView, "<font color='red'>Data computation failed.<br/>Connect to internet.</font>");
                selectedDefaultUom = -1;
                return;
            }
            // The dialog locks the orientation until dismissLoadingDialog runs, and this fragment
            // is passed as the requester's DownloadCompleteListener.
            showLoadingDialog();
            new ProductDataRequester(this, mCurrentProduct).execute();
        }
        // After rotation, the saved JSON is applied right away to the new cells rather than
        // leaving them empty while the new request runs.
        if (mIsRotated && mCurrentResultJson != null && !mCurrentResultJson.equals("")) onDownloadComplete(mCurrentResultJson);
    }

    /**
     * Looks up header TextViews by the labels used in the header maps. A group left out by the
     * custom column settings returns null, hence the null checks before each listener.
     */
    private void initHeaderListeners(){

        defaultUomHeaderTextView = mCustomTable.getHeaderTextView(" ");
        // The label keeps its trailing newline so it matches the map key exactly.
        recordInventoryAndTransferHeaderTextView = mCustomTable.getHeaderTextView("RECORD INVENTORY AND TRANSFERS\n");

        averageForOfftakeMonthHeaderTextView = mCustomTable.getHeaderTextView("AVERAGE OFFTAKE\nFOR 1 MONTH");
        TextView suggestedOrderHeader = mCustomTable.getHeaderTextView("SUGGESTED\nORDER");

        // Defaults the record date to today, unless a restore brought one back.
        if (selectedRecordDate.equalsIgnoreCase("")) selectedRecordDate = DateTimeUtils.getDate();
        if (recordInventoryAndTransferHeaderTextView != null)
            recordInventoryAndTransferHeaderTextView.setText(String.format("%s%s", "RECORD INVENTORY AND TRANSFERS\n", DateTimeUtils.dateStringToReadableFormV2(selectedRecordDate)));

        TIMOnClickOfTableHeaderCells onClickOfTableHeader = new TIMOnClickOfTableHeaderCells(this);
        if (recordInventoryAndTransferHeaderTextView != null)
            mCustomTable.setHeaderClickListener(onClickOfTableHeader, "RECORD INVENTORY AND TRANSFERS\n", TIMConstants.RECORD_INVENTORY_AND_TRANSFERS_ID);

        if (averageForOfftakeMonthHeaderTextView != null)
            mCustomTable.setHeaderClickListener(onClickOfTableHeader, "AVERAGE OFFTAKE\nFOR 1 MONTH", TIMConstants.AVERAGE_OFFTAKE_ID);

        // The fixed " " group header shares the header click handler; the unit header below is
        // registered with the same id.
        mCustomTable.setHeaderClickListener(onClickOfTableHeader, " ", 139928);

        if (suggestedOrderHeader != null)
            mCustomTable.setHeaderClickListener(onClickOfTableHeader, "SUGGESTED\nORDER", TIMConstants.SUGGESTED_ORDER_HEADER_ID);

        // Cycles the UOM display mode: none -> smallest -> biggest -> none
        mCustomTable.setHeaderClickListener(view -> {
            // Each tap moves the mode one step and sets selectedDefaultUom: 0 for smallest, 1 for
            // biggest, 0 back on default. The products are then fetched again so the cells show
            // the new units.
            switch (mSelectedUomMode){
                case TIMConstants.SELECTED_UOM_DEFAULT:
                    this.mSelectedUomMode = TIMConstants.SELECTED_UOM_SMALLEST;
                    selectedDefaultUom = 0;
                    break;
                case TIMConstants.SELECTED_UOM_SMALLEST:
                    this.mSelectedUomMode = TIMConstants.SELECTED_UOM_BIGGEST;
                    selectedDefaultUom = 1;
                    break;
                case TIMConstants.SELECTED_UOM_BIGGEST:
                    this.mSelectedUomMode = TIMConstants.SELECTED_UOM_DEFAULT;
                    selectedDefaultUom = 0;
                    break;
            }
            showSelectedUomTextView();
            new ProductFetcher(this).execute();

        },"   UNIT   ", 139928);


        // Shows the label for the current mode, which matters after a restore where the mode is
        // not default.
        showSelectedUomTextView();
    }

    /**
     * Applies the filter saved in preferences. An empty saved filter changes nothing; otherwise it
     * clears the search, goes to page 1 and sets a product filter from the saved kind, id and
     * text.
     */
    protected void defaultFilter(){
        SharedPreferences systemSetting = getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String defaultFilter = systemSetting.getString(PREF_TIM_DEFAULT_FILTER, "");

        if (!defaultFilter.equals("")) {
            int selectedProductId = systemSetting.getInt(PREF_TIM_DEFAULT_FILTER_PARAM, -1);
            String selectedFilterText = systemSetting.getString(PREF_TIM_DEFAULT_FILTER_TEXT, "");

            pageNumber = 1;
            // totalPage 0 makes syncPaginationArrows hide both arrows until a fetch sets the real
            // count.
            totalPage = 0;
            searchTextView.setText("");
            productDetailToBeSearch = "";
            selectedFilter = "Product Filter";
            secondaryFilter = defaultFilter;
            ternaryFilterId = selectedProductId;
            ternaryFilter = selectedFilterText;
        }
    }

    /**
     * Reads a general setting that must be a numeric string. An empty value leaves the filters
     * alone, without even applying the saved default. Value 7 with a "1" check result selects the
     * "Core SKUs" product filter; any other case falls back to defaultFilter.
     */
    private void initFilter(){
        GeneralSettingsRepo generalSettingsRepo = new GeneralSettingsRepo(requireContext());
        String s = generalSettingsRepo.getGeneralSetting("product_to_display_on_device_settings", "value");
        if (!s.isEmpty()){
            int selection = Integer.parseInt(s);
            switch (selection){
                case 7:
                    String name = PREF_TIM;
                    String check = generalSettingsRepo.checkFilterFromSettings("product_to_display_on_device_settings", name);
                    if (Objects.equals(check, "1")){
                        selectedFilter = "Product Filter";
                        secondaryFilter = "Core SKUs";
                    } else {
                        defaultFilter();
                    }
                    break;
                default:
                    defaultFilter();
            }
        }
    }

    /**
     * The label is hidden in default mode and shows which unit is applied otherwise.
     */
    void showSelectedUomTextView(){
        if (mSelectedUomMode == TIMConstants.SELECTED_UOM_DEFAULT) {
            mSelectedUomModeTxt.setText("");
            mSelectedUomModeTxt.setVisibility(View.GONE);
        } else if (mSelectedUomMode == TIMConstants.SELECTED_UOM_SMALLEST){
            mSelectedUomModeTxt.setText(R.string.uom_filtered_by_smallest);
            mSelectedUomModeTxt.setVisibility(View.VISIBLE);
        } else {
            mSelectedUomModeTxt.setText(R.string.uom_filtered_by_biggest);
            mSelectedUomModeTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the existing dialog object when it still holds a dialog, and creates a new one
     * otherwise. Locking the orientation keeps a rotation from rebuilding the screen while a load
     * is still running.
     */
    void showLoadingDialog(){
        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null){
            if (!mLoadingDialog.getDialog().isShowing()){
                mLoadingDialog.show(getChildFragmentManager(), LoadingDialog.TAG);
            }
        } else {
            mLoadingDialog = LoadingDialog.createInstance(getContext(), getString(R.string.loading_please_wait));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show(getChildFragmentManager(), LoadingDialog.TAG);
        }

        if (getActivity() != null) OrientationUtils.lockScreenOrientation(getActivity());
    }

    /**
     * Also unlocks the orientation, so every showLoadingDialog call needs a matching call to this.
     */
    void dismissLoadingDialog(){
        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null){
            if (mLoadingDialog.getDialog().isShowing()){
                mLoadingDialog.dismiss();
            }
        }
        if (getActivity() != null) OrientationUtils.unlockScreenOrientation(getActivity());
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    @Override
    public void showFunctionMenu(View anchor) {
        // Disabled briefly so quick repeated taps do not open several popups.
        ViewActionUtils.disableViewTemporarily(anchor, 1);
        new TIMPopupWindowOfMenu(this).showPopup(anchor);
    }

    @Override
    public void onClick(View v) {
        // Every view registered here must have a tag, since getTag().toString() has no null guard.
        String tag = v.getTag().toString();
        switch (tag){
            case FILTER_BUTTON_TAG:
                showFilterDialog();
                break;
            case SEARCH_BUTTON_TAG:
                // The text is copied into productDetailToBeSearch before the box is cleared,
                // because the fetch starts after the field is set. A new search always starts at
                // page 1.
                productDetailToBeSearch = searchTextView.getText().toString();
                pageNumber = 1;
                new ProductFetcher(this).execute();
                searchTextView.setText("");

                // Hides the keyboard only when some view has focus.
                View v1 = getActivity().getCurrentFocus();
                if(v1 != null) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's search action searches like the button but leaves the typed text in the
        // box.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            productDetailToBeSearch = searchTextView.getText().toString();
            pageNumber = 1;
            new ProductFetcher(this).execute();
        }
        // When actionId equals KeyEvent.KEYCODE_DEL, a SuggestionFetcher runs with the current
        // text. Returning false lets the normal editor handling go on.
        if(actionId == KeyEvent.KEYCODE_DEL) {
            new SuggestionFetcher(this).execute(v.getText().toString());
        }
        return false;
    }

    private void showFilterDialog() {
        TIMDialogOfFilter.newInstance(this)
                .show(getActivity().getSupportFragmentManager(), TIMDialogOfFilter.TAG);
    }

    /**
     * The fixed left group holds only the product name and the unit columns.
     */
    private void initHeader(){
        fixedHeader = new LinkedHashMap<>();
        fixedHeader.put(" ", new String[]{"PRODUCT\nNAME", "   UNIT   "});
        rightHeader = new LinkedHashMap<>();
        rightHeaderColumn();
    }

    /**
     * Full set of right-hand groups, used when no custom column row is stored.
     */
    private void fixedRightHeader(){
        rightHeader.put("RECORD INVENTORY AND TRANSFERS\n", new String[]{"BEGINNING\nINVENTORY", "TRANSFER\nIN", "TRANSFER\nOUT"});
        rightHeader.put("AVERAGE OFFTAKE\nFOR 1 MONTH", new String[]{"DAILY\nOFFTAKE", "WEEKLY\nOFFTAKE"});
        rightHeader.put("CURRENT INVENTORY\nLEVEL IN" , new String[]{"    DAYS    ", "     WEEKS     "});
        rightHeader.put("  ", new String[]{"BUFFER STOCK\nIN DAYS", "SUGGESTED\nORDER"});
        rightHeader.put("ESTIMATED INVENTORY LEVEL\nBY NEXT OGV IN", new String[]{"     UNITS     ", "     DAYS     ", "    WEEKS    "});
        rightHeader.put("   ", new String[]{"ACTUAL ORDER", "SO by ICO", "SO by MC", "   P3   ", "   YAGO   "});
    }

    /**
     * Builds the right-hand groups from the first "trade inventory custom column" row, whose
     * columns field is a JSON array of names. The array order sets the column order; unknown names
     * are skipped, and a repeated name keeps its first position. On a JSON error, groups added
     * before the bad entry stay in place.
     */
    private void rightHeaderColumn(){
        RenbedorDatabase databaseHelper = RenbedorDatabase.getInstance(getContext());
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM function_custom_columns_table WHERE function_name = ? ", new String[]{"trade inventory custom column"});
        if (cursor.moveToFirst()){
            try {
                String customColumns = cursor.getString(cursor.getColumnIndex("columns")).trim();
                JSONArray jsonArray = new JSONArray(customColumns);
                for (int i = 0; i < jsonArray.length(); i++){
                    switch (jsonArray.getString(i)){
                        case "RECORD INVENTORY AND TRANSFERS":
                            rightHeader.put("RECORD INVENTORY AND TRANSFERS\n", new String[]{"BEGINNING\nINVENTORY", "TRANSFER\nIN", "TRANSFER\nOUT"});
                            break;
                        case "AVERAGE OFFTAKE":
                            rightHeader.put("AVERAGE OFFTAKE\nFOR 1 MONTH", new String[]{"DAILY\nOFFTAKE", "WEEKLY\nOFFTAKE"});
                            break;
                        case "CURRENT INVENTORY LEVEL":
                            rightHeader.put("CURRENT INVENTORY\nLEVEL IN" , new String[]{"    DAYS    ", "     WEEKS     "});
                            break;
                        case "BUFFER STOCK IN DAYS":
                            rightHeader.put("  ", new String[]{"BUFFER STOCK\nIN DAYS"});
                            break;
                        case "SUGGESTED ORDER":
                            rightHeader.put("    ", new String[]{"SUGGESTED\nORDER"});
                            break;
                        case "ESTIMATED INVENTORY LEVEL BY NEXT OGV IN":
                            rightHeader.put("ESTIMATED INVENTORY LEVEL\nBY NEXT OGV IN", new String[]{"     UNITS     ", "     DAYS     ", "    WEEKS    "});
                            break;
                        case "ACTUAL ORDER":
                            rightHeader.put("   ", new String[]{"ACTUAL ORDER"});
                            break;
                        case "SO BY ICO":
                            rightHeader.put("     ", new String[]{"SO by ICO"});
                            break;
                        case "SO BY MC":
                            rightHeader.put("      ", new String[]{"SO by MC"});
                            break;
                        case "P3":
                            rightHeader.put("       ", new String[]{"   P3   "});
                            break;
                        case "YAGO":
                            rightHeader.put("        ", new String[]{"   YAGO   "});
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            fixedRightHeader();
        }
        // Reached on both paths and after a JSON error, so the cursor is always closed.
        cursor.close();
    }

    @Override
    public void onLeftArrowClicked() {
        // The arrows are synced with the old totalPage now; onProductsLoaded syncs them again once
        // the page arrives. The tapped arrow is disabled for a moment to stop double paging.
        pageNumber -= 1;
        new ProductFetcher(this).execute();
        syncPaginationArrows();
        ViewActionUtils.disableViewTemporarily(mCustomTable.getPreviousPaginationArrow(), 1);
    }

    @Override
    public void onRightArrowClicked() {
        // Mirrors the left arrow, one page forward.
        pageNumber += 1;
        new ProductFetcher(this).execute();
        syncPaginationArrows();
        ViewActionUtils.disableViewTemporarily(mCustomTable.getNextPaginationArrow(), 1);
    }

    /**
     * Example with totalPage 5: page 1 shows only next, page 3 shows both, page 5 shows only
     * previous. A page number above totalPage matches no branch and leaves the arrows unchanged.
     */
    private void syncPaginationArrows() {
        if (totalPage <= 1)
            mCustomTable.showPaginationArrows(false, false);
        else if (pageNumber <= 1 && totalPage > 1)
            mCustomTable.showPaginationArrows(false, true);
        else if (pageNumber > 1 && pageNumber < totalPage)
            mCustomTable.showPaginationArrows(true, true);
        else if (pageNumber == totalPage && pageNumber > 1)
            mCustomTable.showPaginationArrows(true, false);
    }

    /**
     * For each product, flattens both header maps into one list of column labels, then builds one
     * cell per label in that order, so cells line up under their headers. Display cells start
     * empty: their TextViews are stored on the product or unit objects for the data response to
     * fill. Any exception stops the remaining rows and is only printed.
     */
    private void addTableToLayout(List<TIMObjectOfProduct> products){
        try {
            //loop to every product object contain in the list
            //then display it to every row of the table
            int rowCount = (pageNumber - 1) * 20;
            for (TIMObjectOfProduct product : products) {
                ArrayList<TableCell> row = new ArrayList<>();
                rowCount += 1;
                ArrayList<String> rowOfHeader = new ArrayList<>();
                for (Map.Entry<String, String[]> stringString : fixedHeader.entrySet()) {
                    for (int i = 0; i < stringString.getValue().length ; i++) {
                        rowOfHeader.add(stringString.getValue()[i]);
                    }
                }
                for (Map.Entry<String, String[]> stringString2 : rightHeader.entrySet()) {
                    for (int i = 0; i < stringString2.getValue().length ; i++) {
                        rowOfHeader.add(stringString2.getValue()[i]);
                    }
                }
                for (String columnName : rowOfHeader) {
                    TIMCustomDataCell timCustomCell;
                    // A new group per column; only the per-unit columns add cells to it.
                    CellGroup group = new CellGroup(mContext);
                    switch (columnName) {
                        case "PRODUCT\nNAME":
                            timCustomCell = new TIMCustomDataCell(mContext, TIMCustomDataCell.CELL_DISPLAY_CLICKABLE, 19);
                            // Drops the alpha byte: ACCENT_COLOR 0xFF3F51B5 gives "#3F51B5" for
                            // the item-code font.
                            String colorInHex = String.format("#%06X", (0xFFFFFF & ACCENT_COLOR));
                            TIMTagOfProduct tagOfProduct = new TIMTagOfProduct(product, null);
                            // The flags argument of Html.fromHtml exists from API 24; older
                            // devices use the one-argument form.
                            if (Build.VERSION.SDK_INT >= 24) {
                                timCustomCell.setText(Html.fromHtml(rowCount + ")<br>" + product.name + "<br><font color='" + colorInHex + "'>"+ product.itemCode +"</font>", 0));
                            } else {
                                timCustomCell.setText(Html.fromHtml(rowCount + ")<br>" + product.name + "<br><font color='" + colorInHex + "'>"+product.itemCode+"</font>"));
                            }
                            timCustomCell.setId(R.id.header_product_column);
                            timCustomCell.setBackgroundResource(mTypedValue.resourceId);
                            // Product-level tags carry a null unit; per-unit cells below carry
                            // their unit as well.
                            timCustomCell.setTag(tagOfProduct);
                            timCustomCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            timCustomCell.setOnClickListener(mBodyClickListener);
                            row.add(timCustomCell);
                            break;
                        case "   UNIT   ":
                            // One stacked cell per unit, so this column's height follows the
                            // number of units.
                            for (int i = 0; i < product.uoms.size(); i++) {
                                timCustomCell = new TIMCustomDataCell(mContext, TIMCustomDataCell.CELL_DISPLAY);
                                timCustomCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                                timCustomCell.setText(product.uoms.get(i).unitOfMeasure);
                                group.addView(timCustomCell);
                            }
                            row.add(group);
                            break;

                        // The nine display columns from here to the weeks column only create empty
                        // cells and keep their TextViews on the product for later filling.
                        case "BEGINNING\nINVENTORY":
                            timCustomCell = new TIMCustomDataCell(mContext, TIMCustomDataCell.CELL_DISPLAY, 21);
                            timCustomCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            product.beginningInvTextView = timCustomCell.getmTextView();
                            row.add(timCustomCell);
                            break;
                        case "TRANSFER\nIN":
                            timCustomCell = new TIMCustomDataCell(mContext, TIMCustomDataCell.CELL_DISPLAY, 21);
                            timCustomCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            product.transferInTextView = timCustomCell.getmTextView();
                            row.add(timCustomCell);
                            break;
                        case "TRANSFER\nOUT":
                            timCustomCell = new TIMCustomDataCell(mContext, TIMCustomDataCell.CELL_DISPLAY, 21);
                            timCustomCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            product.transferOutTextView = timCustomCell.getmTextView();
                            row.add(timCustomCell);
                            break;

                        case "DAILY\nOFFTAKE":
                            timCustomCell = new TIMCustomDataCell(mContext, TIMCustomDataCell.CELL_DISPLAY, 21);
                            timCustomCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            product.dailyOfftakeTextView = timCustomCell.getmTextView();
                            row.add(timCustomCell);
                            break;
                        case "WEEKLY\nOFFTAKE":
                            timCustomCell = new TIMCustomDataCell(mContext, TIMCustomDataCell.CELL_DISPLAY, 21);
                            timCustomCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            product.weeklyOfftakeTextView = timCustomCell.getmTextView();
                            row.add(timCustomCell);
                            break;
                        case "    DAYS    ":
                            timCustomCell = new TIMCustomDataCell(mContext, TIMCustomDataCell.CELL_DISPLAY, 21);
                            timCustomCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            product.currentInvLvlInDayTextView = timCustomCell.getmTextView();
                            row.add(timCustomCell);
                            break;
                        case "     WEEKS     ":
                            timCustomCell = new TIMCustomDataCell(mContext, TIMCustomDataCell.CELL_DISPLAY, 21);
                            timCustomCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            product.currentInvLvlInWeekTextView = timCustomCell.getmTextView();
                            row.add(timCustomCell);
                            break;
                        // Editable buffer stock; zero or a negative value is shown as "0", e.g.
                        // bufferStock -3 shows "0".
                        case "BUFFER STOCK\nIN DAYS":
                            timCustomCell = new TIMCustomDataCell(mContext, TIMCustomDataCell.CELL_INPUT, 21);
                            timCustomCell.setId(R.id.tim_buffer_stock_layout);
                            timCustomCell.setOnClickListener(new TIMOnClickOfTableBodyCells(this));
                            timCustomCell.setTag(new TIMTagOfProduct(product, null));
                            String bufferStockText;
                            if(product.bufferStock <= 0){
                                bufferStockText = "0";
                            } else {
                                bufferStockText = TIMConstants.NUMBER_FORMATTER_WITHOUT_COMMA_WIHOUT_DECIMAL.format(product.bufferStock);
                            }
                            timCustomCell.setText(bufferStockText);
                            product.bufferStockInDayTextView = timCustomCell.getmTextView();
                            row.add(timCustomCell);
                            break;
                        // Long press opens the suggested-order handler, which finds the product
                        // through the tag.
                        case "SUGGESTED\nORDER":
                            timCustomCell = new TIMCustomDataCell(mContext, TIMCustomDataCell.CELL_DISPLAY_CLICKABLE, 21);
                            timCustomCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            timCustomCell.setTag(new TIMTagOfProduct(product, null));
                            timCustomCell.setOnLongClickListener(new TIMOnLongClickListener(this));
                            product.suggestedOrderTextView = timCustomCell.getmTextView();
                            row.add(timCustomCell);
                            break;

                        case "     UNITS     ":
                            timCustomCell = new TIMCustomDataCell(mContext, TIMCustomDataCell.CELL_DISPLAY, 21);
                            timCustomCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            product.estimatedInvLvlByNextOgvUnitTextView = timCustomCell.getmTextView();
                            row.add(timCustomCell);
                            break;
                        case "     DAYS     ":
                            timCustomCell = new TIMCustomDataCell(mContext, TIMCustomDataCell.CELL_DISPLAY, 21);
                            timCustomCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            product.estimatedInvLvlByNextOgvDaysTextView = timCustomCell.getmTextView();
                            row.add(timCustomCell);
                            break;
                        case "    WEEKS    ":
                            timCustomCell = new TIMCustomDataCell(mContext, TIMCustomDataCell.CELL_DISPLAY, 21);
                            timCustomCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            product.estimatedInvLvlByNextOgvWeekTextView = timCustomCell.getmTextView();
                            row.add(timCustomCell);
                            break;
                        // One input cell per unit. A zero or negative order shows blank rather
                        // than "0", and the tag carries the unit so a click edits that unit's
                        // order.
                        case "ACTUAL ORDER":
                            for (int i = 0; i < product.uoms.size(); i++) {
                                timCustomCell = new TIMCustomDataCell(mContext, TIMCustomDataCell.CELL_INPUT, 21);
                                product.uoms.get(i).actualOrderTextView = timCustomCell.getmTextView();
                                timCustomCell.setOnClickListener(new TIMOnClickOfTableBodyCells(this));
                                timCustomCell.setId(R.id.calc_tim_order_layout);
                                String actualOrderText = "";
                                if(product.uoms.get(i).order <= 0){
                                    actualOrderText = "";
                                } else {
                                   actualOrderText = TIMConstants.NUMBER_FORMATTER_WITHOUT_COMMA_WIHOUT_DECIMAL.format(product.uoms.get(i).order);
                                }
                                timCustomCell.setText(actualOrderText);
                                timCustomCell.setTag(new TIMTagOfProduct(product, product.uoms.get(i)));
                                group.addView(timCustomCell);
                            }
                            row.add(group);
                            break;
                        // Product-level cell; SO by MC below has one cell per unit, and both take
                        // the same long-press handler.
                        case "SO by ICO":
                            timCustomCell = new TIMCustomDataCell(mContext, TIMCustomDataCell.CELL_DISPLAY, 21);
                            timCustomCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            timCustomCell.setTag(new TIMTagOfProduct(product, null));
                            timCustomCell.setOnLongClickListener(new SoOnLongClickListener(this));
                            product.soByIcoTxt = timCustomCell.getmTextView();

                            row.add(timCustomCell);
                            break;
                        case "SO by MC":
                            for (int i = 0; i < product.uoms.size(); i++) {
                                timCustomCell = new TIMCustomDataCell(mContext, TIMCustomDataCell.CELL_DISPLAY, 21);
                                product.uoms.get(i).maxCapTxt = timCustomCell.getmTextView();
                                timCustomCell.setOnLongClickListener(new SoOnLongClickListener(this));
                                timCustomCell.setTag(new TIMTagOfProduct(product, product.uoms.get(i)));
                                group.addView(timCustomCell);
                            }
                            row.add(group);
                            break;
                        // P3 and YAGO are display-only, one cell per unit.
                        case "   P3   ":

                            for (int i = 0; i < product.uoms.size(); i++) {
                                timCustomCell = new TIMCustomDataCell(mContext, TIMCustomDataCell.CELL_DISPLAY);
                                timCustomCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                                product.uoms.get(i).p3Txt = timCustomCell.getmTextView();
                                group.addView(timCustomCell);
                            }
                            row.add(group);
                            break;
                        case "   YAGO   ":
                            for (int i = 0; i < product.uoms.size(); i++) {
                                timCustomCell = new TIMCustomDataCell(mContext, TIMCustomDataCell.CELL_DISPLAY);
                                timCustomCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                                product.uoms.get(i).yagoTxt = timCustomCell.getmTextView();
                                group.addView(timCustomCell);
                            }
                            row.add(group);
                            break;
                    }
                }
                // The product is passed with its row so the table can tie the row back to its
                // data.
                mCustomTable.addRow(row, product);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Clears the previous page before adding rows, then syncs the arrows with the new totalPage.
     * The list is stored last, both for Bundle saving and for the redraw after rotation.
     */
    @Override
    public void onProductsLoaded(List<TIMObjectOfProduct> products) {
        mCustomTable.clearTableBody();
        addTableToLayout(products);
        syncPaginationArrows();
        if (!mProductDataRequestersIsRunning) dismissLoadingDialog();

        // An empty result still clears the table and then tells the user that no product matched.
        if(products.size()<=0){
            RetainingOrientationDialog dialog = new RetainingOrientationDialog();
            dialog.setMessage(getString(R.string.no_product_found));
            dialog.setTitle(getResources().getString(R.string.renbedor_message));
            dialog.setNegativeButton(getResources().getString(R.string.dialog_dismiss), null);
            dialog.show(getChildFragmentManager(),RetainingOrientationDialog.TAG);
        }
        mCurrentProduct = products;
    }

    /**
     * Blocks the calling thread with get() until the SuggestionFetcher finishes; an interruption
     * or a failed task gives an empty list. Arrays.asList returns a fixed-size list over the
     * array.
     */
    @Override
    public List<String> onRequestAutoCompleteData(String input) {
        List<String> suggestedList = new ArrayList<>();
        SuggestionFetcher suggestionFetcher;
        try{
            suggestionFetcher = new SuggestionFetcher(this);
            String[] suggestions = suggestionFetcher.execute(input).get();
            suggestedList = Arrays.asList(suggestions);
        }catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return suggestedList;
    }

    @Override
    public void onItemClicked(String itemClicked) {
        // Searches for the chosen suggestion from page 1 and clears the box, as the search button
        // does.
        productDetailToBeSearch = itemClicked;
        pageNumber = 1;
        new ProductFetcher(this).execute();
        searchTextView.setText("");
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public static void updateAutoCompleteAdapter(TIMMain timMain, String[] suggestedList) {

    }

    /**
     * Reads each key written by putBundle; most fall back to the field's current value. Keys read
     * without a default come back null when missing. The totals pass through double, so 0.1
     * returns as the exact binary value 0.1000000000000000055511151231257827021181583404541015625.
     */
    private void putValuesFromSavedInstanceState(Bundle savedInstance){
        pageNumber = savedInstance.getInt("instance_page_number", pageNumber);
        totalPage = savedInstance.getInt("instance_total_page", totalPage);
        columnName = savedInstance.getString("instance_column_name", columnName);
        selectedSearchBy = savedInstance.getString("instance_selected_search_by", selectedSearchBy);
        selectedFilter = savedInstance.getString("instance_selected_filter", selectedFilter);
        selectedRecordDate = savedInstance.getString("selected_record_date", selectedRecordDate);
        secondaryFilter = savedInstance.getString("instance_secondary_filter", secondaryFilter);
        ternaryFilter = savedInstance.getString("instance_ternary_filter", ternaryFilter);
        ternaryFilterId = savedInstance.getInt("instance_ternary_filter_id", ternaryFilterId);
        productDetailToBeSearch = savedInstance.getString("instance_product_detail_to_be_search", productDetailToBeSearch);
        requestDeliveryDate = savedInstance.getString("instance_request_delivery_date", requestDeliveryDate);
        customerName = savedInstance.getString("instance_customer_name", customerName);
        contactDetail = savedInstance.getString("instance_contact_detail", contactDetail);
        poNumber = savedInstance.getString("instance_po_number", poNumber);
        notes= savedInstance.getString("instance_notes", notes);
        visitObjectsMain = savedInstance.getParcelable("instance_visit_object_main");
        visitObjectsChecker = savedInstance.getParcelable("instance_visit_object_checker");
        grandTotalWithTax = new BigDecimal(savedInstance.getDouble("instance_grand_total_with_tax", grandTotalWithTax.doubleValue()));
        vat = new BigDecimal(savedInstance.getDouble("instance_vat", vat.doubleValue()));
        isEdit = savedInstance.getBoolean("instance_is_edit", isEdit);
        systemId = savedInstance.getString("instance_system_id", systemId);
        mSelectedUomMode = savedInstance.getInt("instance_selected_uom_mode", mSelectedUomMode);
        mIsRotated = savedInstance.getBoolean("instance_is_rotated", mIsRotated);
        mCurrentProduct = savedInstance.getParcelableArrayList("instance_current_products");
        mIsLeftOrderDialogDismissed = savedInstance.getBoolean("instance_is_left_order_dialog_dismissed");
        selectedDefaultUom = savedInstance.getInt("selected_default_uom", selectedDefaultUom);
        nextOGVDate = savedInstance.getString("next_ogv_date");
        mCurrentResultJson = savedInstance.getString("current_json_response");
        orderToDeliveryLeadTimeDay = savedInstance.getInt("order_to_delivery_lead_time_day", orderToDeliveryLeadTimeDay);
        bufferStockDay = savedInstance.getInt("buffer_stock_day", bufferStockDay);
        numberOfDayUntilNxtOGV = savedInstance.getInt("number_of_day_until_nxt_ogv", numberOfDayUntilNxtOGV);
        offtakeComputationSetting = savedInstance.getInt("offtakeComputationSetting", offtakeComputationSetting);
        selectedAverageOfftake = savedInstance.getInt("selectedAverageOfftake", selectedAverageOfftake);
        mShowNegativeSuggestedOrder = savedInstance.getBoolean("mShowNegativeSuggestedOrder", mShowNegativeSuggestedOrder);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Fields are written before the superclass saves its own state.
        putBundle(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Every key here must match the key read in putValuesFromSavedInstanceState. The rotation flag
     * is always written as true, and the product cast needs mCurrentProduct to be an ArrayList or
     * null.
     */
    private void putBundle(Bundle bundle){
        bundle.putInt("instance_page_number", pageNumber);
        bundle.putInt("instance_total_page", totalPage);
        bundle.putString("instance_column_name", columnName);
        bundle.putString("instance_selected_search_by", selectedSearchBy);
        bundle.putString("instance_selected_filter", selectedFilter);
        bundle.putString("instance_secondary_filter", secondaryFilter);
        bundle.putString("instance_ternary_filter", ternaryFilter);
        bundle.putInt("instance_ternary_filter_id", ternaryFilterId);
        bundle.putString("instance_product_detail_to_be_search", productDetailToBeSearch);
        bundle.putString("instance_request_delivery_date", requestDeliveryDate);
        bundle.putString("instance_customer_name", customerName);
        bundle.putString("instance_contact_detail", contactDetail);
        bundle.putString("instance_po_number", poNumber);
        bundle.putString("instance_notes", notes);
        bundle.putParcelable("instance_visit_object_main", visitObjectsMain);
        bundle.putParcelable("instance_visit_object_checker", visitObjectsChecker);
        bundle.putDouble("instance_grand_total_with_tax", grandTotalWithTax.doubleValue());
        bundle.putDouble("instance_vat", vat.doubleValue());
        bundle.putBoolean("instance_is_edit", isEdit);
        bundle.putBoolean("instance_is_left_order_dialog_dismissed", mIsLeftOrderDialogDismissed);
        bundle.putInt("instance_selected_uom_mode", mSelectedUomMode);
        bundle.putBoolean("instance_is_rotated", true);
        bundle.putParcelableArrayList("instance_current_products", (ArrayList) mCurrentProduct);
        bundle.putInt("selected_default_uom", selectedDefaultUom);
        bundle.putString("next_ogv_date", nextOGVDate);
        bundle.putString("current_json_response", mCurrentResultJson);

        bundle.putString("selected_record_date", selectedRecordDate);

        bundle.putInt("order_to_delivery_lead_time_day", orderToDeliveryLeadTimeDay);
        bundle.putInt("buffer_stock_day", bufferStockDay);
        bundle.putInt("number_of_day_until_nxt_ogv", numberOfDayUntilNxtOGV);
        bundle.putInt("offtakeComputationSetting", offtakeComputationSetting);
        bundle.putInt("selectedAverageOfftake", selectedAverageOfftake);
        bundle.putBoolean("mShowNegativeSuggestedOrder", mShowNegativeSuggestedOrder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String customerNameTemp = data != null ? data.getStringExtra("instance_customer_name") : customerName;
        String contactDetailTemp = data != null ? data.getStringExtra("instance_contact_detail") : contactDetail;
        String requestDeliveryDateTemp = data != null ? data.getStringExtra("instance_request_delivery_date") : requestDeliveryDate;
        String poNumberTemp = data != null ? data.getStringExtra("instance_po_number") : poNumber;
        // Any result counts as having answered, so the pending-order prompt is not shown again.
        mIsLeftOrderDialogDismissed = true;

        // OK saves the order; any other result keeps the entered header fields and reloads the
        // products.
        if (resultCode == Activity.RESULT_OK){
            saveTransaction(customerNameTemp, contactDetailTemp, requestDeliveryDateTemp, poNumberTemp);
        } else {
            customerName = customerNameTemp;
            contactDetail = contactDetailTemp;
            requestDeliveryDate = requestDeliveryDateTemp;
            poNumber = poNumberTemp;
            new ProductFetcher(this).execute();
        }

    }

    /**
     * Concatenates the prefix, a millisecond timestamp, the user id and the company id, e.g. user
     * 15 and company "C2" give "TIM<timestamp>15C2".
     */
    private String autoGeneratedSystemId(String userId, String companyId){
        return "TIM" + DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat() + userId + companyId ;
    }

    /**
     * Writes the booking header, moves the temp items into the order items under the new system
     * id, updates the day's count, logs the amount and shows a success dialog whose OK clears the
     * screen and reloads. Any exception shows an error dialog instead. The local systemId is
     * separate from the field of the same name, which stays unchanged.
     */
    private void saveTransaction(String inputCustomerName, String inputContactDetail, String inputReqDeliveryDate, String inputPoNumber) {
        TIMDbModelOfItemTempV2 itemTempDb = new TIMDbModelOfItemTempV2(getActivity());
        RetainingOrientationDialog dialog = new RetainingOrientationDialog();
        try {
            SharedPreferences userSettings = getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            // Missing settings fall back to "error" for company and username and -1 for the user
            // id.
            final String companyId = userSettings.getString("company_id", "error");
            String userId = "" + userSettings.getInt("user_id", -1);
            String username = userSettings.getString("username", "error");
            String systemId = autoGeneratedSystemId(userId, companyId);
            String currentDateTime = DateTimeUtils.getDateTime();
            Visit visitInfo = visitObjectsMain;
            // Numbers orders within the day: with 3 orders already saved today, this one is series
            // 4.
            int series = itemTempDb.getTotalTransactionCreatedInCurrentDay(DateTimeUtils.getDate()) + 1;
            String accountId = visitInfo.getAccountId() +"";
            String accountCode = visitInfo.getAccountCode();
            String branchId  = visitInfo.getBranchId() +"";
            String branchCode = visitInfo.getBranchCode();
            String salesPersonId = visitInfo.getId();
            String branchName = visitInfo.getBranchName();
            String accountName = visitInfo.getAccountName();
            String defaultPriceLevel = "";

            // The fourth amount is the net total, e.g. grand total 112 and vat 12 give 100.
            itemTempDb.insertBookingInformations(2, series, series,
                    systemId, accountId, accountCode, branchId, branchCode, inputCustomerName, defaultPriceLevel,
                    inputPoNumber, inputContactDetail, grandTotalWithTax.doubleValue(), grandTotalWithTax.doubleValue() - vat.doubleValue(),
                    userId, salesPersonId, username, currentDateTime, inputReqDeliveryDate, 0, companyId,
                    branchName, accountName, "");

            itemTempDb.tranferDataToBookingAccountOrderItems(systemId, companyId);
            itemTempDb.updateBookingCount(currentDateTime, series);

            UserLogsUtils.logAction(mContext, "Saved order - with amount of "+BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(grandTotalWithTax.doubleValue()) + " in Trade Inventory Management : ("+ visitInfo.getBranchCode()+") "+ visitInfo.getBranchName(), visitInfo != null ? visitInfo.getId() : null);

            dialog.setTitle(getString(R.string.success));
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.transaction_saved_successfully));
            dialog.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearTimData();
                    new ProductFetcher(TIMMain.this).execute();
                }
            });

            dialog.show(getActivity().getSupportFragmentManager(), RetainingOrientationDialog.TAG);

        } catch (Exception e) {
            e.printStackTrace();
            dialog.setTitle(getString(R.string.error));
            dialog.setMessage(getString(R.string.transaction_failed_to_save));
            dialog.setPositiveButton(getString(R.string.dialog_ok), null);

            dialog.show(getActivity().getSupportFragmentManager(), RetainingOrientationDialog.TAG);


        }finally {
            // Ends any transaction still open on the helper's database, so a failure partway
            // through the inserts does not leave it open.
            if(itemTempDb.mDb.inTransaction()){
                itemTempDb.mDb.endTransaction();
            }
        }
    }
    /**
     * Maps the search column to its hint; an unknown column keeps the previous hint.
     */
    void setSearchHint(){
        if(columnName.equalsIgnoreCase("keywords")){
            searchTextView.setHint("Search by Keyword");
        }else if(columnName.equalsIgnoreCase("name")){
            searchTextView.setHint("Search by Name");
        }else if(columnName.equalsIgnoreCase("short_name")){
            searchTextView.setHint("Search by Short Name");
        }else if(columnName.equalsIgnoreCase("barcode")){
            searchTextView.setHint("Search by Barcode");
        }else if(columnName.equalsIgnoreCase("brand")){
            searchTextView.setHint("Search by Brand");
        }else if(columnName.equalsIgnoreCase("description")){
            searchTextView.setHint("Search by Description");
        }else if(columnName.equalsIgnoreCase("item_code")){
            searchTextView.setHint("Search by Item Code");
        }else if(columnName.equalsIgnoreCase("principal")){
            searchTextView.setHint("Search by Principal");
        }
    }

    @Override
    public void onDownloadComplete(String strJson) {
        // Stored before parsing, even when null or empty, so a later rotation replays exactly this
        // response.
        mCurrentResultJson = strJson;
        if (strJson != null && !strJson.equals("")) {
            try {
                // Writes the parsed values into the TextViews kept on mCurrentProduct; a parse
                // error is printed and leaves those cells as they were.
                ProductDataRequester.putValuesFromResponse(this, new JSONObject(mCurrentResultJson), mCurrentProduct);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Always clears the running flag and closes the dialog, which also unlocks the
        // orientation.
        mProductDataRequestersIsRunning = false;
        dismissLoadingDialog();
    }
}
