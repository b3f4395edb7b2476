/*
 * Builds a list dialog of inventory locations read from the temporary item table for the visit's
 * account and branch. Tapping a location stores it as InventoryMain.selectedLocation and refetches
 * products; the positive button instead opens the popup for entering a new location.
 */
package com.renbedor.android.inventory_count;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

public class InventoryCountPopupOfInventoryLocation extends AlertDialog.Builder {
    static final String INVENTORY_LOCATION = "Inventory Location";
    static final String DEFAULT_LOCATION_ALL = "All";
    static final String DEFAULT_LOCATION_WAREHOUSE = "Warehouse";
    static final String DEFAULT_LOCATION_SELLING_AREA = "Selling Area";
    AlertDialog dialog;
    ListView listView;
    InventoryMain mInventoryMain;
    List<String> invLocations;
    ArrayAdapter<String> arrayAdapter;

    InventoryCountPopupOfInventoryLocation(InventoryMain inventoryMain) {
        super(inventoryMain.getActivity());
        mInventoryMain = inventoryMain;
        init();
    }

    /**
     * Creates the dialog from the builder's current settings and keeps it in the field before
     * showing it.
     */
    @Override
    public AlertDialog show() {
        dialog = super.create();
        dialog.show();
        return dialog;
    }

    private void init() {
        setTitle(INVENTORY_LOCATION);
        InventoryCountDbModelOfItemTemp itemTemp = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        // The static init runs with the activity before getInvLocations queries the table.
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());
        invLocations = itemTemp.getInvLocations(mInventoryMain.visitObjects.getAccountCode(), mInventoryMain.visitObjects.getBranchCode());
        Log.e("location", "" + invLocations);
        // The adapter wraps the queried list in order, so a tapped position indexes straight into
        // invLocations.
        arrayAdapter = new ArrayAdapter<>(mInventoryMain.getActivity(), android.R.layout.simple_list_item_1, invLocations);
        setAdapter(
                arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped list position; getItem maps it back to the location
                        // string.
                        mInventoryMain.selectedLocation = arrayAdapter.getItem(which);
                        new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain, false, false).execute();
                    }
                }

        );
        setPositiveButton("ADD NEW LOCATION", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InventoryCountNewInventoryLocationInputPopup popupInventoryLocation = new InventoryCountNewInventoryLocationInputPopup(mInventoryMain.mContext, mInventoryMain);
                popupInventoryLocation.show();
            }
        });
        setView(listView);
    }

}
