package com.renbedor.android.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renbedor.android.R;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.WatermarkUtils;

/**
 * Dialog builder that shows a picture. It serves two uses:
 * <ul>
 * <li>viewing a picture already taken: "Delete" (after a confirmation, reported to the
 * {@link Callback} and to the multiple-image widget) and "Back";</li>
 * <li>previewing a new picture, once {@link #setTakePicturePreview(PreviewCallback)} is set:
 * "Use Picture" hands the picture (and the text typed under it) to the {@link PreviewCallback}.</li>
 * </ul>
 * With a caption the dialog is the photo editor: the caption can be edited under the picture and
 * is drawn on it as the watermark of the given type (when that watermark is enabled).
 */
public class ShowTakePictureDialog extends AlertDialog.Builder {

    /**
     * Notified when the user confirms deleting the picture.
     */
    public interface Callback {
        void onPicDeleted();
    }

    /**
     * Receives the picture the user chose to use, with the text typed under it ("" when there is
     * no text field).
     */
    public interface PreviewCallback {
        void usePicture(Bitmap bitmap, String customFileName);
    }

    private final Context mContext;
    private final Bitmap mPicture;
    private final boolean mDisableDelete;
    private final String mCaption;
    private final WatermarkUtils.WatermarkType mWatermarkType;
    private final ImageView mImageView;
    private final EditText mTextField;

    private Callback mCallback;
    private Runnable mMultipleWidgetListener;
    private String mFunctionName;
    private String mVisitId;
    private boolean mLogging = false;

    public ShowTakePictureDialog(Context context, Bitmap picture) {
        this(context, picture, true, false);
    }

    /**
     * @param showBackButton offer a "Back" button that only closes the dialog
     * @param disableDelete  offer no "Delete"
     */
    public ShowTakePictureDialog(Context context, Bitmap picture, boolean showBackButton, boolean disableDelete) {
        this(context, picture, showBackButton, disableDelete, false, null, WatermarkUtils.WatermarkType.GENERAL);
    }

    /**
     * @param withNote show a text field under the picture; its text goes to usePicture
     */
    public ShowTakePictureDialog(Context context, Bitmap picture, boolean showBackButton, boolean disableDelete, boolean withNote) {
        this(context, picture, showBackButton, disableDelete, withNote, null, WatermarkUtils.WatermarkType.GENERAL);
    }

    /**
     * @param caption       watermark text to edit and draw on the picture, or null for none
     * @param watermarkType the watermark setting that decides whether the caption is drawn
     */
    public ShowTakePictureDialog(Context context, Bitmap picture, boolean showBackButton, boolean disableDelete,
                                 boolean withNote, String caption, WatermarkUtils.WatermarkType watermarkType) {
        super(context);
        mContext = context;
        mPicture = picture;
        mDisableDelete = disableDelete;
        mCaption = caption;
        mWatermarkType = watermarkType;

        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(16 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, 0);

        mImageView = new ImageView(context);
        mImageView.setAdjustViewBounds(true);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setMaxHeight(Math.round(context.getResources().getDisplayMetrics().heightPixels * 0.6f));
        mImageView.setImageBitmap(caption != null ? watermarked(caption) : picture);
        layout.addView(mImageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (withNote || caption != null) {
            mTextField = new EditText(context);
            if (caption != null) {
                mTextField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                mTextField.setHint("Caption");
                mTextField.setText(caption);
            } else {
                mTextField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                mTextField.setHint("Note");
            }
            layout.addView(mTextField, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            mTextField = null;
        }
        setView(layout);

        if (!disableDelete) {
            setPositiveButton("Delete", (dialog, which) -> confirmDelete());
        }
        if (showBackButton) {
            setNegativeButton("Back", null);
        }
    }

    /**
     * Turns the dialog into a preview: "Use Picture" passes the picture on (with the edited caption
     * drawn on it, in the photo editor), and "Delete", if allowed, moves to the neutral button.
     */
    public void setTakePicturePreview(PreviewCallback previewCallback) {
        setPositiveButton("Use Picture", (dialog, which) -> {
            String text = mTextField == null ? "" : mTextField.getText().toString();
            Bitmap result = mCaption != null ? watermarked(text) : mPicture;
            previewCallback.usePicture(result, text);
        });
        if (!mDisableDelete) {
            setNeutralButton("Delete", (dialog, which) -> confirmDelete());
        }
    }

    public void setListener(Callback callback) {
        mCallback = callback;
    }

    /**
     * Runs after the callback when a deletion is confirmed; the multiple-image widget uses it to
     * drop the thumbnail.
     */
    public void setupMultipleWidget(Runnable listener) {
        mMultipleWidgetListener = listener;
    }

    /**
     * Logs the deletion of the picture to the user logs as "... - functionName" for the visit.
     */
    public void enableLogging(String functionName, String visitId) {
        mLogging = true;
        mFunctionName = functionName;
        mVisitId = visitId;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
    }

    public ImageView.ScaleType getImageScaleType() {
        return mImageView.getScaleType();
    }

    private Bitmap watermarked(String caption) {
        if (mPicture == null) {
            return null;
        }
        return WatermarkUtils.watermarkBitmap(mContext, mPicture, caption, mWatermarkType);
    }

    private void confirmDelete() {
        new AlertDialog.Builder(mContext)
                .setMessage("Delete the current picture?")
                .setPositiveButton(R.string.dialog_yes, (DialogInterface dialog, int which) -> {
                    if (mCallback != null) {
                        mCallback.onPicDeleted();
                    }
                    if (mMultipleWidgetListener != null) {
                        mMultipleWidgetListener.run();
                    }
                    if (mLogging) {
                        UserLogsUtils.logAction(mContext, "Deleted a picture. - " + mFunctionName, mVisitId);
                    }
                    Toast.makeText(mContext, "Picture deleted", Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton(R.string.dialog_no, null)
                .create()
                .show();
    }
}
