/*
 * Looks up product suggestions off the main thread for an autocomplete field. The first argument
 * is the typed query, and the filter state held on the TIMMain instance picks which database query
 * runs: selectedFilter, secondaryFilter, ternaryFilter, ternaryFilterId and columnName. Each
 * private helper calls one query method on a product or information-filter model and returns the
 * rows as an array. onPostExecute then passes a non-null array to
 * TIMMain.updateAutoCompleteAdapter on the UI thread, while a null result is only logged.
 */
package com.renbedor.android.trade_inventory_management;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

/**
 * Type arguments: String queries in, no progress published, a String array of suggestions out.
 */
public class SuggestionFetcher extends AsyncTask<String, String, String[]> {

    /**
     * Read from the background thread for filter state and from the UI thread when results are
     * delivered.
     */
    TIMMain mTimMain;

    public SuggestionFetcher(TIMMain timMain){
        this.mTimMain = timMain;
    }

    @Override
    protected String[] doInBackground(String... strings) {
        // execute must be given at least one string; only the first is used, and a call with no
        // arguments fails with ArrayIndexOutOfBoundsException.
        String queryString = strings[0];
        String[] stringResults = null;
        // Both product models are created and their static init is run with the activity on every
        // call, whichever branch follows.
        TIMDbModelOfProduct tdModelOfProduct = new TIMDbModelOfProduct();
        TIMDbModelOfProduct.init(mTimMain.getActivity());
        TIMDbModelOfProductV2 tdModelOfProductV2 = new TIMDbModelOfProductV2();
        TIMDbModelOfProductV2.init(mTimMain.getActivity());

        // selectedFilter must be non-null; the match ignores case, so "no filter" also selects
        // this branch.
        if (mTimMain.selectedFilter.equalsIgnoreCase("No Filter")) {
            stringResults = getProductsSearchable(tdModelOfProduct, mTimMain.columnName, queryString);
        }
        else if (mTimMain.selectedFilter.equalsIgnoreCase("Information Filter")) {
            // The information-filter model is created and initialised only in this branch.
            TIMDbModelOfInformationFilter tdDbModelOfInformationFilter = new TIMDbModelOfInformationFilter();
            TIMDbModelOfInformationFilter.init(mTimMain.getActivity());
            // String switches match exactly and case-sensitively, and a null secondaryFilter
            // throws NullPointerException. An unmatched label leaves stringResults null.
            switch (mTimMain.secondaryFilter)
            {
                case "Current inventory in days < Order to delivery leadtime":
                    // Each label is mapped to a differently worded filter-type string that is
                    // passed to the model exactly as written, e.g. "Suggested order > 0" becomes
                    // "Suggested Order > 0".
                    stringResults = getProductsInfoFilter(tdDbModelOfInformationFilter,
                            mTimMain.columnName, queryString, "Current Inventory in Days < Order to Delivery Leadtime");
                    break;
                case "Suggested order > 0":
                    stringResults = getProductsInfoFilter(tdDbModelOfInformationFilter,
                            mTimMain.columnName, queryString, "Suggested Order > 0");
                    break;
                case "Estimated inventory level by next OGV in units <= 0":
                    stringResults = getProductsInfoFilter(tdDbModelOfInformationFilter,
                            mTimMain.columnName, queryString, "Estimated Inventory Level by Next OGV in Units <=0");
                    break;
                case "Weekly offtake > 0":
                    stringResults = getProductsInfoFilter(tdDbModelOfInformationFilter,
                            mTimMain.columnName, queryString, "Weekly Offtake > 0");
                    break;
                case "Daily offtake > 0":
                    stringResults = getProductsInfoFilter(tdDbModelOfInformationFilter,
                            mTimMain.columnName, queryString, "Daily Offtake > 0");
                    break;
            }
        }
        else if (mTimMain.selectedFilter.equalsIgnoreCase("Product Filter")) {
            // Brand, Category and Universal Retail Category filter by the ternaryFilter text, and
            // Product Group by ternaryFilterId. The remaining cases query the V2 model.
            switch (mTimMain.secondaryFilter)
            {
                case "Brand":
                    stringResults = getProductsWithBrandFilter(tdModelOfProduct, mTimMain.columnName, queryString, mTimMain.ternaryFilter);
                    break;
                case "Category":
                    stringResults = getProductsWithCategoryFilter(tdModelOfProduct, mTimMain.columnName, queryString, mTimMain.ternaryFilter);
                    break;
                case "Product Group":
                    // The id is passed as text, e.g. 12 becomes "12".
                    stringResults = getProductsWithProductGroupFilter(tdModelOfProduct,
                            mTimMain.columnName, queryString, String.valueOf(mTimMain.ternaryFilterId));
                    break;
                case "Universal Retail Category":
                    stringResults = getProductsWithUniversalRetailFilter(tdModelOfProduct, mTimMain.columnName, queryString, mTimMain.ternaryFilter);
                    break;
                case "Core SKUs":
                    stringResults = getCoreSkusFilter(tdModelOfProductV2, mTimMain.columnName, queryString);
                    break;
                case "Must Carry Per Account Classification":
                    // Must-carry filtering combines the visit's account classification id and code
                    // with ternaryFilterId.
                    int acId = mTimMain.visitObjectsMain.getAccountClassificationId();
                    String acCode = mTimMain.visitObjectsMain.getAccountClassificationCode();
                    stringResults = getProductsWithMustCarry(tdModelOfProductV2, mTimMain.columnName, queryString, acId, acCode, mTimMain.ternaryFilterId);
                    break;
                case "Document Sequence":
                    stringResults = getProductsWithDocumentSequence(tdModelOfProductV2,
                            mTimMain.columnName, queryString, mTimMain.ternaryFilterId);
                    break;
                case "Carried Products":
                    // Cases in a switch share one scope, so the later cases assign this variable
                    // again rather than redeclaring it; a second declaration would not compile.
                    String branchCode = mTimMain.visitObjectsMain.getBranchCode();
                    stringResults = getCarriedNotCarriedProducts(tdModelOfProductV2,
                            mTimMain.columnName, queryString, branchCode,1);
                    break;
                case "Not Carried Products":
                    branchCode = mTimMain.visitObjectsMain.getBranchCode();
                    stringResults = getCarriedNotCarriedProducts(tdModelOfProductV2,
                            mTimMain.columnName, queryString, branchCode,0);
                    break;
                case "Active Products":
                    branchCode = mTimMain.visitObjectsMain.getBranchCode();
                    stringResults = getProductsWithActive(tdModelOfProductV2,
                            mTimMain.columnName, queryString, branchCode);
                    break;
            }
        }
        return stringResults;
    }
    /**
     * Passes filterId through unchanged to the V2 model.
     */
    private String[] getCarriedNotCarriedProducts(TIMDbModelOfProductV2 tdModelOfProductV2, String columnName,
                                                  String queryString, String branchCode, int filterId){
        List<String> list = tdModelOfProductV2.getCarriedNotCarriedProductsForSuggestion(columnName, queryString, branchCode, filterId);
        // Copies the list into an array of exactly its size; an empty list gives a zero-length
        // array, which is non-null and so still reaches the adapter.
        return list.toArray(new String[list.size()]);
    }

