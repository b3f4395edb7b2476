/*
 * Runs a booking order screen that lists products page by page in a CustomTable, lets the user
 * search, filter, sort and type quantities, and turns the typed lines into a saved order.
 * ProductFetcher supplies the rows, then background loaders fill stock, past sales and suggested
 * orders by calling back into this fragment and writing into text views that were stored on each
 * product and unit object while the rows were built. The filter, search and page fields are shared
 * state: the overridden getters expose them to the objects this fragment is handed to, and each
 * change to them is followed by fetchProducts. Typed lines sit in two temp tables, and when the
 * order form returns OK, finalizeTransaction writes the order with its deals, discounts, order
 * protection and carried products in one database transaction, then offers a quick upload. The
 * deals, discount and reward checkers hold the current visit, so they are rebuilt whenever that
 * visit changes.
 */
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
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renbedor.android.deals.ConditionGroup;
import com.renbedor.android.deals.DbModelOfDeals;
import com.renbedor.android.deals.DealsCondition;
import com.renbedor.android.deals.product_rewards.DbModelOfProductRewards;
import com.renbedor.android.deals_mixed.DealsMixedModel;
import com.renbedor.android.discounts.DbModelOfDiscounts;
import com.renbedor.android.general_settings.GeneralSettingsRepo;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.main.SyncService;
import com.renbedor.android.mixed_discounts.DbModelOfMixedDiscounts;
import com.renbedor.android.mixed_purchase_multiple_discounts.DbModelMixedPurchaseMultipleDiscounts;
import com.renbedor.android.new_account_discounts.DbModelOfNewAccountDiscount;
import com.renbedor.android.operationalprocess.repository.OperationalProcessRepository;
import com.renbedor.android.renbedor_assistant.model.EntryFunction;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantHelper;
import com.renbedor.android.renbedor_assistant.view.RenbedorAssistantBottomSheet;
import com.renbedor.android.tablestructures.models.CarriedProductsModel;
import com.renbedor.android.uploads.DealsAppliedUploader;
import com.renbedor.android.uploads.DealsMixedAppliedUploader;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DbModelOfHeaderSettings;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.InternetUtils;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.ServiceUtils;
import com.renbedor.android.util.SyncUtil;
import com.renbedor.android.util.UomUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.table.CellGroup;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.vaof.VaofConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONException;

/**
 * This fragment builds a booking order for a visit. Order lines live in the
 * booking_account_order_items_temp and booking_order_protection_items_temp tables until they are
 * finalized or cleared.
 * <p>
 * Product table screen for booking orders. It builds one table row per product, with one cell per
 * column header, and listens for many loaders and dialogs that fill or refresh those cells later.
 * <p>
 * Fragment behind the Booking Account Order Form. It turns the temporary item rows into a saved
 * order together with its deals, discounts, order protection and carried products.
 * <p>
 * Booking order screen. The methods here save an edited order with its deals and discounts, read
 * the result of the order form, and offer a quick upload of the saved transaction.
 * <p>
 * Class responsible for controlling the main page where products/sku's
 * are listed on the product table and the trade inventory/ dept. quantity
 * table.
 */
public class BookingMain extends RenbedorFunction implements View.OnClickListener, TextView.OnEditorActionListener,
        ProductFetcher.BaofListener, BranchListAdapter.BranchLoginListener,
