/*
 * Lazily opens one socket.io connection, supplies WorkManager with the injected worker factory,
 * and adapts every new activity to edge-to-edge drawing. onCreate registers an activity lifecycle
 * tracker and tries to start a network monitoring service. getSocket builds the socket from the
 * stored token, company id, decrypted device id and device name, then caches it together with a
 * RemoteDebugger. The tracker reads that debugger when the last activity is destroyed, and pads
 * each new activity's views by the system bar insets on API 35 and above.
 */
package com.renbedor.android.main;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.work.Configuration;

import com.dantsu.escposprinter.R;
import com.renbedor.android.socketevents.RemoteDebugger;
import com.renbedor.android.socketevents.SocketEvent;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.BaseDownloadUpload;
import com.renbedor.android.util.UserLogsUtils;
import com.jaredrummler.android.device.DeviceName;

import dagger.hilt.android.HiltAndroidApp;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

@HiltAndroidApp(Application.class)
public class RenbedorApp extends Hilt_RenbedorApp implements Configuration.Provider {

    /**
     * Cached connection, built on the first getSocket call. It stays null if that build hit a
     * caught exception, so the next call tries again.
     */
    private Socket mSocket;
    /**
     * Set only in getSocket, next to mSocket. It is null until a socket has been built, which is
     * why onActivityDestroyed checks it.
     */
    private RemoteDebugger mRemoteDebugger;
    private SocketEvent mSocketEvent;

    @Inject
    HiltWorkerFactory workerFactory;

