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
 * Lists the checks of a collection. A tap on a row opens it for editing; the remove button deletes
 * it from the list.
 */
public class ChecksListAdapter extends RecyclerView.Adapter<ChecksListAdapter.CheckViewHolder> {
    private static final NumberFormat NUMBER_FORMAT = new DecimalFormat(",##0.00");

    public ArrayList<Check> mChecks;
    private ClickCallback mCallback;

    public ChecksListAdapter(ArrayList<Check> checks) {
        mChecks = checks;
    }

    public void setCallback(ClickCallback callback) {
        mCallback = callback;
    }

    @NonNull
    @Override
    public CheckViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_var_check, parent, false);
        return new CheckViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CheckViewHolder holder, int position) {
        holder.bindView(mChecks.get(position));
    }

    @Override
    public int getItemCount() {
        return mChecks.size();
    }

    class CheckViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtCheckNumber, txtBankOfCheck, txtCheckDate, txtCheckAmount;

        CheckViewHolder(View itemView) {
            super(itemView);
            txtCheckNumber = itemView.findViewById(R.id.text_check_number);
            txtBankOfCheck = itemView.findViewById(R.id.text_bank_of_check);
            txtCheckDate = itemView.findViewById(R.id.text_check_date);
            txtCheckAmount = itemView.findViewById(R.id.text_check_amount);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && mCallback != null) {
                        mCallback.onListItemClicked(mChecks.get(position));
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
                    mChecks.remove(position);
                    notifyItemRemoved(position);
                    if (mCallback != null) {
                        mCallback.onDeleteCheckClicked();
                    }
                }
            });
        }

        void bindView(Check check) {
            txtCheckNumber.setText(check.checkNumber);
            txtBankOfCheck.setText(check.bankOfCheck);
            txtCheckDate.setText(check.checkDate);
            txtCheckAmount.setText(NUMBER_FORMAT.format(check.amount));
        }
    }

    public interface ClickCallback {
        void onListItemClicked(Check check);

        void onDeleteCheckClicked();
    }
}
