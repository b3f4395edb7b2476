/*
 * Fetches product suggestions for a search box on a background thread. doInBackground takes the
 * typed text and reads the current filter settings from the shared BookingMain: productFilter,
 * columnName, the secondary and ternary filters, the upsell lists and the visit's account and
 * branch data. It picks one query by matching productFilter against fixed labels. Each private
 * helper passes its arguments, plus mBookingMain.informationFilter, to one BookingDbModelOfProduct
 * query and turns the returned list into a String array. onPostExecute swaps a null result for an
 * empty array before handing it to the superclass.
 */
package com.renbedor.android.baof;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The single String parameter is the search text. Progress is typed as String but never published
 * here, and the result is the array of suggestion strings.
 */
public class SuggestionFetcher extends AsyncTask<String, String, String[]> {

    /**
     * Source of every filter setting and visit value the queries use. Its fields are read on the
     * background thread at the moment doInBackground runs, so their values at that point decide
     * the query, not their values when the task was created.
     */
    BookingMain mBookingMain;

    public SuggestionFetcher(BookingMain bookingMain) {
        mBookingMain = bookingMain;
    }

    @Override
    protected String[] doInBackground(String... strings) {
        // Only the first argument is used. execute must be given at least one string, or this
        // index throws ArrayIndexOutOfBoundsException.
        String searchText = strings[0];
        // A fresh model instance is created for each run, and the static init gets the hosting
        // activity before any query method is called on that instance.
        BookingDbModelOfProduct bookingDbModelOfProduct = new BookingDbModelOfProduct();
        BookingDbModelOfProduct.init(mBookingMain.getActivity());

        // Every branch of the switch reassigns this, so the empty array is only a starting value.
        String[] productSuggestions = {};

        // Labels are matched exactly and case-sensitively, and any label not listed falls to the
        // default unfiltered search. A switch on a String needs productFilter to be non-null, or a
        // NullPointerException is thrown here.
        switch (mBookingMain.productFilter) {
            // Back order, the two tax cases, promotions, core SKUs and the default need only the
            // column and the text; the other cases add values from BookingMain or the visit.
            case "Back Order":
                productSuggestions = getBackOrderProductsFilter(bookingDbModelOfProduct,
                        mBookingMain.columnName,
                        searchText);
                break;
            case "Products Without Tax":
                // The without-tax and with-tax cases reach the same model query and differ only in
                // the boolean their helpers pass: false here, true in the next case.
                productSuggestions = getProductsWithOutTax(bookingDbModelOfProduct,
                        mBookingMain.columnName,
                        searchText);
                break;
            case "Promotion Products":
                productSuggestions = getPromotionProducts(bookingDbModelOfProduct,
                        mBookingMain.columnName,
                        searchText);
                break;
            case "Products With Tax":
                productSuggestions = getProductsWithTax(bookingDbModelOfProduct,
                        mBookingMain.columnName,
                        searchText);
                break;
            case "Product Group":
                // For product groups, the secondary filter is passed as the group code and
                // ternaryFilterId as the group id.
                productSuggestions = getProductsWithProductGroupFilter(bookingDbModelOfProduct,
                        mBookingMain.columnName,
                        searchText,
                        mBookingMain.productSecondaryFilter,
                        mBookingMain.ternaryFilterId);
                break;
            case "Brand":
                // The secondary filter is passed as the brand name.
                productSuggestions = getProductsWithBrandFilter(bookingDbModelOfProduct,
                        mBookingMain.columnName,
                        searchText,
                        mBookingMain.productSecondaryFilter);
                break;
            case "Core SKUs":
                productSuggestions = getCoreSkus(bookingDbModelOfProduct,
                        mBookingMain.columnName,
                        searchText);
                break;
            case "Principal Sales":
                // Argument order is principal code, account code, branch code, matching the
                // helper's parameters.
                productSuggestions = getProductsWithPrincipalSalesFilter(bookingDbModelOfProduct,
                        mBookingMain.columnName,
                        searchText,
                        mBookingMain.productSecondaryFilter,
                        mBookingMain.visitObjectsMain.getAccountCode(),
                        mBookingMain.visitObjectsMain.getBranchCode());
                break;
            case "Product with P6 Actual Invoice Sales":
                // Branch comes before account here, the reverse of the Principal Sales case, to
                // match this helper's parameter order.
                productSuggestions = getProductWithP6ActualInvoiceSales(bookingDbModelOfProduct,
                        mBookingMain.columnName,
                        searchText,
                        mBookingMain.visitObjectsMain.getBranchCode(),
                        mBookingMain.visitObjectsMain.getAccountCode());
                break;
            case "Missed top and sku upsell order suggestion product":
                // The upsell cases limit results to a list BookingMain already holds, with
                // whatever contents it has when the task runs.
                productSuggestions = getProductsInMissedTopAndSkuUpsell(bookingDbModelOfProduct,
                        mBookingMain.columnName,
                        searchText,
                        mBookingMain.mMissedTopAndSkuUpsellList);
                break;
            case "Geographic upsell order suggestion product":
                productSuggestions = getProductsInGeographicUpsell(bookingDbModelOfProduct,
                        mBookingMain.columnName,
                        searchText,
                        mBookingMain.mGeographicUpsellList);
                break;
            case "Active Products":
                // The branch code is copied into a local first, as the Carried and Not Carried
                // cases below also do.
                String activeToBranch = mBookingMain.visitObjectsMain.getBranchCode();
                productSuggestions = getProductsWithActive(bookingDbModelOfProduct,
                        mBookingMain.columnName,
                        searchText,
                        activeToBranch);
                break;
            case "Carried Products":
                String carriedBranch = mBookingMain.visitObjectsMain.getBranchCode();
                // Carried and Not Carried share one query and differ only in the flag: 1 here for
                // carried products, 0 in the next case for not carried.
                productSuggestions = getCarriedNotCarriedProducts(bookingDbModelOfProduct,
                        mBookingMain.columnName,
                        searchText,
                        carriedBranch, 1);
                break;
            case "Not Carried Products":
                String notCarriedBranch = mBookingMain.visitObjectsMain.getBranchCode();
                productSuggestions = getCarriedNotCarriedProducts(bookingDbModelOfProduct,
                        mBookingMain.columnName,
                        searchText,
                        notCarriedBranch, 0);
                break;
            case "Must Carry Per Account Classification":
                // Both the code and the id of the visit's account classification are sent, along
                // with the secondary filter and ternaryFilterId.
                String accountClassificationCodeForSearch = mBookingMain.visitObjectsMain.getAccountClassificationCode();
                int accountClassificationIdForSearch = mBookingMain.visitObjectsMain.getAccountClassificationId();

                productSuggestions = getProductsWithMustCarryByAccountClassification(bookingDbModelOfProduct,
                        mBookingMain.columnName,
                        searchText,
                        mBookingMain.productSecondaryFilter,
                        accountClassificationIdForSearch,
                        accountClassificationCodeForSearch,
                        mBookingMain.ternaryFilterId);
                break;
            case "Must Carry Per Branch Classification":
                // Unlike the account variant, only the branch classification code is read, with no
                // id.
                String branchClassificationCodeForSearch = mBookingMain.visitObjectsMain.getBranchClassificationCode();

                productSuggestions = getProductsWithMustCarryByBranchClassification(bookingDbModelOfProduct,
                        mBookingMain.columnName,
                        searchText,
                        mBookingMain.productSecondaryFilter,
                        branchClassificationCodeForSearch,
                        mBookingMain.ternaryFilterId);
                break;
            case "Document Sequence":
                // productSecondaryFilter becomes the documentInvoke argument and ternaryFilterId
                // the documentId.
                productSuggestions = getProductsWithDocumentSequence(bookingDbModelOfProduct,
                        mBookingMain.columnName,
                        searchText,
                        mBookingMain.productSecondaryFilter,
                        mBookingMain.ternaryFilterId);
                break;
            default:
                // Fallback for any other label: searches all products by column and text, with
                // only informationFilter applied.
                productSuggestions = getProductsSearchable(bookingDbModelOfProduct,
                        mBookingMain.columnName,
                        searchText);
                break;
        }

        // Delivered to onPostExecute on the UI thread.
        return productSuggestions;
    }

