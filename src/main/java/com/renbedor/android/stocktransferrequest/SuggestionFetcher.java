/*
 * Builds product suggestion strings off the main thread for the text typed in STRMain, choosing
 * the query from STRMain's current filter fields. doInBackground compares mSelectedFilter ignoring
 * case, then switches on mSecondaryFilter, which is compared exactly and case-sensitively. For
 * brand, product group and document sequence it also uses a third filter value, and it passes the
 * search column and text to the matching STRDbModelOfProduct method. Each helper turns the
 * returned list into an array in the same order. Any filter combination not handled yields null,
 * which onPostExecute only logs.
 */
package com.renbedor.android.stocktransferrequest;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

class SuggestionFetcher extends AsyncTask<String, String, String[]> {
    private STRMain mStrMain;
    SuggestionFetcher(STRMain strMain) {
        this.mStrMain = strMain;
    }

    @Override
    protected String[] doInBackground(String... strings) {
        // Only the first argument is read as the typed text, so execute must be given at least one
        // string.
        String inputSuggest = strings[0];
        STRDbModelOfProduct dbModelOfProduct = new STRDbModelOfProduct(mStrMain.mContext);
        if(mStrMain.mSelectedFilter.equalsIgnoreCase("No Filter")){
            return getProductsSearchable(dbModelOfProduct, mStrMain.mSearchBySelectedColumn, inputSuggest);
        } else if(mStrMain.mSelectedFilter.equalsIgnoreCase("Information Filter")) {
            switch (mStrMain.mSecondaryFilter) {
                case "With Suggested Load":
                    return getProductsWithSuggestedLoad(dbModelOfProduct, mStrMain.mSearchBySelectedColumn, inputSuggest);
                case "With inventory":
                    return getProductsWithInventoryFilter(dbModelOfProduct, mStrMain.mSearchBySelectedColumn, inputSuggest);
                case "Without inventory":
                    return getProductsWithoutInventoryFilter(dbModelOfProduct, mStrMain.mSearchBySelectedColumn, inputSuggest);
            }
        } else if(mStrMain.mSelectedFilter.equalsIgnoreCase("Product Filter")) {
            switch (mStrMain.mSecondaryFilter){
                case "Brand":
                    // Brand passes the text value mTernaryFilter, while product group and document
                    // sequence pass the numeric mTernaryFilterId.
                    return getProductsWithBrandFilter(dbModelOfProduct, mStrMain.mSearchBySelectedColumn, inputSuggest, mStrMain.mTernaryFilter);
                case "Product Group":
                    return getProductsWithProductGroupFilter(dbModelOfProduct, mStrMain.mSearchBySelectedColumn, inputSuggest, mStrMain.mTernaryFilterId);
                case "Document Sequence":
                    return getProductsWithDocumentSequence(dbModelOfProduct, mStrMain.mSearchBySelectedColumn, inputSuggest, mStrMain.mTernaryFilterId);

            }
        }
        // Reached when no branch matched, including a secondary filter value that none of the
        // switch cases name.
        return null;
    }

    /**
     * Same list-to-array conversion as the other helpers, narrowed by the document sequence id.
     */
    private String[] getProductsWithDocumentSequence(STRDbModelOfProduct productModel, String column, String text, int docSequence) {
        List<String> listOfSuggestedItems = productModel.getProductsWithDocumentSequenceForSuggestion(column, text, docSequence);
        return listOfSuggestedItems.toArray(new String[listOfSuggestedItems.size()]);
    }

    @Override
    protected void onPostExecute(String[] strings) {
        super.onPostExecute(strings);
        // A non-null array is not used further in this method.
        if(strings == null){
            Log.e("Suggestion is null", "Suggestion is null");
        }
    }

    private String[] getProductsSearchable(STRDbModelOfProduct productModel, String column, String text) {
        List<String> listOfSuggestedItems = productModel.getAllProductsForSuggestion(column, text);
        return listOfSuggestedItems.toArray(new String[listOfSuggestedItems.size()]);
    }

    private String[] getProductsWithProductGroupFilter(STRDbModelOfProduct productModel, String column, String text, int productGroup) {
        List<String> listOfSuggestedItems = productModel.getProductsWithProductGroupForSuggestion(column, text, productGroup);
        return listOfSuggestedItems.toArray(new String[listOfSuggestedItems.size()]);
    }

    private String[] getProductsWithBrandFilter(STRDbModelOfProduct productModel, String column, String text, String brand) {
        List<String> listOfSuggestedItems = productModel.getProductsWithBrandForSuggestion(column, text, brand);
        return listOfSuggestedItems.toArray(new String[listOfSuggestedItems.size()]);
    }

    private String[] getProductsWithInventoryFilter(STRDbModelOfProduct productModel, String column, String text) {
        List<String> listOfSuggestedItems = productModel.getWithInventoryProductsForSuggestion(column,text);
        return listOfSuggestedItems.toArray(new String[listOfSuggestedItems.size()]);
    }

    private String[] getProductsWithoutInventoryFilter(STRDbModelOfProduct productModel, String column, String text) {
        List<String> listOfSuggestedItems = productModel.getWithoutInventoryProductsForSuggestion(column,text);
        return listOfSuggestedItems.toArray(new String[listOfSuggestedItems.size()]);
    }

    private String[] getProductsWithSuggestedLoad(STRDbModelOfProduct productModel, String column, String text) {
        List<String> listOfSuggestedItems = productModel.getWithSuggestedLoadForSuggestion(column,text);
        return listOfSuggestedItems.toArray(new String[listOfSuggestedItems.size()]);
    }
}
