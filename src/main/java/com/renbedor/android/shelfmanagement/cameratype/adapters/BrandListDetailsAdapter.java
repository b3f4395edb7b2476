/*
 * Shows one RecyclerView row per brand: a circle tinted with the brand's colour, the brand name
 * and its total percentage. The list is supplied through setBrandList before the adapter is used,
 * and onBindViewHolder and getItemCount read it directly. The ViewHolder looks up its three views
 * once, when it is created.
 */
package com.renbedor.android.shelfmanagement.cameratype.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.shelfmanagement.cameratype.utils.ColorUtil;
import com.renbedor.android.shelfmanagement.models.ShelfManagementBrandModel;

import java.util.List;

public class BrandListDetailsAdapter extends RecyclerView.Adapter<BrandListDetailsAdapter.ViewHolder> {

    private List<ShelfManagementBrandModel> mList;

    public BrandListDetailsAdapter() {

    }

    /**
     * Keeps the caller's list reference and does not call notifyDataSetChanged. If the adapter is
     * already attached, the caller has to trigger a refresh.
     */
    public void setBrandList(List<ShelfManagementBrandModel> array) {
        mList = array;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.list_item_shelf_brands, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ShelfManagementBrandModel brandModel = mList.get(position);
        // mColor is applied as a tint on the circle image through ColorUtil.
        ColorUtil.setImageColorTint(holder.mBrandColorCircle, brandModel.mColor);
        holder.mBrandNameTv.setText(brandModel.mBrand);
        // The value is formatted with %s and a literal % sign is appended, so a value that prints
        // as 12.5 shows as 12.5%.
        holder.mTotalBrandPercentageTv.setText(String.format("%s%%", brandModel.mTotalPercentage));
        holder.setIsRecyclable(true);
    }


    @Override
    public int getItemCount() {
        // Throws NullPointerException if setBrandList has not been called, so the list must be set
        // before the RecyclerView queries the count.
        return mList.size();
    }

    /**
     * When a list already exists, its contents are replaced in place, so any other holder of that
     * list sees the new items. A full data-set change is then reported, which rebinds every
     * visible row.
     */
    private void swap(List<ShelfManagementBrandModel> newList) {
        if (mList != null) {
            mList.clear();
            mList.addAll(newList);
        } else {
            mList = newList;
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mBrandColorCircle;
        private TextView mBrandNameTv, mTotalBrandPercentageTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mBrandColorCircle = itemView.findViewById(R.id.image_brand_color_circle);
            mBrandNameTv = itemView.findViewById(R.id.txt_brand_name);
            mTotalBrandPercentageTv = itemView.findViewById(R.id.list_txt_brand_percentage);
        }
    }
}
