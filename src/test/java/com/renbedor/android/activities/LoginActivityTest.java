package com.renbedor.android.activities;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.change_password.ChangePasswordActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logging in from the launcher against the server stand-in, and the EULA link. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private LoginActivity login(String username, String password) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.text_username)).setText(username);
        ((EditText) activity.findViewById(R.id.text_password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.chk_agreement)).setChecked(true);
        activity.findViewById(R.id.btn_login).performClick();
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return activity;
    }

    @Test
    public void rightPasswordOpensTheMainShellAndKeepsTheSession() throws Exception {
        LoginActivity activity = login("agent01", "Fieldsales#1");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra(LoginActivity.EXTRA_IS_FAST_LOGIN, true));
        assertTrue(activity.isFinishing());

        SharedPreferences prefs = activity.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        assertNotEquals("agent01", prefs.getString("username", null));
        assertEquals("agent01", AesHelper.decrypt(prefs.getString("username", null)));
        assertEquals("Sample Distribution Co.", prefs.getString("company_name", null));
        try (Cursor c = RenbedorDatabase.getInstance(activity).getReadableDatabase()
                .rawQuery("SELECT token FROM user_details WHERE id = 101", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("token-agent01", c.getString(0));
        }
        assertTrue(server.received("AndroidAppLogIn").get(0).contains("agent01"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity activity = login("agent01", "wrong");

        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Invalid username or password.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.getSharedPreferences("renbedor", Context.MODE_PRIVATE).contains("username"));
    }

    @Test
    public void expiredPasswordGoesToChangePassword() throws Exception {
        LoginActivity activity = login("agent02", "Oldpass#2");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_log_in", false));
    }

    @Test
    public void agreementLinkOpensTheEula() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_agreement).performClick();
        assertEquals(EulaActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
