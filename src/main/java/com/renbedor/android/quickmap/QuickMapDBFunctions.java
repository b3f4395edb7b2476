package com.renbedor.android.quickmap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.quickmap.model.QuickMapAnswerDraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Database functions for the quick_map module
 */
public class QuickMapDBFunctions {

    /**
     * All state is static and shared by every caller. init() must run before use.
     * selectFromTable() and upsertFormAnswerDraft() both overwrite mCursor.
     */
    private static SQLiteDatabase mDb;
    private static Context mContext;
    private static Cursor mCursor;

    /* Quickmap Function */

    /**
     * Initialize the database
     * before use of the class
     * @param context context used to open the database
     */
    public static void init(Context context){
        mContext = context;
        // closeDb() closes this handle. After that, only upsertFormAnswerDraft() reopens it, and
        // that relies on mContext from here.
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }


    /**
     * Sets no draft value. A null answer throws on toString() before anything is inserted.
     */
    public static void insertFormAnswer(String id, int formId, String formName, int fieldId, String fieldName, String answer) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("form_id", formId);
        cv.put("form_name", formName);
        cv.put("field_id", fieldId);
        cv.put("field_name", fieldName);
        // Empty string when quick_map_fields has no row whose online_id equals fieldId.
        String choices = QuickMapDBFunctions.getChoices(fieldId);
        cv.put("choices", choices);
        cv.put("answer", answer.toString());
        mDb.insert("quick_map_forms_answers", null, cv);
    }

    public static void upsertFormAnswerDraft(String id, int formId, String formName, int fieldId, String fieldName, String choices, String answer) {

        // Reopens the handle after closeDb(). This needs init() to have set mContext.
        if (mDb == null || !mDb.isOpen()) {
            mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        }

        String[] columns = new String[] { "id" };
        String selection = "draft = ? AND form_id = ? AND field_id = ?";
        String[] selectionArgs = new String[] { "1", String.valueOf(formId), String.valueOf(fieldId) };
        // Used only to test whether a draft exists. Its rows are not read.
        mCursor = mDb.query("quick_map_forms_answers", columns, selection, selectionArgs, null, null, null);

        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("form_id", formId);
        cv.put("form_name", formName);
        cv.put("field_id", fieldId);
        cv.put("field_name", fieldName);
        cv.put("choices", choices);
        cv.put("answer", answer);
        // Marks the row as a draft. Every draft query here matches draft = "1".
        cv.put("draft", "1");

        if (mCursor.moveToFirst()) {
            // Reuses the lookup selection, so every matching draft row for this form and field is
            // overwritten, id included.
            mDb.update("quick_map_forms_answers", cv, selection, selectionArgs);
        } else {
            mDb.insert("quick_map_forms_answers", null, cv);
        }

        if (mCursor != null && !mCursor.isClosed()) mCursor.close();
    }

    /**
     * Method to fetch the drafts for a particular form
     * @param formId ID of the form
     */
    public static List<QuickMapAnswerDraft> getDraftAnswersByForm(int formId) {

        List<QuickMapAnswerDraft> list = new ArrayList<>();
        String selection = "form_id = ? AND draft = ?";

        String[] selectionArgs = new String[] {
                String.valueOf(formId), "1"
        };

        Cursor cursor = mDb.query("quick_map_forms_answers", null, selection, selectionArgs, null, null, null);

        if (cursor.moveToFirst()) {

            do {
                String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                int formIdFromDb = cursor.getInt(cursor.getColumnIndexOrThrow("form_id"));
                String formName = cursor.getString(cursor.getColumnIndexOrThrow("form_name"));
                int fieldId = cursor.getInt(cursor.getColumnIndexOrThrow("field_id"));
                String fieldName = cursor.getString(cursor.getColumnIndexOrThrow("field_name"));
                String choices = cursor.getString(cursor.getColumnIndexOrThrow("choices"));
                String answer = cursor.getString(cursor.getColumnIndexOrThrow("answer"));

                list.add(new QuickMapAnswerDraft(id, formIdFromDb, formName, fieldId, fieldName, choices, answer, true));

            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    /**
     * Returns null when no draft matches. The limit "1" keeps a single row if several match.
     */
    public static QuickMapAnswerDraft getDraftAnswerByFormAndField(int formId, int fieldId) {

        String selection = "form_id = ? AND field_id = ? AND draft = ?";

        String[] selectionArgs = new String[] {
                String.valueOf(formId), String.valueOf(fieldId), "1"
        };

        QuickMapAnswerDraft draft;
        Cursor cursor = mDb.query("quick_map_forms_answers", null, selection, selectionArgs, null, null, null, "1");
        if (cursor.moveToFirst()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            int formIdFromDb = cursor.getInt(cursor.getColumnIndexOrThrow("form_id"));
            String formName = cursor.getString(cursor.getColumnIndexOrThrow("form_name"));
            int fieldIdFromDb = cursor.getInt(cursor.getColumnIndexOrThrow("field_id"));
            String fieldName = cursor.getString(cursor.getColumnIndexOrThrow("field_name"));
            String choices = cursor.getString(cursor.getColumnIndexOrThrow("choices"));
            String answer = cursor.getString(cursor.getColumnIndexOrThrow("answer"));
            draft = new QuickMapAnswerDraft(id, formIdFromDb, formName, fieldIdFromDb, fieldName, choices, answer, true);
        } else {
            draft = null;
        }
        cursor.close();

        return draft;
    }

    /**
     * Deletes the drafts of every form, not just one.
     */
    public static void deleteFormAnswerDraft() {
        String where = "draft = ?";
        String[] whereArgs = new String[] {
                "1"
        };
        mDb.delete("quick_map_forms_answers", where, whereArgs);
    }


    /**
     * Get all choices of the input from the database
     * @param inputId the id that must correspond to the online id of the input
     * @return the choices
     */
    public static String getChoices(int inputId){
        Cursor c = mDb.rawQuery("SELECT choices FROM quick_map_fields WHERE online_id=?", new String[]{String.valueOf(inputId)});
        String choices = "";
        if (c.moveToFirst()) {
            choices = c.getString(c.getColumnIndex("choices"));
        }
        c.close();
        return choices;
    }

    /**
     * Insert the data to the database
     * @param table the table to insert into
     * @param cv the values of the new row
     */
    public static void insert(String table, ContentValues cv){
        mDb.insert(table, null, cv);
    }

    /**
     * Select from the given table
     * @param table the table where you want to select the data from
     * @param columns an array of the columns. (null if * is desired)
     * @param wClause an array of the column for WHERE statement (null if no where is desired)
     * @param wVal the corresponding value for the wClause (null if no where is desired)
     * @param wCl the connector (e.g. AND, OR) placed after each wClause except the last (null if no where is desired)
     * @return the cursor over the selected rows
     */
    @Deprecated
    public static Cursor selectFromTable(String table, String[] columns, String[] wClause, String[] wVal, String[] wCl){
        String where = " ", queryColumn = "", whereClause = "";
        if(columns != null){
            for(int x = 0; x < columns.length; x++){
                if(x == columns.length - 1){
                    queryColumn += columns[x] + " ";
                } else {
                    queryColumn += columns[x] + ",";
                }
            }
        } else {
            queryColumn = " * ";
        }
        if(wClause != null){
            for(int x = 0; x < wClause.length; x++){
                if(x == wClause.length - 1){
                    whereClause = " WHERE " + whereClause + wClause[x] + "=?";
                } else {
                    whereClause += wClause[x] + "=? " + wCl[x] + " ";
                }
            }
            where = whereClause;
        }
        String query = "SELECT " + queryColumn + " FROM " + table + where;
        mCursor = mDb.rawQuery(query, wVal);
        return mCursor;
    }

    /**
     * Deletes rows from the table, if the corresponding condition is met.
     * @param table the table to delete from. ie. contacts, lines, inputs
     * @param wClause an array of the column for WHERE statement
     * @param wVal the corresponding value for the wClause
     * @param wCl the connector (e.g. AND, OR) placed after each wClause except the last
     */
    public static void deleteFromTable(String table, String[] wClause, String[] wVal, String[] wCl){
        // wClause must not be null. An empty array gives an empty condition, which deletes every
        // row. Example: wClause {"id","type"}, wCl {"OR"} gives "id=? OR type=?".
        String whereClause = "";
        for(int x = 0; x < wClause.length; x++){
            if(x == wClause.length - 1){
                whereClause += wClause[x] + "=?";
            } else {
                whereClause += wClause[x] + "=? " + wCl[x] + " ";
            }
        }
        mDb.delete(table, whereClause, wVal);
    }

    /**
     * Deletes all rows in the table
     * @param table the table to clear.
     */
    public static void truncateTable(String table){
        // A null where clause deletes every row in the table.
        mDb.delete(table, null, null);
    }

    /**
     * Pairs with closeDb(), which commits the transaction.
     */
    public static void beginTransaction() {
        mDb.beginTransaction();
    }

    /**
     * End transaction and close the database
     */
    public static void closeDb(){
        // Always marks success, so everything since beginTransaction() is committed. Without a
        // prior beginTransaction(), endTransaction() throws. Closing the handle means init() must
        // run again before other calls.
        mDb.setTransactionSuccessful();
        mDb.endTransaction();
        mDb.close();
    }

    /* Retrieves if the user should be allowed to edit quick map details */
    public static boolean editQuickMapIsEnable() {
        // The setting name is matched case-insensitively. Only a value of exactly 1 enables
        // editing. A missing row gives false.
        Cursor c = mDb.rawQuery("SELECT * FROM general_settings WHERE settings =? COLLATE NOCASE", new String[]{"edit_quick_map_details"});
        boolean isEnable = false;
        if(c.moveToFirst()){
            if (c.getInt(c.getColumnIndexOrThrow("value")) == 1) {
                isEnable = true;
            }
        }
        c.close();
        return isEnable;
    }
}
