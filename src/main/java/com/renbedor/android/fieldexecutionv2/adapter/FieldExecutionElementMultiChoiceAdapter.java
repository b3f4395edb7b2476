/*
 * Lists multi-choice standards as checkbox rows with a score, a required marker and an options
 * button, and reports each check to an OnMultiChoiceCheckListener. When a general setting is on,
 * checking a box first asks for confirmation, and only the Yes answer reports it. During binding,
 * saved answers are restored by checking the box and reporting the answer again with the
 * user-action flag false. filter rebuilds the caller's list in place from a snapshot taken at
 * construction. Option taps go to a static listener shared by all instances, together with the
 * text settings passed to the constructor.
 */
package com.renbedor.android.fieldexecutionv2.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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
import com.renbedor.android.tablestructures.GeneralSettingsTable;

import java.util.ArrayList;
import java.util.List;

public class FieldExecutionElementMultiChoiceAdapter extends RecyclerView.Adapter<FieldExecutionElementMultiChoiceAdapter.MyViewHolder> {

    private OnMultiChoiceCheckListener mOnMultiChoiceCheckListener;
    /**
     * Static, so the last listener set is used by every instance. Its type is the interface
     * declared in FieldExecutionElementSingleChoiceAdapter.
     */
    private static FieldExecutionElementSingleChoiceAdapter.OnOptionClickedistener mOnOptionClickedistener;

    private List<FieldExecutionStandardModel> mList;
    private List<FieldExecutionStandardModel> mListCopy = new ArrayList<>();
    private List<AnsweredStandardModel> mAnsweredStandardList;
    /**
     * Only forwarded, as given, to the option listener on each options tap.
     */
    private List<Integer> mTextSettings;
    private SQLiteDatabase mDb;
    private Context mContext;


    public FieldExecutionElementMultiChoiceAdapter(Context context, List<FieldExecutionStandardModel> list, List<AnsweredStandardModel> answeredStandardList, List<Integer> textSettings) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getReadableDatabase();
        mList = list;
        mListCopy.addAll(list);
        mAnsweredStandardList = answeredStandardList;
        mTextSettings = textSettings;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.list_field_execution_element_with_multi_choice, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int finalPosition) {

        final FieldExecutionStandardModel model = mList.get(finalPosition);
        model.getName();
        model.isRequired();

        holder.mName.setText(model.getName());
        // Example: a score of 5 displays "Score: 5". %s accepts whatever type getScore returns.
        holder.mScore.setText(String.format("Score: %s", model.getScore()));
        if (model.getDescription().equals("")) {
            holder.mDescription.setVisibility(View.GONE);
        } else {
            holder.mDescription.setText(model.getDescription());
        }

        // Only required standards make the error view visible here. hasError changes the view's
        // colour but not its visibility.
        if (model.isRequired()) {
            holder.mError.setVisibility(View.VISIBLE);
        }

        if (model.hasError()){
            holder.mError.setTextColor(Color.RED);
        }

        // The prompt setting is read on every click, with false as the default. Only a click that
        // leaves the box checked can prompt; unchecking is reported straight away.
        holder.mCheckBox.setOnClickListener((View v) -> {
            CheckBox box = (CheckBox) v;
            if (GeneralSettingsTable.getSettings(mContext, "field_ex_multi_choice_element_prompt_setting", false)
                    && box.isChecked()) {
                // The dialog cannot be cancelled, so the user has to choose. Yes reports the check
                // with box.isChecked() still true. No unchecks the box without calling the
                // listener, because setChecked does not fire the click listener.
                new AlertDialog.Builder(mContext).setTitle(R.string.renbedor_message).setCancelable(false).setMessage(R.string.field_execution_warning_prompt_message)
                        .setPositiveButton("Yes", ((dialog, which) ->
                                mOnMultiChoiceCheckListener.onMultiChoiceCheckListener(model.getmOnlineId(), model.getName(),
                                        model.getScore(), finalPosition, box.isChecked(), true, model.getItemCodeTag(),
                                        model.getElementCode(), model.getStandardCode())))
                        .setNegativeButton("No", ((dialog, which) -> box.setChecked(false)))
                        .create().show();
            } else {
                mOnMultiChoiceCheckListener.onMultiChoiceCheckListener(model.getmOnlineId(), model.getName(),
                        model.getScore(), finalPosition, box.isChecked(), true, model.getItemCodeTag(),
                        model.getElementCode(), model.getStandardCode());
            }
        });

        // Unlike the conditional and multi-level adapters, which pass an empty list, this passes
        // the constructor's text settings.
        holder.mOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnOptionClickedistener.onOptionClicked(model.getmOnlineId(), model.getName(), mTextSettings);
            }
        });

        // Uses the same restore logic as the conditional adapter. A row with no saved answer for
        // its standard id is skipped. Any exception is printed, and that row stays unrestored.
        if (mAnsweredStandardList != null && mAnsweredStandardList.size() > 0) {
            try {
                AnsweredStandardModel answeredStandardModel = null;
                for (AnsweredStandardModel item : mAnsweredStandardList) {
                    if (item.getStandardId().equals(model.getmOnlineId())) {
                        answeredStandardModel = item;
                    }
                }
                if (answeredStandardModel != null && answeredStandardModel.isSelected()) {
                    holder.mCheckBox.setChecked(answeredStandardModel.isSelected());
                    // The restored answer is reported with false as the sixth argument, where a
                    // user click passes true.
                    mOnMultiChoiceCheckListener.onMultiChoiceCheckListener(answeredStandardModel.getStandardId(), answeredStandardModel.getStandardName(),
                            answeredStandardModel.getScore(), finalPosition, answeredStandardModel.isSelected(), false, model.getItemCodeTag(),
                            model.getElementCode(), model.getStandardCode());
                }
            } catch (Exception ex){
                ex.printStackTrace();
            }

        }

        // Holders are kept out of the recycling pool, so the check state and the error colour set
        // for one position never show on another row.
        holder.setIsRecyclable(false);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mName;
        private TextView mDescription;
        private TextView mScore;
        private ImageView mOption;
        private CheckBox mCheckBox;
        /**
         * The conditional adapter uses the same row layout but never looks this view up.
         */
        private TextView mError;

        public MyViewHolder(View itemView) {
            super(itemView);
            mCheckBox = itemView.findViewById(R.id.list_field_execution_element_with_multi_choice_check_box);
            mName = itemView.findViewById(R.id.list_field_execution_element_with_multi_choice_name);
            mDescription = itemView.findViewById(R.id.list_field_execution_element_with_multi_choice_description);
            mScore = itemView.findViewById(R.id.list_field_execution_element_with_multi_choice_score);
            mOption = itemView.findViewById(R.id.list_field_execution_element_with_multi_choice_option);
            mError = itemView.findViewById(R.id.list_field_execution_element_with_multi_choice_error);
        }
    }

    /**
     * Rebuilds the adapter's list in place from mListCopy by case-insensitive substring match on
     * the name. Example: "SEAL" becomes "seal" and keeps "Door seal". An empty string restores all
     * items, and null throws at isEmpty.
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
