/*
 * Copies a product's suggested order into one unit of measure, chosen with two checkboxes: the
 * smallest or the biggest of the product's uoms. onCreateDialog builds the view, preselects a box
 * from mTimMain.selectedDefaultUom and wires the Go button. Go rounds or converts suggestedOrder,
 * sets it on the chosen uom's order field and text view, inserts or updates its row through
 * TIMDbModelOfItemTempV2, then recomputes the product's inventory level. onClick keeps the two
 * boxes from being checked together. Screen orientation is locked when the dialog is created and
 * unlocked in onDismiss.
 */
package com.renbedor.android.trade_inventory_management;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.UomUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;

public class TIMDialogOfCopySuggestedOrder extends DialogFragment implements View.OnClickListener {
    static final String TAG = TIMDialogOfCopySuggestedOrder.class.getSimpleName();
    /**
     * Set as the checkbox tags so that the shared onClick can tell which box was pressed.
     */
    static final String SMALLEST_TAG = "SMALLEST";
    static final String BIGGEST_TAG = "BIGGEST";

    TIMObjectOfProduct mProduct;
    /**
     * Read in the unit named by mTimMain.selectedDefaultUom. With 0 it is used as-is for the
     * smallest uom and converted for the biggest; with any other value it is used as-is for the
     * biggest uom and converted for the smallest. Go may replace it with its rounded value.
     */
    BigDecimal suggestedOrder;
    /**
     * Supplies selectedDefaultUom, numberOfDayUntilNxtOGV and the activity that hosts the
     * notification dialog, so it must be set before onCreateDialog runs.
     */
    TIMMain mTimMain;
    CheckBox smallestCb, biggestCb;

