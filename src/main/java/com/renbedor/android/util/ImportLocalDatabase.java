/*
 * Replaces the app's installed SQLite database and its "renbedor" shared-preferences file with
 * copies found in the app's external Downloads directory, then relaunches an activity.
 * displayReminder is the entry point: Continue goes to startImport, which checks that the files
 * exist. Input Code collects a code and company ID, downloads on a background thread through
 * LocalDatabaseDownload2, and on success continues on the UI thread. Both paths end in
 * proceedWithImport, which sets the two shared File fields through the existence check and then
 * copies the database before the prefs. The downloaded files are deleted and the activity
 * restarted only after the user closes the success dialog.
 */
package com.renbedor.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;

import com.renbedor.android.R;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.NotificationActivity;
import com.renbedor.android.downloads_api.LocalDatabaseDownload2;
import com.renbedor.android.main.RenbedorApp;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.widgets.InputMultipleBox;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Copies RenbedorDb.sqlite and renbedor.xml from the app's external Downloads folder over the
 * installed database and shared prefs, then restarts the parent activity. The files either are
 * already there or are fetched first with a code and company ID.
 */
public class ImportLocalDatabase {

    /**
     * Used for resources, dialogs and file paths, while mParent is the activity that posts UI
     * work, is finished and is relaunched.
     */
    private final Context mContext;
    private final Activity mParent;
    /**
     * Each stage creates a new dialog in this field and dismisses it before showing any result
     * dialog.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set only by checkIfDownloadedDatabaseAndSharedPrefExist when both files exist, so the
     * replace and delete methods must run after a successful check or these are null.
     */
    private File mDownloadedDatabase, mDownloadedSharedPrefs;

    public ImportLocalDatabase(Context context, Activity parent) {
        this.mContext = context;
        this.mParent = parent;
    }

    public void displayReminder() {
        // The dialog is not cancelable, so the user must pick Continue, Cancel or Input Code.
        AlertDialog alertDialog = new android.app.AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(mContext.getResources().getString(R.string.reminder))
                .setMessage(mContext.getResources().getString(R.string.reminder_local_db_import_msg))
                .setPositiveButton(mContext.getResources().getString(R.string.dialog_continue), (dialog, which) -> {
                    dialog.dismiss();
                    startImport();
                })
                .setNegativeButton(mContext.getResources().getString(R.string.dialog_cancel), (dialog, which) -> {
                    dialog.dismiss();
                })
                .setNeutralButton("Input Code", (dialog, which) -> {
                    dialog.dismiss();
                    displayCodeInputDialog();
                })
                .show();
    }

