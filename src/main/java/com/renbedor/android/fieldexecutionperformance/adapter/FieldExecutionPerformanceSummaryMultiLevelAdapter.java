/*
 * Shows the standards of one multi-level element as a read-only record. Each row shows the
 * standard's name and one radio button for each of its substandards. Those substandards come from
 * a second list kept parallel to the first. The recorded choice is checked. An image thumbnail is
 * shown when present and opens ImageViewerActivity on tap; otherwise it is hidden.
 */
package com.renbedor.android.fieldexecutionperformance.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionperformance.model.FieldExecutionPerformanceSummaryStandardModel;
import com.renbedor.android.fieldexecutionperformance.object.SubstandardObject;
import com.renbedor.android.widgets.ImageViewerActivity;

import java.io.File;
import java.util.List;

public class FieldExecutionPerformanceSummaryMultiLevelAdapter extends
        RecyclerView.Adapter<FieldExecutionPerformanceSummaryMultiLevelAdapter.MyViewHolder> {

    /**
     * The standards, one per row. This list sets the item count.
     */
    private List<FieldExecutionPerformanceSummaryStandardModel> mList;

    /**
     * Parallel to mList: the entry at each position holds the substandards of the standard at that
     * same position. It must be at least as long as mList.
     */
    private List<FieldExecutionPerformanceSummaryStandardModel> mListSubstandard;

    /**
     * Used to create the radio buttons added to each row.
     */
    private Context mContext;

    public FieldExecutionPerformanceSummaryMultiLevelAdapter(List<FieldExecutionPerformanceSummaryStandardModel> standardMultiLevelModelList,
                                                             List<FieldExecutionPerformanceSummaryStandardModel> listSubstandard,
                                                             Context context) {
        mList = standardMultiLevelModelList;
        mListSubstandard = listSubstandard;
        mContext = context;
    }

    @Override
    public FieldExecutionPerformanceSummaryMultiLevelAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_field_execution_performance_summary_multi_level, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FieldExecutionPerformanceSummaryMultiLevelAdapter.MyViewHolder holder, int position) {

        final FieldExecutionPerformanceSummaryStandardModel model = mList.get(position);

        // This relies on both lists sharing order, and it fails with an index error if this list
        // is shorter.
        FieldExecutionPerformanceSummaryStandardModel substandardModel = mListSubstandard.get(position);

        holder.mStandardName.setText(model.getName());

        // A recycled holder still carries the buttons of its previous item
        holder.mRadioGroup.removeAllViews();

        for (SubstandardObject substandardObject : substandardModel.getmSubstandards()) {
            RadioButton radioButton = new RadioButton(mContext);
            radioButton.setText(substandardObject.name);

            // The button's view id is the substandard id, so RadioGroup.check can select it by
            // that id.
            radioButton.setId(substandardObject.subStandardId);

            holder.mRadioGroup.addView(radioButton);

            // Disabled for clicks, so the group only displays the recorded choice.
            radioButton.setClickable(false);

            // isSelected is an int flag, and only 1 counts as selected. If several substandards
            // are flagged, RadioGroup keeps only the last one checked.
            if (substandardObject.isSelected == 1) {
                holder.mRadioGroup.check(substandardObject.subStandardId);
            }
        }


        // Visibility is set in both branches, so a recycled holder never shows the previous item's
        // image.
        if (model.getImage() != null) {
            holder.mImage.setVisibility(View.VISIBLE);

            holder.mImage.setImageBitmap(model.getImage());

            holder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The viewer gets the pictures directory and the file name as the separate
                    // extras "image_path" and "image_sub_path".
                    String externalPathForFieldExecution = "RenbedorAndroid" + File.separator + ".fieldExecution" + File.separator + ".pictures";

                    String filename = model.getFilename();

                    Intent intent = new Intent(view.getContext(), ImageViewerActivity.class);

                    intent.putExtra("image_path", externalPathForFieldExecution);

                    intent.putExtra("image_sub_path", filename);

                    view.getContext().startActivity(intent);
                }
            });
        } else {
            holder.mImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mStandardNote, mStandardScore, mStandardName;
        private RadioGroup mRadioGroup;
        private ImageView mImage;

        public MyViewHolder(View view) {
            super(view);

            mStandardName = view.findViewById(R.id.list_field_execution_performance_summary_element_multi_level_name);

            // This group is rebuilt on each bind from the substandards of the row's position.
            mRadioGroup = view.findViewById(R.id.list_field_execution_performance_summary_element_multi_level_radio_group);

            mImage = view.findViewById(R.id.list_field_execution_performance_summary_element_multi_level_image);
        }
    }
}
