package com.renbedor.android.fieldexecutionv2.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

/**
 * Reads conditions per element: "first" and "second" mean the first and second rows the same query
 * returns for an element id.
 */
public class FieldExecutionElementConditionModel {
    // Application context
    private Context mContext;
    // SQLiteDatabase helper
    private SQLiteDatabase mDb;

    public FieldExecutionElementConditionModel(Context context) {
        this.mContext = context;
        this.mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * Get the first condition score which based on element Id
     *
     * @param elementId Element Id
     * @return Score
     */
    public double getFirstConditionScoreByElementId(String elementId) {
        // DOUBLE gives REAL affinity in SQLite, so a text score such as '2.5' reads as 2.5.
        // Returns 0 when no row exists, the same as a stored zero.
        Cursor cursor = mDb.rawQuery("SELECT CAST(score AS DOUBLE) " +
                "FROM field_execution_element_conditions WHERE element_id=?", new String[]{elementId});
        double score = 0;
        if (cursor.moveToFirst()) {
            score = cursor.getDouble(0);
        }
        cursor.close();
        return score;
    }

    /**
     * Get the second condition score which based on element Id
     *
     * @param elementId Element Id
     * @return Score
     */
    public double getSecondConditionScoreByElementId(String elementId) {
        Cursor cursor = mDb.rawQuery("SELECT CAST(score AS DOUBLE) " +
                "FROM field_execution_element_conditions WHERE element_id=?", new String[]{elementId});
        double score = 0;
        // moveToNext fails when there is only one row, so the result stays 0 when the element has
        // zero or one condition.
        if (cursor.moveToFirst() && cursor.moveToNext()) {
            score = cursor.getDouble(0);
        }
        cursor.close();
        return score;
    }

    /**
     * Get the first condition which based on element Id
     *
     * @param elementId Element Id
     * @return Condition
     */
    public String getFirstConditionByElementId(String elementId) {
        Cursor cursor = mDb.rawQuery("SELECT condition " +
                "FROM field_execution_element_conditions WHERE element_id=?", new String[]{elementId});
        // Returns an empty string when no row exists, unlike getSecondConditionByElementId, which
        // returns null.
        String condition = "";
        if (cursor.moveToFirst()) {
            condition = cursor.getString(0);
        }
        cursor.close();
        return condition;
    }

    /**
     * Get the second condition which based on element Id
     *
     * @param elementId Element Id
     * @return Condition
     */
    public String getSecondConditionByElementId(String elementId) {
        Cursor cursor = mDb.rawQuery("SELECT condition " +
                "FROM field_execution_element_conditions WHERE element_id=?", new String[]{elementId});
        // Returns null, not an empty string, when there are fewer than two rows, so callers must
        // check for null.
        String condition = null;
        if (cursor.moveToFirst() && cursor.moveToNext()) {
            condition = cursor.getString(0);
        }
        cursor.close();
        return condition;
    }

    /**
     * Get the first condition identifier which based on element Id
     *
     * @param elementId Element Id
     * @return Identifier
     */
    public int getFirstConditionIdentifierByElementId(String elementId) {
        // CAST keeps the leading digits, so '12a' reads as 12; text with no leading digits gives
        // 0, the same as a missing row.
        Cursor cursor = mDb.rawQuery("SELECT CAST(identifier AS INTEGER) " +
                "FROM field_execution_element_conditions WHERE element_id=?", new String[]{elementId});
        int identifier = 0;
        if (cursor.moveToFirst()) {
            identifier = cursor.getInt(0);
        }
        cursor.close();
        return identifier;
    }

    /**
     * Get the second condition identifier which based on element Id
     *
     * @param elementId Element Id
     * @return Identifier
     */
    public int getSecondConditionIdentifierByElementId(String elementId) {
        Cursor cursor = mDb.rawQuery("SELECT CAST(identifier AS INTEGER) " +
                "FROM field_execution_element_conditions WHERE element_id=?", new String[]{elementId});
        int identifier = 0;
        // Returns 0 when fewer than two condition rows exist for the element.
        if (cursor.moveToFirst() && cursor.moveToNext()) {
            identifier = cursor.getInt(0);
        }
        cursor.close();
        return identifier;
    }
}
