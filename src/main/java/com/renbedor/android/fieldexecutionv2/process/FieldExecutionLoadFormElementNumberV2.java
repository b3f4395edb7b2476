/*
 * Builds the card for one number-type element. It loads the element's standards with their values,
 * creates one answer record per standard with a zero input, and shows them through a RecyclerView
 * adapter in an inflated layout appended to the given container. onPreExecute must come before
 * doInBackground, which reads through the models it creates, and onPostExecute then wires the
 * adapter and sets the labels. Each input change from the adapter replaces that standard's answer
 * record and recomputes score and value totals over records with a positive input. Those totals
 * update both labels and go to the registered result listener.
 */
package com.renbedor.android.fieldexecutionv2.process;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionv2.adapter.FieldExecutionElementNumberAdapter;
import com.renbedor.android.fieldexecutionv2.listener.OnAnsweredNumberElementStandardsResultListener;
import com.renbedor.android.fieldexecutionv2.listener.StandardSearchTextChangeListener;
import com.renbedor.android.fieldexecutionv2.model.AnsweredNumberStandardModel;
import com.renbedor.android.fieldexecutionv2.model.AnsweredStandardModel;
import com.renbedor.android.fieldexecutionv2.model.AnsweredTextStandardModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionElementModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionStandardModel;
import com.renbedor.android.shelfmanagement.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives number input from the adapter and search text from outside, and getAnsweredNumberList
 * returns the same list reference that was passed to the adapter.
 */
