/*
 * Shows the shelf-management entries for the current visit in a list, which ShelfManagementLoader
 * loads in the background by branch code and hands back through onLoadComplete. Users add entries
 * by camera, from the gallery, or through the share-of-shelf list screen. Camera shots arrive
 * through a broadcast receiver that is registered when the view is created and removed in
 * onDestroy. Gallery picks arrive through onActivityResult, where their EXIF location and date are
 * read first. Both paths save the bitmap to a temp folder and open ShelfEditImageActivity; an OK
 * result reloads the list and the temp folder is cleared. One loading dialog is shared by list
 * reloads and the delete-all task, and mIsFabOpen tracks the expandable button menu, which a back
 * press closes.
 */
package com.renbedor.android.shelfmanagement;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.activities.ShareOfShelfActivity;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.shelfmanagement.cameratype.ShelfEditImageActivity;
import com.renbedor.android.shelfmanagement.cameratype.adapters.ShelfRecyclerViewAdapter;
import com.renbedor.android.shelfmanagement.cameratype.dialogs.ShelfInfoDialog;
import com.renbedor.android.shelfmanagement.cameratype.utils.ShelfTakenPicUtil;
import com.renbedor.android.shelfmanagement.listtype.dialog.ShareOfShelfInfoDialog;
import com.renbedor.android.shelfmanagement.models.ShelfManagementModel;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.AlertDialogUtil;
import com.renbedor.android.util.BitmapCompresser;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.LoadingDialog;
import com.renbedor.android.util.LocationUtils;
import com.renbedor.android.util.TakePicUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.WatermarkUtils;
import com.renbedor.android.widgets.ShowTakePictureDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for picture broadcasts, loader completion, adapter menu and
 * holder clicks, button clicks and adapter data changes, so every callback works on the same
 * fields.
 */
