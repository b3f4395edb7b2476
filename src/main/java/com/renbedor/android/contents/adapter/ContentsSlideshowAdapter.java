/*
 * Binds a list of slideshow models to rows. Each row shows a title and a preview icon chosen from
 * the page count and the file name. Taps go to a callback passed in by the caller. The constructor
 * stores the list and the callback, and every bind and count reads that same list, so its owner
 * must send the usual RecyclerView notify calls after changing it. Each bind hides the row's
 * progress bar, and the re-download callback receives that bar so the caller can show progress.
 */
package com.renbedor.android.contents.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.contents.model.ContentSlideshowModel;

import java.util.List;
import java.util.Locale;

public class ContentsSlideshowAdapter extends RecyclerView.Adapter<ContentsSlideshowAdapter.MyViewHolder> {

    private List<ContentSlideshowModel> mList;
    private OnSlideshowClick mOnSlideshowClick;

    public ContentsSlideshowAdapter(List<ContentSlideshowModel> list, OnSlideshowClick onItemClicked) {
        mList = list;
        mOnSlideshowClick = onItemClicked;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleTv;
        private ImageView mPreview;
        private ProgressBar mProgressBar;
        private ImageView mDownloadBtn;
        /**
         * Taken from the layout when the holder is built, so a recycled row that was switched to
         * the multi-image icon can get its original preview back on a later bind.
         */
        private Drawable mDefaultPreview;

        public MyViewHolder(View view) {
            super(view);
            mPreview = view.findViewById(R.id.list_contents_slideshow_thumbnail);
            mDefaultPreview = mPreview.getDrawable();
            mTitleTv = view.findViewById(R.id.list_contents_slideshow_title);
            mDownloadBtn = view.findViewById(R.id.downloadSlideshow);
            mProgressBar = view.findViewById(R.id.progressBarSlideshow);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_contents_slideshow, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ContentSlideshowModel model = mList.get(position);

        holder.mTitleTv.setText(model.getTitle());

        // Matches ".pdf" anywhere in the name, ignoring case.
        boolean isPdf = model.getName().toLowerCase(Locale.ROOT).contains(".pdf");

        // Only multi-page slideshows that are not PDFs get the multi-image icon; other rows get
        // the layout's original image back.
        if (mList.get(position).getPageCount() > 0 && !isPdf)
            holder.mPreview.setImageResource(R.drawable.ic_image_multiple);
        else
            holder.mPreview.setImageDrawable(holder.mDefaultPreview);
        // A recycled holder may still show a bar that an earlier re-download callback made
        // visible, so each bind resets it.
        holder.mProgressBar.setVisibility(View.GONE);
        holder.mDownloadBtn.setOnClickListener(v -> {
            // The position is read when the click happens, not captured at bind time, so it
            // follows moves made since binding; it can be RecyclerView.NO_POSITION if the row is
            // being removed.
            mOnSlideshowClick.onReDownloadClicked(holder.mProgressBar,holder.getAdapterPosition());
        });

        holder.itemView.setOnClickListener(v -> {
            mOnSlideshowClick.onSlideShowClicked(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Implemented by the screen that owns the list; both positions are adapter indexes into the
     * list given to the constructor.
     */
    public interface OnSlideshowClick {
        void onSlideShowClicked(int pos);

        void onReDownloadClicked(ProgressBar progressBar, int position);
    }

}