    private String[] getProductsWithActive(TIMDbModelOfProductV2 tdModelOfProductV2, String columnName,
                                           String queryString, String branchCode){
        List<String> list = tdModelOfProductV2.getActiveProductsForSuggestion(columnName, queryString, branchCode);
        return list.toArray(new String[list.size()]);
    }

    private String[] getProductsWithDocumentSequence(TIMDbModelOfProductV2 tdModelOfProductV2, String columnName,
                                                     String queryString, int filterValue){
        List<String> list = tdModelOfProductV2.getProductsWithDocumentSequenceForSuggestion(columnName, queryString, filterValue);
        return list.toArray(new String[list.size()]);
    }

    private String[] getProductsWithMustCarry(TIMDbModelOfProductV2 tdModelOfProductV2, String columnName, String queryString, int acId, String acCode, int filterValue) {
        List<String> productList = tdModelOfProductV2.getProductsWithMustCarryForSuggestion(columnName, queryString, acId, acCode, filterValue);
        return productList.toArray(new String[productList.size()]);
    }

    /**
     * Runs on the UI thread after doInBackground returns.
     */
    @Override
    protected void onPostExecute(String[] result) {
        super.onPostExecute(result);
        // Null comes from a filter combination that matched no case, or from getSuggestions
        // returning null. It is logged and the adapter is left untouched.
        if (result == null) {
            Log.e("Suggestion is null", "Suggestion is null");
        } else {
            // The target TIMMain is passed explicitly because the update method is static.
            TIMMain.updateAutoCompleteAdapter(mTimMain, result);
        }
    }

    private String[] getProductsSearchable(TIMDbModelOfProduct tdModelOfProduct, String columnName, String queryString){
        List<String> list = tdModelOfProduct.getProductsSearchable(columnName, queryString);
        return list.toArray(new String[list.size()]);
    }

    /**
     * filterValue here is the product-group id in text form, not a name.
     */
    private String[] getProductsWithProductGroupFilter(TIMDbModelOfProduct tdModelOfProduct, String columnName, String queryString, String filterValue){
        List<String> list = tdModelOfProduct.getProductsWithProductGroup(columnName,queryString,filterValue);
        return list.toArray(new String[list.size()]);
    }

    private String[] getProductsWithBrandFilter(TIMDbModelOfProduct tdModelOfProduct, String columnName, String queryString, String filterValue){
        List<String> list = tdModelOfProduct.getProductsWithBrand(columnName, queryString, filterValue);
        return list.toArray(new String[list.size()]);
    }

    private String[] getProductsInfoFilter(TIMDbModelOfInformationFilter tdDbModelOfInformationFilter,
                                           String columnName, String queryString, String filterType){
        // The model takes the query before the column name, the reverse of this helper's order,
        // and its array is returned as is with no list conversion.
        return tdDbModelOfInformationFilter.getSuggestions(queryString,columnName,filterType);
    }

    /**
     * Core SKUs take no filter value, only the column and query.
     */
    private String[] getCoreSkusFilter(TIMDbModelOfProductV2 tdModelOfProductV2, String columnName, String queryString){
        List<String> list = tdModelOfProductV2.getCoreSkusForSuggestion(columnName, queryString);
        return list.toArray(new String[list.size()]);
    }

    private String[] getProductsWithUniversalRetailFilter(TIMDbModelOfProduct tdModelOfProduct, String columnName, String queryString, String filterValue){
        List<String> list = tdModelOfProduct.getProductsWithUniversalRetail(columnName, queryString, filterValue);
        return list.toArray(new String[list.size()]);
    }
    private String[] getProductsWithCategoryFilter(TIMDbModelOfProduct tdModelOfProduct, String columnName, String queryString, String filterValue){
        List<String> list = tdModelOfProduct.getProductsWithCategory(columnName, queryString, filterValue);
        return list.toArray(new String[list.size()]);
    }
}
