/*
 * Shows visit status options as checkable rows and records the chosen ones in mDataToLog, a list
 * supplied by the caller and changed in place. A row's checkbox reflects whether its status is in
 * that list. Clicks add or remove a status, capped at the allowable_status limit read from the
 * locks table when the adapter is built. The default productive status, recognised by matching
 * name, description and code, can be pre-logged by autoDataLogForProductiveVisit and cannot be
 * unchecked by a click. Each change to the list is reported to the OnChangeListener as the new
 * list size.
 */
package com.renbedor.android.visit_status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.util.List;

public class VisitStatusAdapter extends RecyclerView.Adapter<VisitStatusAdapter.VisitStatusHolder> {
    protected List<VisitStatusObject> mNoOrderReasons;
    private VisitStatusObject mVisitStatusObject;
    private OnChangeListener mListener;
    private List<VisitStatusObject> mDataToLog;
    private Context mContext;
    /**
     * Most statuses mDataToLog may hold at once, checked only when a click adds one; defaults to 1
     * when the locks table has no visit_status row.
     */
    private int allowableStatus = 1;

    protected VisitStatusAdapter(Context context, List<VisitStatusObject> noOrderReasons, List<VisitStatusObject> dataToLog) {
        this.mNoOrderReasons = noOrderReasons;
        mContext = context;
        mDataToLog = dataToLog;
        LocksUtils locksUtils = new LocksUtils(context);
        allowableStatus = locksUtils.getAllowableStatus();
    }

    protected void autoDataLogForProductiveVisit() {
        // The default status is logged only when it is the first option; the listener hears of it
        // only if setOnChangeListener was called before this.
        if (mNoOrderReasons.size() > 0) {
            VisitStatusObject firstOption = mNoOrderReasons.get(0);
            if (firstOption.name.equals("Productive Sales Call") && firstOption.description.equals("Default status to indicate visit made sales.") && firstOption.code.equals("PCS_ems_default_vstat")) {
                mDataToLog.add(firstOption);

                if (mListener != null)
                    mListener.onChangeListener(mDataToLog.size());
            }
        }
    }

    @Override
    public VisitStatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_visit_status, parent, false);
        return new VisitStatusHolder(view);
    }

    @Override
    public void onBindViewHolder(VisitStatusHolder holder, int position) {
        holder.mName.setText(mNoOrderReasons.get(position).name);
        holder.setTag(mNoOrderReasons.get(position));

        if (mNoOrderReasons.get(position).name.equals("Productive Sales Call") && mNoOrderReasons.get(position).description.equals("Default status to indicate visit made sales.")
                && mNoOrderReasons.get(position).code.equals("PCS_ems_default_vstat")) {
            holder.mCheckBox.setChecked(true);
        }

        // The checkbox follows membership in mDataToLog, so a recycled row shows the right state
        // for the status it now holds.
        holder.mCheckBox.setChecked(mDataToLog.contains(mNoOrderReasons.get(position)));
    }

    @Override
    public int getItemCount() {
        return mNoOrderReasons.size();
    }

    protected void setOnChangeListener(OnChangeListener onChangeListener) {
        mListener = onChangeListener;
    }

    interface OnChangeListener {
        void onChangeListener(int dataToLogSize);
    }

    public class VisitStatusHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView mName;
        protected View mView;
        protected CheckBox mCheckBox;

        public VisitStatusHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.text_visit_status_name);
            mCheckBox = itemView.findViewById(R.id.check_visit_status);
            mView = itemView;
            itemView.setOnClickListener(this);
        }

        void setTag(VisitStatusObject object) {
            mView.setTag(object);
        }

        @Override
        public void onClick(View v) {
            VisitStatusObject obj = (VisitStatusObject) v.getTag();

            // Clicking the default status keeps it checked and only shows a notice; mDataToLog is
            // left as it is.
            if(obj.name.equals("Productive Sales Call") && obj.description.equals("Default status to indicate visit made sales.")
                    && obj.code.equals("PCS_ems_default_vstat")){
                mCheckBox.setChecked(true);
                Toast.makeText(mContext, "This status cannot be unchecked.", Toast.LENGTH_SHORT).show();
            }else{
                if (mCheckBox.isChecked()) {
                    mCheckBox.setChecked(false);
                    mDataToLog.remove(obj);

                    if (mListener != null)
                        mListener.onChangeListener(mDataToLog.size());
                } else {
                    // Adding stops once the limit is reached: with allowableStatus 2 and two
                    // statuses logged, a third click does nothing until one is removed.
                    if(mDataToLog.size() >= allowableStatus) return;

                    mCheckBox.setChecked(true);

                    // Guards against a second copy of the same status in the shared list.
                    if (!mDataToLog.contains(obj))
                        mDataToLog.add(obj);

                    if (mListener != null)
                        mListener.onChangeListener(mDataToLog.size());
                }
            }
        }
    }
}