public class FieldExecutionLoadFormElementNumberV2 extends ProcessV2 implements FieldExecutionElementNumberAdapter.OnTextChangedListener,
        StandardSearchTextChangeListener {

    private Context mContext;
    private String mElementId;
    private LinearLayout mMainContainer;

    private FieldExecutionElementModel mElementModel;
    private FieldExecutionStandardModel mStandardModel;
    private View mRootLayout;
    private RecyclerView mStandardRecyclerView;
    private FieldExecutionElementNumberAdapter mAdapter;
    private TextView mElementNameTv;
    private TextView mElementScoreTv;
    private TextView mElementValueTv;
    private TextView mElementTypeTv;
    private TextView mNoStandardTv;

    private String mElementName;
    private double mElementScore;
    /**
     * Not assigned anywhere in this class, so the first Value label shows its default of zero.
     */
    private double mElementValue;
    /**
     * Overwritten by each standard row, so only the last row's score sign decides the starting
     * score.
     */
    private boolean mIsToMinus = false;
    /**
     * Latches to true on the first input event whose isChecked is set, and nothing here resets it.
     */
    private boolean mIsModified = false;

    private List<FieldExecutionStandardModel> mStandardList;
    private List<AnsweredNumberStandardModel> mAnsweredNumberStandardList;
    /**
     * Must be set before any input change arrives, because onTextChanged calls it without a null
     * check.
     */
    private OnAnsweredNumberElementStandardsResultListener mOnAnsweredNumberElementStandardsResultListener;

    public FieldExecutionLoadFormElementNumberV2(Context context, LinearLayout mainContainer, String elementId) {
        mContext = context;
        mElementId = elementId;
        mMainContainer = mainContainer;
    }

    @Override
    protected void onPreExecute() {
        mStandardList = new ArrayList<>();
        initViews();
        uses();
    }

    /**
     * The starting score is zero unless the last standard row had a negative score, in which case
     * the element's stored total is used.
     */
    @Override
    protected Void doInBackground(Void... params) {
        mElementName = mElementModel.getElementNameById(mElementId);
        prepareStandardList();
        prepareAnsweredNumberStandardList();
        if(!mIsToMinus) {
            mElementScore = 0;
        }else{
            mElementScore = mElementModel.getTotalScoreByElementId(mElementId);
        }
        return null;
    }

    /**
     * Both labels go through the shared two-decimal formatter. An empty standard list hides the
     * list and shows the no-standard text, and the layout is added to the container either way.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        mAdapter = new FieldExecutionElementNumberAdapter(mContext, mStandardList, mAnsweredNumberStandardList);
        mAdapter.setOnTextChangedListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mStandardRecyclerView.setLayoutManager(layoutManager);
        mStandardRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mStandardRecyclerView.setNestedScrollingEnabled(true);
        mStandardRecyclerView.setAdapter(mAdapter);
        mElementNameTv.setText(mElementName);
        mElementScoreTv.setText(String.format("Score: %s", Constants.TWO_DECIMAL_FORMATTER.format(mElementScore)));
        mElementValueTv.setVisibility(View.VISIBLE);
        mElementValueTv.setText(String.format("Value: %s", Constants.TWO_DECIMAL_FORMATTER.format(mElementValue)));
        mElementTypeTv.setText("Number");
        if (mStandardList.size() <= 0) {
            mStandardRecyclerView.setVisibility(View.GONE);
            mNoStandardTv.setVisibility(View.VISIBLE);
        }
        mMainContainer.addView(mRootLayout);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        mRootLayout = inflater.inflate(R.layout.field_execution_element_main_v2, null);
        mStandardRecyclerView = mRootLayout.findViewById(R.id.field_execution_element_main_v2_recyclerview);
        mElementNameTv = mRootLayout.findViewById(R.id.field_execution_element_main_v2_name);
        mElementScoreTv = mRootLayout.findViewById(R.id.field_execution_element_main_v2_score);
        mElementValueTv = mRootLayout.findViewById(R.id.field_execution_element_main_v2_value);
        mElementTypeTv = mRootLayout.findViewById(R.id.field_execution_element_main_v2_type);
        mNoStandardTv = mRootLayout.findViewById(R.id.field_execution_element_main_v2_no_standard);
    }

    private void uses() {
        mElementModel = new FieldExecutionElementModel(mContext);
        mStandardModel = new FieldExecutionStandardModel(mContext);
    }

    private void prepareStandardList() {
        Cursor standardCursor = mStandardModel.getStandardsBySequenceSelection(mElementId);
        // The finally block closes the cursor even if reading a row throws.
        try {
        while (standardCursor.moveToNext()) {
            double score = 0;
            try {
                // A score that is not a number leaves 0, while the standard's value is read
                // directly as a double from the value column.
                score = Double.parseDouble(standardCursor.getString(standardCursor.getColumnIndex("score")));
            } catch (NumberFormatException n) {
            }
            if (score < 0) {
                mIsToMinus = true;
            } else {
                mIsToMinus = false;
            }
            mStandardList.add(mStandardModel.addNumberStandard(
                    standardCursor.getString(standardCursor.getColumnIndex("id")),
                    standardCursor.getString(standardCursor.getColumnIndex("online_id")),
                    standardCursor.getString(standardCursor.getColumnIndex("name")),
                    standardCursor.getString(standardCursor.getColumnIndex("description")),
                    score,
                    standardCursor.getDouble(standardCursor.getColumnIndex("value")),
                    standardCursor.getString(standardCursor.getColumnIndex("element_id")),
                    standardCursor.getInt(standardCursor.getColumnIndex("is_required")) == 1,
                    standardCursor.getString(standardCursor.getColumnIndex("element_code")),
                    standardCursor.getString(standardCursor.getColumnIndex("standard_code"))));
        }
        } finally {
            standardCursor.close();
        }
    }

    /**
     * Keeps a list supplied earlier through setAnsweredNumberStandardList. Otherwise each standard
     * gets an unchecked record with input 0, so none of them count toward the totals until a
     * positive input arrives.
     */
    private void prepareAnsweredNumberStandardList() {
        if (mAnsweredNumberStandardList == null) {
            mAnsweredNumberStandardList = new ArrayList<>();
            for (int i = 0; i < mStandardList.size(); i++) {
                FieldExecutionStandardModel model = mStandardList.get(i);
                mAnsweredNumberStandardList.add(new AnsweredNumberStandardModel(
                        model.getmOnlineId(),
                        model.getName(),
                        model.getScore(),
                        model.getmValue(),
                        0,
                        false,
                        model.getStandardCode()));
            }
        }
    }

    /**
     * Affects the loaded answers only if called before doInBackground, since the list is built
     * only when this field is null.
     */
    public void setAnsweredNumberStandardList(List<AnsweredNumberStandardModel> mAnsweredNumberStandardList) {
        this.mAnsweredNumberStandardList = mAnsweredNumberStandardList;
    }

    public void setOnAnsweredNumberElementStandardsResultListener(OnAnsweredNumberElementStandardsResultListener mOnAnsweredNumberElementStandardsResultListener) {
        this.mOnAnsweredNumberElementStandardsResultListener = mOnAnsweredNumberElementStandardsResultListener;
    }

    /**
     * Dropped until onPostExecute creates the adapter.
     */
    @Override
    public void onTextChange(String text) {
        if (mAdapter != null) {
            mAdapter.filter(text);
        }
    }

    /**
     * Requires onPostExecute to have run first, because mAdapter is null before it.
     */
    @Override
    public void updateList() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public List<AnsweredNumberStandardModel> getAnsweredNumberList() {
        return mAnsweredNumberStandardList;
    }

    @Override
    public List<FieldExecutionStandardModel> getList() {
        return mStandardList;
    }

    /**
     * Negative input, score and value are clamped to zero before the record is built, and the new
     * record replaces every entry with the same standard id; nothing is added when the id is
     * absent.
     */
    @Override
    public void onTextChanged(Double numberInput, int position, boolean isChecked, String standardId, String standardName, double score, double value, boolean isModified, String standardCode) {
        numberInput = numberInput > 0 ? numberInput : 0.0;
        score = score > 0 ? score : 0;
        value = value > 0 ? value : 0;
        AnsweredNumberStandardModel model = new AnsweredNumberStandardModel(standardId, standardName, score, value, numberInput, isChecked, standardCode);
        for (int i = 0; i < mAnsweredNumberStandardList.size(); i++) {
            if (mAnsweredNumberStandardList.get(i).getmStandardId().equals(standardId)) {
                mAnsweredNumberStandardList.set(i, model);
            }
        }
        if (isChecked) {
            if (!mIsModified) {
                mIsModified = true;
            }
        }
        // The totals add the full score and value of each record whose input is above zero, not
        // scaled by the input. Inputs 3 and 0 with scores 2 and 5 and values 10 and 4 give a score
        // of 2 and a value of 10. BigDecimal.valueOf uses each double's string form, so 0.1 plus
        // 0.2 sums to exactly 0.3.
        BigDecimal totalScore = BigDecimal.ZERO;
        BigDecimal totalValue = BigDecimal.ZERO;
        for (AnsweredNumberStandardModel numberStandardModel : mAnsweredNumberStandardList) {
            if (numberStandardModel.getmNumberInput() > 0) {
                totalScore = totalScore.add(BigDecimal.valueOf(numberStandardModel.getmScore()));
                totalValue = totalValue.add(BigDecimal.valueOf(numberStandardModel.getmValue()));
            }
        }
        mElementScoreTv.setText(String.format("Score %s", Constants.TWO_DECIMAL_FORMATTER.format(totalScore)));
        mElementValueTv.setText(String.format("Value %s", Constants.TWO_DECIMAL_FORMATTER.format(totalValue)));
        // The listener receives both totals after they pass through the two-decimal formatter and
        // are parsed back to double, together with this event's isChecked flag.
        mOnAnsweredNumberElementStandardsResultListener.onAnsweredNumberElementStandardsResult(mElementId, mAnsweredNumberStandardList, Double.parseDouble(Constants.TWO_DECIMAL_FORMATTER.format(totalScore)), Double.parseDouble(Constants.TWO_DECIMAL_FORMATTER.format(totalValue)), isChecked);
    }

    /**
     * Number elements keep no check or text answers, so this method and getAnsweredTextList return
     * null.
     */
    @Override
    public List<AnsweredStandardModel> getAnsweredList() {
        return null;
    }

    @Override
    public List<AnsweredTextStandardModel> getAnsweredTextList() {
        return null;
    }
}
