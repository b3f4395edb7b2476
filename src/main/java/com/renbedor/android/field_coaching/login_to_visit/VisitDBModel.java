/*
 * Builds the list for the login-to-visit picker and turns one chosen branch code into a Visit.
 * getBranches runs a three-part UNION over registered branches, potential accounts and quickmap
 * rows, filters it by a substring search and returns one page of 100. It then calls totalPage,
 * which reruns the same three parts from the static constants, without a limit, to count the
 * pages. getLoginToVisit looks in the branches table first and falls back to quickmap_table, using
 * isVisited for the fallback. Every query uses the one handle opened in the constructor, and
 * "scheduled" and "visited" are judged against the device's local date.
 */
package com.renbedor.android.field_coaching.login_to_visit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCLoginToVisitObject;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the branches and accounts offered on the login-to-visit screen. It merges registered
 * branches, potential accounts and quickmap rows from the shared renbedor database.
 */
public class VisitDBModel {
    private SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * The writable handle comes from the RenbedorDatabase singleton, so every model shares one
     * connection.
     */
    public VisitDBModel(Context context) {
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        this.mContext = context;
    }

    // for getting accounts
    public FCLoginToVisitObject getBranches(FCGeneralObject generalObject){
        mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        new ArrayList<String>();
        // All three UNION parts return the same 14 columns in the same order, and the index reads
        // below depend on that: 0 branch id, 1 name, 2 code, 4 account id, 5-6 account code and
        // name, 8 schedule date, 11 is_visited, 12 priority. Priority is 1 for any branch
        // scheduled today, 2 for an unscheduled potential or quickmap row, and 3 for an
        // unscheduled registered branch, so ordering by it lists today's schedule first.
        // Registered branches whose code is also a potential account are left out so they appear
        // once, as potential. In the quickmap part AND binds before OR: a row passes if its code
        // is in neither table, or if its code is NULL and is_potential = 1. The offset is (page -
        // 1) * 100 and up to 100 rows follow; page 3 starts at row 200.
        final String GET_ALL_BRANCHES =
                "SELECT * FROM (" +
                    "SELECT a.online_id,a.name as branchName,a.code as branchCode,a.status,b.online_id,b.code,b.name,b.account_classification_id,c.scheduled_date,c.time,c.schedule_reference_id, " +
                    "(SELECT 1 FROM visit_location_logs AS d WHERE d.branch_id = a.online_id AND d.date_logged_out = date('now','localtime')) AS is_visited , " +
                    "(SELECT CASE WHEN (SELECT 1 FROM scheduled_branches WHERE branch_id = a.online_id AND scheduled_date = date('now','localtime')) = 1 THEN 1 ELSE 3 END) AS priority,e.classification " +
                    "FROM branches AS a " +
                    "JOIN client_accounts AS b ON a.client_account_id = b.online_id " +
                    "LEFT JOIN scheduled_branches AS c ON c.branch_id = a.online_id AND c.scheduled_date = date('now','localtime') " +
                    "LEFT JOIN account_classifications AS e ON e.online_id = b.account_classification_id  " +
                    "WHERE a.code NOT IN (SELECT branch_code FROM quick_map_potential_accounts) " +
                "UNION " +
                    "SELECT (select 0), a.branch_name as branchName,a.branch_code as branchCode,(select 0), (select 0), a.account_code,a.account_name,a.account_classification_id,b.scheduled_date,b.time,b.schedule_reference_id, " +
                    "(SELECT 1 FROM visit_location_logs AS d WHERE d.branch_code = a.branch_code AND d.date_logged_out = date('now','localtime')) AS is_visited , " +
                    "(SELECT CASE WHEN (SELECT 1 FROM scheduled_branches WHERE branch_code = a.branch_code AND scheduled_date = date('now','localtime')) = 1 THEN 1 ELSE 2 END) AS priority,a.account_classification " +
                    " FROM quick_map_potential_accounts a " +
                    " LEFT JOIN scheduled_branches AS b ON b.branch_code = a.branch_code AND b.scheduled_date = date('now','localtime') " +
                "UNION " +
                    "SELECT (select 0), a.branch_name as branchName,a.branch_code as branchCode,(select 0), (select 0), a.account_code,a.account_name,a.account_classification_id,b.scheduled_date,b.time,b.schedule_reference_id, " +
                    "(SELECT 1 FROM visit_location_logs AS d WHERE d.branch_code = a.branch_code AND d.date_logged_out = date('now','localtime')) AS is_visited , " +
                    "(SELECT CASE WHEN (SELECT 1 FROM scheduled_branches WHERE branch_code = a.branch_code AND scheduled_date = date('now','localtime')) = 1 THEN 1 ELSE 2 END) AS priority,a.account_classification " +
                    " FROM quickmap_table a " +
                    " LEFT JOIN scheduled_branches AS b ON b.branch_code = a.branch_code AND b.scheduled_date = date('now','localtime') " +
                    "WHERE branchCode NOT IN (SELECT code FROM branches) " +
                    "AND branchCode NOT IN (SELECT branch_code FROM quick_map_potential_accounts) " +
                    "OR branchCode IS NULL AND a.is_potential = 1" +
                ") " +
                "WHERE branchCode LIKE ? OR branchName LIKE ? " + " " +
                "ORDER BY priority,branchName LIMIT " + (generalObject.getPageNumber() - 1) * 100 + ", 100";

        // The same search value fills both placeholders, wrapped in % so it matches anywhere in
        // the code or the name; "ab" matches "XABY" because SQLite's LIKE ignores ASCII case.
        // Binding the value keeps quotes in the search text from changing the SQL. A null search
        // value becomes the literal text "%null%" through string concatenation.
        Cursor c = mDatabase.rawQuery(GET_ALL_BRANCHES, new String[]{"%" + generalObject.getSearchValue() + "%", "%" + generalObject.getSearchValue() + "%"});
        List<FCLoginToVisitObject.LoginToVisit> visit = new ArrayList<>();

        // An empty page makes moveToFirst false, so the returned object carries an empty list
        // rather than null.
        if(c.moveToFirst()) {
            do {
                FCLoginToVisitObject loginToVisitObject = new FCLoginToVisitObject();
                // LoginToVisit is a non-static inner class, so each row needs an enclosing
                // FCLoginToVisitObject instance; only the row is kept.
                FCLoginToVisitObject.LoginToVisit loginToVisit = loginToVisitObject.new LoginToVisit();
                // Potential and quickmap rows select 0 here and in column 4, so their branchId and
                // accountId read as "0".
                loginToVisit.branchId = c.getString(0);
                loginToVisit.branchName = c.getString(1);
                loginToVisit.branchCode = c.getString(2);
                loginToVisit.accountId = c.getString(4);
                loginToVisit.accountCode = c.getString(5);
                loginToVisit.accountName = c.getString(6);
                // is_visited is either 1 or NULL, and getInt reads NULL as 0, so a branch with no
                // logout logged today is not visited.
                loginToVisit.isVisited = c.getInt(11) == 1;
                // Only priority 2 marks a row as potential, so a potential or quickmap row
                // scheduled today has priority 1 and gets isPotential 0, the same as a registered
                // branch.
                loginToVisit.isPotential = c.getInt(12) == 2 ? 1 : 0;
                // Column 8 is non-null only when the LEFT JOIN found a schedule dated today.
                loginToVisit.isScheduled = c.getString(8)!= null;
                visit.add(loginToVisit);
            } while (c.moveToNext()); }
        c.close();

        FCLoginToVisitObject loginToVisitObject = new FCLoginToVisitObject();
        // The page count comes from the static copies of the three parts, so those constants must
        // stay in step with the inline query, or the pages counted will differ from the pages
        // served.
        loginToVisitObject.setTotalPage(totalPage(GET_ALL_BRANCHES_QUERY,GET_ALL_POTENTIAL_ACCOUNTS_QUERY_VISIT,GET_ALL_QUICKMAP_QUERY, generalObject));
        loginToVisitObject.setRequestType("visit");
        loginToVisitObject.mVisitObject = visit;
        return loginToVisitObject;

    }

