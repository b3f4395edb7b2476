/*
 * Shows one row per standard with a number input, the standard's own value and score, and running
 * totals, and reports each number to a registered OnTextChangedListener. The constructor keeps the
 * caller's list as the displayed list and snapshots it for filtering. Each bind looks up the row's
 * saved answer, writes it into the input, reports a saved positive answer at once, and attaches a
 * fresh watcher that recomputes totals and reports again on every edit. setOnTextChangedListener
 * must be called before the first bind, because both paths call the listener directly.
 */
package com.renbedor.android.fieldexecutionv2.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionv2.model.AnsweredNumberStandardModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionStandardModel;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.shelfmanagement.Constants;

import java.util.ArrayList;
import java.util.List;

public class FieldExecutionElementNumberAdapter extends RecyclerView.Adapter<FieldExecutionElementNumberAdapter.MyViewHolder>{
    private List<FieldExecutionStandardModel> mListCopy = new ArrayList<>();
    private Context mContext;
    /**
     * The caller's own list object, so clearing and refilling it in filter also changes the list
     * the caller holds.
     */
    private List<FieldExecutionStandardModel> mList;
    private List<AnsweredNumberStandardModel> mAnsweredNumberStandardList;
    /**
     * Shared by all rows. It becomes true on the first edit anywhere and never resets, so later
     * reports from every row carry true, including reports made at bind time.
     */
    private boolean mIsModified = false;
    private OnTextChangedListener mOnTextChangedListener;
    private SQLiteDatabase mDb;
    private String mCurrentId = "";
    private List<FieldExecutionElementNumberAdapter.MyViewHolder> mViewHolders = new ArrayList<>();

