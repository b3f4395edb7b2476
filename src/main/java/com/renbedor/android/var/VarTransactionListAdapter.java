/*
 * Shows receivables as list rows, each with six amounts whose leading label is set in bold. The
 * adapter is itself the click listener for every row. It finds out which receivable was tapped
 * from the tag set at bind time, so recycled rows still report the right one. Taps go to the
 * listener passed to the constructor.
 */
package com.renbedor.android.var;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.util.List;

public class VarTransactionListAdapter extends RecyclerView.Adapter<VarTransactionListAdapter.VarTransactionViewHolder> implements View.OnClickListener {
    private List<VanAccountReceivable> mVanAccountReceivables;
    private TransactionListSelectedListener mListener;

    public VarTransactionListAdapter(List<VanAccountReceivable> vars, TransactionListSelectedListener listener) {
        // The list is kept by reference, so changes to it show only after the adapter is notified.
        mVanAccountReceivables = vars;
        mListener = listener;
    }

    @NonNull
    @Override
    public VarTransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View transactionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_var_transaction, parent, false);
        // One listener object serves all rows; the row's tag tells them apart.
        transactionView.setOnClickListener(this);
        return new VarTransactionViewHolder(transactionView);
    }

    @Override
    public void onBindViewHolder(@NonNull VarTransactionViewHolder holder, int position) {
        VanAccountReceivable v = mVanAccountReceivables.get(position);
        // The tag is reset on every bind because holders are reused for other positions.
        holder.itemView.setTag(v);
        holder.bindView(v);
    }

    @Override
    public int getItemCount() {
        return mVanAccountReceivables.size();
    }

    @Override
    public void onClick(View view) {
        // With no listener, taps are ignored.
        if (mListener != null) {
            VanAccountReceivable var = (VanAccountReceivable) view.getTag();
            mListener.onTransactionSelected(var);
        }
    }


    public interface TransactionListSelectedListener {
        void onTransactionSelected(VanAccountReceivable var);
    }

    /**
     * Holds the six amount labels of one row, looked up once when the holder is made.
     */
    static class VarTransactionViewHolder extends RecyclerView.ViewHolder {
        TextView txtPoNumber, txtGrandTotal, txtTotalCollection, txtDiscount, txtTotalDeduction, txtNetTotal;

        public VarTransactionViewHolder(View itemView) {
            super(itemView);
            txtPoNumber = itemView.findViewById(R.id.text_po_number);
            txtGrandTotal = itemView.findViewById(R.id.text_grand_total);
            txtTotalCollection = itemView.findViewById(R.id.text_total_collection);
            txtDiscount = itemView.findViewById(R.id.text_discount);
            txtTotalDeduction = itemView.findViewById(R.id.text_total_deduction);
            txtNetTotal = itemView.findViewById(R.id.text_net_total);
        }

        public void bindView(VanAccountReceivable transaction) {

            // Each label comes from a format string resource. A fixed number of leading characters
            // is bolded, so that count has to match the label text in the resource.
            String unformattedPoTitle = itemView.getContext().getString(R.string.var_title_po_placeholder, transaction.poNumber);
            SpannableStringBuilder poTitleBuilder = new SpannableStringBuilder(unformattedPoTitle);
            // Bolds characters 0 to 8, and the formatted text must be at least 8 characters long
            // or setSpan throws.
            poTitleBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtPoNumber.setText(poTitleBuilder);

            String unformattedGrandTotal = itemView.getContext().getString(R.string.var_title_grand_total_placeholder, transaction.getGrandTotalWithTax());
            SpannableStringBuilder grandTotalBuilder = new SpannableStringBuilder(unformattedGrandTotal);
            // The bold span here covers the first 20 characters.
            grandTotalBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtGrandTotal.setText(grandTotalBuilder);

            String unformattedTotalCollection = itemView.getContext().getString(R.string.var_title_total_collection_placeholder, transaction.amountCollected);
            SpannableStringBuilder totalCollectionBuilder = new SpannableStringBuilder(unformattedTotalCollection);
            // The bold span here covers the first 18 characters.
            totalCollectionBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtTotalCollection.setText(totalCollectionBuilder);

            String unformattedDiscount = itemView.getContext().getString(R.string.var_title_discount_placeholder, transaction.discountValue);
            SpannableStringBuilder discountBuilder = new SpannableStringBuilder(unformattedDiscount);
            // The bold span here covers the first 10 characters.
            discountBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtDiscount.setText(discountBuilder);


            String unformattedTotalDeduction = itemView.getContext().getString(R.string.var_title_total_deduction_placeholder, transaction.totalDeductionAmount);
            SpannableStringBuilder totalDeductionBuilder = new SpannableStringBuilder(unformattedTotalDeduction);
            // The bold span here covers the first 22 characters.
            totalDeductionBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtTotalDeduction.setText(totalDeductionBuilder);

            // The net total uses getAmountToBePaid, the same value VarMenuPopup sums for the
            // selection.
            String unformattedNetTotal = itemView.getContext().getString(R.string.var_title_net_total_placeholder, transaction.getAmountToBePaid());
            SpannableStringBuilder netTotalBuilder = new SpannableStringBuilder(unformattedNetTotal);
            // The bold span here covers the first 11 characters.
            netTotalBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtNetTotal.setText(netTotalBuilder);
        }
    }
}
