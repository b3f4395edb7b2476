/*
 * RecyclerView grid of ArchiveImage files with a two-mode selection model. In normal mode a tap
 * passes the shown bitmap to the listener. A long press checks that item and turns on selection
 * mode, in which taps toggle the check box instead. Each check change writes ArchiveImage.selected
 * and reports whether every item is now selected, while selectAll and deselectAll set all flags,
 * switch the mode and rebind. The adapter works on the caller's list object, which updateList
 * refills in place.
 */
package com.renbedor.android.take_picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.util.List;

public class TakePictureSelectPictureAdapter extends RecyclerView.Adapter{
    private final String TAG = getClass().getSimpleName();
    private List<ArchiveImage> mPictures;
    private ItemClickedListener mItemClickedListener;
    /**
     * Selection-mode flag shared by all holders; a long press or selectAll sets it, and only
     * deselectAll clears it.
     */
    protected boolean isCheckedBox = false;
    TakePictureSelectPictureAdapter(List<ArchiveImage> list, ItemClickedListener listener){
        this.mPictures = list;
        this.mItemClickedListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_take_picture_select_image,parent,false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GridViewHolder)holder).setData(mPictures.get(position));
    }

    @Override
    public int getItemCount() {
        return mPictures.size();
    }

    public class GridViewHolder extends RecyclerView.ViewHolder  {
        ImageView mImageView;
        CheckBox mCheckBox;
        View mViewBorder;

         GridViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.image);
            mCheckBox = itemView.findViewById(R.id.checkBox);
            mViewBorder = itemView.findViewById(R.id.image_border);

        }

         void setData(ArchiveImage image){
            // Decodes the full-size file on each bind; a file that cannot be decoded leaves the
            // view with a null bitmap.
            Bitmap bitmap = BitmapFactory.decodeFile(image.file.getAbsolutePath());
            mImageView.setImageBitmap(bitmap);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isCheckedBox){
                        // Takes the bitmap already set on the tapped view rather than decoding the
                        // file again.
                        Bitmap bitmap = ((BitmapDrawable)((ImageView)v).getDrawable()).getBitmap();
                        mItemClickedListener.onImageClicked(bitmap);
                    }else{
                        mCheckBox.setChecked(!mCheckBox.isChecked());
                    }
                }
            });
            mImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mCheckBox.setChecked(true);
                    isCheckedBox = true;
                    mItemClickedListener.onLongClicked();
                    return true;
                }
            });

            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The item comes from the tag, not from the bound parameter, so the listener
                    // updates whichever item the holder shows at that moment.
                    ArchiveImage archiveImage = (ArchiveImage)buttonView.getTag();
                    archiveImage.selected = isChecked;
                    if(isChecked){
                        // A checked item raises the border and box above the image; unchecking
                        // brings the image back on top, covering them.
                        mViewBorder.bringToFront();
                        mCheckBox.bringToFront();
                        mCheckBox.setVisibility(View.VISIBLE);
                    }else{
                        mImageView.bringToFront();
                    }
                    mItemClickedListener.onCheckBoxClicked(allSelected());
                }
            });

            // Tags are set before setChecked because the listener attached above reads the item
            // from the tag. On a recycled holder whose box state differs, setChecked fires that
            // listener during binding, which writes the same value back and reports allSelected
            // again.
            mCheckBox.setTag(image);
            mImageView.setTag(image);
            mCheckBox.setChecked(image.selected);


        }
    }

    interface ItemClickedListener{
        void onCheckBoxClicked(boolean allSelected);
        void onImageClicked(Bitmap bitmap);
        void onLongClicked();
    }

    void selectAll(){
        for(ArchiveImage image : mPictures){
            image.selected = true;
        }
        notifyDataSetChanged();
        isCheckedBox = true;
    }

    void deselectAll(){
        for(ArchiveImage image : mPictures){
            image.selected = false;
        }
        notifyDataSetChanged();
        isCheckedBox = false;
    }

    /**
     * Returns true for an empty list, since no item is unselected.
     */
    boolean allSelected(){
        for(ArchiveImage image : mPictures){
            if(!image.selected){
                return false;
            }
        }
        return true;
    }

    /**
     * Clears and refills the existing list object, so getArchiveImages and anything else holding
     * that list see the new contents.
     */
    void updateList(List<ArchiveImage> list){
        mPictures.clear();
        mPictures.addAll(list);
        notifyDataSetChanged();
    }
    List<ArchiveImage> getArchiveImages(){
        return mPictures;
    }
}
