package com.renbedor.android.subordinate_view;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.subordinate_view.adapters.ScheduledRequestAdapter;
import com.renbedor.android.subordinate_view.model.ScheduledObject;
import com.renbedor.android.subordinate_view.subordinate_sync_function.SubordinateBaseDownload;

import java.util.List;

/**
 * Shows the schedule requests of a subordinate, page by page, the same way ScheduleViewActivity
 * shows the schedules.
 */
public class RequestedScheduledActivity extends ScheduleViewActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_requested_scheduled;
    }

    @Override
    protected String getSubtitle() {
        return "Requested Schedules";
    }

    @Override
    protected int getDownloadType() {
        return SubordinateBaseDownload.SUBORDINATE_SCHEDULE_REQUEST;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<ScheduledObject> list) {
        return new ScheduledRequestAdapter(this, list);
    }
}
