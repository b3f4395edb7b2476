/*
 * Lets the user edit a product unit row's cti value through a calculator dialog. onClick takes the
 * clicked view's Pair tag of (product model, unit model) and opens CalculatorView seeded with the
 * unit's cti, or zero. onCalculatorResult writes a non-negative result back and passes the same
 * tag to the CtiListener; on a negative result it shows a toast and reopens the calculator. Before
 * a visit has started, a click shows only a login-to-visit alert.
 */
package com.renbedor.android.top_up;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renbedor.android.R;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;

class TopUpCtiClickListener implements View.OnClickListener, CalculatorView.CalculatorResultListener
    {
        CalculatorView calculatorView;
        TopUpProductUomModel mTopUpProductUomModel;
        CtiListener mCtiListener;
        /**
         * Holds the tag of the view clicked last, between onClick and onCalculatorResult, so the
         * result goes to that row.
         */
        Pair mTag;
        TopUpProductModel mTopUpProductModel;
        /**
         * This is fixed at construction. A listener made before a visit started keeps showing the
         * alert.
         */
        boolean ifVisited;
        Context mContext;

        /**
         * TopUpCtiClickListener constructor
         *
         * @param listener   CtiListener
         * @param ifVisited  Boolean value if visit has been started or not
         * @param mContext   Context
         */
        TopUpCtiClickListener(final CtiListener listener, final boolean ifVisited, Context mContext)
        {
            this.mCtiListener = listener;
            this.ifVisited = ifVisited;
            this.mContext = mContext;
        }

        @Override
        public void onClick(View view)
        {
            if (ifVisited)
            {
                // The view's tag must be a Pair of (TopUpProductModel, TopUpProductUomModel); any
                // other tag type throws ClassCastException here.
                mTag = (Pair) view.getTag();
                mTopUpProductModel = (TopUpProductModel) mTag.first;
                mTopUpProductUomModel = (TopUpProductUomModel) mTag.second;

                calculatorView = new CalculatorView();
                calculatorView.setCalculatorResultListener(this);
                calculatorView.setOutputMode(1);
                // A null cti opens the calculator at 0. The BigDecimal passes through its string
                // into a double, so the calculator shows the double nearest the stored decimal.
                calculatorView.setValue(Double.parseDouble(mTopUpProductUomModel.getCti() == null ? BigDecimal.ZERO.toString() : mTopUpProductUomModel.getCti().toString()));

                // mContext must be an AppCompatActivity for this cast to succeed.
                calculatorView.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "order calc");
            }
            else
            {
                alertLogin();
            }
        }

        private void alertLogin()
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            builder.setCancelable(true);
            builder.setTitle(R.string.renbedor_message);
            builder.setMessage(R.string.tim_please_login_to_visit_first);
            builder.setNegativeButton(R.string.dialog_ok, new android.content.DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });

            Dialog dialog = builder.create();

            dialog.show();
        }

        @Override
        public void onCalculatorResult(BigDecimal result) // NOTE: important :: null value on result should be checked
        {
            // A null result counts as 0, which passes the check below and stores zero.
            result = (result == null ? BigDecimal.ZERO : result);

            // For example, -1 is rejected and the old cti is kept, while 0 or 5 is stored.
            if (result.compareTo(BigDecimal.ZERO) >= 0) // result must not be negative
            {
                mTopUpProductUomModel.setCti(result);

                // onCti runs only after the model holds the new value, and it gets the same Pair
                // that was clicked.
                mCtiListener.onCti(mTag);
            }
            else
            {
                Toast.makeText(mContext, R.string.invalid_input, Toast.LENGTH_LONG).show();

                // This reopens the same calculatorView instance.
                calculatorView.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "order calc");
            }
        }

        interface CtiListener
        {
            void onCti(Pair tagCTI);
        }

    }
