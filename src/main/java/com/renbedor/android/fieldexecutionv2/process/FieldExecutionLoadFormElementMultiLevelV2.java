/*
 * Builds the on-screen card for one multi-level element. It reads the element's standards from the
 * database, pairs each with an answer record, and hands both lists to a RecyclerView adapter
 * inside an inflated layout that is appended to the given container. The three overridden phases
 * depend on each other in order: onPreExecute creates the models and views, doInBackground fills
 * the lists from those models, and onPostExecute wires the adapter and adds the layout. When the
 * adapter reports a check change, the matching answer record is replaced and the selected scores
 * are summed. That total goes to the score label and to the registered result listener, while
 * search text is forwarded to the adapter's filter.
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
import com.renbedor.android.fieldexecutionv2.SubstandardObject;
import com.renbedor.android.fieldexecutionv2.adapter.FieldExecutionElementMultiLevelAdapter;
import com.renbedor.android.fieldexecutionv2.listener.OnAnsweredElementStandardsResultListener;
import com.renbedor.android.fieldexecutionv2.listener.OnMultiLevelCheckListener;
import com.renbedor.android.fieldexecutionv2.listener.StandardSearchTextChangeListener;
import com.renbedor.android.fieldexecutionv2.model.AnsweredNumberStandardModel;
import com.renbedor.android.fieldexecutionv2.model.AnsweredStandardModel;
import com.renbedor.android.fieldexecutionv2.model.AnsweredTextStandardModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionElementModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionStandardModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as both the adapter's check listener and the search-text listener, and getAnsweredList
 * returns the same list reference that was passed to the adapter.
 */
