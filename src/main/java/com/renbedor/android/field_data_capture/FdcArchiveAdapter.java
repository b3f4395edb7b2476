/*
 * Binds archived field-data-capture entries to the rows of a RecyclerView. Each row shows a title
 * and a strip of saved photos. The adapter holds two parallel lists, and onBindViewHolder reads
 * the same position from both: the first supplies the title and the second a comma-separated list
 * of image names. For each name it looks up a .jpg file in app storage, decodes it and scales it
 * to a 150 dp square, then adds it to a newly built LinearLayout that replaces whatever the
 * recycled row held before. getItemCount follows only the first list, so the second must be at
 * least as long.
 */
package com.renbedor.android.field_data_capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.StorageUtils;

import java.io.File;
import java.util.List;

public class FdcArchiveAdapter extends RecyclerView.Adapter<FdcArchiveAdapter.MyViewHolder> {
    private static final String TAG = FdcArchiveAdapter.class.getSimpleName();
    private List<FdcArchive.FdcArchiveData> fdcArchiveDataList;
    private List<FdcArchive.OtherFdcArchiveData> otherFdcArchiveDataList;
    /**
     * Context passed to the constructor; the strip and image views are created from its
     * application context.
     */
    private Context mView;

    /**
     * Looks up the row's views once when the row is inflated, and keeps the row's context for
     * resolving the image folder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvTextTitle;
        public TextView mTvNoImageTaken;
        public LinearLayout linearLayout;
        public HorizontalScrollView mContainer;
        private Context mContext;

        public MyViewHolder(View view) {
            super(view);
            mTvTextTitle = view.findViewById(R.id.list_title_name);
            mTvNoImageTaken = view.findViewById(R.id.noImageTaken1);
            linearLayout = view.findViewById(R.id.imageListLayout);
            mContainer = view.findViewById(R.id.container);
            mContext = view.getContext();
        }
    }

    private static final int FADE_DURATION = 500;
    private int mViewTag = 0;

    public FdcArchiveAdapter(List<FdcArchive.FdcArchiveData> fdcArchiveData, List<FdcArchive.OtherFdcArchiveData> fdcArchiveOtherData, Context context) {
        this.fdcArchiveDataList = fdcArchiveData;
        this.otherFdcArchiveDataList = fdcArchiveOtherData;
        this.mView = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_fdc_archives, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        FdcArchive.FdcArchiveData fdcArchiveData = fdcArchiveDataList.get(position);
        // Uses the same position as the first list, and this line sits outside the try block, so a
        // second list shorter than the first throws IndexOutOfBoundsException to the caller.
        FdcArchive.OtherFdcArchiveData otherFdcArchiveData = otherFdcArchiveDataList.get(position);

        holder.mTvTextTitle.setText(fdcArchiveData.getTextTitleName());

        try {
            /* Image names are stored comma separated */
            String[] imageName = otherFdcArchiveData.getImageName() == null ? new String[0] : otherFdcArchiveData.getImageName().split(",");
            LinearLayout.LayoutParams linearLayoutParams;
            LinearLayout linearLayout1;

            // The hint depends on how many names are stored, not on how many files are found. A
            // row whose files are all missing therefore shows neither the hint nor any image.
            if (imageName.length > 0) {
                holder.mTvNoImageTaken.setVisibility(View.GONE);
            } else {
                holder.mTvNoImageTaken.setVisibility(View.VISIBLE);
            }

            /*
             * Initialize parent LinearLayout
             * match parent width, wrap content height
             */
            linearLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // A new strip is built on every bind instead of being reused, so images from an
            // earlier binding of this holder never carry over.
            linearLayout1 = new LinearLayout(mView.getApplicationContext());
            linearLayout1.setLayoutParams(linearLayoutParams);

            // When there are at most two names, the image container gets a wrap-content size
            // centred in its FrameLayout parent.
            if (imageName.length <= 2) {
                holder.linearLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER
                ));
            }

            /* Loop to display images */
            for (int i = 0; i < imageName.length; i++) {
                /*
                 * Initialize child image Layout
                 * wrap contents
                 */
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                relativeLayoutParams.setMargins(10, 10, 10, 10);

                // Each name maps to name.jpg inside the hidden picture folder that StorageUtils
                // resolves. For the stored value "a,b", the files looked up are a.jpg and then
                // b.jpg.
                File file = new StorageUtils().renbedorDir(
                        holder.mContext,
                        "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".fdc_picture",
                        imageName[i] + ".jpg"
                );
                // A name whose file is missing is skipped silently and leaves no gap in the strip.
                if (file.exists()) {
                    try {
                        relativeLayoutParams.width = ScreenUtils.dpToPx(150);
                        relativeLayoutParams.height = ScreenUtils.dpToPx(150);

                        /* Initialize image layout */
                        ImageView imageView = new ImageView(mView.getApplicationContext());
                        imageView.setLayoutParams(relativeLayoutParams);
                        imageView.setPadding(10, 0, 10, 0);
                        // Decodes the whole file at its stored resolution, then stretches it to a
                        // 150 dp square with filtering off, so the aspect ratio is not kept.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        Bitmap scaledBitMapV2 = Bitmap.createScaledBitmap(bitmap, ScreenUtils.dpToPx(150), ScreenUtils.dpToPx(150), false);
                        /* Set Image and add Image to Layout */
                        imageView.setImageBitmap(scaledBitMapV2);
                        linearLayout1.addView(imageView);
                    } catch (Exception e) {
                        // A file that cannot be decoded or scaled loses only its own image; the
                        // loop goes on with the next name.
                        e.printStackTrace();
                        e.getCause();
                        e.getMessage();
                    }
                }
            }

            /* Add all Image Layout in parent Layout */
            holder.linearLayout.removeAllViews();
            // The removeAllViews call just before this clears the strip left by an earlier binding
            // of this recycled holder, so each bind shows exactly one strip.
            holder.linearLayout.addView(linearLayout1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from the first list only.
        return fdcArchiveDataList.size();
    }
}
