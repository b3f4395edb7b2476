/*
 * Builds a Visit for a branch code from the local SQLite database, trying three sources in order.
 * The first is branches joined with its account, today's schedule and its classification. The
 * second is quickmap_table, and the third is quick_map_potential_accounts. The two fallbacks mark
 * the visit as potential and work out visited from today's logout logs. Each match also adds the
 * user id and decrypted user name from the "renbedor" preferences. If nothing matches, a fresh
 * Visit with no fields set is returned.
 */
package com.renbedor.android.branches;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AesHelper;

public class LoginToVisit {

    private Context mContext;

    /**
     * Static, so all instances share the handle, and each constructor replaces it.
     */
    private static SQLiteDatabase mDb;

    public LoginToVisit(Context context) {
        this.mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * The constructor must have set mDb before this runs. Each cursor is closed before the next
     * query runs or the method returns. A NumberFormatException from the classification parsing in
     * either fallback propagates to the caller.
     */
    Visit data(String branchCode) {

        Visit visit;
        SharedPreferences sfp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // Column positions are 0 branch id, 1 name, 2 code, 3 status, 4 account id, 5 account
        // code, 6 account name, 7 scheduled_date, 8 time, 9 schedule_reference_id, 10 visited, 11
        // classification id and 12 classification. The LEFT JOINs keep the branch even when the
        // account, today's schedule or the classification is missing, and those columns then come
        // back null. visited is 1 when a logout from the branch is logged for today's local date, and
        // null otherwise.
        Cursor visitPotentialCursor = mDb.rawQuery("SELECT a.online_id,a.name,a.code,a.status,b.online_id,b.code,b.name,c.scheduled_date,c.time,c.schedule_reference_id,(SELECT 1 FROM visit_location_logs AS d WHERE d.branch_id = a.online_id AND d.date_logged_out = date('now','localtime')) AS visited ,e. online_id,e. classification,b. account_code_2 FROM branches AS a LEFT JOIN client_accounts AS b ON a.client_account_code = b.code LEFT JOIN scheduled_branches AS c ON c.branch_id = a.online_id AND c.scheduled_date = date('now','localtime') LEFT JOIN account_classifications e  ON b.account_classification_id= e.online_id WHERE a.code = ? LIMIT 1",new String[]{branchCode});
        // Logs the SQL text with its placeholder, not the branch code.
        Log.v("DEVLOG", "SELECT a.online_id,a.name,a.code,a.status,b.online_id,b.code,b.name,c.scheduled_date,c.time,c.schedule_reference_id,(SELECT 1 FROM visit_location_logs AS d WHERE d.branch_id = a.online_id AND d.date_logged_out = date('now','localtime')) AS visited ,e. online_id,e. classification,b. account_code_2 FROM branches AS a LEFT JOIN client_accounts AS b ON a.client_account_code = b.code LEFT JOIN scheduled_branches AS c ON c.branch_id = a.online_id AND c.scheduled_date = date('now','localtime') LEFT JOIN account_classifications e  ON b.account_classification_id= e.online_id WHERE a.code = ? LIMIT 1");
        // Created before any lookup so a Visit is returned even when no source matches.
        visit = new Visit();

        if (visitPotentialCursor.moveToFirst()) {
            // When a LEFT JOIN finds nothing, the integer columns read as 0 and the string columns
            // as null.
            visit.setBranchId(visitPotentialCursor.getInt(0));
            visit.setBranchName(visitPotentialCursor.getString(1));
            visit.setBranchCode(visitPotentialCursor.getString(2));
            visit.setStatus(visitPotentialCursor.getInt(3));

            visit.setAccountId(visitPotentialCursor.getInt(4));
            visit.setAccountCode(visitPotentialCursor.getString(5));
            // account_code_2 is a further column after classification, read by name rather than
            // position.
            visit.setAccountCode2(visitPotentialCursor.getString(visitPotentialCursor.getColumnIndex("account_code_2")));
            visit.setAccountName(visitPotentialCursor.getString(6));

            // True only when a schedule row joined, and the join accepts only today's local date.
            visit.setScheduled(visitPotentialCursor.getString(7) != null);
            visit.setScheduleDate(visitPotentialCursor.getString(7));
            visit.setScheduleTime(visitPotentialCursor.getString(8));
            visit.setScheduleReferenceId(visitPotentialCursor.getString(9));
            // visited is null when no logout is logged today, which reads as 0 and gives false.
            visit.setVisited(visitPotentialCursor.getInt(10) == 1);

            visit.setAccountClassificationId(visitPotentialCursor.getInt(11));
            visit.setAccountClassificationName(visitPotentialCursor.getString(12));

            // from SET PREFERENCE
            visit.setUserId(sfp.getInt("user_id", -1));
            // The user name is stored encrypted and decrypted here.
            visit.setUserName(AesHelper.decrypt(sfp.getString("username", "")));
            visitPotentialCursor.close();
        } else {
            visitPotentialCursor.close();
            // Fallback by branch code, using only the first row.
            Cursor visitQuickMapCursor = mDb.rawQuery("SELECT * FROM quickmap_table WHERE branch_code = ?", new String[]{branchCode});

            if (visitQuickMapCursor.moveToFirst()) {
                visit.setBranchId(visitQuickMapCursor.getInt(visitQuickMapCursor.getColumnIndex("branch_id")));
                visit.setBranchCode(visitQuickMapCursor.getString(visitQuickMapCursor.getColumnIndex("branch_code")));
                visit.setBranchName(visitQuickMapCursor.getString(visitQuickMapCursor.getColumnIndex("branch_name")));
                visit.setAccountCode(visitQuickMapCursor.getString(visitQuickMapCursor.getColumnIndex("account_code")));
                visit.setAccountName(visitQuickMapCursor.getString(visitQuickMapCursor.getColumnIndex("account_name")));
                // The classification id is stored as text and parsed here. A null or non-numeric
                // value throws out of this method.
                visit.setAccountClassificationId(Integer.parseInt(visitQuickMapCursor.getString(visitQuickMapCursor.getColumnIndex("account_classification_id"))));
                visit.setAccountClassificationName(visitQuickMapCursor.getString(visitQuickMapCursor.getColumnIndex("account_classification")));

                // Checked by branch code, not by branch id as the first query does.
                visit.setVisited(isVisited(branchCode));

                // Set only by the two fallbacks, never for rows found in branches.
                visit.setPotential(1);

                // from SET PREFERENCE
                visit.setUserId(sfp.getInt("user_id", -1));
                visit.setUserName(AesHelper.decrypt(sfp.getString("username", "")));

                visitQuickMapCursor.close();
            } else {
                visitQuickMapCursor.close();
                Cursor visitPotentialAccounts = mDb.rawQuery("SELECT * FROM quick_map_potential_accounts WHERE branch_code = ?", new String[]{branchCode});

                if (visitPotentialAccounts.moveToFirst()) {
                    // Set to 0, since no branch id is read from these rows.
                    visit.setBranchId(0);
                    visit.setBranchCode(visitPotentialAccounts.getString(visitPotentialAccounts.getColumnIndex("branch_code")));
                    visit.setBranchName(visitPotentialAccounts.getString(visitPotentialAccounts.getColumnIndex("branch_name")));
                    visit.setAccountCode(visitPotentialAccounts.getString(visitPotentialAccounts.getColumnIndex("account_code")));
                    visit.setAccountName(visitPotentialAccounts.getString(visitPotentialAccounts.getColumnIndex("account_name")));
                    visit.setAccountClassificationId(Integer.parseInt(visitPotentialAccounts.getString(visitPotentialAccounts.getColumnIndex("account_classification_id"))));
                    visit.setAccountClassificationName(visitPotentialAccounts.getString(visitPotentialAccounts.getColumnIndex("account_classification")));

                    visit.setVisited(isVisited(branchCode));

                    visit.setPotential(1);

                    // from SET PREFERENCE
                    visit.setUserId(sfp.getInt("user_id", -1));
                    visit.setUserName(AesHelper.decrypt(sfp.getString("username", "")));

                    visitPotentialAccounts.close();
                } else {
                    // No source matched, so the Visit returned has no fields set.
                    visitPotentialAccounts.close();
                }
            }
        }
        return visit;
    }

    private boolean isVisited(String branchCode) {

        // Counts log rows for this branch code whose logout date is today by the local date.
        Cursor cursor = mDb.rawQuery("SELECT * FROM visit_location_logs WHERE branch_code=? AND date_logged_out=DATE('now','localtime')", new String[]{branchCode});
        // Example: two logouts for this branch today give a count of 2, so the result is true.
        boolean isVisited = cursor.getCount() > 0;
        cursor.close();
        return isVisited;
    }

}
