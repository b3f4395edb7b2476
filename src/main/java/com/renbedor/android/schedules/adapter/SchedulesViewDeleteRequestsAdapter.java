/*
 * Lists SchedulesAgendaModel schedules as rows with a branch name, scheduled date and time, a
 * warning line and an action icon. The request mode given to the constructor decides which pending
 * request, if any, shows the warning: a pending reschedule in reschedule mode, a pending delete in
 * delete mode. Both checks go to a ScheduleRepository built on the writable database at each bind.
 * A tap on the action icon goes to the listener set through setListener, which gets the row
 * position, the backing list and this adapter.
 */
package com.renbedor.android.schedules.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.schedules.ScheduleRepository;
import com.renbedor.android.schedules.SchedulesMain;
import com.renbedor.android.schedules.model.SchedulesAgendaModel;

import java.util.List;

public class SchedulesViewDeleteRequestsAdapter extends RecyclerView.Adapter<SchedulesViewDeleteRequestsAdapter.MyViewHolder> {
    /**
     * Static holder keeping the four views found once when the row is inflated.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mBranchNameTv;
        private final TextView mDescriptionTv;

        private final TextView mWarning;

        private final ImageView mAction;
        public MyViewHolder(View view) {
            super(view);
            mBranchNameTv = view.findViewById(R.id.list_schedule_requests_branch_name);
            mDescriptionTv = view.findViewById(R.id.list_schedule_requests_description);
            mWarning = view.findViewById(R.id.text_warning);
            mAction = view.findViewById(R.id.img_more);
        }
    }

    private final List<SchedulesAgendaModel> mList;
    private OnItemActionClickListener mListener;

    /**
     * Compared with SchedulesMain.MODE_RESCHEDULE and MODE_DELETE_SCHEDULE; any other value shows
     * no warning.
     */
    private final int mRequestMode;
    public SchedulesViewDeleteRequestsAdapter(List<SchedulesAgendaModel> list,int requestMode){
        mList = list;
        mRequestMode = requestMode;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_delete_schedule_requests, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A new repository is made on every bind, wrapping the RenbedorDatabase singleton's
        // writable database.
        ScheduleRepository repository = new ScheduleRepository
                (RenbedorDatabase.getInstance(holder.itemView.getContext()).getWritableDatabase());

        final SchedulesAgendaModel item = mList.get(position);
        // The warning is hidden before the checks so a recycled row shows it only when this item's
        // own check passes.
        holder.mWarning.setVisibility(View.GONE);
        holder.mBranchNameTv.setText(item.getBranchName());
        String mDesc = "Scheduled Date: " + item.getScheduledDate() + "\n" +
                "Scheduled Time: " + item.getScheduledTime();
        holder.mDescriptionTv.setText(mDesc);

        // The pending checks use the branch code and scheduled date, not the branch name shown in
        // the row.
        if(mRequestMode==SchedulesMain.MODE_RESCHEDULE) {
            if(repository.hasPendingReschedule(item.getBranchCode(),
                    item.getScheduledDate())){
                holder.mWarning.setVisibility(View.VISIBLE);
            }
        }

        if(mRequestMode==SchedulesMain.MODE_DELETE_SCHEDULE) {
            if(repository.hasPendingDelete(item.getBranchCode(),
                    item.getScheduledDate())){
                holder.mWarning.setVisibility(View.VISIBLE);
            }
        }

        // The listener field is read at click time, so a listener set after binding still gets
        // clicks. The position passed is the one captured when this row was bound.
        holder.mAction.setOnClickListener(
                v-> {
                    // With no listener set, a tap on the icon does nothing.
                    if (this.mListener != null) {
                        this.mListener.onItemActionClick(v, position, this.mList, this);
                    }
                }
        );

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void setListener(OnItemActionClickListener listener){ mListener = listener; }

    /**
     * Callback for the action icon. It gets the tapped view, the bound position, the adapter's own
     * list and the adapter itself.
     */
    public interface OnItemActionClickListener {
        void onItemActionClick(View action, int position,
                               List<SchedulesAgendaModel> list, SchedulesViewDeleteRequestsAdapter instance);
    }
}
