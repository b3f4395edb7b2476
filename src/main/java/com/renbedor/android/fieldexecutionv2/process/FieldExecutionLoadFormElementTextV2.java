/*
 * Builds and shows the on-screen block for one text-entry form element as a task: onPreExecute
 * inflates the shared element layout and creates the two models, doInBackground loads the
 * element's standards, an answer list, the element name and its settings, and onPostExecute sets
 * up the adapter and attaches the block to the container. Each edit in a standard's text field
 * reaches onTextChanged, which stores the typed text in the matching answer entry and passes the
 * whole answer list to the result listener. The search box drives onTextChange, which filters the
 * adapter. The score label from the shared layout is hidden here because text answers carry no
 * score.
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
import com.renbedor.android.fieldexecutionv2.adapter.FieldExecutionElementTextAdapter;
import com.renbedor.android.fieldexecutionv2.listener.OnAnsweredTextElementStandardsResultListener;
import com.renbedor.android.fieldexecutionv2.listener.StandardSearchTextChangeListener;
import com.renbedor.android.fieldexecutionv2.model.AnsweredNumberStandardModel;
import com.renbedor.android.fieldexecutionv2.model.AnsweredStandardModel;
import com.renbedor.android.fieldexecutionv2.model.AnsweredTextStandardModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionElementModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionStandardModel;

import java.util.ArrayList;
import java.util.List;

public class FieldExecutionLoadFormElementTextV2 extends ProcessV2 implements FieldExecutionElementTextAdapter.OnTextChangedListener, StandardSearchTextChangeListener {

    private Context mContext;
    private String mElementId;
    private String mElementName;
    private FieldExecutionStandardModel mStandardModel;
    private List<FieldExecutionStandardModel> mStandardList;
    private FieldExecutionElementModel mElementModel;

    private LinearLayout mMainContainer;
    private RecyclerView mStandardRecyclerView;
    private TextView mElementNameTv, mElementScoreTv, mElementTypeTv, mNoStandardTv;
    private FieldExecutionElementTextAdapter mAdapter;
    private View mRootLayout;
    private OnAnsweredTextElementStandardsResultListener mOnAnsweredTextElementStandardsResultListener;
    private List<AnsweredTextStandardModel> mAnsweredTextStandardList;
    private List<Integer> mElementSettings;
    /**
     * Only stores its arguments; views and models are created in onPreExecute, before
     * doInBackground needs them.
     */
    public FieldExecutionLoadFormElementTextV2(Context context, LinearLayout mainContainer, String elementId) {
        this.mContext = context;
        this.mElementId = elementId;
        this.mMainContainer = mainContainer;
    }

    @Override
    protected void onPreExecute() {
        mStandardList = new ArrayList<>();
        initViews();
        uses();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Standards are loaded first because the default answer list is built from them.
        prepareStandardList();
        prepareAnsweredTextStandardList();
        mElementName = mElementModel.getElementNameById(mElementId);
        mElementSettings = mElementModel.getElementSettings(mElementId);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The shared layout has a score label, but text elements do not show one.
        mElementScoreTv.setVisibility(View.GONE);
        mAdapter = new FieldExecutionElementTextAdapter(mContext, mStandardList, mAnsweredTextStandardList, mElementSettings);
        mAdapter.setOnTextChangedListener(FieldExecutionLoadFormElementTextV2.this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mStandardRecyclerView.setLayoutManager(mLayoutManager);
        mStandardRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mStandardRecyclerView.setNestedScrollingEnabled(true);
        mStandardRecyclerView.setAdapter(mAdapter);
        mElementNameTv.setText(mElementName);
        mElementTypeTv.setText("Text");
        // When the element has no standards the list is hidden and the empty-state text is shown.
        if (mStandardList.size() > 0) {
        } else {
            mStandardRecyclerView.setVisibility(View.GONE);
            mNoStandardTv.setVisibility(View.VISIBLE);
        }
        // The block is added to the container only after the adapter and labels are ready.
        mMainContainer.addView(mRootLayout);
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
        // Each row becomes one standard; an empty score string is read as 0 and is_required equal
        // to 1 means true.
        while (myCursor.moveToNext()) {
            String str_score = myCursor.getString(myCursor.getColumnIndex("score"));
            if (str_score.isEmpty()) {
                str_score = String.valueOf(0);
            }
            double score = Double.parseDouble(str_score);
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
        myCursor.close();
    }

    private void prepareAnsweredTextStandardList() {
        // A list set before the task runs is kept only when it has entries; a null or empty one is
        // replaced by one blank-text entry per standard.
        if (mAnsweredTextStandardList == null || mAnsweredTextStandardList.size() <= 0) {
            mAnsweredTextStandardList = new ArrayList<>();
            for (int i = 0 ; i < mStandardList.size(); i++) {
                FieldExecutionStandardModel standardModel = mStandardList.get(i);
                AnsweredTextStandardModel answeredTextStandardModel = new AnsweredTextStandardModel(standardModel.getmOnlineId(), standardModel.getStandardCode(), standardModel.getName(), "");
                mAnsweredTextStandardList.add(answeredTextStandardModel);
            }
        }
    }

    /**
     * Must be called before the task runs to take effect, since doInBackground checks this field.
     */
    public void setAnsweredTextStandardList(List<AnsweredTextStandardModel> answeredTextStandardList) {
        this.mAnsweredTextStandardList = answeredTextStandardList;
    }

    /**
     * The listener must be set before the adapter reports any text change.
     */
    public void setOnAnsweredTextElementStandardsResultListener(OnAnsweredTextElementStandardsResultListener onAnsweredTextElementStandardsResultListener) {
        this.mOnAnsweredTextElementStandardsResultListener = onAnsweredTextElementStandardsResultListener;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int pos, boolean isModified, String onlineId, String name, String mStandardCode) {
        // Each keystroke builds a fresh entry holding the full current text and replaces the entry
        // whose standard id equals onlineId; an id with no entry leaves the list unchanged but is
        // still reported.
        AnsweredTextStandardModel answeredTextStandardModel = new AnsweredTextStandardModel(onlineId, mStandardCode, name, charSequence.toString());
        for (int i = 0; i < mAnsweredTextStandardList.size(); i++) {
            if (mAnsweredTextStandardList.get(i).getStandardId().equals(onlineId)) {
                mAnsweredTextStandardList.set(i, answeredTextStandardModel);
            }
        }
        mOnAnsweredTextElementStandardsResultListener.onAnsweredTextElementStandardsResult(mElementId, this.mAnsweredTextStandardList, isModified);
    }

    @Override
    public void onTextChange(String newText) {
        // The adapter is created only in onPostExecute, so filtering before then does nothing.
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
        // Text elements keep no choice or number answers, so these return null.
        return null;
    }

    @Override
    public List<AnsweredNumberStandardModel> getAnsweredNumberList() {
        return null;
    }

    @Override
    public List<AnsweredTextStandardModel> getAnsweredTextList() {
        return mAnsweredTextStandardList;
    }

    @Override
    public void updateList() {
        mAdapter.notifyDataSetChanged();
    }
}
