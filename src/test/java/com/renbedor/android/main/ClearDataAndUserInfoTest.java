package com.renbedor.android.main;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main shell's "clear data" and "user info" menu items. */
@RunWith(RobolectricTestRunner.class)
public class ClearDataAndUserInfoTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static Dialog shown(MainActivity main, Class<? extends DialogFragment> cls) throws InterruptedException {
        settle(() -> main.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName()) != null);
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName())).getDialog();
    }

    private static int count(SQLiteDatabase db, String where) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM user_action_logs WHERE " + where, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void clearDataDeletesOnlyRecordsOlderThanSixMonths() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getWritableDatabase();
        ContentValues old = new ContentValues();
        old.put("action", "an action of last year");
        old.put("action_date", "2025-01-10 09:00:00");
        db.insert("user_action_logs", null, old);
        int recent = count(db, "action_date >= date('now', '-6 month')");
        assertTrue(recent > 0);

        shadowOf(main).clickMenuItem(R.id.action_clear_data);
        AlertDialog warning = (AlertDialog) shown(main, ClearDataDialog.class);
        // its title is red throughout
        android.text.Spanned title = (android.text.Spanned) ((android.widget.TextView) warning.findViewById(R.id.alertTitle)).getText();
        assertEquals(title.length(), title.getSpanEnd(title.getSpans(0, title.length(), android.text.style.ForegroundColorSpan.class)[0]));
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);

        assertEquals(0, count(db, "action = 'an action of last year'"));
        assertEquals(recent, count(db, "action_date >= date('now', '-6 month')"));
    }

    @Test
    public void userInfoShowsTheSignedInUserAndVersion() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        shadowOf(main).clickMenuItem(R.id.action_user_info);
        Dialog dialog = shown(main, UserInfoDialog.class);

        assertTrue(dialog.isShowing());
        assertNotNull(SignedInDevice.findText(dialog.getWindow().getDecorView(),
                main.getString(R.string.user_info_name, "Ana Reyes")));
        assertNotNull(SignedInDevice.findText(dialog.getWindow().getDecorView(),
                main.getString(R.string.user_info_username, "agent01")));
        assertNotNull(SignedInDevice.findText(dialog.getWindow().getDecorView(),
                main.getString(R.string.user_info_app_version, com.renbedor.android.BuildConfig.VERSION_NAME)));
    }
}
