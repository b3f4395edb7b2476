/*
 * Login screen that either resumes a saved session straight away or collects credentials and signs
 * the user in. Online sign-in runs Authenticator on a background task. A successful response is
 * written to the user_details table and to the app's private preferences, and the user is then
 * sent to MainActivity or to the password-change screen. Fast login checks the typed credentials
 * against the encrypted copies saved by the last online sign-in, with no network call. Permission
 * requests store the action to resume in mRequestPermissionState, and onRequestPermissionsResult
 * reads it back. If a different user signs in, local databases, preferences and files are wiped
 * before the new session is saved.
 */
package com.renbedor.android.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renbedor.android.R;
import com.renbedor.android.change_password.ChangePasswordActivity;
import com.renbedor.android.locationtracking.DailyLocationTracker;
import com.renbedor.android.locationtracking.LocationTrackingDatabase;
import com.renbedor.android.locationtracking.LocationTrackingService;
import com.renbedor.android.main.Authenticator;
import com.renbedor.android.main.RenbedorApp;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncService;
import com.renbedor.android.main.SyncStateReceiver;
import com.renbedor.android.notesandtasksv2.NoteAndTaskAlarm;
import com.renbedor.android.socketevents.SocketService;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.AppUtils;
import com.renbedor.android.util.AutoLogoutUtil;
import com.renbedor.android.util.CheckDateTime;
import com.renbedor.android.util.DeveloperOptionRestrictionUtil;
import com.renbedor.android.util.FileUtils;
import com.renbedor.android.util.PlayStoreAppUpdate;
import com.renbedor.android.util.RootCheckerDialogUtil;
import com.renbedor.android.util.ServiceUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * Keys shared with other classes. KEY_MOBILE_NUMBER and KEY_USER_IMAGE_URL name both the
     * stored preference and the server response field it is copied from.
     */
    public static final String KEY_USER_FIRST_NAME = "user_first_name";
    public static final String KEY_USER_LAST_NAME = "user_last_name";
    public static final String KEY_COMPANY_ID = "company_id";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_ID_V3 = "user_id_v3";
    public static final String KEY_USER_TOKEN = "user_token";
    public static final String KEY_USER_TOKEN_EXPIRATION = "user_token_expiration";
    public static final String KEY_USER_FCM_TOKEN = "user_fcm_token";
    public static final String KEY_MOBILE_NUMBER = "mobile_number";
    public static final String KEY_USER_IMAGE_URL = "user_image_url";
    /**
     * Boolean intent extra for MainActivity and the password-change screen: true after fast login
     * or a resumed session, false after a server sign-in.
     */
    public static final String EXTRA_IS_FAST_LOGIN = "is_fast_login";
    public static final String EXTRA_USER_FULL_NAME = "user_full_name";
    private static final String TAG = "LoginActivity";
    /**
     * Values for mRequestPermissionState. After the permission dialog, only PERM_STATE_AUTH
     * continues into online authentication; the other states just end the request.
     */
    private static final int PERM_STATE_NONE = 0;
    private static final int PERM_STATE_AUTH = 1;
    private static final int PERM_STATE_WRITE_CHECKER_FILE = 2;
    /**
     * Fields of the JSON result from Authenticator: a has_error flag and, when it is true, the
     * message shown in the error dialog.
     */
    private static final String KEY_HAS_ERROR = "has_error";
    private static final String KEY_ERROR_MESSAGE = "error_message";
    /**
     * Static so that setupCrashlyticInformations can use it. It is assigned in onCreate, so that
     * static method must not run before a LoginActivity has been created.
     */
    private static FirebaseCrashlytics crashlytics;
    private EditText mTextUsername;

    private EditText mTextPassword;
    private ImageButton mVisibilityToggle;
    private CheckBox mAgreementCheckBox;
    private TextView mAgreementTextView;
    private Button mLoginButton;
    private Button mFastLoginButton;
    /**
     * The app's private preferences. They hold the encrypted credentials, the session token and
     * flags such as logged_in and forced_logout.
     */
    private SharedPreferences mPreferences;
    /**
     * Created and registered only when a sync is already running at startup; otherwise it stays
     * null.
     */
    private SyncStateReceiver mBroadcastReceiver;
    // Which action to resume once the requested permissions are granted
    private int mRequestPermissionState = PERM_STATE_NONE;
    /**
     * Created only on the form path of onCreate, after the saved-session check.
     */
    private PlayStoreAppUpdate playStoreAppUpdate;
    private String mLatestAppName;

    /**
     * Applies the saved theme before any layout is inflated. It then either resumes the saved
     * session or builds the form, wires its buttons, attaches to a running sync, checks
     * permissions, records install state and shuts down any socket left from an earlier run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every launch, before the logged-in check, so the daily location alarm is set
        // whether or not the form is shown.
        DailyLocationTracker.setAlarm(this);

        // Must run before the setupCrashlyticInformations calls below, because they use this
        // static instance.
        crashlytics = FirebaseCrashlytics.getInstance(); //initialize instance of crashlytics


        mPreferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        String theme = "default";

        // setTheme has to come before setContentView. If app_theme holds a non-string value,
        // getString throws ClassCastException and the catch applies the default theme instead.
        try {
            theme = mPreferences.getString("app_theme", "default");
            setTheme(AppThemeUtils.getThemeResId(theme));
        }catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId(theme));
        }

        // Skip the login screen if already logged in and not forced to log out
        if (mPreferences.getBoolean("logged_in", false)) {
            // When forceLogout returns true, the saved session is not resumed and the login form
            // is shown instead.
            if(!AutoLogoutUtil.Companion.forceLogout(this)) {
                setupCrashlyticInformations(LoginActivity.this, null);
                // doLogin finishes this activity, so the return skips all of the form setup.
                doLogin(true);
                return;
            }
        }
        LocationTrackingService.attemptStart(LoginActivity.this);
        setContentView(R.layout.activity_login);
        playStoreAppUpdate = new PlayStoreAppUpdate(this, findViewById(R.id.tv_agreement));
        playStoreAppUpdate.checkNewVersion();

        mTextUsername = findViewById(R.id.text_username);
        mTextPassword = findViewById(R.id.text_password);
        mVisibilityToggle = findViewById(R.id.imgbtn_visibility);
        mAgreementCheckBox = findViewById(R.id.chk_agreement);
        mLoginButton = findViewById(R.id.btn_login);
        mFastLoginButton = findViewById(R.id.btn_fast_login);
        mAgreementTextView = findViewById(R.id.tv_agreement);

        // ORs in the underline flag and keeps the existing paint flags, so the agreement text
        // looks like a link; tapping it opens EulaActivity.
        mAgreementTextView.setPaintFlags(mAgreementTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        String versionName = MainActivity.getVersionName(this);
        ((TextView) findViewById(R.id.text_version)).setText(versionName);

        mVisibilityToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activated state tracks visibility: activated means the password is shown as
                // plain text, because the transformation method is removed. Both branches move the
                // cursor back to the end after the change.
                v.setActivated(!v.isActivated());
                if (v.isActivated()) {
                    mVisibilityToggle.setImageResource(R.drawable.ic_visibility_off);
                    mTextPassword.setTransformationMethod(null);
                    mTextPassword.setSelection(mTextPassword.getText().length());
                } else {
                    mVisibilityToggle.setImageResource(R.drawable.ic_visibility);
                    mTextPassword.setTransformationMethod(new PasswordTransformationMethod());
                    mTextPassword.setSelection(mTextPassword.getText().length());
                }
            }
        });

        // A stored username means an earlier online sign-in succeeded. It is decrypted into the
        // field and focus moves to the password.
        if (mPreferences.contains("username")) {
            mTextUsername.setText(AesHelper.decrypt(mPreferences.getString("username", "")));

            // Fast login is offered only if forced_logout is absent. A later online sign-in
            // removes that flag in saveToSharedPrefAndLogin.
            if (!mPreferences.contains("forced_logout")) {
                mFastLoginButton.setVisibility(View.VISIBLE);
            }
            mTextPassword.requestFocus();
        }

        mFastLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupCrashlyticInformations(LoginActivity.this, null);
                // Unlike the normal login button, fast login does not go through checkPermissions
                // first.
                doAuthentication(true);
            }
        });

        mLoginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If permissions are missing, checkPermissions requests them and returns false.
                // Authentication then resumes from onRequestPermissionsResult once all of them are
                // granted.
                if (checkPermissions(PERM_STATE_AUTH)) {
                    doAuthentication(false);
                }
            }
        });

        mAgreementTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, EulaActivity.class);
                startActivity(intent);
            }
        });

        // Attaches to a sync that is already running, so its progress dialog shows on this screen.
        // The six actions cover init, overall and per-item progress, completion, and group status
        // and visibility.
        if (SyncService.isRunning) {
            mBroadcastReceiver = new SyncStateReceiver(this);

            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
            lbm.registerReceiver(mBroadcastReceiver, new IntentFilter("com.renbedor.android.SYNC_INIT"));
            lbm.registerReceiver(mBroadcastReceiver, new IntentFilter("com.renbedor.android.SYNC_UPDATE_PROGRESS"));
            lbm.registerReceiver(mBroadcastReceiver, new IntentFilter("com.renbedor.android.SYNC_UPDATE_PER_ITEM_PROGRESS"));
            lbm.registerReceiver(mBroadcastReceiver, new IntentFilter("com.renbedor.android.SYNC_COMPLETE"));
            lbm.registerReceiver(mBroadcastReceiver, new IntentFilter("com.renbedor.android.SYNC_GROUP_STATUS"));
            lbm.registerReceiver(mBroadcastReceiver, new IntentFilter("com.renbedor.android.SYNC_GROUP_VISIBILITY"));

            mBroadcastReceiver.showSyncProgressDialog();
        }

        // Requests the same permissions at startup. In this state a successful grant triggers
        // nothing more.
        checkPermissions(PERM_STATE_WRITE_CHECKER_FILE);

        isNewlyInstalled();

        // Disconnect socket if application is restarted on.
        RenbedorApp renbedorApp = (RenbedorApp) getApplicationContext();
        if (renbedorApp.getSocket().connected()) {
            renbedorApp.getSocket().disconnect();
        }
        //Discard message if log in again.
        renbedorApp.setSocket(null);
        // Also stops the socket service. It is started again after a successful online sign-in.
        if (ServiceUtils.isServiceRunning(LoginActivity.this, SocketService.class)) {
            stopService(new Intent(LoginActivity.this, SocketService.class));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the receiver registration done in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Stores the state first, so the result callback knows what to resume. It then collects each
     * missing permission: phone state on every version, notifications only on API 33+, and exact
     * alarms on API 31+ when NoteAndTaskAlarm reports it cannot schedule them. For example, on API
     * 33 with phone state and notifications denied, two entries are requested and false is
     * returned. It returns true only when nothing is missing.
     */
    private boolean checkPermissions(int state) {
        this.mRequestPermissionState = state;

        List<String> permissions = new ArrayList<>(2);
        boolean granted = true;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            granted = false;
        }
        // The check runs on every version, but the permission is only added on API 33+, so on
        // older versions it never blocks login.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=  PackageManager.PERMISSION_GRANTED)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions.add(Manifest.permission.POST_NOTIFICATIONS);
                granted = false;
            }
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            NoteAndTaskAlarm noteAndTaskAlarm = new NoteAndTaskAlarm();
            if(!noteAndTaskAlarm.canScheduleExactAlarms(this)){
                permissions.add(Manifest.permission.SCHEDULE_EXACT_ALARM);
                granted = false;
            }
        }

        // Show permission grid
        if (!granted) {
            // One request carries the whole list. The same request code is matched in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 4919);
        }

        return granted;
    }

    private boolean hasPermission(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Logs the login with the decrypted device id, using the fast-login or normal message. It then
     * opens MainActivity with the fast-login flag and finishes this screen, so Back does not
     * return here.
     */
    private void doLogin(boolean isFastLogin) {
        String deviceInfo = this.getSharedPreferences("renbedor", MODE_PRIVATE).getString("device_id", "error");
        deviceInfo = AesHelper.decrypt(deviceInfo);
        String action = isFastLogin ? getString(R.string.user_logs_action_app_fast_login, deviceInfo) : getString(R.string.user_logs_action_app_login, deviceInfo);
        UserLogsUtils.logAction(this, action, null);

        Intent openMainActivity = new Intent(LoginActivity.this, MainActivity.class);
        openMainActivity.putExtra(EXTRA_IS_FAST_LOGIN, isFastLogin);
        startActivity(openMainActivity);
        this.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 4919) {
            boolean isAllGranted = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }

            if (!isAllGranted) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                    NoteAndTaskAlarm noteAndTaskAlarm = new NoteAndTaskAlarm();
                    if(!noteAndTaskAlarm.canScheduleExactAlarms(this)){
                        noteAndTaskAlarm.openSettingDialog(this);
                        return;
                    }
                }
                AlertDialog.Builder deniedDialog = new AlertDialog.Builder(this);
                deniedDialog.setMessage(getResources().getString(R.string.login_msg_permission_denied));
                deniedDialog.setPositiveButton(R.string.login_action_dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        checkPermissions(mRequestPermissionState);
                        dialogInterface.cancel();
                    }
                });
                deniedDialog.create().show();
            } else {
                // Resumes only when there is a result for each requested permission.
                if (grantResults.length >= permissions.length) {
                    switch (mRequestPermissionState) {
                        case PERM_STATE_AUTH:
                            doAuthentication(false);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Checks run in this order: both fields non-empty, agreement ticked, device time accepted by
     * CheckDateTime. Any failure shows a snackbar and stops. Fast login then compares against the
     * decrypted stored credentials with no network. Otherwise an online sign-in starts only when a
     * network is connected or connecting.
     */
    private void doAuthentication(boolean quickLogin) {
        String username;
        String password;
        username = mTextUsername.getText().toString();
        password = mTextPassword.getText().toString();


        if (username.length() > 0 && password.length() > 0) {

            if (!mAgreementCheckBox.isChecked()) {
                Snackbar.make(mAgreementCheckBox, R.string.login_msg_checkbox_unchecked, Snackbar.LENGTH_LONG).show();
                return;
            }

            // When a username is already stored, setupCrashlyticInformations reports the stored
            // name rather than this one.
            setupCrashlyticInformations(LoginActivity.this, username + "");

            CheckDateTime checkDateTime = new CheckDateTime(this);
            if (!checkDateTime.checkIfDateIsOk()) {
                    Snackbar.make(mAgreementCheckBox, getResources().getString(R.string.invalid_time), Snackbar.LENGTH_LONG).show();
                    return;
            }

            if (quickLogin) {
                String user = mPreferences.getString("username", "error");
                String pass = mPreferences.getString("password", "error");

                user = AesHelper.decrypt(user);
                pass = AesHelper.decrypt(pass);

                // The typed username is trimmed before the comparison; the password is compared
                // exactly as typed.
                if (username.trim().equals(user) && password.equals(pass)) {
                    doLogin(true);
                } else {
                    Snackbar.make(mAgreementCheckBox, R.string.login_msg_fast_login_invalid, Snackbar.LENGTH_LONG).show();
                }
            } else {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    // Both credentials are trimmed before they are sent to the server.
                    LoginAsyncTask task = new LoginAsyncTask(mTextUsername.getText().toString().trim(),
                            mTextPassword.getText().toString().trim());
                    task.execute();
                } else {
                    Snackbar.make(mAgreementCheckBox, R.string.main_msg_no_internet, Snackbar.LENGTH_LONG).show();
                }
            }
        } else {
            Snackbar.make(mAgreementCheckBox, R.string.login_msg_no_input, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Stores id, token and expiry as one row in user_details, and CONFLICT_REPLACE replaces a
     * conflicting row instead of failing. If a field is missing, getInt or getString throws before
     * the insert, so nothing is written.
     */
    private void saveUserDetails(JSONObject response) {
        SQLiteDatabase db = RenbedorDatabase.getInstance(this).getWritableDatabase();

        ContentValues cv = new ContentValues();
        try {
            cv.put("id", response.getInt("user_id"));
            cv.put("token", response.getString("user_token"));
            cv.put("token_expiration_gmt", response.getString("user_token_expiration"));
            db.insertWithOnConflict("user_details", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
    }

    /**
     * Copies the credentials, profile, token and API keys into preferences, then routes to login
     * or password change. Any missing field throws JSONException before commit, so the pending
     * edits and the navigation are both skipped and the user stays on this screen.
     */
    private void saveToSharedPrefAndLogin(JSONObject response) {
        try {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString("username", AesHelper.encrypt(mTextUsername.getText().toString().trim()));
            editor.putString("password", AesHelper.encrypt(mTextPassword.getText().toString().trim()));
            editor.putString(KEY_USER_FIRST_NAME, response.getString("user_first_name"));
            editor.putString(KEY_USER_LAST_NAME, response.getString("user_last_name"));
            editor.putString("company_id", response.getString("company_id"));
            editor.putInt("user_id", response.getInt("user_id"));
            editor.putInt("user_id_v3", response.getInt("user_id_v3"));
            editor.putString("device_id", AesHelper.encrypt(response.getString("device_id")));
            editor.putString("token", response.getString("user_token"));
            editor.putString("token_expiration_gmt", response.getString("user_token_expiration"));
            editor.putString("firebase_token", response.getString("user_fcm_token"));
            editor.putString("company_name", response.getString("company_name"));
            // The API key, API username, device id and credentials are stored encrypted; the other
            // values are stored as plain text.
            editor.putString("user_api_plain_key", AesHelper.encrypt(response.getString("user_api_plain_key")));
            editor.putString("user_api_username", AesHelper.encrypt(response.getString("user_api_username")));
            editor.putInt("user_upload_local_db_setting", response.getInt("user_upload_local_db_setting"));
            editor.putBoolean("password_expired", response.getBoolean("password_expired"));
            // Removing forced_logout lets the fast-login button appear on the next visit to this
            // screen.
            editor.remove("forced_logout");
            editor.putString(KEY_MOBILE_NUMBER, response.getString(LoginActivity.KEY_MOBILE_NUMBER));
            editor.putString(KEY_USER_IMAGE_URL, response.getString(LoginActivity.KEY_USER_IMAGE_URL));
            // commit writes synchronously, before doLogInOrChangePassword reads password_expired
            // back.
            editor.commit(); editor.apply();

            doLogInOrChangePassword();
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
    }

    /**
     * The password_expired value just saved from the response picks the target. The
     * password-change screen gets from_log_in=true and a fast-login flag of false; both paths
     * finish this activity.
     */
    private void doLogInOrChangePassword() {
        if (mPreferences.getBoolean("password_expired", false)) {
            Intent intent = new Intent(LoginActivity.this, ChangePasswordActivity.class);
            intent.putExtra("from_log_in", true);
            intent.putExtra(EXTRA_IS_FAST_LOGIN, false);
            startActivity(intent);
            finish();
        } else {
            doLogin(false);
        }
    }

    /**
     * Shows a non-cancelable spinner and authenticates off the main thread, then handles the JSON
     * on the main thread. Success with no stored user, or the same one, saves the session and
     * starts the socket service. Success with a different stored user asks before wiping data. A
     * has_error result shows the server message, and a null result shows a connectivity message.
     */
    private class LoginAsyncTask extends AsyncTask<Void, Void, JSONObject> {
        private String mUsername;
        private String mPassword;
        ProgressDialog mProgressDialog;

        private LoginAsyncTask(String username, String password) {
            this.mUsername = username;
            this.mPassword = password;
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(LoginActivity.this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(getResources().getString(R.string.login_msg_wait));
            mProgressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            Authenticator authenticator = new Authenticator(LoginActivity.this);
            return authenticator.authenticate(mUsername, mPassword);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            mProgressDialog.dismiss();

            try {
                if (result != null) {
                    // Read before anything is saved, so it still holds the previous user's name.
                    final String previousUserName = mPreferences.contains("username")
                            ? AesHelper.decrypt(mPreferences.getString("username", null))
                            : null;

                    if (!result.getBoolean(KEY_HAS_ERROR)) {
                        // The comparison is case-sensitive against the trimmed typed name. For
                        // example, a stored "abc" and a typed " ABC " count as different users and
                        // trigger the wipe prompt.
                        if (previousUserName != null && !previousUserName.equals(mTextUsername.getText().toString().trim())) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
                            alertDialogBuilder.setMessage(getString(R.string.username_mismatch_warning))
                                .setPositiveButton("Delete all data and Login", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The previous username is passed in so the wipe is
                                        // recorded in the user log.
                                        new ForceClearDataAsyncTask(result).execute(previousUserName);
                                    }
                                }).setNegativeButton("Cancel", null).setCancelable(false);

                            final AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();

                            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            // AlertDialog.getButton returns the button only after show(), so the
                            // colouring has to come after it.
                            positiveButton.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            // saveToSharedPrefAndLogin also navigates away and finishes this
                            // activity; the service start follows it.
                            saveUserDetails(result);
                            saveToSharedPrefAndLogin(result);
                            Intent serviceIntent = new Intent(LoginActivity.this, SocketService.class);
                            startService(serviceIntent);
                        }
                    } else {
                        showErrorDialog(result.getString(KEY_ERROR_MESSAGE));

                    }
                } else {
                    showErrorDialog("Error encounter. Please check internet connection or try again later.");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Show a dialog indicating an error from server.
         * @param message   String containing the message to show in the dialog
         */
        private void showErrorDialog(String message) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
            // The server message is parsed as HTML. API 24+ takes the mode argument, and older
            // versions use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                alertDialogBuilder.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
            } else {
                alertDialogBuilder.setMessage(Html.fromHtml(message));
            }
            alertDialogBuilder.setPositiveButton(R.string.login_action_dismiss, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialogBuilder.create().show();
        }
    }

    /**
     * Wipes both local databases, all preferences and the app folder on a background thread and
     * logs the action. It then saves the new session on the main thread. The wipe must finish
     * before saveToSharedPrefAndLogin runs, or the clear would erase the new user's values.
     */
    private class ForceClearDataAsyncTask extends AsyncTask<String, Void, Void> {
        private JSONObject mJson;

        ForceClearDataAsyncTask(JSONObject json) {
            mJson = json;
        }

        @Override
        protected Void doInBackground(String... params) {
            RenbedorDatabase.resetDatabase(LoginActivity.this);
            LocationTrackingDatabase.resetDatabase(LoginActivity.this);

            // commit, so the clear is persisted before onPostExecute writes the new values.
            mPreferences.edit().clear().commit();

            File renbedorDir = FileUtils.getRenbedorDir(LoginActivity.this);
            FileUtils.deleteFolder(renbedorDir);

            String action = String.format("Cleared data of %s by logging in to the device they used previously", params[0]);
            UserLogsUtils.logAction(LoginActivity.this, action, null);

            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            saveToSharedPrefAndLogin(mJson);
            saveUserDetails(mJson);

            Intent serviceIntent = new Intent(LoginActivity.this, SocketService.class);

            // The socket service is started only if it is not already running.
            if (!ServiceUtils.isServiceRunning(LoginActivity.this, SocketService.class)) {
                startService(serviceIntent);
            }
        }
    }


    /**
     * Tags crash reports. When a username is stored, the decrypted stored name becomes the user id
     * and custom key, and the username argument is ignored. Otherwise is_login is false and the
     * given name, which may be null, is recorded. company_id is read from preferences in both
     * cases.
     */
    public static void setupCrashlyticInformations (Context context, String username) {
        SharedPreferences preferences = context.getSharedPreferences("renbedor", MODE_PRIVATE);
        if (preferences.contains("username")) {
            crashlytics.setCustomKey("is_login", true);
            crashlytics.setCustomKey("username", AesHelper.decrypt(preferences.getString("username", null)));
            crashlytics.setCustomKey("company_id", preferences.getString("company_id", null));
            crashlytics.setUserId(AesHelper.decrypt(preferences.getString("username", null)));

        } else {
            crashlytics.setCustomKey("is_login", false);
            crashlytics.setCustomKey("username", username);
            crashlytics.setCustomKey("company_id", preferences.getString("company_id", null));
        }
    }

    /**
     * Writes the install time into app_time_installed only when it is empty, and logs one message
     * at that moment. The message is the newly-installed one if AppUtils reports a new install,
     * otherwise data_has_been_cleared. Once stamped, later launches log nothing.
     * ForceClearDataAsyncTask empties preferences, so the next launch stamps and logs again.
     */
    private void isNewlyInstalled(){
        PackageManager packageManager = getPackageManager();
        String timeInterval = AppUtils.Companion.getFormattedInstallationDateTime(getPackageName(), packageManager);
        boolean isNewlyInstalled = AppUtils.Companion.isNewlyInstalled(getPackageName(), packageManager);
        String localTimeInterval = mPreferences.getString("app_time_installed", "");
        if(isNewlyInstalled) {
            if (localTimeInterval.isEmpty()) {
                mPreferences.edit().putString("app_time_installed", timeInterval).apply();
                String action = String.format(getString(R.string.app_is_newly_installed), timeInterval);
                UserLogsUtils.logAction(this, action, null);
            }
        }else{
            if (localTimeInterval.isEmpty()) {
                mPreferences.edit().putString("app_time_installed", timeInterval).apply();
                String action = String.format(getString(R.string.data_has_been_cleared), timeInterval);
                UserLogsUtils.logAction(this, action, null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and every activity below it in the same task, so
        // Back leaves the task instead of going to an earlier screen.
        finishAffinity();
        return;
    }

    /**
     * Runs on every return to the screen. It checks whether an update was installed and re-runs
     * the root and developer-options checks.
     */
    @Override
    protected void onResume() {
        super.onResume();

        playStoreAppUpdate.isNewVersionInstalled();

        RootCheckerDialogUtil.isRooted(this);
        DeveloperOptionRestrictionUtil.INSTANCE.checkIfDeveloperOptionsEnabled(this);
    }
}
