/*
 * Static helpers for the inventory count screens. Two SQLite lookups use the same join and filter
 * to find saved count items for an account, branch, item and calendar day. The first only reports
 * whether any row exists, and the second returns the parent record id of the newest one. A third
 * method computes an offtake figure from one unit-of-measure record. None of the methods keep
 * state between calls.
 */
package com.renbedor.android.inventory_count;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class InventoryCountUtils {

    /**
     * Returns true when at least one count item for this item code is linked to a count record
     * with the given account code, branch code and day. The date must be in yyyy-MM-dd form to
     * equal strftime('%Y-%m-%d', selected_date); any other format never matches and gives false.
     */
    public static final boolean hasOfficialData(SQLiteDatabase db, String itemCode, String customerCode, String branchCode, String date) {

        if (itemCode.equalsIgnoreCase("lau_l")) {
            Log.e("data", customerCode + " | " + branchCode + " | " + itemCode + " | " + date);
        }
        Cursor cursor = db.rawQuery("SELECT count(*) FROM inventory_count_items JOIN inventory_count_informations ON inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_informations.account_code = ? AND " +
                        " inventory_count_informations.branch_code = ? AND " +
                        "  inventory_count_items.product_item_code = ? AND " +
                        " strftime('%Y-%m-%d',selected_date) = ? ",
                new String[] {
                        customerCode,
                        branchCode,
                        itemCode,
                        date
                });
        // count(*) always yields exactly one row, so moving to the first row needs no check, and
        // zero matches gives 0 and thus false.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    /**
     * Uses the same filter as hasOfficialData, but returns the parent record unique id of the
     * match with the latest date_created, or null when nothing matches.
     */
    public static final String getInventoryCountInfoUniqueId(SQLiteDatabase db, String itemCode, String customerCode, String branchCode, String date) {

        Cursor cursor = db.rawQuery("SELECT inventory_count_info_unique_id FROM inventory_count_items JOIN inventory_count_informations ON inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_informations.account_code = ? AND " +
                        " inventory_count_informations.branch_code = ? AND " +
                        "  inventory_count_items.product_item_code = ? AND " +
                        " strftime('%Y-%m-%d',selected_date) = ? " +
                        " ORDER BY inventory_count_informations.date_created DESC LIMIT 1",
                new String[] {
                        customerCode,
                        branchCode,
                        itemCode,
                        date
                });
        cursor.moveToFirst();
        String uniqueId = null;
        // An empty result leaves the cursor with no current row, so column 0 is read only after
        // confirming that a row exists.
        if (cursor.getCount() > 0) {
            uniqueId = cursor.getString(0);
        }
        cursor.close();
        return uniqueId;
    }

    /**
     * Computes last input ending + beginning + transfer in - transfer out, clamped to 0. A
     * negative value means blank: a negative adjustment falls back to the raw figure, and a blank
     * term counts as 0. Returns null for a null record or when all four terms are blank.
     */
    public static Double getOfftakeValue(InventoryCountObjectOfUom uom) {
        if (uom == null) return null;

        // For each of these three, an adjustment of 0 or more overrides the raw value. For
        // example, beginningInvAdjustment -1 with beginningInventory 12 gives 12, while an
        // adjustment of 8 gives 8.
        double beginningInventory = uom.beginningInvAdjustment < 0 ? uom.beginningInventory : uom.beginningInvAdjustment;
        double transferIn = uom.transferInAdjustment < 0 ? uom.transferIn : uom.transferInAdjustment;
        double transferOut = uom.transferOutAdjustment < 0 ? uom.transferOut : uom.transferOutAdjustment;
        double lastInputEndingInv = uom.lastInputEndingInv;

        boolean hasLastInputEnding = lastInputEndingInv >= 0;
        boolean hasBeginning = beginningInventory >= 0;
        boolean hasTransferIn = transferIn >= 0;
        boolean hasTransferOut = transferOut >= 0;

        if (!hasLastInputEnding && !hasBeginning && !hasTransferIn && !hasTransferOut) {
            Log.d("InventoryCountOfftake", "No inputs for offtake: itemCode=" + uom.itemCode + ", uom=" + uom.unitOfMeasure);
            return null;
        }

        double result = (hasLastInputEnding ? lastInputEndingInv : 0) + (hasBeginning ? beginningInventory : 0)
                + (hasTransferIn ? transferIn : 0) - (hasTransferOut ? transferOut : 0);
        // Example: blank last ending, beginning 10, transfer in 5 and transfer out 20 give 10 + 5
        // - 20 = -5, which is returned as 0.
        if (result < 0) result = 0;

        Log.d("InventoryCountOfftake", "Offtake inputs: itemCode=" + uom.itemCode + ", uom=" + uom.unitOfMeasure +
                ", lastInputEnding=" + (hasLastInputEnding ? lastInputEndingInv : "blank") +
                ", beginning=" + (hasBeginning ? beginningInventory : "blank") +
                ", transferIn=" + (hasTransferIn ? transferIn : "blank") +
                ", transferOut=" + (hasTransferOut ? transferOut : "blank") +
                ", result=" + result);
        return result;
    }

}
