/*
 * Grid adapter that shows image files by path as 220-pixel square thumbnails and opens a full-view
 * dialog when one is tapped. Paths are appended with add, and the count follows that list; getItem
 * and getItemId carry no data. Each getView call decodes a downsampled bitmap through
 * decodeSampledBitmapFromUri. That method reads the image bounds first, then decodes with the
 * sample size from calculateInSampleSize.
 */
package com.renbedor.android.take_picture;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class TakePictureImageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds file paths in the order they were added; positions in getView index into this list.
     */
    ArrayList<String> imageList = new ArrayList<>();

    public TakePictureImageAdapter(Context c) {
        mContext = c;
    }

    void add(String path) {
        imageList.add(path);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // an ImageView for each item referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Used both as the cell size in pixels and as the target decode size.
        int finalSize = 220;
        ImageView imageView;
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(finalSize, finalSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            // A recycled view keeps its earlier layout settings, so only the bitmap and click
            // listener are reset below.
            imageView = (ImageView) convertView;
        }

        // Decoded again on every bind, recycled views included; the dialog reuses this thumbnail
        // rather than the full file.
        final Bitmap bitmap = decodeSampledBitmapFromUri(imageList.get(position), finalSize, finalSize);
        imageView.setImageBitmap(bitmap);

        // Shows the thumbnail bitmap in a dialog with transparent window and image backgrounds,
        // which closes on back or on a touch outside.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //show alert dialog
                RelativeLayout layout = new RelativeLayout(mContext);
                layout.setGravity(Gravity.CENTER);
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(params);
                imageView.setImageBitmap(bitmap);
                imageView.setBackgroundColor(0x00000000);
                layout.addView(imageView);

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setView(layout);

                AlertDialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);

                dialog.show();

            }
        });
        return imageView;
    }

    public Bitmap decodeSampledBitmapFromUri(String path, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
    /**
     * Scales by the shorter side. For a 4000 x 3000 image and a 220 x 220 target, width exceeds
     * height, so the factor is round(3000 / 220) = round(13.6) = 14. An image within the target in
     * both dimensions keeps 1, and a shorter side under half the target rounds to 0, which
     * BitmapFactory treats as 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {//landscape image
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {//portrait
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }
}
