package com.renbedor.android.var;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Dropdown of the SI (or PO) numbers of the collected transactions, to use one as the official
 * receipt number.
 */
public class TransactionSiPoNumberForReceiptNumberAdapter
        extends RecyclerView.Adapter<TransactionSiPoNumberForReceiptNumberAdapter.SiPoNumberViewHolder> {

    private final List<VanAccountReceivable> mTransactions;
    private final SiPoNumberDropDownCallback mCallback;

    public TransactionSiPoNumberForReceiptNumberAdapter(List<VanAccountReceivable> transactions,
                                                       SiPoNumberDropDownCallback callback) {
        mTransactions = transactions;
        mCallback = callback;
    }

    @NonNull
    @Override
    public SiPoNumberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new SiPoNumberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SiPoNumberViewHolder holder, int position) {
        holder.txtNumber.setText(VarCollection.getTransactionSiOrPoNumber(mTransactions.get(position)));
    }

    @Override
    public int getItemCount() {
        return mTransactions.size();
    }

    class SiPoNumberViewHolder extends RecyclerView.ViewHolder {
        final TextView txtNumber;

        SiPoNumberViewHolder(View itemView) {
            super(itemView);
            txtNumber = itemView.findViewById(android.R.id.text1);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && mCallback != null) {
                        mCallback.onSiPoNumberSelected(VarCollection.getTransactionSiOrPoNumber(mTransactions.get(position)));
                    }
                }
            });
        }
    }

    public interface SiPoNumberDropDownCallback {
        void onSiPoNumberSelected(String poNumber);
    }
}
