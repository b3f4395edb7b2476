/*
 * Builds a list dialog for choosing a van user or a truck plate number from the strings given. The
 * constructor sets the title and list at once. A tap on an item sends that string and the
 * isFromVan flag to the listener set through setListener.
 */
package com.renbedor.android.baof_summary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.List;

public class UserTruckPickerDialog extends AlertDialog.Builder implements View.OnClickListener{

    private List<String> mSelectionList;
    private boolean mIsFromVan;
    private SelectedVanTruck mListener;

    interface SelectedVanTruck {
        void selectedVanTruck(String selectedItem, boolean isFromVan);
    }

    public UserTruckPickerDialog(Context context, List<String> list, boolean isFromVan) {
        super(context);
        mSelectionList = list;
        mIsFromVan = isFromVan;
        initListView();

    }

    @Override
    public void onClick(View view) {

    }

    public void setListener(SelectedVanTruck selectedVanTruck){
        mListener = selectedVanTruck;
    }

    private void initListView() {
        String title = mIsFromVan ? "Van User" : "Truck Plate Number";
        setTitle(title);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mSelectionList);
        setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // setListener must have been called before the user taps, since mListener is used
                // here without a null check.
                mListener.selectedVanTruck(adapter.getItem(which), mIsFromVan);
            }
        });
    }
}
