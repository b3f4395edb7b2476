/*
 * Checks the device for signs of root using the RootBeer library. If any are found, it logs the
 * finding and shows a non-cancellable dialog whose only button ends the process.
 */
package com.renbedor.android.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.scottyab.rootbeer.RootBeer;

public class RootCheckerDialogUtil {

    public static void isRooted(Context context){
        if(new RootBeer(context).isRooted()){
            //we found indication of root.
            UserLogsUtils.logAction(context, "The device is Rooted", null);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setMessage("Your device is rooted, you are not allowed to access this application.");
            // Back presses and outside taps cannot close the dialog, so OK is the only way out.
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(R.string.dialog_ok, (dialogInterface, i) -> {
                dialogInterface.dismiss();
                // Exits the whole process, not just the current activity.
                System.exit(0);
            });

            alertDialog.create().show();
        }
    }
}
