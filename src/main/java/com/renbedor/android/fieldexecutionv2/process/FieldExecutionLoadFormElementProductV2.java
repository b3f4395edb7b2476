/*
 * Builds one product-type element of a field-execution form: it loads the element's standards from
 * the local database, shows them in a paged, filterable checklist and keeps a running element
 * score. onPreExecute inflates the views and creates the models, doInBackground reads the element
 * name, its standards and the starting score, and onPostExecute wires the adapter, paging, header
 * texts and filter button into the main container. The adapter reports each check change back
 * through onMultiChoiceCheckListener. That method adjusts the score once per distinct item tag,
 * replaces the matching answered entry and pushes the updated score and answers to the registered
 * result listener.
 */
package com.renbedor.android.fieldexecutionv2.process;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionv2.FieldExecutionProductElementFilter;
import com.renbedor.android.fieldexecutionv2.adapter.FieldExecutionElementProductAdapter;
import com.renbedor.android.fieldexecutionv2.listener.OnAnsweredElementStandardsResultListener;
import com.renbedor.android.fieldexecutionv2.listener.OnRecyclerViewReadyListener;
import com.renbedor.android.fieldexecutionv2.listener.StandardSearchTextChangeListener;
import com.renbedor.android.fieldexecutionv2.model.AnsweredNumberStandardModel;
import com.renbedor.android.fieldexecutionv2.model.AnsweredStandardModel;
import com.renbedor.android.fieldexecutionv2.model.AnsweredTextStandardModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionElementModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionStandardModel;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Triple;

/**
 * Acts as both the adapter's check listener and the search-box listener, so the same instance owns
 * the score state and the filter routing.
 */
public class FieldExecutionLoadFormElementProductV2 extends ProcessV2 implements FieldExecutionElementProductAdapter.OnMultiChoiceCheckListener, StandardSearchTextChangeListener {
    private Context mContext;

    private LinearLayout mMainContainer;

    private OnAnsweredElementStandardsResultListener mOnAnsweredElementStandardsResultListener;

    private FieldExecutionElementModel mElementModel;
    private FieldExecutionStandardModel mStandardModel;

    private List<FieldExecutionStandardModel> mStandardList;
    private List<AnsweredStandardModel> mAnsweredStandardList;

    /**
     * Allocated in onPreExecute.
     */
    private HashMap<String, List<AnsweredStandardModel>> mAnsweredStandardMap;

    private FieldExecutionElementProductAdapter mAdapter;

    private View mRootLayout;
    private RecyclerView mStandardRecyclerView;

    private TextView mElementNameTv,
            mElementScoreTv,
            mElementTypeTv,
            mNoStandardTv;

    private String mElementName;
    private double mElementScore;

    /**
     * These four values are fixed at construction and read by the background queries and the
     * adapter.
     */
    private final String mElementId;
    private final String mAccountCode;
    private final String mVisit;
    private final Visit mVisitData;

    /**
     * Holds one entry per checked row, so a tag appears as many times as rows sharing it are
     * checked.
     */
    private List<String> mListOfCheckedProductsItemTag;
    /**
     * Distinct checked tags; a tag adds its score only when it first enters this set.
     */
    private Set<String> mListOfCheckedUniqueProductsItemTag;
    /**
     * Set by the list builders from the sign of each active row's score, and read in
     * doInBackground to choose the starting score.
     */
    private boolean mIsToMinus = false;
    private boolean mIsModified = false;

    private OnRecyclerViewReadyListener.RecyclerViewReadyCallback mRecyclerViewReadyCallback;

    /**
     * Only stores arguments; views and models are created later in onPreExecute.
     */
    public FieldExecutionLoadFormElementProductV2(Context mContext, LinearLayout mainContainer, String elementId, String account, String visit, Visit visitData) {
        this.mContext = mContext;
        this.mElementId = elementId;
        this.mMainContainer = mainContainer;
        this.mAccountCode = account;
        this.mVisit = visit;
        this.mVisitData = visitData;
    }

