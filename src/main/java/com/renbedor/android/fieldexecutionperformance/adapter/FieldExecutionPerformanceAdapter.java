/*
 * Lists answered forms in a RecyclerView. Each row shows the form name, branch, score as a
 * percentage, a reformatted date and a checkbox. Ticking the checkbox updates the model and
 * reports the row to OnFormCheckedListener. Tapping the row reports the form id, visit id and
 * text-only flag to OnFormSelectedListener. Both listeners must be set before any row is tapped,
 * because the click handlers call them directly.
 */
package com.renbedor.android.fieldexecutionperformance.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.fieldexecutionperformance.listener.OnFormCheckedListener;
import com.renbedor.android.fieldexecutionperformance.listener.OnFormSelectedListener;
import com.renbedor.android.fieldexecutionperformance.model.FieldExecutionPerformanceModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FieldExecutionPerformanceAdapter extends RecyclerView.Adapter<FieldExecutionPerformanceAdapter.MyViewHolder> {
    /**
     * The caller's list is kept as given. Rows are read from it by position at bind time.
     */
    private List<FieldExecutionPerformanceModel> mList;

    private OnFormCheckedListener mOnFormCheckedListener;
    private OnFormSelectedListener mOnFormSelectedListener;

    public FieldExecutionPerformanceAdapter(List<FieldExecutionPerformanceModel> fieldExecutionPerformanceModelList) {
        mList = fieldExecutionPerformanceModelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_field_execution_performance, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int finalPosition) {
        final FieldExecutionPerformanceModel model = mList.get(finalPosition);

        holder.mFormNameTv.setText(model.getFormName());

        holder.mBranchNameTv.setText("Branch: " + model.getBranchName());

        // The total is cast to double before dividing, which avoids integer division. For example,
        // 45 of 60 gives 0.75 times 100, so 75 is formatted and shown with a "%" sign. Without the
        // cast, 45/60 would be 0.
        double totalScore = (double) model.getFormTotalScore() / model.getmFormPerfectScore() * 100;
        holder.mTotalScoreTv.setText(String.valueOf(BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(totalScore) + "%"));

        // An unparsable date is logged, and the date text is left as it was.
        try {
            holder.mDateTimeTv.setText(dateInWords(model.getDateTime()));
        } catch (ParseException e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        }

        // The tick is restored from the model on every bind, so a recycled row does not keep
        // another form's state. The click handler below writes the new state back to the model.
        holder.mCheckBox.setChecked(model.isChecked());

        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;

                model.setChecked(checkBox.isChecked());

                // The position passed on is the one captured at bind time.
                mOnFormCheckedListener.onFormChecked(model.getId(), model.getVisitId(), model.getFormId(), finalPosition, checkBox.isChecked());
            }
        });

        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnFormSelectedListener.onFormSelected(model.getFormId(), model.getVisitId(), model.getTextElementOnly());
            }
        });
        // Text-only forms have no score, so their score block is hidden. It is shown again for
        // others, because holders are reused.
        holder.linearLayoutScore.setVisibility(model.getTextElementOnly()? View.GONE : View.VISIBLE);
        holder.setIsRecyclable(true);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mFormNameTv, mBranchNameTv, mTotalScoreTv, mDateTimeTv;
        private CheckBox mCheckBox;
        private LinearLayout mContainer;
        private LinearLayout linearLayoutScore;

        public MyViewHolder(View view) {
            super(view);

            mFormNameTv = view.findViewById(R.id.list_field_execution_performance_form_name);

            mBranchNameTv = view.findViewById(R.id.list_field_execution_performance_branch_name);

            mTotalScoreTv = view.findViewById(R.id.list_field_execution_performance_total_score);

            mDateTimeTv = view.findViewById(R.id.list_field_execution_performance_date);

            mCheckBox = view.findViewById(R.id.list_field_execution_performance_checkbox);

            mContainer = view.findViewById(R.id.list_field_execution_performance_container);

            linearLayoutScore = view.findViewById(R.id.linear_layout_score);
        }
    }

    /**
     * Accepts "yyyy-MM-dd HH:mm:ss" or the same text with a 'T' between date and time. The output
     * uses a 12-hour clock, so 14:07:00 shows as 02:07 PM after the month, day and year. Both
     * formats use the default locale and time zone.
     */
    private String dateInWords(String dateTime) throws ParseException {
        SimpleDateFormat simpleDateFormatIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        SimpleDateFormat simpleDateFormatOut = new SimpleDateFormat("MMM d, yyyy 'at' hh:mm aaa");

        // parse reads from the start of the string, so text after the seconds, such as a fraction
        // or a zone, is ignored.
        Date date = simpleDateFormatIn.parse(dateTime.replace("T", " "));

        String convertedDate = simpleDateFormatOut.format(date);

        return convertedDate;
    }

    public void setOnFormCheckedListener(OnFormCheckedListener listener) {
        mOnFormCheckedListener = listener;
    }

    public void setOnFormSelectedListener(OnFormSelectedListener listener) {
        mOnFormSelectedListener = listener;
    }
}
