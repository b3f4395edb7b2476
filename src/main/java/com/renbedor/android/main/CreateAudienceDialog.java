/*
 * Dialog fragment that collects a first name, a last name and an optional contact number for a new
 * engagement and hands them to the host activity. The host must implement
 * SelectAudienceDialog.CreateEngagementListener, which onAttach checks. The fields can be typed or
 * filled from AudienceSelectionActivity, which the select icon opens with the branch id and code
 * taken from the fragment arguments; its result comes back through onActivityResult. OK closes the
 * dialog only when both names are non-empty.
 */
package com.renbedor.android.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.widgets.AudienceSelection.AudienceSelectionActivity;

public class CreateAudienceDialog extends DialogFragment implements View.OnClickListener {

    private EditText mFirstName, mLastName, mContact;

    SelectAudienceDialog.CreateEngagementListener mListener;
    private final int REQUEST_CODE = 0x01;
    /**
     * Stays -1, and is sent as "-1", when the fragment has no arguments; when arguments exist but
     * lack the key, getInt yields 0.
     */
    private int mBranchId = -1;

    public static final String KEY_BRANCH_ID = "branch_id";
    public static final String KEY_BRANCH_CODE = "branch_code";
    private String mBranchCode = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_create_audience, null, false);

        if(getArguments() != null){
            mBranchId = getArguments().getInt(KEY_BRANCH_ID);
            mBranchCode = getArguments().getString(KEY_BRANCH_CODE);
        }

        mFirstName = view.findViewById(R.id.txt_audience_first_name);
        mLastName = (EditText) view.findViewById(R.id.txt_audience_last_name);
        mContact = (EditText) view.findViewById(R.id.txt_audience_contact_no);
        ImageView select = view.findViewById(R.id.menu_select_audience);

        select.setOnClickListener(this);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mFirstName, InputMethodManager.SHOW_IMPLICIT);

        builder.setTitle(getString(R.string.main_lbl_audience_create))
                .setView(view)
                .setPositiveButton(getString(android.R.string.ok), null)
                .setNegativeButton(getString(android.R.string.cancel), null);


        final AlertDialog dialog = builder.create();
        // Shown here because getButton returns null until the dialog is shown; the positive
        // button's listener is then replaced, so a tap no longer dismisses automatically and
        // invalid input keeps the dialog open.
        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String firstName = mFirstName.getText().toString(), lastName = mLastName.getText().toString(), contact = mContact.getText().toString();

                // Contact may be empty; on success the three values are passed along with an id
                // from SelectAudienceDialog.generateId("engagement").
                if(!firstName.isEmpty() && !lastName.isEmpty()){
                    mListener.onCreateEngagement(SelectAudienceDialog.generateId("engagement"),firstName,lastName,contact);
                    dialog.dismiss();
                }else{
                    // The error alert opens over the create dialog, which stays open with its
                    // input intact.
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(getContext());
                    builder2.setMessage("Please complete the required form");
                    builder2.setPositiveButton("Ok",null);
                    builder2.create().show();
                }


            }
        });
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // Fails attachment with a ClassCastException carrying a clearer message when the host
            // does not implement the listener.
            mListener = (SelectAudienceDialog.CreateEngagementListener)context;
        }catch(ClassCastException e){
            throw new ClassCastException("Host activity should implement CreateEngagementListener");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, including a user cancel, shows the no-audience toast
        // and leaves the fields as they were.
        if(requestCode == REQUEST_CODE){
            if(resultCode == Activity.RESULT_OK){
                mFirstName.setText(data.getStringExtra("first_name"));
                mLastName.setText(data.getStringExtra("last_name"));
                mContact.setText(data.getStringExtra("contact"));
            }else{
                Toast.makeText(getContext(), "No audience for selected branch.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.menu_select_audience:
                Intent intent = new Intent(getActivity(), AudienceSelectionActivity.class);
                intent.putExtra("branch_id",String.valueOf(mBranchId));
                intent.putExtra("branch_code", mBranchCode);
                // Started from the fragment, so the result is routed back to this fragment's
                // onActivityResult under REQUEST_CODE.
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }
}
