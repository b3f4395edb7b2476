/*
 * Builds the paged branch list from three SQLite sources merged with UNION: official branches with
 * their account, classification and location, potential branches in quickmap_table, and potential
 * accounts in quick_map_potential_accounts. The three SELECTs return the same 24 columns in the
 * same order, and getAllBranches reads them by position, so a column change must be made in all
 * three at the same index. Rows sort first by priority and then by name. Priority is 1 when the
 * branch is scheduled for today, otherwise 2 for potential rows and 3 for official ones. The full
 * view adds this month's van and booking totals and the last transaction date through separate
 * per-branch queries.
 */
package com.renbedor.android.branches;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Database model of Customer Branches. all database functions and querys are here
 */
public class BranchesDbModelV3 {

    private Context mContext;
    /**
     * Obtained writable in the constructor and shared by every query here.
     */
    private SQLiteDatabase mDatabase;

    /**
     * When no scheduled_branches row matches today's local date, the inner SELECT is NULL, NULL =
     * 1 is not true, and the CASE gives 3. A match gives 1.
     */
    String isScheduledQuery = "(SELECT CASE WHEN " +
            "(SELECT 1 FROM scheduled_branches WHERE branch_code = a.code AND scheduled_date = date('now','localtime')" +
            ") = 1 THEN 1 ELSE 3 END) AS priority";

    /**
     * Same check for potential rows, keyed on a.branch_code, with 2 when unscheduled.
     */
    String isScheduledQueryPotential = "(SELECT CASE WHEN " +
            "(SELECT 1 FROM scheduled_branches WHERE branch_code = a.branch_code AND scheduled_date = date('now','localtime')" +
            ") = 1 THEN 1 ELSE 2 END) AS priority";

    String isScheduledQueryQuickMap = "(SELECT CASE WHEN " +
            "(SELECT 1 FROM scheduled_branches WHERE branch_code = a.branch_code AND scheduled_date = date('now','localtime')" +
            ") = 1 THEN 1 ELSE 2 END) AS priority";

    String subQueryOfficialBranches = "SELECT code FROM branches";
    String subQueryPotentialBranches = "SELECT branch_code FROM quick_map_potential_accounts";
    /**
     * Joins the call type names assigned to schedule row c into one comma-separated purpose
     * string.
     */
    String purposeOfVisitSubQuery = "( SELECT GROUP_CONCAT(call_type_name,', ') FROM assigned_call_types WHERE assigned_call_types.schedule_reference_id = c.schedule_reference_id)";
    String getLocationGroupName = "(SELECT name FROM location_group WHERE code = f.location_group_code)";

