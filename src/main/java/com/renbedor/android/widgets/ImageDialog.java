package com.renbedor.android.widgets;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Shows one picture full size. Tapping the picture closes the dialog.
 */
public class ImageDialog extends DialogFragment {

    public static final String TAG = ImageDialog.class.getSimpleName();
    private static final String ARG_IMAGE = "image";

    public static ImageDialog newInstance(Bitmap image) {
        ImageDialog dialog = new ImageDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_IMAGE, image);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(requireContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bundle args = getArguments();
        if (args != null) {
            imageView.setImageBitmap(args.getParcelable(ARG_IMAGE));
        }
        imageView.setOnClickListener(v -> dismiss());
        return imageView;
    }
}
