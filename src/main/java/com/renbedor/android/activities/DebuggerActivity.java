/*
 * Asks the user to allow or reject a remote debugging session held by the application's
 * RemoteDebugger, then shows its progress. onCreate applies the saved theme, looks up the debugger
 * (finishing at once if there is none), registers this activity as its listener and shows the
 * confirmation dialog. Allow calls allowDebuggerConnection(true) and shows the main layout. Reject
 * calls it with false and finishes. The debugger later calls debuggerCompleted, which switches to
 * the completed layout and sets completed. That flag decides whether back asks for confirmation
 * and whether onDestroy disconnects. A new intent for the running activity hides both layouts and
 * asks again.
 */
package com.renbedor.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorApp;
import com.renbedor.android.socketevents.RemoteDebugger;
import com.renbedor.android.util.AppThemeUtils;

public class DebuggerActivity extends AppCompatActivity
        implements RemoteDebugger.DebuggerCompletedListener {

    RemoteDebugger mDebugger;
    private View mainLayout;
    private View completedLayout;
    /**
     * False until debuggerCompleted runs; onNewIntent sets it back to false for a new request.
     */
    private boolean completed;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Resets the screen so nothing is shown until the user answers the new confirmation
        // dialog.
        completed = false;

        completedLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        showConfirmationDialog();
    }

    /**
     * Only an unfinished session is disconnected, and a completed one stays connected. This also
     * runs after a reject, because completed is still false then. The listener is always cleared.
     */
    @Override
    protected void onDestroy() {
        if (!completed && mDebugger != null) {
            mDebugger.disconnectFromDebugger();
        }
        if (mDebugger != null) {
            mDebugger.setDebuggerCompletedListener(null);
        }

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences("renbedor", MODE_PRIVATE);
        // A theme value stored under this key with a non-String type makes getString throw
        // ClassCastException, and the default theme is used instead.
        try {
            String theme = prefs.getString("app_theme", "default");
            setTheme(AppThemeUtils.getThemeResId(theme));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        setContentView(R.layout.activity_debugger);

        mDebugger = ((RenbedorApp)getApplicationContext()).getRemoteDebugger();

        // The early return skips the view setup, so mainLayout and completedLayout stay unset.
        // cancelActivity does not touch them.
        if (mDebugger == null) {
            cancelActivity();
            return;
        }

        mDebugger.setDebuggerCompletedListener(this);

        final Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mainLayout = findViewById(R.id.layout_main);
        completedLayout = findViewById(R.id.layout_completed);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.debugger_title);
        }

        showConfirmationDialog();
    }

    @Override
    public void onBackPressed() {
        // While the session is unfinished, leaving needs a second confirmation; No keeps the
        // activity open.
        if (!completed) {
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setMessage(R.string.debugger_exit_confirmation)
                    .setPositiveButton(R.string.dialog_yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Calls the superclass method directly so this override's
                                    // dialog is not shown again.
                                    DebuggerActivity.super.onBackPressed();
                                }
                            }
                    )
                    .setNegativeButton(R.string.dialog_no, null);
            ab.create().show();
        } else {
            super.onBackPressed();
        }
    }

    private void showConfirmationDialog() {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setMessage(R.string.debugger_confirmation_message)
                .setPositiveButton(R.string.dialog_allow,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (mDebugger != null) {
                                    mDebugger.allowDebuggerConnection(true);
                                    // The main layout is shown only after the user allows the
                                    // connection.
                                    mainLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                )
                .setNegativeButton(R.string.dialog_reject,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Toast.makeText(
                                        DebuggerActivity.this,
                                        R.string.debugger_rejected,
                                        Toast.LENGTH_SHORT
                                ).show();

                                mDebugger.allowDebuggerConnection(false);
                                finish();
                            }
                        }
                )
                .setCancelable(false);
        ab.create().show();
    }

    @Override
    public void debuggerCompleted() {
        // The view changes and the flag update are posted to the UI thread, whichever thread calls
        // this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainLayout.setVisibility(View.GONE);
                completedLayout.setVisibility(View.VISIBLE);
                completed = true;
            }
        });
    }

    @Override
    public void cancelActivity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(
                        DebuggerActivity.this,
                        R.string.debugger_invalid,
                        Toast.LENGTH_SHORT
                ).show();
            }
        });

        // cancelActivity disconnects here itself. onDestroy may then disconnect again, because
        // completed is still false.
        if (mDebugger != null) {
            mDebugger.disconnectFromDebugger();
        }

        finish();
    }
}
