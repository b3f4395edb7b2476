/*
 * Loads one page of order-form products off the main thread and passes the results to a listener.
 * Before the products it can also load the configured table header columns. execute() takes two
 * integers: the load mode (LOAD_ALL or LOAD_PRODUCTS) and the page number. doInBackground reads
 * the header columns when asked, then picks a page-count and page query pair on DbModelOfProducts
 * according to the ProductFilter and stores the results in fields. publishProgress then delivers
 * headers, page count and products to the listener on the UI thread, in that order. A
 * non-cancelable progress dialog covers the whole run, from onPreExecute to onPostExecute.
 */
package com.renbedor.android.vaof;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;

import java.util.ArrayList;
import java.util.List;

class VaofLoader extends AsyncTask<Integer, Integer, Void> {

    /**
     * Values for the first execute() argument. LOAD_ALL also reloads the table headers, while
     * LOAD_PRODUCTS fetches only the product page.
     */
    static final int LOAD_ALL = 0;
    static final int LOAD_PRODUCTS = 1;
    /**
     * Progress codes, used only between publishProgress in doInBackground and the switch in
     * onProgressUpdate.
     */
    private static final int UPDATE_HEADER = 0;
    private static final int UPDATE_PAGE_COUNT = 1;
    private static final int UPDATE_PRODUCTS = 2;
    private SQLiteDatabase mDatabase;
    /**
     * Written on the background thread and read in onProgressUpdate on the UI thread. This handoff
     * works because each publishProgress call comes after the write it reports.
     */
    private int totalPages;
    private List<VaofProduct> products;
    private OnLoadCompleteListener mListener;
    private ProgressDialog loadingDialog;
    /**
     * Stays null if no column row is found, and the listener then receives null headers.
     */
    private String[] tableColumns;
    private final Context mContext;
    private ProductFilter mProductFilter;
    private String mFilterParam;
    private String mSearchFilter;
    private String mSearchKeyword;
    private String mInformationFilter;
    private String[] mInformationFilterParams;
    ArrayList<String> mGeographicUpsellList;
    ArrayList<String> mMissedTopAndSkuUpsellList;
    private Visit mVisitInfo;
    List<String> upsellSkuList = new ArrayList<>();
    String upsellInClause = "";

    /**
     * Only stores its arguments and opens the readable database from the shared RenbedorDatabase
     * instance. The context must be an Activity, because onPostExecute casts it and the
     * ProgressDialog needs a window.
     */
    VaofLoader(Context context, Visit visitInfo, ProductFilter productFilter, String filterParam, String searchFilter, String searchKeyword, String informationFilter, String[] informationFilterParams, OnLoadCompleteListener listener, ArrayList<String> geographicUpsellList, ArrayList<String> missedTopAndSkuUpsellList, List<String> upsellSkuList, String upsellInClause) {
        this.mListener = listener;
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getReadableDatabase();
        this.mProductFilter = productFilter;
        this.mFilterParam = filterParam;
        this.mSearchFilter = searchFilter;
        this.mSearchKeyword = searchKeyword;
        this.mInformationFilter = informationFilter;
        this.mInformationFilterParams = informationFilterParams;
        this.mVisitInfo = visitInfo;
        this.mGeographicUpsellList = geographicUpsellList;
        this.mMissedTopAndSkuUpsellList = missedTopAndSkuUpsellList;
        this.upsellSkuList = upsellSkuList;
        this.upsellInClause = upsellInClause;
    }

    @Override
    protected void onPreExecute() {
        // The dialog cannot be dismissed by the user; it is closed only in onPostExecute, after
        // all progress updates have run.
        loadingDialog = new ProgressDialog(mContext);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading products");
        loadingDialog.setIndeterminate(true);
        loadingDialog.show();
    }

