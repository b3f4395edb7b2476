/*
 * Reacts to taps on the cells of the inventory-count table and saves what the user enters for the
 * tapped product and unit of measure. onClick reads the product and UOM from the cell's tag,
 * remembers the cell and its view id, and routes by that id. Depending on the id it opens a
 * calculator, a confirmation dialog or a popup, or saves stock availability or stock weight at
 * once. The calculator answers through onCalculatorResult, which checks for a whole number and
 * passes it with the remembered id to doSaveResult. The fields set by the latest click are
 * therefore shared state read by every later step, including dialog callbacks that run after
 * onClick has returned.
 */
package com.renbedor.android.inventory_count;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renbedor.android.inventory_count.Popup.ExpiryDateInput;
import com.renbedor.android.inventory_count.Popup.ManufacturedDateInput;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONObject;

/*
    Handles clicks on the cells of the inventory count table and saves the quantities entered in the calculator.
 */
public class InventoryCountOnClickOfTableBodyCells implements View.OnClickListener,CalculatorView.CalculatorResultListener {

    /**
     * Title for some of the notification dialogs; other dialogs in this class repeat the same
     * literal instead of using this constant.
     */
    final String RENBEDOR_MESSAGE="Renbedor Message";


    /**
     * Text the tapped cell showed at click time, used to pre-fill the calculator; an empty string
     * means the cell had no value.
     */
    String mTextViewValue;

    /**
     * Cell the current action applies to; the second constructor sets it up front, and each
     * onClick replaces it with the tapped view.
     */
    DataCell mActionHappenTextView;
    /**
     * View id of the tapped cell. onClick switches on it, and doSaveResult later reads it to
     * decide which column a calculator result goes to. The result arrives after onClick returns,
     * so a second tap before then retargets the pending result.
     */
    int mActionHappenViewId;
    /**
     * A new calculator is built on every click, so each one reports to this listener with the
     * state of the click that opened it.
     */
    CalculatorView mCalcu;
    InventoryMain mInventoryMain;

    /**
     * UOM picked by the scans in doSaveStockAvailability and doSaveStockWeight. It is a field
     * rather than a local because the dialog button callbacks read it after those methods have
     * returned.
     */
    private InventoryCountObjectOfUom uomToAdjust;

    /**
     * Product and UOM from the most recent tag. Each is overwritten only when the tag's value is
     * non-null, so a tag lacking one keeps the value from the previous click.
     */
    InventoryCountObjectOfProduct mProduct;
    InventoryCountObjectOfUom mUom;

    /**
     * Leaves the target cell unset; onClick fills it from the tapped view.
     */
    public InventoryCountOnClickOfTableBodyCells(InventoryMain inventoryMain) {
        mInventoryMain = inventoryMain;
    }

    /**
     * Stores a target cell at construction; the next onClick still replaces it with the tapped
     * view.
     */
    public InventoryCountOnClickOfTableBodyCells(InventoryMain inventoryMain, DataCell tableRows) {
        mInventoryMain = inventoryMain;
        mActionHappenTextView = tableRows;
    }

    @Override
    public void onClick(View v) {
        // The cast assumes every view this listener is attached to carries an
        // InventoryCountTagOfProduct tag. A null tag makes the field reads throw inside the try,
        // which is only printed, so mProduct and mUom keep their earlier values.
        InventoryCountTagOfProduct tag = (InventoryCountTagOfProduct) v.getTag();
        try{
            if(tag.mProduct != null){
                mProduct = tag.mProduct;
            }
            if(tag.mUom != null){
                mUom = tag.mUom;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        mActionHappenViewId = v.getId();
        mActionHappenTextView = (DataCell)v;
        // Captured before the calculator opens so the current value can be shown; parseDouble on
        // this text later throws if the cell holds non-numeric text.
        mTextViewValue = mActionHappenTextView.getText().toString();
        mCalcu = new CalculatorView();
        // The listener is registered before show so the entered value comes back to
        // onCalculatorResult on this instance.
        mCalcu.setCalculatorResultListener(this);
        mCalcu.setOutputMode(1);
        // Without visit data, no cell action runs at all; the user only sees the login warning.
        if(mInventoryMain.visitObjects == null){
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setTitle("Warning");
            dialog.setMessage("Please login to visit.");
            dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
        }else{
            // Dispatch on the tapped cell's view id; the inline comments name the column each id
            // belongs to, and any unlisted id falls to the default branch.
            switch (mActionHappenViewId) {
                case 6534:
                    // product information
                    PopupOfProductInformationV2.make(mInventoryMain,mUom,mProduct).show(((AppCompatActivity)mInventoryMain.mContext).getSupportFragmentManager(),"lel");
                    break;

                case 6536:
                    // beginning inventory
                    if(!mInventoryMain.selectedLocation.equalsIgnoreCase("All")){
                        // For a product with official data the calculator is not used; after
                        // confirmation, PopupOfUoms is opened with a label for this column and the
                        // flag true, and that popup handles the input.
                        if(mProduct.hasOfficialData){
                            DialogOfNotification dialog = new DialogOfNotification();
                            dialog.setTitle(RENBEDOR_MESSAGE);
                            dialog.setMessage("Renbedor detected that this product has data record in selected date. Quantity will be recorded as adjustment and it will be reported.\nContinue?");
                            dialog.setNegativeButton("Cancel",null);
                            dialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new PopupOfUoms(mInventoryMain,mProduct,mUom,"beginning inventory popup",true).show();
                                }
                            });
                            dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(),"Dialog Notification");

                        }else{
                            // Shown first, then pre-filled: an empty cell passes null, while text
                            // "12" passes 12.0. The value entered comes back through
                            // onCalculatorResult with this cell's id still in mActionHappenViewId.
                            mCalcu.show(mInventoryMain.getFragmentManager(), "mCalc");
                            mCalcu.setValue(!"".equals(mTextViewValue) ? Double.parseDouble(mTextViewValue) : null);
                        }
                    }else{
                        DialogOfNotification dialog = new DialogOfNotification();
                        dialog.setTitle(RENBEDOR_MESSAGE);
                        dialog.setMessage("Please select inventory location.");
                        dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(),"Dialog Notification");
                    }

