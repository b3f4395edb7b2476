package com.renbedor.android.schedules;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.StartedServices;
import com.renbedor.android.Taps;
import com.renbedor.android.accounts.SelectBranchActivity;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.schedules.adapter.SchedulesAgendaAdapterV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

/** A branch schedule request, and a delete schedule request, from the schedules' menu are saved and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class SchedulesMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        // a device's spinner reports a selection only when it changes (Robolectric's reports every setSelection)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        DeviceBoot.boot();
    }

    @After
    public void spinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static CheckBox firstCheckBox(View v) {
        if (v instanceof CheckBox) return (CheckBox) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckBox c = firstCheckBox(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    private boolean uploaded(String path) {
        try {
            return !server.received(path).isEmpty();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void addedBranchScheduleRequestIsSavedAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment schedules = SignedInDevice.open(main, "Schedules");
        assertTrue(schedules instanceof SchedulesMain);

        // a first request, kept for later (NO), then a second one that goes up with it (UPLOAD ALL)
        String firstId = addRequest(main);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Thread.sleep(1000); // a request's id is its time to the second
        String uniqueId = addRequest(main);
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT branch_code, request_status, is_uploaded FROM scheduled_branches_requests WHERE unique_id = ?",
                new String[]{uniqueId})) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Pending Request", c.getString(1));
            assertEquals(0, c.getInt(2));
        }

        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle(() -> true);
        StartedServices.run();
        settle(() -> uploaded("UploadScheduleRequest"));
        List<String> sent = server.received("UploadScheduleRequest");
        assertEquals(2, sent.size());
        assertTrue(sent.get(0).contains(firstId));
        assertTrue(sent.get(1).contains(uniqueId));
        assertFalse(sent.get(1).contains(firstId)); // one row a request
    }

    /** Adds a branch schedule request for the first branch of the picker; returns its unique id. */
    private static String addRequest(MainActivity main) throws Exception {
        main.mToolBar.getMenu().performIdentifierAction(R.id.action_function_controls, 0);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.schedules_menu_add_branch_schedule_request, 0);
        Intent addIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        AddScheduleRequest add = Robolectric.buildActivity(AddScheduleRequest.class, addIntent).setup().get();

        // the branch picker: tick the first branch of the list, then Done
        add.findViewById(R.id.txtSelectAssignedBranch).performClick();
        Intent pickIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        SelectBranchActivity pick = Robolectric.buildActivity(SelectBranchActivity.class, pickIntent).setup().get();
        settle(() -> firstCheckBox(pick.findViewById(R.id.fragment_container)) != null);
        firstCheckBox(pick.findViewById(R.id.fragment_container)).performClick();
        pick.onOptionsItemSelected(new RoboMenuItem(1)); // "Done", the picker's only menu item
        shadowOf(add).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());

        add.findViewById(R.id.schedules_add_schedule_request_save_btn).performClick();
        assertTrue(add.isFinishing());
        shadowOf(main).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        return shadowOf(add).getResultIntent().getStringExtra("unique_id");
    }

    /** A schedule of today picked in the delete mode: the request is saved, uploaded and marked by the id the server echoes. */
    @Test
    public void deleteScheduleRequestIsSavedAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment schedules = SignedInDevice.open(main, "Schedules");
        main.mToolBar.getMenu().performIdentifierAction(R.id.action_function_controls, 0);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.schedules_menu_add_delete_schedule_request, 0);
        settle(() -> !Taps.find(schedules.getView(), RecyclerView.class, r -> r.getAdapter() instanceof SchedulesAgendaAdapterV2).isEmpty());
        tapRow(Taps.find(schedules.getView(), RecyclerView.class, r -> r.getAdapter() instanceof SchedulesAgendaAdapterV2).get(0), 0);
        settle(() -> ((SchedulesMain) schedules).mListOfDeleteScheduleRequest.size() == 1);

        main.mToolBar.getMenu().performIdentifierAction(R.id.action_function_controls, 0);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.schedules_menu_view_delete_requests, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // Finalize
        settle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.add_reason_et) != null);
        android.app.Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.add_reason_et)).setText("Store closed");
        reason.findViewById(R.id.save).performClick();
        settle(() -> ShadowDialog.getLatestDialog() != reason);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // Continue
        settle(() -> !Taps.rows("SELECT unique_id FROM delete_scheduled_branch_requests").isEmpty());

        Taps.sync(main);
        String uniqueId = Taps.rows("SELECT unique_id FROM delete_scheduled_branch_requests").get(0).get(0);
        assertTrue(server.received("upload_delete_schedule").get(0).contains(uniqueId));
        assertEquals(List.of(List.of("1", "Store closed")), Taps.rows("SELECT is_uploaded, reason FROM delete_scheduled_branch_requests"));
    }

    /** Two of tomorrow's schedules picked in the reschedule mode and finalized for today: one sync uploads each and marks it by the id the server echoes. */
    @Test
    public void rescheduleRequestsAreUploadedAndMarked() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment schedules = SignedInDevice.open(main, "Schedules");
        main.mToolBar.getMenu().performIdentifierAction(R.id.action_function_controls, 0);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.reschedule_request, 0);
        settle(() -> schedules.getView().findViewWithTag("tag_next") != null);
        schedules.getView().findViewWithTag("tag_next").performClick();
        settle(() -> !Taps.find(schedules.getView(), RecyclerView.class, r -> r.getAdapter() instanceof SchedulesAgendaAdapterV2 && r.getAdapter().getItemCount() == 2).isEmpty());
        RecyclerView agenda = Taps.find(schedules.getView(), RecyclerView.class, r -> r.getAdapter() instanceof SchedulesAgendaAdapterV2).get(0);
        tapRow(agenda, 0);
        tapRow(agenda, 1);
        settle(() -> ((SchedulesMain) schedules).mListOfRescheduleRequest.size() == 2);

        main.mToolBar.getMenu().performIdentifierAction(R.id.action_function_controls, 0);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.schedules_menu_view_reschedule_requests, 0);
        Taps.dialogButton(AlertDialog.BUTTON_POSITIVE);   // Finalize
        settle(() -> ShadowDialog.getLatestDialog() instanceof android.app.DatePickerDialog);
        Taps.dialogButton(AlertDialog.BUTTON_POSITIVE);   // the date picker's today
        settle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.add_reason_et) != null);
        android.app.Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.add_reason_et)).setText("Store closed");
        reason.findViewById(R.id.save).performClick();
        Taps.dialogButton(AlertDialog.BUTTON_POSITIVE);   // Continue
        settle(() -> Taps.rows("SELECT unique_id FROM rescheduled_branches_requests").size() == 2);

        Taps.sync(main);
        assertEquals(2, server.received("upload_reschedule_request").size());
        assertEquals(List.of(List.of("1"), List.of("1")), Taps.rows("SELECT is_uploaded FROM rescheduled_branches_requests"));
    }

    /** A finger's tap on the n-th row of a list that reads its taps by touch (the agenda). */
    private static void tapRow(RecyclerView list, int n) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(n);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
