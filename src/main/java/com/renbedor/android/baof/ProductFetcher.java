/*
 * Loads one page of products for the booking screen on a background thread. It picks the query
 * from the BookingMain's current product filter and passes the screen's search term, sort and
 * selection state to a BaofProductRepository. Construction shows the loading dialog and reads the
 * pricing scheme id on the calling thread. doInBackground runs the page query and a matching
 * count, updating the screen's total page count. The page then reaches the main thread through
 * publishProgress, is stored in a field, and is delivered to the BookingMain from onPostExecute.
 */
package com.renbedor.android.baof;

import android.content.Context;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.vaof.DbModelOfProducts;

import java.util.List;

/**
 * Loader for {@link BookingObjectOfProduct}
 */
public class ProductFetcher extends AsyncTask<String, List<?>, List<?>> {

    private BookingMain mBookingMain;
    private BaofListener mListener;
    private Context mContext;
    /**
     * Fixed at construction, so changes to the screen's search text after this point do not affect
     * this load.
     */
    private final String mSearchTerm;
    private int mPricingSchemeId;
    private List<BookingObjectOfProduct> products;

    public ProductFetcher(BookingMain bookingMain) {
        // Uses the screen's current search text as the query.
        this(bookingMain, bookingMain.productDetailToBeSearch);
    }

    public ProductFetcher(BookingMain bookingMain, String query) {
        mBookingMain = bookingMain;
        // BookingMain is itself the BaofListener, so results go back to the same screen that
        // started the load.
        mListener = bookingMain;
        mContext = mBookingMain.getContext();
        mSearchTerm = query;
        // The dialog is shown as soon as the fetcher is created, before execute is called.
        mBookingMain.showLoadingDialog();
        // Read here on the constructing thread, not in doInBackground, then passed to the
        // repository through setupFilter.
        mPricingSchemeId = DbModelOfProducts.getMultiAccountPricingSchemeId(
                RenbedorDatabase.getInstance(mContext).getReadableDatabase(),
                mBookingMain.visitObjectsMain);
    }

