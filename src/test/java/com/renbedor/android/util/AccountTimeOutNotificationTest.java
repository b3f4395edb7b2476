package com.renbedor.android.util;

import static com.renbedor.android.util.ChangePassNotificationTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.activities.LoginActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.models.VisitLocationLogsModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

/** The visit time-out reminder enqueued at visit login, under WorkManager's test driver. */
@RunWith(RobolectricTestRunner.class)
public class AccountTimeOutNotificationTest {

    private Application app;
    private Visit visit;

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
        // the general setting as the settings download stores it: 30 minutes
        RenbedorDatabase.getInstance(app).getWritableDatabase().execSQL(
                "INSERT INTO general_settings(online_id,settings,value) VALUES(?,?,?)", new Object[]{7, "account_timeout", 30});
        visit = new Visit();
        visit.setId("V-1");
        visit.setBranchName("Branch One");
        // the visit starts as MainActivity.completeLoginToVisit stores it, then enqueues the reminder
        assertTrue(VisitLocationLogsModel.doLoginToVisit(app, visit, null, "Agent One"));
        AccountTimeOutNotification.notificationRequest(app);
    }

    private void timeOutReached() throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("account_timeout_id").get();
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
    public void visitPastTheTimeOutIsRemindedAndTheTapOpensLogin() throws Exception {
        timeOutReached();

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(999);
        assertEquals(app.getString(R.string.account_timeout_limit_msg), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void visitEndedBeforeTheTimeOutPostsNothing() throws Exception {
        VisitLocationLogsModel.doLogoutToVisit(app, visit, null);

        timeOutReached();

        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }
}