    /**
     * Counts every row of the union that matches the search, with no ORDER BY or LIMIT, and
     * divides by the page size of 100, rounding up.
     */
    private int totalPage(String GET_ALL_BRANCHES_QUERY, String GET_ALL_POTENTIAL_ACCOUNTS_QUERY_VISIT, String GET_ALL_QUICKMAP_QUERY, FCGeneralObject generalObject){
        String QUERY = "SELECT * FROM (" +
                GET_ALL_BRANCHES_QUERY +
                " UNION " +
                GET_ALL_POTENTIAL_ACCOUNTS_QUERY_VISIT +
                " UNION " +
                GET_ALL_QUICKMAP_QUERY +
                ") WHERE branchCode LIKE ? OR branchName LIKE ? ";
        // The two placeholders are the same LIKE filter used by getBranches, so the count and the
        // pages cover the same rows.
        Cursor cursor = mDatabase.rawQuery(QUERY,new String[] {"%"+generalObject.getSearchValue()+"%","%"+generalObject.getSearchValue()+"%"});
        cursor.moveToFirst();
        int count = cursor.getCount();
        cursor.close();
        // Rounds up: 250 rows gives 2 + 1 = 3 pages, 200 gives exactly 2, and 0 rows gives 0
        // pages.
        return (count / 100) + ((count % 100 == 0) ? 0 : 1 );

    }

