/*
 * Binds a paged, filterable list of standards, each with a checkbox and an option button. It
 * reports checks to an OnMultiChoiceCheckListener, reports option clicks to a static listener, and
 * can file a product-removal request. The constructor snapshots the list twice: mListCopy stays
 * whole, and mFilteredCopy holds what the product filter passes. setFilterData rebuilds
 * mFilteredCopy, filter then rebuilds the displayed list from it by name, and getItemCount caps
 * visible rows at 100 per page. On the first bind with saved answers, every selected answer is
 * replayed once to the check listener.
 */
package com.renbedor.android.fieldexecutionv2.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionv2.listener.OnRecyclerViewReadyListener;
import com.renbedor.android.fieldexecutionv2.model.AnsweredStandardModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionStandardModel;
import com.renbedor.android.fieldexecutionv2.process.SavingRequestProcess;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FieldExecutionElementProductAdapter extends RecyclerView.Adapter<FieldExecutionElementProductAdapter.MyViewHolder> implements OnRecyclerViewReadyListener.RecyclerViewReadyCallback {
    private final List<FieldExecutionStandardModel> mListCopy = new ArrayList<>();
    private final List<FieldExecutionStandardModel> mFilteredCopy = new ArrayList<>();
    private final Context mContext;
    private final List<FieldExecutionStandardModel> mList;
    private final List<AnsweredStandardModel> mAnsweredStandardList;
    private final String mVisit;
    private OnMultiChoiceCheckListener mOnMultiChoiceCheckListener;
    /**
     * Static, so a single listener is shared by every instance of this adapter, and whichever call
     * to setOnOptionClickedistener came last applies to all of them.
     */
    private static FieldExecutionElementSingleChoiceAdapter.OnOptionClickedistener mOnOptionClickedistener;
    /**
     * Passed to every check callback. It stays true until onLayoutReady runs, so the listener can
     * tell reports made before layout finished.
     */
    private boolean mInstantiate = true;
    private final Visit mVisitData;
    private int currentPageNumber = 1;
    /**
     * Set on the first bind that finds saved answers, so that the replay of selected answers
     * happens only once per adapter.
     */
    private boolean autoInputDone = false;
    /**
     * "All" means no product filter. Any other value is handed to productFilter along with
     * mFilterParam.
     */
    private String mFilterValue = "All";
    private String mFilterParam = "";


    public FieldExecutionElementProductAdapter(Context context, List<FieldExecutionStandardModel> list, List<AnsweredStandardModel> answeredStandardList, String visit, Visit visitData){
        mContext = context;
        mList = list;
        mListCopy.addAll(list);
        mFilteredCopy.addAll(list);
        mAnsweredStandardList = answeredStandardList;
        mVisit = visit;
        mVisitData = visitData;
    }

    @Override
    public void onLayoutReady() {
        mInstantiate = false;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_field_execution_element_with_multi_choice, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final int finalPosition = position;
        FieldExecutionStandardModel fieldExecutionStandardModel = mList.get(position);

        // Must-have standards are drawn in the theme's primary color, and the rest in black.
        holder.mName.setTextColor(fieldExecutionStandardModel.isMustHave() ? getColorPrimary() : Color.BLACK);
        holder.mName.setText(fieldExecutionStandardModel.getName());
        holder.mScore.setText("Score: " + fieldExecutionStandardModel.getScore());

        if(fieldExecutionStandardModel.getDescription().equals("")){
            holder.mDescription.setVisibility(View.GONE);
        }else{
            holder.mDescription.setVisibility(View.VISIBLE);
            holder.mDescription.setText(fieldExecutionStandardModel.getDescription());
        }

        // A click listener is used rather than a checked-change listener, so the setChecked calls
        // made while binding never trigger it.
        holder.mCheckBox.setOnClickListener(v -> {
            CheckBox check_box = (CheckBox) v;
            // With the prompt setting on, checking the box waits for Yes before reporting, and No
            // unticks the box without any report. Unchecking never prompts.
            if(GeneralSettingsTable.getSettings(mContext, "field_ex_product_element_prompt_setting", false) && check_box.isChecked()) {
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.renbedor_message)
                        .setCancelable(false)
                        .setMessage(R.string.field_execution_warning_prompt_message)
                        .setPositiveButton("Yes", (dialog, which) -> {
                            mOnMultiChoiceCheckListener.onMultiChoiceCheckListener(fieldExecutionStandardModel.getmOnlineId(), fieldExecutionStandardModel.getName(), fieldExecutionStandardModel.getScore(), finalPosition, check_box.isChecked(), true, fieldExecutionStandardModel.getItemCodeTag(), false, mInstantiate, fieldExecutionStandardModel.getElementCode(), fieldExecutionStandardModel.getStandardCode());
                        })
                        .setNegativeButton("No", (dialog, which) -> check_box.setChecked(false)).create().show();
            } else {
                mOnMultiChoiceCheckListener.onMultiChoiceCheckListener(fieldExecutionStandardModel.getmOnlineId(), fieldExecutionStandardModel.getName(), fieldExecutionStandardModel.getScore(), finalPosition, check_box.isChecked(), true, fieldExecutionStandardModel.getItemCodeTag(),  false, mInstantiate, fieldExecutionStandardModel.getElementCode(), fieldExecutionStandardModel.getStandardCode());
            }
        });

        // The setting decides between the popup menu (removal request or image capture) and an
        // immediate option callback with an empty list.
        holder.mOption.setOnClickListener(view -> {
            if(GeneralSettingsTable.getSettings(mContext, "request_add_remove_product_settings", false)) {
                this.showPopupMenu(view, fieldExecutionStandardModel);
            } else {
                mOnOptionClickedistener.onOptionClicked(fieldExecutionStandardModel.getmOnlineId(), fieldExecutionStandardModel.getName(), Collections.emptyList());
            }
        });

        // Cleared first because holders are recycled, so a box checked for an earlier row
        // would otherwise stay checked. Only an answer whose id matches the row can check it.
        holder.mCheckBox.setChecked(false);
        // The last answer whose id matches wins, and it checks the box only when it is selected.
        if(mAnsweredStandardList != null && mAnsweredStandardList.size() > 0){
            AnsweredStandardModel answeredStandardModel = null;
            for(AnsweredStandardModel answeredStandardModel2: mAnsweredStandardList){
                if(answeredStandardModel2.getStandardId().equals(fieldExecutionStandardModel.getmOnlineId())){
                    answeredStandardModel = answeredStandardModel2;
                }
            }
            if(answeredStandardModel != null && answeredStandardModel.isSelected()){
                holder.mCheckBox.setChecked(answeredStandardModel.isSelected());
            }
        }

        // With no saved answers, or once the replay has run, binding ends here.
        if (!(mAnsweredStandardList != null && mAnsweredStandardList.size() > 0)
            || autoInputDone) {
            holder.setIsRecyclable(true);
            return;
        }

        // Report every previously selected answer once, on the first bind
        autoInputDone = true;
        // Only standards in the displayed list at this moment are walked, so answers for rows
        // hidden by a filter are not replayed.
        for (FieldExecutionStandardModel fieldExStandard : mList) {
            for (AnsweredStandardModel ansStandard : mAnsweredStandardList) {
                if (ansStandard.getStandardId().equals(fieldExStandard.getmOnlineId()) && ansStandard.isSelected()) {
                    // Every replayed report carries the position of the row being bound, not the
                    // row of that standard. isUserAction false and autoInputDone true mark these
                    // reports as replays.
                    mOnMultiChoiceCheckListener.onMultiChoiceCheckListener(ansStandard.getStandardId(), ansStandard.getStandardName(), ansStandard.getScore(), position, ansStandard.isSelected(), false, fieldExStandard.getItemCodeTag(), true, mInstantiate, ansStandard.getElementCode(), fieldExStandard.getStandardCode());
                }
            }
        }

        holder.setIsRecyclable(true);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox mCheckBox;
        private final TextView mName,
                mDescription,
                mScore;
        private final ImageView mOption;

        public MyViewHolder(View itemView) {
            super(itemView);
            mCheckBox = itemView.findViewById(R.id.list_field_execution_element_with_multi_choice_check_box);
            mName = itemView.findViewById(R.id.list_field_execution_element_with_multi_choice_name);
            mDescription = itemView.findViewById(R.id.list_field_execution_element_with_multi_choice_description);
            mScore = itemView.findViewById(R.id.list_field_execution_element_with_multi_choice_score);
            mOption = itemView.findViewById(R.id.list_field_execution_element_with_multi_choice_option);
        }
    }

    /**
     * Searches within mFilteredCopy, so the name search and the product filter combine. The search
     * also returns the view to the first page.
     */
    public void filter(String text) {
        currentPageNumber = 1;

        mList.clear();
        if(text.isEmpty()){
            mList.addAll(mFilteredCopy);
        } else{
            text = text.toLowerCase();
            for(FieldExecutionStandardModel item: mFilteredCopy){

                if(item.getName().toLowerCase().contains(text)){
                    mList.add(item);

                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Raises the cap in getItemCount by 100 rows. The list itself is not reloaded.
     */
    public void nextPage() {
        currentPageNumber++;
        notifyDataSetChanged();
    }

    /**
     * The full filtered count, unlike getItemCount, which is capped by the page.
     */
    public int getTotalSize() {
        return mList.size();
    }

    /**
     * Resolves the colorPrimary attribute against the current theme, following references, and
     * returns the resolved data as the color.
     */
    public int getColorPrimary()
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = mContext.getTheme();
        theme.resolveAttribute(com.dantsu.escposprinter.R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    // Shows at most 100 items per loaded page
    @Override
    public int getItemCount() {
        // For example, with 250 matching rows, page 1 shows 100, page 2 shows 200, and page 3
        // shows all 250.
        if(mList.size() > (currentPageNumber * 100)){
            return currentPageNumber *100;
        }
        return mList.size();
    }

    public void setOnMultiChoiceCheckListener(OnMultiChoiceCheckListener onMultiChoiceCheckListener){
        mOnMultiChoiceCheckListener = onMultiChoiceCheckListener;
    }

    public static void setOnOptionClickedistener(FieldExecutionElementSingleChoiceAdapter.OnOptionClickedistener OnOptionClickedistener){
        mOnOptionClickedistener = OnOptionClickedistener;
    }

    public interface OnMultiChoiceCheckListener{
        void onMultiChoiceCheckListener(String standardId, String standardName, double score, int position, boolean isChecked, boolean isUserAction, String itemCodeTag, boolean autoInputDone, boolean instantiate, String elementCode, String standardCode);
    }

    private void showPopupMenu(View v, FieldExecutionStandardModel model) {
        PopupMenu popup = new PopupMenu(mContext, v);

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.field_execution_remove_option_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(menuItem -> this.onMenuItemClick(menuItem, model));
        popup.show();
    }
    /**
     * Removal asks for confirmation first, then saves a request whose id is "fp_<user
     * id>_<timestamp>". The user id falls back to 0 when it is not stored. Returning true marks
     * the item as handled.
     */
    private boolean onMenuItemClick(MenuItem item, FieldExecutionStandardModel model) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_remove) {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.renbedor_message)
                    .setMessage("Are you sure you want to request a removal for this product?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        String currentDateTime = DateTimeUtils.getDateTime();
                        int userId = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).getInt("user_id", 0);
                        String currentId = String.format("fp_%s_%s", userId, DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat());

                        SavingRequestProcess savingRequestProcess = new SavingRequestProcess(mContext);
                        savingRequestProcess.fieldExRequestRemoveProduct(mVisit, currentId, model.getProductName(), model.getItemCode(), model.getElementId(), model.getElementCode(), model.getStandardCode(), currentDateTime, mVisitData);
                        Toast.makeText(mContext, "Successfully Saved", Toast.LENGTH_LONG).show();
                    }).setNegativeButton("No", null)
                    .create().show();
            return true;
        } else if (itemId == R.id.menu_capture_image) {
            // Image capture uses the same option callback as the direct option-button path.
            mOnOptionClickedistener.onOptionClicked(model.getmOnlineId(), model.getName(), Collections.emptyList());
            return true;
        }
        // Any other menu item is left unhandled.
        return false;
    }

    public String getFilterValue() {
        return mFilterValue;
    }

    public String getFilterParam() {
        return mFilterParam;
    }

    /**
     * Rebuilds mFilteredCopy from the full snapshot. With "All", every item is kept; otherwise
     * productFilter decides each item. Calling filter with empty text then shows the whole
     * filtered set from page 1, which drops any name search already typed.
     */
    public void setFilterData(String filterValue, String filterParam) {
        this.mFilterValue = filterValue;
        this.mFilterParam = filterParam;

        mFilteredCopy.clear();
        mFilteredCopy.addAll(mListCopy);

        if(!mFilterValue.equals("All")) {
            mFilteredCopy.clear();
            for(FieldExecutionStandardModel item: mListCopy) {
                if(item.productFilter(mFilterValue, mFilterParam)) {
                    mFilteredCopy.add(item);
                }
            }
        }

        filter("");
    }

}
