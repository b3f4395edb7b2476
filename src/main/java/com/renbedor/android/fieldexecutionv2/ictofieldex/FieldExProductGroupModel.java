/*
 * Loads product groups from the local database, and also serves as the row object for them. An
 * instance built with a Context opens a readable database and acts as the query helper. Rows built
 * through the private constructor have null mContext and mDb, so they cannot run queries
 * themselves. toString returns mName, which is the text ProductGroupCustomAdapter shows in its
 * dropdown rows.
 */
package com.renbedor.android.fieldexecutionv2.ictofieldex;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

public class FieldExProductGroupModel {
    public int mOnlineId, mFormId;
    public String mName, mFormCode;
    private Context mContext;
    private SQLiteDatabase mDb;

    private FieldExProductGroupModel() {}

    public FieldExProductGroupModel(Context context) {
        this.mContext = context;
        this.mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
    }

    /**
     * Returns one model per row with the given form_id, in cursor order. No match gives an empty
     * list, not null.
     */
    public List<FieldExProductGroupModel> getAllProductGroupAssigned(String formId) {
        Cursor cursor = mDb.rawQuery("SELECT product_group_id,product_group_name," +
                "form_id,form_code FROM field_execution_by_product_groups " +
                "WHERE form_id = ?", new String[]{formId});
        List<FieldExProductGroupModel> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                FieldExProductGroupModel model = new FieldExProductGroupModel();
                // The column indexes follow the SELECT order: 0 group id, 1 name, 2 form id, 3
                // form code.
                model.mOnlineId = cursor.getInt(0);
                model.mName = cursor.getString(1);
                model.mFormId = cursor.getInt(2);
                model.mFormCode = cursor.getString(3);
                list.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the name of the first group whose online_id matches, or an empty string when none
     * does.
     */
    public String getProductGroupName(String onlineId) {
        Cursor cursor = mDb.rawQuery("SELECT name FROM product_groups " +
                "WHERE online_id = ? LIMIT 1", new String[]{onlineId});
        String name = "";
        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        }
        cursor.close();
        return name;
    }

    @Override
    public String toString() {
        // Yields null for a group whose name column was null.
        return mName;
    }
}
