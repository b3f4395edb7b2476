/*
 * Reads field-execution elements for a form from the local SQLite database and wraps rows in
 * instances of this same class. An instance built from a Context does the querying: query methods
 * either return a raw cursor or build populated instances through addData, and those instances
 * carry one row's values behind getters. Most single-value lookups key on the element's online_id,
 * and the validity filter compares validity_start and validity_end with the current date.
 * Answered-element scoring reads the standards selected in a visit and looks up each standard's
 * item code tag to drop duplicates.
 */
package com.renbedor.android.fieldexecutionv2.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.tablestructures.GeneralSettingsTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FieldExecutionElementModel {

    /**
     * Kept so addData can build new row instances and getAllElements can read the general
     * settings.
     */
    private Context mContext;
    /**
     * Writable handle taken in the constructor; every query method below reads through it, so an
     * instance can run queries as soon as it is constructed.
     */
    private SQLiteDatabase mDb;

    //field names
    private String mId;
    /**
     * Key used by the lookup methods below (the online_id column), separate from the local id in
     * mId.
     */
    private String mOnlineId;
    private String mName;
    private String mDescription;
    private double mTotalElementScore;
    private double mLowestPossibleScore;
    /**
     * Product elements use choice type 3, the value getAllProductElements filters on and stores
     * here.
     */
    private int mChoiceType;
    private String mProductGroupId;
    private String mGroupAndClassId;
    private String mGroupAndClassName;
    private String mFormId;
    private String mFormCode;
    /**
     * getAllProductElements sets this to 0.00 instead of reading it from a column.
     */
    private  double mTotalElementValue;
    private String mElementCode;

    public FieldExecutionElementModel (Context context) {
        mContext = context;
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
        mDb = renbedorDatabase.getWritableDatabase();
    }

    /**
     * Leaves the receiver unchanged and returns a new instance built through the Context
     * constructor, so each populated row object also calls getWritableDatabase.
     */
    public FieldExecutionElementModel addData(String id, String onlineId, String name, String description,
                                              double totalElementScore, double lowestPossibleScore,
                                              int choiceType, String productGroupId,
                                              String groupAndClassId, String groupAndClassName,
                                              String formId, String formCode,
                                              double totalElementValue, String mElementCode) {
        FieldExecutionElementModel fieldExecutionElementModel = new FieldExecutionElementModel(mContext);
        fieldExecutionElementModel.mId = id;
        fieldExecutionElementModel.mOnlineId = onlineId;
        fieldExecutionElementModel.mName = name;
        fieldExecutionElementModel.mDescription = description;
        fieldExecutionElementModel.mTotalElementScore = totalElementScore;
        fieldExecutionElementModel.mTotalElementValue = totalElementValue;
        fieldExecutionElementModel.mLowestPossibleScore = lowestPossibleScore;
        fieldExecutionElementModel.mChoiceType = choiceType;
        fieldExecutionElementModel.mProductGroupId = productGroupId;
        fieldExecutionElementModel.mGroupAndClassId = groupAndClassId;
        fieldExecutionElementModel.mGroupAndClassName = groupAndClassName;
        fieldExecutionElementModel.mFormId = formId;
        fieldExecutionElementModel.mFormCode = formCode;
        fieldExecutionElementModel.mElementCode = mElementCode;
        return fieldExecutionElementModel;
    }

    public double getTotalElementValue() {
        return mTotalElementValue;
    }

    public String getId() {
        return mId;
    }

    public String getOnlineId() {
        return mOnlineId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public double getTotalElementScore() {
        return mTotalElementScore;
    }

    public double getLowestPossibleScore() {
        return mLowestPossibleScore;
    }

    public int getChoiceType() {
        return mChoiceType;
    }

    public String getProductGroupId() {
        return mProductGroupId;
    }

    public String getGroupAndClassId() {
        return mGroupAndClassId;
    }

    public String getGroupAndClassName() {
        return mGroupAndClassName;
    }

    public String getFormId() {
        return mFormId;
    }

    public String getFormCode() {
        return mFormCode;
    }

    public String getElementCode() {
        return mElementCode;
    }

    public Cursor getAllElements( String formId) {
        // A setting of 0, also the default when unset, returns every element of the form; any
        // other value keeps only elements valid today or with no validity_start.
        int fieldExValSettings = GeneralSettingsTable.getSettings(mContext,"FIELD_EX_VALIDITY_SETTINGS",0);
        String querySql;
        if(fieldExValSettings == 0){
            // Casting sequence_number sorts numerically, so "10" comes after "9" instead of before
            // "2" as text ordering would place it.
            querySql = "SELECT * FROM field_execution_elements WHERE form_id=?  ORDER BY CAST(sequence_number AS INTEGER) ASC";
        }
        else{
            // date('now') is the current UTC date at midnight, so an element whose validity_end is
            // today still passes, while one whose validity_start is later today is left out until
            // the next day.
            querySql = "SELECT * FROM field_execution_elements WHERE (( strftime('%Y-%m-%dT%H:%M:%S',validity_start ) <= strftime('%Y-%m-%dT%H:%M:%S', date('now'))  AND strftime('%Y-%m-%dT%H:%M:%S',validity_end ) >= strftime('%Y-%m-%dT%H:%M:%S', date('now'))) OR (validity_start IS NULL OR validity_start == '' )) AND form_id=? ORDER BY CAST(sequence_number AS INTEGER) ASC";
        }
        // The caller owns the returned cursor and must close it.
        return mDb.rawQuery(querySql, new String[]{formId});
    }

//    get elements with product choice type
    public List<FieldExecutionElementModel> getAllProductElements(String formId) {
        // Applies the validity filter whatever FIELD_EX_VALIDITY_SETTINGS holds, and has no ORDER
        // BY, so the list follows the row order SQLite returns.
        String sql = "SELECT * FROM field_execution_elements WHERE (( strftime('%Y-%m-%dT%H:%M:%S',validity_start ) <= strftime('%Y-%m-%dT%H:%M:%S', date('now'))  AND strftime('%Y-%m-%dT%H:%M:%S',validity_end ) >= strftime('%Y-%m-%dT%H:%M:%S', date('now'))) OR (validity_start IS NULL OR validity_start == '' )) AND form_id = ? AND choice_type = ?";
        // Choice type 3 selects product elements; the same constant is passed into each built
        // instance instead of being read back from the row.
        Cursor cursor = mDb.rawQuery(sql, new String[]{formId,  String.valueOf(3)});
        List<FieldExecutionElementModel> elements = new ArrayList<>();
        // With no matching rows the method returns an empty list, not null.
        if(cursor.moveToFirst()) {
            do {
                elements.add(addData(cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("online_id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("description")),
                        cursor.getDouble(cursor.getColumnIndex("total_element_score")),
                        cursor.getDouble(cursor.getColumnIndex("lowest_possible_score")),
                        3,
                        cursor.getString(cursor.getColumnIndex("product_group_id")),
                        cursor.getString(cursor.getColumnIndex("group_and_class_id")),
                        cursor.getString(cursor.getColumnIndex("group_and_class_name")),
                        cursor.getString(cursor.getColumnIndex("form_id")),
                        cursor.getString(cursor.getColumnIndex("form_code")),
                        0.00,
                        cursor.getString(cursor.getColumnIndex("element_code"))));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return elements;
    }

    public String getElementNameById(String mOnlineId) {
        // Stays null when no element has this online_id.
        String mName = null;

        String sql = "SELECT name FROM field_execution_elements WHERE online_id=?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{mOnlineId});
        if(cursor.getCount() > 0) {
            String name;
            // If several elements share the online_id, only the first row's name is returned.
            cursor.moveToFirst();
            name = cursor.getString(0);
            cursor.close();
            return name;
        }
        cursor.close();
        return  mName;
    }

    public double getTotalScoreByElementId(String mOnlineId) {
        // CAST AS DOUBLE gives the value REAL affinity in SQLite, so a text score such as "12.5"
        // comes back as 12.5; with no matching row the result is 0.00.
        String mSql = "SELECT CAST(total_element_score AS DOUBLE) FROM field_execution_elements WHERE online_id=?";
        Cursor cursor = mDb.rawQuery(mSql, new String[]{mOnlineId});
        double score = 0.00;
        if (cursor.moveToFirst()) {
            score = cursor.getDouble(0);
        }
        cursor.close();
        return  score;
    }

    public int getProductGroupIdByElementId(String mOnlineId) {
        // CAST AS INTEGER turns a text id such as "42" into 42; text with no leading digits casts
        // to 0, the same value returned when no row matches.
        String mSql = "SELECT CAST(product_group_id AS INTEGER) FROM field_execution_elements WHERE online_id=?";
        Cursor cursor = mDb.rawQuery(mSql, new String[]{mOnlineId});
        int groupId = 0;
        if (cursor.moveToFirst()) {
            groupId = cursor.getInt(0);
        }
        cursor.close();
        return  groupId;
    }

    /**
     * Sums the scores of the standards selected in one visit for one element, counting only the
     * first standard seen for each item code tag. Example: selected A (tag X, 2), B (tag X, 3) and
     * C (tag Y, 1) give 2 + 1 = 3 when A comes first; with no ORDER BY, which of A and B counts
     * depends on row order.
     */
    public BigDecimal getTotalScoreAnsweredElement(String visitId, String elementId) {
        String mSql = "SELECT standard_id,score FROM field_execution_answered_form_element_standards WHERE visit_id=? AND element_id=? AND is_selected=?";
        // is_selected is matched as the string "1", so unselected standards never add to the
        // total.
        Cursor mCursor = mDb.rawQuery(mSql, new String[]{visitId, elementId, String.valueOf(1)});
        BigDecimal bg,totalScore = BigDecimal.ZERO;
        Set<String> stdTags= new HashSet<>();

        if(mCursor.moveToFirst()) {
            do {
                String mStandardId = mCursor.getString(0);
                // new BigDecimal(double) keeps the exact binary value, so a stored 0.1 is added as
                // 0.1000000000000000055511151231257827...
                bg = new BigDecimal(mCursor.getDouble(1));
                // One extra query per selected standard; standards with no tag row map to "" and
                // so share a single slot, which means only the first of them is counted.
                String standardTag=getStandardItemCodeTag(mStandardId);
                if(!stdTags.contains(standardTag)){
                    stdTags.add(standardTag);
                    totalScore =totalScore.add(bg);
                }
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return totalScore;
    }

    /**
     * Returns "" when the standard is not found; a NULL item_code_tag comes back as null, which
     * the caller's HashSet also treats as a single tag.
     */
    private String getStandardItemCodeTag(String mStandardId) {
        String mSql = "SELECT item_code_tag FROM field_execution_standards WHERE online_id=? LIMIT 1";
        Cursor mCursor = mDb.rawQuery(mSql,new  String[]{mStandardId});
        String tag="";
        if(mCursor.moveToFirst()){
            tag=mCursor.getString(0);
        }
        mCursor.close();
        return tag;
    }

    public boolean isAnsweredExisting(String visitId, String elementId) {
        // Checks existence only: the first row decides, and its id is never read.
        String mSql = "SELECT id FROM field_execution_answered_form_elements WHERE visit_id=? AND element_id=?";
        Cursor cursor = mDb.rawQuery(mSql,new String[]{visitId,elementId});
        if(cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    //Display name
    public String toString() {
        // Null for an instance built only through the constructor, since mName is set only by
        // addData.
        return getName();
    }

    // parses the "::"-separated element settings into integers
    public List<Integer> getElementSettings(String  elementId) {
        // Settings from every row with this online_id are appended in row order; for example
        // "1::0::5" yields [1, 0, 5].
        List<Integer> integers = new ArrayList<>();
        String mSql = "SELECT element_settings FROM field_execution_elements WHERE online_id=?";
        Cursor mCursor = mDb.rawQuery(mSql, new String[]{elementId});
        if(mCursor.moveToFirst()) {
            do {
                String mElementSettings = mCursor.getString(mCursor.getColumnIndex("element_settings"));
                // Null or empty settings add nothing; String.split drops trailing empty pieces, so
                // "1::2::" yields [1, 2], while any other non-integer piece makes Integer.parseInt
                // throw NumberFormatException.
                if(mElementSettings != null && !mElementSettings.isEmpty()) {
                    String[] settings = mElementSettings.split("::");
                    for (String setting : settings) {
                        integers.add(Integer.parseInt(setting));
                    }
                }
            }while (mCursor.moveToNext());
        }
        mCursor.close();
        return integers;
    }
}
