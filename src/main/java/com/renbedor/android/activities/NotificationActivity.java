/*
 * Shows a screen of sync-related notification cards. onCreate applies the stored theme, sets up
 * the toolbar, creates the SyncStateReceiver and starts a NotificationLoader. The loader builds
 * four controllers and loads their data on a worker thread, then binds each controller to its card
 * view on the main thread. onStart and onStop register and unregister the receiver for four local
 * sync broadcasts. fadeAnimator builds alpha fades that also switch a view's visibility.
 */
package com.renbedor.android.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renbedor.android.R;
import com.renbedor.android.main.SyncStateReceiver;
import com.renbedor.android.notifications.BackgroundSyncNotificationController;
import com.renbedor.android.notifications.BackgroundSyncNotificationView;
import com.renbedor.android.notifications.FullSyncNotificationController;
import com.renbedor.android.notifications.FullSyncNotificationView;
import com.renbedor.android.notifications.QuickUploadNotificationController;
import com.renbedor.android.notifications.QuickUploadNotificationView;
import com.renbedor.android.notifications.VanEditRequestsNotificationController;
import com.renbedor.android.notifications.VanEditRequestsNotificationView;
import com.renbedor.android.util.AppThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    /**
     * Shared by the onStart/onStop registration and by three of the four controllers, which all
     * receive this same instance.
     */
    private SyncStateReceiver mSyncStateReceiver;

    /**
     * Starts empty in onCreate and gets three card views in onPostExecute; the background sync
     * view is bound but not added here.
     */
    private List<View> mNotificationViews;

    /**
     * The controller fields are written on the loader's worker thread and read in onPostExecute,
     * which runs on the main thread after doInBackground returns.
     */
    private FullSyncNotificationController mFullSyncNotifications;

    private VanEditRequestsNotificationController mVanEditRequestsNotifications;
    private QuickUploadNotificationController mQuickUploadNotifications;
    private BackgroundSyncNotificationController mBackgroundSyncNotificationController;

    @Override
    protected void onStart() {
        super.onStart();

        // Register to get notified about sync progress
        LocalBroadcastManager.getInstance(this).registerReceiver(mSyncStateReceiver,
                new IntentFilter("com.renbedor.android.SYNC_INIT"));
        // Each call registers the same receiver with a separate single-action filter, and the one
        // unregisterReceiver call in onStop removes all four registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(mSyncStateReceiver,
                new IntentFilter("com.renbedor.android.SYNC_UPDATE_PROGRESS"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mSyncStateReceiver,
                new IntentFilter("com.renbedor.android.SYNC_UPDATE_PER_ITEM_PROGRESS"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mSyncStateReceiver,
                new IntentFilter("com.renbedor.android.SYNC_COMPLETE"));
    }

    @Override
    protected void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSyncStateReceiver);
        // Sent after unregistering, so this activity's own receiver does not receive the state
        // broadcast.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.renbedor.android.SYNC_ACTIVITY_STATE"));
    }

    /**
     * AsyncTask split: doInBackground does the construction and loading off the main thread, and
     * onPostExecute touches views only on the main thread.
     */
    private class NotificationLoader extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // All four controllers are built and loaded here, so any blocking work in loadData
            // stays off the UI thread; only the van edit requests controller is built without the
            // receiver.
            mFullSyncNotifications = new FullSyncNotificationController(NotificationActivity.this, mSyncStateReceiver);
            mQuickUploadNotifications = new QuickUploadNotificationController(NotificationActivity.this, mSyncStateReceiver);
            mVanEditRequestsNotifications = new VanEditRequestsNotificationController(NotificationActivity.this);
            mBackgroundSyncNotificationController = new BackgroundSyncNotificationController(NotificationActivity.this, mSyncStateReceiver);

            mFullSyncNotifications.loadData();
            mQuickUploadNotifications.loadData();
            mVanEditRequestsNotifications.loadData();
            mBackgroundSyncNotificationController.loadData();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // These lookups rely on setContentView in onCreate having inflated
            // activity_notification before the loader was started.
            View fullSync = findViewById(R.id.full_sync_notification);
            View quickUpload = findViewById(R.id.quick_upload_notification);
            View vanEditRequests = findViewById(R.id.van_edit_request_notification);
            View backgroundSync = findViewById(R.id.background_sync);

            mNotificationViews.add(fullSync);
            mNotificationViews.add(quickUpload);
            mNotificationViews.add(vanEditRequests);

            // The new view objects are not stored; each is created with its card view and its
            // loaded controller, and nothing else happens to the result.
            new FullSyncNotificationView(fullSync, mFullSyncNotifications);
            new QuickUploadNotificationView(quickUpload, mQuickUploadNotifications);
            new VanEditRequestsNotificationView(vanEditRequests, mVanEditRequestsNotifications);
            new BackgroundSyncNotificationView(backgroundSync, mBackgroundSyncNotificationController);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Theme initialization
        SharedPreferences mSharedPreferences = getSharedPreferences(
                "renbedor", Context.MODE_PRIVATE);
        // getString throws ClassCastException when "app_theme" holds a non-string value, and the
        // catch then falls back to the "default" theme.
        try {
            setTheme(AppThemeUtils.getThemeResId(
                    mSharedPreferences.getString(
                            "app_theme",
                            "default")));
        } catch (ClassCastException e) {
            // This would occur if the data stored in preferences is obsolete/changed.
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        setContentView(R.layout.activity_notification);

        // Must exist before the loader is started, because onPostExecute adds to it.
        mNotificationViews = new ArrayList<>();

        mToolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);
        // The back arrow goes through onBackPressed, so it behaves the same as the system back
        // key.
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationActivity.this.onBackPressed();
            }
        });

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the title is set only when an action bar exists.
        if (actionBar != null) {
            actionBar.setTitle(R.string.notifications_title);
        }

        // Create the receiver before starting the loader, because the controllers are built with
        // it and onStart registers it.
        mSyncStateReceiver = new SyncStateReceiver(this);
        new NotificationLoader().execute();
    }

    /**
     * Returns an animator that has not been started; the caller must start it. With expandIn true,
     * alpha runs 0 to 1 and the view becomes VISIBLE at the start. With false, alpha runs 1 to 0
     * and the view is set to GONE only at the end, so it stays visible while it fades.
     */
    public ValueAnimator fadeAnimator(final boolean expandIn, final View view) {
        ValueAnimator fadeAnim;
        if (expandIn) {
            fadeAnim = ValueAnimator.ofFloat(0, 1);
        } else {
            fadeAnim = ValueAnimator.ofFloat(1, 0);
        }
        fadeAnim.setInterpolator(new LinearOutSlowInInterpolator());
        fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat makes getAnimatedValue return a boxed Float, so this cast unboxes it.
                float value = (float) animation.getAnimatedValue();
                view.setAlpha(value);
            }
        });

        fadeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (expandIn) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!expandIn) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        return fadeAnim;
    }
}
