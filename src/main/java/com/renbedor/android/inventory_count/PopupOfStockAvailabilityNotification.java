/*
 * Shows a confirmation before a product's beginning-inventory input is cleared, listing each unit
 * with its current beginning inventory in a table built from a JSON array. The builder registers
 * both buttons with null listeners, and the overridden show() replaces their click handling with
 * onClick, so the dialog closes only when onClick dismisses it. Continue calls
 * updateProductStockAvailabilityAsNoInput for the product's item code, then resets the product's
 * stock fields, every unit's beginning inventory and three text views. Cancel only dismisses.
 */
package com.renbedor.android.inventory_count;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renbedor.android.inventory_count.table.InventoryCountCustomTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PopupOfStockAvailabilityNotification extends AlertDialog.Builder implements View.OnClickListener {
    /**
     * Shown together with the unit table in the same dialog.
     */
    static final String MESSAGE = "Your inventory input will be clear.\nContinue?";
    InventoryCountObjectOfProduct inventoryCountObjectOfProduct;
    JSONArray productUomWithBeginningInvInput;
    InventoryMain mInventoryMain;
    /**
     * Set by show(); onClick dismisses through it, so the dialog must be opened through this
     * class's show().
     */
    AlertDialog alertDialog;
    Button positiveBtn, negativeBtn;
    TableLayout table;

    public PopupOfStockAvailabilityNotification(InventoryMain inventoryMain, JSONArray productUomWithBeginningInvInput, InventoryCountObjectOfProduct inventoryCountObjectOfProduct) {
        super(inventoryMain.mContext);
        this.productUomWithBeginningInvInput = productUomWithBeginningInvInput;
        this.mInventoryMain = inventoryMain;
        this.inventoryCountObjectOfProduct = inventoryCountObjectOfProduct;

        properties();
    }

    private void properties(){
        setTitle("Renbedor Message");
        // Not cancelable, so the back key does not close it; only the two buttons do.
        setCancelable(false);
        setNegativeButton("Cancel", null);
        // Null listeners here only create the buttons; their handling is attached in show().
        setPositiveButton("Continue",null);

        try {
            // If any array entry lacks "uom" or "beginning_inventory", table() throws and the
            // catch only prints the error. The dialog then shows the message with no table.
            table = table(productUomWithBeginningInvInput);
            setView(table);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setMessage(MESSAGE);
    }


    /**
     * Background for value cells; header cells use
     * InventoryCountCustomTable.HEADER_BACKROUND_COLOR instead.
     */
    static final int TEXTVIEW_BG_COLOR = Color.WHITE;
    private TableLayout table(JSONArray productUomWithBeginningInvInput ) throws JSONException {
        TableLayout table = new TableLayout(mInventoryMain.getContext());
        // The black background, together with 2-pixel padding and cell margins, shows through
        // between cells as thin grid lines.
        table.setBackgroundColor(Color.BLACK);
        table.setPadding(2, 0, 0, 2);
        // Both columns stretch, so together they fill the dialog's width.
        table.setColumnStretchable(1, true);
        table.setColumnStretchable(0, true);

        JSONObject item;
        int size = productUomWithBeginningInvInput.length();
        String uom;
        double beginningInv;

        TextView textView1, textView2;

        //HEADER
        textView1 = new TextView(mInventoryMain.getContext());
        textView2 = new TextView(mInventoryMain.getContext());
        // This single LayoutParams object is shared by every cell in the table.
        TableRow.LayoutParams lp = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = 2;
        lp.rightMargin = 2;
        TableRow tableRow = new TableRow(mInventoryMain.getContext());
        textView1.setText("UNIT");
        textView1.setBackgroundColor(InventoryCountCustomTable.HEADER_BACKROUND_COLOR);
        textView1.setLayoutParams(lp);
        textView1.setPadding(10, 10, 10, 10);
        textView1.setGravity(Gravity.CENTER);
        textView2.setText("BEGINNING INVENTORY");
        textView2.setGravity(Gravity.CENTER);
        textView2.setBackgroundColor(InventoryCountCustomTable.HEADER_BACKROUND_COLOR);
        textView2.setLayoutParams(lp);
        textView2.setPadding(10, 10, 10, 10);
        tableRow.addView(textView1);
        tableRow.addView(textView2);
        table.addView(tableRow);

        //VALUES
        for(int i = 0; i < size; i++){
            item = productUomWithBeginningInvInput.getJSONObject(i);
            uom = item.getString("uom");
            beginningInv = item.getDouble("beginning_inventory");

            tableRow = new TableRow(mInventoryMain.getContext());

            textView1 = new TextView(mInventoryMain.getContext());
            textView1.setText(uom);
            textView1.setBackgroundColor(TEXTVIEW_BG_COLOR);

            textView1.setLayoutParams(lp);
            textView1.setPadding(10, 10, 10, 10);

            textView2 = new TextView(mInventoryMain.getContext());
            // The double is concatenated into a string, so 5 appears as "5.0".
            textView2.setText(beginningInv + "");
            textView2.setGravity(Gravity.RIGHT);
            textView2.setBackgroundColor(TEXTVIEW_BG_COLOR);
            textView2.setLayoutParams(lp);
            textView2.setPadding(10, 10, 10, 10);

            tableRow.addView(textView1);
            tableRow.addView(textView2);

            table.addView(tableRow);
        }

        return table;
    }

    @Override
    public AlertDialog show() {
        // super.show() creates and displays the dialog, after which its buttons exist and can be
        // fetched.
        alertDialog = super.show();
        positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The ids are set to the DialogInterface button constants so onClick can tell the two
        // buttons apart.
        positiveBtn.setId(DialogInterface.BUTTON_POSITIVE);
        // A listener set directly on the Button replaces AlertDialog's own handling, which would
        // dismiss on any press.
        positiveBtn.setOnClickListener(this);
        negativeBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeBtn.setId(DialogInterface.BUTTON_NEGATIVE);
        negativeBtn.setOnClickListener(this);


        return alertDialog;
    }

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            if( id == DialogInterface.BUTTON_POSITIVE){
                InventoryCountDbModelOfProductStock df = new InventoryCountDbModelOfProductStock(view.getContext());
                InventoryCountDbModelOfProductStock.init(view.getContext());
                // The database update runs first. If it or the in-memory reset throws, the catch
                // prints the error and dismiss is skipped, so the dialog stays open.
                df.updateProductStockAvailabilityAsNoInput(inventoryCountObjectOfProduct.itemCode);
                setAllProductUomAsNoBeginningInventoryInput(inventoryCountObjectOfProduct);

                alertDialog.dismiss();
            }else if(id == DialogInterface.BUTTON_NEGATIVE){
                alertDialog.dismiss();
            }
        }catch (Exception cnfe){
            cnfe.printStackTrace();
        }
    }


    /**
     * Resets the in-memory product: both stock values to 0, every unit's beginningInventory to -1,
     * and the three text views to empty.
     */
    private void setAllProductUomAsNoBeginningInventoryInput(InventoryCountObjectOfProduct inventoryCountObjectOfProduct){
        inventoryCountObjectOfProduct.stockAvailability = 0;
        inventoryCountObjectOfProduct.stockWeight = 0;
        for(InventoryCountObjectOfUom iiobu : inventoryCountObjectOfProduct.uoms)
            iiobu.beginningInventory = -1f;

        inventoryCountObjectOfProduct.beginningInvTextView.setText("");
        inventoryCountObjectOfProduct.stockAvailabilityTextView.setText("");
        inventoryCountObjectOfProduct.stockWeightTextView.setText("");
    }

}
