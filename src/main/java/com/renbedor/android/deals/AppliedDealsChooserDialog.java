/*
 * Shows qualified deals in a checklist dialog, either to pick which ones to apply or, in preview
 * mode, only to list them. Every change to the shared selection list mDealsToApply starts a
 * DealsValidityCheckTask. That task re-checks each unselected deal against the current orders plus
 * historical orders, minus the quantities the selected deals already use, and writes the result
 * into each deal's valid flag. The adapter then reads those flags to disable rows that no longer
 * qualify. Fields are filled by newInstance and setDealsAppliedCallback, and both must run before
 * the dialog is shown.
 */
package com.renbedor.android.deals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.tablestructures.GeneralSettingsTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

public class AppliedDealsChooserDialog extends DialogFragment {

    private DealsChecker mDealsChecker;
    private RecyclerView mRvDealsPicker;
    private ProgressBar mProgressCircle;
    /**
     * Set through setDealsAppliedCallback; tasks call its getTransactionType whenever a duration
     * is positive, and the Next button calls onDealsApplied when nothing is selected.
     */
    protected AppliedDealsDialogCallback mCallback;
    private AppliedDealsListAdapter adapter;
    /**
     * Built once from the orders passed to newInstance; tasks look entries up by productCode
     * followed by uom and copy it before changing anything.
     */
    private HashMap<String, Double> mOrders;
    /**
     * Live selection: checkbox clicks add or remove entries, and select-all appends them one at a
     * time; membership tests use AppliedDeal equality.
     */
    protected List<AppliedDeal> mDealsToApply;
    /**
     * Held by reference, not copied; the adapter shows exactly this list, and tasks write each
     * element's valid flag in place.
     */
    private List<AppliedDeal> mDealsQualified;
    private boolean isPreview;
    /**
     * True only when the select-all setting is on; bindView then keeps every row checkbox
     * disabled.
     */
    private boolean selectAll;

    /**
     * State goes straight into fields rather than arguments; the selection starts empty, and the
     * orders are first copied into a List of DealsProduct so they fit makeOrdersHashMap.
     */
    public static AppliedDealsChooserDialog newInstance(boolean isPreview, List<AppliedDeal> dealsReceived, List<? extends DealsProduct> orders, DealsChecker dealsChecker) {
        AppliedDealsChooserDialog dialog = new AppliedDealsChooserDialog();
        List<DealsProduct> mOrders = new ArrayList<>(orders);
        dialog.mDealsToApply = new ArrayList<>();
        dialog.mDealsChecker = dealsChecker;
        dialog.mOrders = DealsChecker.makeOrdersHashMap(mOrders);
        dialog.mDealsQualified = dealsReceived;
        dialog.isPreview = isPreview;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_deals_applied_product_or_reward, null);
        mRvDealsPicker = layoutView.findViewById(R.id.rv_list);
        mProgressCircle = layoutView.findViewById(R.id.loading_circle);
        Button selectAll = layoutView.findViewById(R.id.select_all);
        Button deSelectAll = layoutView.findViewById(R.id.deselect_all);

