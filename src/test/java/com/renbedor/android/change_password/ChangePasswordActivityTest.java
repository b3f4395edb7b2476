package com.renbedor.android.change_password;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.LoginActivity;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.util.AesHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The expired user logs in and is sent here; the new password is posted to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    /** Logs agent02 (password expired) in and opens the screen the login screen starts, with its extras. */
    private ChangePasswordActivity openFromLogin() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.text_username)).setText("agent02");
        ((EditText) login.findViewById(R.id.text_password)).setText("Oldpass#2");
        ((CheckBox) login.findViewById(R.id.chk_agreement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        settle(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    private ChangePasswordActivity open(Intent intent) throws InterruptedException {
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        // the password policy comes from the server; the field checks are attached when it arrives
        settle(() -> activity.getViewModel().getPasswordPolicySetting().getValue() != null
                && !Boolean.TRUE.equals(activity.getViewModel().isLoading().getValue()));
        return activity;
    }

    /** Types into a field and lets the 250 ms pause pass that starts its checks. */
    private static void type(EditText field, String text) {
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
    }

    @Test
    public void newPasswordIsPostedAndOpensTheMainShell() throws Exception {
        ChangePasswordActivity activity = openFromLogin();
        assertFalse(activity.binding.currentLayout.isShown());

        type(activity.binding.newPassword, "Newpass#22");
        type(activity.binding.reTypePassword, "Newpass#22");
        assertTrue(activity.binding.saveChanges.isEnabled());
        activity.binding.saveChanges.performClick();
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra(LoginActivity.EXTRA_IS_FAST_LOGIN, true));
        assertTrue(activity.isFinishing());
        String sent = server.received("ChangePassword/change_password_v2").get(0);
        assertTrue(sent.contains("agent02") && sent.contains("Oldpass%232") && sent.contains("Newpass%2322"));
        assertEquals("Newpass#22", AesHelper.decrypt(prefs(activity).getString("password", null)));
        assertFalse(prefs(activity).contains("password_expired"));
    }

    @Test
    public void currentPasswordTheServerRefusesShowsItsMessageAndStays() throws Exception {
        ChangePasswordActivity first = openFromLogin();
        first.finish();
        // the password kept on the device no longer matches the server's (changed elsewhere)
        prefs(first).edit().putString("password", AesHelper.encrypt("Stale#999")).commit();
        ChangePasswordActivity activity = open(new Intent(first, ChangePasswordActivity.class)
                .putExtra("from_log_in", true).putExtra(LoginActivity.EXTRA_IS_FAST_LOGIN, false));

        type(activity.binding.newPassword, "Newpass#22");
        type(activity.binding.reTypePassword, "Newpass#22");
        activity.binding.saveChanges.performClick();
        // (the device checks shown at start may have their own dialogs)
        settle(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d instanceof AlertDialog
                && "The current password is incorrect.".equals(String.valueOf(
                        ((TextView) d.findViewById(android.R.id.message)).getText()))));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("Stale#999", AesHelper.decrypt(prefs(activity).getString("password", null)));
    }

    @Test
    public void saveWithNoServerShowsTheFailureAndStays() throws Exception {
        // fault: the missing answer was parsed again in the catch, which threw on the background thread and crashed
        ChangePasswordActivity activity = openFromLogin();
        type(activity.binding.newPassword, "Newpass#22");
        type(activity.binding.reTypePassword, "Newpass#22");
        server.stop();
        int shown = ShadowDialog.getShownDialogs().size();
        activity.binding.saveChanges.performClick();
        settle(() -> ShadowDialog.getShownDialogs().size() > shown);

        AlertDialog failure = (AlertDialog) ShadowDialog.getShownDialogs().get(shown);
        assertTrue(failure.isShowing());
        assertFalse(String.valueOf(((TextView) failure.findViewById(android.R.id.message)).getText()).isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("Oldpass#2", AesHelper.decrypt(prefs(activity).getString("password", null)));
    }

    @Test
    public void policyRulesKeepSaveOff() throws Exception {
        ChangePasswordActivity activity = openFromLogin();

        // the server's policy asks for 8 characters
        type(activity.binding.newPassword, "Ab#1");
        assertEquals("At least 8 characters", String.valueOf(activity.binding.newLayout.getError()));
        assertFalse(activity.binding.saveChanges.isEnabled());

        type(activity.binding.newPassword, "Newpass#22");
        type(activity.binding.reTypePassword, "Newpass#23");
        assertEquals(activity.getString(R.string.password_do_not_match),
                String.valueOf(activity.binding.reTypeLayout.getError()));
        assertFalse(activity.binding.saveChanges.isEnabled());

        // the old password may not be used again
        type(activity.binding.newPassword, "Oldpass#2");
        type(activity.binding.reTypePassword, "Oldpass#2");
        assertEquals(activity.getString(R.string.do_not_use_your_old_password),
                String.valueOf(activity.binding.reTypeLayout.getError()));
        assertFalse(activity.binding.saveChanges.isEnabled());
        assertTrue(server.received("change_password_v2").isEmpty());
    }

    @Test
    public void signedInUserChangesPasswordFromTheExpiryReminder() throws Exception {
        // fault: the current password was compared with the retype field and flagged as reused, so Save stayed off
        MainActivity main = SignedInDevice.mainShell();
        // as the password-expiry reminder (ChangePassNotification) opens it: not from login, current password asked
        ChangePasswordActivity activity = open(new Intent(main, ChangePasswordActivity.class).putExtra("from_log_in", false));
        assertTrue(activity.binding.currentLayout.isShown());

        type(activity.binding.currentPassword, "Fieldsales#1");
        type(activity.binding.newPassword, "Newpass#22");
        type(activity.binding.reTypePassword, "Newpass#22");
        assertNull(activity.binding.currentLayout.getError());
        assertTrue(activity.binding.saveChanges.isEnabled());
        activity.binding.saveChanges.performClick();
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null);

        String sent = server.received("ChangePassword/change_password_v2").get(0);
        assertTrue(sent.contains("agent01") && sent.contains("Fieldsales%231") && sent.contains("Newpass%2322"));
        assertEquals("Newpass#22", AesHelper.decrypt(prefs(activity).getString("password", null)));
    }
}
