package com.renbedor.android.baof;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.renbedor.android.R;

/**
 * A custom dialog for displaying the taken picture by user.
 * Provide a callback when an action(at least for now) to deletion is performed
 */
public class ShowTakePictureDialog extends AlertDialog.Builder{
    /**
     * Provide delete callback
     */
    public interface Callback{
        void onPicDeleted(Bitmap picture, View container);
    }

    private Context mContext;
    private Bitmap mPicTaken;
    private View mView;
    private Callback mCallback;

    /**
     * Constructor
     * @param context context
     * @param picture picture to be displayed
     */
    public ShowTakePictureDialog(Context context, Bitmap picture, View view) {
        // super must run first. initDialog and init then set up this builder, so the caller only
        // needs to create and show it.
        super(context);

        mContext = context;
        mPicTaken = picture;
        mView = view;
        initDialog();
        init();
    }

    /**
     * Set the callback for delete
     * @param callback callback
     */
    public void setListener(Callback callback){
        mCallback = callback;
    }

    private void initDialog(){
        // Built in code rather than from a layout. Center crop fills the dialog without stretching
        // the picture.
        ImageView img = new ImageView(mContext);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setImageBitmap(mPicTaken);
        this.setView(img);
    }

    private void init(){
        // Delete opens a second dialog to confirm. The callback runs only on yes.
        this.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new AlertDialog.Builder(getContext())
                        .setMessage("Delete the current picture?")
                        .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // setListener must have been called before this; mCallback is used
                                // here with no null check. The deletion itself is the callback's
                                // job, and it gets the bitmap and the view given to the
                                // constructor.
                                mCallback.onPicDeleted(mPicTaken, mView);
                                // The toast is shown after the callback returns.
                                Toast.makeText(getContext(), "Picture deleted", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton(R.string.dialog_no, null).create().show();
            }
        });
        // Back only dismisses the dialog and calls no callback.
        this.setNegativeButton("Back", null);
    }
}
