/*
 * Builds and drives the on-screen card for a conditional form element, whose score depends on how
 * many of its standards are checked rather than on their own scores. The pre-execute hook inflates
 * the card and creates the three data models. The background hook loads the element name, its
 * standards, a default answer list and the two condition rules. The post-execute hook wires the
 * adapter, writes the condition text and attaches the card to the container. After that, each
 * check reported by the adapter updates the shared answer list, counts the checked answers, takes
 * the score of the first matching condition and pushes the result to the registered result
 * listener.
 */
package com.renbedor.android.fieldexecutionv2.process;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionv2.adapter.FieldExecutionElementConditionalAdapter;
import com.renbedor.android.fieldexecutionv2.listener.OnAnsweredElementStandardsResultListener;
import com.renbedor.android.fieldexecutionv2.listener.OnCheckedListener;
import com.renbedor.android.fieldexecutionv2.listener.OnMultiChoiceCheckListener;
import com.renbedor.android.fieldexecutionv2.listener.StandardSearchTextChangeListener;
import com.renbedor.android.fieldexecutionv2.model.AnsweredNumberStandardModel;
import com.renbedor.android.fieldexecutionv2.model.AnsweredStandardModel;
import com.renbedor.android.fieldexecutionv2.model.AnsweredTextStandardModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionElementConditionModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionElementModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionStandardModel;
import com.renbedor.android.main.RenbedorDatabase;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FieldExecutionLoadFormElementConditionalV2 extends ProcessV2
        implements OnCheckedListener, OnMultiChoiceCheckListener, StandardSearchTextChangeListener {

    private Context mContext;
    private FieldExecutionElementConditionalAdapter mAdapter;
    private OnAnsweredElementStandardsResultListener mOnAnsweredElementStandardsResultListener;
    private View mRootLayout;
    private RecyclerView mStandardRecyclerView;
    private TextView mElementNameTv, mElementScoreTv, mElementTypeTv, mNoStandardTv, mConditionTv;
    private FieldExecutionElementModel mElementModel;
    private FieldExecutionElementConditionModel mElementConditionModel;
    private SQLiteDatabase mDb;
    private FieldExecutionStandardModel mStandardModel;
    private List<FieldExecutionStandardModel> mStandardList;
    private HashMap<String, List<AnsweredStandardModel>> mAnsweredStandardMap;
    /**
     * Passed to the adapter and to the result listener. It holds one entry per standard, and
     * entries are replaced in place whenever a check arrives, so its order follows the standard
     * list.
     */
    private List<AnsweredStandardModel> mAnsweredStandardList;
    private LinearLayout mMainContainer;
    /**
     * Comparison signs of the two conditions, read by compare; a null second sign means that
     * condition never matches.
     */
    private String mFirstCondition, mSecondCondition;
    private String mElementId, mElementName;
    /**
     * Thresholds that the checked-item count is compared against, paired with the signs above.
     */
    private int mFirstIdentifier, mSecondIdentifier;
    /**
     * Latches to true on the first user-made check, is never reset, and is sent with every result.
     */
    private boolean mIsModified = false;
    private String mElementCode;
    /**
     * Score currently awarded to the element; it stays 0.0 until the first check callback sets it.
     */
    private double mElementScore;

    // create constructor to init the context and attachment view
    public FieldExecutionLoadFormElementConditionalV2(Context context, LinearLayout mainContainer, String elementId){
        mContext = context;
        mElementId = elementId;
        mMainContainer = mainContainer;
    }

    @Override
    protected void onPreExecute() {
        // Fresh lists on each run, so prepareStandardList appends to an empty list.
        mStandardList = new ArrayList<>();
        mAnsweredStandardMap = new HashMap<>();
        mDb = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        // Views and models must exist before the background hook, which reads the models, and
        // before onPostExecute, which fills the views.
        initViews();
        uses();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The name is loaded before prepareAnsweredStandardList because each default answer copies
        // mElementName.
        mElementName = mElementModel.getElementNameById(mElementId);
        // prepareStandardList must run first because the default answers are built from
        // mStandardList.
        prepareStandardList();
        prepareAnsweredStandardList();
        // Condition signs and thresholds are read once here, but the check callback still asks the
        // model for the two condition scores on every check.
        mFirstCondition = mElementConditionModel.getFirstConditionByElementId(mElementId);
        mSecondCondition = mElementConditionModel.getSecondConditionByElementId(mElementId);
        mFirstIdentifier = mElementConditionModel.getFirstConditionIdentifierByElementId(mElementId);
        mSecondIdentifier = mElementConditionModel.getSecondConditionIdentifierByElementId(mElementId);
        return null;
    }
    @Override
    public void updateList(){
        // Redraws all rows; it needs the adapter that onPostExecute creates.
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
        // The adapter receives the same list objects this class updates. Checks come back only
        // through the multi-choice listener, so onChecked stays empty.
        mAdapter = new FieldExecutionElementConditionalAdapter(mContext, mStandardList, mAnsweredStandardList);
        mAdapter.setOnMultiChoiceCheckListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mStandardRecyclerView.setLayoutManager(layoutManager);
        mStandardRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mStandardRecyclerView.setNestedScrollingEnabled(true);
        mStandardRecyclerView.setAdapter(mAdapter);

        mElementNameTv.setText(mElementName);
        // mElementScore is still 0.0 here unless a check callback has already run, so the card
        // normally opens showing Score: 0.0.
        mElementScoreTv.setText("Score: " + mElementScore);
        mElementTypeTv.setText("Conditional");

        String firstCondition = "", secondCondition = "", condition = "";
        // With sign ">=", identifier 3 and a first-condition score s, this reads "Checked items >=
        // 3 = s" followed by a line break.
        firstCondition = "Checked items " + mFirstCondition + " " + mFirstIdentifier + " = " +  mElementConditionModel.getFirstConditionScoreByElementId(mElementId) + "\n";
        // The second line is added only when a second sign exists; otherwise only a trailing tab
        // follows the first line.
        if(mSecondCondition != null)
            secondCondition = "Checked items " + mSecondCondition + " " + mSecondIdentifier + " = " +  mElementConditionModel.getSecondConditionScoreByElementId(mElementId);

        condition = firstCondition + "\t" + secondCondition;

        mConditionTv.setVisibility(View.VISIBLE);
        mConditionTv.setText("Condition: " + "\n\t" + condition);

        // With no standards, the list is hidden and the empty-state text is shown instead.
        if(mStandardList.size() <= 0) {
            mStandardRecyclerView.setVisibility(View.GONE);
            mNoStandardTv.setVisibility(View.VISIBLE);
        }

        // The card is attached only after all data is loaded and bound, so it never appears half
        // filled.
        mMainContainer.addView(mRootLayout);
    }

    private void initViews() {
        // Inflated without a parent, because the card is attached to mMainContainer later, in
        // onPostExecute.
        mRootLayout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.field_execution_element_main_v2, null);
        mStandardRecyclerView = mRootLayout.findViewById(R.id.field_execution_element_main_v2_recyclerview);
        mElementNameTv = mRootLayout.findViewById(R.id.field_execution_element_main_v2_name);
        mElementScoreTv = (TextView) mRootLayout.findViewById(R.id.field_execution_element_main_v2_score);
        mElementTypeTv = (TextView) mRootLayout.findViewById(R.id.field_execution_element_main_v2_type);
        mConditionTv = (TextView) mRootLayout.findViewById(R.id.field_execution_element_main_v2_condition);
        mNoStandardTv = (TextView)  mRootLayout.findViewById(R.id.field_execution_element_main_v2_no_standard);
    }


    private void uses() {
        mElementModel = new FieldExecutionElementModel(mContext);
        mStandardModel = new FieldExecutionStandardModel(mContext);
        mElementConditionModel = new FieldExecutionElementConditionModel(mContext);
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

        // Rows come in the order the standard model's query returns them, which becomes both the
        // display order and the order of the default answers.
        Cursor c = mStandardModel.getStandardsBySequenceSelection(mElementId);

        try {
        while (c.moveToNext()) {
            // A null or non-numeric score throws here and aborts the load; the finally block still
            // closes the cursor.
            score = Double.parseDouble(c.getString(c.getColumnIndex("score")));
            standardId = c.getString(c.getColumnIndex("id"));
            onlineId = c.getString(c.getColumnIndex("online_id"));
            name = c.getString(c.getColumnIndex("name"));
            description = c.getString(c.getColumnIndex("description"));
            itemCode = c.getString(c.getColumnIndex("item_code"));
            itemCodeTag = c.getString(c.getColumnIndex("item_code_tag"));
            productName = c.getString(c.getColumnIndex("product_name"));
            elementId = c.getString(c.getColumnIndex("element_id"));
            // Only the value 1 counts as required; any other value gives false.
            isRequired = (c.getInt(c.getColumnIndex("is_required")) == 1);
            elementCode = c.getString(c.getColumnIndex("element_code"));
            standardCode =  c.getString(c.getColumnIndex("standard_code"));

            mStandardList.add(mStandardModel.addData(standardId, onlineId, name, description, score, itemCode, itemCodeTag,
                    productName, elementId, isRequired, elementCode, standardCode));
        }
        } finally {
            c.close();
        }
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
     * Both condition checks delegate to compare unchanged.
     */
    private boolean isFirstConditionTrue(String sign, int identifier, int sum){
        return compare(sign, identifier, sum);
    }

    private boolean isSecondConditionTrue(String sign, int identifier, int sum){
        return compare(sign, identifier, sum);
    }

    /**
     * Tests sum against condition using the given sign; a null or unrecognised sign returns false.
     * Example: sign "<", condition 3 and sum 2 give true.
     */
    private boolean compare(String sign, int condition, int sum){
        if(sign == null) return false;
        switch(sign){
            case "<=":
                return (sum <= condition);
            case "<":
                return (sum < condition);
            case "=":
                return (sum == condition);
            case ">":
                return (sum > condition);
            case ">=":
                return (sum >= condition);
            default:
                return false;
        }
    }

    /**
     * Rounds to two decimals by formatting and then reparsing. US symbols keep the decimal
     * separator a dot, so parseDouble accepts it whatever the device locale. Example: 7.456
     * formats to "7.46"; 0 formats to ".00", which parses back to 0.0.
     */
    private double roundOff(double value){
        String format = "#.00";
        DecimalFormat df = new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.US));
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

    // not used
    @Override
    public void onChecked(String standardId, String standardName, double score, int elementPosition, boolean isSelected,
                          boolean isSelectedByTheUser, String type, String standardCode) {}

    /**
     * Handles a check from the adapter: it records the new answer, counts the checked answers,
     * chooses and rounds the score, then shows and reports it.
     */
    @Override
    public void onMultiChoiceCheckListener(String standardId, String standardName, double score, int elementPosition, boolean isSelected,
                                           boolean isSelectedByTheUser, String type, String elementCode, String standardCode) {
        AnsweredStandardModel answeredStandardModel = new AnsweredStandardModel(standardId, standardName,
                mElementId, mElementName, score, isSelected, elementCode, standardCode);
        // Every entry with the matching id is replaced, not just the first. An id that matches
        // nothing leaves the list as it was, but the score is still recomputed.
        for(int j = 0; j < mAnsweredStandardList.size(); j++) {
            if(mAnsweredStandardList.get(j).getStandardId().equals(standardId))
                mAnsweredStandardList.set(j, answeredStandardModel);
        }

        // Only checks made by the user mark the element as modified; programmatic checks leave the
        // flag unchanged.
        if(isSelectedByTheUser && !mIsModified)
            mIsModified = true;

        // calculate the score
        int sum = 0;
        // The conditions count checked answers; the answers' own scores play no part.
        for(int x = 0; x < mAnsweredStandardList.size(); x++)
            if(mAnsweredStandardList.get(x).isSelected())
                sum++;

        // The first condition wins when both match. Example: first ">=" 3 and second "<" 3 with
        // two checked items; the first fails, 2 < 3 passes, so the second score applies. When
        // neither matches, the score is 0.
        if(isFirstConditionTrue(mFirstCondition, mFirstIdentifier, sum)) {
            mElementScore = mElementConditionModel.getFirstConditionScoreByElementId(mElementId);
        } else if (isSecondConditionTrue(mSecondCondition, mSecondIdentifier, sum)){
            mElementScore = mElementConditionModel.getSecondConditionScoreByElementId(mElementId);
        } else {
            mElementScore = 0.0;
        }

        mElementScore = roundOff(mElementScore);
        mElementScoreTv.setText("Score: " + mElementScore);

        // Reports the rounded score together with the live answer list and the modified flag.
        mOnAnsweredElementStandardsResultListener.onAnsweredElementStandardsResult(mElementId, mElementScore, mAnsweredStandardList, mIsModified);
    }

    @Override
    public void onTextChange(String text) {
        if(mAdapter != null)
            mAdapter.filter(text);
    }

}
