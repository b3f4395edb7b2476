/*
 * Drop-down menu that shows the cash, check and deduction totals and a remit button. The remit
 * button starts RemitActivity through the parent fragment with the collections and expense types,
 * using CollectionRemittanceMain's request code, so the result returns to that fragment's
 * onActivityResult. The popup then closes itself.
 */
package com.renbedor.android.crr;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.renbedor.android.R;
import com.renbedor.android.activities.RemitActivity;
import com.renbedor.android.util.ScreenUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CrrMenuPopup extends PopupWindow implements View.OnClickListener   {

    private Fragment mParent;
    private ArrayList<CollectionRemittanceObject> mCollections;
    private String[] mExpenseTypes;

    private View mBtnRemit;
    private EditText mTxtTotalCash;
    private EditText mTxtTotalCheck;
    private EditText mTxtTotalDeduction;


    public CrrMenuPopup(Fragment parent, BigDecimal totalCash, BigDecimal totalCheck,
        BigDecimal totalDeduction, ArrayList<CollectionRemittanceObject> collections, String[] expenseTypes){
        // Fixed width of 250 dp; the height follows the content.
        super(ScreenUtils.dpToPx(250), ViewGroup.LayoutParams.WRAP_CONTENT);

        mParent = parent;
        mCollections = collections;
        mExpenseTypes = expenseTypes;

        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_crr_menu, null);
        setContentView(root);
        // Together with setFocusable, the background lets the popup take input and close on an
        // outside touch or the back key.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setElevation(ScreenUtils.dpToPx(4));

        mTxtTotalCash = root.findViewById(R.id.text_cash_collected);
        mTxtTotalCheck = root.findViewById(R.id.text_check_collected);
        mTxtTotalDeduction = root.findViewById(R.id.text_total_deduction);
        mBtnRemit = root.findViewById(R.id.btn_remit);

        mTxtTotalCash.setText(RemitActivity.sCurrencyFormat.format(totalCash));
        mTxtTotalCheck.setText(RemitActivity.sCurrencyFormat.format(totalCheck));
        mTxtTotalDeduction.setText(RemitActivity.sCurrencyFormat.format(totalDeduction));
        mBtnRemit.setOnClickListener(this);

        // With no collections, or none loaded yet, there is nothing to remit, so the button is
        // disabled.
        if(mCollections == null || mCollections.size() == 0) mBtnRemit.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_remit) {
            Intent remitIntent = new Intent(mParent.getContext(), RemitActivity.class);
            remitIntent.putParcelableArrayListExtra("collections", mCollections);
            remitIntent.putExtra("expense_types", mExpenseTypes);
            // Started from the fragment rather than its activity, so the result is delivered to
            // the fragment's onActivityResult under this request code.
            mParent.startActivityForResult(remitIntent, CollectionRemittanceMain.REQUEST_CODE_REMIT);
            dismiss();
        }
    }
}
