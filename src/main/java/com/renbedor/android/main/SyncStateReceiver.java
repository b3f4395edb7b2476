/*
 * Receives sync broadcasts and turns them into a progress dialog and a completion dialog for its
 * parent activity. Group status, visibility and progress actions go to one SyncProgressDialog,
 * which is created lazily as the quick-upload or the normal variant, depending on the
 * isQuickUpload flag. On completion the progress dialog is dismissed. A classic item-list dialog
 * is then shown, or a per-group summary dialog when the "sync_sfa_new_ui" setting is on, with
 * actions to close, proceed, resync failed items, run a full sync or log out. A resync runs a
 * connection speed check first, then restarts SyncService with only the failed items and raises
 * the persisted resync counter. That counter later decides whether the classic dialog offers
 * Close. Callers must set the quick-upload, logout and reset flags before the completion broadcast
 * arrives, because it reads them at that point.
 */
package com.renbedor.android.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renbedor.android.R;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.NotificationActivity;
import com.renbedor.android.databinding.DialogSyncCompleteSimpleMessageBinding;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.AutoLogoutUtil;
import com.renbedor.android.util.BaseDownloadUpload;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.FileUtils;
import com.renbedor.android.util.UserLogsUtils;

import java.util.ArrayList;

/**
 * Bound to one AppCompatActivity; turns sync broadcasts into progress and result dialogs. It keeps
 * a resync counter in the "renbedor" preferences under "failed_sync_count", so the count survives
 * new receivers and restarts.
 */
public class SyncStateReceiver extends BroadcastReceiver {


    /**
     * The activity used for dialogs, the fragment manager, preferences, starting the service and
     * navigation. Checks of whether it is a MainActivity or a NotificationActivity decide which
     * extra steps run.
     */
    private AppCompatActivity mParent;
    /**
     * The current progress dialog. Each show method replaces it, and it is never set back to null
     * here. So the on-demand creation in onReceive only happens until this receiver's first dialog
     * exists, and later broadcasts update that same instance.
     */
    private SyncProgressDialog mSyncProgressDialog;

    private final SharedPreferences sharedPreferences;
    /**
     * One editor is kept for the receiver's lifetime. Each counter write calls apply(), which
     * commits asynchronously.
     */
    private final SharedPreferences.Editor mEdit;
    /**
     * In-memory copy of "failed_sync_count". It is loaded from preferences only on the classic
     * completion path, so startResync increments whatever value the field last held and then
     * writes that back.
     */
    private int reSyncCount;
    /**
     * Besides choosing the dialog variant, this flag switches titles, headers, log messages and
     * whether the last sync time is stored. It is cleared after a completion with no failed items.
     */
    private boolean isQuickUpload = false; // To determine if the intent was from quick upload or not.
    /**
     * When false, Close and Proceed skip finishing and restarting the activity. On Close this also
     * skips resetting the resync counter.
     */
    private boolean doResetToMainAct = true;
    /**
     * When true, a completion with no failed items calls performLogout on MainActivity. On the
     * classic path, if items failed, the user is offered another resync instead.
     */
    private boolean isLogoutSync = false;

    /**
     * Preferences and the editor are bound here, so the receiver needs a live activity. The
     * counter itself is read lazily.
     */
    public SyncStateReceiver(AppCompatActivity parent) {
        this.mParent = parent;
        sharedPreferences = parent.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mEdit = sharedPreferences.edit();
    }

    /**
     * Passes "is_quick_upload" as a fragment argument so the dialog can build the quick-upload
     * variant. The field is overwritten, so any earlier dialog is no longer tracked.
     */
    public void showQuickUploadProgressDialog(){
        Bundle args = new Bundle();
        args.putBoolean("is_quick_upload", true);
        mSyncProgressDialog = new SyncProgressDialog();
        mSyncProgressDialog.setArguments(args);
        mSyncProgressDialog.show(mParent.getSupportFragmentManager(), "sync_dialog");
    }

    /**
     * Both show methods use the tag "sync_dialog" and commit asynchronously. That is why callers
     * that need the view at once run executePendingTransactions.
     */
    public void showSyncProgressDialog(){
        mSyncProgressDialog = new SyncProgressDialog();
        mSyncProgressDialog.show(mParent.getSupportFragmentManager(), "sync_dialog");
    }



