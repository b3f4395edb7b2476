/*
 * Shows a pop-up list of information filters, lets the caller hide chosen entries by view ID, and
 * reports the tapped entry's text through a callback. The caller sets the visit, the offtake
 * selections, the excluded IDs and the callback through setters before the dialog is shown.
 * Tapping the suggested-order entry does not report at once. It runs an offline loader for the
 * visit's branch and account, shows the outcome in a nested notification, and reports only when
 * the load succeeds.
 */
package com.renbedor.android.vaof;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.main.OfflineSuggestedLoader;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DialogOfNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InformationFilterDialog extends DialogFragment implements View.OnClickListener{
    /**
     * Passed as the function type to OfflineSuggestedLoader when the suggested-order entry is
     * chosen.
     */
    public static final String FUNCTION_TYPE = "type_van";
    /**
     * Null until setVisitObject is called; while it is null, the suggested-order entry shows a
     * login prompt instead of loading.
     */
    private Visit mVisitInfo;
    private InformationFilterCallback mCallback;
    /**
     * These three selections are handed unchanged to the loader's van parameters, and all stay 0
     * until setOfftakeObject is called.
     */
    private int mSelectedVisit;
    private int mSelectedBased = 0;
    private int mSelectedUom = 0;
    /**
     * Layout view IDs that are removed from the pop-up when the dialog is built, so they must be
     * set before it is shown.
     */
    private List<Integer> excludeIds = new ArrayList<>();


    /*===========================================================================================================================
     * OVERRIDE
     *===========================================================================================================================*/

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        ViewGroup popUpView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.list_vaof_information_filters,null);

        // IDs to be excluded
        for (Integer id : excludeIds) {
            // Removal happens before listeners are attached below, so removed entries never get
            // one; IDs that are not found in the layout are skipped.
            View view = popUpView.findViewById(id);
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
        }

        // The layout's first child is taken as the container of the entries, and each direct child
        // becomes clickable; onClick casts every clicked child to TextView.
        ViewGroup ListView = (ViewGroup) popUpView.getChildAt(0);
        for (int i = 0; i < ListView.getChildCount(); i++) {
            ListView.getChildAt(i).setOnClickListener(this);
        }
        builder.setView(popUpView);
        return builder.create();
    }

    /*===========================================================================================================================
     * FUNCTION
     *===========================================================================================================================*/

    public void setVisitObject(Visit visitObject) {
        mVisitInfo = visitObject;
    }

    public void setOfftakeObject(int visitId, int selBased, int selUOM) {
        mSelectedVisit = visitId;
        mSelectedBased = selBased;
        mSelectedUom = selUOM;
    }

    public void setExcludeIds(List<Integer> ids){
        for (int i = 0; i < ids.size(); i++) {
            Objects.toString(ids.get(i));
            ids.size();
        }
        // Keeps a reference to the caller's list rather than a copy, and the list is read only
        // when onCreateDialog runs.
        excludeIds = ids;
    }

    void setCallback(InformationFilterCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        TextView textView = (TextView) v;
        // Entries are told apart by their displayed text, which is compared case-insensitively
        // against the suggested-order label.
        if (textView.getText().toString().equalsIgnoreCase(getString(R.string.vaof_filter_information_with_suggested_order))) {
            if (mVisitInfo != null) {
                final OfflineSuggestedLoader loader = new OfflineSuggestedLoader(getContext(), FUNCTION_TYPE);
                // The visit supplies the branch and account codes, and the other three values come
                // from setOfftakeObject.
                loader.setupVanParams(mVisitInfo.getBranchCode(), mVisitInfo.getAccountCode(), mSelectedBased, mSelectedVisit, mSelectedUom);
                loader.setOfflineSuggestedLoaderCallback(new OfflineSuggestedLoader.OfflineSuggestedLoaderCallback() {
                    @Override
                    public void OnResultProductChecker(boolean result) {
                        // A false result only shows a notice: the callback is not told and this
                        // dialog stays open.
                        if (!result) {
                            DialogOfNotification dialog = new DialogOfNotification();
                            dialog.setTitle(getResources().getString(R.string.renbedor_message));
                            dialog.setMessage("No Suggested Order");
                            dialog.setNegativeButton(getString(R.string.dialog_ok), null);
                            dialog.show(getChildFragmentManager(), "Dialog Notification");
                        } else {
                            DialogOfNotification dialog = new DialogOfNotification();
                            dialog.setTitle(getResources().getString(R.string.renbedor_message));
                            dialog.setMessage("Done!");
                            // On success this dialog closes only when the user confirms the
                            // notice, while the callback below fires right away with the
                            // suggested-order label.
                            dialog.setNegativeButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    InformationFilterDialog.this.dismiss();
                                }
                            });
                            dialog.show(getChildFragmentManager(), "Dialog Notification");
                            if (mCallback == null) return;
                            mCallback.onInformationFilterChanged(getString(R.string.vaof_filter_information_with_suggested_order));
                        }
                    }

                    @Override
                    public void OnCancelLoading() {
                        // Called by the loader when loading is cancelled, and it cancels that same
                        // loader instance.
                        loader.cancel(true);
                    }
                });
                loader.execute();
            } else {
                DialogOfNotification dialog = new DialogOfNotification();
                dialog.setTitle(getResources().getString(R.string.renbedor_message));
                dialog.setMessage(getString(R.string.please_login_to_visit_or_select_branch));
                dialog.setNegativeButton(getString(R.string.dialog_ok), null);
                dialog.show(getChildFragmentManager(), "Dialog Notification");
            }
        } else {
            // Any other entry closes the dialog first and then hands its text to the callback if
            // one is set.
            dismiss();
            if (mCallback == null) return;
            mCallback.onInformationFilterChanged(textView.getText().toString());
        }
    }

    /*===========================================================================================================================
     * CLASSES
     *===========================================================================================================================*/

    interface InformationFilterCallback {
        /**
         * Receives the chosen entry's text, or the suggested-order label after a successful load.
         */
        void onInformationFilterChanged(String type);
        void reloadDataFromInformationFilter();
    }
}
