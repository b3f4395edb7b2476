/*
 * Saves a prepared quick map record once a location fix arrives. The caller stores the
 * ContentValues with setDataToSave and then calls init, which asks LocationUtils for a single fix
 * and registers this object for both the result and cancellation. A fix adds the coordinates,
 * inserts the row into quickmap_table, shows a Saved snackbar, logs the action and calls
 * qmMain.onAfterSaving. A missing fix or a cancellation instead opens a dialog offering a retry;
 * when GPS is not required, that dialog also offers an address entry screen.
 */
package com.renbedor.android.quickmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;

import androidx.appcompat.app.AppCompatActivity;

import com.renbedor.android.R;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.LocationUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.material.snackbar.Snackbar;

public class QuickMapLocalSavingProcess implements LocationUtils.OnLocationAcquiredListener, LocationUtils.OnLocationCancelledListener {
    private Context mContext;
    private Activity mActivity;
    private ContentValues mContentValues;
    /**
     * Chooses which failure dialog is shown when no fix is obtained.
     */
    private boolean isGPSRequired;
    private QuickMapMain qmMain;
    /**
     * Prefills the address entry screen, but only when it is non-empty.
     */
    private String mAddress;

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public QuickMapLocalSavingProcess(Context mContext, Activity activity, boolean isGPSRequired, QuickMapMain qmMain) {
        this.mContext = mContext;
        this.mActivity = activity;
        this.isGPSRequired = isGPSRequired;
        this.qmMain = qmMain;
    }
    public void setDataToSave(ContentValues contentValues){
        this.mContentValues = contentValues;
    }
    public ContentValues getmContentValues() {
        return mContentValues;
    }
    /**
     * Each call, including each retry, creates a new LocationUtils and registers this object with
     * it again.
     */
    public void init(){
        LocationUtils mLocation = new LocationUtils(mContext);
        mLocation.registerLocationAcquiredListener(this);
        mLocation.registerLocationCancelledListener(this);
        mLocation.getSingleLocationContinous(20 * 1000, true, -1);
    }
    @Override
    public void onLocationAcquired(Location location, int locationType) {
        // A null location means no fix was obtained; onCancelled also arrives here.
        if (location == null){
            if(isGPSRequired) {
                new AlertDialog.Builder(mContext).setTitle(R.string.renbedor_message)
                        .setMessage("Failed to acquire location.")
                        .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                init();
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, null).show();
            } else {

                DialogOfNotification notification = new DialogOfNotification();
                notification.setTitle("GPS Location Failed");
                notification.setMessage("Quick map was not saved. What would you like to do?");
                notification.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        init();
                    }
                });
                notification.setNeutralButton("Input Quick Map Address", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The intent is started through qmMain, so the result returns to
                        // QuickMapMain under the address-input request code.
                        Intent intent = new Intent(qmMain.getActivity(), QuickMapAddressInputActivity.class);

                        if (mAddress != null && !mAddress.isEmpty()){
                            intent.putExtra("address",mAddress);
                        }

                        qmMain.startActivityForResult(intent,QuickMapConstants.ACTIVITY_REQUEST_CODE_FOR_ADDRESS_INPUT);
                    }
                });
                // The dialog cannot be dismissed without choosing, so the unsaved map is not
                // silently dropped.
                notification.setCancelable(false);
                notification.show(((AppCompatActivity)mActivity).getSupportFragmentManager(), "address_dialog");
            }

        }else{
            double latitude;
            double longtitude;
            latitude = location.getLatitude();
            longtitude = location.getLongitude();

            // setDataToSave must have been called before a fix arrives. The coordinates are stored
            // as strings under the "longtitude" and "latitude" keys.
            mContentValues.put("longtitude",String.valueOf(longtitude));
            mContentValues.put("latitude",String.valueOf(latitude));

            QuickMapDBFunctions.insert("quickmap_table", mContentValues);



            Snackbar.make(mActivity.findViewById(R.id.fragment_container), "Saved",
                    Snackbar.LENGTH_LONG).show();

            // Two log entries are written; the visit id is null when qmMain.visitedInfo is null.
            UserLogsUtils.logAction(mContext, "Saved Quick Map for \"(" + mContentValues.getAsString("branch_code") + ") " + mContentValues.getAsString("branch_name") + "\"",
                    qmMain.visitedInfo == null ? null : qmMain.visitedInfo.getId());
            UserLogsUtils.logAction(mContext, String.format("Created quick map : (%s) %s", mContentValues.getAsString("branch_code"), mContentValues.getAsString("branch_name")),
                    qmMain.visitedInfo == null ? null : qmMain.visitedInfo.getId());
            qmMain.onAfterSaving();
        }
    }

    @Override
    public void onCancelled() {
        // A cancellation is treated as a failed fix, so the user sees the same dialogs.
        onLocationAcquired(null, -1);
    }

    @Override
    public void onLocationAvailability(LocationAvailability availability, int locationType) {

    }
}
