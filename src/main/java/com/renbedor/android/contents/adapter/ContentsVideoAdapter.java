/*
 * Binds a list of video models to rows with a thumbnail, a duration, a title and a download
 * button. Both taps go to a callback passed in at construction: tapping the thumbnail plays the
 * video, and tapping the download button re-downloads it. The adapter keeps a reference to the
 * caller's list and reads it on every bind and count. Each bind hides the row's progress bar, and
 * the re-download callback receives that bar so the caller can show progress while it works.
 */
package com.renbedor.android.contents.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.contents.model.ContentVideoModel;

import java.util.List;

public class ContentsVideoAdapter extends RecyclerView.Adapter<ContentsVideoAdapter.MyViewHolder> {

    private List<ContentVideoModel> mList;
    private OnItemClick mOnItemClicked;

    public ContentsVideoAdapter(List<ContentVideoModel> list, OnItemClick onItemClicked) {
        mList = list;
        mOnItemClicked = onItemClicked;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mVideoImage, mDownloadBtn;
        private TextView mTitleTv, mTimeTv, mNoVideoTv;
        public ProgressBar mProgressBar;

        public MyViewHolder(View view) {
            super(view);
            mVideoImage = view.findViewById(R.id.list_contents_video_thumbnail);
            mNoVideoTv = (TextView) view.findViewById(R.id.list_contents_video_no_video);
            mTimeTv = (TextView) view.findViewById(R.id.list_contents_video_time);
            mTitleTv = view.findViewById(R.id.list_contents_video_title);
            mDownloadBtn = (ImageView) view.findViewById(R.id.downloadBtn);
            mProgressBar = view.findViewById(R.id.progressBar);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_contents_video, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ContentVideoModel model = mList.get(position);

        // A null thumbnail shows the "no video" label instead; the image turns INVISIBLE, not
        // GONE, so it still takes up its space in the row.
        if (model.getmThumbNail() != null) {
            holder.mVideoImage.setImageBitmap(model.getmThumbNail());
            holder.mVideoImage.setVisibility(View.VISIBLE);
            holder.mNoVideoTv.setVisibility(View.GONE);
        } else {
            holder.mNoVideoTv.setVisibility(View.VISIBLE);
            holder.mVideoImage.setVisibility(View.INVISIBLE);
        }

        // A null duration removes the time label with GONE, so the title can use that space.
        if (model.getVideoTime() != null) {
            holder.mTimeTv.setVisibility(View.VISIBLE);
            holder.mTimeTv.setText(model.getVideoTime());
        } else {
            holder.mTimeTv.setVisibility(View.GONE);
        }
        holder.mTitleTv.setText(model.getTitle());

        // Reset on every bind because a recycled holder may still show a bar that an earlier
        // re-download made visible.
        holder.mProgressBar.setVisibility(View.GONE);


        // Play is wired only to the thumbnail. Invisible views get no touches, so a row without a
        // thumbnail cannot start playback.
        holder.mVideoImage.setOnClickListener(view -> {
            mOnItemClicked.onPlayVideo(holder.getAdapterPosition());
        });

        holder.mDownloadBtn.setOnClickListener(v -> {
            // The position is read when the click happens, so it follows moves made after binding
            // and can be NO_POSITION while the row is being removed.
            mOnItemClicked.onReDownloadClicked(holder.mProgressBar,holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Positions passed here are indexes into the list given to the constructor.
     */
    public interface OnItemClick {
        void onPlayVideo(int pos);

        void onReDownloadClicked(ProgressBar progressBar, int position);
    }

}
