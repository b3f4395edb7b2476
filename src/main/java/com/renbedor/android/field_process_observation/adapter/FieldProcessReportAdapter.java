/*
 * Shows each FieldProcessReport as a row with name, rating as a percentage, creation date and
 * branch name. The list is held as given and never changed here. FieldProcessMain builds a new
 * adapter for each load or name filter instead of updating one. getItemAt maps a tapped position
 * back to its report.
 */
package com.renbedor.android.field_process_observation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_process_observation.objects.FieldProcessReport;
import com.renbedor.android.util.StringUtils;

import java.util.List;

public class FieldProcessReportAdapter extends RecyclerView.Adapter<FieldProcessReportAdapter.MyViewHolder>{

    List<FieldProcessReport> mReports;

    public FieldProcessReportAdapter(List<FieldProcessReport> reports) {
        mReports = reports;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_field_process_report, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setupData(mReports.get(position));
    }

    @Override
    public int getItemCount() {
        return mReports.size();
    }

    /**
     * The position must come from the list this adapter holds, which may be a filtered subset of a
     * load.
     */
    public FieldProcessReport getItemAt(int pos) {

        return mReports.get(pos);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Views are looked up on each bind. The rating is formatted by
         * StringUtils.twoDecimalFormatter, and "%%" adds a literal percent sign.
         */
        void setupData(FieldProcessReport report) {

            ((TextView) itemView.findViewById(R.id.text_full_name)).setText(String.format("Full Name: %s", report.getFullName()));
            ((TextView) itemView.findViewById(R.id.text_percentage)).setText(String.format("%s%%",StringUtils.twoDecimalFormatter(report.getRating())));
            ((TextView) itemView.findViewById(R.id.text_date)).setText(report.getDateCreated());
            ((TextView) itemView.findViewById(R.id.text_branch_name)).setText(report.getAudienceBranchName());
        }
    }
}
