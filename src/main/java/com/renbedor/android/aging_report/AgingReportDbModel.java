/*
 * Reads and writes the local aging report tables through the writable connection of the shared
 * RenbedorDatabase instance. getAllReports and getPageCount apply the same filter: a LIKE match on
 * a caller-chosen column, plus an exact account code match when a Visit is given. As a result, one
 * returns a page of rows and the other the page count for that same filter. saveAgingReason
 * updates the pending (uploaded = 0) remark for an entry or inserts a new one, and
 * getExistingReasonRemarks reads back the newest remark. getSearchQuery returns the distinct
 * values of a column that match a search text.
 */
package com.renbedor.android.aging_report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;

import java.util.ArrayList;
import java.util.List;

public class AgingReportDbModel {

    /**
     * Opened once in the constructor and shared by every method; no method here closes it.
     */
    private SQLiteDatabase mDatabase;

    protected AgingReportDbModel(Context context){
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * Returns one page of aging_report rows whose chosen column contains value, optionally
     * restricted to the visit's account, mapping each row to an AgingReportObject. The list is
     * empty when nothing matches.
     */
    protected List<AgingReportObject> getAllReports(Visit mVisit, int offset, String column, String value){
        List<AgingReportObject> list = new ArrayList<>();
        String AccountCode = "";
        // Wrapping the value in % lets it match anywhere inside the column text.
        String[] whereValue = {"%" + value + "%"};

        // With a visit, the argument array grows to two entries in the same order as the
        // placeholders: the pattern first, then the account code.
        if(mVisit != null){
            AccountCode = " AND account_code = ? ";
            String[] whereValueTester = { "%" + value + "%", mVisit.getAccountCode() };
            whereValue = whereValueTester;
        }

        // column and offset are concatenated into the SQL rather than bound. LIMIT offset,count
        // skips offset rows, so offset 40 returns rows 41 to 60.
        String query =  "SELECT * FROM aging_report" +
                        " WHERE " + column + " LIKE ? " + AccountCode +
                        " LIMIT " +  offset + "," + AgingReportConstant.PAGINATION;

        Cursor cursor = mDatabase.rawQuery(query, whereValue);

        // moveToFirst is false on an empty result, so the loop is skipped and the empty list is
        // returned.
        if(cursor.moveToFirst()){
            do {
                AgingReportObject object = new AgingReportObject();

                object.setOnlineID(
                        cursor.getString(
                                cursor.getColumnIndex("online_id")));
                object.setUniqueID(
                        cursor.getString(
                                cursor.getColumnIndex("unique_id")));
                object.setAccountCode(
                        cursor.getString(
                                cursor.getColumnIndex("account_code")));
                object.setAccountName(
                        cursor.getString(
                                cursor.getColumnIndex("account_name")));
                object.setCurrent(cursor.getDouble(
                        cursor.getColumnIndex("current")));
                object.setAmount1to30(cursor.getDouble(
                        cursor.getColumnIndex("amount_1_30")));
                object.setAmount31to60(cursor.getDouble(
                        cursor.getColumnIndex("amount_31_60")));
                object.setAmount61to90(cursor.getDouble(
                        cursor.getColumnIndex("amount_61_90")));
                object.setAmount91OVER(cursor.getDouble(
                        cursor.getColumnIndex("amount_91_over")));
                object.setTotalARAmount(cursor.getDouble(
                        cursor.getColumnIndex("total_ar_amount")));
                object.setAvailableCreditLine(cursor.getDouble(
                        cursor.getColumnIndex("available_credit_line")));
                object.setTaxRate(cursor.getDouble(
                        cursor.getColumnIndex("tax_rate")));
                object.setBounceChecked(cursor.getInt(
                        cursor.getColumnIndex("no_bounce_check")));
                object.setOldestAr(cursor.getInt(
                        cursor.getColumnIndex("oldest_ar")));

                list.add(object);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    /**
     * Counts the rows matching the same column, pattern and optional account filter as
     * getAllReports, so the page count agrees with the pages that method returns.
     */
    protected int getPageCount(Visit mVisit, int offset, String column, String value){
        String AccountCode = "";
        String[] whereValue = {"%" + value + "%"};

        if(mVisit != null){
            AccountCode = " AND account_code = ? ";
            String[] whereValueTester = { "%" + value + "%", mVisit.getAccountCode() };
            whereValue = whereValueTester;
        }

        String query =  "SELECT COUNT(*) FROM aging_report" +
                        " WHERE " + column + " LIKE ? "  + AccountCode;

        Cursor cursor = mDatabase.rawQuery(query, whereValue);
        // COUNT(*) without GROUP BY always yields exactly one row, so the result of moveToFirst is
        // not checked.
        cursor.moveToFirst();
        int fullCount = cursor.getInt(0);
        cursor.close();
        return totalPage(fullCount, AgingReportConstant.PAGINATION);
    }

    /**
     * Ceiling division. For example, 45 rows give 45/20 = 2 full pages plus 1 for the 5 left over,
     * so 3 pages; 40 rows give 2 pages, and 0 rows give 0.
     */
    private int totalPage(int fullCount, int pagination){
        return (fullCount / pagination) + (fullCount % AgingReportConstant.PAGINATION == 0 ? 0 : 1);
    }

    /**
     * Stores the chosen aging bucket, reason and remarks for an aging entry. If a pending row
     * already exists it is updated, so repeated saves before upload keep a single row; otherwise a
     * new row is inserted. Returns true when a row was written.
     */
    protected boolean saveAgingReason(String uniqueId, String agingType, String reason, String remarks){

        int isExistingLocal = isExistingLocal(uniqueId);
        long rowId;

        // isExistingLocal yields the pending row's id or -1, so any positive id selects the update
        // branch.
        if(isExistingLocal > 0){
            ContentValues cv = new ContentValues();
            cv.put("reason", reason);
            cv.put("remarks", remarks);
            cv.put("selected_aging", agingType);
            // Matching both the unique id and the row id restricts the update to that one pending
            // row.
            rowId = mDatabase.update("aging_report_remarks",
                                        cv,
                                        "aging_unique_id = ? " +
                                        " AND id = ? ",
                                        new String[]{ uniqueId, String.valueOf(isExistingLocal)});
        } else {
            ContentValues cv = new ContentValues();
            cv.put("reason", reason);
            cv.put("remarks", remarks);
            cv.put("selected_aging", agingType);
            cv.put("aging_unique_id", uniqueId);

            // insert returns the new row id, or -1 on failure.
            rowId = mDatabase.insert("aging_report_remarks", null, cv);
        }

        // rowId holds the affected row count after an update or the new row id after an insert. In
        // either case, zero or less means nothing was saved.
        if(rowId <= 0)
            return false;
        return true;
    }

    /**
     * Returns the most recent remark for the entry, whether uploaded or not, by ordering on id
     * descending and reading only the first row. Returns null when no remark exists.
     */
    protected ReasonRemarksObject getExistingReasonRemarks(String uniqueId){
        String query =  "SELECT * FROM aging_report_remarks" +
                        " WHERE " +
                            "aging_unique_id = ?" +
                        " ORDER BY id DESC";

        Cursor cursor = mDatabase.rawQuery(query, new String[] { uniqueId });

        ReasonRemarksObject object = null;
        if(cursor.moveToFirst()){
            object = new ReasonRemarksObject();
            object.setReason(
                    cursor.getString(cursor.getColumnIndex("reason")));
            object.setRemarks(
                    cursor.getString(cursor.getColumnIndex("remarks")));
            object.setSelectedAging(
                    cursor.getString(cursor.getColumnIndex("selected_aging")));
            object.setUniqueid(
                    cursor.getString(cursor.getColumnIndex("aging_unique_id")));
        }
        cursor.close();
        return object;
    }

    // returns the id of a not yet uploaded remark for this aging entry, or -1
    private int isExistingLocal(String uniqueId){
        // If several pending rows exist, the first one the cursor returns is used.
        String query =  "SELECT * FROM aging_report_remarks" +
                        " WHERE " +
                            "aging_unique_id = ?  " +
                        " AND uploaded = 0";

        Cursor mCursor = mDatabase.rawQuery(query, new String[]{ uniqueId });

        if(mCursor.moveToFirst()){
            // Reads column 0 of SELECT * as the id; saveAgingReason passes this value back as the
            // id in its update.
            int id = mCursor.getInt(0);
            mCursor.close();
            return id;
        }

        mCursor.close();
        return -1;
    }

    /**
     * Returns each distinct value of column that contains value, one per GROUP BY group. The
     * column name is concatenated into the SQL text.
     */
    protected List<String> getSearchQuery(String column, String value){
        List<String> list = new ArrayList<>();
        String query = "SELECT " + column + " FROM aging_report" +
                            " WHERE " + column + " LIKE ?  GROUP BY " + column;

        Cursor cursor = mDatabase.rawQuery(query, new String[] { "%" + value + "%" });
        if(cursor.moveToFirst()){
            do {
                // The only selected column is at index 0.
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return list;
    }

}
