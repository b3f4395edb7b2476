/*
 * Keeps a local SQLite record of visit check-ins and the engagements inside them, using one row
 * per visit in visit_location_logs and rows in engagement_logs. doLoginToVisit inserts a visit row
 * only when no row is still missing its logout date or time. doLogoutToVisit fills those columns
 * so the row stops counting as open. doResume rebuilds a Visit from one open row, enriches it
 * through the private lookups on branches, locations, client_accounts, account_classifications and
 * the quickmap tables, then attaches an engagement not yet logged out. Each method obtains the
 * database through RenbedorDatabase.getInstance(context) and closes every cursor it opens before
 * returning.
 */
package com.renbedor.android.tablestructures.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;

/**
 * Holds only static methods and no fields, so every call reads the shared database afresh and no
 * state carries over between calls.
 */
public class VisitLocationLogsModel {

    /**
     * Returns true in two cases: when an open visit row already exists, in which case nothing is
     * inserted, and when the insert succeeds; it returns false only when insert reports -1.
     */
    public static boolean doLoginToVisit(Context context, Visit visit, Location location, String fullName) {

        //To Check Whether There Is No Other Visit Pending For Logout Before Log In To A New Visit

        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getWritableDatabase();

        //TO CHECK WHETHER THERE IS PENDING VISIT ALREADY
        Cursor checkUserLogOutCount = db.query(true,"visit_location_logs",null,"date_logged_out IS NULL OR time_logged_out IS NULL",null,null,null,null,"1");
        // A row with either logout column NULL counts as open, and the limit of "1" means one such
        // row is enough to block the new login.
        if(checkUserLogOutCount.moveToFirst()){
            checkUserLogOutCount.close();
            //NO NEW VISIT IS LOGGED IN IF THERE IS A PENDING VISIT ALREADY
            return true;
        }
        checkUserLogOutCount.close();

        ContentValues values = new ContentValues();
        values.put("visit_number", visit.getId());
        values.put("user_id", visit.getUserId());
        values.put("user_name", visit.getUserName());
        // Without a location the longitude and latitude keys are left out of the insert, so the
        // row gets whatever the table defines for those columns.
        if(location != null) {
            values.put("longitude", location.getLongitude());
            values.put("latitude", location.getLatitude());
        }
        values.put("branch_id", visit.getBranchId());
        values.put("branch_code", visit.getBranchCode());
        values.put("branch_name", visit.getBranchName());
        values.put("client_account_id",visit.getAccountId());
        values.put("client_account_code", visit.getAccountCode());

        // ADDITIONAL ACCOUNT CODE
        values.put("account_code2", visit.getAccountCode2());

        values.put("client_account_name", visit.getAccountName());
        values.put("account_classification_id", visit.getAccountClassificationId());
        values.put("account_classification_name", visit.getAccountClassificationName());
        values.put("account_classification_code", visit.getAccountClassificationCode());

        values.put("account_classification_group_code", visit.getAccountClassificationGroupCode());
        values.put("is_scheduled", visit.isScheduled());
        values.put("temporary_visit", visit.getTemporaryPass());
        values.put("full_name", fullName);

        //DEFAULT SCHEDULE DATE AND TIME WHEN THE VISIT HAS NONE
        if(visit.getScheduleDate() != null) {
            values.put("scheduled_date", visit.getScheduleDate());
        }else{
            // A missing schedule is stored as the all-zero date and 00:00:00 time instead of NULL;
            // doResume reads these strings back unchanged into the Visit.
            values.put("scheduled_date","0000-00-00");
        }

        if(visit.getScheduleTime() != null) {
            values.put("scheduled_time", visit.getScheduleTime());
        }else{
            values.put("scheduled_time","00:00:00");
        }

        // The login stamp is written to the passed Visit as well as to the row, so the caller's
        // object and the stored record carry the same date and time.
        visit.setLoginDate(DateTimeUtils.getDate());
        visit.setLoginTime(DateTimeUtils.getTime());

        values.put("date_logged_in", visit.getLoginDate());
        values.put("time_logged_in", visit.getLoginTime());

        // Booleans are stored as 1 or 0 integers, the same encoding doResume compares against when
        // it reads flags back.
        values.put("barcode_login", visit.isBarcode() ? 1:0);
        values.put("reason", visit.getReasons());

        values.put("nfc_login", visit.isNfc() ? 1:0);
        values.put("login_type",visit.getLoginType());

        values.put("login_notification_type", visit.getLoginNotificationType());

        long id_inserted = RenbedorDatabase.getInstance(context).getWritableDatabase().insert("visit_location_logs",null,values);

        return id_inserted == -1 ? false:true;
    }

