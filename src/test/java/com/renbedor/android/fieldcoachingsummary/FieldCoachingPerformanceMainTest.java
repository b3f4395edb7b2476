package com.renbedor.android.fieldcoachingsummary;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.field_coaching.FieldCoachingMainTest;
import com.renbedor.android.fieldcoachingsummary.session.FieldCoachingSummarySelectedSessionActivity;
import com.renbedor.android.util.DateTimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The coaching performance list for today. Its rows (field_coaching_sessions) are written when a coach
 * stops a session (FieldCoachingMainTest plays the member's device); a device that coached no one is told so.
 * The opened session shows the operational process the coach scored in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FieldCoachingMainTest.WifiP2pWithPeers.class)
public class FieldCoachingPerformanceMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @After
    public void after() throws Exception {
        FieldCoachingMainTest.freeCoachingPort();
    }

    @Test
    public void aSessionCoachedTodayIsListedAndOpens() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        FieldCoachingMainTest.coachASession(main);
        FieldCoachingPerformanceMain performance = (FieldCoachingPerformanceMain) SignedInDevice.open(main, "Field Coaching Performance");
        RecyclerView list = performance.getView().findViewById(R.id.list_sessions);
        // in the shell the layout's own toolbar (the summary activity's) is not shown as a blank bar
        assertEquals(View.GONE, performance.getView().findViewById(R.id.main_toolbar).getVisibility());
        settle(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(performance.getChildFragmentManager().findFragmentByTag("Dialog Notification") == null);
        while (shadowOf(main).getNextStartedActivity() != null) ; // screens the session opened before
        FieldCoachingMainTest.tapFirstRow(list);
        settle(() -> true);
        TextView leader = list.getChildAt(0).findViewById(R.id.list_team_leader);
        TextView member = list.getChildAt(0).findViewById(R.id.list_team_member);
        assertTrue(leader.getText().toString(), leader.getText().toString().startsWith("You("));
        assertTrue(member.getText().toString(), member.getText().toString().startsWith("Santos, Ben("));

        // the tapped session opens with its operational process scores
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FieldCoachingSummarySelectedSessionActivity.class.getName(), opened.getComponent().getClassName());
        FieldCoachingSummarySelectedSessionActivity session = Robolectric.buildActivity(FieldCoachingSummarySelectedSessionActivity.class, opened).setup().get();
        RecyclerView scores = session.findViewById(R.id.list_sessions);
        settle(() -> scores.getAdapter().getItemCount() == 1);
        FieldCoachingMainTest.tapFirstRow(scores); // lays the list out
        View row = scores.getChildAt(0);
        assertEquals("Store Opening Routine", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("4/10", ((TextView) row.findViewById(R.id.txt_total_score)).getText().toString());
        assertEquals("40%", ((TextView) row.findViewById(R.id.txt_total_percentage_score)).getText().toString());
        assertTrue(session.getSupportFragmentManager().findFragmentByTag("Dialog Notification") == null);
    }

    @Test
    public void todayWithoutSessionsIsToldSo() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        FieldCoachingPerformanceMain performance = (FieldCoachingPerformanceMain) SignedInDevice.open(main, "Field Coaching Performance");
        String today = DateTimeUtils.getDate();
        assertEquals(today + "/" + today, ((EditText) performance.getView().findViewById(R.id.txt_date_from_date_to)).getText().toString());

        settle(() -> performance.getChildFragmentManager().findFragmentByTag("Dialog Notification") != null);
        DialogFragment notice = (DialogFragment) performance.getChildFragmentManager().findFragmentByTag("Dialog Notification");
        TextView message = notice.getDialog().findViewById(android.R.id.message);
        assertEquals("No field coaching session found on selected date range.", message.getText().toString());
    }
}
