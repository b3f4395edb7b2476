/*
 * Loads the return reasons for one account and branch from the local SQLite database. Each reason
 * is joined with its condition row and its per-account assignment row. For every result row two
 * more lookups run, brand first and then principal, and they fill in the condition text and type.
 * Each lookup's cursor is closed before the next row. Reasons come back as plain objects in cursor
 * order.
 */
package com.renbedor.android.stock_return_from_trade;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

public class ModelReturnReason {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private SQLiteDatabase mDb;

    public ModelReturnReason(Context c) {
        this.mContext = c;
        mDb = RenbedorDatabase.getInstance(c).getWritableDatabase();
    }

    /**
     * Grouping by both the reason id and the assignment id gives one row per reason and assignment
     * pair, so a reason with several matching assignments appears more than once.
     */
    protected List<ObjectReturnReason> getAllReturnReason(String accountCode, String branchCode) {
        List<ObjectReturnReason> list = new ArrayList<>();
        String query = "SELECT a.online_id, * FROM return_reason as a " +
                " LEFT JOIN return_reason_condition as b " +
                " ON a.online_id = b.return_reason_id " +
                "LEFT JOIN return_reason_assigned_per_account as c " +
                " ON a.online_id = c.return_reason_id " +
                "WHERE account_code = ? " +
                " AND branch_code = ? " +
                " GROUP BY a.online_id,c.online_id";
        String[] args = new String[]{
                accountCode, branchCode
        };
        Cursor c = mDb.rawQuery(query, args);
        if (c.moveToFirst()) {
            do {
                ObjectReturnReason obj = new ObjectReturnReason();
                // Column 0 is the explicitly selected a.online_id, so the id comes from the reason
                // table even though * also brings in the joined tables' online_id columns.
                obj.reasonId = c.getString(0);
                obj.reason = c.getString(c.getColumnIndex("reasons"));
                obj.conditionDuration = c.getString(c.getColumnIndex("condition_duration"));
                obj.conditionAmount = c.getString(c.getColumnIndex("condition_amount"));
                // 0 = no condition, 1 = brand condition, 2 = principal condition
                obj.conditionType = 0;
                obj.conditionCondition = "";

                // Only the first brand row is used when several exist for the reason.
                Cursor cursor = getBrandConditionType(obj.reasonId);
                if (cursor.moveToFirst()) {
                    obj.conditionCondition += cursor.getString(cursor.getColumnIndex("brand"));
                    obj.conditionType = 1;
                }
                // Closing each lookup cursor inside the loop keeps at most one extra cursor open
                // alongside the outer one.
                cursor.close();

                // Runs after the brand check, so a reason with both conditions ends as type 2 with
                // brand then principal text joined without a separator, e.g. "X" and "Y" give
                // "XY".
                Cursor cursor1 = getPrincipalConditionType(obj.reasonId);
                if (cursor1.moveToFirst()) {
                    obj.conditionCondition += cursor1.getString(cursor1.getColumnIndex("principal"));
                    obj.conditionType = 2;
                }
                cursor1.close();

                list.add(obj);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /**
     * brand condition type
     **/
    private Cursor getBrandConditionType(String reasonId) {
        String query = "SELECT * FROM return_reason_brand_condition WHERE return_reason_id = ? ";
        String[] args = new String[]{
                reasonId
        };

        return mDb.rawQuery(query, args);
    }

    /**
     * principal condition type
     **/
    private Cursor getPrincipalConditionType(String reasonId) {
        String query = "SELECT * FROM return_reason_principal_condition WHERE return_reason_id = ? ";
        String[] args = new String[]{
                reasonId
        };

        return mDb.rawQuery(query, args);
    }
}
