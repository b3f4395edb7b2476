/*
 * Reads the branches list from the local SQLite database, merging three sources into one ordered
 * result: branches scheduled for the current date, potential accounts from the quick-map table,
 * and the remaining branches. sqlQuery builds that union and its bound arguments. getAllBranches
 * reads one LIMIT window of it into BranchesObject entries, and countAll counts its rows, both
 * running the same text. getSearchQuery separately supplies up to 50 suggestion values for a
 * search, using columnForPotential to name the matching column in the potential-accounts table.
 * The column searched comes from the static BranchesMain.columnName, which must be set before a
 * non-empty search.
 */
package com.renbedor.android.branches;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.DateTimeUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BranchesDbModel {

    private Context mContext;
    /**
     * Fetched once in the constructor from the shared database helper and reused by every query.
     */
    private SQLiteDatabase mDb;

    public BranchesDbModel(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    // Gets one page of branches from the table

    protected List<BranchesObject> getAllBranches(int pageNumber, String columns) throws SQLException {
        // pageNumber is used directly as the LIMIT offset, not multiplied by the page size, so
        // callers pass a row offset; columns is the search text handed to sqlQuery, empty for no
        // search.
        List<BranchesObject> list = new ArrayList<>();
        try {
            QueryObject queryObject = sqlQuery(columns);
            int idForPagination = pageNumber;
            // Example: pageNumber 40 gives " LIMIT 40 ,20", which in SQLite skips 40 rows and
            // returns up to the next 20.
            String PAGINATION_LIMIT = " LIMIT " + (idForPagination) + " ," + BranchesConstant.PAGINATION_TRANSACTION_COUNT;

            final String sql = queryObject.sql.concat(PAGINATION_LIMIT);

            // The arguments in dataToCheck line up one to one with the placeholders sqlQuery put
            // in the text.
            Cursor cursor = mDb.rawQuery(sql, queryObject.dataToCheck);

            if (cursor.moveToFirst()) {
                BranchesObject branchesObject = null;
                do {
                    // consecutive rows with the same branch code are merged into one entry
                    if (branchesObject == null || !branchesObject.branchCode.equalsIgnoreCase(cursor.getString(0))) {
                        branchesObject = new BranchesObject();
                        branchesObject.branchCode = cursor.getString(cursor.getColumnIndex("branchCode"));
                        branchesObject.branchName = cursor.getString(cursor.getColumnIndex("branchName"));
                        branchesObject.accountCode = cursor.getString(cursor.getColumnIndex("accountCode"));
                        branchesObject.accountName = cursor.getString(cursor.getColumnIndex("accountName"));
                        branchesObject.branchLocation = cursor.getString(cursor.getColumnIndex("name"));
                        // Column 6 is the priority constant each SELECT adds: 2 marks a row from
                        // the potential-accounts part and becomes "Potential", while 1 (scheduled
                        // for the date) and 3 (other branches) both read "Not Potential".
                        branchesObject.branchType = (cursor.getInt(6) == 2) ? "Potential" : "Not Potential";
                        branchesObject.branchDescription = cursor.getString(cursor.getColumnIndex("description"));
                        branchesObject.accountClassification = cursor.getString(cursor.getColumnIndex("classification"));
                        // The raw priority 1, 2 or 3 is kept as well, so the three sources stay
                        // distinguishable after the label is set.
                        branchesObject.viewPriority = cursor.getInt(6);
                        branchesObject.creditLimit = cursor.getString(cursor.getColumnIndex("credit_limit"));
                        branchesObject.daysCredit = cursor.getString(cursor.getColumnIndex("number_of_days_credit"));
                        branchesObject.address1 = cursor.getString(cursor.getColumnIndex("address_1"));
                        branchesObject.address2 = cursor.getString(cursor.getColumnIndex("address_2"));
                        branchesObject.address3 = cursor.getString(cursor.getColumnIndex("address_3"));
                        branchesObject.address4 = cursor.getString(cursor.getColumnIndex("address_4"));
                        branchesObject.address5 = cursor.getString(cursor.getColumnIndex("address_5"));
                        list.add(branchesObject);
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();

            // Any failure, including a bad column name in the built SQL, is rethrown as the
            // checked java.sql.SQLException after its stack trace is printed.
            throw new SQLException(e);
        }
    }

    //This is for showing how many data in the table, using this variable to get the total
    protected int countAll(String columns) {
        QueryObject queryObject = sqlQuery(columns);
        Cursor cursor = mDb.rawQuery(queryObject.sql, queryObject.dataToCheck);
        cursor.moveToFirst();
        // getCount gives the row total of the whole unpaged query; it counts rows, while
        // getAllBranches may fold consecutive rows sharing a branch code into one entry.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    protected String[] getSearchQuery(String columnName, String searchText) {

        // A scheduled-date search gets no suggestions: an empty array is returned before any query
        // runs.
        if (columnName.equalsIgnoreCase(BranchesConstant.scheduledDate))
            return new String[0];

        // The column name is joined into the SQL text, so it must be a real column expression such
        // as branches.name, and only the search text is bound. UNION removes duplicates across the
        // two parts, and LIMIT 0,50 caps the combined result at 50 values.
        String sqlToGet = "SELECT " + columnName + " FROM branches"
                + " LEFT JOIN client_accounts ON branches.client_account_code=client_accounts.code"
                + " LEFT JOIN locations ON branches.location_code=locations.location_code"
                + " LEFT JOIN account_classifications ON account_classifications.online_id=client_accounts.account_classification_id"
                + " WHERE " + columnName + " LIKE ? GROUP BY " + columnName +
                " UNION SELECT " + columnForPotential(columnName) + " FROM quick_map_potential_accounts a "
                + " LEFT JOIN scheduled_branches b  ON b.branch_code = a.branch_code"
                + " LEFT JOIN locations c  ON c.location_code = a.location_code"
                + " WHERE " + columnForPotential(columnName) + " LIKE ? LIMIT 0,50";

        // Example: searchText "ab" becomes "%ab%", matching any value containing ab; a % or _
        // typed in the search also acts as a LIKE wildcard.
        String arg1 = String.format("%%%s%%", searchText);
        String arg2 = String.format("%%%s%%", searchText);
        Cursor cursor = mDb.rawQuery(sqlToGet, new String[]{arg1, arg2});

        // The array is sized from the cursor's row count, and each row fills one slot with its
        // first column.
        String[] result = new String[cursor.getCount()];

        int x = 0;
        if (cursor.moveToFirst()) {
            do {
                result[x] = cursor.getString(0);
                x++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Maps a column of branches, client_accounts or locations to the matching column in the
     * potential-accounts part of getSearchQuery, where that table is aliased a and locations c.
     * The match ignores case, and any other name is returned unchanged. Example:
     * "CLIENT_ACCOUNTS.NAME" gives "a.account_name".
     */
    String columnForPotential(String columns) {
        String columnf = columns;
        if (columns.equalsIgnoreCase("branches.name")) {
            columnf = "a.branch_name";
        } else if (columns.equalsIgnoreCase("branches.code")) {
            columnf = "a.branch_code";
        } else if (columns.equalsIgnoreCase("client_accounts.name")) {
            columnf = "a.account_name";
        } else if (columns.equalsIgnoreCase("client_accounts.code")) {
            columnf = "a.account_code";
        } else if (columns.equalsIgnoreCase("locations.name")) {
            columnf = "c.name";
        }
        return columnf;
    }

    /**
     * Base SQL query for the branches list
     *
     * @param columnName search value; empty for no search
     * @return query and its arguments */
    private QueryObject sqlQuery(String columnName) {
        String[] dataToCheckDatabase;
        QueryObject queryObject = new QueryObject();
        // All three SELECTs list the same sixteen columns in the same order, since UNION pairs
        // columns by position; the seventh, priority, is a constant 1, 2 or 3 naming the source,
        // and getAllBranches reads it at index 6.
        String sqltoGet = "SELECT branches.code as branchCode,branches.name as branchName,client_accounts.code as accountCode"
                + ",client_accounts.name as accountName,locations.name as name,scheduled_date"
                + ",(SELECT 1)as priority,branches.description as description,classification as classification"
                + ",client_accounts.credit_limit as credit_limit,client_accounts.number_of_days_credit as number_of_days_credit"
                + ",locations.address_1 as address_1,locations.address_2 as address_2,locations.address_3 as address_3"
                + ",locations.address_4 as address_4,locations.address_5 as address_5"
                + " FROM branches"
                + " LEFT JOIN client_accounts ON branches.client_account_code=client_accounts.code"
                + " LEFT JOIN locations ON branches.location_code=locations.location_code"
                + " LEFT JOIN scheduled_branches ON scheduled_branches.branch_id = branches.online_id"
                + " LEFT JOIN account_classifications ON account_classifications.online_id=client_accounts.account_classification_id";

        // Potential accounts come from quick_map_potential_accounts; with no search every row of
        // that table takes part, with no date filter.
        String potentialSql = "SELECT  z.branch_code as branchCode ,z.branch_name as branchName ,z.account_code as accountCode"
                + " ,z.account_name as accountName ,z.location_name as name,c.scheduled_date as scheduled_date"
                + ",(SELECT 2)as priority ,b.description as description,z.account_classification as classification"
                + ",a.credit_limit as credit_limit,a.number_of_days_credit as number_of_days_credit"
                + ",locations.address_1 as address_1,locations.address_2 as address_2,locations.address_3 as address_3"
                + ",locations.address_4 as address_4,locations.address_5 as address_5"
                + " FROM quick_map_potential_accounts z "
                + " LEFT JOIN client_accounts a  ON a.code = z.account_code"
                + " LEFT JOIN branches b  ON b.code = z.branch_code"
                + " LEFT JOIN scheduled_branches c  ON c.branch_code = z.branch_code"
                + " LEFT JOIN locations ON z.location_code=locations.location_code";

        // The remaining branches; the string ends in WHERE so the caller appends the condition
        // directly, and its schedule join keeps only rows dated other than SQLite's date('now').
        String otherBranchesSql = "SELECT branches.code as branchCode,branches.name as branchName,client_accounts.code as accountCode"
                + ",client_accounts.name as accountName,locations.name as name,scheduled_date as scheduled_date"
                + ",(SELECT 3)as priority,branches.description,classification"
                + ",client_accounts.credit_limit as credit_limit,client_accounts.number_of_days_credit as number_of_days_credit"
                + ",locations.address_1 as address_1,locations.address_2 as address_2,locations.address_3 as address_3"
                + ",locations.address_4 as address_4,locations.address_5 as address_5"
                + " FROM branches"
                + " LEFT JOIN client_accounts ON branches.client_account_code=client_accounts.code"
                + " LEFT JOIN locations ON branches.location_code=locations.location_code"
                + " LEFT OUTER JOIN scheduled_branches ON scheduled_branches.branch_id = branches.online_id"
                + " AND scheduled_date != date('now') "
                + " LEFT JOIN account_classifications ON account_classifications.online_id=client_accounts.account_classification_id"
                + " WHERE ";

        // Here columnName holds the search text, while the column searched is the static
        // BranchesMain.columnName, joined into the SQL in all three parts.
        if (!columnName.isEmpty()) {
            sqltoGet = sqltoGet + " WHERE " + BranchesMain.columnName + " LIKE ?"
                    + " AND scheduled_date = ?";
            sqltoGet = sqltoGet +
                    " UNION " + potentialSql + " WHERE "
                    + BranchesMain.columnName + " LIKE ? ";

            sqltoGet = sqltoGet +
                    " UNION " + otherBranchesSql + BranchesMain.columnName + " LIKE ?"
                    + " AND branchCode not in (SELECT branch_code FROM quick_map_potential_accounts) AND "
                    + "branchCode NOT IN (SELECT branch_code FROM scheduled_branches WHERE scheduled_date = date('now'))";

            // The four arguments follow the order of the four placeholders: LIKE, date, LIKE,
            // LIKE. Example: search "ma" gives {"%ma%", the current date, "%ma%", "%ma%"}.
            dataToCheckDatabase = new String[4];
            dataToCheckDatabase[0] = "%" + columnName + "%";
            dataToCheckDatabase[1] = new DateTimeUtils().getDate();
            dataToCheckDatabase[2] = "%" + columnName + "%";
            dataToCheckDatabase[3] = "%" + columnName + "%";
        } else {
            // Without a search only the first part has a placeholder, the scheduled date, so one
            // argument is bound.
            sqltoGet = sqltoGet + " WHERE scheduled_date = ?";
            sqltoGet = sqltoGet + " UNION " + potentialSql;

            sqltoGet = sqltoGet + " UNION " + otherBranchesSql
                    + "branchCode not in (SELECT branch_code FROM quick_map_potential_accounts) AND "
                    + "branchCode NOT IN (SELECT branch_code FROM scheduled_branches WHERE scheduled_date = date('now'))";

            dataToCheckDatabase = new String[1];
            dataToCheckDatabase[0] = new DateTimeUtils().getDate();

        }
        // Appended after the last SELECT, this GROUP BY belongs to that SELECT in SQLite's
        // compound syntax, not to the whole union.
        String groupBy = " GROUP BY branches.code";
        sqltoGet = sqltoGet + groupBy;

        // Ordering by priority first puts rows scheduled for the date before potential accounts,
        // and those before the remaining branches.
        String ordering = " ORDER BY  priority,scheduled_date,branches.name";
        sqltoGet = sqltoGet + ordering;
        queryObject.sql = sqltoGet;
        queryObject.dataToCheck = dataToCheckDatabase;

        return queryObject;
    }

    /**
     * Pairs the SQL text with its bind arguments; the number of arguments must equal the number of
     * placeholders in sql.
     */
    class QueryObject {
        String sql;
        String[] dataToCheck;

    }
}
