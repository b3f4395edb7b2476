/*
 * Handles taps and long presses on branch rows. A tap opens BranchesDetails for a result, and a
 * long press asks the user to confirm a login to the branch. Both store the touched row's
 * BranchesObject in a static field that login() reads later, so the row touched last decides which
 * branch is logged in. login() builds a Visit through LoginToVisit and hands it to the hosting
 * context, which must implement BranchListAdapter.BranchLoginListener. When the count sheet
 * setting is on, a long press is refused until today's count sheet details are saved.
 */
package com.renbedor.android.branches;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.BranchListAdapter;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.UserLogsUtils;

public class BranchesOnClickListener implements View.OnLongClickListener, View.OnClickListener, BranchListAdapter.BranchLoginListener {



    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private BranchesMain mBranchesMain;

    /**
     * Static, so it is shared by every instance and holds the last row touched through any
     * listener. The result path in startActivityForResult relies on it still naming the row that
     * was tapped.
     */
    protected static BranchesObject tag;

    protected static int REQUEST_CODE = 1;

    private Visit mVisit;

    /**
     * Static and reassigned by each constructor, so it always points at the context of the
     * listener created most recently.
     */
    private static BranchListAdapter.BranchLoginListener mListener;

    public BranchesOnClickListener(BranchesMain mBranchesMain, Visit visit) {

        this.mBranchesMain = mBranchesMain;
        this.mContext = mBranchesMain.getContext();

        this.mVisit = visit;

        try {
            // The context must implement the login callback. Otherwise construction fails here,
            // with a message naming the context.
            mListener = (BranchListAdapter.BranchLoginListener) mContext;
        } catch (ClassCastException e) {
            throw new ClassCastException(mContext.toString() + " must implement BranchListAdapter.BranchLoginListener");
        }

    }

    @Override
    public boolean onLongClick(View view) {

        // The row view's tag must be a BranchesObject, or this cast throws.
        tag = (BranchesObject) view.getTag();

        visitDialog();

        // Returning true consumes the long press, so no ordinary click is delivered for the same
        // touch.
        return true;
    }

    @Override
    public void onClick(View view) {

        tag = (BranchesObject) view.getTag();

        BranchesDetails branchesDetails = new BranchesDetails();

        // The instance is only used to get its class, and the intent targets that activity.
        Intent intent = new Intent(mContext, branchesDetails.getClass());

        intent.putExtra("visit object", mVisit);
        // The result comes back under request code 1 and is handled by
        // startActivityForResult(Intent, int, int) below.
        mBranchesMain.startActivityForResult(intent, REQUEST_CODE);

    }

    void visitDialog() {
        if (GeneralSettingsTable.getSettings(mContext, "count_sheet_settings",false)) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            String date = sharedPreferences.getString("date today", "no saved date");

            // If no date was ever saved, the default "no saved date" never equals today's date, so
            // the dialog is shown. It is also shown when a date is saved but no count sheet number
            // exists.
            if (!date.equals(DateTimeUtils.getDate())
                    || sharedPreferences.getString("count sheet number", null) == null) {
                AlertDialog.Builder ad = new AlertDialog.Builder(mContext);

                ad.setMessage("You need to input first your Countsheet Details.");
                ad.setPositiveButton(R.string.dialog_ok, null);
                ad.create().show();
                return;
            }
        }

        AlertDialog.Builder ad = new AlertDialog.Builder(mContext);

        ad.setMessage("Login to visit "+tag.getBranchName()+"?");

        ad.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A non-null visit means one is already in progress, so a second login is refused.
                if (mVisit != null) {
                    AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
                    ab.setMessage("Please logout to visit first");
                    ab.setTitle(R.string.app_name);
                    ab.setPositiveButton("Ok",null);
                    ab.create().show();
                } else {
                    login();
                }
            }
        });
        ad.setNegativeButton("Cancel",null);
        ad.create().show();
    }

    @Override
    public void onBranchSelected(Visit visit) {
        mListener.onBranchSelected(visit);
    }

    /**
     * Acts as the result handler for the details screen. It logs in only for request code 1 with
     * RESULT_OK, and the intent is ignored.
     */
    public void startActivityForResult(Intent intent, int requestCode, int resultCode) {
        if(requestCode == REQUEST_CODE) {
            mBranchesMain.getActivity();
            if(resultCode == Activity.RESULT_OK) {
                login();
            }
        }
    }

    private void login() {

        LoginToVisit loginToVisit = new LoginToVisit(mContext);

        if(mContext instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) mContext;
        }

        // A failed lookup or listener call is logged as a user action with the branch name, no
        // visit is selected, and the user is told that the login failed.
        try {
            // Returns an empty Visit rather than null when no table has the code. Parse or
            // database errors thrown inside it land in the catch below.
            Visit visit = loginToVisit.data(tag.branchCode);

            mListener.onBranchSelected(visit);
        } catch (Exception e) {
            UserLogsUtils.logAction(mContext,"Failed Login to Visit -" + tag.branchName,null);
            e.printStackTrace();
            AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
            ab.setMessage("Failed to login to visit " + tag.getBranchName());
            ab.setTitle(R.string.app_name);
            ab.setPositiveButton("Ok",null);
            ab.create().show();
        }
    }

}
