/*
 * Asks whether payment is available (yes or no radio buttons) and for a credit standing (spinner),
 * and hands both to a listener when Save is pressed. The listener must be set with setListener
 * before the user saves. Without it Save does nothing and the dialog stays open, and Cancel only
 * dismisses.
 */
package com.renbedor.android.account_receivables;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;

import fr.ganfra.materialspinner.MaterialSpinner;

public class DialogPaymentCreditUpdate extends DialogFragment {

    private OnPaymentCreditUpdated mListener;
    private AlertDialog.Builder mBuilder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.popup_window_payment_availablity, null);
        setupViews(view);
        mBuilder = new AlertDialog.Builder(getContext());
        mBuilder.setView(view);
        return mBuilder.create();
    }

    void setupViews(final View view){
        final RadioGroup radioGroupSelection = view.findViewById(R.id.rdg_selection);
        final MaterialSpinner spinnerCreditStatus = view.findViewById(R.id.spnr_credit_standing);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Availability is true only when the checked radio button's text is "Yes",
                // compared without case. Any other text counts as false.
                boolean availability = false;
                int selectedId = radioGroupSelection.getCheckedRadioButtonId();
                RadioButton rdoSelection = view.findViewById(selectedId);
                if(rdoSelection.getText().toString().equalsIgnoreCase("Yes")){
                    availability = true;
                }
                // When the spinner has no selection, the credit standing is sent as an empty
                // string.
                String creditStanding = "";
                if(spinnerCreditStatus.getSelectedItem() != null){
                    creditStanding = spinnerCreditStatus.getSelectedItem().toString();
                }
                if(mListener != null){
                    // The dialog is dismissed before the listener is called, so the listener runs
                    // after the dismissal has been requested.
                    dismiss();
                    mListener.onPaymentAvailabilityAndCreditStatus(availability, creditStanding);
                }
            }
        });
    }

    public void setListener(OnPaymentCreditUpdated listener) {
        this.mListener = listener;
    }

    interface OnPaymentCreditUpdated{
        void onPaymentAvailabilityAndCreditStatus(boolean availability, String creditStanding);
    }
}
