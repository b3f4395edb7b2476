/*
 * Shows an alert dialog whose text field starts with a given category and has Continue and Cancel
 * buttons. Continue checks the entered text's length and passes it to a listener together with a
 * second dialog, which is held unchanged. Cancel passes only this dialog. The view is built in
 * show(), and setButtonListener must be called for either button to do anything. Neither button
 * dismisses the dialog here; the listener receives it instead.
 */
package com.renbedor.android.shelfmanagement.cameratype.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.util.AlertDialogUtil;

public class AddCategoryDialog extends AlertDialog implements View.OnClickListener {

    private View mMainLayout;
    private CategoryDialogButtonListener mButtonListener;
    private String mCategoryValue;
    /**
     * Held unchanged and handed back through onContinueClicked.
     */
    private AlertDialog mSelectCategoryDialog;

    public AddCategoryDialog(Context context, String category, AlertDialog selectCategoryDialog) {
        super(context);
        mCategoryValue = category;
        mSelectCategoryDialog = selectCategoryDialog;
    }

    @Override
    public void show() {
        // Each call to show inflates a fresh layout and resets the field from mCategoryValue, so
        // text typed before an earlier dismissal is lost.
        mMainLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_enter_category, null);

        View btn_continue = mMainLayout.findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(this);

        View btn_cancel = mMainLayout.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        EditText textCategory = mMainLayout.findViewById(R.id.txt_enter_category);
        textCategory.setText(mCategoryValue);

        // The custom view has to be set before super.show builds the dialog, or it is not used.
        setView(mMainLayout);

        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_continue:
                // Without a listener, Continue does nothing, not even the length check.
                if (mButtonListener != null) {
                    final EditText textCategory = mMainLayout.findViewById(R.id.txt_enter_category);
                    final int textCategoryLength = textCategory.getText().toString().length();
                    // A length of 30 passes and 31 shows an alert. The dialog stays open after the
                    // alert. Empty text, with length 0, passes.
                    if(textCategoryLength > 30){
                        AlertDialogUtil.showAlertDialog(v.getContext(), R.string.renbedor_message, "Category can only be up to 30 characters.");
                    } else {
                        mButtonListener.onContinueClicked(this, textCategory.getText().toString(), mSelectCategoryDialog);
                    }
                }
                break;

            case R.id.btn_cancel:
                if (mButtonListener != null) {
                    mButtonListener.onCancelClicked(this);
                }
                break;
        }
    }

    public void setButtonListener(CategoryDialogButtonListener buttonListener) {
        mButtonListener = buttonListener;
    }


    public interface CategoryDialogButtonListener {
        void onContinueClicked(AlertDialog dialog, String category, AlertDialog mSelectCategoryDialog);

        void onCancelClicked(AlertDialog dialog);
    }

}
