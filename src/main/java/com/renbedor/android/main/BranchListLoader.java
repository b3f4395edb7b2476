/*
 * Builds the day's branch list from the local SQLite database off the main thread and hands it to
 * a listener. It reads regular branches with their account, today's schedule and today's visit
 * status. It then adds downloaded potential accounts, then locally quick-mapped entries not yet
 * downloaded. The result is reordered as scheduled entries first, then potential or id-0 entries,
 * then the remaining branches; a later row is dropped when its branch code is already in the list.
 */
package com.renbedor.android.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Load branch list async
 */
public class BranchListLoader extends AsyncTask<Void, Void, List<Visit>> {
    private SQLiteDatabase mDb;
    private Context mContext;
    private BranchLoadListener mListener;

    public BranchListLoader(Context context, BranchLoadListener listener) {
        mContext = context;
        mListener = listener;

        // The database handle is opened on the constructing thread and reused by every query in
        // doInBackground and by the lookup helpers.
        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
    }

    /**
     * Runs on AsyncTask's worker thread; the finished list reaches the listener through
     * onPostExecute.
     */
    @Override protected List<Visit> doInBackground(Void... voids) {
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // visited is 1 when a logout log exists for the local date, otherwise NULL. The schedule
        // join also compares against the local date.
        String query = "SELECT " +
                "a.online_id," +
                "a.name," +
                "a.code," +
                "a.status," +
                "b.online_id," +
                "b.code," +
                "b.name," +
                "b.account_classification_id," +
                "c.scheduled_date," +
                "c.time," +
                "c.schedule_reference_id," +
                "(SELECT 1 FROM visit_location_logs AS d WHERE d.branch_id = a.online_id AND d.date_logged_out = date('now','localtime')) AS visited " +
                ",e.classification " +
                "FROM branches AS a " +
                "LEFT JOIN client_accounts AS b ON a.client_account_id = b.online_id " +
                "LEFT JOIN scheduled_branches AS c ON c.branch_id = a.online_id AND c.scheduled_date = date('now','localtime')" +
                " LEFT JOIN account_classifications AS e ON e.online_id = b.account_classification_id" +
                " ORDER BY c.scheduled_date DESC, a.name ASC";

        //EXECUTE QUERY
        Cursor cursor = mDb.rawQuery(query, null);

        //PROCESS DATA RESULTS
        List<Visit> visitList = new ArrayList<>();
        // Column indices follow the SELECT list above, so adding or moving a column there means
        // renumbering these reads.
        while (cursor.moveToNext()) {
            Visit visit = new Visit();

            visit.setBranchId(cursor.getInt(0));
            visit.setBranchName(cursor.getString(1));
            visit.setBranchCode(cursor.getString(2));
            visit.setStatus(cursor.getInt(3));

            visit.setAccountId(cursor.getInt(4));
            visit.setAccountCode(cursor.getString(5));
            visit.setAccountName(cursor.getString(6));
            visit.setAccountClassificationId(cursor.getInt(7));

            // A row counts as scheduled when the join found a schedule for today, which leaves
            // scheduled_date non-null.
            visit.setScheduled(cursor.getString(8) != null);
            visit.setScheduleDate(cursor.getString(8));
            visit.setScheduleTime(cursor.getString(9));
            visit.setScheduleReferenceId(cursor.getString(10));

            // The subquery yields 1 or NULL; a NULL reads as 0 here, so visited is false.
            visit.setVisited(cursor.getInt(11) == 1);

            visit.setAccountClassificationName(cursor.getString(12));

            // Every visit carries the signed-in user's id and decrypted username from preferences,
            // with -1 as the id when none is stored.
            visit.setUserId(preferences.getInt("user_id", -1));
            visit.setUserName(AesHelper.decrypt(preferences.getString("username", "")));
            visitList.add(visit);
        }
        cursor.close();

        // Downloaded potential accounts have no branch id, so they get 0 and are flagged as
        // potential; visited and scheduled are looked up by branch code.
        Cursor quickMapCursor = mDb.rawQuery("SELECT * FROM quick_map_potential_accounts",null);

        while (quickMapCursor.moveToNext()){

            String branchCode = quickMapCursor.getString(quickMapCursor.getColumnIndex("branch_code"));
            String uniqueField = quickMapCursor.getString(quickMapCursor.getColumnIndex("unique_field"));


            Visit visit = new Visit();

            visit.setBranchId(0);
            visit.setBranchCode(branchCode);

            visit.setBranchName(quickMapCursor.getString(quickMapCursor.getColumnIndex("branch_name")));
            visit.setAccountCode(quickMapCursor.getString(quickMapCursor.getColumnIndex("account_code")));
            visit.setAccountName(quickMapCursor.getString(quickMapCursor.getColumnIndex("account_name")));

            // A null or non-numeric classification id throws NumberFormatException out of
            // doInBackground.
            visit.setAccountClassificationId(Integer.parseInt(quickMapCursor.getString(quickMapCursor.getColumnIndex("account_classification_id"))));
            visit.setAccountClassificationName(quickMapCursor.getString(quickMapCursor.getColumnIndex("account_classification")));

            visit.setVisited(isVisited(branchCode));
            visit.setPotential(1);

            visit.setScheduled(isScheduled(branchCode));

            visitList.add(visit);
        }
        quickMapCursor.close();

        // The cursor variable is reused for the local quick-map table and is closed after the
        // reordering below.
        cursor = mDb.rawQuery("SELECT * FROM quickmap_table",null);

        while (cursor.moveToNext()){

            String branchId = cursor.getString(cursor.getColumnIndex("branch_id"));
            String branchCode = cursor.getString(cursor.getColumnIndex("branch_code"));
            String uniqueField = cursor.getString(cursor.getColumnIndex("unique_field"));

            // Takes only rows that still have no branch id ("0"), have a branch code, and were not
            // already added from quick_map_potential_accounts by unique_field, so the same entry
            // does not appear twice.
            if("0".equals(branchId) && branchCode != null && !isInDownloadedPotentialAccounts(uniqueField)){
                Visit visit = new Visit();

                // branchId is "0" here, so this sets 0; unlike the loop above, these rows get no
                // scheduled lookup.
                visit.setBranchId(Integer.parseInt(branchId));
                visit.setBranchCode(branchCode);

                visit.setBranchName(cursor.getString(cursor.getColumnIndex("branch_name")));
                visit.setAccountCode(cursor.getString(cursor.getColumnIndex("account_code")));
                visit.setAccountName(cursor.getString(cursor.getColumnIndex("account_name")));

                visit.setAccountClassificationId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("account_classification_id"))));
                visit.setAccountClassificationName(cursor.getString(cursor.getColumnIndex("account_classification")));