    /**
     * Fields are assigned directly rather than through setArguments, so they hold values only on
     * the instance this factory returns.
     */
    public static TIMDialogOfCopySuggestedOrder newInstance(TIMObjectOfProduct product,TIMMain timMain,BigDecimal suggestetOrder) {
        TIMDialogOfCopySuggestedOrder dialogOfCopySuggestedOrder = new TIMDialogOfCopySuggestedOrder();
        dialogOfCopySuggestedOrder.mProduct   = product;
        dialogOfCopySuggestedOrder.mTimMain   = timMain;
        dialogOfCopySuggestedOrder.suggestedOrder = suggestetOrder;

        return dialogOfCopySuggestedOrder;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_tim_copy_suggested_order,null,false);
        smallestCb     =  view.findViewById(R.id.cb_smallest);
        smallestCb.setTag(SMALLEST_TAG);
        smallestCb.setChecked(true); //set default
        smallestCb.setOnClickListener(this);
        biggestCb  =  view.findViewById(R.id.cb_biggest);
        biggestCb.setTag(BIGGEST_TAG);
        biggestCb.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        //set check depending default option
        switch (mTimMain.selectedDefaultUom){
            // Value 0 keeps the smallest box checked and 1 moves the check to the biggest box. Any
            // other value leaves the smallest box checked from above, although the Go handler
            // treats every nonzero value like 1.
            case 0:
                smallestCb.setChecked(true);
                break;
            case 1:
                smallestCb.setChecked(false);
                biggestCb.setChecked(true);
                break;
        }
        //set positive button
        builder.setPositiveButton(getString(R.string.dialog_go), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both boxes can be off because clicking a checked box unchecks it. AlertDialog
                // still closes after this listener returns, so the notice is shown on mTimMain's
                // activity and the user must reopen the copy dialog.
                if (!smallestCb.isChecked() && !biggestCb.isChecked()) {
                    DialogOfNotification dialog_of_notification = new DialogOfNotification();
                    dialog_of_notification.setTitle(getResources().getString(R.string.renbedor_message));
                    String message = "Please select uom.";
                    dialog_of_notification.setMessage(message);
                    dialog_of_notification.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog_of_notification.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return;
                } else {
                    TIMDbModelOfItemTempV2 dbModelOfItemTempV2 = new TIMDbModelOfItemTempV2(getActivity());
                    // Index 0 is taken as the smallest uom and the last index as the biggest. An
                    // empty uoms list makes get(-1) throw, and with a single uom both names refer
                    // to the same object.
                    int biggestUomIndex = mProduct.uoms.size() - 1;
                    TIMObjectOfUom biggestUom = mProduct.uoms.get(biggestUomIndex);
                    TIMObjectOfUom smallestUom = mProduct.uoms.get(0);

                    // Four cases follow from the default uom and the checked box. When the two
                    // match, the value is only rounded; when they differ, it is converted through
                    // UomUtils first and then rounded.
                    if (mTimMain.selectedDefaultUom == 0) {
                        if (smallestCb.isChecked()) {

                            //set order to smallest uom
                            suggestedOrder = suggestedOrder.setScale(0, RoundingMode.UP);
                            double order = suggestedOrder.doubleValue();
                            smallestUom.order = order;
                            smallestUom.actualOrderTextView.setText(suggestedOrder.toString());
                            // Existence is checked per item code and uom name. An existing row
                            // gets its order and totals updated; otherwise a full row is inserted.
                            boolean productExist = dbModelOfItemTempV2.doProductExist(mProduct.itemCode, smallestUom.unitOfMeasure);
                            if (productExist) {
                                updateOrder(suggestedOrder.doubleValue(), mProduct, smallestUom);
                            } else {
                                insertOrder(suggestedOrder.doubleValue(), mProduct, smallestUom);
                            }

                            try {

                                // Recomputes the inventory level after the order changed. A
                                // JSONException here is only printed, and the success toast below
                                // still shows.
                                TIMOnClickOfTableBodyCells.computeInventoryLevelByNextOgv(mProduct, mTimMain.numberOfDayUntilNxtOGV, mTimMain.selectedDefaultUom);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                //Convert smallest to Biggest
                                double convertedUom = UomUtils.convertSmallestUomToOtherUom(suggestedOrder.doubleValue(), biggestUom.unitOfMeasure, mProduct.uomConversions);
                                // new BigDecimal(double) keeps the double's exact binary value, so
                                // any nonzero fraction left by the conversion lifts the result to
                                // the next whole number. For example, a returned 1.25 becomes 2.
                                BigDecimal biggestUomValue = new BigDecimal(convertedUom);
                                //set order to biggest uom
                                biggestUomValue = biggestUomValue.setScale(0, RoundingMode.UP);
                                biggestUom.order = biggestUomValue.doubleValue();
                                biggestUom.actualOrderTextView.setText(biggestUomValue + "");
                                boolean productExist = dbModelOfItemTempV2.doProductExist(mProduct.itemCode, biggestUom.unitOfMeasure);
                                if (productExist) {
                                    updateOrder(biggestUomValue.doubleValue(), mProduct, biggestUom);
                                } else {
                                    insertOrder(biggestUomValue.doubleValue(), mProduct, biggestUom);
                                }
                                try {
                                    TIMOnClickOfTableBodyCells.computeInventoryLevelByNextOgv(mProduct, mTimMain.numberOfDayUntilNxtOGV, mTimMain.selectedDefaultUom);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    } else {
                        //uom biggest selected
                        if (smallestCb.isChecked()) {
                            try {
                                //set order Value To smallUom
                                double convertedOrderValue = UomUtils.convertUomToSmallest(suggestedOrder.doubleValue(),
                                        biggestUom.unitOfMeasure, mProduct.uomConversions);
                                // The value converted to the smallest uom is rounded up the same
                                // way, e.g. 36.5 is stored and displayed as 37.
                                BigDecimal smallestUomValue = new BigDecimal(convertedOrderValue);
                                smallestUomValue = smallestUomValue.setScale(0, RoundingMode.UP);
                                double order = smallestUomValue.doubleValue();
                                smallestUom.order = order;
                                smallestUom.actualOrderTextView.setText(smallestUomValue.toString());
                                boolean productExist = dbModelOfItemTempV2.doProductExist(mProduct.itemCode,
                                        smallestUom.unitOfMeasure);
                                if (productExist) {
                                    updateOrder(smallestUomValue.doubleValue(), mProduct, smallestUom);
                                } else {
                                    insertOrder(smallestUomValue.doubleValue(), mProduct, smallestUom);
                                }

                                // Shares the try with the conversion, so a JSONException from
                                // either skips the rest of this block but not the toast below.
                                TIMOnClickOfTableBodyCells.computeInventoryLevelByNextOgv(mProduct, mTimMain.numberOfDayUntilNxtOGV, mTimMain.selectedDefaultUom);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            //set order to biggest uom
                            suggestedOrder = suggestedOrder.setScale(0, RoundingMode.UP);
                            // The rounded value replaces the field first, so the order, the text
                            // view and the database row all get the same whole number.
                            biggestUom.order = suggestedOrder.doubleValue();
                            biggestUom.actualOrderTextView.setText(suggestedOrder + "");
                            boolean productExist = dbModelOfItemTempV2.doProductExist(mProduct.itemCode, biggestUom.unitOfMeasure);
                            if (productExist) {
                                updateOrder(suggestedOrder.doubleValue(), mProduct, biggestUom);
                            } else {
                                insertOrder(suggestedOrder.doubleValue(), mProduct, biggestUom);
                            }
                            try {
                                TIMOnClickOfTableBodyCells.computeInventoryLevelByNextOgv(mProduct, mTimMain.numberOfDayUntilNxtOGV, mTimMain.selectedDefaultUom);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Shown on every path that reaches here, including those where a JSONException
                    // was only printed.
                    Toast.makeText(getActivity(), "Copied successfully.", Toast.LENGTH_LONG).show();
                }
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });

        if (getActivity() != null) {
            // Paired with unlockScreenOrientation in onDismiss, which runs for Go, Cancel and any
            // other dismissal.
            OrientationUtils.lockScreenOrientation(getActivity());
        }
        return builder.create();
    }

    /**
     * Each total is order times the uom's list price with or without tax; for example, order 3 at
     * 12.50 gives 37.50. The product name, a fresh timestamp and the server suggestion are stored
     * with them.
     */
    void insertOrder(double order, TIMObjectOfProduct product, TIMObjectOfUom uom) {
        TIMDbModelOfItemTempV2 dbModelOfItemsTemp = new TIMDbModelOfItemTempV2(getActivity());
        double newUnitPrice = uom.listPriceWithTax;
        double newUnitPriceWithoutTax = uom.listPriceWithoutTax;
        double newTotalAmount = order * newUnitPrice;
        double newTotalAmountWithoutTax = order * newUnitPriceWithoutTax;
        String description = product.name;
        String itemCode = product.itemCode;
        String lastModified = DateTimeUtils.getDateTime();
        String uomName = uom.unitOfMeasure;
        // Falls back to 0 when getDouble throws for suggested_order_in_selected_uom. This local
        // shadows the field of the same name.
        double suggestedOrder = 0;
        try {
            suggestedOrder = product.productDataFromServer.getDouble("suggested_order_in_selected_uom");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dbModelOfItemsTemp.insertOrder(description, itemCode, uomName, order,
                newUnitPrice, newUnitPriceWithoutTax, newTotalAmount, newTotalAmountWithoutTax, lastModified,suggestedOrder);
    }

    /**
     * Computes the same totals as insertOrder, but passes only item code, uom name, order, the two
     * totals and the server suggestion. Unit prices, name and timestamp are left as the row
     * already holds them.
     */
    void updateOrder(double order, TIMObjectOfProduct product, TIMObjectOfUom uom) {
        TIMDbModelOfItemTempV2 dbModelOfItemsTemp = new TIMDbModelOfItemTempV2(getActivity());
        double newUnitPrice = uom.listPriceWithTax;
        double newUnitPriceWithoutTax = uom.listPriceWithoutTax;
        double newTotalAmount = order * newUnitPrice;
        double newTotalAmountWithoutTax = order * newUnitPriceWithoutTax;
        String itemCode = product.itemCode;
        String uomName = uom.unitOfMeasure;
        double suggestedOrder = 0;
        try {
            suggestedOrder = product.productDataFromServer.getDouble("suggested_order_in_selected_uom");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dbModelOfItemsTemp.updateOrder(itemCode, uomName, order, newTotalAmount,
                newTotalAmountWithoutTax, suggestedOrder);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
    }

    /**
     * Makes the boxes act like a radio pair: checking one clears the other. A click that unchecks
     * a box leaves both off, which the Go handler reports.
     */
    @Override
    public void onClick(View v) {
        String tag = v.getTag().toString();
        switch (tag){
            case SMALLEST_TAG:
                if(biggestCb.isChecked()){
                    biggestCb.setChecked(false);
                }
                break;
            case BIGGEST_TAG:
                if(smallestCb.isChecked()){
                    smallestCb.setChecked(false);
                }
                break;
        }
    }
}
