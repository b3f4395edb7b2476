/*
 * Background lookup of suggestion strings: it takes a column name, search term and table name,
 * queries ViewRequestDbModel for matching values and returns them as an array.
 */
package com.renbedor.android.stocktransfersummary.stsviewrequest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

public class ViewRequestSuggestionFetcher extends AsyncTask<String, String, String[]> {

    private Context mContext;

    public ViewRequestSuggestionFetcher(Context context){
        mContext = context;
    }

    @Override
    protected String[] doInBackground(String... strings) {
        // Parameters are positional and all three must be passed: column, then term, then table.
        String columnName = strings[0];
        String searchTerm = strings[1];
        String table_name = strings[2];

        return getProductsSearchable(columnName, searchTerm, table_name);
    }

    @Override
    protected void onPostExecute(String[] strings) {
        super.onPostExecute(strings);

        // A non-null result is not used here; only a null one is logged.
        if(strings==null){
            Log.e("Suggestion is null", "Suggestion is null");
        }

    }

    private String[] getProductsSearchable(String columnName, String searchTerm, String table_name){
        ViewRequestDbModel dbModel = new ViewRequestDbModel(mContext);
        List<String> products = dbModel.getAllProductsForSuggestion(columnName, searchTerm, table_name);
        return products.toArray(new String[products.size()]);
    }

}