    /**
     * Makes no check that an open row exists for this visit and returns true whatever the update
     * affected, including when no row matched.
     */
    public static boolean doLogoutToVisit(Context context, Visit visit, Location location) {
        ContentValues values = new ContentValues();

        visit.setLogoutDate(DateTimeUtils.getDate());
        visit.setLogoutTime(DateTimeUtils.getTime());

        if(location != null) {
            values.put("logout_longitude", location.getLongitude());
            values.put("logout_latitude", location.getLatitude());
        }

        // The logout date and time were just assigned from DateTimeUtils, so the placeholder
        // branches run only if those calls return null; either way the column becomes non-null,
        // which is what removes the row from the open-visit filters in doLoginToVisit and
        // doResume.
        if(visit.getLogoutDate() != null) {
            values.put("date_logged_out", visit.getLogoutDate());
        }else{
            values.put("date_logged_out", "0000-00-00");
        }

        if(visit.getLogoutTime() != null) {
            values.put("time_logged_out", visit.getLogoutTime());
        }else{
            values.put("time_logged_out", "00:00:00");
        }

        values.put("barcode_logout", visit.isLoggedOutBarcode() ? 1:0);
        values.put("nfc_logout", visit.isNfcLogout() ? 1:0);

        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // Every row whose visit_number equals the visit id is updated; the count returned by
        // update is ignored.
        db.update("visit_location_logs",values,"visit_number = ? ",new String[]{visit.getId()});

        return true;
    }

