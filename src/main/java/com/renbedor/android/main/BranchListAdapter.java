/*
 * Shows a list of Visit rows in a RecyclerView and draws null entries as loading placeholders.
 * Each bound row view is tagged with its Visit, and the adapter itself is the click listener, so a
 * tap reads the tag and passes that Visit to the BranchLoginListener. Beyond name and code, what a
 * row shows depends on three settings the caller makes: a JSON array of field labels for the
 * custom text, whether to show the description, and whether to show the mapping status.
 */
package com.renbedor.android.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.util.DateTimeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BranchListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Labels matched case-insensitively against the entries of mCustomView to decide which Visit
     * fields go into the custom information text.
     */
    private static String BRANCH_CODE = "Branch Code";
    private static String BRANCH_NAME = "Branch Name";
    private static String BRANCH_DESCRIPTION = "Branch Description";
    private static String ACCOUNT_CODE = "Account Code";
    private static String ACCOUNT_NAME = "Account Name";
    private static String ACCOUNT_CLASSIFICATION = "Account Classification";
    private static String ACCOUNT_CODE_2 = "Account Code 2";
    private static String ACCOUNT_CODE_3 = "Account Code 3";
    private static String BRANCH_STREET = "Street";
    private static String BRANCH_BARANGAY = "Barangay";
    private static String BRANCH_CITY = "City";

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int VIEW_LOADING = 0;
    private final int VIEW_INFORMATION = 1;
    /**
     * The caller's own list, not a copy, so the caller's changes show once the adapter is
     * notified.
     */
    protected List<Visit> mBranches;
    private BranchLoginListener mListener;
    private boolean mShowItemDescription = false;
    private boolean mShowMappedBranch = false;
    /**
     * JSON array text of field labels; the default empty array keeps the custom information line
     * hidden.
     */
    private String mCustomView = "[]";

    /**
     * A separate copy taken at construction, so later changes to mBranches do not reach it.
     */
    private List<Visit> mBranchesUnfiltered;

    public interface BranchLoginListener{
        void onBranchSelected(Visit branch);
    }

    public BranchListAdapter (List<Visit> branches, BranchLoginListener listener){
        mBranches = branches;
        mBranchesUnfiltered = new ArrayList<>(mBranches);
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry marks a loading row; it gets a LoadingViewHolder, so a null never reaches
        // bindBranch.
        if (mBranches.get(position) == null) { //check if loading
            return VIEW_LOADING;
        } else {
            return VIEW_INFORMATION;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_INFORMATION) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_branch, parent, false);
            // Only information rows are clickable; onClick relies on the tag that bindBranch sets
            // on this same view.
            v.setOnClickListener(this);

            holder = new BranchViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_loading, parent, false);
            holder = new LoadingViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading holders show no data, so they are skipped.
        if (holder instanceof BranchViewHolder){
            ((BranchViewHolder) holder).bindBranch(mBranches.get(position));
        }
    }

    @Override public int getItemCount() {
        return mBranches.size();
    }

    @Override
    public void onClick(View view) {
        // Casts the tag that bindBranch sets; the listener is attached only to information rows.
        mListener.onBranchSelected((Visit) view.getTag());
    }

    private class BranchViewHolder extends RecyclerView.ViewHolder{
        private TextView mBranchName;
        private TextView mBranchCode;
        private TextView mTextCustomInformation;
        private TextView mDescription;
        private TextView mMapped;
        private ImageView mVisitStatus;
        private Drawable mDefaultVisitIcon;
        private ProgressBar mProgress;

        private BranchViewHolder(View itemView){
            super(itemView);

            mBranchName = itemView.findViewById(R.id.text_branch_name);
            mBranchCode = itemView.findViewById(R.id.text_branch_code);
            mDescription = itemView.findViewById(R.id.text_description);
            mTextCustomInformation = itemView.findViewById(R.id.text_custom_information);
            mVisitStatus = itemView.findViewById(R.id.image_visited);
            // Keeps the layout's original visited icon so bindBranch can restore it on a recycled
            // holder that earlier showed the potential icon.
            mDefaultVisitIcon = mVisitStatus.getDrawable();
            mProgress = itemView.findViewById(R.id.prog_loading);
            mMapped = itemView.findViewById(R.id.text_mapped);

        }

        /**
         * Switches the row to a spinner by hiding the texts and status icon; bindBranch does not
         * bring back the hidden name and code or hide the spinner.
         */
        private void setupLoading(){
            mBranchName.setVisibility(View.GONE);
            mBranchCode.setVisibility(View.GONE);
            mDescription.setVisibility(View.GONE);
            mVisitStatus.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
        }

        private void bindBranch(Visit visit){
            Context context = itemView.getContext();
            //tag the item view with its visit for the click listener
            itemView.setTag(visit);

            mBranchName.setText(visit.getBranchName());
            mBranchCode.setText(visit.getBranchCode());
            Log.v("Test","Account 2" + visit.getAccountCode2());
            Log.v("Test","Account 3" + visit.getAccountCode3());

            try {
                // Parsed again on every bind from the current mCustomView, so a layout set through
                // setupCustomView applies to rows bound after that.
                JSONArray js = new JSONArray(mCustomView);
                StringBuilder stringBuilder = new StringBuilder();
                for (int i =0; i < js.length(); i++){
                    String dataDisplay = js.getString(i);

                    // Name and code have their own views, so these labels add nothing here;
                    // unknown labels are ignored too.
                    if (dataDisplay.equalsIgnoreCase(BRANCH_NAME) || dataDisplay.equalsIgnoreCase(BRANCH_CODE)){
                    } else if (dataDisplay.equalsIgnoreCase(BRANCH_DESCRIPTION)){
                        if(visit.getDescription() != null && !visit.getDescription().isEmpty()){
                            // A newline goes before each value except one whose label sits at
                            // index 2, and null or empty fields are skipped. For example, ["Branch
                            // Name","Branch Code","Account Name","City"] gives Account Name with
                            // no prefix, then a newline and City. A value at any other index gets
                            // a leading newline, which the trim below removes if that value comes
                            // first.
                            if(i != 2) stringBuilder.append("\n");
                            stringBuilder.append(visit.getDescription());
                        }
                    } else if (dataDisplay.equalsIgnoreCase(ACCOUNT_CODE)){
                        if(visit.getAccountCode() != null && !visit.getAccountCode().isEmpty()){
                            if(i != 2) stringBuilder.append("\n");
                            stringBuilder.append(visit.getAccountCode());
                        }
                    } else if (dataDisplay.equalsIgnoreCase(ACCOUNT_NAME)){
                        if(visit.getAccountName() != null && !visit.getAccountName().isEmpty()){
                            if(i != 2) stringBuilder.append("\n");
                            stringBuilder.append(visit.getAccountName());
                        }
                    } else if (dataDisplay.equalsIgnoreCase(ACCOUNT_CLASSIFICATION)){
                        if(visit.getAccountClassificationName() != null && !visit.getAccountClassificationName().isEmpty()){
                            if(i != 2) stringBuilder.append("\n");
                            stringBuilder.append(visit.getAccountClassificationName());
                        }
                    } else if (dataDisplay.equalsIgnoreCase(BRANCH_STREET)){
                        if(visit.getStreet() != null && !visit.getStreet().isEmpty()){
                            if(i != 2) stringBuilder.append("\n");
                            stringBuilder.append(visit.getStreet());
                        }
                    } else if (dataDisplay.equalsIgnoreCase(BRANCH_BARANGAY)){
                        if(visit.getBarangay() != null && !visit.getBarangay().isEmpty()){
                            if(i != 2) stringBuilder.append("\n");
                            stringBuilder.append(visit.getBarangay());
                        }
                    } else if (dataDisplay.equalsIgnoreCase(BRANCH_CITY)){
                        if(visit.getCity() != null && !visit.getCity().isEmpty()){
                            if(i != 2) stringBuilder.append("\n");
                            stringBuilder.append(visit.getCity());
                        }
                    } else if (dataDisplay.equalsIgnoreCase(ACCOUNT_CODE_2)){
                        if(visit.getAccountCode2() != null && !visit.getAccountCode2().isEmpty()){
                            if(i != 2) stringBuilder.append("\n");
                            stringBuilder.append(visit.getAccountCode2());
                        }
                    } else if (dataDisplay.equalsIgnoreCase(ACCOUNT_CODE_3)){
                        if(visit.getAccountCode3() != null && !visit.getAccountCode3().isEmpty()){
                            if(i != 2) stringBuilder.append("\n");
                            stringBuilder.append(visit.getAccountCode3());
                        }
                    }
                }

                // Hidden when none of the listed fields had a value.
                if(stringBuilder.toString().isEmpty()){
                    mTextCustomInformation.setVisibility(View.GONE);
                } else {
                    mTextCustomInformation.setVisibility(View.VISIBLE);
                }

                mTextCustomInformation.setText(stringBuilder.toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The description shows only for non-potential visits with a non-empty description
            // while mShowItemDescription is on; in every other case the view is hidden, so stale
            // text from a recycled row stays out of sight.
            if (visit.getPotential() == 0 && visit.getDescription() != null && mShowItemDescription && visit.getDescription().length() > 0) {
                mDescription.setText(visit.getDescription());
                mDescription.setVisibility(View.VISIBLE);
            } else {
                mDescription.setVisibility(View.GONE);
            }

            // The icon is visible only for visited rows. Its drawable is reset each time so a
            // recycled holder does not keep the potential icon.
            mVisitStatus.setVisibility(visit.isVisited() ? View.VISIBLE : View.GONE);
            mVisitStatus.setImageDrawable(mDefaultVisitIcon);

            // Scheduled names turn green, and a scheduled potential visit gets the potential icon,
            // which shows only if it was also visited. Unscheduled potential names are blue, and
            // all others use the default light-theme text colour.
            if (visit.isScheduled()) { //for scheduled branches
                mBranchName.setTextColor(context.getResources().getColor(R.color.green));
                if (visit.getPotential() == 1)
                    mVisitStatus.setImageResource(R.drawable.ic_potential_visited);
            } else {
                if (visit.getPotential() == 1)
                    mBranchName.setTextColor(context.getResources().getColor(R.color.blue));
                else if (visit.getPotential() == 1)
                    mBranchName.setTextColor(context.getResources().getColor(R.color.blue));
                else
                    mBranchName.setTextColor(context.getResources().getColor(android.R.color.primary_text_light));
            }

            try {
                // The mapping line is set only while mShowMappedBranch is on. Regular branches
                // show "approved" with the mapped date when isMapped is true. Otherwise
                // getMappedChecker picks the text: 0 is no quick map, 1 is approved with the date,
                // 2 is pending. Any other value keeps the text from the previous binding.
                // Potential visits always read pending approval.
                if (visit.getPotential() == 0 && mShowMappedBranch) {

                    if (visit.isMapped()) {
                        mMapped.setVisibility(View.VISIBLE);
                        mMapped.setText("Mapped - approved" + " (" + DateTimeUtils.dateInWordsMonth(visit.getDateMapped()) + ")");

                    } else {
                        mMapped.setVisibility(View.VISIBLE);
                        switch (visit.getMappedChecker()) {
                            case 0:
                                mMapped.setText("No quick map");
                                break;
                            case 1:
                                mMapped.setText("Mapped - approved" + " (" + DateTimeUtils.dateInWordsMonth(visit.getDateMapped()) + ")");
                                break;
                            case 2:
                                mMapped.setText("Mapped - pending approval");
                                break;
                        }
                    }
                } else if (visit.getPotential() == 1 && mShowMappedBranch) {
                    mMapped.setVisibility(View.VISIBLE);
                    mMapped.setText("Mapped - pending approval");

                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns the live backing list, so changes made through it change what the adapter shows once
     * notified.
     */
    public List<Visit> getItems() {
        return mBranches;
    }

    /**
     * Read only while binding; rows already on screen keep their look until they are bound again.
     */
    public void setShowItemDescription (boolean show) {
        mShowItemDescription = show;
    }

    public void setShowMappedBranch (boolean show) { mShowMappedBranch = show; }

    /**
     * Expects a JSON array of field labels such as the constants above. No notify is sent here, so
     * rows on screen update only when they are bound again.
     */
    public void setupCustomView(String customView) {
        mCustomView = customView;
    }
}
