/*
 * Loads custom coaching forms and their questions from SQLite and merges in each question's rating
 * and note from the temp answers table. It also moves those temp answers into the permanent report
 * tables and reads saved reports back. getCustomForms calls getFormElements for each form, which
 * calls getRating and getNote for each question, so one form costs one element query plus two
 * lookups per question. The instance methods need the Context constructor, because the no-arg one
 * leaves mSqLiteDatabase null. saveData must run inside a transaction the caller has opened; it
 * copies the temp answers form by form under newly generated ids and then empties the temp table.
 */
package com.renbedor.android.field_coaching_custom_form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FieldCoachingDbModelOfCustomForm {

    /**
     * Shared handle used by every instance query; only the Context constructor sets it.
     */
    SQLiteDatabase mSqLiteDatabase;
    Context mContext;

    /**
     * Leaves mSqLiteDatabase null, so only the static methods can be used through an instance
     * built this way.
     */
    public  FieldCoachingDbModelOfCustomForm() {}

    /**
     * Takes the writable database from the shared RenbedorDatabase instance; mContext stays unset.
     */
    FieldCoachingDbModelOfCustomForm(Context context) {
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
        mSqLiteDatabase = renbedorDatabase.getWritableDatabase();
    }

    protected List<FieldCoachingForm> getCustomForms() {
        // The correlated subquery totals a form's temp ratings and skips rows rated -1 or lower;
        // for example, temp ratings 3, -1 and 4 give TOTAL_RATING 7. If a form has no qualifying
        // rows, SUM returns NULL.
        Cursor mCursor = mSqLiteDatabase.rawQuery("SELECT *," +
                "(SELECT SUM(rating) FROM field_coaching_custom_form_element_reports_temp" +
                " WHERE field_coaching_custom_form_element_reports_temp.custom_form_id = " +
                "field_coaching_forms.online_id" +
                " AND field_coaching_custom_form_element_reports_temp.rating >-1) AS TOTAL_RATING" +
                " FROM field_coaching_forms", null);

        List<FieldCoachingForm> fieldCoachingForms = new ArrayList<>();

        if (mCursor.moveToFirst()) {
            do {
                FieldCoachingForm fieldCoachingForm = new FieldCoachingForm();
                fieldCoachingForm.setOnlineId(mCursor.getInt(mCursor.getColumnIndex("online_id")));
                fieldCoachingForm.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
                fieldCoachingForm.setCompanyId(mCursor.getString(mCursor.getColumnIndex("company_id")));
                fieldCoachingForm.setRating(mCursor.getInt(mCursor.getColumnIndex("TOTAL_RATING")));
                // The maximum is summed from the form's element rows, so the elements, with their
                // per-question lookups, are loaded once for each form in the list.
                fieldCoachingForm.setMaxRating(getFormMaxRating(getFormElements(fieldCoachingForm.getOnlineId())));
                fieldCoachingForms.add(fieldCoachingForm);
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        return fieldCoachingForms;
    }

    protected List<FieldCoachingFormElement> getFormElements(int fromOnlineId) {

        // Sorting by sequence_number makes the list order the display order; the form id is passed
        // as a bound string argument.
        Cursor mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM field_coaching_elements WHERE " +
                "form_id = ?  ORDER BY sequence_number ASC ", new String[]{fromOnlineId+""});

        List<FieldCoachingFormElement> fieldCoachingFormElements = new ArrayList<>();

        // A new cursor starts before the first row, so moveToNext here behaves like moveToFirst.
        if (mCursor.moveToNext()) {
            do {
                FieldCoachingFormElement fieldCoachingFormElement = new FieldCoachingFormElement();

                fieldCoachingFormElement.setOnlineId(mCursor.getInt(mCursor.getColumnIndex("online_id")));
                fieldCoachingFormElement.setFormOnlineId(mCursor.getInt(mCursor.getColumnIndex("form_id")));
                fieldCoachingFormElement.setContent(mCursor.getString(mCursor.getColumnIndex("content")));
                fieldCoachingFormElement.setSequenceNumber(mCursor.getInt(mCursor.getColumnIndex("sequence_number")));
                fieldCoachingFormElement.setMaximumRating(mCursor.getInt(mCursor.getColumnIndex("maximum_rating")));
                fieldCoachingFormElement.setDeletedStatus(mCursor.getInt(mCursor.getColumnIndex("deleted_status")));

                fieldCoachingFormElement.setDateCreated(mCursor.getString(mCursor.getColumnIndex("date_created")));
                fieldCoachingFormElement.setDateModified(mCursor.getString(mCursor.getColumnIndex("date_modified")));


                // With no temp row the rating is -1 and the note is "", and the stored and temp
                // copies of each start equal.
                int rating = getRating(fieldCoachingFormElement.getFormOnlineId(), fieldCoachingFormElement.getOnlineId());
                String note = getNote(fieldCoachingFormElement.getFormOnlineId(), fieldCoachingFormElement.getOnlineId());

                fieldCoachingFormElement.setRating(rating);
                fieldCoachingFormElement.setTempRating(rating);
                fieldCoachingFormElement.setNote(note);
                fieldCoachingFormElement.setTempNote(note);
                fieldCoachingFormElements.add(fieldCoachingFormElement);
            } while (mCursor.moveToNext());
        }

        mCursor.close();

        return fieldCoachingFormElements;
    }

    /**
     * Returns the rating from the first temp row for this form and question, or -1 when there is
     * none.
     */
    protected int getRating(int customFormId, int questionId) {
        Cursor mCursor = mSqLiteDatabase.rawQuery("SELECT rating FROM field_coaching_custom_form_element_reports_temp WHERE" +
                " custom_form_id = ?  AND question_id = ? ", new String[]{((Integer) customFormId).toString(), ((Integer) questionId).toString()});
        int rating = -1;
        if (mCursor.moveToFirst()) {
            rating = mCursor.getInt(mCursor.getColumnIndex("rating"));
        }
        mCursor.close();

        return rating;
    }

    /**
     * Returns the note from the first temp row for this form and question, or "" when there is
     * none.
     */
    protected String getNote(int customFormId, int questionId) {
        Cursor mCursor = mSqLiteDatabase.rawQuery("SELECT note FROM field_coaching_custom_form_element_reports_temp WHERE" +
                " custom_form_id = ?  AND question_id = ? ", new String[]{((Integer) customFormId).toString(), ((Integer) questionId).toString()});
        String note = "";
        if (mCursor.moveToFirst()) {
            note = mCursor.getString(mCursor.getColumnIndex("note"));
        }
        mCursor.close();

        return note;
    }

    /**
     * Adds up the elements' maximum ratings; for example, maxima 5, 5 and 10 give 20, and an empty
     * list gives 0.
     */
    private int getFormMaxRating(List<FieldCoachingFormElement> fieldCoachingFormElements) {
        int maxRating = 0;

        for (FieldCoachingFormElement fieldCoachingFormElement : fieldCoachingFormElements) {
            maxRating += fieldCoachingFormElement.getMaximumRating();
        }
        return maxRating;
    }

    /**
     * One ContentValues is reused for every form, so the session fields are written once and only
     * the id, title and form keys change on each pass of the loop.
     */
    public static void saveData(SQLiteDatabase sqLiteDatabase,
                                String sessionAutoGeneratedId,
                                String accountName, String accountCode,
                                String branchName, String branchCode,
                                String groupName,
                                int selectedUserId, String selectedUsername, String selectedUserFullName,
                                int coachUserId, String coachUsername, String coachFullname,
                                String dateCreated,
                                String companyId,
                                String sessionStarted,
                                String sessionEnded) throws JSONException {

        // Fails before any write when no transaction is open, because the inserts and the final
        // delete must commit or roll back together in the caller's transaction.
        if (!sqLiteDatabase.inTransaction())
            throw new RuntimeException("Database must in transaction.");

        ContentValues contentValues = new ContentValues();
        contentValues.put("session_auto_generated_id", sessionAutoGeneratedId);
        contentValues.put("account_name", accountName);
        contentValues.put("account_code", accountCode);
        contentValues.put("branch_name", branchName);
        contentValues.put("branch_code", branchCode);
        contentValues.put("group_name", groupName);

        contentValues.put("selected_user_id", selectedUserId);
        contentValues.put("selected_username", selectedUsername);
        contentValues.put("selected_user_fullname",selectedUserFullName);

        contentValues.put("coach_user_id", coachUserId);
        contentValues.put("coach_username", coachUsername);
        contentValues.put("coach_fullname", coachFullname);

        contentValues.put("date_created", dateCreated);

        contentValues.put("company_id", companyId);

        contentValues.put("session_started", sessionStarted);
        contentValues.put("session_ended", sessionEnded);


        JSONArray formElementsReportJsonArray = getAllFormWithRatingOrNote(sqLiteDatabase);

        int formElementsReportJsonArraySize = formElementsReportJsonArray.length();
        for (int i = 0; i < formElementsReportJsonArraySize; i++) {

            // The timestamp-based id links the header row inserted below to the element rows
            // copied for the same form.
            String autoGeneratedId = "auto_generated_id_" + DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();

            contentValues.put("session_auto_generated_id", sessionAutoGeneratedId);
            contentValues.put("auto_generated_id", autoGeneratedId);

            JSONObject formElementsReportJson = formElementsReportJsonArray.getJSONObject(i);
            String formTitle = formElementsReportJson.getString("title");
            int formId = formElementsReportJson.getInt("online_id");

            contentValues.put("form_title", formTitle);
            contentValues.put("form_id", formId);

            // One header row is written per form that has temp answers.
            sqLiteDatabase.insert("field_coaching_information_custom_form_reports", null, contentValues);
            // The generated id is inlined as the first selected column, so every copied row points
            // at its header. The column order must match the INSERT column list on the next line.
            String sql = "SELECT '"+autoGeneratedId+"',question,custom_form_id,question_id,max_rating,rating,note,company_id FROM field_coaching_custom_form_element_reports_temp WHERE custom_form_id = " + formId;

            String insertSql = "INSERT INTO field_coaching_custom_form_element_reports (field_coaching_custom_form_report_auto_generated_id,question,custom_form_id,question_id,max_rating,rating,note,company_id)" + sql;
            sqLiteDatabase.execSQL(insertSql);
        }

        // Runs only after every form has been copied; a rollback by the caller restores the temp
        // rows as well.
        deleteAllRecordInTempTable(sqLiteDatabase);
    }

    class MustInTransactionException extends Exception {

        MustInTransactionException(String message) {
            super(message);
        }
    }

    /**
     * A null where clause deletes every row in the temp table.
     */
    protected static void deleteAllRecordInTempTable(SQLiteDatabase sqLiteDatabase) {
        String whereClause = null;
        String[] whereArgs = null;
        sqLiteDatabase.delete("field_coaching_custom_form_element_reports_temp", whereClause, whereArgs);
    }


    protected static JSONArray getAllFormWithRatingOrNote(SQLiteDatabase sqLiteDatabase) throws JSONException {
        JSONArray freeformJsonArray = new JSONArray();


        // GROUP BY yields one row per form that has any temp row, whether rated or not. The title
        // comes from field_coaching_forms and is NULL when no form matches; org.json's put with a
        // null value stores no key, so saveData's getString("title") would then throw
        // JSONException.
        Cursor mCursor = sqLiteDatabase.rawQuery("SELECT custom_form_id,(SELECT title FROM field_coaching_forms WHERE field_coaching_forms.online_id = field_coaching_custom_form_element_reports_temp.custom_form_id LIMIT 1) AS title FROM field_coaching_custom_form_element_reports_temp GROUP BY custom_form_id", null);

        if (mCursor.moveToFirst()) {
            do {

                JSONObject freeformJsonObject = new JSONObject();
                freeformJsonObject.put("online_id", mCursor.getInt(mCursor.getColumnIndex("custom_form_id")));
                freeformJsonObject.put("title", mCursor.getString(mCursor.getColumnIndex("title")));


                freeformJsonArray.put(freeformJsonObject);

            } while (mCursor.moveToNext());
        }


        mCursor.close();

        return freeformJsonArray;
    }

    protected List<FieldCoachingCustomFormReport> getCustomFormReports(String startDate, String endDate){
        // Performance is the sum of ratings with negatives counted as 0, divided by the sum of
        // max_rating, times 100; multiplying by 1.0 forces real division. For example, ratings 4,
        // -1 and 3 against maxima 5, 5 and 10 give 7 / 20 * 100 = 35. A zero max total makes
        // SQLite return NULL. The date bounds are inclusive and are compared with
        // DATE(session_ended) as strings.
        String selectSql = "SELECT *,(SELECT (SUM(MAX(rating,0)) * 1.0 / SUM(max_rating)) * 100  FROM field_coaching_custom_form_element_reports WHERE max_rating>-1 AND custom_form_id=form_id AND field_coaching_custom_form_report_auto_generated_id=auto_generated_id) AS performace FROM field_coaching_information_custom_form_reports WHERE DATE(session_ended) >= ? AND DATE(session_ended) <= ?";

        Cursor cursor = mSqLiteDatabase.rawQuery(selectSql, new String[]{startDate, endDate});

        List<FieldCoachingCustomFormReport> customFormReports = new ArrayList<>();

        if(cursor.moveToFirst()){
            do {

                FieldCoachingCustomFormReport report = new FieldCoachingCustomFormReport();

                report.setAutoGeneratedId(cursor.getString(cursor.getColumnIndex("auto_generated_id")));
                report.setSessionAutoGeneratedId(cursor.getString(cursor.getColumnIndex("session_auto_generated_id")));

                report.setGroupName(cursor.getString(cursor.getColumnIndex("group_name")));

                report.setSelectedUserId(cursor.getInt(cursor.getColumnIndex("selected_user_id")));
                report.setSelectedUsername(cursor.getString(cursor.getColumnIndex("selected_username")));
                report.setSelectedUserFullname(cursor.getString(cursor.getColumnIndex("selected_user_fullname")));

                report.setCoachUserId(cursor.getInt(cursor.getColumnIndex("coach_user_id")));
                report.setCoachUsername(cursor.getString(cursor.getColumnIndex("coach_username")));
                report.setCoachFullname(cursor.getString(cursor.getColumnIndex("coach_fullname")));

                report.setAccountName(cursor.getString(cursor.getColumnIndex("account_name")));
                report.setAccountCode(cursor.getString(cursor.getColumnIndex("account_code")));
                report.setBranchName(cursor.getString(cursor.getColumnIndex("branch_name")));
                report.setBranchCode(cursor.getString(cursor.getColumnIndex("branch_code")));
                report.setDateCreated(cursor.getString(cursor.getColumnIndex("date_created")));

                report.setCompanyId(cursor.getString(cursor.getColumnIndex("company_id")));

                report.setSessionStarted(cursor.getString(cursor.getColumnIndex("session_started")));
                report.setSessionEnded(cursor.getString(cursor.getColumnIndex("session_ended")));

                report.setFormTitle(cursor.getString(cursor.getColumnIndex("form_title")));
                report.setFormId(cursor.getInt(cursor.getColumnIndex("form_id")));

                // Must use the same spelling as the "performace" alias in the query.
                report.setPerformance(cursor.getFloat(cursor.getColumnIndex("performace")));

                customFormReports.add(report);

            }while (cursor.moveToNext());
        }

        cursor.close();

        return customFormReports;
    }
}
