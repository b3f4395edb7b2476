/*
 * Shows each standard as a row with a radio button, name, score, optional description, a required
 * marker and an option icon. Only one row's button stays checked at a time. The adapter remembers
 * the last checked button and unchecks it when a different one is clicked. On bind, a row is
 * checked again when the answered list holds a selected entry for its online id, and the checked
 * listener is told with a false flag, while user clicks send true. filter() rebuilds the shown
 * rows from the snapshot taken in the constructor, and setOnCheckedListener must be called before
 * a row is clicked or a selected answer is bound.
 */
package com.renbedor.android.fieldexecutionv2.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionv2.listener.OnCheckedListener;
import com.renbedor.android.fieldexecutionv2.model.AnsweredStandardModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionStandardModel;
import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

public class FieldExecutionElementSingleChoiceAdapter extends RecyclerView.Adapter<FieldExecutionElementSingleChoiceAdapter.MyViewHolder>{

    private Context mContext;
    private SQLiteDatabase mDb;
    private List<FieldExecutionStandardModel> mList;
    /**
     * Snapshot of the rows at construction; filter() always draws from it, so rows added to the
     * caller's list afterwards are lost on the next filter.
     */
    private List<FieldExecutionStandardModel> mListCopy = new ArrayList<>();
    private List<AnsweredStandardModel> mAnsweredStandardList;
    private List<Integer> mTextSettings;
    private OnCheckedListener mOnCheckedListener;
    /**
     * Static, so one option listener is shared by every instance of this adapter; it must be set
     * before any option icon is tapped.
     */
    private static OnOptionClickedistener mOnOptionClickedistener;
    /**
     * Holds the button view rather than a position, so it must be dropped when that view is
     * rebound to another row.
     */
    private RadioButton mLastCheckedRadioButton;

    public FieldExecutionElementSingleChoiceAdapter(Context context, List<FieldExecutionStandardModel> list, List<AnsweredStandardModel> answeredStandardList,List<Integer> textSettings) {
        mContext = context;
        RenbedorDatabase dbHelper = RenbedorDatabase.getInstance(context);
        mDb = dbHelper.getReadableDatabase();
        mList = list;
        mListCopy.addAll(mList);
        mAnsweredStandardList = answeredStandardList;
        mTextSettings = textSettings;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private RadioButton mRadioButton;
        private TextView mName;
        private TextView mDescription;
        private TextView mScore;
        private ImageView mOption;
        private TextView mError;
        /**
         * The layout's own error colour, captured once so a row that no longer has an error can go
         * back to it after being shown in red.
         */
        private ColorStateList mErrorDefaultColor;

        public MyViewHolder(View itemView) {
            super(itemView);
            mRadioButton = itemView.findViewById(R.id.list_field_execution_element_single_choice_radio_button);
            mName = itemView.findViewById(R.id.list_field_execution_element_single_choice_name);
            mDescription = itemView.findViewById(R.id.list_field_execution_element_single_choice_description);
            mScore = itemView.findViewById(R.id.list_field_execution_element_single_choice_score);
            mOption = itemView.findViewById(R.id.list_field_execution_element_single_choice_option);
            mError = itemView.findViewById(R.id.list_field_execution_element_single_choice_error);
            mErrorDefaultColor = mError.getTextColors();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_field_execution_element_single_choice, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final int finalPosition = position;
        // The position and model are captured here, so both click listeners report the row as it
        // was at this bind.
        final FieldExecutionStandardModel model = mList.get(position);
        final String standardName = model.getName();
        final boolean isRequired = model.isRequired();

        holder.mName.setText(model.getName());
        holder.mScore.setText(String.format("Score: %s", model.getScore()));

        // getDescription() must not be null; an empty description hides the view so it takes no
        // space.
        if(model.getDescription().equals("")){
            holder.mDescription.setVisibility(View.GONE);
        } else {
            holder.mDescription.setVisibility(View.VISIBLE);
            holder.mDescription.setText(model.getDescription());
        }

        if(model.isRequired()){
            holder.mError.setVisibility(View.VISIBLE);
        } else {
            holder.mError.setVisibility(View.GONE);
        }

        if(model.hasError()){
            holder.mError.setTextColor(Color.RED);
        } else {
            holder.mError.setTextColor(holder.mErrorDefaultColor);
        }

        // A click on a different button unchecks the previous one. The listener then gets the
        // clicked button's current checked state with the user flag true.
        holder.mRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton radio_btn = (RadioButton) v;
                if (mLastCheckedRadioButton != null) {
                    if (mLastCheckedRadioButton != radio_btn) {
                        mLastCheckedRadioButton.setChecked(false);
                    }
                }

                //set the button as the last checked button
                mLastCheckedRadioButton = radio_btn;

                mOnCheckedListener.onChecked(model.getmOnlineId(), model.getName(), model.getScore(), finalPosition, radio_btn.isChecked(),  true, model.getElementCode(), model.getStandardCode());
            }
        });

        holder.mOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnOptionClickedistener.onOptionClicked(model.getmOnlineId(), model.getName(), mTextSettings);
            }
        });

        // The holder may still show the check of a previous row, so it is cleared first; if it was
        // the remembered button, that reference no longer matches the row shown.
        holder.mRadioButton.setChecked(false);
        if (mLastCheckedRadioButton == holder.mRadioButton) {
            mLastCheckedRadioButton = null;
        }

        // The row uses the last entry whose standard id equals the row's online id, so with
        // duplicate ids the last one wins.
        if(mAnsweredStandardList != null && mAnsweredStandardList.size() > 0) {
            AnsweredStandardModel answeredStandardModel = null;

            for (AnsweredStandardModel answeredStandardModel1 : mAnsweredStandardList) {
                if (answeredStandardModel1.getStandardId().equals(model.getmOnlineId())) {
                    answeredStandardModel = answeredStandardModel1;
                }
            }

            // Only selected answers check the row. Because this runs on every bind, scrolling a
            // selected row back into view calls onChecked again with the restore flag false.
            if (answeredStandardModel != null && answeredStandardModel.isSelected()) {
                holder.mRadioButton.setChecked(answeredStandardModel.isSelected());
                mLastCheckedRadioButton = holder.mRadioButton;

                mOnCheckedListener.onChecked(answeredStandardModel.getStandardId(), answeredStandardModel.getStandardName(), answeredStandardModel.getScore(), finalPosition, answeredStandardModel.isSelected(), false, answeredStandardModel.getElementCode(), answeredStandardModel.getStandardCode());
            }
        }

        holder.setIsRecyclable(true);
    }

    /**
     * Matching is a case-insensitive substring test on the name: "abc" keeps "My ABC list". Empty
     * text restores every row. mList is the list object passed to the constructor, so the caller's
     * list is cleared and refilled too.
     */
    public void filter(String text) {
        mList.clear();
        if(text.isEmpty()){
            mList.addAll(mListCopy);
        } else{
            text = text.toLowerCase();
            for(FieldExecutionStandardModel item: mListCopy){
                if(item.getName().toLowerCase().contains(text)){
                    mList.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener){
        mOnCheckedListener = onCheckedListener;
    }

    public interface OnOptionClickedistener{
        void onOptionClicked(String standardId, String standardName, List<Integer> textSettingsList);
    }

    /**
     * Static, so this replaces the option listener for all instances at once.
     */
    public static void setOnOptionClickedistener(OnOptionClickedistener onOptionClickedistener){
        mOnOptionClickedistener = onOptionClickedistener;
    }

}