    @Override
    protected List<?> doInBackground(String... params) {

        // Pages are 20 products long and numbered from 1, so page 3 starts at offset 40. The same
        // 20 is used for totalPage below.
        int offset = (mBookingMain.pageNumber-1) * 20;
        // -1 means no count was taken, which leaves totalPage unchanged.
        int productCount = -1;

        BaofProductRepository baofProductRepository = new BaofProductRepository(
                RenbedorDatabase.getInstance(mContext).getWritableDatabase());

        baofProductRepository.setupFilter(
                mBookingMain.informationFilter,
                mBookingMain.columnName,
                mSearchTerm,
                mBookingMain.mSelectedLetter,
                BookingMain.selectSortMode,
                false,
                mBookingMain.mSelectedUomMode,
                mPricingSchemeId);
        baofProductRepository.setupVisit(
                mBookingMain.visitObjectsMain,
                GeneralSettingsTable.getSettings(mBookingMain.getContext(),
                        "136_invoiced_sales_of_mother_account", false),
                GeneralSettingsTable.getSettings(mBookingMain.getContext(),
                        "core_sku_highlight_prompt", false));

        List<BookingObjectOfProduct> products;

        // Each label selects one listing query and its matching count query, and both get the same
        // filter argument, so the page and the page total cover the same set. Any label not listed
        // falls through to the full product list.
        switch (mBookingMain.productFilter){
            case "Principal Sales":
                products = baofProductRepository.getAllProductByPrincipal(offset,
                    mBookingMain.productSecondaryFilter);
                productCount = baofProductRepository.getProductCountByPrincipal(mBookingMain.productSecondaryFilter);
                break;
            case "Products Without Tax":
                products = baofProductRepository.getAllProductByProductTax(offset, false);
                productCount = baofProductRepository.getProductCountByProductTax(false);
                break;
            case "Products With Tax":
                products = baofProductRepository.getAllProductByProductTax(offset, true);
                productCount = baofProductRepository.getProductCountByProductTax(true);
                break;
            case "Must Carry Per Account Classification":
                products = baofProductRepository.getAllProductByMustCarry(offset, mBookingMain.ternaryFilterId);
                productCount = baofProductRepository.getProductByMustCarryCount(mBookingMain.ternaryFilterId);
                break;
            case "Must Carry Per Branch Classification":
                products = baofProductRepository.getAllProductByMustCarryBranchClassification(offset,
                        mBookingMain.ternaryFilterId);
                productCount = baofProductRepository.getProductByMustCarryBranchClassificationCount(mBookingMain.ternaryFilterId);
                break;
            case "Promotion Products":
                products = baofProductRepository.getAllProductByPromotions(offset);
                productCount = baofProductRepository.getProductByPromotionsCount();
                break;
            case "Carried Products":
                products = baofProductRepository.getAllProductByCarriedNotCarried(offset, 1);
                productCount = baofProductRepository.getProductByCarriedNotCarriedCount(1);
                break;
            case "Not Carried Products":
                products = baofProductRepository.getAllProductByCarriedNotCarried(offset, 0);
                productCount = baofProductRepository.getProductByCarriedNotCarriedCount(0);
                break;
            case "Product Group":
                products = baofProductRepository.getAllProductByProductGroup(offset, mBookingMain.ternaryFilterId);
                productCount = baofProductRepository.getProductByProductGroupCount(mBookingMain.ternaryFilterId);
                break;
            case "Deals":
                products = baofProductRepository.getAllProductByDeals(offset, mBookingMain.filterParam);
                productCount = baofProductRepository.getProductByDeals(mBookingMain.filterParam);
                break;
            case "Core SKUs":
                products = baofProductRepository.getAllCoreSkus(offset);
                productCount = baofProductRepository.getCoreSkusCount();
                break;
            case "Active Products":
                products = baofProductRepository.getAllProductByActive(offset);
                productCount = baofProductRepository.getProductByActiveCount();
                break;
            case "Document Sequence":
                products = baofProductRepository.getAllProductByDocumentSequence(offset, mBookingMain.ternaryFilterId);
                productCount = baofProductRepository.getProductByDocumentSequenceCount(mBookingMain.ternaryFilterId);
                break;
            case "Must Sell Reminder":
                products = baofProductRepository.getAllProductByMustSellReminder(offset);
                productCount = baofProductRepository.getAllProductByMustSellReminderCount();
                break;
            case "Must Sell Brands":
                products = baofProductRepository.getAllProductByMustSellBrand(offset);
                productCount = baofProductRepository.getProductByMustSellBrandCount();
                break;
            case "Product Categorization":
                products = baofProductRepository.getCategorization(offset, mBookingMain.productSecondaryFilter);
                productCount = baofProductRepository.getCategorizationCount(mBookingMain.productSecondaryFilter);
                break;
            case "Back Order":
                products = baofProductRepository.getAllBackOrderProduct(offset);
                productCount = baofProductRepository.getBackOrderProductCount();
                break;
            case "Brand":
                products = baofProductRepository.getAllProductByBrand(offset, mBookingMain.productSecondaryFilter);
                productCount = baofProductRepository.getProductByBrandCount(mBookingMain.productSecondaryFilter);
                break;
            case "Sub-Category":
                products = baofProductRepository.getAllProductBySubCategory(offset,
                        mBookingMain.productSecondaryFilter);
                productCount = baofProductRepository.getProductBySubCategoryCount(mBookingMain.productSecondaryFilter);
                break;
            //Upsell sku
            case "Upsell Sku":
                products = baofProductRepository.getUpsellSkuProduct(offset,
                        mBookingMain.upsellSkuList, mBookingMain.upsellInClause);
                productCount = baofProductRepository.getUpsellSkuProductCount(mBookingMain.upsellSkuList,
                        mBookingMain.upsellInClause);
                break;
            case "Geographic upsell order suggestion product":
                products = baofProductRepository.getAllProductByGeographicUpsell(offset,
                        mBookingMain.mGeographicUpsellList);
                productCount = baofProductRepository.getProductByGeographicUpsellCount(mBookingMain.mGeographicUpsellList);
                break;
            case "Missed top and sku upsell order suggestion product":
                products = baofProductRepository.getAllProductByMissedTopAndSkuUpsell(offset,
                        mBookingMain.mMissedTopAndSkuUpsellList);
                productCount = baofProductRepository.getProductByMissedTopAndSkuUpsellCount(
                        mBookingMain.mMissedTopAndSkuUpsellList);
                break;
            case "Product with P6 Actual Invoice Sales":
                products = baofProductRepository.getAllProductByP6ActualInvoiceSales(offset);
                productCount = baofProductRepository.getProductByP6ActualInvoiceSales();
                break;
            default:
                products = baofProductRepository.getAllProduct(offset);
                // The full list is counted only on the first page or while no page total is known
                // yet. On later pages productCount stays -1 and the total from the first page is
                // kept, whereas every other branch recounts on each page.
                if (mBookingMain.pageNumber <= 1 || mBookingMain.totalPage <= 0){
                    productCount = baofProductRepository.getProductCount();
                }
        }
        // Only a real count overwrites totalPage, which is written onto the BookingMain from the
        // background thread.
        if (productCount >= 0){
            mBookingMain.totalPage = totalPage(productCount, 20);
        }
        // The page goes to the main thread as a progress update rather than as the return value.
        // onProgressUpdate stores it, and onPostExecute reads that field.
        publishProgress(products);

        return  null;
    }

    @Override
    protected void onProgressUpdate(List<?>... values) {
        // Unchecked cast; every branch above passes a List<BookingObjectOfProduct>.
        products = (List<BookingObjectOfProduct>)values[0];
    }

    @Override
    protected void onPostExecute(List<?> products) {
        // Ignores its parameter, which is always null, and delivers the page stored by
        // onProgressUpdate. AsyncTask posts both to the main thread in that order, so the field is
        // already set.
        mListener.onProductsLoaded(this.products);
    }

    /**
     * Ceiling division: 45 products at 20 per page gives 2 + 1 = 3 pages, 40 gives exactly 2, and
     * 0 gives 0.
     */
    private int totalPage(int TotalCount, int Limit) {
        return (TotalCount / Limit + (TotalCount % Limit == 0 ? 0 : 1));
    }

    /**
     * Implemented by BookingMain, which the constructor assigns as listener; it receives each
     * loaded page on the main thread.
     */
    public interface BaofListener{
        void onProductsLoaded(List<BookingObjectOfProduct> products);
    }
}
