/*
 * Shows a non-cancelable dialog fragment that tracks a sync or a quick upload: an overall bar, a
 * per-item bar, a label whose dots animate once a second, and per-group status icons with success
 * and failure counts. Outside code drives it through the public setters. Cancelling comes either
 * from the Stop button or from a local SYNC_CANCEL broadcast, and both go through doCancelSync,
 * which sets mCancelling so the progress setters return at once from then on. The receiver is
 * registered in onAttach and unregistered in onDetach, and the label loop runs until onDestroyView
 * clears its flag.
 */
package com.renbedor.android.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renbedor.android.R;
import com.renbedor.android.databinding.DialogSyncProgressBinding;
import com.renbedor.android.util.UserLogsUtils;

import java.util.ArrayList;
import java.util.Locale;

public class SyncProgressDialog extends DialogFragment {

    /**
     * Intent extra keys for progress updates; this class declares them but reads none of them
     * itself.
     */
    public static final String EXTRA_UPDATE_TYPE = "update_type";
    public static final String EXTRA_MSG = "sync_message";
    public static final String EXTRA_SUCCESS_COUNT = "success_count";
    public static final String EXTRA_FAILED_COUNT = "failed_count";
    public static final String EXTRA_TOTAL_ITEMS = "total_items";
    public static final String EXTRA_GROUP_VISIBILITY = "group_name";
    public static final String EXTRA_GROUP_STATUS = "group_status";

    private DialogSyncProgressBinding binding;
    /**
     * Once true it is never reset here, so a cancelled dialog ignores all later progress calls.
     */
    private boolean mCancelling = false;
    private boolean isQuickUpload = false;
    /**
     * Cleared only in onDestroyView, which ends the self-rescheduling loop in addInterfaceUpdate.
     */
    private boolean isInterfaceUpdateRunning = true;
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        binding = DialogSyncProgressBinding.inflate(LayoutInflater.from(getActivity()));

        if (getArguments() != null) {
            // getBoolean gives false when the key is absent, so the default is the plain sync
            // texts.
            this.isQuickUpload = getArguments().getBoolean("is_quick_upload");
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(binding.getRoot());
        // Set on the fragment, not the builder, so back presses and outside touches do not close
        // it; doCancelSync is what dismisses it here.
        setCancelable(false);

        if (isQuickUpload) {
            binding.btnSyncStop.setText(getResources().getString(R.string.quick_upload_btn_stop));
            binding.textSyncMessage.setText(getResources().getString(R.string.quick_upload_title));
        }

        binding.btnSyncStop.setOnClickListener(v -> {
            // The stop is logged on a separate thread, so the log write stays off the UI thread
            // while the dialog is cancelled at once.
            new Thread(() -> {
                Context context = getContext();
                if (isQuickUpload)
                    UserLogsUtils.logAction(context, "User stopped Quick Upload.", null);
                else
                    UserLogsUtils.logAction(context, "User stopped Sync.", null);
            }).start();
            doCancelSync();
            // The service gets cancel_flag true after the dismiss; dismissAllowingStateLoss goes
            // through a fragment transaction, so getActivity() is still set on the next line.
            Intent intent = new Intent(getContext(), SyncService.class)
                    .putExtra("cancel_flag", true);
            getActivity().startService(intent);
        });

        // Both bars start indeterminate; the first setProgressOverall call turns the overall bar
        // determinate and fixes its max.
        binding.progressOverall.setIndeterminate(true);
        binding.progressPerItem.setIndeterminate(true);

        addInterfaceUpdate();

        // Counts read zero until setupGroupStatus or another updateStatusCount call replaces them.
        updateStatusCount(0, 0);

        return builder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach, so each attach adds one receiver and each
        // detach removes it.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(syncCancelReceiver);
    }

    /**
     * Puts the bars back into waiting mode, hides the count and percentage texts, disables Stop,
     * sets mCancelling and dismisses the dialog; it writes to binding, so the view must already
     * exist.
     */
    private void doCancelSync() {
        if (isQuickUpload) {
            binding.textSyncMessage.setText(getResources().getString(R.string.quick_upload_msg_cancelling));
        } else {
            binding.textSyncMessage.setText(getResources().getString(R.string.sync_msg_cancelling));
        }

        binding.progressOverall.setIndeterminate(true);
        binding.progressPerItem.setIndeterminate(true);
        mCancelling = true;
        setItemProgressTextVisible(false);
        binding.textOverallProgressCount.setVisibility(View.INVISIBLE);
        binding.textOverallProgressPercentage.setVisibility(View.INVISIBLE);
        binding.btnSyncStop.setEnabled(false);
        dismissAllowingStateLoss();
    }

    private BroadcastReceiver syncCancelReceiver;