    /**
     * Returns null when no open row matches, and in that case no engagement lookup is made.
     */
    public static Visit doResume(Context context) {

        Visit activeVisit = null;

        // RESUME PENDING VISIT AND ITS ENGAGEMENT
        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getReadableDatabase();
        // SQL gives AND higher precedence than OR, so this filter reads as "date_logged_out IS
        // NULL OR (time_logged_out IS NULL AND uploaded = 0)"; a row with a NULL logout date
        // matches whatever its uploaded value. The limit of "1" means the loop body runs at most
        // once.
        Cursor cursor = db.query(true,"visit_location_logs",null,"date_logged_out IS NULL OR time_logged_out IS NULL AND uploaded = 0",null,null,null,null,"1");
        while (cursor.moveToNext()) {

            // The branch and account codes are kept in locals because several lookups further down
            // take them as query arguments.
            String branchCode = cursor.getString(cursor.getColumnIndex("branch_code"));
            String accountCode = cursor.getString(cursor.getColumnIndex("client_account_code"));

            activeVisit = new Visit();
            activeVisit.setId(cursor.getString(cursor.getColumnIndex("visit_number")));
            activeVisit.setBranchId(cursor.getInt(cursor.getColumnIndex("branch_id")));
            activeVisit.setBranchCode(branchCode);
            activeVisit.setBranchName(cursor.getString(cursor.getColumnIndex("branch_name")));
            activeVisit.setAccountId(cursor.getInt(cursor.getColumnIndex("client_account_id")));
            activeVisit.setAccountCode(accountCode);

            // ADDITIONAL ACCOUNT CODE
            activeVisit.setAccountCode2(cursor.getString(cursor.getColumnIndex("account_code2")));

            activeVisit.setAccountName(cursor.getString(cursor.getColumnIndex("client_account_name")));
            activeVisit.setAccountClassificationId(cursor.getInt(cursor.getColumnIndex("account_classification_id")));
            activeVisit.setAccountClassificationName(cursor.getString(cursor.getColumnIndex("account_classification_name")));

            activeVisit.setAccountClassificationCode(cursor.getString(cursor.getColumnIndex("account_classification_code")));

            activeVisit.setAccountClassificationGroupCode(cursor.getString(cursor.getColumnIndex("account_classification_group_code")));
            activeVisit.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
            activeVisit.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
            // is_scheduled and temporary_visit were written as 1/0, so comparing with 1 turns them
            // back into booleans.
            activeVisit.setScheduled(cursor.getInt(cursor.getColumnIndex("is_scheduled")) == 1);
            activeVisit.setScheduleReferenceId(cursor.getString(cursor.getColumnIndex("schedule_reference_id")));
            activeVisit.setScheduleDate(cursor.getString(cursor.getColumnIndex("scheduled_date")));
            activeVisit.setScheduleTime(cursor.getString(cursor.getColumnIndex("scheduled_time")));
            activeVisit.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
            activeVisit.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
            activeVisit.setLoginDate(cursor.getString(cursor.getColumnIndex("date_logged_in")));
            activeVisit.setLoginTime(cursor.getString(cursor.getColumnIndex("time_logged_in")));
            activeVisit.setLogoutDate(cursor.getString(cursor.getColumnIndex("date_logged_out")));
            activeVisit.setLogoutTime(cursor.getString(cursor.getColumnIndex("time_logged_out")));
            activeVisit.setTemporaryPass(cursor.getInt(cursor.getColumnIndex("temporary_visit")) == 1);

            //BRANCH CLASSIFICATION CODE
            activeVisit.setBranchClassificationCode(getBranchClassificationCode(db,cursor.getString(cursor.getColumnIndex("branch_code"))));

            //ACCOUNT GROUP CODE
            activeVisit.setAccountGroupCode(getAccountGroupCode(db,accountCode));

            //LOCATION GROUP CODE
            activeVisit.setLocationGroupCode(getLocationGroupCode(db,branchCode));

            // setIsPotential takes the boolean from the created/approval date comparison, while
            // setPotential below takes the 0/1 result from the quickmap tables; they fill
            // different fields of the Visit.
            activeVisit.setIsPotential(getCreatedApprovalDate(db,branchCode,accountCode));

            activeVisit.setLoginNotificationType(cursor.getInt(cursor.getColumnIndex("login_notification_type")));
            // getLatLong fills the branch coordinates on this Visit in place from its branch and
            // account codes, so it has to run after setBranchCode and setAccountCode above.
            getLatLong(db,activeVisit);

            //SETTING POTENTIAL LOCATIONS
            activeVisit.setPotential(isPotential(db,branchCode,accountCode));

            //LOGIN TYPE DEFAULTS TO NORMAL
            activeVisit.setLoginType(cursor.isNull(cursor.getColumnIndex("login_type")) ? "normal":cursor.getString(cursor.getColumnIndex("login_type")));

            //FALL BACK TO LOOKING UP THE CLASSIFICATION CODE BY CLASSIFICATION NAME
            if(activeVisit.getAccountClassificationCode() == null || activeVisit.getAccountClassificationCode().isEmpty()) {
                // The fallback matches the stored classification name against the classification
                // column and yields an empty string when there is no name or no match.
                activeVisit.setAccountClassificationCode(getAccountClassificationCode(db,cursor.getString(cursor.getColumnIndex("account_classification_name"))));
            }
        }

        // Only an engagement_logs row for this visit with logged_out = 0 is considered, and the
        // limit of "1" keeps the loop to at most one pass.
        if(activeVisit != null) {

            Cursor activeVisitCursor = db.query(true,"engagement_logs",null,"visit_id = ? AND logged_out = 0",new String[]{activeVisit.getId()},null,null,null,"1");
            while (activeVisitCursor.moveToNext()) {
                // The engagement flag is set only when such a row exists; otherwise the Visit
                // keeps whatever value it was created with.
                activeVisit.setEngagement(true);
                activeVisit.setEngagementId(activeVisitCursor.getString(activeVisitCursor.getColumnIndex("engagement_id")));
                activeVisit.setAudienceFirstName(activeVisitCursor.getString(activeVisitCursor.getColumnIndex("audience_first_name")));
                activeVisit.setAudienceLastName(activeVisitCursor.getString(activeVisitCursor.getColumnIndex("audience_last_name")));
                activeVisit.setAudienceContactNumber(activeVisitCursor.getString(activeVisitCursor.getColumnIndex("contact_number")));
                activeVisit.setEngagementTime(activeVisitCursor.getString(activeVisitCursor.getColumnIndex("engagement_time")));
            }
            activeVisitCursor.close();
        }

        cursor.close();
        return activeVisit;
    }

