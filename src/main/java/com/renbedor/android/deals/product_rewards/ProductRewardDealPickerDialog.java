/*
 * Builds an alert dialog that lists the qualifying deals in a RecyclerView so the user can pick
 * one. The currently selected deal is passed to the adapter, which decides whether a different
 * pick needs confirming first. A pick is reported through OnProductDealSelected.
 */
package com.renbedor.android.deals.product_rewards;

import android.app.AlertDialog;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.deals.product_rewards.adapter.ProductRewardDealPickerAdapter;
import com.renbedor.android.deals.product_rewards.model.ProductDeal;

import java.util.List;

public class ProductRewardDealPickerDialog extends AlertDialog.Builder {

    private ProductRewardDealPickerAdapter mAdapter;
    private List<ProductDeal> mProductDeals;
    private ProductDeal mSelectedProductDeal;

    public ProductRewardDealPickerDialog(Context context, List<ProductDeal> deals, ProductDeal selectedProductDeal) {
        super(context);
        mProductDeals = deals;
        mSelectedProductDeal = selectedProductDeal;
        // The adapter is created here, so setListener is only valid after construction.
        init();
        // The positive button has no handler and is labelled Cancel; clicking it just closes the
        // dialog.
        setPositiveButton("Cancel", null);
    }

    private void init() {
        mAdapter = new ProductRewardDealPickerAdapter(mSelectedProductDeal);
        mAdapter.submitList(mProductDeals);

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);

        setView(recyclerView);
    }

    /**
     * Passes the listener on to the adapter, which calls it with no null check, so set it before
     * the dialog is shown.
     */
    public void setListener(OnProductDealSelected listener) {
        mAdapter.setupListener(listener);
    }

    public interface OnProductDealSelected {
        void onProductDealSelected(ProductDeal productDeal);
    }
}
