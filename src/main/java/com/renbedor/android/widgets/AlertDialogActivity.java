/*
 * Shows an update-download error as a dialog in an otherwise empty activity, with no content view
 * set. Retry stores the redownload_ota flag in the private "renbedor" preferences and closes the
 * activity. Cancel closes it and changes nothing.
 */
package com.renbedor.android.widgets;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class AlertDialogActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Because of setCancelable(false), the back key and outside touches do not close the
        // dialog. The only ways out are the two buttons, and both finish the activity.
        AlertDialog alertDialog = builder.setMessage("Error while downloading apk update.")
                .setTitle("Renbedor Update")
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences sp = getSharedPreferences("renbedor", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        // Retry downloads nothing here; it only sets this flag in the "renbedor"
                        // preferences.
                        editor.putBoolean("redownload_ota", true);
                        // apply() writes to disk in the background, so finish() does not wait for
                        // it. Readers in this process see the new value at once.
                        editor.apply();
                        finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .create();
        alertDialog.show();

    }
}
