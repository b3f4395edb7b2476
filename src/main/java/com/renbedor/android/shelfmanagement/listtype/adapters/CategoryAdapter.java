/*
 * Shows a searchable list of shelf categories in a RecyclerView, where each row takes a total and
 * an actual facing count for the category and for each of its sub-categories. Each count field
 * opens a CalculatorView through a CalcUtils instance; its result callback checks the numbers,
 * writes them into the shared SOSCategory objects, recomputes the percentages and pushes a new
 * overall average to the ScoreUpdateListener. When a unique id is given, saved values are read
 * from DbModel the first time a category is bound. Sub-category input rows are built in code when
 * a row is expanded and rebuilt on every bind, because the SOSCategory objects, not the recycled
 * holders, keep the entered values.
 */
package com.renbedor.android.shelfmanagement.listtype.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.shelfmanagement.Constants;
import com.renbedor.android.shelfmanagement.DbModel;
import com.renbedor.android.shelfmanagement.cameratype.utils.ColorUtil;
import com.renbedor.android.shelfmanagement.listtype.models.SOSCategory;
import com.renbedor.android.shelfmanagement.listtype.models.SubCategory;
import com.renbedor.android.util.AlertDialogUtil;
import com.renbedor.android.widgets.CalculatorView;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder>{

    /**
     * Used only to show each calculator dialog; it must outlive the adapter's click handlers.
     */
    private FragmentManager mFragmentManager;
    private List<SOSCategory> mCategoriesList;
    // Saved sub-category list of each category, kept from the first time the category is bound
    private Map<SOSCategory, List<SubCategory>> mSavedSubCategories = new IdentityHashMap<>();
    /**
     * Context for dialogs, toasts and the database helper; it has to be able to host AlertDialog
     * windows.
     */
    private Context mContext;
    private CalcUtils mCalcUtils;
    /**
     * Non-empty means an existing entry is being edited, which turns on the one-time database load
     * in onBindViewHolder and the restore of sub-category values on expand.
     */
    private String mUniqueId;
    // object to store the copy of mCategoriesList for searching
    private List<SOSCategory> mCategoriesListCopy = new ArrayList<>();
    /**
     * Source of the stored category rows for mUniqueId; it is queried once per category on first
     * bind.
     */
    private DbModel mDbModel;
    /**
     * May be null; every call site checks it before pushing the overall score string.
     */
    private ScoreUpdateListener mScoreUpdateListener;
   /**
    * Receives the overall score already formatted to two decimals, or "0" when no category has any
    * data.
    */
   public interface ScoreUpdateListener {
        void updateTotalScore(String newScore);
    }

   /**
    * categoriesList is kept by reference, so filter's clear and re-add also change the caller's
    * list, while mCategoriesListCopy keeps the full set in its first order.
    */
   public CategoryAdapter(Context context, List<SOSCategory> categoriesList, FragmentManager fragmentManager, String uniqueId, ScoreUpdateListener scoreUpdateListener) {
        mDbModel = new DbModel(context);
        mScoreUpdateListener = scoreUpdateListener;
        mCategoriesList = categoriesList;
        // Only the references are copied, so edits made to a category through the filtered list
        // also show in the copy.
        mCategoriesListCopy.addAll(categoriesList);
        mFragmentManager = fragmentManager;
        mContext = context;
       mUniqueId = uniqueId;
    }

    /**
     * Every row inflates the same layout; viewType is not used.
     */
    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                         int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_shelf_management_in_list, parent, false);

        return new CategoryAdapter.ViewHolder(v);
    }

    /**
     * The order of steps matters: load saved values, fill the fixed fields, attach the listeners,
     * then clear and possibly rebuild the sub-category rows by re-running the expand click.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final CategoryAdapter.ViewHolder holder, final int position) {
        // When mUniqueId is set, saved values are loaded from the database the first time this
        // category is bound; later binds keep the values edited in memory.
        final SOSCategory category = mCategoriesList.get(position);

        // The containsKey check makes the load run once per category instance, so scrolling a row
        // back into view does not overwrite values the user has changed since.
        if (mUniqueId != null && !mUniqueId.equals("") && !mSavedSubCategories.containsKey(category)) {
            mSavedSubCategories.put(category, new ArrayList<SubCategory>());
            // Stored rows are matched by trimmed name. If several match, the last one wins, and
            // that row's sub-category list is kept for this category.
            for (SOSCategory item: mDbModel.getCategoryList(mUniqueId)) {
                // Names are trimmed on both sides, so "Drinks " in the database matches "Drinks"
                // in the list.
                if (category.mName.trim().equals(item.mName.trim())){
                    category.mTotalNoOfFacings = item.mTotalNoOfFacings;
                    category.mActualNoOfFacings = item.mActualNoOfFacings;
                    category.mScorePercentage = item.mScorePercentage;
                    // The ratio is kept to four places with HALF_UP and then scaled to a
                    // percentage, for example actual 3 of total 8 gives 0.3750 and then 37.5000; a
                    // zero or negative total, or a negative actual, gives zero.
                    category.mCategoryScorePercentage = item.mTotalNoOfFacings > 0 && item.mActualNoOfFacings >= 0 ? new BigDecimal(item.mActualNoOfFacings).divide(new BigDecimal(item.mTotalNoOfFacings), 4, RoundingMode.HALF_UP) : BigDecimal.ZERO;
                    category.mCategoryScorePercentage = category.mCategoryScorePercentage.multiply(new BigDecimal(100));
                    // This list replaces the empty one put in above, and the expand step later
                    // copies it over the category's own sub-category list when names line up.
                    mSavedSubCategories.put(category, item.mSubCategoryList);
                }
                // This runs for each stored row, matching or not, so the listener can be called
                // several times in one bind.
                if (mScoreUpdateListener != null)
                    mScoreUpdateListener.updateTotalScore(getUpdatedScore());
            }
        }

        holder.mCategoryTv.setText(category.mName);
        // The stored percentage is shown as it is, while the text fields below show -1 or any
        // negative count as empty.
        holder.mScoreTv.setText(String.format("%s%%", Constants.TWO_DECIMAL_FORMATTER.format(category.mScorePercentage)));

        holder.mTotalFacingTv.setText(category.mTotalNoOfFacings >= 0 ? String.valueOf(category.mTotalNoOfFacings) : "");
        // Taps open the calculator, seeded with the current total; the first true flag marks a
        // category-level edit and the second marks the total field.
        holder.mTotalFacingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int initValue = category.mTotalNoOfFacings;
                mCalcUtils = new CalcUtils(true,category, true, initValue, holder,null,null,0,null);
                mCalcUtils.showCalc();
            }
        });

        holder.mActualFacingTv.setText(category.mActualNoOfFacings >= 0 ? String.valueOf(category.mActualNoOfFacings) : "");
        // Same as the total field, but the false flag routes the result into the actual-count
        // checks of onCalculatorResult.
        holder.mActualFacingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int initValue = category.mActualNoOfFacings;
                mCalcUtils = new CalcUtils(true,category, false, initValue, holder,null,null,0,null);
                mCalcUtils.showCalc();
            }
        });

        // One listener both expands and collapses, with mIsInputVisible on the category deciding
        // which way; bind also calls it through callOnClick to rebuild an open row.
        holder.mExpandImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is moved to the arrow first, which also takes it away from any field in
                // the row.
                v.requestFocus();
                if(!category.mIsInputVisible) {
                    holder.mCategoryContainer.setVisibility(View.VISIBLE);
                    holder.mTargetLayout.setVisibility(View.VISIBLE);
                    category.mIsInputVisible = true;
                    rotate(v, true, true);

                    // Sub-category rows are added to mTargetLayout only the first time this
                    // category is expanded after it is bound; later expands just make the layout
                    // visible again.
                    if (!category.hasAddView) {
                        category.hasAddView = true;
                        // The views are held in arrays local to this expand so each row's click
                        // listeners can reach its own total, actual and label views by index.
                        TextView textViewSub[] = new TextView[category.mSubCategoryList.size()];
                        LinearLayout linearLayout[] = new LinearLayout[category.mSubCategoryList.size()];
                        TextInputLayout totalFacingTIL[] = new TextInputLayout[category.mSubCategoryList.size()];
                        TextInputLayout actualFacingTIL[] = new TextInputLayout[category.mSubCategoryList.size()];
                        EditText ETTotalSub[] = new EditText[category.mSubCategoryList.size()];
                        EditText ETActualSub[] = new EditText[category.mSubCategoryList.size()];
                        for (int i = 0; i < category.mSubCategoryList.size(); i++) {
                            textViewSub[i] = new TextView(v.getContext());
                            // The label spans the full width above its pair of input fields and
                            // uses the accent color at 18sp.
                            LinearLayout.LayoutParams par5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            textViewSub[i].setTextColor(ColorUtil.getAccentColor(v.getContext()));
                            textViewSub[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                            textViewSub[i].setLayoutParams(par5);
                            textViewSub[i].setText(category.mSubCategoryList.get(i).mSubName);
                            holder.mTargetLayout.addView(textViewSub[i]);

                            linearLayout[i] = new LinearLayout(v.getContext());
                            LinearLayout.LayoutParams par7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            linearLayout[i].setLayoutParams(par7);
                            linearLayout[i].setOrientation(LinearLayout.HORIZONTAL);
                            // Padding and margins here are raw pixel values, not dp, so their size
                            // on screen depends on the display density.
                            linearLayout[i].setPadding(0, 8, 0, 8);
                            holder.mTargetLayout.addView(linearLayout[i]);

                            totalFacingTIL[i] = new TextInputLayout(v.getContext());
                            // The same weighted params object is shared by the total and actual
                            // layouts; with weight 1 each and width 0, the two fields split the
                            // row in half.
                            LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                            par.setMargins(8, 0, 8, 0);
                            par.weight = 1;
                            totalFacingTIL[i].setLayoutParams(par);
                            linearLayout[i].addView(totalFacingTIL[i]);

                            LinearLayout.LayoutParams par2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            ETTotalSub[i] = new EditText(v.getContext());
                            ETTotalSub[i].setLayoutParams(par2);
                            // The field takes no focus or long-press, so no keyboard opens; values
                            // come only from the calculator opened by the click listener set
                            // further down.
                            ETTotalSub[i].setFocusable(false);
                            ETTotalSub[i].setClickable(false);
                            ETTotalSub[i].setLongClickable(false);
                            ETTotalSub[i].setHint(v.getResources().getString(R.string.total_no_of_facing));
                            totalFacingTIL[i].addView(ETTotalSub[i]);

                            actualFacingTIL[i] = new TextInputLayout(v.getContext());
                            actualFacingTIL[i].setLayoutParams(par);
                            linearLayout[i].addView(actualFacingTIL[i]);
                            ETActualSub[i] = new EditText(v.getContext());
                            ETActualSub[i].setLayoutParams(par2);
                            ETActualSub[i].setFocusable(false);
                            ETActualSub[i].setClickable(false);
                            ETActualSub[i].setLongClickable(false);
                            ETActualSub[i].setHint(v.getResources().getString(R.string.actual_no_of_facing));
                            actualFacingTIL[i].addView(ETActualSub[i]);
                            // Fill in the saved sub-category values when editing an existing entry
                            if (mUniqueId != null && !mUniqueId.equals("")) {
                                    List<SubCategory> savedSubCategories = mSavedSubCategories.get(category);
                                    // Saved rows are matched by position and trimmed name
                                    // together; a match swaps in the whole saved list, so later
                                    // indexes read from it too.
                                    if (i < savedSubCategories.size() && category.mSubCategoryList.get(i).mSubName.trim().equals(savedSubCategories.get(i).mSubName.trim())) {
                                        category.mSubCategoryList = savedSubCategories;
                                        // The label is set here with the saved percentage, and the
                                        // lines below may set it again from the same item once
                                        // both counts are known.
                                        textViewSub[i].setText(String.format("%s %s%%", category.mSubCategoryList.get(i).mSubName.trim(), Constants.TWO_DECIMAL_FORMATTER.format(category.mSubCategoryList.get(i).mSubScorePercentage.doubleValue())));
                                        if (mScoreUpdateListener != null)
                                            mScoreUpdateListener.updateTotalScore(getUpdatedScore());
                                    }
                            }

                            // Rows are rebuilt after each bind, so show the values already entered.
                            SubCategory subCategoryItem = category.mSubCategoryList.get(i);
                            ETTotalSub[i].setText(subCategoryItem.mTotalNoOfFacings >= 0 ? String.valueOf(subCategoryItem.mTotalNoOfFacings) : "");
                            ETActualSub[i].setText(subCategoryItem.mActualNoOfFacings >= 0 ? String.valueOf(subCategoryItem.mActualNoOfFacings) : "");
                            // The percentage shows only when both counts are set; otherwise the
                            // label is left as the bare name set above, or as set by the restore.
                            if (subCategoryItem.mTotalNoOfFacings >= 0 && subCategoryItem.mActualNoOfFacings >= 0)
                                textViewSub[i].setText(String.format("%s %s%%", subCategoryItem.mSubName, Constants.TWO_DECIMAL_FORMATTER.format(subCategoryItem.mSubScorePercentage.doubleValue())));

                            // A final copy of the loop index is needed so the listeners can
                            // capture it; they look up the row's views again through the arrays.
                            final int index = i;
                            final EditText et1 = ETTotalSub[i];
                            et1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // This seed is the category total, but the CalcUtils
                                    // constructor swaps it for the sub-category's own count
                                    // because isCategory is false.
                                    int initValue = category.mTotalNoOfFacings;
                                    mCalcUtils = new CalcUtils(false,category, true, initValue, holder, ETTotalSub[index], ETActualSub[index], index, textViewSub[index] );
                                    mCalcUtils.showCalc();
                                }
                            });
                            final EditText et2 = ETActualSub[i];
                            et2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int initValue = category.mActualNoOfFacings;
                                    mCalcUtils = new CalcUtils(false,category, false, initValue, holder, ETTotalSub[index], ETActualSub[index], index, textViewSub[index]);
                                    mCalcUtils.showCalc();
                                }
                            });
                        }
                    }
                }else{
                    // Collapsing is refused while one count is set and the other is missing: the
                    // row stays open and each empty field gets an error, so half an entry stays
                    // visible.
                    if ((category.mTotalNoOfFacings < 0 || category.mActualNoOfFacings < 0) && (holder.mTotalFacingTv.length() > 0 || holder.mActualFacingTv.length() > 0)){
                        category.mIsInputVisible = true;
                        if (holder.mTotalFacingTv.getText().length() <= 0)
                            holder.mTotalFacingTil.setError("Please input number.");
                        if (holder.mActualFacingTv.getText().length() <= 0)
                            holder.mActualFacingTil.setError("Please input number.");
                    }else{
                        // Both counts set, or both empty: the inputs and sub-category rows are
                        // hidden and the arrow turns back with the short animation.
                        holder.mCategoryContainer.setVisibility(View.GONE);
                        holder.mTargetLayout.setVisibility(View.GONE);
                        category.mIsInputVisible = false;
                        rotate(v, false, true);
                    }



                }
            }
        });

        // Sub-category rows belong to the category, not to the recycled holder, so they are
        // cleared here and rebuilt for a category that is already expanded.
        holder.mTargetLayout.removeAllViews();
        // Clearing the flag together with the views means the expand path below will build the
        // rows for this category again in this holder.
        category.hasAddView = false;
        // The flag is set false first so the simulated click takes the expand branch, which sets
        // it true again and adds the rows.
        if (category.mIsInputVisible) {
            category.mIsInputVisible = false;
            holder.mExpandImg.callOnClick();
        }

        // After the rebuild, a zero-length rotation snaps the arrow to its end angle, replacing
        // the animated one started by the simulated click.
        if(!category.mIsInputVisible){
            rotate(holder.mExpandImg, false, false);
            holder.mCategoryContainer.setVisibility(View.GONE);
        }
        else {
            holder.mCategoryContainer.setVisibility(View.VISIBLE);
            rotate(holder.mExpandImg, true, false);
        }
        // Error text is put back from the category's flags, so an error shown before the row was
        // recycled returns, and a recycled holder does not keep a stale error.
        holder.mActualFacingTil.setError(category.mActualEtHasError ? "Please input number." : null);
        holder.mTotalFacingTil.setError(category.mTotalEtHasError ? "Please input number." : null);
    }

    @Override
    public int getItemCount() {
        // Counts only the filtered list, so positions always index into mCategoriesList.
        return mCategoriesList.size();
    }

    /**
     * Matching is a case-insensitive substring test on the category name; an empty query restores
     * every category in its first order, and both cases refresh the whole list.
     */
    public void filter(String text) {
        mCategoriesList.clear();
        if(text.isEmpty()){
            mCategoriesList.addAll(mCategoriesListCopy);
        } else{
            // toLowerCase with no argument uses the default locale, so the same query can match
            // differently under locales with special case rules.
            text = text.toLowerCase();
            for(SOSCategory categories: mCategoriesListCopy){
                if(categories.mName.toLowerCase().contains(text)){
                    mCategoriesList.add(categories);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the fixed views of one row; the sub-category views are not kept here and live only
     * inside mTargetLayout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private View mCategoryContainer;
        private TextInputLayout mTotalFacingTil;
        private TextInputLayout mActualFacingTil;
        private EditText mTotalFacingTv;
        private EditText mActualFacingTv;
        private TextView mScoreTv;
        private TextView mCategoryTv;
        private ImageView mExpandImg;
        private LinearLayout mTargetLayout;


        public ViewHolder(View v)
        {
            super(v);
            mCategoryContainer = v.findViewById(R.id.layout_input_container);
            mTotalFacingTil = v.findViewById(R.id.til_total_no_of_facing);
            mActualFacingTil = v.findViewById(R.id.til_actual_no_of_facing);
            mTotalFacingTv = v.findViewById(R.id.et_total_no_of_facing);
            mActualFacingTv = v.findViewById(R.id.et_actual_number_of_facing);
            mScoreTv = v.findViewById(R.id.txt_score);
            mCategoryTv = v.findViewById(R.id.txt_category_name);
            mExpandImg = v.findViewById(R.id.img_expand);
            mTargetLayout = v.findViewById(R.id.targetLayout);
            setIsRecyclable(true);
        }
    }

    /**
     * A true second argument turns the view from 0 to -180 degrees and false turns it back;
     * fill-after keeps the end angle, and a zero duration, used during bind, makes the change
     * instant.
     */
    private static void rotate(View view, boolean collapse, boolean actionInitiatedByUser) {
        RotateAnimation rotateAnimation;
        if (collapse) {
            rotateAnimation = new RotateAnimation(0, -180,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotateAnimation = new RotateAnimation(-180, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }
        rotateAnimation.setDuration(actionInitiatedByUser ? 100 : 0);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setFillEnabled(true);
        view.startAnimation(rotateAnimation);
    }

    /**
     * One instance is made per tap and kept in mCalcUtils; it remembers which category, which
     * field and which sub-category row the calculator result belongs to.
     */
    class CalcUtils implements CalculatorView.CalculatorResultListener{

        private CalculatorView mCalc;
        private SOSCategory mCategory;
        private boolean mIsTotalFacing;
        private CategoryAdapter.ViewHolder mViewHolder;
        private EditText mTotalFacing;
        private EditText mActualFacing;
        private int mIndex;
        private TextView mSubCategory;
        private String subCategoryName;
        private boolean mIsCategory;

        /**
         * For a sub-category edit the passed initValue is replaced with that row's stored count;
         * in every case an unset count of -1 or any negative is shown as 0 in the calculator.
         */
        CalcUtils(boolean isCategory,SOSCategory category, boolean isTotalFacing, int initValue, CategoryAdapter.ViewHolder viewHolder, EditText totalFacing, EditText actualFacing, int index, TextView subCategory) {
            mCategory = category;
            mViewHolder = viewHolder;
            mCalc = new CalculatorView();
            mCalc.setCalculatorResultListener(this);
            // The output mode number is passed to CalculatorView as it is; its meaning is set by
            // that widget.
            mCalc.setOutputMode(1);
            this.mIsTotalFacing = isTotalFacing;
            this.mTotalFacing = totalFacing;
            this.mActualFacing = actualFacing;
            this.mSubCategory = subCategory;
            this.mIndex = index;
            this.mIsCategory = isCategory;
            if(!mIsCategory){
                this.subCategoryName = category.mSubCategoryList.get(index).mSubName;
                SubCategory subCategoryItem = category.mSubCategoryList.get(index);
                initValue = isTotalFacing ? subCategoryItem.mTotalNoOfFacings : subCategoryItem.mActualNoOfFacings;
            }
           initValue = initValue < 0 ? 0 : initValue;
            mCalc.setValue((double) initValue);
        }

        void showCalc() {
            // The class name is used as the fragment tag, so each dialog from this adapter shares
            // one tag.
            mCalc.show(mFragmentManager, CalcUtils.class.getSimpleName());
        }
        @SuppressLint("SetTextI18n")
        @Override
        public void onCalculatorResult(BigDecimal result) {
            // Category-level results update the category fields and the holder's text views;
            // sub-category results go to the block further down, which uses the EditTexts and
            // label passed in.
            if(mIsCategory) {
                // A null or negative result counts as clearing the field; intValue drops any
                // fraction, so 7.9 becomes 7.
                if (result != null && result.compareTo(BigDecimal.ZERO) >= 0) {
                    if (mIsTotalFacing) {
                        mCategory.mTotalNoOfFacings = result.intValue();
                        mViewHolder.mTotalFacingTv.setText(String.valueOf(result.intValue()));
                        mViewHolder.mTotalFacingTil.setError(null);
                        // Lowering the total below the saved actual clears the actual, for example
                        // total 5 with actual 6 resets actual to -1 and shows a toast.
                        if (mCategory.mActualNoOfFacings > mCategory.mTotalNoOfFacings) {
                            mViewHolder.mActualFacingTv.setText("");
                            mCategory.mActualNoOfFacings = -1;
                            Toast.makeText(mContext, "Removed actual facings, it can't be greater than total facings", Toast.LENGTH_LONG).show();
                        }
                        // A score is recomputed only when an actual count exists and the total is
                        // above zero; otherwise the old percentage is kept.
                        if (mCategory.mActualNoOfFacings > -1 && mCategory.mTotalNoOfFacings > 0) {
                            mCategory.mCategoryScorePercentage = new BigDecimal(mCategory.mActualNoOfFacings).divide(new BigDecimal(mCategory.mTotalNoOfFacings), 4, RoundingMode.HALF_UP);
                            mCategory.mCategoryScorePercentage = mCategory.mCategoryScorePercentage.multiply(new BigDecimal(100));
                            updateCategoryScore(mCategory, mViewHolder);
                        }
                    } else {
                        // Checks run in order: no total yet, actual above total, then total zero
                        // with actual not above zero; any of them shows an alert and returns
                        // before the state, category score or listener is updated.
                        if (mCategory.mTotalNoOfFacings < 0){
                            AlertDialogUtil.showAlertDialog(mContext, R.string.renbedor_message, "Please enter total facings first.");
                            return;
                        }else if (mCategory.mTotalNoOfFacings < result.intValue()) {
                                AlertDialogUtil.showAlertDialog(mContext, R.string.renbedor_message, "Actual facings cannot be greater than total facings.");
                            return;
                        }else if(mCategory.mTotalNoOfFacings <= 0 && mCategory.mActualNoOfFacings <= 0){
                            AlertDialogUtil.showAlertDialog(mContext, R.string.renbedor_message, "Total facings and Actual facings cannot be equal to zero.");
                            return;
                        }
                        mCategory.mActualNoOfFacings = result.intValue();
                        mViewHolder.mActualFacingTv.setText(String.valueOf(result.intValue()));
                        mViewHolder.mActualFacingTil.setError(null);
                        // Same four-place ratio as on load, for example 2 of 3 gives 0.6667 and
                        // then 66.6700.
                        mCategory.mCategoryScorePercentage = new BigDecimal(mCategory.mActualNoOfFacings).divide(new BigDecimal(mCategory.mTotalNoOfFacings), 4, RoundingMode.HALF_UP);
                        mCategory.mCategoryScorePercentage = mCategory.mCategoryScorePercentage.multiply(new BigDecimal(100));
                        updateCategoryScore(mCategory, mViewHolder);
                    }
                } else if (mIsTotalFacing && mCategory.mActualNoOfFacings != -1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(R.string.renbedor_message)
                            .setMessage("Empty result will remove actual facings. Continue ?")
                            .setPositiveButton(R.string.dialog_continue, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mViewHolder.mActualFacingTv.setText("");
                                    mViewHolder.mTotalFacingTv.setText("");
                                    mCategory.mActualNoOfFacings = -1;
                                    mCategory.mTotalNoOfFacings = -1;
                                    mCategory.mCategoryScorePercentage = BigDecimal.ZERO;
                                    updateCategoryScore(mCategory, mViewHolder);
                                }
                            })
                            .setNegativeButton(R.string.dialog_cancel, null)
                            .show();
                } else {
                    // Reached when clearing a total with no actual set, or when clearing the
                    // actual; the actual and the score are reset in both cases, and the total only
                    // for a total edit.
                    if (mIsTotalFacing) {
                        mCategory.mTotalNoOfFacings = -1;
                        mViewHolder.mTotalFacingTv.setText("");
                    }
                    mCategory.mActualNoOfFacings = -1;
                    mViewHolder.mActualFacingTv.setText("");
                    mCategory.mCategoryScorePercentage = BigDecimal.ZERO;
                   updateCategoryScore(mCategory, mViewHolder);
                }
                // Runs for every category-level result that did not return early, so the displayed
                // score always matches the category's current fields.
                updateCategoryScore(mCategory, mViewHolder);

                if (mScoreUpdateListener != null)
                    mScoreUpdateListener.updateTotalScore(getUpdatedScore());
                }
                // Sub-category results change only the item at mIndex and its three views; the
                // category score is then recomputed over all items.
                if (!mIsCategory) {
                    if (result != null && result.compareTo(BigDecimal.ZERO) >= 0) {
                        if (mIsTotalFacing) {
                            mCategory.mSubCategoryList.get(mIndex).mTotalNoOfFacings = result.intValue();
                            mTotalFacing.setText(String.valueOf(result.intValue()));
                            // Same rule as the category level: a new total below the actual clears
                            // the actual and shows a toast.
                            if(mCategory.mSubCategoryList.get(mIndex).mActualNoOfFacings  > mCategory.mSubCategoryList.get(mIndex).mTotalNoOfFacings){
                                mActualFacing.setText("");
                                mCategory.mSubCategoryList.get(mIndex).mActualNoOfFacings = -1;
                                Toast.makeText(mContext, "Removed actual facings, it can't be greater than total facings", Toast.LENGTH_LONG).show();
                            }
                            // The label shows a percentage only once both counts are valid and the
                            // total is above zero; otherwise the last label stays.
                            if(mCategory.mSubCategoryList.get(mIndex).mActualNoOfFacings > -1 && mCategory.mSubCategoryList.get(mIndex).mTotalNoOfFacings > 0) {
                                mCategory.mSubCategoryList.get(mIndex).mSubScorePercentage = new BigDecimal(mCategory.mSubCategoryList.get(mIndex).mActualNoOfFacings).divide(new BigDecimal(mCategory.mSubCategoryList.get(mIndex).mTotalNoOfFacings), 4, RoundingMode.HALF_UP);
                                mCategory.mSubCategoryList.get(mIndex).mSubScorePercentage = mCategory.mSubCategoryList.get(mIndex).mSubScorePercentage.multiply(new BigDecimal(100));
                                mSubCategory.setText("");
                                mSubCategory.setText(String.format("%s %s%%", subCategoryName, Constants.TWO_DECIMAL_FORMATTER.format(mCategory.mSubCategoryList.get(mIndex).mSubScorePercentage.doubleValue())));
                            }
                        } else {

                            // The same three checks as the category level apply to the
                            // sub-category item, each returning before any state changes.
                            if (mCategory.mSubCategoryList.get(mIndex).mTotalNoOfFacings < 0) {
                                AlertDialogUtil.showAlertDialog(mContext, R.string.renbedor_message, "Please enter total facings first.");
                                return;
                            } else if (mCategory.mSubCategoryList.get(mIndex).mTotalNoOfFacings < result.intValue()) {
                                AlertDialogUtil.showAlertDialog(mContext, R.string.renbedor_message, "Actual facings cannot be greater than total facings.");
                                return;
                            } else if (mCategory.mSubCategoryList.get(mIndex).mTotalNoOfFacings <= 0 && mCategory.mSubCategoryList.get(mIndex).mActualNoOfFacings <= 0) {
                                AlertDialogUtil.showAlertDialog(mContext, R.string.renbedor_message, "Total facings and Actual facings cannot be equal to zero.");
                                return;
                            }
                            // The sub percentage keeps the four-place ratio times 100, for example
                            // 1 of 4 gives 25.0000, shown through the two-decimal formatter.
                            mCategory.mSubCategoryList.get(mIndex).mActualNoOfFacings = result.intValue();
                            mActualFacing.setText(String.valueOf(result.intValue()));
                            mCategory.mSubCategoryList.get(mIndex).mSubScorePercentage = new BigDecimal(mCategory.mSubCategoryList.get(mIndex).mActualNoOfFacings).divide(new BigDecimal(mCategory.mSubCategoryList.get(mIndex).mTotalNoOfFacings), 4, RoundingMode.HALF_UP);
                            mCategory.mSubCategoryList.get(mIndex).mSubScorePercentage = mCategory.mSubCategoryList.get(mIndex).mSubScorePercentage.multiply(new BigDecimal(100));
                            mSubCategory.setText("");
                            mSubCategory.setText(String.format("%s %s%%", subCategoryName, Constants.TWO_DECIMAL_FORMATTER.format(mCategory.mSubCategoryList.get(mIndex).mSubScorePercentage.doubleValue())));

                        }
                    } else if (mIsTotalFacing && mCategory.mSubCategoryList.get(mIndex).mActualNoOfFacings != -1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle(R.string.renbedor_message)
                                .setMessage("Empty result will remove actual facings. Continue ?")
                                .setPositiveButton(R.string.dialog_continue, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mActualFacing.setText("");
                                        mTotalFacing.setText("");
                                        mCategory.mSubCategoryList.get(mIndex).mActualNoOfFacings = -1;
                                        mCategory.mSubCategoryList.get(mIndex).mTotalNoOfFacings = -1;
                                        mSubCategory.setText(subCategoryName);
                                        mCategory.mSubCategoryList.get(mIndex).mSubScorePercentage  = BigDecimal.ZERO;
                                        updateCategoryScore(mCategory, mViewHolder);
                                    }
                                })
                                .setNegativeButton(R.string.dialog_cancel, null)
                                .show();
                    } else {
                        // Clearing puts the label back to the bare name and the sub score to zero
                        // so it drops out of the average.
                        if (mIsTotalFacing) {
                            mCategory.mSubCategoryList.get(mIndex).mTotalNoOfFacings = -1;
                            mTotalFacing.setText("");
                        }
                        mCategory.mSubCategoryList.get(mIndex).mActualNoOfFacings = -1;
                        mActualFacing.setText("");
                        mSubCategory.setText(subCategoryName);
                        mCategory.mSubCategoryList.get(mIndex).mSubScorePercentage = BigDecimal.ZERO;
                    }
                    // Every sub-category result that did not return early refreshes the category
                    // score and then the overall score.
                    updateCategoryScore(mCategory, mViewHolder);
                    if (mScoreUpdateListener != null)
                        mScoreUpdateListener.updateTotalScore(getUpdatedScore());
                }
        }
    }

    /**
     * Stores the averaged score on the category and shows it, so getUpdatedScore later reads the
     * same value.
     */
    private void updateCategoryScore(SOSCategory category, ViewHolder viewHolder) {
        Double newScore = computeCategoryScore(category);
        // The BigDecimal is built from the double, so it carries that double's exact binary value
        // rather than a two-place decimal.
        category.mScorePercentage = new BigDecimal(newScore);
        viewHolder.mScoreTv.setText(String.format("%s%%",Constants.TWO_DECIMAL_FORMATTER.format(newScore)));
    }

    /**
     * Averages the category's own percentage with each sub-category percentage; an empty total and
     * actual on the category drop it out, and the result is rounded HALF_UP to two places.
     */
    private Double computeCategoryScore(SOSCategory category) {
        BigDecimal categoryScore = BigDecimal.ZERO;
        int count = 0;
        // The category counts when either of its counts is set, while a sub-category below needs
        // both, for example category 50 plus subs at 80 and one incomplete gives (50 + 80) / 2 =
        // 65.00.
        if (category.mTotalNoOfFacings != -1 || category.mActualNoOfFacings != -1) {
            count++;
            categoryScore = categoryScore.add(category.mCategoryScorePercentage);
        }
        for (SubCategory subCategory: category.mSubCategoryList) {
            if (subCategory.mTotalNoOfFacings != -1 && subCategory.mActualNoOfFacings != -1) {
                count++;
                categoryScore = categoryScore.add(subCategory.mSubScorePercentage);
            }
        }
        // With nothing counted the score is zero rather than a division by zero.
        if (count <= 0)
            return 0.0;
        return categoryScore.divide(new BigDecimal(count), 2, RoundingMode.HALF_UP).doubleValue();
}

    /**
     * Averages the stored score of every category in mCategoriesList, so while a filter is active
     * only the shown categories count.
     */
    private String getUpdatedScore() {
        BigDecimal categoryScore = BigDecimal.ZERO;
        int count = 0;
        for (SOSCategory category: mCategoriesList) {
            // A category counts when it has any count or a non-zero score; BigDecimal.equals also
            // compares scale, so a zero stored as 0.00 counts here as non-zero.
            if (category.mTotalNoOfFacings != -1 || category.mActualNoOfFacings != -1 || !category.mScorePercentage.equals(BigDecimal.ZERO)) {
                count++;
                categoryScore = categoryScore.add(category.mScorePercentage);
            }
        }
        if (count <= 0)
            return "0";
        // For example scores 50 and 75 with one untouched category give 125 / 2 = 62.50, then
        // passed through the two-decimal formatter.
        categoryScore =  categoryScore.divide(new BigDecimal(count), 2, RoundingMode.HALF_UP);
        return Constants.TWO_DECIMAL_FORMATTER.format(categoryScore.doubleValue());
    }

    /**
     * Returns the live list, which holds only the filtered categories while a search is active;
     * changes to it change what the adapter shows.
     */
    public List<SOSCategory>  getList(){
        return mCategoriesList;
    }
}