    @Override
    protected Void doInBackground(Integer... params) {
        // Both the mode and the page number are required. With fewer arguments this throws on the
        // background thread, so nothing is published and onPostExecute does not run.
        if (params.length < 2) {
            throw new RuntimeException("Loader type should be specified as parameter in execute(). " +
                    "(VaofLoader.LOAD_ALL or VaofLoader.LOAD_PRODUCTS) as well as the page number");
        }

        // An unknown mode matches no case, so nothing is loaded or published and only the dialog
        // is dismissed.
        switch (params[0]) {
            case LOAD_ALL:
                // Distinct query limited to one row: the "columns" value of the row whose
                // function_name is "van account order form".
                Cursor cursor = mDatabase.query(true, "function_custom_columns_table",
                        new String[]{"columns"},
                        String.format("%s = ?", "function_name"),
                        new String[]{"van account order form"},
                        null, null, null, "1");

                // columns are stored as a JSON-like string array, e.g. ["A","B"]
                if (cursor.moveToFirst()) {
                    // Turns the stored text into an array. Tracing ["A","B"]: removing "[" leaves
                    // "A","B"], removing "\"]" leaves "A","B, turning "\",\"" into "::" gives
                    // "A::B, and dropping the remaining quotes gives A::B, which splits to
                    // {"A","B"}. A column name that itself contains "::" or a quote would be cut
                    // or altered.
                    tableColumns = cursor.getString(0)
                            .replace("[", "")
                            .replace("\"]", "")
                            .replace("\",\"", "::")
                            .replace("\"", "").split("::");
                }
                // Closed whether or not a row was found.
                cursor.close();
                // Headers are published before any product data, so the listener can build the
                // table columns first. There is no break after this, so LOAD_ALL continues into
                // the LOAD_PRODUCTS case.
                publishProgress(UPDATE_HEADER);
                // falls through to load the products as well

            case LOAD_PRODUCTS:
                // The model is created with the "core_sku_highlight_prompt" general setting, which
                // defaults to false when it is not set.
                DbModelOfProducts products = new DbModelOfProducts(GeneralSettingsTable.getSettings(mContext.getApplicationContext(), "core_sku_highlight_prompt", false));
                // Computed once per run and passed only to the page queries, not to the page-count
                // queries.
                int multiAccountPricingSchemeId = DbModelOfProducts.getMultiAccountPricingSchemeId(mDatabase, mVisitInfo);

                // Each case runs a count query and a page query with the same filter, search and
                // information-filter arguments, so the page count matches the pages that can be
                // fetched; params[1] is the page requested. A filter with no case here leaves
                // totalPages at its previous value (0 on a fresh loader) and products null, and
                // both are still published.
                switch (mProductFilter) {
                    case ALL:
                        totalPages = products.getAllProductsPageCount(mDatabase, mVisitInfo, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams);
                        this.products = products.getAllProducts(mDatabase, mVisitInfo, params[1], mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams, multiAccountPricingSchemeId);
                        break;

                    case UPSELL_SKU:
                        totalPages = products.getUpsellSKUCount(mDatabase, mVisitInfo, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams, upsellSkuList, upsellInClause);
                        this.products = products.getUpsellSKU(mDatabase, mVisitInfo, params[1], mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams, multiAccountPricingSchemeId, upsellSkuList, upsellInClause);
                        break;

                    case PRODUCT_GROUP:
                        totalPages = products.getProductsFilterByProductGroupPageCount(mDatabase, mVisitInfo, mFilterParam, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams);
                        this.products = products.getProductsFilterByProductGroup(mDatabase, mVisitInfo, params[1], mFilterParam, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams, multiAccountPricingSchemeId);
                        break;
                    case MUST_CARRY_PER_ACCOUNT_CLASSIFICATION:
                        totalPages = products.getProductsFilterByMustCarryPageCount(mDatabase, mVisitInfo, mFilterParam, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams);
                        this.products = products.getProductsFilterByMustCarry(mDatabase, mVisitInfo, params[1], mFilterParam, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams, multiAccountPricingSchemeId);
                        break;

                    case BRAND:
                        totalPages = products.getProductsFilterByBrandPageCount(mDatabase, mVisitInfo, mFilterParam, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams);
                        this.products = products.getProductsFilterByBrand(mDatabase, mVisitInfo, params[1], mFilterParam, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams, multiAccountPricingSchemeId);
                        break;

                    case PRODUCT_WITH_HISTORICAL_SALES:
                        totalPages = products.getProductsWithHistoricalSalesCount(mDatabase, mVisitInfo, mFilterParam, mVisitInfo, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams);
                        this.products = products.getProductsWithHistoricalSales(mDatabase, mVisitInfo, params[1], mFilterParam, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams, multiAccountPricingSchemeId);
                        break;

                    case MUST_CARRY_WITH_HISTORICAL_SALES:
                        // mFilterParam must hold at least two comma-separated ids, for example
                        // "3,7" gives {"3","7"}. Any extra parts are ignored, and fewer than two
                        // throws ArrayIndexOutOfBoundsException.
                        String[] ids = mFilterParam.split(",");
                        totalPages = products.getProductsFilterByMustCarryWithHistoricalSalesPageCount(mDatabase, mVisitInfo, ids[0], ids[1], mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams);
                        this.products = products.getProductsFilterByMustCarryWithHistoricalSales(mDatabase, mVisitInfo, params[1], ids[0], ids[1], mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams, multiAccountPricingSchemeId);
                        break;

                    case DOCUMENT_SEQUENCE:
                        totalPages = products.getProductsFilterByDocumentSequencePageCount(mDatabase, mVisitInfo, mFilterParam, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams);
                        this.products = products.getProductsFilterByDocumentSequence(mDatabase, mVisitInfo, params[1], mFilterParam, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams, multiAccountPricingSchemeId);
                        break;

                    case DEALS:
                        totalPages = products.getProductsFilterByDealsPageCount(mDatabase, mVisitInfo, mFilterParam, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams);
                        this.products = products.getProductsFilterByDeals(mDatabase, mVisitInfo, params[1], mFilterParam, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams, multiAccountPricingSchemeId);
                        break;

                    case ACTIVE_PRODUCTS:
                        totalPages = products.getProductsFilterByActivePageCount(mDatabase, mVisitInfo, mFilterParam, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams);
                        this.products = products.getProductsFilterByActive(mDatabase, mVisitInfo, params[1], mFilterParam, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams, multiAccountPricingSchemeId);
                        break;

                    case CARRIED_PRODUCTS:
                    case NOT_CARRIED_PRODUCTS:
                        // Without a visit the branch code stays empty. Both enum values share this
                        // case; whether carried or not-carried products are queried is decided by
                        // mFilterParam equal to "carried", and a null mFilterParam throws
                        // NullPointerException here.
                        String branchCode = "";
                        if (mVisitInfo != null) {
                            branchCode = mVisitInfo.getBranchCode();
                        }
                        totalPages = products.getProductsFilterByCarriedPageCount(mDatabase, mVisitInfo, branchCode, mFilterParam.equals("carried"), mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams);
                        this.products = products.getProductsFilterByCarried(mDatabase, mVisitInfo, params[1], branchCode, mFilterParam.equals("carried"), mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams, multiAccountPricingSchemeId);
                        break;

                    case GEOGRAPHIC_UPSELL_ORDER_SUGGESTION_PRODUCT:
                        totalPages = products.getProductsFilterByGeographicUpsellCount(mDatabase, mVisitInfo, mGeographicUpsellList, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams);
                        this.products = products.getProductsFilterByGeographicUpsell(mDatabase, mVisitInfo, params[1], mGeographicUpsellList, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams, multiAccountPricingSchemeId);
                        break;

                    case MISSED_TOP_AND_SKU_UPSELL_ORDER_SUGGESTION_PRODUCT:
                        totalPages = products.getProductsFilterByMissedTopAndSkuUpsellCount(mDatabase, mVisitInfo, mMissedTopAndSkuUpsellList, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams);
                        this.products = products.getProductsFilterByMissedTopAndSkuUpsell(mDatabase, mVisitInfo, params[1], mMissedTopAndSkuUpsellList, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams, multiAccountPricingSchemeId);
                        break;

                    case MUST_SELL_BRAND:
                        totalPages = products.getProductsFilterByMustSellBrandPageCount(mDatabase, mVisitInfo, mFilterParam, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams);
                        this.products = products.getProductsFilterByMustSellBrand(mDatabase, mVisitInfo, params[1], mFilterParam, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams, multiAccountPricingSchemeId);
                        break;

                    case CORE_SKUS:
                        totalPages = products.getCoreSkusCount(mDatabase, mVisitInfo, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams);
                        this.products = products.getCoreSkus(mDatabase, mVisitInfo, params[1], mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams, multiAccountPricingSchemeId);
                        break;

                    case MUST_SELL_REMINDER:
                        totalPages = products.getMustSellReminderCount(mDatabase, mVisitInfo, mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams);
                        this.products = products.getMustSellReminder(mDatabase, mVisitInfo, params[1], mSearchFilter, mSearchKeyword, mInformationFilter, mInformationFilterParams, multiAccountPricingSchemeId);
                        break;
                }

                // Two separate publishes, so the listener receives the page count before the
                // product list.
                publishProgress(UPDATE_PAGE_COUNT);
                publishProgress(UPDATE_PRODUCTS);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // If the Activity is already destroyed, the dialog's window is gone and dismiss is
        // skipped.
        if (((Activity) mContext).isDestroyed()) return;
        loadingDialog.dismiss();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the UI thread once for each publishProgress call, in the order the calls were
        // made, and reads the fields filled by doInBackground.
        switch (values[0]) {
            case UPDATE_HEADER:
                mListener.onTableHeadersLoaded(tableColumns);
                break;

            case UPDATE_PAGE_COUNT:
                mListener.onPageCountUpdated(totalPages);
                break;

            case UPDATE_PRODUCTS:
                mListener.onProductsLoaded(products);
                break;
        }
    }

    /**
     * Receives results on the UI thread. onTableHeadersLoaded is called only for LOAD_ALL, and it
     * always comes before onPageCountUpdated and onProductsLoaded; products may be null when no
     * filter case matched.
     */
    interface OnLoadCompleteListener {
        void onTableHeadersLoaded(String[] headers);
        void onPageCountUpdated(int pageCount);
        void onProductsLoaded(List<VaofProduct> products);
    }
}
