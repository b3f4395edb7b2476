/*
 * Drives the van account order form: it asks VaofLoader for header names and one page of products,
 * lays each product out as one table row, and keeps every product that has any input in a map
 * keyed by item code, so inputs survive paging, searching and filtering. The click listeners it
 * creates call back into it through the interfaces it implements. Each callback refreshes the
 * affected cells, updates the map, syncs any mapped item, and rechecks deals and discounts. Two
 * background tasks started after each load fill the 6-3-1 monthly average and suggested-order
 * cells. Rows are only built once the headers have been set up.
 */
package com.renbedor.android.vaof;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.renbedor.android.R;
import com.renbedor.android.deals.AppliedDeal;
import com.renbedor.android.deals.ConditionGroup;
import com.renbedor.android.deals.Deal;
import com.renbedor.android.deals.DealsChecker;
import com.renbedor.android.deals.DealsCondition;
import com.renbedor.android.deals_mixed.AppliedDealsMixed;
import com.renbedor.android.deals_mixed.DealsMixedChecker;
import com.renbedor.android.deals_mixed.DealsMixedViewModel;
import com.renbedor.android.discounts.DiscountController;
import com.renbedor.android.general_settings.GeneralSettingsRepo;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.StringUtils;
import com.renbedor.android.util.UomUtils;
import com.renbedor.android.util.table.CellGroup;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.CustomTableRow;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Queue;

/**
 * Implements the callbacks of the loader, the table, each cell listener, the deals checker, the
 * monthly-sales and offtake tasks and the suggested-order filter dialog. This lets one instance
 * own all the form state that those collaborators change.
 */
