/*
 * Handles taps on the stock transfer request table's body cells and the calculator results that
 * follow. onClick reads the product and uom from the tapped cell's tag and records which cell was
 * hit. It then either opens a CalculatorView, after checking that both warehouses are chosen, or
 * shows product info. The same instance is the calculator's listener, so onCalculatorResult relies
 * on the fields set by the most recent click. Results are checked and then written to the temp
 * item table through saveOrder or saveBadInventory, or cleared through doSaveNullResult, with the
 * uom quantities and cell text kept in step.
 */
package com.renbedor.android.stocktransferrequest;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import com.renbedor.android.R;
import com.renbedor.android.util.RetainingOrientationDialog;
import com.renbedor.android.util.ViewActionUtils;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;

/**
 * Holds no cell state until onClick runs; onCalculatorResult and the save helpers assume onClick
 * has already filled mProduct, mUom and mActionHappenViewId.
 */
public class STROnClickOfTableBodyCells implements
		View.OnClickListener,
		CalculatorView.CalculatorResultListener {

	/**
	 * Id of the last tapped cell; onCalculatorResult compares it with 0 to send the value to bad
	 * inventory instead of the request quantity.
	 */
	private int mActionHappenViewId;
	private DataCell mActionHappenTextView;
	private CalculatorView mCalc;
	private STRMain mSTRMain;

	private STRProductObject mProduct;
	/**
	 * Kept from an earlier click when the new tag carries no uom, because onClick only overwrites
	 * it when tag.mUom is non-null.
	 */
	private STRUomObject mUom;
	private String mTextViewValue;

	private String mBadInventoryValue;

	/**
	 * The STRMain given here supplies the warehouses, fragment managers, resources and context
	 * used by every dialog and save.
	 */
	public STROnClickOfTableBodyCells(STRMain strMain) {
		this.mSTRMain = strMain;
	}

	@Override
	public void onClick(View v) {
		STRTagOfProduct tag = (STRTagOfProduct) v.getTag();
		mProduct = tag.mProduct;
		if (tag.mUom != null) mUom = tag.mUom;

		mActionHappenTextView = (DataCell) v;
		mActionHappenViewId = mActionHappenTextView.getId();
		mTextViewValue = mActionHappenTextView.getText();

		// A fresh calculator is built and registered on every click, even for the product info
		// cell where it is never shown.
		mCalc = new CalculatorView();
		mCalc.setCalculatorResultListener(this);
		mCalc.setOutputMode(1);

		Log.v("test", "value" + mActionHappenTextView.getText());

		// Ids other than the three cases do nothing. Each calculator case first disables the cell
		// briefly, then shows a dialog instead of the calculator when either warehouse is unset.
		switch (mActionHappenViewId) {
			// return/request quantity cell
			case 137608:
				ViewActionUtils.disableViewTemporarily(v, 1);
				if (mSTRMain.mFromWarehouse == null || mSTRMain.mToWarehouse == null) {
					Resources res = mSTRMain.getResources();
					RetainingOrientationDialog dialog = new RetainingOrientationDialog();
					dialog.setTitle(res.getString(R.string.renbedor_message));
					dialog.setMessage(mSTRMain.getString(R.string.please_select_warehouses_first));
					dialog.setPositiveButton(res.getString(R.string.dialog_ok), null);
					dialog.show(mSTRMain.getChildFragmentManager(), RetainingOrientationDialog.TAG);
					break;
				}
				mCalc.show(mSTRMain.getFragmentManager(), "mCalc");
				// An empty cell opens the calculator at 0; any other text is parsed as a double,
				// e.g. "12" gives 12.0.
				mCalc.setValue(
						mTextViewValue.equals("") ? 0 : Double.parseDouble(mTextViewValue)
				);
				break;

			// bad inventory cell
			case 0:
				ViewActionUtils.disableViewTemporarily(v, 1);

				if (mSTRMain.mFromWarehouse == null || mSTRMain.mToWarehouse == null) {
					Resources res = mSTRMain.getResources();
					RetainingOrientationDialog dialog = new RetainingOrientationDialog();
					dialog.setTitle(res.getString(R.string.renbedor_message));
					dialog.setMessage(mSTRMain.getString(R.string.please_select_warehouses_first));
					dialog.setPositiveButton(res.getString(R.string.dialog_ok), null);
					dialog.show(mSTRMain.getChildFragmentManager(), RetainingOrientationDialog.TAG);
					break;
				}

				// Bad inventory can only be entered after a non-zero return/request quantity; null
				// and any zero such as 0.00 (compareTo ignores scale) both show this message and
				// stop.
				if (mUom.returnOrRequestQuantity == null || mUom.returnOrRequestQuantity.compareTo(BigDecimal.ZERO) == 0) {
					Resources res = mSTRMain.getResources();
					RetainingOrientationDialog dialog = new RetainingOrientationDialog();
					dialog.setTitle(res.getString(R.string.renbedor_message));
					dialog.setMessage("Return/Request Quantity is empty");
					dialog.setPositiveButton(res.getString(R.string.dialog_ok), null);
					dialog.show(mSTRMain.getChildFragmentManager(), RetainingOrientationDialog.TAG);
					break;
				}

				mCalc.show(mSTRMain.getFragmentManager(), "mCalc");
				mCalc.setValue(
						mTextViewValue.equals("") ? 0 : Double.parseDouble(mTextViewValue)
				);
				break;

			// product info cell
			case 137606:
				// Info opens only when the product has at least one uom; otherwise a message with
				// an OK button appears and the cell is not disabled.
				if (mProduct.uoms.size() > 0) {
					ViewActionUtils.disableViewTemporarily(v, 1);
					STRProductInfo info = STRProductInfo.make(mProduct);
					info.show(mSTRMain.getFragmentManager(), STRProductInfo.TAG);
				} else {
					Resources res = mSTRMain.getResources();
					RetainingOrientationDialog dialog = new RetainingOrientationDialog();
					dialog.setTitle(mSTRMain.getString(R.string.renbedor_message));
					dialog.setMessage(mSTRMain.getString(R.string.product_has_no_uom));
					dialog.setNegativeButton(res.getString(R.string.dialog_ok), null);
					dialog.show(mSTRMain.getChildFragmentManager(), RetainingOrientationDialog.TAG);
				}
				break;

		}
	}

	/**
	 * A null result means clear and goes to doSaveNullResult. A value passes these checks in
	 * order: negatives are rejected, the bad inventory cell is saved directly, then stock
	 * sufficiency is checked when sending from the user's own warehouse.
	 */
	@Override
	public void onCalculatorResult(BigDecimal result) {
		if (result != null) {
			Log.v("test", "cal value" + mActionHappenViewId);
			// reject negative values

			if (result.compareTo(BigDecimal.ZERO) < 0) {
				// Only the sign is tested here, so zero passes on to the save steps; a negative
				// value shows this dialog and nothing is saved.
				Resources res = mSTRMain.getResources();
				RetainingOrientationDialog dialog = new RetainingOrientationDialog();
				dialog.setTitle(res.getString(R.string.renbedor_message));
				dialog.setMessage(mSTRMain.getString(R.string.please_input_positive_whole_numbers_only));
				dialog.setPositiveButton(mSTRMain.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});
				dialog.show(mSTRMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
				return;
			}

			// The bad inventory cell skips the sufficiency check and never reaches saveOrder.
			if (mActionHappenViewId == 0) {
				saveBadInventory(result);
				return;
			}

			// check sufficiency of inventory when transferring from the user's warehouse
			if (mSTRMain.mFromWarehouse.warehouseCode.equalsIgnoreCase(
					mSTRMain.mUserWarehouse.warehouseCode)) {
				// check if sufficient inventory
				boolean isSufficient = new STRDbModelOfProduct(mSTRMain.mContext).
						isInventorySufficient(result, mProduct, mUom.unitOfMeasure);
				// Warehouse codes were compared ignoring case above; an insufficient answer stops
				// here before any save, so the cell keeps its old value.
				if (!isSufficient) {
					Resources res = mSTRMain.getResources();
					RetainingOrientationDialog dialog = new RetainingOrientationDialog();
					dialog.setTitle(res.getString(R.string.renbedor_message));
					dialog.setMessage(mSTRMain.getString(R.string.insufficient_inventory));
					dialog.setNegativeButton(res.getString(R.string.dialog_ok), null);
					dialog.show(mSTRMain.getChildFragmentManager(), RetainingOrientationDialog.TAG);
					return;
				}
			}
			// do save result
			doSaveResult(result);
		} else {
			// clear
			doSaveNullResult();
		}

	}



	/**
	 * Deletes the temp row for this product and uom if it exists and zeroes both quantities. Both
	 * cells are blanked. Projected inventory is recomputed even when no row existed.
	 */
	private void doSaveNullResult() {
		STRDbModelOfItemTemp db = new STRDbModelOfItemTemp(mSTRMain.getActivity());
		boolean exist = db.doProductExist(mUom.itemCode, mUom.unitOfMeasure);
		String productId = mProduct.itemCode;
		String uomId = mUom.unitOfMeasure;
		if (exist) {
			db.delete(productId, uomId);

			// clear input views
			mUom.returnOrRequestQuantity = BigDecimal.ZERO;

			mUom.badInventoryQuantity = BigDecimal.ZERO;

			if (mUom.badInventoryTextView != null)
				mUom.badInventoryTextView.setText("");

			if (mUom.returnOrRequestQuantityTextView != null)
				mUom.returnOrRequestQuantityTextView.setText("");
		}

		// The flag tells updateProjectedInventory whether the source is the user's own warehouse;
		// mFromWarehouse must be non-null at this point.
		boolean fromUserWarehouse = mSTRMain.mFromWarehouse.warehouseCode.equals(
				mSTRMain.mUserWarehouse.warehouseCode);
		// update projected inventory
		STRDbModelOfProduct.updateProjectedInventory(mProduct, fromUserWarehouse);
	}

	/**
	 * Static so it needs only a context: writes one requested quantity for a product and uom to
	 * the temp table, mirrors it into the uom object and its cell, then recomputes projected
	 * inventory. Any exception is printed and swallowed, so callers get no failure signal, and a
	 * failure before the last step also skips the projected inventory update.
	 */
	static void saveOrder(Context ctx, BigDecimal request, STRProductObject product,
						  STRUomObject uom, boolean fromUserWarehouse) {
		try {
			STRDbModelOfItemTemp db = new STRDbModelOfItemTemp(ctx);
			boolean exist = db.doProductExist(uom.itemCode, uom.unitOfMeasure);
			String name = product.name;
			String productId = product.itemCode;
			String uomId = uom.unitOfMeasure;
			BigDecimal priceWithTax = uom.listPriceWithTax;
			BigDecimal priceWithoutTax = uom.listPriceWithoutTax;
			// An existing row is updated even with a zero request, which blanks the cell: request
			// 0 shows "", request 5 shows "5".
			if (exist) {
				db.updateOrder(productId, uomId, request, priceWithTax, priceWithoutTax);
				uom.returnOrRequestQuantity = request;
				if (uom.returnOrRequestQuantityTextView != null)
					uom.returnOrRequestQuantityTextView.setText(
							request.compareTo(BigDecimal.ZERO) > 0 ? "" + request : "");
			} else {
				// With no row yet, a zero request stores nothing and leaves the uom and its cell
				// untouched.
				if (request.compareTo(BigDecimal.ZERO) > 0) {
					db.insertOrder(name, productId, uomId, request, priceWithTax, priceWithoutTax);
					uom.returnOrRequestQuantity = request;
					if (uom.returnOrRequestQuantityTextView != null)
						uom.returnOrRequestQuantityTextView.setText(
								request.compareTo(BigDecimal.ZERO) > 0 ? "" + request : "");
				}
			}
			// update projected inventory
			STRDbModelOfProduct.updateProjectedInventory(product, fromUserWarehouse);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doSaveResult(BigDecimal result) {
		// The null guard makes a missing source warehouse count as not the user's warehouse
		// instead of failing.
		boolean fromUserWarehouse = mSTRMain.mFromWarehouse != null &&
				mSTRMain.mFromWarehouse.warehouseCode.equals(mSTRMain.mUserWarehouse.warehouseCode);

		saveOrder(mSTRMain.mContext, result, mProduct, mUom, fromUserWarehouse);
	}

	/**
	 * True for whole numbers at any scale: 0 returns on signum, 7 has scale 0, 3.00 strips to 3
	 * with scale 0, while 2.50 strips to 2.5 with scale 1 and returns false.
	 */
	private boolean isIntegerValue(BigDecimal bd) {
		return bd.signum() == 0 || bd.scale() <= 0 || bd.stripTrailingZeros().scale() <= 0;
	}

	/**
	 * Only updates an existing temp row; when none exists the value is dropped and neither the uom
	 * nor the cell changes. Projected inventory is not recomputed here.
	 */
	private void saveBadInventory(BigDecimal result) {
		STRDbModelOfItemTemp db = new STRDbModelOfItemTemp(mSTRMain.mContext);
		boolean exist = db.doProductExist(mUom.itemCode, mUom.unitOfMeasure);

		String productId = mProduct.itemCode;
		String uomId = mUom.unitOfMeasure;
		if (exist) {
			db.updateBadInventory(productId, uomId, result);
			mUom.badInventoryQuantity = result;

			if (mUom.badInventoryTextView != null)
				mUom.badInventoryTextView.setText(
						result.compareTo(BigDecimal.ZERO) > 0 ? "" + result : "");
		}
	}
}
