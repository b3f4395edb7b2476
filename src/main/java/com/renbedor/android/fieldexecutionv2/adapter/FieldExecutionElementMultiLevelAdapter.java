/*
 * Lists multi-level standards. Each row holds a radio group built from the standard's
 * substandards, and selections are reported to an OnMultiLevelCheckListener. Each radio button's
 * id is its substandard id, so the restore step and the selection callback both identify a choice
 * by that id. Saved answers are restored during binding by checking the saved substandard and
 * reporting it again with the user-action flag false. Filtering and the static option listener
 * work as in the other standard adapters.
 */
package com.renbedor.android.fieldexecutionv2.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionv2.SubstandardObject;
import com.renbedor.android.fieldexecutionv2.listener.OnMultiLevelCheckListener;
import com.renbedor.android.fieldexecutionv2.model.AnsweredStandardModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionStandardModel;
import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FieldExecutionElementMultiLevelAdapter extends RecyclerView.Adapter<FieldExecutionElementMultiLevelAdapter.MyViewHolder> {

    private OnMultiLevelCheckListener mOnMultiLevelCheckListener;
    /**
     * Static, so the last listener set is used by every instance. Its type is the interface
     * declared in FieldExecutionElementSingleChoiceAdapter.
     */
    private static FieldExecutionElementSingleChoiceAdapter.OnOptionClickedistener mOnOptionClickedistener;

    private List<FieldExecutionStandardModel> mList;
    private List<AnsweredStandardModel> mAnsweredStandardList;
    /**
     * Snapshot of the full list taken at construction, which filter rebuilds from.
     */
    private List<FieldExecutionStandardModel> mListCopy = new ArrayList<>();
    private Context mContext;
    private SQLiteDatabase mDb;

    public FieldExecutionElementMultiLevelAdapter(Context context, List<FieldExecutionStandardModel> list, List<AnsweredStandardModel> answeredStandardList) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getReadableDatabase();
        mList = list;
        mListCopy.addAll(list);
        mAnsweredStandardList = answeredStandardList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.list_field_execution_element_multi_level, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int finalPosition) {
        final FieldExecutionStandardModel model = mList.get(finalPosition);
        holder.mName.setText(model.getName());
        holder.mDesc.setText(model.getDescription());
        // A new radio button is made for each substandard on every bind. Setting each button's id
        // to its substandard id lets RadioGroup.check select a saved choice directly.
        for (SubstandardObject substandardObject : model.mSubStandards) {
            RadioButton radioButton = new RadioButton(mContext);
            radioButton.setText(substandardObject.name);
            radioButton.setId(substandardObject.subStandardId);
            holder.mRadioGroup.addView(radioButton);
        }

        // Click listeners are installed on the buttons only from inside this callback, once the
        // group's checked button first changes, and they are reinstalled on every later change.
        // Each click reports selected true, the user-action flag true and the clicked button's id
        // as the substandard id.
        holder.mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, final int i) {
                for (int j = 0; j < radioGroup.getChildCount(); j++) {
                    final RadioButton btn = (RadioButton) radioGroup.getChildAt(j);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnMultiLevelCheckListener.onMultiLevelCheckListener(model.getmOnlineId(), model.getName(), model.getScore(),
                                    finalPosition, true, true, model.getItemCodeTag(), model.getmSubStandards(), btn.getId(),
                                    model.getElementCode(), model.getStandardCode());
                        }
                    });
                }
            }
        });

        holder.mOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multi-level rows have no text settings, so an empty list is passed.
                mOnOptionClickedistener.onOptionClicked(model.getmOnlineId(), model.getName(), Collections.emptyList());
            }
        });

        if (mAnsweredStandardList != null && mAnsweredStandardList.size() > 0) {
            AnsweredStandardModel answeredStandardModel = null;
            for (AnsweredStandardModel item : mAnsweredStandardList) {
                if (item.getStandardId().equals(model.getmOnlineId())) {
                    answeredStandardModel = item;
                }
            }

            if (answeredStandardModel != null) {
                if (answeredStandardModel.isSelected()) {
                    // Calling check here fires the change listener set above, which installs the
                    // button click listeners for a restored row.
                    holder.mRadioGroup.check(answeredStandardModel.getmSubStandardId());
                    // Unlike the click path, this passes the element and standard codes stored in
                    // the saved answer, not the model's own codes.
                    mOnMultiLevelCheckListener.onMultiLevelCheckListener(answeredStandardModel.getStandardId(), answeredStandardModel.getStandardName(),
                            answeredStandardModel.getScore(), finalPosition, answeredStandardModel.isSelected(), false, model.getItemCodeTag(),
                            answeredStandardModel.getmSubStandardList(), answeredStandardModel.getmSubStandardId(),
                            answeredStandardModel.getElementCode(), answeredStandardModel.getStandardCode());
                }
            }
        }

        // Binding adds radio buttons without removing old ones, so a reused holder would show
        // duplicate buttons. Keeping holders out of the recycling pool prevents that.
        holder.setIsRecyclable(false);
    }

    /**
     * Caches the row views. The radio group starts as the layout defines it and gains buttons
     * during binding.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mName;
        private TextView mDesc;
        private RadioGroup mRadioGroup;
        private ImageView mOption;
        private TextView mError;

        public MyViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.list_field_execution_element_multi_level_name);
            mDesc = itemView.findViewById(R.id.list_field_execution_element_multi_level_desc);
            mRadioGroup = itemView.findViewById(R.id.list_field_execution_element_multi_level_radio_group);
            mOption = itemView.findViewById(R.id.list_field_execution_element_multi_level_option);
        }
    }

    /**
     * Rebuilds the adapter's list in place from mListCopy by case-insensitive substring match on
     * the name. Example: "lev" keeps "Level 2 check". An empty string restores all items.
     */
    public void filter(String cs) {
        mList.clear();
        if (cs.isEmpty()) {
            mList.addAll(mListCopy);
        } else {

            cs = cs.toLowerCase();
            for (FieldExecutionStandardModel model : mListCopy) {
                if (model.getName().toLowerCase().contains(cs)) {
                    mList.add(model);
                }
            }
        }
        // Uses a full refresh because filtering can change any position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnMultiLevelCheckListener(OnMultiLevelCheckListener onMultiLevelCheckListener) {
        this.mOnMultiLevelCheckListener = onMultiLevelCheckListener;
    }

    public interface OnOptionClickedistener {
        void onOptionClicked(String onlineId, String elementName, List<Integer> areTextSettingsOpen);
    }

    public static void setOnOptionClickedistener(FieldExecutionElementSingleChoiceAdapter.OnOptionClickedistener onOptionClickedistener) {
        mOnOptionClickedistener = onOptionClickedistener;
    }
}
