/*
 * Handles taps on trade-inventory cells and turns each tap into a new quantity for one product
 * unit. onClick reads the product and unit from the cell's tag, may look up a past-sales limit,
 * and opens a calculator. The calculator calls back into onCalculatorResult, which can check the
 * limit across all of the product's units and can ask before erasing a locked order.
 * executeChanges then writes the value and notifies the change listener. The per-tap fields (cell,
 * product, unit, pair) are set in onClick and read by these callbacks, so a result is only handled
 * after a click has set them.
 */
package com.renbedor.android.vaof;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;

import com.renbedor.android.R;
import com.renbedor.android.baof.repository.TradeInventoryRepo;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.RetainingOrientationDialog;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

class TradeInventoryClickListener
		implements View.OnClickListener, CalculatorView.CalculatorResultListener{

	private Pair mPair;
	/**
	 * Groups thousands and keeps at most two decimals, dropping trailing zeros: 1234.50 becomes
	 * "1,234.5" and 3 becomes "3". showCalculatorView strips the commas again before parsing.
	 */
	private final NumberFormat mNumberFormat = new DecimalFormat("#,###.##");
	private DataCell mDataCell;
	private VaofProduct mProduct;
	private VaofProductUnitOfMeasure mUom;
	private TradeInventoryChangeListener mListener;
	private boolean tradeInvLimitSetting = false;
	/**
	 * Written only when the limit setting is on. Otherwise it keeps its last value and is not
	 * consulted.
	 */
	private double totalSmallestPastSale = 0;
	private TradeInventoryRepo repo;
	private View mView;
	private Visit visit;
	private SQLiteDatabase database;
	private FragmentManager fragmentManager;
	
	TradeInventoryClickListener(TradeInventoryChangeListener listener, Visit visit, FragmentManager fm){
		mListener = listener;
		this.visit = visit;
		fragmentManager = fm;
	}


	@Override
	public void onClick(View v) {
		repo = new TradeInventoryRepo(v.getContext());
		mDataCell = (DataCell) v;
		// The tag must be a Pair of (VaofProduct, VaofProductUnitOfMeasure), or the casts below
		// throw.
		Pair tag = (Pair) v.getTag();
		mProduct = (VaofProduct) tag.first;
		mUom = (VaofProductUnitOfMeasure) tag.second;

		// The order here is reversed, with the unit name first and the product second. This pair
		// is what onTradeInventoryUpdated receives.
		mPair = new Pair(mUom.unitOfMeasure, mProduct);
		mView = v;
		tradeInvLimitSetting = repo.tradeInvLimitSettings();
		database = RenbedorDatabase.getInstance(mView.getContext()).getWritableDatabase();
        if(tradeInvLimitSetting){
            totalSmallestPastSale = repo.hasPastSales(visit, mProduct.itemCode, "-3 month", 0);
        }

        // With the setting off, the calculator always opens. With it on and a lookup result of 0,
        // only the toast is shown and nothing can be entered.
        if (totalSmallestPastSale>0 || !tradeInvLimitSetting){
			showCalculatorView();
		}else{
            String toastStr = String.format(v.getContext().getString(R.string.past_sales), mProduct.itemCode);
            Toast.makeText(v.getContext(), toastStr, Toast.LENGTH_SHORT).show();
        }

	}

	private void showCalculatorView() {
		CalculatorView calculatorView = new CalculatorView();
		calculatorView.setCalculatorResultListener(this);
		calculatorView.setOutputMode(1);
		// Removing the commas lets "1,234.5" parse as 1234.5. An empty cell passes null, so the
		// calculator starts with no value.
		String text = mDataCell.getText().replace(",", "");
		Double value = text.length() > 0? Double.parseDouble(text) : null;

		calculatorView.setValue(value);
		// The cell's context is cast to AppCompatActivity, so cells must live in one.
		calculatorView.show(
				((AppCompatActivity) mDataCell.getContext()).getSupportFragmentManager(),
				"trade inventory calc");
	}

    @Override
    public void onCalculatorResult(BigDecimal result) {
    	// A null result means the entry was cleared and is stored as the sentinel -1. Because of
    	// the else-if, this sentinel never reaches the negative check below.
    	if(result == null) {
    		result = BigDecimal.valueOf(-1);
		} else if(result.signum() < 0){
            // The calculator is reopened with the cell's unchanged text, so the user can re-enter
            // the value.
            showCalculatorView();
            Toast.makeText(mDataCell.getContext(), "Negative value is not allowed", Toast.LENGTH_SHORT).show();
            return;
        }

        BigDecimal resultInNewUom = BigDecimal.ZERO;

        if(tradeInvLimitSetting){
        	// Converts the other units' stock to the smallest unit and sums it. For example, 2 of
        	// a unit with factor 12 adds 24. The tapped unit is skipped because its new value is
        	// added separately.
        	for (VaofProductUnitOfMeasure otherUom : mProduct.uoms) {
        		if (otherUom.tradeInventory.doubleValue() > 0 && !otherUom.unitOfMeasure.equals(mUom.unitOfMeasure)) {
					resultInNewUom = resultInNewUom.add(otherUom.tradeInventory.multiply(otherUom.conversionFactor));
				}
        	}

        	// The new entry counts only when positive. Continuing the example, entering 5 of a
        	// unit with factor 1 gives 29. If the limit is 20, the dialog below is shown.
        	resultInNewUom = (result.doubleValue() > 0)? resultInNewUom.add(result.multiply(mUom.conversionFactor)) : resultInNewUom;

            if(resultInNewUom.doubleValue() > totalSmallestPastSale){
				RetainingOrientationDialog dialog = new RetainingOrientationDialog();
				dialog.setTitle(mView.getResources().getString(R.string.renbedor_message));
				// The limit is labelled with the name of the product's first unit in its list.
				dialog.setMessage(String.format(mView.getResources().getString(R.string.trade_inventory_is_greater_than), totalSmallestPastSale + " " + mProduct.uoms.get(0).unitOfMeasure));
				dialog.setPositiveButton(mView.getResources().getString(R.string.dialog_ok), (dlgInterface, i) -> dlgInterface.dismiss());
				dialog.show(fragmentManager, RetainingOrientationDialog.TAG);

                // Returning here leaves the stored inventory and the cell text untouched.
                return;
            }
		}
    	
		
		// At this point the change listener must be a VaofController, or the cast throws.
		if (((VaofController) mListener).mIsVaofLocked) {
			// Confirmation is asked only when clearing (-1) a unit that already has an ordered
			// quantity above zero.
			if (mUom.numberOfOrder.compareTo(BigDecimal.ZERO) > 0 && result.compareTo(BigDecimal.ONE.negate()) == 0) {
				final BigDecimal finalResult = result;
				new AlertDialog.Builder(mView.getContext())
				.setMessage("No trade inventory input will erase your order for this product uom")
				.setNegativeButton("Cancel", null)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The order is zeroed before executeChanges so that the listener is
						// notified with the order already removed.
						mUom.numberOfOrder = BigDecimal.ZERO;
						executeChanges(finalResult);
					}
				})
				.show();
			} else {
				executeChanges(result);
			}
		} else {
			executeChanges(result);
		}
	}

	private void executeChanges(BigDecimal result) {
		if (mDataCell != null) {
			mUom.tradeInventory = result;
			// Since negatives are rejected earlier, intValue() is -1 only for the cleared
			// sentinel, which shows as a blank cell.
			mDataCell.setText(result.intValue() == -1 ? "" : mNumberFormat.format(result));
		}
		mListener.onTradeInventoryUpdated(mProduct, mPair);
		// The per-tap state is cleared after the listener is notified. If the lock confirmation is
		// cancelled, this method does not run and the fields stay set.
		mDataCell = null;
		mProduct = null;
		mUom = null;
	}
}
