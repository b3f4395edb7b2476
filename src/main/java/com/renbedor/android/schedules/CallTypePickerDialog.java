/*
 * Builds a non-cancelable dialog that lists every row of the call_types table as a checkable list
 * and reports the checked rows back through a Callback. The constructor registers the buttons
 * first, then loads the rows, marking a row checked when its id matches an entry in the list
 * passed in. When Continue is pressed, the rows whose isChecked flag is set are gathered and
 * handed to the listener, which must already have been registered with setListener.
 */
package com.renbedor.android.schedules;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.schedules.adapter.CallTypesAdapter;
import com.renbedor.android.schedules.model.CallTypesModel;

import java.util.ArrayList;
import java.util.List;

public class CallTypePickerDialog extends AlertDialog.Builder implements View.OnClickListener {

    /**
     * Rows loaded from call_types; this same list object is given to the adapter, so the Continue
     * handler reads whatever isChecked state the rows hold at the moment of the click.
     */
    private List<CallTypesModel> callTypes;
    private RecyclerView mRecyclerView;
    private SQLiteDatabase mDb;
    private CallTypesAdapter mAdapter;
    /**
     * Holds the caller's preselection only until the rows are loaded; initRecyclerViewData then
     * replaces it with an empty list.
     */
    List<CallTypesModel> selectedCallType;
    private Callback mListener;

    public CallTypePickerDialog(Context context, List<CallTypesModel> selectedCallType) {
        super(context);
        this.selectedCallType = selectedCallType;
        initButtons();
        // Must run after the caller's list is stored, because loading the rows consults that list
        // to set each isChecked flag.
        initRecyclerViewData();
    }

    interface Callback {

        void callTypeAdded(List<CallTypesModel> callTypes);

    }


    public void setListener(Callback listener) {
        this.mListener = listener;
    }

    private void initRecyclerViewData() {
        setTitle("Select Call Type");
        // Back presses and outside touches do not close the dialog; only Continue or Cancel does.
        setCancelable(false);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_call_type_picker, null);
        mRecyclerView = view.findViewById(R.id.list_call_type_picker);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Loaded before selectedCallType is reset, so isSelected still sees the caller's
        // preselected ids.
        callTypes = getCallType();
        selectedCallType = new ArrayList<>();
        mAdapter = new CallTypesAdapter(getContext(), callTypes);
        mRecyclerView.setAdapter(mAdapter);
        setView(view);
    }

    private void initButtons() {
        setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<CallTypesModel> list = new ArrayList<>();
                for (CallTypesModel callTypesModel : callTypes) {
                    if (callTypesModel.isChecked) {
                        list.add(callTypesModel);
                    }
                }
                // The listener is called directly, so setListener must have been called before
                // Continue is tapped; when nothing is checked an empty list is passed.
                mListener.callTypeAdded(list);
            }

        });
        setNeutralButton("Cancel", null);
    }

    private List<CallTypesModel> getCallType() {
        List<CallTypesModel> list = new ArrayList<>();
        mDb = RenbedorDatabase.getInstance(getContext()).getWritableDatabase();
        Cursor cursor = mDb.rawQuery(" SELECT * FROM call_types", null);
        // An empty table makes moveToFirst return false, so an empty list is returned and the
        // dialog shows no rows.
        if (cursor.moveToFirst()) {
            do {
                CallTypesModel callType = new CallTypesModel();
                callType.setId(cursor.getInt(cursor.getColumnIndex("id")));
                callType.setUniqueCallType(cursor.getString(cursor.getColumnIndex
                        ("unique_call_type")));
                callType.setCallTypeName(cursor.getString(cursor.getColumnIndex
                        ("call_type_name")));
                callType.setDescription(cursor.getString(cursor.getColumnIndex
                        ("description")));
                callType.setCompanyId(cursor.getString(cursor.getColumnIndex
                        ("company_id")));
                callType.setDeleteStatus(cursor.getString(cursor.getColumnIndex
                        ("deleted_status")));
                callType.isChecked = isSelected(callType.getId());
                list.add(callType);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Linear scan by id over the preselection; e.g. preselected ids {2, 5} mark only the rows with
     * ids 2 and 5 as checked.
     */
    private boolean isSelected(int id) {
        for (CallTypesModel callTypesModel : selectedCallType) {
            if (callTypesModel.getId() == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
