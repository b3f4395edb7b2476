package com.renbedor.android.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.renbedor.android.shelfmanagement.cameratype.utils.ShelfTakenPicUtil;

/**
 * Shows a saved shelf picture (by its image name) large in a dialog; tap to close.
 */
public class CustomImageDialog extends Dialog {

    private static final String SHELF_IMAGE_FOLDER = ".shelf_management_image_saved";

    public CustomImageDialog(Context context, String imageName) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bitmap bitmap = ShelfTakenPicUtil.getSavedPicture(SHELF_IMAGE_FOLDER, imageName, context);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