    /**
     * Passes the carried flag unchanged. Like every helper here, it adds
     * mBookingMain.informationFilter as the last query argument and copies the returned list into
     * an array of exactly its size.
     */
    private String[] getCarriedNotCarriedProducts(BookingDbModelOfProduct bookingDbModelOfProduct,
                                                  String columnNameForSearch,
                                                  String searchText,
                                                  String branchCode,
                                                  int carried) {
        List<String> productSuggestions =
                bookingDbModelOfProduct.getCarriedNotCarriedProductsForSuggestion(columnNameForSearch,
                        searchText,
                        branchCode,
                        carried,
                        mBookingMain.informationFilter);
        // toArray with an array of the list's size fills and returns that same array, so a 3-item
        // list yields a 3-element array.
        return productSuggestions.toArray(new String[productSuggestions.size()]);
    }

    private String[] getProductsWithActive(BookingDbModelOfProduct bookingDbModelOfProduct,
                                           String columnNameForSearch,
                                           String searchText,
                                           String branchCode) {
        List<String> productSuggestions =
                bookingDbModelOfProduct.getActiveProductsForSuggestion(columnNameForSearch,
                        searchText,
                        branchCode,
                        mBookingMain.informationFilter);
        return productSuggestions.toArray(new String[productSuggestions.size()]);
    }

