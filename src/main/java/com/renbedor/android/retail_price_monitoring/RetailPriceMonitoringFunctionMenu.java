/*
 * Shows a popup menu for retail price monitoring that lets the user switch the view mode, clear
 * pending inputs, or finalize them into a saved record. The constructor builds the popup and wires
 * the mode list and both buttons. showPopup displays it, and onClick routes Clear and Finalize
 * through confirmation dialogs. Finalize calls saveInputs, which writes a header record, copies
 * the temporary entries into report items and stores carried products under one generated id, then
 * offers an upload through SyncUtil. Results reach the owning screen only through
 * ModeSelectionListener, and saveInputs reports its outcome to its caller through the
 * saveSucceeded field.
 */
package com.renbedor.android.retail_price_monitoring;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renbedor.android.R;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.models.CarriedProductsModel;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.SyncUtil;
import com.renbedor.android.util.UserLogsUtils;

import java.util.ArrayList;

public class RetailPriceMonitoringFunctionMenu implements View.OnClickListener {

    public static final int REQUEST_CODE = 1;
    /**
     * Used for shared preferences, the connectivity service and the fragment manager; the casts in
     * saveInputs and showUploadDialog require it to be an AppCompatActivity.
     */
    private final Activity mActivity;
    /**
     * Context for every AlertDialog built here; it is passed in separately from mActivity.
     */
    private Context mContext;
    private PopupWindow mPopupWindow;
    private ModeSelectionListener selectionListener;
    /**
     * Whether a visit is logged in; Finalize is refused without it, Clear is not.
     */
    private boolean ifVisited;
    private Visit mVisit;
    private Button clearAllBtn, finalizeBtn;
    private View mView;
    /**
     * One notification dialog, reused for both the success and the error message of saveInputs.
     */
    private DialogOfNotification dialog;
    private RetailPriceMonitoringDbUtil mDbUtil;
    /**
     * Set by saveInputs: false at its start and true only after all three database writes finish;
     * the Finalize confirmation reads it right after the call.
     */
    private boolean saveSucceeded;

    public RetailPriceMonitoringFunctionMenu(Activity activity, Context mContext, int current_mode, ModeSelectionListener listener, boolean ifVisited, RetailPriceMonitoringDbUtil mDbUtil, Visit mVisit) {
        this.selectionListener = listener;
        this.mActivity = activity;
        this.mContext = mContext;
        this.ifVisited = ifVisited;
        this.mDbUtil = mDbUtil;
        this.mVisit = mVisit;

        // Inflated without a parent, so the PopupWindow below decides its size: 250 dp wide and as
        // tall as its content.
        mView = activity.getLayoutInflater().inflate(R.layout.dialog_retail_price_monitoring_menu, null);
        mPopupWindow = new PopupWindow(mView, ScreenUtils.dpToPx(250), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setElevation(50f);
        // A background drawable is set together with focus, so a touch outside the window closes
        // it.
        mPopupWindow.setBackgroundDrawable(
                new ColorDrawable(Color.WHITE)
        );

        final ListView listView;

        // One single-choice row per entry of MODE_LIST; the row position is the value later handed
        // to onModeSelected.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, RetailPriceMonitoringConstants.MODE_LIST);
        listView = new ListView(activity.getApplicationContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        // mode 2 is listed at position 1
        listView.setItemChecked(current_mode == 2 ? 1 : current_mode, true);
        // Dismisses the popup, then passes the clicked position as the mode; tapping the second
        // row passes 1.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int mode, long l) {
                mPopupWindow.dismiss();
                selectionListener.onModeSelected(mode);
            }
        });

        // The ListView is built in code and added into the container of the inflated layout.
        LinearLayout menu_list_container = mView.findViewById(R.id.menu_list_container);
        menu_list_container.addView(listView);

        clearAllBtn = mView.findViewById(R.id.btn_clear);
        clearAllBtn.setOnClickListener(this);

        finalizeBtn = (Button) mView.findViewById(R.id.btn_finalize);
        finalizeBtn.setOnClickListener(this);

