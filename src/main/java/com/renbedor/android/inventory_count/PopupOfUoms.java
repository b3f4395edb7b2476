/*
 * Shows a dialog listing one product's units of measure and lets the user edit one per-unit
 * quantity: beginning inventory, transfer in, transfer out or suggested order. In the plain unit
 * mode, tapping a row only switches the product's selected unit. In the other modes, a row tap
 * stores the tapped product and unit in mProduct and mUom and opens a calculator. Its result comes
 * back through onCalculatorResult, which rejects fractions and then calls a plain-entry method or
 * an adjustment method, chosen by the product's hasOfficialData flag. Both kinds write a
 * temp-table row keyed by item code, unit, date and location, then update the in-memory unit and
 * the main screen's cells. Across the class, -1 (or any negative) means "no value": rows show "--"
 * and cells stay blank.
 */
package com.renbedor.android.inventory_count;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;
import java.util.List;

/**
 * The dialog is its own list click listener and calculator result listener. A row click and the
 * later calculator result are two separate callbacks, so the clicked product and unit are kept in
 * fields between them.
 */
public class PopupOfUoms extends Dialog implements AdapterView.OnItemClickListener, CalculatorView.CalculatorResultListener {
	
	/**
	 * Tells doProductNeedToDeleteByUomAndInventoryLocationAndSelectedDate which field's adjustment
	 * is being checked.
	 */
	private enum AdjustmentFor {BEGINNING_INVENTORY, TRASFER_IN, TRANSFER_OUT, SUGGESTED_ORDER}
	/**
	 * popupFor holds one of these strings; every comparison with them ignores case.
	 */
	final static String UOM_POPUP = "uom";
	final static String BEGINNING_INV_POPUP = "beginning inventory popup",
			TRANSFER_IN_POPUP = "transfer in",
			TRANSFER_OUT_POPUP = "transfer out", SUGGESTED_ORDER = "suggested order";
	
	Context context;
	ListView listView;
	/**
	 * Created again on each row click, so every calculator result refers to the row tapped last.
	 */
	CalculatorView mCalcu;
	String popupFor;
	/**
	 * Supplies the activity, the fragment manager, the selected date and location, and the offtake
	 * refresh.
	 */
	InventoryMain mInventoryMain;
	/**
	 * The product being edited; onItemClick replaces it with the product in the tapped row's tag.
	 */
	InventoryCountObjectOfProduct mProduct;
	/**
	 * The unit the calculator result is written to; replaced by the tapped row's unit on each
	 * click.
	 */
	InventoryCountObjectOfUom mUom;
	
	/**
	 * When true, each row shows the adjustment value and puts the official quantity under the unit
	 * name as "prev. quantity".
	 */
	boolean isForAdjustment;
	
	/**
	 * The title is set only for the four quantity modes, so the plain unit popup has no title.
	 * init() runs last because the adapter reads isForAdjustment and rows read mProduct.
	 */
	PopupOfUoms(InventoryMain inventoryMain, InventoryCountObjectOfProduct product, InventoryCountObjectOfUom uom, String uomPopup, boolean isForAdjustment) {
		super(inventoryMain.getActivity());
		
		this.mProduct = product;
		this.mUom = uom;
		this.popupFor = uomPopup;
		this.context = inventoryMain.mContext;
		this.mInventoryMain = inventoryMain;
		this.isForAdjustment = isForAdjustment;
		
		if(uomPopup.equalsIgnoreCase(BEGINNING_INV_POPUP)) {
			this.setTitle("Beginning Inventory (" +  mProduct.itemCode + ")");
		} else if(uomPopup.equalsIgnoreCase(TRANSFER_IN_POPUP)) {
			this.setTitle("Transfer In (" +  mProduct.itemCode + ")");
		} else if(uomPopup.equalsIgnoreCase(TRANSFER_OUT_POPUP)) {
			this.setTitle("Transfer Out (" +  mProduct.itemCode + ")");
		} else if(uomPopup.equalsIgnoreCase(SUGGESTED_ORDER)) {
			this.setTitle("Suggested Order (" +  mProduct.itemCode + ")");
		}
		
		init();
	}
	
	/**
	 * Copies the product's unit list into an array for ArrayAdapter; the list view is the dialog's
	 * whole content.
	 */
	private void init() {
		List<InventoryCountObjectOfUom> uoms = mProduct.uoms;
		InventoryCountObjectOfUom[] arr = uoms.toArray(new InventoryCountObjectOfUom[uoms.size()]);
		listView = new ListView(context);
		listView.setAdapter(new PopupOfUomDialogListViewAdapter(context, arr, isForAdjustment));
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}
	
	/**
	 * getView builds each row itself and never calls super, so the built-in layout id passed to
	 * the constructor only satisfies ArrayAdapter.
	 */
	class PopupOfUomDialogListViewAdapter extends ArrayAdapter<InventoryCountObjectOfUom> {
		Context context;
		boolean isForAdjustment;
		
