package com.renbedor.android.baof;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.renbedor.android.R;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.baof_vaof.MustSellReminderDialog;
import com.renbedor.android.deals.AppliedDeal;
import com.renbedor.android.deals.Deal;
import com.renbedor.android.deals.DealsChecker;
import com.renbedor.android.deals.product_rewards.ProductRewardChecker;
import com.renbedor.android.deals.product_rewards.model.ProductDeal;
import com.renbedor.android.deals_mixed.AppliedDealsMixed;
import com.renbedor.android.deals_mixed.DealsMixedChecker;
import com.renbedor.android.deals_mixed.DealsMixedViewModel;
import com.renbedor.android.discounts.DiscountController;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.main.BranchListAdapter;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.main.LoginToVisitDialog;
import com.renbedor.android.main.LoginToVisitDialogV2;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.AlertDialogUtil;
import com.renbedor.android.util.CustomResultReceiver;
import com.renbedor.android.util.LoadingDialog;
import com.renbedor.android.util.RetainingOrientationDialog;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * This fragment builds a booking order for a visit. Order lines live in the
 * booking_account_order_items_temp and booking_order_protection_items_temp tables until they are
 * finalized or cleared.
 */
public class BookingMain extends RenbedorFunction implements View.OnClickListener, TextView.OnEditorActionListener,
        ProductFetcher.BaofListener, BranchListAdapter.BranchLoginListener,
