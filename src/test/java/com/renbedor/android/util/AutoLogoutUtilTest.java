package com.renbedor.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.activities.LoginActivity;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.tablestructures.GeneralSettingsTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A user still logged in (prefs logged_in) opens the app; the login screen asks AutoLogoutUtil whether
 * the app_timeout setting has passed since the last sync.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLogoutUtilTest {

    private Context app;
    private SQLiteDatabase db;

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
        app = RuntimeEnvironment.getApplication();
        db = RenbedorDatabase.getInstance(app).getWritableDatabase();
        // what a login and a login to a visit left behind
        prefs().edit()
                .putString("username", AesHelper.encrypt("agent01"))
                .putString("password", AesHelper.encrypt("Fieldsales#1"))
                .putString("device_id", AesHelper.encrypt("5e1f0a2b3c4d5e6f"))
                .putString("company_id", "7")
                .putBoolean("logged_in", true)
                .putBoolean("is_login_to_visit", true)
                .putString("visit_status", "in")
                .commit();
        ContentValues visit = new ContentValues();
        visit.put("visit_number", "V-101-1");
        visit.put("user_name", "agent01");
        visit.put("longitude", "121.05");
        visit.put("latitude", "14.65");
        visit.put("branch_code", "BR-1001-01");
        visit.put("branch_name", "Reyes Sari-Sari Store");
        visit.put("date_logged_in", "2026-12-14");
        visit.put("time_logged_in", "08:00:00");
        db.insert("visit_location_logs", null, visit);
        ContentValues engagement = new ContentValues();
        engagement.put("engagement_id", "E-101-1");
        engagement.put("visit_id", "V-101-1");
        engagement.put("audience_first_name", "Rosa");
        engagement.put("audience_last_name", "Reyes");
        db.insert("engagement_logs", null, engagement);
    }

    /** Starts the login screen as the system does: one that finishes in onCreate goes no further. */
    private static LoginActivity launch() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).create();
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        return controller.get();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
    }

    /** The app_timeout row as the device general settings download stores it, and the time of the last sync. */
    private void syncedWith(int appTimeout, long lastSyncMillisAgo) {
        ContentValues setting = new ContentValues();
        setting.put("online_id", 4);
        setting.put("company_id", "7");
        setting.put("group_id", "0");
        setting.put("settings", GeneralSettingsTable.SETTINGS_APP_TIMEOUT);
        setting.put("value", appTimeout);
        db.insert("general_settings", null, setting);
        AutoLogoutUtil.Companion.setLastSyncDateTime(app, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - lastSyncMillisAgo)));
    }

    private String visitLoggedOut() {
        try (Cursor c = db.rawQuery("SELECT date_logged_out FROM visit_location_logs WHERE visit_number = ?",
                new String[]{"V-101-1"})) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    @Test
    public void pastTheTimeoutTheSessionAndVisitAreClosedAndTheFormShows() {
        syncedWith(1, 2 * 24 * 3600_000L);

        LoginActivity activity = launch();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.btn_login));
        assertFalse(prefs().getBoolean("logged_in", true));
        assertTrue(prefs().getBoolean("forced_logout", false));
        assertFalse(prefs().getBoolean("is_login_to_visit", true));
        assertFalse(prefs().contains("visit_status"));
        assertEquals(DateTimeUtils.getDate(), visitLoggedOut());
        try (Cursor c = db.rawQuery("SELECT logged_out FROM engagement_logs WHERE engagement_id = ?",
                new String[]{"E-101-1"})) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }
        try (Cursor c = db.rawQuery("SELECT action FROM user_action_logs WHERE action LIKE 'Visit out:%'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Visit out: BR-1001-01 - Reyes Sari-Sari Store", c.getString(0));
        }
    }

    @Test
    public void aForcedLogoutEndsTheOpenEngagementAndKeepsItsVisitAndAudience() {
        syncedWith(1, 2 * 24 * 3600_000L);

        launch();

        try (Cursor c = db.rawQuery("SELECT visit_id, audience_first_name, audience_last_name, logged_out"
                + " FROM engagement_logs WHERE engagement_id = ?", new String[]{"E-101-1"})) {
            assertTrue(c.moveToFirst());
            assertEquals("V-101-1", c.getString(0));
            assertEquals("Rosa", c.getString(1));
            assertEquals("Reyes", c.getString(2));
            assertEquals(1, c.getInt(3));
        }
    }

    @Test
    public void withinTheTimeoutItGoesStraightToTheMainShell() {
        syncedWith(30, 60_000L);

        LoginActivity activity = launch();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(LoginActivity.EXTRA_IS_FAST_LOGIN, false));
        assertTrue(activity.isFinishing());
        assertTrue(prefs().getBoolean("logged_in", false));
        assertNull(visitLoggedOut());
    }

    @Test
    public void aTimeoutOfZeroNeverLogsOut() {
        syncedWith(0, 30L * 24 * 3600_000L);

        LoginActivity activity = launch();

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs().getBoolean("logged_in", false));
        assertNull(visitLoggedOut());
    }
}
