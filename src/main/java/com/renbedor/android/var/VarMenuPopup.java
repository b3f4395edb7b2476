/*
 * Builds a popup menu for the selected receivables. It shows their total amount to pay, offers to
 * open the collection screen with the selection and visit, and offers to purge old finished rows
 * after a confirmation. The collection screen is started from the parent fragment, so its result
 * returns to that fragment. After a purge the delete listener is told so the caller can reload.
 */
package com.renbedor.android.var;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renbedor.android.R;
import com.renbedor.android.activities.RemitActivity;
import com.renbedor.android.activities.VarCollectionActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.ScreenUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

public class VarMenuPopup extends PopupWindow {
    private Fragment mParent;
    private Context mContext;
    private TextView mTxtAmountToPay, mBtnApplyPayment, mBtnDelete3Mos;
    private On3MosDeleteListener deleteListener;
    private Visit mVisit;

    public VarMenuPopup(final Fragment parent, final ArrayList<VanAccountReceivable> transactionsSelected,
                        On3MosDeleteListener deleteListener, final Context appContext, Visit visit) {
        // The popup is 250 dp wide and as tall as its content.
        super(ScreenUtils.dpToPx(250), ViewGroup.LayoutParams.WRAP_CONTENT);
        mParent = parent;
        mContext = appContext;
        this.deleteListener = deleteListener;
        mVisit = visit;

        // The layout is inflated with the fragment's context, while the database later opens with
        // appContext.
        View popup = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_var_menu, null);
        setContentView(popup);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setElevation(ScreenUtils.dpToPx(4));

        mTxtAmountToPay = popup.findViewById(R.id.text_amount_to_pay);
        mBtnApplyPayment = (TextView) popup.findViewById(R.id.btn_apply_payment);
        mBtnDelete3Mos = (TextView) popup.findViewById(R.id.btn_delete_3mos_old);
        // The total is the sum of getAmountToBePaid over the selection, and a null or empty list
        // gives zero. Two rows of 100 and 250.50 show 350.50.
        BigDecimal totalAmount = BigDecimal.ZERO;
        if (transactionsSelected != null) {
            for (VanAccountReceivable var : transactionsSelected) {
                totalAmount = totalAmount.add(var.getAmountToBePaid());
            }
        }
        mTxtAmountToPay.setText(RemitActivity.sCurrencyFormat.format(totalAmount));
        mBtnApplyPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(parent.getContext(), VarCollectionActivity.class);
                // The whole selection goes into the intent as parcelables under "transactions",
                // and the visit goes under "visit".
                i.putParcelableArrayListExtra("transactions", transactionsSelected);
                i.putExtra("visit", mVisit);
                // Request code 0 sends the result back to the parent fragment's onActivityResult.
                parent.startActivityForResult(i, 0);
                dismiss();
            }
        });

        mBtnDelete3Mos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder l_builder = new AlertDialog.Builder(parent.getContext());


                l_builder.setCancelable(true);
                l_builder.setTitle(R.string.renbedor_message);
                l_builder.setMessage("Are you sure you want to delete uploaded collections older than 3 months?");
                l_builder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

                        final Calendar c = Calendar.getInstance();
                        // The calendar starts from today's date as produced by
                        // DateTimeUtils.getDate.
                        c.setTime(DateTimeUtils.dateStringToDateObject(DateTimeUtils.getDate()));
                        // Calendar clamps the day when the target month is shorter, so day 31 of
                        // month 5 becomes the last day of month 2.
                        c.add(Calendar.MONTH, -3);
                        // A row is removed only when it is fully paid, uploaded and collected, and
                        // its transaction day is no later than the day three months back: if today
                        // is the 18th of month 7, rows up to the 18th of month 4 go.
                        db.delete("van_account_transactions", "STRFTIME('%Y-%m-%d' , transaction_date) <= STRFTIME('%Y-%m-%d'," +
                                "'" + DateTimeUtils.parseDate(c.getTime()) + "') AND fully_paid = 1" + " AND " +
                                "uploaded = 1 AND collected = 1", null);
                        // The listener is told only after the delete has run, and then the popup
                        // closes.
                        deleteListener.on3MosDelete();
                        dismiss();
                    }
                });
                l_builder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog l_alert = l_builder.create();
                l_alert.show();
            }
        });

        // Applying a payment needs at least one selected row. The delete button stays enabled
        // either way.
        if (transactionsSelected == null || transactionsSelected.size() == 0) {
            mBtnApplyPayment.setEnabled(false);
        }
    }

    protected interface On3MosDeleteListener {
        void on3MosDelete();
    }
}
