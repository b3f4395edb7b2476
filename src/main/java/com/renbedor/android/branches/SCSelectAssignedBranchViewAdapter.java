/*
 * Shows each BranchesObject from the given list as a card with its account and branch names and
 * codes, plus a checkbox. The checkbox starts checked when the row's branch code matches, ignoring
 * case, any code in BranchesMain's branchModels. Toggling a box sends that row's item and its new
 * state to the SelectBranchRequest callback. Tapping a card goes to a BranchesOnClickListener
 * built from BranchesMain and Visit. The card colour comes from the row's viewPriority.
 */
package com.renbedor.android.branches;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.Visit;
import com.renbedor.android.schedules.model.BranchModel;

import java.util.List;

public class SCSelectAssignedBranchViewAdapter extends RecyclerView.Adapter<SCSelectAssignedBranchViewAdapter.MyViewHolder> {

    /**
     * Holds the list passed to the constructor; getItemCount and every bind read from it.
     */
    protected List<BranchesObject> branches;
    private Context mContext;
    private BranchesObject mBranchesObject;
    private Visit mVisit;
    private BranchesMain mBranchesMain;
    public SelectBranchRequest selectBranchRequest;

    public SCSelectAssignedBranchViewAdapter(List<BranchesObject> branches,
                                             BranchesMain branchesMain,
                                             Visit visit,
                                             SelectBranchRequest selectBranchRequest) {
        this.branches = branches;
        // The context comes from branchesMain and is used only by setColor to look up colour
        // resources.
        this.mContext = branchesMain.getContext();
        this.mBranchesMain = branchesMain;
        this.mVisit = visit;
        this.selectBranchRequest = selectBranchRequest;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_assigned_branch, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.mAccountName.setText(branches.get(position).accountName);
        holder.mAccountCode.setText(branches.get(position).accountCode);
        holder.mBranchName.setText(branches.get(position).branchName);
        holder.mBranchCode.setText(branches.get(position).branchCode);
        // The old listener is removed before setChecked so that restoring the saved state does not
        // report a toggle to selectBranchRequest that the user never made.
        holder.chkBranch.setOnCheckedChangeListener(null);
        boolean contains = false;
        // Runs a linear scan of branchModels on every bind and keeps going after a match; an empty
        // branchModels leaves every box unchecked.
        for(BranchModel branchModel : mBranchesMain.branchModels){
            if(branchModel.getBranchCode().equalsIgnoreCase(branches.get(position).getBranchCode())){
                contains = true;
            }
        }
        if(contains){
            holder.chkBranch.setChecked(true);
        }else{
            holder.chkBranch.setChecked(false);
            // Logs the name of each branch that has no matching code in branchModels, at error
            // level.
            Log.e("Missing", branches.get(position).getBranchName());
        }
        // The listener is attached only after the checked state is set, and it captures this
        // bind's position.
        holder.chkBranch.setOnCheckedChangeListener(checkedChangeListener(position));
        // Attaches the row's BranchesObject to the card, because the click listener built next is
        // given only BranchesMain and Visit.
        holder.cardView.setTag(branches.get(position));
        holder.cardView.setOnClickListener(
                new BranchesOnClickListener(mBranchesMain,
                        mVisit)
        );
        holder.cardView.setCardBackgroundColor(
                setColor(branches.get(position).viewPriority)
        );
    }

    @Override
    public int getItemCount() {
        return branches.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        protected CardView cardView;
        protected TextView mAccountCode;
        protected TextView mAccountName;
        protected TextView mBranchCode;
        protected TextView mBranchName;
        protected CheckBox chkBranch;

        public MyViewHolder(View itemView) {
            super(itemView);
            mAccountCode = itemView.findViewById(R.id.txtAccountCode);
            mAccountName = itemView.findViewById(R.id.txtAccountName);
            mBranchCode = itemView.findViewById(R.id.txtBranchCode);
            mBranchName = itemView.findViewById(R.id.txtBranchName);
            cardView = itemView.findViewById(R.id.cv_assigned_branch);
            chkBranch = itemView.findViewById(R.id.chkBranchSelect);
            // Holders are kept out of the recycled pool, so a holder is not reused for another
            // row.
            this.setIsRecyclable(false);
        }
    }

    /**
     * Maps priority 1 to green_light, 2 to blue_light and 3 to gray_300. Any other value, such as
     * 0, returns 0, which as a colour int is fully transparent.
     */
    int setColor(int viewPriority) {
        switch (viewPriority) {
            case 3:
                return mContext.getResources().getColor(R.color.gray_300);
            case 1:
                return mContext.getResources().getColor(R.color.green_light);
            case 2:
                return mContext.getResources().getColor(R.color.blue_light);
        }
        return 0;
    }

    /**
     * When the box is toggled, the listener reads branches at the captured position and passes
     * that item and the new checked state to the callback.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener(final int pos){
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                selectBranchRequest.addBranchToRequest(branches.get(pos),b);
            }
        };
    }

    /**
     * Receives true when a row's box becomes checked and false when it is unchecked.
     */
    public interface SelectBranchRequest{
        void addBranchToRequest(BranchesObject branchesObject,boolean check);
    }
}
