/*
 * Binds the quick upload summary card to a loaded controller: an upload title and cloud icon,
 * success and failure counts, and a collapsible list with each sync function's result. The
 * constructor reads the controller's list and count, so loadData must run first. A tap on the card
 * toggles the list, and a tap on the resync button asks the controller to resync the functions
 * that failed.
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

public class QuickUploadNotificationView implements View.OnClickListener {

    private QuickUploadNotificationController mController;

    private RecyclerView mRvSyncData;

    public QuickUploadNotificationView(View view, QuickUploadNotificationController controller) {
        mController = controller;
        TextView txtTitle = view.findViewById(R.id.notification_title);
        TextView txtSuccessCount = view.findViewById(R.id.txt_success_sync_count);
        TextView txtFailedCount = view.findViewById(R.id.txt_failed_sync_count);
        AppCompatImageView iconView = view.findViewById(R.id.notification_icon);
        Button reSyncButton = view.findViewById(R.id.btn_resync);
        mRvSyncData = view.findViewById(R.id.rv_sync_data);
        txtTitle.setText(view.getContext().getString(R.string.notifications_quick_upload_notifs_title));
        // For example, 3 entries with 3 successes gives 0 failed, and the button below stays as
        // the layout sets it.
        int failedCount = mController.mSyncNotifications.size() - mController.mSuccessfulSyncCount;
        txtSuccessCount.setText(view.getContext().getString(R.string.notifications_successful_sync, mController.mSuccessfulSyncCount));
        txtFailedCount.setText(view.getContext().getString(R.string.notifications_failed_sync, failedCount));
        mRvSyncData.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mRvSyncData.setAdapter(new SyncNotifsAdapter(view.getContext(), mController.mSyncNotifications));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        mRvSyncData.addItemDecoration(dividerItemDecoration);
        mRvSyncData.setHasFixedSize(true);
        mRvSyncData.setNestedScrollingEnabled(false);
        iconView.setImageResource(R.drawable.ic_cloud_upload);
        // The listener is attached whether or not anything failed; the check below decides only
        // whether the button is made visible.
        reSyncButton.setOnClickListener(this);
        view.setOnClickListener(this);
        if(mController.mSuccessfulSyncCount != mController.mSyncNotifications.size()) {
            reSyncButton.setVisibility(View.VISIBLE);
            reSyncButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The root view needs this id for taps on the card to toggle the list.
            case R.id.quick_upload_notification:
                if (mRvSyncData.getVisibility() == View.VISIBLE) {
                    mRvSyncData.setVisibility(View.GONE);
                } else {
                    mRvSyncData.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_resync:
                // Because the controller loaded with the quick-upload flag set, this resync marks
                // the receiver as quick upload and starts SyncService with is_quick_upload true.
                mController.resync(2);
        }
    }

}