    // for get account from registered branches
    private final static String GET_ALL_BRANCHES_QUERY =
            "SELECT a.online_id,a.name as branchName,a.code as branchCode,a.status,b.online_id,b.code,b.name,b.account_classification_id,c.scheduled_date,c.time,c.schedule_reference_id," +
                    "(SELECT 1 FROM visit_location_logs AS d WHERE d.branch_id = a.online_id AND d.date_logged_out = date('now','localtime')) AS is_visited ," +
                    "(SELECT CASE WHEN (SELECT 1 FROM scheduled_branches WHERE branch_id = a.online_id AND scheduled_date = date('now','localtime')) = 1 THEN 1 ELSE 3 END) AS priority,e.classification " +
                    "FROM branches AS a " +
                    "JOIN client_accounts AS b ON a.client_account_id = b.online_id " +
                    "LEFT JOIN scheduled_branches AS c ON c.branch_id = a.online_id AND c.scheduled_date = date('now','localtime') " +
                    "LEFT JOIN account_classifications AS e ON e.online_id = b.account_classification_id " +
                    "WHERE a.code NOT IN (SELECT branch_code FROM quick_map_potential_accounts)";

    // for get account from potential branches
    private final static String GET_ALL_POTENTIAL_ACCOUNTS_QUERY_VISIT =
            "SELECT (select 0), a.branch_name as branchName,a.branch_code as branchCode,(select 0), (select 0), a.account_code,a.account_name,a.account_classification_id,b.scheduled_date,b.time,b.schedule_reference_id, " +
                    "(SELECT 1 FROM visit_location_logs AS d WHERE d.branch_code = a.branch_code AND d.date_logged_out = date('now','localtime')) AS is_visited , " +
                    "(SELECT CASE WHEN (SELECT 1 FROM scheduled_branches WHERE branch_code = a.branch_code AND scheduled_date = date('now','localtime')) = 1 THEN 1 ELSE 2 END) AS priority,a.account_classification " +
                    " FROM quick_map_potential_accounts a " +
                    " LEFT JOIN scheduled_branches AS b ON b.branch_code = a.branch_code AND b.scheduled_date = date('now','localtime')";


    /**
     * The quickmap part refers to the column alias branchCode in its WHERE clause, which SQLite
     * resolves to a.branch_code. As in the inline query, the OR binds last, so a potential row
     * with no code passes without the two NOT IN checks.
     */
    private final static String GET_ALL_QUICKMAP_QUERY =
            "SELECT (select 0), a.branch_name as branchName,a.branch_code as branchCode,(select 0), (select 0), a.account_code,a.account_name,a.account_classification_id,b.scheduled_date,b.time,b.schedule_reference_id, " +
                    "(SELECT 1 FROM visit_location_logs AS d WHERE d.branch_code = a.branch_code AND d.date_logged_out = date('now','localtime')) AS is_visited , " +
                    "(SELECT CASE WHEN (SELECT 1 FROM scheduled_branches WHERE branch_code = a.branch_code AND scheduled_date = date('now','localtime')) = 1 THEN 1 ELSE 2 END) AS priority,a.account_classification " +
                    " FROM quickmap_table a " +
                    " LEFT JOIN scheduled_branches AS b ON b.branch_code = a.branch_code AND b.scheduled_date = date('now','localtime') " +
                    "WHERE branchCode NOT IN (SELECT code FROM branches) " +
                    "AND branchCode NOT IN (SELECT branch_code FROM quick_map_potential_accounts) " +
                    "OR branchCode IS NULL AND a.is_potential = 1";


