/*
 * Shows the standards of one multi-choice element, one row each, as a read-only record of the
 * answer. Each row shows a checkbox ticked from the model, the standard's name, note and score,
 * and a thumbnail when the model holds a bitmap. Tapping the thumbnail opens ImageViewerActivity
 * with the field execution pictures directory and the image's file name.
 */
package com.renbedor.android.fieldexecutionperformance.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionperformance.model.FieldExecutionPerformanceSummaryStandardModel;
import com.renbedor.android.widgets.ImageViewerActivity;

import java.io.File;
import java.util.List;

public class FieldExecutionPerformanceSummaryMultiChoiceAdapter extends
        RecyclerView.Adapter<FieldExecutionPerformanceSummaryMultiChoiceAdapter.MyViewHolder> {

    /**
     * One model for each standard, read by position.
     */
    private List<FieldExecutionPerformanceSummaryStandardModel> mList;

    public FieldExecutionPerformanceSummaryMultiChoiceAdapter(List<FieldExecutionPerformanceSummaryStandardModel> standardMultiChoiceModelList) {
        mList = standardMultiChoiceModelList;
    }

    @Override
    public FieldExecutionPerformanceSummaryMultiChoiceAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_field_execution_performance_summary_multi_choice, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FieldExecutionPerformanceSummaryMultiChoiceAdapter.MyViewHolder holder, int position) {

        final FieldExecutionPerformanceSummaryStandardModel model = mList.get(position);

        // The checkbox is driven only by the stored selection. The holder makes it unclickable, so
        // the user cannot change it.
        holder.mCheckbox.setChecked(model.isSelected());

        holder.mStandardName.setText(model.getName());

        holder.mStandardNote.setText(model.getNote());

        holder.mStandardScore.setText(model.getScore());

        // The thumbnail and its tap handler are set only when the model carries a bitmap.
        if (model.getImage() != null) {
            holder.mImage.setImageBitmap(model.getImage());

            holder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The viewer gets the directory and the file name as two separate extras,
                    // "image_path" and "image_sub_path".
                    String externalPathForFieldExecution = "RenbedorAndroid" + File.separator + ".fieldExecution" + File.separator + ".pictures";

                    // The file name is read from the model when the tap happens, not when the row
                    // is bound.
                    String filename = model.getFilename();

                    Intent intent = new Intent(view.getContext(), ImageViewerActivity.class);

                    intent.putExtra("image_path", externalPathForFieldExecution);

                    intent.putExtra("image_sub_path", filename);

                    view.getContext().startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private CheckBox mCheckbox;
        private TextView mStandardName, mStandardNote, mStandardScore;
        private ImageView mImage;

        public MyViewHolder(View view) {
            super(view);

            mCheckbox = view.findViewById(R.id.list_field_execution_performance_summary_element_multi_choice_check_box);

            mStandardName = view.findViewById(R.id.list_field_execution_performance_summary_element_multi_choice_name);

            mStandardNote = view.findViewById(R.id.list_field_execution_performance_summary_element_multi_choice_note);

            mStandardScore = view.findViewById(R.id.list_field_execution_performance_summary_element_multi_choice_score);

            mImage = view.findViewById(R.id.list_field_execution_performance_summary_element_multi_choice_image);

            // Not clickable, so the box only shows the recorded answer and cannot be toggled.
            mCheckbox.setClickable(false);
        }
    }
}
