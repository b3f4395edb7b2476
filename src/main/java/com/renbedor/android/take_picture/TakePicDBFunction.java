/*
 * Keeps one writable database in static fields so that rows can be inserted by table name from
 * anywhere. init must run before insertImage, because mDb stays null until then. Each call to init
 * replaces the stored context and database.
 */
package com.renbedor.android.take_picture;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;

public class TakePicDBFunction {

    private static final String TAG = TakePicDBFunction.class.getSimpleName();
    private static Context mContext;
    private static SQLiteDatabase mDb;
    private static Cursor mCursor;

    public static void init(Context context){
        Log.e(TAG,TAG);
        mContext=context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    public static void insertImage(String tableName, ContentValues contentValues){
        // SQLiteDatabase.insert reports failure by returning -1 rather than by throwing, and that
        // result is not returned to the caller.
        mDb.insert(tableName,null,contentValues);
    }


}