CustomTable.CustomTablePaginationListener, DealsChecker.DealsCheckerListener,
        RenbedorDropdownEditText.AutoCompleteUpdateListener, CustomResultReceiver.ReceiverCallBack,
        BookingDialogOfFilterV2.FilterParams, ProductDetailsLoader.ProductsDetailsLoadedListener,
        DealsDiscountLoader.Callback, ProductRewardChecker.Callback, BookingSortDialog.Callback,
        Baof631PastSales.Baof631CallBack, BaofSuggestedOrder.BaofSuggestedOrderCallback,
        BookingSuggestedOrderDialog.SuggestedFilterCallback, MustSellReminderDialog.MustSellReminderParent,
        RenbedorAssistantClickListener {
    private static final RenbedorFunctionType TYPE = RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM;
    /**
     * These are keys and the file name for the "renbedor" shared preferences used for the default
     * product filter.
     */
    public static final String PREF_BAOF = "booking_account_order_form", PREF_BAOF_DEFAULT_FILTER = "baof_default_filter",
            PREF_BAOF_DEFAULT_FILTER_PARAM = "baof_default_filter_param", PREF_BAOF_DEFAULT_FILTER_TEXT = "baof_default_filter_text",
            PREF_BAOF_CORE_SKUS = "core_skus",
    PREF_BAOF_MUST_CARRY = "must_carry_per_account_classification",
            PREF_BAOF_PRODUCT_GROUP = "product_group";
    public static final int pagination = 20,
        REQUEST_CODE_FROM_FINALIZE = 1,
        REQUEST_CODE_FROM_PRODUCT_REWARD_PICKER = 2;
    TextView mSalesHeader, mSuggestedOrder, mAvailableStocksHeader;
    RenbedorDropdownEditText searchTextView;
    ImageButton filterByButton, searchButton;
    public int pageNumber = 1, totalPage = 1;
    int mImageCount;
    public View bookingMainFragment;
    public static int PRIMARY_COLOR;
    public static int PRIMARY_LIGHT_COLOR;
    public static int ACCENT_COLOR;
    public static int ACCENT_LIGHT_COLOR;
    /**
     * This is appended after a column name in an SQLite ORDER BY, so the leading space is needed.
     * It is static, so a sort chosen here carries over to later instances.
     */
    public static String selectSortMode = " COLLATE NOCASE ASC";
    Visit visitObjectsChecker, visitObjectsMain;
    List<String> upsellSkuList = new ArrayList<>();
    String upsellInClause = "";
    String columnName = "name", selectedSearchBy = "name", productFilter = "No Filter", productSecondaryFilter = "",
            informationFilter = "No Filter", filterParam = "", productDetailToBeSearch = "", historicalSalesSorting = "Sort by volume",
            requestDeliveryDate = "", customerName = "", contactDetail = "", poNumber = "", notes = "", shipLocation= "";
    String poCancelDate = "";
    String countSheetNumber = "";
    boolean isPrintForDelivery = false;
    String imageFileNameToEdit = "";
    String warehouseCode = "";
    String sourceWarehouse = "";
    BigDecimal grandTotalWithTax = new BigDecimal(0), vat = new BigDecimal(0);
    int ternaryFilterId = -1, imageCountEdit = 0;
    boolean hasSignatureImage = false, isEdit = false;
    /**
     * 0 means a new order, 1 an adjustment of mSystemId (isEdit), and 2 a reorder copied from
     * mSystemId.
     */
    int mode = 0;
    String mImageFileName = "", mSystemId = "", mOrderProtectionUniqueId = "";
    int mOrderProtection = 0;
    private LoadingDialog mLoadingDialog;
    private CustomTable mCustomTable;
    private FrameLayout tableContainer;
    private String[] rightTableHeaders;
    public String[] basedOnSalesItem;
    private String[] leftTableHeaders = {"PRODUCT\nNAME", "   UNIT   "};
    private String[] rightDefaultTableHeaders = {"   ORDER   ", "STOCK\nAVAILABILITY", "   STOCK   \nWEIGHT", "6,3,1 \nINVOICED SALES", "6,3,1 \nBOOKING SALES", "TRADE\nINVENTORY", "     PRICE     ", "     LSA     ", "LO", "LTI", "LO + LTI", "AVAILABLE\nSTOCK", "SUBTOTAL", "SUGGESTED\nORDER", "PROMO AUTHORIZATION\nNUMBER", "BACK ORDER"};
    String selectedSales = "6,3,1 MONTHLY AVERAGE SALES";
    int selectedSalesInt = 1; /* 1 = 6,3,1 Monthly Average Sales */
    int mSelectedUomMode = 0;
    private BookingOnClickOfTableBodyCells mBodyClickListener;
    private boolean mIsRotated = false;
    private boolean mIsLeftOrderDialogDismissed = false;
    boolean mIsProductDetailsLoaderRunning = false;
    String mSelectedLetter = "";
    int mBasedId = 0, mSelectedUom = 0;
    String mVisitType = "All Visits for past 3 months";
    private List<BookingObjectOfProduct> mCurrentProduct;
    String allVisit, visitWithSales;
    private Context mContext;
    private TextView mSelectedUomModeTxt;
    //allow or forbid fetching products
    boolean mFetchingProduct = false;
    boolean mIsSearchButtonClicked = true;
    private TypedValue mTypedValue;
    protected DealsChecker mDealsChecker;
    private static final String TAG = "BookingMain", TOOLBAR_SUBTITLE_ADJUSTMENT = "Order Adjustment";
    private static final String FUNCTION_NAME = "Booking Account Order Form";
    ArrayList<String> mGeographicUpsellList = new ArrayList<>(), mMissedTopAndSkuUpsellList = new ArrayList<>();
    static final String FILTER_BUTTON_TAG = "Filter Button", SEARCH_BUTTON_TAG = "Search Button", SEARCH_TEXT_TAG = "Search Text";
    // For the discounts program
    protected DiscountController mDiscountController;
    protected List<BookingDbModelOfItemTemp.BookingDealsProduct> mBookingDealsAndDiscountsProducts;
    protected List<AppliedDeal> mQualifiedDeals, mAppliedDeals;
    protected List<ProductDeal> mQualifiedProductRewards;
    protected ProductDeal mAppliedProductRewards;
    protected ProductRewardChecker mProductRewardChecker;
    List<AppliedDealsMixed> mAppliedDealsMixed, mQualifiedDealsMixed;
    /* Deals/Discounts */
    DealsMixedViewModel mDealsViewModel;
    DealsMixedChecker mDealsMixedChecker;
    Deal mPendingDealToAutoFill;
    private Boolean autoDoneTagging = false;
    private String operationalProcessId = "", operationalProcessStepId = "";
    private Baof631PastSales mBaof631PastSales;
    private BaofSuggestedOrder mBaofSuggestedOrder;
    private boolean autoFilter = true;
    private BroadcastReceiver mSyncCancelReceiver;
    private LoginToVisitDialogV2 mLoginToVisitDialogV2;
    private ProductDetailsLoader mProductDetailsLoader;
    int creditLimitStatus = 1;
    int creditLimitEnable = 0;
    private MustSellReminderDialog mustSellReminderDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new DealsDiscountLoader(this).execute();
        mContext = getContext();
        /*---------------------------------------
        For saving Instance state on page rotate
        ---------------------------------------*/
        if(savedInstanceState == null) {
            //Catch visit info on receiving bundle
            visitObjectsChecker = getArguments().getParcelable("visit_info");
            if(getArguments() != null && getArguments().containsKey("edit_baof_transaction")){
                putEditVar();
            }
            if(getArguments() != null && getArguments().containsKey("mode") && getArguments().getInt("mode") == 2) {
                initReorderVar();
            }
            if(getArguments() != null && getArguments().containsKey("auto_done_tagging")){
                autoDoneTagging = getArguments().getBoolean("auto_done_tagging", false);
            }
            if(getArguments() != null && getArguments().containsKey("operational_process_id")){
                operationalProcessId = getArguments().getString("operational_process_id", "");
            }
            if(getArguments() != null && getArguments().containsKey("operational_process_step_id")){
                operationalProcessStepId = getArguments().getString("operational_process_step_id", "");
            }
            // putEditVar has already set visitObjectsMain from the edit arguments. This replaces
            // it only when a visit was also passed as "visit_info", so a null visit never clears
            // the edited one.
            if(visitObjectsChecker != null)
                visitObjectsMain = visitObjectsChecker;

            if (isEdit){
                ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(TOOLBAR_SUBTITLE_ADJUSTMENT);
                // Adjustments open filtered to products that already have an order.
                informationFilter = "Product with order";
            }
            // This must run before the salesman discount is set below, because that call uses
            // mDiscountController. After a restore, putValuesFromSavedInstanceState builds these
            // helpers itself instead.
            initializeDealsAndDiscountsChecker();
            if (getArguments() != null && getArguments().containsKey("edit_baof_transaction")) {
                mDiscountController.setSalesmanDiscount(getArguments().getParcelable("salesman_discount"));
            }
        } else {
            putValuesFromSavedInstanceState(savedInstanceState);
        }
        bookingMainFragment = inflater.inflate(R.layout.fragment_booking_main, container, false);
        //Grabs ActionBar Primary color
        TypedValue typedValue = new TypedValue();
        // Each color falls back to 0 if the theme does not define the attribute. The values are
        // static, so every instance shares the last colors read.
        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[] { R.attr.colorPrimary,
                R.attr.colorPrimaryLight, R.attr.colorAccent, R.attr.colorAccentLight});
        PRIMARY_COLOR = a.getColor(0, 0);
        PRIMARY_LIGHT_COLOR = a.getColor(1, 0);
        ACCENT_COLOR = a.getColor(2, 0);
        ACCENT_LIGHT_COLOR = a.getColor(3, 0);
        ACCENT_LIGHT_COLOR = a.getColor(3, 0);
        // The TypedArray must be recycled once the colors are read.
        a.recycle();

        //Initialize views
        initViews();

        SharedPreferences prefs = getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String defaultFilter = prefs.getString(PREF_BAOF_DEFAULT_FILTER, "");
        // An empty string means no default filter was saved. The param id falls back to -1 and the
        // text to "".
        if(!defaultFilter.equals("")) {
            int defaultFilterParamId = prefs.getInt(PREF_BAOF_DEFAULT_FILTER_PARAM, -1);
            String defaultFilterParamText = prefs.getString(PREF_BAOF_DEFAULT_FILTER_TEXT, "");
            changeFilter("Product Filter", defaultFilter, defaultFilterParamText, defaultFilterParamId, informationFilter, null);
        }
        // mCurrentProduct is non-null only when it came back from saved state. That list is shown
        // again without a new fetch.
        if(mCurrentProduct == null) {
        fetchProducts();

            // A deal passed in arguments becomes the "Deals" filter, using its name and code. It
            // is also kept in mPendingDealToAutoFill, which is saved across rotation.
            if (getArguments().getParcelable("deal_info") != null) {
                Deal dealInfoForBaof = getArguments().getParcelable("deal_info");
                productFilter = "Deals";
                productSecondaryFilter = dealInfoForBaof.name;
                filterParam = dealInfoForBaof.code;
                this.mPendingDealToAutoFill = dealInfoForBaof;
            }
        } else {
            onProductsLoaded(mCurrentProduct);
        }

        // The leftover-order prompt is only for new orders (mode 0) and is shown at most once. The
        // flag is saved with the instance, so a rotation does not ask again.
        if(!mIsLeftOrderDialogDismissed && mode == 0)
            checkIfThereIsNotFinalizedOrder();
        mIsLeftOrderDialogDismissed = true;

        // Entries 0 and 1 are read directly, so the array must hold at least two items.
        basedOnSalesItem = getContext().getResources().getStringArray(R.array.based_on_sales_array);
        allVisit = basedOnSalesItem[0];
        visitWithSales = basedOnSalesItem[1];

        // The must-sell reminder needs a known visit and is shown only when the general setting is
        // on.
        if(visitObjectsMain != null) {
            boolean isMustSellReminderEnabled = GeneralSettingsTable.getSettings(mContext, "must_sell_reminder_settings", false);
            if (isMustSellReminderEnabled) {
                mustSellReminderDialog = new MustSellReminderDialog(this, visitObjectsMain);
                mustSellReminderDialog.show(requireActivity().getSupportFragmentManager(), "Must Sell Reminder");
            }
        }

        return bookingMainFragment;
    }

    private void initReorderVar() {
        mode = getArguments().getInt("mode");
        mSystemId = getArguments().getString("edit_baof_transaction_system_id");
        // The protection id is the system id with an "OP_" prefix. For example, system id "1024"
        // gives "OP_1024".
        mOrderProtectionUniqueId = "OP_" + mSystemId;
        mOrderProtection = getArguments().getInt("edit_baof_order_protection");
        informationFilter = "Product with order";
        // The temp tables are emptied first so they hold only the lines copied from mSystemId and
        // nothing left over from another order.
        BookingMain.deleteTempOrders(getContext());

        BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(getContext());
        boolean isSuccessful = bookingDbModelOfItemTemp.putReorderProducts(mSystemId);
        // On failure the branch picker is skipped. The temp tables stay as putReorderProducts left
        // them.
        if (!isSuccessful) {
            AlertDialogUtil.showAlertDialog(getContext(), R.string.renbedor_message, "Error encountered. Please try again.");
            return;
        }

        // A reorder started without a visit has no branch yet, so the user must pick one before
        // ordering.
        if (visitObjectsChecker == null)
            selectBranch();
    }

    private void selectBranch() {
        mLoginToVisitDialogV2 = new LoginToVisitDialogV2();
        mLoginToVisitDialogV2.setOnBranchSelectListener(this);
        mLoginToVisitDialogV2.show(getActivity().getSupportFragmentManager(), LoginToVisitDialog.TAG);
    }

    private void putEditVar() {
        visitObjectsMain = getArguments().getParcelable("edit_baof_transaction_visit");
        mode = getArguments().getInt("mode");
        // mode 1 is the only value that counts as an adjustment. Mode 2 reuses the same argument
        // keys but is handled by initReorderVar, and mode 0 is a new order.
        isEdit = mode == 1;
        mSystemId = getArguments().getString("edit_baof_transaction_system_id");
        mOrderProtectionUniqueId = "OP_" + mSystemId;
        requestDeliveryDate = getArguments().getString("edit_baof_transaction_request_delivery_date");
        customerName = getArguments().getString("edit_baof_transaction_customer_name");
        contactDetail = getArguments().getString("edit_baof_transaction_contact_detail");
        poNumber = getArguments().getString("edit_baof_transaction_po_number");
        notes = getArguments().getString("edit_baof_transaction_notes");
        shipLocation = getArguments().getString("edit_baof_transaction_location");
        poCancelDate = getArguments().getString("po_cancel_date");
        countSheetNumber = getArguments().getString("count_sheet_number");
        mOrderProtection = getArguments().getInt("edit_baof_order_protection");
        isPrintForDelivery = getArguments().getBoolean("edit_baof_print_for_delivery");
        warehouseCode = getArguments().getString("edit_baof_warehouse_code");
        imageCountEdit = getArguments().getInt("edit_baof_image_count");
        imageFileNameToEdit = getArguments().getString("edit_baof_image_file_name");
    }

    /**
     * Each key falls back to the current field value when it is missing. The exceptions are "mode"
     * and the left-order flag, which fall back to 0 and false.
     */
    private void putValuesFromSavedInstanceState(Bundle savedInstance){
        pageNumber = savedInstance.getInt("instance_page_number", pageNumber);
        totalPage = savedInstance.getInt("instance_total_page", totalPage);
        columnName = savedInstance.getString("instance_column_name", columnName);
        selectedSearchBy = savedInstance.getString("instance_selected_search_by", selectedSearchBy);
        productFilter = savedInstance.getString("instance_selected_filter", productFilter);
        productSecondaryFilter = savedInstance.getString("instance_secondary_filter", productSecondaryFilter);
        informationFilter = savedInstance.getString("instance_ternary_filter", informationFilter);
        ternaryFilterId = savedInstance.getInt("instance_ternary_filter_id", ternaryFilterId);
        filterParam = savedInstance.getString("instance_filter_param", filterParam);
        productDetailToBeSearch = savedInstance.getString("instance_product_detail_to_be_search", productDetailToBeSearch);
        requestDeliveryDate = savedInstance.getString("instance_request_delivery_date", requestDeliveryDate);
        customerName = savedInstance.getString("instance_customer_name", customerName);
        contactDetail = savedInstance.getString("instance_contact_detail", contactDetail);
        poNumber = savedInstance.getString("instance_po_number", poNumber);
        notes = savedInstance.getString("instance_notes", notes);
        shipLocation = savedInstance.getString("instance_ship_location", shipLocation);

        poCancelDate = savedInstance.getString("po_cancel_date", poCancelDate);

        visitObjectsMain = savedInstance.getParcelable("instance_visit_object_main");
        visitObjectsChecker = savedInstance.getParcelable("instance_visit_object_checker");
        sourceWarehouse = savedInstance.getString("instance_source_warehouse", sourceWarehouse);
        grandTotalWithTax = new BigDecimal(savedInstance.getDouble("instance_grand_total_with_tax", grandTotalWithTax.doubleValue()));
        vat = new BigDecimal(   savedInstance.getDouble("instance_vat", vat.doubleValue()));

        isEdit = savedInstance.getBoolean("instance_is_edit", isEdit);
        mSystemId = savedInstance.getString("instance_system_id", mSystemId);
        mOrderProtectionUniqueId = savedInstance.getString("instance_order_protection_unique_id", mOrderProtectionUniqueId);
        mOrderProtection = savedInstance.getInt("instance_order_protection", mOrderProtection);
        selectedSales = savedInstance.getString("instance_selected_sales", selectedSales);
        selectedSalesInt = savedInstance.getInt("instance_selected_sales_int", selectedSalesInt);
        /* Deals & discounts*/
        // get the bundles holding deals and discounts
        mQualifiedDeals = savedInstance.getParcelableArrayList("instance_qualified_deals");
        mAppliedDeals = savedInstance.getParcelableArrayList("instance_applied_deals");
        mPendingDealToAutoFill = savedInstance.getParcelable("instance_pending_deal_to_autofill");
        mSelectedUomMode = savedInstance.getInt("instance_selected_uom_mode", mSelectedUomMode);
        mIsRotated = savedInstance.getBoolean("instance_is_rotated", mIsRotated);
        // If the product list was not saved this stays null, and onCreateView then fetches
        // products again.
        mCurrentProduct = savedInstance.getParcelableArrayList("instance_current_products");
        // This defaults to false when the key is missing, which lets the leftover-order check run
        // again.
        mIsLeftOrderDialogDismissed = savedInstance.getBoolean("instance_is_left_order_dialog_dismissed");
        countSheetNumber = savedInstance.getString("count_sheet_number", countSheetNumber);
        mode = savedInstance.getInt("mode");

        if (isEdit && getActivity() != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(TOOLBAR_SUBTITLE_ADJUSTMENT);

        // The deal and discount helpers are not kept in the bundle, so they are rebuilt for the
        // restored visit. Mixed deals restart as empty lists.
        mDealsChecker = new DealsChecker(mContext, visitObjectsMain);
        mDealsChecker.setDealsCheckerListener(this);
        mDiscountController = new DiscountController(getContext(), visitObjectsMain);
        mProductRewardChecker = new ProductRewardChecker(mContext);
        mProductRewardChecker.setListener(this);
        mAppliedDealsMixed = new ArrayList<>();
        mQualifiedDealsMixed = new ArrayList<>();
        mDealsViewModel = ViewModelProviders.of(this).get(DealsMixedViewModel.class);
        mDealsMixedChecker = new DealsMixedChecker();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The root view must be focusable and focused, or its key listener never receives the back
        // key.
        bookingMainFragment.setFocusableInTouchMode(true);
        bookingMainFragment.requestFocus();
        bookingMainFragment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is handled, so one press opens one dialog. Outside adjustment
                // mode it returns false and the activity handles back as usual.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && isEdit )
                {
                    RetainingOrientationDialog alertDialog = new RetainingOrientationDialog();
                    alertDialog.setTitle(getActivity().getResources().getString(R.string.renbedor_message));
                    alertDialog.setMessage(getString(R.string.are_you_sure_you_want_to_cancel_adjustment));
                    alertDialog.setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The subtitle goes back to the branch name, or is blanked when there
                            // is no visit, before booking data is cleared and the app returns
                            // home.
                            if (visitObjectsChecker != null) {
                                String subtitle = visitObjectsChecker.getBranchName();
                                ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(subtitle);
                            } else {
                                ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");
                            }
                            clearBookingData();
                            ((MainActivity) getContext()).resetToHome();
                        }
                    });
                    alertDialog.setNegativeButton(getString(R.string.dialog_no), null);
                    alertDialog.show(getChildFragmentManager(), RetainingOrientationDialog.TAG);
                    return true;
                }
                return false;
            }
        });
    }

    private void checkIfThereIsNotFinalizedOrder() {
        if (!isEdit) {
            BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(mContext);
            // The prompt appears only if the temp tables already hold trade inventory or an actual
            // order for a new, non-adjustment order.
            if (bookingDbModelOfItemTemp.doOrderHaveTradeInventory() || bookingDbModelOfItemTemp.doOrderHaveActualOrder()) {
                // It is not shown again after a rotation. A dialog that was already open is kept
                // by setRetainInstance.
                if(!mIsRotated) {
                    RetainingOrientationDialog alertDialog = new RetainingOrientationDialog();
                    alertDialog.setTitle(getResources().getString(R.string.renbedor_message));
                    alertDialog.setMessage(getString(R.string.you_have_left_order_inputs));
                    alertDialog.setPositiveButton(getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int dialogId) {
                            // DELETE THE TEMP TABLE ALLOW TO PROCEED
                            clearBookingData();
                            fetchProducts();
                        }
                    });
                    alertDialog.setNegativeButton(getResources().getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int dialogId) {
                            // DO NOT DELETE THE TEMP TABLE, RETURN ALL VALUES TO THE DISPLAY.
                            dialogInterface.dismiss();
                        }
                    });
                    alertDialog.setRetainInstance(true);
                    // The dialog cannot be cancelled, so the user must choose between keeping and
                    // discarding the leftover order.
                    alertDialog.setCancelable(false);
                    alertDialog.show(getChildFragmentManager(), RetainingOrientationDialog.TAG);
                    mIsLeftOrderDialogDismissed = true;
                }
            }
        }
    }

    /**
     * Passing a null where-clause deletes every row. Both temp tables are emptied whatever visit
     * or order they belonged to.
     */
    public static void deleteTempOrders(Context context) {
        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getWritableDatabase();
        db.delete("booking_account_order_items_temp", null, null);
        db.delete("booking_order_protection_items_temp", null, null);
    }
}