    @Override
    protected void onPreExecute() {
        mStandardList = new ArrayList<>();
        mAnsweredStandardMap = new HashMap<>();
        // Views are inflated here before any data is loaded, so onPostExecute can fill them
        // without null checks.
        initViews();
        // Creates mElementModel and mStandardModel, which doInBackground needs, so this hook must
        // run before it.
        uses();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        mElementName = mElementModel.getElementNameById(mElementId);

        // Group id 3 selects the must-carry query, keyed by the visit's account classification;
        // any other id uses the sequence-selection query.
        int productGroupId = mElementModel.getProductGroupIdByElementId(mElementId);
        if (productGroupId == 3) { //product must carry
            prepareMustCarryStandardList();
        } else { //product sequence selection
            prepareStandardList();
        }

        // Runs after the standard list is filled, because it mirrors that list one-to-one.
        prepareAnsweredStandardList();

        // Because each builder overwrites the flag per row, only the last active row decides this.
        // If that row has a negative score, the element starts from getTotalScoreByElementId;
        // otherwise it starts at 0.
        if (!mIsToMinus) {
            mElementScore = 0;
        } else {
            mElementScore = mElementModel.getTotalScoreByElementId(mElementId);
        }
        return null;
    }

    @Override
    public void updateList() {
        // Refreshes the adapter's rows without rebuilding it; it needs onPostExecute to have
        // created mAdapter.
        mAdapter.notifyDataSetChanged();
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
    protected void onPostExecute(Void aVoid) {
        // The adapter gets both lists, so checked state it displays comes from
        // mAnsweredStandardList, which may have been supplied through setAnsweredStandardList.
        mAdapter = new FieldExecutionElementProductAdapter(mContext, mStandardList, mAnsweredStandardList, mVisit, mVisitData);
        mAdapter.setOnMultiChoiceCheckListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerViewReadyCallback = mAdapter;
        mStandardRecyclerView.setLayoutManager(layoutManager);
        mStandardRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mStandardRecyclerView.setNestedScrollingEnabled(true);
        mStandardRecyclerView.setAdapter(mAdapter);
        // Fires on the first layout pass after the adapter is attached, tells the adapter that
        // layout is ready, then unregisters itself so it runs only once.
        mStandardRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mRecyclerViewReadyCallback != null) {
                    mRecyclerViewReadyCallback.onLayoutReady();
                }
                mStandardRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mStandardRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging check. For example, with 20 rows loaded out of 50, a fully visible last
                // position of 19 gives 20 >= 20 and 20 != 50, so nextPage loads more. Once all 50
                // are shown, 50 equals the data size and no further page is requested.
                int visibleItemCount1 = layoutManager.findLastCompletelyVisibleItemPosition() + 1;
                int totalItemCount1 = layoutManager.getItemCount();
                int dataItemCount = mAdapter.getTotalSize();
                if (visibleItemCount1 >= totalItemCount1 && visibleItemCount1 != dataItemCount) {
                    mAdapter.nextPage();
                }
            }
        });

        mElementNameTv.setText(mElementName);
        mElementScoreTv.setText("Score: " + mElementScore);
        mElementTypeTv.setText("Product Type");

        // With no active standards, the empty-state text replaces the list.
        if (mStandardList.size() <= 0) {
            mStandardRecyclerView.setVisibility(View.GONE);
            mNoStandardTv.setVisibility(View.VISIBLE);
        }

        mMainContainer.addView(mRootLayout);

        // Runs after the layout is added, so lookups through mMainContainer also reach the views
        // of the just-added layout.
        setupFilter();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; it is attached to mMainContainer only at the end of
        // onPostExecute.
        mRootLayout = inflater.inflate(R.layout.field_execution_element_main_v2, null);

        mStandardRecyclerView = mRootLayout.findViewById(R.id.field_execution_element_main_v2_recyclerview);

        mElementNameTv = mRootLayout.findViewById(R.id.field_execution_element_main_v2_name);
        mElementScoreTv = mRootLayout.findViewById(R.id.field_execution_element_main_v2_score);
        mElementTypeTv = mRootLayout.findViewById(R.id.field_execution_element_main_v2_type);
        mNoStandardTv = mRootLayout.findViewById(R.id.field_execution_element_main_v2_no_standard);

        mListOfCheckedProductsItemTag = new ArrayList<>();
        mListOfCheckedUniqueProductsItemTag = new HashSet<>();
    }

    private void uses() {
        mElementModel = new FieldExecutionElementModel(mContext);
        mStandardModel = new FieldExecutionStandardModel(mContext);
    }

    /**
     * Builds standards for the sequence-selection case, skipping rows whose item code has no
     * products row and attaching brand and category from that row.
     */
    private void prepareStandardList() {
        Cursor cursor = mStandardModel.getStandardsBySequenceSelection(mElementId);

        while (cursor.moveToNext()) {
            //Check if the product still exists.
            String itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
            Triple<Boolean, String, String> isProductActive = productIsActive(itemCode);
            if (!isProductActive.getFirst()) {
                continue;
            }

            double score = Double.parseDouble(cursor.getString(cursor.getColumnIndex("score")));
            // Queried for every active row using the account code; the must-carry path passes
            // false instead.
            boolean isMustHave = isMustHave(itemCode, mAccountCode);

            // Overwritten per active row, so only the last active row's sign survives.
            if (score < 0) {
                mIsToMinus = true;
            } else {
                mIsToMinus = false;
            }

            mStandardList.add(mStandardModel.addProductElement(cursor.getString(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("online_id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("description")),
                    score,
                    cursor.getString(cursor.getColumnIndex("item_code")),
                    cursor.getString(cursor.getColumnIndex("item_code_tag")),
                    cursor.getString(cursor.getColumnIndex("product_name")),
                    cursor.getString(cursor.getColumnIndex("element_id")),
                    cursor.getInt(cursor.getColumnIndex("is_required")) == 1,
                    cursor.getString(cursor.getColumnIndex("element_code")),
                    cursor.getString(cursor.getColumnIndex("standard_code")),
                    isMustHave,
                    isProductActive.getSecond(),
                    isProductActive.getThird()));
        }
        cursor.close();
    }

    /**
     * Reports whether a products row exists for the item code, together with its brand and
     * category. When no row is found it returns false with empty strings; when several match, only
     * the first is read.
     */
    private Triple<Boolean, String, String> productIsActive(String itemCode) {
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT *  FROM products WHERE item_code =?", new String[]{itemCode});
        String brandName = "";
        String category = "";
        boolean isProductActive = false;
        if (cursor.moveToFirst()) {
            brandName = cursor.getString(cursor.getColumnIndex("brand"));
            category = cursor.getString(cursor.getColumnIndex("category"));
            isProductActive = true;
        }
        cursor.close();
        return new Triple<>(isProductActive, brandName, category);
    }

    /**
     * Same construction as prepareStandardList, but it uses the must-carry online id column and
     * never marks a row as must-have.
     */
    private void prepareMustCarryStandardList() {
        Cursor cursor = mStandardModel.getMustCarryStandardsByElementId(mElementId, mVisitData.getAccountClassificationCode());
        while (cursor.moveToNext()) {
            // Parsed before the existence check, so a non-numeric score throws even for a row that
            // would be skipped.
            double score = Double.parseDouble(cursor.getString(cursor.getColumnIndex("score")));

            //Check if the product still exists.
            String itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
            Triple<Boolean, String, String> isProductActive = productIsActive(itemCode);
            if (!isProductActive.getFirst()) {
                continue;
            }

            if (score < 0) {
                mIsToMinus = true;
            } else {
                mIsToMinus = false;
            }

            mStandardList
                    .add(mStandardModel.addProductElement(cursor.getString(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("must_carry_standard_online_id")),
                            cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getString(cursor.getColumnIndex("description")),
                            score,
                            cursor.getString(cursor.getColumnIndex("item_code")),
                            cursor.getString(cursor.getColumnIndex("item_code_tag")),
                            cursor.getString(cursor.getColumnIndex("product_name")),
                            cursor.getString(cursor.getColumnIndex("element_id")),
                            cursor.getInt(cursor.getColumnIndex("is_required")) == 1,
                            cursor.getString(cursor.getColumnIndex("element_code")),
                            cursor.getString(cursor.getColumnIndex("standard_code")),
                            false,
                            isProductActive.getSecond(),
                            isProductActive.getThird()));
        }
        cursor.close();
    }

    /**
     * Builds answers only when none were supplied through setAnsweredStandardList, so previously
     * saved answers survive reloading. Each generated entry starts unchecked and is keyed by the
     * standard's online id.
     */
    private void prepareAnsweredStandardList() {
        if (mAnsweredStandardList == null) {
            mAnsweredStandardList = new ArrayList<>();

            FieldExecutionStandardModel model;
            for (int i = 0; i < mStandardList.size(); i++) {
                model = mStandardList.get(i);
                mAnsweredStandardList.add(new AnsweredStandardModel(model.getmOnlineId(), model.getName(), mElementId, mElementName, model.getScore(), false, model.getElementCode(), model.getStandardCode(), model.getItemCode()));
            }
        }
    }

    /**
     * Rounds to two decimals through text to remove floating-point drift. For example, 1.1 + 2.2 =
     * 3.3000000000000003 formats as "3.30" and parses back as 3.3. The US symbols keep '.' as the
     * separator so parseDouble accepts the text.
     */
    private double roundOff(double score) {
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        String roundedScore = df.format(score);
        return Double.parseDouble(roundedScore);
    }

    /**
     * Looks up the first account_products row for this product and account; a missing row or a
     * flag other than 1 means not must-have.
     */
    private boolean isMustHave(String itemCode , String accountCode) {
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM account_products WHERE product_code = ?  AND account_code = ? ", new String[]{itemCode, accountCode});
        boolean isMustHave = false;
        if (cursor.moveToFirst()) {
            isMustHave = cursor.getInt(cursor.getColumnIndex("sku_must_have")) == 1;
        }
        cursor.close();
        return isMustHave;
    }

    /**
     * Must be called before execution to take effect, since prepareAnsweredStandardList only fills
     * a null list.
     */
    public void setAnsweredStandardList(List<AnsweredStandardModel> answeredStandardList) {
        this.mAnsweredStandardList = answeredStandardList;
    }

    public void setOnAnsweredElementStandardsResultListener(OnAnsweredElementStandardsResultListener listener) {
        this.mOnAnsweredElementStandardsResultListener = listener;
    }

    /**
     * Example with two rows tagged A, each scoring 2.5: checking the first gives list [A], set {A]
     * and score 2.5. Checking the second gives [A, A] with the score unchanged. Unchecking one
     * finds a duplicate, drops one A and keeps 2.5. Unchecking the last removes A from both and
     * brings the score back to 0.0.
     */
    @Override
    public void onMultiChoiceCheckListener(String standardId, String name, double score, int position, boolean isChecked, boolean isFirstInitialization, String itemTag, boolean enableMultipleBrands, boolean isMustHave, String elementCode, String standardCode) {
        // Non-must-have rows are ignored entirely when multiple brands are enabled: the score is
        // not changed, answers are not updated and the listener is not called.
        if (enableMultipleBrands && !isMustHave) return;
        if (isChecked) {
            mListOfCheckedProductsItemTag.add(itemTag);
            if (!mListOfCheckedUniqueProductsItemTag.contains(itemTag)) {
                mListOfCheckedUniqueProductsItemTag.add(itemTag);
                mElementScore = roundOff(mElementScore + score);
            }
        } else {
            // if duplicate on the list delete only one on the list
            if (hasDuplicates(mListOfCheckedProductsItemTag, itemTag)) {
                int index = mListOfCheckedProductsItemTag.indexOf(itemTag);
                mListOfCheckedProductsItemTag.remove(index);
            } else {
                mListOfCheckedUniqueProductsItemTag.remove(itemTag);
                mListOfCheckedProductsItemTag.remove(itemTag);
                mElementScore = roundOff(mElementScore - score);
            }
        }

        // The modified flag becomes true only on a first-initialization event and never resets.
        if (isFirstInitialization && !mIsModified) {
            mIsModified = true;
        }

        mElementScoreTv.setText("Score: " + mElementScore);

        // This constructor takes no product code, so the code is copied from the entry being
        // replaced. Every entry whose id matches is overwritten.
        AnsweredStandardModel answeredStandardModel = new AnsweredStandardModel(standardId, name, mElementId, mElementName, score, isChecked, elementCode, standardCode);
        for(int i = 0; i < mAnsweredStandardList.size(); i++) {
            AnsweredStandardModel m = mAnsweredStandardList.get(i);
            if (m.getStandardId().equals(standardId)) {
                answeredStandardModel.setProductCode(m.getProductCode());
                mAnsweredStandardList.set(i, answeredStandardModel);
            }
        }

        // The listener is called unconditionally, so setOnAnsweredElementStandardsResultListener
        // must be set before the adapter reports any check.
        mOnAnsweredElementStandardsResultListener.onAnsweredElementStandardsResult(mElementId, mElementScore, mAnsweredStandardList, mIsModified);
    }

    /**
     * Returns true only when productName occurs at least twice in the list. The check happens when
     * a repeated occurrence of it is met, so a single occurrence, or repeats of other names, give
     * false.
     */
    static boolean hasDuplicates(List<String> list, String productName) {
        List<String> cache = new ArrayList<String>();

        for (String s : list) {
            if (cache.contains(s)) {
                if (productName.equals(s))
                    return true;
            }

            cache.add(s);
        }

        return false;
    }

    @Override
    public void onTextChange(String keyword) {
        // Keywords typed before onPostExecute creates the adapter are dropped.
        if (mAdapter != null) {
            mAdapter.filter(keyword);
        }
    }

    private void setupFilter() {
        ImageView mFilterButton = mMainContainer.findViewById(R.id.filter_button);
        mFilterButton.setVisibility(View.VISIBLE);
        mMainContainer.findViewById(R.id.filter_button_label).setVisibility(View.VISIBLE);
        // Each click builds a new filter dialog, seeded with the adapter's current filter value
        // and parameter.
        mFilterButton.setOnClickListener(view -> {
            FieldExecutionProductElementFilter filter = new FieldExecutionProductElementFilter(mMainContainer.getContext(), mElementId);
            filter.setFilterData(mAdapter.getFilterValue(), mAdapter.getFilterParam());
            filter.setFilterCallback((filterValue, filterParam) -> {
                // The search box is cleared before the new filter is applied, so keyword and
                // filter do not both narrow the list.
                EditText mSearchKeyword = mMainContainer.findViewById(R.id.search_standard);
                mSearchKeyword.setText("");
                mAdapter.setFilterData(filterValue, filterParam);
            });
            filter.create().show();
        });
    }

    /**
     * This element only produces checklist answers; callers receive null, not an empty list.
     */
    @Override
    public List<AnsweredNumberStandardModel> getAnsweredNumberList() {
        return null;
    }

    /**
     * As with number answers, text answers are not produced here, so null is returned.
     */
    @Override
    public List<AnsweredTextStandardModel> getAnsweredTextList() {
        return null;
    }
}