        dialog = new DialogOfNotification();
    }

    /**
     * Places the popup below v with a vertical offset of -64 px, so it sits 64 pixels higher and
     * overlaps the anchor.
     */
    void showPopup(View v) {
        mPopupWindow.showAsDropDown(v, 0, -64);
    }

    @Override
    public void onClick(View v) {

        // Both buttons share this listener and are told apart by view id; any other id is ignored.
        int id = v.getId();
        if (id == R.id.btn_clear) {
                // Clear asks for confirmation only when temporary entries exist; otherwise it only
                // reports that the inputs are already empty.
                if(mDbUtil.withTempEntries()) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                    alert.setTitle("Clear data");
                    alert.setMessage("Are you sure you want to clear data ?");
                    alert.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // false tells the listener this is a clear, not a save. Cancel closes
                            // only the dialog and leaves the popup open.
                            selectionListener.onClearConfirmed(false);
                            dialog.dismiss();
                            mPopupWindow.dismiss();
                        }
                    });

                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();

                } else {
                    alertLogin("Inputs are already empty.");
                }
        } else if (id == R.id.btn_finalize) {
                // Finalize needs both a logged-in visit and at least one temporary entry, and each
                // missing condition gets its own message.
                if (ifVisited) {
                    if(mDbUtil.withTempEntries()) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                        alert.setTitle("Finalize Inputs");
                        alert.setMessage("Are you sure you want to save data?");
                        alert.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // saveInputs catches its own exceptions and shows the error dialog
                                // itself. The callback and the log below run only when the save
                                // succeeded.
                                saveInputs();
                                if (!saveSucceeded) {
                                    mPopupWindow.dismiss();
                                    return;
                                }

                                // true marks a completed save. The log entry adds the branch code
                                // and name only when a visit is set, and passes a null visit id
                                // otherwise.
                                selectionListener.onClearConfirmed(true);
                                UserLogsUtils.logAction(mContext, "Saved actual price inputs" + (mVisit == null ? "" : " : (" + mVisit.getBranchCode() + ") " + mVisit.getBranchName()), (mVisit == null ? null : mVisit.getId()));
                                mPopupWindow.dismiss();
                            }
                        });

                        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        alert.show();
                    } else {
                        alertLogin("No actual price/s inputs.");
                    }
                } else {
                    alertLogin();
                }
        }
    }

    private void saveInputs() {
        // Reset first so that an exception at any step below leaves it false.
        saveSucceeded = false;
        try {

            // Missing preferences fall back to "error" for the company and -1 for the user, and
            // both values then flow into the generated id, e.g. "PM" + timestamp + "-1error".
            final SharedPreferences sp = mActivity.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            String companyId = sp.getString("company_id", "error");
            String userId = "" + sp.getInt("user_id", -1);

            // This one id ties together the header record, the report items and the carried
            // products, and the Yes upload choice passes it on.
            final String monitoringId = autoGeneratedSystemId(userId, companyId);

            String date = DateTimeUtils.getDateTime();
            // Writes the header row first, with the visit's account and branch, the save time, a 0
            // flag, the company and the visit id. mVisit must be non-null here.
            mDbUtil.insertPriceMonitoringInformations(monitoringId,
                    mVisit.getAccountName(),
                    mVisit.getAccountCode(),
                    mVisit.getBranchName(),
                    mVisit.getBranchCode(),
                    date,
                    0,
                    companyId,
                    mVisit.getId());

            // Copies the temporary inputs into report items keyed by monitoringId and companyId.
            mDbUtil.transferTempDataToReportItems(
                    monitoringId,
                    companyId
            );

            // This is the last of the three writes; an exception here or in either step above
            // skips the next line and leaves saveSucceeded false.
            CarriedProductsModel carriedModel = new CarriedProductsModel(mContext);
            carriedModel.saveTransactionItemAsCarriedProducts(monitoringId, mVisit.getBranchCode(), "RETAIL_PRICE_MONITORING");
            saveSucceeded = true;

            // The success dialog cannot be cancelled, so the user must press Ok, and that press is
            // where the upload offer starts.
            dialog.setTitle("Success");
            dialog.setCancelable(false);
            dialog.setMessage("Transaction saved successfully.");
            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Without a network that is connected or connecting, the upload offer is
                    // skipped silently.
                    if (isConnectedToInternet()) {
                        DialogOfNotification uploadNotification = new DialogOfNotification();
                        // Yes uploads price monitoring and carried products for this transaction
                        // only, by passing its id.
                        uploadNotification.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ArrayList<SyncDataType> list = new ArrayList<>();
                                list.add(SyncDataType.PRICE_MONITORING_UPLOAD);
                                list.add(SyncDataType.CARRIED_PRODUCTS_TRANSACTION_UPLOAD);

                                showUploadDialog(list, monitoringId);
                            }
                        });
                        // No closes the prompt and uploads nothing.
                        uploadNotification.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });

                        // Upload All sends the same two data types with no id, so showUploadDialog
                        // leaves the id out of the bundle.
                        uploadNotification.setNeutralButton("Upload All", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    ArrayList<SyncDataType> list = new ArrayList<>();
                                    list.add(SyncDataType.PRICE_MONITORING_UPLOAD);
                                    list.add(SyncDataType.CARRIED_PRODUCTS_TRANSACTION_UPLOAD);

                                    showUploadDialog(list, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        uploadNotification.setMessage("Do you want to upload your recent transaction/s ?");
                        uploadNotification.setTitle("Renbedor Message");
                        uploadNotification.show(((AppCompatActivity) mActivity).getSupportFragmentManager(), "Dialog Notification");
                    }
                }
            });
            dialog.show(((AppCompatActivity) mActivity).getSupportFragmentManager(), "Dialog Notification");

        } catch (SQLException e) {
            e.printStackTrace();

            dialog.setTitle("Error");
            dialog.setMessage("Transaction failed to save.");
            dialog.setPositiveButton("Ok", null);
            dialog.show(((AppCompatActivity) mActivity).getSupportFragmentManager(), "Dialog Notification");

        } catch (Exception e) {
            e.printStackTrace();

            dialog.setTitle("Error");
            dialog.setMessage("Transaction failed to save.");
            dialog.setPositiveButton("Ok", null);
            dialog.show(((AppCompatActivity) mActivity).getSupportFragmentManager(), "Dialog Notification");

        } finally {
            // Ends any transaction left open in mDbUtil, after success and failure alike.
            if(mDbUtil.inTransaction()) {
                mDbUtil.endTransaction();
            }
        }
    }

    /**
     * Builds the bundle for SyncUtil.doQuickUpload. With an id it adds
     * "price_monitoring_system_id"; without one it sends only the flag, and both paths set
     * do_reset_to_main_act to false.
     */
    private void showUploadDialog(ArrayList<SyncDataType> list, String monitoringId) {
        Bundle b = new Bundle();
        if (monitoringId != null) {
            b.putString("price_monitoring_system_id", monitoringId);
            b.putBoolean("do_reset_to_main_act", false);
            SyncUtil syncUtil = new SyncUtil((AppCompatActivity) mActivity);
            syncUtil.doQuickUpload(list, b);
        } else {
            b.putBoolean("do_reset_to_main_act", false);
            SyncUtil syncUtil = new SyncUtil((AppCompatActivity) mActivity);
            syncUtil.doQuickUpload(list, b);
        }
    }

    /**
     * A network counts when it is connected or still connecting; no active network returns false.
     */
    private boolean isConnectedToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
            return true;
        else
            return false;
    }


    /**
     * Joins "PM", the current time with milliseconds and no spaces, the user id and the company
     * id; e.g. user "12" and company "3" give "PM" + timestamp + "123". For one user and company,
     * only the timestamp tells two ids apart.
     */
    private String autoGeneratedSystemId(String userId, String companyId) {
        String autoGenerateId = "";
        autoGenerateId = "PM" + DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat() + userId + companyId;

        return autoGenerateId;
    }

    /**
     * Locks the screen orientation while the message is shown and unlocks it when the dialog is
     * dismissed by any means.
     */
    private void alertLogin(String message) {
        OrientationUtils.lockScreenOrientation(this.mActivity);

        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setCancelable(true);
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                OrientationUtils.unlockScreenOrientation(mActivity);
            }
        });
        alert.setTitle(R.string.renbedor_message);
        alert.setMessage(message);
        alert.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alert.create().show();
    }

    /**
     * Shown when Finalize is pressed with no visit logged in; unlike alertLogin(String), it does
     * not lock the orientation.
     */
    private void alertLogin() {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setCancelable(true);
        alert.setTitle(R.string.renbedor_message);
        alert.setMessage(R.string.tim_please_login_to_visit_first);
        alert.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alert.create().show();
    }

    /**
     * Callbacks to the screen that owns the menu; onModeSelected receives the clicked list
     * position.
     */
    interface ModeSelectionListener {
        void onModeSelected(int mode);
        /**
         * Called with false after Clear is confirmed and with true after Finalize has saved
         * successfully.
         */
        void onClearConfirmed(boolean message);
    }
}
