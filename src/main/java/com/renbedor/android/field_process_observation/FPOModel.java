/*
 * Reads and writes field process observation data in SQLite. It covers form templates with their
 * ordered elements, and saved reports filtered by creation date and optionally by visit. It also
 * rebuilds the answered forms and elements of one saved report. getAllReports gives each report a
 * percentage rating computed by getPercentage from that report's answered elements. save creates
 * one report id from the stored user id and the current time. Inside one transaction it then
 * inserts the report row and, for each answered form, its element rows (handling any picture
 * first) followed by the form row; all these rows share that id.
 */
package com.renbedor.android.field_process_observation;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.renbedor.android.field_process_observation.objects.ElementObject;
import com.renbedor.android.field_process_observation.objects.FieldProcessReport;
import com.renbedor.android.field_process_observation.objects.FormObject;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.TakePicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for field process observation forms and reports, all on the shared writable database
 * from RenbedorDatabase.
 */
public class FPOModel {

    /**
     * Writable handle obtained once in the constructor and used by every query as well as by the
     * save transaction.
     */
    private final SQLiteDatabase mDatabase;
    /**
     * Kept so save can read the user id from the "renbedor" shared preferences.
     */
    private final Context mContext;

    public FPOModel(Context context){
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        mContext = context;
    }

