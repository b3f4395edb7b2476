/*
 * Shows each numeric standard of a summary as a read-only RecyclerView row. onCreateViewHolder
 * inflates the row layout, and MyViewHolder looks up the row's views once. onBindViewHolder then
 * fills those views from the model at the given position. Score, value and their answered
 * counterparts arrive as strings; each is parsed to a double, formatted with
 * Constants.TWO_DECIMAL_FORMATTER and inserted into the fex_score or fex_value string template.
 */
package com.renbedor.android.fieldexecutionperformance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionperformance.model.FieldExecutionPerformanceSummaryNumberModel;
import com.renbedor.android.shelfmanagement.Constants;

import java.util.List;

public class FieldExecutionPerformanceSummaryNumberAdapter extends RecyclerView.Adapter<FieldExecutionPerformanceSummaryNumberAdapter.MyViewHolder> {
    /**
     * The list is held by reference, so later changes to the caller's list appear only after the
     * adapter is notified.
     */
    private final List<FieldExecutionPerformanceSummaryNumberModel> list;

    public FieldExecutionPerformanceSummaryNumberAdapter(List<FieldExecutionPerformanceSummaryNumberModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_field_execution_element_number, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        FieldExecutionPerformanceSummaryNumberModel m = list.get(position);
        holder.name.setText(m.getStandardName());
        holder.description.setText(m.getDescription());
        // All four numeric strings must parse as doubles. A null throws NullPointerException and
        // non-numeric text throws NumberFormatException, which aborts the bind. The template is
        // read through a sibling view's context, which is the same context for every view in the
        // row.
        holder.score.setText(String.format(holder.totalScore.getContext().getString(R.string.fex_score), Constants.TWO_DECIMAL_FORMATTER.format(Double.parseDouble(m.getScore()))));
        holder.value.setText(String.format(holder.totalValue.getContext().getString(R.string.fex_value), Constants.TWO_DECIMAL_FORMATTER.format(Double.parseDouble(m.getValue()))));
        holder.totalScore.setText(String.format(holder.totalScore.getContext().getString(R.string.fex_score), Constants.TWO_DECIMAL_FORMATTER.format(Double.parseDouble(m.getAnsweredScore()))));
        holder.totalValue.setText(String.format(holder.totalValue.getContext().getString(R.string.fex_value), Constants.TWO_DECIMAL_FORMATTER.format(Double.parseDouble(m.getAnsweredValue()))));
        // The number is shown as its raw string, with no parsing or formatting.
        holder.number.setText(m.getNumber());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Declared static, so a holder keeps no reference to the adapter.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final TextView description;
        private final TextView value;
        private final TextView score;
        private final TextView totalValue;
        private final TextView totalScore;
        private final EditText number;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.list_field_execution_element_number_standard_name);
            description = view.findViewById(R.id.list_field_execution_element_number_standard_desc);
            value = view.findViewById(R.id.list_field_execution_element_number_standard_value);
            score = view.findViewById(R.id.list_field_execution_element_number_standard_score);
            totalValue = view.findViewById(R.id.list_field_execution_element_number_standard_total_value);
            totalScore = view.findViewById(R.id.list_field_execution_element_number_standard_total_score);
            number = view.findViewById(R.id.list_field_execution_element_number_input);
            // Disabled so the summary row only shows the stored answer and the user cannot edit
            // it.
            number.setEnabled(false);
        }
    }
}
