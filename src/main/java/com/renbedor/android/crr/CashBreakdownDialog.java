/*
 * Lets the user enter a count of notes or coins for each of twelve denominations and shows each
 * line's amount and the grand total. makeInstance copies the caller's JSON breakdown, and
 * onSaveInstanceState with onCreateDialog carries that copy across recreation. Tapping a count
 * view records its JSON key in mCurrentDenomination and opens a CalculatorView child dialog. Its
 * result returns through onCalculatorResult, which updates the two views for that key, writes the
 * count into the JSON and recomputes the total. The OK button hands the edited JSON to the
 * listener.
 */
package com.renbedor.android.crr;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.activities.RemitActivity;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CashBreakdownDialog extends DialogFragment implements View.OnClickListener,
        CalculatorView.CalculatorResultListener {

    /**
     * Copies existing by printing it to a string and parsing it back, so edits here never change
     * the caller's object. existing must not be null, since toString is called on it. If parsing
     * fails, the error is only printed and mCashBreakdown stays null.
     */
    public static CashBreakdownDialog makeInstance(JSONObject existing) {
        CashBreakdownDialog dialog = new CashBreakdownDialog();
        try {
            dialog.mCashBreakdown = new JSONObject(existing.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Fragments are recreated through a public no-argument constructor, so this must stay.
     * Recreated instances then get their data from saved state, not from makeInstance.
     */
    public CashBreakdownDialog() {}

    /**
     * Each of the twelve denominations has an amount view and a count view, bound by id in init.
     */
    private TextView mTxtTotalValue;
    private TextView mTxtAmount1000;
    private TextView mTxtAmount500;
    private TextView mTxtAmount200;
    private TextView mTxtAmount100;
    private TextView mTxtAmount50;
    private TextView mTxtAmount20;
    private TextView mTxtAmount10;
    private TextView mTxtAmount5;
    private TextView mTxtAmount1;
    private TextView mTxtAmount25c;
    private TextView mTxtAmount10c;
    private TextView mTxtAmount5c;
    private TextView mTxtQty1000;
    private TextView mTxtQty500;
    private TextView mTxtQty200;
    private TextView mTxtQty100;
    private TextView mTxtQty50;
    private TextView mTxtQty20;
    private TextView mTxtQty10;
    private TextView mTxtQty5;
    private TextView mTxtQty1;
    private TextView mTxtQty25c;
    private TextView mTxtQty10c;
    private TextView mTxtQty5c;

    /**
     * Bundle key under which the breakdown is saved as a JSON string.
     */
    private static final String STATE_CASH_BREAKDOWN = "cash_breakdown";

    /**
     * Set through setDialogResultListener. If it is still null, onCreateDialog falls back to the
     * host activity.
     */
    private DialogResultListener mListener;
    private JSONObject mCashBreakdown;
    /**
     * JSON key of the denomination being edited. It is null until a count view is tapped and keeps
     * its last value afterward. Keys are used exactly as written, including the trailing spaces,
     * and must match the keys in the JSON and in Remittance.getMultiplicand.
     */
    private String mCurrentDenomination;

    public void setDialogResultListener(DialogResultListener listener) {
        mListener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when makeInstance failed to parse, so restoring leaves the field null
        // as well.
        if (mCashBreakdown != null)
            outState.putString(STATE_CASH_BREAKDOWN, mCashBreakdown.toString());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restores only when the field is empty. A recreated fragment starts with a null field,
        // while a retained live instance keeps its own edits rather than the older saved copy.
        if (mCashBreakdown == null && savedInstanceState != null) {
            String saved = savedInstanceState.getString(STATE_CASH_BREAKDOWN);
            if (saved != null) {
                try {
                    mCashBreakdown = new JSONObject(saved);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A listener passed to the setter is not kept across recreation, so the host activity is
        // used whenever it implements the interface.
        if (mListener == null && getActivity() instanceof DialogResultListener)
            mListener = (DialogResultListener) getActivity();

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.dialog_crr_cash_breakdown, null);

        alertBuilder.setView(v)
                .setTitle(R.string.crr_title_cash_breakdown)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Passes the dialog's own JSON object, the same one onCalculatorResult has
                        // been editing, not a copy.
                        if(mListener != null)
                            mListener.onPositiveClick(mCashBreakdown);
                    }
                })
                .setNegativeButton(R.string.sync_btn_close, null);

        // init runs after the layout is inflated and before the dialog is created, and it expects
        // mCashBreakdown to be non-null.
        init(v);

        return alertBuilder.create();
    }

    private void init(View view) {

        mTxtTotalValue = view.findViewById(R.id.text_total_value);
        mTxtAmount1000 = view.findViewById(R.id.txt_amount_1000);
        mTxtAmount500 = view.findViewById(R.id.txt_amount_500);
        mTxtAmount200 = view.findViewById(R.id.txt_amount_200);
        mTxtAmount100 = view.findViewById(R.id.txt_amount_100);
        mTxtAmount50 = view.findViewById(R.id.txt_amount_50);
        mTxtAmount20 = view.findViewById(R.id.txt_amount_20);
        mTxtAmount10 = view.findViewById(R.id.txt_amount_10);
        mTxtAmount5 = view.findViewById(R.id.txt_amount_5);
        mTxtAmount1 = view.findViewById(R.id.txt_amount_1);
        mTxtAmount25c = view.findViewById(R.id.txt_amount_25c);
        mTxtAmount10c = view.findViewById(R.id.txt_amount_10c);
        mTxtAmount5c = view.findViewById(R.id.txt_amount_5c);
        mTxtQty1000 = view.findViewById(R.id.txt_qty_1000);
        mTxtQty500 = view.findViewById(R.id.txt_qty_500);
        mTxtQty200 = view.findViewById(R.id.txt_qty_200);
        mTxtQty100 = view.findViewById(R.id.txt_qty_100);
        mTxtQty50 = view.findViewById(R.id.txt_qty_50);
        mTxtQty20 = view.findViewById(R.id.txt_qty_20);
        mTxtQty10 = view.findViewById(R.id.txt_qty_10);
        mTxtQty5 = view.findViewById(R.id.txt_qty_5);
        mTxtQty1 = view.findViewById(R.id.txt_qty_1);
        mTxtQty25c = view.findViewById(R.id.txt_qty_25c);
        mTxtQty10c = view.findViewById(R.id.txt_qty_10c);
        mTxtQty5c = view.findViewById(R.id.txt_qty_5c);

        // Amount views get the listener too, but onClick picks a denomination only for count
        // views.
        mTxtAmount1000.setOnClickListener(this);
        mTxtAmount500.setOnClickListener(this);
        mTxtAmount200.setOnClickListener(this);
        mTxtAmount100.setOnClickListener(this);
        mTxtAmount50.setOnClickListener(this);
        mTxtAmount20.setOnClickListener(this);
        mTxtAmount10.setOnClickListener(this);
        mTxtAmount5.setOnClickListener(this);
        mTxtAmount1.setOnClickListener(this);
        mTxtAmount25c.setOnClickListener(this);
        mTxtAmount10c.setOnClickListener(this);
        mTxtAmount5c.setOnClickListener(this);
        mTxtQty1000.setOnClickListener(this);
        mTxtQty500.setOnClickListener(this);
        mTxtQty200.setOnClickListener(this);
        mTxtQty100.setOnClickListener(this);
        mTxtQty50.setOnClickListener(this);
        mTxtQty20.setOnClickListener(this);
        mTxtQty10.setOnClickListener(this);
        mTxtQty5.setOnClickListener(this);
        mTxtQty1.setOnClickListener(this);
        mTxtQty25c.setOnClickListener(this);
        mTxtQty10c.setOnClickListener(this);
        mTxtQty5c.setOnClickListener(this);

        // All twenty-four reads share one try block, so the first missing or non-integer key stops
        // the filling, and the remaining views keep their layout text.
        try {
            // Each amount is the count multiplied by that key's multiplicand; for example, a count
            // of 3 under "1000" shows 3 × getMultiplicand("1000").
            mTxtAmount1000.setText(RemitActivity.sCurrencyFormat.format(
                    new BigDecimal(mCashBreakdown.getInt("1000")).multiply(Remittance.getMultiplicand("1000"))));
            mTxtAmount500.setText(RemitActivity.sCurrencyFormat.format(
                    new BigDecimal(mCashBreakdown.getInt("500")).multiply(Remittance.getMultiplicand("500"))));
            mTxtAmount200.setText(RemitActivity.sCurrencyFormat.format(
                    new BigDecimal(mCashBreakdown.getInt("200")).multiply(Remittance.getMultiplicand("200"))));
            mTxtAmount100.setText(RemitActivity.sCurrencyFormat.format(
                    new BigDecimal(mCashBreakdown.getInt("100 ")).multiply(Remittance.getMultiplicand("100 "))));
            mTxtAmount50.setText(RemitActivity.sCurrencyFormat.format(
                    new BigDecimal(mCashBreakdown.getInt("50 ")).multiply(Remittance.getMultiplicand("50 "))));
            mTxtAmount20.setText(RemitActivity.sCurrencyFormat.format(
                    new BigDecimal(mCashBreakdown.getInt("20 ")).multiply(Remittance.getMultiplicand("20 "))));
            mTxtAmount10.setText(RemitActivity.sCurrencyFormat.format(
                    new BigDecimal(mCashBreakdown.getInt("10 ")).multiply(Remittance.getMultiplicand("10 "))));
            mTxtAmount5.setText(RemitActivity.sCurrencyFormat.format(
                    new BigDecimal(mCashBreakdown.getInt("5 ")).multiply(Remittance.getMultiplicand("5 "))));
            mTxtAmount1.setText(RemitActivity.sCurrencyFormat.format(
                    new BigDecimal(mCashBreakdown.getInt("1 ")).multiply(Remittance.getMultiplicand("1 "))));
            mTxtAmount25c.setText(RemitActivity.sCurrencyFormat.format(
                    new BigDecimal(mCashBreakdown.getInt("25c ")).multiply(Remittance.getMultiplicand("25c "))));
            mTxtAmount10c.setText(RemitActivity.sCurrencyFormat.format(
                    new BigDecimal(mCashBreakdown.getInt("10c ")).multiply(Remittance.getMultiplicand("10c "))));
            mTxtAmount5c.setText(RemitActivity.sCurrencyFormat.format(
                    new BigDecimal(mCashBreakdown.getInt("5c ")).multiply(Remittance.getMultiplicand("5c "))));
            // Counts are shown as the raw JSON value text.
            mTxtQty1000.setText(mCashBreakdown.getString("1000"));
            mTxtQty500.setText(mCashBreakdown.getString("500"));
            mTxtQty200.setText(mCashBreakdown.getString("200"));
            mTxtQty100.setText(mCashBreakdown.getString("100 "));
            mTxtQty50.setText(mCashBreakdown.getString("50 "));
            mTxtQty20.setText(mCashBreakdown.getString("20 "));
            mTxtQty10.setText(mCashBreakdown.getString("10 "));
            mTxtQty5.setText(mCashBreakdown.getString("5 "));
            mTxtQty1.setText(mCashBreakdown.getString("1 "));
            mTxtQty25c.setText(mCashBreakdown.getString("25c "));
            mTxtQty10c.setText(mCashBreakdown.getString("10c "));
            mTxtQty5c.setText(mCashBreakdown.getString("5c "));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The total is computed in its own try block, so it is still attempted when a read above
        // failed.
        try {
            updateTotal();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only count views pick a denomination. Tapping an amount view matches no case, so the
        // calculator opens again for the last chosen one, or stays shut if none was chosen yet.
        switch (v.getId()) {
            case R.id.txt_qty_1000:
                mCurrentDenomination = "1000";
                break;
            case R.id.txt_qty_500:
                mCurrentDenomination = "500";
                break;
            case R.id.txt_qty_200:
                mCurrentDenomination = "200";
                break;
            case R.id.txt_qty_100:
                mCurrentDenomination = "100 ";
                break;
            case R.id.txt_qty_50:
                mCurrentDenomination = "50 ";
                break;
            case R.id.txt_qty_20:
                mCurrentDenomination = "20 ";
                break;
            case R.id.txt_qty_10:
                mCurrentDenomination = "10 ";
                break;
            case R.id.txt_qty_5:
                mCurrentDenomination = "5 ";
                break;
            case R.id.txt_qty_1:
                mCurrentDenomination = "1 ";
                break;
            case R.id.txt_qty_25c:
                mCurrentDenomination = "25c ";
                break;
            case R.id.txt_qty_10c:
                mCurrentDenomination = "10c ";
                break;
            case R.id.txt_qty_5c:
                mCurrentDenomination = "5c ";
                break;
        }

        if (mCurrentDenomination == null)
            return;
        // Reached after any click once a denomination has been chosen, including a click on an
        // amount view, which reopens the calculator for the last key.
        showCalculatorView();
    }

    /**
     * Builds a new CalculatorView as a child fragment of this dialog, preloaded with the current
     * count. If the key is missing, getDouble throws and the calculator opens without a preset
     * value.
     */
    private void showCalculatorView() {
        CalculatorView dialog = new CalculatorView();
        dialog.setOutputMode(1);
        dialog.setCalculatorResultListener(this);
        try {
            dialog.setValue(mCashBreakdown.getDouble(mCurrentDenomination));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dialog.show(getChildFragmentManager(), "calc");
    }

    @Override
    public void onCalculatorResult(BigDecimal result) {
        // A null result is stored as a count of zero. The negative check uses intValue, which
        // truncates toward zero, so −0.4 becomes 0 and passes, while 2.9 becomes a count of 2
        // everywhere below.
        if(result == null) {
            result = BigDecimal.ZERO;
        } else if(result.intValue() < 0) {
            // Reopens the calculator for the same key before showing the toast. The JSON and views
            // stay unchanged until a non-negative value arrives.
            showCalculatorView();
            Toast.makeText(getContext(), "Negative value is not allowed", Toast.LENGTH_SHORT).show();
            return;
        }

        // The amount is worked out from the calculator result after intValue() is applied. For
        // example, 3 × the "500" multiplicand.
        BigDecimal amount = new BigDecimal(result.intValue()).multiply(Remittance.getMultiplicand(mCurrentDenomination));

        try {
            // The key must match one of these strings exactly, including trailing spaces. An
            // unmatched key updates no view, but its count is still stored and counted in the
            // total.
            switch (mCurrentDenomination) {
                case "1000":
                    mTxtAmount1000.setText(RemitActivity.sCurrencyFormat.format(amount));
                    mTxtQty1000.setText(String.format(Locale.US, "%d", result.intValue()));
                    break;
                case "500":
                    mTxtAmount500.setText(RemitActivity.sCurrencyFormat.format(amount));
                    mTxtQty500.setText(String.format(Locale.US, "%d", result.intValue()));
                    break;
                case "200":
                    mTxtAmount200.setText(RemitActivity.sCurrencyFormat.format(amount));
                    mTxtQty200.setText(String.format(Locale.US, "%d", result.intValue()));
                    break;
                case "100 ":
                    mTxtAmount100.setText(RemitActivity.sCurrencyFormat.format(amount));
                    mTxtQty100.setText(String.format(Locale.US, "%d", result.intValue()));
                    break;
                case "50 ":
                    mTxtAmount50.setText(RemitActivity.sCurrencyFormat.format(amount));
                    mTxtQty50.setText(String.format(Locale.US, "%d", result.intValue()));
                    break;
                case "20 ":
                    mTxtAmount20.setText(RemitActivity.sCurrencyFormat.format(amount));
                    mTxtQty20.setText(String.format(Locale.US, "%d", result.intValue()));
                    break;
                case "10 ":
                    mTxtAmount10.setText(RemitActivity.sCurrencyFormat.format(amount));
                    mTxtQty10.setText(String.format(Locale.US, "%d", result.intValue()));
                    break;
                case "5 ":
                    mTxtAmount5.setText(RemitActivity.sCurrencyFormat.format(amount));
                    mTxtQty5.setText(String.format(Locale.US, "%d", result.intValue()));
                    break;
                case "1 ":
                    mTxtAmount1.setText(RemitActivity.sCurrencyFormat.format(amount));
                    mTxtQty1.setText(String.format(Locale.US, "%d", result.intValue()));
                    break;
                case "25c ":
                    mTxtAmount25c.setText(RemitActivity.sCurrencyFormat.format(amount));
                    mTxtQty25c.setText(String.format(Locale.US, "%d", result.intValue()));
                    break;
                case "10c ":
                    mTxtAmount10c.setText(RemitActivity.sCurrencyFormat.format(amount));
                    mTxtQty10c.setText(String.format(Locale.US, "%d", result.intValue()));
                    break;
                case "5c ":
                    mTxtAmount5c.setText(RemitActivity.sCurrencyFormat.format(amount));
                    mTxtQty5c.setText(String.format(Locale.US, "%d", result.intValue()));
                    break;
            }

            // Overwrites the previous count for this key with the truncated int, so the JSON, the
            // count view and the total all agree.
            mCashBreakdown.put(mCurrentDenomination, result.intValue());
            // The total is recomputed from the whole breakdown, not adjusted by the change in this
            // line.
            updateTotal();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The total comes from Remittance.getCashRemittanceTotal over every key in the breakdown. A
     * JSONException from it goes to the caller, and both callers catch it.
     */
    private void updateTotal() throws JSONException {
        mTxtTotalValue.setText(RemitActivity.sCurrencyFormat.format(Remittance.getCashRemittanceTotal(mCashBreakdown)));
    }

    /**
     * Receives the edited breakdown when OK is pressed. The host activity is used when no listener
     * was set.
     */
    public interface DialogResultListener {
        void onPositiveClick(JSONObject cashBreakdown);
    }
}
