/*
 * Dialog titled with a product's name that lists its UOM conversions, read from the local database
 * through UomUtils, one line per conversion under a "UOM CONVERSION" heading. The product is
 * handed in by newInstance, and orientation is locked while the dialog is built and released when
 * it is dismissed.
 */
package com.renbedor.android.stocktransfersummary.stsviewrequest;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.stocktransferrequest.STRConstants;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.UomUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewRequestProductDetails extends DialogFragment {

    public static final String TAG = ViewRequestProductDetails.class.getSimpleName();

    /**
     * Set only by newInstance; onCreateDialog reads its code and name, so it must be non-null.
     */
    RequestProduct mProduct;

    public static ViewRequestProductDetails newInstance(RequestProduct product){
        ViewRequestProductDetails dialog = new ViewRequestProductDetails();
        dialog.mProduct = product;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_tim_computations_details, null);
        TextView tvDetails = view.findViewById(R.id.txt_details);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        StringBuilder stringBuilders = new StringBuilder();

        SQLiteDatabase db = RenbedorDatabase.getInstance(getContext()).getReadableDatabase();
        // Starts empty so that if the lookup throws, the loop runs zero times and only the heading
        // is shown.
        JSONArray converters = new JSONArray();
        try{
            converters = UomUtils.getUomConversions(mProduct.getProductCode(), db);
        }catch (JSONException e){
            e.printStackTrace();
        }

        int converterSize = converters.length();
        stringBuilders.append("UOM CONVERSION\n\n");

        for(int i =0; i < converterSize; i++){
            String uomFrom =null, uomTo = null;
            double uomValue = 0;

            // If a key is missing, the fields not yet read keep null or 0 and the line is still
            // appended.
            try{
                JSONObject converter = converters.getJSONObject(i);
                uomFrom = converter.getString("uom_from");
                uomTo = converter.getString("uom_to");
                uomValue = converter.getDouble("value");
            }catch (JSONException e){
                e.printStackTrace();
            }

            // With uom_from "CASE" and uom_to "PC" the line reads " 1 CASE = PC " followed by the
            // value as formatted by NUMBER_FORMATTER_WIHOUT_DECIMAL.
            stringBuilders.append(" 1 "+uomFrom +" = "+uomTo+" "+STRConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(uomValue) +"\n");

        }

        tvDetails.setText(stringBuilders.toString());
        builder.setTitle(mProduct.getProductName());

        if(getActivity()!=null){
            OrientationUtils.lockScreenOrientation(getActivity());
        }

        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if(getActivity()!=null){
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
    }

}
