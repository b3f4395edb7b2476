/*
 * Handles taps on request table cells whose tag is a product/UOM pair. A tap first checks the
 * request's approval state and shows a message for a fully approved or cancelled request, a side
 * that has already approved, or the user's own request; otherwise it opens a calculator preloaded
 * with the cell's number. The calculator reports back to onCalculatorResult, which forwards the
 * value with the stored pair to the listener given to setCalcListener.
 */
package com.renbedor.android.stocktransfersummary.stsviewrequest;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.renbedor.android.R;
import com.renbedor.android.stocktransfersummary.STSRequest;
import com.renbedor.android.util.RetainingOrientationDialog;
import com.renbedor.android.util.ViewActionUtils;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;

public class ViewRequestBodyOnClickListener implements View.OnClickListener, CalculatorView.CalculatorResultListener {
    private Context mContext;
    private STSRequest mRequest;
    private FragmentManager mFragmentManager;
    /**
     * Overwritten on every tap and read when the calculator returns, so a result goes to the most
     * recently tapped cell.
     */
    private Pair<RequestProduct, RequestUom> mTag;
    /**
     * Null until setCalcListener is called; a result arriving before then throws
     * NullPointerException.
     */
    private CalculatorResultListener mCalcListener;

    public ViewRequestBodyOnClickListener(Context context, STSRequest request, FragmentManager fragmentManager) {
        mContext = context;
        mRequest = request;
        mFragmentManager = fragmentManager;
    }

    @Override
    public void onClick(View view) {
        // The view must be a DataCell tagged with a Pair of RequestProduct and RequestUom, or
        // these casts throw ClassCastException.
        mTag = (Pair) view.getTag();
        String prevText = ((DataCell) view).getText();

        CalculatorView calc = new CalculatorView();
        calc.setCalculatorResultListener(this);
        calc.setOutputMode(1);

        RetainingOrientationDialog dialog = new RetainingOrientationDialog();
        // Order matters: with from APPROVED and to CANCELLED this test fails, so the cancelled
        // message is shown.
        if (mRequest.userFromApproved == STSRequest.APPROVED && mRequest.userToApproved == STSRequest.APPROVED) {
            dialog.setTitle(mContext.getResources().getString(R.string.renbedor_message));
            dialog.setMessage(mContext.getString(R.string.request_has_already_approved));
            dialog.setPositiveButton(mContext.getResources().getString(R.string.dialog_ok), null);
            dialog.show(mFragmentManager, RetainingOrientationDialog.TAG);
        } else if (mRequest.userToApproved == STSRequest.CANCELLED || mRequest.userFromApproved == STSRequest.CANCELLED) {
            dialog.setTitle(mContext.getResources().getString(R.string.renbedor_message));
            dialog.setMessage(mContext.getString(R.string.request_has_already_cancelled_or_disapproved));
            dialog.setPositiveButton(mContext.getResources().getString(R.string.dialog_ok), null);
            dialog.show(mFragmentManager, RetainingOrientationDialog.TAG);
        } else if ((!mRequest.isMyRequest && (
                (mRequest.isRequesterIsFrom && mRequest.userToApproved == STSRequest.APPROVED) ||
                        (!mRequest.isRequesterIsFrom && mRequest.userFromApproved == STSRequest.APPROVED))) ||
                (mRequest.isMyRequest && ((mRequest.isRequesterIsFrom && mRequest.userFromApproved == STSRequest.APPROVED) ||
                        !mRequest.isRequesterIsFrom && mRequest.userToApproved == STSRequest.APPROVED))) {
            // The current user's side has approved: the side opposite the requester for someone
            // else's request, the requester's side for their own. E.g. not mine, requester is
            // from, to APPROVED lands here.
            dialog.setTitle(mContext.getResources().getString(R.string.renbedor_message));
            dialog.setMessage(mContext.getString(R.string.youve_already_approved_this_request));
            dialog.setPositiveButton(mContext.getResources().getString(R.string.dialog_ok), null);
            dialog.show(mFragmentManager, RetainingOrientationDialog.TAG);
        } else {
            if (mRequest.isMyRequest) {
                dialog.setTitle(mContext.getResources().getString(R.string.renbedor_message));
                dialog.setMessage(mContext.getString(R.string.this_is_your_request));
                dialog.setPositiveButton(mContext.getResources().getString(R.string.dialog_ok), null);
                dialog.show(mFragmentManager, RetainingOrientationDialog.TAG);
            } else {
                ViewActionUtils.disableViewTemporarily(view, 1);
                // mContext must be an AppCompatActivity; the calculator uses its fragment manager,
                // not mFragmentManager.
                calc.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "mCalc");
                double prevValue = 0;
                // Empty text starts at 0; otherwise "12.5" gives 12.5, and non-numeric text throws
                // NumberFormatException.
                if (!prevText.equals("")) {
                    prevValue = Double.parseDouble(prevText);
                }
                calc.setValue(prevValue);
            }
        }
    }

    @Override
    public void onCalculatorResult(BigDecimal result) {
        mCalcListener.onCalculatorResult(result, mTag);
    }

    public void setCalcListener(CalculatorResultListener listener) {
        mCalcListener = listener;
    }

    public interface CalculatorResultListener {
        void onCalculatorResult(BigDecimal result, Pair<RequestProduct, RequestUom> tag);
    }
}