public class ShelfManagementMain extends RenbedorFunction implements TakePicUtils.TakePicActionListener,
        ShelfManagementLoader.LoadCompleteListener, ShelfRecyclerViewAdapter.MenuItemClickListener, View.OnClickListener,
        ShelfRecyclerViewAdapter.OnDataChangeListener {

    private View mMainLayout;
    private TextView mNoProductFoundTv;
    private RecyclerView mRecyclerView;
    private ShelfRecyclerViewAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    private FloatingActionButton mFabCamera, mFabExpand, mFabList;
    /**
     * True only between showFABMenu and closeFABMenu; it drives both the expand-button toggle and
     * back-press handling.
     */
    private boolean mIsFabOpen = false;
    private Visit mVisit;
    /**
     * Passed to the adapter when it is built; onLoadComplete gives new lists to the adapter
     * through swap rather than storing them here.
     */
    private List<ShelfManagementModel> mList = new ArrayList<>();
    /**
     * Built once and reused, so the instance unregistered in onDestroy is the same one registered
     * here.
     */
    private TakePicUtils.TakePicBroadcastReceiver mTakePicBroadcastReceiver;
    /**
     * Filled by getImageFromGallery and read later by the gallery preview callback; they stay null
     * when the picked image has no usable EXIF data.
     */
    private Float latitude;
    private Float longitude;
    private String imageDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered before the layout is built, so picture broadcasts can reach this fragment as
        // soon as it exists.
        registerBroadCastReceiver();
        // The visit may be null; the camera and expand buttons check for this and show a
        // please-login-to-visit message instead.
        mVisit = getArguments().getParcelable("visit_info");
        mMainLayout = inflater.inflate(R.layout.fragment_shelf_management_main, container, false);
        mFabCamera = mMainLayout.findViewById(R.id.fab_take_picture);
        mFabExpand = mMainLayout.findViewById(R.id.fab_expand_action);
        mFabList = mMainLayout.findViewById(R.id.fab_add_shelf_list);
        mNoProductFoundTv = mMainLayout.findViewById(R.id.txt_no_data_found);
        mRecyclerView = mMainLayout.findViewById(R.id.rv_picture_container);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayout = new LinearLayoutManager(getContext());
        // The adapter gets this fragment as its OnDataChangeListener here and as its
        // MenuItemClickListener on the next line.
        mAdapter = new ShelfRecyclerViewAdapter(getContext(), mList, new DbModel(getContext()), mVisit,  this);
        mAdapter.setMenuItemClickListener(this);
        mRecyclerView.setLayoutManager(mLinearLayout);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mFabCamera.setOnClickListener(this);
        mFabExpand.setOnClickListener(this);
        mFabList.setOnClickListener(this);

        // When this setting reads 0, the expand and list buttons are hidden, leaving only the
        // camera button at normal size, so the share-of-shelf list screen cannot be opened from
        // here.
        if (GeneralSettingsTable.getSettings(getContext(), "shelf_management_settings",  1) == 0) {
            mFabExpand.setVisibility(View.GONE);
            mFabList.setVisibility(View.GONE);
            mFabCamera.setVisibility(View.VISIBLE);
            mFabCamera.setSize(FloatingActionButton.SIZE_NORMAL);
        }

        return mMainLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list loads here and again in onResume; showLoadingDialog avoids stacking a second
        // dialog when both run.
        reloadList();
    }

    private void reloadList() {
        // With no visit, a null branch code is passed to the loader.
        String branchCode = mVisit != null ?  mVisit.getBranchCode() : null;
        showLoadingDialog();
        // The result comes back through onLoadComplete, which dismisses the loading dialog shown
        // just before.
        new ShelfManagementLoader(getContext(), this).execute(branchCode);
    }

    @Override
    public void showFunctionMenu(View view) {
        showPopup(view);
    }

    private void showPopup(View v) {
        PopupMenu popup = new PopupMenu(getContext(), v, Gravity.CENTER);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.delete_all_uploaded_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.renbedor_message)
                        .setMessage(R.string.are_you_sure_you_want_to_delete_all_uploaded)
                        .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DbModel db = new DbModel(getContext());
                                // The task starts only when the two uploaded counts add up to more
                                // than zero; otherwise a message is shown and no loading dialog
                                // appears.
                                if (db.getUploadedCount() + db.getUploadedCountSOS() > 0) {
                                    new DeleteAllUploaded().execute();
                                }
                                else
                                    AlertDialogUtil.showAlertDialog(getContext(), R.string.renbedor_message, "No uploaded entry on the list.");
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .create().show();

                return true;
            }
        });
        popup.show();
    }

    private void registerBroadCastReceiver() {
        if (mTakePicBroadcastReceiver == null) {
            mTakePicBroadcastReceiver = new TakePicUtils.TakePicBroadcastReceiver(this);
        }

        // The same receiver is registered under both actions, so it receives both success and
        // cancel broadcasts.
        IntentFilter mTakePicSuccessFilter = new IntentFilter("pic_taken");
        IntentFilter mTakePicCancelFilter = new IntentFilter("pic_cancelled");

        // From API 33, RECEIVER_NOT_EXPORTED limits these registrations to broadcasts from this
        // app; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(mTakePicBroadcastReceiver, mTakePicSuccessFilter, Context.RECEIVER_NOT_EXPORTED);
            getContext().registerReceiver(mTakePicBroadcastReceiver, mTakePicCancelFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(mTakePicBroadcastReceiver, mTakePicSuccessFilter);
            getContext().registerReceiver(mTakePicBroadcastReceiver, mTakePicCancelFilter);
        }
    }

    private void unregisterTakePicBroadcaster()
    {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; it is caught and printed so onDestroy does not crash.
        try {
            getContext().unregisterReceiver(mTakePicBroadcastReceiver);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume keeps the list current after returning from other screens.
        reloadList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterTakePicBroadcaster();
    }

    // implementation for take pic listener
    @Override
    public void onTakePicSuccess(Bitmap bitmap) {
        PictureTaken showDialogPicture = new PictureTaken(getContext(), bitmap);
        // The listener gets the bitmap from the preview dialog, which may differ from the original
        // shot.
        showDialogPicture.setListener(bitmap1 -> {
            // The millisecond timestamp keeps successive shots from overwriting each other in the
            // temp folder, and the same name goes into the "image" extra to link the saved file to
            // the edit screen.
            String imageName = "shelf" + DateTimeUtils.getDateTimeWithMilliSecond();
            TakePicUtils.save(".shelf_management_pics_temp", imageName, bitmap1);
            Intent i = new Intent(getActivity(), ShelfEditImageActivity.class);
            i.putExtra("image", imageName);
            i.putExtra("camera", true);
            i.putExtra("visit_info", mVisit);
            // The result is handled under EDIT_REQUEST_CODE, which reloads on OK and always clears
            // the temp folder.
            startActivityForResult(i, Constants.EDIT_REQUEST_CODE);
        });
        showDialogPicture.create().show();
    }

    /**
     * A cancelled picture needs no action: nothing has been saved yet.
     */
    @Override
    public void onTakePicCancel() {
    }

    @Override
    public void onLoadComplete(List<ShelfManagementModel> list) {
        // INVISIBLE rather than GONE keeps the text's layout space reserved.
        mNoProductFoundTv.setVisibility(list.size() == 0 ? View.VISIBLE : View.INVISIBLE);
        dismissLoadingDialog();
        mAdapter.swap(list);
    }

    @Override
    public void onListHolderClick(View viewClicked, List<ShelfManagementModel> list, RecyclerView.Adapter adapter, int position) {
        // List-type holders open the share-of-shelf info dialog for the tapped model.
        ShareOfShelfInfoDialog.newInstance(list.get(position)).show(getChildFragmentManager(), ShareOfShelfInfoDialog.TAG);
    }

    @Override
    public void onImageHolderClick(View viewClicked, List<ShelfManagementModel> list, RecyclerView.Adapter adapter, int position) {
        // Image-type holders open the shelf info dialog instead.
        ShelfInfoDialog.newInstance(list.get(position)).show(getChildFragmentManager(), ShelfInfoDialog.TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.EDIT_REQUEST_CODE: // from camera
                if (resultCode == Activity.RESULT_OK) {
                    reloadList();
                }
                // Runs whatever the result, so a cancelled edit does not leave its saved picture
                // in the temp folder.
                ShelfTakenPicUtil.clearShelfTempFolder(getContext());
                break;
            case Constants.REQUEST_SOS_LIST: // from sos
                if (resultCode == Activity.RESULT_OK) {
                    reloadList();
                }
                break;

            case Constants.REQUEST_GALLERY: // from gallery
                if (resultCode == Activity.RESULT_OK) {
                    // Only OK results are processed, so data is expected to carry the picked image
                    // URI.
                    getImageFromGallery(data);
                }
                break;
        }
    }

    /**
     * A new dialog is built when none exists or its dialog is gone; otherwise the existing one is
     * shown again only if hidden, so an overlapping reload and delete share one dialog.
     */
    private void showLoadingDialog() {
        if (mLoadingDialog == null || mLoadingDialog.getDialog() == null) {
            mLoadingDialog = LoadingDialog.createInstance(getContext(), getString(R.string.loading_please_wait));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show(getChildFragmentManager(), LoadingDialog.TAG);
        }
        else {
            if (!mLoadingDialog.getDialog().isShowing())
                mLoadingDialog.show(getChildFragmentManager(), LoadingDialog.TAG);
        }
    }

    private void dismissLoadingDialog() {
        // All three checks guard against dismissing a dialog fragment that is not on screen.
        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null && mLoadingDialog.getDialog().isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Runs the delete off the main thread and reports success as a Boolean to onPostExecute.
     */
    private class DeleteAllUploaded extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return new DbModel(getContext()).deleteAllUploaded();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            dismissLoadingDialog();
            if (success) {
                AlertDialogUtil.showAlertDialog(getContext(), R.string.renbedor_message, "Deleted successfully.");
            }
            else {
                AlertDialogUtil.showAlertDialog(getContext(), R.string.renbedor_message, "Failed to delete.");
            }
            // The action is logged and the list reloaded whether the delete succeeded or failed.
            logDeleteAllUploadedShelfManagement(success);
            reloadList();
        }
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.fab_take_picture:
                // The camera and expand buttons need a visit; the list button does not check for
                // one.
                if (mVisit == null) {
                    AlertDialogUtil.showAlertDialog(getContext(), R.string.renbedor_message, R.string.tim_please_login_to_visit);
                    return;
                }
                selectAction();
                break;
            case R.id.fab_expand_action:
                if (mVisit == null) {
                    AlertDialogUtil.showAlertDialog(getContext(), R.string.renbedor_message, R.string.tim_please_login_to_visit);
                    return;
                }
                if (!mIsFabOpen)
                    showFABMenu();
                else
                    closeFABMenu();
                break;
            case R.id.fab_add_shelf_list:
                i = new Intent(getContext(), ShareOfShelfActivity.class);
                i.putExtra("visit_info", mVisit);
                startActivityForResult(i, Constants.REQUEST_SOS_LIST);
                break;
        }
    }

    @Override
    public void onDataChanged(boolean mUploaded) {
        // Only when mUploaded is true is a fresh adapter built around mList with its listeners
        // reattached; the notify is posted so it runs after setAdapter.
        if (mUploaded) {
            Log.d("Test", "Data has changed.");
            mAdapter = new ShelfRecyclerViewAdapter(getContext(), mList, new DbModel(getContext()), mVisit, this);
            mAdapter.setMenuItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.post(() -> mAdapter.notifyDataSetChanged());
        } else {
            Log.d("Test", "Data has not changed.");
        }
    }

    private void logDeleteAllUploadedShelfManagement(boolean success) {
        // For example, a visit with branch name "Main" and success logs "Delete All Uploaded Shelf
        // Management - Main. (Success)"; with no visit and failure it logs "Delete All Uploaded
        // Shelf Management. (Failed)".
        String branch = "";
        if (mVisit != null && mVisit.getBranchName() != null)
            branch = " - " + mVisit.getBranchName();

        String visitId = mVisit != null ? mVisit.getId() : null;
        String result = success ? "Success" : "Failed";
        UserLogsUtils.logAction(getContext(),"Delete All Uploaded Shelf Management" + branch +". (" + result + ")", visitId);
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // An open button menu is closed and the back press consumed; otherwise the back press goes
        // to the parent.
        if (!mIsFabOpen)
            return super.onBackPressed();
        else {
            closeFABMenu();
            return true;
        }
    }

    private void closeFABMenu() {
        mIsFabOpen = false;
        // Returns both buttons to their resting spot and rotates the expand button from -45 back
        // to 0 degrees over 200 ms; fillAfter keeps the final angle.
        mFabCamera.animate().translationY(0);
        mFabList.animate().translationY(0);
        RotateAnimation rotate =
                new RotateAnimation(-45, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setDuration(200);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setFillAfter(true);
        rotate.setFillEnabled(true);
        mFabExpand.startAnimation(rotate);
    }

    private void showFABMenu() {
        mIsFabOpen = true;
        // The camera button moves up by standard_55 and the list button by standard_105 so they
        // stack above the expand button, which turns to -45 degrees and keeps that angle.
        mFabCamera.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
        mFabList.animate().translationY(-getResources().getDimension(R.dimen.standard_105));
        RotateAnimation rotate =
                new RotateAnimation(0, -45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setDuration(200);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setFillAfter(true);
        rotate.setFillEnabled(true);
        mFabExpand.startAnimation(rotate);
    }

    private void selectAction() {

        // These labels are also compared in onClick below, so renaming one means changing both
        // places.
        final CharSequence[] items = {"Take Photo", "Choose from Library"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select an action");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Take Photo")) {
                    // The photo result returns as a broadcast to onTakePicSuccess, not through
                    // onActivityResult.
                    TakePicUtils.takePicture();
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent
                            (Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // The pick is handled under REQUEST_GALLERY in onActivityResult.
                    startActivityForResult(Intent.createChooser(intent, "Select an action"), Constants.REQUEST_GALLERY);
                }
            }
        });

        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    private void getImageFromGallery(Intent data) {

        // The DATA column gives the file path that the ExifInterface(String) constructor needs.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        // coordinates must come from this image only
        latitude = null;
        longitude = null;
        imageDate = null;

        LocationUtils locationUtils = new LocationUtils(getContext());

        // The query may return null or an empty cursor; either way picturePath stays null.
        Cursor cursor = getActivity().getContentResolver().query(
                data.getData(), filePathColumn, null, null, null);
        String picturePath = null;
        if (cursor != null) {
            if (cursor.moveToFirst())
                picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();
        }

        try {
            // Throwing here sends a missing path to the same catch as an EXIF read failure, so
            // coordinates and date stay null while the bitmap load below still runs.
            if (picturePath == null)
                throw new IOException("No file path for the picked image.");
            ExifInterface exif = new ExifInterface(picturePath);

            String latitudeStr = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String latitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String longitudeStr = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String longitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            imageDate = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);

            // All four tags are needed; otherwise latitude and longitude stay null even when
            // imageDate was read.
            if ((latitudeStr != null)
                    && (latitudeRef != null)
                    && (longitudeStr != null)
                    && (longitudeRef != null)) {

                // Only N and E keep the converted value positive; any other ref negates it, so ref
                // "S" with a converted 14.5 gives -14.5.
                if (latitudeRef.equals("N")) {
                    latitude = locationUtils.convertToDegree(latitudeStr);
                } else {
                    latitude = 0 - locationUtils.convertToDegree(latitudeStr);
                }

                if (longitudeRef.equals("E")) {
                    longitude = locationUtils.convertToDegree(longitudeStr);
                } else {
                    longitude = 0 - locationUtils.convertToDegree(longitudeStr);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Uri uri = data.getData();
        Bitmap bitmap = null;
        try {
            // The bitmap is read through the content resolver from the URI, so it can load even
            // when no file path was found.
            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            // The bitmap is scaled down before the preview dialog and the temp-folder save.
            Bitmap resizedImage = BitmapCompresser.scaleDown(bitmap);
            ShowTakePictureDialog showDialogPicture = new ShowTakePictureDialog(getContext(), resizedImage,
                    true, true, false, null,  WatermarkUtils.WatermarkType.GENERAL);
            // Same save-and-edit flow as the camera path, but with the "gallery" prefix, camera
            // false, and the location and date fields read when the callback runs.
            showDialogPicture.setTakePicturePreview((bitmap1, showTime) -> {
                String imageName = "gallery" + DateTimeUtils.getDateTimeWithMilliSecond();
                TakePicUtils.save(".shelf_management_pics_temp", imageName, bitmap1);
                Intent i = new Intent(getActivity(), ShelfEditImageActivity.class);
                i.putExtra("image", imageName);
                i.putExtra("camera", false);
                i.putExtra("latitude", latitude);
                i.putExtra("longitude", longitude);
                i.putExtra("image_date", imageDate);
                i.putExtra("visit_info", mVisit);
                startActivityForResult(i, Constants.EDIT_REQUEST_CODE);
            });

            // Preview actions are logged under "Shelf Management" with the visit id, or null when
            // there is no visit.
            showDialogPicture.enableLogging("Shelf Management",  mVisit != null ? mVisit.getId() : null);
            showDialogPicture.create().show();

        }
    }
}
