/*
 * Binds a list of BranchesObject rows into cards for the list view. Each card shows account and
 * branch codes and names, type and location, and is tinted by the row's viewPriority. The card's
 * tag is set to its BranchesObject, and a BranchesOnClickListener handles both tap and long press
 * by reading that tag. getItemCount reads the size of the list passed in.
 */
package com.renbedor.android.branches;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.Visit;

import java.util.List;

public class BranchesRecyclerViewAdapter extends RecyclerView.Adapter<BranchesRecyclerViewAdapter.MyViewHolder> {

    /**
     * Holds the caller's list by reference, so changes the caller makes to it show up on the next
     * bind.
     */
    protected List<BranchesObject> branches;
    private Context mContext;

    private BranchesMain mBranchesMain;
    private Visit mVisit;
    private  BranchesObject mBranchesObject;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView mAccountCode, mAccountName, mBranchCode, mBranchName, mLocation, mBranchType;
        protected CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            mAccountCode = view.findViewById(R.id.text_account_code);
            mAccountName = view.findViewById(R.id.text_account_name);
            mBranchCode = view.findViewById(R.id.text_branch_code);
            mBranchName = view.findViewById(R.id.text_branch_name);
            mLocation = view.findViewById(R.id.text_location);
            mBranchType = view.findViewById(R.id.text_branch_type);
            cardView = view.findViewById(R.id.card_view);
        }
    }

    public BranchesRecyclerViewAdapter(List<BranchesObject> branches, BranchesMain mBranchesMain, Visit visit) {
        this.branches = branches;
        this.mContext = mBranchesMain.getContext();

        this.mBranchesMain = mBranchesMain;
        this.mVisit = visit;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_branches_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each bind overwrites every field, because recycled holders still carry text from an
        // earlier row.
        holder.mAccountName.setText(branches.get(position).accountName);
        holder.mAccountCode.setText(branches.get(position).accountCode);
        holder.mBranchName.setText(branches.get(position).branchName);
        holder.mBranchCode.setText(branches.get(position).branchCode);
        holder.mBranchType.setText(branches.get(position).branchType);
        holder.mLocation.setText(branches.get(position).branchLocation);

        // The tag is set before the listeners because they read view.getTag() when touched.
        // Recycling replaces it with the current row on each bind.
        holder.cardView.setTag(branches.get(position));
        // Two listener instances are made per bind, and each constructor reassigns the static
        // callback in BranchesOnClickListener.
        holder.cardView.setOnLongClickListener(new BranchesOnClickListener(mBranchesMain, mVisit));
        holder.cardView.setOnClickListener(new BranchesOnClickListener(mBranchesMain, mVisit));

        holder.cardView.setCardBackgroundColor(setColor(branches.get(position).viewPriority));

    }

    @Override
    public int getItemCount() {
        return branches.size();
    }

    /**
     * Maps priority 1, 2 and 3 to green, blue and gray resources. Any other value, for example 0
     * or 4, returns the color int 0, which is fully transparent.
     */
    int setColor(int viewPriority) {
        switch (viewPriority) {
            case 1:
                return mContext.getResources().getColor(R.color.green_light);
            case 2:
                return mContext.getResources().getColor(R.color.blue_light);
            case 3:
                return mContext.getResources().getColor(R.color.gray_300);
        }
        return 0;
    }
}
