/*
 * A dialog that asks for a price and hands the entered value, as a double, to a callback when OK
 * is pressed. The callback is either passed to makeInstance or, after the dialog is recreated,
 * taken from the parent fragment if it implements the callback interface.
 */
package com.renbedor.android.stock_return_from_trade;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;

public class StockReturnPriceFilterDialog extends DialogFragment
{
    public StockReturnPriceFilterDialog() {

    }

    /**
     * May stay null, in which case OK closes the dialog without reporting anything.
     */
    private PriceFilterDialogCallback mCallback;

    /**
     * Create through this method. When recreated through the no-arg constructor, mCallback is
     * taken from the parent fragment if that implements the callback.
     */
    public static StockReturnPriceFilterDialog makeInstance(PriceFilterDialogCallback aListener)
    {
        StockReturnPriceFilterDialog mInstance = new StockReturnPriceFilterDialog();
        mInstance.mCallback = aListener;
        return mInstance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mCallback == null && getParentFragment() instanceof PriceFilterDialogCallback) {
            mCallback = (PriceFilterDialogCallback) getParentFragment();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflated with a null parent because the AlertDialog, not a container, hosts the view.
        View dialogView = inflater.inflate(R.layout.dialog_stock_return_price_filter, null);

        final EditText multiplierEditText = dialogView.findViewById(R.id.txt_price);

        builder.setView(dialogView)
                // Add ok button
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Unparseable input, such as empty text or "abc", makes parseDouble throw,
                        // so the price stays 0.0 and 0.0 is still passed to the callback.
                        double price = 0.0d;
                        try {
                            price = Double.parseDouble(multiplierEditText.getText().toString());
                        }
                        catch (NumberFormatException ex) {

                        }

                        if (mCallback != null) {
                            mCallback.onPriceEntered(price);
                        }
                    }
                });

        return builder.create();
    }

    /**
     * Implemented by the receiver of the entered price; protected, so it is visible only within
     * this package and to subclasses.
     */
    protected interface PriceFilterDialogCallback {
        public void onPriceEntered(double quantityMultiplier);
    }
}
