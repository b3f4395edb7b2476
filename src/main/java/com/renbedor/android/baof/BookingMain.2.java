package com.renbedor.android.baof;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.lifecycle.ViewModelProviders;

import com.renbedor.android.R;
import com.renbedor.android.baof_vaof.MustSellReminderDialog;
import com.renbedor.android.deals.AppliedDeal;
import com.renbedor.android.deals.ConditionGroup;
import com.renbedor.android.deals.Deal;
import com.renbedor.android.deals.DealsChecker;
import com.renbedor.android.deals.DealsCondition;
import com.renbedor.android.deals.product_rewards.ProductRewardChecker;
import com.renbedor.android.deals.product_rewards.model.ProductDeal;
import com.renbedor.android.deals_mixed.AppliedDealsMixed;
import com.renbedor.android.deals_mixed.DealsMixedChecker;
import com.renbedor.android.deals_mixed.DealsMixedViewModel;
import com.renbedor.android.discounts.DiscountController;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantHelper;
import com.renbedor.android.general_settings.GeneralSettingsRepo;
import com.renbedor.android.main.BranchListAdapter;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.CustomResultReceiver;
import com.renbedor.android.util.DbModelOfHeaderSettings;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class BookingMain extends RenbedorFunction
        implements View.OnClickListener, TextView.OnEditorActionListener, ProductFetcher.BaofListener,
        CustomTable.CustomTablePaginationListener,
        DealsChecker.DealsCheckerListener,
        RenbedorDropdownEditText.AutoCompleteUpdateListener,
        CustomResultReceiver.ReceiverCallBack,
        BookingDialogOfFilterV2.FilterParams,
        ProductDetailsLoader.ProductsDetailsLoadedListener,
        DealsDiscountLoader.Callback,
        ProductRewardChecker.Callback, BookingSortDialog.Callback,
        Baof631PastSales.Baof631CallBack,
        BaofSuggestedOrder.BaofSuggestedOrderCallback, BookingSuggestedOrderDialog.SuggestedFilterCallback, BranchListAdapter.BranchLoginListener,
        MustSellReminderDialog.MustSellReminderParent,
        RenbedorAssistantClickListener {

    private FrameLayout tableContainer;
    public View bookingMainFragment;
    private Context mContext;
    private TextView mSelectedUomModeTxt;
    private TypedValue mTypedValue;
    private List<BookingObjectOfProduct> mCurrentProduct;
    private CustomTable mCustomTable;
    TextView mSalesHeader, mAvailableStocksHeader, mSuggestedOrder;
    private ProductDetailsLoader mProductDetailsLoader;
    private Baof631PastSales mBaof631PastSales;
    private BaofSuggestedOrder mBaofSuggestedOrder;
    private BookingOnClickOfTableBodyCells mBodyClickListener;
    protected DealsChecker mDealsChecker;
    public int pageNumber = 1;
    public int totalPage = 1;

    ImageButton filterByButton;
    String selectedSearchBy = "name";
    String productFilter = "No Filter";
    String productSecondaryFilter = "";
    String informationFilter = "No Filter";
    int ternaryFilterId = -1;
    RenbedorDropdownEditText searchTextView;
    ImageButton searchButton;
    String productDetailToBeSearch = "";
    String requestDeliveryDate = "";
    String customerName = "";
    String contactDetail = "";
    String poNumber = "";
    String notes = "";
    String shipLocation = "";
    String poCancelDate =  "";
    String countSheetNumber = "";

    int imageCountEdit = 0;
    String mImageFileName = "";
    String imageFileNameToEdit = "";

    //Boolean for displaying print for delivery
    boolean isPrintForDelivery = false;
    String sourceWarehouse = "";

    boolean isEdit = false;

    int mOrderProtection = 0;

    //Deals variables
    protected DiscountController mDiscountController;
    protected List<AppliedDeal> mAppliedDeals;
    protected List<AppliedDeal> mQualifiedDeals;

    protected List<BookingDbModelOfItemTemp.BookingDealsProduct> mBookingDealsAndDiscountsProducts;

    protected ProductRewardChecker mProductRewardChecker;
    protected ProductDeal mAppliedProductRewards;
    protected List<ProductDeal> mQualifiedProductRewards;
    DealsMixedChecker mDealsMixedChecker;

    List<AppliedDealsMixed> mAppliedDealsMixed;
    List<AppliedDealsMixed> mQualifiedDealsMixed;

    Visit visitObjectsMain;
    Visit visitObjectsChecker;
    DealsMixedViewModel mDealsViewModel;

    public static String selectSortMode = " COLLATE NOCASE ASC";
    private String[] leftTableHeaders = {"PRODUCT\nNAME", "   UNIT   "};
    private String[] rightTableHeaders;

    String selectedSales = "6,3,1 MONTHLY AVERAGE SALES";
    int selectedSalesInt = 1;
    int mSelectedUomMode = 0; // 0 = None, 1 = Smallest, 2 = Biggest
    private boolean mIsLeftOrderDialogDismissed = false;
    String mSelectedLetter = "";
    boolean mIsSearchButtonClicked = true;

    private boolean autoFilter = true;

    Deal mPendingDealToAutoFill;

    /**
     * Resets the form to an empty booking. Temp orders are deleted before the temp item list is
     * reloaded, so the deals list is built from the emptied table. When editing, the PO number is
     * kept. The visit is kept when editing or when visitObjectsChecker is set. searchTextView must
     * already exist, so this cannot run before initViews.
     */
    void clearBookingData() {
        BookingDbModelOfItemTemp itemTemp = new BookingDbModelOfItemTemp(mContext);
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
        selectedSalesInt = 1;

        productFilter = "No Filter";
        productSecondaryFilter = "";
        ternaryFilterId = -1;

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

        if (mDiscountController != null)
            mDiscountController.clearSalesmanDiscount();
    }

    /**
     * Saves an order line for every product that appears in one of the deal's purchase conditions.
     * The quantity is the condition's quantity times the deal's auto-fill multiplier, so a
     * condition quantity of 2 with a multiplier of 3 saves 6. A product named in several
     * conditions is saved once per matching condition.
     */
    void autoFillOrdersFromDealsConditions(Deal deal, List<BookingObjectOfProduct> products) {

        // A multiplier of 0 means the deal does not auto-fill, so nothing is saved and the pending
        // deal is left as it is.
        if(deal.autoFillMultiplier == 0) {
            return;
        }

        // Orders need a visit, so the pending deal is dropped rather than kept for a later try.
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
                                new BigDecimal(c.getQuantityValue() * deal.autoFillMultiplier), product, productUom, 137608);
                    }
                }
            }
        }

        // Deals and product rewards are checked again after the saves so their qualified lists
        // reflect the new quantities.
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
        RenbedorAssistantHelper.INSTANCE.showFabWithVisit(this, visitObjectsMain);
    }

    /**
     * The checkers and the discount controller are given visitObjectsMain when they are built.
     * Assigning a new visit to the field later does not reach them unless this method runs again.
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
        // The view model is scoped to this fragment, so it lasts as long as the fragment does.
        mDealsViewModel = ViewModelProviders.of(this).get(DealsMixedViewModel.class);
        mDealsMixedChecker = new DealsMixedChecker();
    }

    /**
     * initHeader must run before the table is built, because it fills rightTableHeaders, which
     * setupHeadersSingleRow reads just below.
     */
    private void initViews() {
        initHeader();
        mTypedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.selectableItemBackgroundBorderless, mTypedValue, true);
        tableContainer = bookingMainFragment.findViewById(R.id.table_container);
        mSelectedUomModeTxt = bookingMainFragment.findViewById(R.id.txt_uom_filtered);

        mCustomTable = new CustomTable(getActivity());
        mCustomTable.setupHeadersSingleRow(leftTableHeaders, rightTableHeaders);
        mCustomTable.setPaginationListener(this);
        tableContainer.addView(mCustomTable);

        // setup listeners
        mBodyClickListener = new BookingOnClickOfTableBodyCells(this, visitObjectsMain);

        BookingOnClickOfTableHeaderCells onClickOfTableHeaderCells = new BookingOnClickOfTableHeaderCells(this);

        // sales header
        mSalesHeader = mCustomTable.getHeaderTextView("6,3,1 \nINVOICED SALES");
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
                // Cycles the unit mode 0 (none), then 1 (smallest), then 2 (biggest), then back to
                // 0, and refetches with the new mode.
                switch (mSelectedUomMode) {
                    case 0:
                        mSelectedUomMode = 1;
                        break;
                    case 1:
                        mSelectedUomMode = 2;
                        break;
                    case 2:
                        mSelectedUomMode = 0;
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
                // selectSortMode is a SQL ordering fragment, and it is static, so the choice is
                // shared across instances. Any value other than these two is left unchanged.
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

        // Returning true consumes the long press, so the short-click sort toggle does not also
        // fire.
        mCustomTable.setHeaderLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                BookingSortDialog alphabetDialog = new BookingSortDialog(mContext, mSelectedLetter);
                alphabetDialog.setListener(BookingMain.this);
                alphabetDialog.create().show();
                return true;
            }
        }, "PRODUCT\nNAME");

        // Search button and Filter button
        searchButton = bookingMainFragment.findViewById(R.id.search_button);
        searchButton.setTag("Search Button");
        searchButton.setOnClickListener(this);

        filterByButton = bookingMainFragment.findViewById(R.id.filter_by_button);
        filterByButton.setTag("Filter Button");
        filterByButton.setOnClickListener(this);

        // Search Text View
        searchTextView = bookingMainFragment.findViewById(R.id.search_auto_complete_text_view);

        // update for search suggestions
        searchTextView.setThreshold(2);
        searchTextView.setTag("Search Text");
        searchTextView.setOnEditorActionListener(this);
        searchTextView.setAutoCompleteUpdateListener(this);

        setSearchHint();

    }

    void showSelectedUomTextView() {
        if (mSelectedUomMode == 0) {
            mSelectedUomModeTxt.setText("");
            mSelectedUomModeTxt.setVisibility(View.GONE);
        }
        else if (mSelectedUomMode == 1) {
            mSelectedUomModeTxt.setText(R.string.uom_filtered_by_smallest);
            mSelectedUomModeTxt.setVisibility(View.VISIBLE);
        }
        else {
            mSelectedUomModeTxt.setText(R.string.uom_filtered_by_biggest);
            mSelectedUomModeTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Running loaders are cancelled first so results for an earlier page, filter or search cannot
     * arrive after the new fetch starts. The search text is passed in at construction, so changing
     * productDetailToBeSearch afterwards does not affect this fetch.
     */
    public void fetchProducts() {

        cancelProductDetailLoader();
        if (autoFilter)
            initAutoFilter();
        // execute ProductFetcher
        new ProductFetcher(BookingMain.this,
                productDetailToBeSearch).execute();

    }

    /**
     * Returns the value itself for the four known filter names and "All Products" for anything
     * else.
     */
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
     * Runs once per fetch cycle: autoFilter is cleared at the end, so later fetches keep whatever
     * filter the user has chosen. A default filter saved in preferences wins over the general
     * setting. An empty setting leaves the current filters untouched. A non-numeric setting makes
     * Integer.parseInt throw.
     */
    private void initAutoFilter() {
        GeneralSettingsRepo generalSettingsRepo = new GeneralSettingsRepo(requireContext());
        String productFilterData = generalSettingsRepo.
                getGeneralSetting("product_to_display_on_device_settings", "value");
        //Filter from Booking Dialog
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);
        // The saved default filter comes with its secondary text and a group id. -1 means no
        // group.
        String defaultFilter = sharedPreferences.getString("baof_default_filter", "");
        String secondaryFilter = sharedPreferences.getString("baof_default_filter_text", "");
        int productGroupId = sharedPreferences.getInt("baof_default_filter_param", -1);

        if (!defaultFilter.isEmpty()) {
            productFilter = defaultFilter;
            productSecondaryFilter = secondaryFilter;
            ternaryFilterId = productGroupId;
            autoFilter = false;
            return;
        }

        if (!productFilterData.isEmpty()) {
            switch (Integer.parseInt(productFilterData)) {
                case 3:
                    // When the carried filter is hidden, productFilter keeps its previous value
                    // and only a toast is shown.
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
                case 5: //MUST CARRY
                    // The must-carry filter depends on the visit's account classification, so it
                    // falls back to "No Filter" when there is no visit.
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
                default:
                    productFilter = "No Filter";
                    break;
            }
        }
        autoFilter = false;
    }

    @Override
    public void showFunctionMenu(View anchor) {
        // The anchor is briefly disabled to block a second tap while the menu opens.
        disableViewTemporarily(anchor, 1);
        BookingPopupWindowOfMenu menu = new BookingPopupWindowOfMenu(this);
        menu.showPopup(anchor);
    }

    @Override
    public void onClick(View view) {
        // Every view that uses this listener needs a tag, because getTag() is dereferenced. The
        // tags set in initViews must match these case labels.
        String tag = view.getTag().toString();
        disableViewTemporarily(view, 1);
        switch (tag) {
            case "Search Button":
                mIsSearchButtonClicked = true;
                productDetailToBeSearch = searchTextView.getText().toString();
                // A new search starts a new result set, so paging goes back to the first page.
                pageNumber = 1;
                fetchProducts();
                // Clearing the box is safe at this point, because the text was already copied into
                // productDetailToBeSearch and handed to the fetcher.
                searchTextView.setText("");

                //Hide soft keyboard
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                break;
            case "Filter Button":
                showFilterDialog();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Unlike the search button, the IME search action keeps the typed text and leaves
        // mIsSearchButtonClicked unchanged.
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            productDetailToBeSearch = searchTextView.getText().toString();
            pageNumber = 1;
            fetchProducts();
        }

        // Returning false leaves the event unconsumed, so the default editor-action handling still
        // runs.
        return false;
    }

    private void showFilterDialog() {
        CustomResultReceiver customResultReceiver = new CustomResultReceiver(new Handler());
        customResultReceiver.setCallback(this);

        BookingDialogOfFilterV2 bookingDialogOfFilter = new BookingDialogOfFilterV2();
        bookingDialogOfFilter.setFilterParam(this);
        bookingDialogOfFilter.setBookingMainParam(this);
        bookingDialogOfFilter.show(getChildFragmentManager(), BookingDialogOfFilter.TAG);
    }

    /**
     * Turns the header names from settings into the display labels the table uses, with added line
     * breaks or padding. The array is rewritten in place, and names not listed pass through
     * unchanged. The labels "6,3,1 \nINVOICED SALES", "AVAILABLE\nSTOCK" and "SUGGESTED\nORDER"
     * must match the lookups in initViews, or those headers get no click listener. When no headers
     * are configured, rightDefaultTableHeaders is used.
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
     * pageNumber is decremented without a bound check. This relies on the left arrow being shown
     * only when pageNumber is above 1, see syncPaginationArrows. The arrows are synced against the
     * current totalPage before the fetch finishes.
     */
    @Override
    public void onLeftArrowClicked() {
        pageNumber--;
        mCurrentProduct = null;
        fetchProducts();
        syncPaginationArrows();
        disableViewTemporarily(mCustomTable.getPreviousPaginationArrow(), 1);
    }

    @Override
    public void onRightArrowClicked() {
        mCurrentProduct = null;
        pageNumber++;
        fetchProducts();
        syncPaginationArrows();
        disableViewTemporarily(mCustomTable.getNextPaginationArrow(), 1);
    }

    /**
     * Only tasks in the RUNNING state are cancelled. cancel(true) also interrupts a thread that is
     * mid-work.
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
     * Shows arrows for the current page. With totalPage 3, page 1 shows right only, page 2 shows
     * both and page 3 shows left only. If pageNumber is above totalPage, no branch matches and the
     * arrows stay as they were.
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
}
