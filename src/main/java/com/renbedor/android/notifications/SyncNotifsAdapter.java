/*
 * Turns the controller's list of sync notifications into RecyclerView rows, one row per sync
 * function. Each row shows the function name, the full sync status in green or red, its start and
 * end times, and a resync panel with its own status and times when a resync result exists. The
 * row's icon and background follow the entry's overall success. The list is held by reference, so
 * the adapter shows the same entries the controller counted.
 */
package com.renbedor.android.notifications;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.util.List;

public class SyncNotifsAdapter extends RecyclerView.Adapter<SyncNotifsAdapter.SyncNotifViewHolder> {

    List<SyncNotification> mNotifications;
    private String mColorRed, mColorGreen;

    public SyncNotifsAdapter(Context context, List<SyncNotification> notifications) {
        mNotifications = notifications;
        // Colours become hex strings for the HTML font tags; masking with 0xffffff drops the alpha
        // byte, so 0xFFE53935 becomes "e53935".
        mColorRed = Integer.toHexString(context.getResources().getColor(R.color.red) & 0xffffff);
        mColorGreen = Integer.toHexString(context.getResources().getColor(R.color.green) & 0xffffff);
    }

    @Override
    public SyncNotifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sync_status, parent, false);
        return new SyncNotifViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SyncNotifViewHolder holder, int position) {
        holder.bindView(mNotifications.get(position));
    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list each time.
        return mNotifications.size();
    }

    /**
     * Looks up the row's views once, so binding only sets text, visibility and colours.
     */
    class SyncNotifViewHolder extends RecyclerView.ViewHolder {

        TextView txtSyncName, txtFullSyncStatus, txtStartTime, txtEndTime, txtResyncStatus, txtResyncStartTime, txtResyncEndTime;
        View resyncInfoPanel;
        AppCompatImageView imgStatusIcon;

        public SyncNotifViewHolder(View itemView) {
            super(itemView);
            txtSyncName = itemView.findViewById(R.id.txt_sync_name);
            txtFullSyncStatus = itemView.findViewById(R.id.txt_full_sync_status);
            txtStartTime = itemView.findViewById(R.id.txt_start_date);
            txtEndTime = itemView.findViewById(R.id.txt_end_date);
            txtResyncStatus = itemView.findViewById(R.id.txt_resync_status);
            txtResyncStartTime = itemView.findViewById(R.id.txt_resync_start_date);
            txtResyncEndTime = itemView.findViewById(R.id.txt_resync_end_date);
            resyncInfoPanel = itemView.findViewById(R.id.layout_resync_details);
            imgStatusIcon = itemView.findViewById(R.id.img_icon_status);
        }

        void bindView(SyncNotification notification) {
            txtSyncName.setText(notification.name);
            // Html.fromHtml renders the font colour, so a failed full sync reads "Full sync:
            // Failed" with the word in red.
            txtFullSyncStatus.setText(Html.fromHtml(String.format("Full sync: <font color='#%s'>%s</font>", notification.fullSyncSuccessful ? mColorGreen : mColorRed, notification.fullSyncSuccessful ? "Success" : "Failed")));
            txtStartTime.setText(notification.startTime);
            txtEndTime.setText(notification.endTime);
            // The resync panel is shown only for entries that had a matching resync row, and its
            // times come from that resync.
            if (notification.resyncStatus != SyncNotification.ResyncStatus.NO_RESYNC) {
                resyncInfoPanel.setVisibility(View.VISIBLE);
                txtResyncStatus.setText(Html.fromHtml(String.format("Resync: <font color='#%s'>%s</font>", notification.resyncStatus == SyncNotification.ResyncStatus.SUCCESS ? mColorGreen:mColorRed, notification.resyncStatus == SyncNotification.ResyncStatus.SUCCESS ? "Success" : "Failed")));
                txtResyncStartTime.setText(notification.resyncStartTime);
                txtResyncEndTime.setText(notification.resyncEndTime);
            }
            // Overall success, not the full sync flag, picks the icon and background, so a failed
            // full sync fixed by a resync shows the green check on gray.
            if(notification.isSuccessful()) {
                imgStatusIcon.setImageResource(R.drawable.ic_check_circle);
                imgStatusIcon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.green), PorterDuff.Mode.SRC_IN);
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.gray_100));
            } else {
                imgStatusIcon.setImageResource(R.drawable.ic_cancel);
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.red_light));
                imgStatusIcon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.red), PorterDuff.Mode.SRC_IN);
            }
        }
    }

}
