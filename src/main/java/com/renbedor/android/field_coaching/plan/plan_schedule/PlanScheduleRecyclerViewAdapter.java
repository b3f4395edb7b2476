/*
 * Lists scheduled branches with name, code, optional time and visit status, and filters them by
 * branch name. Two lists are kept. The displayed list is the caller's own list, edited in place. A
 * private copy holds the full set that search filters from, and updateList refreshes both. Each
 * row's info icon opens a popup that starts either the branch information screen or the images
 * screen, passing the row's FCPlanListObject under "plan object".
 */
package com.renbedor.android.field_coaching.plan.plan_schedule;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.objects.FCPlanListObject;
import com.renbedor.android.field_coaching.plan.PlanMain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlanScheduleRecyclerViewAdapter extends RecyclerView.Adapter<PlanScheduleRecyclerViewAdapter.MyViewHolder> {

    private static final String TAG = "PlanScheduleRecyclerViewAdapter";
    private List<FCPlanListObject> fcPlanListObjectList;
    /**
     * Full set used as the search source. Only the constructor and updateList fill it.
     */
    private List<FCPlanListObject> fcPlanListObjectListCopy = new ArrayList<>();
    /**
     * Text shown for visit states 2 and 3.
     */
    private String mPendingVisitations = "";
    private PlanMain planMain;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView mBranchNameTv;
        private TextView mBranchCodeTv;
        private TextView mScheduleTimeTv;
        private ImageView mInfoIv;
        private TextView mVisitStatusTv;
        private PlanMain planMain;
        /**
         * Set on every bind, so the popup acts on the row currently shown.
         */
        private FCPlanListObject listObject;

        public MyViewHolder(View view, PlanMain planMain) {
            super(view);

            this.planMain = planMain;

            mBranchNameTv = view.findViewById(R.id.list_schedule_branch_name_tv);
            mBranchCodeTv = view.findViewById(R.id.list_schedule_branch_code_tv);
            mScheduleTimeTv = view.findViewById(R.id.list_schedule_time);
            mInfoIv = view.findViewById(R.id.list_schedule_info_Iv);
            mVisitStatusTv = view.findViewById(R.id.list_schedule_visit_status_tv);

            // SRC_IN keeps the icon's shape and replaces its colours with grey.
            mInfoIv.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.gray), PorterDuff.Mode.SRC_IN);

            mInfoIv.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Bind replaces mInfoIv's id with the branch id. This listener is attached only to
            // mInfoIv and compares against its current id, so the check still matches.
            if(view.getId() == mInfoIv.getId()){
                PopupMenu popup = new PopupMenu(planMain, view);
                popup.setGravity(Gravity.RIGHT);
                popup.getMenu().add("Show information");
                popup.getMenu().add("Show images taken");

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        String item = menuItem.getTitle().toString();

                        // Items are matched by their title text, so these cases must equal the
                        // strings added above.
                        switch(item){
                            case "Show information":
                                Intent intent = new Intent(planMain,PlanScheduledBranchInformation.class);
                                Bundle args = new Bundle();
                                args.putSerializable("plan object",listObject);
                                intent.putExtras(args);
                                planMain.startActivity(intent);
                                break;
                            case "Show images taken":
                                Intent intent2 = new Intent(planMain,PlanScheduleImagesTaken.class);
                                Bundle args2 = new Bundle();
                                // PlanScheduleImagesTaken reads this key back as an
                                // FCPlanListObject.
                                args2.putSerializable("plan object",listObject);
                                intent2.putExtras(args2);
                                planMain.startActivity(intent2);
                                break;
                        }
                        return true;
                    }
                });
                //displaying the popup
                popup.show();
            }
        }
    }

    public PlanScheduleRecyclerViewAdapter(List<FCPlanListObject> fcPlanListObjectList, PlanMain planMain) {
        this.fcPlanListObjectList = fcPlanListObjectList;
        // The copy is a separate list holding the same objects, so search can clear the displayed
        // list without losing entries.
        fcPlanListObjectListCopy.addAll(fcPlanListObjectList);
        this.planMain = planMain;
    }

    public void updateList(List<FCPlanListObject> fcPlanListObjectList) {

        // The displayed list is refilled first, then the copy is rebuilt from it, so both end up
        // with the same entries.
        this.fcPlanListObjectList.clear();
        this.fcPlanListObjectList.addAll(fcPlanListObjectList);
        this.fcPlanListObjectListCopy.clear();
        this.fcPlanListObjectListCopy.addAll(this.fcPlanListObjectList);
        notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match on branch name. For example, the query "HUB" becomes "hub"
     * and keeps "North Hub". An empty query restores the full set. Results replace the displayed
     * list in place.
     */
    public void search(String value) {

        fcPlanListObjectList.clear();
        if (value.isEmpty()) {
            fcPlanListObjectList.addAll(fcPlanListObjectListCopy);
        } else {
            value = value.toLowerCase();

            for (FCPlanListObject each : fcPlanListObjectListCopy) {
                if (each.mBranchName.toLowerCase().contains(value)){
                    fcPlanListObjectList.add(each);
                }
            }
        }

        notifyDataSetChanged();
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_scheduled_branches, parent, false);

        return new MyViewHolder(itemView, planMain);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final FCPlanListObject data = fcPlanListObjectList.get(position);
        holder.mBranchNameTv.setText(data.mBranchName);
        holder.mBranchCodeTv.setText(data.mBranchCode);
        // The branch id must be a decimal integer string, or parseInt throws.
        holder.mInfoIv.setId(Integer.parseInt(data.mBranchId));

        // Time shows only for rows whose mWhereDate is Today or Tomorrow and that have a schedule
        // time. For example, "09:30:00" is shown as "9:30 am".
        if(showTime(data.mWhereDate) && data.mScheduleTime != null){
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Date date = null;
            try {
                date = sdf.parse(data.mScheduleTime);
                SimpleDateFormat df = new SimpleDateFormat("h:mm a");
                String time = df.format(date);
                String formatted_time = time.toLowerCase();
                holder.mScheduleTimeTv.setText(df.format(date).toLowerCase());

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            holder.mScheduleTimeTv.setText("");
        }


        holder.listObject = data;

        // 0 shows a red "Not Visited". 2 and 3 show mPendingVisitations. Any other value leaves
        // the status view untouched here.
        if(data.mIfVisited == 0){

            holder.mVisitStatusTv.setText("Not Visited");
            holder.mVisitStatusTv.setTextColor(ContextCompat.getColor(planMain.getApplicationContext(),(R.color.red)));
        }else if(data.mIfVisited == 2){
            holder.mVisitStatusTv.setText(mPendingVisitations);
        }else if(data.mIfVisited == 3){
            holder.mVisitStatusTv.setText(mPendingVisitations);
        }

        // Holders are not returned to the pool, so text and colour set for one row are not carried
        // to another.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return fcPlanListObjectList.size();
    }

    /**
     * Returns true only for the exact strings "Today" and "Tomorrow". Any other label or casing
     * gives false.
     */
    private boolean showTime(String timeFrame) {
        boolean show = false;
        switch(timeFrame){
            case "Tomorrow":
            case "Today":
                show = true;
                break;
        }

        return show;
    }
}
