/*
 * Shows SchedulesRequestsModel items as rows of a branch name plus a multi-line description whose
 * form depends on the request. Rescheduled items are checked first and delete-schedule requests
 * second. Every other item is shown as a new schedule request, with a sales-order line, the repeat
 * type, a date or date range and the time.
 */
package com.renbedor.android.schedules.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.schedules.SchedulesUtils;
import com.renbedor.android.schedules.model.SchedulesRequestsModel;

import java.util.List;

public class SchedulesViewRequestsAdapter extends RecyclerView.Adapter<SchedulesViewRequestsAdapter.MyViewHolder> {
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mBranchNameTv;
        private TextView mDescriptionTv;

        public MyViewHolder(View view) {
            super(view);
            mBranchNameTv = view.findViewById(R.id.list_schedule_requests_branch_name);
            mDescriptionTv = view.findViewById(R.id.list_schedule_requests_description);
        }
    }


    /**
     * The caller's list, stored by reference and read by position in bind and by size in
     * getItemCount.
     */
    private List<SchedulesRequestsModel> mList;

    public SchedulesViewRequestsAdapter(List<SchedulesRequestsModel> list) {
        mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_schedule_requests, viewGroup, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        SchedulesRequestsModel item = mList.get(i);
        myViewHolder.mBranchNameTv.setText(item.getBranchName());
        // isRescheduled is checked before the request type, so a rescheduled item whose type is
        // delete still gets the reschedule text.
        if(item.isRescheduled()){
            String rescheduledDesc = item.getScheduledDate()+"\n"+
                    "Rescheduled Branch"+"\n"+
                    "Reason : ";
            // An empty reason shows "N/A", so the last line reads "Reason : N/A".
            rescheduledDesc = rescheduledDesc+(!item.getReason().equals("") ? item.getReason() : "N/A");
            myViewHolder.mDescriptionTv.setText(rescheduledDesc);
        }else if(item.getRequestType()==SchedulesRequestsModel.REQUEST_TYPE_DELETE_SCHEDULE){
            String deleteDesc = item.getScheduledDate()+"\n"+
                    "Delete Schedule Branch"+"\n"+
                    "Reason : ";
            deleteDesc = deleteDesc+(!item.getReason().equals("") ? item.getReason() : "N/A");
            myViewHolder.mDescriptionTv.setText(deleteDesc);
        }else {
            // The negative text has a space before its newline; the positive one does not.
            String pendingSoGen = item.isIsSoGenerating() ? "Sales order generating\n" : "No sales order generating \n";
            String description = pendingSoGen + SchedulesUtils.getRepeatType(item.getRepeatType()) + "\n";
            // A repeat type above 0 shows the scheduled and until dates in words joined by " to ".
            // A repeat type of 0 or below shows the raw scheduled date and ignores the until date.
            description += item.getRepeatType() > 0 ? SchedulesUtils.getDateInWords(item.getScheduledDate())
                    + " to " + SchedulesUtils.getDateInWords(item.getUntilDate()) : item.getScheduledDate();
            description += "\nTime is " + item.getScheduledTime();
            myViewHolder.mDescriptionTv.setText(description);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
