/*
 * Collects auditor credentials, verifies them through AuditorAuthenticator, and only after that
 * lets the make-adjustment menu item start an AuditAdjustmentMain run. The authenticator reports
 * back through onAuthenticationSuccess or onAuthenticationError. Both dismiss the progress dialog
 * opened by the check item and set auditorLoggedIn, the flag that gates the adjustment and print
 * items. When the adjustment callback reports success, the temporary audit report tables are
 * emptied, a success result is set and the screen closes; on failure the user can retry with the
 * same data list. Theme colors read in onCreate go into static fields before the layout code uses
 * them.
 */
package com.renbedor.android.stock_audit.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.stock_audit.AuditorAuthenticator;
import com.renbedor.android.stock_audit.audit_adjustment.AuditAdjustmentMain;
import com.renbedor.android.stock_audit.audit_adjustment.StockAuditDataType;
import com.renbedor.android.stock_audit.audit_adjustment.StockAuditRevert;
import com.renbedor.android.stock_audit.models.AuditReportTempDb;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.SimplePopupMessage;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements three callback interfaces so the authenticator and the adjustment and revert tasks
 * can report their outcome back to this activity.
 */
public class Adjustment extends AppCompatActivity implements AuditAdjustmentMain.Callback,
        StockAuditRevert.Callback,
        AuditorAuthenticator.Callback{
    private Context mContext;

    /**
     * Filled in onCreate from the current theme; being static, they keep the values set by the
     * most recent instance even after it closes.
     */
    public static int PRIMARY_COLOR;
    public static int PRIMARY_LIGHT_COLOR;
    public static int ACCENT_COLOR;
    public static int ACCENT_LIGHT_COLOR;

    // Layout fields
    private LinearLayout linearButtons;
    private LinearLayout btnCheck;
    private LinearLayout btnPrint;
    private LinearLayout btnAdjust;

    private ImageView imgVisibility;
    private LinearLayout btnVisibiity;

    private EditText etUsername;
    private EditText etPassword;
    private EditText etAgentFirstName;
    private EditText etAgentLastName;

    /**
     * Created by the check menu item and dismissed in whichever authentication callback runs.
     */
    private ProgressDialog progressDialog;

    // Variables
    private boolean hidePassword;
    /**
     * False on each creation, true only after a successful check and false again after a failed
     * one; it is not persisted, so a recreated activity needs a new check.
     */
    private boolean auditorLoggedIn;
    /**
     * Read once from preferences; null when no company id has been stored, and passed unchanged to
     * the authenticator.
     */
    private String mCompanyId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The theme must be set before setContentView so the inflated views pick up its
        // attributes.
        initTheme();
        setContentView(R.layout.activity_audit_adjustment);

        final Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        getSupportActionBar().setTitle("Adjustment");

        Resources.Theme theme = getTheme();
        // Resolves the four theme color attributes in one call; the indexes given to getColor
        // below follow this array's order, and 0 is returned for any attribute the theme does not
        // define.
        TypedArray ta = theme.obtainStyledAttributes(new TypedValue().data, new int[]{
                R.attr.colorPrimary,
                R.attr.colorPrimaryLight,
                R.attr.colorAccent,
                R.attr.colorAccentLight
        });

        PRIMARY_COLOR = ta.getColor(0, 0);
        PRIMARY_LIGHT_COLOR = ta.getColor(1, 0);
        ACCENT_COLOR = ta.getColor(2, 0);
        ACCENT_LIGHT_COLOR = ta.getColor(3, 0);
        // Returns the TypedArray to the framework; it must not be read after this.
        ta.recycle();

        // Must run after the colors are read, because initLayoutVariables paints the buttons with
        // ACCENT_COLOR.
        initLayoutVariables();
        initClassVariables();
        initListeners();
    }

    private void initClassVariables() {
        SharedPreferences sharedPref = mContext.getSharedPreferences("renbedor", MODE_PRIVATE);
        mCompanyId = sharedPref.getString("company_id", null);
        // True means the password field is masked; the toggle listener flips this flag together
        // with the icon and the transformation.
        hidePassword = true;
        auditorLoggedIn = false;
    }

    private void initLayoutVariables() {
        linearButtons = findViewById(R.id.linearButtons);
        btnCheck = findViewById(R.id.btnCheck);
        btnPrint = findViewById(R.id.btnPrint);
        btnAdjust = findViewById(R.id.btnAdjust);

        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);
        etAgentFirstName = findViewById(R.id.etAgentFirstName);
        etAgentLastName = findViewById(R.id.etAgentLastName);
        imgVisibility = findViewById(R.id.imgVisibility);
        btnVisibiity = findViewById(R.id.btnVisibility);

        btnCheck.setBackgroundColor(ACCENT_COLOR);
        btnPrint.setBackgroundColor(ACCENT_COLOR);
        btnAdjust.setBackgroundColor(ACCENT_COLOR);
    }

    private void initListeners() {
        // Each click switches between plain text (null transformation) and masked text (a new
        // PasswordTransformationMethod), swapping the icon in the same step so flag, icon and
        // field stay in step.
        btnVisibiity.setOnClickListener(v -> {
            if (hidePassword) {
                imgVisibility.setImageResource(R.drawable.ic_visibility_off);
                etPassword.setTransformationMethod(null);
                hidePassword = false;
            } else {
                imgVisibility.setImageResource(R.drawable.ic_visibility);
                etPassword.setTransformationMethod(new PasswordTransformationMethod());
                hidePassword = true;
            }
        });
    }

    private void initTheme() {
        SharedPreferences sharedPref = getSharedPreferences("renbedor", MODE_PRIVATE);
        try {
            // getString throws ClassCastException if "app_theme" was stored as a non-string value;
            // the catch falls back to the default theme instead of crashing.
            setTheme(AppThemeUtils.getThemeResId(sharedPref.getString("app_theme",
                    "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.stock_audit_adjustment_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == R.id.mnu_stock_audit_check) {
            // Both values are trimmed, so spaces typed before or after the username or password
            // are not sent.
            final String username = etUsername.getText().toString().trim();
            final String password = etPassword.getText().toString().trim();
            new AuditorAuthenticator(this).authenticate(username, password, mCompanyId);
            // The dialog is shown after the request starts.
            progressDialog = ProgressDialog.show(this, "", "Checking credentials");
        } else if (itemId == R.id.mnu_stock_audit_make_adjustment) {
            if (!auditorLoggedIn) {
                showWarningMessage();
            } else {
                new AuditAdjustmentMain(this, "",this).execute();
            }
        } else if (itemId == R.id.mnu_stock_audit_print) {
            if (!auditorLoggedIn) showWarningMessage();
        }
        // Returning true marks every selection as handled, including items that match none of the
        // branches.
        return true;
    }

    private void showWarningMessage() {
        Snackbar.make(linearButtons, "Please check as auditor first.", Snackbar.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onStockAdjustmentDoneSync(boolean isAdjusted, List<StockAuditDataType> dataList) {
        // On failure RETRY starts a new AuditAdjustmentMain with the data list from the failed
        // run; the early return keeps the temporary tables and the activity open.
        if (!isAdjusted) {
            new AlertDialog.Builder(mContext)
                    .setMessage("Error encounter while adjusting products, Do you want to try again")
                    .setPositiveButton("RETRY", (dialog, which) -> {
                        new AuditAdjustmentMain(this, "",this, dataList).execute();
                    })
                    .setNegativeButton("REVERT", (dialog, which) -> {

                    }).create().show();
            return;
        }
        //clean up
        AuditReportTempDb db = new AuditReportTempDb(mContext,
                RenbedorDatabase.getInstance(mContext).getWritableDatabase());
        db.emptyAllTables();
        setResult(Constants.REQUEST_CODE_SUCCESS);
        finish();
    }

    @Override
    public void onStockAuditRevert(boolean isDone) {
        // On failure the activity stays open and the temporary tables are kept.
        if (!isDone) {
            new AlertDialog.Builder(mContext)
                    .setMessage("Error encounter while reverting stock audit")
                    .setPositiveButton("Try again", (dialog, which) -> {

                    }).create().show();
            return;
        }

        AuditReportTempDb db = new AuditReportTempDb(mContext,
                RenbedorDatabase.getInstance(mContext).getWritableDatabase());
        db.emptyAllTables();

        setResult(Constants.REQUEST_CODE_SUCCESS);
        finish();
    }

    @Override
    public void onAuthenticationSuccess(int auditorId, String auditorFirstName, String auditorMiddleName, String auditorLastName) {
        // Only dismisses when the dialog is still showing.
        if (progressDialog.isShowing()) progressDialog.dismiss();
        etAgentFirstName.setText(auditorFirstName);
        etAgentLastName.setText(auditorLastName);

        SharedPreferences sharedPref = getSharedPreferences("renbedor", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("auditor_first_name", auditorFirstName);
        editor.putString("auditor_last_name", auditorLastName);
        // Records when the auditor was verified, formatted with the device's default locale and
        // time zone; HH gives a 24-hour clock.
        editor.putString("auditor_date_dispatch", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault()).format(new Date()));
        // apply writes in the background and reports no failure, unlike commit.
        editor.apply();
        auditorLoggedIn = true;
    }

    @Override
    public void onAuthenticationError(String message) {
        if (progressDialog.isShowing()) progressDialog.dismiss();
        // Clearing the names and the flag means a failed recheck cancels an earlier successful
        // check.
        etAgentFirstName.setText("");
        etAgentLastName.setText("");
        new SimplePopupMessage(mContext, message).showPopupMessage();
        auditorLoggedIn = false;
    }
}
