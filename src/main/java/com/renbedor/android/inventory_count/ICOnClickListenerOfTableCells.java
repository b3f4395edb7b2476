/*
 * Handles taps on the cells of an inventory-count table. Each tap is routed by the tapped view's
 * id to a calculator, a date input, a selector dialog or a cycling toggle, and the chosen value is
 * written both to the on-screen cell and to the temporary item table through
 * InventoryCountDbModelOfItemTemp. onClick copies the product and UOM from the view's tag into
 * fields that every later save method reads, so a save applies to the row last tapped. When the
 * product already has official data for the selected date, most edits first pass a confirmation
 * dialog and are saved through adjustment paths. Calculator results arrive later through
 * onCalculatorResult, which checks them before doSaveResult stores them by cell id.
 */
package com.renbedor.android.inventory_count;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.renbedor.android.R;
import com.renbedor.android.inventory_count.Popup.ExpiryDateInput;
import com.renbedor.android.inventory_count.Popup.ManufacturedDateInput;
import com.renbedor.android.inventory_count.dialog.ProductStatusSelector;
import com.renbedor.android.inventory_count.dialog.StockAvailabilitySelector;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.SimplePopupMessage;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * One listener is built per DataCell. It also acts as the calculator's result listener, so
 * showCalculator can register this same object and the result comes back with the row and cell id
 * it was opened for.
 */
public class ICOnClickListenerOfTableCells implements View.OnClickListener, CalculatorView.CalculatorResultListener {

    private final String TAG = "ICOnClickListenerOfTableCells";
	private InventoryMain mInventoryMain;
    private InventoryCountObjectOfProduct mProduct;
    private InventoryCountObjectOfUom mUom;
    private DataCell mDataCell;
	private CalculatorView mCalculator;
	/**
	 * Id of the tapped view, set on every onClick and read again by doSaveResult to decide which
	 * column a calculator result belongs to.
	 */
	private int mCellId;
	/**
	 * Cell text captured before a calculator opens. An empty string means the cell showed no
	 * value, which onCalculatorResult uses to decide whether a cleared or rejected result is
	 * ignored or stored as -1.
	 */
	private String mTextViewValue;

	/**
	 * The DataCell may be null; onClick then leaves mTextViewValue unset and showCalculator skips
	 * prefilling.
	 */
	protected ICOnClickListenerOfTableCells(InventoryMain frag, DataCell dataCell) {
		mInventoryMain = frag;
        mDataCell = dataCell;
	}

