/*
 * Lists the free-text answers of a summary as RecyclerView rows, pairing each standard's name with
 * the text entered for it. MyViewHolder finds the two TextViews once and underlines the text view.
 * onBindViewHolder then fills both views from the model at that position.
 */
package com.renbedor.android.fieldexecutionperformance.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionperformance.model.FieldExecutionPerformanceSummaryTextStandardModel;

import java.util.List;

public class FieldExecutionPerformanceSummaryTextAdapter extends RecyclerView.Adapter<FieldExecutionPerformanceSummaryTextAdapter.MyViewHolder> {

    /**
     * Held by reference, so changes made by the caller appear only after the adapter is notified.
     */
    private List<FieldExecutionPerformanceSummaryTextStandardModel> mList;

    public FieldExecutionPerformanceSummaryTextAdapter(List<FieldExecutionPerformanceSummaryTextStandardModel> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_field_execution_performance_summary_text, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final FieldExecutionPerformanceSummaryTextStandardModel model = mList.get(position);

        holder.mStandardName.setText(model.getStandardName());
        holder.mText.setText(model.getText());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mStandardName;
        private TextView mText;

        public MyViewHolder(View view) {
            super(view);

            mStandardName = view.findViewById(R.id.list_field_execution_performance_summry_text_name);
            mText = view.findViewById(R.id.list_field_execution_performance_summry_text_text);
            // OR-ing keeps the view's existing paint flags and adds underlining. This is set once
            // here because every later bind reuses the same view.
            mText.setPaintFlags(mText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

    }
}
