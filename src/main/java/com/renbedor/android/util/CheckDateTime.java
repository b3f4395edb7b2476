/*
 * Checks that the device takes both date/time and time zone from the network. When it doesn't, a
 * dialog that can't be dismissed either opens the date settings screen or closes the calling
 * activity. BaseActivity runs this on every resume, so the check repeats after the user returns
 * from settings.
 */
package com.renbedor.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

public class CheckDateTime{

    private final String URL = "https://api.sample-host.example//smartphone_logins/get_server_date/";

    private SharedPreferences sharedPreferences;
    private ProgressDialog dialog;
    private Context mContext;
    private static String serverDateTime;

    public CheckDateTime(Context context){
        this.mContext = context;
    }

    /* Will check if the Device's automatic date/time and time zone is enabled */
    public boolean checkIfDateIsOk(){
        // A setting missing from Settings.Global reads as 0, which counts as disabled; both values
        // must be 1 to pass.
        int auto_time_enabled = Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        int auto_time_zone_enabled = Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0);

        return auto_time_enabled == 1 && auto_time_zone_enabled == 1;
    }


    /* Will check if the Device's automatic date/time and time zone is enabled. It will show a dialog if it's not,
     * if properly enabled, it will return true
     */
    public boolean checkIfDateIsOkWithDialog(){

        // mContext must be an Activity, because both buttons cast it. The dialog can't be
        // cancelled, so the user has to pick a button. The method returns true whether or not the
        // dialog is shown.
        if(!checkIfDateIsOk()){
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("Please enable automatic date and time and automatic time zone from device settings");
            builder.setPositiveButton("OPEN SETTINGS", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ((Activity)mContext).startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                }
            });

            builder.setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((Activity)mContext).finish();
                }
            });

            AlertDialog dialog = builder.setCancelable(false).create();
            dialog.show();
        }

        return true;
    }

}