class VaofController implements OrderClickListener.OrderListener, VaofLoader.OnLoadCompleteListener,
        CustomTable.CustomTablePaginationListener, TradeInventoryChangeListener, DealsChecker.DealsCheckerListener,
        ReturnablesClickListener.ReturnableChangeListener, Vaof631MonthlySales.Vaof631CallBack,
        VaofOfftake.VaofOfftakeCallBack, SuggestedOrderFilterDialog.suggestedOrderFilter,
        MissedOpportunityClickListener.Callback, EmptyClickListener.Callback {
    /**
     * Preference keys. PREF_VAOF is also the column that checkFilterFromSettings reads in
     * initAutoFilter to decide whether a configured default filter applies to this form.
     */
    public static final String PREF_VAOF = "van_account_order_form";
    public static final String PREF_VAOF_CORE_SKUS = "core_skus";
    public static final String PREF_VAOF_MUST_CARRY = "must_carry_per_account_classification";
    public static final String PREF_VAOF_PRODUCT_GROUP = "product_group";
    /**
     * Compared against mSelectedVisit; any other value makes the suggested-order formulas use the
     * visits-with-sales figures instead of the all-visit ones.
     */
    private static final int ALL_VISIT = 0;
    /**
     * Values of mSelectedBased. offTake and setSuggestedOrderDataCell each branch on them to
     * choose the suggested-order formula and the conditions that blank the result.
     */
    private static final int BASED_ON_INVENTORY_AND_DELIVERIES = 0;
    private static final int BASED_ON_INVOICED_SALES = 1;
    private static final int BASED_ON_BOOKING_SALES_ORDER = 2;
    private static final int BASED_ON_TARGET_PER_BRANCH = 3;
    private static final int DISPLAY_INVENTORY_LARGEST_UOM = 0;
    private static final int DISPLAY_INVENTORY_SMALLEST_UOM = 1;
    /**
     * UOM display modes, cycled by clicks on the UNIT header. SMALLEST keeps only the first UOM of
     * each product in the per-UOM columns, BIGGEST keeps only the last, and ALL keeps every UOM.
     */
    private static final int DISPLAY_UOM_ALL = 0;
    private static final int DISPLAY_UOM_SMALLEST = 1;
    private static final int DISPLAY_UOM_BIGGEST = 2;
    /**
     * Value of mSelectedUom that picks the smallest-UOM fields in offTake; any other value uses
     * the biggest-UOM fields.
     */
    private static final int SMALLEST_UOM = 0;
    /**
     * Multiplier in every suggested-order formula. offTake re-reads it from the "target_number"
     * preference on each call, defaulting to 0, which would make those results zero minus stock.
     */
    private int mTargetNumber;
    private Context mContext;
    private CustomTable mTable;
    /**
     * Products with an order, trade inventory, returnable or missed-opportunity input, keyed by
     * item code. onProductsLoaded draws these instances in place of freshly loaded copies, so
     * entered values persist across pages. edit() replaces the whole map with the transaction's
     * own map.
     */
    HashMap<String, VaofProduct> mTransactionItems;
    /**
     * Column labels as set up on the table. They stay null until initTableHeader succeeds, and
     * insertProductToTable builds no row while they are null.
     */
    private String[] mHeaders;
    /**
     * Zero-based page being shown. The arrow handlers move it before loading, and
     * insertProductToTable uses it to number rows continuously across pages of 20.
     */
    int mPageCount;
    int mCurrentPage = 0;
    int mCurrentUomDisplayMode = DISPLAY_UOM_ALL;
    /**
     * Which UOM the next INVENTORY header click shows: 0 shows the first UOM and then switches to
     * 1, and 1 shows the last UOM and then switches back to 0.
     */
    int currentInventoryDisplay = 0;
    /**
     * When true, saveInstanceState saves the transaction passed to edit() instead of wrapping the
     * map in a new one.
     */
    boolean isEditing = false;
    /**
     * Filter, search and information-filter state passed unchanged to each VaofLoader.
     * initAutoFilter may overwrite the filter fields once before the first load.
     */
    ProductFilter mCurrentFilter = ProductFilter.ALL;
    String mCurrentFilterParam = "";
    String mCurrentFilterText = "";
    String mSearchFilter = "Name";
    String mSeachKeyword = "";
    String mInformationFilter = "Products with stock";
    /**
     * Item codes picked from the transaction map for the current information filter, recomputed on
     * every load.
     */
    String[] mInformationFilterParams;
    /**
     * Suggested-order settings chosen in SuggestedOrderFilterDialog. They also feed the formula
     * dialog and each offtake recomputation.
     */
    int mSelectedBased = BASED_ON_INVENTORY_AND_DELIVERIES;
    int mSelectedUom = SMALLEST_UOM;
    Visit mVisit;
    private Vaof631ClickListener mVaof631ClickListener;
    private OrderClickListener mOrderClickListener;
    private InventoryClickListener mInventoryClickListener;
    private StockWeightClickListener mStockWeightClickListener;
    private StockAvailabilityClickListener mStockAvailabilityClickListener;
    private TradeInventoryClickListener mTradeInventoryClickListener;
    private ReturnablesClickListener mReturnablesClickListener;
    private MissedOpportunityClickListener mMissedOpportunityClickListener;
    private DbModelOfProducts mProductsDbModel;
    private EmptyClickListener mEmptyClickListener;
    private View.OnClickListener mClickListenerNotLoggedIn;
    private VaofControllerCallback mVaofControllerCallback;
    VaofFragment mVaofFragment;
    private Vaof631MonthlySales mVaof631MonthlySales;
    private VaofOfftake mVaofOfftake;
    private SharedPreferences mPref;
    /**
     * Last product list delivered by the offtake task or the filter dialog. It is kept so that
     * changing the filter can recompute without re-running the task.
     */
    private List<VaofProduct> productOffTakeList;
    int mSelectedVisit;
    /**
     * Pattern "#,##0.##" groups thousands and drops trailing zeros: 1234.5 shows as "1,234.5" and
     * 3 shows as "3".
     */
    private NumberFormat mNumberFormat;
    String mBaofSystemId = "";
    VanAccountTransaction mTransaction;

    /**
     * Deals lists. checkDeals clears all four when there is no order; otherwise the qualified
     * lists are replaced by the checker callbacks and compared by size to announce newly qualified
     * deals.
     */
    List<AppliedDeal> mAppliedDeals;
    List<AppliedDeal> mQualifiedDeals;
    DealsMixedViewModel mDealsViewModel;
    List<AppliedDealsMixed> mAppliedDealsMixed;
    List<AppliedDealsMixed> mQualifiedDealsMixed;
    DealsChecker mDealsChecker;
    DealsMixedChecker mDealsMixedChecker;
    DiscountController mDiscountController;
    /**
     * True only until the first loadProducts, so the configured default filter is applied once and
     * later user choices are not overridden.
     */
    private boolean autoFilter = true;
    /**
     * Read from general settings in the constructor. When false, each order or empty change
     * recomputes discounts right away and announces newly qualified ones.
     */
    private boolean automaticDiscount = true;

    /**
     * Discount count seen at the previous check. Only an increase over it triggers a snackbar.
     */
    public int qualifiedDiscountPrevCount = 0;
    /**
     * Pending snackbar texts, shown one at a time. isSnackBarShowing stays true from the first
     * show until the queue is found empty after a dismissal.
     */
    private final Queue<String> snackBarQueue = new LinkedList<>();
    private boolean isSnackBarShowing = false;
    /**
     * Created on the first checkDeals with an order, then reused for every later observe call.
     */
    private Observer<List<AppliedDealsMixed>> mDealsMixedObserver;

    /**
     * Deal whose purchase conditions are filled into orders at the start of the next non-empty
     * onProductsLoaded, after which it is cleared.
     */
    Deal mPendingDealToAutoFill;

    /**
     * Upsell SKUs and a prepared IN clause, passed to each VaofLoader together with the fragment's
     * upsell lists.
     */
    List<String> upsellSkuList = new ArrayList<>();
    String upsellInClause = "";

    /**
     * Read from user settings once at construction, so a change to the setting takes effect only
     * for a new controller.
     */
    protected final boolean mIsVaofLocked;

    /**
     * mVaofFragment must be assigned before initDealsAndDiscounts, which scopes the deals view
     * model to it. The listeners are created once and shared by every row, and they find their
     * product through each cell's tag.
     */
    VaofController(Context context, CustomTable table, Visit visit, VaofFragment vaofFragment) {
        mContext = context;
        mTable = table;
        mVisit = visit;
        mVaofFragment = vaofFragment;
        mTransactionItems = new HashMap<>();
        mOrderClickListener = new OrderClickListener(this);
        mInventoryClickListener = new InventoryClickListener();
        mStockWeightClickListener = new StockWeightClickListener(this);
        mStockAvailabilityClickListener = new StockAvailabilityClickListener(this);
        mTradeInventoryClickListener = new TradeInventoryClickListener(this, visit, vaofFragment.getFragmentManager());
        mReturnablesClickListener = new ReturnablesClickListener(this);
        mMissedOpportunityClickListener = new MissedOpportunityClickListener(this);
        mEmptyClickListener = new EmptyClickListener(this);
        // Every product row loaded through this model carries the core-SKU highlight flag, which
        // each cell receives via setCoreSkuHighlightPrompt.
        mProductsDbModel = new DbModelOfProducts(GeneralSettingsTable.getSettings(context, "core_sku_highlight_prompt", false));

        initDealsAndDiscounts();

        // Given to editable cells instead of their real listener when there is no visit, so a tap
        // only shows a reminder.
        mClickListenerNotLoggedIn = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snackbar.make(v, "Please log in to visit first", Snackbar.LENGTH_LONG).show();
            }
        };
        mNumberFormat = new DecimalFormat("#,##0.##");
        mIsVaofLocked = checkVaofLock();
        automaticDiscount = GeneralSettingsTable.getSettings(mContext, "automatic_discount", true);
    }

    /**
     * Saves the products of the current page, the header labels and all filter, paging and display
     * state, plus the transaction items. A new non-editing transaction is built around the live
     * map so that both modes restore from the same "van_transaction" key.
     */
    void saveInstanceState(Bundle outState) {
        LinkedHashMap<Object, CustomTableRow> rows = mTable.getAllRows();
        // Row keys are the products passed to addRow, so this copies the current page's products
        // in row order into a typed array for putParcelableArray.
        outState.putParcelableArray("products", Arrays.copyOf(rows.keySet().toArray(),
                rows.keySet().size(), VaofProduct[].class));
        outState.putStringArray("headers", mHeaders);
        outState.putInt("page_count", mPageCount);
        outState.putInt("current_page", mCurrentPage);
        outState.putInt("uom_display_mode", mCurrentUomDisplayMode);
        outState.putInt("inventory_display", currentInventoryDisplay);
        outState.putSerializable("product_filter", mCurrentFilter);
        outState.putString("product_filter_param", mCurrentFilterParam);
        outState.putString("product_filter_text", mCurrentFilterText);
        outState.putString("search_filter", mSearchFilter);
        outState.putString("search_keyword", mSeachKeyword);
        outState.putString("information_filter", mInformationFilter);
        outState.putStringArray("information_filter_param", mInformationFilterParams);
        outState.putString("baof_system_id", mBaofSystemId);
        if (isEditing) {
            outState.putParcelable("van_transaction", mTransaction);
        } else {
            VanAccountTransaction transaction = new VanAccountTransaction();
            transaction.transactionItems = mTransactionItems;
            transaction.isEditing = false;
            outState.putParcelable("van_transaction", transaction);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public Visit getVisit() {
        return mVisit;
    }

    public DbModelOfProducts getProductsDbModel() {
        return mProductsDbModel;
    }

    /**
     * Reads the VAOF_LOCK_SETTING row from user_settings. Only a value of "1", in any letter case,
     * locks the form; a missing row leaves it unlocked.
     */
    private boolean checkVaofLock() {
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        Cursor c = db.query("user_settings", new String[]{"value"},
                "function_name = ?", new String[]{"VAOF_LOCK_SETTING"},
                null, null, null);
        boolean isLocked = false;
        if (c.moveToFirst()){
            isLocked = c.getString(0).equalsIgnoreCase("1");
        }
        c.close();
        return isLocked;
    }

    /**
     * Switches to edit mode and shares the transaction's own item map. Later inputs therefore
     * change that transaction directly, and the next loadProducts draws its saved items in place
     * of the loaded copies.
     */
    void edit(VanAccountTransaction transaction) {
        isEditing = true;
        mTransaction = transaction;
        mTransactionItems = transaction.transactionItems;
    }

    /**
     * Receives the fragment callback. The UNIT header click calls it without a null check, so it
     * must be set before headers are loaded.
     */
    void setNoColumnsCallback(VaofControllerCallback callback) {
        mVaofControllerCallback = callback;
    }

    /**
     * Sets up the deals checker, whose results arrive in onDealsChecked, the discount controller
     * with per-product discounts computed once, and the mixed-deals view model scoped to the
     * fragment.
     */
    private void initDealsAndDiscounts(){
        mAppliedDeals = new ArrayList<>();
        mQualifiedDeals = new ArrayList<>();
        mDealsChecker = new DealsChecker(mContext, mVisit);
        mDealsChecker.setDealsCheckerListener(this);

        mDiscountController = new DiscountController(mContext, mVisit);
        mDiscountController.calculatePerProductDiscount();

        mAppliedDealsMixed = new ArrayList<>();
        mQualifiedDealsMixed = new ArrayList<>();
        mDealsViewModel = ViewModelProviders.of(mVaofFragment).get(DealsMixedViewModel.class);
        mDealsMixedChecker = new DealsMixedChecker();
    }

    /**
     * Starts an asynchronous load of one page with the current filters. The first task argument is
     * 1 when transaction items are kept and 0 when they are cleared; the second is the page
     * number. Results arrive in onTableHeadersLoaded, onPageCountUpdated and onProductsLoaded.
     */
    void loadProducts(int pageNo, boolean clearTransactionItems) {
        if (autoFilter) {
            initAutoFilter();
        }
        // Recomputed before every load because the matching item codes depend on the transaction
        // map as it is now.
        mInformationFilterParams = getInformationFilterParams(mInformationFilter);
        new VaofLoader(
                mContext,
                mVisit,
                mCurrentFilter,
                mCurrentFilterParam,
                mSearchFilter,
                mSeachKeyword,
                mInformationFilter,
                mInformationFilterParams,
                this,
                mVaofFragment.mGeographicUpsellList,
                mVaofFragment.mMissedTopAndSkuUpsellList,
                upsellSkuList,
                upsellInClause).execute(!clearTransactionItems ? 1 : 0, pageNo);
    }

    /**
     * Applies the "product_to_display_on_device_settings" default only when that setting is
     * non-empty and the user has no saved "vaof_default_filter". Code 3 selects carried products
     * if that filter is visible, 7 core SKUs, 6 a product group, and 5 must-carry for the visit's
     * account classification; any other code selects all.
     */
    private void initAutoFilter() {
        GeneralSettingsRepo genSettingsRepo = new GeneralSettingsRepo(mContext);
        String data = genSettingsRepo.getGeneralSetting("product_to_display_on_device_settings", "value");
        SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String selectedFilter = pref.getString("vaof_default_filter", "");

        if (!data.isEmpty() && selectedFilter.isEmpty()) {
            // The setting must be numeric text, since Integer.parseInt throws on anything else.
            switch (Integer.parseInt(data)) {
                case 3:
                    // If the carried-products filter is hidden, a toast names it and the filter
                    // fields stay unchanged.
                    if (genSettingsRepo.checkFilterVisibility("app_filter_vaof", "carried products")) {
                        mCurrentFilter = ProductFilter.CARRIED_PRODUCTS;
                        mCurrentFilterParam = "carried";
                    } else {
                        Toast.makeText(mContext, String.format(mContext.getResources().getString(R.string.filter_is_not_visible), ProductFilter.CARRIED_PRODUCTS), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 7:
                    // For codes 5, 6 and 7 the filter is used only when the PREF_VAOF column of
                    // the same setting is "1"; otherwise the form falls back to all products.
                    String checkCoreSkus = genSettingsRepo.checkFilterFromSettings("product_to_display_on_device_settings", PREF_VAOF);

                    if (Objects.equals(checkCoreSkus, "1")) {
                        mCurrentFilter = ProductFilter.CORE_SKUS;
                    } else {
                        mCurrentFilter = ProductFilter.ALL;
                        mCurrentFilterParam = "";
                    }
                    break;
                case 6:
                    String productGroup = genSettingsRepo.checkFilterFromSettings("product_to_display_on_device_settings", PREF_VAOF_PRODUCT_GROUP);
                    String checkProdGroup = genSettingsRepo.checkFilterFromSettings("product_to_display_on_device_settings", PREF_VAOF);

                    if (Objects.equals(checkProdGroup, "1")) {
                        mCurrentFilter = ProductFilter.PRODUCT_GROUP;
                        mCurrentFilterText = productGroup;
                        // The group's name is shown to the user, while the loader receives its
                        // numeric id as the filter parameter.
                        mCurrentFilterParam = String.valueOf(genSettingsRepo.getTernaryId(productGroup));
                    } else {
                        mCurrentFilter = ProductFilter.ALL;
                        mCurrentFilterParam = "";
                    }
                    break;
                case 5:
                    // Must-carry needs the visit's account classification, so without a visit it
                    // also falls back to all products.
                    if (mVisit != null
                            && Objects.equals(genSettingsRepo.checkFilterFromSettings("product_to_display_on_device_settings", PREF_VAOF), "1")) {
                        mCurrentFilterText = genSettingsRepo.getSecondaryFilterMustCarryAccountClass("name", mVisit.getAccountClassificationCode());
                        mCurrentFilter = ProductFilter.MUST_CARRY_PER_ACCOUNT_CLASSIFICATION;
                    } else {
                        mCurrentFilter = ProductFilter.ALL;
                        mCurrentFilterParam = "";
                    }
                    break;
                default:
                    mCurrentFilter = ProductFilter.ALL;
                    mCurrentFilterParam = "";
            }
        }
        // Cleared on every path, including the skipped and fallback ones, so the default is tried
        // only once per controller.
        autoFilter = false;
    }

    /**
     * Stores the keyword and reloads from page 0, keeping transaction items.
     */
    void loadProducts(String searchKeyword) {
        mSeachKeyword = searchKeyword;
        loadProducts(0, false);
    }

    /**
     * Renames raw header names to the padded or multi-line labels used as column keys everywhere
     * else. The first two labels become the first level and the rest the second level, then click
     * handlers are attached to the INVENTORY, UNIT and SUGGESTED ORDER headers. Null headers only
     * notify the callback and leave mHeaders as it was.
     */
    private void initTableHeader(String[] originalHeaders) {
        if (originalHeaders == null) {
            if (mVaofControllerCallback != null)
                mVaofControllerCallback.onResultNoColumns();
            return;
        }

        // The array is relabelled in place, so the later contains checks must use the new labels.
        // These exact strings, spaces and newlines included, must match the lookups in
        // insertProductToTable and the row.get calls in the update callbacks.
        for (int i = 0; i < originalHeaders.length; ++i) {
            String originalHeader = originalHeaders[i];
            switch (originalHeader) {
                case "INVTRY COMBINED UOM":
                    originalHeaders[i] = "INVENTORY";
                    break;
                case "INVTRY BY UOM":
                    originalHeaders[i] = "INVENTORY\nBY UOM";
                    break;
                case "STOCK AVAILABILITY":
                    originalHeaders[i] = "STOCK\nAVAILABILITY";
                    break;
                case "EMPTY (Auto Fill)":
                    originalHeaders[i] = " EMPTY\n (AUTO FILL) ";
                    break;
                case "EMPTY (Viewing)":
                    originalHeaders[i] = " EMPTY\n  (VIEWING)  ";
                    break;
                case "TRADE INVENTORY":
                    originalHeaders[i] = "TRADE\nINVENTORY";
                    break;
                case "ORDER":
                    originalHeaders[i] = "   ORDER   ";
                    break;
                case "UNIT":
                    originalHeaders[i] = "  UNIT  ";
                    break;
                case "SUGGESTED ORDER":
                    originalHeaders[i] = "SUGGESTED\nORDER";
                    break;
                case "6,3,1 MONTHLY AVERAGE SALES":
                    originalHeaders[i] = "6,3,1 MONTHLY\nAVERAGE SALES";
                    break;
                case "LAST TRADE INVENTORY":
                    originalHeaders[i] = "LAST TRADE\nINVENTORY";
                    break;
                case "RETURN FROM TRADE":
                    originalHeaders[i] = "RETURN\nFROM\nTRADE";
                    break;
                case "LO":
                    originalHeaders[i] = "   LO   ";
                    break;
                case "PRICE":
                    originalHeaders[i] = "     PRICE     ";
                    break;
                case "SUBTOTAL":
                    originalHeaders[i] = " SUBTOTAL ";
                    break;
                case "MISSED OPPORTUNITY":
                    originalHeaders[i] = "MISSED\nOPPORTUNITY";
                    break;

            }
        }

        // Needs at least two headers, since the copy length below would otherwise be negative and
        // System.arraycopy would throw.
        String[] firstLevelHeaders = {originalHeaders[0], originalHeaders[1]};
        String[] secondLevelHeaders = new String[originalHeaders.length - 2];
        System.arraycopy(originalHeaders, 2, secondLevelHeaders, 0, originalHeaders.length - 2);

        mTable.setupHeadersSingleRow(firstLevelHeaders, secondLevelHeaders);

        // The INVENTORY header toggles every visible row between the first and last UOM without
        // reloading.
        if (Arrays.asList(originalHeaders).contains("INVENTORY")) {
            mTable.setHeaderClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataCell inventoryCell;
                    for (CustomTableRow row : mTable.getAllRows().values()) {
                        inventoryCell = (DataCell) row.get("INVENTORY");
                        // The inventory cell's tag is read as a pair whose second element is the
                        // row's product.
                        VaofProduct product = ((Pair<Integer, VaofProduct>) inventoryCell.getTag()).second;
                        switch (currentInventoryDisplay) {
                            case 0:
                                InventoryClickListener.setDisplayTextOfInventoryCell(inventoryCell, product, product.uoms.get(0));
                                break;
                            case 1:
                                InventoryClickListener.setDisplayTextOfInventoryCell(inventoryCell, product, product.uoms.get(product.uoms.size() - 1));
                                break;
                        }
                    }
                    switch (currentInventoryDisplay) {
                        case 0:
                            Snackbar.make(v, "Displaying inventory by smallest uom", Snackbar.LENGTH_LONG).show();
                            currentInventoryDisplay = 1;
                            break;
                        case 1:
                            Snackbar.make(v, "Displaying inventory by largest uom", Snackbar.LENGTH_LONG).show();
                            currentInventoryDisplay = 0;
                            break;
                    }
                }
            }, "INVENTORY");
        }

        // The UNIT header cycles the display mode 0→1→2→0, returns to the first page and reloads,
        // because the per-UOM groups are only built at row insertion. It then reports the mode,
        // with null for all.
        mTable.setHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ++mCurrentUomDisplayMode;
                mCurrentUomDisplayMode %= 3;

                mCurrentPage = 0;
                loadProducts(0, false);
                switch (mCurrentUomDisplayMode) {
                    case DISPLAY_UOM_ALL:
                        mVaofControllerCallback.onUomFiltered(null);
                        break;
                    case DISPLAY_UOM_SMALLEST:
                        mVaofControllerCallback.onUomFiltered("Uom filtered by smallest");
                        break;
                    case DISPLAY_UOM_BIGGEST:
                        mVaofControllerCallback.onUomFiltered("Uom filtered by biggest");
                        break;
                }
            }
        }, "  UNIT  ");

        // Without a visit, the SUGGESTED ORDER header shows a notice instead of the filter dialog,
        // since the formulas need visit data.
        if (Arrays.asList(originalHeaders).contains("SUGGESTED\nORDER")) {
            mTable.setHeaderClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVisit != null) {
                        suggedtedFilterDialog();
                    } else {
                        DialogOfNotification dialog = new DialogOfNotification();
                        dialog.setTitle(mContext.getResources().getString(R.string.renbedor_message));
                        dialog.setMessage("Please login to visit or select branch.");
                        dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // The context must be an AppCompatActivity for this cast and the other
                        // dialog shows in this class.
                        dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "lel");
                    }
                }
            }, "SUGGESTED\nORDER");
        }

        // mHeaders is taken back from the table after setup, so rows are built against the labels
        // the table actually holds.
        mTable.setPaginationListener(VaofController.this);
        mHeaders = mTable.getSecondLevelHeaderTexts();
    }

    /**
     * Opens the filter dialog with the current settings and cached offtake list; the user's choice
     * comes back through suggestedOrderFilter.
     */
    private void suggedtedFilterDialog() {
        SuggestedOrderFilterDialog suggestedOrderFilterDialog = new SuggestedOrderFilterDialog();
        suggestedOrderFilterDialog.setCallback(this,
                mSelectedVisit,
                productOffTakeList,
                mSelectedBased,
                mSelectedUom);
        suggestedOrderFilterDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "suggestedOrder");
    }

    /**
     * Builds one row in mHeaders order. Per-product columns get a single DataCell, and per-UOM
     * columns get a CellGroup with one cell per UOM shown in the current display mode. The product
     * is the row tag, which getRowByTag uses in every later update.
     */
    private void insertProductToTable(VaofProduct product, int rowNumber) {
        if (mHeaders == null) {
            return;
        }
        ArrayList<TableCell> cells = new ArrayList<>(mHeaders.length);
        DataCell productCell = null, inventoryCell = null, stockWeightCell = null, stockAvailabilityCell = null;
        CellGroup monthlySalesGroup = null, suggestedOrderGroup = null, unitGroup = null, orderGroup = null,
                inventoryByUomGroup = null, tradeInventoryGroup = null, emptyAutoFillGroup = null, emptyViewingGroup = null;
        CellGroup lastOrderGroup = null, lastTradeInventoryGroup = null, returnFromTradeGroup = null, subtotalGroup = null;
        CellGroup loPlusLtiGroup = null;
        CellGroup missedOpportunityGroup = null;
        CellGroup priceGroup = null;


        List<String> headers = Arrays.asList(mHeaders);

        /* structure each cell to comply to its header */

        if (headers.contains("PRODUCT")) {
            productCell = new DataCell(mContext, 2, Gravity.CENTER_VERTICAL);
            // The number continues across pages of 20: row 3 on page 2, where mCurrentPage is 2,
            // shows 43.
            productCell.setText(String.format(Locale.US, "%d)\n%s\n\n%s", rowNumber + mCurrentPage * 20, product.itemCode, product.name));
            productCell.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
            productCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductInfoDialog dialog = ProductInfoDialog.make(product);
                    dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "lel");
                }
            });
            productCell.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    VaofProductImageDialog dialog = new VaofProductImageDialog(mContext, product.itemCode);
                    dialog.setPositiveButton("Close", null);
                    dialog.create().show();

                    return true;
                }
            });
        }

        if (headers.contains("INVENTORY")) {
            inventoryCell = new DataCell(mContext, 2);
            inventoryCell.setOnClickListener(mInventoryClickListener);
            inventoryCell.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
            // A product without UOMs passes a null UOM to the inventory text helper.
            InventoryClickListener.setDisplayTextOfInventoryCell(inventoryCell, product, product.uoms.size() > 0 ? product.uoms.get(0) : null);
        }

        if (headers.contains("STOCK\nAVAILABILITY")) {
            stockAvailabilityCell = new DataCell(mContext, 2);
            stockAvailabilityCell.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
            stockAvailabilityCell.setText(product.stockAvailability);
            stockAvailabilityCell.setTag(product);
            stockAvailabilityCell.setOnClickListener(mVisit != null ? mStockAvailabilityClickListener : mClickListenerNotLoggedIn);
        }

        if (headers.contains("STOCK WEIGHT")) {
            stockWeightCell = new DataCell(mContext, 2);
            stockWeightCell.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
            stockWeightCell.setText(product.stockWeight);
            stockWeightCell.setTag(product);
            stockWeightCell.setOnClickListener(mVisit != null ? mStockWeightClickListener : mClickListenerNotLoggedIn);
        }

        if (headers.contains("6,3,1 MONTHLY\nAVERAGE SALES")) {
            monthlySalesGroup = new CellGroup(mContext);
            DataCell monthlyAverageCell = new DataCell(mContext, 2, Gravity.END);
            // The cell is kept on the product so that get631MonthlyAve can fill it when the
            // monthly-sales task returns. Products without UOMs show "N/A" at once and keep no
            // reference.
            ObjectVaofTagOfProduct monthlyAverageTag = new ObjectVaofTagOfProduct(product, null);
            monthlyAverageCell.setTag(monthlyAverageTag);
            monthlyAverageCell.setOnClickListener(new Vaof631ClickListener(mVisit));
            if (!product.uoms.isEmpty()) {
                product.monthlyAverage = monthlyAverageCell;
            } else {
                monthlyAverageCell.setText("N/A");
            }
            monthlyAverageCell.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
            monthlySalesGroup.addCell(monthlyAverageCell);
        }

        if (headers.contains("SUGGESTED\nORDER")) {
            suggestedOrderGroup = new CellGroup(mContext);
            DataCell suggestedOrderCell = new DataCell(mContext, 2);
            // "Computing" stays until offTake writes a result into the cell kept on
            // product.suggestedOrder. Without a visit no offtake task runs, so the cell stays
            // blank.
            if (mVisit != null) {
                suggestedOrderCell.setText("Computing");
            }
            product.suggestedOrder = suggestedOrderCell;
            suggestedOrderCell.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
            suggestedOrderGroup.addCell(suggestedOrderCell);
            suggestedOrderCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The formula dialog reads the settings at click time, so it reflects the
                    // latest filter choice.
                    if (mVisit != null) {
                        SuggestedOrderFormulaDialog dialog = SuggestedOrderFormulaDialog.make(
                                product,
                                mSelectedBased,
                                mSelectedVisit,
                                mSelectedUom);
                        dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "lel");
                    } else {
                        DialogOfNotification dialog = new DialogOfNotification();
                        dialog.setTitle(mContext.getResources().getString(R.string.renbedor_message));
                        dialog.setMessage("Please login to visit or select branch.");
                        dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "lel");
                    }

                }
            });
        }

        // In SMALLEST mode only index 0 is kept, and in BIGGEST mode only the last index. Each
        // group is created on the first kept UOM, so every per-UOM header present gets a group
        // with at least one cell.
        if (product.uoms.size() > 0) {
            for (VaofProductUnitOfMeasure uom : product.uoms) {
                if (mCurrentUomDisplayMode == DISPLAY_UOM_SMALLEST && product.uoms.indexOf(uom) != 0)
                    continue;

                if (mCurrentUomDisplayMode == DISPLAY_UOM_BIGGEST && product.uoms.indexOf(uom) != product.uoms.size() - 1)
                    continue;

                if (headers.contains("  UNIT  ")) {
                    if (unitGroup == null) {
                        unitGroup = new CellGroup(mContext);
                    }
                    DataCell unitCell = new DataCell(mContext, 0);
                    unitCell.setText(uom.unitOfMeasure);
                    unitCell.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                    unitGroup.addCell(unitCell);
                }

                if (headers.contains("INVENTORY\nBY UOM")) {
                    if (inventoryByUomGroup == null) {
                        inventoryByUomGroup = new CellGroup(mContext);
                    }
                    DataCell inventoryByUomCell = new DataCell(mContext, 0);
                    // The amount returned as -1 means the UOM could not be used, and it is shown
                    // as "Invalid UOM" instead of the number.
                    inventoryByUomCell.setText(mNumberFormat.format(product.getInventoryByUomColumn(uom)));
                    inventoryByUomCell.setTag(uom);
                    if ((product.getInventoryByUomColumn(uom)).equals(BigDecimal.ONE.negate())) {
                        inventoryByUomCell.setText("Invalid UOM");
                    }
                    inventoryByUomCell.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                    inventoryByUomGroup.addCell(inventoryByUomCell);
                }

                if (headers.contains("   ORDER   ")) {
                    if (orderGroup == null) {
                        orderGroup = new CellGroup(mContext);
                    }
                    DataCell orderCell = new DataCell(mContext, 1);
                    orderCell.setText(uom.numberOfOrder.equals(BigDecimal.ZERO)
                            ? "" : mNumberFormat.format(uom.numberOfOrder));
                    // The (UOM name, product) tag lets OrderClickListener find what to change, and
                    // it lets onTradeInventoryUpdated find this cell again with findViewWithTag.
                    orderCell.setTag(new Pair<>(uom.unitOfMeasure, product));
                    orderCell.setOnClickListener(mVisit != null ? mOrderClickListener : mClickListenerNotLoggedIn);
                    orderGroup.addCell(orderCell);
                }

                if (headers.contains("   LO   ")) {
                    if (lastOrderGroup == null) {
                        lastOrderGroup = new CellGroup(mContext);
                    }
                    DataCell lastOrderCell = new DataCell(mContext, 0);
                    lastOrderCell.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                    // A last order below 1, such as 0 or 0.5, is left blank.
                    lastOrderCell.setText(uom.lastOrder < 1
                            ? ""
                            : mNumberFormat.format(uom.lastOrder));
                    lastOrderGroup.addCell(lastOrderCell);
                }

                if (headers.contains("LO + LTI")) {
                    if (loPlusLtiGroup == null) {
                        loPlusLtiGroup = new CellGroup(mContext);
                    }
                    DataCell loPlusLtiCell = new DataCell(mContext, 0);
                    loPlusLtiCell.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                    // Sum of last trade inventory and last order, for example 2 + 3 = 5. A sum of
                    // zero or less is left blank.
                    double loPlusLtiValue = uom.lastTradeInventory + uom.lastOrder;
                    loPlusLtiCell.setText(loPlusLtiValue <= 0 ? "" : mNumberFormat.format(loPlusLtiValue));
                    loPlusLtiGroup.addCell(loPlusLtiCell);
                }

                if (headers.contains("TRADE\nINVENTORY")) {
                    if (tradeInventoryGroup == null) {
                        tradeInventoryGroup = new CellGroup(mContext);
                    }
                    DataCell tradeInventoryCell = new DataCell(mContext, 1);
                    tradeInventoryCell.setText(uom.tradeInventory.intValue() < 0
                            ? "" : mNumberFormat.format(uom.tradeInventory));
                    // This column tags with (product, UOM object), the reverse order of the other
                    // editable columns, which TradeInventoryClickListener relies on.
                    tradeInventoryCell.setTag(new Pair<>(product, uom));
                    tradeInventoryCell.setOnClickListener(mVisit != null ? mTradeInventoryClickListener : mClickListenerNotLoggedIn);

                    tradeInventoryGroup.addCell(tradeInventoryCell);
                }

                if (headers.contains("LAST TRADE\nINVENTORY")) {
                    if (lastTradeInventoryGroup == null) {
                        lastTradeInventoryGroup = new CellGroup(mContext);
                    }
                    DataCell lastTradeInventoryCell = new DataCell(mContext, 0);
                    lastTradeInventoryCell.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                    lastTradeInventoryCell.setText(uom.lastTradeInventory <= 0
                            ? "" : mNumberFormat.format(uom.lastTradeInventory));
                    lastTradeInventoryGroup.addCell(lastTradeInventoryCell);
                }

                if (headers.contains("RETURN\nFROM\nTRADE")) {
                    if (returnFromTradeGroup == null) {
                        returnFromTradeGroup = new CellGroup(mContext);
                    }
                    DataCell returnFromTradeCell = new DataCell(mContext, 1);
                    returnFromTradeCell.setText(uom.returnFromTrade.equals(BigDecimal.ZERO)
                            ? "" : mNumberFormat.format(uom.returnFromTrade));
                    returnFromTradeCell.setTag(new Pair<>(uom.unitOfMeasure, product));
                    returnFromTradeCell.setOnClickListener(mVisit != null ? mReturnablesClickListener : mClickListenerNotLoggedIn);

                    returnFromTradeGroup.addCell(returnFromTradeCell);
                }

                if (headers.contains(" SUBTOTAL ")) {
                    if (subtotalGroup == null) {
                        subtotalGroup = new CellGroup(mContext);

                    }
                    // The UOM object is the tag so updateSubTotalDetails can find this cell. The
                    // subtotal is price with tax times order, for example 12.50 × 4 = 50.00, and
                    // is shown only for orders whose integer part is positive.
                    DataCell subTotal = new DataCell(mContext, 0);
                    subTotal.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                    subTotal.setTag(uom);
                    if (uom.numberOfOrder.intValue() > 0) {
                        BigDecimal total = uom.listPriceWithTax.multiply(uom.numberOfOrder);
                        subTotal.setText(StringUtils.moneyFormatter(total.doubleValue()));
                    }
                    subtotalGroup.addCell(subTotal);
                }

                if (headers.contains("MISSED\nOPPORTUNITY")) {
                    if (missedOpportunityGroup == null) {
                        missedOpportunityGroup = new CellGroup(mContext);
                    }
                    DataCell missedOpportunityCell = new DataCell(mContext, 1);
                    missedOpportunityCell.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                    missedOpportunityCell.setText(uom.missedOpportunity.equals(BigDecimal.ZERO)
                            ? "" : mNumberFormat.format(uom.missedOpportunity));
                    missedOpportunityCell.setTag(new Pair<>(uom.unitOfMeasure, product));
                    missedOpportunityCell.setOnClickListener(mVisit != null ? mMissedOpportunityClickListener : mClickListenerNotLoggedIn);
                    missedOpportunityGroup.addCell(missedOpportunityCell);
                }

                if (headers.contains("     PRICE     ")) {
                    // Shows price with tax above price without tax, each with two decimals, for
                    // example 12.5 as "12.50".
                    DecimalFormat twoDecFormat = new DecimalFormat("#0.00");
                    String withTax = twoDecFormat.format(uom.listPriceWithTax.doubleValue());
                    String withoutTax = twoDecFormat.format(uom.listPriceWithoutTax.doubleValue());

                    if (priceGroup == null) {
                        priceGroup = new CellGroup(mContext);
                    }
                    DataCell priceCell = new DataCell(mContext, 0);
                    priceCell.setText(withTax + "\n\n" + withoutTax);
                    priceCell.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                    priceGroup.addCell(priceCell);
                }

                if (headers.contains(" EMPTY\n (AUTO FILL) ")) {
                    if (emptyAutoFillGroup == null) {
                        emptyAutoFillGroup = new CellGroup(mContext);
                    }
                    DataCell emptyAutoFillCell = new DataCell(mContext, 1);
                    emptyAutoFillCell.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                    // The auto-fill empty starts from uom.empty. onEmpty and
                    // updateEmptyAutoFillCell later find the cell by its (UOM name, product) tag.
                    emptyAutoFillCell.setText(uom.empty.equals(BigDecimal.ZERO)
                            ? "" : mNumberFormat.format(uom.empty));

                    emptyAutoFillCell.setTag(new Pair<>(uom.unitOfMeasure, product));
                    emptyAutoFillCell.setOnClickListener(mVisit != null ? mEmptyClickListener : mClickListenerNotLoggedIn);
                    emptyAutoFillGroup.addCell(emptyAutoFillCell);
                }

                if (headers.contains(" EMPTY\n  (VIEWING)  ")) {
                    if (emptyViewingGroup == null) {
                        emptyViewingGroup = new CellGroup(mContext);
                    }
                    DataCell emptyViewingCell = new DataCell(mContext, 0);
                    emptyViewingCell.setText("");
                    emptyViewingCell.setTag(new Pair<>(uom.unitOfMeasure, product));
                    emptyViewingCell.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                    BigDecimal emptyValue;
                    // A non-zero mapped empty inventory, set by onEmpty or
                    // updateEmptyAutoFillCell, wins over the last recorded empty inventory. A
                    // non-positive result shows "0" for mapped products and "N/A" otherwise.
                    if (!Objects.equals(uom.mappedItemEmptyInventory, BigDecimal.ZERO)) {
                        emptyValue = uom.mappedItemEmptyInventory;
                    } else {
                        emptyValue = uom.lastEmptyInventory;
                    }
                    if (product.mappedItemCode != null && !product.mappedItemCode.isEmpty()) {
                        emptyViewingCell.setText(emptyValue.signum() > 0
                                ? mNumberFormat.format(emptyValue) : "0");
                    } else {
                        emptyViewingCell.setText(emptyValue.signum() > 0
                                ? mNumberFormat.format(emptyValue) : "N/A");
                    }
                    emptyViewingGroup.addCell(emptyViewingCell);

                }

            }
        } else {
            // A product without UOMs still gets one blank cell in every per-UOM group so that its
            // row keeps the same column layout. These cells have no tags or listeners.
            unitGroup = new CellGroup(mContext);
            unitGroup.addCell(new DataCell(mContext, 0));

            inventoryByUomGroup = new CellGroup(mContext);
            inventoryByUomGroup.addCell(new DataCell(mContext, 0));

            orderGroup = new CellGroup(mContext);
            orderGroup.addCell(new DataCell(mContext, 1));

            lastOrderGroup = new CellGroup(mContext);
            lastOrderGroup.addCell(new DataCell(mContext, 0));

            loPlusLtiGroup = new CellGroup(mContext);
            loPlusLtiGroup.addCell(new DataCell(mContext, 0));

            tradeInventoryGroup = new CellGroup(mContext);
            tradeInventoryGroup.addCell(new DataCell(mContext, 1));

            lastTradeInventoryGroup = new CellGroup(mContext);
            lastTradeInventoryGroup.addCell(new DataCell(mContext, 0));

            returnFromTradeGroup = new CellGroup(mContext);
            returnFromTradeGroup.addCell(new DataCell(mContext, 1));

            subtotalGroup = new CellGroup(mContext);
            subtotalGroup.addCell(new DataCell(mContext, 0));

            priceGroup = new CellGroup(mContext);
            priceGroup.addCell(new DataCell(mContext, 0));

            missedOpportunityGroup = new CellGroup(mContext);
            missedOpportunityGroup.addCell(new DataCell(mContext, 0));

            emptyAutoFillGroup = new CellGroup(mContext);
            emptyAutoFillGroup.addCell(new DataCell(mContext, 1));

            emptyViewingGroup = new CellGroup(mContext);
            emptyViewingGroup.addCell(new DataCell(mContext, 0));
        }

        // Each case is reached only when its header is in mHeaders, so the matching cell or group
        // was built above. Any unrecognised header gets a blank cell.
        for (String header : mHeaders) {
            switch (header) {
                case "PRODUCT":
                    cells.add(productCell);
                    break;
                case "INVENTORY":
                    cells.add(inventoryCell);
                    break;
                case "STOCK\nAVAILABILITY":
                    cells.add(stockAvailabilityCell);
                    break;
                case "STOCK WEIGHT":
                    cells.add(stockWeightCell);
                    break;
                case "6,3,1 MONTHLY\nAVERAGE SALES":
                    cells.add(monthlySalesGroup);
                    break;
                case "SUGGESTED\nORDER":
                    cells.add(suggestedOrderGroup);
                    break;
                case "  UNIT  ":
                    cells.add(unitGroup);
                    break;
                case "INVENTORY\nBY UOM":
                    cells.add(inventoryByUomGroup);
                    break;
                case "   LO   ":
                    cells.add(lastOrderGroup);
                    break;
                case "   ORDER   ":
                    cells.add(orderGroup);
                    break;
                case "LO + LTI":
                    cells.add(loPlusLtiGroup);
                    break;
                case "TRADE\nINVENTORY":
                    cells.add(tradeInventoryGroup);
                    break;
                case "LAST TRADE\nINVENTORY":
                    cells.add(lastTradeInventoryGroup);
                    break;
                case "RETURN\nFROM\nTRADE":
                    cells.add(returnFromTradeGroup);
                    break;
                case "     PRICE     ":
                    cells.add(priceGroup);
                    break;
                case " SUBTOTAL ":
                    cells.add(subtotalGroup);
                    break;
                case "MISSED\nOPPORTUNITY":
                    cells.add(missedOpportunityGroup);
                    break;
                case " EMPTY\n  (VIEWING)  ":
                    cells.add(emptyViewingGroup);
                    break;
                case " EMPTY\n (AUTO FILL) ":
                    cells.add(emptyAutoFillGroup);
                    break;

                default:
                    cells.add(new DataCell(mContext, 0));
            }
        }

        mTable.addRow(cells, product);
    }

    /**
     * Keeps the map equal to the set of products with any input. A product whose last input was
     * cleared is removed, and one with the same item code replaces the earlier entry.
     */
    private void addProductToTransactionItems(VaofProduct product) {
        if (product.hasOrder() || product.hasTradeInventoryData()
                || product.hasReturnableData() || product.hasMissedOpportunity()) {
            mTransactionItems.put(product.itemCode, product);
        } else {
            mTransactionItems.remove(product.itemCode);
        }
    }

    /**
     * Example: with 3 pages, page 0 shows only the right arrow, page 2 only the left, and page 1
     * both. A single page shows neither.
     */
    private void updatePaginationArrows() {
        if (mPageCount > 1) {
            if (mCurrentPage == 0) {
                mTable.showPaginationArrows(false, true);
            } else if (mCurrentPage == mPageCount - 1) {
                mTable.showPaginationArrows(true, false);
            } else {
                mTable.showPaginationArrows(true, true);
            }
        } else {
            mTable.showPaginationArrows(false, false);
        }
    }

    /**
     * Only the transaction map is scanned, which covers every product with an order on any page.
     */
    boolean hasOrder() {
        for (VaofProduct product : mTransactionItems.values()) {
            if (product.hasOrder()) {
                return true;
            }
        }
        return false;
    }

    void changeSearchFilter(String searchFilter) {
        mSearchFilter = searchFilter;
    }

    void changeInformationFilter(String informationFilter) {
        mInformationFilter = informationFilter;
    }

    /**
     * Turns the chosen information filter into the item codes of matching transaction items, using
     * case-sensitive text matches on stock weight or availability or on input checks. Any other
     * filter name, such as the default "Products with stock", yields an empty array.
     */
    private String[] getInformationFilterParams(String informationFilter) {
        List<String> paramsList = new ArrayList<>();
        switch (informationFilter) {
            case "Stock weight = high":
                for (VaofProduct transactionItem : mTransactionItems.values()) {
                    if (transactionItem.stockWeight.equals("High")) {
                        paramsList.add(transactionItem.itemCode);
                    }
                }
                break;
            case "Stock weight = medium":
                for (VaofProduct transactionItem : mTransactionItems.values()) {
                    if (transactionItem.stockWeight.equals("Medium")) {
                        paramsList.add(transactionItem.itemCode);
                    }
                }
                break;
            case "Stock weight = low":
                for (VaofProduct transactionItem : mTransactionItems.values()) {
                    if (transactionItem.stockWeight.equals("Low")) {
                        paramsList.add(transactionItem.itemCode);
                    }
                }
                break;
            case "Stock availability = with stock":
                for (VaofProduct transactionItem : mTransactionItems.values()) {
                    if (transactionItem.stockAvailability.equals("With Stock")) {
                        paramsList.add(transactionItem.itemCode);
                    }
                }
                break;
            case "Stock availability = no stock":
                for (VaofProduct transactionItem : mTransactionItems.values()) {
                    if (transactionItem.stockAvailability.equals("No Stock")) {
                        paramsList.add(transactionItem.itemCode);
                    }
                }
                break;
            case "Products with order":
                for (VaofProduct transactionItem : mTransactionItems.values()) {
                    if (transactionItem.hasOrder()) {
                        paramsList.add(transactionItem.itemCode);
                    }
                }
                break;
            case "Products with inputs":
                for (VaofProduct transactionItem : mTransactionItems.values()) {
                    if (transactionItem.hasOrder() || transactionItem.hasExplicitTradeInventory() || transactionItem.hasReturnableData()) {
                        paramsList.add(transactionItem.itemCode);
                    }
                }
                break;
            default:
                return new String[0];
        }
        String[] params = new String[paramsList.size()];
        paramsList.toArray(params);
        return params;
    }

    boolean hasTradeInventory() {
        for (VaofProduct product : mTransactionItems.values()) {
            if (product.hasTradeInventoryData()) {
                return true;
            }
        }
        return false;
    }

    boolean hasMissedOpportunity() {
        for (VaofProduct product : mTransactionItems.values()) {
            if (product.hasMissedOpportunity()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flattens the transaction items into the UOMs with a positive quantity, from products that
     * have an order. The deals checker, the mixed-deals view model and the discount controller all
     * take this list.
     */
    public static List<VaofProductUnitOfMeasure> getOrderItemsForDealsChecking(HashMap<String, VaofProduct> transactionItems) {
        List<VaofProductUnitOfMeasure> orderItems = new ArrayList<>();
        for (VaofProduct product : transactionItems.values()) {
            if (product.hasOrder()) {
                for (VaofProductUnitOfMeasure uom : product.uoms) {
                    if (uom.getQuantity() > 0) {
                        orderItems.add(uom);
                    }
                }
            }
        }
        return orderItems;
    }

    /**
     * Without a visit nothing is checked. With no order the four deal lists are cleared directly,
     * with no callback or snackbar. Otherwise both checkers run on the current order list.
     */
    private void checkDeals() {
        if (mVisit != null) {

            if (!hasOrder()) {
                mAppliedDeals.clear();
                mQualifiedDeals.clear();
                mAppliedDealsMixed.clear();
                mQualifiedDealsMixed.clear();
            } else {
                mDealsChecker.checkForDealsQualified(getOrderItemsForDealsChecking(mTransactionItems));
                // The mixed-deals observer is attached before the view model is asked to check, so
                // its next published list reaches onChanged.
                onDealsMixedChecked();
                mDealsViewModel.checkForDealsMixedQualified(
                        mVisit,
                        getOrderItemsForDealsChecking(mTransactionItems),
                        getTransactionType()
                );
            }
        }
    }

    /**
     * Runs only when automaticDiscount is true. The input callbacks handle the false case
     * themselves and announce new discounts.
     */
    void checkDiscounts() {
        if (mVisit != null) {
            if (automaticDiscount) {
                mDiscountController.updateDiscounts(mContext, getOrderItemsForDealsChecking(mTransactionItems),
                        "van_account_item");
            }
        }
    }

    /**
     * Fills orders for each purchase condition of the deal up to the condition quantity times
     * autoFillMultiplier, never lowering an existing order. A line is applied only if the
     * product's smallest-UOM inventory covers the extra quantity, which is then deducted. Products
     * are taken from the transaction map first, otherwise from the deal's product query.
     */
    private void autoFillOrdersFromDealsConditions(Deal deal) {
        // Skip auto-fill when autoFillMultiplier is 0
        if (deal.autoFillMultiplier == 0) {
            return;
        }

        if (mVisit == null) {
            Toast.makeText(mContext, "Cannot auto-fill deals products when not logged-in to visit", Toast.LENGTH_SHORT).show();
        } else {
            DbModelOfProducts dbModel = new DbModelOfProducts(GeneralSettingsTable.getSettings(mContext, "core_sku_highlight_prompt", false));
            SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
            int multiAccountPricingSchemeId = DbModelOfProducts.getMultiAccountPricingSchemeId(db, mVisit);
            List<VaofProduct> dealsProducts = dbModel.getAllProductsFilterByDeals(db, deal.code, mVisit, multiAccountPricingSchemeId);

            for (ConditionGroup conditionGroup : deal.purchaseConditions) {
                for (DealsCondition condition : conditionGroup.conditions) {
                    VaofProduct transactionProduct = null;
                    if (!mTransactionItems.containsKey(condition.productCode)) {
                        for (VaofProduct product : dealsProducts) {
                            if (product.itemCode.equals(condition.productCode)) {
                                transactionProduct = product;
                                break;
                            }
                        }
                    } else {
                        // Reusing the map instance keeps quantities already entered and the same
                        // object that the table draws.
                        transactionProduct = mTransactionItems.get(condition.productCode);
                    }

                    if (transactionProduct != null) {
                        // A condition whose UOM name the product lacks is skipped.
                        VaofProductUnitOfMeasure uom = transactionProduct.getUomByName(condition.uom);

                        if (uom != null) {
                            // Example: current order 1, condition quantity 2, multiplier 3 gives a
                            // target of max(1, 6) = 6. With a conversion factor of 12 the extra is
                            // (6 − 1) × 12 = 60 smallest units, so inventory 100 becomes 40 and
                            // the order becomes 6.
                            BigDecimal order = new BigDecimal(Math.max(
                                    uom.numberOfOrder.doubleValue(),
                                    condition.getQuantityValue() * deal.autoFillMultiplier));
                            BigDecimal orderDiff = order.subtract(uom.numberOfOrder).multiply(uom.conversionFactor);
                            if (transactionProduct.inventoryBySmallestUom.doubleValue() >= orderDiff.doubleValue()) {
                                transactionProduct.inventoryBySmallestUom = transactionProduct.inventoryBySmallestUom.subtract(orderDiff);
                                uom.numberOfOrder = order;
                                addProductToTransactionItems(transactionProduct);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called after an order cell changes. It refreshes the inventory texts that depend on the
     * order, updates the empty cells of mapped products, and records the product. Then it
     * recomputes the mapped item's order, the subtotals, deals and discounts in that order.
     */
    @Override
    public void onOrder(VaofProduct product, VaofProductUnitOfMeasure uom) {
        CustomTableRow row = mTable.getRowByTag(product);
        DataCell inventoryCell = (DataCell) row.get("INVENTORY");
        if (inventoryCell != null) {

            // The inventory cell remembers in its tag which UOM index it is showing, so the
            // refresh keeps the user's chosen UOM.
            int displayIndex = ((Pair<Integer, VaofProduct>) inventoryCell.getTag()).first;
            InventoryClickListener.setDisplayTextOfInventoryCell(inventoryCell, product, product.uoms.get(displayIndex));
        }

        CellGroup inventoryByUomCellGroup = (CellGroup) row.get("INVENTORY\nBY UOM");
        if (inventoryByUomCellGroup != null) {
            for (int i = 0; i < inventoryByUomCellGroup.getChildCount(); i++) {
                View inventoryByUomCell = inventoryByUomCellGroup.getChildAt(i);

                if (inventoryByUomCell instanceof DataCell) {
                    Object tag = inventoryByUomCell.getTag();

                    if (tag instanceof VaofProductUnitOfMeasure) {
                        VaofProductUnitOfMeasure inventoryUomTag = (VaofProductUnitOfMeasure) tag;
                        BigDecimal inventoryByUom = product.getInventoryByUomColumn(inventoryUomTag);

                        if (inventoryByUom.equals(BigDecimal.ONE.negate())) {
                            ((DataCell) inventoryByUomCell).setText("Invalid UOM");
                        } else {
                            ((DataCell) inventoryByUomCell).setText(mNumberFormat.format(inventoryByUom));
                        }

                    }
                }
            }
        }
        if (product.mappedItemCode != null && !product.mappedItemCode.isEmpty()) {
            updateEmptyAutoFillCell(product, uom);
            CellGroup emptyViewingCellGroup = (CellGroup) row.get(" EMPTY\n  (VIEWING)  ");
            if (emptyViewingCellGroup != null) {
                DataCell emptyViewingCell = emptyViewingCellGroup.getCellWithTag(new Pair<>(uom.unitOfMeasure, product));
                if (emptyViewingCell != null) {
                    // For mapped products the viewing empty becomes last empty plus order, for
                    // example 2 + 3 = 5. A result of zero or less shows "-".
                    BigDecimal emptyValue = uom.lastEmptyInventory.add(uom.numberOfOrder);
                    emptyViewingCell.setText(emptyValue.signum() > 0 ? mNumberFormat.format(emptyValue) : "-");
                }
            }
        }
        // Must run before the mapped sync and the deals check, since both read the transaction
        // map.
        addProductToTransactionItems(product);

        syncMappedProductOrderForUom(product, uom);

        updateSubTotalDetails(product);

        checkDeals();
        // With automatic discounts off, this path recomputes discounts and announces any new ones.
        if (!automaticDiscount) {
            mDiscountController.updateDiscounts(mContext, getOrderItemsForDealsChecking(mTransactionItems),
                    "van_account_item");
            qualifiedDiscount(mDiscountController.totalAppliedDiscountCount());
        }
    }

    /**
     * Announces only increases. Going from 0 to 2 uses the first-qualified text with 2, and going
     * from 1 to 3 uses the additional text with 2. A drop just updates the stored count.
     */
    private void qualifiedDiscount(int discountQualifiedNow) {

        if (discountQualifiedNow > qualifiedDiscountPrevCount) {
            int discountCountChange = discountQualifiedNow - qualifiedDiscountPrevCount;
            String discountSnackbarText = qualifiedDiscountPrevCount == 0 ? mContext.getString(R.string.discounts_qualified_message, discountCountChange) :
                    mContext.getString(R.string.discounts_additional_qualified_message, discountCountChange);
            showSnackBar(discountSnackbarText);
        }
        qualifiedDiscountPrevCount = discountQualifiedNow;
    }

    /**
     * Queues the text and starts showing only if nothing is on screen. Otherwise the dismissal
     * chain picks it up.
     */
    private void showSnackBar(String snackBarText) {
        snackBarQueue.add(snackBarText);
        if (!isSnackBarShowing) {
            displayNextSnackbar();
        }
    }

    /**
     * Each dismissal calls this again, so queued messages show one after another until the queue
     * is empty and the flag is cleared.
     */
    private void displayNextSnackbar() {
        if (snackBarQueue.isEmpty()) {
            isSnackBarShowing = false;
            return;
        }

        isSnackBarShowing = true;
        String message = snackBarQueue.poll();
        Snackbar snackbar = Snackbar.make(mTable, message, Snackbar.LENGTH_SHORT);

        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                displayNextSnackbar(); // Display the next Snackbar when this one is dismissed
            }
        });

        snackbar.show();
    }

    @Override
    public void missedOpportunity(VaofProduct product) {
        addProductToTransactionItems(product);
    }

    /**
     * An empty result only shows a message, leaving the previous rows, page and arrows as they
     * were. Otherwise the table is rebuilt from the new page and, with a visit, the monthly-sales
     * and offtake tasks are started for these products.
     */
    @Override
    public void onProductsLoaded(List<VaofProduct> products) {

        if (products.isEmpty()) {
            Snackbar.make(mTable, R.string.main_msg_no_products, Snackbar.LENGTH_LONG).show();
        } else {
            mTable.clearTableBody();
            // Auto-fill runs before rows are built, so the products it adds to the map are drawn
            // with their filled orders.
            if (mPendingDealToAutoFill != null) {
                autoFillOrdersFromDealsConditions(mPendingDealToAutoFill);
                mPendingDealToAutoFill = null;
            }
            for (int i = 0; i < products.size(); ++i) {
                VaofProduct product = products.get(i);

                // The map's instance replaces the loaded copy, so previously entered values and
                // cell references stay with one object.
                if (mTransactionItems.containsKey(product.itemCode)) {
                    insertProductToTable(mTransactionItems.get(product.itemCode), i + 1);
                } else {
                    insertProductToTable(product, i + 1);
                }
            }
            // Deals are rechecked after a reload only when there are transaction items.
            if (!mTransactionItems.isEmpty()) {
                checkDeals();
            }

            if (mVisit != null) {
                mVaof631MonthlySales = new Vaof631MonthlySales(mContext, products, this);

                mVaof631MonthlySales.execute(mVisit.getAccountCode(), mVisit.getBranchCode());

                SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
                mPref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
                String username = AesHelper.decrypt(mPref.getString("username", null));
                mVaofOfftake = new VaofOfftake(db, products, username, this);

                // The offtake task uses the thread-pool executor, so it runs alongside the
                // monthly-sales task instead of waiting behind it on the default serial executor.
                mVaofOfftake.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mVisit.getAccountCode(), mVisit.getBranchCode());
            }
            updatePaginationArrows();
        }
    }

    @Override
    public void onPageCountUpdated(int pageCount) {
        mPageCount = pageCount;
    }

    @Override
    public void onTableHeadersLoaded(String[] headers) {
        initTableHeader(headers);
    }

    /**
     * The page number is changed before the load, so mCurrentPage already names the page being
     * requested.
     */
    @Override
    public void onLeftArrowClicked() {
        loadProducts(--mCurrentPage, false);
    }

    @Override
    public void onRightArrowClicked() {
        loadProducts(++mCurrentPage, false);
    }

    /**
     * "No Stock" clears the stock weight and shows "--" in the weight column if that column
     * exists.
     */
    @Override
    public void onStockAvailabilityUpdated(VaofProduct product) {
        CustomTableRow row = mTable.getRowByTag(product);
        DataCell stockWeightCell = (DataCell) row.get("STOCK WEIGHT");
        if (stockWeightCell != null) {
            if (product.stockAvailability.equals("No Stock")) {
                product.stockWeight = "";
                stockWeightCell.setText("--");
            } else {
                stockWeightCell.setText(product.stockWeight);
            }
        }
        addProductToTransactionItems(product);
    }

    @Override
    public void onStockWeightUpdated(VaofProduct product) {
        addProductToTransactionItems(product);
    }

    /**
     * Refreshes the order cell matching the given (UOM name, product) tag, then derives stock
     * availability from the total trade inventory. A total of 0 sets "No Stock" and clears the
     * weight, but only when the weight column exists. A positive total sets "With Stock", and any
     * other total leaves availability unchanged.
     */
    @Override
    public void onTradeInventoryUpdated(VaofProduct product, Pair uomRow) {
        CustomTableRow row = mTable.getRowByTag(product);
        DataCell stockAvailabilityCell = (DataCell) row.get("STOCK\nAVAILABILITY");
        DataCell stockWeightCell = (DataCell) row.get("STOCK WEIGHT");
        if (uomRow != null && row.get("   ORDER   ") != null) {
            DataCell orderDataCell = (DataCell) row.get("   ORDER   ").findViewWithTag(uomRow);
            String uomName = (String) uomRow.first;
            String result = (product.getUomByName(uomName).numberOfOrder.equals(BigDecimal.ZERO)
                    ? "" : mNumberFormat.format(product.getUomByName(uomName).numberOfOrder));
            orderDataCell.setText(result);
        }

        // handle stock availability when changing tradeInventory in trade page
        BigDecimal totalTi = product.getTotalTradeInventory();
        if (totalTi.intValue() == 0 && stockWeightCell != null) {
            product.stockAvailability = "No Stock";
            product.stockWeight = "";
            stockWeightCell.setText("--");
        } else if (totalTi.intValue() > 0) {
            product.stockAvailability = "With Stock";
        }

        if (stockAvailabilityCell != null) {
            stockAvailabilityCell.setText(product.stockAvailability);
        }

        addProductToTransactionItems(product);
    }

    /**
     * Announces only when more deals qualify than before: 0 to 2 uses the first-qualified text,
     * and 2 to 3 the additional text with 1. The new list then replaces the old one.
     */
    @Override
    public void onDealsChecked(List<AppliedDeal> qualifiedDeals) {
        int qualifiedDealsCount = qualifiedDeals.size();
        int prevCount = 0;
        if (mQualifiedDeals != null) {
            prevCount = mQualifiedDeals.size();
        }

        if (qualifiedDealsCount > prevCount) {
            int dealsCountChange = qualifiedDealsCount - prevCount;
            String dealSnackbarMessage = prevCount == 0 ? mContext.getString(R.string.deals_qualified_message, dealsCountChange) :
                    mContext.getString(R.string.deals_additional_qualified_message, dealsCountChange);

            showSnackBar(dealSnackbarMessage);
        }

        mQualifiedDeals = qualifiedDeals;
    }

    /**
     * Compares each mixed-deals result with the previous one the same way as onDealsChecked. These
     * messages bypass the snackbar queue and show at once, and any exception from Snackbar.make is
     * caught and printed.
     */
    private void onDealsMixedChecked() {
        if (mDealsMixedObserver == null) mDealsMixedObserver = new Observer<List<AppliedDealsMixed>>() {
            @Override
            public void onChanged(List<AppliedDealsMixed> qualifiedDealsMixed) {
                int qualifiedDealsCount = qualifiedDealsMixed.size();

                int prevCount = 0;
                if (mQualifiedDealsMixed != null) {
                    prevCount = mQualifiedDealsMixed.size();
                }

                int dealsCountChange = qualifiedDealsCount - prevCount;
                if (qualifiedDealsCount > prevCount) {
                    String dealSnackbarMessage = prevCount == 0 ? mContext.getString(R.string.deals_mixed_qualified_message, dealsCountChange) :
                            mContext.getString(R.string.deals_mixed_additional_qualified_message, dealsCountChange);
                    try {
                        Snackbar.make(mTable, dealSnackbarMessage, Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                mQualifiedDealsMixed = qualifiedDealsMixed;
            }
        };
        mDealsViewModel.getAppliedDealsMixed().observe(mVaofFragment, mDealsMixedObserver);
    }

    /**
     * The same type string is passed to the discount controller in every updateDiscounts call
     * here.
     */
    @Override
    public String getTransactionType() {
        return "van_account_item";
    }

    /**
     * Refreshes the inventory text, which depends on returnables, keeping the UOM index stored in
     * the cell's tag, and records the product.
     */
    @Override
    public void onApplyReturnable(VaofProduct product) {
        CustomTableRow row = mTable.getRowByTag(product);
        DataCell inventoryCell = (DataCell) row.get("INVENTORY");

        if (inventoryCell != null) {
            int displayIndex = ((Pair<Integer, VaofProduct>) inventoryCell.getTag()).first;
            InventoryClickListener.setDisplayTextOfInventoryCell(inventoryCell, product, product.uoms.get(displayIndex));
        }

        addProductToTransactionItems(product);
    }

    @Override
    public void Vaof631CallBack(List<VaofProduct> products) {
        if (products != null) {
            for (VaofProduct product : products) {
                get631MonthlyAve(product);
            }
        }
    }

    /**
     * Sums each of the 6-, 3- and 1-month averages over all UOMs and divides each sum by the first
     * UOM's conversion factor. Example: sums of 24 and 12 for the 6-month figure with a factor of
     * 12 give 36 / 12 = 3. A zero sum shows blank, and the UOM name is shown only if some sum is
     * non-zero.
     */
    private void get631MonthlyAve(VaofProduct vaofProduct) {
        double _6MonthDeliverySalesAveTotal = 0;
        double _3MonthDeliverySalesAveTotal = 0;
        double _1MonthDeliverySalesAveTotal = 0;
        String labelText = "";
        for (VaofProductUnitOfMeasure uom : vaofProduct.uoms) {
            _6MonthDeliverySalesAveTotal += uom._6MonthSalesAve;
            _3MonthDeliverySalesAveTotal += uom._3MonthSalesAve;
            _1MonthDeliverySalesAveTotal += uom._1MonthSalesAve;
        }


        // "%06X" pads the font colour to six hex digits after "#".
        String labelColorHex = String.format("#%06X", 0x00CD00);
        String unitOfMeasure = "";
        if (_6MonthDeliverySalesAveTotal != 0 || _3MonthDeliverySalesAveTotal != 0
                || _1MonthDeliverySalesAveTotal != 0) {
            unitOfMeasure = vaofProduct.uoms.get(0).unitOfMeasure;
        }
        labelText = unitOfMeasure + "\t<font color = '" + labelColorHex + "'>" +
                "AVE 6" + "</font><br/>\t" +
                (_6MonthDeliverySalesAveTotal == 0 ? "" : VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(_6MonthDeliverySalesAveTotal / vaofProduct.uoms.get(0).conversionFactor.doubleValue())) +
                "<br/><font color = '" + labelColorHex + "'>" + "AVE 3" + "</font><br/>\t" +
                (_3MonthDeliverySalesAveTotal == 0 ? "" : VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(_3MonthDeliverySalesAveTotal / vaofProduct.uoms.get(0).conversionFactor.doubleValue())) +
                "<br/><font color = '" + labelColorHex + "'>" + "AVE 1" + "</font><br/>\t" +
                (_1MonthDeliverySalesAveTotal == 0 ? "" : VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(_1MonthDeliverySalesAveTotal / vaofProduct.uoms.get(0).conversionFactor.doubleValue()));


        // The result goes to the product's own cell, or else to the cell held by the transaction
        // map's instance of the same item. Without a visit nothing is written.
        if (mVisit == null || vaofProduct.monthlyAverage == null) {
            if (mVisit == null || !mTransactionItems.containsKey(vaofProduct.itemCode) || mTransactionItems.get(vaofProduct.itemCode).monthlyAverage == null) {
                //do nothing
            } else {
                // From Android N the mode-taking fromHtml is used, and the one-argument form on
                // older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mTransactionItems.get(vaofProduct.itemCode).monthlyAverage.setText(Html.fromHtml(labelText, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    mTransactionItems.get(vaofProduct.itemCode).monthlyAverage.setText(Html.fromHtml(labelText));
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                vaofProduct.monthlyAverage.setText(Html.fromHtml(labelText, Html.FROM_HTML_MODE_LEGACY));
            } else {
                vaofProduct.monthlyAverage.setText(Html.fromHtml(labelText));
            }
        }

    }

    /**
     * Caches the list for later filter changes and fills each product's suggested order with the
     * current settings.
     */
    @Override
    public void VaofOfftakeCallBack(List<VaofProduct> productOffTakeList) {
        this.productOffTakeList = productOffTakeList;
        if (productOffTakeList != null) {
            for (VaofProduct product : productOffTakeList) {
                offTake(product, mSelectedVisit, mSelectedBased, mSelectedUom);
            }
        }
    }

    /**
     * Computes one product's suggested order under the given basis and passes it to
     * setSuggestedOrderDataCell. The parameters shadow the fields of the same names, so the caller
     * decides which settings apply.
     */
    protected void offTake(
            VaofProduct product,
            int mSelectedVisit,
            int mSelectedBased,
            int mSelectedUom) {

        double endingInventory = 0;
        double biggestEndingInventory;
        double basedOnSaleSmallestTi = 0;
        double basedOnSaleBiggestTi;
        double smallestTI;
        double allVisitCount = 0;
        double visitWithSalesCount = 0;
        double productOfftake;
        double BiggestProductOfftake;
        double allVisitSmallestSO = 0;
        double allVisitTimeElapsedSalesOrder = 0;
        double allVisitBiggestSO;
        double visitSmallestSO = 0;
        double visitWithSalesTimeElapsedSalesOrder = 0;
        double visitBiggestSO;

        mPref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mTargetNumber = mPref.getInt("target_number", 0);
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // total trade inventory converted to the smallest uom
        smallestTI = 0;
        // Trade inventory of every UOM is converted to the smallest UOM and summed, with -1 read
        // as 0 before conversion.
        for (VaofProductUnitOfMeasure UOM : product.uoms) {
            double smallestTradeInventory = UomUtils.getSmallestConversion3(product.itemCode,
                    defaultVal(UOM.tradeInventory.doubleValue()), UOM.unitOfMeasure, db).second;
            smallestTI += smallestTradeInventory;
        }

        if (BASED_ON_INVENTORY_AND_DELIVERIES == mSelectedBased) {
            endingInventory = product.endingInventory;
            biggestEndingInventory = product.bigEndingInventory;
            productOfftake = product.productOfftake;
            BiggestProductOfftake = product.biggestProductOfftake;

            double suggestedOrderPerUom;
            double suggestedOrder;
            if (mSelectedUom == SMALLEST_UOM) {            //UOM selected is smallest

                // Example: target 2, offtake 15 and ending inventory 10 give 2 × 15 − 10 = 20. An
                // ending inventory of -2 counts as 0.
                suggestedOrder = mTargetNumber * productOfftake - origVal(endingInventory);
                suggestedOrderPerUom = suggestedOrder;
            } else {                            //UOM selected is biggest

                suggestedOrder = mTargetNumber * BiggestProductOfftake - origVal(biggestEndingInventory);
                suggestedOrderPerUom = suggestedOrder;
            }
            setSuggestedOrderDataCell(suggestedOrderPerUom, product, mSelectedBased, mSelectedVisit);
        } else if (BASED_ON_INVOICED_SALES == mSelectedBased) {
            basedOnSaleSmallestTi = product.basedOnSaleTransferIn;
            basedOnSaleBiggestTi = product.basedOnSaleBiggestTransferIn;

            allVisitCount = product.allVisitCount;
            visitWithSalesCount = product.visitWithSalesCount;
            double visitSalesTi;

            double suggestedOrder;
            if (mSelectedUom == SMALLEST_UOM) { //UOM selected is smallest
                // Transfer-in per visit, times target, minus stock. Example: 60 over 4 visits is
                // 15, times target 2 is 30, and minus a smallest TI of 12 gives 18. A visit count
                // of 0 makes the result infinite or NaN, which the cell shows blank.
                visitSalesTi = origVal(basedOnSaleSmallestTi) / origVal(mSelectedVisit == ALL_VISIT ? allVisitCount : visitWithSalesCount);
                suggestedOrder = mTargetNumber * visitSalesTi - smallestTI;
                setSuggestedOrderDataCell(suggestedOrder, product, mSelectedBased, mSelectedVisit);
            } else { //UOM selected is biggest

                visitSalesTi = origVal(basedOnSaleBiggestTi) / origVal(mSelectedVisit == ALL_VISIT ? allVisitCount : visitWithSalesCount);
                suggestedOrder = mTargetNumber * visitSalesTi - smallestTI;
                setSuggestedOrderDataCell(suggestedOrder, product, mSelectedBased, mSelectedVisit);
            }

        } else if (BASED_ON_BOOKING_SALES_ORDER == mSelectedBased) {

            allVisitSmallestSO = product.salesOrderAllVisit;
            allVisitBiggestSO = product.bigSalesOrderAllVisit;
            allVisitTimeElapsedSalesOrder = product.allVisitTimeElapsedSalesOrder;

            visitSmallestSO = product.salesOrderVisitWithSales;
            visitBiggestSO = product.bigSalesOrderVisitWithSales;
            visitWithSalesTimeElapsedSalesOrder = product.visitWithSalesTimeElapsedSalesOrder;

            double suggestedOrder;
            double visitWithSalesBookingUser;
            double visitTimeElapsedSO;
            if (mSelectedUom == SMALLEST_UOM) { //UOM selected is smallest
                if (mSelectedVisit == ALL_VISIT) {
                    // Sales order over time elapsed, times target, minus stock. ALL_VISIT uses the
                    // all-visit totals and any other visit choice the visits-with-sales totals.
                    visitTimeElapsedSO = origVal(allVisitSmallestSO) / origVal(allVisitTimeElapsedSalesOrder);
                    suggestedOrder = mTargetNumber * visitTimeElapsedSO - smallestTI;
                    setSuggestedOrderDataCell(suggestedOrder, product, mSelectedBased, mSelectedVisit);
                } else {
                    visitWithSalesBookingUser = origVal(visitSmallestSO) / origVal(visitWithSalesTimeElapsedSalesOrder);
                    suggestedOrder = mTargetNumber * visitWithSalesBookingUser - smallestTI;
                    setSuggestedOrderDataCell(suggestedOrder, product, mSelectedBased, mSelectedVisit);
                }
            } else { //UOM selected is biggest
                if (mSelectedVisit == ALL_VISIT) {
                    visitTimeElapsedSO = origVal(allVisitBiggestSO) / origVal(allVisitTimeElapsedSalesOrder);
                    suggestedOrder = mTargetNumber * visitTimeElapsedSO - smallestTI;
                    setSuggestedOrderDataCell(suggestedOrder, product, mSelectedBased, mSelectedVisit);
                } else {
                    visitWithSalesBookingUser = origVal(visitBiggestSO) / origVal(visitWithSalesTimeElapsedSalesOrder);
                    suggestedOrder = mTargetNumber * visitWithSalesBookingUser - smallestTI;
                    setSuggestedOrderDataCell(suggestedOrder, product, mSelectedBased, mSelectedVisit);
                }
            }

        } else if (BASED_ON_TARGET_PER_BRANCH == mSelectedBased) {
            // The value is read from the product's own target fields in setSuggestedOrderDataCell,
            // so nothing is computed here.
            setSuggestedOrderDataCell(0, product, mSelectedBased, mSelectedVisit);
        }
    }

    /**
     * Writes the result to the product's own suggested-order cell, or else to the cell held by the
     * map's instance. A NaN or infinite result shows blank, and a missing date range for the
     * chosen basis and visit option shows "N/A". Target-per-branch uses only the product's own
     * cell.
     */
    private void setSuggestedOrderDataCell(double suggestedOrder,
                                           VaofProduct vaofProduct,
                                           int mSelectedBased,
                                           int mSelectedVisit) {
        if (mSelectedBased == BASED_ON_INVENTORY_AND_DELIVERIES) {
            if (!Double.isNaN(suggestedOrder) && !Double.isInfinite(suggestedOrder)) {//for all errors to return blank
                if (vaofProduct.beginningInventoryDate != null && vaofProduct.endingInventoryDate != null) {
                    if (vaofProduct.suggestedOrder != null) {
                        vaofProduct.suggestedOrder.setText(VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(suggestedOrder));
                    } else if (mTransactionItems.containsKey(vaofProduct.itemCode)
                            && mTransactionItems.get(vaofProduct.itemCode).suggestedOrder != null) {
                        mTransactionItems.get(vaofProduct.itemCode).suggestedOrder.setText(VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(suggestedOrder));
                    }
                } else {
                    if (vaofProduct.suggestedOrder != null) {
                        vaofProduct.suggestedOrder.setText("N/A");
                    } else if (mTransactionItems.containsKey(vaofProduct.itemCode)
                            && mTransactionItems.get(vaofProduct.itemCode).suggestedOrder != null) {
                        mTransactionItems.get(vaofProduct.itemCode).suggestedOrder.setText("N/A");
                    }
                }
            } else {
                if (vaofProduct.suggestedOrder != null) {
                    vaofProduct.suggestedOrder.setText("");
                } else if (mTransactionItems.containsKey(vaofProduct.itemCode)
                        && mTransactionItems.get(vaofProduct.itemCode).suggestedOrder != null) {
                    mTransactionItems.get(vaofProduct.itemCode).suggestedOrder.setText("");
                }
            }
        } else if (mSelectedBased == BASED_ON_INVOICED_SALES) {
            if (!Double.isNaN(suggestedOrder) && !Double.isInfinite(suggestedOrder)) {//for all errors to return blank
                if (vaofProduct.suggestedOrder != null) {
                    vaofProduct.suggestedOrder.setText(VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(suggestedOrder));
                } else if (mTransactionItems.containsKey(vaofProduct.itemCode)
                        && mTransactionItems.get(vaofProduct.itemCode).suggestedOrder != null) {
                    mTransactionItems.get(vaofProduct.itemCode).suggestedOrder.setText(VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(suggestedOrder));
                }
            } else {
                if (vaofProduct.suggestedOrder != null) {
                    vaofProduct.suggestedOrder.setText("");
                } else if (mTransactionItems.containsKey(vaofProduct.itemCode)
                        && mTransactionItems.get(vaofProduct.itemCode).suggestedOrder != null) {
                    mTransactionItems.get(vaofProduct.itemCode).suggestedOrder.setText("");
                }
            }

            // Runs after the value is written, so a missing date range replaces even a valid
            // number with "N/A".
            if (mSelectedVisit == ALL_VISIT) {
                if (vaofProduct.allVisitBegDate == null || vaofProduct.allVisitEndDate == null) {
                    if (vaofProduct.suggestedOrder != null) {
                        vaofProduct.suggestedOrder.setText("N/A");
                    } else if (mTransactionItems.containsKey(vaofProduct.itemCode)
                            && mTransactionItems.get(vaofProduct.itemCode).suggestedOrder != null) {
                        mTransactionItems.get(vaofProduct.itemCode).suggestedOrder.setText("N/A");
                    }
                }

            } else {
                if ((vaofProduct.visitSaleBegDate == null || vaofProduct.visitSaleEndDate == null)) {
                    if (vaofProduct.suggestedOrder != null) {
                        vaofProduct.suggestedOrder.setText("N/A");
                    } else if (mTransactionItems.containsKey(vaofProduct.itemCode)
                            && mTransactionItems.get(vaofProduct.itemCode).suggestedOrder != null) {
                        mTransactionItems.get(vaofProduct.itemCode).suggestedOrder.setText("N/A");
                    }
                }
            }
        } else if (mSelectedBased == BASED_ON_BOOKING_SALES_ORDER) {
            if (!Double.isNaN(suggestedOrder) && !Double.isInfinite(suggestedOrder)) {
                if (vaofProduct.suggestedOrder != null) {
                    vaofProduct.suggestedOrder.setText(VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(suggestedOrder));
                } else if (mTransactionItems.containsKey(vaofProduct.itemCode)
                        && mTransactionItems.get(vaofProduct.itemCode).suggestedOrder != null) {
                    mTransactionItems.get(vaofProduct.itemCode).suggestedOrder.setText(VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(suggestedOrder));
                }
            } else {
                if (vaofProduct.suggestedOrder != null) {
                    vaofProduct.suggestedOrder.setText("");
                } else if (mTransactionItems.containsKey(vaofProduct.itemCode)
                        && mTransactionItems.get(vaofProduct.itemCode).suggestedOrder != null) {
                    mTransactionItems.get(vaofProduct.itemCode).suggestedOrder.setText("");
                }
            }

            if (mSelectedVisit == ALL_VISIT) {
                if (vaofProduct.beginningDateSalesOrderAllVisit == null || vaofProduct.endingDateSalesOrderAllVisit == null) {
                    if (vaofProduct.suggestedOrder != null) {
                        vaofProduct.suggestedOrder.setText("N/A");
                    } else if (mTransactionItems.containsKey(vaofProduct.itemCode)
                            && mTransactionItems.get(vaofProduct.itemCode).suggestedOrder != null) {
                        mTransactionItems.get(vaofProduct.itemCode).suggestedOrder.setText("N/A");
                    }
                }

            } else {
                if ((vaofProduct.beginningDateSalesOrderVisitWithSales == null || vaofProduct.endingDateSalesOrderVisitWithSales == null)) {
                    if (vaofProduct.suggestedOrder != null) {
                        vaofProduct.suggestedOrder.setText("N/A");
                    } else if (mTransactionItems.containsKey(vaofProduct.itemCode)
                            && mTransactionItems.get(vaofProduct.itemCode).suggestedOrder != null) {
                        mTransactionItems.get(vaofProduct.itemCode).suggestedOrder.setText("N/A");
                    }
                }
            }
        } else if (mSelectedBased == BASED_ON_TARGET_PER_BRANCH) {
            if (vaofProduct.suggestedOrder == null) {
                return;
            }
            BigDecimal suggestedOrder2 = BigDecimal.ZERO;

            // A by-value target takes precedence; otherwise the smallest or biggest UOM target is
            // used. Non-positive targets show as zero, for example -3 as 0.
            if (vaofProduct.byValue) {
                suggestedOrder2 = vaofProduct.targetPerBranchValue.compareTo(BigDecimal.ZERO) <= 0
                        ? BigDecimal.ZERO : vaofProduct.targetPerBranchValue;

            } else if (mSelectedUom == SMALLEST_UOM) {
                suggestedOrder2 = vaofProduct.targetPerBranchSmallest.compareTo(BigDecimal.ZERO) <= 0
                        ? BigDecimal.ZERO : vaofProduct.targetPerBranchSmallest;

            } else {
                suggestedOrder2 = vaofProduct.targetPerBranchBiggest.compareTo(BigDecimal.ZERO) <= 0
                        ? BigDecimal.ZERO : vaofProduct.targetPerBranchBiggest;
            }
            vaofProduct.suggestedOrder.setText(VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(suggestedOrder2));
        }
    }

    /**
     * Stores the chosen settings so that later offtake results and the formula dialog use them,
     * then recomputes every cached product.
     */
    @Override
    public void suggestedOrderFilter(int mSelectedVisit, List<VaofProduct> productOffTakeList, int mSelectedBased, int mSelectedUom) {
        this.productOffTakeList = productOffTakeList;
        this.mSelectedVisit = mSelectedVisit;
        this.mSelectedBased = mSelectedBased;
        this.mSelectedUom = mSelectedUom;
        if (productOffTakeList != null) {
            for (VaofProduct product : productOffTakeList) {
                offTake(product,
                        this.mSelectedVisit,
                        this.mSelectedBased,
                        this.mSelectedUom);
            }
        }
    }


    /**
     * Called after an auto-fill empty changes. The viewing empty becomes last empty plus entered
     * empty, for example 2 + 1 = 3, and is stored so a redraw shows it. Then it runs the same
     * record, mapped sync, subtotal, deals and discount steps as onOrder.
     */
    @Override
    public void onEmpty(VaofProduct product, VaofProductUnitOfMeasure uom) {
        CustomTableRow row = mTable.getRowByTag(product);
        CellGroup emptyViewingCellGroup = (CellGroup) row.get(" EMPTY\n  (VIEWING)  ");
        if (emptyViewingCellGroup != null) {
            DataCell emptyViewingCell = emptyViewingCellGroup.getCellWithTag(new Pair<>(uom.unitOfMeasure, product));
            if (emptyViewingCell != null) {
                BigDecimal emptyValue = uom.lastEmptyInventory.add(uom.empty);
                uom.mappedItemEmptyInventory = emptyValue;
                String displayValue = emptyValue.signum() > 0
                        ? mNumberFormat.format(emptyValue) : "N/A";
                emptyViewingCell.setText(displayValue);
            }
        }

        addProductToTransactionItems(product);

        syncMappedProductOrderForUom(product, uom);

        updateSubTotalDetails(product);

        checkDeals();

        if (!automaticDiscount) {
            mDiscountController.updateDiscounts(mContext, getOrderItemsForDealsChecking(mTransactionItems),
                    "van_account_item");
            qualifiedDiscount(mDiscountController.totalAppliedDiscountCount());
        }
    }

    /**
     * Records the mapped product, rechecks deals and discounts, and reloads the current page so
     * the mapped product's row, if shown, is redrawn with its new order.
     */
    @Override
    public void onMappedProductOrderUpdated(VaofProduct mappedProduct, VaofProductUnitOfMeasure uom, BigDecimal orderDelta) {
        addProductToTransactionItems(mappedProduct);
        checkDeals();

        if (!automaticDiscount) {
            mDiscountController.updateDiscounts(mContext, getOrderItemsForDealsChecking(mTransactionItems),
                    "van_account_item");
            qualifiedDiscount(mDiscountController.totalAppliedDiscountCount());
        }

        loadProducts(mCurrentPage, false);
    }

    /**
     * Finds the auto-fill empty cell whose tag matches the UOM name and product, shows the order
     * there, and mirrors the order into uom.empty. The mapped empty inventory becomes last empty
     * plus order, for example 2 + 3 = 5. A missing row, group or cell is logged and skipped.
     */
    private void updateEmptyAutoFillCell(VaofProduct product, VaofProductUnitOfMeasure uom) {
        CustomTableRow row = mTable.getRowByTag(product);
        if (row == null) {
            Log.d("EmptyCell", "Row not found for product: " + product.itemCode);
            return;
        }

        CellGroup emptyAutoFillGroup = (CellGroup) row.get(" EMPTY\n (AUTO FILL) ");
        if (emptyAutoFillGroup == null) {
            Log.d("EmptyCell", "Empty auto-fill cell group not found");
            return;
        }


        DataCell emptyAutoFillCell = null;
        for (int i = 0; i < emptyAutoFillGroup.getChildCount(); i++) {
            View childView = emptyAutoFillGroup.getChildAt(i);
            if (childView instanceof DataCell) {
                Object tag = childView.getTag();
                if (tag instanceof Pair) {
                    Pair<String, VaofProduct> pair = (Pair<String, VaofProduct>) tag;
                    if (pair.first.equals(uom.unitOfMeasure) && pair.second.equals(product)) {
                        emptyAutoFillCell = (DataCell) childView;
                        break;
                    }
                }
            }
        }
        if (emptyAutoFillCell == null) {
            Log.d("EmptyCell", "Cell not found for UOM: " + uom.unitOfMeasure);
            return;
        }

        emptyAutoFillCell.setText(uom.numberOfOrder.equals(BigDecimal.ZERO)
                ? "" : mNumberFormat.format(uom.numberOfOrder));

        uom.empty = uom.numberOfOrder;
        uom.mappedItemEmptyInventory = uom.lastEmptyInventory.add(uom.numberOfOrder);
    }

    /**
     * Sets the mapped item's order in the same-named UOM to the total of positive
     * order-minus-empty amounts over every transaction product mapped to it. The mapped product
     * comes from the map if present, otherwise from the database. Any exception is logged and the
     * sync is skipped.
     */
    private void syncMappedProductOrderForUom(VaofProduct product, VaofProductUnitOfMeasure uom) {
        if (product.mappedItemCode != null && !product.mappedItemCode.isEmpty()) {
            try {
                VaofProduct mappedProduct = mTransactionItems.get(product.mappedItemCode);
                if (mappedProduct == null) {
                    SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
                    int multiAccountPricingSchemeId = DbModelOfProducts.getMultiAccountPricingSchemeId(db, mVisit);
                    mappedProduct = mProductsDbModel.getProductByItemCode(db, product.mappedItemCode, mVisit, multiAccountPricingSchemeId);
                }

                if (mappedProduct == null) return;

                VaofProductUnitOfMeasure mappedUom = mappedProduct.getUomByName(uom.unitOfMeasure);
                if (mappedUom == null) return;

                mappedUom.numberOfOrder = getMappedOrderDeltaByUom(product.mappedItemCode, uom.unitOfMeasure);
                onMappedProductOrderUpdated(mappedProduct, mappedUom, mappedUom.numberOfOrder);
            } catch (Exception e) {
                Log.e("VaofController", "Error syncing mapped product order: " + e.getMessage());
            }
        }
    }

    /**
     * Example: products A and B both map to the item. A with order 5 and empty 3 adds 2, while B
     * with order 1 and empty 4 adds nothing, so the total is 2.
     */
    private BigDecimal getMappedOrderDeltaByUom(String mappedItemCode, String uomName) {
        BigDecimal totalDelta = BigDecimal.ZERO;
        for (VaofProduct transactionProduct : mTransactionItems.values()) {
            if (!mappedItemCode.equals(transactionProduct.mappedItemCode)) {
                continue;
            }

            VaofProductUnitOfMeasure transactionUom = transactionProduct.getUomByName(uomName);
            if (transactionUom == null) {
                continue;
            }

            // A missing empty counts as zero, so the whole order counts toward the delta.
            BigDecimal empty = transactionUom.empty != null ? transactionUom.empty : BigDecimal.ZERO;
            BigDecimal delta = transactionUom.numberOfOrder.subtract(empty);
            if (delta.compareTo(BigDecimal.ZERO) > 0) {
                totalDelta = totalDelta.add(delta);
            }
        }
        return totalDelta;
    }

    /**
     * Recomputes subtotals in place. UOMs hidden by the current display mode have no cell and are
     * skipped, and orders of zero or less are blanked.
     */
    private void updateSubTotalDetails(VaofProduct product) {
        CustomTableRow row = mTable.getRowByTag(product);
        CellGroup subTotalGroup = (CellGroup) row.get(" SUBTOTAL ");
        if (subTotalGroup == null) {
            return;
        }

        for (VaofProductUnitOfMeasure uom : product.uoms) {
            if (subTotalGroup.getCellWithTag(uom) == null) {
                continue;
            }

            if (uom.numberOfOrder.doubleValue() <= 0) {
                subTotalGroup.getCellWithTag(uom).setText("");
                continue;
            }
            BigDecimal total = uom.listPriceWithTax.multiply(uom.numberOfOrder);
            subTotalGroup.getCellWithTag(uom).setText(StringUtils.moneyFormatter(total.doubleValue()));
        }
    }

    /**
     * Maps -1 to 0 and returns every other value unchanged.
     */
    private double defaultVal(double value) {
        return value == -1 ? 0 : value;
    }

    /**
     * Maps -2 to 0 and returns every other value unchanged.
     */
    private double origVal(double value) {
        return value == -2 ? 0 : value;
    }

    /**
     * Implemented by the form's host. It is told when no columns are returned and which UOM
     * display mode is active, with null meaning all.
     */
    interface VaofControllerCallback {
        void onResultNoColumns();

        void onUomFiltered(String uomFilter);
    }


}
