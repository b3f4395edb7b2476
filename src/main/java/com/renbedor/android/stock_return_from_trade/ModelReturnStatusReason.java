/*
 * Keeps a temporary table of quantities keyed by item, unit and status, each row carrying a reason
 * and reason id. Rows are added one call at a time and are read back or summed per item and unit.
 * They are removed either by row id or for a whole item and unit. checkAllowQuantity sums across
 * every status to cap a new entry, while countAll and getProductStatus narrow the rows to one
 * status.
 */
package com.renbedor.android.stock_return_from_trade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

public class ModelReturnStatusReason {

    private Context mContext;
    private SQLiteDatabase mDatabase;

    protected ModelReturnStatusReason(Context c) {
        this.mContext = c;
        mDatabase = RenbedorDatabase.getInstance(c).getWritableDatabase();
    }

    /**
     * Adds a new row on every call with no duplicate check, so repeating a call adds another
     * quantity that counts toward the sums.
     */
    protected void insertProductStatus(int status, String itemCode, String
            uom, String reason, double quantity, String reasonId) {
        ContentValues cv = new ContentValues();
        cv.put("quantity", quantity);
        cv.put("reason", reason);
        cv.put("status", status);
        cv.put("uom", uom);
        cv.put("item_code", itemCode);
        cv.put("return_reason_id", reasonId);

        mDatabase.insert("product_status_reason_temp", null, cv);
    }

    /**
     * Reports whether at least one row matches; the status is compared as given text.
     */
    private boolean hasData(String itemCode, String uom, String status) {
        String query = "SELECT * FROM product_status_reason_temp WHERE item_code = ? " +
                "AND uom = ? " +
                " AND status = ? ";
        String[] args = new String[]{
                itemCode, uom, status
        };

        Cursor c = mDatabase.rawQuery(query, args);
        if (c.moveToFirst()) {
            c.close();
            return true;
        } else {
            c.close();
            return false;
        }
    }

    /**
     * The sum covers every status for the item and unit; the status argument is not part of the
     * query. Example: allowance 10 with rows 4 and 3 accepts an input of 3 (10 >= 10) but rejects
     * 4.
     */
    protected boolean checkAllowQuantity(double allowQuantity, double
            inputQuantity, String itemCode, String uom, int status) {
        double totalQuan = 0;
        String query = "SELECT SUM(quantity) FROM product_status_reason_temp WHERE item_code = ? " +
                " AND uom = ? ";
        String[] args = new String[]{
                itemCode, uom
        };

        Cursor c = mDatabase.rawQuery(query, args);
        if (c.moveToFirst()) {
            // With no matching rows SUM yields NULL, which getDouble reads as 0, so the check
            // becomes allowance >= input.
            totalQuan = c.getDouble(0);
        }
        c.close();
        return allowQuantity >= totalQuan + inputQuantity;
    }

    /**
     * Returns the summed quantity for one status, not a row count; getInt drops any fraction, so
     * rows 1.5 and 2 give 3, and no rows give 0.
     */
    protected int countAll(String itemCode, String uom, int status) {
        int count = 0;
        String query = "SELECT SUM(quantity) FROM product_status_reason_temp WHERE item_code = ? " +
                " AND uom = ? " +
                " AND status = ? ";
        String[] args = new String[]{
                itemCode, uom, String.valueOf(status)
        };

        Cursor c = mDatabase.rawQuery(query, args);
        if (c.moveToFirst()) {
            count = c.getInt(0);
        }
        c.close();
        return count;
    }

    /**
     * Returns every row for one status, item and unit; the status is bound as text.
     */
    protected List<ObjectProductStatus> getProductStatus(int status, String itemCode, String uom) {
        List<ObjectProductStatus> list = new ArrayList<>();
        String query = "SELECT * FROM product_status_reason_temp WHERE status = ? " +
                " AND item_code = ? " +
                " AND uom = ? ";

        String[] args = new String[]{
                String.valueOf(status), itemCode, uom
        };

        Cursor c = mDatabase.rawQuery(query, args);
        if (c.moveToFirst()) {
            do {
                ObjectProductStatus obj = new ObjectProductStatus();
                obj.id = c.getInt(c.getColumnIndex("id"));
                // Quantity is read with getInt, so a stored 2.5 comes back as 2.
                obj.quanitity = c.getInt(c.getColumnIndex("quantity"));
                obj.reason = c.getString(c.getColumnIndex("reason"));
                obj.itemCode = c.getString(c.getColumnIndex("item_code"));
                obj.uom = c.getString(c.getColumnIndex("uom"));
                list.add(obj);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /**
     * Removes the single row with this id, whatever its status.
     */
    protected void deleteStatus(int id) {
        String query = "id = ? ";
        String[] args = new String[]{
                String.valueOf(id)
        };
        mDatabase.delete("product_status_reason_temp", query, args);
    }

    /**
     * Removes every row for the item and unit across all statuses.
     */
    protected void deleteByCodeAndUom(String productCode, String uom) {
        String query = "item_code = ? AND uom = ? ";
        String[] args = new String[]{
                productCode, uom
        };
        mDatabase.delete("product_status_reason_temp", query, args);
    }
}
