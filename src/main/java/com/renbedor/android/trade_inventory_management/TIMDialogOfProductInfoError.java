/*
 * Shows a product's company code, barcode, item code and description with an error message inside
 * an AlertDialog titled with the product name. The product, message and TIMMain come in through
 * newInstance and are kept only in fields, which onCreateDialog reads when it builds the view.
 * Tapping the UOM conversion row opens TIMDialogOfComputationDetails for the same product on top
 * of this dialog. Screen orientation is locked when the dialog is created and released again in
 * onDismiss.
 */
package com.renbedor.android.trade_inventory_management;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.OrientationUtils;

public class TIMDialogOfProductInfoError extends DialogFragment implements View.OnClickListener {

    /**
     * Tag set on the UOM conversion row; onClick switches on it, and the same string is passed to
     * TIMDialogOfComputationDetails as its second argument.
     */
    static final String SHOW_UOM_CONVERTION_TAG = "Show uom conversion";

    private TIMObjectOfProduct mProduct;
    private String mErrorMsg;
    private TIMMain mTimMain;

    /**
     * The values are assigned straight to fields rather than stored in an arguments Bundle, so
     * they are only present on the instance built here.
     */
    public static TIMDialogOfProductInfoError newInstance(TIMObjectOfProduct product, String errorMsg, TIMMain timMain) {
        TIMDialogOfProductInfoError dialogOfProductInfoError = new TIMDialogOfProductInfoError();
        dialogOfProductInfoError.mProduct = product;
        dialogOfProductInfoError.mErrorMsg = errorMsg;
        dialogOfProductInfoError.mTimMain = timMain;
        return dialogOfProductInfoError;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the AlertDialog becomes the view's host through
        // builder.setView.
        View view = inflater.inflate(R.layout.dialog_tim_product_info_error, null);

        TextView companyCodeTextView = view.findViewById(R.id.text_company_code);
        TextView barcodeTextView = view.findViewById(R.id.text_barcode);
        TextView itemCodeTextView = view.findViewById(R.id.text_item_code);
        TextView productDescTextView = view.findViewById(R.id.text_description);

        TextView showUOMConversionTextView = view.findViewById(R.id.txt_show_uom_conversion);
        LinearLayout uomConvertionContainer = view.findViewById(R.id.container_show_uom_conversion);
        // The tag is what onClick uses to identify the row, so it must be set before the listener
        // can be useful.
        uomConvertionContainer.setTag(SHOW_UOM_CONVERTION_TAG);
        uomConvertionContainer.setOnClickListener(this);

        TextView errorMsg = view.findViewById(R.id.txt_error_computating_product_data);
        errorMsg.setText(mErrorMsg);

        companyCodeTextView.setText(mProduct.companyCode);
        barcodeTextView.setText(mProduct.barcode);
        itemCodeTextView.setText(mProduct.itemCode);
        productDescTextView.setText(mProduct.productDescription);

        builder.setView(view);

        builder.setTitle(mProduct.name);

        // Paired with the unlock in onDismiss so the lock lasts exactly as long as the dialog.
        if (getActivity() != null) {
            OrientationUtils.lockScreenOrientation(getActivity());
        }

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
    }

    @Override
    public void onClick(View view) {
        // Only the tagged conversion row is registered with this listener, so the tag is always
        // present here.
        String tag = view.getTag().toString();
        switch (tag) {
            case SHOW_UOM_CONVERTION_TAG:
                TIMDialogOfComputationDetails.newInstance(mProduct, tag, mTimMain).show(getActivity().getSupportFragmentManager(), TIMDialogOfComputationDetails.TAG);
                break;
        }
    }
}
