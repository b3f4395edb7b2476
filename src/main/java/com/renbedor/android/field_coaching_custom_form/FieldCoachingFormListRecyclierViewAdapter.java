/*
 * Binds each FieldCoachingForm to an inflated row showing its title, perfect score, score and
 * percentage. Every row shares the listener passed in, and bind stores the row's form as its tag
 * so the listener can recover it. The adapter keeps the list reference it was given.
 */
package com.renbedor.android.field_coaching_custom_form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

class FieldCoachingFormListRecyclierViewAdapter extends RecyclerView.Adapter<FieldCoachingFormListRecyclierViewAdapter.ViewHolder> {
    List<FieldCoachingForm> mFieldCoachingForms;
    Context mContext;
    View.OnClickListener mOnClickListener;

    FieldCoachingFormListRecyclierViewAdapter(Context context, List<FieldCoachingForm> fieldCoachingForms, View.OnClickListener onClickListener) {
        mContext = context;
        mFieldCoachingForms = fieldCoachingForms;
        mOnClickListener = onClickListener;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is attached once per created holder. Because the tag is reset on every
        // bind, a recycled row reports the form it currently shows.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.field_coaching_custom_form, parent, false);
        linearLayout.setOnClickListener(mOnClickListener);
        return new ViewHolder(linearLayout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FieldCoachingForm fieldCoachingForm = mFieldCoachingForms.get(position);
        String title = fieldCoachingForm.getTitle();
        int customFormRating = fieldCoachingForm.getRating();
        fieldCoachingForm.getOnlineId();
        //set tag
        holder.mLinearLayout.setTag(fieldCoachingForm);
        holder.mTitleTextView.setText(title);
        holder.mMaxScoreTextView.setText("Perfect Score : " +fieldCoachingForm.getMaxRating());
        // Holders are recycled, so both fields are cleared first. Otherwise an unrated form would
        // keep the text of the form shown before it.
        holder.mScoreTextView.setText("");
        holder.mPerformanceTextView.setText("");
        // A max rating of zero or less is shown as invalid, and no percentage is computed, which
        // avoids dividing by zero.
        if (fieldCoachingForm.getMaxRating() <= 0) {
            holder.mMaxScoreTextView.setText("Perfect Score : Invalid value");
        } else {
            // A rating of -1 or less means "not rated". In that case the score and performance
            // views are left empty.
            if (customFormRating > -1) {
                //set score
                holder.mScoreTextView.setText("Score : " +fieldCoachingForm.getRating());
                // Casting to float avoids integer division. For example, rating 45 and max 60 give
                // 0.75 * 100.0 = 75.0, shown as "75.00%" after truncating to two places.
                BigDecimal bigDecimal = new BigDecimal(((float) customFormRating / fieldCoachingForm.getMaxRating()) * 100.0);
                holder.mPerformanceTextView.setText(bigDecimal.setScale(2, RoundingMode.DOWN).toString() + "%");
            }
        }

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because size() is called on it directly.
        return mFieldCoachingForms.size();
    }

    /**
     * Looks up the row's four TextViews once when the holder is created, so binding does not
     * repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLinearLayout;
        TextView mTitleTextView;
        TextView mMaxScoreTextView;
        TextView mScoreTextView;
        TextView mPerformanceTextView;

        ViewHolder(LinearLayout linearLayout) {
            super(linearLayout);
            mLinearLayout = linearLayout;
            mTitleTextView = linearLayout.findViewById(R.id.field_coaching_form_name_textview);
            mMaxScoreTextView = linearLayout.findViewById(R.id.field_coaching_form_score_textview);
            mScoreTextView = linearLayout.findViewById(R.id.field_coaching_form_actual_score_textview);
            mPerformanceTextView = linearLayout.findViewById(R.id.field_coaching_form_performance_textview);
        }
    }
}