    //QUICK MAP POTENTIAL LOCATIONS
    private static int isPotential(SQLiteDatabase db, String branchCode, String accountCode) {

        // Returns 1 when quickmap_table flags the branch and account pair with is_potential = 1,
        // otherwise 1 when quick_map_potential_accounts holds a row for the pair, and otherwise 0.
        boolean isPotentialQuickMapPotential = false;
        boolean isPotentialNormal = false;

        //CHECK FOR POTENTIAL COLUMN
        Cursor checkForPotential = db.rawQuery("SELECT is_potential FROM quickmap_table WHERE branch_code =? AND account_code =? LIMIT 1",new String[]{branchCode,accountCode});
        if(checkForPotential.moveToFirst()) {
            isPotentialNormal = checkForPotential.getInt(checkForPotential.getColumnIndex("is_potential")) == 1;
        }
        checkForPotential.close();

        // The second table is consulted only when the first lookup did not already mark the pair
        // as potential.
        if(isPotentialNormal) {
            return 1;
        }

        //CHECK THE QUICK MAP POTENTIAL ACCOUNTS
        Cursor afterSixMonthsCursor = db.rawQuery("SELECT branch_code FROM quick_map_potential_accounts WHERE branch_code = ? AND account_code = ? LIMIT 1",new String[]{branchCode,accountCode});
        if (afterSixMonthsCursor.moveToFirst()) {
            String branchCodeQuery = afterSixMonthsCursor.getString(afterSixMonthsCursor.getColumnIndex("branch_code"));
            // The row was matched on branch_code, so the selected value equals the branchCode
            // argument; the emptiness test therefore depends on the code that was passed in.
            isPotentialQuickMapPotential = branchCodeQuery != null && !branchCodeQuery.isEmpty();
        }
        afterSixMonthsCursor.close();

        return isPotentialQuickMapPotential ? 1:0;
    }

    //FUNCTION TO GET LOCATION LATITUDE AND LONGITUDE OF THE BRANCH
    private static void getLatLong(SQLiteDatabase db,Visit visit) {
        String locationCode = "";
        Cursor cursor = db.rawQuery("SELECT location_code FROM branches WHERE code =? AND client_account_code =?",new String[]{visit.getBranchCode(),visit.getAccountCode()});
        // If several branch rows match, the loop keeps the location code from the last one.
        while(cursor.moveToNext()) {
            locationCode = cursor.getString(cursor.getColumnIndex("location_code"));
        }
        cursor.close();
        Cursor branch_cursor = db.rawQuery("SELECT * FROM locations WHERE location_code =?",new String[]{locationCode});
        // Again the last matching location wins, and when no location row matches, the Visit's
        // branch latitude and longitude are left untouched.
        while(branch_cursor.moveToNext()) {
            visit.setBranchLatitude(branch_cursor.getDouble(branch_cursor.getColumnIndex("latitude")));
            visit.setBranchLongitude(branch_cursor.getDouble(branch_cursor.getColumnIndex("longitude")));
        }
        branch_cursor.close();
    }

    /**
     * Returns an empty string when no client_accounts row has this code, and returns null when the
     * row exists but its group code column is NULL.
     */
    private static String getAccountGroupCode(SQLiteDatabase db, String accountCode) {
        String accountGroupCode = "";

        String query = "SELECT account_group_code FROM client_accounts WHERE code =? LIMIT 1";
        Cursor cursor = db.rawQuery(query,new String[]{accountCode});
        if(cursor.moveToFirst()) {
            accountGroupCode = cursor.getString(cursor.getColumnIndex("account_group_code"));
        }
        cursor.close();

        return accountGroupCode;
    }

    /**
     * Looks up the branch row by code alone, unlike getLatLong, which also matches on the client
     * account code; the first branch row found decides which location's group code is returned.
     */
    private static String getLocationGroupCode(SQLiteDatabase db, String branchCode) {

        String locationCode = "";
        String locationGroupCode = "";

        //FETCH LOCATION CODE FROM BRANCH
        String query = "SELECT location_code FROM branches WHERE code =? LIMIT 1";
        Cursor cursor = db.rawQuery(query,new String[]{branchCode});
        if(cursor.moveToFirst()) {
            locationCode = cursor.getString(cursor.getColumnIndex("location_code"));
        }
        cursor.close();

        //FETCH LOCATION GROUP CODE FROM LOCATION
        String query_location_group_code = " SELECT location_group_code FROM locations WHERE location_code =? LIMIT 1";
        Cursor cursor_location_group = db.rawQuery(query_location_group_code,new String[]{locationCode});
        if(cursor_location_group.moveToFirst()) {
            locationGroupCode = cursor_location_group.getString(cursor_location_group.getColumnIndex("location_group_code"));
        }
        cursor_location_group.close();

        return locationGroupCode;
    }

    /**
     * The argument is compared against the classification column, and doResume passes the stored
     * classification name here, not a code.
     */
    private static String getAccountClassificationCode(SQLiteDatabase db, String accountClassificationCode) {
        String query = "SELECT * FROM account_classifications WHERE classification =? ";

        // A null argument returns an empty string without running the query.
        if(accountClassificationCode == null) {
            return "";
        }

        Cursor accountCursor = db.rawQuery(query,new String[]{accountClassificationCode});
        String classificationCode = "";
        // The break ends the loop after the first pass, so this behaves as a single check on the
        // first row.
        while (accountCursor.moveToFirst()) {
            classificationCode = accountCursor.getString(accountCursor.getColumnIndex("classification_code"));
            break;
        }

        accountCursor.close();

        // A NULL classification_code in the matched row becomes an empty string, so callers never
        // receive null from this method.
        return classificationCode != null ? classificationCode:"";
    }