                    break;

                case 6545:
                    // stock availability
                    if (mInventoryMain.selectedLocation.equalsIgnoreCase("All")) {
                        DialogOfNotification dialog = new DialogOfNotification();
                        dialog.setTitle("Renbedor Message");
                        dialog.setMessage("Please select inventory location.");
                        dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    } else {
                        // Failures are only printed, so cell text and product state changed before
                        // the failure stay changed on screen.
                        try {
                            if(mProduct.hasOfficialData){
                                doSaveStockAvailability();
                            }else{
                                doSaveStockAvailabilityUnOfficial();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    break;

                case 6546:
                    // stock weight
                    if (mInventoryMain.selectedLocation.equalsIgnoreCase("All")) {
                        DialogOfNotification dialog = new DialogOfNotification();
                        dialog.setTitle("Renbedor Message");
                        dialog.setMessage("Please select inventory location.");
                        dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    } else {
                        // Official data needs confirmation before the weight cycles; without it
                        // the weight is cycled and saved immediately.
                        if(mProduct.hasOfficialData){
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle("Renbedor Message");
                            dialogOfNotification.setMessage("Renbedor detected that this product has data record in selected date. Quantity will be recorded as adjustment and it will be reported.\nContinue?");
                            dialogOfNotification.setNegativeButton("Cancel", null);
                            dialogOfNotification.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        doSaveStockWeight(true);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                            dialogOfNotification.show(mInventoryMain.getFragmentManager(), "lel");
                        }else{
                            try {
                                doSaveStockWeight(false);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                case 6547:
                    // expiry date
                    if(allLocationSelected()){
                        if(mProduct.hasOfficialData){
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle("Renbedor Message");
                            dialogOfNotification.setMessage("Renbedor detected that this product has data record in selected date. Quantity will be recorded as adjustment and it will be reported.\nContinue?");
                            dialogOfNotification.setNegativeButton("Cancel",null);
                            dialogOfNotification.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A fresh tag is built from the current product and UOM and
                                    // handed to the expiry-date input, which does its own saving.
                                    InventoryCountTagOfProduct tagOfProduct = new InventoryCountTagOfProduct(mProduct,mUom);
                                    ExpiryDateInput expiryDateInput = new ExpiryDateInput(mInventoryMain,tagOfProduct);
                                    expiryDateInput.show();
                                }
                            });
                            dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(),"Dialog Notification");
                        }else{
                            InventoryCountTagOfProduct tagOfProduct = new InventoryCountTagOfProduct(mProduct,mUom);
                            ExpiryDateInput expiryDateInput = new ExpiryDateInput(mInventoryMain,tagOfProduct);
                            expiryDateInput.show();
                        }
                    }
                    break;

                case 6549:
                    // date of manufacture
                    if(allLocationSelected()){
                        if(mProduct.hasOfficialData){
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle("Renbedor Message");
                            dialogOfNotification.setMessage("Renbedor detected that this product has data record in selected date. Quantity will be recorded as adjustment and it will be reported.\nContinue?");
                            dialogOfNotification.setNegativeButton("Cancel",null);
                            dialogOfNotification.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same tag construction as the expiry-date case, handed to the
                                    // manufactured-date input instead.
                                    InventoryCountTagOfProduct tagOfProduct = new InventoryCountTagOfProduct(mProduct,mUom);
                                    ManufacturedDateInput manufacturedDateInput = new ManufacturedDateInput(mInventoryMain,tagOfProduct);
                                    manufacturedDateInput.show();
                                }
                            });
                            dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(),"Dialog Notification");
                        }else{
                            InventoryCountTagOfProduct tagOfProduct = new InventoryCountTagOfProduct(mProduct,mUom);
                            ManufacturedDateInput manufacturedDateInput = new ManufacturedDateInput(mInventoryMain,tagOfProduct);
                            manufacturedDateInput.show();
                        }
                    }

                    break;

                case 6537:
                    // transfer in
                    if(!mInventoryMain.selectedLocation.equalsIgnoreCase("All")){
                        if(mProduct.hasOfficialData){
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle("Renbedor Message");
                            dialogOfNotification.setMessage("Renbedor detected that this product has data record in selected date. Quantity will be recorded as adjustment and it will be reported.\nContinue?");
                            dialogOfNotification.setNegativeButton("Cancel",null);
                            dialogOfNotification.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new PopupOfUoms(mInventoryMain,mProduct,mUom,"transfer in",true).show();
                                }
                            });
                            dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(),"Dialog Notification");
                        }else{
                            mCalcu.show(mInventoryMain.getFragmentManager(), "mCalc");
                            mCalcu.setValue(!"".equals(mTextViewValue) ? Double.parseDouble(mTextViewValue) : null);
                        }
                    }else{
                        DialogOfNotification dialog = new DialogOfNotification();
                        dialog.setTitle(RENBEDOR_MESSAGE);
                        dialog.setMessage("Please select inventory location.");
                        dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(),"Dialog Notification");
                    }

                    break;

                case 6544:
                    // transfer out
                    if(!mInventoryMain.selectedLocation.equalsIgnoreCase("All")){
                        if(mProduct.hasOfficialData){
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle("Renbedor Message");
                            dialogOfNotification.setMessage("Renbedor detected that this product has data record in selected date. Quantity will be recorded as adjustment and it will be reported.\nContinue?");
                            dialogOfNotification.setNegativeButton("Cancel",null);
                            dialogOfNotification.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new PopupOfUoms(mInventoryMain,mProduct,mUom,"transfer out",true).show();
                                }
                            });
                            dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(),"Dialog Notification");
                        }else{
                            mCalcu.show(mInventoryMain.getFragmentManager(), "mCalc");
                            mCalcu.setValue(!"".equals(mTextViewValue) ? Double.parseDouble(mTextViewValue) : null);
                        }
                    }else{
                        DialogOfNotification dialog = new DialogOfNotification();
                        dialog.setTitle(RENBEDOR_MESSAGE);
                        dialog.setMessage("Please select inventory location.");
                        dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(),"Dialog Notification");
                    }

                    break;

                case 6548:
                    // quality monitoring information
                    if(allLocationSelected()){
                        // Opens the quality-monitoring popup with mode argument 0 for the current
                        // product.
                        new PopupOfInformationQualityMonitoring(mInventoryMain,0,mProduct).show();
                    }
                    break;

                case 6550:
                    if(allLocationSelected()){
                        // Opens the same popup as the previous case, but with mode argument 1.
                        new PopupOfInformationQualityMonitoring(mInventoryMain,1,mProduct).show();
                    }
                    break;
                // Reached for any view id not listed above; it only shows the message that the
                // product has no UOM.
                default:
                    DialogOfNotification noUom = new DialogOfNotification();
                    noUom.setTitle("Renbedor Message");
                    noUom.setMessage("Product has no UOM.");
                    noUom.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    noUom.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
            }
        }

    }

    /*
        Returns true when a specific location is selected; otherwise asks the user to select one.
     */
    private boolean allLocationSelected(){
        // Same case-insensitive "All" test used inline by the other cases.
        if (mInventoryMain.selectedLocation.equalsIgnoreCase("All")) {
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setTitle("Renbedor Message");
            dialog.setMessage("Please select inventory location.");
            dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
            return false;
        }else{
            return true;
        }
    }

    private void stockAvailabilityClick(InventoryCountObjectOfProduct product) throws  Exception{
        InventoryCountObjectOfUom baseUom = product.selectedUom;
        InventoryCountDbModelOfItemTemp mDbTemp = new InventoryCountDbModelOfItemTemp(mInventoryMain.mContext);
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.mContext);
        String selectedDate = mInventoryMain.recordInventoryAndTransferSelectedDate;
        String mItemCode = product.itemCode;
        String mItemName = product.name;
        String unitMeasure = baseUom.unitOfMeasure;
        String mSelectedLocation = mInventoryMain.selectedLocation;
        double listPriceWithTax = product.selectedUom.listPriceWithTax;
        double listPriceWithoutTax = product.selectedUom.listPriceWithoutTax;


        if(product.stockAvailability == 0){
            if(product.hasOfficialData){
                stockAvailabilityClickForAdjusment();
            }
            product.stockAvailability = 1;
            product.stockAvailabilityCell.setText("No Stock");
        }else if(product.stockAvailability == 2){
            Toast.makeText(mInventoryMain.mContext, "NO stock availability", Toast.LENGTH_SHORT).show();
            product.stockAvailability = 2;
            product.stockAvailabilityCell.setText("With Stock");

        }else if(product.stockAvailability == 2){
            //if stock availabilty = 2 set stock avail = 0 set product stock weight = 0
            //product was set from local database. it has a integer value for stock avail.
            Toast.makeText(mInventoryMain.mContext, "with stock", Toast.LENGTH_SHORT).show();
            if(product.hasOfficialData){
                if(mDbTemp.doProductHasAdjustment(mItemCode)){
                    Toast.makeText(mInventoryMain.mContext, "Product has adjustment", Toast.LENGTH_SHORT).show();
                    new PopupOfResetAdjustment(mInventoryMain,product).show();
                    return;
                }
            }else if(mDbTemp.getProductBeginningInventory(mItemCode) > -1){
                    JSONArray productUoms = mDbTemp.getProductUomwithBeginningInventoryInput(mItemCode);
                    new PopupOfStockAvailabilityNotification(mInventoryMain,productUoms,product).show();
                    return;
            }

            product.stockAvailability = 0;
            product.stockAvailabilityCell.setText("");
            product.stockWeight = 0;
            product.stockWeightTextCell.setText("");
        }


        if (mDbTemp.doProductExist(mItemCode, selectedDate)) {

            int stockAvailability = product.stockAvailability != 0 ? product.stockAvailability : 0;
            mDbTemp.update("stock_availability", stockAvailability, mItemCode, selectedDate, unitMeasure);

            /*if stock availability select 0 product stock weight should be 0*/
            if (product.stockAvailability == 0) {
                mDbTemp.update("stock_weight", 0, mItemCode, selectedDate, unitMeasure);
            }
        } else {

            int dbStockAvail = product.stockAvailability == 0 ? 0 : product.stockAvailability;
            mDbTemp.insert(mItemName, mItemCode, unitMeasure,-1,-1,-1,0, dbStockAvail,0, selectedDate,mSelectedLocation
                    ,listPriceWithTax,listPriceWithoutTax,-1);
        }
    }

    private void doSaveStockAvailability()throws Exception{
        DialogOfNotification dialogOfNotification = new DialogOfNotification();
        dialogOfNotification.setTitle("Renbedor Message");
        boolean hasUomWithAdjustment = false;
        // The loop picks the last UOM in list order whose adjustment or beginning inventory is 0
        // or more. If no UOM matches, uomToAdjust is the product's selected UOM.
        uomToAdjust = mProduct.selectedUom;
        for(int i = 0;i < mProduct.uoms.size();i++){
            InventoryCountObjectOfUom uom = mProduct.uoms.get(i);
            if(uom.beginningInvAdjustment >= 0.0){
                //user already select uoms to be adjust;
                hasUomWithAdjustment = true;
                uomToAdjust = uom;
            }
            if(uom.beginningInventory >= 0.0){
                //uom to be adjusted
                uomToAdjust = uom;
            }
        }

        // When an adjustment already exists, Yes clears it (update false); otherwise Yes records a
        // zero adjustment (update true). Cancel does nothing in either case.
        if(hasUomWithAdjustment){
            dialogOfNotification.setMessage("Your adjustment in selected product will be deleted\nContinue?");
            dialogOfNotification.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onChangeBeginningInventoryStockAvailalbityOfficial(uomToAdjust,false);
                }
            });
            dialogOfNotification.setNegativeButton("Cancel",null);
            dialogOfNotification.show(mInventoryMain.getFragmentManager(),"lel");
        }else{
            dialogOfNotification.setMessage("Renbedor detected that this product has data record in selected date. Quantity will be recorded as adjustment and it will be reported.\nContinue?");
            dialogOfNotification.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onChangeBeginningInventoryStockAvailalbityOfficial(uomToAdjust,true);
                }
            });
            dialogOfNotification.setNegativeButton("Cancel",null);
            dialogOfNotification.show(mInventoryMain.getFragmentManager(),"lel");
        }

    }


    /**
     * Sets or clears the beginning-inventory adjustment on one UOM, writes that UOM's row, then
     * re-derives stock availability from the cell text. With update true the adjustment and cell
     * become 0, so availability ends at 1 ("No Stock"). With update false the cell shows the
     * official beginning inventory truncated to int (12.7 gives "12"), so the availability is 2
     * for a positive value and 0 for -1.
     */
    void onChangeBeginningInventoryStockAvailalbityOfficial(InventoryCountObjectOfUom uom,boolean update)
    {
        InventoryCountDbModelOfItemTemp mDbTemp = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());
        String recordInventoryAndTransferSelectedDate = mInventoryMain.recordInventoryAndTransferSelectedDate;
        String itemName = mProduct.name;
        String itemCode = mProduct.itemCode;
        String uomName = mUom.unitOfMeasure;
        String selectedLocation = mInventoryMain.selectedLocation;
        // Prices come from the clicked UOM mUom, while the row written below is keyed by the uom
        // argument's unit of measure.
        double listPriceWithTax = mUom.listPriceWithTax;
        double listPriceWithoutTax = mUom.listPriceWithoutTax;


        if(update){
            // In this branch the cell shows the adjustment of 0, while the database update and
            // insert below receive uom.beginningInventory.
            uom.beginningInvAdjustment = 0;
            uom.beginningInvCell.setText(String.valueOf(0));

            //already have a record. need to update
            if (mDbTemp.doProductExist(mProduct.itemCode, uom.unitOfMeasure, mInventoryMain.recordInventoryAndTransferSelectedDate)) {

                try {
                    mDbTemp.update(uom.unitOfMeasure, uom.itemCode,mProduct.stockAvailability,uom.beginningInventory,mProduct.stockWeight,mInventoryMain.recordInventoryAndTransferSelectedDate,true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //insert a record when no data exist
            } else {
                mDbTemp.insert(itemName, itemCode, uom.unitOfMeasure, uom.beginningInventory, -1, -1,mProduct.stockWeight,mProduct.stockAvailability,mProduct.productStatus, recordInventoryAndTransferSelectedDate,selectedLocation
                        ,listPriceWithTax,listPriceWithoutTax,-1);
            }
            // The value is read back from the cell so that stock availability matches exactly what
            // is displayed.
            onBeginningChange(Double.parseDouble(uom.beginningInvCell.getText()));
        }else{
            uom.beginningInvAdjustment = -1.0;
            uom.beginningInvCell.setText(String.valueOf((int)uom.beginningInventory));

            //already have a record. need to update
            if (mDbTemp.doProductExist(mProduct.itemCode, uom.unitOfMeasure, mInventoryMain.recordInventoryAndTransferSelectedDate)) {

                try {
                    mDbTemp.update(uom.unitOfMeasure, uom.itemCode,mProduct.stockAvailability,uom.beginningInventory,mProduct.stockWeight,mInventoryMain.recordInventoryAndTransferSelectedDate,true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //insert a record when no data exist
            } else {
                mDbTemp.insert(itemName, itemCode, uom.unitOfMeasure, uom.beginningInventory, -1, -1,mProduct.stockWeight,mProduct.stockAvailability,mProduct.productStatus, recordInventoryAndTransferSelectedDate,selectedLocation
                        ,listPriceWithTax,listPriceWithoutTax,-1);
            }

            onBeginningChange(Double.parseDouble(uom.beginningInvCell.getText()));
        }
    }


    /**
     * Cycles availability for a product without official data: 0 becomes 1 ("No Stock") with
     * beginning inventory 0, 1 becomes 2 ("With Stock"), and 2 becomes 0 with the stock weight
     * also cleared. Both of the last two write beginning inventory -1. A value outside 0 to 2
     * keeps its state, but its UOMs still get -1.
     */
    private void doSaveStockAvailabilityUnOfficial()throws Exception{
        InventoryCountDbModelOfItemTemp mDbTemp = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());
        int beginningInv = 0 ;
        if(mProduct.stockAvailability == 0){
            mProduct.stockAvailabilityCell.setText("No Stock");
            mProduct.stockAvailability = 1;
        }
        else{
            if(mProduct.stockAvailability==1){
                mProduct.stockAvailabilityCell.setText("With Stock");
                mProduct.stockAvailability = 2;
            }else if(mProduct.stockAvailability==2){
                mProduct.stockAvailabilityCell.setText("");
                mProduct.stockAvailability = 0;
                mProduct.stockWeight = 0;
                mProduct.stockWeightTextCell.setText("");
            }
            beginningInv = -1;
        }
        beginningChangeOnStockAvailablityClicked(mDbTemp,beginningInv);
    }

    /**
     * Writes the same beginning inventory to every UOM of the product, both on screen and in the
     * database, together with the product's current availability and weight.
     */
    void beginningChangeOnStockAvailablityClicked(InventoryCountDbModelOfItemTemp dataBaseTemplate,int newBeginingInventory){
        String recordInventoryAndTransferSelectedDate = mInventoryMain.recordInventoryAndTransferSelectedDate;
        String itemName = mProduct.name;
        String itemCode = mProduct.itemCode;
        String uomName = mUom.unitOfMeasure;
        String selectedLocation = mInventoryMain.selectedLocation;
        double listPriceWithTax = mUom.listPriceWithTax;
        double listPriceWithoutTax = mUom.listPriceWithoutTax;

        for(InventoryCountObjectOfUom uom : mProduct.uoms){
            // The ternary mixes an int and a String, so -1 shows as an empty cell while 0 shows
            // "0".
            uom.beginningInvCell.setText(String.valueOf(newBeginingInventory >= 0 ? newBeginingInventory:""));
            uom.beginningInventory = newBeginingInventory;
            //already have a record. need to update
            if (dataBaseTemplate.doProductExist(mProduct.itemCode, uom.unitOfMeasure, mInventoryMain.recordInventoryAndTransferSelectedDate)) {

                try {
                    dataBaseTemplate.update(uom.unitOfMeasure, uom.itemCode,mProduct.stockAvailability,uom.beginningInventory,mProduct.stockWeight,mInventoryMain.recordInventoryAndTransferSelectedDate,true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //insert a record when no data exist
            } else {
                dataBaseTemplate.insert(itemName, itemCode, uom.unitOfMeasure, uom.beginningInventory, -1, -1,mProduct.stockWeight,mProduct.stockAvailability,mProduct.productStatus, recordInventoryAndTransferSelectedDate,selectedLocation
                        ,listPriceWithTax,listPriceWithoutTax,-1);
            }
        }
    }


    /**
     * Cycles the stock weight and saves it, but only while availability allows it. Official data
     * goes through the adjustment methods of the database model, with the UOM found by the same
     * scan as doSaveStockAvailability; otherwise the plain stock_weight column is updated or a row
     * is inserted.
     */
    private void doSaveStockWeight(boolean update)throws Exception{
        InventoryCountDbModelOfItemTemp mDbTemp = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());
        String selectedDate = mInventoryMain.recordInventoryAndTransferSelectedDate;
        String mItemName = mProduct.name;
        String mItemCode = mProduct.itemCode;
        String unitOfMeasure = mUom.unitOfMeasure;
        String mSelectedLocation = mInventoryMain.selectedLocation;
        double listPriceWithTax = mUom.listPriceWithTax;
        double listPriceWithoutTax = mUom.listPriceWithoutTax;

            // Availability 0 (blank) or 1 ("No Stock") blocks weight entry with a warning. Any
            // other value, which the cycles in this class only set to 2, lets the weight cycle.
            if(mProduct.stockAvailability==0 || mProduct.stockAvailability==1){
                DialogOfNotification warning = new DialogOfNotification();
                warning.setTitle("Warning");
                warning.setMessage("Product has no stock.");
                warning.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                warning.show(mInventoryMain.getActivity().getSupportFragmentManager(),"Dialog Notification");
            }else{
                if(mProduct.stockWeight==0){
                    mProduct.stockWeightTextCell.setText("Low");   //clicking the stock weight cycles through 4 values
                    mProduct.stockWeight = 1;
                }
                else if(mProduct.stockWeight==1){
                    mProduct.stockWeightTextCell.setText("Medium");
                    mProduct.stockWeight = 2;
                }
                else if(mProduct.stockWeight==2){
                    mProduct.stockWeightTextCell.setText("High");
                    mProduct.stockWeight = 3;
                }
                else if(mProduct.stockWeight==3){
                    // A weight outside 0 to 3 matches none of these branches, so it is saved
                    // unchanged.
                    mProduct.stockWeightTextCell.setText("");
                    mProduct.stockWeight = 0;
                }

                if(mProduct.hasOfficialData){
                    String recordId = mProduct.inventoryCountInfoUniqueId;


                    //find UOM with adjustable variable
                    uomToAdjust = mProduct.selectedUom;
                    for(int i = 0;i < mProduct.uoms.size();i++){
                        InventoryCountObjectOfUom uom = mProduct.uoms.get(i);
                        if(uom.beginningInvAdjustment >= 0.0){
                            //user already select uoms to be adjust;
                            uomToAdjust = uom;
                        }
                        if(uom.beginningInventory >= 0.0){
                            //uom to be adjusted
                            uomToAdjust = uom;
                        }
                    }

                    // Existence is checked by item code and date only, while the adjustment update
                    // is keyed by uomToAdjust's unit of measure.
                    if (mDbTemp.doProductExist(mItemCode, selectedDate)) {
                        double stockWeight =  mProduct.stockWeight == 0 ? 0 : mProduct.stockWeight;
                        mDbTemp.updateForAdjustment("stock_weight", stockWeight, mItemCode,uomToAdjust.unitOfMeasure, selectedDate,1);


                    } else {

                        // Quantities are read from uomToAdjust's cells through convertToDouble, so
                        // an empty cell is stored as -1; the prices still come from mUom.
                        mDbTemp.insertForAdjustment(recordId,mItemName,mItemCode,uomToAdjust.unitOfMeasure,convertToDouble(uomToAdjust.beginningInvCell),convertToDouble(uomToAdjust.transferInCell),
                                convertToDouble(uomToAdjust.transferOutCell),mProduct.stockWeight == 0 ? 0:mProduct.stockWeight,0,0,selectedDate,1,mSelectedLocation,listPriceWithTax,listPriceWithoutTax,
                                convertToDouble(uomToAdjust.suggestedOrderCell));
                    }

                }else{
                    // Without official data the row is keyed by the clicked UOM; an inserted row
                    // has -1 quantities, the new weight, and availability 0.
                    if (mDbTemp.doProductExist(mItemCode, selectedDate)) {
                        int stockWeight =  mProduct.stockWeight == 0 ? 0 : mProduct.stockWeight;
                        mDbTemp.update("stock_weight", stockWeight, mItemCode, selectedDate, unitOfMeasure);
                    } else {

                        int dbStockWeight =  mProduct.stockWeight == 0 ? 0 : mProduct.stockWeight;
                        mDbTemp.insert(mItemName, mItemCode, unitOfMeasure,-1,-1,-1,dbStockWeight, 0,0, selectedDate,mSelectedLocation
                                ,listPriceWithTax,listPriceWithoutTax,-1);
                    }
                }

            }

    }

    private void stockAvailabilityClickForAdjusment() throws SQLException,Exception{
        InventoryCountObjectOfUom baseUom = mProduct.selectedUom;
        InventoryCountDbModelOfItemTemp mDbTemp = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        String  selectedDate = mInventoryMain.recordInventoryAndTransferSelectedDate;
        String mItemName = mProduct.name;
        String mItemCode = mProduct.itemCode;
        String unitOfMeasure = mUom.unitOfMeasure;
        String mSelectedLocation = mInventoryMain.selectedLocation;
        clearAllBeginningInventoryOfProduct(mProduct,selectedDate,mSelectedLocation);

        // Loads the product's UOMs with official beginning inventory and adjustment for the
        // visit's account and branch on the selected date, and shows them in the adjustment
        // notification popup.
        JSONObject productUoms = mDbTemp.getProductUomWithOfficialBegginingInventoryAndAdjustmentInventory(mItemCode,mInventoryMain.visitObjects.getAccountCode(),mInventoryMain.visitObjects.getBranchCode(),selectedDate);
        InventoryCountPopupOfStockAvailabilityAdjustmentNotification alertDialogS = new InventoryCountPopupOfStockAvailabilityAdjustmentNotification(mInventoryMain,productUoms,mProduct);
        alertDialogS.show();

        Toast.makeText(mInventoryMain.getActivity(), "stockAvailabilityClickForAdjustment", Toast.LENGTH_SHORT).show();
    }

    private void clearAllBeginningInventoryOfProduct(InventoryCountObjectOfProduct product,String selectedDate,String locationId){
        for(InventoryCountObjectOfUom uom: product.uoms){
            double beginningInvAdjustment = uom.beginningInvAdjustment;

            String recordId = product.inventoryCountInfoUniqueId;
            String itemName = product.name;
            String itemCode = product.itemCode;
            String uomName = uom.unitOfMeasure;
            double beginningInv = uom.beginningInventory;
            double transferIn = uom.transferIn;
            double transferOut = uom.transferOut;
            int stockAvail = product.stockAvailability;
            int stockWeight = product.stockWeight;
            double listPriceWithTax = uom.listPriceWithTax;
            double listPriceWithoutTax = uom.listPriceWithoutTax;
        }
    }


    @Override
    public void onCalculatorResult(final BigDecimal result) {
        // A null result, as when the calculator is cleared, becomes -1. It passes the whole-number
        // check, so the cell is blanked and -1 is stored.
        BigDecimal tempVal = result;
        if(tempVal == null){
            tempVal = BigDecimal.valueOf(-1);
        }
        if(tempVal == null){
            DialogOfNotification warning = new DialogOfNotification();
            warning.setTitle("Warning");
            warning.setMessage("Please input positive whole numbers only.");
            warning.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            warning.show(mInventoryMain.getActivity().getSupportFragmentManager(),"Dialog Notification");
        }
        else{
            // Fractions are rejected before any save: 12.5 shows the warning and returns, while
            // 12.00 is accepted.
            if(!isIntegerValue(tempVal)){
                DialogOfNotification warning = new DialogOfNotification();
                warning.setTitle("Warning");
                warning.setMessage("Please input whole numbers only.");
                warning.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                warning.show(mInventoryMain.getActivity().getSupportFragmentManager(),"Dialog Notification");

                return;
            }
            // The column is chosen from the view id stored by the click that opened this
            // calculator.
            doSaveResult(tempVal,mActionHappenViewId);

        }
    }

    //Saves the calculator result into the cell that was clicked
    private void doSaveResult(BigDecimal result, int viewAction){
        // Existence here is keyed by item code, unit of measure, date and location. Each of the
        // three blocks acts only for its own view id, so at most one of them writes per call.
        // Exceptions from the database or from parsing are printed and the remaining steps are
        // skipped.
        try {
            InventoryCountDbModelOfItemTemp mDbTemp = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
            InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());
            String selectedDate = mInventoryMain.recordInventoryAndTransferSelectedDate;
            String mItemName = mProduct.name;
            String mItemCode = mProduct.itemCode;
            String unitOfMeasure = mUom.unitOfMeasure;
            String mSelectedLocation = mInventoryMain.selectedLocation;
            double listPriceWithTax = mUom.listPriceWithTax;
            double listPriceWithoutTax = mUom.listPriceWithoutTax;

            //beginning inventory record

            boolean productAlreadyExist = mDbTemp.doProductExist(mItemCode,unitOfMeasure,selectedDate,mSelectedLocation);

            if(productAlreadyExist){
                if(viewAction == 6536){
                    // The column to update is named by string; the same result is then mirrored to
                    // the cell and to the UOM object.
                    mDbTemp.update("beginning_inventory",result.doubleValue(),mItemCode,unitOfMeasure,selectedDate,mSelectedLocation);
                    // compareTo(ZERO) > -1 means the value is at least zero: 0 shows "0" and -1
                    // shows blank. BigDecimal.toString keeps the scale, so 5.0 is shown as "5.0".
                    mUom.beginningInvCell.setText(result.compareTo(BigDecimal.ZERO) > -1 ? result+"": "");
                    mUom.beginningInventory = result.doubleValue();

                    Log.e("update BI",""+mUom.beginningInventory);
                    // Re-derives the product's availability from the new value: 0 gives "No
                    // Stock", a positive value gives "With Stock", and -1 gives blank.
                    onBeginningChange(mUom.beginningInventory);
                }
            }else{
                if(viewAction == 6536){
                    // A new row starts with the entered beginning inventory, -1 for both
                    // transfers, weight 0 and availability 2.
                    mDbTemp.insert(mItemName,mItemCode,unitOfMeasure,result.doubleValue(),-1,-1,0,2,0,selectedDate,mSelectedLocation,listPriceWithTax,listPriceWithoutTax,-1);
                    // onBeginningChange below sets availability again from the value, so entering
                    // 0 first shows "With Stock" here and then ends at 1 ("No Stock").
                    if(mProduct.stockAvailability == 0){
                        mDbTemp.updateStockAvailability(mProduct.itemCode,2);
                        //onchange on stock availability
                        mProduct.stockAvailability = 2;
                        mProduct.stockAvailabilityCell.setText("With Stock");
                        mUom.beginningInvCell.setText(result.compareTo(BigDecimal.ZERO) > -1 ? result+"": "");
                    }
                    mUom.beginningInvCell.setText(result.compareTo(BigDecimal.ZERO) > -1 ? result+"": "");
                    mUom.beginningInventory = result.doubleValue();
                    onBeginningChange(mUom.beginningInventory);
                }

            }


            //transfer in
            if(productAlreadyExist){
                if(viewAction == 6537){
                    mDbTemp.update("transfer_in",result.doubleValue(),mItemCode,unitOfMeasure,selectedDate,mSelectedLocation);

                    // Transfer cells use > 0, unlike the beginning-inventory cell, so an entered 0
                    // is stored but shows as blank.
                    mUom.transferInCell.setText(result.compareTo(BigDecimal.ZERO) > 0 ? result+"": "");
                    mUom.transferIn = result.doubleValue();
                }
            }else{
                if(viewAction == 6537){
                    // A new row stores the entered transfer in, with -1 for beginning inventory
                    // and transfer out, and 0 for weight and availability.
                    mDbTemp.insert(mItemName,mItemCode,unitOfMeasure,-1,result.doubleValue(),-1,0,0,0,selectedDate,mSelectedLocation,listPriceWithTax,listPriceWithoutTax,-1);
                    mUom.transferInCell.setText(result.compareTo(BigDecimal.ZERO) > 0 ? result+"": "");
                    mUom.transferIn = result.doubleValue();
                }
            }

            //transfer out
            if(productAlreadyExist){
                if(viewAction == 6544){
                    mDbTemp.update("transfer_out",result.doubleValue(),mItemCode,unitOfMeasure,selectedDate,mSelectedLocation);

                    mUom.transferOutCell.setText(result.compareTo(BigDecimal.ZERO) > 0 ? result+"": "");
                    mUom.transferOut = result.doubleValue();
                    Log.e("update TransferOut",""+mUom.transferOut);
                }
            }else{
                if(viewAction == 6544){
                    // Same as the transfer-in insert, with the value placed in the transfer-out
                    // position.
                    mDbTemp.insert(mItemName,mItemCode,unitOfMeasure,-1,-1,result.doubleValue(),0,0,0,selectedDate,mSelectedLocation,listPriceWithTax,listPriceWithoutTax,-1);
                    mUom.transferOutCell.setText(result.compareTo(BigDecimal.ZERO) > 0 ? result+"": "");
                    mUom.transferOut = result.doubleValue();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Maps a beginning inventory to stock availability, updating both the database and the
     * product: below 0 gives 0 (blank), exactly 0 gives 1 ("No Stock"), and above 0 gives 2 ("With
     * Stock"). Example: 3.0 gives 2. The update is keyed by item code only, so it applies to the
     * product as a whole rather than one UOM.
     */
    void onBeginningChange(double beginningInv){
        String mItemCode = mProduct.itemCode;
        InventoryCountDbModelOfItemTemp mDbTemp = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());

        if(beginningInv < 0.0){
            //-1
            mDbTemp.updateStockAvailability(mItemCode, 0);

            //onchange on stock availability
            mProduct.stockAvailability = 0;
            mProduct.stockAvailabilityCell.setText("");

        }else if(beginningInv == 0.0){
            //0
            mDbTemp.updateStockAvailability(mItemCode, 1);

            //onchange on stock availability
            mProduct.stockAvailability = 1;
            mProduct.stockAvailabilityCell.setText("No Stock");
        }else{


            //1

            mDbTemp.updateStockAvailability(mItemCode, 2);

            //onchange on stock availability
            mProduct.stockAvailability = 2;
            mProduct.stockAvailabilityCell.setText("With Stock");
        }

    }


    /**
     * signum 0 accepts zero at any scale, such as 0.000. A scale of 0 or less accepts 12 and
     * 1.2E+3. Otherwise trailing zeros are stripped, so 12.00 becomes 12 and passes, while 12.50
     * becomes 12.5 and fails.
     */
    private boolean isIntegerValue(BigDecimal bd) {
        return bd.signum() == 0 || bd.scale() <= 0 || bd.stripTrailingZeros().scale() <= 0;
    }   //method to allow only integer values

    /**
     * Empty cell text maps to -1.0, the marker used for "no value" in the database rows written
     * here. Non-numeric text makes parseDouble throw NumberFormatException, which reaches the
     * caller.
     */
    private Double convertToDouble(DataCell cell){
        if(cell.getText().equalsIgnoreCase("")){
            return -1.0;
        }
        return Double.parseDouble(cell.getText());
    }
}
