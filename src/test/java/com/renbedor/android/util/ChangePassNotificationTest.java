package com.renbedor.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.change_password.ChangePasswordActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

/** The daily password-expiry check as MainActivity enqueues it, under WorkManager's test driver. */
@RunWith(RobolectricTestRunner.class)
public class ChangePassNotificationTest {

    private Application app;
    private SharedPreferences prefs;

    @After
    public void tearDown() {
        WorkManagerTestInitHelper.closeWorkDatabase();
        RenbedorDatabase.resetDatabase(app);
    }

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
        app = RuntimeEnvironment.getApplication();
        // the test driver on the app's own WorkManager configuration (RenbedorApp, Hilt worker factory);
        // the helper swaps in its synchronous task executor, workers run on the configuration's executor
        WorkManagerTestInitHelper.initializeTestWorkManager(app, ((Configuration.Provider) app).getWorkManagerConfiguration());
        prefs = app.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // the policy as PasswordExpirationDownload stores it: active, 30 days
        RenbedorDatabase.getInstance(app).getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO password_expiration(id,expiration_settings,password_expiration_days,password_set_date)"
                        + " VALUES(?,?,?,?)", new Object[]{1, 1, 30, DateTimeUtils.getDate()});
    }

    /** As ChangePasswordViewModel.updatePassword stores it, some days ago. */
    private void passwordChangedDaysAgo(int days) {
        prefs.edit().putString("last_changed_password_date", DateTimeUtils.getDaysAddToDate(DateTimeUtils.getDate(), -days)).apply();
    }

    private void runDueCheck() throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("password_expiration_id").get();
        assertEquals(1, infos.size());
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(infos.get(0).getId());
        UUID id = infos.get(0).getId();
        // until that run has ended (a run that enqueues its successor is replaced, i.e. removed)
        settle(() -> {
            WorkInfo info = WorkManager.getInstance(app).getWorkInfoById(id).get();
            return info == null || info.getState().isFinished();
        });
    }

    @Test
    public void expiredPasswordEndsTheSessionAndTellsTheMainShell() throws Exception {
        passwordChangedDaysAgo(30);
        prefs.edit().putBoolean("logged_in", true).apply();
        OneTimeWorkRequest request = ChangePassNotification.notificationRequest(app);

        runDueCheck();

        assertFalse(prefs.getBoolean("logged_in", true));
        assertTrue(prefs.getBoolean("password_expired", false));
        // what MainActivity.watchPasswordExpiration waits for before it returns to the login screen
        WorkInfo done = WorkManager.getInstance(app).getWorkInfoById(request.getId()).get();
        assertEquals(WorkInfo.State.SUCCEEDED, done.getState());
        assertTrue(done.getOutputData().getBoolean("forced_logout", false));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void tenDaysLeftWarnsAndOpensChangePasswordAndChecksAgainTomorrow() throws Exception {
        passwordChangedDaysAgo(20);
        ChangePassNotification.notificationRequest(app);

        runDueCheck();

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(45);
        assertEquals(app.getString(R.string.expire_msg, 10), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ChangePasswordActivity.class.getName(), tap.getComponent().getClassName());
        assertFalse(prefs.getBoolean("password_expired", false));
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("password_expiration_id").get();
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(infos.size() - 1).getState());
    }

    @Test
    public void elevenDaysLeftPostsNothing() throws Exception {
        passwordChangedDaysAgo(19);
        ChangePassNotification.notificationRequest(app);

        runDueCheck();

        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        assertFalse(prefs.getBoolean("password_expired", false));
    }

    /** Runs the main looper and lets the worker's thread go on until the condition holds (StandInServerRule.settle for a throwing check). */
    static void settle(Callable<Boolean> done) throws Exception {
        StandInServerRule.settle(() -> {
            try {
                return done.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