public class FieldExecutionLoadFormElementMultiLevelV2 extends ProcessV2 implements
        StandardSearchTextChangeListener,
        OnMultiLevelCheckListener {

    private Context mContext;
    private String mElementId;
    private LinearLayout mMainContainer;

    private FieldExecutionElementModel mElementModel;
    private FieldExecutionStandardModel mStandardModel;
    private View mRootLayout;
    private RecyclerView mStandardRecyclerView;
    private FieldExecutionElementMultiLevelAdapter mAdapter;
    private TextView mElementNameTv;
    private TextView mElementScoreTv;
    private TextView mElementTypeTv;
    private TextView mNoStandardTv;

    private String mElementName;
    private double mElementScore;
    /**
     * Overwritten by each standard row in prepareStandardList, so after loading it reflects only
     * the last row's score sign, and it decides whether the starting score is zero or the
     * element's stored total.
     */
    private boolean mIsToMinus = false;
    /**
     * Latches to true on the first check event flagged as modified, nothing here resets it, and it
     * is reported with every result.
     */
    private boolean mIsModified = false;

    private List<FieldExecutionStandardModel> mStandardList;
    /**
     * Holds one answer record per standard, either supplied through setAnsweredStandardList before
     * loading or built unselected from the standards.
     */
    private List<AnsweredStandardModel> mAnsweredStandardList;
    private HashMap<String, List<AnsweredStandardModel>> mAnsweredStandardMap;
    /**
     * Must be set before the first check event, because onMultiLevelCheckListener calls it without
     * a null check.
     */
    private OnAnsweredElementStandardsResultListener mOnAnsweredElementStandardsResultListener;

    public FieldExecutionLoadFormElementMultiLevelV2(Context context, LinearLayout mainContainer, String elementId) {
        mContext = context;
        mElementId = elementId;
        mMainContainer = mainContainer;
    }

    @Override
    protected void onPreExecute() {
        mStandardList = new ArrayList<>();
        mAnsweredStandardMap = new HashMap<>();
        initViews();
        uses();
    }

    /**
     * Reads the element name, standards and answer records, then picks the starting score: zero
     * unless the last standard row had a negative score, in which case the element total from
     * FieldExecutionElementModel is used.
     */
    @Override
    protected Void doInBackground(Void... params) {
        mElementName = mElementModel.getElementNameById(mElementId);
        prepareStandardList();
        prepareAnsweredStandardList();
        if(!mIsToMinus) {
            mElementScore = 0;
        } else {
            mElementScore = mElementModel.getTotalScoreByElementId(mElementId);
        }
        return null;
    }

    /**
     * Needs onPostExecute to have run first, because mAdapter is only created there and is null
     * before it.
     */
    @Override
    public void updateList() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * With no standards loaded, the list is hidden and the no-standard text is shown instead, and
     * the layout is appended to the container in either case. The score label shows mElementScore
     * unrounded at this point.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        mAdapter = new FieldExecutionElementMultiLevelAdapter(mContext, mStandardList, mAnsweredStandardList);
        mAdapter.setOnMultiLevelCheckListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mStandardRecyclerView.setLayoutManager(layoutManager);
        mStandardRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mStandardRecyclerView.setNestedScrollingEnabled(true);
        mStandardRecyclerView.setAdapter(mAdapter);
        mElementNameTv.setText(mElementName);
        mElementScoreTv.setText("Score: "+mElementScore);
        mElementTypeTv.setText("Multi-level");
        if (mStandardList.size() <= 0) {
            mStandardRecyclerView.setVisibility(View.GONE);
            mNoStandardTv.setVisibility(View.VISIBLE);
        }
        mMainContainer.addView(mRootLayout);
    }

    /**
     * Inflates without a parent, so the layout is attached to a container only later, by addView
     * in onPostExecute.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        mRootLayout = inflater.inflate(R.layout.field_execution_element_main_v2, null);
        mStandardRecyclerView = mRootLayout.findViewById(R.id.field_execution_element_main_v2_recyclerview);
        mElementNameTv = mRootLayout.findViewById(R.id.field_execution_element_main_v2_name);
        mElementScoreTv = mRootLayout.findViewById(R.id.field_execution_element_main_v2_score);
        mElementTypeTv = mRootLayout.findViewById(R.id.field_execution_element_main_v2_type);
        mNoStandardTv = mRootLayout.findViewById(R.id.field_execution_element_main_v2_no_standard);
    }

    private void uses() {
        mElementModel = new FieldExecutionElementModel(mContext);
        mStandardModel = new FieldExecutionStandardModel(mContext);
    }

    private void prepareStandardList() {
        Cursor standardCursor = mStandardModel.getStandardsBySequenceSelection(mElementId);
        while (standardCursor.moveToNext()) {
            double score = 0;
            // A score column that does not parse as a number leaves the score at 0, which also
            // counts as non-negative for the flag below.
            try {
                score = Double.parseDouble(standardCursor.getString(standardCursor.getColumnIndex("score")));
            } catch (NumberFormatException n) {
            }
            if (score < 0) {
                mIsToMinus = true;
            } else {
                mIsToMinus = false;
            }
            // Sub-standards are fetched per row by that row's online id and stored inside the
            // standard model.
            mStandardList.add(mStandardModel.addMultiLevel(
                    standardCursor.getString(standardCursor.getColumnIndex("id")),
                    standardCursor.getString(standardCursor.getColumnIndex("online_id")),
                    standardCursor.getString(standardCursor.getColumnIndex("name")),
                    standardCursor.getString(standardCursor.getColumnIndex("description")),
                    score,
                    standardCursor.getString(standardCursor.getColumnIndex("item_code")),
                    standardCursor.getString(standardCursor.getColumnIndex("item_code_tag")),
                    standardCursor.getString(standardCursor.getColumnIndex("product_name")),
                    standardCursor.getString(standardCursor.getColumnIndex("element_id")),
                    mStandardModel.getSubStandard(standardCursor.getString(standardCursor.getColumnIndex("online_id"))),
                    standardCursor.getInt(standardCursor.getColumnIndex("is_required"))
                            == 1,
                    standardCursor.getString(standardCursor.getColumnIndex("element_code")),
                    standardCursor.getString(standardCursor.getColumnIndex("standard_code"))));
        }
        standardCursor.close();
    }


    private void prepareAnsweredStandardList() {
        // Skips building when a list was already supplied, so a saved set of answers keeps its
        // selections; freshly built records are all unselected and carry each standard's score and
        // sub-standards.
        if (mAnsweredStandardList == null) {
            mAnsweredStandardList = new ArrayList<>();
            for (int i = 0; i < mStandardList.size(); i++) {
                FieldExecutionStandardModel model = mStandardList.get(i);
                AnsweredStandardModel answeredStandardModel = new AnsweredStandardModel(
                        model.getmOnlineId(),
                        model.getName(),
                        mElementId,
                        mElementName,
                        model.getScore(),
                        false,
                        model.getElementCode(),
                        model.getStandardCode());
                answeredStandardModel.setmSubStandardList(mStandardModel.getSubStandard(model.getmOnlineId()));
                mAnsweredStandardList.add(answeredStandardModel);
            }
        }
    }

    /**
     * Formats to two fixed decimals with the root locale, so the separator is a dot that
     * parseDouble reads back. For example, 3.14159 becomes "3.14" and then 3.14, and 0.5 becomes
     * ".50" and then 0.5.
     */
    private double roundOff(double d) {
        return Double.parseDouble(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(d));
    }

    /**
     * Takes effect on the loaded answers only if called before doInBackground, since
     * prepareAnsweredStandardList builds a new list only when this field is null.
     */
    public void setAnsweredStandardList(List<AnsweredStandardModel> mAnsweredStandardList) {
        this.mAnsweredStandardList = mAnsweredStandardList;
    }

    /**
     * Rebuilds the answer record for the reported standard and swaps it into every entry with the
     * same standard id; nothing is added when no entry has that id.
     */
    @Override
    public void onMultiLevelCheckListener(String standardId, String standardName, double score, int position, boolean isChecked, boolean isModified, String productId, List<SubstandardObject> subStandardList, int subStandardId, String elementCode, String standardCode) {
        //put to array
        AnsweredStandardModel answeredStandardModel = new AnsweredStandardModel(
                standardId,
                standardName,
                mElementId,
                mElementName,
                score,
                isChecked, elementCode,standardCode);
        answeredStandardModel.setmSubStandardId(subStandardId);
        answeredStandardModel.setmSubStandardList(subStandardList);
        for(int i = 0; i < mAnsweredStandardList.size(); i++) {
            if(mAnsweredStandardList.get(i).getStandardId().equals(standardId)) {
                mAnsweredStandardList.set(i, answeredStandardModel);
            }
        }
        //update score
        if(isChecked) {
            // mElementScore moves by the reported score and is then rounded to two places, but the
            // label below is driven by a freshly recomputed total instead.
            mElementScore += score;
        } else {
            mElementScore -= score;
        }
        mElementScore = roundOff(mElementScore);
        if (isModified) {
            if(!mIsModified) {
                mIsModified = true;
            }
        }
        // The shown total is summed anew from every selected record. new BigDecimal(double) keeps
        // each score's exact binary value, so selected scores 1.5 and 2.25 give 3.75, shown as
        // "Score: 3.75", while the listener receives the unrounded doubleValue.
        BigDecimal total = BigDecimal.ZERO;
        for (AnsweredStandardModel answeredStandardModels : mAnsweredStandardList) {
            if (answeredStandardModels.isSelected()) {
                total = total.add(new BigDecimal(answeredStandardModels.getScore()));
            }
        }
        mElementScoreTv.setText("Score: " + roundOff(total.doubleValue()));
        mOnAnsweredElementStandardsResultListener.onAnsweredElementStandardsResult(mElementId, total.doubleValue(), mAnsweredStandardList, mIsModified);
    }

    /**
     * mAdapter is null until onPostExecute, so search text that arrives earlier is dropped.
     */
    @Override
    public void onTextChange(String text) {
        if (mAdapter != null) {
            mAdapter.filter(text);
        }
    }

    @Override
    public List<FieldExecutionStandardModel> getList() {
        return mStandardList;
    }

    @Override
    public List<AnsweredStandardModel> getAnsweredList() {
        return mAnsweredStandardList;
    }

    public void setOnAnsweredElementStandardsResultListener(OnAnsweredElementStandardsResultListener mOnAnsweredElementStandardsResultListener) {
        this.mOnAnsweredElementStandardsResultListener = mOnAnsweredElementStandardsResultListener;
    }

    /**
     * Multi-level elements keep no number or text answers, so this method and getAnsweredTextList
     * return null.
     */
    @Override
    public List<AnsweredNumberStandardModel> getAnsweredNumberList() {
        return null;
    }

    @Override
    public List<AnsweredTextStandardModel> getAnsweredTextList() {
        return null;
    }
}