    private class SyncCancelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "com.renbedor.android.SYNC_CANCEL":
                        // While isDetached() is true only the flag is set, and onAttach runs
                        // doCancelSync once the fragment is attached again.
                        if (isDetached()) {
                            mCancelling = true;
                        } else {
                            doCancelSync();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Cycled by count as 0, 1, 2, 0 to animate the trailing dots.
     */
    private final String[] loadingCharacters = {".", "..", "..."};
    private int count = 0;
    private void addInterfaceUpdate() {
        // new Handler() binds to the looper of the calling thread, the main thread when started
        // from onCreateDialog, so each tick runs on the UI thread.
        new Handler().postDelayed(() -> {
            if (isInterfaceUpdateRunning) {
                // Each run shows one dot pattern, advances count with wrap-around and posts the
                // next run a second later; when the flag is false nothing is posted and the chain
                // ends.
                String text = getString(R.string.main_sync_overall_2, loadingCharacters[count]);
                binding.textView2.setText(text);
                count++;
                if (count > loadingCharacters.length - 1) {
                    count = 0;
                }
                addInterfaceUpdate();
            }
        }, 1000);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        syncCancelReceiver = new SyncCancelReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(syncCancelReceiver,
                new IntentFilter("com.renbedor.android.SYNC_CANCEL"));
        // Applies a cancel that arrived while the fragment was not attached.
        if (isCancelling()) {
            doCancelSync();
        }
    }

    /**
     * max is used only on the first call, while the bar is still indeterminate; later max values
     * are ignored. Example: curPos 3 with a stored max of 12 shows "3/12" and "25%".
     */
    public void setProgressOverall(int curPos, int max, String message) {
        if (isCancelling())
            return;

        if (binding.progressOverall.isIndeterminate()) {
            binding.progressOverall.setIndeterminate(false);
            binding.progressOverall.setMax(max);
            binding.progressOverall.setProgress(0);
            binding.textOverallProgressCount.setVisibility(View.VISIBLE);
        }
        binding.progressOverall.setProgress(curPos);
        // Each overall step puts the per-item bar back into indeterminate mode and hides its texts
        // until setProgressPerItem reports again.
        binding.progressPerItem.setIndeterminate(true);
        setItemProgressTextVisible(false);
        binding.textOverallProgressCount.setText(String.format(Locale.US, "%d/%d", curPos, binding.progressOverall.getMax()));
        // %1.0f rounds to a whole percent, so 1 of 3 shows "33%".
        binding.textOverallProgressPercentage.setText(String.format(Locale.US, "%1.0f%%", (double) curPos / binding.progressOverall.getMax() * 100.0));
        binding.textSyncMessage.setText(message);
    }
    public void setProgressPerItem(int curPos, String message, int max) {
        if (isCancelling())
            return;
        // Unlike the overall bar, max is applied on every call, after the progress value.
        binding.progressPerItem.setIndeterminate(false);
        binding.progressPerItem.setProgress(curPos);
        binding.progressPerItem.setMax(max);
        binding.textSyncMessage.setText(message);

        // Counts show only for a positive max; for example 5 of 20 gives "5/20" and "25%", while
        // max 0 hides both texts and skips the division.
        if (max > 0) {
            setItemProgressTextVisible(true);
            binding.textItemProgressCount.setText(String.format(Locale.US, "%d/%d", curPos, max));
            binding.textItemProgressPercentage.setText(String.format(Locale.US, "%1.0f%%", (double) curPos / max * 100.0));
        } else {
            setItemProgressTextVisible(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInterfaceUpdateRunning = false;
    }

    private void setItemProgressTextVisible(boolean itemProgressTextVisible) {
        if (itemProgressTextVisible) {
            binding.textItemProgressPercentage.setVisibility(View.VISIBLE);
            binding.textItemProgressCount.setVisibility(View.VISIBLE);
        }
        else {
            binding.textItemProgressPercentage.setVisibility(View.INVISIBLE);
            binding.textItemProgressCount.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isCancelling() {
        return mCancelling;
    }

    /**
     * Shows the group rows named in the list; names not in the switch are skipped, and the
     * grouping container is made visible even for an empty list.
     */
    public void setupGroupVisibility(ArrayList<String> list) {
        for(String item : list) {
            switch (item){
                case "general_settings":
                    binding.syncGroupElement.groupGeneralSettings.setVisibility(View.VISIBLE);
                    break;
                case "products_and_inventory":
                    binding.syncGroupElement.groupProducts.setVisibility(View.VISIBLE);
                    break;
                case "quickmap":
                    binding.syncGroupElement.groupQuickMap.setVisibility(View.VISIBLE);
                    break;
                case "others":
                    binding.syncGroupElement.groupOthers.setVisibility(View.VISIBLE);
                    break;
                case "discounts":
                    binding.syncGroupElement.groupDiscount.setVisibility(View.VISIBLE);
                    break;
                case "mcp":
                    binding.syncGroupElement.groupMcp.setVisibility(View.VISIBLE);
                    break;
                case "sync":
                    binding.syncGroupElement.groupSyncLogs.setVisibility(View.VISIBLE);
                    break;
                case "schedule and visit":
                    binding.syncGroupElement.groupScheduleAndVisit.setVisibility(View.VISIBLE);
                    break;
                case "deals promotion":
                    binding.syncGroupElement.groupDealsAndPromotion.setVisibility(View.VISIBLE);
                    break;
                case "data_refresh":
                    binding.syncGroupElement.groupDataRefresh.setVisibility(View.VISIBLE);
                    break;
                case "image_upload":
                    binding.syncGroupElement.groupImageUpload.setVisibility(View.VISIBLE);
                    break;
            }
        }
        binding.containerSyncGrouping.setVisibility(View.VISIBLE);
    }

    public void setupGroupStatus(ArrayList<SyncGroupStatus> list) {
        int successCount = 0 , failedCount = 0;
        for(SyncGroupStatus item : list) {
            ImageView currentImage = null;
            // Every entry counts toward exactly one total, including ones whose group name matches
            // no case below.
            if(item.getHasFailedItem()){
                failedCount++;
            }else {
                successCount++;
            }
            // Each known group hides its spinner and picks its status icon; unknown names leave
            // currentImage null and change no view.
            switch (item.getGroupName()){
                case "general_settings":
                    binding.syncGroupElement.progressGeneralSettings.setVisibility(View.GONE);
                    currentImage = binding.syncGroupElement.imageStatusGeneralSettings;
                    break;
                case "products_and_inventory":
                    binding.syncGroupElement.progressProducts.setVisibility(View.GONE);
                    currentImage = binding.syncGroupElement.imageStatusProducts;
                    break;
                case "quickmap":
                    binding.syncGroupElement.progressQuickMap.setVisibility(View.GONE);
                    currentImage = binding.syncGroupElement.imageStatusQuickMap;
                    break;
                case "others":
                    binding.syncGroupElement.progressOthers.setVisibility(View.GONE);
                    currentImage = binding.syncGroupElement.imageStatusOthers;
                    break;
                case "discounts":
                    binding.syncGroupElement.progressDiscount.setVisibility(View.GONE);
                    currentImage = binding.syncGroupElement.imageStatusDiscount;
                    break;
                case "mcp":
                    binding.syncGroupElement.progressMcp.setVisibility(View.GONE);
                    currentImage = binding.syncGroupElement.imageStatusMcp;
                    break;
                case "sync":
                    binding.syncGroupElement.progressSyncLogs.setVisibility(View.GONE);
                    currentImage = binding.syncGroupElement.imageStatusSyncLogs;
                    break;
                case "schedule and visit":
                    binding.syncGroupElement.progressSchedulesAndVisit.setVisibility(View.GONE);
                    currentImage = binding.syncGroupElement.imageStatusScheduleAndVisit;
                    break;
                case "deals promotion":
                    binding.syncGroupElement.progressDeals.setVisibility(View.GONE);
                    currentImage = binding.syncGroupElement.imageStatusDeals;
                    break;
                case "data_refresh":
                    binding.syncGroupElement.progressDataRefresh.setVisibility(View.GONE);
                    currentImage = binding.syncGroupElement.imageStatusDataRefresh;
                    break;
                case "image_upload":
                    binding.syncGroupElement.progressImageUpload.setVisibility(View.GONE);
                    currentImage = binding.syncGroupElement.imageStatusImageUpload;
                    break;
            }
            if(currentImage != null) {
                currentImage.setVisibility(View.VISIBLE);
                // A failed group swaps in the cancel icon, tinted red when a context is available;
                // a successful group keeps the icon already set in the layout.
                if(item.getHasFailedItem()){
                    currentImage.setImageResource(R.drawable.ic_cancel);
                    Context context = getContext();
                    if(context != null) {
                        currentImage.setColorFilter(ContextCompat.getColor(context, R.color.red));
                    }
                }
            }
        }
        // Example: three groups with one failed shows "COMPLETED : 2 ITEMS" and "FAILED : 1
        // ITEMS".
        updateStatusCount(successCount, failedCount);
    }

    /**
     * Overwrites both labels with the given counts, formatted in the default locale.
     */
    public void updateStatusCount(int success, int failed) {
        binding.txtSyncSuccessCount.setText(String.format("COMPLETED : %s ITEMS", success));
        binding.txtSyncFailedCount.setText(String.format("FAILED : %s ITEMS", failed));
    }
}
