/*
 * Reads orders from the local baof_assign_to_van_orders table one page at a time, plus the
 * matching total count. Both queries compare the date part of delivery_date against two inclusive
 * bounds and filter on branch_code when a non-empty code is given, so the count and the pages
 * cover the same rows. init must run before either query because it opens the database handle they
 * use. Each page row also carries the client account and branch names looked up by code.
 */
package com.renbedor.android.orders_for_delivery;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

public class OrdersForDeliveryDbModelOfTransaction {
    private SQLiteDatabase mDb;
    private Context mContext;

    /**
     * Without this call mDb stays null and both query methods would throw NullPointerException.
     */
    public void init(Context context) {
        this.mContext = context;

        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * Returns up to 20 orders after skipping offSet rows, newest timestamp first; strCode must not
     * be null because equals is called on it directly, and an empty string drops the branch
     * filter.
     */
    protected List<OrdersForDeliveryObject> getAllTransactions(int offSet, String dateFrom, String dateTo, String strCode) {
        Cursor cursor;
        if (!strCode.equals("")) {
            // The account subquery yields client_accounts.name under the alias account_name.
            String query = "SELECT *, "
                    + "(SELECT client_accounts.name FROM client_accounts WHERE client_accounts.code = baof_assign_to_van_orders.client_account_code) AS account_name, "
                    + "(SELECT branches.name FROM branches WHERE branches.code = baof_assign_to_van_orders.branch_code) AS branch_name "
                    + "FROM baof_assign_to_van_orders WHERE DATE(delivery_date) >=? AND DATE(delivery_date) <=? AND baof_assign_to_van_orders.branch_code =? "
                    + " ORDER BY timestamp DESC LIMIT " + offSet + ", 20";
            // In SQLite, LIMIT offSet, 20 skips offSet rows and returns at most 20, so offSet 40
            // yields the 41st to 60th rows of the sorted result.
            cursor = mDb.rawQuery(query, new String[]{dateFrom, dateTo, strCode});
        } else {
            String query = "SELECT *, "
                    + "(SELECT client_accounts.name FROM client_accounts WHERE client_accounts.code = baof_assign_to_van_orders.client_account_code) AS account_name, "
                    + "(SELECT branches.name FROM branches WHERE branches.code = baof_assign_to_van_orders.branch_code) AS branch_name "
                    + "FROM baof_assign_to_van_orders WHERE DATE(delivery_date) >=? AND DATE(delivery_date) <=? "
                    + "ORDER BY timestamp DESC LIMIT " + offSet + ", 20";
            cursor = mDb.rawQuery(query, new String[]{dateFrom, dateTo});
        }

        List<OrdersForDeliveryObject> mForDeliveryObject = new ArrayList<>();

        // moveToFirst returns false on an empty result, so no matching rows gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                String branchName, accountCode;

                // The name subqueries yield NULL when no branches or client_accounts row has the
                // code; those become empty strings here.
                if (cursor.isNull(cursor.getColumnIndex("branch_name"))) {
                    branchName = "";
                } else {
                    branchName = cursor.getString(cursor.getColumnIndex("branch_name"));
                }

                // accountCode holds the account_name value, not a code.
                if (cursor.isNull(cursor.getColumnIndex("account_name"))) {
                    accountCode = "";
                } else {
                    accountCode = cursor.getString(cursor.getColumnIndex("account_name"));
                }

                OrdersForDeliveryObject orders = new OrdersForDeliveryObject();
                orders.setSystemId(cursor.getString(cursor.getColumnIndex("system_id")));
                orders.setTruckPlateNumber(cursor.getString(cursor.getColumnIndex("truck_plate_number")));
                orders.setDateRequested(cursor.getString(cursor.getColumnIndex("date_requested")));
                orders.setTransactionTotal(cursor.getInt(cursor.getColumnIndex("transaction_total")));
                orders.setFieldUsername(cursor.getString(cursor.getColumnIndex("field_username")));
                orders.setNoOfOrderTotal(cursor.getInt(cursor.getColumnIndex("no_of_order_total")));
                orders.setSubWTaxTotal(cursor.getDouble(cursor.getColumnIndex("sub_w_tax_total")));
                orders.setSubWOutTaxTotal(cursor.getDouble(cursor.getColumnIndex("sub_w_out_tax_total")));
                orders.setClientAccountId(cursor.getInt(cursor.getColumnIndex("client_account_id")));
                orders.setClientAccountCode(cursor.getString(cursor.getColumnIndex("client_account_code")));
                orders.setBranchCode(cursor.getString(cursor.getColumnIndex("branch_code")));
                // Only the first ten characters of delivery_date are kept; a null value or one
                // shorter than ten characters would throw here.
                orders.setDeliveryDate(cursor.getString(cursor.getColumnIndex("delivery_date")).substring(0, 10));
                orders.setTimeStamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                orders.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
                orders.setShipLocation(cursor.getString(cursor.getColumnIndex("ship_location")));
                orders.setPoCancelDate(cursor.getString(cursor.getColumnIndex("po_cancel_date")));
                orders.setCountSheetNumber(cursor.getString(cursor.getColumnIndex("count_sheet_number")));
                orders.setTabUserName(cursor.getString(cursor.getColumnIndex("tab_user_name")));
                orders.setPoNumber(cursor.getString(cursor.getColumnIndex("po_number")));
                orders.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

                // Both names are set only when a branch name was found, so an order whose branch
                // code has no match gets neither name, even if its account name exists.
                if (branchName != null && !branchName.equals("")) {
                    orders.setBranchName(branchName);
                    orders.setAccountName(accountCode);
                }


                mForDeliveryObject.add(orders);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return mForDeliveryObject;
    }

    /**
     * Counts the rows getAllTransactions can page through under the same filters; here a null
     * strCode is accepted and treated like an empty one.
     */
    protected int countAll(String dateFrom, String dateTo, String strCode) {
        // COUNT NUMBER OF RECORD!
        Cursor cursor;
        if (strCode != null && !strCode.equals("")) {
            cursor = mDb.rawQuery("SELECT COUNT(*) FROM baof_assign_to_van_orders WHERE DATE(delivery_date) >= ? AND DATE(delivery_date) <= ? AND branch_code =? ",
                    new String[]{dateFrom, dateTo, strCode});
        } else {
            cursor = mDb.rawQuery("SELECT COUNT(*) FROM baof_assign_to_van_orders WHERE DATE(delivery_date) >= ? AND DATE(delivery_date) <= ?", new String[]{dateFrom, dateTo});
        }
        // COUNT(*) always returns exactly one row, so moveToFirst needs no check and the value is
        // 0 when nothing matches.
        cursor.moveToFirst();
        int count = cursor.getInt(0);

        cursor.close();
        return count;
    }
}