		PopupOfUomDialogListViewAdapter(Context context, InventoryCountObjectOfUom[] values, boolean isForAdjustment) {
			super(context, android.R.layout.simple_list_item_1, values);
			this.context = context;
			this.isForAdjustment = isForAdjustment;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views always come from this adapter, so they are always
			// ListViewLinearLayout and the cast holds.
			ListViewLinearLayout v = (ListViewLinearLayout) convertView;
			InventoryCountObjectOfUom uom = getItem(position);
			
			if (v == null) {
				// The unit given here is only a start value; the lines below overwrite it with the
				// unit at this position.
				v = new ListViewLinearLayout(context, mProduct, mUom, PopupOfUoms.this);
			}
			
			v.uom = uom;
			// The tag carries both product and unit so that onItemClick can recover them from the
			// clicked view.
			v.setTag(new InventoryCountTagOfProduct(mProduct, uom));
			
			if(popupFor.equalsIgnoreCase(UOM_POPUP)) {
				v.uomNameTextView.setText(uom.unitOfMeasure);
			} else if(popupFor.equalsIgnoreCase(BEGINNING_INV_POPUP)) {
				v.uomNameTextView.setText(uom.unitOfMeasure);
				// A negative beginning inventory shows "--". For example, -1 shows "--" and 12
				// shows "12.0", because the value is a double.
				v.valueTextView.setText(uom.beginningInventory < 0 ? "--" : String.valueOf(uom.beginningInventory));
				String prevQuantity = String.valueOf(uom.beginningInventory);
				
				// In adjustment mode the name and value set just above are replaced. For example,
				// official 12 and adjustment -1 show the unit name with "prev. quantity : 12.0"
				// under it, and "--" as the value.
				if(isForAdjustment) {
					// The previous quantity is added only when an official value exists; a
					// negative official value leaves just the unit name.
					v.uomNameTextView.setText(uom.beginningInventory < 0 ? uom.unitOfMeasure : Html.fromHtml(uom.unitOfMeasure + "<br><small>\tprev. quantity : " + "<font size = 5 color = blue>" + prevQuantity));
					v.valueTextView.setText(uom.beginningInvAdjustment < 0 ? "--" : String.valueOf(uom.beginningInvAdjustment));
				} else {
					v.uomNameTextView.setText(uom.unitOfMeasure);
				}
			} else if(popupFor.equalsIgnoreCase(TRANSFER_IN_POPUP)) {
				// Unlike the beginning inventory branch, nothing is set before the mode check;
				// each branch sets both text views itself.
				String prevQuantity = String.valueOf(uom.transferIn);
				
				// Adjustment mode: the name line shows the official transfer-in and the value
				// column shows the adjustment.
				if(isForAdjustment) {
					v.uomNameTextView.setText(uom.transferIn < 0 ? uom.unitOfMeasure : Html.fromHtml(uom.unitOfMeasure + "<br><small>\tprev. quantity : " + "<font size = 5 color = blue>" + prevQuantity));
					v.valueTextView.setText(uom.transferInAdjustment < 0 ? "--" : String.valueOf(uom.transferInAdjustment));
				} else {
					v.uomNameTextView.setText(uom.unitOfMeasure);
					v.valueTextView.setText(uom.transferIn < 0 ? "--" : String.valueOf(uom.transferIn));
				}
			} else if(popupFor.equalsIgnoreCase(TRANSFER_OUT_POPUP)) {
				String prevQuantity = String.valueOf(uom.transferOut);
				
				// Same layout as transfer in, using the transfer-out fields.
				if(isForAdjustment) {
					v.uomNameTextView.setText(uom.transferOut < 0 ? uom.unitOfMeasure : Html.fromHtml(uom.unitOfMeasure + "<br><small>\tprev. quantity : " + "<font size = 5 color = blue>" + prevQuantity));
					v.valueTextView.setText(uom.transferOutAdjustment < 0 ? "--" : String.valueOf(uom.transferOutAdjustment));
				} else {
					v.uomNameTextView.setText(uom.unitOfMeasure);
					v.valueTextView.setText(uom.transferOut < 0 ? "--" : String.valueOf(uom.transferOut));
				}
			} else if(popupFor.equalsIgnoreCase(SUGGESTED_ORDER)) {
				String prevQuantity = String.valueOf(uom.suggestedOrder);
				
				// Same layout as transfer in, using the suggested-order fields.
				if(isForAdjustment) {
					v.uomNameTextView.setText(uom.suggestedOrder < 0 ? uom.unitOfMeasure : Html.fromHtml(uom.unitOfMeasure + "<br><small>\tprev. quantity : " + "<font size = 5 color = blue>" + prevQuantity));
					v.valueTextView.setText(uom.suggestedOrderAdjustment < 0 ? "--" : String.valueOf(uom.suggestedOrderAdjustment));
				} else {
					v.uomNameTextView.setText(uom.unitOfMeasure);
					v.valueTextView.setText(uom.suggestedOrder < 0 ? "--" : String.valueOf(uom.suggestedOrder));
				}
				
			}
			
			return v;
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the tag set in getView; product and unit are each replaced only when non-null.
		InventoryCountTagOfProduct tag = (InventoryCountTagOfProduct) view.getTag();
		// An exception here is printed and ignored, so the method goes on with the product and
		// unit it already had.
		try {
			if(tag.mProduct != null) {
				mProduct = tag.mProduct;
			}
			if(tag.mUom != null) {
				mUom = tag.mUom;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A fresh calculator per click; this popup receives its result through onCalculatorResult.
		mCalcu = new CalculatorView();
		mCalcu.setCalculatorResultListener(this);
		mCalcu.setOutputMode(1);
		
		// Plain unit mode opens no calculator: it switches the selected unit and closes the popup
		// at once.
		if(popupFor.equalsIgnoreCase(UOM_POPUP)) {
			uomChange((ListViewLinearLayout) view);
			dismiss();
		} else if(popupFor.equalsIgnoreCase(BEGINNING_INV_POPUP)) {
			ListViewLinearLayout lay = (ListViewLinearLayout) view;
			// Turns the row's displayed text back into the calculator's start value. "--", empty
			// and "0" all become empty and start at 0; "7.0" parses to 7.0.
			String value = ("") + (lay.valueTextView.getText());
			value = (value.equalsIgnoreCase("--"))? ("") : ("") + (lay.valueTextView.getText());
			if (value.length() <= 0 || value.equalsIgnoreCase("0") || value.equalsIgnoreCase("--")) {
				value = "";
			}
			// The calculator is shown before its value is set.
			mCalcu.show(mInventoryMain.getFragmentManager(), "mCalc");
			mCalcu.setValue(value == "" ? 0 : Double.parseDouble(value));
		} else if(popupFor.equalsIgnoreCase(TRANSFER_IN_POPUP)) {
			ListViewLinearLayout lay = (ListViewLinearLayout) view;
			// Same text-to-start-value step as beginning inventory.
			String value = ("") + (lay.valueTextView.getText());
			value = (value.equalsIgnoreCase("--"))? ("") : ("") + (lay.valueTextView.getText());
			if (value.length() <= 0 || value.equalsIgnoreCase("0") || value.equalsIgnoreCase("--")) {
				value = "";
			}
			mCalcu.show(mInventoryMain.getFragmentManager(), "mCalc");
			mCalcu.setValue(value == "" ? 0 : Double.parseDouble(value));
		} else if(popupFor.equalsIgnoreCase(TRANSFER_OUT_POPUP)) {
			ListViewLinearLayout lay = (ListViewLinearLayout) view;
			// Same text-to-start-value step as beginning inventory.
			String value = ("") + (lay.valueTextView.getText());
			value = (value.equalsIgnoreCase("--"))? ("") : ("") + (lay.valueTextView.getText());
			if (value.length() <= 0 || value.equalsIgnoreCase("0") || value.equalsIgnoreCase("--")) {
				value = "";
			}
			mCalcu.show(mInventoryMain.getFragmentManager(), "mCalc");
			mCalcu.setValue(value.equals("") ? 0 : Double.parseDouble(value));
		} else if(popupFor.equalsIgnoreCase(SUGGESTED_ORDER)) {
			ListViewLinearLayout lay = (ListViewLinearLayout) view;
			// Same text-to-start-value step as beginning inventory.
			String value = ("") + (lay.valueTextView.getText());
			value = (value.equalsIgnoreCase("--"))? ("") : ("") + (lay.valueTextView.getText());
			if (value.length() <= 0 || value.equalsIgnoreCase("0") || value.equalsIgnoreCase("--")) {
				value = "";
			}
			mCalcu.show(mInventoryMain.getFragmentManager(), "mCalc");
			mCalcu.setValue(value.equals("") ? 0 : Double.parseDouble(value));
		}
	}
	
	/**
	 * One list row: a horizontal LinearLayout holding the unit name and a right-aligned value. It
	 * also keeps its product and unit so that handlers can read them from the row.
	 */
	class ListViewLinearLayout extends LinearLayout {
		
		TextView uomNameTextView, valueTextView;
		InventoryCountObjectOfProduct product;
		InventoryCountObjectOfUom uom;
		PopupOfUoms popupOfUoms;
		
		ListViewLinearLayout(Context context, InventoryCountObjectOfProduct product, InventoryCountObjectOfUom uom, PopupOfUoms popupOfUoms) {
			super(context);
			this.product = product;
			this.popupOfUoms = popupOfUoms;
			this.uom = uom;
			initComponents();
		}
		
		private void initComponents() {
			// Both text views are inflated from the built-in one-line item layout without a
			// parent, then added here.
			LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Weight 1 on the name view only, so it takes the spare width and pushes the value
			// view to the right edge.
			param.weight = 1;
			uomNameTextView = (TextView) mInflater.inflate(android.R.layout.simple_list_item_1, null);
			valueTextView = (TextView) mInflater.inflate(android.R.layout.simple_list_item_1, null);
			valueTextView.setGravity(Gravity.RIGHT);
			addView(uomNameTextView, param);
			addView(valueTextView);
		}
		
	}
	
	/**
	 * Makes the tapped unit the product's selected unit and refreshes the product's main cells for
	 * it. Each quantity shows its adjustment when that is 0 or more, otherwise the official value,
	 * and blank when both are negative.
	 */
	private void uomChange(ListViewLinearLayout lay) {
		InventoryCountObjectOfUom mUoms = lay.uom;
		mProduct.selectedUom = mUoms;
		mProduct.uomTextView.setText(lay.uom.unitOfMeasure);
		
		// For example, adjustment -1 and official 8 show "8.0"; adjustment 5 shows "5.0" whatever
		// the official value is.
		double beginningInvAdjustment = mProduct.selectedUom.beginningInvAdjustment;
		double transferInAdjustment = mProduct.selectedUom.transferInAdjustment;
		double transferOutAdjustment = mProduct.selectedUom.transferOutAdjustment;
		
		if(beginningInvAdjustment < 0) {
			beginningInvAdjustment = mProduct.selectedUom.beginningInventory;
		}
		
		mProduct.beginningInvTextView.setText(beginningInvAdjustment < 0 ? "" : String.valueOf(beginningInvAdjustment));
		
		if(transferOutAdjustment < 0) {
			transferOutAdjustment = mProduct.selectedUom.transferOut;
		}
		
		mProduct.transferOutTextView.setText(transferOutAdjustment < 0 ? "" : String.valueOf(transferOutAdjustment));
		
		if(transferInAdjustment < 0) {
			transferInAdjustment = mProduct.selectedUom.transferIn;
		}
		
		mProduct.transferInTextView.setText(transferInAdjustment < 0 ? "" : String.valueOf(transferInAdjustment));
		
		// Stock text is set only for products with official data, from the pair
		// (stockAvailability, stockWeightAdjustment). (0,0) gives blank; (1,1) and (1,0) give "No
		// Stock"; (1,2), (2,0) and (2,2) give "With Stock". Any other pair leaves the current text
		// as it is.
		if(mProduct.hasOfficialData) {
			if(mProduct.stockAvailability == 0 && mProduct.stockWeightAdjustment == 0) {
				mProduct.stockAvailabilityTextView.setText("");
			} else if(mProduct.stockAvailability == 1 && (mProduct.stockWeightAdjustment == 1 || mProduct.stockWeightAdjustment == 2)) {
				if(mProduct.stockWeightAdjustment == 1) {
					mProduct.stockAvailabilityTextView.setText("No Stock");
				} else {
					mProduct.stockAvailabilityTextView.setText("With Stock");
				}
			} else if(mProduct.stockAvailability == 1 && mProduct.stockWeightAdjustment == 0) {
				mProduct.stockAvailabilityTextView.setText("No Stock");
			} else if(mProduct.stockAvailability == 2 && (mProduct.stockWeightAdjustment == 0 || mProduct.stockWeightAdjustment == 2)) {
				mProduct.stockAvailabilityTextView.setText("With Stock");
			} else if(mProduct.stockAvailability == 2 && mProduct.stockWeightAdjustment == 0) {
				mProduct.stockAvailabilityTextView.setText("With Stock");
			}
		}
	}
	
	@Override
	public void onCalculatorResult(final BigDecimal value) {
		// A null result becomes -1, the class's "no value" marker, so it flows through the
		// handlers as a cleared entry.
		final BigDecimal mValue = (value == null) ? new BigDecimal(-1) : value;
		
		if (mValue != null) {
			// Fractions are refused with a warning and nothing is written; the calculator stays
			// open.
			if(!isIntegerValue(mValue)) {
				final DialogOfNotification notification = new DialogOfNotification();
				notification.setTitle("Warning");
				notification.setMessage("Please input whole numbers only.");
				notification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
					           
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				notification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
				return;
			}
			
			// A fresh row that is not attached to the visible list; it only carries mProduct and
			// mUom to the handlers. Text the handlers set on it is not shown in the list.
			ListViewLinearLayout layout = new ListViewLinearLayout(context, mProduct, mUom, this) ;
			layout.uom = mUom;
			
			// With official data the entry is recorded as an adjustment; without it, as a plain
			// value.
			if(popupFor.equalsIgnoreCase(BEGINNING_INV_POPUP)) {
				if(layout.product.hasOfficialData) {
					beginningInventoryAdjustment(layout, mValue.doubleValue());
				} else {
					beginningInventory(layout, mValue.doubleValue());
				}
			} else if(popupFor.equalsIgnoreCase(TRANSFER_IN_POPUP)) {
				if(layout.product.hasOfficialData) {
					transferInAdjustment(layout, mValue.doubleValue());
				} else {
					transferIn(layout, mValue.doubleValue());
				}
			} else if(popupFor.equalsIgnoreCase(TRANSFER_OUT_POPUP)) {
				if(layout.product.hasOfficialData) {
					transferOutAdjustment(layout, mValue.doubleValue());
				} else {
					transferOut(layout, mValue.doubleValue());
				}
			} else if(popupFor.equalsIgnoreCase(SUGGESTED_ORDER)) {
				if(layout.product.hasOfficialData) {
					suggestedOrderAdjustment(layout, mValue.doubleValue());
				} else {
					suggestedOrder(layout, mValue.doubleValue());
				}
			}
		}
	}
	
	/**
	 * True for zero, for a scale of 0 or below, or when removing trailing zeros leaves no
	 * decimals. For example, 5.00 becomes 5 (scale 0, true), while 5.50 becomes 5.5 (scale 1,
	 * false).
	 */
	private boolean isIntegerValue(BigDecimal bd) {
	    return bd.signum() == 0 || bd.scale() <= 0 || bd.stripTrailingZeros().scale() <= 0;
	  }
	
	/**
	 * Skipped when the main screen reference is null.
	 */
	private void updateOfftake(InventoryCountObjectOfUom uom) {
		if(mInventoryMain != null) {
			mInventoryMain.updateOfftakeCell(uom);
		}
	}
	
	/**
	 * Plain entry of beginning inventory for a product without official data. It writes to the
	 * temp table, then updates the unit, the main cell and the offtake, and closes only the
	 * calculator.
	 */
	private void beginningInventory(ListViewLinearLayout layout, double value) {
		
		String productName = layout.product.name;
		String productItemCode = layout.product.itemCode;
		// Unlike the other plain-entry methods, the unit name comes from the product's selected
		// unit rather than from the tapped row's unit.
		String productUom = layout.product.selectedUom.unitOfMeasure;
		String selectedDate =  mInventoryMain.recordInventoryAndTransferSelectedDate;
		String inventoryLocation =  mInventoryMain.selectedLocation;
		double priceWithTax = layout.product.selectedUom.listPriceWithTax;
		double priceWithoutTax = layout.product.selectedUom.listPriceWithoutTax;
		
		Log.e("productName", productName);
		Log.e("productItemCode", productItemCode);
		Log.e("productUom", productUom);
		Log.e("selectedDate", selectedDate);
		Log.e("inventoryLocation", inventoryLocation);
		Log.e("priceWithTax", "" + priceWithTax);
		Log.e("priceWithoutTax", "" + priceWithoutTax);
		
		// The static init is called with the context before any query on the model.
		InventoryCountDbModelOfItemTemp dbTemp = new InventoryCountDbModelOfItemTemp(context);
		InventoryCountDbModelOfItemTemp.init(context);
		
		// The row key is item code, unit, date and location; an existing row gets only this column
		// updated.
		boolean isAlreadyExist = dbTemp.doProductExist(productItemCode, productUom, selectedDate, inventoryLocation);
		Log.e("doProductExist?", "" + isAlreadyExist);
		
		if(isAlreadyExist) {
			dbTemp.update("beginning_inventory", value, productItemCode, productUom, selectedDate, inventoryLocation);
		} else {
			// A new row stores -1 for transfer in, transfer out and suggested order, which marks
			// them as not entered.
			dbTemp.insert(productName, productItemCode, productUom, 
					value, -1, -1, 0, 0, 0, selectedDate, inventoryLocation, priceWithTax, priceWithoutTax, -1);
		}
		
		// The in-memory unit is updated after the database write, so the main screen's offtake
		// reads the new value.
		layout.uom.beginningInventory = value;
		Log.e("value", "" + value);
		
		if(productUom.equals(layout.product.selectedUom.unitOfMeasure)) {
			// Only the main screen's cell for this unit is changed, and only when the unit matches
			// the product's selected one.
			mUom.beginningInvCell.setText(value < 0 ? "" : String.valueOf(value));
		}
		
		layout.valueTextView.setText(value < 0 ? "--" : String.valueOf(value));
		
		updateOfftake(layout.uom);
		// Only the calculator closes; the list popup stays open.
		mCalcu.dismiss();
	}
	
	/**
	 * Records a beginning-inventory adjustment for a product with official data. It then
	 * recalculates stock availability and refreshes the offtake. It removes the adjustment when it
	 * equals the official data, and reopens the popup.
	 */
	protected void beginningInventoryAdjustment(ListViewLinearLayout layout, double value) {
		String productName = layout.product.name;
		String productItemCode = layout.product.itemCode;
		String productUom = layout.uom.unitOfMeasure;
		String selectedDate =  mInventoryMain.recordInventoryAndTransferSelectedDate;
		String inventoryLocation =  mInventoryMain.selectedLocation;
		
		Log.e("productName", productName);
		Log.e("productItemCode", productItemCode);
		Log.e("productUom", productUom);
		Log.e("selectedDate", selectedDate);
		Log.e("inventoryLocation", inventoryLocation);
		
		InventoryCountDbModelOfItemTemp dbTemp = new InventoryCountDbModelOfItemTemp(context);
		InventoryCountDbModelOfItemTemp.init(context);
		
		boolean isAlreadyExist = dbTemp.doProductExist(productItemCode, productUom, selectedDate, inventoryLocation);
		
		// Warns when an official value exists and the entry is cleared to -1. The method does not
		// return here, so the write below still happens.
		if(value == -1 && layout.uom.beginningInventory > -1) {
			final DialogOfNotification notification = new DialogOfNotification();
			notification.setTitle("Renbedor Message");
			notification.setMessage("Please input Beginning inventory quantity.");
			notification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
				           
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			notification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
		}
		
		// A "No adjustment." notice when no row exists and the entry is -1 or equals the official
		// value. Unlike the transfer methods, the method continues after this notice too.
		if((!isAlreadyExist && value == -1) || (!isAlreadyExist && value == mUom.beginningInventory)) {
			mCalcu.dismiss();
			final DialogOfNotification notification = new DialogOfNotification();
			notification.setTitle("Renbedor Message");
			notification.setMessage("No adjustment.");
			notification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
				           
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			notification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
		}

		if(isAlreadyExist) {
			// An existing row is updated by item code, unit and date; location is not part of this
			// update call.
			dbTemp.updateForAdjustment("beginning_inventory", value, productItemCode, productUom, selectedDate, 1);
		} else {
			// A new adjustment row copies the official transfers and the stock fields. The
			// adjustment fields are then set to those same values, so the equality check below
			// sees only the field changed here as different.
			dbTemp.insertForAdjustment(layout.product.inventoryCountInfoUniqueId, productName, productItemCode, productUom, 
					value, layout.uom.transferIn, layout.uom.transferOut, 0, 0, 0, selectedDate, 1, inventoryLocation,
					layout.uom.listPriceWithTax, layout.uom.listPriceWithoutTax, layout.uom.suggestedOrder);
			layout.uom.transferInAdjustment = layout.uom.transferIn;
			layout.uom.transferOutAdjustment = layout.uom.transferOut;
			
			layout.product.stockAvailabilityAdjustment = layout.product.stockAvailability;
			layout.product.stockWeightAdjustment = layout.product.stockWeight;
		}
		
		// Stored even when negative; a negative adjustment means "fall back to the official
		// value".
		layout.uom.beginningInvAdjustment = value;

		// When cleared, the main cell shows the official beginning inventory rather than a blank.
		if(layout.product.hasOfficialData && value < 0) {
			if(productUom.equals(layout.product.selectedUom.unitOfMeasure)) {
				mUom.beginningInvCell.setText(String.valueOf(layout.uom.beginningInventory));
			}
			layout.valueTextView.setText("--");
		} else {
			if(productUom.equals(layout.product.selectedUom.unitOfMeasure)) {
				mUom.beginningInvCell.setText(value < 0 ? "" : String.valueOf(value));
			}
			layout.valueTextView.setText(value < 0 ? "--" : String.valueOf(value));
		}
		
		// Recalculates the product's stock availability from the new adjustment; see the method
		// below.
		updateBeginningInventory(value, dbTemp, layout.product, mUom, productUom);
		
		updateOfftake(layout.uom);
		
		// When every adjustment equals its official value, the stored adjustments are deleted, the
		// in-memory adjustments reset to -1, and the cells show official values again.
		if(doProductNeedToDeleteByUomAndInventoryLocationAndSelectedDate(AdjustmentFor.BEGINNING_INVENTORY, layout)) {
			dbTemp.deleteAllAdjustmentInventoryInAllInventoryLocation(layout.product.itemCode, productUom, inventoryLocation);
			resetProductActualData(layout.product);
			layout.valueTextView.setText("--");
			Toast.makeText(context, "No adjustment", Toast.LENGTH_SHORT).show();
		}
		mCalcu.dismiss();
		
		// A new adjustment-mode popup is opened and this one dismissed, so the list is rebuilt
		// with the new values.
		PopupOfUoms pUoms = new PopupOfUoms(mInventoryMain, mProduct, mUom, PopupOfUoms.BEGINNING_INV_POPUP, true);
		pUoms.show();
		dismiss();
	}
	
	private void resetView(InventoryCountObjectOfProduct product) {
		List<InventoryCountObjectOfUom> uoms = product.uoms;
		for (InventoryCountObjectOfUom uom : uoms) {
			double beginningInventory = uom.beginningInventory;
			double transferIn =  uom.transferIn;
			double transferOut = uom.transferOut;
			uom.beginningInvCell.setText(beginningInventory == -1 ? "" : String.valueOf(beginningInventory));
			uom.beginningInvCell.setText(transferIn == -1 ? "" : String.valueOf(transferIn));
			uom.beginningInvCell.setText(transferOut == -1 ? "" : String.valueOf(transferOut));
			uom.beginningInventory = beginningInventory;
			uom.beginningInvAdjustment = -1;
			uom.transferIn = transferIn;
			uom.transferInAdjustment = -1;
			uom.transferOut = transferOut;
			uom.transferOutAdjustment = -1;
		}
	}
	
	/**
	 * Records a transfer-in adjustment for a product with official data. It follows the beginning
	 * inventory version, but it returns early when nothing was stored and the entry is cleared.
	 */
	protected void transferInAdjustment(ListViewLinearLayout layout, double mValue) {
		String productName = layout.product.name;
		String productItemCode = layout.product.itemCode;
		String productUom = layout.uom.unitOfMeasure;
		String selectedDate =  mInventoryMain.recordInventoryAndTransferSelectedDate;
		String inventoryLocation =  mInventoryMain.selectedLocation;
		
		// Warns when clearing an official transfer-in; this warning alone does not stop the
		// method.
		if(mValue == -1 && layout.uom.transferIn > -1) {
			final DialogOfNotification notification = new DialogOfNotification();
			notification.setTitle("Renbedor Message");
			notification.setMessage("Please input transfer-in quantity.");
			notification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
				           
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			notification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
		}
		
		InventoryCountDbModelOfItemTemp dbTemp = new InventoryCountDbModelOfItemTemp(context);
		InventoryCountDbModelOfItemTemp.init(context);
		
		boolean isAlreadyExist = dbTemp.doProductExist(productItemCode, productUom, selectedDate, inventoryLocation);
		
		// No row and an entry of -1 or equal to the official value shows "No adjustment.". Only
		// the -1 case returns below; an equal value is still written.
		if((!isAlreadyExist && mValue == -1) || (!isAlreadyExist && mValue == layout.uom.transferIn)) {
			mCalcu.dismiss();
		 	
			final DialogOfNotification notification = new DialogOfNotification();
			notification.setTitle("Renbedor Message");
			notification.setMessage("No adjustment.");
			notification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
				           
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			notification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
			
		}
		
		// With no row and a cleared value there is nothing to store, so the method stops before
		// any database write.
		if(!isAlreadyExist && mValue == -1) {
			mCalcu.dismiss();
			return;
		}

		if(isAlreadyExist) {
			dbTemp.updateForAdjustment("transfer_in", mValue, productItemCode, productUom, selectedDate, 1);
		} else {
			// A new adjustment row copies the official beginning inventory, transfer out, stock
			// fields and product status. The transfer-in adjustment is set just below from the
			// entry.
			dbTemp.insertForAdjustment(layout.product.inventoryCountInfoUniqueId, productName, productItemCode, productUom, 
					layout.uom.beginningInventory, mValue, layout.uom.transferOut, layout.product.stockWeight, layout.product.stockAvailability,
					layout.product.productStatus, selectedDate, 1, inventoryLocation, layout.uom.listPriceWithTax, layout.uom.listPriceWithoutTax, layout.uom.suggestedOrder);
			// Adjustment fields mirror the official values, so the later equality check depends
			// only on what the user changes.
			layout.uom.beginningInvAdjustment = layout.uom.beginningInventory;
			layout.uom.transferOutAdjustment = layout.uom.transferOut;
			
			layout.product.stockAvailabilityAdjustment = layout.product.stockAvailability;
			layout.product.stockWeightAdjustment = layout.product.stockWeight;
		}
		
		layout.uom.transferInAdjustment = mValue;
		
		// A cleared transfer-in blanks the main cell instead of showing the official value, unlike
		// the beginning inventory adjustment.
		if(layout.product.hasOfficialData && mValue < 0) {
			if(productUom.equals(layout.product.selectedUom.unitOfMeasure)) {
				mUom.transferInCell.setText("");
			}
			layout.valueTextView.setText("--");
		} else {
			if(productUom.equals(layout.product.selectedUom.unitOfMeasure)) {
				mUom.transferInCell.setText(mValue < 0 ? "" : String.valueOf(mValue));
			}
			layout.valueTextView.setText(mValue < 0 ? "--" : String.valueOf(mValue));
		}
		
		// Same cleanup as beginning inventory, but here no toast is shown.
		if(doProductNeedToDeleteByUomAndInventoryLocationAndSelectedDate(AdjustmentFor.TRASFER_IN, layout)) {
			dbTemp.deleteAllAdjustmentInventoryInAllInventoryLocation(layout.product.itemCode, productUom, inventoryLocation);
			resetProductActualData(layout.product);
			layout.valueTextView.setText("--");
		}
		
		updateOfftake(layout.uom);
		mCalcu.dismiss();
		
		// The popup is rebuilt by opening a fresh adjustment-mode instance and dismissing this
		// one.
		PopupOfUoms pUoms = new PopupOfUoms(mInventoryMain, mProduct, mUom, PopupOfUoms.TRANSFER_IN_POPUP, true);
		pUoms.show();
		dismiss();
	}
	
	/**
	 * Plain entry of transfer in. It inserts or updates the temp-table row, then sets the
	 * in-memory value, main cell and row text, refreshes the offtake and closes the calculator.
	 */
	private void transferIn(ListViewLinearLayout layout, double mValue) {
		String productName = layout.product.name;
		String productItemCode = layout.product.itemCode;
		String productUom = layout.uom.unitOfMeasure;
		String selectedDate =  mInventoryMain.recordInventoryAndTransferSelectedDate;
		String inventoryLocation =  mInventoryMain.selectedLocation;
		
		double priceWithTax = layout.product.selectedUom.listPriceWithTax;
		double priceWithoutTax = layout.product.selectedUom.listPriceWithoutTax;
		
		InventoryCountDbModelOfItemTemp dbTemp = new InventoryCountDbModelOfItemTemp(context);
		InventoryCountDbModelOfItemTemp.init(context);
		
		boolean isAlreadyExist = dbTemp.doProductExist(productItemCode, productUom, selectedDate, inventoryLocation);
		if(isAlreadyExist) {
			dbTemp.update("transfer_in", mValue, productItemCode, productUom, selectedDate, inventoryLocation);
		} else {
			// A new row stores -1 for beginning inventory, transfer out and suggested order.
			dbTemp.insert(productName, productItemCode, productUom, 
					-1, mValue, -1, 0, 0, 0, selectedDate, inventoryLocation, priceWithTax, priceWithoutTax, -1);
		}
		
		// The three branches are chosen by official data and the sign of the entry. With official
		// data, a negative entry resets the adjustment and a positive one becomes the adjustment.
		// Any other case, including 0 with official data, overwrites transferIn itself.
		if(layout.product.hasOfficialData && mValue < 0) {
			layout.uom.transferInAdjustment = -1;
			if(productUom.equals(layout.product.selectedUom.unitOfMeasure)) {
				mUom.transferInCell.setText(String.valueOf(layout.uom.transferIn));
			}
			layout.valueTextView.setText("--");
		} else if(layout.product.hasOfficialData && mValue > 0) {
			layout.uom.transferInAdjustment = mValue;
			if(productUom.equals(layout.product.selectedUom.unitOfMeasure)) {
				mUom.transferInCell.setText(String.valueOf(mValue));
			}
			layout.valueTextView.setText(String.valueOf(mValue));
		} else {
			layout.uom.transferIn = mValue;
			if(productUom.equals(layout.product.selectedUom.unitOfMeasure)) {
				mUom.transferInCell.setText(mValue < 0 ? "" : String.valueOf(mValue));
			}
			layout.valueTextView.setText(mValue < 0 ? "--" : String.valueOf(mValue));
		}
		updateOfftake(layout.uom);
		mCalcu.dismiss();
	}
	
	/**
	 * Records a transfer-out adjustment for a product with official data. The steps match
	 * transferInAdjustment, and it also shows a toast when the adjustment is removed.
	 */
	protected void transferOutAdjustment(ListViewLinearLayout layout, double mValue) {
		String productName = layout.product.name;
		String productItemCode = layout.product.itemCode;
		String productUom = layout.uom.unitOfMeasure;
		String selectedDate =  mInventoryMain.recordInventoryAndTransferSelectedDate;
		String inventoryLocation =  mInventoryMain.selectedLocation;
		
		InventoryCountDbModelOfItemTemp dbTemp = new InventoryCountDbModelOfItemTemp(context);
		InventoryCountDbModelOfItemTemp.init(context);
		
		boolean isAlreadyExist = dbTemp.doProductExist(productItemCode, productUom, selectedDate, inventoryLocation);
		
		// Warns when clearing an official transfer-out; the method still continues.
		if(mValue == -1 && layout.uom.transferOut > -1) {
			final DialogOfNotification notification = new DialogOfNotification();
			notification.setTitle("Renbedor Message");
			notification.setMessage("Please input transfer-out quantity.");
			notification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
				           
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			notification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
		}
		
		// No row and an entry of -1 or equal to the official value shows "No adjustment."; only
		// the -1 case returns below.
		if((!isAlreadyExist && mValue == -1) || (!isAlreadyExist && mValue == layout.uom.transferOut)) {
			mCalcu.dismiss();
			
			final DialogOfNotification notification = new DialogOfNotification();
			notification.setTitle("Renbedor Message");
			notification.setMessage("No adjustment.");
			notification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
				           
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			notification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
		}
		
		if(!isAlreadyExist && mValue == -1) {
			mCalcu.dismiss();
			return;
		} 
		
		if(isAlreadyExist) {
			dbTemp.updateForAdjustment("transfer_out", mValue, productItemCode, productUom, selectedDate, 1);
		} else {
			// A new adjustment row copies the official beginning inventory, transfer in and stock
			// fields. The adjustment fields are set to match, and the transfer-out one is
			// overwritten just below with the entry.
			dbTemp.insertForAdjustment(layout.product.inventoryCountInfoUniqueId, productName, productItemCode, productUom, 
					layout.uom.beginningInventory, layout.uom.transferIn, mValue, layout.product.stockWeight, layout.product.stockAvailability,
					layout.product.productStatus, selectedDate, 1, inventoryLocation, layout.uom.listPriceWithTax, layout.uom.listPriceWithoutTax, layout.uom.suggestedOrder);
			layout.uom.beginningInvAdjustment = layout.uom.beginningInventory;
			layout.uom.transferInAdjustment = layout.uom.transferIn;
			layout.uom.transferOutAdjustment = layout.uom.transferOut;
			
			layout.product.stockAvailabilityAdjustment = layout.product.stockAvailability;
			layout.product.stockWeightAdjustment = layout.product.stockWeight;
		}
		
		layout.uom.transferOutAdjustment = mValue;
		
		
		// A cleared transfer-out blanks the main cell; otherwise the cell shows the new
		// adjustment.
		if(layout.product.hasOfficialData && mValue < 0) {
			if(productUom.equals(layout.product.selectedUom.unitOfMeasure)) {
				mUom.transferOutCell.setText("");
			}
			layout.valueTextView.setText("--");
		} else {
			if(productUom.equals(layout.product.selectedUom.unitOfMeasure)) {
				mUom.transferOutCell.setText(mValue < 0 ? "" : String.valueOf(mValue));
			}
			layout.valueTextView.setText(mValue < 0 ? "--" : String.valueOf(mValue));
		}
		
		// If every adjustment equals its official value, the stored adjustments are deleted and
		// the in-memory values reset.
		if(doProductNeedToDeleteByUomAndInventoryLocationAndSelectedDate(AdjustmentFor.TRANSFER_OUT, layout)) {
			dbTemp.deleteAllAdjustmentInventoryInAllInventoryLocation(layout.product.itemCode, productUom, inventoryLocation);
			resetProductActualData(layout.product);
			layout.valueTextView.setText("--");
			Toast.makeText(context, "No adjustment", Toast.LENGTH_SHORT).show();
		}
		
		updateOfftake(layout.uom);
		mCalcu.dismiss();
		
		PopupOfUoms pUoms = new PopupOfUoms(mInventoryMain, mProduct, mUom, PopupOfUoms.TRANSFER_OUT_POPUP, true);
		pUoms.show();
		dismiss();
	}
	
	/**
	 * Plain entry of transfer out, with the same steps as transferIn. Here the official-data
	 * branch takes 0 and above as the adjustment.
	 */
	private void transferOut(ListViewLinearLayout layout, double mValue) {
		String productName = layout.product.name;
		String productItemCode = layout.product.itemCode;
		String productUom = layout.uom.unitOfMeasure;
		String selectedDate =  mInventoryMain.recordInventoryAndTransferSelectedDate;
		String inventoryLocation =  mInventoryMain.selectedLocation;
		
		double priceWithTax = layout.product.selectedUom.listPriceWithTax;
		double priceWithoutTax = layout.product.selectedUom.listPriceWithoutTax;
		
		InventoryCountDbModelOfItemTemp dbTemp = new InventoryCountDbModelOfItemTemp(context);
		InventoryCountDbModelOfItemTemp.init(context);
		
		boolean isAlreadyExist = dbTemp.doProductExist(productItemCode, productUom, selectedDate, inventoryLocation);
		if(isAlreadyExist) {
			dbTemp.update("transfer_out", mValue, productItemCode, productUom, selectedDate, inventoryLocation);
		} else {
			// A new row stores -1 for beginning inventory, transfer in and suggested order.
			dbTemp.insert(productName, productItemCode, productUom, 
					-1, -1, mValue, 0, 0, 0, selectedDate, inventoryLocation, priceWithTax, priceWithoutTax, -1);
		}
		
		// With official data, a negative entry resets the adjustment and the main cell shows the
		// official transfer-out.
		if(layout.product.hasOfficialData && mValue < 0) {
			layout.uom.transferOutAdjustment = -1;
			if(productUom.equals(layout.product.selectedUom.unitOfMeasure)) {
				mUom.transferOutCell.setText(String.valueOf(layout.uom.transferOut));
			}
			layout.valueTextView.setText("--");
		} else if(layout.product.hasOfficialData && mValue >= 0) {
			layout.uom.transferOutAdjustment = mValue;
			if(productUom.equals(layout.product.selectedUom.unitOfMeasure)) {
				mUom.transferOutCell.setText(mValue < 0 ? "" : String.valueOf(mValue));
			}
			layout.valueTextView.setText(mValue < 0 ? "--" : String.valueOf(mValue));
		} else {
			layout.uom.transferOut = mValue;
			if(productUom.equals(layout.product.selectedUom.unitOfMeasure)) {
				mUom.transferOutCell.setText(mValue < 0 ? "" : String.valueOf(mValue));
			}
			layout.valueTextView.setText(mValue < 0 ? "--" : String.valueOf(mValue));
		}
		updateOfftake(layout.uom);
		mCalcu.dismiss();
	}
	
	/**
	 * Plain entry of suggested order, with the same insert-or-update step as the transfer methods.
	 * Unlike them, it does not refresh the offtake.
	 */
	private void suggestedOrder(ListViewLinearLayout layout, double mValue) {
		String productName = layout.product.name;
		String productItemCode = layout.product.itemCode;
		String productUom = layout.uom.unitOfMeasure;
		String selectedDate =  mInventoryMain.recordInventoryAndTransferSelectedDate;
		String inventoryLocation =  mInventoryMain.selectedLocation;
		double priceWithTax = layout.product.selectedUom.listPriceWithTax;
		double priceWithoutTax = layout.product.selectedUom.listPriceWithoutTax;
		
		InventoryCountDbModelOfItemTemp dbTemp = new InventoryCountDbModelOfItemTemp(context);
		InventoryCountDbModelOfItemTemp.init(context);
		
		boolean isAlreadyExist = dbTemp.doProductExist(productItemCode, productUom, selectedDate, inventoryLocation);
		if(isAlreadyExist) {
			dbTemp.update("suggested_order", mValue, productItemCode, productUom, selectedDate, inventoryLocation);
		} else {
			// A new row stores -1 for the three stock quantities and puts the entry in the last
			// column.
			dbTemp.insert(productName, productItemCode, productUom, 
					-1, -1, -1, 0, 0, 0, selectedDate, inventoryLocation, priceWithTax, priceWithoutTax, mValue);
		}
		
		// With official data, a negative entry resets the adjustment and the main cell shows the
		// official suggested order.
		if(layout.product.hasOfficialData && mValue < 0) {
			layout.uom.suggestedOrderAdjustment = -1;
			if(productUom.equals(layout.product.selectedUom.unitOfMeasure)) {
				mUom.suggestedOrderCell.setText(String.valueOf(layout.uom.suggestedOrder));
			}
			layout.valueTextView.setText("--");
		} else if(layout.product.hasOfficialData && mValue >= 0) {
			layout.uom.suggestedOrderAdjustment = mValue;
			if(productUom.equals(layout.product.selectedUom.unitOfMeasure)) {
				mUom.suggestedOrderCell.setText(mValue < 0 ? "" : String.valueOf(mValue));
			}
			layout.valueTextView.setText(mValue < 0 ? "--" : String.valueOf(mValue));
		} else {
			layout.uom.suggestedOrder = mValue;
			if(productUom.equals(layout.product.selectedUom.unitOfMeasure)) {
				mUom.suggestedOrderCell.setText(mValue < 0 ? "" : String.valueOf(mValue));
			}
			layout.valueTextView.setText(mValue < 0 ? "--" : String.valueOf(mValue));
		}
		
		mCalcu.dismiss();
	}
	
	/**
	 * Records a suggested-order adjustment for a product with official data. It uses the same
	 * insert-or-update, early return and reopen steps as the transfer adjustments.
	 */
	protected void suggestedOrderAdjustment(ListViewLinearLayout layout, double mValue) {
		String productName = layout.product.name;
		String productItemCode = layout.product.itemCode;
		String productUom = layout.uom.unitOfMeasure;
		String selectedDate =  mInventoryMain.recordInventoryAndTransferSelectedDate;
		String inventoryLocation =  mInventoryMain.selectedLocation;
		
		InventoryCountDbModelOfItemTemp dbTemp = new InventoryCountDbModelOfItemTemp(context);
		InventoryCountDbModelOfItemTemp.init(context);
		
		boolean isAlreadyExist = dbTemp.doProductExist(productItemCode, productUom, selectedDate, inventoryLocation);
		
		// Warns when clearing an official suggested order; the method still continues.
		if(mValue == -1 && layout.uom.suggestedOrder > -1) {
			final DialogOfNotification notification = new DialogOfNotification();
			notification.setTitle("Renbedor Message");
			notification.setMessage("Please input suggested order quantity.");
			notification.setPositiveButton("Close", (dialog, which) -> dialog.dismiss());
			notification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
		}
		
		// No row and an entry of -1 or equal to the official value shows "No adjustment."; only
		// the -1 case returns below.
		if((!isAlreadyExist && mValue == -1) || (!isAlreadyExist && mValue == layout.uom.suggestedOrder)) {
			mCalcu.dismiss();
			
			final DialogOfNotification notification = new DialogOfNotification();
			notification.setTitle("Renbedor Message");
			notification.setMessage("No adjustment.");
			notification.setPositiveButton("Close", (dialog, which) -> dialog.dismiss());
			notification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
		}
		
		if(!isAlreadyExist && mValue == -1) {
			mCalcu.dismiss();
			return;
		} 
		
		if(isAlreadyExist) {
			dbTemp.updateForAdjustment("suggested_order", mValue, productItemCode, productUom, selectedDate, 1);
		} else {
			// A new adjustment row copies every official value, and all adjustment fields are set
			// to match. The suggested-order one is then replaced by the entry.
			dbTemp.insertForAdjustment(layout.product.inventoryCountInfoUniqueId, productName, productItemCode, productUom, 
					layout.uom.beginningInventory, layout.uom.transferIn, layout.uom.transferOut, layout.product.stockWeight, layout.product.stockAvailability,
					layout.product.productStatus, selectedDate, 1, inventoryLocation, layout.uom.listPriceWithTax, layout.uom.listPriceWithoutTax, mValue);
			layout.uom.beginningInvAdjustment = layout.uom.beginningInventory;
			layout.uom.transferInAdjustment = layout.uom.transferIn;
			layout.uom.transferOutAdjustment = layout.uom.transferOut;
			
			layout.product.stockAvailabilityAdjustment = layout.product.stockAvailability;
			layout.product.stockWeightAdjustment = layout.product.stockWeight;
			layout.uom.suggestedOrderAdjustment = layout.uom.suggestedOrder;
		}
		
		layout.uom.suggestedOrderAdjustment = mValue;
		
		// Writes mUom's cell once for each unit whose name matches the edited unit's name. When at
		// least one name matches, the result is the same as a single write.
		if(layout.product.hasOfficialData && mValue < 0) {
			for (InventoryCountObjectOfUom uom : layout.product.uoms) {
				String otherUom = uom.unitOfMeasure;
				if(productUom.equals(otherUom)) {
					mUom.suggestedOrderCell.setText("");
				}
			}
			layout.valueTextView.setText("--");
		} else {
			for (InventoryCountObjectOfUom uom : layout.product.uoms) {
				String otherUom = uom.unitOfMeasure;
				if(productUom.equals(otherUom)) {
					mUom.suggestedOrderCell.setText(mValue < 0 ? "" : String.valueOf(mValue));
				}
			}
			layout.valueTextView.setText(mValue < 0 ? "--" : String.valueOf(mValue));
		}
		
		// Passes SUGGESTED_ORDER, for which the check method reaches its final return false.
		if(doProductNeedToDeleteByUomAndInventoryLocationAndSelectedDate(AdjustmentFor.SUGGESTED_ORDER, layout)) {
			dbTemp.deleteAllAdjustmentInventoryInAllInventoryLocation(layout.product.itemCode, productUom, inventoryLocation);
			resetProductActualData(layout.product);
			layout.valueTextView.setText("--");
			Toast.makeText(context, "No adjustment", Toast.LENGTH_SHORT).show();
		}
		
		mCalcu.dismiss();
		
		// Reopens the popup in suggested-order adjustment mode so the list shows the new values.
		PopupOfUoms pUoms = new PopupOfUoms(mInventoryMain, mProduct, mUom, PopupOfUoms.SUGGESTED_ORDER, true);
		pUoms.show();
		dismiss();
	}
	
	//Beginning Inventory //Stock Available //Stock Weight
	protected void updateBeginningInventory(double beginningInvAdjustment, final InventoryCountDbModelOfItemTemp dbTemp, final InventoryCountObjectOfProduct product, final InventoryCountObjectOfUom uom, String productUom) {
		// The model is initialised again because this method can be called with an instance
		// created elsewhere.
		InventoryCountDbModelOfItemTemp.init(context);
		
		// Counts beginning inventory entries for this item in units other than the edited one.
		// Availability is changed only when that count is 1 or less.
		int beginningInventoryCountByItemCode = dbTemp.getBeginningInventoryByItemCodeAndNotInUom(product.itemCode, productUom); 
		
		// Transfers are read from the UOM being edited.
		double transferIn = uom.transferIn;
		double transferOut = uom.transferOut;
		
		// A cleared beginning inventory sets availability to 0. When the unit also has no
		// transfers, the item's data for this unit is deleted. The product fields and cells are
		// cleared only if the database update changed rows.
		if(beginningInvAdjustment <= -1 && beginningInventoryCountByItemCode <= 1) {
			long result = dbTemp.updateStockAvailability(product.itemCode, 0);
			if(transferIn <= -1 && transferOut <= -1) {
				dbTemp.deleteData(mProduct.itemCode, productUom);
			}
			
			if(result > 0) {
				if(beginningInventoryCountByItemCode <= 1) {
					product.stockAvailability = 0;
					product.stockWeight = 0;
					product.stockAvailabilityCell.setText("");
					product.stockWeightTextCell.setText("");
				}
			}
			
		} else if(beginningInvAdjustment == 0 && beginningInventoryCountByItemCode <= 1) {
			long result = dbTemp.updateStockAvailability(product.itemCode, 1);
			
			if(result > 0) {
				product.stockAvailability = 1;
				product.stockWeight = 0;
				product.stockAvailabilityCell.setText("No Stock");
				product.stockWeightTextCell.setText("");
			}
			
		} else if(beginningInvAdjustment > 0 && beginningInventoryCountByItemCode <= 1) {
			long result = dbTemp.updateStockAvailability(product.itemCode, 2);
			if(result > 0) {
				product.stockAvailability = 2;
				if(product.stockAvailabilityCell != null) {
					product.stockAvailabilityCell.setText("With Stock");
				}
			}
		}
		
		// Refreshes mUom's main cell: the adjustment when it is 0 or more, else the official
		// value, and blank when both are negative.
		if(productUom.equals(mUom.unitOfMeasure)) {
			mUom.beginningInvCell.setText(beginningInvAdjustment < 0 ? (mUom.beginningInventory < 0 ? "" : String.valueOf(mUom.beginningInventory)) : String.valueOf(beginningInvAdjustment));
		}
	}
	
	/**
	 * Undoes all in-memory adjustments of a product. Every unit's cells are reset to the official
	 * values and every adjustment field to -1. It is static, so it uses only the product passed
	 * in.
	 */
	protected final static void resetProductActualData(InventoryCountObjectOfProduct product) {
		List<InventoryCountObjectOfUom> uoms = product.uoms;
		
		for (InventoryCountObjectOfUom uom : uoms) {
			double beginningInventory = uom.beginningInventory;
			double transferIn =  uom.transferIn;
			double transferOut = uom.transferOut;
			double suggestedOrder = uom.suggestedOrder;
			
			// Cells are written only when all four exist; the adjustment reset below runs either
			// way.
			if(uom.beginningInvCell != null && uom.transferInCell != null && uom.transferOutCell != null && uom.suggestedOrderCell != null) {
				uom.beginningInvCell.setText(beginningInventory == -1 ? "" : String.valueOf(beginningInventory));
				uom.transferInCell.setText(transferIn == -1 ? "" : String.valueOf(transferIn));
				uom.transferOutCell.setText(transferOut == -1 ? "" : String.valueOf(transferOut));
				uom.suggestedOrderCell.setText(suggestedOrder == -1 ? "" : String.valueOf(suggestedOrder));
			}
			
			// The offtake is recomputed from the unit; a null result leaves the cell blank.
			if(uom.offtakeCell != null) {
				Double offtakeValue = InventoryCountUtils.getOfftakeValue(uom);
				uom.offtakeCell.setText((offtakeValue == null) ? "" : CalculatorView.NUMBER_FORMAT.format(offtakeValue));
			}
			
			// The official values are written back unchanged; only the four -1 assignments change
			// state.
			uom.beginningInventory = beginningInventory;
			uom.beginningInvAdjustment = -1;
			uom.transferIn = transferIn;
			uom.transferInAdjustment = -1;
			uom.transferOut = transferOut;
			uom.transferOutAdjustment = -1;
			uom.suggestedOrder = suggestedOrder;
			uom.suggestedOrderAdjustment = -1;
		}
	}
	
	/**
	 * True when the adjustment matches the official data, so the stored adjustment can be dropped.
	 * It checks the edited unit's three quantities and the product's stock availability and
	 * weight. For example, official 10 and adjustment 10 with both transfers equal gives true,
	 * while transfer in 2 against adjustment -1 gives false.
	 */
	protected boolean doProductNeedToDeleteByUomAndInventoryLocationAndSelectedDate(AdjustmentFor forBeginningInvOrTansferInOrTransferOutOrSuggestedOrder, ListViewLinearLayout layout) {
		InventoryCountObjectOfProduct product = layout.product;
		InventoryCountObjectOfUom uom = layout.uom;
		
		double beginningInventory = uom.beginningInventory;
		double beginningInvAdjustment = uom.beginningInvAdjustment;
		double transferIn = uom.transferIn;
		double transferInAdjustment = uom.transferInAdjustment;
		double transferOut = uom.transferOut;
		double transferOutAdjustment = uom.transferOutAdjustment;
		
		int stockAvailability = product.stockAvailability;
		int stockAvailabilityAdjustment = product.stockAvailabilityAdjustment;
		
		int stockWeight = product.stockWeight;
		int stockWeightAdjustment = product.stockWeightAdjustment;
	
		// For beginning inventory, both values being -1 also counts as equal, on top of the plain
		// equality.
		if(forBeginningInvOrTansferInOrTransferOutOrSuggestedOrder == AdjustmentFor.BEGINNING_INVENTORY) {
			boolean isSameBeginniInventoryAdjustment = (beginningInventory == beginningInvAdjustment || (beginningInventory == -1 && beginningInvAdjustment == -1));
			return (isSameBeginniInventoryAdjustment && 
					transferIn == transferInAdjustment &&	transferOut == transferOutAdjustment &&
					stockAvailability == stockAvailabilityAdjustment && stockWeight == stockWeightAdjustment);
		} else if(forBeginningInvOrTansferInOrTransferOutOrSuggestedOrder == AdjustmentFor.TRASFER_IN) {
			// Transfer in and transfer out use the same five equalities, only in a different
			// order.
			return (transferIn == transferInAdjustment && beginningInventory == beginningInvAdjustment &&
					transferOut == transferOutAdjustment && stockAvailability == stockAvailabilityAdjustment &&
					stockWeight == stockWeightAdjustment);
		} else if(forBeginningInvOrTansferInOrTransferOutOrSuggestedOrder == AdjustmentFor.TRANSFER_OUT) {
			return (beginningInventory == beginningInvAdjustment &&
					transferIn == transferInAdjustment && transferOut == transferOutAdjustment &&
					stockAvailability == stockAvailabilityAdjustment && stockWeight == stockWeightAdjustment);
		} 
		
		// Reached for SUGGESTED_ORDER or a null kind, so those never lead to deletion.
		return false;
	}
	
}
