/*
 * Binds a list of product status entries to rows that show each entry's quantity and reason. The
 * constructor keeps the list passed in by reference rather than a copy. A caller that changes
 * mProductStatus, as PopupOfProductStatusViewingDialog does on delete, must call
 * notifyDataSetChanged before the rows reflect the change.
 */
package com.renbedor.android.stock_return_from_trade;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.util.List;

public class ProductStatusAdapter extends RecyclerView.Adapter<ProductStatusAdapter.MyViewHolder>{

    private final String TAG = getClass().getSimpleName();

    protected List<ObjectProductStatus> mProductStatus;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextQuantity;
        private TextView mReason;
        private ImageView mDelete;


        public MyViewHolder(View itemView) {
            super(itemView);

            mTextQuantity = itemView.findViewById(R.id.text_quantity);
            mReason = itemView.findViewById(R.id.text_reason);
            mDelete = itemView.findViewById(R.id.image_delete);
        }

        void setup(ObjectProductStatus status){
            mTextQuantity.setText(String.valueOf(status.quanitity));
            mReason.setText(String.valueOf(status.reason));
            // The entry is stored as the delete icon's tag. This adapter sets no click listener on
            // the icon.
            mDelete.setTag(status);
        }
    }

    protected ProductStatusAdapter(List<ObjectProductStatus> productStatuses) {
        this.mProductStatus = productStatuses;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_product_status, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setup(mProductStatus.get(position));
    }

    @Override
    public int getItemCount() {
        return mProductStatus.size();
    }

}
