package com.renbedor.android.main;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The shell's visit action lists the branches; picking today's scheduled one starts its visit. */
@RunWith(RobolectricTestRunner.class)
public class LoginToVisitDialogV2Test {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void pickingTodaysScheduledBranchLogsTheVisitIn() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // a value typed on Quick Map (v1) keeps a draft row with no branch id; the list passes it over
        ((EditText) SignedInDevice.open(main, "Quick Map").requireView().findViewById(R.id.qmBranchDesc)).setText("Corner lot");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(() -> !Taps.rows("SELECT 1 FROM quickmap_table WHERE is_sync = 2 AND branch_id IS NULL").isEmpty());

        shadowOf(main).clickMenuItem(R.id.action_visit);
        settle(() -> true);
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(LoginToVisitDialogV2.TAG);
        assertNotNull(picker);
        settle(() -> SignedInDevice.findText(picker.getDialog().findViewById(R.id.list_branches), "BR-1002-02") != null);
        // a search that matches no branch says so, and clearing it lists them again
        EditText search = picker.getDialog().findViewById(R.id.text_search);
        search.setText("Nowhere Mart");
        settle(() -> picker.getDialog().findViewById(R.id.txt_empty_list).isShown());
        assertEquals("No branch found", ((TextView) picker.getDialog().findViewById(R.id.txt_empty_list)).getText().toString());
        search.setText("");
        settle(() -> SignedInDevice.findText(picker.getDialog().findViewById(R.id.list_branches), "BR-1002-02") != null);
        assertFalse(picker.getDialog().findViewById(R.id.txt_empty_list).isShown());
        View row = SignedInDevice.findText(picker.getDialog().findViewById(R.id.list_branches), "BR-1002-02");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        settle(() -> true);

        // scheduled today (2026-12-15), with no call types assigned: a plain confirmation, then the location wait
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(SignedInDevice.findText(confirm.getWindow().getDecorView(), "Login to visit Bayanihan Mart - Sampaloc?"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        settle(main::hasVisit);

        assertEquals("Bayanihan Mart - Sampaloc", String.valueOf(main.mToolBar.getSubtitle()));
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT branch_code, client_account_code, is_scheduled, date_logged_out FROM visit_location_logs", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("BR-1002-02", c.getString(0));
            assertEquals("ACC-1002", c.getString(1));
            assertEquals(1, c.getInt(2));
            assertTrue(c.isNull(3));
        }
    }
}