    /**
     * The answer list is read by position in onBindViewHolder, so it needs at least as many
     * entries as the displayed list has rows, or get throws IndexOutOfBoundsException.
     */
    public FieldExecutionElementNumberAdapter(Context context,
                                              List<FieldExecutionStandardModel> list,
                                              List<AnsweredNumberStandardModel> answeredNumberStandardList){
        mContext = context;
        RenbedorDatabase dbHelper = RenbedorDatabase.getInstance(context);
        mDb = dbHelper.getReadableDatabase();
        mList = list;
        mListCopy.addAll(list);
        mAnsweredNumberStandardList = answeredNumberStandardList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_field_execution_element_number, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final int finalPosition = position;

        FieldExecutionStandardModel fieldExecutionStandardModel = mList.get(position);

        holder.mName.setText(fieldExecutionStandardModel.getName());
        // These show the standard's per-unit value and score. The totals below multiply them by
        // the entered number.
        holder.mValue.setText(String.format("Value: %s", Constants.TWO_DECIMAL_FORMATTER.format(fieldExecutionStandardModel.getmValue())));
        holder.mScore.setText(String.format("Score: %s", Constants.TWO_DECIMAL_FORMATTER.format(fieldExecutionStandardModel.getScore())));

        if(fieldExecutionStandardModel.getDescription().equals("")){
            holder.mDescription.setVisibility(View.GONE);
        }else{
            holder.mDescription.setVisibility(View.VISIBLE);
            holder.mDescription.setText(fieldExecutionStandardModel.getDescription());
        }

        // Prefer the last answer whose standard id matches this row; fall back to the answer at the same position
        AnsweredNumberStandardModel answeredStandardModel = mAnsweredNumberStandardList.get(position);
        for(AnsweredNumberStandardModel answeredStandardModel2: mAnsweredNumberStandardList){
            if(answeredStandardModel2.getmStandardId().equals(fieldExecutionStandardModel.getmOnlineId())){
                answeredStandardModel = answeredStandardModel2;
            }
        }

        AnsweredNumberStandardModel finalAnsweredStandardModel = answeredStandardModel;
        final String standardId = fieldExecutionStandardModel.getmOnlineId();

        // The old watcher is detached before setText. Otherwise, filling a recycled holder would
        // fire the previous row's watcher and report this row's number under that row's position
        // and id.
        holder.mNumber.removeTextChangedListener(holder.mTextWatcher);
        holder.mNumber.setText(String.valueOf(finalAnsweredStandardModel.getmNumberInput()));

        // A saved positive answer is reported with its stored score and value, and with
        // setSelected true, on every bind. Scrolling the row back into view reports it again.
        if(finalAnsweredStandardModel.getmNumberInput() > 0.00){
            holder.mTotalScore.setText(String.format("Score: %s", Constants.TWO_DECIMAL_FORMATTER.format(finalAnsweredStandardModel.getmScore())));
            holder.mTotalValue.setText(String.format("Value: %s", Constants.TWO_DECIMAL_FORMATTER.format(finalAnsweredStandardModel.getmValue())));


            mOnTextChangedListener.onTextChanged(finalAnsweredStandardModel.getmNumberInput(), finalPosition, mIsModified, standardId,
                    finalAnsweredStandardModel.getmStandardName(), finalAnsweredStandardModel.getmScore(), finalAnsweredStandardModel.getmValue(), true, finalAnsweredStandardModel.getStandardCode());
        }else if(finalAnsweredStandardModel.getmNumberInput() == 0.0){
            // %s on a raw double prints "0.0", not the two-decimal formatter's output.
            holder.mTotalScore.setText(String.format("Score: %s", 0.00));
            holder.mTotalValue.setText(String.format("Value: %s", 0.00));
        }

        // A new watcher is built on each bind so that it captures this row's model, position and
        // id. It is stored on the holder so that the next bind can remove it.
        holder.mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mIsModified = true;
                int count = charSequence.length();

                // Empty or unparseable text counts as 0. Totals are the row's score and value times
                // the number, e.g. score 2.5 and input 4 give 10.00.
                double number = 0;
                if(count > 0){
                    try {
                        number = Double.parseDouble(String.valueOf(charSequence));
                    } catch (NumberFormatException e) {
                        // number stays 0
                    }
                }

                // Only a positive number marks the row as chosen. Zero or negative input reports 0
                // for both score and value, even though the totals shown still use the product.
                boolean isChecked = false;
                if(number > 0.00){
                    isChecked = true;
                }

                double totalScore = fieldExecutionStandardModel.getScore() * number;
                double totalValue = fieldExecutionStandardModel.getmValue() * number;


                holder.mTotalScore.setText(String.format("Score: %s", Constants.TWO_DECIMAL_FORMATTER.format(totalScore)));
                holder.mTotalValue.setText(String.format("Value: %s", Constants.TWO_DECIMAL_FORMATTER.format(totalValue)));

                // The totals go through the two-decimal formatter and back through
                // Double.parseDouble, so the listener gets the rounded figure that is displayed.
                // The setSelected argument is false here, which tells edit reports apart from
                // bind-time reports.
                mOnTextChangedListener.onTextChanged(number, finalPosition, mIsModified, standardId, finalAnsweredStandardModel.getmStandardName(),
                        isChecked ? Double.parseDouble(Constants.TWO_DECIMAL_FORMATTER.format(totalScore)) : 0, isChecked ? Double.parseDouble(Constants.TWO_DECIMAL_FORMATTER.format(totalValue)) : 0, false, finalAnsweredStandardModel.getStandardCode());

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };

        holder.mNumber.addTextChangedListener(holder.mTextWatcher);

        holder.setIsRecyclable(true);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mName,
                mDescription,
                mValue,
                mScore,
                mTotalValue,
                mTotalScore;

        private EditText mNumber;
        /**
         * Holds whichever watcher is currently attached to mNumber, so that a rebind can detach
         * exactly that instance.
         */
        private TextWatcher mTextWatcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.list_field_execution_element_number_standard_name);
            mDescription = itemView.findViewById(R.id.list_field_execution_element_number_standard_desc);
            mValue = itemView.findViewById(R.id.list_field_execution_element_number_standard_value);
            mScore = itemView.findViewById(R.id.list_field_execution_element_number_standard_score);

            mTotalValue = itemView.findViewById(R.id.list_field_execution_element_number_standard_total_value);
            mTotalScore = itemView.findViewById(R.id.list_field_execution_element_number_standard_total_score);

            mNumber = itemView.findViewById(R.id.list_field_execution_element_number_input);
        }
    }

    /**
     * Matches a case-insensitive substring of the name against the snapshot taken in the
     * constructor. Empty text restores every row.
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
        mViewHolders = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener){
        mOnTextChangedListener = onTextChangedListener;
    }

    public interface OnTextChangedListener{
        /**
         * The number argument is the raw input, index is the adapter position at bind time, and
         * setSelected is true only for reports made while binding a saved answer.
         */
        void onTextChanged(Double number, int index, boolean modified, String standardId, String standardName, double score, double value, boolean setSelected, String standardCode);
    }
}
