/*
 * Builds a list dialog of the status entries stored for one product, unit of measure and status.
 * initObject loads the entries from ModelReturnStatusReason once and gives that same list to
 * ProductStatusAdapter. A row tap deletes the entry from the database, passes its quantity and the
 * status to the OnStatusDeleted listener, and drops the row from the shared list. The list is
 * never reloaded while the dialog is open. setupListener should run before the dialog is shown,
 * because the tap handler calls mListener.
 */
package com.renbedor.android.stock_return_from_trade;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.util.RecyclerViewItemClickListener;

import java.util.List;

public class PopupOfProductStatusViewingDialog extends AlertDialog.Builder {
    private final String TAG = getClass().getSimpleName();

    private Context mContext;
    private ObjectProduct mProduct;
    private ObjectUom mUom;
    private StockReturnMain mMainLayout;
    private View mView;
    private PopupOfProductStatusViewingDialog.OnStatusDeleted mListener;

    private RecyclerView mRecyclerView;
    private ProductStatusAdapter mAdapter;

    private int mStatus;

    public PopupOfProductStatusViewingDialog(StockReturnMain stockReturnMain, ObjectProduct product, ObjectUom uom, int status){
        super(stockReturnMain.getContext());
        this.mContext = stockReturnMain.mContext;
        this.mMainLayout = stockReturnMain;
        this.mUom = uom;
        this.mProduct = product;
        this.mStatus = status;
        init();
        initView();
        initObject();
    }

    private void init(){
        // The status index selects the title from SRConstants.STATUS_VIEWING_TITLE.
        setTitle(SRConstants.STATUS_VIEWING_TITLE[mStatus]);
        setNegativeButton("Close", null);
    }

    private void initView(){
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_product_status_viewing, null);
        setView(mView);
    }

    private void initObject() {
        final ModelReturnStatusReason model = new ModelReturnStatusReason(mContext);
        // This list and mAdapter.mProductStatus are the same object, so the positions in the tap
        // handler match the adapter rows even after earlier removals.
        final List<ObjectProductStatus> productStatuses = model.getProductStatus(mStatus, mProduct.itemCode, mUom.unitOfMeasure);
        mAdapter = new ProductStatusAdapter(productStatuses);
        mRecyclerView = mView.findViewById(R.id.rv_status_view);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a row deletes that status entry
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mContext, mRecyclerView, new RecyclerViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The id and quantity are read before the row is removed. Removing first would
                // shift the position onto the next entry.
                model.deleteStatus(productStatuses.get(position).id);
                mListener.onStatusDeleted(productStatuses.get(position).quanitity, mStatus);
                // Removes the element found at that position, then redraws the whole list.
                mAdapter.mProductStatus.remove(mAdapter.mProductStatus.get(position));
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    protected void setupListener(PopupOfProductStatusViewingDialog.OnStatusDeleted listener){
        this.mListener = listener;
    }

    interface OnStatusDeleted {
        void onStatusDeleted(int quantity, int status);
    }
}
