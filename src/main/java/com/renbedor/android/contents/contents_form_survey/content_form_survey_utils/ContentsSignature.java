/*
 * Collects two handwritten signatures, one for the user and one for the audience, on a full-screen
 * themed screen and stores them as JPEG files. On each save press it makes a new id starting with
 * "form_survey_" and checks that both panels hold a signature, showing a dialog for the first
 * empty one. When both are present it writes the two images into a folder named by that id,
 * returns the id to the calling activity with RESULT_OK and finishes. Each clear button resets
 * only its own panel.
 */
package com.renbedor.android.contents.contents_form_survey.content_form_survey_utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.IdFormulationUtils;
import com.renbedor.android.util.SignatureViewPanel;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.TakePicUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ContentsSignature extends AppCompatActivity implements View.OnClickListener {

    /**
     * The two drawing panels, created in initSignature during onCreate and read in onClick without
     * null checks.
     */
    SignatureViewPanel signatureUser, signatureAudience;
    /**
     * The first two values are passed to the panel constructors, one per panel; FOR_UNIQUE is the
     * prefix of every id from generateUniqueId.
     */
    private final String USER_SIGNATURE = "User Signature", AUDIENCE_SIGNATURE = "Audience Signature", FOR_UNIQUE = "form_survey_";
    /*file locations*/
    private final String KEY_USER_SIGNATURE = "user_signature", KEY_AUDIENCE_SIGNATURE = "audience_signature";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be chosen here, before setContentView, so the inflated layout uses it.
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // getString throws ClassCastException when the stored "app_theme" value is not a String,
        // and the catch falls back to the "default" theme so the screen still opens.
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme","default")));
        }catch (java.lang.ClassCastException ex){
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_signature_view);
        // Hides the status bar while signing.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Panels are built before the buttons get their listener, so any click that reaches
        // onClick finds both panels in place.
        initSignature();
        initButtons();
    }


    /**
     * The panels are created in code and placed into the two containers from the layout; both
     * container ids must be RelativeLayouts or the casts throw.
     */
    private void initSignature() {
        signatureUser = new SignatureViewPanel(this, USER_SIGNATURE);
        signatureAudience = new SignatureViewPanel(this, AUDIENCE_SIGNATURE);
        /*Settings of Signature View*/
        ((RelativeLayout) findViewById(R.id.sign_container_user)).addView(signatureUser);
        ((RelativeLayout) findViewById(R.id.sign_container_audience)).addView(signatureAudience);
    }

    /**
     * All three buttons share this activity as their listener, and onClick tells them apart by
     * view id.
     */
    private void initButtons() {
        Button save = findViewById(R.id.btn_save),
                clearAudience = findViewById(R.id.btn_clear_audience),
                clearUser = findViewById(R.id.btn_clear_user);

        save.setOnClickListener(this);
        clearAudience.setOnClickListener(this);
        clearUser.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // A fresh id is generated on every save press, even one that ends in a validation
                // dialog, so a retry never reuses an earlier id.
                final String unique_id = generateUniqueId();
                Bitmap userSign = signatureUser.getSignature();
                Bitmap audienceSign = signatureAudience.getSignature();
                // The user panel is checked first, so when both are empty only the user message
                // appears; the audience message shows on a later press.
                if (signatureUser.isSignatureEmpty()) {
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.sign_user_signature))
                            .setPositiveButton(getString(R.string.dialog_ok), null)
                            .create().show();
                } else if (signatureAudience.isSignatureEmpty()) {
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.sign_audience_signature))
                            .setPositiveButton(getString(R.string.dialog_ok), null)
                            .create().show();
                } else {
                    // The result is set only after both files are written; if saveContents throws,
                    // the screen stays open with a dialog and the caller gets no result yet.
                    try {
                        saveContents(userSign, audienceSign, unique_id);
                        Intent result = new Intent();
                        // The caller reads the id under KEY_UNIQUE_ID ("unique_id") and can use it
                        // to locate the folder built in saveContents.
                        result.putExtra(FormSurveyConstant.KEY_UNIQUE_ID, unique_id);
                        setResult(RESULT_OK, result);
                        finish();
                    } catch (Exception e) {
                        e.getMessage();
                        new AlertDialog.Builder(this)
                                .setMessage("Error encounter while saving signatures")
                                .setPositiveButton("Continue", null)
                                .create().show();
                    }
                }
                break;
            case R.id.btn_clear_audience:
                signatureAudience.clearSignature();
                break;
            case R.id.btn_clear_user:
                signatureUser.clearSignature();
                break;
        }
    }

    /**
     * With id "form_survey_X" the folder path is
     * RenbedorAndroid/.contents/.form_survey_signature/form_survey_X, resolved through
     * StorageUtils.renbedorDir; the dot-prefixed folder names are hidden in ordinary directory
     * listings.
     */
    private void saveContents(Bitmap userSign, Bitmap audienceSign, String unique_id) throws Exception {
        File baseFloder = new StorageUtils().renbedorDir(getApplicationContext(), "RenbedorAndroid" + File.separator +
                ".contents" + File.separator + ".form_survey_signature" + File.separator + unique_id, "");

        if (!baseFloder.exists()) {
            baseFloder.mkdirs();
        }

        // The two files are user_signature.jpg and audience_signature.jpg in the same folder; an
        // exception in either call passes up to onClick's catch.
        saveImage(baseFloder, userSign, KEY_USER_SIGNATURE);
        saveImage(baseFloder, audienceSign, KEY_AUDIENCE_SIGNATURE);
    }


    /**
     * Writes the bitmap as a JPEG at quality 100, overwriting any file of the same name; the
     * finally block closes the stream even when compress or flush throws.
     */
    private void saveImage(File path, Bitmap bitmap,  String image_name) throws IOException {
        File pictureFile = new File(path.getPath(), image_name + ".jpg");
        FileOutputStream fos = new FileOutputStream(pictureFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    private void saveInformation(String unique_id, Visit visit, String answers, String questions, int type, String form_name) {
        SQLiteDatabase sql = RenbedorDatabase.getInstance(this).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("unique_id", unique_id);
        values.put("type", type);
        values.put("name", form_name);
        values.put("date_created", DateTimeUtils.getDateTime());
        values.put("visit_id", visit != null ? visit.getId() : "");
        values.put("account_name", visit != null ? visit.getAccountName() : "");
        values.put("account_code", visit != null ? visit.getAccountCode() : "");
        values.put("branch_name", visit != null ? visit.getAccountName() : "");
        values.put("branch_code", visit != null ? visit.getBranchCode() : "");
        values.put("question", questions);
        values.put("answers", answers);
        values.put("session_id", visit != null ? visit.getEngagementId() : "");
        values.put("audience_lname", visit != null ? visit.getAudienceLastName() : "");
        values.put("audience_fname", visit != null ? visit.getAudienceFirstName() : "");
        values.put("audience_email", visit != null ? visit.getAudienceContactNumber() : "");
        sql.insert("answered_forms_and_surveys", null, values);

        saveImages(unique_id);
    }

    private void saveImages(String unique_id) {

        ContentValues contentValues = new ContentValues();
        SQLiteDatabase sqLiteDatabase = RenbedorDatabase.getInstance(this).getWritableDatabase();
        Bitmap bitmap;
        /*Photo*/
        int count = getIntent().getIntExtra(FormSurveyConstant.KEY_IMAGE_COUNT, 0);
        for (int x = 1; x <= count; x++) {
            String filename = unique_id + "_" + (x - 1);
            bitmap = getIntent().getParcelableExtra(FormSurveyConstant.KEY_IMAGE + "_" + (x - 1));
            TakePicUtils.save(".form_survey_picture", filename, bitmap);
            contentValues.clear();
            contentValues.put("system_id", unique_id);
            contentValues.put("image_name", filename);
            sqLiteDatabase.insert("answered_form_survey_images", null, contentValues);
        }
    }

    /**
     * Each id is "form_survey_" followed by whatever IdFormulationUtils.generate_id returns.
     */
    private String generateUniqueId() {
        return (FOR_UNIQUE + IdFormulationUtils.generate_id());
    }
}
