/*
 * Builds and drives the on-screen card for a multi-choice form element, where each checked
 * standard adds its own score. The pre-execute hook inflates the card and creates the element and
 * standard models. The background hook loads the name, the standards, a default answer list, a
 * starting score and the element settings. The post-execute hook wires the adapter and attaches
 * the card to the container. Each check reported by the adapter replaces the matching answer, and
 * the score that is shown and reported is the sum of the scores of all checked answers.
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
import com.renbedor.android.fieldexecutionv2.adapter.FieldExecutionElementMultiChoiceAdapter;
import com.renbedor.android.fieldexecutionv2.listener.OnAnsweredElementStandardsResultListener;
import com.renbedor.android.fieldexecutionv2.listener.OnMultiChoiceCheckListener;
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

public class FieldExecutionLoadFormElementMultiChoiceV2 extends ProcessV2
        implements OnMultiChoiceCheckListener, StandardSearchTextChangeListener {

    private Context mContext;
    private FieldExecutionElementMultiChoiceAdapter mAdapter;
    private OnAnsweredElementStandardsResultListener mOnAnsweredElementStandardsResultListener;
    private View mRootLayout;
    private RecyclerView mStandardRecyclerView;
    private TextView mElementNameTv, mElementScoreTv, mElementTypeTv, mNoStandardTv;
    private FieldExecutionElementModel mElementModel;
    private FieldExecutionStandardModel mStandardModel;
    private List<FieldExecutionStandardModel> mStandardList;
    private HashMap<String, List<AnsweredStandardModel>> mAnsweredStandardMap;
    private List<AnsweredStandardModel> mAnsweredStandardList;
    private LinearLayout mMainContainer;
    private String mElementId, mElementName;
    private double mElementScore;
    /**
     * mIsToMinus is set while the standards are read and decides the starting value of
     * mElementScore; mIsModified latches on the first user check.
     */
    private boolean mIsToMinus = false, mIsModified = false;
    /**
     * Loaded from the element model and handed unchanged to the adapter.
     */
    private List<Integer> mElementSettings;

    // create constructor to init the context and attachment view
    public FieldExecutionLoadFormElementMultiChoiceV2(Context context, LinearLayout mainContainer, String elementId){
        // Only stores its arguments; views, models and lists are created later, in onPreExecute.
        mContext = context;
        mElementId = elementId;
        mMainContainer = mainContainer;
    }

    @Override
    protected void onPreExecute() {
        mStandardList = new ArrayList<>();
        mAnsweredStandardMap = new HashMap<>();
        // Views and models must exist before the background hook uses the models and before
        // onPostExecute fills the views.
        initViews();
        uses();
    }

    @Override
    protected Void doInBackground(Void... voids) {
       // Loaded before the default answers are built, because each of them copies the name.
       mElementName = mElementModel.getElementNameById(mElementId);
        prepareStandardList();
        prepareAnsweredStandardList();
        // Relies on prepareStandardList having set mIsToMinus. With no standards the flag stays
        // false, and the running score starts at 0.
        if(!mIsToMinus)
            mElementScore = 0;
        else
            mElementScore = mElementModel.getTotalScoreByElementId(mElementId);

        mElementSettings = mElementModel.getElementSettings(mElementId);

        return null;
    }

    /**
     * Redraws all rows; it needs the adapter that onPostExecute creates.
     */
    @Override
    public void updateList(){
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public List<FieldExecutionStandardModel> getList(){
        return mStandardList;
    }
    @Override
    public List<AnsweredStandardModel> getAnsweredList(){
        return mAnsweredStandardList;
    }
    /**
     * Always null, because answers for this element are kept only in the checked-answer list.
     */
    @Override
    public List<AnsweredNumberStandardModel> getAnsweredNumberList(){
        return null;
    }
    @Override
    public List<AnsweredTextStandardModel> getAnsweredTextList(){
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The adapter shares the standard and answer lists with this class, receives the element
        // settings, and reports checks back through this object.
        mAdapter = new FieldExecutionElementMultiChoiceAdapter(mContext, mStandardList, mAnsweredStandardList, mElementSettings);
        mAdapter.setOnMultiChoiceCheckListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mStandardRecyclerView.setLayoutManager(layoutManager);
        mStandardRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mStandardRecyclerView.setNestedScrollingEnabled(true);
        mStandardRecyclerView.setAdapter(mAdapter);

        mElementNameTv.setText(mElementName);
        // Shows the starting value computed in the background, either 0 or the element's total
        // score, until the first check replaces it.
        mElementScoreTv.setText("Score: " + mElementScore);
        mElementTypeTv.setText("Multichoice");

        // With no standards, the list is hidden and the empty-state text is shown instead.
        if(mStandardList.size() <= 0) {
            mStandardRecyclerView.setVisibility(View.GONE);
            mNoStandardTv.setVisibility(View.VISIBLE);
        }

        // The card is attached only after all data is loaded and bound.
        mMainContainer.addView(mRootLayout);
    }

    private void initViews() {
        mRootLayout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.field_execution_element_main_v2, null);
        mStandardRecyclerView = mRootLayout.findViewById(R.id.field_execution_element_main_v2_recyclerview);
        mElementNameTv = mRootLayout.findViewById(R.id.field_execution_element_main_v2_name);
        mElementScoreTv = (TextView) mRootLayout.findViewById(R.id.field_execution_element_main_v2_score);
        mElementTypeTv = (TextView) mRootLayout.findViewById(R.id.field_execution_element_main_v2_type);
        mNoStandardTv = (TextView)  mRootLayout.findViewById(R.id.field_execution_element_main_v2_no_standard);
    }

    private void uses() {
        mElementModel = new FieldExecutionElementModel(mContext);
        mStandardModel = new FieldExecutionStandardModel(mContext);
    }

    private void prepareStandardList() {
        double score;
        String standardId;
        String onlineId;
        String name;
        String description;
        String itemCode;
        String itemCodeTag;
        String productName;
        String elementId;
        boolean isRequired;

        String elementCode;
        String standardCode;

        Cursor c = mStandardModel.getStandardsBySequenceSelection(mElementId);

        // Rows are read in query order, which becomes both the display order and the answer order.
        // mIsToMinus is reassigned on every row, so the last row read decides it.
        while (c.moveToNext()) {
            try{
                // A non-numeric score falls back to 0 instead of aborting the load; a null value
                // throws a NullPointerException, which this handler does not catch.
                score = Double.parseDouble(c.getString(c.getColumnIndex("score")));
            } catch (NumberFormatException ex){
                score = 0;
            }
            standardId = c.getString(c.getColumnIndex("id"));
            onlineId = c.getString(c.getColumnIndex("online_id"));
            name = c.getString(c.getColumnIndex("name"));
            description = c.getString(c.getColumnIndex("description"));
            itemCode = c.getString(c.getColumnIndex("item_code"));
            itemCodeTag = c.getString(c.getColumnIndex("item_code_tag"));
            productName = c.getString(c.getColumnIndex("product_name"));
            elementId = c.getString(c.getColumnIndex("element_id"));
            // Only the value 1 counts as required.
            isRequired = (c.getInt(c.getColumnIndex("is_required")) == 1);
            elementCode = c.getString(c.getColumnIndex("element_code"));
            standardCode =  c.getString(c.getColumnIndex("standard_code"));

            // a negative score makes the element start from its total score and deduct from it
            mIsToMinus = (score < 0);

            mStandardList.add(mStandardModel.addData(standardId, onlineId, name, description, score, itemCode, itemCodeTag,
                    productName, elementId, isRequired, elementCode, standardCode));
        }
        c.close();
    }

    private void prepareAnsweredStandardList(){
        // Skipped when setAnsweredStandardList has already supplied saved answers, so restored
        // answers must be set before the background step runs.
        if(mAnsweredStandardList == null) {
            mAnsweredStandardList = new ArrayList<>();
            AnsweredStandardModel answeredStandardModel;
            FieldExecutionStandardModel standardModel;
            for(int x = 0; x < mStandardList.size(); x++){
                standardModel = mStandardList.get(x);
                // Each default answer starts unchecked and is keyed by the standard's online id,
                // the id that the check callback matches against.
                answeredStandardModel = new AnsweredStandardModel(standardModel.getmOnlineId(), standardModel.getName(),
                        mElementId, mElementName, standardModel.getScore(), false, standardModel.getElementCode(), standardModel.getStandardCode());
                mAnsweredStandardList.add(answeredStandardModel);
            }
        }
    }

    /**
     * Same two-decimal round trip as in the conditional element, but with root-locale symbols,
     * which also use a dot as the decimal separator. Example: 3.14159 becomes "3.14" and then
     * 3.14.
     */
    private double roundOff(double value){
        String format = "#.00";
        DecimalFormat df = new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.parseDouble(df.format(value));
    }

    /**
     * Replaces the answer list as a whole. It takes effect only when called before doInBackground,
     * since prepareAnsweredStandardList fills the list only when it is still null.
     */
    public void setAnsweredStandardList(List<AnsweredStandardModel> answeredStandardList){
        mAnsweredStandardList = answeredStandardList;
    }

    /**
     * Must be set before the first check callback, which calls it without a null test.
     */
    public void setOnAnsweredElementStandardsResultListener(OnAnsweredElementStandardsResultListener onAnsweredElementStandardsResultListener){
        mOnAnsweredElementStandardsResultListener = onAnsweredElementStandardsResultListener;
    }

    /**
     * Handles a check from the adapter: it records the new answer, updates the running score, then
     * recomputes, shows and reports the sum of the checked scores.
     */
    @Override
    public void onMultiChoiceCheckListener(String standardId, String standardName, double score, int elementPosition, boolean isSelected,
                                      boolean isSelectedByTheUser, String type, String elementCode, String standardCode) {
        AnsweredStandardModel answeredStandardModel = new AnsweredStandardModel(standardId, standardName,
                mElementId, mElementName, score, isSelected, elementCode, standardCode);
        // Every entry with the matching id is replaced, not just the first; an unknown id leaves
        // the list as it was.
        for(int j = 0; j < mAnsweredStandardList.size(); j++) {
            if(mAnsweredStandardList.get(j).getStandardId().equals(standardId))
                mAnsweredStandardList.set(j, answeredStandardModel);
        }
        // calculate the score
        if(isSelected)
            mElementScore = mElementScore + score;
        else
            mElementScore = mElementScore - score;

        // mElementScore is a running total that each check raises or lowers by its score and that
        // is rounded after every step. The value displayed and reported below does not come from
        // it.
        mElementScore = roundOff(mElementScore);
        // Only checks made by the user mark the element as modified.
        if(isSelectedByTheUser && !mIsModified)
            mIsModified = true;

        // The displayed and reported score is recomputed from the whole answer list, so it equals
        // the sum of the checked scores whatever order the callbacks came in. BigDecimal adds the
        // exact values of the doubles before a single final conversion. Example: checked scores
        // 2.5 and 1.25 give 3.75.
        BigDecimal sumElementScore = BigDecimal.ZERO;
        for(AnsweredStandardModel model : mAnsweredStandardList) {
            if(model.isSelected()) {
                sumElementScore = sumElementScore.add(new BigDecimal(model.getScore()));
            }
        }
        // Only the displayed value is rounded; the listener receives the unrounded sum.
        mElementScoreTv.setText("Score: " + roundOff(sumElementScore.doubleValue()));
        mOnAnsweredElementStandardsResultListener.onAnsweredElementStandardsResult(mElementId, sumElementScore.doubleValue(), mAnsweredStandardList, mIsModified);
    }

    @Override
    public void onTextChange(String text) {
        // Filter text is ignored until onPostExecute has created the adapter.
        if(mAdapter != null)
            mAdapter.filter(text);
    }

}
