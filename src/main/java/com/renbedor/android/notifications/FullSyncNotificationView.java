/*
 * Binds the full sync summary card to a controller whose data is already loaded. It sets the title
 * and sync icon, shows success and failure counts, lists every sync function in a collapsible
 * RecyclerView and reveals a resync button when any function failed. The constructor reads the
 * controller's list and count, so loadData must run before it. A tap on the card toggles the list,
 * and a tap on resync starts a type 2 resync through the controller.
 */
package com.renbedor.android.notifications;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

public class FullSyncNotificationView implements View.OnClickListener {

    public View view;
    public FullSyncNotificationController mController;

    private RecyclerView mRvSyncData;

    public FullSyncNotificationView(View view, FullSyncNotificationController controller) {
        mController = controller;
        TextView txtTitle = view.findViewById(R.id.notification_title);
        TextView txtSuccessCount = view.findViewById(R.id.txt_success_sync_count);
        TextView txtFailedCount = view.findViewById(R.id.txt_failed_sync_count);
        AppCompatImageView iconView = view.findViewById(R.id.notification_icon);
        Button reSyncButton = view.findViewById(R.id.btn_resync);
        mRvSyncData = view.findViewById(R.id.rv_sync_data);
        txtTitle.setText(view.getContext().getString(R.string.notifications_sync_notifs_title));
        // Failures are derived rather than stored: 6 entries with 4 successes displays 2 failed.
        int failedCount = controller.mSyncNotifications.size() - controller.mSuccessfulSyncCount;
        txtSuccessCount.setText(view.getContext().getString(R.string.notifications_successful_sync, controller.mSuccessfulSyncCount));
        txtFailedCount.setText(view.getContext().getString(R.string.notifications_failed_sync, failedCount));
        mRvSyncData.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mRvSyncData.setAdapter(new SyncNotifsAdapter(view.getContext(), controller.mSyncNotifications));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        mRvSyncData.addItemDecoration(dividerItemDecoration);
        mRvSyncData.setHasFixedSize(true);
        mRvSyncData.setNestedScrollingEnabled(false);
        iconView.setImageResource(R.drawable.ic_sync);
        this.view = view;
        view.setOnClickListener(this);
        // With no failures the button keeps the visibility set in the layout and gets no listener,
        // so it cannot start a resync.
        if(controller.mSuccessfulSyncCount != controller.mSyncNotifications.size()) {
            reSyncButton.setVisibility(View.VISIBLE);
            reSyncButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The root view must have this id for taps on the card to toggle the function list.
            case R.id.full_sync_notification:
                if (mRvSyncData.getVisibility() == View.VISIBLE) {
                    mRvSyncData.setVisibility(View.GONE);
                } else {
                    mRvSyncData.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_resync:
                // Type 2 is not 4, so the controller shows its progress dialog and starts
                // SyncService with only the failed items; the button stays visible afterwards.
                mController.resync(2);
        }
    }
}