    /**
     * The callback's inputs follow the hint order, so index 0 is the code and index 1 is the
     * company ID.
     */
    private void displayCodeInputDialog() {
        InputMultipleBox box = new InputMultipleBox(mContext, 2);
        ArrayList<String> hints = new ArrayList<>(Arrays.asList("Input Code", "Input Company ID"));
        box.setHints(hints);
        box.setCallback(inputs -> {
            Log.v("PAO", "started download");
            downloadFilesWithCode(inputs[0], inputs[1]);
            return null;
        });
        box.show();
    }
    /**
     * The download runs on a new thread and every UI change is posted back with runOnUiThread; any
     * exception, including an IOException from the fetch, ends in an error dialog showing its
     * message.
     */
    private void downloadFilesWithCode(String code, String company_id) {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("Downloading database files...");
        mProgressDialog.show();

        new Thread(() -> {
            try {
                Pair<Boolean, String> response = fetchFilesFromApi(code, company_id);
                mParent.runOnUiThread(() -> {
                    mProgressDialog.dismiss();
                    // On failure the downloader's message is appended to the error text; on
                    // success proceedWithImport then looks for the files in Downloads.
                    if (response.first) {
                        proceedWithImport();
                    } else {
                        AlertDialogUtil.showAlertDialog(mParent, "ERROR", "Failed to download files. Please check your code and try again.\n\n" + response.second);
                    }
                });
            } catch (Exception e) {
                mParent.runOnUiThread(() -> {
                    mProgressDialog.dismiss();
                    AlertDialogUtil.showAlertDialog(mParent, "ERROR", "Error: " + e.getMessage());
                });
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Returns the download's success flag paired with the downloader's message, with the request
     * going to the URL the downloader itself supplies.
     */
    private Pair<Boolean, String> fetchFilesFromApi(String companyCode, String companyId) throws IOException {
        SyncDownload syncDownload = new LocalDatabaseDownload2(mContext, companyCode, companyId);
        boolean success = syncDownload.startDownloadOrUpload(syncDownload.getUrl());

        return new Pair<>(success, syncDownload.getMessage());
    }

    private void proceedWithImport() {

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(mContext.getResources().getString(R.string.msg_importing_local_db));
        mProgressDialog.show();

        // This check is what fills the File fields on the download path, where startImport's check
        // never ran.
        if (!checkIfDownloadedDatabaseAndSharedPrefExist()) {
            mProgressDialog.dismiss();
            AlertDialogUtil.showAlertDialog(mContext, mContext.getResources().getString(R.string.error)
                    , mContext.getResources().getString(R.string.local_db_error_msg_not_existing));
            return;
        }

        try {
            // The database is replaced before the prefs, so a failure in the prefs step returns
            // after the database has already been overwritten.
            if (!replaceDatabase()) {
                mProgressDialog.dismiss();
                AlertDialogUtil.showAlertDialog(mContext, mContext.getResources().getString(R.string.error)
                        , mContext.getResources().getString(R.string.local_db_error_msg_not_existing));
                return;
            }
            if (!replaceSharedPrefs()) {
                mProgressDialog.dismiss();
                AlertDialogUtil.showAlertDialog(mContext, mContext.getResources().getString(R.string.error)
                        , mContext.getResources().getString(R.string.local_db_error_msg_not_existing));
                return;
            }
        } catch (IOException e) {
            mProgressDialog.dismiss();
            AlertDialogUtil.showAlertDialog(mContext, mContext.getResources().getString(R.string.error)
                    , e.getMessage());
            return;
        }

        mProgressDialog.dismiss();
        // Cleanup and restart wait for the Close button, so the downloaded files stay in place
        // until then.
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(mContext)
                .setTitle(mContext.getResources().getString(R.string.success))
                .setMessage(mContext.getResources().getString(R.string.local_db_success_msg))
                .setCancelable(false)
                .setPositiveButton(mContext.getResources().getString(R.string.sync_btn_close), (dialog, which) -> {
                    dialog.dismiss();
                    deleteDownloadedFiles();
                    restart();
                })
                .show();
    }

    /**
     * Fails early with an error when either file is missing; proceedWithImport then checks again
     * and sets the fields.
     */
    private void startImport() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(mContext.getResources().getString(R.string.msg_importing_local_db));
        mProgressDialog.show();

        if (!checkIfDownloadedDatabaseAndSharedPrefExist()) {
            mProgressDialog.dismiss();
            AlertDialogUtil.showAlertDialog(mContext, mContext.getResources().getString(R.string.error)
                    , mContext.getResources().getString(R.string.local_db_error_msg_not_existing));
            return;
        }

        // proceedWithImport shows its own progress dialog
        mProgressDialog.dismiss();
        proceedWithImport();
    }

    private boolean checkIfDownloadedDatabaseAndSharedPrefExist() {
        File downloadedDatabase = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + File.separator + "RenbedorDb.sqlite");
        File downloadedSharedPrefs = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + File.separator + "renbedor.xml");

        // Both files are required; if either is absent the fields are left unchanged and the
        // import stops.
        if (!downloadedDatabase.exists() || !downloadedSharedPrefs.exists()) {
            return false;
        }

        mDownloadedDatabase = downloadedDatabase;
        mDownloadedSharedPrefs = downloadedSharedPrefs;
        return true;
    }

    /**
     * Returns false when an existing installed file cannot be deleted or when zero bytes were
     * copied; in the zero-byte case the installed file has already been deleted and an empty one
     * created.
     */
    private boolean replaceDatabase() throws IOException {
        // The parent of getFilesDir is the app's data directory, so this is
        // databases/RenbedorDb.sqlite, the default location for SQLite databases opened by name.
        File installedDatabase = new File(mContext.getFilesDir().getParent() + "/databases/" + "RenbedorDb.sqlite");
        // As resetDatabase does, the helper's open connection is released first, so its next
        // getWritableDatabase opens the imported file and not the deleted one.
        RenbedorDatabase.getInstance(mContext).close();
        if (installedDatabase.exists()) {
           if (!installedDatabase.delete()) {
               return false;
           }
        }
        long size;
        try (OutputStream installedDatabaseOS = new FileOutputStream(installedDatabase);
             InputStream downloadedDatabaseIS = new FileInputStream(mDownloadedDatabase)) {
            // ByteStreams.copy returns the number of bytes copied, for example 0 for an empty
            // downloaded file, which makes this method return false.
            size = ByteStreams.copy(downloadedDatabaseIS, installedDatabaseOS);
            // Flushed explicitly before try-with-resources closes both streams.
            installedDatabaseOS.flush();
        }

        return size > 0;
    }

    /**
     * Follows the same delete-then-copy steps and the same return rule as replaceDatabase, but for
     * the preferences file.
     */
    private boolean replaceSharedPrefs() throws IOException {
        // shared_prefs/renbedor.xml is the file that backs the SharedPreferences named "renbedor".
        File installedSharedPrefs = new File(mContext.getFilesDir().getParent() + "/shared_prefs/" + "renbedor.xml");
        if (installedSharedPrefs.exists()) {
            if (!installedSharedPrefs.delete()) {
                return false;
            }
        }
        long size;
        try (OutputStream installedSharedPrefsOS = new FileOutputStream(installedSharedPrefs);
             InputStream downloadedSharedPrefsIS = new FileInputStream(mDownloadedSharedPrefs)) {
            size = ByteStreams.copy(downloadedSharedPrefsIS, installedSharedPrefsOS);
            installedSharedPrefsOS.flush();
        }

        return size > 0;
    }

    /**
     * The results of delete are ignored, so a file that cannot be removed stays in Downloads and
     * is found by the next import.
     */
    private void deleteDownloadedFiles() {
        if (mDownloadedDatabase.exists()) {
            mDownloadedDatabase.delete();
        }
        if (mDownloadedSharedPrefs.exists()) {
            mDownloadedSharedPrefs.delete();
        }
    }
    /**
     * The parent is finished before the new activity is started. A NotificationActivity relaunches
     * itself, and any other parent goes to MainActivity with is_fast_login set to true.
     */
    private void restart() {
        mParent.finish();

        Intent intent;
        if (mParent instanceof NotificationActivity) {
            intent = new Intent(mParent, NotificationActivity.class);
        } else {
            intent = new Intent(mParent, MainActivity.class);
            intent.putExtra("is_fast_login", true);
        }
        ((RenbedorApp)mParent.getApplication()).setDoStopSocketService(false);
        mParent.startActivity(intent);
    }
}
