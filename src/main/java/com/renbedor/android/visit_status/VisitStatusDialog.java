/*
 * Shows a non-cancelable list of visit statuses read from no_order_reasons and saves the user's
 * choice, confirmed either by a signature or by a photo. The productive-sales-call status is
 * listed only when the visit has an order with a positive taxed total or van items with a positive
 * quantity. The adapter adds selections to the shared dataToLog list and reports them through
 * onChangeListener, which enables the Sign and Take Picture buttons. show() must run before any
 * selection callback, because it wires and stores those buttons. Both confirmation paths write a
 * no_order_inputs row keyed by visit number, log the statuses and end in a confirmation dialog.
 * The photo broadcast receiver registered in the constructor is unregistered on Sign, Cancel,
 * photo cancel, or when that dialog opens.
 */
package com.renbedor.android.visit_status;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.operationalprocess.repository.OperationalProcessRepository;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.take_picture.TakePictureDbModel;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.TakePicUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.WatermarkUtils;
import com.renbedor.android.widgets.SignatureView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Acts as its own dialog builder and as the callback target for the signature view, the buttons,
 * the adapter and the photo receiver.
 */
public class VisitStatusDialog extends AlertDialog.Builder implements
        SignatureView.SignatureDone,
        View.OnClickListener,
        VisitStatusAdapter.OnChangeListener,
        TakePicUtils.TakePicActionListener {
    /**
     * The status counts as the productive sales call only when code, name and description all
     * match these three constants, both when sorting and when filtering.
     */
    public static final String PCS_CODE = "PCS_ems_default_vstat";
    public static final String PCS_NAME = "Productive Sales Call";
    public static final String PCS_DESCRIPTION = "Default status to indicate visit made sales.";
    private Context mContext;
    private SQLiteDatabase mDb;
    private SignatureView mSignatureView;
    private AlertDialog mDialog;
    private RecyclerView mRecyclerView;
    private VisitStatusAdapter mAdapter;
    private Visit mVisitedInfo;
    /**
     * Rebuilt by each listToString call and then written by saveNoOrderInputs, so listToString
     * must run before each save.
     */
    private String orderCode = "";
    private MainActivity mMainActivity;
    /**
     * Shared with the adapter, which fills it with the selected statuses; listToString reads it.
     */
    List<VisitStatusObject> dataToLog;
    /**
     * Assigned as view ids to the dialog buttons in show() so that onClick can switch on them.
     */
    private final int SIGN_BUTTON = 1, TAKE_PICTURE_DONE = 2, CANCEL_BUTTON = 3;
    List<VisitStatusObject> datas;
    private TakePicUtils.TakePicBroadcastReceiver mTakePicBroadcastReceiver;
    Button takePictureDone, signButton ,clearButton;
    boolean isProductive = false;

    public VisitStatusDialog(MainActivity mainActivity, Visit currentVisit) {
        super(mainActivity);
        mContext = mainActivity;
        dataToLog = new ArrayList<>();
        this.mVisitedInfo = currentVisit;
        mMainActivity = mainActivity;
        // Must come after mVisitedInfo is set, because the queries read its id, and before
        // initRecycleViewAndData, whose readAllRecords filters on the result.
        isProductive = isVisitProductive();
        mSignatureView = new SignatureView(mMainActivity);
        mSignatureView.setSignatureResult(this);

        // Used by locationDistance, saveNoOrderInputs and isExistVisitId.
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        initRecycleViewAndData();
        initButtons();

        initilizeTakePicture();
    }

    private void initilizeTakePicture() {
        mTakePicBroadcastReceiver = new TakePicUtils.TakePicBroadcastReceiver(this);
        // The same receiver is registered under two filters; one unregisterReceiver call removes
        // both registrations.
        ContextCompat.registerReceiver(mContext, mTakePicBroadcastReceiver, new IntentFilter("pic_taken"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(mContext, mTakePicBroadcastReceiver, new IntentFilter("pic_cancelled"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void initRecycleViewAndData() {
        setTitle("Visit Status");

        // Back presses cannot close the dialog; only the button handlers dismiss it.
        setCancelable(false);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_visit_status, null);
        mRecyclerView = view.findViewById(R.id.list_visit_status);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);

        datas = readAllRecords();
        // The adapter receives both the full list and the shared selection list it fills.
        mAdapter = new VisitStatusAdapter(mContext, datas, dataToLog);
        mAdapter.setOnChangeListener(this);

        mRecyclerView.setAdapter(mAdapter);

        setView(view);
    }

    private void initButtons() {
        // The builder gets null listeners here; show() attaches real listeners directly to the
        // buttons, which replaces the automatic dismiss, so onClick dismisses explicitly.
        setPositiveButton("Sign", null);
        setNegativeButton("Take Picture", null);
        setNeutralButton("Cancel", null);
    }

    /**
     * Returns the selected names joined by commas and rebuilds orderCode as each code plus "::",
     * then a coverage marker. Codes A and B within 50 m give "A::B:: RenbedorPC::". With "default"
     * no marker is added. dataToLog must hold at least one entry, or substring receives -1 and
     * throws.
     */
    private String listToString() {
        //set the string
        String string = "";
        orderCode = "";
        for (VisitStatusObject visitStatus : dataToLog) {
            string += visitStatus.name + ",";
            orderCode += visitStatus.code + "::";
        }

        // "default" matches neither case, so when the coverage setting is off or a coordinate is
        // missing no marker is appended.
        switch (locationDistance()) {
            case "less_than":
                orderCode += " RenbedorPC::";
                break;
            case "greater_than":
                orderCode += " RenbedorVC::";
                break;
        }

        return string.substring(0, string.length() - 1);
    }

    /**
     * True when either query finds at least one row: an order for this visit with sub_w_tax_total
     * above zero, or a van transaction item with quantity above zero.
     */
    private boolean isVisitProductive() {
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        Cursor cursor = db.query("booking_account_order_informations", null, "visit_number = ? AND sub_w_tax_total > 0", new String[]{this.mVisitedInfo.getId()}, null, null, null);
        boolean orderHasVale = cursor.moveToFirst();
        cursor.close();

        //products from db
        String queryProductsInventoryForTransaction = "SELECT * FROM van_account_transactions JOIN van_account_transaction_items ON van_account_transactions.transaction_id = "
                + "van_account_transaction_items.transaction_id"
                + " WHERE van_account_transactions.visit_id = ? AND van_account_transaction_items.quantity"
                + " > 0";
        Cursor productsCursor = db.rawQuery(queryProductsInventoryForTransaction, new String[]{this.mVisitedInfo.getId()});
        boolean orderHasPieces = productsCursor.moveToFirst();
        productsCursor.close();

        return orderHasVale || orderHasPieces != false;
    }

    private List<VisitStatusObject> readAllRecords() {
        List<VisitStatusObject> data = new ArrayList<>();
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // The boolean expression is 1 only for the exact productive-sales-call row, so DESC puts
        // that row first and all other rows follow by name.
        String orderBy = "(code = '" + PCS_CODE + "' AND name = '" + PCS_NAME + "' AND description = '" + PCS_DESCRIPTION + "') DESC, name ASC";

        Cursor cursor = db.query("no_order_reasons", null, null, null, null, null, orderBy);

        // An empty reason table yields an empty list and an empty dialog list.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return data;
        }

        do {
            VisitStatusObject storeDetails = new VisitStatusObject();

            storeDetails.code = cursor.getString(cursor.getColumnIndex("code"));
            storeDetails.name = cursor.getString(cursor.getColumnIndex("name"));
            storeDetails.description = cursor.getString(cursor.getColumnIndex("description"));
            storeDetails.company_id = cursor.getString(cursor.getColumnIndex("company_id"));

            // A non-productive visit drops only a row matching all three constants; a row with the
            // productive code but another name is still listed.
            if (isProductive || !(storeDetails.name.equals(PCS_NAME) && storeDetails.description.equals(PCS_DESCRIPTION) && storeDetails.code.equals(PCS_CODE)))
                data.add(storeDetails);

        } while (cursor.moveToNext());

        cursor.close();

        return data;
    }

    private boolean saveSignAndLogs(Bitmap bitmap) {

        // Signatures are stored under the .noOrder subfolder, which is created on first use.
        File dir = new StorageUtils().renbedorDir(getContext(), "RenbedorAndroid" + File.separator + ".noOrder", "");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        try {
            // The file is named by visit id, so a later signature for the same visit overwrites
            // the earlier file.
            File imageFile = new File(dir.getPath(), this.mVisitedInfo.getId() + ".jpg");

            FileOutputStream fOut = new FileOutputStream(imageFile);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

            // Any exception here, including one from listToString when nothing is selected,
            // reaches the catch, and the caller then shows the error dialog and saves nothing.
            UserLogsUtils.logAction(mContext, "Visit Status: " + listToString(), this.mVisitedInfo.getId());

        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }

        return true;
    }

    private void showConfirmDialog() {

        try {
            // Throws IllegalArgumentException when the receiver was already unregistered, for
            // example after Sign; that case is ignored.
            mContext.unregisterReceiver(mTakePicBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            //receiver not register exception
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Renbedor Message");
        builder.setMessage("Visit status saved\nSuccessful...");
        builder.setPositiveButton("Logout From\nVisit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LocksUtils lk = new LocksUtils(mContext);

                // When this lock check is true, the button only closes the dialog and the visit
                // stays open.
                if (lk.visitStatusRequired()) {
                    return;
                }

                OperationalProcessRepository opr = new OperationalProcessRepository(mContext);

                // Logout is blocked with a message only when the skip check and the
                // operational_process_locked setting are both true.
                if (opr.checkOpSkipProcess(mVisitedInfo) && GeneralSettingsTable.getSettings(mContext, "operational_process_locked", false)) {
                    AlertDialog.Builder confirm = new AlertDialog.Builder(mContext);
                    confirm.setMessage(R.string.please_finish_your_op)
                            .setTitle(R.string.app_name)
                            .setCancelable(false)
                            .setPositiveButton(R.string.dialog_ok, null)
                            .show();
                } else {
                    mMainActivity.doLogoutFromVisit();
                }
            }
        });
        builder.setNegativeButton("New Visit\nStatus", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A fresh dialog registers a new receiver and re-reads the statuses and
                // productivity.
                VisitStatusDialog visitStatus = new VisitStatusDialog(mMainActivity, mVisitedInfo);
                visitStatus.show();
            }
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the buttons only after show(); disabling single-line mode lets the
        // labels containing "\n" wrap onto two lines.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setSingleLine(false);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setSingleLine(false);
    }

    /**
     * Returns "default" when coverage checks are off or any coordinate is missing or not numeric;
     * otherwise it compares the planned and logged positions against a 50 m radius.
     */
    private String locationDistance() {
        if (!GeneralSettingsTable.getSettings(mContext, "PHYSICAL_VIRTUAL_COVERAGE_SETTINGS", false))
            return "default";

        String sql;

        // Potential accounts take both coordinate pairs from their own table; other branches use
        // branch coordinates, falling back to location coordinates, plus the log coordinates in
        // columns 4 and 5.
        if (mVisitedInfo.getPotential() == 1) {
            sql = " SELECT quick_map_potential_accounts.longitude,quick_map_potential_accounts.latitude,visit_location_logs.longitude,visit_location_logs.latitude FROM quick_map_potential_accounts JOIN visit_location_logs ON visit_location_logs.branch_code = quick_map_potential_accounts.branch_code WHERE quick_map_potential_accounts.branch_code =? ";
        } else {
            sql = " SELECT branches.longitude,branches.latitude,locations.longitude,locations.latitude,visit_location_logs.longitude,visit_location_logs.latitude FROM branches JOIN locations ON locations.location_code = branches.location_code JOIN visit_location_logs ON branch_code = code WHERE code =? ";
        }
        Cursor visitLocCursor = mDb.rawQuery(sql, new String[]{this.mVisitedInfo.getBranchCode()});

        String visitLongitude = "", visitLatitude = "";
        String actualLongitude = "", actualLatitude = "";

        // Only the last row of the join result is used; no rows leave every coordinate empty,
        // which leads to "default".
        if (visitLocCursor.moveToLast()) {
            if (mVisitedInfo.getPotential() == 1) {
                visitLongitude = ObjectUtils.firstNonNull(visitLocCursor.getString(0), "");
                visitLatitude = ObjectUtils.firstNonNull(visitLocCursor.getString(1), "");
                actualLongitude = ObjectUtils.firstNonNull(visitLocCursor.getString(2), "");
                actualLatitude = ObjectUtils.firstNonNull(visitLocCursor.getString(3), "");
            } else {
                visitLongitude = ObjectUtils.firstNonNull(visitLocCursor.getString(0), "");
                visitLatitude = ObjectUtils.firstNonNull(visitLocCursor.getString(1), "");
                // Each branch coordinate is empty when the column is null, and only then is the
                // location coordinate used instead.
                if (visitLongitude.isEmpty()) {
                    visitLongitude = ObjectUtils.firstNonNull(visitLocCursor.getString(2), "");
                }
                if (visitLatitude.isEmpty()) {
                    visitLatitude = ObjectUtils.firstNonNull(visitLocCursor.getString(3), "");
                }

                actualLongitude = ObjectUtils.firstNonNull(visitLocCursor.getString(4), "");
                actualLatitude = ObjectUtils.firstNonNull(visitLocCursor.getString(5), "");
            }
        }

        visitLocCursor.close();
        // Unparseable values become empty, so the parseDouble calls below only run on strings that
        // already parsed.
        visitLatitude = checkForValidLocation(visitLatitude);
        visitLongitude = checkForValidLocation(visitLongitude);
        actualLatitude = checkForValidLocation(actualLatitude);
        actualLongitude = checkForValidLocation(actualLongitude);

        if (visitLongitude.isEmpty() || visitLatitude.isEmpty() || actualLongitude.isEmpty() || actualLatitude.isEmpty()) {
            return "default";
        }

        Location locationA = new Location("point A");
        locationA.setLatitude(Double.parseDouble(visitLatitude));
        locationA.setLongitude(Double.parseDouble(visitLongitude));

        Location locationB = new Location("point B");
        locationB.setLatitude(Double.parseDouble(actualLatitude));
        locationB.setLongitude(Double.parseDouble(actualLongitude));

        // distanceTo gives meters, so 30 m gives "less_than", exactly 50 m still gives
        // "less_than", and 50.1 m gives "greater_than".
        double distance = locationB.distanceTo(locationA);

        if (distance > 50) {
            return "greater_than";
        }
        return "less_than";
    }

    /**
     * Returns the input unchanged when it parses as a double and the empty string otherwise,
     * including for an empty input.
     */
    private String checkForValidLocation(String input) {
        try {
            Double.parseDouble(input);
            return input;
        } catch (Exception e) {
            return "";
        }
    }

    private void saveNoOrderInputs() {
        // Called only for its side effect of rebuilding orderCode from the current selection.
        listToString();

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        ContentValues noOrderValues = new ContentValues();
        // user_id falls back to 0 when it is missing from preferences.
        noOrderValues.put("user_id", preferences.getInt("user_id", 0));
        noOrderValues.put("company_id", preferences.getString("company_id", null));
        noOrderValues.put("visit_number", this.mVisitedInfo.getId());
        noOrderValues.put("no_order_code", orderCode);
        noOrderValues.put("account_code", mVisitedInfo.getAccountCode());
        noOrderValues.put("branch_code", mVisitedInfo.getBranchCode());
        noOrderValues.put("timestamp", DateTimeUtils.getDateTime());

        // This keeps one row per visit number: a later save replaces the code and timestamp
        // instead of adding a row.
        if (isExistVisitId(mVisitedInfo.getId())) {
            mDb.update("no_order_inputs", noOrderValues, "visit_number = ? ", new String[]{mVisitedInfo.getId()});
        } else {
            mDb.insert("no_order_inputs", null, noOrderValues);
        }

        SharedPreferences.Editor editor = preferences.edit();
        // commit writes synchronously, so the visit_status flag is stored before the confirmation
        // dialog opens.
        editor.putBoolean("visit_status", true);
        editor.commit();
    }

    private boolean isExistVisitId(String visitId) {
        Cursor cursor = mDb.rawQuery("SELECT * FROM no_order_inputs WHERE visit_number = ? ", new String[]{visitId});
        boolean isVisitNumExist = cursor.moveToFirst();
        cursor.close();

        return isVisitNumExist;
    }

    @Override
    public AlertDialog show() {
        // The buttons exist only once the dialog is shown, so all button wiring happens after this
        // call.
        mDialog = super.show();

        takePictureDone = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        takePictureDone.setOnClickListener(this);
        takePictureDone.setId(TAKE_PICTURE_DONE);

        signButton = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        signButton.setOnClickListener(this);
        signButton.setId(SIGN_BUTTON);

        mDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(this);
        mDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setId(CANCEL_BUTTON);

        // Both buttons stay disabled until onChangeListener reports a positive count.
        takePictureDone.setEnabled(false);
        signButton.setEnabled(false);

        // Runs after the buttons are stored, so any onChangeListener callback it causes finds them
        // set.
        mAdapter.autoDataLogForProductiveVisit();

        return mDialog;
    }

    @Override
    public void onSignatureSaved(Bitmap mSignature) {
        // If writing or logging fails, the user sees an error and neither the input row nor the
        // confirmation dialog is produced.
        if (!saveSignAndLogs(mSignature)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("Error encounter while saving visit status. Please try again.")
                    .setPositiveButton("Ok", null)
                    .create()
                    .show();
            return;
        }

        saveNoOrderInputs();

        showConfirmDialog();

        UserLogsUtils.logAction(mContext, "User signed for Visit Status - (" + mVisitedInfo.getBranchCode() + ") " + mVisitedInfo.getBranchName(), this.mVisitedInfo.getId());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case TAKE_PICTURE_DONE:
                // The receiver stays registered on this path, so the camera result comes back
                // through onTakePicSuccess or onTakePicCancel.
                mDialog.dismiss();

                TakePicUtils.takePicture();
                break;
            case SIGN_BUTTON:

                try {
                    // Choosing Sign abandons the photo path, so photo broadcasts are no longer
                    // handled.
                    mContext.unregisterReceiver(mTakePicBroadcastReceiver);
                } catch (IllegalArgumentException e) {
                    //receiver not register exception
                }

                mDialog.dismiss();
                mSignatureView.show();
                break;
            case CANCEL_BUTTON:
                try {
                    mContext.unregisterReceiver(mTakePicBroadcastReceiver);
                } catch (IllegalArgumentException e) {
                    //receiver not register exception
                }
                mDialog.dismiss();
                break;
        }
    }

    @Override
    public void onChangeListener(int command) {
        // Zero or a negative value disables both confirm buttons and any positive value enables
        // both; for example, deselecting the last status gives 0.
        if (command <= 0) {
            takePictureDone.setEnabled(false);
            signButton.setEnabled(false);
        } else {
            takePictureDone.setEnabled(true);
            signButton.setEnabled(true);
        }
    }

    @Override
    public void onTakePicSuccess(Bitmap bitmap) {
        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String companyId = sp.getString("company_id", null);
        String user_id = String.valueOf(sp.getInt("user_id", -1));

        // The doubled percent sign yields a literal %, so visit V1, company C and user 7 give
        // "1@V1_C%7#" followed by the timestamp; a missing user gives -1.
        String photoName = String.format("1@%s_%s%%%s#%s", this.mVisitedInfo.getId(), companyId, user_id, DateTimeUtils.getDateTimeUnderscoreOnDateTime());
        TakePictureDbModel takePictureDbModel = new TakePictureDbModel(this.mContext);

        UserLogsUtils.logAction(this.mContext, "Took picture for Visit Status - (" + this.mVisitedInfo.getBranchCode() + ") " + this.mVisitedInfo.getBranchName(), this.mVisitedInfo.getId());

        String metaData = "VISIT STATUS - TAKE PICTURE\n"
                + "Username: " + AesHelper.decrypt(this.mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).getString("username", null)) + "\n"
                + "Account Name: " + this.mVisitedInfo.getAccountName() + "\n"
                + "Branch Name: " + this.mVisitedInfo.getBranchName() + "\n"
                + "Timestamp: " + DateTimeUtils.dateStringToReadableForm(DateTimeUtils.getDateTime());

        // The copy is mutable ARGB_8888, which lets the watermark be drawn onto it.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmap = WatermarkUtils.watermarkBitmap(mContext, bitmap, metaData);

        takePictureDbModel.saveImageTaken(photoName, this.mVisitedInfo, bitmap, "");

        mDialog.dismiss();

        mMainActivity.resetToHome();

        // This listToString call also rebuilds orderCode just before saveNoOrderInputs rebuilds it
        // again.
        UserLogsUtils.logAction(this.mContext, "Visit Status: " + this.listToString(), this.mVisitedInfo.getId());

        saveNoOrderInputs();

        showConfirmDialog();

        SharedPreferences.Editor editor = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).edit();
        // picture_lock is set only after a photo-confirmed status has been saved.
        editor.putBoolean("picture_lock", true);
        editor.apply();
    }

    @Override
    public void onTakePicCancel() {
        // Cancelling the camera saves nothing; the status dialog was already dismissed when the
        // camera opened.
        try {
            mContext.unregisterReceiver(mTakePicBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            //receiver not register exception
        }
    }
}