    /**
     * Returns null when the code matches neither a registered branch nor a quickmap row;
     * quick_map_potential_accounts is not searched here.
     */
    public Visit getLoginToVisit(String branchCode) {

        Visit visit;

        // LEFT JOIN on client_accounts keeps a branch that has no account, and its columns 4 to 6
        // then come back NULL. LIMIT 1 keeps only the first match when codes repeat.
        final String GET_LOGIN_TO_VISIT_QUERY =
                "SELECT a.online_id,a.name,a.code,a.status,b.online_id,b.code,b.name,c.scheduled_date,c.time,c.schedule_reference_id, " +
                        "(SELECT 1 FROM visit_location_logs AS d WHERE d.branch_id = a.online_id AND d.date_logged_out = date('now','localtime')) AS visited  " +
                        "FROM branches AS a " +
                        "LEFT JOIN client_accounts AS b ON a.client_account_id = b.online_id " +
                        "LEFT JOIN scheduled_branches AS c ON c.branch_id = a.online_id AND c.scheduled_date = date('now','localtime') " +
                        "WHERE a.code = ? LIMIT 1";

        Cursor cursor = mDatabase.rawQuery(GET_LOGIN_TO_VISIT_QUERY,new String[] {branchCode});

        if (cursor.moveToFirst()){
            visit = new Visit();
            // getInt reads a NULL id as 0, so a branch without an account gets account id 0.
            visit.setBranchId(cursor.getInt(0));
            visit.setBranchName(cursor.getString(1));
            visit.setBranchCode(cursor.getString(2));
            visit.setStatus(cursor.getInt(3));
            visit.setAccountId(cursor.getInt(4));
            visit.setAccountCode(cursor.getString(5));
            visit.setAccountName(cursor.getString(6));
            // The branch counts as scheduled only when the join found a schedule for today; the
            // same date string is stored next.
            visit.setScheduled(cursor.getString(7) != null);
            visit.setScheduleDate(cursor.getString(7));
            visit.setScheduleTime(cursor.getString(8));
            visit.setScheduleReferenceId(cursor.getString(9));
            // Equivalent to getInt(10) == 1; the visited column is 1 or NULL, and NULL reads as 0.
            visit.setVisited(!(cursor.getInt(10)!=1));
            cursor.close();
            return visit;
        }
        cursor.close();

        // quickmap_table has no online id to join on, so it is matched by code and its columns are
        // read by name from SELECT *.
        cursor = mDatabase.rawQuery("SELECT * FROM quickmap_table WHERE branch_code = ?",new String[]{branchCode});
        if (cursor.moveToFirst()) {

            visit = new Visit();
            visit.setBranchId(cursor.getInt(cursor.getColumnIndex("branch_id")));
            visit.setBranchCode(cursor.getString(cursor.getColumnIndex("branch_code")));
            visit.setBranchName(cursor.getString(cursor.getColumnIndex("branch_name")));
            visit.setAccountCode(cursor.getString(cursor.getColumnIndex("account_code")));
            visit.setAccountName(cursor.getString(cursor.getColumnIndex("account_name")));
            // The stored classification id must be numeric text; a NULL or non-numeric value makes
            // Integer.parseInt throw NumberFormatException.
            visit.setAccountClassificationId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("account_classification_id"))));
            visit.setAccountClassificationName(cursor.getString(cursor.getColumnIndex("account_classification")));
            // Visited is looked up by code, because quickmap rows carry no branch id linked to the
            // logs.
            visit.setVisited(isVisited(branchCode));
            // Every quickmap match is returned as potential. Status, account id and the schedule
            // fields are left unset.
            visit.setPotential(1);
            cursor.close();
            return visit;
        }
        cursor.close();
        return null;
    }

    /**
     * True when any log for this code has a logout date equal to SQLite's date('now','localtime'),
     * which is the device's local date.
     */
    private boolean isVisited(String branchCode) {
        String QUERY = "SELECT * FROM visit_location_logs WHERE branch_code=? AND date_logged_out=DATE('now','localtime')";
        Cursor cursor = mDatabase.rawQuery(QUERY, new String[]{branchCode});
        // Any number of matching logs above zero counts as visited; getCount runs the query to
        // find the total.
        boolean isLogged = cursor.getCount() > 0;
        cursor.close();
        return isLogged;
    }
}
