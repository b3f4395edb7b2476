/*
 * Fragment that shows the photos saved for a visit in a grid and captures new ones. onCreate
 * registers a TakePicUtils broadcast receiver for "pic_taken" and "pic_cancelled", which calls
 * back into onTakePicSuccess or onTakePicCancel; onDestroy unregisters it. onCreateView reads the
 * user from shared preferences, resolves the photo folder, and then reads the visit argument. With
 * a visit it starts a capture; without one it shows a dialog that leaves the screen. A successful
 * capture is written as a JPEG, recorded in the "take_picture_image_saves" table, and the grid is
 * reloaded from the folder.
 */
package com.renbedor.android.take_picture;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.TakePicUtils;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePicture extends RenbedorFunction implements TakePicUtils.TakePicActionListener {

    Context mContext;
    private View mView;
    /**
     * Stays empty when no visit is passed, and is then written as empty text into file names and
     * rows.
     */
    String mVisitId = "";
    SQLiteDatabase mDb;
    private Visit mVisited;
    int mUser_id;
    String mUsername,mCompanyId;
    boolean ifVisited = false;
    GridView gridView;
    private TakePictureImageAdapter takePictureImageAdapter;
    String imageFilePath;
    private TakePicUtils.TakePicBroadcastReceiver mTakePicBroadcastReceiver;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_take_picture, container, false);
        // The database must be opened here, before any capture result reaches insertImage in
        // onTakePicSuccess.
        TakePicDBFunction.init(getContext());



        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The fallbacks "error", -1 and null are used as they are, so a missing user id or company
        // id ends up as "-1" or "null" inside saved file names.
        mUsername = sharedPreferences.getString("username", "error");

        mUser_id = sharedPreferences.getInt("user_id", -1);
        mCompanyId = sharedPreferences.getString("company_id", null);

        // Must name the same folder that saveImage writes to and that TakePictureAdapter passes as
        // image_path; otherwise saved photos would not be listed or opened.
        imageFilePath = new StorageUtils().renbedorDir(getContext(), "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".visitPicture", "").getAbsolutePath();
        Log.e("path", imageFilePath);

        InitializeVisitInfo();
        // InitializeViews must run before loadGridView, which uses the gridView it assigns.
        InitializeViews();
        loadGridView();

        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // mContext is set on the line above because the receiver is registered through it.
        registerPicUtilBroadCaster();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterTakePicBroadcaster();
    }

    private void registerPicUtilBroadCaster(){
        mTakePicBroadcastReceiver = new TakePicUtils.TakePicBroadcastReceiver(this);
        // The same receiver is registered under two filters; a single unregisterReceiver call
        // removes every filter registered for it.
        mContext.registerReceiver(mTakePicBroadcastReceiver, new IntentFilter(("pic_taken")));
        mContext.registerReceiver(mTakePicBroadcastReceiver, new IntentFilter(("pic_cancelled")));
    }

    private void unregisterTakePicBroadcaster(){
        try{
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; that case is ignored.
            mContext.unregisterReceiver(mTakePicBroadcastReceiver);
        } catch(IllegalArgumentException ex){}
    }

    private void loadGridView() {
        // A fresh adapter on every call means a reload replaces the grid rather than appending
        // duplicates.
        takePictureImageAdapter = new TakePictureImageAdapter(getContext());
        gridView.setAdapter(takePictureImageAdapter);
        Log.e("path","" + imageFilePath);
        // listFiles returns null when the folder is missing or is not a directory, so that case is
        // handled the same way as an empty folder.
        File[] files = new File(imageFilePath).listFiles();


        if (files != null && files.length > 0) {
            for (File file : files) {
                takePictureImageAdapter.add(file.getAbsolutePath());
            }
        } else {
            Snackbar.make(getActivity().findViewById(R.id.fragment_container), "No files!", Snackbar.LENGTH_LONG).show();
        }
    }


    private void InitializeViews() {
        gridView = mView.findViewById(R.id.grid);
    }

    private void InitializeVisitInfo() {
        // getArguments must be non-null here; only the "visit_info" parcelable is read from it.
        mVisited = getArguments().getParcelable("visit_info");

        if (mVisited != null) {
            mVisitId = mVisited.getId();
            // The capture result comes back later through the registered broadcast receiver, not
            // from this call.
            TakePicUtils.takePicture();
            ifVisited = true;
        } else {
            takePicDialog();
            ifVisited = false;
        }
    }



    private void takePicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Take Picture");
        String noticeStr = "Please Log in to visit before taking pictures";
        builder.setMessage(noticeStr);

        // Because the dialog is not cancelable, the user can only press OK, which backs out of the
        // screen.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    private void saveImage(Bitmap bitmap, String img_subpath) {
        File mediaStorageDir = new StorageUtils().renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".visitPicture", "");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        try {
            // The stored name is img_subpath plus ".jpg"; onTakePicSuccess checks for that exact
            // file.
            File imageFile = new File(mediaStorageDir.getPath(), img_subpath + ".jpg");

            FileOutputStream fos = new FileOutputStream(imageFile);
            try {
                // The finally block closes the stream even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            } finally {
                fos.close();
            }


        } catch (IOException e) {
            // A write failure is only printed, which is why the caller checks afterwards whether
            // the file exists.
            e.printStackTrace();
        }
    }


    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    @Override
    public void showFunctionMenu(View v) {
        // Repeats the whole start-up sequence, so when a visit is present it triggers another
        // capture.
        InitializeVisitInfo();
        InitializeViews();
        loadGridView();
    }

    @Override
    public void onTakePicSuccess(Bitmap bitmap) {
        String datetime = DateTimeUtils.getDateTime();
        // Colons and dashes are removed and the space becomes an underscore, so the date-time
        // turns into digits joined by one underscore.
        datetime = datetime.replace(":", "");
        datetime = datetime.replace("-", "");
        datetime = datetime.replace(" ", "_");

        // Example: visit "V1", company "C2" and user 7 give "1@V1_C2%7#" followed by the cleaned
        // date-time.
        String filename = "1@" + mVisitId + "_" + mCompanyId + "%" + mUser_id + "#" + datetime;
        Log.e("filename",""+filename);
        saveImage(bitmap, filename);
        // saveImage swallows its errors, so the file's existence is the only sign of success; the
        // database row is skipped when it is missing.
        if (!new File(imageFilePath, filename + ".jpg").exists()) {
            Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Image could not be saved!", Snackbar.LENGTH_LONG).show();
            return;
        }
        ContentValues cv = new ContentValues();
        // The name is stored without the ".jpg" extension.
        cv.put("image_name", filename);
        cv.put("visit_number",mVisitId);
        Log.e("table + filename",cv + "\n");
        TakePicDBFunction.insertImage("take_picture_image_saves", cv);
        Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Image Captured!", Snackbar.LENGTH_LONG).show();

        Log.e("Taking pic","success");
        // Reloads the grid so the new file appears.
        loadGridView();
    }

    @Override
    public void onTakePicCancel() {
        Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Taking picture was cancelled", Snackbar.LENGTH_LONG).show();

    }
}
