/*
 * Shows each choice of a single-choice standard as a read-only RecyclerView row with its name,
 * note, score, selection state and an optional picture. MyViewHolder caches the row views, and
 * onBindViewHolder copies the model at that position into them. When the model carries a bitmap,
 * tapping it starts ImageViewerActivity. The intent passes a fixed directory and the model's
 * filename as extras, and the viewer is left to locate the stored picture.
 */
package com.renbedor.android.fieldexecutionperformance.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionperformance.model.FieldExecutionPerformanceSummaryStandardModel;
import com.renbedor.android.widgets.ImageViewerActivity;

import java.io.File;
import java.util.List;

public class FieldExecutionPerformanceSummarySingleChoiceAdapter extends RecyclerView.Adapter<FieldExecutionPerformanceSummarySingleChoiceAdapter.MyViewHolder> {

    /**
     * Held by reference rather than copied, so the adapter must be notified after the caller
     * changes the list.
     */
    private List<FieldExecutionPerformanceSummaryStandardModel> mList;

    public FieldExecutionPerformanceSummarySingleChoiceAdapter(List<FieldExecutionPerformanceSummaryStandardModel> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_field_execution_performance_summary_single_choice, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull com.renbedor.android.fieldexecutionperformance.adapter.FieldExecutionPerformanceSummarySingleChoiceAdapter.MyViewHolder holder, int position) {

        // Declared final because the anonymous click listener captures it and reads the filename
        // only when the picture is tapped.
        final FieldExecutionPerformanceSummaryStandardModel model = mList.get(position);

        // The checked state comes only from the model, because the radio button is made
        // non-clickable in the holder.
        holder.mRadioButton.setChecked(model.isSelected());
        holder.mStandardName.setText(model.getName());
        holder.mStandardNote.setText(model.getNote());
        // The score is shown exactly as stored, with no numeric formatting.
        holder.mStandardScore.setText(model.getScore());
        // When there is no bitmap, this bind sets neither an image nor a click listener.
        if (model.getImage()!=null) {
            holder.mImage.setImageBitmap(model.getImage());
            holder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Built with File.separator so the relative directory uses the platform
                    // separator, for example "RenbedorAndroid/.fieldExecution/.pictures" on
                    // Android.
                    String imagePath = "RenbedorAndroid" + File.separator + ".fieldExecution" + File.separator + ".pictures";
                    String filename = model.getFilename();

                    Intent intent = new Intent(view.getContext(), ImageViewerActivity.class);
                    // These extra keys must match the keys ImageViewerActivity reads.
                    intent.putExtra("image_path", imagePath);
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


    /**
     * A non-static inner class, so each holder keeps an implicit reference to its adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private RadioButton mRadioButton;
        private TextView mStandardName;
        private TextView mStandardNote;
        private TextView mStandardScore;
        private ImageView mImage;

        public MyViewHolder(View view) {
            super(view);

            mRadioButton = view.findViewById(R.id.list_field_execution_performance_summary_element_single_choice_radio_button);
            mStandardName = view.findViewById(R.id.list_field_execution_performance_summary_element_single_choice_name);
            mStandardNote = view.findViewById(R.id.list_field_execution_performance_summary_element_single_choice_note);
            mStandardScore = view.findViewById(R.id.list_field_execution_performance_summary_element_single_choice_score);
            mImage = view.findViewById(R.id.list_field_execution_performance_summary_element_single_choice_image);
            // Not clickable so taps cannot toggle it, and the display always reflects the model's
            // isSelected.
            mRadioButton.setClickable(false);
        }

    }
}
