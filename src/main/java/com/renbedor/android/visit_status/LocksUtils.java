/*
 * getLockOptions turns every row of the locks table into a LocksObject. visitStatusRequired looks
 * up each active lock's type as a boolean key in shared preferences. It shows one alert naming
 * every unmet lock and reports whether any exist. getAllowableStatus returns the visit_status
 * row's allowable_status, which VisitStatusAdapter uses as its selection limit.
 */
package com.renbedor.android.visit_status;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Reads lock rules from the locks table and checks them against the "renbedor" preferences.
 */
public class LocksUtils {
    SQLiteDatabase mDb;
    private Context mContext;

    public LocksUtils(Context context) {
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
        mContext = context;
    }

    public List<LocksObject> getLockOptions(){
        // Stays null when the table is empty or the query throws, so callers must check for null
        // rather than for an empty list.
        List<LocksObject> locksObject = null;
        try {
            Cursor cursor = mDb.rawQuery("SELECT * FROM locks", null);

            if (cursor.moveToFirst()) {
                locksObject = new ArrayList<>();

                do {
                    LocksObject object = new LocksObject();
                    object.lockType = cursor.getString(cursor.getColumnIndex("lock_type"));
                    object.lockOption = cursor.getInt(cursor.getColumnIndex("lock_option"));
                    object.allowableStatus= cursor.getInt(cursor.getColumnIndex("allowable_status"));
                    locksObject.add(object);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch(Exception e){
            e.printStackTrace();
        }

        return locksObject;
    }

    public boolean visitStatusRequired(){
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        List <LocksObject> locksObjectList = getLockOptions();

        String prefName = "";

        if(locksObjectList != null) {
            for (LocksObject lock : locksObjectList) {
                // Only locks with lock_option 1 count, and each is met when the preference named
                // after its raw lock_type is true; the renames below happen after this check.
                if (lock.lockOption == 1 && !prefs.getBoolean(lock.lockType, false)) {
                    if (lock.lockType.equalsIgnoreCase("notes"))
                        lock.lockType = "Take Notes";

                    if (lock.lockType.equalsIgnoreCase("picture_lock"))
                        lock.lockType = "Take Picture";

                    // Labels are joined with " and ": unmet notes and picture_lock locks give "You
                    // must select Take Notes and Take Picture to complete". Any other type has
                    // underscores turned into spaces and each word capitalized, e.g. visit_status
                    // becomes Visit Status.
                    if (prefName.equalsIgnoreCase(""))
                        prefName = WordUtils.capitalize(lock.lockType.replace("_", " "));
                    else
                        prefName += " and " + WordUtils.capitalize(lock.lockType.replace("_", " "));
                }
            }

            if (prefName.length() > 0) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setMessage("You must select " + prefName + " to complete");
                alertDialogBuilder.setTitle("Renbedor Message");
                alertDialogBuilder.setPositiveButton("Ok", null);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                // True means at least one lock is unmet and the user was told; false covers both
                // no unmet locks and a null lock list.
                return true;
            }
        }

        return false;
    }

    protected int getAllowableStatus(){
        Cursor cursor = mDb.rawQuery("SELECT allowable_status FROM locks WHERE lock_type = ?  ",
                new String[]{"visit_status"});
        // Without a visit_status row the limit defaults to 1.
        int status = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("allowable_status")) : 1;
        cursor.close();
        return status;
    }

}
