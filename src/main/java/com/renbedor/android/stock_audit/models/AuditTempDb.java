/*
 * Keeps the working counts of an audit in the audit_temp table, one row per item code and unit of
 * measure, with that pair acting as the key for every lookup, update and delete.
 * insertActualInventory is the only writer: it first checks for an existing row, then updates it,
 * deletes it, or inserts a new one depending on whether the row exists and whether the counted
 * quantity is above zero, so this class never writes a row whose count is zero or less. The
 * readers rebuild objects.AuditTemp values from the same key, also reading the system_uom_combine
 * and actual_uom_combine columns, which this class never writes.
 */
package com.renbedor.android.stock_audit.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.stock_audit.objects.AuditTemp;
import com.renbedor.android.stock_audit.objects.ProductUom;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AuditTempDb {
    /**
     * Connection supplied by the caller and shared with the other table classes; only cursors are
     * closed here.
     */
    private SQLiteDatabase db;
    private Context mContext;

    public AuditTempDb(Context context, SQLiteDatabase _db) {
        this.db = _db;
        mContext = context;
    }

    /**
     * Returns every counted row with unrounded BigDecimal values; gives an empty list when the
     * table is empty or the query fails.
     */
    public List<AuditTemp> getAllAuditTemp() {
        Cursor cursor = null;
        List<AuditTemp> temps = new ArrayList<>();
        try {
            cursor = db.rawQuery("SELECT * FROM audit_temp", null, null);
            if (cursor.moveToFirst()) {
                do {
                    String item_code = cursor.getString(cursor.getColumnIndex("product_item_code"));
                    String uom_val = cursor.getString(cursor.getColumnIndex("uom"));
                    BigDecimal system_inventory = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("system_inventory")));
                    BigDecimal actual_inventory = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("actual_inventory")));
                    BigDecimal system_uom_combine = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("system_uom_combine")));
                    BigDecimal actual_uom_combine = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("actual_uom_combine")));
                    AuditTemp auditTemp = new AuditTemp(item_code, uom_val, system_inventory, actual_inventory,
                            system_uom_combine, actual_uom_combine);
                    temps.add(auditTemp);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Audit Temp Error", String.valueOf(e));
        } finally {
            cursor.close();
        }
        return temps;
    }

    /**
     * Records the counted quantity for one product unit, copying the system quantity string from
     * the ProductUom on every call. For an existing row, a count of 5 updates it and a count of 0
     * deletes it; for a new row, 5 inserts it and 0 writes nothing.
     */
    public void insertActualInventory(ProductUom productUom, BigDecimal actual_quantity) {
        String item_code = productUom.getProductCode();
        String uom_val = productUom.getUom();
        String system_inventory = productUom.getQuantity();
        ContentValues cv = new ContentValues();
        cv.put("product_item_code", item_code);
        cv.put("uom", uom_val);
        cv.put("system_inventory", system_inventory);
        cv.put("actual_inventory", String.valueOf(actual_quantity));
        //if it exist update
        if (checkIfExisting(item_code, uom_val)) {
            // A count of zero or less removes the row instead of storing it, so a cleared count
            // leaves no trace in the table.
            if (actual_quantity.compareTo(BigDecimal.ZERO) > 0) {
                db.update("audit_temp", cv, "product_item_code=? AND uom =?", new String[]{item_code, uom_val});
            } else {
                db.delete("audit_temp", "product_item_code=? AND uom =?", new String[] {item_code, uom_val});
            }
        } else {
            //if it's new insert
            if (actual_quantity.compareTo(BigDecimal.ZERO) > 0) {
                db.insert("audit_temp", null, cv);
                Log.e("Invalid ", String.valueOf(actual_quantity));
            }
        }
    }

    /**
     * True when at least one row has this item code and unit; the lookup matches the unit exactly
     * as given.
     */
    private boolean checkIfExisting(String product_code, String uom) {
        boolean is_exist = false;
        Cursor account = db.rawQuery("SELECT * FROM audit_temp " +
                "WHERE product_item_code=? AND uom =?", new String[]{product_code, uom}, null);
        if (account.moveToFirst()) {
            is_exist = true;
        }
        account.close();
        return is_exist;
    }

    /**
     * Returns the stored count as the string of a double, e.g. 5 becomes "5.0", or an empty string
     * when nothing was counted, so callers can tell an uncounted unit from one counted as zero.
     */
    public String getActualInventory(ProductUom productUom) {
        String qty = "";
        Cursor cursor = db.rawQuery("SELECT actual_inventory FROM audit_temp " +
                "WHERE product_item_code=? AND uom =?", new String[]{productUom.getProductCode(), productUom.getUom()}, null);
        if (cursor.moveToFirst()) {
            qty = String.valueOf(cursor.getDouble(0));
        }
        cursor.close();
        return qty;
    }

    /**
     * Returns the full record for one product unit, or null when no row exists or the query fails;
     * the key fields are taken from the argument rather than from the cursor.
     */
    public AuditTemp getAuditTempRecord(ProductUom productUom) {
        Cursor cursor = null;
        AuditTemp auditTemp = null;
        String product_code = productUom.getProductCode();
        String uom = productUom.getUom();
        try {
            cursor = db.rawQuery("SELECT * FROM audit_temp " +
                    "WHERE product_item_code=? AND uom =?", new String[]{product_code, uom}, null);
            if (cursor.moveToFirst()) {
                String item_code = product_code;
                String uom_val = uom;
                BigDecimal system_inventory = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("system_inventory")));
                BigDecimal actual_inventory = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("actual_inventory")));
                BigDecimal system_uom_combine = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("system_uom_combine")));
                BigDecimal actual_uom_combine = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("actual_uom_combine")));
                auditTemp = new AuditTemp(item_code, uom_val, system_inventory, actual_inventory,
                        system_uom_combine, actual_uom_combine);
            }
        } catch (Exception e) {
            Log.e("AuditTempError", String.valueOf(e));
        } finally {
            cursor.close();
        }
        return auditTemp;
    }

    /**
     * Clears all working counts; AuditReportTempDb.emptyAllTables clears this table as well.
     */
    public void emptyTable() {
        db.delete("audit_temp", null, null);
    }
}
