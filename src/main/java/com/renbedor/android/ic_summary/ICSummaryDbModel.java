/*
 * Reads inventory count headers from the local SQLite database for the summary list. It returns
 * one page of rows with a per-header item summary, the number of matching rows, and column values
 * for autocomplete. The static init must run first, because it stores the shared handle that every
 * query method reads, including the static forAutoComplete. getTransactions and countAll build the
 * same four filter shapes from branch and column, each first passing the search text through
 * searchTextForUploaded. Each header returned by getTransactions costs one more query in
 * getInventoryItemSummary.
 */
package com.renbedor.android.ic_summary;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ICSummaryDbModel {
    /**
     * Static, so one handle serves every instance and forAutoComplete; it stays null until init
     * runs.
     */
    private static SQLiteDatabase mDb;
    private static Context mContext;

    /**
     * Opens the writable database through the RenbedorDatabase singleton; calling it again
     * replaces the stored handle and context.
     */
    public static void init(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    // Maps yes/no style input on the "uploaded" column to the stored 1/0 flag
    private String searchTextForUploaded(String searchText, String columnName) {
        if (columnName.equalsIgnoreCase("uploaded")) {
            // A plain "1" or "0" typed by the user becomes a single space, so raw flag digits are
            // not matched as they are; any other text is kept as the fallback.
            String fallback = (!searchText.equals("1") && !searchText.equals("0") ? searchText : " ");
            // Matching is by substring of the words, not by equality: "n", "o" and "no" become
            // "0", while "y", "e", "s", "ye", "es" and "yes" become "1". Other text such as
            // "maybe" falls back, and empty text stays empty because of the isEmpty checks.
            searchText = ("no".contains(searchText.toLowerCase()) && !searchText.isEmpty() ? "0"
                    : ("yes".contains(searchText.toLowerCase()) && !searchText.isEmpty() ? "1" : fallback));
        }
        return searchText;
    }

    /**
     * Returns up to 20 headers starting at row offset page, so 40 skips 40 rows and yields rows 41
     * to 60. An empty branchCode or search text drops that condition, and the search matches
     * columnName with LIKE %text%. Errors from the query propagate to the caller.
     */
    protected List<ICSummaryObjectsOfTransaction> getTransactions(int page, String branchCode, String searchText, String columnName) throws SQLException {
        String query;
        String[] whereArgs = null;
        List<ICSummaryObjectsOfTransaction> mTransactions = new ArrayList<>();
        searchText = searchTextForUploaded(searchText, columnName);

        if (!branchCode.equalsIgnoreCase("")) {
            whereArgs = new String[]{branchCode};
            if (!searchText.equalsIgnoreCase("")) {
                query = "SELECT a.unique_id,a.account_code,a.account_name,a.branch_code,a.branch_name,a.account_code,a.date_created,a.uploaded FROM inventory_count_informations a  WHERE a.branch_code =  ?  AND a." + columnName + " LIKE ? ";
                whereArgs = new String[]{branchCode, "%" + searchText + "%"};
            } else {
                query = "SELECT a.unique_id,a.account_code,a.account_name,a.branch_code,a.branch_name,a.account_code,a.date_created,a.uploaded FROM inventory_count_informations a  WHERE a.branch_code =  ? ";
            }
        } else {
            if (!searchText.equalsIgnoreCase("")) {
                query = "SELECT a.unique_id,a.account_code,a.account_name,a.branch_code,a.branch_name,a.account_code,a.date_created,a.uploaded FROM inventory_count_informations a  WHERE a." + columnName + " LIKE ? ";
                whereArgs = new String[]{"%" + searchText + "%"};
            } else {
                query = "SELECT a.unique_id,a.account_code,a.account_name,a.branch_code,a.branch_name,a.account_code,a.date_created,a.uploaded FROM inventory_count_informations a ";
            }
        }
        // Grouping on unique_id returns each header once even when several rows share that id.
        query += " GROUP BY a.unique_id";
        query += " LIMIT " + page + ",20";

        Cursor transactionsCursor = mDb.rawQuery(query, whereArgs);
        if (transactionsCursor.moveToFirst()) {
            do {
                ICSummaryObjectsOfTransaction transactions = new ICSummaryObjectsOfTransaction();
                transactions.setUniqueId(transactionsCursor.getString(transactionsCursor.getColumnIndex("unique_id")));
                transactions.setAccountCode(transactionsCursor.getString(transactionsCursor.getColumnIndex("account_code")));
                transactions.setAccountName(transactionsCursor.getString(transactionsCursor.getColumnIndex("account_name")));
                transactions.setBranchCode(transactionsCursor.getString(transactionsCursor.getColumnIndex("branch_code")));
                transactions.setBranchName(transactionsCursor.getString(transactionsCursor.getColumnIndex("branch_name")));
                transactions.setDateCreated(transactionsCursor.getString(transactionsCursor.getColumnIndex("date_created")));
                transactions.setIsUploaded(transactionsCursor.getString(transactionsCursor.getColumnIndex("uploaded")));

                // inventoryDate receives the count of distinct selected dates, not a date, and
                // totalAmount receives the stock value of the header's items.
                Pair<String, Double> inventoryItemSummary = getInventoryItemSummary(transactions.getUniqueId());
                transactions.setInventoryDate(inventoryItemSummary.first);
                transactions.setTotalAmount(inventoryItemSummary.second);
                mTransactions.add(transactions);

            } while (transactionsCursor.moveToNext());
        }
        transactionsCursor.close();
        return mTransactions;
    }

    /**
     * Scans every item line of one header. It returns the number of distinct selected_date values
     * as a string together with the sum of beginning_inventory × price_with_tax. A header with no
     * items gives ("0", 0.0).
     */
    private Pair<String, Double> getInventoryItemSummary(String uniqueID) {
        Set<String> numberOfDates = new HashSet<>();
        String query = "SELECT * FROM inventory_count_items WHERE inventory_count_info_unique_id = ? ";
        Cursor itemCursor = mDb.rawQuery(query, new String[]{uniqueID});
        double totalAmount = 0.00;
        if (itemCursor.moveToFirst()) {
            do {
                // The set removes repeated dates, so item dates A, A, B count as 2.
                numberOfDates.add(itemCursor.getString(itemCursor.getColumnIndex("selected_date")));
                // Example: 3 units at 10.5 plus 2 units at 4.0 gives 31.5 + 8.0 = 39.5.
                totalAmount += itemCursor.getDouble(itemCursor.getColumnIndex("beginning_inventory")) * itemCursor.getDouble(itemCursor.getColumnIndex("price_with_tax"));
            } while (itemCursor.moveToNext());
        }
        itemCursor.close();
        return new Pair<>(numberOfDates.size() + "", totalAmount);
    }

    /**
     * Returns a parenthesised subquery for a FROM clause that collapses item lines to one row per
     * date and header, with price_with_tax summed. beginning_inventory comes from one row of each
     * group, since SQLite allows bare columns beside aggregates.
     */
    protected String inventoryCountItemsGroupByDate() {
        return " (SELECT inventory_count_info_unique_id , SUM( price_with_tax ) AS price_with_tax , selected_date , beginning_inventory FROM inventory_count_items GROUP BY selected_date,inventory_count_info_unique_id) ";
    }

    /**
     * Counts headers with the same filters as getTransactions but with neither paging nor
     * grouping. The number comes from the cursor's row count, so every matching row is fetched.
     */
    protected int countAll(String branchCode, String searchText, String columnName) {
        String query;
        String[] whereArgs = null;
        searchText = searchTextForUploaded(searchText, columnName);
        if (!branchCode.equalsIgnoreCase("")) {
            whereArgs = new String[]{branchCode};
            if (!searchText.equalsIgnoreCase("")) {
                query = "SELECT a.* FROM inventory_count_informations a WHERE branch_code = ?  AND a." + columnName + " LIKE ? ";
                whereArgs = new String[]{branchCode, "%" + searchText + "%"};
            } else {
                query = "SELECT a.* FROM inventory_count_informations a WHERE branch_code = ? ";
            }
        } else {
            if (!searchText.equalsIgnoreCase("")) {
                query = "SELECT a.* FROM inventory_count_informations a WHERE a." + columnName + " LIKE ? ";
                whereArgs = new String[]{"%" + searchText + "%"};
            } else {
                query = "SELECT a.* FROM inventory_count_informations a";
            }
        }
        Cursor itemCursor = mDb.rawQuery(query, whereArgs);
        int count = itemCursor.getCount();
        itemCursor.close();
        return count;
    }

    /**
     * Returns every value of columnName that contains searchKey, in query order and with
     * duplicates kept; init must have set the static handle first.
     */
    protected static String[] forAutoComplete(String columnName, String searchKey) {
        String query = "SELECT " + columnName + " FROM inventory_count_informations"
                + " WHERE " + columnName + " LIKE ?";
        // The doubled percent signs are escapes, so a key of "ab" becomes the pattern %ab%.
        Cursor cursor = mDb.rawQuery(query, new String[]{String.format("%%%s%%", searchKey)});
        String[] items = new String[cursor.getCount()];
        int i = 0;
        if (cursor.moveToFirst()) {
            do {
                items[i] = cursor.getString(0);
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return items;
    }
}