    /**
     * Dispatches on the intent action. Every action but SYNC_GROUP_VISIBILITY creates the dialog on
     * demand, so a progress broadcast that arrives before the dialog exists still shows it.
     */
    @Override
    public void onReceive(Context context, Intent broadcastIntent) {
        int totalItems, updateType;
        String syncMessage;

        // Unknown actions match no case and are ignored. A null action would throw here, because
        // switching on a String dereferences it.
        switch (broadcastIntent.getAction()) {
            // Set sync progress dialog group status
            case "com.renbedor.android.SYNC_GROUP_STATUS":
                ArrayList<SyncGroupStatus> groupStatusList = broadcastIntent.getParcelableArrayListExtra("group_status");
                // In case the sync progress dialog is null
                if (mSyncProgressDialog == null){
                    if (isQuickUpload) {
                        showQuickUploadProgressDialog();
                    }else {
                        showSyncProgressDialog();
                    }

                    // this is needed so the fragment is created immediately
                    // and the dialog can be updated
                    mParent.getSupportFragmentManager().executePendingTransactions();
                }
                mSyncProgressDialog.setupGroupStatus(groupStatusList);
                break;

            // Set sync progress dialog group visibility
            case "com.renbedor.android.SYNC_GROUP_VISIBILITY":
                // Visibility updates are dropped when no dialog exists, unlike every other action.
                // They only take effect after a status or progress broadcast has created the
                // dialog.
                if (mSyncProgressDialog != null){
                    mSyncProgressDialog.setupGroupVisibility(broadcastIntent.getStringArrayListExtra("group_name"));
                }
                break;

            // Update sync progress dialog overall progress
            case "com.renbedor.android.SYNC_UPDATE_PROGRESS":
                // Missing ints default to 0. How update_type is interpreted is left to
                // setProgressOverall.
                updateType = broadcastIntent.getIntExtra("update_type", 0);
                totalItems = broadcastIntent.getIntExtra("total_items", 0);
                syncMessage = broadcastIntent.getStringExtra("sync_message");

                // In case the sync progress dialog is null
                if (mSyncProgressDialog == null){
                    if (isQuickUpload) {
                        showQuickUploadProgressDialog();
                    }else {
                        showSyncProgressDialog();
                    }

                    // this is needed so the fragment is created immediately
                    // and the dialog can be updated
                    mParent.getSupportFragmentManager().executePendingTransactions();
                }
                mSyncProgressDialog.setProgressOverall(updateType, totalItems, syncMessage);
                break;

            // Update sync progress dialog per item progress
            case "com.renbedor.android.SYNC_UPDATE_PER_ITEM_PROGRESS":

                // In case the sync progress dialog is null
                if (mSyncProgressDialog == null){
                    if (isQuickUpload) {
                        showQuickUploadProgressDialog();
                    }else {
                        showSyncProgressDialog();
                    }

                    // this is needed so the fragment is created immediately
                    // and the dialog can be updated
                    mParent.getSupportFragmentManager().executePendingTransactions();
                }

                updateType = broadcastIntent.getIntExtra("update_type", 0);
                syncMessage = broadcastIntent.getStringExtra("sync_message");
                totalItems = broadcastIntent.getIntExtra("total_items", 0);
                // The per-item call takes its arguments as (type, message, total), while the
                // overall call takes (type, total, message).
                mSyncProgressDialog.setProgressPerItem(updateType, syncMessage, totalItems);
                break;
            // Do things when sync is complete
            case "com.renbedor.android.SYNC_COMPLETE":
                // This is read before any dialog work, so the completion log entry uses the
                // transfer total as it stands when the broadcast is handled.
                String totalDownload = BaseDownloadUpload.getFormattedTotalDownloadUpload();

                try {
                    // In case the sync progress dialog is null
                    if (mSyncProgressDialog == null) {
                        if (isQuickUpload) {
                            showQuickUploadProgressDialog();
                        } else {
                            showSyncProgressDialog();
                        }

                        // this is needed so the fragment is created immediately
                        // and the dialog can be dismissed
                        mParent.getSupportFragmentManager().executePendingTransactions();
                    }

                    // Dismisses through the fragment's Dialog. If getDialog() returns null, the
                    // NullPointerException is caught below and the rest of the completion handling
                    // is skipped.
                    mSyncProgressDialog.getDialog().dismiss();
                    // The title is chosen from isQuickUpload as it stands now, so setQuickUpload
                    // must be called before the completion broadcast.
                    final String dialogTitle = this.isQuickUpload ? mParent.getString(R.string.quick_upload_msg_completed) : mParent.getString(R.string.sync_msg_completed);

                    @SuppressWarnings("unchecked")
                    final ArrayList<SyncDataType> successItems = (ArrayList<SyncDataType>) broadcastIntent.getSerializableExtra("successful_items");

                    @SuppressWarnings("unchecked")
                    final ArrayList<SyncDataType> failedItems = (ArrayList<SyncDataType>) broadcastIntent.getSerializableExtra("failed_items");

                    // A missing "sync_cancelled" extra counts as cancelled. The sender must put
                    // false explicitly to get a result dialog.
                    boolean cancelled = broadcastIntent.getBooleanExtra("sync_cancelled", true);
                    // Marks a completion that came from startResync. Only the new-UI summary uses
                    // it, to show Proceed and the resync failure text.
                    final boolean isResync = broadcastIntent.getBooleanExtra("is_resync", false);
                    if (!cancelled){
                        // Show dialog listing all the successful and failed items
                        View dialogView = mParent.getLayoutInflater().inflate(R.layout.dialog_sync_complete, null, false);
                        TextView txtSuccessfulHeader = dialogView.findViewById(R.id.text_successful_sync_header);
                        TextView txtFailedHeader = dialogView.findViewById(R.id.text_failed_sync_header);
                        ViewGroup layoutSuccessfulList = dialogView.findViewById(R.id.layout_successful_sync_list);
                        ViewGroup layoutFailedList = dialogView.findViewById(R.id.layout_failed_sync_list);

                        // Only the headers change for quick upload; for a normal sync the header
                        // text comes from the layout.
                        if (this.isQuickUpload){
                            txtSuccessfulHeader.setText(mParent.getResources().getString(R.string.quick_upload_successful_upload));
                            txtFailedHeader.setText(mParent.getResources().getString(R.string.quick_upload_failed_upload));
                        }

                        // With the new UI, the summary dialog replaces everything below, and the
                        // break leaves the switch. So logging, logout and the flag reset are done
                        // inside syncSimpleMessage instead.
                        if(GeneralSettingsTable.getSettings(mParent, "sync_sfa_new_ui",false)) {
                            syncSimpleMessage(context,failedItems,isResync,broadcastIntent.getParcelableArrayListExtra("group_status"));
                            break;
                        }

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mParent);

                        // Close is offered when nothing failed or after at least two resyncs. For
                        // example, with a count of 1 and failures, only Resync is added, and the
                        // dialog is not cancelable, so resync is the only way out. With a count of
                        // 2, both buttons appear.
                        reSyncCount = sharedPreferences.getInt("failed_sync_count", 0);
                        if ((failedItems == null) || failedItems.isEmpty()) {
                            syncCloseButton(context, alertDialogBuilder);
                        } else if(reSyncCount >= 2){
                            syncCloseButton(context, alertDialogBuilder);
                        }

                        alertDialogBuilder.setTitle(dialogTitle);
                        alertDialogBuilder.setView(dialogView);
                        alertDialogBuilder.setCancelable(false);

                        // List all the successful items
                        if (successItems.size() > 0) {
                            txtSuccessfulHeader.setVisibility(View.VISIBLE);
                            layoutSuccessfulList.setVisibility(View.VISIBLE);

                            for (SyncDataType item : successItems) {
                                TextView txtItem = new TextView(mParent);
                                txtItem.setText(item.toString());
                                layoutSuccessfulList.addView(txtItem);
                            }
                        }

                        // List all the failed items
                        if (failedItems.size() > 0) {
                            txtFailedHeader.setVisibility(View.VISIBLE);
                            layoutFailedList.setVisibility(View.VISIBLE);

                            for (SyncDataType item : failedItems) {
                                TextView txtItem = new TextView(mParent);
                                txtItem.setText(item.toString());
                                layoutFailedList.addView(txtItem);
                            }

                            // Set resync action
                            alertDialogBuilder.setNegativeButton(mParent.getText(R.string.sync_btn_resync), null);
                            final AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(final DialogInterface dialogInterface) {
                                    Button resyncButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                    resyncButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogInterface.dismiss();
                                            doResync(failedItems);
                                        }
                                    });
                                }
                            });

                            alertDialog.show();
                        } else {
                            alertDialogBuilder.show();
                        }

                        // Quick upload logs only the failure count. A full sync also stores the
                        // last sync time and logs the transferred total.
                        if (isQuickUpload){
                            UserLogsUtils.logAction(context, context.getString(R.string.user_logs_action_quick_upload_complete, failedItems.size()),null);
                        }else {
                            AutoLogoutUtil.Companion.setLastSyncDateTime(mParent, DateTimeUtils.getDateTime());
                            UserLogsUtils.logAction(context, context.getString(R.string.user_logs_action_sync_complete, failedItems.size(),totalDownload),
                                    null);
                        }

                        // After a logout sync, success logs out at once. Failures raise a second
                        // dialog over the result list, offering Close or Resync.
                        if (isLogoutSync && mParent instanceof MainActivity){
                            if (failedItems.isEmpty()){
                                ((MainActivity) mParent).performLogout();
                            }else {
                                new AlertDialog.Builder(mParent)
                                        .setMessage(mParent.getString(R.string.sync_fail_sync_message))
                                        .setPositiveButton(mParent.getString(R.string.sync_btn_close), null)
                                        .setNegativeButton(mParent.getString(R.string.sync_btn_resync), (dialog, which) -> doResync(failedItems))
                                        .show();
                            }
                        }
                    }else {
                        // Cancelled runs show no result dialog. A cancelled full sync also sends
                        // MainActivity back to its home screen.
                        UserLogsUtils.logAction(context, isQuickUpload ? context.getString(R.string.user_logs_action_quick_upload_cancel) : context.getString(R.string.user_logs_action_sync_cancel), null);
                        if (!isQuickUpload && mParent instanceof MainActivity) {
                            ((MainActivity) mParent).resetToHome();
                        }
                    }

                    // Keep the quick upload flag while there are failed items
                    if (failedItems.size() <= 0){
                        this.setQuickUpload(false);
                    }

                } catch (NullPointerException e) {
                    // This catch covers a null dialog and missing list extras. Handling stops at
                    // the step that threw, so later steps such as the flag reset may not run.
                    Log.e("SyncStateReceiver", "Could not handle sync completion", e);
                }
                break;
        }
    }

    /**
     * Must be set before the first broadcast of a quick upload, so that a lazily created dialog
     * picks the right variant.
     */
    public void setQuickUpload(boolean quickUpload) {
        isQuickUpload = quickUpload;
    }

    /**
     * Builds the summary dialog used when "sync_sfa_new_ui" is on. With no failures, the layout's
     * default status stays and the resync controls stay hidden. Otherwise Resync is shown, and
     * Proceed only on a resync, so a first failure must be retried before the user can proceed.
     * This method also does the logging, last-sync time, flag reset and logout that the classic
     * path does after its dialog.
     */
    private void syncSimpleMessage(Context context,ArrayList<SyncDataType> failedItems, boolean isResync,ArrayList<SyncGroupStatus> groupStatuses){
        DialogSyncCompleteSimpleMessageBinding syncCompleteSimpleMessageBinding =
                DialogSyncCompleteSimpleMessageBinding.inflate(mParent.getLayoutInflater());

        // The group list comes from the completion intent's "group_status" extra.
        setupGroupStatus(syncCompleteSimpleMessageBinding,groupStatuses);

        boolean isComplete=failedItems.isEmpty();
        if(!isComplete){
            syncCompleteSimpleMessageBinding.containerResync.setVisibility(View.VISIBLE);
            syncCompleteSimpleMessageBinding.containerProceed.setVisibility(isResync?View.VISIBLE:View.GONE);
            syncCompleteSimpleMessageBinding.textStatus.setText(isResync?mParent.getText(R.string.resync_fail_sync_message):mParent.getString(R.string.sync_fail_sync_message));
            syncCompleteSimpleMessageBinding.imageStatus.setImageResource(R.drawable.ic_cancel);
            syncCompleteSimpleMessageBinding.imageStatus.setColorFilter(mParent.getResources().getColor(R.color.red));
        }



        AlertDialog.Builder builder = new AlertDialog.Builder(mParent);
        builder.setView(syncCompleteSimpleMessageBinding.getRoot());
        AlertDialog alertDialog = builder.create();
        // Not cancelable, so the dialog closes only through its buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();



        // Mirrors the classic Close handler but does not reset the resync counter.
        syncCompleteSimpleMessageBinding.btnProceed.setOnClickListener(view->{
            // The restart happens only when the user is logged in and reset is enabled. A
            // NotificationActivity parent restarts itself; any other parent goes to MainActivity
            // with "is_fast_login".
            if (mParent.getSharedPreferences("renbedor", Context.MODE_PRIVATE).getBoolean("logged_in", false) && doResetToMainAct) {
                mParent.finish();
                Intent intent;

                if (mParent instanceof NotificationActivity) {
                    intent = new Intent(mParent, NotificationActivity.class);
                } else {
                    intent = new Intent(mParent, MainActivity.class);
                    intent.putExtra("is_fast_login", true);
                }

                ((RenbedorApp) mParent.getApplication()).setDoStopSocketService(false);
                mParent.startActivity(intent);
            }

            // Remove leftover backup files
            if (FileUtils.backupDatabaseFile(context).exists() || FileUtils.backupSharedPreferencesFile(context).exists()) {
                FileUtils.deleteBackupDatabaseFile(context);
                FileUtils.deleteBackupSharedPreferencesFile(context);
            }
            alertDialog.dismiss();

        });

        // Dismisses after starting the speed check, which shows its own dialogs on the activity.
        syncCompleteSimpleMessageBinding.btnResync.setOnClickListener(view->{
            doResync(failedItems);
            alertDialog.dismiss();
        });



        // A quick upload with no failures replaces the status with an info message and offers a
        // full sync. On MainActivity that offer is hidden when hasVisit() is true.
        if (isQuickUpload&& failedItems.isEmpty()){
                        syncCompleteSimpleMessageBinding.textStatus.setText("QUICK UPLOAD HAS BEEN COMPLETED\n" +
                    "DO NOT FORGET TO DO FULL SYNC");
            syncCompleteSimpleMessageBinding.imageStatus.setImageResource(R.drawable.ic_info_24);
            syncCompleteSimpleMessageBinding.imageStatus.setColorFilter(mParent.getResources().getColor(R.color.yellow_dark));
            syncCompleteSimpleMessageBinding.containerFullSync.setVisibility(View.VISIBLE);
            if (mParent instanceof MainActivity){
                MainActivity mainActivity = ((MainActivity) mParent)
                        ;
               syncCompleteSimpleMessageBinding.containerFullSync.setVisibility(mainActivity.hasVisit()?View.GONE:View.VISIBLE);
            }
            // A full sync is started only from MainActivity; from any other parent the button just
            // closes the dialog.
            syncCompleteSimpleMessageBinding.btnFullSync.setOnClickListener(view->{
                alertDialog.dismiss();
                if (mParent instanceof MainActivity){
                    ((MainActivity) mParent).doSync();
                }
            });
        }



        if (isQuickUpload){
            UserLogsUtils.logAction(context, context.getString(R.string.user_logs_action_quick_upload_complete, failedItems.size()),null);
        }else {
            // The transfer total is read again here because the caller's copy is not passed in.
            String totalDownload = BaseDownloadUpload.getFormattedTotalDownloadUpload();
            AutoLogoutUtil.Companion.setLastSyncDateTime(mParent, DateTimeUtils.getDateTime());
            UserLogsUtils.logAction(context, context.getString(R.string.user_logs_action_sync_complete, failedItems.size(),totalDownload),
                    null);
        }

        // The quick-upload flag is cleared and a pending logout runs only when nothing failed. The
        // cast requires the parent to be a MainActivity whenever isLogoutSync is set.
        if (failedItems.isEmpty()){
            setQuickUpload(false);
            if (isLogoutSync)
                ((MainActivity)mParent).performLogout();
        }

    }

    /**
     * Maps each group name to its row in the summary layout, hides that row's spinner and shows
     * its status icon. Names not listed leave imageStatus null and are skipped. A group with a
     * failed item gets the red cancel icon, and the others keep the layout's default icon. For
     * example, "discounts" with a failure shows the discount row with a red cross, while
     * "quickmap" without one shows its default icon.
     */
    public void setupGroupStatus(DialogSyncCompleteSimpleMessageBinding syncCompleteSimpleMessageBinding,ArrayList<SyncGroupStatus> groupStatusList){
        for (SyncGroupStatus groupStatus: groupStatusList) {
            ImageView imageStatus=null;
            LinearLayout groupLinearLayout=null;
            // Keys must match the group names sent by the sync side exactly, including the ones
            // containing spaces such as "deals promotion".
            switch (groupStatus.getGroupName()){
                case "general_settings":
                    syncCompleteSimpleMessageBinding.syncGroupElement.progressGeneralSettings.setVisibility(View.GONE);
                    imageStatus=syncCompleteSimpleMessageBinding.syncGroupElement.imageStatusGeneralSettings;
                    groupLinearLayout=syncCompleteSimpleMessageBinding.syncGroupElement.groupGeneralSettings;
                    break;
                case "quickmap":
                    syncCompleteSimpleMessageBinding.syncGroupElement.progressQuickMap.setVisibility(View.GONE);
                    imageStatus=syncCompleteSimpleMessageBinding.syncGroupElement.imageStatusQuickMap;
                    groupLinearLayout=syncCompleteSimpleMessageBinding.syncGroupElement.groupQuickMap;
                    break;
                case "sync":
                    syncCompleteSimpleMessageBinding.syncGroupElement.progressSyncLogs.setVisibility(View.GONE);
                    imageStatus=syncCompleteSimpleMessageBinding.syncGroupElement.imageStatusSyncLogs;
                    groupLinearLayout=syncCompleteSimpleMessageBinding.syncGroupElement.groupSyncLogs;
                    break;
                case "data_refresh":
                    syncCompleteSimpleMessageBinding.syncGroupElement.progressDataRefresh.setVisibility(View.GONE);
                    imageStatus=syncCompleteSimpleMessageBinding.syncGroupElement.imageStatusDataRefresh;
                    groupLinearLayout=syncCompleteSimpleMessageBinding.syncGroupElement.groupDataRefresh;
                    break;
                case "mcp":
                    syncCompleteSimpleMessageBinding.syncGroupElement.progressMcp.setVisibility(View.GONE);
                    imageStatus=syncCompleteSimpleMessageBinding.syncGroupElement.imageStatusMcp;
                    groupLinearLayout=syncCompleteSimpleMessageBinding.syncGroupElement.groupMcp;
                    break;
                case "products_and_inventory":
                    syncCompleteSimpleMessageBinding.syncGroupElement.progressProducts.setVisibility(View.GONE);
                    imageStatus=syncCompleteSimpleMessageBinding.syncGroupElement.imageStatusProducts;
                    groupLinearLayout=syncCompleteSimpleMessageBinding.syncGroupElement.groupProducts;
                    break;
                case "discounts":
                    syncCompleteSimpleMessageBinding.syncGroupElement.progressDiscount.setVisibility(View.GONE);
                    imageStatus=syncCompleteSimpleMessageBinding.syncGroupElement.imageStatusDiscount;
                    groupLinearLayout=syncCompleteSimpleMessageBinding.syncGroupElement.groupDiscount;
                    break;
                case "deals promotion":
                    syncCompleteSimpleMessageBinding.syncGroupElement.progressDeals.setVisibility(View.GONE);
                    imageStatus=syncCompleteSimpleMessageBinding.syncGroupElement.imageStatusDeals;
                    groupLinearLayout=syncCompleteSimpleMessageBinding.syncGroupElement.groupDealsAndPromotion;
                    break;
                case "schedule and visit":
                    syncCompleteSimpleMessageBinding.syncGroupElement.progressSchedulesAndVisit.setVisibility(View.GONE);
                    imageStatus=syncCompleteSimpleMessageBinding.syncGroupElement.imageStatusScheduleAndVisit;
                    groupLinearLayout=syncCompleteSimpleMessageBinding.syncGroupElement.groupScheduleAndVisit;
                    break;
                case "image_upload":
                    syncCompleteSimpleMessageBinding.syncGroupElement.progressImageUpload.setVisibility(View.GONE);
                    imageStatus=syncCompleteSimpleMessageBinding.syncGroupElement.imageStatusImageUpload;
                    groupLinearLayout=syncCompleteSimpleMessageBinding.syncGroupElement.groupImageUpload;
                    break;
                case "others":
                    syncCompleteSimpleMessageBinding.syncGroupElement.progressOthers.setVisibility(View.GONE);
                    imageStatus=syncCompleteSimpleMessageBinding.syncGroupElement.imageStatusOthers;
                    groupLinearLayout=syncCompleteSimpleMessageBinding.syncGroupElement.groupOthers;
                    break;

            }

            // Every case sets imageStatus and groupLinearLayout together, so a non-null icon means
            // the row is set too.
            if(imageStatus!=null){
                groupLinearLayout.setVisibility(View.VISIBLE);
                imageStatus.setVisibility(View.VISIBLE);
                if(groupStatus.getHasFailedItem()){
                    imageStatus.setImageResource(R.drawable.ic_cancel);
                    imageStatus.setColorFilter(mParent.getResources().getColor(R.color.red));
                }
            }
        }
    }

    /**
     * Runs a connection speed check before any resync. The resync starts only from the check's
     * callback.
     */
    private void doResync(final ArrayList<SyncDataType> failedSyncList){
        CheckConnectionSpeedAsyncTask checkConnectionSpeedAsyncTask =  new CheckConnectionSpeedAsyncTask(mParent, 6, null);
        checkConnectionSpeedAsyncTask.setOnCheckConnectionSpeedListener(new CheckConnectionSpeedAsyncTask.OnCheckConnectionSpeed() {
            @Override
            public void onConnectionChecked(int connectionProfile, int millisecond) {
                // Profile 3 means a slow connection
                if (connectionProfile == 3){
                    // Show notice to user
                    AlertDialog.Builder builder = new AlertDialog.Builder(mParent);
                    // The notice has only a Continue button; dismissing it any other way starts no
                    // resync.
                    builder.setMessage("Your internet connection speed seems slow, Do you want to continue")
                            .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startResync(failedSyncList);
                                }
                            });
                    builder.create().show();
                } else {
                    // Any profile other than 3 resyncs without asking.
                    startResync(failedSyncList);
                }
            }
        });
        checkConnectionSpeedAsyncTask.execute();
    }

    /**
     * Shows a fresh progress dialog before starting the service, so the resync's broadcasts update
     * it rather than the dismissed one. The service receives only the failed items plus the resync
     * and quick-upload flags.
     */
    private void startResync(ArrayList<SyncDataType> failedSyncList){
        if (isQuickUpload) {
            showQuickUploadProgressDialog();
        }else {
            showSyncProgressDialog();
        }

        Intent resyncIntent = new Intent(mParent, SyncService.class);
        resyncIntent.putExtra("cancel_flag", false);
        resyncIntent.putExtra("failed_items", failedSyncList);
        resyncIntent.putExtra("is_resync", true);
        resyncIntent.putExtra("is_quick_upload", isQuickUpload);
        // Each resync raises the persisted counter. It is reset only by the classic Close button,
        // so until then it keeps counting across syncs and app restarts.
        reSyncCount++;
        mEdit.putInt("failed_sync_count", reSyncCount).apply();
        mParent.startService(resyncIntent);
    }

    public void setResetToMainAct(boolean doResetToMainAct) {
        this.doResetToMainAct = doResetToMainAct;
    }

    /**
     * Adds Close to the classic dialog. Its click mirrors the summary's Proceed and also resets
     * the resync counter to 0, but only when the restart runs.
     */
    public void syncCloseButton(Context context, AlertDialog.Builder alertDialogBuilder) {
        alertDialogBuilder.setPositiveButton(mParent.getText(R.string.sync_btn_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mParent.getSharedPreferences("renbedor", Context.MODE_PRIVATE).getBoolean("logged_in", false) && doResetToMainAct) {
                    mParent.finish();
                    Intent intent;

                    if (mParent instanceof NotificationActivity) {
                        intent = new Intent(mParent, NotificationActivity.class);
                    } else {
                        intent = new Intent(mParent, MainActivity.class);
                        intent.putExtra("is_fast_login", true);
                    }

                    ((RenbedorApp) mParent.getApplication()).setDoStopSocketService(false);
                    reSyncCount = 0;
                    mEdit.putInt("failed_sync_count", reSyncCount).apply();
                    mParent.startActivity(intent);
                }

                // Remove leftover backup files
                if (FileUtils.backupDatabaseFile(context).exists() || FileUtils.backupSharedPreferencesFile(context).exists()) {
                    FileUtils.deleteBackupDatabaseFile(context);
                    FileUtils.deleteBackupSharedPreferencesFile(context);
                }
            }
        });
    }

    /**
     * Must be set before the sync that should end in logout, because the flag is read when that
     * sync's completion arrives.
     */
    public void setLogoutSync(boolean logoutSync) {
        isLogoutSync = logoutSync;
    }
}