    protected BranchesDbModelV3(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * The second value counts distinct branch codes across both potential tables, so codes A, A, B
     * give 2, and all NULL codes count as one group.
     */
    protected Pair<Integer,Integer> branchCount() {
        String query = "SELECT * FROM branches";
        Cursor cursor = mDatabase.rawQuery(query,null);
        int count = cursor.getCount();
        cursor.close();

        query = "SELECT branch_code, COUNT(*) FROM (SELECT branch_code FROM quickmap_table WHERE is_potential = 1 UNION ALL SELECT branch_code FROM quick_map_potential_accounts) GROUP BY branch_code";
        cursor = mDatabase.rawQuery(query,null);
        int countPotential = cursor.getCount();
        cursor.close();

        return new Pair<>(count,countPotential);
    }

    /**
     * limitTrxStart is the row offset, since SQLite reads LIMIT x, y as skip x rows and return y.
     * The three ? placeholders are bound in order to the LIKE filters of the official, quickmap
     * and potential SELECTs.
     */
    protected List<BranchesObject> getAllBranches(int limitTrxStart , String searchValue, boolean isCompactView) {
        List<BranchesObject> branchesObjects = new ArrayList<>();

        String query = "SELECT * FROM (" +
                getBranches() + " UNION " +
                getPotentialQuickMap() + " UNION " +
                getPotential() + ") ORDER BY priority,branchName LIMIT " + limitTrxStart +
                " ," + BranchesConstant.PAGINATION_TRANSACTION_COUNT;
        Cursor cursor = mDatabase.rawQuery(query, new String[]{
                "%" + searchValue + "%",
                "%" + searchValue + "%",
                "%" + searchValue + "%"});
        if (cursor.moveToFirst()) {
            do {
                BranchesObject branchesObject = new BranchesObject();
                branchesObject.branchName = cursor.getString(0);
                branchesObject.branchCode = cursor.getString(1);
                branchesObject.branchDescription = cursor.getString(2);
                branchesObject.accountCode = cursor.getString(3);
                branchesObject.accountName = cursor.getString(4);
                branchesObject.accountClassification = cursor.getString(5);
                branchesObject.creditLimit = cursor.getString(6);
                branchesObject.daysCredit = cursor.getString(7);
                branchesObject.branchLocation = cursor.getString(8);
                branchesObject.address1 = cursor.getString(9);
                branchesObject.address2 = cursor.getString(10);
                branchesObject.address3 = cursor.getString(11);
                branchesObject.address4 = cursor.getString(12);
                branchesObject.address5 = cursor.getString(13);
                branchesObject.viewPriority = cursor.getInt(14);
                // Only priority 2 is labelled Potential, so a potential branch scheduled for today
                // (priority 1) is labelled Not Potential.
                branchesObject.branchType = (branchesObject.viewPriority == 2) ?
                        "Potential" : "Not Potential";
                // For official rows, columns 16 to 18 are location address_3, address_1 and
                // address_2, falling back to the branch's city, street_name and barangay in
                // columns 21 to 23. Potential rows already hold city, street and barangay in 16 to
                // 18.
                branchesObject.cityOrMunicipality = getValue(cursor,16,21);
                branchesObject.street = getValue(cursor,17,22);
                branchesObject.barangay = getValue(cursor,18,23);
                branchesObject.branchLocationGroup = cursor.getString(19);
                branchesObject.purpose = cursor.getString(20);

                // Compact view skips three extra queries that otherwise run for every branch on
                // the page.
                if ( !isCompactView ) {
                    branchesObject.vanSales = getVanTransaction(branchesObject.branchCode);
                    branchesObject.bookingSales = getBookingTransaction(branchesObject.branchCode);
                    branchesObject.lastTransactionDate = getLastTransactionDate(branchesObject.branchCode);
                }
                branchesObjects.add(branchesObject);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return branchesObjects;
    }

    /**
     * An empty string counts as missing, like NULL. The alternate column is returned as is, even
     * if it is also empty.
     */
    private String getValue(Cursor cursor, int currentColumn, int alternateColumn) {
        return cursor.isNull(currentColumn) ? cursor.getString(alternateColumn) :
                (cursor.getString(currentColumn).equals("") ? cursor.getString(alternateColumn) : cursor.getString(currentColumn));
    }

    protected int getCount(String searchValue, boolean isCompactView) {
        String query = "SELECT COUNT(*) FROM (" +
                getBranches() + " UNION " +
                getPotentialQuickMap() + " UNION " +
                getPotential() + ") ORDER BY priority,branchName";

        Cursor cursor = mDatabase.rawQuery(query, new String[]{
                "%" + searchValue + "%",
                "%" + searchValue + "%",
                "%" + searchValue + "%"});
        // COUNT(*) always yields one row, so moveToFirst succeeds even with no matches.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * The schedule join is not limited to today, so a branch with several schedule rows joins
     * several times, and GROUP BY branchCode folds them into one row. Codes also in
     * quick_map_potential_accounts are excluded here and come from getPotential instead.
     */
    private String getBranches() {
        return "SELECT a.name as branchName,a.code as branchCode,a.description,b.code as accountCode,b.name as accountName,e.classification,b.credit_limit,b.number_of_days_credit,f.name as location_name,f.address_1,f.address_2,f.address_3,f.address_4,f.address_5," +
                isScheduledQuery + "," +
                "c.scheduled_date,f.address_3,f.address_1,f.address_2," + getLocationGroupName + " as name," + purposeOfVisitSubQuery + "," +
                "a.city,a.street_name,a.barangay" +

                " FROM branches AS a " +
                "JOIN client_accounts AS b ON a.client_account_code = b.code " +
                "LEFT JOIN scheduled_branches AS c ON c.branch_code = a.code " +
                "LEFT JOIN account_classifications AS e ON (e.classification_code = b.account_classification_code OR e.online_id = b.account_classification_id) " +
                "LEFT JOIN locations AS f ON a.location_code = f.location_code " +
                "WHERE a.code NOT IN " + getNoInPotential() + " AND " + BranchesMain.columnName + " LIKE ? " +
                " GROUP BY branchCode" ;

    }

    /**
     * AND binds tighter than OR, so a row passes when its code is in neither branches nor
     * quick_map_potential_accounts, or when the code is NULL. Empty-text columns pad the layout to
     * match the official SELECT.
     */
    private String getPotentialQuickMap() {
        return "SELECT a.branch_name as branchName,a.branch_code as branchCode,(SELECT ''),a.account_code as accountCode,a.account_name as accountName," +
                "a.account_classification,(SELECT ''),(SELECT ''),a.location_name,a.street,a.barangay,a.city_or_municipality,(SELECT ''),(SELECT '')," +
                isScheduledQueryQuickMap + "," +
                "b.scheduled_date,a.city_or_municipality,a.street,a.barangay,a.location_group_name,(SELECT ''),(SELECT ''),(SELECT ''),(SELECT '')" +
                " FROM quickmap_table a " +
                " LEFT JOIN scheduled_branches AS b " +
                "ON b.branch_code = a.branch_code AND b.scheduled_date = date('now','localtime')" +
                " WHERE (branchCode NOT IN (" + subQueryOfficialBranches + ") AND " +  // remove to display branch code that are already in branch table
                "branchCode NOT IN (" + subQueryPotentialBranches + ") OR branchCode IS NULL) " + // remove to display duplicate branch code
                "AND a.is_potential = 1 AND " + BranchesMain.columnName + " LIKE ? ";
    }

    private String getPotential() {
        return "SELECT a.branch_name as branchName,a.branch_code as branchCode,(SELECT ''),a.account_code as accountCode,a.account_name as accountName," +
                "a.account_classification,(SELECT ''),(SELECT ''),a.location_name,a.street,a.barangay,a.city_or_municipality,(SELECT ''),(SELECT '')," +
                isScheduledQueryPotential + "," +
                "b.scheduled_date,a.city_or_municipality,a.street,a.barangay,a.location_group_name,(SELECT ''),(SELECT ''),(SELECT ''),(SELECT '')" +
                " FROM quick_map_potential_accounts a " +
                " LEFT JOIN scheduled_branches AS b " +
                "ON b.branch_code = a.branch_code AND b.scheduled_date = date('now','localtime')" +
                " WHERE " + BranchesMain.columnName + " LIKE ? ";
    }

    private String getNoInPotential() {
        return "(SELECT branch_code FROM quick_map_potential_accounts)";
    }

    /**
     * Last Transaction Date of this client
     */
    private String getLastTransactionDate(String branchCode) {
        String transactionDate = "";
        // MAX over both sources picks the newer date. With no rows it returns one NULL row, which
        // becomes an empty string. The code is bound once per side of the UNION ALL.
        String query = "SELECT MAX(transaction_date) FROM (" +
                " SELECT transaction_date FROM van_account_transactions WHERE branch_code = ? " +
                " UNION ALL " +
                " SELECT timestamp FROM booking_account_order_informations WHERE branch_code = ? )";

        Cursor cursor = mDatabase.rawQuery(query,new String[]{branchCode,branchCode});
        cursor.moveToFirst();

        transactionDate = (cursor.isNull(0) ? "" : cursor.getString(0));
        cursor.close();

        return transactionDate;
    }

    /**
     * Totals quantity times price_with_tax for this branch's van transactions in the current
     * month. 'now' without 'localtime' is UTC, so the month follows UTC, unlike the schedule
     * checks.
     */
    private String getVanTransaction(String branchCode) {
        double transactions = 0.0;

        String query = "SELECT SUM(a.quantity * a.price_with_tax) FROM van_account_transaction_items a " +
                " INNER JOIN van_account_transactions b " +
                " ON a.transaction_id = b.transaction_id " +
                "WHERE STRFTIME('%Y-%m',transaction_date) = STRFTIME('%Y-%m','now') AND branch_code = ?";
        Cursor cursor = mDatabase.rawQuery(query,new String[]{branchCode});
        if (cursor.moveToFirst()) {
            transactions += cursor.getDouble(0);
            cursor.close();
        }
        return StringUtils.moneyFormatter(transactions);
    }

    /**
     * Monthly booking total from sub_w_tax_total, with the same UTC month check.
     */
    private String getBookingTransaction(String branchCode) {
        double transactions = 0.0;

        String query = "SELECT SUM(sub_w_tax_total) FROM booking_account_order_informations " +
                "WHERE STRFTIME('%Y-%m',timestamp) = STRFTIME('%Y-%m','now') AND branch_code = ?";
        Cursor cursor = mDatabase.rawQuery(query,new String[]{branchCode});
        if (cursor.moveToFirst()) {
            transactions += cursor.getDouble(0);
            cursor.close();
        }
        return StringUtils.moneyFormatter(transactions);
    }

}