CustomTable.CustomTablePaginationListener, DealsChecker.DealsCheckerListener,
        RenbedorDropdownEditText.AutoCompleteUpdateListener, CustomResultReceiver.ReceiverCallBack,
        BookingDialogOfFilterV2.FilterParams, ProductDetailsLoader.ProductsDetailsLoadedListener, // stock available and last order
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
    /**
     * pagination matches the 20 rows per page used to number rows in addTableToLayout.
     * REQUEST_CODE_FROM_FINALIZE and REQUEST_CODE_FROM_PRODUCT_REWARD_PICKER hold the same values
     * as the literal request codes 1 and 2 that onActivityResult checks.
     */
    public static final int pagination = 20,
        REQUEST_CODE_FROM_FINALIZE = 1,
        REQUEST_CODE_FROM_PRODUCT_REWARD_PICKER = 2;
    /**
     * Header text views looked up by their exact header text in initViews. Each stays null when
     * the header settings leave that column out of the table.
     */
    TextView mSalesHeader, mSuggestedOrder, mAvailableStocksHeader;
    RenbedorDropdownEditText searchTextView;
    ImageButton filterByButton, searchButton;
    /**
     * The current page number.
     * <br><br>
     * Set between 1 and {@link #totalPage}.
     */
    /**
     * The total number of pages. 
     * <br><br>
     * This information is needed in calculating the
     * total number of pages and initializing the pagination control.
     */
    public int pageNumber = 1, totalPage = 1;
    /**
     * Number of images attached on the order form, taken from the form result. mImageFileName is
     * stored with a saved or updated transaction only when this count is above zero.
     */
    int mImageCount;
    /**
     * Root view inflated in onCreateView. onViewCreated makes it focusable so it can receive the
     * back key in edit mode.
     */
    public View bookingMainFragment;
    /**
     * Theme colors read again in every onCreateView. Because they are static, all instances share
     * them, and they stay 0 until the first view is created. Row cells in addTableToLayout use
     * them for backgrounds and for the colored HTML text.
     */
    public static int PRIMARY_COLOR;
    public static int PRIMARY_LIGHT_COLOR;
    /**This is the accent color.*/
    public static int ACCENT_COLOR;
    public static int ACCENT_LIGHT_COLOR;
    /**
     * SQL ordering suffix that a tap on the product name header flips. Because it is static, the
     * chosen direction carries over when the fragment is recreated.
     */
    public static String selectSortMode = " COLLATE NOCASE ASC";
    /** The visit object */
    Visit visitObjectsChecker, visitObjectsMain;
    /**
     * Product codes picked in the assistant sheet. They are used with upsellInClause, which holds
     * one "?" placeholder per code, for the "Upsell Sku" filter.
     */
    List<String> upsellSkuList = new ArrayList<>();
    String upsellInClause = "";
    /** The selected search-by column.*/
    /** The last search-by column chosen.*/
    /** The selected filter.*/
    /** The secondary selected filter.*/
    /** The selected candidate label filter.*/
    /** The filter parameter, such as the selected brands or a deal code.*/
    /**
     * The user search input string. 
     * <br>
     * Used to reload large products into paginated table
     * when user changes page.
     */
    String columnName = "name", selectedSearchBy = "name", productFilter = "No Filter", productSecondaryFilter = "",
            informationFilter = "No Filter", filterParam = "", productDetailToBeSearch = "", historicalSalesSorting = "Sort by volume",
            requestDeliveryDate = "", customerName = "", contactDetail = "", poNumber = "", notes = "", shipLocation= "";
    /**
     * Order form values are carried from the edited transaction or from the form result to the
     * save and update calls, and clearBookingData clears them.
     */
    String poCancelDate = "";
    String countSheetNumber = "";
    //Boolean for displaying print for delivery
    boolean isPrintForDelivery = false;
    /**
     * Image file name of the edited transaction. putEditVar copies it from the arguments, and the
     * form result replaces it before saving.
     */
    String imageFileNameToEdit = "";
    /**
     * Warehouse code copied from the edited transaction or from the form result and written into
     * the order header.
     */
    String warehouseCode = "";
    /**
     * Passed as the third parameter to ProductDetailsLoader. It is kept across rotation and
     * cleared by clearBookingData.
     */
    String sourceWarehouse = "";
    /**
     * Read at save time: the header gets grandTotalWithTax as the total and grandTotalWithTax
     * minus vat as the net amount, so 1,120 and 120 give 1,000. Both go through the saved-state
     * bundle as doubles.
     */
    BigDecimal grandTotalWithTax = new BigDecimal(0), vat = new BigDecimal(0);
    /**
     *  The selected ternary filter id.
     *  <br>
     *  -1 is No Filter
     */
    int ternaryFilterId = -1, imageCountEdit = 0;
    /**
     * isEdit is set when the arguments carry MODE_EDIT or comes back from the bundle, and is
     * cleared after a save. It controls the back-key confirmation, the subtitle, keeping the PO
     * number on clear, and the cleanup in onDetach. hasSignatureImage comes from the form result
     * and is stored with a new order.
     */
    boolean hasSignatureImage = false, isEdit = false;
    /**
     * One of the BookingConstants modes. In MODE_EDIT, finalizeTransaction updates the existing
     * transaction; in any other mode it inserts a new one.
     */
    int mode = BookingConstants.MODE_DEFAULT;
    /**
     * mSystemId identifies the transaction being edited or reordered, and mOrderProtectionUniqueId
     * is that id with an "OP_" prefix. mImageFileName is the image name saved with the order.
     */
    String mImageFileName = "", mSystemId = "", mOrderProtectionUniqueId = "";
    /**
     * When this is 1, saving copies every temp item with an actual order into order protection.
     * Otherwise, only temp protection rows that carry an order are saved.
     */
    int mOrderProtection = 0;
    /**
     * Created the first time showLoadingDialog needs it and reused after that.
     */
    private LoadingDialog mLoadingDialog;
    private CustomTable mCustomTable;
    private FrameLayout tableContainer;
    /**
     * Column headers after initHeader, taken from the settings or from rightDefaultTableHeaders.
     * Their exact text decides each cell type in addTableToLayout and whether the detail loaders
     * start.
     */
    private String[] rightTableHeaders;
    /**
     * Entries 0 and 1 become allVisit and visitWithSales, which the suggested-order callbacks
     * compare with the visit code.
     */
    public String[] basedOnSalesItem;
    /**
     * The two left-side columns. addTableToLayout takes header indexes 0 and 1 from this array and
     * the rest from rightTableHeaders.
     */
    private String[] leftTableHeaders = {"PRODUCT\nNAME", "   UNIT   "};
    private String[] rightDefaultTableHeaders = {"   ORDER   ", "STOCK\nAVAILABILITY", "   STOCK   \nWEIGHT", "6,3,1 \nINVOICED SALES", "6,3,1 \nBOOKING SALES", "TRADE\nINVENTORY", "     PRICE     ", "     LSA     ", "LO", "LTI", "LO + LTI", "AVAILABLE\nSTOCK", "SUBTOTAL", "SUGGESTED\nORDER", "PROMO AUTHORIZATION\nNUMBER", "BACK ORDER"};
    /**
     * Label and code of the sales summary mode. The code decides which lines putSalesSummary
     * writes, and clearBookingData sets both back to the monthly average mode.
     */
    String selectedSales = "6,3,1 MONTHLY AVERAGE SALES";
    int selectedSalesInt = BookingConstants.MONTHLY_AVERAGE_SALES_INT; // default
    /**
     * Each tap on the unit header moves it from default to smallest to biggest, and each tap
     * refetches the products.
     */
    int mSelectedUomMode = BookingConstants.SELECTED_UOM_DEFAULT; // 0 = None, 1 = Smallest, 2 = Biggest
    /**
     * One listener shared by every clickable body cell. Cells are told apart by their view ids and
     * tags.
     */
    private BookingOnClickOfTableBodyCells mBodyClickListener;
    /**
     * putBundle always saves true, so a restored fragment skips the leftover-order prompt.
     * onProductsLoaded sets it back to false.
     */
    private boolean mIsRotated = false;
    /**
     * Keeps the leftover-order prompt to one showing per fragment. onCreateView sets it after the
     * first check, and it survives rotation through the bundle.
     */
    private boolean mIsLeftOrderDialogDismissed = false;
    /**
     * Set to true after a page's rows are built and back to false in onProductsDetailsLoaded. Rows
     * built while it is still true show "Computing..." in the available stock and last order
     * cells.
     */
    boolean mIsProductDetailsLoaderRunning = false;
    /**
     * Letter picked in the sort dialog. It is applied through setLetter and cleared by
     * clearBookingData.
     */
    String mSelectedLetter = "";
    /**
     * Suggested-order settings from SuggestedFilterCallback. computeSuggestedOrder passes them to
     * every new BaofSuggestedOrder, so later pages reuse the last choice.
     */
    int mBasedId = 0, mSelectedUom = 0;
    /**
     * Visit type for the suggested order. It starts as the all-visits text and is replaced by
     * SuggestedFilterCallback.
     */
    String mVisitType = "All Visits for past 3 months";
    /**
     * Products of the page on screen. The list is saved in the bundle so a rotated fragment can
     * redraw without fetching. The page arrows and clearBookingData set it to null so the next
     * load queries again.
     */
    private List<BookingObjectOfProduct> mCurrentProduct;
    /**
     * Filled from the based-on-sales array in onCreateView and matched against the visit code in
     * the sales invoice and sales order suggestions.
     */
    String allVisit, visitWithSales;
    /** 
     *  Context object. This is passed in other classes 
     *  where the usage of context is needed but using 
     *  getActivity() could result into NullPointerException
     */
    private Context mContext;
    /**
     * Label that shows which unit mode is active. It is hidden in the default mode.
     */
    private TextView mSelectedUomModeTxt;
    //allow or forbid fetching products
    boolean mFetchingProduct = false;
    /**
     * Set to true by a search-button search and to false when an autocomplete suggestion is
     * picked.
     */
    boolean mIsSearchButtonClicked = true;
    /**
     * Holds the resolved borderless selectable background used by the clickable product name and
     * stock cells.
     */
    private TypedValue mTypedValue;
    /**
     * Built with the visit current at that time, so it is rebuilt whenever visitObjectsMain
     * changes. It reports back through onDealsChecked.
     */
    protected DealsChecker mDealsChecker;
    /**
     * TOOLBAR_SUBTITLE_ADJUSTMENT is the toolbar subtitle shown while an existing order is being
     * edited.
     */
    private static final String TAG = "BookingMain", TOOLBAR_SUBTITLE_ADJUSTMENT = "Order Adjustment";
    private static final String FUNCTION_NAME = "Booking Account Order Form";
    /**
     * Returned as they are by productFilterByGeographicUpsell and
     * productFilterByMissedTopSkuUpsell.
     */
    ArrayList<String> mGeographicUpsellList = new ArrayList<>(), mMissedTopAndSkuUpsellList = new ArrayList<>();
    /**
     * Same text as the tags set on the buttons and the search field in initViews, which onClick
     * switches on.
     */
    static final String FILTER_BUTTON_TAG = "Filter Button", SEARCH_BUTTON_TAG = "Search Button", SEARCH_TEXT_TAG = "Search Text";
    //Deals variables
    // For the discounts program
    protected DiscountController mDiscountController;
    /**
     * Deal products delivered by DealsDiscountLoader and read again from the temp table in
     * clearBookingData. The deals and reward checkers run over this list.
     */
    protected List<BookingDbModelOfItemTemp.BookingDealsProduct> mBookingDealsAndDiscountsProducts;
    /**
     * onDealsChecked replaces mQualifiedDeals each time, after comparing its old size with the new
     * result to word the snackbar. mAppliedDeals is what gets saved with the order.
     */
    protected List<AppliedDeal> mQualifiedDeals, mAppliedDeals;
    protected List<ProductDeal> mQualifiedProductRewards;
    /**
     * Reward picked in the reward picker (request code 2). onProductRewardChecked drops it when it
     * no longer qualifies, and it is saved only when it has input.
     */
    protected ProductDeal mAppliedProductRewards;
    protected ProductRewardChecker mProductRewardChecker;
    /**
     * Mixed deals. Each LiveData update in onDealsMixedChecked replaces the qualified list, and
     * the applied list is saved with the order.
     */
    List<AppliedDealsMixed> mAppliedDealsMixed, mQualifiedDealsMixed;
    /* Deals/Discounts */
    DealsMixedViewModel mDealsViewModel;
    DealsMixedChecker mDealsMixedChecker;
    /**
     * Deal whose purchase conditions fill order quantities on the next onProductsLoaded, which
     * then clears it. getCurrentDeal also reports it as the current deal.
     */
    Deal mPendingDealToAutoFill;
    /**
     * When both operational process ids are set, this flag enables the process log written after a
     * save.
     */
    private Boolean autoDoneTagging = false;
    private String operationalProcessId = "", operationalProcessStepId = "";
    /**
     * Kept so fetchProducts can cancel them before a new page loads.
     */
    private Baof631PastSales mBaof631PastSales;
    private BaofSuggestedOrder mBaofSuggestedOrder;
    /**
     * True only until initAutoFilter first runs, so the device-setting defaults apply to the first
     * fetch only.
     */
    private boolean autoFilter = true;
    /** Receiver for sync cancel broadcasts.*/
    private BroadcastReceiver mSyncCancelReceiver;
    /**
     * Branch picker shown for a reorder that has no visit. Its choice arrives in onBranchSelected.
     */
    private LoginToVisitDialogV2 mLoginToVisitDialogV2;
    private ProductDetailsLoader mProductDetailsLoader;
    /**
     * Credit limit status from the form result, with 1 as the default. It is written into the
     * order header together with creditLimitEnable.
     */
    int creditLimitStatus = 1;
    /**
     * Becomes 1 when the credit limit setting is on at save time and is then written into the
     * order header.
     */
    int creditLimitEnable = 0;
    /**
     * Shown once per fresh creation, when a visit is known and the must sell reminder setting is
     * on.
     */
    private MustSellReminderDialog mustSellReminderDialog;

    /**
     * Restores state or builds it from the arguments, inflates the layout, reads the theme colors
     * and builds the table. It then applies any saved default filter and either fetches products
     * or redraws the cached page. Arguments are read only on a fresh start; a restored bundle
     * takes their place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Started before the checkers exist. onDiscountLoaded uses mProductRewardChecker, which
        // both branches below create.
        new DealsDiscountLoader(getContext(), this).execute();
        mContext = getContext();
        /*---------------------------------------
        For saving Instance state on page rotate
        ---------------------------------------*/
        if(savedInstanceState == null) {
            //Catch visit info on receiving bundle
            visitObjectsChecker = getArguments().getParcelable("visit_info");
            // An edited or reordered transaction brings its form values and mode in the arguments,
            // and putEditVar copies them into fields.
            if(getArguments() != null && getArguments().containsKey("edit_baof_transaction")){
                putEditVar();
            }
            // A reorder fills the temp tables from the source transaction and may open the branch
            // picker.
            if(getArguments() != null && getArguments().containsKey("mode") && getArguments().getInt("mode") == BookingConstants.MODE_REORDER) {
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
            // A visit passed in the arguments replaces any visit that putEditVar took from the
            // edited transaction.
            if(visitObjectsChecker != null)
                visitObjectsMain = visitObjectsChecker;

            // In edit mode the table starts filtered to products that already have an order.
            if (isEdit){
                ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(TOOLBAR_SUBTITLE_ADJUSTMENT);
                informationFilter = "Product with order";
            }
            // Runs after visitObjectsMain is settled, because the checkers and the discount
            // controller take the visit when they are built.
            initializeDealsAndDiscountsChecker();
            // Must come after initializeDealsAndDiscountsChecker, which replaces
            // mDiscountController with a new instance.
            if (getArguments() != null && getArguments().containsKey("edit_baof_transaction")) {
                mDiscountController.setSalesmanDiscount(getArguments().getParcelable("salesman_discount"));
            }
        } else {
            // Restores fields from the bundle. That step also rebuilds the checkers around the
            // restored visit.
            putValuesFromSavedInstanceState(savedInstanceState);
        }
        bookingMainFragment = inflater.inflate(R.layout.fragment_booking_main, container, false);
        //Grabs ActionBar Primary color
        TypedValue typedValue = new TypedValue();
        // The attributes are read back by index in the order listed: 0 primary, 1 primary light, 2
        // accent, 3 accent light. Each defaults to 0 when the theme does not define it.
        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[] { R.attr.colorPrimary,
                R.attr.colorPrimaryLight, R.attr.colorAccent, R.attr.colorAccentLight});
        PRIMARY_COLOR = a.getColor(0, 0);
        PRIMARY_LIGHT_COLOR = a.getColor(1, 0);
        ACCENT_COLOR = a.getColor(2, 0);
        ACCENT_LIGHT_COLOR = a.getColor(3, 0);
        ACCENT_LIGHT_COLOR = a.getColor(3, 0);
        a.recycle();

        //Initialize views
        initViews();

        // A saved default filter goes through changeFilter, which also resets the page to 1 and
        // clears the search text.
        SharedPreferences prefs = getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String defaultFilter = prefs.getString(PREF_BAOF_DEFAULT_FILTER, "");
        if(!defaultFilter.equals("")) {
            int defaultFilterParamId = prefs.getInt(PREF_BAOF_DEFAULT_FILTER_PARAM, -1);
            String defaultFilterParamText = prefs.getString(PREF_BAOF_DEFAULT_FILTER_TEXT, "");
            changeFilter("Product Filter", defaultFilter, defaultFilterParamText, defaultFilterParamId, informationFilter, null);
        }
        // With no cached page, products are fetched fresh; a restored page is redrawn without
        // querying again.
        if(mCurrentProduct == null) {
        fetchProducts();

            // A deal passed in the arguments becomes the deal filter and the pending auto-fill
            // deal. These fields are set after the fetch has been started.
            if (getArguments().getParcelable("deal_info") != null) {
                Deal dealInfoForBaof = getArguments().getParcelable("deal_info");
                productFilter = "Deals";
                productSecondaryFilter = dealInfoForBaof.name;
                filterParam = dealInfoForBaof.code;
                this.mPendingDealToAutoFill = dealInfoForBaof;
            }
        } else {
            // Redraws the cached products and restarts the detail and suggested-order loaders for
            // them.
            onProductsLoaded(mCurrentProduct);
        }

        // The leftover-order prompt is considered once, and only in the default mode.
        if(!mIsLeftOrderDialogDismissed && mode == BookingConstants.MODE_DEFAULT)
            checkIfThereIsNotFinalizedOrder();
        mIsLeftOrderDialogDismissed = true;

        // Loaded here because the suggested-order callbacks compare the visit code with the first
        // two entries.
        basedOnSalesItem = getContext().getResources().getStringArray(R.array.based_on_sales_array);
        allVisit = basedOnSalesItem[0];
        visitWithSales = basedOnSalesItem[1];

        // Shown only on a fresh start with a visit, so rotation does not show the reminder again.
        if(savedInstanceState == null && visitObjectsMain != null) {
            boolean isMustSellReminderEnabled = GeneralSettingsTable.getSettings(mContext, "must_sell_reminder_settings", false);
            if (isMustSellReminderEnabled) {
                mustSellReminderDialog = new MustSellReminderDialog(this, visitObjectsMain);
                mustSellReminderDialog.show(requireActivity().getSupportFragmentManager(), "Must Sell Reminder");
            }
        }

        return bookingMainFragment;
    }

    /**
     * Sets up a reorder: it clears both temp tables, copies the source transaction's items into
     * them, and opens the branch picker when no visit came with the arguments. If the copy fails,
     * it shows an error and skips the branch prompt.
     */
    private void initReorderVar() {
        mode = getArguments().getInt("mode");
        mSystemId = getArguments().getString("edit_baof_transaction_system_id");
        mOrderProtectionUniqueId = "OP_" + mSystemId;
        mOrderProtection = getArguments().getInt("edit_baof_order_protection");
        informationFilter = "Product with order";
        // Clearing first keeps lines from an earlier unfinished order out of the reorder.
        BookingMain.deleteTempOrders(getContext());

        BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(getContext());
        boolean isSuccessful = bookingDbModelOfItemTemp.putReorderProducts(mSystemId);
        if (!isSuccessful) {
            AlertDialogUtil.showAlertDialog(getContext(), R.string.renbedor_message, "Error encountered. Please try again.");
            return;
        }

        // An order needs a branch visit, so the picker opens when the arguments had none.
        if (visitObjectsChecker == null)
            selectBranch();
    }

    /**
     * Opens the branch picker with this fragment as its listener. The result is handled in
     * onBranchSelected.
     */
    private void selectBranch() {
        mLoginToVisitDialogV2 = new LoginToVisitDialogV2();
        mLoginToVisitDialogV2.setOnBranchSelectListener(this);
        mLoginToVisitDialogV2.show(getActivity().getSupportFragmentManager(), LoginToVisitDialog.TAG);
    }

    /**
     * Copies the edited transaction's visit, mode and form values from the arguments. isEdit
     * becomes true only for MODE_EDIT, although the other values are copied for whatever mode the
     * transaction brings.
     */
    private void putEditVar() {
        visitObjectsMain = getArguments().getParcelable("edit_baof_transaction_visit");
        mode = getArguments().getInt("mode");
        isEdit = mode == BookingConstants.MODE_EDIT;
        mSystemId = getArguments().getString("edit_baof_transaction_system_id");
        // Same "OP_" prefix as in initReorderVar.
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
     * Mirror of putBundle: each key restores its field, using the current value as the default. It
     * then rebuilds the checkers around the restored visit, keeping the restored qualified and
     * applied deals but starting the mixed-deal lists empty.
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
        // The totals come back from doubles because putBundle stores them that way.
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
        mCurrentProduct = savedInstance.getParcelableArrayList("instance_current_products");
        // No default is given, so a missing key reads as false. A missing "mode" likewise reads as
        // 0.
        mIsLeftOrderDialogDismissed = savedInstance.getBoolean("instance_is_left_order_dialog_dismissed");
        countSheetNumber = savedInstance.getString("count_sheet_number", countSheetNumber);
        mode = savedInstance.getInt("mode");

        // getActivity can be null while restoring, so it is checked before the subtitle is set.
        if (isEdit && getActivity() != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(TOOLBAR_SUBTITLE_ADJUSTMENT);

        mDealsChecker = new DealsChecker(mContext, visitObjectsMain);
        mDealsChecker.setDealsCheckerListener(this);
        mDiscountController = new DiscountController(getContext(), visitObjectsMain);
        mProductRewardChecker = new ProductRewardChecker(mContext);
        mProductRewardChecker.setListener(this);
        mAppliedDealsMixed = new ArrayList<>();
        mQualifiedDealsMixed = new ArrayList<>();
        // The ViewModel store belongs to this fragment, so the same instance survives rotation.
        mDealsViewModel = ViewModelProviders.of(this).get(DealsMixedViewModel.class);
        mDealsMixedChecker = new DealsMixedChecker();
    }

    /**
     * Makes the root view focusable so it receives key events. In edit mode, the back key then
     * asks for confirmation before the adjustment is discarded.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bookingMainFragment.setFocusableInTouchMode(true);
        bookingMainFragment.requestFocus();
        bookingMainFragment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is handled, so each press shows one dialog. Returning true
                // consumes the key so the default back handling does not run; other keys and
                // non-edit mode fall through with false.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && isEdit )
                {
                    RetainingOrientationDialog alertDialog = new RetainingOrientationDialog();
                    alertDialog.setTitle(getActivity().getResources().getString(R.string.renbedor_message));
                    alertDialog.setMessage(getString(R.string.are_you_sure_you_want_to_cancel_adjustment));
                    alertDialog.setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Restores the branch name as the subtitle, or clears it when no visit
                            // came with the arguments.
                            if (visitObjectsChecker != null) {
                                String subtitle = visitObjectsChecker.getBranchName();
                                ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(subtitle);
                            } else {
                                ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");
                            }
                            // The temp tables are cleared before going home, which discards the
                            // adjustment.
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

    /**
     * Offers to discard or keep lines that an earlier unfinished order left in the temp tables. It
     * does nothing in edit mode or right after rotation.
     */
    private void checkIfThereIsNotFinalizedOrder() {
        if (!isEdit) {
            BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(mContext);
            // Either a trade inventory or an actual order in the temp table counts as leftover
            // input.
            if (bookingDbModelOfItemTemp.doOrderHaveTradeInventory() || bookingDbModelOfItemTemp.doOrderHaveActualOrder()) {
                if(!mIsRotated) {
                    RetainingOrientationDialog alertDialog = new RetainingOrientationDialog();
                    alertDialog.setTitle(getResources().getString(R.string.renbedor_message));
                    alertDialog.setMessage(getString(R.string.you_have_left_order_inputs));
                    alertDialog.setPositiveButton(getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int dialogId) {
                            // DELETE THE TEMP TABLE ALLOW TO PROCEED
                            clearBookingData();
                            // Yes has already cleared the temp tables and search state; this
                            // reload redraws the table with no quantities.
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
                    // The dialog is retained and not cancelable, so the choice survives rotation
                    // and cannot be skipped.
                    alertDialog.setRetainInstance(true);
                    alertDialog.setCancelable(false);
                    alertDialog.show(getChildFragmentManager(), RetainingOrientationDialog.TAG);
                    mIsLeftOrderDialogDismissed = true;
                }
            }
        }
    }

    /**
     * Deletes every row of both temp tables, since a null where clause matches all rows. It is
     * called before a reorder, on clear, and when a reorder is cancelled.
     */
    public static void deleteTempOrders(Context context) {
        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getWritableDatabase();
        db.delete("booking_account_order_items_temp", null, null);
        db.delete("booking_order_protection_items_temp", null, null);
    }

    /**
     * Resets the order in progress: it empties the temp tables and clears the search, filter,
     * paging, form values, deals, rewards, images and salesman discount. In edit mode the PO
     * number and the visit are kept.
     */
    void clearBookingData() {
        BookingDbModelOfItemTemp itemTemp = new BookingDbModelOfItemTemp(mContext);
        // The deal product list read further down comes after this delete, so it reflects the
        // emptied tables.
        deleteTempOrders(getContext());

        mCurrentProduct = null;
        selectedSearchBy = "name";
        productFilter = "No Filter";
        informationFilter = "No Filter";
        pageNumber = 1;
        totalPage = 1;
        productDetailToBeSearch = "";

        searchTextView.setText("");
        setSearchHint();

        sourceWarehouse = "";
        requestDeliveryDate = "";
        poCancelDate = "";
        customerName = "";
        contactDetail = "";
        if(!isEdit)
            poNumber = "";
        notes = "";
        shipLocation = "";
        countSheetNumber = "";

        mOrderProtection = 0;

        mAppliedDeals = new ArrayList<>();
        mQualifiedDeals = new ArrayList<>();

        mBookingDealsAndDiscountsProducts =
                itemTemp.getAllTempItemsForDealsAndDiscountsChecking();

        selectedSales = "6,3,1 MONTHLY AVERAGE SALES";
        selectedSalesInt = BookingConstants.MONTHLY_AVERAGE_SALES_INT;

        productFilter = "No Filter";
        productSecondaryFilter = "";
        ternaryFilterId = -1;

        // The visit is kept when it came from the arguments or in edit mode; otherwise the next
        // order needs a new branch.
        if (visitObjectsChecker == null && !isEdit)
            visitObjectsMain = null;

        mIsLeftOrderDialogDismissed = true;
        mAppliedProductRewards = null;
        mQualifiedProductRewards = new ArrayList<>();

        mSelectedLetter = "";

        isPrintForDelivery = false;

        imageCountEdit = 0;
        mImageFileName = "";
        imageFileNameToEdit = "";

        // The controller is null if this runs before the checkers are built.
        if (mDiscountController != null)
            mDiscountController.clearSalesmanDiscount();
    }

    /**
     * Fills order quantities from a deal's purchase conditions and then reruns the deals and
     * reward checks. Each condition whose product code matches a listed product saves the
     * condition quantity times the deal's multiplier in the condition's unit, so a quantity of 2
     * with a multiplier of 3 saves 6.
     */
    void autoFillOrdersFromDealsConditions(Deal deal, List<BookingObjectOfProduct> products) {

        // A multiplier of 0 means the deal does not auto-fill.
        if(deal.autoFillMultiplier == 0) {
            return;
        }

        // Orders need a visit, so the pending deal is dropped here rather than kept for later.
        if(visitObjectsMain == null) {
            Toast.makeText(getContext(), "Cannot auto-fill deals products when not logged-in to visit", Toast.LENGTH_SHORT).show();
            mPendingDealToAutoFill = null;
            return;
        }

        for(BookingObjectOfProduct product : products) {
            for(ConditionGroup cg : deal.purchaseConditions) {
                for(DealsCondition c : cg.conditions) {
                    if(c.productCode.equals(product.itemCode)) {
                        BookingObjectOfUom productUom = product.getUom(c.uom);
                        BookingOnClickOfTableBodyCells.saveOrder(BookingMain.this,
                                new BigDecimal(c.getQuantityValue() * deal.autoFillMultiplier), product, productUom, BookingConstants.ORDER_TEXTVIEW_ID);
                    }
                }
            }
        }

        // Both checks run over mBookingDealsAndDiscountsProducts after all the saves.
        mDealsChecker.checkForDealsQualified(mBookingDealsAndDiscountsProducts);
        mProductRewardChecker.checkForValidProductRewards(mBookingDealsAndDiscountsProducts);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the assistant button with the current visit, which is null until a branch is
        // known.
        RenbedorAssistantHelper.INSTANCE.showFabWithVisit(this, visitObjectsMain);
    }

    /**
     * Starts with empty deal lists and rebuilds the deals checker, discount controller, reward
     * checker and mixed-deal helpers around visitObjectsMain. Any applied deals are discarded. It
     * is called on first creation, after a branch is picked, and when reorder discounts load.
     */
    void initializeDealsAndDiscountsChecker()
    {
        mAppliedDeals = new ArrayList<>();
        mQualifiedDeals = new ArrayList<>();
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

    /**
     * initHeader runs first because the table headers and the header lookups below depend on
     * rightTableHeaders.
     */
    private void initViews() {
        initHeader();
        mTypedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.selectableItemBackgroundBorderless, mTypedValue, true);
        tableContainer = bookingMainFragment.findViewById(R.id.table_container);
        mSelectedUomModeTxt = bookingMainFragment.findViewById(R.id.txt_uom_filtered);

        // The table is set up with the same left and right header arrays that addTableToLayout
        // walks later.
        mCustomTable = new CustomTable(getActivity());
        mCustomTable.setupHeadersSingleRow(leftTableHeaders, rightTableHeaders);
        mCustomTable.setPaginationListener(this);
        tableContainer.addView(mCustomTable);

        // setup listeners
        mBodyClickListener = new BookingOnClickOfTableBodyCells(this, visitObjectsMain);

        // One header listener serves the sales, available stock and suggested order headers, each
        // tagged with its own header text.
        BookingOnClickOfTableHeaderCells onClickOfTableHeaderCells = new BookingOnClickOfTableHeaderCells(this);

        // sales header
        mSalesHeader = mCustomTable.getHeaderTextView("6,3,1 \nINVOICED SALES");
        // Null when the settings leave the column out, in which case no listener is attached.
        if (mSalesHeader != null) {
            mSalesHeader.setTag("6,3,1 \nINVOICED SALES");
            mCustomTable.setHeaderClickListener(onClickOfTableHeaderCells, "6,3,1 \nINVOICED SALES");
        }

        // available stocks header
        mAvailableStocksHeader = mCustomTable.getHeaderTextView("AVAILABLE\nSTOCK");
        if (mAvailableStocksHeader != null) {
            mAvailableStocksHeader.setTag("AVAILABLE\nSTOCK");
            mCustomTable.setHeaderClickListener(onClickOfTableHeaderCells, "AVAILABLE\nSTOCK");
        }

        //suggested order header
        mSuggestedOrder = mCustomTable.getHeaderTextView("SUGGESTED\nORDER");
        if(mSuggestedOrder != null) {
            mSuggestedOrder.setTag("SUGGESTED\nORDER");
            mCustomTable.setHeaderClickListener(onClickOfTableHeaderCells, "SUGGESTED\nORDER");
        }

        // unit
        mCustomTable.setHeaderClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Moves from default to smallest to biggest and back to default; any other value
                // is left as it is. The label is then updated and the products refetched.
                switch (mSelectedUomMode) {
                    case BookingConstants.SELECTED_UOM_DEFAULT:
                        mSelectedUomMode = BookingConstants.SELECTED_UOM_SMALLEST;
                        break;
                    case BookingConstants.SELECTED_UOM_SMALLEST:
                        mSelectedUomMode = BookingConstants.SELECTED_UOM_BIGGEST;
                        break;
                    case BookingConstants.SELECTED_UOM_BIGGEST:
                        mSelectedUomMode = BookingConstants.SELECTED_UOM_DEFAULT;
                        break;
                }
                showSelectedUomTextView();

                fetchProducts();
            }
        }, "   UNIT   ");

        // sorting of products
        mCustomTable.setHeaderClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Flips between ascending and descending NOCASE ordering; any other value is left
                // unchanged.
                switch (selectSortMode) {
                    case " COLLATE NOCASE ASC":
                        selectSortMode = " COLLATE NOCASE DESC"; // descending
                        break;
                    case " COLLATE NOCASE DESC":
                        selectSortMode = " COLLATE NOCASE ASC"; // ascending
                        break;
                }

                fetchProducts();
            }
        }, "PRODUCT\nNAME");

        mCustomTable.setHeaderLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press opens the letter picker, whose choice arrives in setLetter.
                BookingSortDialog alphabetDialog = new BookingSortDialog(mContext, mSelectedLetter);
                alphabetDialog.setListener(BookingMain.this);
                alphabetDialog.create().show();
                return true;
            }
        }, "PRODUCT\nNAME");

        // Search button and Filter button
        searchButton = bookingMainFragment.findViewById(R.id.search_button);
        // onClick switches on the tags set here.
        searchButton.setTag("Search Button");
        searchButton.setOnClickListener(this);

        filterByButton = bookingMainFragment.findViewById(R.id.filter_by_button);
        filterByButton.setTag("Filter Button");
        filterByButton.setOnClickListener(this);

        // Search Text View
        searchTextView = bookingMainFragment.findViewById(R.id.search_auto_complete_text_view);

        // update for search suggestions
        searchTextView.setThreshold(2);
        // Besides the tag, the field reports the IME search action to onEditorAction and asks for
        // suggestions through onRequestAutoCompleteData once two characters are typed.
        searchTextView.setTag("Search Text");
        searchTextView.setOnEditorActionListener(this);
        searchTextView.setAutoCompleteUpdateListener(this);

        setSearchHint();

    }

    /**
     * Sets the label for the unit mode: hidden for the default, the smallest string for smallest,
     * and the biggest string for any other value.
     */
    void showSelectedUomTextView() {
        if (mSelectedUomMode == BookingConstants.SELECTED_UOM_DEFAULT) {
            mSelectedUomModeTxt.setText("");
            mSelectedUomModeTxt.setVisibility(View.GONE);
        }
        else if (mSelectedUomMode == BookingConstants.SELECTED_UOM_SMALLEST) {
            mSelectedUomModeTxt.setText(R.string.uom_filtered_by_smallest);
            mSelectedUomModeTxt.setVisibility(View.VISIBLE);
        }
        else {
            mSelectedUomModeTxt.setText(R.string.uom_filtered_by_biggest);
            mSelectedUomModeTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels any running detail loaders so their results cannot land in cells of the old page,
     * applies the one-time auto filter, and then starts ProductFetcher with the current search
     * text. Results come back through onProductsLoaded.
     */
    public void fetchProducts() {

        cancelProductDetailLoader();
        if (autoFilter)
            initAutoFilter();
        // execute ProductFetcher
        new ProductFetcher(BookingMain.this,
                productDetailToBeSearch).execute();

    }

    private String getBookingDialogOfProductFilterValue(String value) {
        String product_filter = "All Products";
        switch (value) {
            case "Core SKUs":
                product_filter = "Core SKUs";
                break;
            case "Carried Products":
                product_filter = "Carried Products";
                break;
            case "Product Group":
                product_filter = "Product Group";
                break;
            case "Must Carry Per Account Classification":
                product_filter = "Must Carry Per Account Classification";
                break;
        }
        return product_filter;
    }

    /**
     * Sets the starting filter once. A default filter saved in the preferences takes priority;
     * otherwise the numeric device setting picks the filter. autoFilter is cleared on every path,
     * so later fetches keep whatever the user chose.
     */
    private void initAutoFilter() {
        GeneralSettingsRepo generalSettingsRepo = new GeneralSettingsRepo(requireContext());
        String productFilterData = generalSettingsRepo.
                getGeneralSetting("product_to_display_on_device_settings", "value");
        //Filter from Booking Dialog
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);
        String defaultFilter = sharedPreferences.getString("baof_default_filter", "");
        String secondaryFilter = sharedPreferences.getString("baof_default_filter_text", "");
        int productGroupId = sharedPreferences.getInt("baof_default_filter_param", -1);

        // The saved default also brings its secondary text and its group id.
        if (!defaultFilter.isEmpty()) {
            productFilter = defaultFilter;
            productSecondaryFilter = secondaryFilter;
            ternaryFilterId = productGroupId;
            autoFilter = false;
            return;
        }

        // An empty device setting leaves the filter as it is.
        if (!productFilterData.isEmpty()) {
            switch (Integer.parseInt(productFilterData)) {
                // A setting of 3 selects carried products only when that filter is visible for
                // this form. Otherwise a toast names the filter and productFilter is left
                // unchanged.
                case 3:
                    boolean hasCarried = generalSettingsRepo.
                            checkFilterVisibility("app_filter_baof", "carried products");
                    if (hasCarried)
                        productFilter = "Carried Products";
                    else
                        Toast.makeText(mContext,
                                String.format(
                                        mContext.getResources().getString(R.string.filter_is_not_visible),
                                        "Carried Products"), Toast.LENGTH_LONG).show();
                    break;
                // A setting of 5 needs both a visit and the form's setting value "1". The
                // secondary filter then comes from the visit's account classification code.
                case 5: //MUST CARRY
                    if (visitObjectsMain != null) {
                        String booking_status = generalSettingsRepo.checkFilterFromSettings(
                                "product_to_display_on_device_settings",
                                "booking_account_order_form");
                        if (Objects.equals(booking_status, "1")) {
                            productSecondaryFilter = generalSettingsRepo.
                                    getSecondaryFilterMustCarryAccountClass("name", visitObjectsMain.getAccountClassificationCode());
                            productFilter = "Must Carry Per Account Classification";
                        } else
                            productFilter = "No Filter";
                    } else
                        productFilter = "No Filter";
                    break;
                // A setting of 6 takes the product group name from the settings and looks up its
                // id for ternaryFilterId, provided the form's setting value is "1".
                case 6: //PRODUCT GROUPS
                    String product_group_filter_text_booking = generalSettingsRepo.checkFilterFromSettings(
                            "product_to_display_on_device_settings",
                            "product_group");
                    String product_group_booking_status = generalSettingsRepo.checkFilterFromSettings(
                            "product_to_display_on_device_settings",
                            "booking_account_order_form");
                    if (Objects.equals(product_group_booking_status, "1")) {
                        productFilter = "Product Group";
                        productSecondaryFilter = product_group_filter_text_booking;
                        ternaryFilterId =
                                generalSettingsRepo.getTernaryId(product_group_filter_text_booking);
                    } else
                        productFilter = "No Filter";
                    break;
                case 7: //CORE SKUS
                    String core_skus_settings = generalSettingsRepo.checkFilterFromSettings(
                            "product_to_display_on_device_settings",
                            "booking_account_order_form");
                    if (Objects.equals(core_skus_settings, "1"))
                        productFilter = "Core SKUs";
                    else
                        productFilter = "No Filter";
                    break;
                // Any other setting value clears the filter.
                default:
                    productFilter = "No Filter";
                    break;
            }
        }
        autoFilter = false;
    }

    /**
     * The menu anchor is disabled for one second so repeated taps do not stack popups.
     */
    @Override
    public void showFunctionMenu(View anchor) {
        disableViewTemporarily(anchor, 1);
        BookingPopupWindowOfMenu menu = new BookingPopupWindowOfMenu(this);
        menu.showPopup(anchor);
    }

    /**
     * The tag decides the action, and the view is disabled for one second to absorb double taps.
     */
    @Override
    public void onClick(View view) {
        String tag = view.getTag().toString();
        disableViewTemporarily(view, 1);
        switch (tag) {
            case "Search Button":
                mIsSearchButtonClicked = true;
                // The typed text becomes the search term, paging restarts at 1, and the box is
                // cleared once the fetch has started.
                productDetailToBeSearch = searchTextView.getText().toString();
                pageNumber = 1;
                fetchProducts();
                searchTextView.setText("");

                //Hide soft keyboard
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                break;
            case "Filter Button":
                showFilterDialog();
        }
    }

    /**
     * The IME search key searches like the button but leaves the typed text in place. Returning
     * false lets the default editor handling continue.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            productDetailToBeSearch = searchTextView.getText().toString();
            pageNumber = 1;
            fetchProducts();
        }

        return false;
    }

    /**
     * Opens the filter dialog and gives it this fragment both as its filter target and as the
     * booking screen, so the choices come back through this fragment's filter callbacks.
     */
    private void showFilterDialog() {
        CustomResultReceiver customResultReceiver = new CustomResultReceiver(new Handler());
        customResultReceiver.setCallback(this);

        BookingDialogOfFilterV2 bookingDialogOfFilter = new BookingDialogOfFilterV2();
        bookingDialogOfFilter.setFilterParam(this);
        bookingDialogOfFilter.setBookingMainParam(this);
        bookingDialogOfFilter.show(getChildFragmentManager(), BookingDialogOfFilter.TAG);
    }

    /**
     * Maps setting labels to the exact header strings, with their line breaks and padding, that
     * addTableToLayout and the header lookups match on; for example "AVAILABLE STOCKS" becomes
     * "AVAILABLE\nSTOCK". Labels not listed pass through unchanged and get blank cells, and null
     * settings select the default headers.
     */
    private void initHeader() {
        DbModelOfHeaderSettings dbModelOfHeaderSettings = new DbModelOfHeaderSettings();
        DbModelOfHeaderSettings.init(getActivity());
        String[] settingsHeaders = dbModelOfHeaderSettings.getHeadersBooking(
                "booking account order form");
        if (settingsHeaders != null) {
            for (int i = 0; i < settingsHeaders.length; i++) {
                switch (settingsHeaders[i]) {
                    case "6,3,1 INVOICED SALES":
                        settingsHeaders[i] = "6,3,1 \nINVOICED SALES";
                        break;
                    case "6,3,1 BOOKING SALES":
                        settingsHeaders[i] = "6,3,1 \nBOOKING SALES";
                        break;
                    case "AVAILABLE STOCKS":
                        settingsHeaders[i] = "AVAILABLE\nSTOCK";
                        break;
                    case "STOCK AVAILABILITY":
                        settingsHeaders[i] = "STOCK\nAVAILABILITY";
                        break;
                    case "LO":
                        settingsHeaders[i] = "LO";
                        break;
                    case "PRICE":
                        settingsHeaders[i] = "     PRICE     ";
                        break;
                    case "LSA":
                        settingsHeaders[i] = "     LSA     ";
                        break;
                    case "LoLti":
                        settingsHeaders[i] = "LO + LTI";
                        break;
                    case "LTI":
                        settingsHeaders[i] = "LTI";
                        break;
                    case "TRADE INVENTORY":
                        settingsHeaders[i] = "TRADE\nINVENTORY";
                        break;
                    case "ORDER":
                        settingsHeaders[i] = "   ORDER   ";
                        break;
                    case "SUBTOTAL":
                        settingsHeaders[i] = "SUBTOTAL";
                        break;
                    case "BACK ORDER":
                        settingsHeaders[i] = "BACK ORDER";
                        break;
                    case "SUGGESTED ORDER":
                        settingsHeaders[i] = "SUGGESTED\nORDER";
                        break;
                    case "PROMO AUTHORIZATION NUMBER":
                        settingsHeaders[i] = "PROMO AUTHORIZATION\nNUMBER";
                        break;
                    case "STOCK WEIGHT":
                        settingsHeaders[i] = "   STOCK   \nWEIGHT";
                        break;
                }
            }
            rightTableHeaders = settingsHeaders;
        } else
            rightTableHeaders = rightDefaultTableHeaders;
    }

    /**
     * Moves back one page. The cached page is dropped so fetchProducts queries again, and the
     * arrow is disabled for a second. The arrows are synced now with the old totalPage and again
     * in onProductsLoaded.
     */
    @Override
    public void onLeftArrowClicked() {
        pageNumber--;
        mCurrentProduct = null;
        fetchProducts();
        syncPaginationArrows();
        disableViewTemporarily(mCustomTable.getPreviousPaginationArrow(), 1);
    }

    /**
     * Same as the left arrow, one page forward.
     */
    @Override
    public void onRightArrowClicked() {
        mCurrentProduct = null;
        pageNumber++;
        fetchProducts();
        syncPaginationArrows();
        disableViewTemporarily(mCustomTable.getNextPaginationArrow(), 1);
    }

    /**
     * Only running tasks are cancelled. cancel(true) also interrupts the worker thread, and a
     * cancelled AsyncTask does not deliver onPostExecute, so its callback is not made.
     */
    void cancelProductDetailLoader() {
        if(mProductDetailsLoader != null && mProductDetailsLoader.getStatus() == AsyncTask.Status.RUNNING) {
            mProductDetailsLoader.cancel(true);
        }

        if(mBaof631PastSales != null && mBaof631PastSales.getStatus() == AsyncTask.Status.RUNNING) {
            mBaof631PastSales.cancel(true);
        }

        if (mBaofSuggestedOrder != null && mBaofSuggestedOrder.getStatus() == AsyncTask.Status.RUNNING) {
            mBaofSuggestedOrder.cancel(true);
        }
    }

    /**
     * Shows the arrows that fit the current page. With 5 pages, page 1 shows only the right arrow,
     * page 3 shows both, and page 5 shows only the left. A total of 0 or 1 hides both, and a page
     * beyond the total leaves the arrows as they are.
     */
    private void syncPaginationArrows() {
        if (totalPage <= 1)
            mCustomTable.showPaginationArrows(false, false);
        else if (pageNumber <= 1 && totalPage > 1)
            mCustomTable.showPaginationArrows(false, true); // show right arrow only
        else if (pageNumber > 1 && pageNumber < totalPage)
            mCustomTable.showPaginationArrows(true, true); // show both arrows
        else if (pageNumber == totalPage && pageNumber > 1)
            mCustomTable.showPaginationArrows(true, false); // show left arrow only
    }

    /**
     * Builds one table row per product with one cell per header, left headers first. Each header's
     * text picks a column code, and cells that later loaders update store their text views on the
     * product or unit object. An exception stops the build but leaves the rows already added in
     * place.
     */
    private void addTableToLayout(List<BookingObjectOfProduct> products) {
        try{
            // row numbering continues across pages of 20
            int startingNumber = 0 + ((pageNumber - 1) * 20);

            // Numbering continues after the earlier pages: on page 3 the count starts at 40, so
            // the first row shows 41.
            for (BookingObjectOfProduct product : products) {
                startingNumber++;

                ArrayList<TableCell> headerNamesWithSpecificData = new ArrayList<>();
                int totalNumberOfHeaders = leftTableHeaders.length + rightTableHeaders.length;

                for (int i = 0; i < totalNumberOfHeaders; i++) {
                    String key;

                    // Indexes 0 and 1 are the two left headers; from index 2 on, index i maps to
                    // rightTableHeaders[i - 2].
                    if (i == 0 || i == 1) {
                        key = leftTableHeaders[i];
                    } else {
                        key = rightTableHeaders[i - 2];
                    }

                    // A new group for each column stacks one cell per unit of measure for this
                    // product.
                    CellGroup cellGroup = new CellGroup(mContext);

                    int column = -1; // default

                    // map the header text to its column
                    switch (key) {
                        case "PRODUCT\nNAME":
                            column = 0;
                            break;
                        case "   UNIT   ":
                            column = 1;
                            break;
                        case "   ORDER   ":
                            column = 2;
                            break;
                        case "TRADE\nINVENTORY":
                            column = 3;
                            break;
                        case "LTI":
                            column = 4;
                            break;
                        case "LO + LTI":
                            column = 5;
                            break;
                        case "STOCK\nAVAILABILITY":
                            column = 6;
                            break;
                        case "   STOCK   \nWEIGHT":
                            column = 7;
                            break;
                        case "AVAILABLE\nSTOCK":
                            column = 8;
                            break;
                        case "     LSA     ":
                            column = 9;
                            break;
                        case "LO":
                            column = 10;
                            break;

                        case "6,3,1 \nINVOICED SALES":
                            column = 11;
                            break;
                        case "6,3,1 \nBOOKING SALES":
                            column = 12;
                            break;
                        case "SUBTOTAL":
                            column = 13;
                            break;
                        case "SUGGESTED\nORDER":
                            column = 14;
                            break;
                        case "PROMO AUTHORIZATION\nNUMBER":
                            column = 15;
                            break;
                        case "BACK ORDER":
                            column = 16;
                            break;
                        case "     PRICE     ":
                            column = 17;
                            break;
                        // A header without a column code gets an empty DataCell so the row stays
                        // aligned with the headers.
                        default:
                            column = -1;
                    }


                    switch (column) {
                        // The product name cell holds the row number, the name and the
                        // accent-colored item code as HTML, and adds the barcode when that setting
                        // is on.
                        case 0: // product name
                            BookingCustomDataCell customDataCell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY_CLICKABLE, Gravity.START | Gravity.CENTER_VERTICAL);

                            // The mask drops the alpha byte so the color fits an HTML font tag;
                            // for example, 0xFF123456 becomes "#123456".
                            String hexColorSecondary = String.format("#%06X", (0xFFFFFF & ACCENT_COLOR));

                            BookingTagOfProduct bookingTagOfProduct = new BookingTagOfProduct(product, null);

                            String barcode = "";
                            if(GeneralSettingsTable.getSettings(mContext, "BAOF_WITH_PRODUCT_BARCODE", false)) {
                                barcode = "<br><font color='" + hexColorSecondary + "'>" + ((product.barcode == null) ? "" : product.barcode);
                            }

                            // The overload with flags exists from API 24; older releases use the
                            // single-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                customDataCell.setText(Html.fromHtml(startingNumber + ")<br>" + product.name + "<br><font color='" + hexColorSecondary + "'>" + product.itemCode + "</font>" + barcode ,Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                customDataCell.setText(Html.fromHtml(startingNumber + ")<br>" + product.name + "<br><font color='" + hexColorSecondary + "'>" + product.itemCode + "</font>" + barcode));
                            }
                            // The id and the product tag, which has a null unit, let the shared
                            // click listener recognize this cell.
                            customDataCell.setId(BookingConstants.PRODUCT_NAME_TEXTVIEW_ID);
                            customDataCell.setBackgroundResource(mTypedValue.resourceId);
                            customDataCell.setTag(bookingTagOfProduct);
                            customDataCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            customDataCell.setOnClickListener(mBodyClickListener);
                            customDataCell.setOnLongClickListener(new BookingOnLongClickBodyCells(BookingMain.this));

                            // Products with at least one promo tag get a star.
                            if (product.promoTags.size() > 0) {
                                customDataCell.showStar(true);
                            }

                            customDataCell.setupProductCategorization(product.productCategorization);
                            customDataCell.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                            headerNamesWithSpecificData.add(customDataCell);
                            break;
                        // One unit name per unit of measure, or "No UOM" when the product has
                        // none.
                        case 1: // product unit
                            if (product.uoms.size() > 0) {

                                for (int j = 0; j < product.uoms.size(); j++) {
                                    BookingCustomDataCell productUnit = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                                    productUnit.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                                    productUnit.setText(product.uoms.get(j).unitOfMeasure);
                                    productUnit.showMrsl(product); // mrsl
                                    productUnit.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                                    cellGroup.addView(productUnit);
                                }
                                headerNamesWithSpecificData.add(cellGroup);
                            } else {
                                BookingCustomDataCell productUnit = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                                productUnit.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                                productUnit.setText("No UOM");
                                productUnit.showMrsl(product); // mrsl
                                productUnit.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                                cellGroup.addView(productUnit);
                                headerNamesWithSpecificData.add(cellGroup);
                            }
                            break;
                        // One input cell per unit, blank when the order is zero or less.
                        // orderTextView is stored so the order can be redrawn without rebuilding
                        // the row.
                        case 2:// order
                            if (product.uoms.size() > 0) {

                                for (int j = 0; j < product.uoms.size(); j++) {

                                    BookingObjectOfUom uom = product.uoms.get(j);
                                    BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                                    BookingCustomDataCell productOrder = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_INPUT, Gravity.CENTER_VERTICAL | Gravity.END);
                                    productOrder.setId(BookingConstants.ORDER_TEXTVIEW_ID);

                                    String orderField = product.uoms.get(j).order <= 0 ? "" : BookingConstants.NUMBER_FORMATTER_WITHOUT_COMMA_WIHOUT_DECIMAL.format(product.uoms.get(j).order);

                                    productOrder.setOnClickListener(mBodyClickListener);
                                    productOrder.setText(orderField);
                                    productOrder.setTag(tag);
                                    uom.orderTextView = productOrder.getmTextView();

                                    cellGroup.addView(productOrder);
                                }
                                headerNamesWithSpecificData.add(cellGroup);
                            } else {
                                BookingCustomDataCell productOrder = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                                productOrder.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                                productOrder.setText("N/A");
                                productOrder.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                                cellGroup.addView(productOrder);
                                headerNamesWithSpecificData.add(cellGroup);
                            }
                            break;
                        // Unlike the order cell, a zero trade inventory shows as 0; only negative
                        // values are blank.
                        case 3:// Trade Inventory
                            if (!(product.uoms.isEmpty())) {
                                for (int j = 0; j < product.uoms.size(); j++) {

                                    BookingObjectOfUom uom = product.uoms.get(j);
                                    BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                                BookingCustomDataCell productTradeInventory = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_INPUT, Gravity.CENTER_VERTICAL | Gravity.END);

                                String tradeInventory = product.uoms.get(j).tradeInventory < 0 ? "" : BookingConstants.NUMBER_FORMATTER_WITHOUT_COMMA_WIHOUT_DECIMAL.format(product.uoms.get(j).tradeInventory);

                                productTradeInventory.setOnClickListener(mBodyClickListener);
                                productTradeInventory.setId(BookingConstants.TRADE_INVENTORY_TEXTVIEW_ID);
                                productTradeInventory.setText(tradeInventory);
                                productTradeInventory.setTag(tag);
                                uom.tradeInventoryTextView = productTradeInventory.getmTextView();
                                cellGroup.addView(productTradeInventory);
                            }
                            headerNamesWithSpecificData.add(cellGroup);

                        } else {
                            BookingCustomDataCell productTradeInventory = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                            productTradeInventory.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            productTradeInventory.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                            productTradeInventory.setText("N/A");
                            cellGroup.addView(productTradeInventory);
                            headerNamesWithSpecificData.add(cellGroup);
                        }
                        break;
                    // Values below 1 show blank. The text view is stored so updateBackOrderAndLsa
                    // can refresh it.
                    case 4:// LTI
                        if (product.uoms.size() > 0) { // last trade inventory
                            for (int j = 0; j < product.uoms.size(); j++) {
                                BookingCustomDataCell lastOrder = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                                lastOrder.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                                lastOrder.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                                Double lastOrderField = product.uoms.get(j).lastTradeInventory;
                                lastOrder.setText(lastOrderField < 1 ? "" : BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(lastOrderField));

                                lastOrder.showMrsl(product); // mrsl

                                product.uoms.get(j).lastTradeInventoryTextView = lastOrder.getmTextView();
                                cellGroup.addView(lastOrder);
                            }
                        }
                        headerNamesWithSpecificData.add(cellGroup);
                        break;
                    case 5:// LO+LTI
                        if (product.uoms.size() > 0) {
                            for (int j = 0; j < product.uoms.size(); j++) {
                                BookingCustomDataCell lastOrder = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                                lastOrder.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                                lastOrder.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                                // add last order + last trade inventory
                                Double lastOrderField = product.uoms.get(j).lastTradeInventory <= 0 ? product.uoms.get(j).lastOrder : product.uoms.get(j).lastOrder + product.uoms.get(j).lastTradeInventory;
                                // The value is LO plus LTI when LTI is positive, otherwise LO
                                // alone: LO 5 with LTI 3 shows 8, and LO 5 with LTI 0 shows 5. No
                                // text view is stored, so later loaders do not refresh this cell.
                                lastOrder.setText(lastOrderField < 1 ? "" : BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(lastOrderField));

                                lastOrder.showMrsl(product); // mrsl

                                cellGroup.addView(lastOrder);
                            }
                        }
                        headerNamesWithSpecificData.add(cellGroup);
                        break;
                    // One cell per product, built on the first unit. The stored code becomes "No
                    // Stock" or "With Stock", and any other code leaves the cell blank.
                    case 6: // stock availablity
                        BookingCustomDataCell stockAvailability;
                        if (product.uoms.size() > 0) {
                            BookingObjectOfUom uom = product.uoms.get(0);
                            BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                            stockAvailability = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY_CLICKABLE);

                            stockAvailability.setTag(tag);
                            stockAvailability.setId(BookingConstants.STOCK_AVAILABILITY_TEXTVIEW_ID);
                            stockAvailability.setBackgroundResource(mTypedValue.resourceId);
                            stockAvailability.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            stockAvailability.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                            String stockAvailabilityStatus = "";
                            if (product.stockAvailability == BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_STOCK_INT) {
                                stockAvailabilityStatus = "No Stock";
                            } else if (product.stockAvailability == BookingDbModelOfItemTemp.STOCK_AVAILABILITY_WITH_STOCK_INT) {
                                stockAvailabilityStatus = "With Stock";
                            }

                            stockAvailability.setOnClickListener(mBodyClickListener);
                            stockAvailability.setText(stockAvailabilityStatus);
                            product.stockAvailabilityTextView = stockAvailability.getmTextView();
                        } else {
                            stockAvailability = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                            stockAvailability.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            stockAvailability.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                            stockAvailability.setText("N/A");
                        }

                        stockAvailability.showMrsl(product); // mrsl

                        headerNamesWithSpecificData.add(stockAvailability);
                        break;
                    // Same shape as stock availability, with the weight code shown as Low, Medium
                    // or High.
                    case 7:// stock weight
                        BookingCustomDataCell stockAvailabilityWeight;

                        if (product.uoms.size() > 0) {
                            BookingObjectOfUom uom  = product.uoms.get(0);
                            BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                            stockAvailabilityWeight = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY_CLICKABLE);

                            stockAvailabilityWeight.setBackgroundResource(mTypedValue.resourceId);
                            stockAvailabilityWeight.setTag(tag);
                            stockAvailabilityWeight.setId(BookingConstants.STOCK_WEIGHT_TEXTVIEW_ID);
                            stockAvailabilityWeight.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            stockAvailabilityWeight.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                            String stockAvailabilityStatus = "";
                            if (product.stockWeight == BookingDbModelOfItemTemp.STOCK_WEIGHT_LOW_STOCK_INT) {
                                stockAvailabilityStatus = "Low";
                            } else if (product.stockWeight == BookingDbModelOfItemTemp.STOCK_WEIGHT_MEDIUM_STOCK_INT) {
                                stockAvailabilityStatus = "Medium";
                            } else if (product.stockWeight == BookingDbModelOfItemTemp.STOCK_WEIGHT_HIGH_STOCK_INT) {
                                stockAvailabilityStatus = "High";
                            }
                            stockAvailabilityWeight.setText(stockAvailabilityStatus);
                            stockAvailabilityWeight.setOnClickListener(mBodyClickListener);

                            product.stockWeightTextView = stockAvailabilityWeight.getmTextView();

                        } else {
                            stockAvailabilityWeight = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                            stockAvailabilityWeight.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            stockAvailabilityWeight.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                            stockAvailabilityWeight.setText("N/A");
                        }

                        stockAvailabilityWeight.showMrsl(product); // mrsl
                        headerNamesWithSpecificData.add(stockAvailabilityWeight);
                        break;
                    // One cell per unit, blank when the stock for sale is zero or less, or
                    // "Computing..." while the detail loader flag is set. onProductsDetailsLoaded
                    // later fills the stored text view.
                    case 8: // available stock - product details loader
                        if(product.uoms.size() > 0) {
                            for(int k =0 ; k< product.uoms.size() ; k++) {

                                BookingObjectOfUom uom = product.uoms.get(k);

                                BookingCustomDataCell availableStock = new BookingCustomDataCell(mContext , BookingCustomDataCell.CELL_DISPLAY , Gravity.CENTER_VERTICAL | Gravity.END);
                                availableStock.setId(137608);

                                String stockAvailableText = !mIsProductDetailsLoaderRunning
                                        ? (product.uoms.get(k).stockAvailableForSale <= 0 ? "" : BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(product.uoms.get(k).stockAvailableForSale))
                                        : "Computing...";

                                availableStock.setText(stockAvailableText);
                                uom.availableStockTextViews = availableStock.getmTextView();
                                availableStock.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                                availableStock.showMrsl(product);
                                cellGroup.addView(availableStock);
                            }
                        } else {
                            BookingCustomDataCell availableStock = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                            availableStock.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            availableStock.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                            availableStock.setText("N/A");
                            availableStock.showMrsl(product);
                            cellGroup.addView(availableStock);
                        }
                        headerNamesWithSpecificData.add(cellGroup);
                        break;
                    // A single cell showing the first unit's last recorded stock availability
                    // text, refreshed by updateBackOrderAndLsa.
                    case 9:// LAST STOCK AVAILABILITY
                        if(product.uoms.size() > 0) {

                            BookingObjectOfUom uom = product.uoms.get(0);
                            BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                            BookingCustomDataCell lastStockAvailbility = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);

                            lastStockAvailbility.setTag(tag);
                            lastStockAvailbility.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            lastStockAvailbility.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                            lastStockAvailbility.setText(product.uoms.get(0).lastRecordedStockAvailability);
                            product.uoms.get(0).lastRecordedStockAvailabilityTextView = lastStockAvailbility.getmTextView();

                            lastStockAvailbility.showMrsl(product); // mrsl

                            cellGroup.addView(lastStockAvailbility);
                        }
                        headerNamesWithSpecificData.add(cellGroup);
                        break;
                    // One cell per unit. Values below 1 are blank, and the text becomes
                    // "Computing..." while the loader flag is set.
                    case 10:
                        if(product.uoms.size() > 0) { // last order
                            for(int k =0 ; k< product.uoms.size() ; k++) {
                                BookingCustomDataCell lastOrder = new BookingCustomDataCell(mContext , BookingCustomDataCell.CELL_DISPLAY , Gravity.CENTER);
                                lastOrder.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                                lastOrder.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                                Double lastOrderField = product.uoms.get(k).lastOrder;
                                lastOrder.setText(lastOrderField < 1 ? "" : BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(lastOrderField));

                                lastOrder.showMrsl(product); // mrsl

                                product.uoms.get(k).lastOrderTextView = lastOrder.getmTextView();
                                if(mIsProductDetailsLoaderRunning) {
                                    lastOrder.setText("Computing...");
                                }
                                cellGroup.addView(lastOrder);
                            }
                        }
                        headerNamesWithSpecificData.add(cellGroup);
                        break;
                    // Placeholder until putSalesSummary writes the real text. The two three-line
                    // modes pad it with blank lines so the row already has that height.
                    case 11: // invoiced sales summary
                        BookingCustomDataCell salesSummary;

                        if (product.uoms.size() > 0) {
                            BookingObjectOfUom uom = product.uoms.get(0);
                            BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                            salesSummary = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.END );

                            salesSummary.setTag(tag);
                            salesSummary.setId(BookingConstants.MONTHLY_AVERAGE_SALES_ID);
                            salesSummary.setOnClickListener(mBodyClickListener);
                            if(
                                (selectedSalesInt == BookingConstants.MONTHLY_AVERAGE_SALES_INT ||
                                selectedSalesInt == BookingConstants.LAST_3_VISIT_SALES_INT
                                )
                            ) {
                                salesSummary.setText("\n\nComputing...\n\n\n");
                            } else {
                                salesSummary.setText("Computing...");
                            }
                            salesSummary.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt); // core sku
                            product.salesSummaryTextViews = salesSummary;
                        } else {
                            salesSummary= new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                            salesSummary.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            salesSummary.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt); // core sku
                            salesSummary.setText("N/A");
                        }
                        salesSummary.showMrsl(product);

                        headerNamesWithSpecificData.add(salesSummary);
                        break;
                    // Left empty until get631MonthPastSale writes the past sales into the stored
                    // cell.
                    case 12: // 6,3,1 booking sales
                        BookingCustomDataCell _631;

                        if (product.uoms.size() > 0) {

                            BookingObjectOfUom uom = product.uoms.get(0);
                            BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                            _631 = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY_CLICKABLE, Gravity.END );

                            _631.setTag(tag);

                            _631.setId(BookingConstants.MONTHLY_PAST_SALES_ID);

                            // set listener
                            _631.setOnClickListener(mBodyClickListener);

                            // core sku
                            _631.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                            product._631PastSale = _631;

                        } else {
                            _631 = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                            _631.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            _631.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt); // set core sku
                            _631.setText("N/A");
                        }
                        _631.showMrsl(product);
                        headerNamesWithSpecificData.add(_631);
                        break;
                    // The subtotal per unit is the order times the price with tax: an order of 3
                    // at 12.50 gives 37.50. The order is formatted without commas so it can be
                    // parsed back, and a product with no units shows "Error".
                    case 13:// subtotal
                        if (product.uoms.size() > 0) {
                            for (int j = 0; j < product.uoms.size(); j++) {
                                BookingObjectOfUom uom = product.uoms.get(j);
                                BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                                BookingCustomDataCell productPrice = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                                productPrice.setBackgroundColor(PRIMARY_LIGHT_COLOR);

                                String orderField = product.uoms.get(j).order <= 0 ? "" : BookingConstants.NUMBER_FORMATTER_WITHOUT_COMMA_WIHOUT_DECIMAL.format(product.uoms.get(j).order);

                                productPrice.setTag(tag);

                                if(!orderField.isEmpty()) {
                                    double subTotal =  Integer.parseInt(orderField) * product.uoms.get(j).listPriceWithTax;
                                    productPrice.setText(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(subTotal));
                                }

                                uom.subTotalTextView = productPrice.getmTextView();
                                // set core sku
                                productPrice.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                                productPrice.showMrsl(product);

                                cellGroup.addView(productPrice);
                            }
                        } else {
                            BookingCustomDataCell productPrice = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                            productPrice.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            // set core sku
                            productPrice.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                            productPrice.setText("Error");
                            productPrice.showMrsl(product);
                            cellGroup.addView(productPrice);
                        }
                        headerNamesWithSpecificData.add(cellGroup);
                        break;
                    case 14:// suggested order
                        BookingCustomDataCell suggestedOrder;
                        if (product.uoms.size() > 0) {
                            BookingObjectOfUom uom = product.uoms.get(0);
                            BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                            suggestedOrder = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY_CLICKABLE , Gravity.CENTER);

                            suggestedOrder.setTag(tag);
                            suggestedOrder.setId(BookingConstants.SUGGESTED_ORDER_ID);
                            suggestedOrder.setOnClickListener(mBodyClickListener);
                            suggestedOrder.setText("Computing...");
                            product.suggestedOrder = suggestedOrder;

                        } else {
                            suggestedOrder = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                            suggestedOrder.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            suggestedOrder.setText("N/A");
                        }
                        suggestedOrder.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt); // core sku
                        suggestedOrder.showMrsl(product);
                        headerNamesWithSpecificData.add(suggestedOrder);
                        break;
                    // Input cell for the product's promo authorization number, built on the first
                    // unit.
                    case 15: {// promo authorization number
                        BookingObjectOfUom uom = product.uoms.get(0);
                        BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                        BookingCustomDataCell promoAuthorizationNumber = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_INPUT , Gravity.CENTER_VERTICAL | Gravity.END);
                        promoAuthorizationNumber.setTag(tag);
                        promoAuthorizationNumber.setId(BookingConstants.PROMO_AUTHORIZATION_NUMBER_ID);
                        promoAuthorizationNumber.setOnClickListener(mBodyClickListener);
                        promoAuthorizationNumber.setText(product.promoAuthorizationNumber);
                        promoAuthorizationNumber.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                        product.promoAuthorizationNumberTextView = promoAuthorizationNumber.getmTextView();

                        headerNamesWithSpecificData.add(promoAuthorizationNumber);
                        break;
                    }
                    // Back order per unit, blank unless positive, and refreshed by
                    // updateBackOrderAndLsa.
                    case 16: // back order
                        if (product.uoms.size() > 0) {
                            for (int j = 0; j < product.uoms.size(); j++) {

                                BookingObjectOfUom uomBackOrder = product.uoms.get(j);
                                BookingCustomDataCell productBackOrderCall = new BookingCustomDataCell(mContext , BookingCustomDataCell.CELL_DISPLAY , Gravity.CENTER);
                                productBackOrderCall.setBackgroundColor(PRIMARY_LIGHT_COLOR);

                                // core sku
                                productBackOrderCall.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                                productBackOrderCall.setText(String.valueOf(uomBackOrder.backOrder > 0 ? uomBackOrder.backOrder : ""));

                                uomBackOrder.backOrderTextView = productBackOrderCall.getmTextView();
                                productBackOrderCall.showMrsl(product);
                                cellGroup.addView(productBackOrderCall);
                            }
                        }
                        headerNamesWithSpecificData.add(cellGroup);
                        break;
                    // Shows the price with tax above the price without tax. Each is blank unless
                    // positive and is printed as a raw double such as "12.5".
                    case 17: // selling price
                        if (product.uoms.size() > 0) {
                            for (int j = 0; j < product.uoms.size(); j++) {
                                BookingObjectOfUom uom = product.uoms.get(j);

                                BookingCustomDataCell productPrice = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                                productPrice.setBackgroundColor(PRIMARY_LIGHT_COLOR);

                                // core sku
                                productPrice.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                                String salesPriceWithTax = uom.listPriceWithTax > 0 ? String.valueOf(uom.listPriceWithTax) : "";
                                String salesPriceWithoutTax = uom.listPriceWithoutTax > 0 ? String.valueOf(uom.listPriceWithoutTax) : "";

                                productPrice.setText(salesPriceWithTax + "\n\n" + salesPriceWithoutTax);
                                productPrice.showMrsl(product); // mrsl

                                cellGroup.addView(productPrice);
                            }

                        }
                        headerNamesWithSpecificData.add(cellGroup);
                        break;
                    default:
                        Context context = getContext();
                        DataCell dataCell = new DataCell(context , 0 );
                        headerNamesWithSpecificData.add(dataCell);
                    }
                }
                mCustomTable.addRow(headerNamesWithSpecificData, product);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private BookingCustomDataCell getSalesSummaryCell(BookingObjectOfProduct bookingObjectOfProduct) {
        BookingCustomDataCell textView = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.END);

        double convertedQuantity = 0.0d;
        boolean areUomsExisting = bookingObjectOfProduct.uoms != null && bookingObjectOfProduct.uoms.size() > 0;
        String hexAccentColor = String.format("#%06X", 0xFFFFFF & ACCENT_COLOR);
        String htmlTextCounterpart = "";
        switch (selectedSalesInt) {
            case BookingConstants.MONTHLY_AVERAGE_SALES_INT:
                double ave6monthsConvertedQyt = areUomsExisting && bookingObjectOfProduct.convertedQuantityToSelectedUom != null && (bookingObjectOfProduct.convertedQuantityToSelectedUom.get("six_month_sales_ave") != null)
                        ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("six_month_sales_ave") : 0.0;
                double ave3mothsConvertedQyt = areUomsExisting && bookingObjectOfProduct.convertedQuantityToSelectedUom != null && (bookingObjectOfProduct.convertedQuantityToSelectedUom.get("three_month_sales_ave") != null)
                        ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("three_month_sales_ave") : 0.0;
                double ave1monthsConvertedQyt = areUomsExisting && bookingObjectOfProduct.convertedQuantityToSelectedUom != null && (bookingObjectOfProduct.convertedQuantityToSelectedUom.get("one_month_sales_ave") != null)
                        ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("one_month_sales_ave") : 0.0;

                htmlTextCounterpart = "<font color = '" + hexAccentColor + "'>AVE 6</font><br/>\t" + (ave6monthsConvertedQyt == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(ave6monthsConvertedQyt)) +
                        "<br/><font color = '" + hexAccentColor + "'>AVE 3</font><br/>\t" + (ave3mothsConvertedQyt == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(ave3mothsConvertedQyt)) +
                        "<br/><font color = '" + hexAccentColor + "'>AVE 1</font><br/>\t" + (ave1monthsConvertedQyt == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(ave1monthsConvertedQyt)) +
                        "";

                if (Build.VERSION.SDK_INT >= 24) {
                    textView.setText(Html.fromHtml(htmlTextCounterpart, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    textView.setText(Html.fromHtml(htmlTextCounterpart));
                }
                break;
            case BookingConstants.LAST_3_VISIT_SALES_INT:
                String firstVisitDate = areUomsExisting && bookingObjectOfProduct.lastThreeVisitData.get("last_first_visit_date") != null ? bookingObjectOfProduct.lastThreeVisitData.get("last_first_visit_date") : "";
                String secondVisitDate = areUomsExisting && bookingObjectOfProduct.lastThreeVisitData.get("last_second_visit_date") != null ? bookingObjectOfProduct.lastThreeVisitData.get("last_second_visit_date") : "";
                String thirdVisitDate = areUomsExisting && bookingObjectOfProduct.lastThreeVisitData.get("last_third_visit_date") != null ? bookingObjectOfProduct.lastThreeVisitData.get("last_third_visit_date") : "";

                double firstVisitQty = areUomsExisting && bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_first_visit") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_first_visit") : 0.0;
                double secondVisitQty = areUomsExisting  && bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_second_visit") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_second_visit") : 0.0;
                double thirdVisitQty = areUomsExisting  && bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_third_visit") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_third_visit") : 0.0;

                htmlTextCounterpart = "<font color = '" + hexAccentColor + "'>" + firstVisitDate + "</font><br/>\t" + (firstVisitQty == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(firstVisitQty)) +
                                               "<br/><font color = '" + hexAccentColor + "'>" + secondVisitDate + "</font><br/>\t" + (secondVisitQty == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(secondVisitQty)) +
                                               "<br/><font color = '" + hexAccentColor + "'>" + thirdVisitDate + "</font><br/>\t" + (thirdVisitQty == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(thirdVisitQty)) + "";
                if (Build.VERSION.SDK_INT >= 24) {
                    textView.setText(Html.fromHtml(htmlTextCounterpart, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    textView.setText(Html.fromHtml(htmlTextCounterpart));
                }
                break;
            case BookingConstants.CURRENT_MONTH_SALES_INT:
                convertedQuantity = areUomsExisting && bookingObjectOfProduct.convertedQuantityToSelectedUom.get("sales_volume") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("sales_volume") : 0.0;
                textView.setText(convertedQuantity == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(convertedQuantity));
                break;
        }

        bookingObjectOfProduct.salesSummaryTextViews = textView;
        return textView;
    }

    /**
     * Rewrites the sales summary cell once the detail loader has filled the product. Stored
     * quantities are converted from the smallest unit to the product's selected unit, the unit
     * name comes first only when some value is non-zero, and each zero shows blank.
     * selectedSalesInt decides the layout: three averages, three dated visits, or one
     * current-month figure.
     */
    protected void putSalesSummary(BookingObjectOfProduct bookingObjectOfProduct) {
        boolean areUomsExisting = bookingObjectOfProduct.uoms != null && bookingObjectOfProduct.uoms.size() > 0;
        String hexAccentColor = String.format("#%06X", 0xFFFFFF & ACCENT_COLOR);

        String uomName = "";
        String htmlTextCounterpart = "";
        double convertedQuantity = 0.0d;
        switch (selectedSalesInt) {
            case BookingConstants.MONTHLY_AVERAGE_SALES_INT:
                double ave6monthsConvertedQyt = 0;
                double ave3mothsConvertedQyt = 0;
                double ave1monthsConvertedQyt = 0;

                // If a conversion fails, the values not yet converted stay at 0.
                try {
                    uomName = bookingObjectOfProduct.uoms.get(bookingObjectOfProduct.selected).unitOfMeasure;

                    ave6monthsConvertedQyt = UomUtils.convertSmallestUomToOtherUom(bookingObjectOfProduct.convertedQuantityToSelectedUom.get("six_month_sales_ave") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("six_month_sales_ave") : 0.0, uomName, bookingObjectOfProduct.uomConversions);
                    ave3mothsConvertedQyt = UomUtils.convertSmallestUomToOtherUom(bookingObjectOfProduct.convertedQuantityToSelectedUom.get("three_month_sales_ave") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("three_month_sales_ave") : 0.0, uomName, bookingObjectOfProduct.uomConversions);
                    ave1monthsConvertedQyt = UomUtils.convertSmallestUomToOtherUom(bookingObjectOfProduct.convertedQuantityToSelectedUom.get("one_month_sales_ave") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("one_month_sales_ave") : 0.0, uomName, bookingObjectOfProduct.uomConversions);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A missing key or a product without units forces 0, whatever the conversion
                // returned.
                ave6monthsConvertedQyt = areUomsExisting && bookingObjectOfProduct.convertedQuantityToSelectedUom != null && (bookingObjectOfProduct.convertedQuantityToSelectedUom.get("six_month_sales_ave") != null) ? ave6monthsConvertedQyt : 0.0;
                ave3mothsConvertedQyt = areUomsExisting && bookingObjectOfProduct.convertedQuantityToSelectedUom != null && (bookingObjectOfProduct.convertedQuantityToSelectedUom.get("three_month_sales_ave") != null) ? ave3mothsConvertedQyt : 0.0;
                ave1monthsConvertedQyt = areUomsExisting && bookingObjectOfProduct.convertedQuantityToSelectedUom != null && (bookingObjectOfProduct.convertedQuantityToSelectedUom.get("one_month_sales_ave") != null) ? ave1monthsConvertedQyt : 0.0;


                htmlTextCounterpart = (!(ave6monthsConvertedQyt > 0.0) && !(ave3mothsConvertedQyt > 0.0) && !(ave1monthsConvertedQyt > 0.0) ? "" : uomName) + "\t<font color = '" + hexAccentColor + "'>" + "AVE 6" + "</font><br/>\t" + (ave6monthsConvertedQyt == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(ave6monthsConvertedQyt)) +
                        "<br/><font color = '" + hexAccentColor + "'>" + "AVE 3" + "</font><br/>\t" + (ave3mothsConvertedQyt == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(ave3mothsConvertedQyt)) +
                        "<br/><font color = '" + hexAccentColor + "'>" + "AVE 1" + "</font><br/>\t" + (ave1monthsConvertedQyt == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(ave1monthsConvertedQyt)) +
                        "";

                if (Build.VERSION.SDK_INT >= 24) {
                    bookingObjectOfProduct.salesSummaryTextViews.setText(Html.fromHtml(htmlTextCounterpart, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    bookingObjectOfProduct.salesSummaryTextViews.setText(Html.fromHtml(htmlTextCounterpart));
                }
                break;
            case BookingConstants.LAST_3_VISIT_SALES_INT:
                // Visit dates come as text from lastThreeVisitData and appear above each quantity.
                String firstVisitDate = areUomsExisting && bookingObjectOfProduct.lastThreeVisitData.get("last_first_visit_date") != null ? bookingObjectOfProduct.lastThreeVisitData.get("last_first_visit_date") : "";
                String secondVisitDate = areUomsExisting && bookingObjectOfProduct.lastThreeVisitData.get("last_second_visit_date") != null ? bookingObjectOfProduct.lastThreeVisitData.get("last_second_visit_date") : "";
                String thirdVisitDate = areUomsExisting && bookingObjectOfProduct.lastThreeVisitData.get("last_third_visit_date") != null ? bookingObjectOfProduct.lastThreeVisitData.get("last_third_visit_date") : "";

                double firstVisitQty = 0.0;
                double secondVisitQty = 0.0;
                double thirdVisitQty = 0.0;

                try {
                    uomName = bookingObjectOfProduct.uoms.get(bookingObjectOfProduct.selected).unitOfMeasure;
                    firstVisitQty = UomUtils.convertSmallestUomToOtherUom(bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_first_visit") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_first_visit") : 0.0, uomName, bookingObjectOfProduct.uomConversions);
                    secondVisitQty = UomUtils.convertSmallestUomToOtherUom(bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_second_visit") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_second_visit") : 0.0, uomName, bookingObjectOfProduct.uomConversions);
                    thirdVisitQty = UomUtils.convertSmallestUomToOtherUom(bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_third_visit") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_third_visit") : 0.0, uomName, bookingObjectOfProduct.uomConversions);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                firstVisitQty = areUomsExisting  && bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_first_visit") != null ? firstVisitQty : 0.0;
                secondVisitQty = areUomsExisting  && bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_second_visit") != null ? secondVisitQty : 0.0;
                thirdVisitQty = areUomsExisting  && bookingObjectOfProduct.convertedQuantityToSelectedUom.get("last_third_visit") != null ? thirdVisitQty : 0.0;


                htmlTextCounterpart = (firstVisitQty == 0.0 && secondVisitQty == 0.0 && thirdVisitQty == 0.0 ? "" : uomName) + "\t<font color = '" + hexAccentColor + "'>" + firstVisitDate + "</font><br/>\t" + (firstVisitQty == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(firstVisitQty)) +
                        "<br/><font color = '" + hexAccentColor + "'>" + secondVisitDate + "</font><br/>\t" + (secondVisitQty == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(secondVisitQty)) +
                        "<br/><font color = '" + hexAccentColor + "'>" + thirdVisitDate + "</font><br/>\t" + (thirdVisitQty == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(thirdVisitQty)) + "";
                if (Build.VERSION.SDK_INT >= 24) {
                    bookingObjectOfProduct.salesSummaryTextViews.setText(Html.fromHtml(htmlTextCounterpart, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    bookingObjectOfProduct.salesSummaryTextViews.setText(Html.fromHtml(htmlTextCounterpart));
                }
                break;
            // Current month shows a single "unit quantity" text, which becomes a lone space when
            // the quantity is zero.
            case BookingConstants.CURRENT_MONTH_SALES_INT:
                try {
                    uomName = bookingObjectOfProduct.uoms.get(bookingObjectOfProduct.selected).unitOfMeasure;
                    convertedQuantity = UomUtils.convertSmallestUomToOtherUom(bookingObjectOfProduct.convertedQuantityToSelectedUom.get("sales_volume") != null ? bookingObjectOfProduct.convertedQuantityToSelectedUom.get("sales_volume") : 0.0, uomName, bookingObjectOfProduct.uomConversions);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                convertedQuantity = areUomsExisting && bookingObjectOfProduct.convertedQuantityToSelectedUom.get("sales_volume") != null ? convertedQuantity : 0.0;
                bookingObjectOfProduct.salesSummaryTextViews.setText((convertedQuantity == 0.0 ? "" : uomName) + " " + (convertedQuantity == 0.0 ? "" : BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(convertedQuantity)));
                break;
        }
    }

    /**
     * Shows the shared loading dialog, creating it the first time, and locks the orientation so
     * rotation cannot drop it. dismissLoadingDialog unlocks it again.
     */
    void showLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null) {
            if (!mLoadingDialog.getDialog().isShowing()){
                mLoadingDialog.show(getChildFragmentManager(), LoadingDialog.TAG);
            }
        } else {
            mLoadingDialog = LoadingDialog.createInstance(
                    getContext(),
                    getString(R.string.loading_please_wait));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show(getChildFragmentManager(), LoadingDialog.TAG);
        }
        if (getActivity() != null) {
            OrientationUtils.lockScreenOrientation(getActivity());
        }
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null
                && mLoadingDialog.getDialog().isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (getActivity() != null) {
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
    }

    /**
     * Redraws the table for a fetched page and starts the per-page loaders. Promo tags are read
     * before the rows are built because the name cell uses them, and a pending deal fills its
     * quantities before the rows are drawn. The list is kept as mCurrentProduct for rotation and
     * for recomputing suggested orders.
     */
    @Override
    public void onProductsLoaded(List<BookingObjectOfProduct> bookingObjectOfProductList) {
        if (visitObjectsMain != null) {
            getPromoTags(bookingObjectOfProductList);
        }

        mCustomTable.clearTableBody();
         // The deal is used once; clearing it stops the next load from filling the same quantities
         // again.
         if (mPendingDealToAutoFill != null) {
            autoFillOrdersFromDealsConditions(mPendingDealToAutoFill, bookingObjectOfProductList);
            mPendingDealToAutoFill = null;
        }
        dismissLoadingDialog();
        addTableToLayout(bookingObjectOfProductList);

        // Set after the rows are built, so this page's cells show values already present. It stays
        // true until onProductsDetailsLoaded.
        mIsProductDetailsLoaderRunning = true;

        // Both loaders work on the new list, and their callbacks write into the text views stored
        // during the row build.
        computeProductDetails(bookingObjectOfProductList);
        computeSuggestedOrder(bookingObjectOfProductList);
        syncPaginationArrows();
        // An empty page gets a notice with only a dismiss button.
        if (bookingObjectOfProductList.size() <= 0) {
            RetainingOrientationDialog retainingOrientationDialog = new RetainingOrientationDialog();
            retainingOrientationDialog.setMessage(getString(R.string.no_product_found));
            retainingOrientationDialog.setTitle(getResources().getString(R.string.renbedor_message));
            retainingOrientationDialog.setNegativeButton(getResources().getString(R.string.dialog_dismiss), null);
            retainingOrientationDialog.show(getFragmentManager(), RetainingOrientationDialog.TAG);
        }
        mCurrentProduct = bookingObjectOfProductList;
        // After this load, rotation no longer holds back the leftover-order prompt.
        mIsRotated = false;
    }

    /**
     * Called only when there is a visit. The visit's account classification selects the promo tags
     * and the categorization of each product.
     */
    private void getPromoTags(List<BookingObjectOfProduct> bookingObjectOfProductList) {
        BookingDbModelOfProduct.init(getContext());
        if (bookingObjectOfProductList != null){
            for (BookingObjectOfProduct bookingObjectOfProduct : bookingObjectOfProductList) {
                bookingObjectOfProduct.promoTags = new BookingDbModelOfProduct().getPromoTag(bookingObjectOfProduct.itemCode, visitObjectsMain.getAccountClassificationId(), visitObjectsMain.getAccountClassificationCode());
                bookingObjectOfProduct.productCategorization = new BookingDbModelOfProduct().getProductCategorization(bookingObjectOfProduct.itemCode, visitObjectsMain.getAccountClassificationCode());
            }
        }
    }

    /**
     * Loads the available stocks and invoiced
     */
    private void computeProductDetails(List<BookingObjectOfProduct> bookingObjectOfProductList) {
        // Without a visit, the loader gets empty account and branch codes.
        String accountCode = visitObjectsMain != null ? visitObjectsMain.getAccountCode() : "";
        String branchCode = visitObjectsMain != null ? visitObjectsMain.getBranchCode() : "";
        String emaAccountCode = visitObjectsMain != null ? visitObjectsMain.getAccountCode2() : "";
        // The loader runs only when a column it fills is shown. The thread pool executor lets it
        // run alongside the suggested-order task instead of waiting behind it.
        if (ArrayUtils.contains(rightTableHeaders, "6,3,1 \nINVOICED SALES") || ArrayUtils.contains(rightTableHeaders, "AVAILABLE\nSTOCK") || ArrayUtils.contains(rightTableHeaders, "6,3,1 \nBOOKING SALES") || ArrayUtils.contains(rightTableHeaders, "LAST 3\nVISIT SALES")) {
            mProductDetailsLoader = new ProductDetailsLoader(getContext(), bookingObjectOfProductList, this);
            mProductDetailsLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, accountCode, branchCode, sourceWarehouse, emaAccountCode);
        }
    }

    /**
     * Starts BaofSuggestedOrder only when the table shows a suggested order column, using the last
     * settings from SuggestedFilterCallback. Here the branch code is passed before the account
     * code.
     */
    private void computeSuggestedOrder(List<BookingObjectOfProduct> bookingObjectOfProductList) {
        String accountCode = visitObjectsMain != null ? visitObjectsMain.getAccountCode() : "";
        String branchCode = visitObjectsMain != null ? visitObjectsMain.getBranchCode() : "";

        if (Arrays.asList(mCustomTable.getSecondLevelHeaderTexts()).contains("SUGGESTED\nORDER")) {
            mBaofSuggestedOrder = new BaofSuggestedOrder(bookingObjectOfProductList, mContext, this, mBasedId, mSelectedUom, mVisitType);
            mBaofSuggestedOrder.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, branchCode, accountCode);
        }
    }

    /**
     * Announces only a rise in the number of qualified deals. Going from 0 to 1 uses the
     * first-time message, and going from 2 to 5 uses the additional message with 3. A smaller or
     * equal count stays silent, and the stored list is replaced either way.
     */
    @Override
    public void onDealsChecked(List<AppliedDeal> qualifiedDeals) {

        int newQualifiedDealsCount = qualifiedDeals.size();

        int oldQualifiedDealsCount = 0;
        if (mQualifiedDeals != null) {
            oldQualifiedDealsCount = mQualifiedDeals.size();
        }
        if (newQualifiedDealsCount > oldQualifiedDealsCount) {
            int qualifiedDealsCount = newQualifiedDealsCount - oldQualifiedDealsCount;
            String message = oldQualifiedDealsCount == 0 ?
                    mContext.getString(R.string.deals_qualified_message, qualifiedDealsCount) :
                    mContext.getString(R.string.deals_additional_qualified_message, qualifiedDealsCount);
            Snackbar.make(mCustomTable, message, Snackbar.LENGTH_LONG).show();
        }
        mQualifiedDeals = qualifiedDeals;
    }

    /**
     * Observes the mixed-deal LiveData with this fragment as the lifecycle owner and applies the
     * same rise-only rule as onDealsChecked to the snackbar.
     */
    public void onDealsMixedChecked(){
        mDealsViewModel.getAppliedDealsMixed().observe(this, new Observer<List<AppliedDealsMixed>>() {
            @Override
            public void onChanged(List<AppliedDealsMixed> qualifiedDealsMixed) {
                int newQualifiedDealsMixedCount = qualifiedDealsMixed.size();

                int oldQualifiedDealsMixedCount = 0;
                if (mQualifiedDealsMixed != null) {
                    oldQualifiedDealsMixedCount = mQualifiedDealsMixed.size();
                }
                int dealsMixedCount = newQualifiedDealsMixedCount - oldQualifiedDealsMixedCount;

                if (newQualifiedDealsMixedCount > oldQualifiedDealsMixedCount) {
                    String messageMixed = oldQualifiedDealsMixedCount == 0 ?
                            mContext.getString(R.string.deals_mixed_qualified_message, dealsMixedCount) :
                            mContext.getString(R.string.deals_mixed_additional_qualified_message, dealsMixedCount);
                    Snackbar.make(mCustomTable, messageMixed, Snackbar.LENGTH_LONG).show();
                }
                mQualifiedDealsMixed = qualifiedDealsMixed;
            }
        });
    }

    /**
     * 0 switches to the geographic upsell suggestion filter, and any other value to the missed top
     * and SKU upsell filter. The secondary filter is cleared first, the search-by column is
     * applied again to refresh the hint, and products reload after changeFilter resets paging.
     */
    public void orderSuggestionFilter(int isGeographicOption) {
        productSecondaryFilter = "";

        if (isGeographicOption == 0) {
            onFilterSelected(selectedSearchBy);

            changeFilter("Geographic upsell order suggestion product",
                    productSecondaryFilter,
                    filterParam,
                    ternaryFilterId,
                    informationFilter,
                    mPendingDealToAutoFill);
        } else {
            onFilterSelected(selectedSearchBy);

            changeFilter("Missed top and sku upsell order suggestion product",
                    productSecondaryFilter,
                    filterParam,
                    ternaryFilterId,
                    informationFilter,
                    mPendingDealToAutoFill);
        }
        reloadProducts();
    }

    public ArrayList<String> productFilterByGeographicUpsell() {
        return mGeographicUpsellList;
    }

    public ArrayList<String> productFilterByMissedTopSkuUpsell() {
        return mMissedTopAndSkuUpsellList;
    }

    @Override
    public String getTransactionType() {
        return "booking_order_item";
    }

    /**
     * Disables the view and re-enables it after the given number of seconds through postDelayed,
     * so 1 second posts after 1000 ms.
     */
    static public void disableViewTemporarily(final View v, int durationSeconds) {
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, durationSeconds * 1000);
    }

    /**
     * Blocks the calling thread on SuggestionFetcher.get until the suggestions are ready. The
     * typed text also becomes the search term. An interruption or a failed fetch returns an empty
     * list.
     */
    @Override
    public List<String> onRequestAutoCompleteData(String previousSearch) {
        productDetailToBeSearch = previousSearch;
        try {
            SuggestionFetcher suggestionFetcher = new SuggestionFetcher(this);
            return Arrays.asList(suggestionFetcher.execute(previousSearch).get());

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    /**
     * A picked suggestion is reduced to its search term, searched from page 1, and the keyboard is
     * hidden.
     */
    @Override
    public void onItemClicked(String clickedString) {
        mIsSearchButtonClicked = false;
        productDetailToBeSearch = normalizeClickedSearchTerm(clickedString);
        pageNumber = 1;
        fetchProducts();
        searchTextView.setText("");
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Trims the suggestion and keeps the part before the first " - ", so "Widget - 500 g" gives
     * "Widget". Null gives an empty string, and text without the separator is only trimmed.
     */
    public static String normalizeClickedSearchTerm(String clickedString) {
        if (clickedString == null) return "";
        String normalized = clickedString.trim();
        int separatorIndex = normalized.indexOf(" - ");
        if (separatorIndex > 0) {
            normalized = normalized.substring(0, separatorIndex).trim();
        }
        return normalized;
    }

    /**
     * In edit mode the adjustment is discarded and the subtitle restored. In every case the sync
     * cancel receiver registered in onAttach is unregistered.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        if (isEdit) {
            clearBookingData();
            if (visitObjectsChecker == null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");
            } else {
                String title = visitObjectsChecker.getBranchName() ;
                if (visitObjectsChecker.isEngagement()) {
                    title = String.format("%1s %2s", visitObjectsChecker.getAudienceLastName(), visitObjectsChecker.getAudienceLastName());
                }
                ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(title);
            }
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mSyncCancelReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        putBundle(outState);
        super.onSaveInstanceState(outState);
    }

    // rotation

    private void putBundle(Bundle outState) {
        // Each key here must match the one read in putValuesFromSavedInstanceState.
        outState.putInt("instance_page_number", pageNumber);
        outState.putInt("instance_total_page", totalPage);
        outState.putString("instance_column_name", columnName);
        outState.putString("instance_selected_search_by", selectedSearchBy);
        outState.putString("instance_selected_filter", productFilter);
        outState.putString("instance_secondary_filter", productSecondaryFilter);
        outState.putString("instance_ternary_filter", informationFilter);
        outState.putInt("instance_ternary_filter_id", ternaryFilterId);
        outState.putString("instance_filter_param", filterParam);
        outState.putString("instance_product_detail_to_be_search", productDetailToBeSearch);
        outState.putString("instance_request_delivery_date", requestDeliveryDate);
        outState.putString("instance_customer_name", customerName);
        outState.putString("instance_contact_detail", contactDetail);
        outState.putString("instance_po_number", poNumber);
        outState.putString("instance_notes", notes);
        outState.putString("instance_ship_location", shipLocation);
        outState.putString("po_cancel_date", poCancelDate);
        outState.putString("count_sheet_number", countSheetNumber);

        outState.putParcelable("instance_visit_object_main", visitObjectsMain);
        outState.putParcelable("instance_visit_object_checker", visitObjectsChecker);
        outState.putString("instance_source_warehouse", sourceWarehouse);

        outState.putDouble("instance_grand_total_with_tax", grandTotalWithTax.doubleValue());
        outState.putDouble("instance_vat", vat.doubleValue());
        outState.putBoolean("instance_is_edit", isEdit);

        outState.putBoolean("instance_is_left_order_dialog_dismissed", mIsLeftOrderDialogDismissed);
        outState.putString("instance_system_id", mSystemId);
        outState.putString("instance_order_protection_unique_id", mOrderProtectionUniqueId);
        outState.putInt("instance_order_protection", mOrderProtection);

        outState.putString("instance_selected_sales", selectedSales);
        outState.putInt("instance_selected_sales_int", selectedSalesInt);

        // These casts need the lists to be ArrayList instances or null.
        outState.putParcelableArrayList("instance_qualified_deals", (ArrayList<? extends Parcelable>) mQualifiedDeals);
        outState.putParcelableArrayList("instance_applied_deals", (ArrayList<? extends Parcelable>) mAppliedDeals);
        outState.putParcelable("instance_pending_deal_to_autofill", mPendingDealToAutoFill);
        outState.putInt("instance_selected_uom_mode", mSelectedUomMode);

        // Always saved as true so the recreated fragment knows it came from saved state.
        outState.putBoolean("instance_is_rotated", true);

        // Saving the page lets onCreateView redraw it without another fetch.
        outState.putParcelableArrayList("instance_current_products", (ArrayList<? extends Parcelable>) mCurrentProduct);
        outState.putInt("mode", mode);
    }

    /**
     * Takes the order form result and stores its values. It then updates the edited transaction in
     * MODE_EDIT or inserts a new one in any other mode. Afterwards it clears the PO number and the
     * edit flag, writes the operational process log and clears the order, while the save's result
     * dialog is still on screen.
     */
    void finalizeTransaction(String customerName,
                                     String contactDetail,
                                     String requestDeliveryDate,
                                     String poNumber,
                                     String notes,
                                     String shipLocation,
                                     String poCancelDate,
                                     String countSheetNumber,
                                     String autoGeneratedSystemId,
                                     int imageCount, int imageCountEdit, String imageFileNameToEdit, boolean isPrintForDelivery, String warehouseCode, String mImageFileName
                                     )
    {
        this.customerName= customerName;
        this.contactDetail = contactDetail;
        this.poNumber = poNumber;
        this.notes = notes;
        this.requestDeliveryDate = requestDeliveryDate;
        this.shipLocation = shipLocation;
        this.poCancelDate = poCancelDate;
        this.countSheetNumber = countSheetNumber;
        this.isPrintForDelivery = isPrintForDelivery;
        this.warehouseCode = warehouseCode;
        this.imageCountEdit = imageCountEdit;
        this.imageFileNameToEdit = imageFileNameToEdit;
        this.mImageFileName = mImageFileName;
        this.mImageCount = imageCount;

        // After an edit, the subtitle is the branch of the visit passed in the arguments, or
        // empty.
        String title = visitObjectsChecker == null ? "": visitObjectsChecker.getBranchName();
        if(mode ==BookingConstants.MODE_EDIT) {
            updateTransaction();
            setToolbarSubtitle(title);
        }else if(mode == BookingConstants.MODE_REORDER){
            // Reorder and the default mode take the same insert path, using the id from the form.
            saveTransaction(autoGeneratedSystemId);
        }else {
            saveTransaction(autoGeneratedSystemId);
        }
        this.poNumber = "";
        isEdit = false;
        insertOperationProcessLogs();
        // Runs right after the save returns. The save's result dialog stays open, and its buttons
        // reload the products.
        clearBookingData();
    }

    /**
     * Logs the operational process step only for a visit opened with auto done tagging and with
     * both ids set.
     */
    private void insertOperationProcessLogs(){
        if(visitObjectsMain != null && autoDoneTagging
                && !operationalProcessId.isEmpty()
                && !operationalProcessStepId.isEmpty()){
            OperationalProcessRepository operationalProcessRepository = new OperationalProcessRepository(getContext());
            operationalProcessRepository.insertOperationalProcessLogs(operationalProcessId, operationalProcessStepId, visitObjectsMain);
        }
    }

    /**
     * Skips the subtitle when the activity or its action bar is gone.
     */
    private void setToolbarSubtitle(String title) {
        if (getActivity() != null && ((AppCompatActivity)getActivity()).getSupportActionBar()!=null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(title);
        }
    }

    /**
     * Saves a new order from the temp tables inside one database transaction: header, items, item
     * logs, deals, mixed deals, product rewards, discounts, order protection and carried products.
     * Any exception leaves the transaction unmarked, so the finally block rolls it back. The
     * orientation is locked for the result dialogs and unlocked by the error dialog or by
     * doUploadIfConnected.
     */
    private void saveTransaction(final String ordersSystemId) {
        final BookingDbModelOfItemTemp itemTempController = new BookingDbModelOfItemTemp(mContext);
        final BookingDbModelOfOrderProtection dbOfOrderProtection = new BookingDbModelOfOrderProtection(mContext);

        if (getActivity() != null) OrientationUtils.lockScreenOrientation(getActivity());
        final DialogOfNotification notification = new DialogOfNotification();
        itemTempController.mDb.beginTransaction();
        try {
            // Having no input, or missing input, throws; the catch then shows the failure dialog.
            if (!itemTempController.hasInput()) {
                throw new RuntimeException("Missing Items");
            }

            if (itemTempController.isMissingInput()) {
                throw new RuntimeException(getString(R.string.nothing_to_save) + " " + ordersSystemId);
            }

            SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            // Missing preferences give a salesman id of "-1" and a name of "error".
            String salesmanId = "" + prefs.getInt("user_id", -1), salesmanName = prefs.getString("username", "error");
            String currentDateTime;
            currentDateTime = DateTimeUtils.getDateTime();
            String visitId = visitObjectsChecker != null ? visitObjectsMain.getId() : "";
            // The day's count is incremented once and passed twice: with 4 orders today, both
            // arguments and the later count update get 5.
            int totalOfTodaysTransaction = itemTempController.getTotalTransactionCreatedInCurrentDay(DateTimeUtils.getDate());
            // The image file name is stored only when images were attached.
            String fileName = mImageCount > 0 ? mImageFileName : "";

            if (GeneralSettingsTable.getSettings(mContext, "accounts_credit_limit_settings", false)) {
                creditLimitEnable = 1;
            }

            // Read from the branches table before the insert so the header carries the joined
            // address.
            String branchAddress = getBranchAddress(visitObjectsMain.getBranchCode());
            // The net amount passed in is the total with tax minus vat.
            itemTempController.insertBookingInformations(
                    ++totalOfTodaysTransaction,
                    totalOfTodaysTransaction,
                    ordersSystemId,
                    visitObjectsMain.getAccountId() + "",
                    visitObjectsMain.getAccountCode(),
                    visitObjectsMain.getBranchId() + "",
                    visitObjectsMain.getBranchCode(),
                    customerName,
                    "",
                    poNumber,
                    contactDetail,
                    grandTotalWithTax.doubleValue(),
                    grandTotalWithTax.doubleValue() - vat.doubleValue(),
                    salesmanId,
                    visitId,
                    salesmanName,
                    currentDateTime,
                    requestDeliveryDate, 0,
                    prefs.getString("company_id", "error"),
                    notes,
                    shipLocation,
                    poCancelDate,
                    countSheetNumber,
                    mImageCount, //number of image attached in this transaction
                    isPrintForDelivery,
                    warehouseCode,
                    fileName,
                    visitObjectsMain.getBranchName(),
                    visitObjectsMain.getAccountName(),
                    creditLimitStatus,
                    creditLimitEnable,
                    branchAddress,
                    hasSignatureImage);
            // Moves the temp items into the order items table, updates the day's count and writes
            // the item logs, all inside the same transaction.
            itemTempController.transferDataToBookingAccountOrderItems(ordersSystemId, prefs.getString("company_id", "error"));
            itemTempController.updateBookingCount(currentDateTime, totalOfTodaysTransaction);
            itemTempController.bookingItemTempToBookingItemLogs(visitId, ordersSystemId, visitObjectsMain);

            //CHECK IF THE INPUT IS SUCCESSFULLY SAVED
            boolean hasInputSaved = itemTempController.hasInputSuccessfullySaved(ordersSystemId);
            // Because this check runs inside the transaction, a missing item rolls back everything
            // written so far.
            if (!hasInputSaved) throw new RuntimeException("Missing Items");

            //SAVING DEALS
            if (mAppliedDeals != null && mAppliedDeals.size() > 0) {
                // Deals, mixed deals and product rewards are written only when present.
                DbModelOfDeals.saveAppliedDeals(mAppliedDeals, ordersSystemId, itemTempController.mDb, visitObjectsMain, 1);
            }
            if (mAppliedDealsMixed != null && mAppliedDealsMixed.size() > 0) {
                new DealsMixedModel(getContext()).saveAppliedDealsMixed(mAppliedDealsMixed, ordersSystemId, itemTempController.mDb, visitObjectsMain, 1);
            }
            if (mAppliedProductRewards != null && mAppliedProductRewards.hasInput()) {
                new DbModelOfProductRewards(getContext()).saveAppliedProductRewardDeal(mAppliedProductRewards, ordersSystemId, visitObjectsMain);
            }
            //SAVING APPLIED DISCOUNTS
            DbModelOfDiscounts.saveDiscountsApplied(
                    mDiscountController.getAppliedFtpDiscounts(),
                    mDiscountController.getAppliedProductDiscounts(),
                    mDiscountController.getAppliedPerProductDiscounts(),
                    mDiscountController.getAppliedBrandDiscounts(),
                    mDiscountController.getAppliedProductFamilyDiscounts(),
                    mDiscountController.getAppliedProductFamilyAccountDiscounts(),
                    mDiscountController.getAppliedPrincipalDiscounts(),
                    mDiscountController.getAppliedBranchDiscounts(),
                    mDiscountController.getAppliedAccountDiscounts(),
                    mDiscountController.getAppliedAccountClassificationDiscounts(),
                    mDiscountController.getAppliedSalesmanDiscount(),
                    ordersSystemId,
                    "1",
                    visitObjectsMain,
                    itemTempController.mDb
            );

            // Mixed, mixed-purchase-multiple and new-account discounts follow, all keyed by the
            // same system id and written on the same database handle.
            new DbModelOfMixedDiscounts().saveAppliedMixedDiscounts(mDiscountController.getAppliedMixedDiscount(),
                    visitObjectsMain,
                    itemTempController.mDb,
                    ordersSystemId,
                    prefs.getInt("user_id", -1),
                    "1"
            );
            new DbModelMixedPurchaseMultipleDiscounts(itemTempController.mDb, visitObjectsMain).saveAppliedMixPurchaseMultipleDiscount(
                    mDiscountController.getAppliedMixedPurchaseMultipleDiscount(),
                    ordersSystemId,
                    prefs.getInt("user_id", -1),
                    "1"
            );

            DbModelOfNewAccountDiscount.Companion.saveNewAccountDiscountApplied(mDiscountController.getAppliedNewAccountDiscounts(),
                    visitObjectsMain,
                    itemTempController.mDb,
                    ordersSystemId,
                    "1"
            );

            //Saving order protection
            String orderProtectionId = BookingConstants.generateOrderProtectionUniqueId(ordersSystemId);
            // With protection on, the header and every item with an actual order are saved. With
            // it off, items and header are saved only when temp protection rows carry an order.
            if (mOrderProtection == 1) {
                dbOfOrderProtection.insertOrderProtectionTransactionInformation(
                        orderProtectionId,
                        ordersSystemId,
                        visitObjectsMain.getAccountCode(),
                        visitObjectsMain.getAccountName(),
                        visitObjectsMain.getBranchCode(),
                        visitObjectsMain.getBranchName(),
                        requestDeliveryDate,
                        "",
                        mOrderProtection
                );
                dbOfOrderProtection.saveAllItemsWithActualOrder(orderProtectionId);
            } else {
                if (dbOfOrderProtection.countAllTempOrderProtectionWithOrder() > 0) {
                    dbOfOrderProtection.saveItemsWithActualOrderInOrderProtection(orderProtectionId);
                    dbOfOrderProtection.insertOrderProtectionTransactionInformation(
                            orderProtectionId,
                            ordersSystemId,
                            visitObjectsMain.getAccountCode(),
                            visitObjectsMain.getAccountName(),
                            visitObjectsMain.getBranchCode(),
                            visitObjectsMain.getBranchName(),
                            requestDeliveryDate,
                            "",
                            mOrderProtection
                    );
                }
            }

            CarriedProductsModel carriedProductsModel = new CarriedProductsModel(requireContext());
            // The saved order's items are also recorded as carried products for the branch, under
            // this form's type.
            carriedProductsModel.saveTransactionItemAsCarriedProducts(ordersSystemId, visitObjectsMain.getBranchCode(), "BOOKING_ACCOUNT_ORDER_FORM");

            //END TRANSACTION IF ALL STATEMENTS ARE SUCCESSFUL
            itemTempController.mDb.setTransactionSuccessful();
            // The commit happens here. The finally block ends the transaction only if it is still
            // open, so it is not ended twice.
            itemTempController.mDb.endTransaction();

            // CHECK AGAIN IF TRANSACTION IS SUCCESSFUL TO AVOID ERRORS
            // IF NOT SUCCESSFUL REVERT TRANSACTION AND SHOW ERROR
            boolean isTransactionSuccessful = itemTempController.hasInputSuccessfullySaved(ordersSystemId);
            // Checked again after the commit. If the items are missing, the booking is reverted
            // and the failure dialog is shown.
            if (!isTransactionSuccessful) {
                itemTempController.revertBooking(ordersSystemId);
                notification.setTitle(getString(R.string.error));
                notification.setMessage(getString(R.string.transaction_failed_to_save));
                notification.setCancelable(false);
                notification.setPositiveButton("OK",
                        (dialog, which) -> {
                            fetchProducts();
                        });
                notification.show(getChildFragmentManager(), "Dialog Notification");

            } else {
                notification.setTitle(getString(R.string.success));
                notification.setCancelable(false);
                notification.setMessage(getString(R.string.transaction_saved_successfully));
                // Yes hands off to doUploadIfConnected, which then chooses between uploading and
                // clearing.
                notification.setPositiveButton(getString(R.string.dialog_yes),
                        (dialog, which) -> {
                            doUploadIfConnected(ordersSystemId);
                        });
                notification.show(getChildFragmentManager(), "Dialog Notification");
                UserLogsUtils.logAction(mContext, "Saved order - with amount of " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(grandTotalWithTax.doubleValue()) + " in Booking Account Order Form : (" + visitObjectsMain.getBranchCode() + ") " + visitObjectsMain.getBranchName(), visitObjectsMain != null ? visitObjectsMain.getId() : null);
                UserLogsUtils.logAction(mContext, "Added " + mImageCount + " image(s) in Booking Account Order Form : (" + visitObjectsMain.getBranchCode() + ") " + visitObjectsMain.getBranchName(), visitObjectsMain != null ? visitObjectsMain.getId() : null);

            }
        } catch (Exception e) {
            // The exception is recorded to Crashlytics. The error dialog's OK button unlocks the
            // orientation and reloads.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            notification.setTitle(getString(R.string.error));
            notification.setMessage(getString(R.string.transaction_failed_to_save));
            notification.setPositiveButton(getString(R.string.dialog_ok), (dialog, which) -> {
                if (getActivity() != null)
                    OrientationUtils.unlockScreenOrientation(getActivity());
                fetchProducts();
            });
            notification.show(getChildFragmentManager(), RetainingOrientationDialog.TAG);
        } finally {
            // Ends a transaction still open after an exception, which rolls it back because it was
            // never marked successful.
            if (itemTempController.mDb.inTransaction()) {
                itemTempController.mDb.endTransaction();
            }
        }
    }

    /**
     * Returns true and offers a retry when an actual invoice sync is running for this visit, so no
     * upload starts on top of it.
     */
    private boolean checker(String ordersSystemId) {
        if (ServiceUtils.actualInvoiceInProgress(mContext, SyncService.class, visitObjectsMain)) {
            Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Stopping actual invoice download sync on progress", Snackbar.LENGTH_LONG)
                    .setAction("Retry", view -> doUploadIfConnected(ordersSystemId)).show();
            return true;
        }
        return false;
    }

    /**
     * When online, asks whether to upload: Yes uploads this order's data, Upload all sends every
     * pending transaction, and No clears and reloads. When offline, the order is cleared, the
     * products reloaded and the orientation unlocked.
     */
    private void doUploadIfConnected(String autoGeneratedSystemId) {
        final String finalAutoGeneratedSystemId = autoGeneratedSystemId;
        if (InternetUtils.isConnected(mContext)) {
            DialogOfNotification dialog  = new DialogOfNotification();
            dialog.setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (!checker(finalAutoGeneratedSystemId)) {
                        ArrayList<SyncDataType> uploadDataTypes = new ArrayList<>();
                        uploadDataTypes.add(SyncDataType.BOOKING_TRANSACTION_UPLOAD);
                        uploadDataTypes.add(SyncDataType.BAOF_IMAGE_UPLOAD);
                        uploadDataTypes.add(SyncDataType.BAOF_ATTACH_DOCUMENTS_UPLOAD);
                        uploadDataTypes.add(SyncDataType.CARRIED_PRODUCTS_TRANSACTION_UPLOAD);

                        // Deal upload types are added only when this order has applied deals to
                        // send.
                        if (DealsAppliedUploader.hasAppliedDealsToUpload(getContext(), finalAutoGeneratedSystemId)) {
                            uploadDataTypes.add(SyncDataType.DEALS_APPLIED_UPLOAD);
                            uploadDataTypes.add(SyncDataType.DEALS_APPLIED_PRODUCTS_UPLOAD);
                            uploadDataTypes.add(SyncDataType.DEALS_APPLIED_REWARDS_UPLOAD);
                        }
                        if (DealsMixedAppliedUploader.hasAppliedDealsMixedToUpload(getContext(), finalAutoGeneratedSystemId)) {
                            uploadDataTypes.add(SyncDataType.DEALS_MIXED_APPLIED_UPLOAD);
                            uploadDataTypes.add(SyncDataType.DEALS_MIXED_APPLIED_PRODUCTS_UPLOAD);
                            uploadDataTypes.add(SyncDataType.DEALS_MIXED_APPLIED_REWARDS_UPLOAD);
                        }

                        UserLogsUtils.logAction(getContext(), "Click upload on Booking Quick Upload "
                                + (visitObjectsMain != null ? "(" + visitObjectsMain.getBranchCode() + ") " + visitObjectsMain.getBranchName() : ""), visitObjectsMain != null ? visitObjectsMain.getId() : null);
                        showUploadDialog(uploadDataTypes, finalAutoGeneratedSystemId);
                    }
                }
            });
            dialog.setNegativeButton(getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (getActivity() != null) {
                        OrientationUtils.unlockScreenOrientation(getActivity());
                    }
                    clearBookingData();
                    fetchProducts();
                }
            });
            dialog.setNeutralButton(getString(R.string.upload_all), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (!checker(finalAutoGeneratedSystemId)) {
                        try {
                            ArrayList<SyncDataType> uploadDataTypes = new ArrayList<>();
                            uploadDataTypes.add(SyncDataType.BOOKING_TRANSACTION_UPLOAD);
                            uploadDataTypes.add(SyncDataType.BAOF_IMAGE_UPLOAD);
                            uploadDataTypes.add(SyncDataType.BAOF_ATTACH_DOCUMENTS_UPLOAD);
                            uploadDataTypes.add(SyncDataType.CARRIED_PRODUCTS_TRANSACTION_UPLOAD);

                            // A null system id checks for applied deals of any transaction.
                            if (DealsAppliedUploader.hasAppliedDealsToUpload(getContext(), null)) {
                                uploadDataTypes.add(SyncDataType.DEALS_APPLIED_UPLOAD);
                                uploadDataTypes.add(SyncDataType.DEALS_APPLIED_PRODUCTS_UPLOAD);
                                uploadDataTypes.add(SyncDataType.DEALS_APPLIED_REWARDS_UPLOAD);
                            }
                            if (DealsMixedAppliedUploader.hasAppliedDealsMixedToUpload(getContext(), null)) {
                                uploadDataTypes.add(SyncDataType.DEALS_MIXED_APPLIED_UPLOAD);
                                uploadDataTypes.add(SyncDataType.DEALS_MIXED_APPLIED_PRODUCTS_UPLOAD);
                                uploadDataTypes.add(SyncDataType.DEALS_MIXED_APPLIED_REWARDS_UPLOAD);
                            }
                            UserLogsUtils.logAction(getContext(), "Click upload all on Booking Quick Upload "
                                    + (visitObjectsMain != null ? "(" + visitObjectsMain.getBranchCode() + ") " + visitObjectsMain.getBranchName() : ""), visitObjectsMain != null ? visitObjectsMain.getId() : null);
                            showUploadDialog(uploadDataTypes, null);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            });
            dialog.setMessage(getString(R.string.do_you_want_to_upload_your_recent_transactions));
            dialog.setTitle(getString(R.string.renbedor_message));
            dialog.setCancelable(false);
            dialog.show(getChildFragmentManager(), "Dialog Notification");
            // Reloads right away so the table behind the dialog is refreshed.
            fetchProducts();
        } else {
            clearBookingData();
            fetchProducts();
            if (getActivity() != null) {
                OrientationUtils.unlockScreenOrientation(getActivity());
            }
        }
    }

    /**
     * Locks the orientation and starts a quick upload. With a null system id, the extras carry no
     * transaction filter. mContext must be an AppCompatActivity for the cast.
     */
    private void showUploadDialog(ArrayList<SyncDataType> uploadDataTypes, String filterBaofSystemId) {
        Bundle extras = new Bundle();
        if (getActivity() != null) {
            OrientationUtils.lockScreenOrientation(getActivity());
        }
        if (filterBaofSystemId != null) {
            extras.putString("baof_system_id", filterBaofSystemId);
        }
        extras.putBoolean("do_reset_to_main_act", true);
        new SyncUtil((AppCompatActivity) mContext).doQuickUpload(uploadDataTypes, extras);
    }

    //Description: After saving changes when editing
    private void updateTransaction() {
        // The order protection model shares the item model's database handle, so its updates join
        // the same transaction.
        BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(mContext);
        BookingDbModelOfOrderProtection orderProtection = new BookingDbModelOfOrderProtection(mContext, bookingDbModelOfItemTemp.mDb);
        RetainingOrientationDialog dialog = new RetainingOrientationDialog();
        bookingDbModelOfItemTemp.mDb.beginTransaction();
        try {
            Visit visitParams = visitObjectsMain;
            SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            String companyId = pref.getString("company_id", "error");
            String imageUploadName = mImageCount > 0 ? mImageFileName : "";
            // Updates the header with the new totals, the net amount and the form values.
            bookingDbModelOfItemTemp.updateBookingInformations(mSystemId, grandTotalWithTax.doubleValue(), (grandTotalWithTax.doubleValue() - vat.doubleValue()),
                    customerName, contactDetail, poNumber,
                    requestDeliveryDate, notes, poCancelDate, countSheetNumber, isPrintForDelivery, warehouseCode, imageUploadName, mImageCount);
            bookingDbModelOfItemTemp.transferDataToBookingAccountOrderItems(mSystemId, companyId);
            // Each applied set is deleted and then saved again, so removed deals or discounts do
            // not remain.
            DbModelOfDeals.deleteAppliedDeals(mSystemId, bookingDbModelOfItemTemp.mDb);
            if (mAppliedDeals != null && mAppliedDeals.size() > 0) {
                DbModelOfDeals.saveAppliedDeals(mAppliedDeals, mSystemId, bookingDbModelOfItemTemp.mDb, visitObjectsMain, 1);
            }

            DealsMixedModel dealsMixedModel = new DealsMixedModel(getContext());
            dealsMixedModel.deleteAppliedDealsMixed(mSystemId, bookingDbModelOfItemTemp.mDb);
            if (mAppliedDealsMixed != null && mAppliedDealsMixed.size() > 0) {
                dealsMixedModel.saveAppliedDealsMixed(mAppliedDealsMixed, mSystemId, bookingDbModelOfItemTemp.mDb, visitObjectsMain, 1);
            }

            DbModelOfProductRewards productRewards = new DbModelOfProductRewards(getContext());
            productRewards.deleteAppliedProductRewardDeals(mSystemId);
            if (mAppliedProductRewards != null && mAppliedProductRewards.hasInput()) {
                productRewards = new DbModelOfProductRewards(getContext());
                productRewards.saveAppliedProductRewardDeal(mAppliedProductRewards, mSystemId, visitObjectsMain);
            }
            DbModelOfDiscounts.deleteAppliedDiscount(mSystemId, bookingDbModelOfItemTemp.mDb);
            DbModelOfDiscounts.saveDiscountsApplied(
                    mDiscountController.getAppliedFtpDiscounts(),
                    mDiscountController.getAppliedProductDiscounts(),
                    mDiscountController.getAppliedPerProductDiscounts(),
                    mDiscountController.getAppliedBrandDiscounts(),
                    mDiscountController.getAppliedProductFamilyDiscounts(),
                    mDiscountController.getAppliedProductFamilyAccountDiscounts(),
                    mDiscountController.getAppliedPrincipalDiscounts(),
                    mDiscountController.getAppliedBranchDiscounts(),
                    mDiscountController.getAppliedAccountDiscounts(),
                    mDiscountController.getAppliedAccountClassificationDiscounts(),
                    mDiscountController.getAppliedSalesmanDiscount(),
                    mSystemId, "1", visitObjectsMain, bookingDbModelOfItemTemp.mDb
            );
            DbModelOfMixedDiscounts dbModelOfMixedDiscounts = new DbModelOfMixedDiscounts();
            dbModelOfMixedDiscounts.deleteAppliedMixedDiscount(mSystemId,
                    bookingDbModelOfItemTemp.mDb);
            dbModelOfMixedDiscounts.saveAppliedMixedDiscounts(
                    mDiscountController.getAppliedMixedDiscount(), visitObjectsMain,
                    bookingDbModelOfItemTemp.mDb, mSystemId, pref.getInt("user_id", -1),
                    "1"
            );
            DbModelMixedPurchaseMultipleDiscounts modelMixedDiscounts = new DbModelMixedPurchaseMultipleDiscounts(bookingDbModelOfItemTemp.mDb, visitObjectsMain);
            modelMixedDiscounts.deleteAppliedDiscount(mSystemId);
            modelMixedDiscounts.saveAppliedMixPurchaseMultipleDiscount(mDiscountController.getAppliedMixedPurchaseMultipleDiscount(),
                    mSystemId,
                    pref.getInt("user_id", -1), "1");

            DbModelOfNewAccountDiscount.Companion.deleteNewAccountAppliedDiscount(mSystemId, bookingDbModelOfItemTemp.mDb);
            DbModelOfNewAccountDiscount.Companion.saveNewAccountDiscountApplied(mDiscountController.getAppliedNewAccountDiscounts(),
                    visitObjectsMain, bookingDbModelOfItemTemp.mDb, mSystemId,
                    "1");

            String orderProtectionId = BookingConstants.generateOrderProtectionUniqueId(mSystemId);
            // The protection header is updated first, then items are saved according to the same
            // two cases as in saveTransaction.
            orderProtection.updateBookingInformations(orderProtectionId, requestDeliveryDate, mOrderProtection);
            if (mOrderProtection == 1) {
                orderProtection.saveAllItemsWithActualOrder(orderProtectionId);
            } else {
                orderProtection.saveItemsWithActualOrderInOrderProtection(orderProtectionId);
            }

            // The dialog is shown before the commit. The commit itself happens in the finally
            // block, after setTransactionSuccessful.
            dialog.setTitle(getString(R.string.success));
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.transaction_adjusted_successfully));
            dialog.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    clearBookingData();
                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    fetchProducts();
                }
            });
            dialog.show(getChildFragmentManager(), RetainingOrientationDialog.TAG);
            bookingDbModelOfItemTemp.mDb.setTransactionSuccessful();
            UserLogsUtils.logAction(mContext, "Saved edited order - with amount of " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(grandTotalWithTax.doubleValue()) + " in Booking Account Order Form : (" + visitParams.getBranchCode() + ") " + visitParams.getBranchName(), visitParams.getId());
        } catch (Exception exception) {
            // Without the success mark, the finally block rolls the update back.
            exception.printStackTrace();
            dialog.setTitle(getString(R.string.renbedor_message));
            dialog.setMessage(getString(R.string.transaction_failed_to_save));
            dialog.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    fetchProducts();
                }
            });
            dialog.show(getChildFragmentManager(), RetainingOrientationDialog.TAG);
        } finally {
            if (bookingDbModelOfItemTemp.mDb.inTransaction()) {
                bookingDbModelOfItemTemp.mDb.endTransaction();
            }
        }
    }

    /**
     * Request 1 is the order form: OK finalizes the order, and any other result reloads and keeps
     * the typed form values so the next form opens with them. Request 2 sets the applied product
     * reward on OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            String customerName = data.getStringExtra("instance_customer_name");
            String contactDetail = data.getStringExtra("instance_contact_detail");
            String requestDeliveryDate = data.getStringExtra("instance_request_delivery_date");
            String poNumber = data.getStringExtra("instance_po_number");
            String notes = data.getStringExtra("instance_notes");
            String shipLocation = data.getStringExtra("instance_ship_location");
            String poCancelDate = data.getStringExtra("po_cancel_date");
            String countSheetNumber = data.getStringExtra("count_sheet_number");
            String autoGeneratedSystemId = data.getStringExtra("auto_invoice_number");
            String warehouseCode = data.getStringExtra("warehouse_code");
            boolean isPrintForDelivery = data.getBooleanExtra("print_for_delivery", false);
            String imageFile = data.getStringExtra("image_name");
            imageFileNameToEdit = data.getStringExtra("image_file_name");
            mImageCount = data.getIntExtra("image_count", 0);
            imageCountEdit = data.getIntExtra("image_count_to_edit", 0);
            // hasSignatureImage and creditLimitStatus reach the save only through these fields.
            hasSignatureImage = data.getBooleanExtra("has_signature_image", false);
            creditLimitStatus = data.getIntExtra("credit_limit_status", 1);
            // Without an id from the form, one is generated from the user id, the company id and
            // the form number limit setting.
            if (autoGeneratedSystemId == null) {
                SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
                String userId = String.valueOf(pref.getInt("user_id", -1));
                String companyId = pref.getString("company_id", "error");
                autoGeneratedSystemId = BookingConstants.autoGeneratedSystemId(userId, companyId,
                        GeneralSettingsTable.getSettings(mContext, "limit_sales_form_number", false));
            }
            mIsLeftOrderDialogDismissed = true;
            if (resultCode == Activity.RESULT_OK) {
                finalizeTransaction(customerName,
                        contactDetail,
                        requestDeliveryDate,
                        poNumber,
                        notes,
                        shipLocation,
                        poCancelDate,
                        countSheetNumber,
                        autoGeneratedSystemId,
                        mImageCount,
                        imageCountEdit,
                        imageFileNameToEdit,
                        isPrintForDelivery,
                        warehouseCode,
                        imageFile
                );
            } else {
                fetchProducts();
                this.customerName = customerName;
                this.contactDetail = contactDetail;
                this.requestDeliveryDate = requestDeliveryDate;
                this.poNumber = poNumber;
                this.notes = notes;
                this.shipLocation = shipLocation;
                this.poCancelDate = poCancelDate;
                this.countSheetNumber = countSheetNumber;
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                mAppliedProductRewards = data.getParcelableExtra("product_deal");
            }
        }
    }

	/**
	 * Handles the results of the search-by, filter and deal-filter choices. Each one clears the
	 * search and refetches, and the filter case also restarts paging.
	 */
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {

		switch (resultCode) {
			case BookingConstants.RESULT_CODE_SEARCH_BY:
				columnName = resultData.getString("selected_search_by");
				setSearchHint();
				searchTextView.setText("");
				productDetailToBeSearch = "";

				fetchProducts();
				break;
			case BookingConstants.RESULT_CODE_FILTER:
				String selectedFilter = resultData.getString("selected_filter", "No Filter");
				String secondaryFilter = resultData.getString("secondary_filter", "");
				String ternaryFilter = resultData.getString("ternary_filter", "");
				int ternaryFilterId = resultData.getInt("ternary_filter_id", -1);
				
				productDetailToBeSearch = "";
				
				productFilter = selectedFilter;
				productSecondaryFilter = secondaryFilter;
				informationFilter = ternaryFilter;
				this.ternaryFilterId = ternaryFilterId;
		
				// Paging restarts at page 1, and totalPage is 0 until the next load.
				totalPage = 0;
				pageNumber = 1;
				searchTextView.setText("");

				fetchProducts();
				break;
			// A picked deal becomes the filter and is auto-filled on the next load.
			case BookingConstants.RESULT_CODE_DEAL_FILTER_SELECTED:
				Deal mDeal = resultData.getParcelable("deal");

				productFilter = "Deals";
				filterParam = mDeal.code;
				this.mPendingDealToAutoFill = mDeal;
				
				fetchProducts();
				break;
		}
		
	}

	/**
	 * Chooses the hint from columnName, ignoring case. An unknown column leaves the previous hint.
	 */
	void setSearchHint(){
		if(columnName.equalsIgnoreCase("keywords"))
			searchTextView.setHint("Search by Keyword");
		else if(columnName.equalsIgnoreCase("name"))
			searchTextView.setHint("Search by Name");
		else if(columnName.equalsIgnoreCase("short_name"))
			searchTextView.setHint("Search by Short Name");
		else if(columnName.equalsIgnoreCase("barcode"))
			searchTextView.setHint("Search by Barcode");
		else if(columnName.equalsIgnoreCase("brand"))
			searchTextView.setHint("Search by Brand");
		else if(columnName.equalsIgnoreCase("description"))
			searchTextView.setHint("Search by Description");
		else if(columnName.equalsIgnoreCase("item_code"))
			searchTextView.setHint("Search by Item Code");
		else if(columnName.equalsIgnoreCase("principal"))
			searchTextView.setHint("Search by Principal");
		else if(columnName.equalsIgnoreCase("symptoms"))
			searchTextView.setHint("Search by Indication");
		else if(columnName.equalsIgnoreCase("category"))
			searchTextView.setHint("Search by Category");
	}

	/**
	 * The search-by choice sets both the query column and the remembered choice.
	 */
	@Override
	public void onFilterSelected(String selectedSearchBy) {
		this.columnName = selectedSearchBy;
		this.selectedSearchBy = selectedSearchBy;

		setSearchHint();
	}
	
	/**
	 * Updates the filter fields, resets paging and clears the search without fetching; callers
	 * reload afterwards. A given deal supplies the filter parameter in place of brands and becomes
	 * the pending auto-fill deal.
	 */
	@Override
	public void changeFilter(String selectedFilter, String secondaryFilter, String brands, int ternaryFilterId, String ternaryFilter, Deal currentDeal){
		
		this.productFilter = selectedFilter;
		this.productSecondaryFilter = secondaryFilter;
		this.ternaryFilterId = ternaryFilterId;
		this.informationFilter = ternaryFilter;
		
		if(currentDeal != null){
			this.filterParam = currentDeal.code;
			this.mPendingDealToAutoFill = currentDeal;
			
		}else{
			this.filterParam = brands;
		}
		
		totalPage = 0;
		pageNumber = 1;
		searchTextView.setText("");
		
		productDetailToBeSearch = "";
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		//Register receiver so the screen orientation is unlocked when a sync is cancelled.
		mSyncCancelReceiver = new SyncCancelReceiver();
		// Registered against the attaching context and unregistered in onDetach, so it lasts as
		// long as the attachment.
		LocalBroadcastManager.getInstance(context).registerReceiver(mSyncCancelReceiver,
			    new IntentFilter("com.renbedor.android.SYNC_CANCEL"));
		
	}

	/**
	 * Calls {@link #fetchProducts()}
	 */
	@Override
	public void reloadProducts(){
		fetchProducts();
	}
	
	/**
	 * These getters expose the visit, search column, filters and current deal to the objects this
	 * fragment is passed to.
	 */
	@Override
	public Visit getVisit() {
		return visitObjectsMain;
	}
	@Override
	public String getSearchBy(){
		return columnName;
	}
	
	@Override
	public String getProductSecondaryFilter() {
		return productSecondaryFilter;
	}
	
	@Override
	public int getTernaryFilterId(){
		return ternaryFilterId;
	}
	
	@Override
	public String getFilterParam(){
		return filterParam;
	}
	
	@Override
	public String getProductFilter(){
		return productFilter;
	}
	
	@Override
	public Deal getCurrentDeal() {
		return mPendingDealToAutoFill;
	}
	
	@Override
	public String getInformationFilter() {
		return informationFilter;
	}

	/**
	 * This will match the product detail
	 * of the 'small' paginated table.
	 */
	@Override
	public void onProductsDetailsLoaded(List<BookingObjectOfProduct> rawProducts) {
		// The codes stay empty without a visit.
		String accountCode = "", branchCode = "";
		if(visitObjectsMain != null){
			accountCode = visitObjectsMain.getAccountCode();
		}
		if(visitObjectsMain != null){
			branchCode = visitObjectsMain.getBranchCode();
		}

		// Cleared first, so any row built afterwards shows real values.
		mIsProductDetailsLoaderRunning = false;

		// Writes the available stock into each unit's stored text view, and the sales summary when
		// its cell exists.
		if(rawProducts != null){
			for(BookingObjectOfProduct dbModelOfProduct : rawProducts){
				for (int i = 0 ; i < dbModelOfProduct.uoms.size() ; i++)
				{
					BookingObjectOfUom product = dbModelOfProduct.uoms.get(i);
					String availableStock = dbModelOfProduct.uoms.get(i).stockAvailableForSale <= 0 ? "" : BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(dbModelOfProduct.uoms.get(i).stockAvailableForSale);

					if(product.availableStockTextViews != null){
						product.availableStockTextViews.setText(availableStock);
					}

				}
				if(dbModelOfProduct.salesSummaryTextViews != null){
					putSalesSummary(dbModelOfProduct);
				}

			}
		}
		// The booking sales loader starts after this one finishes and works on the same products.
		if(ArrayUtils.contains(rightTableHeaders, "6,3,1 MONTHLY AVERAGE SALES") || ArrayUtils.contains(rightTableHeaders, "6,3,1 \nBOOKING SALES")) {
			mBaof631PastSales = new Baof631PastSales(rawProducts, mContext, this);
			mBaof631PastSales.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, accountCode, branchCode);
		}
	}

	/**
	 * Keeps the loaded deal products for the checkers. In reorder mode the checkers are rebuilt
	 * and the discounts recomputed for the copied items. Product rewards are then checked every
	 * time.
	 */
	@Override
	public void onDiscountLoaded(List<BookingDbModelOfItemTemp.BookingDealsProduct> bookingDealsProducts) {
		mBookingDealsAndDiscountsProducts = bookingDealsProducts;

		/**
		 * Update discounts when opened in mode 2
		 */
		if(getArguments() != null && getArguments().containsKey("mode")){
			if(getArguments().getInt("mode") == BookingConstants.MODE_REORDER){
				initializeDealsAndDiscountsChecker();
				mDiscountController.updateDiscounts(getContext(), mBookingDealsAndDiscountsProducts, "booking_order_item");
			}
		}

		mProductRewardChecker.checkForValidProductRewards(mBookingDealsAndDiscountsProducts);
	}

	/**
	 * Drops the applied reward when nothing qualifies, or when its online id is no longer among
	 * the qualified rewards.
	 */
	@Override
	public void onProductRewardChecked(List<ProductDeal> qualifiedProductReward) {
		mQualifiedProductRewards = qualifiedProductReward;

		if(qualifiedProductReward.size() <= 0){
			if (mAppliedProductRewards != null) {
				mAppliedProductRewards = null;
			}
		}else{
			if(mAppliedProductRewards != null){
				if(!mProductRewardChecker.checkIfDealStillExist(qualifiedProductReward, mAppliedProductRewards.onlineId)){
					mAppliedProductRewards = null;
				}
			}

		}
	}

	/**
	 * Refetches using the chosen letter.
	 */
	@Override
	public void setLetter(String selectedLetter) {
		mSelectedLetter = selectedLetter;
		fetchProducts();
	}

	/**
	 * For each product, writes the booking past sales and refreshes last order, last trade
	 * inventory, last stock availability and back order.
	 */
	@Override
	public void Baof631CallBack(List<BookingObjectOfProduct> products) {
		if (products == null) return;

		for (BookingObjectOfProduct p : products) {
			get631MonthPastSale(p);
			updateBackOrderAndLsa(p);
		}
	}

	/**
	 * Uses the same blank rules as the row build. Every unit's availability view shows the first
	 * unit's value.
	 */
	protected void updateBackOrderAndLsa(BookingObjectOfProduct p){
		for(int x = 0; x < p.uoms.size() ; x++){
			if(p.uoms.get(x).lastOrderTextView != null){
				String textToPass = p.uoms.get(x).lastOrder < 1 ? "" : BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(p.uoms.get(x).lastOrder);
				p.uoms.get(x).lastOrderTextView.setText(textToPass);
			}
			if(p.uoms.get(x).lastTradeInventoryTextView != null){
				String textToPass = p.uoms.get(x).lastTradeInventory < 1 ? "" : BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(p.uoms.get(x).lastTradeInventory);
				p.uoms.get(x).lastTradeInventoryTextView.setText(textToPass);
			}

			if(p.uoms.get(x).lastRecordedStockAvailabilityTextView != null){
				p.uoms.get(x).lastRecordedStockAvailabilityTextView.setText(p.uoms.get(0).lastRecordedStockAvailability);
			}
			if(p.uoms.get(x).backOrderTextView != null){
				p.uoms.get(x).backOrderTextView.setText(String.valueOf(p.uoms.get(x).backOrder > 0 ? p.uoms.get(x).backOrder : ""));
			}
		}
	}

	/**
	 * Converts the three past-sales averages to the selected unit and writes them as HTML, with
	 * the unit name first when any of them is non-zero. A failed conversion leaves the remaining
	 * values at 0. Nothing is written without a visit or a cell.
	 */
	protected void get631MonthPastSale(BookingObjectOfProduct p) {

		final double six, three, one;
		six = three = one = 0d;
		double s,t,o;
		s=t=o=0;
		try {
			String unitOfMeasure = p.uoms.get(p.selected).unitOfMeasure;
			 s = UomUtils.convertSmallestUomToOtherUom(p.convertedQuantityToSelectedUom.get("six_month_past_sales_ave") != null? p.convertedQuantityToSelectedUom.get("six_month_past_sales_ave").doubleValue() : six, unitOfMeasure, p.uomConversions); // AVE 6
			 t = UomUtils.convertSmallestUomToOtherUom(p.convertedQuantityToSelectedUom.get("three_month_past_sales_ave") != null? p.convertedQuantityToSelectedUom.get("three_month_past_sales_ave").doubleValue() : three, unitOfMeasure, p.uomConversions); // AVE 3
			 o = UomUtils.convertSmallestUomToOtherUom(p.convertedQuantityToSelectedUom.get("one_month_past_sales_ave") != null? p.convertedQuantityToSelectedUom.get("one_month_past_sales_ave").doubleValue() : one, unitOfMeasure, p.uomConversions); // AVE 1
		} catch (Exception e) {
			e.printStackTrace();
		}

		String accent = String.format("#%06X", (0xFFFFFF & ACCENT_COLOR));
		String pastSale_631 =
				 	(s != 0 || t != 0 || o != 0 ? p.uoms.get(p.selected).unitOfMeasure : "") +
				    "\t"+"<font color = '"+accent+"'>"+"AVE 6"+"</font>"+"<br/>"+"\t"+(s != 0 ? BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(s) : "")+
					"<br/>"+"<font color = '"+accent+"'>"+"AVE 3"+"</font>"+"<br/>"+"\t"+(t != 0? BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(t) : "")+
					"<br/>"+"<font color = '"+accent+"'>"+"AVE 1"+"</font>"+"<br/>"+"\t"+(o != 0? BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(o) : "")+
					"";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			if(visitObjectsMain !=null&&p._631PastSale!=null) {
				p._631PastSale.setText(Html.fromHtml(pastSale_631, Html.FROM_HTML_MODE_LEGACY));
			}
		}else{
			if(visitObjectsMain !=null&&p._631PastSale!=null) {
				p._631PastSale.setText(Html.fromHtml(pastSale_631));
			}
		}



	}

	/**
	 * Ids 0 to 3 pick offtake, sales invoice, sales order or target per branch. Any other id
	 * leaves the "Computing..." text in place.
	 */
	@Override
	public void BaofSuggestedOrderCallback(List<BookingObjectOfProduct> products, int selectedFilterId, int selectedDisplayUnit, String visitCode) {
		if (products == null) return;

		for (BookingObjectOfProduct p : products) {

			if(selectedFilterId == 0) {/*Order Demand Base On Offtake*/
				getSuggestedOrderBaseOnOfftake(p, selectedDisplayUnit);
			} else if (selectedFilterId == 1) { /*Order Demand Base On Sales Invoice*/
				getSuggestedOrderBaseOnSalesInvoice(p, visitCode, selectedDisplayUnit);

			} else if (selectedFilterId == 2) { /*Order Demand Base On Sales Order*/
				getSuggestedOrderBaseOnSalesOrder(p, visitCode, selectedDisplayUnit);

			} else if (selectedFilterId == 3) { /*Order Demand Base On Target Per Branch*/
				getSuggestedOrderBasedOnTargetPerBranch(p, selectedDisplayUnit);
			}

		}
	}

	/**
	 * The suggested quantity is the daily offtake times the offtake days setting, minus the ending
	 * inventory, with a floor of 0. At 4 a day over 7 days, 10 on hand gives 18 and 40 on hand
	 * gives 0. An ending inventory of -2.0 or missing dates show "N/A". Unit 1 converts to the
	 * product's last unit; any other unit leaves the text unchanged.
	 */
	private void getSuggestedOrderBaseOnOfftake(BookingObjectOfProduct p, int selectedDisplayUnit){
		SharedPreferences settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
		int offtakePeriod = settings.getInt("offtake_number_of_day", 0);
		double offtakeOrderedQuantity = (p.productOfftake * offtakePeriod) - p.endingInventoryOfftake;
		String uom = "";

		if(p.suggestedOrder == null) return;

		if (p.endingInventoryOfftake == -2.0) {
			p.suggestedOrder.setText("N/A");
		}else {

			// The loop ends on the last unit in the list.
			for (BookingObjectOfUom ord : p.uoms) {
				uom = ord.unitOfMeasure;
			}

			if (p.beginningDateOfftake == null || p.endingDateOfftake == null) {
				p.suggestedOrder.setText("N/A");
			} else {
				if (offtakeOrderedQuantity < 0) offtakeOrderedQuantity = 0;

				if (selectedDisplayUnit == 0) {
					p.suggestedOrder.setText(String.format("%.2f", offtakeOrderedQuantity));
				} else if (selectedDisplayUnit == 1) {
					try {
						double offtakeOrderedQuantityInBox = UomUtils.convertSmallestUomToOtherUom(offtakeOrderedQuantity, uom, p.uomConversions);
						p.suggestedOrder.setText(String.format("%.2f", offtakeOrderedQuantityInBox));
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	/**
	 * Same formula applied to the sales invoice figures for the chosen visit type: 3 a day over 10
	 * days with 12 on hand gives 18. The -2.0 checks run after the value is written and replace it
	 * with "N/A". A visit code that matches neither entry leaves the cell unchanged.
	 */
	private void getSuggestedOrderBaseOnSalesInvoice(BookingObjectOfProduct p, String visitCode,  int selectedDisplayUnit){
		if(p.suggestedOrder == null) return;
		SharedPreferences settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
		int offtakePeriod = settings.getInt("offtake_number_of_day", 0);
		double allVisitDays = (p.productSalesInvoiceAllVisit * offtakePeriod) - p.currentTradeInventory;
		double visitWithSaleDays = (p.productSalesInvoiceVisitWithSales * offtakePeriod) - p.currentTradeInvVisitWithSales;
		String uom = "";
		for (BookingObjectOfUom ord : p.uoms) {
			uom = ord.unitOfMeasure;
		}
		if(visitCode.equals(allVisit)){

			if(p.beginningDateAllVisit == null || p.endingDateAllVisit == null){
				p.suggestedOrder.setText("N/A");
			} else {
				if(allVisitDays < 0) allVisitDays = 0;

				if(selectedDisplayUnit == 0){
					p.suggestedOrder.setText(String.format("%.2f", allVisitDays));
				} else if(selectedDisplayUnit == 1){
					try {
						double convertedSales = UomUtils.convertSmallestUomToOtherUom(allVisitDays, uom, p.uomConversions);
						p.suggestedOrder.setText(String.format("%.2f", convertedSales));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if(p.currentTradeInventory == -2.0 || p.transferInAllVisit == -2.0){
				p.suggestedOrder.setText("N/A");
			}
		} else if(visitCode.equals(visitWithSales)){

			if(p.beginningDateVisitWithSales == null || p.endingDateVisitWithSales == null){
				p.suggestedOrder.setText("N/A");
			} else {
				if(visitWithSaleDays < 0) visitWithSaleDays = 0;

				if(selectedDisplayUnit == 0){
					p.suggestedOrder.setText(String.format("%.2f", visitWithSaleDays));
				} else if(selectedDisplayUnit == 1){
					try {
						double convertedSales = UomUtils.convertSmallestUomToOtherUom(visitWithSaleDays, uom, p.uomConversions);
						p.suggestedOrder.setText(String.format("%.2f", convertedSales));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if(p.currentTradeInvVisitWithSales == -2.0 || p.transferInVisitWithSales == -2.0){
				p.suggestedOrder.setText("N/A");
			}
		}
	}

	/**
	 * Same as the sales invoice case, but using the sales order figures and their own -2.0 checks.
	 */
	private void getSuggestedOrderBaseOnSalesOrder(BookingObjectOfProduct p, String visitCode,  int selectedDisplayUnit) {
		if(p.suggestedOrder == null) return;
		SharedPreferences settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
		int offtakePeriod = settings.getInt("offtake_number_of_day", 0);
		double allVisitDays = (p.productSalesOrderAllVisit * offtakePeriod) - p.currentTradeInvSalesOrderAllVisit;
		double visitWithSaleDays = (p.productSalesOrderVisitWithSales * offtakePeriod) - p.currentTradeInvSalesOrderVisitWithSales;
		String uom = "";
		for (BookingObjectOfUom uomOrd : p.uoms) {
			uom = uomOrd.unitOfMeasure;
		}

		if (visitCode.equals(allVisit)) {

			if(p.beginningDateSalesOrderAllVisit ==  null || p.endingDateSalesOrderAllVisit == null){
				p.suggestedOrder.setText("N/A");
			} else {

				if (allVisitDays < 0) allVisitDays = 0;

				if (selectedDisplayUnit == 0) {
					p.suggestedOrder.setText(String.format("%.2f", allVisitDays));
				} else if (selectedDisplayUnit == 1) {
					try {
						double convertedSales = UomUtils.convertSmallestUomToOtherUom(allVisitDays, uom, p.uomConversions);
						p.suggestedOrder.setText(String.format("%.2f", convertedSales));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if(p.currentTradeInvSalesOrderAllVisit == -2.0 || p.salesOrderAllVisit == -2.0){
				p.suggestedOrder.setText("N/A");

			}

		} else if (visitCode.equals(visitWithSales)) {

			if(p.beginningDateSalesOrderVisitWithSales == null || p.endingDateSalesOrderVisitWithSales == null){
				p.suggestedOrder.setText("N/A");
			} else {
				if (visitWithSaleDays < 0) visitWithSaleDays = 0;

				if (selectedDisplayUnit == 0) {
					p.suggestedOrder.setText(String.format("%.2f", visitWithSaleDays));
				} else if (selectedDisplayUnit == 1) {
					try {
						double convertedSales = UomUtils.convertSmallestUomToOtherUom(visitWithSaleDays, uom, p.uomConversions);
						p.suggestedOrder.setText(String.format("%.2f", convertedSales));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if(p.currentTradeInvSalesOrderVisitWithSales == -2.0 || p.salesOrderVisitWithSales == -2.0){
				p.suggestedOrder.setText("N/A");
				return;
			}

		}
	}

    /**
     * Shows the branch target: the value target when byValue is set, otherwise the smallest-unit
     * target for unit 0 and the biggest-unit target for any other unit. Targets of zero or less
     * show as zero.
     */
    private void getSuggestedOrderBasedOnTargetPerBranch(BookingObjectOfProduct obj, int unit) {
        if (obj.suggestedOrder != null) {
            BigDecimal value;
            if (obj.byValue) {
                value = obj.targetPerBranchValue.compareTo(BigDecimal.ZERO) <= 0 ? BigDecimal.ZERO : obj.targetPerBranchValue;
            } else {
                if (unit == 0) {
                    value = obj.targetPerBranchSmallest.compareTo(BigDecimal.ZERO) <= 0 ? BigDecimal.ZERO : obj.targetPerBranchSmallest;
                } else {
                    value = obj.targetPerBranchBiggest.compareTo(BigDecimal.ZERO) <= 0 ? BigDecimal.ZERO : obj.targetPerBranchBiggest;
                }
            }
            obj.suggestedOrder.setText(VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(value));
        }
    }

    /**
     * Stores the choice so later pages reuse it, restarts the suggested order task on the current
     * page, and marks its cells "Computing..." until the callback. The branch code is passed
     * before the client code.
     */
    @Override
    public void SuggestedFilterCallback(int BasedId, int SelectedUom, String VisitType) {
        String ClientCode = visitObjectsMain != null ? visitObjectsMain.getAccountCode() : "";
        String BranchCode = visitObjectsMain != null ? visitObjectsMain.getBranchCode() : "";
        mBasedId = BasedId;
        mSelectedUom = SelectedUom;
        mVisitType = VisitType;


        // The running task is cancelled so its result cannot overwrite the new one.
        if (mBaofSuggestedOrder != null && mBaofSuggestedOrder.getStatus() == AsyncTask.Status.RUNNING) {
            mBaofSuggestedOrder.cancel(true);
        }
        mBaofSuggestedOrder = new BaofSuggestedOrder(mCurrentProduct, mContext, this, BasedId, SelectedUom, VisitType);
        String r[] = new String[]{BranchCode, ClientCode};
        mBaofSuggestedOrder.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, r);

        for (BookingObjectOfProduct obj : mCurrentProduct) {
            if (obj.suggestedOrder != null) obj.suggestedOrder.setText("Computing...");
        }
    }

    /**
     * Switches to the must sell reminder filter, keeping the search column and the deal, and
     * reloads.
     */
    @Override
    public void onMustSellReminderFilter() {
        onFilterSelected(selectedSearchBy);
        productSecondaryFilter = "";
        changeFilter("Must Sell Reminder", productSecondaryFilter, filterParam,
                ternaryFilterId, informationFilter, mPendingDealToAutoFill);
        reloadProducts();

    }

    /**
     * Dismisses the picker first. With no branch, it prompts again: OK reopens the picker, and
     * Cancel logs the cancel, clears the temp tables and jumps to the booking summary. With a
     * branch, that branch becomes the visit, the checkers are rebuilt for it and the products are
     * fetched.
     */
    @Override
    public void onBranchSelected(Visit visit) {
        if (mLoginToVisitDialogV2 != null && mLoginToVisitDialogV2.getDialog() != null
                && mLoginToVisitDialogV2.getDialog().isShowing()) {
            mLoginToVisitDialogV2.dismiss();
        }

        if (visit == null) {
            RetainingOrientationDialog retainingOrientationDialog = new RetainingOrientationDialog();
            retainingOrientationDialog.setMessage(getString(R.string.please_select_branch));
            retainingOrientationDialog.setTitle(getString(R.string.renbedor_message));
            retainingOrientationDialog.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    selectBranch();
                }
            });
            retainingOrientationDialog.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    //This should cancel the reorder not exit to home.
                    UserLogsUtils.logAction(mContext, "Reorder cancelled" + " - " + mSystemId + " - " + RenbedorFunctionType.BOOKING_SUMMARY.toString(), visitObjectsMain == null ? "" : visitObjectsMain.getId());
                    deleteTempOrders(getContext());
                    requestFunctionJump(RenbedorFunctionType.BOOKING_SUMMARY, null);
                }
            });
            retainingOrientationDialog.setCancelable(false);
            retainingOrientationDialog.show(getChildFragmentManager(), RetainingOrientationDialog.TAG);
        } else {
            visitObjectsMain = visit;
            // The checkers keep the visit they were built with, so they are rebuilt for the new
            // branch.
            initializeDealsAndDiscountsChecker();
            fetchProducts();
        }
    }

    /**
     * Opens the assistant sheet for this form and visit. The chosen SKUs build one placeholder per
     * code, so three SKUs give "?, ?, ?"; the screen then switches to the "Upsell Sku" filter on
     * page 1 and fetches.
     */
    @Override
    public void onRenbedorAssistantClicked() {
        RenbedorAssistantBottomSheet sheet = RenbedorAssistantBottomSheet.newInstance(EntryFunction.BookingAccountOrderForm, visitObjectsMain);

        sheet.setOnListResultListener(selectedSkus -> {
            // A null or empty selection leaves the filter unchanged and only prints a message.
            if (selectedSkus != null && !selectedSkus.isEmpty()) {
                // Dynamically construct the "IN (?, ?, ?)" part
                StringBuilder inClauseBuilder = new StringBuilder();
                for (int i = 0; i < selectedSkus.size(); i++) {
                    inClauseBuilder.append("?");
                    if (i < selectedSkus.size() - 1) {
                        inClauseBuilder.append(", ");
                    }
                }
                String placeholders = inClauseBuilder.toString();
                upsellSkuList = selectedSkus;
                upsellInClause = placeholders;

                productFilter = "Upsell Sku";
                informationFilter = "No Filter";
                productDetailToBeSearch = "";
                pageNumber = 1;

                fetchProducts();
            } else {
                System.out.println("No product codes selected.");
            }
        });

        sheet.show(getParentFragmentManager(), "RenbedorAssistantBottomSheet");
    }

    /**
     * Joins street, barangay and city with ", ", skipping empty parts, so an empty street with
     * barangay A and city B gives "A, B". With no matching branch it returns an empty string. The
     * cursor closes with the try block.
     */
    private String getBranchAddress(String branchCode) {
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        String address = "";
        String query = "SELECT city, barangay, street_name FROM branches WHERE code = ?";

        try (Cursor cursor = db.rawQuery(query, new String[]{branchCode})) {
            if (cursor.moveToFirst()) {
                String city = cursor.getString(cursor.getColumnIndex("city"));
                String barangay = cursor.getString(cursor.getColumnIndex("barangay"));
                String streetName = cursor.getString(cursor.getColumnIndex("street_name"));

                StringBuilder fullAddress = new StringBuilder();
                if (streetName != null && !streetName.isEmpty()) fullAddress.append(streetName);
                if (barangay != null && !barangay.isEmpty()) {
                    if (fullAddress.length() > 0) fullAddress.append(", ");
                    fullAddress.append(barangay);
                }
                if (city != null && !city.isEmpty()) {
                    if (fullAddress.length() > 0) fullAddress.append(", ");
                    fullAddress.append(city);
                }
                address = fullAddress.toString();
            }
        }
        return address;
    }

    /**
     * Reports that the screen has a function menu, which showFunctionMenu opens.
     */
    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    /**
     * Unlocks the orientation when the sync cancel action arrives, so a locked save or upload
     * screen can rotate again.
     */
    private class SyncCancelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("com.renbedor.android.SYNC_CANCEL"))
                OrientationUtils.unlockScreenOrientation(getActivity());
        }
    }
}
