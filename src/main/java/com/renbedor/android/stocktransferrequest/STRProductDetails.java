package com.renbedor.android.stocktransferrequest;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;

/**
 * Plain dialog showing a title and a text message in the details layout. mProduct is not read
 * here.
 */
public class STRProductDetails extends DialogFragment {
    static final String TAG = "STRProductDetails";
    private String mTitle;
    private String mMessage;
    STRProductObject mProduct;

    /**
     * Constructor for STR Product Details
     */
    public STRProductDetails() {
    }

    /**
     * Creates an instance for STR Product Details
     *
     * @param title   Title to show on dialog
     * @param message Data to show on dialog
     * @return Instance
     */
    public static STRProductDetails newInstance(String title, String message) {
        // Title and message are kept in the arguments bundle and read back in onCreateDialog.
        STRProductDetails fragment = new STRProductDetails();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View layout = getActivity().getLayoutInflater().
                inflate(R.layout.dialog_tim_computations_details, null);
        TextView tv = layout.findViewById(R.id.txt_details);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(layout);

        Bundle args = getArguments();
        if (args != null) {
            mTitle = args.getString("title");
            mMessage = args.getString("message");
        }
        tv.setText(mMessage);
        builder.setTitle(mTitle);

        return builder.create();
    }
}
