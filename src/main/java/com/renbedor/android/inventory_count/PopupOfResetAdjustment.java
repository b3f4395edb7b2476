/*
 * Asks for confirmation before clearing a product's adjustment. On Continue it resets the
 * product's actual data through PopupOfUoms, then deletes the item's adjustment inventory in every
 * inventory location. Either button closes the dialog.
 */
package com.renbedor.android.inventory_count;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

//INVENTORY COUNT
public class PopupOfResetAdjustment extends AlertDialog.Builder implements View.OnClickListener{
    InventoryMain mInventoryMain;
    static final String CONTINUE_BTN_LBL = "Continue";
    static final String CANCEL_BTN_LBL = "Cancel";
    static final String MESSAGE = "Your adjustment in selected product will be deleted.\nContinue?";

    AlertDialog alertDialog;
    Button continueBtn, cancelBtn;
    InventoryCountObjectOfProduct product;

    PopupOfResetAdjustment(InventoryMain mInventoryMain,  InventoryCountObjectOfProduct product){
        super(mInventoryMain.mContext);
        this.mInventoryMain = mInventoryMain;
        this.product = product;
        init();
    }

    private void init(){
        setTitle("Renbedor Message");
        setMessage(MESSAGE);
        // Null listeners only create the buttons; show() then attaches this class as their click
        // listener.
        setPositiveButton(CONTINUE_BTN_LBL, null);
        setNegativeButton(CANCEL_BTN_LBL, null);
    }

    @Override
    public AlertDialog show(){
        // The buttons only exist after the dialog is shown, so getButton must come after
        // super.show().
        alertDialog = super.show();
        continueBtn = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
        continueBtn.setOnClickListener(this);
        cancelBtn = alertDialog.getButton(Dialog.BUTTON_NEGATIVE);
        cancelBtn.setOnClickListener(this);
        return alertDialog;
    }

    @Override
    public void onClick(View v){
        Button button = (Button) v;
        // The button is told apart by its trimmed label, compared without case against
        // CONTINUE_BTN_LBL, so the shown label must stay equal to that constant.
        String label = button.getText().toString().trim();
        if(label.equalsIgnoreCase(CONTINUE_BTN_LBL)){
            // The product's actual data is reset first, then every adjustment row for the item
            // code is deleted.
            PopupOfUoms.resetProductActualData(product);
            InventoryCountDbModelOfItemTemp itemTemp = new InventoryCountDbModelOfItemTemp(mInventoryMain.mContext);
            itemTemp.deleteAllAdjustmentInventoryInAllInventoryLocation(product.itemCode);
        }

        // Runs for both buttons, because a listener set directly on a button replaces the dialog's
        // automatic dismiss.
        alertDialog.dismiss();
    }
}
