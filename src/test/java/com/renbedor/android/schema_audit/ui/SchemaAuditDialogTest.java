package com.renbedor.android.schema_audit.ui;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.debug.DebugActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The schema audit compares the synced device's tables with the table structures and shows a summary.
 * Its button on the settings screen stays behind the QA check (DebugActivityTest): no password is typed here; the
 * dialog is shown on the settings screen the way that button's listener shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemaAuditDialogTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void auditOfTheSyncedDatabaseShowsItsSummary() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        shadowOf(main).clickMenuItem(R.id.action_more_settings);
        Intent started = shadowOf(main).getNextStartedActivity();
        DebugActivity screen = Robolectric.buildActivity(DebugActivity.class, started).setup().get();
        settle(() -> true);
        assertEquals(View.GONE, screen.binding.btnDebug.getVisibility());

        SchemaAuditDialog audit = new SchemaAuditDialog();
        audit.show(screen.getSupportFragmentManager(), "schema_audit_dialog");
        screen.getSupportFragmentManager().executePendingTransactions();
        TextView count = audit.requireDialog().findViewById(R.id.text_overall_progress_count);
        settle(() -> screen.getSupportFragmentManager().findFragmentByTag("schema_audit_dialog") == null);
        // every table of the table structures was checked (hundreds of them)
        String[] done = count.getText().toString().split("/");
        assertEquals(done[1], done[0]);
        assertTrue(Integer.parseInt(done[0]) > 300);
        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(summary.isShowing());
        TextView message = summary.findViewById(android.R.id.message);
        assertEquals("Schema audit passed.", message.getText().toString());
    }
}
