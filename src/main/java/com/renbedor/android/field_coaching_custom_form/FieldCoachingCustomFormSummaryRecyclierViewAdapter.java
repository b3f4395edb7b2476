/*
 * Binds each custom form report to a card with its title, branch and performance percentage. Each
 * card is tagged with its report and given the click listener passed in, so one listener can tell
 * which report was tapped. The list is used as given.
 */
package com.renbedor.android.field_coaching_custom_form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.text.DecimalFormat;
import java.util.List;

class FieldCoachingCustomFormSummaryRecyclierViewAdapter extends RecyclerView.Adapter<FieldCoachingCustomFormSummaryRecyclierViewAdapter.ViewHolder> {

    List<FieldCoachingCustomFormReport> mFieldCoachingCustomFormReportList;
    Context mContext;
    View.OnClickListener mOnClickListener;
    /**
     * Shared by every instance. The ".00" pattern keeps two decimals and has no required integer
     * digit, so 87.456 shows as "87.46" and 0.5 as ".50".
     */
    private static DecimalFormat df2 = new DecimalFormat(".00");

    FieldCoachingCustomFormSummaryRecyclierViewAdapter(Context context,
                                                       List<FieldCoachingCustomFormReport> fieldCoachingCustomFormReportList,
                                                       View.OnClickListener onClickListener) {

        mFieldCoachingCustomFormReportList = fieldCoachingCustomFormReportList;
        mContext = context;
        mOnClickListener = onClickListener;

    }

    @Override
    public FieldCoachingCustomFormSummaryRecyclierViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a CardView for this cast. It is inflated against the parent
        // but not attached, and RecyclerView attaches it itself.
        CardView cardView = (CardView) LayoutInflater.from(mContext).inflate(R.layout.field_coaching_performance_summary_recyclierview_adapter, parent, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FieldCoachingCustomFormReport fieldCoachingCustomFormReport = mFieldCoachingCustomFormReportList.get(position);

        // The tag is reset on every bind, so a recycled card always carries the report at its
        // current position.
        holder.mCardView.setTag(fieldCoachingCustomFormReport);
        holder.mTitleTextView.setText(fieldCoachingCustomFormReport.getFormTitle());
        holder.mBranchTextView.setText(fieldCoachingCustomFormReport.getBranchName());
        // A performance of 72.3 becomes "72.30%".
        holder.mTotalPerformanceTextView.setText(df2.format(fieldCoachingCustomFormReport.getPerformance()) + "%");

        holder.mCardView.setOnClickListener(mOnClickListener);
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, since its size is read directly.
        return mFieldCoachingCustomFormReportList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTitleTextView;
        TextView mBranchTextView;
        TextView mDatetimeCreatedTextView;
        TextView mTotalPerformanceTextView;

        CardView mCardView;

        /**
         * Views are looked up once per holder so that binding does not search the card again.
         */
        ViewHolder(CardView cardView) {
            super(cardView);
            mCardView = cardView;

            mTitleTextView = cardView.findViewById(R.id.title_textview);
            mBranchTextView = cardView.findViewById(R.id.branch_textview);
            mDatetimeCreatedTextView = cardView.findViewById(R.id.datetime_create_textview);
            mTotalPerformanceTextView = cardView.findViewById(R.id.total_performance_textview);
        }

    }

}
