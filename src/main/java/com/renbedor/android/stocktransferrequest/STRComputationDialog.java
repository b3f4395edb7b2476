/*
 * Shows a non-cancelable progress dialog while STRComputationLoader computes suggested loads for a
 * next-loading schedule in the background, and reports success to the caller. onCreateDialog
 * inflates the progress views, sizes the bar from the database's product count, locks the screen
 * orientation and starts the loader. The loader then calls onComputationProgressUpdate once per
 * product and finally onComputationCompleted or onComputationFailed, and each of those two
 * dismisses the dialog. On success the caller's listener is notified and today's date is stored in
 * shared preferences; onDismiss releases the orientation lock.
 */
package com.renbedor.android.stocktransferrequest;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.OrientationUtils;

import java.math.BigDecimal;

public class STRComputationDialog extends DialogFragment implements STRComputationLoader.ComputationListener
{
    /**
     * Called by onComputationCompleted after the dialog is dismissed; a failed computation does
     * not call it.
     */
    interface ComputationCompleteListener {
        void onComputationComplete();
    }

    static final String TAG = STRComputationDialog.class.getSimpleName();
    private Context mContext;
    private View mainView;
    private ProgressBar mProgress;
    private TextView mTextPercentage;
    private TextView mTextProgressCount;
    private ComputationCompleteListener mListener;
    /**
     * Handed to the loader as its only parameter; a null or empty value makes the loader fall back
     * to today's date, which it treats as nothing to compute and reports as success.
     */
    private String nextLoadingSched;


    /**
     * The context, listener and schedule are kept in plain fields set here rather than in a
     * fragment arguments Bundle.
     */
    public static STRComputationDialog newInstance(Context context, String nextLoadingSchedule,
                                                   ComputationCompleteListener listener){
        STRComputationDialog dialog = new STRComputationDialog();
        dialog.mContext = context;
        dialog.mListener = listener;
        dialog.nextLoadingSched = nextLoadingSchedule;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        mainView = inflater.inflate(R.layout.dialog_str_computation_progress, null);
        mProgress = mainView.findViewById(R.id.progress);
        mTextPercentage = mainView.findViewById(R.id.text_progress_percentage);
        mTextProgressCount = mainView.findViewById(R.id.text_progress_count);

        final STRDbModelOfSuggestedLoad dbModel = new STRDbModelOfSuggestedLoad(mContext);
        mProgress.setIndeterminate(false);
        // The loader queries the same count again for its own total, so setProgress(currentCount)
        // reaches this maximum at the last product when both queries agree.
        mProgress.setMax(dbModel.getTotalProductCountForComputation());

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Not cancelable. It closes only through onComputationCompleted or onComputationFailed.
        builder.setView(mainView)
                .setCancelable(false);

        // Locked for as long as the computation runs; onDismiss unlocks it.
        if(getActivity() != null)
            OrientationUtils.lockScreenOrientation(getActivity());

        // The loader starts while the dialog is being built, and AsyncTask delivers its progress
        // and result callbacks on the main thread.
        final STRComputationLoader loader = new STRComputationLoader(mContext, this);
        loader.execute(nextLoadingSched);

        return builder.create();
    }

    @Override
    public void onComputationProgressUpdate(int currentCount, int totalProductCount) {
        String progressCount = currentCount+"/"+totalProductCount;
        BigDecimal bdCurrentCount = new BigDecimal(currentCount);
        BigDecimal bdTotalProductCount = new BigDecimal(totalProductCount);
        BigDecimal bdHundred = new BigDecimal(100);
        // The ratio is rounded to two decimals before it is multiplied by 100. For example, 1 of 3
        // gives 0.33 and then 33.00, and 2 of 3 gives 0.67 and then 67.00; the formatter then
        // shows these as "33%" and "67%".
        BigDecimal percentage = bdCurrentCount.divide(bdTotalProductCount, 2, BigDecimal.ROUND_HALF_UP).multiply(bdHundred);
        mProgress.setProgress(currentCount);

        mTextPercentage.setText(STRConstants.NUMBER_FORMATTER_WITHOUT_COMMA_WIHOUT_DECIMAL.format(percentage)+"%");
        mTextProgressCount.setText(progressCount);
    }

    @Override
    public void onComputationCompleted() {
        // dismiss resolves to dismissAllowingStateLoss, so this works even after the activity has
        // saved its state.
        dismiss();
        mListener.onComputationComplete();

        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores the computation date under "suggested_load_date_computed" in the private
        // "renbedor" preferences file; apply writes it asynchronously.
        editor.putString("suggested_load_date_computed", DateTimeUtils.getDate());
        editor.apply();
    }

    @Override
    public void onComputationFailed() {
        // The loader rolled back, so the computed date is not recorded.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(getActivity() != null)
            OrientationUtils.unlockScreenOrientation(getActivity());
    }

    /**
     * Overridden so that every dismissal, including the ones from the loader callbacks, allows
     * state loss instead of throwing when the activity has already saved its instance state.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }
}
