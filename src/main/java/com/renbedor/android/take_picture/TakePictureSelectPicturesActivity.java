/*
 * Shows the pictures waiting in the take-picture temp folder as a four-column grid and lets the
 * user mark some of them to save or delete. The visit arrives as the "visit_info" intent extra and
 * is passed to TakePictureSelectPicturesModel, which lists, saves and deletes the files. The
 * adapter holds the selection state: its isCheckedBox flag and each image's selected flag. The
 * menu items shown follow isCheckedBox and are rebuilt through invalidateOptionsMenu after a long
 * click, a select-all or deselect-all, or back. Saving ends the activity with RESULT_OK, while
 * deleting reloads the grid from the folder.
 */
package com.renbedor.android.take_picture;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renbedor.android.R;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AlertDialogUtil;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.widgets.ImageDialog;

public class TakePictureSelectPicturesActivity extends AppCompatActivity implements TakePictureSelectPictureAdapter.ItemClickedListener{
    private TakePictureSelectPictureAdapter mAdapter;
    private TakePictureSelectPicturesModel mModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences preferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The theme name comes from the "renbedor" preferences. A ClassCastException means
        // "app_theme" holds a non-String value, so the default theme is used. setTheme runs before
        // setContentView so the layout inflates with the chosen theme.
        try {
            setTheme(AppThemeUtils.getThemeResId(preferences.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        setContentView(R.layout.activity_take_picture_select_pictures);

        Visit mVisit = getIntent().getParcelableExtra("visit_info");
        // The model needs the visit for the watermark text and the image ids it builds when
        // saving.
        mModel = new TakePictureSelectPicturesModel(this, mVisit);

        setupToolbar();

        RecyclerView mSelectPictureRV = findViewById(R.id.recycler_view_select_picture);
        mSelectPictureRV.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));

        // The adapter starts with the temp folder's images, newest first. It reports taps,
        // checkbox changes and long clicks back to this activity through ItemClickedListener.
        mAdapter = new TakePictureSelectPictureAdapter(mModel.getImageFiles(this), this);
        mSelectPictureRV.setAdapter(mAdapter);



    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        toolbar.setTitle("Select Pictures");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Outside selection mode, select-all, save and delete are hidden. In selection mode, save and
     * delete are shown, and onPrepareOptionsMenu chooses between select-all and deselect-all.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.take_picture_select_image_menu, menu);


        if (mAdapter.isCheckedBox) {
            menu.findItem(R.id.take_pic_save).setVisible(true);
            menu.findItem(R.id.take_pic_delete).setVisible(true);

        } else {
            menu.findItem(R.id.take_pic_select_all).setVisible(false);
            menu.findItem(R.id.take_pic_save).setVisible(false);
            menu.findItem(R.id.take_pic_delete).setVisible(false);

        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.take_pic_delete:
                // Deletion runs only after the user confirms; cancel just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.take_picture_confirmation_to_delete_selected_images)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delete();
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, null).show();
                break;
            case R.id.take_pic_save:
                AlertDialog.Builder saveBuilder = new AlertDialog.Builder(this);
                saveBuilder.setMessage(R.string.take_picture_confirmation_to_save_selected_images)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                save();
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, null).show();
                break;
            case R.id.take_pic_select_all:
                mAdapter.selectAll();
                // Re-preparing the menu lets onPrepareOptionsMenu swap select-all for deselect-all
                // once every image is selected.
                invalidateOptionsMenu();
                break;
            case R.id.take_pic_deselect_all:
                mAdapter.deselectAll();
                mAdapter.notifyDataSetChanged();
                invalidateOptionsMenu();
                break;
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //Check if all images are selected
        if(mAdapter != null) {
            // mAdapter is assigned only after setupToolbar in onCreate, and the outer null check
            // covers menu preparation before then. In selection mode exactly one of select-all and
            // deselect-all is visible, with deselect-all shown only when allSelected() is true.
            if(mAdapter.isCheckedBox) {
                boolean allMsgSelected = mAdapter.allSelected();
                menu.findItem(R.id.take_pic_deselect_all).setVisible(allMsgSelected);
                menu.findItem(R.id.take_pic_select_all).setVisible(!allMsgSelected);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back clears the selection and refreshes the menu instead of leaving
        // the screen.
        if (mAdapter.isCheckedBox) {
            mAdapter.deselectAll();
            invalidateOptionsMenu();
        } else {
            super.onBackPressed();
        }

    }

    private void delete() {
        // The model returns false when no image is selected. On success the model is rebuilt from
        // the same visit extra and the grid is reloaded from the folder, so the removed files drop
        // out.
        if (mModel.delete(mAdapter.getArchiveImages())) {
            Visit mVisit = getIntent().getParcelableExtra("visit_info");
            mModel = new TakePictureSelectPicturesModel(this, mVisit);
            mAdapter.updateList(mModel.getImageFiles(this));
        } else {
            AlertDialogUtil.showAlertDialog(this,null,"Please select image.");
        }

    }
    private void save() {
        // On success the caller receives RESULT_OK and the screen closes. The saved temp files
        // have already been removed by the model.
        if (mModel.save(mAdapter.getArchiveImages())){
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            AlertDialogUtil.showAlertDialog(this,null,"Please select image.");
        }
    }

    @Override
    public void onImageClicked(Bitmap img) {
        // Shows the tapped bitmap in an ImageDialog, tagged so the fragment manager can find it.
        ImageDialog.newInstance(img).show(getSupportFragmentManager(), ImageDialog.TAG);
    }

    @Override
    public void onCheckBoxClicked(boolean isChecked) {
    }

    @Override
    public void onLongClicked() {
        // Refreshes the menu so its items follow the adapter's isCheckedBox state after a long
        // click.
        invalidateOptionsMenu();
    }

}
