/*
 * Background lookup of autocomplete suggestions for the filter column in use. doInBackground
 * expects the filter name first and the typed text second. Status suggestions come from matching
 * the text against fixed status words, while requested-by and warehouse suggestions come from
 * STSDbModelOfRequest. Date Requested, No Filter and any other non-null filter produce null, and
 * onPostExecute only logs that case and does nothing else with the array.
 */
package com.renbedor.android.stocktransfersummary;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class STSSuggestionFetcher extends AsyncTask<String, String, String[]> {

    Context mContext;

    STSSuggestionFetcher(Context context) {
        mContext = context;
    }

    @Override
    protected String[] doInBackground(String... strings) {
        String filter = strings[0];
        String query  = strings[1];

        String[] suggestions = null;
        // Created on every call, even when the status branch does not use it.
        STSDbModelOfRequest dbModelOfRequest = new STSDbModelOfRequest(mContext);

        if (filter.equalsIgnoreCase(STSFilterDialog.FILTER_STATUS)) {
            suggestions = getStatusSuggestions(query);
        } else if (filter.equalsIgnoreCase(STSFilterDialog.FILTER_REQUESTED_BY)) {
            suggestions = getRequestedBySuggestions(dbModelOfRequest, query);
        } else if (filter.equalsIgnoreCase(STSFilterDialog.FILTER_WAREHOUSE_FROM)) {
            suggestions = getWarehouseFromSuggestions(dbModelOfRequest, query);
        } else if (filter.equalsIgnoreCase(STSFilterDialog.FILTER_WAREHOUSE_TO)) {
            suggestions = getWarehouseToSuggestions(dbModelOfRequest, query);
        }

        return suggestions;
    }

    @Override
    protected void onPostExecute(String[] s) {
        super.onPostExecute(s);
        if (s == null) {
            Log.e("Suggestion is null", "Suggestion is null");
        }
    }

    /**
     * Copies the list into an array of matching size, so an empty list gives an empty array rather
     * than null.
     */
    private String[] getRequestedBySuggestions(STSDbModelOfRequest dbModelOfTransaction, String query) {

        List<String> ltRequestedBy = dbModelOfTransaction.getRequestedBySuggestion(query);
        String[] result = new String[ltRequestedBy.size()];
        result = ltRequestedBy.toArray(result);
        return result;
    }

    private String[] getWarehouseFromSuggestions(STSDbModelOfRequest dbModelOfTransaction, String query) {

        List<String> ltWaregouseName = dbModelOfTransaction.getWarehouseFromSuggestion(query);
        String[] result = new String[ltWaregouseName.size()];
        result = ltWaregouseName.toArray(result);
        return result;
    }

    private String[] getWarehouseToSuggestions(STSDbModelOfRequest dbModelOfTransaction, String query) {

        List<String> ltWaregouseName = dbModelOfTransaction.getWarehouseToSuggestion(query);
        String[] result = new String[ltWaregouseName.size()];
        result = ltWaregouseName.toArray(result);
        return result;
    }

    /**
     * Each status word is tested as a case-insensitive substring match: the query "ed" yields
     * Approved/Transferred and Cancelled, and an empty query yields all four.
     */
    private String[] getStatusSuggestions(String query) {
        List<String> ltSuggestion = new ArrayList<>();

        if (STSSuggestionFetcher.like(STSConstants.NEW, "%" + query + "%")) {
            ltSuggestion.add(STSConstants.NEW);
        }
        if (STSSuggestionFetcher.like(STSConstants.PENDING, "%" + query + "%")) {
            ltSuggestion.add(STSConstants.PENDING);
        }
        if (STSSuggestionFetcher.like(STSConstants.APPROVED_OR_TRANSFERRED, "%" + query + "%")) {
            ltSuggestion.add(STSConstants.APPROVED_OR_TRANSFERRED);
        }
        if (STSSuggestionFetcher.like(STSConstants.CANCELLED, "%" + query + "%")) {
            ltSuggestion.add(STSConstants.CANCELLED);
        }

        String[] suggestion = new String[ltSuggestion.size()];
        suggestion = ltSuggestion.toArray(suggestion);
        return suggestion;
    }

    /**
     * Implements a small subset of SQL LIKE with % as the only wildcard. A % at both ends means a
     * case-insensitive contains, a leading % a case-sensitive suffix check, a trailing % a
     * case-sensitive prefix check, and no % exact equality. Every % is stripped before comparing,
     * so a % inside the query is ignored as well. For example, like("Pending", "%PEN%") is true,
     * while like("Pending", "pen%") is false.
     */
    public static boolean like(String str, String expr) {
        if( expr == null || str == null) {
            return false;
        }

        if(expr.startsWith("%") && expr.endsWith("%")) {
            return str.toLowerCase().indexOf(expr.replace("%", "").toLowerCase()) >= 0;
        } else if(expr.startsWith("%")) {
            return str.endsWith(expr.replace("%",""));
        } else if(expr.endsWith("%")) {
            return str.startsWith(expr.replace("%",""));
        } else {
            return str.equals(expr.replace("%",""));
        }
    }

}