	@Override
	public void onClick(View v) {
		// The id is stored first because the switch below and the later calculator callback both
		// depend on it.
		mCellId = v.getId();
		InventoryCountTagOfProduct tag = (InventoryCountTagOfProduct) v.getTag();

        // Read with a default of false; it only changes the wording of the login message shown
        // below.
        boolean hasBranchForInventoryCount = GeneralSettingsTable.getSettings
                (mInventoryMain.mContext, "select_branch_within_inventory_count", false);

		// The cast on the line above already ran, so this block only covers reading fields from
		// the tag. If the tag is null, the exception is printed and mProduct and mUom keep
		// whatever the previous tap left in them.
		try {
            mProduct = tag.mProduct;
            mUom = tag.mUom;
		} catch (Exception e) {
			e.printStackTrace();
		}

        DialogOfNotification dialog = new DialogOfNotification();
        // The product info cell is the only one exempt from the visit and location checks. Every
        // other cell needs an active visit (visitObjects set) before any input is allowed.
        if (mInventoryMain.visitObjects == null && mCellId != R.id.txt_product_info) {
            String message;
            if (!hasBranchForInventoryCount) {
                message = mInventoryMain.getString(R.string.please_login_to_visit);
            } else {
                message = mInventoryMain.getString(R.string.please_login_to_visit_or_select_branch);
            }
            dialog.setMessage(message);
            dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
            return;
        }else if(mInventoryMain.selectedLocation.equalsIgnoreCase("All") && v.getId() != R.id.txt_product_info){ //Product Info
            dialog.setMessage("Please select inventory location.");
            dialog.setPositiveButton("Close", null);
            dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
            return;
        }

        // The confirmation dialog is built once here but not shown. Each case that needs it
        // attaches its own "Continue" action, so the action always matches the tapped column.
        DialogOfNotification dialogConfirmation = hasOfficialProduct();

        // With input disabled and official data present, only the MMP and sold quantity cells
        // remain usable; every other cell gets a popup and no dialog opens.
        if(mInventoryMain.disableInput && mProduct.hasOfficialData && mCellId != R.id.txt_mmp && mCellId != R.id.txt_sold_quantity){
            new SimplePopupMessage(mInventoryMain.getContext(), mInventoryMain.getContext().getString(R.string.less_than_2_months)).showPopupMessage();
            return;
        }

		// Captured before any dialog opens so the calculator can be prefilled and
		// onCalculatorResult can tell an empty cell from a filled one.
		if (mDataCell != null)
			mTextViewValue = mDataCell.getText();

		new ButtonController(mDataCell);

		// Each case pairs a popup id with an in-row id for the same column, so both views behave
		// the same.
		switch (mCellId) {
            //quality monitoring expiry date
            case R.id.txt_expiry_date: case R.id.icActionExpiryAddButton:
                // Without official data the expiry input opens at once; with official data it
                // opens only after the user confirms that the entry will be an adjustment.
                if(!mProduct.hasOfficialData) {
                    InventoryCountTagOfProduct productData = new InventoryCountTagOfProduct(mProduct, mUom);
                    new ExpiryDateInput(mInventoryMain, productData).show();
                }else {
                    dialogConfirmation.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                InventoryCountTagOfProduct productData = new InventoryCountTagOfProduct(mProduct, mUom);
                                new ExpiryDateInput(mInventoryMain, productData).show();
                        }
                    });
                    dialogConfirmation.show(mInventoryMain.getFragmentManager(), TAG);
                }
                break;
            // Product information is shown without any official-data check.
            case R.id.txt_product_info: case R.id.ic_product_name:
                PopupOfProductInformationV2.make(mInventoryMain, mUom, mProduct).show(((AppCompatActivity) mInventoryMain.mContext).getSupportFragmentManager(), TAG);
                break;
            // Without official data the calculator opens and its result comes back through
            // onCalculatorResult. With official data, after confirmation, a PopupOfUoms opens
            // instead, given a label naming the column.
            case R.id.beginning_inventory_popup: case R.id.icBeginningInventoryValue:
                if(!mProduct.hasOfficialData) {
                    showCalculator();
                }else{
                    dialogConfirmation.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new PopupOfUoms(mInventoryMain, mProduct, mUom, "beginning inventory popup", true).show();
                        }
                    });
                    dialogConfirmation.show(mInventoryMain.getFragmentManager(), TAG);
                }
                break;
            case R.id.transfer_in_popup: case R.id.icTransferIn:
                if(!mProduct.hasOfficialData) {
                    showCalculator();
                }else{
                    dialogConfirmation.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new PopupOfUoms(mInventoryMain, mProduct, mUom, "transfer in", true).show();
                        }
                    });
                    dialogConfirmation.show(mInventoryMain.getFragmentManager(), TAG);
                }
                break;
            case R.id.transfer_out_popup: case R.id.icTransferOut:
                if(!mProduct.hasOfficialData) {
                    showCalculator();
                }else{
                    dialogConfirmation.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new PopupOfUoms(mInventoryMain, mProduct, mUom, "transfer out", true).show();
                        }
                    });
                    dialogConfirmation.show(mInventoryMain.getFragmentManager(), TAG);
                }
                break;
            // Same pattern as the columns above; this confirmation is shown through the child
            // fragment manager rather than getFragmentManager.
            case R.id.suggested_order_popup: case R.id.icSuggestedOrder:
                if(!mProduct.hasOfficialData) {
                    showCalculator();
                }else{
                    dialogConfirmation.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new PopupOfUoms(mInventoryMain, mProduct, mUom, "suggested order", true).show();
                        }
                    });
                    dialogConfirmation.show(mInventoryMain.getChildFragmentManager(), TAG);
                }
                break;
            case R.id.manufactured_date_input: case R.id.icActionManufacturedAddButton:
                if(!mProduct.hasOfficialData) {
                    InventoryCountTagOfProduct productData = new InventoryCountTagOfProduct(mProduct, mUom);
                    new ManufacturedDateInput(mInventoryMain,productData).show();
                }else{
                    dialogConfirmation.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            InventoryCountTagOfProduct productData = new InventoryCountTagOfProduct(mProduct, mUom);
                            new ManufacturedDateInput(mInventoryMain, productData).show();
                        }
                    });
                    dialogConfirmation.show(mInventoryMain.getFragmentManager(), TAG);
                }
                break;
            // The stock weight toggle saves straight away; with official data it saves only after
            // confirmation. Exceptions are printed and the tap otherwise has no effect.
            case R.id.stock_weight_popup: case R.id.icStockWeight:
                if(!mProduct.hasOfficialData) {
                    try {
                        doSaveStockWeight();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    dialogConfirmation.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                doSaveStockWeight();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialogConfirmation.show(mInventoryMain.getFragmentManager(), TAG);
                }
                break;
            // No shared confirmation is shown here, because doSaveStockAvailability shows its own
            // dialog whose message depends on existing adjustments.
            case R.id.stock_availability_popup: case R.id.ic_stk_availability:
                try {
                    if(mProduct.hasOfficialData)
                        doSaveStockAvailability();
                    else
                        doSaveStockAvailabilityUnOfficial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txt_product_status: case R.id.icProductStatus:
                if(!mProduct.hasOfficialData) {
                    try {
                        doProductStatus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    dialogConfirmation.setPositiveButton("Continue", (di, which) -> {
                        try {
                            doProductStatus();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    dialogConfirmation.show(mInventoryMain.getFragmentManager(), TAG);
                }
                break;
            // MMP and sold quantity open the same information popup, told apart by the 0 or 1
            // argument. They are never gated by official data or the disabled-input check.
            case R.id.txt_mmp:
                new PopupOfInformationQualityMonitoring(mInventoryMain, 0, mProduct).show();
                break;
            case R.id.txt_sold_quantity:
                new PopupOfInformationQualityMonitoring(mInventoryMain, 1, mProduct).show();
                break;
			// Any id not listed above ends here and shows the "Product has no UOM." message.
			default:
				dialog.setMessage("Product has no UOM.");
				dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
				break;

		}

	}

    /**
     * Returns the dialog unshown, with a Cancel button that has no listener. The caller adds the
     * positive action and shows it.
     */
    private DialogOfNotification hasOfficialProduct() {
        DialogOfNotification dialogConfirmation = new DialogOfNotification();
        dialogConfirmation.setTitle("Renbedor Message");
        dialogConfirmation.setMessage("Renbedor detected that this product has data record in selected date. Quantity will be recorded as adjustment and it will be reported.\nContinue?");
        dialogConfirmation.setNegativeButton("Cancel", null);
        return dialogConfirmation;
    }

    /**
     * Runs when the calculator returns. A null result means the user cleared the value: on an
     * empty cell there is nothing to clear, so it returns; on a filled cell the value becomes -1,
     * which this class uses as "no value" (convertToDouble also maps blank text to -1).
     */
    @Override
    public void onCalculatorResult(BigDecimal result) {

        if(result == null){
            if(mTextViewValue.equalsIgnoreCase("")){
                return;
            }else{
                result = new BigDecimal(-1);
            }
        }

        // Values above 999999 are refused with a popup and then follow the same empty-or-filled
        // rule. Typing 1000000 into a cell showing 5 shows the popup and then saves -1, clearing
        // the cell.
        if(result.compareTo(new BigDecimal("999999")) > 0){
            new SimplePopupMessage(mDataCell.getContext(),mDataCell.getContext().getString(R.string.ic_input_value)).showPopupMessage();
            if(mTextViewValue.equalsIgnoreCase("")){
                return;
            }else{
                result = new BigDecimal(-1);
            }
        }

        // Fractions are refused with a warning and nothing is saved. The -1 marker is whole, so
        // clears pass this check.
        if(!isIntegerValue(result)){
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setTitle("Warning");
            dialog.setMessage("Please input whole numbers only.");
            dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
            return;
        }

        try {
            doSaveResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores one calculator result in the column chosen by mCellId. A row is matched by item code,
     * UOM, date and location; a match is updated, otherwise a new row is inserted. Both paths then
     * update the in-memory UOM and its cell.
     */
    private void doSaveResult(BigDecimal result) throws Exception {
        InventoryCountDbModelOfItemTemp ici = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());

        String date = mInventoryMain.recordInventoryAndTransferSelectedDate;
        String productName = mProduct.name;
        String itemCode = mProduct.itemCode;
        String UOM = mUom.unitOfMeasure;
        String location = mInventoryMain.selectedLocation;
        double priceWithTax = mUom.listPriceWithTax;
        double priceWithoutTax = mUom.listPriceWithoutTax;
        // This existence check includes the location, unlike the three-key checks used by the
        // stock availability, status and weight saves.
        boolean isItemCodeExistInDb = ici.doProductExist(itemCode, UOM, date, location);

        switch (mCellId){
            // Beginning inventory shows zero as "0", because the compareTo test is greater than
            // -1, that is >= 0. Only the -1 marker shows blank.
            case R.id.beginning_inventory_popup: case R.id.icBeginningInventoryValue:
                if(isItemCodeExistInDb) {
                    ici.update("beginning_inventory", result.doubleValue(), itemCode, UOM, date, location);

                    mUom.beginningInvCell.setText(result.compareTo(BigDecimal.ZERO) > -1 ? result + "" : "");
                    mUom.beginningInventory = result.doubleValue();

                    // A change in beginning inventory can change the product's stock availability,
                    // so onBeginningChange recomputes it from all UOMs before the offtake cell is
                    // refreshed.
                    onBeginningChange(mUom.beginningInventory);
                    mInventoryMain.updateOfftakeCell(mUom);
                }else{
                    // On insert only the beginning value is real; the transfer columns and the
                    // last argument, which takes the suggested order in the suggested-order insert
                    // below, get -1.
                    ici.insert(productName, itemCode, UOM, result.doubleValue(), -1, -1, 0, 2,0, date, location, priceWithTax, priceWithoutTax, -1);

                    mUom.beginningInvCell.setText(result.compareTo(BigDecimal.ZERO) > -1 ? result + "" : "");
                    mUom.beginningInventory = result.doubleValue();

                    onBeginningChange(mUom.beginningInventory);
                    mInventoryMain.updateOfftakeCell(mUom);
                }


                break;
            case R.id.transfer_in_popup: case R.id.icTransferIn:
                if(isItemCodeExistInDb) {
                    ici.update("transfer_in", result.doubleValue(), itemCode, UOM, date, location);

                    // Transfer cells show only values greater than zero, so a transfer of 0
                    // displays blank, while a beginning of 0 displays "0".
                    mUom.transferInCell.setText(result.compareTo(BigDecimal.ZERO) > 0 ? result + "" : "");
                    mUom.transferIn = result.doubleValue();
                    mInventoryMain.updateOfftakeCell(mUom);
                }else{
                    ici.insert(productName, itemCode, UOM, -1, result.doubleValue(), -1, 0, 0,0, date, location, priceWithTax, priceWithoutTax, -1);

                    mUom.transferInCell.setText(result.compareTo(BigDecimal.ZERO) > 0 ? result + "" : "");
                    mUom.transferIn = result.doubleValue();
                    mInventoryMain.updateOfftakeCell(mUom);
                }
                break;
            case R.id.transfer_out_popup: case R.id.icTransferOut:
                if(isItemCodeExistInDb) {
                    ici.update("transfer_out", result.doubleValue(), itemCode, UOM, date, location);

                    mUom.transferOutCell.setText(result.compareTo(BigDecimal.ZERO) > 0 ? result + "" : "");
                    mUom.transferOut = result.doubleValue();
                    mInventoryMain.updateOfftakeCell(mUom);
                }else{
                    ici.insert(productName, itemCode, UOM, -1, -1, result.doubleValue(), 0, 0, 0, date, location, priceWithTax, priceWithoutTax, -1);

                    mUom.transferOutCell.setText(result.compareTo(BigDecimal.ZERO) > 0 ? result + "" : "");
                    mUom.transferOut = result.doubleValue();
                    mInventoryMain.updateOfftakeCell(mUom);
                }
                break;
            case R.id.suggested_order_popup: case R.id.icSuggestedOrder:
                // A suggested order of exactly 0 is refused. The cleared marker -1 is not 0, so
                // clearing passes through, is saved as -1 and shows blank.
                if(result.doubleValue() == 0){
                    DialogOfNotification dialog = new DialogOfNotification();
                    dialog.setTitle("Warning");
                    dialog.setMessage("Invalid input, should be more than 0.");
                    dialog.setPositiveButton("Close", (di, which) -> {
                        di.dismiss();
                    });
                    dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                }else {
                    if (isItemCodeExistInDb) {
                        ici.update("suggested_order", result.doubleValue(), itemCode, UOM, date, location);

                        mUom.suggestedOrderCell.setText(result.compareTo(BigDecimal.ZERO) > 0 ? result + "" : "");
                        mUom.suggestedOrder = result.doubleValue();
                    } else {
                        // The suggested order is the last argument of insert, and every quantity
                        // column before it gets -1.
                        ici.insert(productName, itemCode, UOM, -1, -1, -1, 0, 0, 0, date, location, priceWithTax, priceWithoutTax, result.doubleValue());

                        mUom.suggestedOrderCell.setText(result.compareTo(BigDecimal.ZERO) > 0 ? result + "" : "");
                        mUom.suggestedOrder = result.doubleValue();
                    }
                }
                break;
        }
    }

    /**
     * Stock availability for products with official data. If any UOM already holds a beginning
     * adjustment (>= 0), the dialog warns that adjustments will be deleted; otherwise it gives the
     * adjustment notice. Only "Yes" applies the change, as a manual step (autoSave false).
     */
    private void doSaveStockAvailability(){

        List<InventoryCountObjectOfUom> listOFAdjustment = new ArrayList<>();
        boolean hasAdjustments = false;

        for (InventoryCountObjectOfUom uom: mProduct.uoms){
            if(uom.beginningInvAdjustment >= 0){
                hasAdjustments = true;
                break;
            }
        }

        DialogOfNotification dialogConfirmation = new DialogOfNotification();
        dialogConfirmation.setTitle("Renbedor Message");
        dialogConfirmation.setNegativeButton("Cancel", null);
        if(hasAdjustments) {
            dialogConfirmation.setMessage("Your adjustment in selected product will be deleted\nContinue?");
        }else{
            dialogConfirmation.setMessage("Renbedor detected that this product has data record in selected date. Quantity will be recorded as adjustment and it will be reported.\nContinue?");
        }
        final boolean finalHasAdjustments = hasAdjustments;
        dialogConfirmation.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onChangeBeginningInvStockAvailabilityOfficial(listOFAdjustment, finalHasAdjustments,false);
            }
        });
        dialogConfirmation.show(mInventoryMain.getFragmentManager(), TAG);
    }

    /**
     * Applies a stock availability change for a product with official data. getStatus gives the
     * current code. When not auto-saving it moves one step: 0 or 3 goes to No Stock (1), 1 to With
     * Stock (2), 2 to Not Carried (3), setting both the base and the adjustment field. value
     * becomes 0 only for No Stock and stays -1 otherwise, including every auto-save.
     */
    private void onChangeBeginningInvStockAvailabilityOfficial(List<InventoryCountObjectOfUom> listToSave, boolean hasAdjustments, boolean autoSave) {
        InventoryCountDbModelOfItemTemp ici = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());
        String date = mInventoryMain.recordInventoryAndTransferSelectedDate;
        String productName = mProduct.name;
        String itemCode = mProduct.itemCode;
        String location = mInventoryMain.selectedLocation;
        int availability = getStatus();

        double priceWithTax = 0;
        double priceWithoutTax = 0;
        int value = -1;

        if(!autoSave){
            if (availability == 0) {
                mProduct.stockAvailabilityCell.setText("No Stock");
                mProduct.stockAvailability = 1;
                mProduct.stockAvailabilityAdjustment = 1;
                value = 0;
            } else if (availability == 1) {
                mProduct.stockAvailabilityCell.setText("With Stock");
                mProduct.stockAvailability = 2;
                mProduct.stockAvailabilityAdjustment = 2;
            } else if (availability == 2) {
                mProduct.stockAvailabilityCell.setText("Not Carried");
                mProduct.stockAvailability = 3;
                mProduct.stockAvailabilityAdjustment = 3;
            } else if (availability == 3) {
                mProduct.stockAvailabilityCell.setText("No Stock");
                mProduct.stockAvailability = 1;
                mProduct.stockAvailabilityAdjustment = 1;
                value = 0;
            }
        }
        // Each UOM gets its own prices, has its beginning and beginning adjustment set to value,
        // and is shown blank for -1. A row is matched by item code, UOM and date, not location.
        // The update is given the UOM's item code, while the insert uses the product's.
        for (InventoryCountObjectOfUom uom : mProduct.uoms) {

            priceWithTax = uom.listPriceWithTax;
            priceWithoutTax = uom.listPriceWithoutTax;

            if(!hasAdjustments){
                uom.beginningInventory = uom.beginningInvAdjustment = value;
                uom.beginningInvCell.setText(value >= 0 ? String.valueOf(value) :  "");
                if(ici.doProductExist(mProduct.itemCode, uom.unitOfMeasure, mInventoryMain.recordInventoryAndTransferSelectedDate)) {
                    try {
                        ici.update(uom.unitOfMeasure, uom.itemCode, mProduct.stockAvailability, uom.beginningInvAdjustment, mProduct.stockWeight, mInventoryMain.recordInventoryAndTransferSelectedDate, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    ici.insertStockAvailabilityAdjustment(mProduct.inventoryCountInfoUniqueId, productName, itemCode, uom.unitOfMeasure, uom.beginningInvAdjustment, -1, -1, mProduct.stockWeight, mProduct.stockAvailability, mProduct.productStatus, date, location, priceWithTax, priceWithoutTax, -1, true);
                }
            }else {
                //update beginning inv

                uom.beginningInventory = uom.beginningInvAdjustment = value;
                uom.beginningInvCell.setText(value >= 0 ? String.valueOf(value) :  "");
                if(ici.doProductExist(mProduct.itemCode, uom.unitOfMeasure, mInventoryMain.recordInventoryAndTransferSelectedDate)) {
                    try {
                        ici.update(uom.unitOfMeasure, uom.itemCode, mProduct.stockAvailability, uom.beginningInvAdjustment, mProduct.stockWeight, mInventoryMain.recordInventoryAndTransferSelectedDate, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    ici.insertStockAvailabilityAdjustment(mProduct.inventoryCountInfoUniqueId, productName, itemCode, uom.unitOfMeasure, uom.beginningInvAdjustment, -1, -1, mProduct.stockWeight, mProduct.stockAvailability, mProduct.productStatus, date, location, priceWithTax, priceWithoutTax, -1, true);
                }
            }
        }

    }

    /**
     * Works out which availability code the official-data cycle starts from. Without official data
     * it is the base value. With official data, an adjustment of 1 or 2 wins when the base is 0, 1
     * or 2; an adjustment of 0 falls back to the base; 3 with 3 gives 3; any other pair gives 0.
     * Example: base 2, adjustment 1 returns 1, so the next step is With Stock.
     */
    private int getStatus(){
        if(!mProduct.hasOfficialData) {
            return mProduct.stockAvailability;
        }else {
            if ((mProduct.stockAvailability == 0 && mProduct.stockAvailabilityAdjustment == 0)) {
                return 0;
            }else if(mProduct.stockAvailability == 0 && (mProduct.stockAvailabilityAdjustment == 1 || mProduct.stockAvailabilityAdjustment == 2)) {
                return mProduct.stockAvailabilityAdjustment == 1 ? 1: 2;
            }else if(mProduct.stockAvailability == 1 && (mProduct.stockAvailabilityAdjustment == 1 || mProduct.stockAvailabilityAdjustment == 2)) {
                return mProduct.stockAvailabilityAdjustment == 1 ? 1: 2;
            }else if(mProduct.stockAvailability == 1 && mProduct.stockAvailabilityAdjustment == 0) {
                return 1;
            }else if(mProduct.stockAvailability == 2 && (mProduct.stockAvailabilityAdjustment == 1 || mProduct.stockAvailabilityAdjustment == 2)) {
                return mProduct.stockAvailabilityAdjustment == 1 ? 1: 2;
            }else if(mProduct.stockAvailability == 2 && mProduct.stockAvailabilityAdjustment == 0) {
                return 2;
            }else if(mProduct.stockAvailability == 3 && mProduct.stockAvailabilityAdjustment == 3) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * Stock availability for products without official data. If the "stock_availability_selector"
     * setting is on, a selector dialog picks the value directly. Otherwise each tap steps through
     * blank (0), No Stock (1), With Stock (2) and Not Carried (3), then back to blank.
     */
    private void doSaveStockAvailabilityUnOfficial() throws Exception {
        InventoryCountDbModelOfItemTemp ici = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());

        if (GeneralSettingsTable.getSettings(mInventoryMain.getContext(), "stock_availability_selector", false)) {
            StockAvailabilitySelector stockAvailabilitySelector =
                    new StockAvailabilitySelector(mInventoryMain.requireContext(), mProduct.stockAvailability, mProduct.productStatus);
            stockAvailabilitySelector.setListener((availability, availabilityText) -> {
                // Only "No Stock" (1) sets beginning inventory to 0; every other choice clears it
                // to -1.
                int newBeginningValue = (availability == 1 ? 0 : -1);

                mProduct.stockAvailability = availability;
                mProduct.stockAvailabilityCell.setText(availabilityText);
                beginningChangeOnStockAvailabilityClicked(ici, newBeginningValue);
            });

            stockAvailabilitySelector.create().show();

            // With the selector, saving happens later in its listener, so the toggle code below
            // must not run.
            return;
        }

        // Stays -1 unless the new state is No Stock. A starting value outside 0 to 3 changes
        // nothing but still clears beginnings.
        int value = -1;
        if (mProduct.stockAvailability == 0) {
            mProduct.stockAvailabilityCell.setText("No Stock");
            mProduct.stockAvailability = 1;
            value = 0;
        } else if (mProduct.stockAvailability == 1) {
            mProduct.stockAvailabilityCell.setText("With Stock");
            mProduct.stockAvailability = 2;
        } else if (mProduct.stockAvailability == 2) {
            mProduct.stockAvailabilityCell.setText("Not Carried");
            mProduct.stockAvailability = 3;
        } else if (mProduct.stockAvailability == 3) {
            // Going back to blank also clears the stock weight, since the weight toggle refuses
            // blank and No Stock products.
            mProduct.stockAvailabilityCell.setText("");
            mProduct.stockAvailability = 0;
            mProduct.stockWeight = 0;
            mProduct.stockWeightTextCell.setText("");
        }

        beginningChangeOnStockAvailabilityClicked(ici, value);
    }

    /**
     * Writes one beginning value to every UOM of the product and saves each UOM with the current
     * availability and stock weight. Cells may be missing, hence the null check. String.valueOf of
     * "" stays "", so -1 shows blank. A row is matched by item code, UOM and date, and new rows
     * get -1 for transfers and suggested order.
     */
    void beginningChangeOnStockAvailabilityClicked(InventoryCountDbModelOfItemTemp ici, int value) {
        String date = mInventoryMain.recordInventoryAndTransferSelectedDate;
        String productName = mProduct.name;
        String itemCode = mProduct.itemCode;
        String location = mInventoryMain.selectedLocation;
        
        for(InventoryCountObjectOfUom uom : mProduct.uoms) {
            if(uom.beginningInvCell != null)
                uom.beginningInvCell.setText(String.valueOf(value >= 0 ? value: ""));

            uom.beginningInventory = value;
            double priceWithTax = uom.listPriceWithTax;
            double priceWithoutTax = uom.listPriceWithoutTax;
            if(ici.doProductExist(mProduct.itemCode, uom.unitOfMeasure, mInventoryMain.recordInventoryAndTransferSelectedDate)) {
                try {
                    ici.update(uom.unitOfMeasure, uom.itemCode, mProduct.stockAvailability, uom.beginningInventory, mProduct.stockWeight, mInventoryMain.recordInventoryAndTransferSelectedDate, true);
                } catch (Exception e) {
                    Log.e("Error","Error occurred while updating stock availability " + e);
                }
            }else {
                ici.insert(productName, itemCode, uom.unitOfMeasure, uom.beginningInventory, -1, -1, mProduct.stockWeight, mProduct.stockAvailability,
                        mProduct.productStatus, date, location, priceWithTax, priceWithoutTax, -1);
            }
        }
    }


    /**
     * Product status has two modes. With the "inventory_product_status" setting, a selector sets
     * status and adjustment together, saves, and may also change stock availability through
     * saveAutoStockAvailability; errors are only logged. Otherwise each tap moves to the next
     * enabled status in the order blank (0), NOT CARRIED (1), DELISTED (2), CARRIED (3).
     */
    void doProductStatus() throws Exception{
        if (GeneralSettingsTable.getSettings(mInventoryMain.mContext, "inventory_product_status", false)) {
            ProductStatusSelector productStatusSelector =
                    new ProductStatusSelector(mInventoryMain.mContext, mProduct.productStatus);
            productStatusSelector.setListener((status, statusText) -> {
                mProduct.productStatusCell.setText(statusText);
                mProduct.productStatus = status;
                mProduct.productStatusAdjustment = status;
                try {
                    saveProductStatus();
                    saveAutoStockAvailability(mProduct);
                } catch (Exception e) {
                    Log.e("Error", "Error occurred while updating product status " + e);
                }
            });

            productStatusSelector.create().show();
        } else {
            //PRODUCT CUSTOM COLUMN
            Set<Integer> productStatusOptions = new HashSet<>();
            // The enabled statuses come from the product_status custom-column setting in the
            // database.
            loadEnabledProductStatuses(RenbedorDatabase.getInstance(mInventoryMain.mContext).getWritableDatabase(),
                    productStatusOptions);
            // The cycle starts from the adjustment when one is set (not negative), otherwise from
            // the base status.
            int nextStatus = getNextStatus(mProduct.productStatusAdjustment < 0 ?
                    mProduct.productStatus : mProduct.productStatusAdjustment, productStatusOptions);
            // getNextStatus only returns 0 to 3, so one of these labels is always applied.
            switch (nextStatus) {
                case 0:
                    mProduct.productStatusCell.setText("");
                    break;
                case 1:
                    mProduct.productStatusCell.setText("NOT CARRIED");
                    break;
                case 2:
                    mProduct.productStatusCell.setText("DELISTED");
                    break;
                case 3:
                    mProduct.productStatusCell.setText("CARRIED");
                    break;
            }

            // Base and adjustment are set to the same value before saving, so both save paths see
            // the new status. Unlike the selector mode, this path does not touch stock
            // availability.
            mProduct.productStatus = nextStatus;
            mProduct.productStatusAdjustment = nextStatus;
            saveProductStatus();
        }
    }

    /**
     * Returns the first enabled status after the current one, wrapping around, so the current
     * status is checked last. Example: current 1 with options {0, 3} checks 2 (off), then 3 (on),
     * returning 3. An unknown current status or an empty option set returns 0.
     */
    private int getNextStatus(int productStatus, Set<Integer> options) {
        int[] values = {0, 1, 2, 3};
        int current = -1;
        for(int i = 0; i < values.length; i++) {
            if(values[i] == productStatus) {
                current = i;
                break;
            }
        }
        if(current == -1) {
            return 0;
        }
        // first enabled status after the current one, wrapping around
        for(int i = 1; i <= values.length; i++) {
            int nextStatus = values[(current + i) % 4];
            if(options.contains(nextStatus)) {
                return nextStatus;
            }
        }

        return 0;
    }


    /**
     * Fills the set from every row whose function_name is product_status. Each row's columns field
     * is a JSON array of names, and each known name adds its code. Blank (0) is added only when a
     * row parses, so with no rows or no parsable row the set stays empty and the cycle always
     * lands on blank.
     */
    private void loadEnabledProductStatuses(SQLiteDatabase db, Set<Integer> productStatusOptions) {
        Cursor productStatusRecords = db.rawQuery(
                "SELECT columns FROM function_custom_columns_table WHERE function_name =?",
                new String[]{"product_status"});

        while(productStatusRecords.moveToNext()) {
            String optionsArrayString = productStatusRecords.getString(
                    productStatusRecords.getColumnIndex("columns"));
            try {
                JSONArray optionsArray = new JSONArray(optionsArrayString);
                List<String> options = new ArrayList<>();
                for(int i = 0; i < optionsArray.length(); i++) {
                    options.add(optionsArray.getString(i));
                }

                //1 = not carried, 2 = delisted, 3 = carried
                if(options.contains("not_carried")) {
                    productStatusOptions.add(1);
                }

                if(options.contains("delisted")) {
                    productStatusOptions.add(2);
                }

                if(options.contains("carried")) {
                    productStatusOptions.add(3);
                }

                //blank option is always available
                productStatusOptions.add(0);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // Closed after the loop; an exception thrown before this point would leave the cursor
        // open.
        productStatusRecords.close();
    }

    /**
     * Adjusts stock availability after a product status is picked in the selector. && binds
     * tighter than ||, so the test is (CARRIED and not With Stock) or NOT CARRIED, and at least
     * one of the two settings must be on. CARRIED with "product_status" on resets availability to
     * blank; NOT CARRIED with "stock_availability" on sets Not Carried.
     */
    private void saveAutoStockAvailability(InventoryCountObjectOfProduct product) {
        boolean isProductStatusEnabled = GeneralSettingsTable.getSettings(mInventoryMain.mContext,"product_status", false);
        boolean isStockAvailabilityEnabled = GeneralSettingsTable.getSettings(mInventoryMain.mContext, "stock_availability", false);

        if (product.productStatus == 3 && product.stockAvailability != 2 || product.productStatus == 1) {
            if (isProductStatusEnabled || isStockAvailabilityEnabled) {
                if (isProductStatusEnabled && product.productStatus == 3) {
                    product.stockAvailability = 0;
                    product.stockAvailabilityCell.setText("");
                } else if (isStockAvailabilityEnabled && product.productStatus == 1) {
                    product.stockAvailability = 3;
                    product.stockAvailabilityCell.setText("Not Carried");
                }

                // This save runs whenever the outer tests pass, even if neither branch above
                // changed availability; for example NOT CARRIED with only "product_status" on. In
                // every case beginnings are cleared to -1: with official data through the
                // auto-save path, which skips the cycle, and otherwise directly.
                try {
                    if (mProduct.hasOfficialData) {
                        List<InventoryCountObjectOfUom> listOFAdjustment = new ArrayList<>();
                        boolean hasAdjustments = false;

                        for (InventoryCountObjectOfUom uom : mProduct.uoms) {
                            if (uom.beginningInvAdjustment >= 0) {
                                hasAdjustments = true;
                                break;
                            }
                        }
                        onChangeBeginningInvStockAvailabilityOfficial(listOFAdjustment, hasAdjustments, true);
                    } else {
                        InventoryCountDbModelOfItemTemp itemTemp = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
                        beginningChangeOnStockAvailabilityClicked(itemTemp, -1);
                    }
                } catch (Exception e) {
                    Log.e("AutoSaveError", "Error occurred while saving stock availability", e);
                }
            }
        }
    }

    /**
     * Saves the current product status for every UOM, matched by item code, UOM and date. With
     * official data it writes adjustment rows (flag 1), and new rows copy the current beginning
     * and transfer cells, where blank cells become -1. Without official data it updates the status
     * column, or inserts rows with -1 quantities.
     */
    private void saveProductStatus() throws Exception {
        InventoryCountDbModelOfItemTemp ici = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());

        String date = mInventoryMain.recordInventoryAndTransferSelectedDate;
        String productName = mProduct.name;
        String itemCode = mProduct.itemCode;
        String location = mInventoryMain.selectedLocation;

        if (mProduct.hasOfficialData) {
            String uniqueId = mProduct.inventoryCountInfoUniqueId;
            for (InventoryCountObjectOfUom uom : mProduct.uoms) {
                if (ici.doProductExist(itemCode, uom.unitOfMeasure, date)) {
                    ici.updateForAdjustment(
                            "product_status", mProduct.productStatus, itemCode, uom.unitOfMeasure, date, 1);
                } else {
                    ici.insertForAdjustment(uniqueId, productName, itemCode, uom.unitOfMeasure,
                            convertToDouble(uom.beginningInvCell), convertToDouble(uom.transferInCell),
                            convertToDouble(uom.transferOutCell), -1, 0, mProduct.productStatus, date,
                            1, location, uom.listPriceWithTax, uom.listPriceWithoutTax, uom.suggestedOrder);
                }
            }
        } else {
            for (InventoryCountObjectOfUom uom: mProduct.uoms) {
                if(ici.doProductExist(itemCode, uom.unitOfMeasure, date)) {
                    ici.update("product_status", mProduct.productStatus, itemCode, date, uom.unitOfMeasure);
                } else {
                    ici.insert(productName, itemCode, uom.unitOfMeasure, -1, -1, -1, -1,
                            0, mProduct.productStatus, date, location, uom.listPriceWithTax, uom.listPriceWithoutTax, -1);
                }
            }
        }
    }

    /**
     * Cycles the stock weight through blank (0), Low (1), Medium (2) and High (3), then back to
     * blank, and saves it for every UOM. It is refused while availability is blank (0) or No Stock
     * (1).
     */
    void doSaveStockWeight() throws Exception {
		InventoryCountDbModelOfItemTemp ici = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());

        String date = mInventoryMain.recordInventoryAndTransferSelectedDate;
        String productName = mProduct.name;
        String itemCode = mProduct.itemCode;
        String location = mInventoryMain.selectedLocation;
		
		if (mProduct.stockAvailability == 0 || mProduct.stockAvailability == 1) {
			DialogOfNotification dialog = new DialogOfNotification();
			dialog.setTitle("Warning");
			dialog.setMessage("Product has no stock.");
			dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
		} else {
		    // The cycle starts from the adjustment when one is set (>= 0), otherwise from the base
		    // weight. Base and adjustment then get the same new value. A weight outside 0 to 3 is
		    // saved unchanged.
		    int stockWeight;
            if (mProduct.stockWeightAdjustment < 0) {
                stockWeight = mProduct.stockWeight;
            } else {
                stockWeight = mProduct.stockWeightAdjustment;
            }

            if (stockWeight == 0) {
				mProduct.stockWeightTextCell.setText("Low");
				mProduct.stockWeight = 1;
				mProduct.stockWeightAdjustment = 1;
			} else if (stockWeight == 1) {
				mProduct.stockWeightTextCell.setText("Medium");
				mProduct.stockWeight = 2;
				mProduct.stockWeightAdjustment = 2;
			} else if (stockWeight == 2) {
				mProduct.stockWeightTextCell.setText("High");
                mProduct.stockWeight = 3;
                mProduct.stockWeightAdjustment = 3;
			} else if (stockWeight == 3) {
				mProduct.stockWeightTextCell.setText("");
                mProduct.stockWeight = 0;
                mProduct.stockWeightAdjustment = 0;
			}

            // With official data the weight goes into adjustment rows (flag 1); new rows copy the
            // current beginning and transfer cells through convertToDouble.
            if(mProduct.hasOfficialData) {
                String uniqueId = mProduct.inventoryCountInfoUniqueId;
                for (InventoryCountObjectOfUom uom: mProduct.uoms) {
                    // This existence check uses item code, UOM and date, so each UOM takes the
                    // update or insert path on its own.
                    if(ici.doProductExist(itemCode, uom.unitOfMeasure, date)) {
                        ici.updateForAdjustment("stock_weight", mProduct.stockWeight == 0 ? 0.0 : mProduct.stockWeight,
                            itemCode, uom.unitOfMeasure, date, 1);
                    } else {
                        ici.insertForAdjustment(uniqueId, productName, itemCode, uom.unitOfMeasure,
                            convertToDouble(uom.beginningInvCell), convertToDouble(uom.transferInCell),
                            convertToDouble(uom.transferOutCell),
                            mProduct.stockWeight == 0 ? 0 : mProduct.stockWeight,
                            0, 0, date, 1, location,
                            uom.listPriceWithTax, uom.listPriceWithoutTax, uom.suggestedOrder);
                    }
                }
            } else {
                // Without official data the plain row is updated, or a new row is inserted with -1
                // for beginning and transfers.
                for (InventoryCountObjectOfUom uom: mProduct.uoms) {
                    if(ici.doProductExist(itemCode, uom.unitOfMeasure, date)) {
                        ici.update("stock_weight", mProduct.stockWeight == 0 ? 0: mProduct.stockWeight,
                            itemCode, date, uom.unitOfMeasure);
                    } else {
                        ici.insert(productName, itemCode, uom.unitOfMeasure, -1, -1, -1,
                            mProduct.stockWeight == 0 ? 0: mProduct.stockWeight,
                            0, 0, date, location,
                            uom.listPriceWithTax, uom.listPriceWithoutTax, -1);
                    }
                }
            }
		}
	}

	/**
	 * The listener is set before show so the result reaches onCalculatorResult. The calculator is
	 * then prefilled from the captured cell text: blank text passes null, anything else is parsed
	 * as a double. Without a DataCell, mTextViewValue is null and no prefill happens.
	 */
	private void showCalculator() {
		mCalculator = new CalculatorView();

        mCalculator.setCalculatorResultListener(this);
        mCalculator.setOutputMode(1);
		mCalculator.show(mInventoryMain.getFragmentManager(), "mCalc");

        if (mTextViewValue != null) {
			mCalculator.setValue(mTextViewValue.equals("") ? null : Double.parseDouble(mTextViewValue));
		}
	}

    /**
     * True for zero, for values with no fractional digits, or for values whose fractional digits
     * are all zeros. Example: 5.00 has scale 2 but strips to 5 with scale 0, so it passes; 5.5
     * fails.
     */
    private boolean isIntegerValue(BigDecimal bd){
        return bd.signum() == 0 || bd.scale() <= 0 || bd.stripTrailingZeros().scale() <= 0;
    }

    /**
     * Works out stock availability from the beginning inventory of all UOMs, not only the one just
     * edited. Negative (unset) values are skipped and the rest are summed. If none are set the
     * total stays -1 and availability becomes blank (0). A total of 0 gives No Stock (1) and any
     * positive total gives With Stock (2). Example: -1, 0 and 3 sum to 3, giving With Stock.
     */
    private void onBeginningChange(double beginningInv) {
        String itemCode = mProduct.itemCode;
        String date = mInventoryMain.recordInventoryAndTransferSelectedDate;

        boolean hasChecker = true;
        double valueTemp = -1;

        for (InventoryCountObjectOfUom ivcUom: mProduct.uoms) {
            if (ivcUom.beginningInventory < 0) {
                continue;
            } else {
                if (hasChecker) {
                    hasChecker = false;
                    valueTemp = 0;
                }
                valueTemp += ivcUom.beginningInventory;
                Log.v("TEST LOOP", "" + ivcUom.beginningInventory);
            }
        }

        Log.v("TEST valueTemp", "" + valueTemp);

        InventoryCountDbModelOfItemTemp ici = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());
        // Each outcome is written through updateStockAvailabilityV2, keyed by item code and date
        // only, and then mirrored in the product and its cell.
        if (valueTemp < 0) {

            ici.updateStockAvailabilityV2(itemCode, date, 0);

            mProduct.stockAvailability = 0;
            mProduct.stockAvailabilityCell.setText("");
        } else {

            if (valueTemp == 0) {

                ici.updateStockAvailabilityV2(itemCode, date, 1);

                mProduct.stockAvailability = 1;
                mProduct.stockAvailabilityCell.setText("No Stock");
            } else {

                ici.updateStockAvailabilityV2(itemCode, date, 2);

                mProduct.stockAvailability = 2;
                mProduct.stockAvailabilityCell.setText("With Stock");
            }
        }
    }

    /**
     * Turns a cell's text back into a quantity. Blank becomes -1, the same "no value" marker used
     * throughout, so adjustment rows keep empty cells empty. Any other text is parsed as a double.
     */
    private Double convertToDouble(DataCell dataCell){
        if(dataCell.getText().equalsIgnoreCase("")){
            return (double) -1;
        }else{
            return Double.parseDouble(dataCell.getText());
        }
    }
}
