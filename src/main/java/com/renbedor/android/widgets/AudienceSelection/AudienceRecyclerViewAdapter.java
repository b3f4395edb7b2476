/*
 * Lists AudienceModel entries as cards showing name, contact number and branch name. Tapping a
 * card copies that person's full name, contact, first name and last name into the activity's own
 * intent. It then sets RESULT_OK and finishes the activity, which hands the choice back to whoever
 * started it. updateChanges swaps in new data by refilling the same list object, then redraws
 * every row.
 */
package com.renbedor.android.widgets.AudienceSelection;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.warehouse_stock_supply_status.warehouse_selection.WarehouseModel;

import java.util.List;

class AudienceRecyclerViewAdapter extends RecyclerView.Adapter<AudienceRecyclerViewAdapter.MyViewHolder> {

    protected List<AudienceModel> audienceModels;
    private AudienceSelectionActivity mAudienceActivity;
    private WarehouseModel mWarehouseModel;


    /**
     * The list is kept by reference, not copied, so updateChanges also changes the caller's list.
     */
    public AudienceRecyclerViewAdapter(List<AudienceModel> audienceModels, AudienceSelectionActivity activity) {
        this.audienceModels = audienceModels;
        this.mAudienceActivity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View holderView = layoutInflater.inflate(R.layout.list_item_audience, parent, false);
        return new MyViewHolder(holderView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Rows show the "first last" form, and the same form is returned under KEY_FULL_NAME.
        holder.mAudienceNameTv.setText(audienceModels.get(position).getFirstNamePlusLastName());
        holder.mAudienceContactTv.setText(audienceModels.get(position).contact_number);
        holder.mAudienceBranchNameTv.setText(audienceModels.get(position).branch_name);

        holder.mAudienceLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launching intent is reused as the result, so any extras it already carried
                // go back to the caller along with these.
                Intent intent = mAudienceActivity.getIntent();
                intent.putExtra(AudienceConstants.KEY_FULL_NAME, audienceModels.get(position).getFirstNamePlusLastName());
                intent.putExtra(AudienceConstants.KEY_CONTACT, audienceModels.get(position).contact_number);
                intent.putExtra(AudienceConstants.KEY_FIRST_NAME, audienceModels.get(position).getFirstName());
                intent.putExtra(AudienceConstants.KEY_LAST_NAME, audienceModels.get(position).getLastName());
                mAudienceActivity.setResult(mAudienceActivity.RESULT_OK, intent);
                mAudienceActivity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return audienceModels.size();
    }

    /**
     * Empties the held list, then adds the new entries to it. Passing the held list itself empties
     * it before anything is copied, so the result is an empty list.
     */
    protected void updateChanges(List<AudienceModel> data) {
        audienceModels.clear();
        audienceModels.addAll(data);
        // Every row is rebound, with no per-item change animations.
        notifyDataSetChanged();
    }


    /**
     * Looks up the row's views once when the row is inflated, so binding only sets text and the
     * click handler.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView mAudienceNameTv;
        protected TextView mAudienceContactTv;
        protected TextView mAudienceBranchNameTv;
        protected CardView mAudienceLinearLayout;

        public MyViewHolder(View view) {
            super(view);
            mAudienceNameTv = view.findViewById(R.id.audience_name_tv);
            mAudienceContactTv = view.findViewById(R.id.audience_contact_tv);
            mAudienceBranchNameTv = view.findViewById(R.id.audience_branch_name_tv);
            mAudienceLinearLayout = view.findViewById(R.id.audience_linear_layout);
        }
    }
}
