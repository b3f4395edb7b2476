package com.renbedor.android.var;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Lists the deductions of a collection. A tap on a row opens it for editing; the remove button
 * deletes it from the list.
 */
public class DeductionsListAdapter extends RecyclerView.Adapter<DeductionsListAdapter.DeductionViewHolder> {
    private static final NumberFormat NUMBER_FORMAT = new DecimalFormat(",##0.00");

    public ArrayList<Deduction> mDeductions;
    private ClickCallback mCallback;

    public DeductionsListAdapter(ArrayList<Deduction> deductions) {
        mDeductions = deductions;
    }

    public void setCallback(ClickCallback callback) {
        mCallback = callback;
    }

    @NonNull
    @Override
    public DeductionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_var_deduction, parent, false);
        return new DeductionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeductionViewHolder holder, int position) {
        holder.bindView(mDeductions.get(position));
    }

    @Override
    public int getItemCount() {
        return mDeductions.size();
    }

    class DeductionViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtDeductionType, txtDocumentName, txtDocumentNumber, txtDocumentDate,
                txtTransaction, txtValue;

        DeductionViewHolder(View itemView) {
            super(itemView);
            txtDeductionType = itemView.findViewById(R.id.text_deduction_type);
            txtDocumentName = itemView.findViewById(R.id.text_document_name);
            txtDocumentNumber = itemView.findViewById(R.id.text_document_number);
            txtDocumentDate = itemView.findViewById(R.id.text_document_date);
            txtTransaction = itemView.findViewById(R.id.text_transaction_si_po_number);
            txtValue = itemView.findViewById(R.id.text_deduction_value);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && mCallback != null) {
                        mCallback.onListItemClicked(mDeductions.get(position));
                    }
                }
            });
            itemView.findViewById(R.id.btn_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mDeductions.remove(position);
                    notifyItemRemoved(position);
                    if (mCallback != null) {
                        mCallback.onDeleteDeductionClicked();
                    }
                }
            });
        }

        void bindView(Deduction deduction) {
            txtDeductionType.setText(deduction.deductionType);
            txtDocumentName.setText(deduction.documentName);
            txtDocumentNumber.setText(deduction.documentNumber);
            txtDocumentDate.setText(deduction.documentDate);
            txtTransaction.setText(deduction.transactionSiOrPoNumber);
            txtValue.setText(NUMBER_FORMAT.format(deduction.value));
        }
    }

    public interface ClickCallback {
        void onListItemClicked(Deduction deduction);

        void onDeleteDeductionClicked();
    }
}