    /**
     * This class only stores and returns the flag and never reads it itself.
     */
    private boolean mDoStopSocketService = false;

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new AppLifeCycleTracker());

        // Start network monitoring service
        try {
            // An IllegalStateException from the start attempt is swallowed, so application
            // creation still finishes without the monitor.
            NetworkStateMonitorService.attemptStart(this);
        } catch (IllegalStateException e) {
        }
    }

    public boolean isDoStopSocketService() {
        return mDoStopSocketService;
    }

    public void setDoStopSocketService(boolean doStopSocketService) {
        this.mDoStopSocketService = doStopSocketService;
    }

    public SocketEvent getSocketEvent() {
        return mSocketEvent;
    }

    public void setSocketEvent(SocketEvent socketEvent) {
        this.mSocketEvent = socketEvent;
    }

    /**
     * Returns the cached socket if there is one. Otherwise it reads credentials, builds the client
     * and options, creates the socket and debugger, and calls connect. It returns null when
     * encoding or URI parsing fails.
     */
    public Socket getSocket() {
        if (mSocket != null)
            return mSocket;

        final SharedPreferences pref = getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        try {
            // Only the first row's token is used. With no rows the token is the empty string. It
            // is URL-encoded because it goes into the query string, so "a b" becomes "a+b".
            final SQLiteDatabase db = RenbedorDatabase.getInstance(getApplicationContext()).getReadableDatabase();
            final Cursor c = db.rawQuery("SELECT token FROM user_details", null);

            final String token = c.moveToFirst() ? URLEncoder.encode(c.getString(0), "UTF-8") : "";
            c.close();

            // A missing company id gives "". The device id is stored encrypted and is decrypted
            // only when present, otherwise "".
            final String mCompanyId = pref.getString("company_id", "");
            final String encryptedDeviceId = pref.getString("device_id", null);
            final String mDeviceId  = encryptedDeviceId != null ? AesHelper.decrypt(encryptedDeviceId) : "";
            final String mDeviceName = DeviceName.getDeviceName();

            // Create an instance of OkHttpClient.
            final OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                    .connectTimeout(0, TimeUnit.MILLISECONDS)
                    .readTimeout(0, TimeUnit.MILLISECONDS)
                    .writeTimeout(0, TimeUnit.MILLISECONDS)
                    .addInterceptor(new NetworkUsageInterceptor((up, down) -> BaseDownloadUpload.addUploadDownloadStatic(up + down)));

            final IO.Options options = new IO.Options();
            // The positional specifiers fill token, company id, device name and device id, in that
            // order, into a single query string sent with the connection.
            options.query = String.format("token=%1$s&company_id=%2$s&deviceName=%3$s&deviceId=%4$s",
                    token, mCompanyId, mDeviceName, mDeviceId);
            // forceNew asks socket.io for a fresh manager instead of reusing one cached for the
            // same URL.
            options.forceNew = true;

            // Set the callFactory
            options.callFactory = okBuilder.build();

            mSocket = IO.socket("https://socket-server.example/", options);
            // The debugger is created from the same socket, so mSocket and mRemoteDebugger are set
            // together.
            mRemoteDebugger = new RemoteDebugger(mSocket, this);

            mSocket.connect();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return mSocket;
    }

    /**
     * Replaces the cache without touching mRemoteDebugger. Passing null makes the next getSocket
     * build a new connection.
     */
    public void setSocket(Socket socket) {
        mSocket = socket;
    }

    public RemoteDebugger getRemoteDebugger() {
        return mRemoteDebugger;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Workers get dependency injection through this factory. workerFactory is injected during
        // super.onCreate(), so WorkManager must not request this configuration before then.
        return new Configuration.Builder()
                .setWorkerFactory(workerFactory)
                .build();
    }

    /**
     * Keeps two counters: started activities, to detect moving between foreground and background,
     * and created activities, to detect when the last one is destroyed.
     */
    private class AppLifeCycleTracker implements ActivityLifecycleCallbacks {
        private int numStarted = 0;
        private int numCreated = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            numCreated++;
            applyLegacySystemWindowFitting(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment logs only on the change from 0 to 1. For example, A starts (log), B
            // starts, A stops, then B stops (log).
            if (numStarted++ == 0) {
                UserLogsUtils.logAction(RenbedorApp.this, "App shown in foreground", null);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--numStarted == 0) {
                UserLogsUtils.logAction(RenbedorApp.this, "App hidden in background", null);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Intentionally left blank
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Intentionally left blank
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            // Intentionally left blank
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The decrement always runs before the null check, so the count stays correct even
            // without a debugger. When it hits zero, debugger connections are disabled and the
            // debugger notification is removed.
            if (--numCreated == 0 && mRemoteDebugger != null) {
                mRemoteDebugger.allowDebuggerConnection(false);

                final NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notifManager != null)
                    notifManager.cancel(com.renbedor.android.R.id.notif_debugger);

                mRemoteDebugger.allowDebuggerConnection(false);
            }
        }
    }

    private void applyLegacySystemWindowFitting(Activity activity) {
        // Below API 35, or with a fullscreen theme, the activity keeps the platform's default
        // window fitting.
        if (Build.VERSION.SDK_INT < 35 || isFullscreenTheme(activity)) {
            return;
        }

        // From here on the window draws under the system bars, so the listeners below must add the
        // bar sizes as padding themselves.
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);

        applySystemBarColors(activity);

        final ViewGroup root = activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }

        // Posting defers the work until after the activity's own onCreate, so the view set by
        // setContentView is normally in the content frame by then.
        root.post(() -> {
            final View rootContent = root.getChildCount() > 0 ? root.getChildAt(0) : null;
            if (rootContent == null) {
                return;
            }

            // A drawer without children is handled like any other root view below
            if (rootContent instanceof DrawerLayout && ((DrawerLayout) rootContent).getChildCount() > 0) {
                DrawerLayout drawerLayout = (DrawerLayout) rootContent;
                View content = drawerLayout.getChildAt(0);
                View drawer = drawerLayout.getChildCount() > 1 ? drawerLayout.getChildAt(1) : null;

                // Base paddings are captured once, so each inset pass adds to the originals rather
                // than stacking. For example, top 8 with a 24 status bar stays 32 on every pass,
                // never 56.
                final int contentPaddingLeft = content.getPaddingLeft();
                final int contentPaddingTop = content.getPaddingTop();
                final int contentPaddingRight = content.getPaddingRight();
                final int contentPaddingBottom = content.getPaddingBottom();
                final Toolbar toolbar = findToolbar(content);
                final int toolbarHeightBase = toolbar != null ? toolbar.getLayoutParams().height : 0;
                final int toolbarPaddingTopBase = toolbar != null ? toolbar.getPaddingTop() : 0;

                final int drawerPaddingLeft = drawer != null ? drawer.getPaddingLeft() : 0;
                final int drawerPaddingTop = drawer != null ? drawer.getPaddingTop() : 0;
                final int drawerPaddingRight = drawer != null ? drawer.getPaddingRight() : 0;
                final int drawerPaddingBottom = drawer != null ? drawer.getPaddingBottom() : 0;

                ViewCompat.setOnApplyWindowInsetsListener(drawerLayout, (v, insets) -> {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                    // With a toolbar, the toolbar grows by the top inset and the content gets only
                    // the bottom inset. A 56 tall toolbar with a 24 status bar becomes 80 tall,
                    // with 24 more top padding.
                    if (toolbar != null) {
                        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
                        params.height = toolbarHeightBase + systemBars.top;
                        toolbar.setLayoutParams(params);
                        toolbar.setPadding(
                                toolbar.getPaddingLeft(),
                                toolbarPaddingTopBase + systemBars.top,
                                toolbar.getPaddingRight(),
                                toolbar.getPaddingBottom());
                        content.setPadding(
                                contentPaddingLeft,
                                contentPaddingTop,
                                contentPaddingRight,
                                contentPaddingBottom + systemBars.bottom);
                    } else {
                        content.setPadding(
                                contentPaddingLeft,
                                contentPaddingTop + systemBars.top,
                                contentPaddingRight,
                                contentPaddingBottom + systemBars.bottom);
                    }

                    // The drawer panel is padded on both top and bottom because it has no toolbar
                    // absorbing the status bar.
                    if (drawer != null) {
                        drawer.setPadding(
                                drawerPaddingLeft,
                                drawerPaddingTop + systemBars.top,
                                drawerPaddingRight,
                                drawerPaddingBottom + systemBars.bottom);
                    }

                    // Returning the insets unconsumed lets child views still receive them.
                    return insets;
                });
                // Forces an inset pass now, since the listener may be attached after the first
                // dispatch has already happened.
                ViewCompat.requestApplyInsets(drawerLayout);
                return;
            }

            // Without a usable drawer, the same padding rules apply to the single root child, with
            // the listener attached to it.
            final View content = rootContent;

            final int paddingLeft = content.getPaddingLeft();
            final int paddingTop = content.getPaddingTop();
            final int paddingRight = content.getPaddingRight();
            final int paddingBottom = content.getPaddingBottom();

            final Toolbar toolbar = findToolbar(content);
            final int toolbarHeightBase = toolbar != null ? toolbar.getLayoutParams().height : 0;
            final int toolbarPaddingTopBase = toolbar != null ? toolbar.getPaddingTop() : 0;

            ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                if (toolbar != null) {
                    ViewGroup.LayoutParams params = toolbar.getLayoutParams();
                    params.height = toolbarHeightBase + systemBars.top;
                    toolbar.setLayoutParams(params);
                    toolbar.setPadding(
                            toolbar.getPaddingLeft(),
                            toolbarPaddingTopBase + systemBars.top,
                            toolbar.getPaddingRight(),
                            toolbar.getPaddingBottom());

                    v.setPadding(
                            paddingLeft,
                            paddingTop,
                            paddingRight,
                            paddingBottom + systemBars.bottom);
                } else {
                    v.setPadding(
                            paddingLeft,
                            paddingTop + systemBars.top,
                            paddingRight,
                            paddingBottom + systemBars.bottom);
                }
                return insets;
            });
            ViewCompat.requestApplyInsets(content);
        });
    }

    /**
     * colorPrimary sets the navigation bar and is the status bar's fallback. colorPrimaryDark sets
     * the status bar. Black is used if colorPrimary does not resolve.
     */
    private void applySystemBarColors(Activity activity) {
        final int backgroundColor = resolveThemeColor(activity, R.attr.colorPrimary, Color.BLACK);
        final int statusBarColor = resolveThemeColor(activity, androidx.appcompat.R.attr.colorPrimaryDark, backgroundColor);
        final int navigationBarColor = backgroundColor;

        activity.getWindow().setStatusBarColor(statusBarColor);
        activity.getWindow().setNavigationBarColor(navigationBarColor);

        final WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(
                activity.getWindow(),
                activity.getWindow().getDecorView());
        if (insetsController != null) {
            // Luminance above 0.5 asks for dark bar icons. White (1.0) gets dark icons and black
            // (0.0) gets light ones.
            double statusBarLuminance = ColorUtils.calculateLuminance(statusBarColor);
            insetsController.setAppearanceLightStatusBars(statusBarLuminance > 0.5);
            double navigationBarLuminance = ColorUtils.calculateLuminance(navigationBarColor);
            insetsController.setAppearanceLightNavigationBars(navigationBarLuminance > 0.5);
        }
    }

    /**
     * Follows attribute references to the final value and returns its raw data, or the fallback if
     * the theme lacks the attribute.
     */
    private int resolveThemeColor(Activity activity, int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(attr, value, true)) {
            return value.data;
        }
        return fallback;
    }

    /**
     * Depth-first search in child order that returns the first Toolbar found, including the view
     * itself, or null if there is none.
     */
    private Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar toolbar = findToolbar(group.getChildAt(i));
                if (toolbar != null) {
                    return toolbar;
                }
            }
        }
        return null;
    }

    private boolean isFullscreenTheme(Activity activity) {
        TypedValue value = new TypedValue();
        // Fullscreen only when the theme defines windowFullscreen with a nonzero value. If it is
        // missing, the result is false.
        boolean found = activity.getTheme().resolveAttribute(android.R.attr.windowFullscreen, value, true);
        return found && value.data != 0;
    }
}
