/*
 * Returns up to 20 distinct values of one products column that contain the typed text, for the
 * search field's autocomplete. doInBackground takes the column as the first argument and the text
 * as the second, and turns the list into an array.
 */
package com.renbedor.android.deals.product_rewards.product_reward_picker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

public class SuggestionFetcher extends AsyncTask<String, String, String[]> {


    private SQLiteDatabase mDb;

    public SuggestionFetcher(Context context) {
        this.mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    @Override
    protected String[] doInBackground(String... args) {
        List<String> stringList = getAllProductsForSuggestion(args[0], args[1]);

        String[] strings = new String[stringList.size()];
        strings = stringList.toArray(strings);
        return strings;
    }

    List<String> getAllProductsForSuggestion(String columnName, String searchValue) {

        // Aliasing the result to the column name lets the cursor lookup below find it by that same
        // name.
        String query = "SELECT DISTINCT(" + columnName + ") AS " + columnName + " FROM products WHERE " + columnName + " LIKE ?" +
                " ORDER BY " + columnName + " LIMIT 20";
        // Only the search text is a bound argument; wrapping it in % matches it anywhere, so "ab"
        // matches "Crab".
        String[] selectedArgs = new String[]{"%" + searchValue + "%"};
        Cursor cursor = mDb.rawQuery(query, selectedArgs);
        List<String> productList = new ArrayList<>();

        // An empty result skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                productList.add(cursor.getString(cursor.getColumnIndex(columnName)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return productList;
    }


}
