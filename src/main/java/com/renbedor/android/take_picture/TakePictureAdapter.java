/*
 * RecyclerView adapter that draws a list of TakePictureObject items in one of three layouts,
 * chosen once by the typeView passed to the constructor. onCreateViewHolder inflates the layout
 * for mViewType, and onBindViewHolder dispatches on the holder's class to fill it. List and text
 * rows open ImageViewerActivity with the visit-picture folder and the item's file name when
 * tapped; grid cells return before any click listener is set. The adapter holds the caller's list
 * itself, so changes to that list appear here.
 */
package com.renbedor.android.take_picture;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.widgets.ImageViewerActivity;

import java.io.File;
import java.text.ParseException;
import java.util.List;

public class TakePictureAdapter extends RecyclerView.Adapter {
    private final String TAG = getClass().getSimpleName();
    /**
     * Held by reference; whoever changes the list must call a notify method so the view redraws.
     */
    protected List<TakePictureObject> mPictures;

    /**
     * Fixed for the adapter's lifetime; any value other than TYPE_VIEW_GRID or TYPE_VIEW_LIST
     * gives the text layout.
     */
    private int mViewType;
    private Context mContext;


    protected TakePictureAdapter(Context context, List<TakePictureObject> pictures, int typeView){
        mContext = context;

        mPictures = pictures;
        mViewType = typeView;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        RecyclerView.ViewHolder  vh;

        if(mViewType == TakePictureConstants.TYPE_VIEW_GRID){
            View mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_take_picture_grid_view, parent, false);
            vh = new GridViewHolder(mItemView);
        }
        else if (mViewType == TakePictureConstants.TYPE_VIEW_LIST) {
            View mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_take_picture_list_view, parent, false);
            vh = new ListViewHolder(mItemView);
        }
        else {
            // Covers TYPE_VIEW_TEXT and any unrecognised type.
            View mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_take_picture_text_view, parent, false);
            vh = new TextViewHolder(mItemView);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TakePictureObject tp;

        if (viewHolder instanceof GridViewHolder) {
            tp = mPictures.get(i);
            ((GridViewHolder) viewHolder).setData(tp);
            // grid items open no image viewer
            return;
        }
        else if (viewHolder instanceof ListViewHolder) {
            tp = mPictures.get(i);
            ((ListViewHolder) viewHolder).setData(tp);
        }
        else {
            tp = mPictures.get(i);
            ((TextViewHolder) viewHolder).setData(tp);
        }

        // The lambda captures the position i at bind time and reads mPictures only when tapped, so
        // that index must still be valid then.
        viewHolder.itemView.setOnClickListener(view -> {

            // The same relative folder TakePicture saves into; the viewer receives the folder and
            // the file name as separate extras.
            String mImage_path = "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".visitPicture";

            Intent imageViewerActivity = new Intent(mContext, ImageViewerActivity.class);
            imageViewerActivity.putExtra("image_path", mImage_path);
            imageViewerActivity.putExtra("image_sub_path", mPictures.get(i).getFileName());
            mContext.startActivity(imageViewerActivity);

        });

    }


    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size.
        return mPictures.size();
    }


    public class GridViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        public GridViewHolder(View v){
            super(v);
            mImageView = v.findViewById(R.id.image_take_picture);
            // CENTER_CROP fills each grid cell, cutting off edges instead of leaving empty bands.
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        void setData(TakePictureObject tp){

            // get bitmap here
            mImageView.setImageBitmap(tp.getVisitPicture());
        }
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mBranchName;
        TextView mNotes;

        public ListViewHolder(View v){
            super(v);
            mImageView = v.findViewById(R.id.image_take_picture);
            mBranchName = v.findViewById(R.id.text_branch_name);
            mNotes = v.findViewById(R.id.text_notes);
        }

        /**
         * Unlike TextViewHolder, notes are set directly, without a null or empty check.
         */
        void setData(TakePictureObject tp){

            // get bitmap here
            mImageView.setImageBitmap(tp.getVisitPicture());
            mBranchName.setText(tp.getBranchName());
            mNotes.setText(tp.getPictureNotes());
        }
    }

    public class TextViewHolder extends RecyclerView.ViewHolder{
        TextView mBranchName;
        TextView mNotes;
        TextView mDateTime;

        TextViewHolder(View v){
            super(v);
            mBranchName = v.findViewById(R.id.text_branch_name);
            mNotes = v.findViewById(R.id.text_notes);
            mDateTime = v.findViewById(R.id.text_date_time);
        }

        void setData(TakePictureObject tp){

            mBranchName.setText(tp.getBranchName());

            // The text is cleared first because holders are recycled and would otherwise keep a
            // previous item's notes. Visibility is only ever set to VISIBLE here, so an empty note
            // keeps the layout's own setting.
            mNotes.setText("");
            if(tp.getPictureNotes() != null) {
                if (tp.getPictureNotes().length() > 0) {
                    mNotes.setText(tp.getPictureNotes());
                    mNotes.setVisibility(View.VISIBLE);
                }
            }

            // A ParseException from dateInWords is printed and the date text is left empty.
            mDateTime.setText("");
            try{
                // A null or empty date skips formatting and leaves the text cleared.
                if(tp.getDateTime() != null) {
                    if (tp.getDateTime().length() > 0) {
                        mDateTime.setText(DateTimeUtils.dateInWords(tp.getDateTime()));
                        mDateTime.setVisibility(View.VISIBLE);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }
}