                visit.setVisited(isVisited(branchCode));
                visit.setPotential(1);

                visitList.add(visit);
            }
        }

        //get scheduled branch, place them on top
        List<Visit> scheduledVisits = new ArrayList<>();
        // First pass: every scheduled visit, in query order, regular and potential alike.
        for (Visit visit : visitList) {
            if (visit.isScheduled())
                scheduledVisits.add(visit);
        }

        //get quick-mapped, place below scheduled
        for (Visit visit : visitList) {
            // && binds tighter than ||, so this reads: branchId == 0, or potential and not
            // scheduled. A scheduled row with id 0 also matches, but the code check drops it
            // because the first pass already added it.
            if (visit.getBranchId() == 0 || visit.getPotential() == 1 && !visit.isScheduled()) {
                boolean isExist = false;
                for (Visit visit1 : scheduledVisits){
                    // Checks for duplicates by branch code against everything kept so far,
                    // including entries added earlier in this same pass.
                    if (visit1.getBranchCode().equals(visit.getBranchCode()))
                        isExist = true;
                }
                if (!isExist)
                    scheduledVisits.add(visit);
            }
        }

        //get remaining unscheduled branches, place them last
        for (Visit visit : visitList) {
            // Last pass: regular branches that are not scheduled. A branch whose code was already
            // kept, for example as a quick-mapped entry, is not added again.
            if (!visit.isScheduled() && visit.getBranchId() != 0 && visit.getPotential() == 0) {
                boolean isExist = false;
                for (Visit visit1 : scheduledVisits){
                    if (visit1.getBranchCode().equals(visit.getBranchCode()))
                        isExist = true;
                }
                if (!isExist)
                    scheduledVisits.add(visit);
            }
        }

        cursor.close();

        return scheduledVisits;
    }

    /**
     * Matches by branch code and today's local date, which also works for entries whose branch id
     * is 0.
     */
    private boolean isVisited (String branchCode) {
        Cursor visitCursor = mDb.rawQuery("SELECT * FROM visit_location_logs WHERE branch_code=? AND date_logged_out=DATE('now','localtime')",
                new String[] {branchCode});

        boolean isVisited = visitCursor.getCount() > 0;

        visitCursor.close();

        return isVisited;
    }

    /**
     * True when a downloaded potential account already has this unique_field.
     */
    private boolean isInDownloadedPotentialAccounts (String unique_field) {
        Cursor potentialCursor = mDb.rawQuery("SELECT unique_field FROM quick_map_potential_accounts WHERE unique_field=?",
                new String[]{unique_field});

        boolean isExist = potentialCursor.getCount() > 0;
        potentialCursor.close();

        return isExist;
    }

    /**
     * Unlike the main query, the date comes from DateTimeUtils.getDate(), so a row matches only if
     * that string has the same form as scheduled_date. moveToFirst is true when at least one row
     * matched.
     */
    private boolean isScheduled(String branchCode) {
        Cursor cursor = mDb.rawQuery("SELECT * FROM scheduled_branches WHERE scheduled_date = ? " +
                " AND branch_code = ? ", new String[]{DateTimeUtils.getDate(),branchCode});

        boolean isScheduled = cursor.moveToFirst();
        cursor.close();

        return isScheduled;
    }

    /**
     * Runs on the main thread, so the listener can update views directly.
     */
    @Override
    protected void onPostExecute(List<Visit> visits) {
        mListener.onLoadComplete(visits);
    }

    public interface BranchLoadListener{
        void onLoadComplete(List<Visit> visitList);
    }
}
