/*
 * Binds ProductDeal items to picker rows that show the deal name and reward value. DiffUtil works
 * out list changes by deal code. A row click reports the deal to the dialog's listener at once if
 * nothing was selected before or the same deal was. If a different deal was selected, the user
 * must first confirm that switching is fine.
 */
package com.renbedor.android.deals.product_rewards.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.deals.product_rewards.ProductRewardDealPickerDialog;
import com.renbedor.android.deals.product_rewards.model.ProductDeal;

public class ProductRewardDealPickerAdapter extends ListAdapter<ProductDeal, ProductRewardDealPickerAdapter.MyViewHolder> {

    /**
     * Both checks compare only the code, ignoring case, so a deal whose name or reward value
     * changed under the same code is not rebound.
     */
    private static final DiffUtil.ItemCallback<ProductDeal> DIFF_CALLBACK = new DiffUtil.ItemCallback<ProductDeal>() {

        @Override
        public boolean areItemsTheSame(@NonNull ProductDeal oldItem, @NonNull ProductDeal newItem) {
            return oldItem.code.equalsIgnoreCase(newItem.code);
        }

        @Override
        public boolean areContentsTheSame(@NonNull ProductDeal oldItem, @NonNull ProductDeal newItem) {
            return oldItem.code.equalsIgnoreCase(newItem.code);
        }
    };

    private ProductRewardDealPickerDialog.OnProductDealSelected mListener;
    /**
     * Can be null, which means no deal has been chosen yet and no confirmation is needed.
     */
    private ProductDeal mSelectedProductDeal;

    public ProductRewardDealPickerAdapter(ProductDeal selectedProductDeal) {
        super(DIFF_CALLBACK);
        mSelectedProductDeal = selectedProductDeal;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_product_deal_picker, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The listener is attached here when the row is bound, so each click refers to the deal in
        // that row.
        holder.setupData(getItem(position));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Shows the deal name and reward value, then attaches a click handler that closes over
         * this deal.
         */
        void setupData(ProductDeal deal) {
            ((TextView) itemView.findViewById(R.id.text_deal_name)).setText(deal.name);
            ((TextView) itemView.findViewById(R.id.text_rewards_value)).setText(String.format("Reward Value : %s ", deal.rewardsValue));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deals are matched by onlineId, so picking the deal that is already selected
                    // skips the warning.
                    if (mSelectedProductDeal == null || mSelectedProductDeal.onlineId == deal.onlineId) {
                        mListener.onProductDealSelected(deal);
                    } else {
                        // Cancel dismisses only the warning; the listener is called only if the
                        // user chooses Continue.
                        new AlertDialog.Builder(view.getContext()).setMessage("You have a inputs from previous product deal, do you want to continue?")
                                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        mListener.onProductDealSelected(deal);
                                    }
                                }).setNegativeButton("Cancel", null)
                                .create().show();
                    }
                }
            });
        }
    }

    /**
     * Must be called before any row is clicked, because the click handlers call mListener
     * directly.
     */
    public void setupListener(ProductRewardDealPickerDialog.OnProductDealSelected listener) {
        mListener = listener;
    }
}
