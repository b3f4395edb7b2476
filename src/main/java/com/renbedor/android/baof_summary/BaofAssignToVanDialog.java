/*
 * Shows a dialog where the user picks a van user and a truck plate number for one or more booking
 * transactions, then saves that assignment. Each field opens a UserTruckPickerDialog, and the
 * choice comes back through selectedVanTruck. The Ok button checks both fields, then passes every
 * entry of mRequestToVan to BaofSummaryDbModelOfTransactionV2.saveBookAssignToVan together with
 * the decrypted logged-in username. After saving, it asks the ReloadTable listener to refresh,
 * shows a confirmation and closes. In edit mode, the fields are first filled from the stored
 * assignment of mSystemId.
 */
package com.renbedor.android.baof_summary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.baof_summary.model.BaofAssignToVan;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.vaof.DbModelOfVanAccountTransactions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaofAssignToVanDialog extends DialogFragment implements View.OnClickListener, UserTruckPickerDialog.SelectedVanTruck {
    /**
     * Prompt texts; the Ok handler treats a field whose text still equals one of these as not
     * chosen.
     */
    private final String SELECT_VAN_USER = "Select Van User";
    private final String SELECT_TRUCK_PLATE_NUMBER = "Select Truck Plate Number";
    private EditText mSelectVanUser, mSelectTruckPlateNumber;
    private ImageView mMenuVanUser, mMenuTruckPlateNumber;
    /**
     * Receives reloadTable(true) after a save; it is set through setListener before the dialog is
     * shown.
     */
    private ReloadTable mListener;
    private boolean mIsEdit;
    private DbModelOfVanAccountTransactions dbModel;
    private List<String> userNameList, truckPlateNumberList;
    private BaofSummaryDbModelOfTransactionV2 baofSummaryDbModelOfTransactionV2;
    private String mSystemId;
    private SharedPreferences prefs;
    /**
     * Transactions to assign, keyed by system id; every value in the map is saved with the same
     * van user and plate.
     */
    private HashMap<String, BaofAssignToVan> mRequestToVan = new HashMap<>();

    public void setListener(ReloadTable listener) {
        mListener = listener;
    }

    /**
     * No-argument form the fragment framework uses when it recreates the dialog; it starts with an
     * empty map and edit mode off.
     */
    public BaofAssignToVanDialog() {
    }

    /**
     * Single-transaction form: the map gets one entry, and isEdit makes onCreateDialog prefill
     * both fields from that transaction's stored assignment.
     */
    public BaofAssignToVanDialog(String systemId, String title, boolean isEdit) {
        this.mRequestToVan.put(systemId, new BaofAssignToVan(systemId, title));
        this.mSystemId = systemId;
        this.mIsEdit = isEdit;
    }
    /**
     * Bulk form: the caller's map is used directly, while mSystemId stays null and mIsEdit stays
     * false, so no fields are prefilled.
     */
    public BaofAssignToVanDialog(HashMap<String, BaofAssignToVan> requestToVanMap){
        this.mRequestToVan = requestToVanMap;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_baof_assign_to_van, null);
        // init must run first because it creates the database model that the edit branch below
        // reads.
        init(rootView);
        builder.setTitle("Assign To Van User");
        if (getActivity() != null) {
            OrientationUtils.lockScreenOrientation(getActivity());
        }
        builder.setView(rootView);

        // Null listeners here; the real Ok handler is attached in the show listener, so a failed
        // check keeps the dialog open instead of letting AlertDialog dismiss it.
        builder.setPositiveButton("Ok", null);
        builder.setNegativeButton("Cancel", null);
        if (mIsEdit) {
            // editExist gives the stored van user as first and the plate number as second,
            // matching the argument order of setTextToEditText.
            Pair<String, String> pair = baofSummaryDbModelOfTransactionV2.editExist(mSystemId);
            setTextToEditText(pair.first, pair.second);
        }

        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialogInterface -> {
            Button button = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener(view -> {
                if (mSelectVanUser.getText().toString().equals(SELECT_VAN_USER)) {
                    Toast.makeText(getContext(), "Please Select Van User", Toast.LENGTH_SHORT).show();
                } else if (mSelectTruckPlateNumber.getText().toString().equals(SELECT_TRUCK_PLATE_NUMBER)) {
                    Toast.makeText(getContext(), "Please Select Truck Plate Number", Toast.LENGTH_SHORT).show();
                } else {
                    // Collects every mapped transaction so that one call saves them all with the
                    // chosen pair.
                    ArrayList<BaofAssignToVan> baofAssignToVans = new ArrayList<>(mRequestToVan.values());
                    // The username preference is read in encrypted form and decrypted here to
                    // record who made the assignment.
                    baofSummaryDbModelOfTransactionV2.saveBookAssignToVan(baofAssignToVans,AesHelper.decrypt(prefs.getString("username", null)), mSelectVanUser.getText().toString(), mSelectTruckPlateNumber.getText().toString());
                    mListener.reloadTable(true);
                    final DialogOfNotification dialog = new DialogOfNotification();
                    dialog.setTitle("Renbedor Message");
                    dialog.setMessage("Assignment successfully saved");
                    dialog.setPositiveButton("Close", null);
                    dialog.show(getParentFragmentManager(), "dialog");
                    // Closes only after the save, the table reload and the confirmation have all
                    // run.
                    dialogInterface.dismiss();
                }
            });
        });
        return alertDialog;
    }

    private void init(View rootView) {
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(getContext());
        // The user and plate lists are read once here, and every picker opened later reuses them.
        SQLiteDatabase db = renbedorDatabase.getReadableDatabase();
        dbModel = new DbModelOfVanAccountTransactions(db);
        userNameList = dbModel.truckUserName();
        truckPlateNumberList = dbModel.truckPlateNumber();
        mSelectVanUser = rootView.findViewById(R.id.vanUser);
        mSelectTruckPlateNumber = rootView.findViewById(R.id.truckPlateNumber);
        mMenuVanUser = rootView.findViewById(R.id.menuVanUser);
        mMenuTruckPlateNumber = rootView.findViewById(R.id.menuTruckPlateNumber);

        mSelectVanUser.setOnClickListener(this);
        mSelectTruckPlateNumber.setOnClickListener(this);
        mMenuVanUser.setOnClickListener(this);
        mMenuTruckPlateNumber.setOnClickListener(this);

        prefs = getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        baofSummaryDbModelOfTransactionV2 = new BaofSummaryDbModelOfTransactionV2();
        BaofSummaryDbModelOfTransactionV2.init(getContext());
    }

    @Override
    public void onClick(View view) {
        // The text field and its menu icon open the same picker; the boolean tells the picker, and
        // later selectedVanTruck, which field the choice belongs to.
        switch (view.getId()) {
            case R.id.vanUser:
            case R.id.menuVanUser: {
                UserTruckPickerDialog userTruckPickerDialog = new UserTruckPickerDialog(getActivity(), userNameList, true);
                userTruckPickerDialog.setListener(this);
                userTruckPickerDialog.create().show();
                break;
            }
            case R.id.truckPlateNumber:
            case R.id.menuTruckPlateNumber: {
                UserTruckPickerDialog userTruckPickerDialog = new UserTruckPickerDialog(getActivity(), truckPlateNumberList, false);
                userTruckPickerDialog.setListener(this);
                userTruckPickerDialog.create().show();
                break;
            }
        }
    }

    @Override
    public void selectedVanTruck(String s, boolean isVanUser) {
        // Writes the picked value into the field that matches the flag passed when the picker was
        // opened.
        if (isVanUser) {
            mSelectVanUser.setText(s);
        } else {
            mSelectTruckPlateNumber.setText(s);
        }
    }

    private void setTextToEditText(String vanUser, String truckPlateNumber) {
        mSelectVanUser.setText(vanUser);
        mSelectTruckPlateNumber.setText(truckPlateNumber);
    }

    /**
     * Implemented by the screen that owns the summary table; this dialog calls it with true after
     * a successful save.
     */
    interface ReloadTable {
        void reloadTable(boolean isAssigned);
    }
}