    private String[] getProductsWithDocumentSequence(BookingDbModelOfProduct bookingDbModelOfProduct,
                                                     String columnNameForSearch,
                                                     String searchText,
                                                     String documentInvoke,
                                                     int documentId) {
        List<String> productSuggestions =
                bookingDbModelOfProduct.getProductsWithDocumentSequenceForSuggestion(columnNameForSearch,
                        searchText,
                        documentInvoke,
                        documentId,
                        mBookingMain.informationFilter);
        return productSuggestions.toArray(new String[productSuggestions.size()]);
    }

    /**
     * As the switch shows, the parameter named accountCodeForSearch receives BookingMain's
     * productSecondaryFilter and branchId receives ternaryFilterId. All values pass straight to
     * the model in this order.
     */
    private String[] getProductsWithMustCarryByAccountClassification(BookingDbModelOfProduct bookingDbModelOfProduct,
                                                                     String columnNameForSearch,
                                                                     String searchText,
                                                                     String accountCodeForSearch,
                                                                     int accountClassificationIdForSearch,
                                                                     String accountClassificationCodeForSearch,
                                                                     int branchId) {
        List<String> productSuggestions =
                bookingDbModelOfProduct.getProductsWithMustCarryByAccountClassificationForSuggestion(columnNameForSearch,
                        searchText,
                        accountCodeForSearch,
                        accountClassificationIdForSearch,
                        accountClassificationCodeForSearch,
                        branchId,
                        mBookingMain.informationFilter);
        return productSuggestions.toArray(new String[productSuggestions.size()]);
    }

    /**
     * accountCodeForSearch again carries productSecondaryFilter and branchId carries
     * ternaryFilterId, now with the branch classification code in place of the account
     * classification values.
     */
    private String[] getProductsWithMustCarryByBranchClassification(BookingDbModelOfProduct bookingDbModelOfProduct,
                                                                    String columnNameForSearch,
                                                                    String searchText,
                                                                    String accountCodeForSearch,
                                                                    String branchClassificationCodeForSearch,
                                                                    int branchId) {
        List<String> productSuggestions =
                bookingDbModelOfProduct.getProductsWithMustCarryByBranchClassificationForSuggestion(columnNameForSearch,
                        searchText,
                        accountCodeForSearch,
                        branchClassificationCodeForSearch,
                        branchId,
                        mBookingMain.informationFilter);
        return productSuggestions.toArray(new String[productSuggestions.size()]);
    }

    /**
     * true asks the shared model query for taxed products.
     */
    private String[] getProductsWithTax(BookingDbModelOfProduct bookingDbModelOfProduct,
                                        String columnNameForSearch,
                                        String searchText) {
        List<String> productSuggestions =
                bookingDbModelOfProduct.getAllProductsWithOrWithoutTaxForSuggestion(columnNameForSearch,
                        searchText,
                        true,
                        mBookingMain.informationFilter);
        return productSuggestions.toArray(new String[productSuggestions.size()]);
    }

    /**
     * false asks the shared model query for untaxed products.
     */
    private String[] getProductsWithOutTax(BookingDbModelOfProduct bookingDbModelOfProduct,
                                           String columnNameForSearch,
                                           String searchText) {
        List<String> productSuggestions =
                bookingDbModelOfProduct.getAllProductsWithOrWithoutTaxForSuggestion(columnNameForSearch,
                        searchText,
                        false,
                        mBookingMain.informationFilter);
        return productSuggestions.toArray(new String[productSuggestions.size()]);
    }

    private String[] getPromotionProducts(BookingDbModelOfProduct bookingDbModelOfProduct,
                                          String columnNameForSearch,
                                          String searchText) {
        // Reads the account classification id and code itself instead of taking them as
        // parameters, so they come from visitObjectsMain when the query runs.
        List<String> productSuggestions = bookingDbModelOfProduct.getAllPromotionProductForSuggestion(columnNameForSearch,
                searchText,
                mBookingMain.visitObjectsMain.getAccountClassificationId(),
                mBookingMain.visitObjectsMain.getAccountClassificationCode(),
                mBookingMain.informationFilter);
        return productSuggestions.toArray(new String[productSuggestions.size()]);
    }

    private String[] getProductWithP6ActualInvoiceSales(BookingDbModelOfProduct bookingDbModelOfProduct,
                                                        String columnNameForSearch,
                                                        String searchText,
                                                        String branchCode,
                                                        String accountCode) {
        List<String> productSuggestions = bookingDbModelOfProduct.getAllProductsWithP6ActualInvoiceSalesSuggestion(columnNameForSearch,
                searchText,
                branchCode,
                accountCode,
                mBookingMain.informationFilter);
        return productSuggestions.toArray(new String[productSuggestions.size()]);
    }

