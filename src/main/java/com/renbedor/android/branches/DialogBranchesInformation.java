/*
 * Shows every detail of one branch in a dialog fragment. make() stores the BranchesObject directly
 * in a field and retains the instance. onCreateDialog inflates the information layout, fills its
 * 13 text views from that object and uses the account name as the title.
 */
package com.renbedor.android.branches;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;

public class DialogBranchesInformation extends DialogFragment {

    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private BranchesObject mBranchesObject;

    private View mView;

    /**
     * The branch is set only here, so an instance created any other way has a null mBranchesObject
     * and onCreateDialog would throw.
     */
    protected static  DialogBranchesInformation make(BranchesObject branchesObject) {
        DialogBranchesInformation dialogBranchesInformation = new DialogBranchesInformation();
        dialogBranchesInformation.mBranchesObject = branchesObject;
        // Keeps this instance, and the branch it holds, across configuration changes.
        dialogBranchesInformation.setRetainInstance(true);
        return dialogBranchesInformation;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Read on each creation, because the retained fragment can be attached to a new context.
        mContext = getContext();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mBranchesObject.accountName);

        // Inflated without a parent, since the builder supplies the dialog's container.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_accounts_information, null);

        // Must follow inflation, because initData finds its views through mView.
        initData();

        builder.setView(mView);

        return builder.create();
    }

    /**
     * Writes each field directly, null values included, and a TextView shows null as empty text.
     */
    private void initData() {
        ((TextView) mView.findViewById(R.id.text_account_code)).setText(mBranchesObject.accountCode);
        ((TextView) mView.findViewById(R.id.text_account_name)).setText(mBranchesObject.accountName);
        ((TextView) mView.findViewById(R.id.text_acc_classification)).setText(mBranchesObject.accountClassification);
        ((TextView) mView.findViewById(R.id.text_branch_code)).setText(mBranchesObject.branchCode);
        ((TextView) mView.findViewById(R.id.text_branch_name)).setText(mBranchesObject.branchName);
        ((TextView) mView.findViewById(R.id.text_branch_description)).setText(mBranchesObject.branchDescription);
        ((TextView) mView.findViewById(R.id.text_branch_location)).setText(mBranchesObject.branchLocation);
        ((TextView) mView.findViewById(R.id.text_type)).setText(mBranchesObject.branchType);
        ((TextView) mView.findViewById(R.id.text_address_1)).setText(mBranchesObject.address1);
        ((TextView) mView.findViewById(R.id.text_address_2)).setText(mBranchesObject.address2);
        ((TextView) mView.findViewById(R.id.text_address_3)).setText(mBranchesObject.address3);
        ((TextView) mView.findViewById(R.id.text_address_4)).setText(mBranchesObject.address4);
        ((TextView) mView.findViewById(R.id.text_address_5)).setText(mBranchesObject.address5);
    }

    /**
     * Returns early on null, so the view keeps whatever text it already has.
     */
    private void setText(int id, String textToDisplay) {
        if (textToDisplay == null) return;

        TextView textView = mView.findViewById(id);
        textView.setText(textToDisplay);
    }
}
