/*
 * Shows one answered field execution form for a visit. The form id, visit id and a text-only flag
 * come from the launching Intent. The form name and the total score against the perfect score are
 * read from the local SQLite database. One background loader is then queued for each answered
 * element, and each loader is handed the shared container. The share button draws the scroll
 * view's content into a bitmap, saves it as a JPEG in a temporary share directory and offers it to
 * a chooser through a FileProvider URI. In onCreate, the theme is set before the layout is
 * inflated, and the views, database and ids are ready before any query uses them.
 */
package com.renbedor.android.fieldexecutionperformance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionperformance.process.FieldExecutionPerformanceSummaryLoadElementMultiChoice;
import com.renbedor.android.fieldexecutionperformance.process.FieldExecutionPerformanceSummaryLoadElementMultiLevel;
import com.renbedor.android.fieldexecutionperformance.process.FieldExecutionPerformanceSummaryLoadElementSingleChoice;
import com.renbedor.android.fieldexecutionperformance.process.FieldExecutionPerformanceSummaryLoadElementText;
import com.renbedor.android.fieldexecutionperformance.process.FieldExecutionPerformanceSummaryLoadNumberElement;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class FieldExecutionPerformanceSummary extends AppCompatActivity {

    private TextView mFormNameTv, mTotalScoreTv;
    private LinearLayout mContainer;

    private NestedScrollView mNestedScrollView;

    private SQLiteDatabase mDb;

    /**
     * Both ids are used as query arguments in every lookup. The form id matches online_id in
     * field_execution_forms and form_id in the answered tables.
     */
    private String mSelectedFormId, mSelectedFormVisitId;

    /**
     * When true, the form has only text elements, so the score line is hidden.
     */
    private boolean mTextElementOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme must come before setContentView, or the inflated views would not pick up the
        // chosen theme's attributes.
        setupTheme();

        setContentView(R.layout.activity_field_execution_performance_summary);

        setupToolbar();

        initViews();

        // The database and the selected ids must be set before the name, score and summary queries
        // below read them.
        initClassVariables();

        initSelectedFormInfo();

        mFormNameTv.setText("Form name: " + getFormName(mSelectedFormId));

        // The stored score comes first, then the form's maximum. For example, a stored 42 and a
        // perfect score of 50 show "Total Score: 42/50". A missing row on either side shows as 0.
        mTotalScoreTv.setText("Total Score: " + getFormTotalScore(mSelectedFormId, mSelectedFormVisitId) + "/" + getFormPerfectScore(mSelectedFormId));

        if (mTextElementOnly) {
            mTotalScoreTv.setVisibility(View.GONE);
        }

        findViewById(R.id.field_execution_performance_summary_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap's size comes from the scroll view's first child, so it covers the
                // whole content height rather than only the part on screen.
                Bitmap bitmap = getScreenshotAsBitmapFromView(mNestedScrollView, mNestedScrollView.getChildAt(0).getHeight(), mNestedScrollView.getChildAt(0).getWidth());
                shareResult(bitmap);
            }
        });

        // The element loaders are queued last, after the header text is set.
        loadSummary(mSelectedFormId, mSelectedFormVisitId);

    }

    /**
     * Every menu item, including the up arrow enabled in setupToolbar, goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return false;
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.field_execution_performance_summary_toolbar);

        toolbar.setTitle("Field Execution Summary");

        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar that setSupportActionBar just installed, so this
        // call must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setElevation(0f);
    }

    private void setupTheme() {
        // The theme name is stored under "app_theme" in the "renbedor" preferences. If that key
        // holds a value that is not a String, getString throws ClassCastException and the
        // "default" theme is used instead.
        SharedPreferences settings = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(settings.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
    }

    private void initViews() {
        mFormNameTv = findViewById(R.id.field_execution_performance_summary_form_name);
        mTotalScoreTv = findViewById(R.id.field_execution_performance_summary_total_score);
        mContainer = findViewById(R.id.field_execution_performance_summary_element_container);
        mNestedScrollView = findViewById(R.id.field_execution_performance_summary_element_nested_scroll_view);
    }

    private void initClassVariables() {
        // One writable database handle serves all queries of this activity.
        mDb = RenbedorDatabase.getInstance(FieldExecutionPerformanceSummary.this).getWritableDatabase();
    }

    private void initSelectedFormInfo() {
        Intent intent = getIntent();

        mSelectedFormId = intent.getStringExtra("form_id");

        mSelectedFormVisitId = intent.getStringExtra("visit_id");

        // This defaults to false when the extra is absent, so the score line stays visible.
        mTextElementOnly = intent.getBooleanExtra("text_element_ony", false);
    }

    private void loadSummary(String formId, String visitId) {

        // Each row is one answered element of this form and visit. Its choice_type picks the
        // loader class below: 0 is single choice, 4 is text, 5 is multi-level, 6 is number, and
        // any other value is multi-choice.
        Cursor answeredFormElementsCursor = mDb.rawQuery("SELECT * FROM field_execution_answered_form_elements WHERE form_id=? AND visit_id=?", new String[]{formId, visitId});

        while (answeredFormElementsCursor.moveToNext()) {
            // choice_type is read as text and parsed. A non-numeric value throws
            // NumberFormatException inside onCreate.
            int choiceType = Integer.parseInt(answeredFormElementsCursor.getString(answeredFormElementsCursor.getColumnIndex("choice_type")));

            String formElementId = answeredFormElementsCursor.getString(answeredFormElementsCursor.getColumnIndex("element_id"));

            if (choiceType == 0) {
                FieldExecutionPerformanceSummaryLoadElementSingleChoice loadSingleChoiceElement = new FieldExecutionPerformanceSummaryLoadElementSingleChoice(FieldExecutionPerformanceSummary.this, mContainer, formElementId, visitId);

                // Every loader runs on THREAD_POOL_EXECUTOR, so the tasks can run at the same time
                // and finish in any order.
                loadSingleChoiceElement.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (choiceType == 4) {
                FieldExecutionPerformanceSummaryLoadElementText loadSingleChoiceElementText = new FieldExecutionPerformanceSummaryLoadElementText(FieldExecutionPerformanceSummary.this, mContainer, formElementId, visitId);

                loadSingleChoiceElementText.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (choiceType == 5) {
                FieldExecutionPerformanceSummaryLoadElementMultiLevel loadMultiLevelChoiceElement = new FieldExecutionPerformanceSummaryLoadElementMultiLevel(FieldExecutionPerformanceSummary.this, mContainer, formElementId, visitId);

                // The multi-level loader is told the exact choice type, which here is always 5.
                loadMultiLevelChoiceElement.setChoiceType(choiceType);

                loadMultiLevelChoiceElement.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (choiceType == 6) {
                FieldExecutionPerformanceSummaryLoadNumberElement loadNumberElement = new FieldExecutionPerformanceSummaryLoadNumberElement(FieldExecutionPerformanceSummary.this, mContainer, formElementId, visitId);

                loadNumberElement.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // Every type not handled above lands here, for example 1, 2 or 3. That is why the
                // exact type is passed on.
                FieldExecutionPerformanceSummaryLoadElementMultiChoice loadMultiChoiceElement = new FieldExecutionPerformanceSummaryLoadElementMultiChoice(FieldExecutionPerformanceSummary.this, mContainer, formElementId, visitId);

                loadMultiChoiceElement.setChoiceType(choiceType);

                loadMultiChoiceElement.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        // The cursor can be closed once the loop ends, because each loader received only the
        // element id and visit id, not the cursor.
        answeredFormElementsCursor.close();

    }

    /**
     * Returns an empty string when no form has this online_id. shareResult relies on that to fall
     * back to a random file name.
     */
    private String getFormName(String formId) {

        String formName = "";

        Cursor cursor = mDb.rawQuery("SELECT name FROM field_execution_forms WHERE online_id=?", new String[]{formId});

        if (cursor.moveToFirst()) {
            formName = cursor.getString(0);
        }

        cursor.close();

        return formName;
    }

    /**
     * Reads form_total_score from the first answered-form row for this form and visit. It returns
     * 0 when there is no row.
     */
    private int getFormTotalScore(String formId, String visitId) {

        int totalScore = 0;

        Cursor formTotalScoreCursor = mDb.rawQuery("SELECT form_total_score FROM field_execution_answered_forms WHERE form_id= ? AND visit_id = ?", new String[]{formId, visitId});

        if (formTotalScoreCursor.moveToFirst()) {
            totalScore = formTotalScoreCursor.getInt(0);
        }

        formTotalScoreCursor.close();

        return totalScore;
    }

    /**
     * Reads total_form_score, the form's maximum, from the form definition. It returns 0 when the
     * form is not found.
     */
    private int getFormPerfectScore(String formId) {
        int perfectScore = 0;

        Cursor formPerfectScoreCursor = mDb.rawQuery("SELECT total_form_score FROM field_execution_forms WHERE online_id= ?", new String[]{formId});

        if (formPerfectScoreCursor.moveToFirst()) {
            perfectScore = formPerfectScoreCursor.getInt(0);
        }

        formPerfectScoreCursor.close();

        return perfectScore;
    }

    /**
     * The parameters are ordered height then width, but createBitmap takes width first, so they
     * are swapped here. ARGB_8888 uses 4 bytes a pixel, so 1080 by 5000 content needs about 21.6
     * MB.
     */
    private Bitmap getScreenshotAsBitmapFromView(View view, int pictureHeight, int pictureWidth) {
        Bitmap bitmap = Bitmap.createBitmap(pictureWidth, pictureHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable backgroundDrawable = view.getBackground();
        // The view background, or white when there is none, is drawn first so the image has an
        // opaque base under the content. JPEG keeps no alpha channel.
        if (backgroundDrawable != null)
            backgroundDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    private void shareResult(Bitmap bitmap) {
        String formName = getFormName(mSelectedFormId);
        // The image is named after the form. When getFormName finds no form, a random UUID is used
        // instead.
        String imageName = formName.isEmpty() ? "" + UUID.randomUUID() : formName;

        StorageUtils storageUtils = new StorageUtils();
        File cacheDir = storageUtils.renbedorDir(getApplicationContext(), "RenbedorAndroid" + File.separator + ".shareImgTemp", "");
        // Earlier shared images are deleted first so the directory holds only the current image. A
        // failed delete is ignored.
        if (cacheDir.isDirectory()) {
            String[] children = cacheDir.list();
            if (children != null) {
                for (String child : children) {
                    File file = new File(cacheDir, child);
                    file.delete();
                }
            }
        }

        // The file sits in the same temporary directory. For example, a form named "Store Audit"
        // gives "Store Audit.jpg".
        File mPath = storageUtils.renbedorDir(getApplicationContext(), "RenbedorAndroid" + File.separator + ".shareImgTemp", (imageName + ".jpg"));

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(mPath);
            // The whole bitmap is written as JPEG at quality 100, the highest setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                // A write or close failure becomes an unchecked exception, which ends the click
                // handler.
                throw new RuntimeException(e);
            }
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }

        // The authority is the package name plus ".provider". It must match a FileProvider
        // declared for the app that exposes this directory, or getUriForFile throws.
        Uri mImageUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider",
                mPath);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, mImageUri);
        // The chooser title is the form name, which can be empty.
        startActivity(Intent.createChooser(sharingIntent, formName));
    }

    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();

        return state.equals(Environment.MEDIA_MOUNTED) && Environment.isExternalStorageRemovable();
    }

    class ShareResult extends AsyncTask<Void, Void, Void> {
        private Bitmap mBitmap;
        private String mPath, mImageName;
        private Context mContext;

        ShareResult(Context context, Bitmap bitmap, String path, String imageName) {
            mContext = context;
            mBitmap = bitmap;
            mPath = path;
            mImageName = imageName;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            saveBitmapIntoStorage(mBitmap, mPath, mImageName);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                share(mPath, mImageName);
            } catch (FileNotFoundException e) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }

        private void share(String path, String imageName) throws FileNotFoundException {
            File imageFile = new File(path, imageName + ".jpg");
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            mContext.startActivity(Intent.createChooser(sharingIntent, "sharing"));
        }

        private void saveBitmapIntoStorage(Bitmap bitmapImage, String path, String imageName) {
            File directory = new File(path);
            if (!directory.exists()) {
                directory.mkdirs();
            } else {
                File[] files = directory.listFiles();
                for (File myFile : files)
                    myFile.delete();
            }
            try {
                File imageFile = new File(directory.getPath(), imageName + ".jpg");
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }
    }
}
