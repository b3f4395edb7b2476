/*
 * Shows mapped locations in a RecyclerView, one row per entry of the list given to the
 * constructor. onCreateViewHolder inflates the row layout, and MyViewHolder looks up the row's
 * views once. onBindViewHolder then fills those views from the entry at the row's position: it
 * loads the row's photo from app storage and turns the entry's string flags into labels and
 * colours. The list is kept by reference, so getItemCount and binding reflect whatever the
 * caller's list holds at that moment.
 */
package com.renbedor.android.quickmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.util.StorageUtils;

import java.io.File;
import java.util.List;

public class QuickMappedLocationsAdapter extends RecyclerView.Adapter<QuickMappedLocationsAdapter.MyViewHolder> {

    private static final String TAG = "QuickMappedLocationsAdapter";
    private List<QuickMappedLocations.MappedLocationsData> mappedLocationDataList;

    public QuickMappedLocationsAdapter(List<QuickMappedLocations.MappedLocationsData> mappedLocationData) {
        this.mappedLocationDataList = mappedLocationData;
    }

    @NonNull
    @Override
    public QuickMappedLocationsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; attaching
        // it here as well would fail when the row is added.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_mapped_locations, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuickMappedLocationsAdapter.MyViewHolder holder, int position) {
        QuickMappedLocations.MappedLocationsData mappedLocationsData = mappedLocationDataList.get(position);

        StorageUtils storageUtils = new StorageUtils();
        // The photo is looked up by the entry's image name plus ".jpg" inside the .quickmap folder
        // under .takePictures. For example, image name "A12" resolves to A12.jpg there.
        File quickmapImageFile = storageUtils.renbedorDir(holder.mContext,
                "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".quickmap"
                , mappedLocationsData.getImageName() + ".jpg");

        String imagePath = quickmapImageFile.getAbsolutePath();
        // decodeFile returns null when the file is missing or can't be decoded, and
        // setImageBitmap(null) then shows no image, so a row without a photo still binds. The full
        // file is decoded on every bind.
        Bitmap quickmapImage = BitmapFactory.decodeFile(imagePath);

        // Only a sync value of exactly "0" removes the icon background; any other value keeps the
        // background from the layout.
        if (mappedLocationsData.getSync().equals("0")) {
            holder.mIsSyncIv.setBackground(null);
        }

        // Because the value is trimmed first, " 1" also counts as potential; for any other value
        // the label keeps its layout text.
        if (mappedLocationsData.getIsPotential().trim().equals("1")) {
            holder.mIsPotential.setText("Potential");
        }

        // The null check comes before trim, so a null status does not throw. Only "1" (green,
        // Approved) and "2" (red, Deleted) change the label; null or any other value leaves the
        // layout's text and colour.
        if (mappedLocationsData.getStatus() != null && mappedLocationsData.getStatus().trim().equals("1")) {
            holder.mStatus.setText("Approved");
            holder.mStatus.setTextColor(Color.GREEN);
            Log.e(TAG, "Approved");
        } else if (mappedLocationsData.getStatus() != null && mappedLocationsData.getStatus().trim().equals("2")) {
            holder.mStatus.setText("Deleted");
            holder.mStatus.setTextColor(Color.RED);
        }

        // Unlike the status check, this compares the value without trimming, so " 1" matches
        // neither branch and the label stays as the layout sets it.
        if (mappedLocationsData.getSync().equals("1")){
            holder.mIsUploded.setBackground(null);
            holder.mIsUploded.setText("Uploaded");
            holder.mIsUploded.setTextColor(Color.GREEN);
            Log.e(TAG, "Uploaded");
        }else if (mappedLocationsData.getSync().equals("0")){
            holder.mIsUploded.setText("Not Uploaded");
            Log.e(TAG, "Not Uploaded");

        }

        holder.mBranchNameTv.setText(mappedLocationsData.getBranchName());
        holder.mAccountNameTv.setText(mappedLocationsData.getAccountName());
        holder.mImageIv.setImageBitmap(quickmapImage);

        // Holders are not reused, so each row keeps its own bound state
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return mappedLocationDataList.size();
    }

    /**
     * Non-static inner class that caches the row's view lookups so that binding doesn't search the
     * view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private Context mContext;
        private TextView mBranchNameTv, mAccountNameTv, mIsPotential;
        private ImageView mImageIv, mIsSyncIv;
        private TextView mStatus, mIsUploded;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Taken from the row view; onBindViewHolder passes it to StorageUtils to resolve the
            // photo directory.
            mContext = itemView.getContext();

            mBranchNameTv = itemView.findViewById(R.id.list_branch_name_tv);
            mAccountNameTv = itemView.findViewById(R.id.list_account_name_tv);
            mImageIv = itemView.findViewById(R.id.list_image_iv);
            mIsSyncIv = itemView.findViewById(R.id.list_is_sync_iv);
            mStatus = itemView.findViewById(R.id.list_status_tv);
            mIsPotential = itemView.findViewById(R.id.list_is_potential_tv);
            mIsUploded = itemView.findViewById(R.id.list_upload_status_tv);
        }
    }
}
