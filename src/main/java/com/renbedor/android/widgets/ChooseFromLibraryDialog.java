package com.renbedor.android.widgets;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.util.TakePicUtils;

/**
 * "Take Photo / Choose from Library" chooser for an activity that has set up TakePicUtils. A photo
 * comes back through TakePicUtils (request 4921); a library pick comes back to the activity's
 * onActivityResult with request code {@link #REQUEST_GALLERY}.
 */
public class ChooseFromLibraryDialog {

    private static final int REQUEST_GALLERY = 100;
    private static final String TAKE_PHOTO = "Take Photo";
    private static final String CHOOSE_FROM_LIBRARY = "Choose from Library";

    private final Activity mActivity;

    public ChooseFromLibraryDialog(Activity activity) {
        mActivity = activity;
    }

    public void selectAction() {
        final CharSequence[] items = {TAKE_PHOTO, CHOOSE_FROM_LIBRARY};

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("Select an action");
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals(TAKE_PHOTO)) {
                TakePicUtils.takePicture();
            } else if (items[item].equals(CHOOSE_FROM_LIBRARY)) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                mActivity.startActivityForResult(Intent.createChooser(intent, "Select an action"), REQUEST_GALLERY);
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
}
