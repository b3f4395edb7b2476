/*
 * Asks for a new inventory location name, validates it, stores it, and then returns the user to
 * the inventory location popup. show replaces the stock button handlers, so the dialog stays open
 * while input is rejected. onClick checks in order: the trimmed text is non-empty, has no special
 * characters according to StringUtils, and is not already stored for the visit's account and
 * branch. Cancel, and Save after a successful insert, both dismiss and open a new location popup.
 */
package com.renbedor.android.inventory_count;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.util.StringUtils;

class InventoryCountNewInventoryLocationInputPopup extends AlertDialog.Builder implements View
        .OnClickListener {

    /**
     * Assigned in show; onClick dismisses it, so the buttons only work on a dialog opened through
     * show.
     */
    AlertDialog dialog;
    /**
     * Not static, so each popup reads its own field.
     */
    public EditText newInventoryLocationInput;
    InventoryMain mInventoryMain;

    InventoryCountNewInventoryLocationInputPopup(Context context, InventoryMain inventoryMain) {
        super(context);
        mInventoryMain = inventoryMain;
        properties();
        init();
    }

    private void properties() {
        setTitle("Add New Inventory Location");
    }

    private void init() {
        newInventoryLocationInput = new EditText(getContext());
        newInventoryLocationInput.setHint("Enter new inventory location here");
        newInventoryLocationInput.setSingleLine(true);
        // Null listeners here; the real handlers are attached in show, after creation, because the
        // default button handling would dismiss the dialog on every click, including rejected
        // input.
        setPositiveButton("Save", null);
        setNegativeButton("Cancel", null);
        setView(newInventoryLocationInput);

    }


    @Override
    public AlertDialog show() {
        dialog = create();
        dialog.show();
        // The buttons exist only after dialog.show(). Giving them the DialogInterface constants as
        // ids lets onClick tell them apart by getId.
        Button pButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pButton.setId(DialogInterface.BUTTON_POSITIVE);
        Button nButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        nButton.setId(DialogInterface.BUTTON_NEGATIVE);
        pButton.setOnClickListener(this);
        nButton.setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View view) {

        // Any other id, which here is Cancel, skips validation and goes straight to dismissing and
        // reopening the location popup.
        if (view.getId() == DialogInterface.BUTTON_POSITIVE) {
            String location = newInventoryLocationInput.getText().toString().trim();
            if (location.length() > 0) {
                if (!StringUtils.hasSpecialCharacters(location)) {
                    // Location names only need to be unique within the current visit's account
                    // code and branch code.
                    String companyId = mInventoryMain.visitObjects.getAccountCode();
                    String branchId = mInventoryMain.visitObjects.getBranchCode();
                    InventoryCountDbModelOfItemTemp itemTemp = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
                    InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());
                    if (itemTemp.doInvLocationExists(companyId, branchId, location)) {
                        Toast.makeText(view.getContext(), "Already Exists!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        itemTemp.insertInvLocation(companyId, branchId, location);
                        InventoryCountPopupOfInventoryLocation inventoryLocationPopup = new InventoryCountPopupOfInventoryLocation(mInventoryMain);
                        inventoryLocationPopup.invLocations.add(location);
                        inventoryLocationPopup.arrayAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(view.getContext(), "Special Characters are not Allowed!", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                Toast.makeText(view.getContext(), "Please provide a valid location!!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reached on Cancel or after a successful insert; each rejected input returns early with a
        // toast and leaves this dialog open.
        dialog.dismiss();
        new InventoryCountPopupOfInventoryLocation(mInventoryMain).show();
    }


}
