/*
 * Binds a background sync summary card to a controller whose data is already loaded. It shows
 * success and failure counts, lists each sync function in a collapsible RecyclerView and offers a
 * resync button when any function failed. The constructor reads the controller's list and count
 * directly, so loadData must run first. A tap on the card toggles the list, and a tap on the
 * resync button hands the failed items to the controller unless NotificationSyncService is already
 * running.
 */
package com.renbedor.android.notifications;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.NotificationSyncService;

public class BackgroundSyncNotificationView implements View.OnClickListener {

    public View view;
    private BackgroundSyncNotificationController mController;

    private RecyclerView mRvSyncData;
    private Button reSyncButton;

    public BackgroundSyncNotificationView(View view, BackgroundSyncNotificationController controller) {
        mController = controller;
        TextView txtSuccessCount = view.findViewById(R.id.txt_success_sync_count);
        TextView txtFailedCount = view.findViewById(R.id.txt_failed_sync_count);
        reSyncButton = view.findViewById(R.id.btn_resync);
        mRvSyncData = view.findViewById(R.id.rv_sync_data);
        // Failures are whatever was not counted as successful; 5 entries with 3 successes shows 2.
        int failed = controller.mSyncNotifications.size() - controller.mSuccessfulSyncCount;
        txtSuccessCount.setText(view.getContext().getString(R.string.notifications_successful_sync, controller.mSuccessfulSyncCount));
        txtFailedCount.setText(view.getContext().getString(R.string.notifications_failed_sync, failed));
        mRvSyncData.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mRvSyncData.setAdapter(new SyncNotifsAdapter(view.getContext(), controller.mSyncNotifications));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        mRvSyncData.addItemDecoration(dividerItemDecoration);
        mRvSyncData.setHasFixedSize(true);
        mRvSyncData.setNestedScrollingEnabled(false);
        this.view = view;
        view.setOnClickListener(this);
        // When every entry succeeded the button keeps the visibility set in the layout and gets no
        // listener.
        if (controller.mSuccessfulSyncCount != controller.mSyncNotifications.size()) {
            reSyncButton.setVisibility(View.VISIBLE);
            reSyncButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The card's root view must carry this id for a tap anywhere on it to show or hide the
            // per-function list.
            case R.id.background_sync:
                if (mRvSyncData.getVisibility() == View.VISIBLE) {
                    mRvSyncData.setVisibility(View.GONE);
                } else {
                    mRvSyncData.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_resync:
                // While the notification service is busy the resync is skipped and the button
                // stays visible, so the user can tap again later.
                if (NotificationSyncService.Companion.isRunning()) {
                    Log.v("TestAsd", "Background sync is on going");
                } else {
                    // Type 4 routes the failed items to NotificationSyncService; hiding the button
                    // afterwards stops repeat taps from queueing the same resync again.
                    mController.resync(4);
                    reSyncButton.setVisibility(View.GONE);
                }
        }
    }
}
