/*
 * Last step of applying deals: lists each AppliedDeal from the chooser dialog with one radio
 * button per reward combination its deal allows, and reports the list through the chooser's
 * callback once confirmed. makeInstance shares the chooser's list, so picks made here are written
 * straight into the AppliedDeal objects the callback receives. OK applies only once the last row
 * has been on screen, scrolling there first if needed, and Back reopens the chooser. A group or
 * reward whose operator is AND joins the one before it in its list; runs of joined groups form a
 * cross product, and separate runs are alternatives.
 */
package com.renbedor.android.deals;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public class RewardsChooserDialog extends DialogFragment {

    /**
     * Computed once when the class loads and used on all four sides of each radio button.
     */
    private static final int PADDING = ScreenUtils.dpToPx(8);
    /**
     * Compared with RecyclerView scroll states, where 0 means the list has stopped.
     */
    private static final int SCROLL_STATE_IDLE = 0;

    /**
     * The same list object as the chooser's, so setting appliedRewards on its entries changes what
     * the chooser holds.
     */
    private List<AppliedDeal> mDealsToApply;

    AppliedDealsChooserDialog mAppliedDealsChooserDialog;

    public static RewardsChooserDialog makeInstance(AppliedDealsChooserDialog appliedDealsChooserDialog) {
        RewardsChooserDialog rewardsChooserDialog = new RewardsChooserDialog();
        // Assigned by reference, not copied; the chooser is kept for its callback and for the Back
        // button.
        rewardsChooserDialog.mDealsToApply = appliedDealsChooserDialog.mDealsToApply;
        rewardsChooserDialog.mAppliedDealsChooserDialog = appliedDealsChooserDialog;
        return rewardsChooserDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (rotation, process death), the dialog has lost the deals and the
        // chooser given to makeInstance: it closes, and the user finalizes again.
        if (mAppliedDealsChooserDialog == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        View rewardsPickerContainer = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_deals_applied_product_or_reward, null);

        final RecyclerView rvRewardsPicker = rewardsPickerContainer.findViewById(R.id.rv_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvRewardsPicker.setLayoutManager(layoutManager);

        final RewardsListAdapter adapter = new RewardsListAdapter();
        rvRewardsPicker.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final AlertDialog rewardsChooserDialog = builder.setTitle("Confirm Rewards")
                .setView(rewardsPickerContainer)
                .setPositiveButton("OK", null)
                .setNegativeButton("Back", null)
                .create();

        // show must come before getButton, which returns null until the dialog is created; setting
        // the listeners on the buttons directly keeps the dialog open after a tap, so OK can
        // scroll instead of closing.
        rewardsChooserDialog.show();

        final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Fires when the scroll started by OK stops; the listener removes itself first, so
                // later manual scrolls do not apply the deals again.
                if (newState == SCROLL_STATE_IDLE) {
                    rvRewardsPicker.removeOnScrollListener(this);

                    // With no callback the list scrolls, but nothing is applied and the dialog
                    // stays open.
                    if (mAppliedDealsChooserDialog.mCallback != null) {
                        mAppliedDealsChooserDialog.mCallback.onDealsApplied(mDealsToApply);
                        dismiss();
                    }
                }
            }
        };

        rewardsChooserDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int childCount = layoutManager.getChildCount();
                        int itemCount = adapter.getItemCount();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                        // True when the last row is laid out. For example, 5 rows with 3 on screen
                        // starting at position 2 gives 3 + 2 >= 5, so the deals apply at once;
                        // starting at position 1 gives 4, so the list scrolls instead.
                        if ((childCount + firstVisibleItemPosition) >= itemCount
                                && mAppliedDealsChooserDialog.mCallback != null) {
                            mAppliedDealsChooserDialog.mCallback.onDealsApplied(mDealsToApply);
                            dismiss();
                        } else {
                            // Removed before adding, so repeated OK taps during a scroll leave
                            // only one registration.
                            rvRewardsPicker.removeOnScrollListener(onScrollListener);
                            rvRewardsPicker.addOnScrollListener(onScrollListener);
                            rvRewardsPicker.smoothScrollToPosition(itemCount - 1);
                        }
                    }
                });

        rewardsChooserDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         // Reopens the chooser, which holds the same list and any picks made here,
                         // then closes this dialog.
                         mAppliedDealsChooserDialog.show(getActivity().getSupportFragmentManager(), "Applied deals chooser");
                         dismiss();
                    }
                });


        return rewardsChooserDialog;
    }

    /**
     * One row per deal to apply, read straight from the shared list.
     */
    private class RewardsListAdapter extends RecyclerView.Adapter<RewardsViewHolder> {

        @Override
        public RewardsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_item_deals_applied_rewards, parent, false);
            return new RewardsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RewardsViewHolder holder, int position) {

            AppliedDeal appliedDeal = mDealsToApply.get(position);
            holder.bindView(appliedDeal);
        }

        @Override
        public int getItemCount() {
            return mDealsToApply.size();
        }
    }

    private class RewardsViewHolder extends RecyclerView.ViewHolder {

        TextView textDealName;
        RadioGroup rgRewards;

        RewardsViewHolder(View itemView) {
            super(itemView);

            textDealName = itemView.findViewById(R.id.text_deal_name);
            rgRewards = itemView.findViewById(R.id.rg_rewards);
        }

        void bindView(AppliedDeal appliedDeal) {

            List<List<DealsReward>> allRewardCombinations = new ArrayList<>();
            // Groups are pushed in list order, so popping walks them from last to first.
            Stack<RewardGroup> reversedRewardGroups = makeRewardGroupStack(appliedDeal.deal.rewards);

            while (!reversedRewardGroups.isEmpty()) {

                Stack<RewardGroup> unpaidGroups = new Stack<>();
                RewardGroup group;
                // Collects one run: a popped group whose operator is AND pulls in the group before
                // it, and the first group that is not AND, null included, ends the run.
                do {
                    group = reversedRewardGroups.pop();
                    unpaidGroups.push(group);
                } while (group.logicalOperator == Deal.LogicalOperator.AND);

                // After the reverse, popping starts again with the run's last group in list order,
                // and the one that ended the run, the only one that is not AND, comes out last,
                // which is where getRewardCombinations stops recursing.
                Collections.reverse(unpaidGroups);
                // Each run's combinations are appended, so separate runs show as separate radio
                // buttons.
                allRewardCombinations.addAll(getRewardCombinations(unpaidGroups, new ArrayList<DealsReward>()));
            }

            // A row bound again (scrolled back on screen) keeps the combination already chosen.
            int chosen = Math.max(0, allRewardCombinations.indexOf(appliedDeal.appliedRewards));
            textDealName.setText(appliedDeal.deal.name);
            // Holders are recycled, so old buttons are removed, and the tag points the holder's
            // click listener at this row's deal.
            rgRewards.removeAllViews();
            rgRewards.setTag(appliedDeal);

            for (int i = 0; i < allRewardCombinations.size(); ++i) {

                List<DealsReward> rewardCombination = allRewardCombinations.get(i);
                StringBuilder sbText = new StringBuilder();
                RadioButton rbRewardCombination = new RadioButton(getContext());
                rbRewardCombination.setTag(rewardCombination);
                rbRewardCombination.setOnClickListener(radioButtonClickListener);

                rbRewardCombination.setPadding(PADDING, PADDING, PADDING, PADDING);

                for (DealsReward reward : rewardCombination) {

                    // Each reward adds its quantity and unit in bold, then its name and a
                    // comma-space separator, for example 2 PC Cap; the final two characters are
                    // trimmed below.
                    sbText.append(String.format(Locale.US, "<B>%d %s</B> ", reward.quantity, reward.uom))
                            .append(reward.rewardName)
                            .append(", ");
                }

                if (sbText.length() > 0) {
                    sbText.setLength(sbText.length() - 2);
                }

                // The flags form of Html.fromHtml exists from API level N; older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    rbRewardCombination.setText(Html.fromHtml(sbText.toString(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    rbRewardCombination.setText(Html.fromHtml(sbText.toString()));
                }

                rgRewards.addView(rbRewardCombination);

                // The chosen combination, the first one until the user picks another, is checked
                // and made the deal's applied rewards. With no combinations, appliedRewards is left
                // as it was.
                if (i == chosen) {
                    rbRewardCombination.setChecked(true);
                    appliedDeal.appliedRewards = rewardCombination;
                }
            }
        }

        /**
         * Pops one group and splits its rewards into options: rewards are popped from the end, and
         * a reward whose operator is AND pulls in the one before it, so each option ends at a
         * reward that is not AND. If the group's operator is AND, each option is extended by
         * recursing into the remaining groups, giving a cross product; otherwise each option is a
         * finished combination. Example: A (OR, rewards a1 and a2) followed by B (AND, reward b1)
         * form one run and yield b1 with a2, then b1 with a1.
         */
        private List<List<DealsReward>> getRewardCombinations(Stack<RewardGroup> rewardGroups, List<DealsReward> appliedRewards) {

            List<List<DealsReward>> result = new ArrayList<>();

            if (rewardGroups.isEmpty()) {
                return result;
            }

            RewardGroup rewardGroup = rewardGroups.pop();
            Stack<DealsReward> rewards = makeRewardStack(rewardGroup.rewards);

            while (!rewards.isEmpty()) {

                List<DealsReward> currentRewardSet = new ArrayList<>(appliedRewards);
                // Each option recurses on its own copy, because the recursion pops groups and
                // would otherwise leave the next option with none.
                Stack<RewardGroup> unpaidGroups = (Stack<RewardGroup>) rewardGroups.clone();
                DealsReward reward;

                do {
                    reward = rewards.pop();
                    currentRewardSet.add(reward);
                } while (reward.logicalOperator == Deal.LogicalOperator.AND);

                if (rewardGroup.logicalOperator == Deal.LogicalOperator.AND) {
                    result.addAll(getRewardCombinations(unpaidGroups, currentRewardSet));
                } else {
                    result.add(currentRewardSet);
                }
            }
            return result;
        }

        /**
         * Both stack builders push in list order, so the last element is popped first.
         */
        private Stack<RewardGroup> makeRewardGroupStack(List<RewardGroup> rewardGroups) {

            Stack<RewardGroup> result = new Stack<>();

            for (RewardGroup rg : rewardGroups) {
                result.push(rg);
            }

            return result;
        }

        private Stack<DealsReward> makeRewardStack(List<DealsReward> rewards) {

            Stack<DealsReward> result = new Stack<>();

            for (DealsReward r : rewards) {
                result.push(r);
            }

            return result;
        }

        /**
         * One listener per holder; it reads the group's tag on each tap, so it writes into
         * whichever deal the row is bound to at that moment.
         */
        private View.OnClickListener radioButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DealsReward> appliedRewards = (List<DealsReward>) v.getTag();
                ((AppliedDeal) rgRewards.getTag()).appliedRewards = appliedRewards;
            }
        };
    }
}
