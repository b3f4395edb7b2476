/*
 * Lists conditional standards as checkbox rows, reports checks to an OnMultiChoiceCheckListener
 * and sends option taps to a static listener shared by every instance. The constructor snapshots
 * the caller's list into mListCopy, and filter rebuilds the caller's list in place from that
 * snapshot. While binding, a row whose saved answer is selected is checked and also reported to
 * the check listener, with the sixth argument false where a user click passes true.
 * setOnMultiChoiceCheckListener has to be called before rows bind against saved answers or are
 * clicked, since both paths call the listener directly.
 */
package com.renbedor.android.fieldexecutionv2.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionv2.listener.OnMultiChoiceCheckListener;
import com.renbedor.android.fieldexecutionv2.model.AnsweredStandardModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionStandardModel;
import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FieldExecutionElementConditionalAdapter extends RecyclerView.Adapter<FieldExecutionElementConditionalAdapter.MyViewHolder> {

    private OnMultiChoiceCheckListener mOnMultiChoiceCheckListener;
    /**
     * Static, so each call to setOnOptionClickedistener replaces the listener for all instances of
     * this adapter. Its type is the interface declared in
     * FieldExecutionElementSingleChoiceAdapter.
     */
    private static FieldExecutionElementSingleChoiceAdapter.OnOptionClickedistener mOnOptionClickedistener;

    private List<FieldExecutionStandardModel> mList;
    private List<AnsweredStandardModel> mAnsweredStandardList;
    /**
     * Snapshot of the full list taken at construction. filter always rebuilds from it, so items
     * added to the caller's list later are dropped on the next filter call.
     */
    private List<FieldExecutionStandardModel> mListCopy = new ArrayList<>();
    private SQLiteDatabase mDb;
    private Context mContext;

    public FieldExecutionElementConditionalAdapter(Context context, List<FieldExecutionStandardModel> list, List<AnsweredStandardModel> answeredStandardList) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getReadableDatabase();
        mList = list;
        mListCopy.addAll(list);
        mAnsweredStandardList = answeredStandardList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.list_field_execution_element_with_multi_choice, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int finalPosition) {

        //No score is used for this choice type
        final FieldExecutionStandardModel model = mList.get(finalPosition);
        holder.mName.setText(model.getName());
        holder.mScore.setVisibility(View.GONE);
        if (model.getDescription().equals("")) {
            holder.mDescription.setVisibility(View.GONE);
        } else {
            holder.mDescription.setText(model.getDescription());
        }

        // isChecked is read inside the click listener, so it gives the state after the toggle. The
        // sixth argument true marks the call as a user action.
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox box = (CheckBox) v;
                mOnMultiChoiceCheckListener.onMultiChoiceCheckListener(model.getmOnlineId(), model.getName(),
                        model.getScore(), finalPosition, box.isChecked(), true, model.getItemCodeTag(),
                        model.getElementCode(), model.getStandardCode());
            }
        });

        holder.mOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Conditional rows have no text settings, so an empty list is passed.
                mOnOptionClickedistener.onOptionClicked(model.getmOnlineId(), model.getName(), Collections.emptyList());
            }
        });


        // Restoring saved answers uses the last entry whose standard id matches, if any.
        if (mAnsweredStandardList != null && mAnsweredStandardList.size() > 0) {
            // Cleared first so a row without a selected saved answer shows unchecked.
            holder.mCheckBox.setChecked(false);
            AnsweredStandardModel answeredStandardModel = null;
            for (AnsweredStandardModel item : mAnsweredStandardList) {
                if (item.getStandardId().equals(model.getmOnlineId())) {
                    answeredStandardModel = item;
                }
            }

            // Every bind of an answered row reports the answer again, with false as the sixth
            // argument.
            if (answeredStandardModel != null && answeredStandardModel.isSelected()) {
                holder.mCheckBox.setChecked(answeredStandardModel.isSelected());
                mOnMultiChoiceCheckListener.onMultiChoiceCheckListener(answeredStandardModel.getStandardId(), answeredStandardModel.getStandardName(),
                        answeredStandardModel.getScore(), finalPosition, answeredStandardModel.isSelected(), false, model.getItemCodeTag(),
                        model.getElementCode(), model.getStandardCode());
            }

        }

        // Holders are kept out of the recycling pool, so check state and listeners set for one
        // position are never shown for another.
        holder.setIsRecyclable(false);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mName;
        private TextView mDescription;
        private TextView mScore;
        private ImageView mOption;
        private CheckBox mCheckBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            mCheckBox = itemView.findViewById(R.id.list_field_execution_element_with_multi_choice_check_box);
            mName = itemView.findViewById(R.id.list_field_execution_element_with_multi_choice_name);
            mDescription = itemView.findViewById(R.id.list_field_execution_element_with_multi_choice_description);
            mScore = itemView.findViewById(R.id.list_field_execution_element_with_multi_choice_score);
            mOption = itemView.findViewById(R.id.list_field_execution_element_with_multi_choice_option);
        }
    }

    /**
     * Rebuilds the adapter's list in place from mListCopy by case-insensitive substring match on
     * the name. Example: "PuMp" becomes "pump" and keeps "Water Pump A" but drops "Valve". An
     * empty string restores every item, and a null argument throws at isEmpty.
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
        // Uses a full refresh because filtering can add or remove items at any position.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnMultiChoiceCheckListener(OnMultiChoiceCheckListener onMultiChoiceCheckListener) {
        mOnMultiChoiceCheckListener = onMultiChoiceCheckListener;
    }

    public interface OnOptionClickedistener {
        void onOptionClicked(String onlineId, String elementName, List<Integer> areTextSettingsOpen);
    }

    public static void setOnOptionClickedistener(FieldExecutionElementSingleChoiceAdapter.OnOptionClickedistener onOptionClickedistener) {
        mOnOptionClickedistener = onOptionClickedistener;
    }
}