        mRvDealsPicker.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AppliedDealsListAdapter();
        mRvDealsPicker.setAdapter(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        String title;
        if (!isPreview) {
            builder.setPositiveButton("Next", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // A non-empty selection moves on to the rewards chooser, which receives this
                    // dialog; an empty one is reported at once through the callback.
                    if (!mDealsToApply.isEmpty()) {
                        RewardsChooserDialog.makeInstance(AppliedDealsChooserDialog.this)
                                .show(getActivity().getSupportFragmentManager(), "Rewards chooser");
                    } else {
                        mCallback.onDealsApplied(mDealsToApply);
                    }
                }
            });
            title = "Choose Deals to Apply";
        } else {
            title = "Deals qualified";
        }
        builder.setTitle(title)
                .setView(layoutView)
                .setNegativeButton("Close", (dialogInterface, i) -> {});

        selectAll.setOnClickListener(view1 -> selectAllDeals());
        deSelectAll.setOnClickListener(view1 -> unSelectAllDeals());
        if (isPreview) {
            selectAll.setVisibility(View.GONE);
            deSelectAll.setVisibility(View.GONE);
        }
        if (!isPreview) {
            // With the setting on, select-all runs as soon as the dialog is built and both
            // buttons are disabled. The field selectAll also locks the row checkboxes.
            this.selectAll = GeneralSettingsTable.getSettings(layoutView.getContext(),
                    "select_all_deal_reward", false);
            if (this.selectAll) {
                selectAll.performClick();
                selectAll.setEnabled(false);
                deSelectAll.setEnabled(false);
            }
        }

        return builder.create();
    }

    public void setDealsAppliedCallback(AppliedDealsDialogCallback callback) {
        mCallback = callback;
    }

    /**
     * Starts a fresh chain over a queue copy of the qualified list, so deals are taken in display
     * order.
     */
    private void selectAllDeals() {
        mDealsToApply.clear();
        processNextDeal(new LinkedList<>(mDealsQualified));
    }

    /**
     * Adds one deal per step, and each step waits for the previous task to refresh the valid
     * flags, so every deal is judged with all earlier ones already selected. For a queue [A, B,
     * C], A is added and B and C are re-checked; if A's quantities leave B invalid, the chain
     * stops at B.
     */
    private void processNextDeal(Queue<AppliedDeal> dealsQueue) {
        if (dealsQueue.isEmpty()) {
            return;
        }

        AppliedDeal deal = dealsQueue.poll();
        // The flag read here was written by the task whose onPostExecute called this method; for
        // the first deal it is whatever the last evaluation left.
        if (deal == null || !deal.valid) {
            new AlertDialog.Builder(getContext())
                    .setMessage("Select all is unavailable as certain deals are not eligible for selection.")
                    .setPositiveButton("Ok", (dialog, which) -> {
                        // On Ok the partial selection is dropped and one task re-checks all deals
                        // with nothing selected.
                        mDealsToApply.clear();
                        new DealsValidityCheckTask(adapter, mDealsChecker, mDealsQualified, mDealsToApply,
                                mCallback, mRvDealsPicker, mProgressCircle, mOrders)
                                .execute();
                    })
                    .setCancelable(false)
                    .create()
                    .show();
            return;
        }
        mDealsToApply.add(deal);
        new DealsValidityCheckTask(adapter, mDealsChecker, mDealsQualified, mDealsToApply,
                mCallback, mRvDealsPicker, mProgressCircle, mOrders, () -> processNextDeal(dealsQueue))
                .execute();
    }

    /**
     * With nothing selected, the task re-checks every deal; the immediate refresh unchecks rows
     * before the task finishes and refreshes again.
     */
    private void unSelectAllDeals() {
        mDealsToApply.clear();
        new DealsValidityCheckTask(adapter, mDealsChecker, mDealsQualified, mDealsToApply,
                mCallback, mRvDealsPicker, mProgressCircle, mOrders)
                .execute();

        adapter.notifyDataSetChanged();
    }

    /**
     * Sorts by cumulativeDuration, largest first, using Integer comparison rather than
     * subtraction; durations 7 and 30 end up as [30, 7].
     */
    private static final Comparator<AppliedDeal> DESCENDING_COMPARATOR = new Comparator<AppliedDeal>() {
        @Override
        public int compare(AppliedDeal d1, AppliedDeal d2) {
            return Integer.valueOf(d2.deal.cumulativeDuration)
                    .compareTo(d1.deal.cumulativeDuration);
        }
    };

    /**
     * Static, so it holds only the references handed to it. onPreExecute shows the spinner,
     * doInBackground evaluates off the main thread, and onPostExecute redraws the list.
     */
    private static class DealsValidityCheckTask extends AsyncTask<Void, Void, Void> {

        AppliedDealsListAdapter adapter;
        DealsChecker dealsChecker;
        List<AppliedDeal> dealsQualified;
        List<AppliedDeal> dealsToApply;
        AppliedDealsDialogCallback callback;
        RecyclerView recyclerView;
        ProgressBar progressCircle;
        HashMap<String, Double> orders;

        DealsValidityCheckTask(AppliedDealsListAdapter adapter, DealsChecker dealsChecker, List<AppliedDeal> dealsQualified,
                               List<AppliedDeal> dealsToApply, AppliedDealsDialogCallback callback,
                               RecyclerView recyclerView, ProgressBar progressCircle, HashMap<String, Double> orders) {
            this.adapter = adapter;
            this.dealsChecker = dealsChecker;
            this.dealsQualified = dealsQualified;
            // A private copy lets the background thread sort it without reordering or racing the
            // live selection that click handlers keep changing.
            this.dealsToApply = new ArrayList<>(dealsToApply);
            this.callback = callback;
            this.recyclerView = recyclerView;
            this.progressCircle = progressCircle;
            this.orders = orders;
        }

        /**
         * Left null by the shorter constructor, so only select-all steps continue a chain.
         */
        private TaskCompletionCallback mTaskCompletionCallback;

        DealsValidityCheckTask(AppliedDealsListAdapter adapter, DealsChecker dealsChecker, List<AppliedDeal> dealsQualified,
                               List<AppliedDeal> dealsToApply, AppliedDealsDialogCallback callback,
                               RecyclerView recyclerView, ProgressBar progressCircle, HashMap<String, Double> orders,
                               TaskCompletionCallback completionCallback) {
            this.adapter = adapter;
            this.dealsChecker = dealsChecker;
            this.dealsQualified = dealsQualified;
            this.dealsToApply = new ArrayList<>(dealsToApply);
            this.callback = callback;
            this.recyclerView = recyclerView;
            this.progressCircle = progressCircle;
            this.orders = orders;
            this.mTaskCompletionCallback = completionCallback;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // In the select-all chain, this callback starts the next deal's task after this one
            // refreshes the list.
            adapter.notifyDataSetChanged();
            progressCircle.setVisibility(View.GONE);
            recyclerView.setClickable(true);
            if (mTaskCompletionCallback != null) {
                mTaskCompletionCallback.onTaskComplete();
            }
        }

        @Override
        protected void onPreExecute() {
            progressCircle.setVisibility(View.VISIBLE);
            recyclerView.setClickable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // After sorting, index 0 holds the longest duration among the selected deals; with no
            // selection the duration stays 0.
            Collections.sort(dealsToApply, DESCENDING_COMPARATOR);
            int dealsTableCallbackDuration = 0;
            if (!dealsToApply.isEmpty()) {
                dealsTableCallbackDuration = dealsToApply.get(0).deal.cumulativeDuration;
            }

            // for each applicable (unchecked) deal evaluate the deal and check its validity
            for (AppliedDeal deal : dealsQualified) {
                // Selected deals are skipped, so their valid flag keeps its last value.
                if (dealsToApply.contains(deal))
                    continue;
                // A fresh copy for each candidate stops history and deductions from building up
                // across candidates or leaking into mOrders.
                HashMap<String, Double> cumulativeOrders = new HashMap<>(orders);

                // The maximum of the selected deals' longest duration and this candidate's own
                // duration, computed afresh for each candidate.
                int dealDuration = Math.max(dealsTableCallbackDuration, deal.deal.cumulativeDuration);
                // For example, with a longest selected duration of 30 and a candidate of 7,
                // history covers 30; with no selection and a candidate duration of 0, no history
                // is fetched.
                if (dealDuration > 0) {
                    // add the historical orders for the longest cumulative duration to the current orders
                    Map<String, Double> historicalOrders = dealsChecker.getHistoricalOrdersForDeal(
                            dealDuration, callback.getTransactionType());
                    // Merges by key: current {X: 2} with history {X: 5, Y: 1} gives {X: 7, Y: 1}.
                    for (Map.Entry<String, Double> entry : historicalOrders.entrySet()) {
                        double qtySum = entry.getValue();
                        if (cumulativeOrders.containsKey(entry.getKey())) {
                            qtySum += cumulativeOrders.get(entry.getKey());
                        }
                        cumulativeOrders.put(entry.getKey(), qtySum);
                    }
                }

                // subtract the quantities already consumed by the selected deals
                for (AppliedDeal dq : dealsToApply) {
                    for (DealsCondition condition : dq.appliedProducts) {
                        String productKey = condition.productCode + condition.uom;
                        // Only keys already present are reduced, and results can fall below zero.
                        if (cumulativeOrders.containsKey(productKey)) {
                            cumulativeOrders.put(productKey, cumulativeOrders.get(productKey) - condition.getQuantityValue());
                        }
                    }
                }
                // Written from the background thread; rows read it only after onPostExecute calls
                // notifyDataSetChanged.
                deal.valid = dealsChecker.evaluateDealWithSpecificCondition(cumulativeOrders, deal.appliedProducts);
            }
            return null;
        }

        public interface TaskCompletionCallback {
            void onTaskComplete();
        }
    }

    /**
     * Inner class reading the fragment's fields directly, so every redraw shows the current
     * qualified list and selection.
     */
    private class AppliedDealsListAdapter extends RecyclerView.Adapter<AppliedDealsViewHolder> {
        @Override
        public AppliedDealsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_deals_applied, viewGroup, false);
            return new AppliedDealsViewHolder(inflatedView);
        }

        @Override
        public void onBindViewHolder(@NonNull AppliedDealsViewHolder holder, int i) {
            holder.bindView(mDealsQualified.get(i));
        }

        @Override
        public int getItemCount() {
            return mDealsQualified.size();
        }
    }

    private class AppliedDealsViewHolder extends RecyclerView.ViewHolder {

        CheckBox chkSelectDeal;
        TextView txtDealName;
        TextView txtAppliedProducts;
        View imgExpand;

        public AppliedDealsViewHolder(@NonNull View itemView) {
            super(itemView);

            chkSelectDeal = itemView.findViewById(R.id.chk_apply_deal);
            // The checkbox is hidden in preview, but its click listener is still attached below.
            if (isPreview) {
                chkSelectDeal.setVisibility(View.GONE);
            }
            txtDealName = itemView.findViewById(R.id.txt_deal_name);
            txtAppliedProducts = itemView.findViewById(R.id.txt_applied_products);
            imgExpand = itemView.findViewById(R.id.btn_expand);

            chkSelectDeal.setOnClickListener(checkBoxClickListener);
            imgExpand.setOnClickListener(expandClickListener);
        }

        private View.OnClickListener expandClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txtAppliedProducts.getVisibility() == View.VISIBLE) {
                    txtAppliedProducts.setVisibility(View.GONE);
                } else {
                    txtAppliedProducts.setVisibility(View.VISIBLE);
                }
            }
        };

        /**
         * The deal comes from the tag set in bindView. Toggling its membership and then running a
         * task re-checks every other deal against the new selection.
         */
        private View.OnClickListener checkBoxClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                AppliedDeal deal = (AppliedDeal) view.getTag();

                if (checkBox.isChecked()) {
                    mDealsToApply.add(deal);
                } else if (!checkBox.isChecked()) {
                    mDealsToApply.remove(deal);
                }

                new DealsValidityCheckTask(adapter, mDealsChecker, mDealsQualified, mDealsToApply,
                        mCallback, mRvDealsPicker, mProgressCircle, mOrders)
                        .execute();
            }
        };

        /**
         * Rows are recycled, so every visual state is set here from the deal and the selection,
         * never left from a previous binding.
         */
        public void bindView(AppliedDeal deal) {
            chkSelectDeal.setTag(deal);
            txtDealName.setText(deal.deal.name);

            StringBuilder stringBuilder = new StringBuilder();
            for (DealsCondition condCursor : deal.appliedProducts) {
                // Each condition becomes a bullet line such as "• 2 PC Soap". Locale.US fixes how
                // the number is written, and %d needs an integer from getQuantityValue.
                stringBuilder.append(String.format(Locale.US, "\u2022 %d %s %s\n",
                        condCursor.getQuantityValue(),
                        condCursor.uom,
                        condCursor.productName));
            }
            if (stringBuilder.length() > 0) {
                // Drops the final newline, so two conditions give "• 2 PC Soap\n• 1 BOX Tea".
                stringBuilder.setLength(stringBuilder.length() - 1);
            }
            txtAppliedProducts.setText(stringBuilder.toString());

            if (mDealsToApply.contains(deal)) {
                chkSelectDeal.setChecked(true);
            } else {
                chkSelectDeal.setChecked(false);
            }
            // An unchecked invalid deal is greyed out. A checked one stays enabled even if
            // invalid, so it can still be unchecked.
            if (!chkSelectDeal.isChecked() && !deal.valid) {
                chkSelectDeal.setEnabled(false);
                txtDealName.setEnabled(false);
            } else {
                chkSelectDeal.setEnabled(true);
                txtDealName.setEnabled(true);
                // With the select-all setting on, this overrides the line above, so the checkbox
                // is disabled while the name stays enabled.
                chkSelectDeal.setEnabled(!selectAll);
            }
            // Runs on every bind, including each refresh after a task.
            mDealsChecker.resetConditionsConsumedStatus(deal.deal);
        }
    }

    /**
     * getTransactionType is called from the task's background thread, and onDealsApplied from the
     * Next button on the main thread.
     */
    public interface AppliedDealsDialogCallback {
        void onDealsApplied(List<AppliedDeal> appliedDeals);

        String getTransactionType();
    }
}
