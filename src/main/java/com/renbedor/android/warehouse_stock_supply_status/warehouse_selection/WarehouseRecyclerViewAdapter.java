/*
 * Shows the warehouse list as cards and returns the tapped warehouse to whatever started the
 * selection screen. Each bound card gets a click listener that puts the row's position and code
 * into the activity's intent, sets it as an OK result and finishes the activity. The adapter keeps
 * the list object it was given and refills that same list in place when a search result arrives.
 */
package com.renbedor.android.warehouse_stock_supply_status.warehouse_selection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.util.List;

public class WarehouseRecyclerViewAdapter extends RecyclerView.Adapter<WarehouseRecyclerViewAdapter.MyViewHolder> {

    /**
     * This is the caller's own list object; updateChanges mutates it, so whoever still holds that
     * list sees the change.
     */
    protected List<WarehouseModel> warehouseModels;

    private WarehouseModel mWarehouseModel;
    private Warehouses mWarehouses;
    private Context mContext;

    public WarehouseRecyclerViewAdapter(List<WarehouseModel> warehouseModelList, Warehouses warehouses) {
        this.warehouseModels = warehouseModelList;
        this.mWarehouses = warehouses;
        this.mContext = mWarehouses.getApplicationContext();
    }

    @Override
    public WarehouseRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_warehouses, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WarehouseRecyclerViewAdapter.MyViewHolder holder, final int position) {
        holder.mWarehouseName.setText(warehouseModels.get(position).getName());
        holder.mWarehouseCode.setText(warehouseModels.get(position).getCode());
        holder.mWarehouseType.setText(warehouseModels.get(position).getType());
        holder.mWarehouseContact.setText(warehouseModels.get(position).getContact());
        holder.cardView.setTag(warehouseModels.get(position));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the intent that started the activity as the result, so any extras it
                // already carried go back as well.
                Intent intent = mWarehouses.getIntent();
                // The position is an index into the list as currently shown, which after a search
                // is the filtered list, not the full one; the code identifies the warehouse either
                // way.
                intent.putExtra("warehouse selected", position);
                intent.putExtra("warehouse_code", warehouseModels.get(position).getCode());
                mWarehouses.setResult(Activity.RESULT_OK, intent);
                mWarehouses.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return warehouseModels.size();
    }

    protected void updateChanges(List<WarehouseModel> list) {
        // The list argument must be a different object from warehouseModels: clear() runs first,
        // so passing the adapter's own list would empty it before addAll.
        this.warehouseModels.clear();
        this.warehouseModels.addAll(list);
        // A full refresh rebinds every card, so each click listener picks up its new position.
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        protected TextView mWarehouseName;
        protected TextView mWarehouseCode;
        protected TextView mWarehouseType;
        protected TextView mWarehouseContact;

        protected CardView cardView;

        public MyViewHolder(View view) {
            super(view);


            mWarehouseName = view.findViewById(R.id.warehouse_name_tv);
            mWarehouseCode = view.findViewById(R.id.warehouse_code_tv);
            mWarehouseType = view.findViewById(R.id.warehouse_type_tv);
            mWarehouseContact = view.findViewById(R.id.warehouse_contact_tv);
            cardView = view.findViewById(R.id.warehouse_card_view);
        }
    }
}