    @Override
    protected void onPostExecute(String[] productSuggestions) {
        // A null result is logged and replaced with an empty array, so the value passed to the
        // superclass is never null.
        if (productSuggestions == null) {
            Log.e("Suggestion is null", "Suggestion is null");
            productSuggestions = new String[]{};
        }
        super.onPostExecute(productSuggestions);
    }

    private String[] getProductsSearchable(BookingDbModelOfProduct bookingDbModelOfProduct,
                                           String columnNameForSearch,
                                           String searchText) {
        // Used by the default case, with no filter beyond informationFilter.
        List<String> productSuggestions = bookingDbModelOfProduct.getAllProductsForSuggestion(columnNameForSearch,
                searchText,
                mBookingMain.informationFilter);
        return productSuggestions.toArray(new String[productSuggestions.size()]);
    }

    private String[] getProductsWithProductGroupFilter(BookingDbModelOfProduct bookingDbModelOfProduct,
                                                       String columnNameForSearch,
                                                       String searchText,
                                                       String productGroupCode,
                                                       int productGroupId) {
        // productGroupCode and productGroupId come from productSecondaryFilter and
        // ternaryFilterId.
        List<String> productSuggestions = bookingDbModelOfProduct.getProductsWithProductGroupForSuggestion(columnNameForSearch,
                searchText,
                productGroupCode,
                productGroupId,
                mBookingMain.informationFilter);
        return productSuggestions.toArray(new String[productSuggestions.size()]);
    }

    private String[] getBackOrderProductsFilter(BookingDbModelOfProduct bookingDbModelOfProduct,
                                                String columnNameForSearch,
                                                String searchText) {
        List<String> productSuggestions = bookingDbModelOfProduct.getBackOrderProductsSuggestion(columnNameForSearch,
                searchText,
                mBookingMain.informationFilter);
        return productSuggestions.toArray(new String[productSuggestions.size()]);
    }

    private String[] getProductsWithBrandFilter(BookingDbModelOfProduct bookingDbModelOfProduct,
                                                String columnNameForSearch,
                                                String searchText,
                                                String brandName) {
        List<String> productSuggestions = bookingDbModelOfProduct.getProductsWithBrandForSuggestion(columnNameForSearch,
                searchText,
                brandName,
                mBookingMain.informationFilter);
        return productSuggestions.toArray(new String[productSuggestions.size()]);
    }

    private String[] getProductsWithPrincipalSalesFilter(BookingDbModelOfProduct bookingDbModelOfProduct,
                                                         String columnNameForSearch,
                                                         String searchText,
                                                         String principalCode,
                                                         String accountCode,
                                                         String branchCode) {
        // principalCode is BookingMain's productSecondaryFilter, and the account and branch codes
        // come from the visit.
        List<String> productSuggestions = bookingDbModelOfProduct.getProductsWithPrincipalSalesForSuggestion(columnNameForSearch,
                searchText,
                principalCode,
                accountCode,
                branchCode,
                mBookingMain.informationFilter);
        return productSuggestions.toArray(new String[productSuggestions.size()]);
    }

    private String[] getProductsInGeographicUpsell(BookingDbModelOfProduct bookingDbModelOfProduct,
                                                   String columnNameForSearch,
                                                   String searchText,
                                                   ArrayList<String> geographicUpsellList) {
        // The geographic upsell list is passed to the model unchanged.
        List<String> productSuggestions = bookingDbModelOfProduct.getProductsInGeographicUpsellForSuggestion(columnNameForSearch,
                searchText,
                geographicUpsellList,
                mBookingMain.informationFilter);
        return productSuggestions.toArray(new String[productSuggestions.size()]);
    }

    private String[] getProductsInMissedTopAndSkuUpsell(BookingDbModelOfProduct bookingDbModelOfProduct,
                                                        String columnNameForSearch,
                                                        String searchText,
                                                        ArrayList<String> missedTopAndSkuUpsellList) {
        // The missed top and SKU upsell list is passed to the model unchanged.
        List<String> productSuggestions = bookingDbModelOfProduct.getProductsInMissedTopAndSkuUpsellForSuggestion(columnNameForSearch,
                searchText,
                missedTopAndSkuUpsellList,
                mBookingMain.informationFilter);
        return productSuggestions.toArray(new String[productSuggestions.size()]);
    }

    private String[] getCoreSkus(BookingDbModelOfProduct bookingDbModelOfProduct,
                                 String columnNameForSearch,
                                 String searchText) {
        // Core SKU search needs only the column, the text and informationFilter.
        List<String> productSuggestions = bookingDbModelOfProduct.getCoreSkusForSuggestion(columnNameForSearch,
                searchText,
                mBookingMain.informationFilter);
        return productSuggestions.toArray(new String[productSuggestions.size()]);
    }

}
