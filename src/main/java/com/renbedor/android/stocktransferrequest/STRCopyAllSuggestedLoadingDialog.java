/*
 * Shows an indeterminate, non-cancelable progress dialog while STRSuggestedLoadCopier copies all
 * suggested loads in the background. Calling show starts the copier. When the copier reports
 * completion through onCopyComplete, an STRProductFetcher is started for the STRMain screen, this
 * dialog is dismissed and a notification dialog confirms the copy. The screen orientation is
 * locked when the dialog is built and set back to unspecified when it is dismissed.
 */
package com.renbedor.android.stocktransferrequest;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.renbedor.android.R;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.OrientationUtils;

public class STRCopyAllSuggestedLoadingDialog extends DialogFragment implements STRSuggestedLoadCopier.CopyingCompleteListener {
    static final String TAG = STRCopyAllSuggestedLoadingDialog.class.getSimpleName();
    private Context mContext;
    /**
     * Supplies the context, the strings, the fragment manager for the notification and the target
     * of the product fetcher.
     */
    private STRMain mStrMain;
    private boolean mIsSmallest;
    private boolean mIsOverwrite;

    /**
     * isSmallest and isOverwrite are passed to the copier unchanged.
     */
    public static STRCopyAllSuggestedLoadingDialog newInstance(STRMain strMain, boolean isSmallest, boolean isOverwrite){
        STRCopyAllSuggestedLoadingDialog dialog = new STRCopyAllSuggestedLoadingDialog();
        dialog.mStrMain = strMain;
        dialog.mIsSmallest = isSmallest;
        dialog.mIsOverwrite = isOverwrite;
        dialog.mContext = strMain.getContext();
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Reuses the computation progress layout; the percentage and count views are hidden
        // because the copier reports only completion.
        View view = inflater.inflate(R.layout.dialog_str_computation_progress, null);
        final ProgressBar progress = view.findViewById(R.id.progress);
        progress.setIndeterminate(true);

        TextView textSyncMessage = view.findViewById(R.id.text_sync_message);
        TextView textPercentage = view.findViewById(R.id.text_progress_percentage);
        textPercentage.setVisibility(View.INVISIBLE);
        TextView textCount = view.findViewById(R.id.text_progress_count);
        textCount.setVisibility(View.INVISIBLE);
        textSyncMessage.setText(getString(R.string.str_copying));
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view)
                .setCancelable(false);

        if(getActivity() != null)
            OrientationUtils.lockScreenOrientation(getActivity());

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(getActivity() != null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * super.show only schedules the fragment transaction, so the copier can start before
     * onCreateDialog has run.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        STRSuggestedLoadCopier copier = new STRSuggestedLoadCopier(mContext, mIsSmallest, mIsOverwrite, this);
        copier.execute();
    }

    @Override
    public void onCopyComplete() {
        // Reloads the products on STRMain so that the copied loads can appear there.
        STRProductFetcher asyncTask = new STRProductFetcher(mStrMain);
        asyncTask.execute();
        // dismiss is not overridden here, so unlike in STRComputationDialog it does not allow
        // state loss.
        dismiss();

        DialogOfNotification dialog = new DialogOfNotification();
        dialog.setTitle(mStrMain.getString(R.string.renbedor_message));
        dialog.setMessage(mStrMain.getString(R.string.str_copied_all_suggested_load_successfully));
        // The OK button only closes the notification.
        dialog.setPositiveButton(mStrMain.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show(mStrMain.getFragmentManager(), "Dialog Notification");
    }
}
