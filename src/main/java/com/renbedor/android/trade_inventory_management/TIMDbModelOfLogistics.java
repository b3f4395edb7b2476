/*
 * Reads and writes delivery settings per account and branch, and buffer-stock values per account,
 * branch and item. init must run before any other method, because it sets the static mDb that
 * every instance shares. getLogistics and getProductBufferStock read, falling back to caller
 * defaults or 0 when no row matches. The two insert methods use INSERT OR REPLACE inside a
 * transaction and report success as a boolean.
 */
package com.renbedor.android.trade_inventory_management;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.HashMap;

public class TIMDbModelOfLogistics {
    private Cursor mCursor;
    private static Context mContext;
    /**
     * Static, so every instance of this class and any code that reads it uses the handle set by
     * the latest init call.
     */
    public static SQLiteDatabase mDb;

    /**
     * Must be called before any query below; until then mDb is null.
     */
    static void init(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }
    protected HashMap<String,Object> getLogistics(String accountCode,String branchCode,int defaultOrderDeliveryLeadTime, int defaultBufferStock,int defaultOgvExpectedDay) {
        HashMap<String,Object> result = new HashMap<>();
        // LIMIT 1 means the loop below runs at most once.
        String query = "SELECT * FROM "+"tim_general_logistics"+" WHERE "+
                "account_code"+" = ? "+" AND "+"branch_code"+" = ? "+
                "LIMIT "+1;
        Cursor cursor = mDb.rawQuery(query,new String[] {accountCode,branchCode});
        if (cursor.moveToFirst()) {
            do {
                result.put("order_delivery_lead_time",cursor.getInt(cursor.getColumnIndex("order_delivery_lead_time")));
                result.put("buffer_stock",cursor.getInt(cursor.getColumnIndex("buffer_stock")));
                result.put("number_of_day_unit_next_ogv",cursor.getInt(cursor.getColumnIndex("number_of_day_unit_next_ogv")));


            } while (cursor.moveToNext());
        }
        else {
            // When the account and branch have no saved row, the result holds the caller's
            // defaults under the same three keys, so callers always find all three.
            result.put("order_delivery_lead_time",defaultOrderDeliveryLeadTime);
            result.put("buffer_stock",defaultBufferStock);
            result.put("number_of_day_unit_next_ogv",defaultOgvExpectedDay);
        }
        cursor.close();
        return result;
    }
    protected int getProductBufferStock(String accountCode,String branchCode,String itemCode) {
        String query = "SELECT "+"buffer_Stock" +" FROM "+"tim_product_buffer_stocks"+" WHERE "+
                "account_code"+" = ? "+" AND "+"branch_code"+" = ? "+"AND "+"item_code"+"=?";
        Cursor cursor = mDb.rawQuery(query,new String[] {accountCode,branchCode,itemCode});
        // Stays 0 when no row matches. If several rows match, the value from the last row read is
        // kept.
        int bufferStock= 0;
        if (cursor.moveToFirst()) {
            do {
                bufferStock=cursor.getInt(cursor.getColumnIndex("buffer_Stock"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return bufferStock;
    }
    protected boolean insertBufferStockByProduct(String accountCode,
                                                 String accountName,
                                                 String branchCode,
                                                 String branchName,
                                                 String itemCode,
                                                 int bufferStock,
                                                 String dateEntered) {
        SQLiteStatement insert = null;
        try {
            // Non-exclusive transaction: reads from other connections can go on while this write
            // is pending.
            mDb.beginTransactionNonExclusive();
            insert = mDb.compileStatement("INSERT OR REPLACE INTO "+"tim_product_buffer_stocks"+
                    " ("+
                    "account_code"+","+
                    "account_name"+","+
                    "branch_code"+","+
                    "branch_name"+","+
                    "item_code"+","+
                    "buffer_Stock"+","+
                    "date_entered"+" ) "+
                    "VALUES (?, ? , ? ,? ,?, ?,?)");

            // bindString rejects null with an IllegalArgumentException; the catch below turns that
            // into a false return.
            insert.bindString(1, accountCode);
            insert.bindString(2, accountName);
            insert.bindString(3, branchCode);
            insert.bindString(4, branchName);
            insert.bindString(5, itemCode);
            insert.bindLong(6, bufferStock);
            insert.bindString(7, dateEntered);

            insert.execute();
            insert.clearBindings();
            // Without this call, endTransaction in the finally block rolls the insert back, which
            // is what happens on every error path.
            mDb.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on success and on each failure return, so the statement is always closed and
            // the transaction always ended.
            if (insert != null) insert.close();
            mDb.endTransaction();
        }
        return true;
    }
    protected void deleteBufferStockProduct(String accountCode,String branchCode,String itemCode) {
        // Rows are matched on the account, branch and item triple; the number of deleted rows is
        // not returned.
        mDb.delete("tim_product_buffer_stocks",
                "account_code"+"=? "+"AND "+
                        "branch_code"+"=? "+"AND "+
                        "item_code"+"=?",
                new String[] {accountCode,branchCode,itemCode});
    }
    protected void updateBufferStockProduct(String accountCode,String branchCode,String itemCode,int bufferStock,String dateEntered) {
        ContentValues cv = new ContentValues();
        cv.put("buffer_Stock",bufferStock);
        cv.put("date_entered",dateEntered);
        // Changes only rows that already exist; when none match, nothing is written and nothing is
        // reported. doProductBufferStockExist can be used to choose between this and
        // insertBufferStockByProduct.
        mDb.update("tim_product_buffer_stocks",cv,
                "account_code"+"=? "+"AND "+
                        "branch_code"+"=? "+"AND "+
                        "item_code"+"=?",
                new String[] {accountCode,branchCode,itemCode});
    }
    protected boolean doProductBufferStockExist(String accountCode,String branchCode,String itemCode) {
        // LIMIT 1 with moveToFirst checks only whether at least one row matches.
        String getProductGroupByManufacturerQuery = "SELECT "+ "tim_product_buffer_stocks"+".* FROM "
                + "tim_product_buffer_stocks"
                +" WHERE "+ "account_code"
                +" = ? "+"AND "+"branch_code"+"=? "+"AND "+ "item_code"+"=? "
                +"LIMIT "+"1";
        Cursor cursor = mDb.rawQuery(getProductGroupByManufacturerQuery, new String[] {accountCode,branchCode,itemCode});
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        else {
            cursor.close();
            return false;
        }
    }
    protected boolean insertLogistics(String accountCode,
                                      String accountName,
                                      String branchName,
                                      String branchCode,
                                      int orderDeliveryLeadTime,
                                      int bufferStock,
                                      int numberOfDayUnitNextOgv,
                                      String dateEntered) {
        SQLiteStatement insert = null;
        try {
            mDb.beginTransactionNonExclusive();
            // Column order puts branch_code before branch_name, while the parameters come in the
            // opposite order; the bindings below follow the column order.
            insert = mDb.compileStatement("INSERT OR REPLACE INTO "+"tim_general_logistics"+
                    " ("+
                    "account_code"+","+
                    "account_name"+","+
                    "branch_code"+","+
                    "branch_name"+","+
                    "order_delivery_lead_time"+","+
                    "buffer_stock"+","+
                    "number_of_day_unit_next_ogv"+","+
                    "date_entered"+" ) "+
                    "VALUES (?, ? , ? ,? ,?, ?,?, ?)");

            // Eight placeholders, bound by position: strings for the text columns and bindLong for
            // the three day and stock counts.
            insert.bindString(1, accountCode);
            insert.bindString(2, accountName);
            insert.bindString(3, branchCode);
            insert.bindString(4, branchName);
            insert.bindLong(5, orderDeliveryLeadTime);
            insert.bindLong(6, bufferStock);
            insert.bindLong(7, numberOfDayUnitNextOgv);
            insert.bindString(8, dateEntered);

            insert.execute();
            insert.clearBindings();
            // A failure anywhere above skips this, so endTransaction rolls the change back and the
            // method returns false.
            mDb.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (insert != null) insert.close();
            mDb.endTransaction();
        }
        return true;
    }
}