    /**
     * Returns an empty string for a null branch code or when no branch matches, and null when the
     * matched row's classification column is NULL.
     */
    private static String getBranchClassificationCode(SQLiteDatabase db, String branchCode) {
        String query = "SELECT branch_classification_code FROM branches WHERE code =? ";

        if(branchCode == null) {
            return "";
        }

        Cursor branchCursor = db.rawQuery(query,new String[]{branchCode});
        String branchClassificationCode = "";
        if (branchCursor.moveToFirst()) {
            branchClassificationCode = branchCursor.getString(branchCursor.getColumnIndex("branch_classification_code"));
        }
        branchCursor.close();

        return branchClassificationCode;
    }

    /**
     * logged_out is not written here, so doResume will find this engagement only if that column
     * ends up 0 for the new row.
     */
    public static boolean doCreateEngagement(Context context, Visit visit) {
        ContentValues values = new ContentValues();
        values.put("engagement_id", visit.getEngagementId());
        values.put("visit_id",visit.getId());
        values.put("audience_first_name",visit.getAudienceFirstName());
        values.put("audience_last_name", visit.getAudienceLastName());
        values.put("contact_number",visit.getAudienceContactNumber());
        values.put("engagement_time",visit.getEngagementTime());

        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getWritableDatabase();
        long id = db.insert("engagement_logs",null,values);

        // insert reports -1 on failure, which is mapped to false.
        return id != -1;
    }

    public static boolean doRemoveEngagement(Context context, Visit visit) {
        ContentValues values = new ContentValues();
        values.put("engagement_id", visit.getEngagementId());
        values.put("logged_out",1);

        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // The existing row with this engagement_id is marked logged out, and its other columns
        // are kept.
        db.update("engagement_logs",values,"engagement_id = ?",new String[]{visit.getEngagementId()});

        // Always true, whatever the update returned.
        return true;
    }

    /**
     * A null visit yields true; otherwise the result is true only when a visit_location_logs row
     * with the visit's id exists, whatever its logout state.
     */
    public static boolean validateVisit(Context context, Visit visit, int index) {
        if(visit == null) {
            return true;
        }

        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM visit_location_logs WHERE visit_number = ? ",new String[]{visit.getId()});
        boolean isVisitExists = cursor.moveToFirst();
        cursor.close();

        return isVisitExists;
    }

    /**
     * Decides the Visit's isPotential flag from the branch row's created and approval_date values,
     * as compared by DateTimeUtils.dateDifference.
     */
    private static boolean getCreatedApprovalDate(SQLiteDatabase db, String branchCode, String accountCode) {
        String query = "SELECT created, approval_date FROM branches WHERE code =? AND client_account_code =?";
        Cursor cursor = db.rawQuery(query,new String[]{branchCode,accountCode});

        String dateCreated = "";
        String approvalDate = "";

        // Only the first matching branch row is read, and when none matches, both dates stay at
        // their initial values before being handed to dateDifference.
        if (cursor.moveToFirst()) {
            dateCreated = cursor.getString(cursor.getColumnIndex("created"));
            approvalDate = cursor.getString(cursor.getColumnIndex("approval_date"));
        }

        cursor.close();

        String cacommit = DateTimeUtils.dateDifference(dateCreated, approvalDate);

        // An empty difference string gives false without any parsing.
        if(cacommit.isEmpty()) {
            return false;
        } else {

            // The result is read as at least four colon-separated integers taken in the order day,
            // month, year, hour; a non-numeric part throws NumberFormatException, and fewer than
            // four parts throws ArrayIndexOutOfBoundsException.
            String[] split = cacommit.split(":");

            int day = Integer.parseInt(split[0]);
            int month = Integer.parseInt(split[1]);

            int year = Integer.parseInt(split[2]);
            int hour = Integer.parseInt(split[3]);

            // For example, "0:0:3:7" gives true because day and month are at most 0 and the year
            // is at most 5. "0:0:6:0" is also true through the hour test. "0:0:6:2" and "1:0:0:0"
            // both give false.
            return (day <= 0 && month <= 0) && (year <= 5 || hour <= 0);
        }
    }
}
