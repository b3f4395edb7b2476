package com.renbedor.android.subordinate_view;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.widgets.TextInputLayoutAction;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The supervisor picks a synced team and member and views the member's visit logs online. */
@RunWith(RobolectricTestRunner.class)
public class SubordinateMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Opens the picker the row's action starts, taps its first row and hands its answer back to the shell. */
    private static void pick(MainActivity main, Fragment subordinate, int row, Class<? extends Activity> picker) {
        ((TextInputLayoutAction) subordinate.getView().findViewById(row)).findViewById(R.id.action).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(picker.getName(), request.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(picker, request).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_teams);
        layOut(list.getRootView());
        View first = list.getChildAt(0);
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void aPickedMembersVisitLogsAreFetchedAndCounted() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment subordinate = SignedInDevice.open(main, "Subordinate View");
        pick(main, subordinate, R.id.text_action_team, TeamSelectActivity.class);
        pick(main, subordinate, R.id.text_action_user, UserSelectActivity.class);
        assertEquals("Ben M Santos",
                ((TextInputLayoutAction) subordinate.getView().findViewById(R.id.text_action_user)).getTextString());

        ((TextInputLayoutAction) subordinate.getView().findViewById(R.id.text_action_visit_logs)).findViewById(R.id.action).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VisitLogsViewActivity.class.getName(), open.getComponent().getClassName());
        VisitLogsViewActivity logs = Robolectric.buildActivity(VisitLogsViewActivity.class, open).setup().get();
        settle(() -> logs.findViewById(R.id.subordinate_spinner).getVisibility() == View.GONE);

        List<String> sent = server.received("DownloadSubordinate/downloadVisitLogs");
        assertTrue(sent.get(0), sent.get(0).matches("(?s).*name=\"subordinate_id\".*?\r?\n102\r?\n.*"));
        assertEquals("2", String.valueOf(((TextView) logs.findViewById(R.id.text_visit_count)).getText()));
        assertEquals(View.VISIBLE, logs.findViewById(R.id.rv_logs).getVisibility());
        // a log row shows the sales target and duration the answer carries
        RecyclerView logRows = logs.findViewById(R.id.rv_logs);
        layOut(logRows.getRootView());
        assertEquals("Sales Target : 8,000.00", String.valueOf(((TextView) logRows.getChildAt(0).findViewById(R.id.text_sales_target)).getText()));
        assertEquals(String.format(logs.getString(R.string.duration_of_visit), "00:43:30"),
                String.valueOf(((TextView) logRows.getChildAt(0).findViewById(R.id.duration)).getText()));
        // the toolbar's Menu opens the team and user pop-up; its Get logs fetches the member's logs again
        shadowOf(logs).clickMenuItem(R.id.fdc_menu);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Ben M Santos", String.valueOf(((TextView) popup.findViewById(R.id.text_select_user)).getText()));
        popup.findViewById(R.id.btn_continue).performClick();
        settle(() -> {
            try { return server.received("DownloadSubordinate/downloadVisitLogs").size() == 2; } catch (java.io.IOException e) { throw new AssertionError(e); }
        });

        // the member's schedules from the date sent (the day's two and the next day's) show their fields
        ((TextInputLayoutAction) subordinate.getView().findViewById(R.id.text_action_schedule)).findViewById(R.id.action).performClick();
        ScheduleViewActivity schedules = Robolectric.buildActivity(ScheduleViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle(() -> schedules.findViewById(R.id.subordinate_spinner).getVisibility() == View.GONE);
        RecyclerView scheduleRows = schedules.findViewById(R.id.rv_schedule);
        layOut(scheduleRows.getRootView());
        assertEquals(3, scheduleRows.getAdapter().getItemCount());
        assertEquals("Sales Target : 8,000.00", String.valueOf(((TextView) scheduleRows.getChildAt(0).findViewById(R.id.text_sales_target)).getText()));

        // the requests from the date sent, the sync logs, field execution forms and shelf checks of the day
        ((TextInputLayoutAction) subordinate.getView().findViewById(R.id.text_action_requested_schedule)).findViewById(R.id.action).performClick();
        RequestedScheduledActivity requests = Robolectric.buildActivity(RequestedScheduledActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle(() -> requests.findViewById(R.id.subordinate_spinner).getVisibility() == View.GONE);
        assertEquals("2", String.valueOf(((TextView) requests.findViewById(R.id.text_schedule_count)).getText()));
        assertEquals(2, shown(main, subordinate, R.id.text_action_sync_logs, SyncLogsViewActivity.class, R.id.rv_sync_logs).getItemCount());
        assertTrue(server.received("DownloadSubordinate/downloadSyncLogs").get(0).contains("subordinate_username=agent02"));
        assertEquals(2, shown(main, subordinate, R.id.text_field_execution, FieldExecutionSubordinateActivity.class, R.id.rv_sync_logs).getItemCount());
        assertEquals(2, shown(main, subordinate, R.id.text_shelf_management, ShelfManagementSubordinateActivity.class, R.id.rv_shelf_management).getItemCount());
    }

    @Test
    public void syncLogsOfADayWithoutLogsListNoRowsOfTheDayBefore() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment subordinate = SignedInDevice.open(main, "Subordinate View");
        pick(main, subordinate, R.id.text_action_team, TeamSelectActivity.class);
        pick(main, subordinate, R.id.text_action_user, UserSelectActivity.class);
        ((TextInputLayoutAction) subordinate.getView().findViewById(R.id.text_action_sync_logs)).findViewById(R.id.action).performClick();
        SyncLogsViewActivity logs = Robolectric.buildActivity(SyncLogsViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View progress = logs.findViewById(R.id.progress_container);
        settle(() -> progress.getVisibility() == View.GONE);
        RecyclerView rows = logs.findViewById(R.id.rv_sync_logs);
        assertEquals(2, rows.getAdapter().getItemCount());

        // the search field's date picker: three days back, when the member has no sync logs
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -3);
        logs.findViewById(R.id.search_auto_complete_text_view).performClick();
        Taps.datePicker(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1, day.get(java.util.Calendar.DAY_OF_MONTH));
        settle(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, logs.findViewById(R.id.text_no_data_found).getVisibility());
        settle(() -> rows.getAdapter().getItemCount() == 0);
    }

    /** The list of the screen the row's action opens, once it has loaded. */
    private static RecyclerView.Adapter<?> shown(MainActivity main, Fragment subordinate, int row, Class<? extends Activity> screen, int list) throws Exception {
        ((TextInputLayoutAction) subordinate.getView().findViewById(row)).findViewById(R.id.action).performClick();
        Activity opened = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
        settle(() -> opened.findViewById(R.id.progress_container).getVisibility() == View.GONE);
        return ((RecyclerView) opened.findViewById(list)).getAdapter();
    }
}
