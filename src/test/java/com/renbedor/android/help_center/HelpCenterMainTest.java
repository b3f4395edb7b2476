package com.renbedor.android.help_center;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The help center's issue report goes to the server, which answers with a ticket. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static String message(android.app.Dialog dialog) {
        TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return text == null ? "" : String.valueOf(text.getText());
    }

    @Test
    public void aReportedIssueIsSentAndItsTicketShown() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment help = SignedInDevice.open(main, "Help Center");
        help.getView().findViewById(R.id.button_report_issue).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportBugActivity.class.getName(), report.getComponent().getClassName());

        ReportBugActivity screen = Robolectric.buildActivity(ReportBugActivity.class, report).setup().get();
        assertNotNull(SignedInDevice.findText(screen.getWindow().getDecorView(), "Attach file"));
        assertNotNull(SignedInDevice.findText(screen.getWindow().getDecorView(), "Take picture"));
        ((EditText) screen.findViewById(R.id.text_issue_title)).setText("Sync stops");
        ((EditText) screen.findViewById(R.id.text_description)).setText("Full sync stops at products");
        screen.findViewById(R.id.btn_submit).performClick();
        settle(() -> message(ShadowDialog.getLatestDialog()).startsWith("Ticket"));

        List<String> sent = server.received("DoovopHelpCenter/reportBug");
        assertTrue(sent.get(0), sent.get(0).contains("title=Sync%20stops"));
        assertTrue(sent.get(0), sent.get(0).contains("username=agent01"));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ticket saved with ticket # 77", message(done));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(screen::isFinishing);
        assertTrue(screen.isFinishing());

        // the ticket list answers the ticket filed
        help.getView().findViewById(R.id.button_ticket_list).performClick();
        TicketListActivity list = Robolectric.buildActivity(TicketListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_tickets);
        settle(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(2, rows.getAdapter().getItemCount());   // the ticket and the end-of-list row
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        assertNotNull(SignedInDevice.findText(rows, "Ticket # 77"));
        assertNotNull(SignedInDevice.findText(rows, "Sync stops"));
    }

    @Test
    public void aReportThatFailsToSaveTakesItsProgressAwayAndIsSentAgain() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment help = SignedInDevice.open(main, "Help Center");
        help.getView().findViewById(R.id.button_report_issue).performClick();
        ReportBugActivity screen = Robolectric.buildActivity(ReportBugActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.text_issue_title)).setText("Sync stops");
        ((EditText) screen.findViewById(R.id.text_description)).setText("Full sync stops at products");

        // the server can't be reached: the save fails and the form stays
        server.stop();
        screen.findViewById(R.id.btn_submit).performClick();
        settle(() -> !message(ShadowDialog.getLatestDialog()).isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        assertFalse(screen.isFinishing());
        assertEquals(0, progressShowing());

        // submitted again: one progress, gone with the answer
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(1, progressShowing());
        settle(() -> !message(ShadowDialog.getLatestDialog()).isEmpty());
        assertEquals(0, progressShowing());
    }

    /** The report's progress dialogs showing now. */
    private static int progressShowing() {
        int showing = 0;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.text_progress) != null) showing++;
        }
        return showing;
    }
}
