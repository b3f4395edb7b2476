/*
 * Shows branches in a RecyclerView. A null list entry stands for a loading row and any other entry
 * for a clickable branch row. onCreateViewHolder picks the layout from getItemViewType, and
 * bindBranch stores the branch in the row view's tag. The adapter's own onClick then reads that
 * tag back and hands the branch to the BranchSelectListener.
 */
package com.renbedor.android.visit_schedule_google_map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.branches.BranchesObject;

import java.util.List;

public class ScheduledListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private final int VIEW_LOADING = 0;
    private final int VIEW_INFORMATION = 1;

    /**
     * The caller's list is held as given, so item count and rows follow whatever the caller later
     * puts in it; null entries are allowed and become loading rows.
     */
    protected List<BranchesObject> mBranches;
    private BranchSelectListener mListener;

    public ScheduledListAdapter(List<BranchesObject> branchesObjects, BranchSelectListener listener) {
        mBranches = branchesObjects;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Null marks a placeholder: for example [branchA, null] yields types 1 then 0, so the
        // second row shows the loading layout.
        return mBranches.get(position) == null ? VIEW_LOADING : VIEW_INFORMATION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == VIEW_INFORMATION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_scheduled_branch, parent, false);
            // Only branch rows get the adapter as click listener; loading rows stay unclickable.
            view.setOnClickListener(this);
            holder = new BranchViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_loading, parent, false);
            holder = new LoadingViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BranchViewHolder) {
            BranchViewHolder branchViewHolder = (BranchViewHolder) holder;
            branchViewHolder.bindBranch(mBranches.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mBranches.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the branch most recently bound to this row by bindBranch, so a recycled view
        // reports its current item rather than an older one.
        mListener.onBranchSelected((BranchesObject) v.getTag());
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    private class BranchViewHolder extends RecyclerView.ViewHolder {
        private TextView mBranchName;
        private TextView mBranchCode;

        private BranchViewHolder(@NonNull View itemView) {
            super(itemView);
            mBranchName = itemView.findViewById(R.id.text_branch_name);
            mBranchCode = itemView.findViewById(R.id.text_branch_code);
        }

        private void bindBranch(final BranchesObject object) {
            itemView.getContext();
            // Stores the branch on the row view so onClick can recover it without tracking adapter
            // positions.
            itemView.setTag(object);


            mBranchName.setText(object.getBranchName());
            mBranchCode.setText(object.getBranchCode());
        }
    }

    public interface BranchSelectListener {
        void onBranchSelected(BranchesObject branch);
    }
}