    /**
     * Builds one FormObject per template row and fills its elements with a nested query per form.
     * The fourth argument is null because a template carries no feedback. An empty table gives an
     * empty list.
     */
    protected List<FormObject> getAllForms(){
        List<FormObject> forms = new ArrayList<>();
        String sql = "SELECT * FROM field_process_forms";
        Cursor cursor = mDatabase.rawQuery(sql,null);
        if(cursor.moveToFirst()){
            do{
                // online_id is read twice, once as the form id and once to look up that form's
                // elements.
                forms.add(new FormObject(
                        cursor.getInt(cursor.getColumnIndex("online_id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        getElementsByFormId(cursor.getInt(cursor.getColumnIndex("online_id"))),
                        null
                        ));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return forms;
    }

    private List<ElementObject> getElementsByFormId(int formId){
        List<ElementObject> elementObjects = new ArrayList<>();
        // Rows come back ordered by sequence_number, so each form's element list follows that
        // sequence.
        String sql = "SELECT * FROM field_process_elements WHERE form_id = ? " + " ORDER BY  sequence_number";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(formId)});
        if(cursor.moveToFirst()){
            do{
                ElementObject element = new ElementObject();
                element.setOnlineId(cursor.getInt(cursor.getColumnIndex("online_id")));
                element.setFormId(cursor.getInt(cursor.getColumnIndex("form_id")));
                element.setContent(cursor.getString(cursor.getColumnIndex("content")));
                element.setMaximumRating(cursor.getInt(cursor.getColumnIndex("maximum_rating")));
                elementObjects.add(element);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return elementObjects;
    }

    /**
     * Returns reports whose DATE(date_created) lies between dateFrom and dateTo, both inclusive.
     * SQLite's DATE() yields text like 2024-03-05 that is compared as a string, so both bounds
     * must be in the same year-month-day form.
     */
    public List<FieldProcessReport> getAllReports(Visit visit, String dateFrom, String dateTo){
        List<FieldProcessReport> reports = new ArrayList<>();
        String addThis = "";
        String[] hello = new String[]{dateFrom,dateTo};
        // The extra AND clause and the two extra bind values are added together, so the
        // placeholders and hello always match in count: two without a visit, four with one.
        if(visit != null){
            addThis = " AND branch_code = ? AND account_code = ? ";
            hello = new String[]{dateFrom,dateTo,visit.getBranchCode(),visit.getAccountCode()};
        }
        String sql = "SELECT * FROM field_process_report " +
                "WHERE DATE(date_created) >= ? AND DATE(date_created) <= ?"+addThis;
        Cursor cursor = mDatabase.rawQuery(sql,hello);

        if(cursor.moveToFirst()){
            do{
                FieldProcessReport report = new FieldProcessReport();
                report.setAccountCode(cursor.getString(cursor.getColumnIndex("account_code")));
                report.setAccountName(cursor.getString(cursor.getColumnIndex("account_name")));
                report.setBranchCode(cursor.getString(cursor.getColumnIndex("branch_code")));
                report.setBranchName(cursor.getString(cursor.getColumnIndex("branch_name")));
                // Joins the three name parts with single spaces. An empty middle name leaves a
                // double space, e.g. "Ana  Cruz", and a null column is printed by String.format as
                // the word null.
                report.setFullName(String.format("%s %s %s",
                        cursor.getString(cursor.getColumnIndex("first_name")),
                        cursor.getString(cursor.getColumnIndex("middle_name")),
                        cursor.getString(cursor.getColumnIndex("last_name"))
                ));
                report.setDateCreated(cursor.getString(cursor.getColumnIndex("date_created")));
                report.setIsUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
                // A second query per report on its element rows supplies the rating percentage.
                double percentage = getPercentage(cursor.getString(cursor.getColumnIndex("auto_generated_id")));
                report.setRating(percentage);
                report.setGeneratedId(cursor.getString(cursor.getColumnIndex("auto_generated_id")));
                report.setAudienceBranchCode(cursor.getString(cursor.getColumnIndex("audience_branch_code")));
                report.setAudienceBranchName(cursor.getString(cursor.getColumnIndex("audience_branch_name")));
                report.setAudienceAccountCode(cursor.getString(cursor.getColumnIndex("audience_account_code")));
                report.setAudienceAccountName(cursor.getString(cursor.getColumnIndex("audience_account_name")));
                reports.add(report);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return reports;
    }

    /**
     * Rebuilds a saved report's forms from field_process_report_form, each with its
     * other_observations text as feedback and the elements answered under the same report id.
     */
    public List<FormObject> getAnsweredForms(String autoGeneratedID){
        List<FormObject> forms = new ArrayList<>();
        String sql = "SELECT * FROM field_process_report_form WHERE fp_report_auto_generated_id = ? ";
        Cursor cursor = mDatabase.rawQuery(sql,new String[]{autoGeneratedID});
        if(cursor.moveToFirst()){
            do{
                forms.add(new FormObject(
                        cursor.getInt(cursor.getColumnIndex("form_id")),
                        cursor.getString(cursor.getColumnIndex("form_title")),
                        getAnsweredElements(cursor.getInt(cursor.getColumnIndex("form_id")),autoGeneratedID),
                        cursor.getString(cursor.getColumnIndex("other_observations"))
                ));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return forms;
    }

    /**
     * Maps report element columns onto the ElementObject used for templates: question_id becomes
     * the online id, question the content and max_rating the maximum rating. The user's rating,
     * notes, score time and picture file name are added on top.
     */
    private List<ElementObject> getAnsweredElements(int formId, String autoGeneratedID) {
        List<ElementObject> elementObjects = new ArrayList<>();
        String sql = "SELECT * FROM field_process_report_elements " +
                "WHERE form_id = ? " +
                " AND fp_report_auto_generated_id = ? ";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(formId),autoGeneratedID});
        if (cursor.moveToFirst()) {
            do {
                ElementObject element = new ElementObject();
                element.setOnlineId(cursor.getInt(cursor.getColumnIndex("question_id")));
                element.setFormId(cursor.getInt(cursor.getColumnIndex("form_id")));
                element.setContent(cursor.getString(cursor.getColumnIndex("question")));
                element.setMaximumRating(cursor.getInt(cursor.getColumnIndex("max_rating")));
                element.setUserScore(cursor.getInt(cursor.getColumnIndex("rating")));
                element.setUserNotes(cursor.getString(cursor.getColumnIndex("notes")));
                element.setDateTimeScoreInserted(cursor.getString(cursor.getColumnIndex("date_score_added")));
                element.setFileName(cursor.getString(cursor.getColumnIndex("filename")));
                // A non-empty file name is what marks the element as having a picture.
                element.setPictureTaken(!element.getFileName().isEmpty());
                elementObjects.add(element);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return elementObjects;
    }

    /**
     * Sums max_rating and rating over all elements of the report and returns score divided by
     * total times 100. For example, ratings 3 of 5 and 4 of 5 give 7 / 10, which is 70.0. With no
     * elements, or a total of zero, it returns 0 instead of dividing by zero.
     */
    private double getPercentage(String autoGeneratedID){
        double percentage;
        double everyTotal = 0,everyUserScore = 0;
        String sql = "SELECT max_rating,rating FROM field_process_report_elements " +
                "WHERE fp_report_auto_generated_id = ? ";
        Cursor cursor = mDatabase.rawQuery(sql,new String[]{autoGeneratedID});
        if(cursor.moveToFirst()){
            do{
                // Values of zero or below add nothing, so a negative entry cannot lower either
                // sum.
                everyTotal += (cursor.getDouble(0) > 0) ? cursor.getDouble(0) : 0;
                everyUserScore += (cursor.getDouble(1) > 0) ? cursor.getDouble(1) : 0;
            }while (cursor.moveToNext());
        }
        cursor.close();
        if(everyTotal != 0){
            double everyRating = everyUserScore / everyTotal;
            percentage = (everyRating * 100);
        }else{
            percentage = 0;
        }
        return percentage;
    }

    /**
     * Returns true only when the report row and every answered form with its elements were
     * inserted. Otherwise the transaction ends without being marked successful, so its inserts are
     * discarded.
     */
    protected boolean save(Visit visit,List<FormObject> forms,
                           String firstName,
                           String middleName,
                           String lastName,
                           String datetimeStart,
                           String audienceBranchName,
                           String audienceBranchCode,
                           String audienceAccountName,
                           String audienceAccountCode){

        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Falls back to 0 when no user id is stored, which gives ids starting with fp_0_.
        int userId = sp.getInt("user_id",0);
        // The id has the form fp_<userId>_<date-time with milliseconds>. It is the key that ties
        // the report, form, element and picture rows together.
        String autoGeneratedId = String.format("fp_%s_%s", userId, DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat());
        // The end time is taken once here, before any inserts, so it is the moment the report is
        // saved.
        String datetimeEnd = DateTimeUtils.getDateTime();

        // setTransactionSuccessful is called only on the success path, which lets the
        // endTransaction call below discard every row inserted after this point.
        mDatabase.beginTransaction();
        if(saveReport(visit,autoGeneratedId,firstName,middleName,lastName,datetimeStart,datetimeEnd,
                audienceBranchName, audienceBranchCode, audienceAccountName, audienceAccountCode)){
            if(saveForms(forms,autoGeneratedId)){
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                return true;
            }
        }
        // Reached when the report or any form failed; ending unmarked rolls back the rows already
        // written.
        mDatabase.endTransaction();
        return false;
    }

    /**
     * Inserts the report row. A null visit stores empty strings for the account and branch
     * columns. SQLiteDatabase.insert returns -1 on error, so any row id of 0 or more counts as
     * success.
     */
    private boolean saveReport(Visit visit,
                               String autoGeneratedId,
                               String firstName,
                               String middleName,
                               String lastName,
                               String datetimeStart,
                               String datetimeEnd,
                               String audienceBranchName,
                               String audienceBranchCode,
                               String audienceAccountName,
                               String audienceAccountCode){

        ContentValues values = new ContentValues();
        values.put("auto_generated_id",autoGeneratedId);
        values.put("first_name",firstName);
        values.put("middle_name",middleName);
        values.put("last_name",lastName);
        values.put("account_name",(visit != null) ? visit.getAccountName() : "");
        values.put("account_code",(visit != null) ? visit.getAccountCode() : "");
        values.put("branch_code",(visit != null) ? visit.getBranchCode() : "");
        values.put("branch_name",(visit != null) ? visit.getBranchName() : "");
        values.put("datetime_start",datetimeStart);
        values.put("datetime_end",datetimeEnd);
        // Current time stored separately from datetime_end; getAllReports filters on this column.
        values.put("date_created",DateTimeUtils.getDateTime());
        values.put("audience_branch_name", audienceBranchName);
        values.put("audience_branch_code", audienceBranchCode);
        values.put("audience_account_name", audienceAccountName);
        values.put("audience_account_code", audienceAccountCode);
        long row = mDatabase.insert("field_process_report",null,values);
        return row >= 0;
    }

    /**
     * Skips forms without an answer. For each answered form, the elements are inserted before the
     * form row, and the first failure returns false at once, leaving the rollback to save.
     */
    private boolean saveForms(List<FormObject> forms, String autoGeneratedId){
        ContentValues values = new ContentValues();
        for(FormObject form : forms){
            // The ContentValues object is reused, so it is cleared on every pass to keep one
            // form's columns out of the next.
            values.clear();
            if(form.hasAnswer()){
                values.put("fp_report_auto_generated_id",autoGeneratedId);
                values.put("form_id",form.getOnlineId());
                values.put("form_title",form.getTitle());
                values.put("datetime",form.getDatetime());
                values.put("other_observations",form.getOverallFeedback());
                if(saveElements(form.getElements(),autoGeneratedId)){
                    long row = mDatabase.insert("field_process_report_form",null, values);
                    if(row < 0) return false;
                }else{
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Inserts every element of the form, each after saveImage has handled its picture. The first
     * failed insert returns false and stops the loop.
     */
    private boolean saveElements(List<ElementObject> elements, String autoGeneratedId){
        ContentValues values = new ContentValues();
        for(ElementObject element : elements){
            saveImage(autoGeneratedId,element);
            values.clear();
            values.put("fp_report_auto_generated_id",autoGeneratedId);
            values.put("form_id",element.getFormId());
            values.put("question_id",element.getOnlineId());
            values.put("question",element.getContent());
            values.put("max_rating",element.getMaximumRating());
            values.put("rating",element.getUserScore());
            values.put("notes",element.getNotes());
            values.put("date_score_added",element.getDateTimeScoreInserted());
            values.put("filename",element.getFileName());
            long row = mDatabase.insert("field_process_report_elements",null,values);
            if(row < 0) return false;
        }
        return true;
    }

    // Moves the temporary picture into the permanent folder and records it
    private boolean saveImage(String autoGeneratedId, ElementObject elementObject){
        // Nothing to do when there is no file name or when the temporary picture cannot be loaded;
        // both cases return true.
        if(elementObject.getFileName().isEmpty()) return true;
        Bitmap bitmap = TakePicUtils.getSavedPicture(".field_process_temp_pic", elementObject.getFileName());
        if(bitmap == null) return true;
        // The bitmap is written under the same file name into the permanent folder, then a row
        // links that image name to the report id.
        TakePicUtils.save(".field_process_pictures", elementObject.getFileName(), bitmap);
        ContentValues values = new ContentValues();
        values.put("system_id", autoGeneratedId);
        values.put("image_name", elementObject.getFileName());
        long rows = mDatabase.insert("field_process_report_elements_saved_picture", null, values);
        return rows > 0;
    }

    /**
     * Reports team lead status as true when assigned_teams has any row. COUNT(*) always yields
     * exactly one row, so moveToFirst lands on the count.
     */
    public boolean isTeamLead(){
        Cursor c = mDatabase.rawQuery("SELECT COUNT(*) FROM assigned_teams", null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        return count > 0;
    }

}
