/*
 * Presents a non-cancelable list of validators, each row showing a name and position, and reports
 * the tapped validator through ValidatorClickListener. makeInstance supplies the context and list,
 * and setValidatorClickListenerListener must be called before a row is tapped, since the item
 * click calls the listener directly. Tapping a row does not close the dialog here; the dialog's
 * own way out is its Cancel button, and orientation stays locked until it is dismissed.
 */
package com.renbedor.android.stocktransfersummary.stsviewrequest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.OrientationUtils;

import java.util.List;

public class ViewRequestValidatorDialog extends DialogFragment {

    public static final String TAG = ViewRequestValidatorDialog.class.getSimpleName();
    private Context mContext;
    private List<Validator> mValidators;
    private ValidatorClickListener mValidatorClickListener;

    /**
     * The context is used for both the ListView and the builder, so it must be set before the
     * dialog is created.
     */
    public static ViewRequestValidatorDialog makeInstance(Context context, List<Validator> validators){
        ViewRequestValidatorDialog dialog = new ViewRequestValidatorDialog();
        dialog.mContext = context;
        dialog.mValidators = validators;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(mContext);
        CustomAdapter customAdapter = new CustomAdapter(mContext, R.layout.list_item_str_validators, mValidators);
        listView.setAdapter(customAdapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter is backed by mValidators, so the item at position i is the validator
                // drawn in that row.
                Validator v = (Validator) adapterView.getItemAtPosition(i);
                mValidatorClickListener.onValidatorClicked(v);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(listView);
        builder.setTitle("Select Validator");
        builder.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismiss();
            }
        });

        // Back presses and outside taps do not dismiss the fragment, so the orientation lock taken
        // below is released only when the dialog is dismissed through Cancel or by other code.
        setCancelable(false);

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

    public void setValidatorClickListenerListener(ValidatorClickListener listener){
        mValidatorClickListener = listener;
    }

    public interface ValidatorClickListener{
        void onValidatorClicked(Validator validator);
    }

    /**
     * Binds each Validator to the two text views of list_item_str_validators, inflating a row only
     * when the list has none to recycle.
     */
    private class CustomAdapter extends ArrayAdapter<Validator>{

        CustomAdapter(Context context, int resource, List<Validator> validators){
            super(context, resource, validators);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            Validator validator = getItem(position);

            // A recycled row already holds both text views, so only their text needs resetting
            // below.
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.list_item_str_validators, parent, false);
            }

                TextView txtValidatorName = convertView.findViewById(R.id.txt_validator_name);
            TextView txtValidatorPosition = convertView.findViewById(R.id.txt_validator_position);

            txtValidatorName.setText(validator.getName());
            txtValidatorPosition.setText(validator.getPosition());

            return convertView;
        }
    }
}
