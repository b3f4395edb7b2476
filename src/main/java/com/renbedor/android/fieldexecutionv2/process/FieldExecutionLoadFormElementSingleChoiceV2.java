/*
 * Builds and shows the on-screen block for one single-choice form element, run as a task:
 * onPreExecute inflates the views and creates the two models on the UI thread, doInBackground
 * reads the element name, its standards, its settings and its starting score from the models, and
 * onPostExecute wires the adapter and attaches the block to the container. After that, the adapter
 * calls onChecked on each selection; it clears all selections, records the chosen standard in the
 * shared answered list, recomputes the element score and forwards it all to the result listener.
 * The search box drives onTextChange, which filters the adapter.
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
import com.renbedor.android.fieldexecutionv2.adapter.FieldExecutionElementSingleChoiceAdapter;
import com.renbedor.android.fieldexecutionv2.listener.OnAnsweredElementStandardsResultListener;
import com.renbedor.android.fieldexecutionv2.listener.OnCheckedListener;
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
import java.util.List;
import java.util.Locale;

public class FieldExecutionLoadFormElementSingleChoiceV2 extends ProcessV2 implements OnCheckedListener, StandardSearchTextChangeListener {

    private Context mContext;
    private String mElementId;
    private String mElementName;
    private double mElementScore;
    private FieldExecutionStandardModel mStandardModel;
    private List<FieldExecutionStandardModel> mStandardList;
    private FieldExecutionElementModel mElementModel;

    private LinearLayout mMainContainer;
    private RecyclerView mStandardRecyclerView;
    private TextView mElementNameTv, mElementScoreTv, mElementTypeTv, mNoStandardTv;
    private FieldExecutionElementSingleChoiceAdapter mAdapter;
    private View mRootLayout;
    private OnAnsweredElementStandardsResultListener mOnAnsweredElementStandardsResultListener;
    private List<AnsweredStandardModel> mAnsweredStandardList;
    // True when the last standard read has a negative score; the element then deducts from its total
    private boolean isToMinus = false;
    /**
     * Sticky change flag: it becomes true the first time any check event reports a modification
     * and is never reset, so it is passed to the listener on every later event.
     */
    private boolean isModified = false;
    private List<Integer> mElementSettings;


    /**
     * Only stores its arguments; views and models are created later in onPreExecute, so nothing
     * here touches the database.
     */
    public FieldExecutionLoadFormElementSingleChoiceV2(Context context, LinearLayout mainContainer, String elementId) {
        this.mContext = context;
        this.mElementId = elementId;
        this.mMainContainer = mainContainer;
    }

    @Override
    protected void onPreExecute() {
        mStandardList = new ArrayList<>();
        initViews();
        // Models must exist before doInBackground, which uses both of them.
        uses();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The name is read before the answered list is built because each new answered entry
        // copies mElementName.
        mElementName = mElementModel.getElementNameById(mElementId);
        prepareStandardList();
        prepareAnsweredStandardList();

        // Starting score: 0 when the last standard is not negative, otherwise the element's stored
        // total, e.g. a total of 10 shows "Score: 10.0" before anything is checked.
        if (!isToMinus) {
            mElementScore = 0;
        } else {
            mElementScore = mElementModel.getTotalScoreByElementId(mElementId);
        }

        mElementSettings = mElementModel.getElementSettings(mElementId);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        mAdapter = new FieldExecutionElementSingleChoiceAdapter(mContext, mStandardList, mAnsweredStandardList, mElementSettings);
        mAdapter.setOnCheckedListener(this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mStandardRecyclerView.setLayoutManager(mLayoutManager);
        mStandardRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mStandardRecyclerView.setNestedScrollingEnabled(true);
        mStandardRecyclerView.setAdapter(mAdapter);
        mElementNameTv.setText(mElementName);
        mElementScoreTv.setText(String.format("Score: %s", mElementScore));
        mElementTypeTv.setText("Single Choice");
        // An element with no standards hides the list and shows the empty-state text instead.
        if (mStandardList.size() > 0) {
        } else {
            mStandardRecyclerView.setVisibility(View.GONE);
            mNoStandardTv.setVisibility(View.VISIBLE);
        }
        // The block is attached only once the adapter and labels are filled in.
        mMainContainer.addView(mRootLayout);
    }

    @Override
    public void onChecked(String onlineId, String name, double score, int pos, boolean isChecked, boolean isModified, String mElementCode, String mStandardCode) {
        // Deduction case: the score is the element total plus the negative standard score, e.g.
        // total 10 and score -2.5 give 7.5 when checked and 10 when unchecked.
        if (isToMinus && score < 0) {
            double firstScore = mElementModel.getTotalScoreByElementId(mElementId);
            mElementScore = firstScore;
            mElementScore = firstScore + score;
            if (!isChecked) {
                mElementScore = firstScore;
            }
            mElementScore = roundOff(mElementScore);
        }
        else {
            // Plain case: the score is the chosen standard's score when checked and 0 when
            // unchecked, e.g. 4 checked gives 4.0.
            mElementScore = score;
            if (!isChecked) {
                mElementScore = 0;
            }
            mElementScore = roundOff(mElementScore);
        }
        if (isModified) {
            if (!this.isModified) {
                this.isModified = true;
            }
        }
        AnsweredStandardModel answeredStandardModel = new AnsweredStandardModel(onlineId, name, mElementId, mElementName, score, isChecked, mElementCode, mStandardCode);

        // Single choice: every entry is first unselected, so after the replacement below only
        // entries whose standard id equals onlineId can still be selected.
        for (AnsweredStandardModel model : mAnsweredStandardList) {
            model.setSelected(false);
        }
        for (int i = 0; i < mAnsweredStandardList.size(); i++) {
            if (mAnsweredStandardList.get(i).getStandardId().equals(onlineId)) {
                mAnsweredStandardList.set(i, answeredStandardModel);
            }
        }

        // Sums the scores of the selected entries with BigDecimal; in the plain case this label
        // value is the checked standard's score, or 0 when it was unchecked.
        BigDecimal bigDecimal = BigDecimal.ZERO;
        for (AnsweredStandardModel model : mAnsweredStandardList) {
            if(model.isSelected()){
                BigDecimal toAdd = new BigDecimal(model.getScore());
                bigDecimal = bigDecimal.add(toAdd);
            }
        }
        if (isToMinus && score < 0) {
            mElementScoreTv.setText(String.format("Score: %s", roundOff(mElementScore)));
        }
        else {
            mElementScoreTv.setText(String.format("Score: %s", roundOff(bigDecimal.doubleValue())));
        }
        // The listener must be set through its setter before the adapter reports any check.
        mOnAnsweredElementStandardsResultListener.onAnsweredElementStandardsResult(mElementId, mElementScore, mAnsweredStandardList, this.isModified);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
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
        Cursor myCursor = mStandardModel.getStandardsBySequenceSelection(mElementId);
        try {
        // Each row becomes one standard; an empty score string is read as 0, and is_required is
        // stored as an integer where 1 means true.
        while (myCursor.moveToNext()) {
            String str_score = myCursor.getString(myCursor.getColumnIndex("score"));
            if (str_score.isEmpty()) {
                    str_score = String.valueOf(0);
            }
            double score = Double.parseDouble(str_score);
            if (score < 0) {
                isToMinus = true;
            }
            else {
                isToMinus = false;
            }
            FieldExecutionStandardModel model = mStandardModel.addData(
                    myCursor.getString(myCursor.getColumnIndex("id")),
                    myCursor.getString(myCursor.getColumnIndex("online_id")),
                    myCursor.getString(myCursor.getColumnIndex("name")),
                    myCursor.getString(myCursor.getColumnIndex("description")),
                    score,
                    myCursor.getString(myCursor.getColumnIndex("item_code")),
                    myCursor.getString(myCursor.getColumnIndex("item_code_tag")),
                    myCursor.getString(myCursor.getColumnIndex("product_name")),
                    myCursor.getString(myCursor.getColumnIndex("element_id")),
                    myCursor.getInt(myCursor.getColumnIndex("is_required")) == 1,
                    myCursor.getString(myCursor.getColumnIndex("element_code")),
                    myCursor.getString(myCursor.getColumnIndex("standard_code"))
            );
            mStandardList.add(model);
        }
        } finally {
            myCursor.close();
        }
    }

    private void prepareAnsweredStandardList() {
        // A list passed in through setAnsweredStandardList before the task runs is kept as it is,
        // even when empty; otherwise one unselected entry is built per standard.
        if (mAnsweredStandardList == null) {
            mAnsweredStandardList = new ArrayList<>();
            for (int i = 0 ; i < mStandardList.size(); i++) {
                FieldExecutionStandardModel standardModel = mStandardList.get(i);
                AnsweredStandardModel answeredStandardModel = new AnsweredStandardModel(standardModel.getmOnlineId(), standardModel.getName(), mElementId, mElementName, standardModel.getScore(), false, standardModel.getElementCode(), standardModel.getStandardCode());
                mAnsweredStandardList.add(answeredStandardModel);
            }
        }
    }

    private double roundOff(double score) {
        // Locale.ROOT keeps the decimal point as '.', so Double.parseDouble can read the text
        // back; 3.456 formats as "3.46" and 0.5 as ".50", which parses to 0.5.
        DecimalFormat dfZero = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        String formattedScore = dfZero.format(score);
        return Double.parseDouble(formattedScore);
    }

    /**
     * Takes effect only when called before the task runs, since doInBackground builds a new list
     * only when this field is null.
     */
    public void setAnsweredStandardList(List<AnsweredStandardModel> answeredStandardList) {
        this.mAnsweredStandardList = answeredStandardList;
    }

    public void setOnAnsweredElementStandardsResultListener(OnAnsweredElementStandardsResultListener onAnsweredElementStandardsResultListener) {
        this.mOnAnsweredElementStandardsResultListener = onAnsweredElementStandardsResultListener;
    }

    @Override
    public void onTextChange(String newText) {
        // The adapter exists only after onPostExecute, so search text typed earlier is ignored.
        if (mAdapter != null) {
            mAdapter.filter(newText);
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

    @Override
    public List<AnsweredNumberStandardModel> getAnsweredNumberList() {
        // Single-choice elements keep no number or text answers, so these return null and callers
        // must allow for that.
        return null;
    }

    @Override
    public List<AnsweredTextStandardModel> getAnsweredTextList() {
        return null;
    }

    @Override
    public void updateList() {
        mAdapter.notifyDataSetChanged();
    }
}
