package com.renbedor.android.notesandtasksv2;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.notesandtasksv2.receiver.NotesAlarmReceiver;
import com.renbedor.android.notesandtasksv2.receiver.TasksAlarmReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Notes and tasks from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class NotesAndTasksMainV2Test {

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

    @Test
    public void aNoteWrittenFromTheCreateMenuIsSaved() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment notes = SignedInDevice.open(main, "Notes and Tasks");
        assertTrue(notes instanceof NotesAndTasksMainV2);

        notes.getView().findViewById(R.id.fragment_notes_and_tasks_main_v2_create_notes_and_tasks).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser.getListView()).performItemClick(0);
        settle(() -> true);
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddNotes.class.getName(), add.getComponent().getClassName());

        AddNotes screen = Robolectric.buildActivity(AddNotes.class, add).setup().get();
        ((EditText) screen.findViewById(R.id.activity_add_notes_note_title)).setText("Shelf talker");
        ((EditText) screen.findViewById(R.id.activity_add_notes_note_content)).setText("Put up the new shelf talker");
        // Pin, in the toolbar's overflow menu by its word, pins the note (the item shows checked)
        screen.openOptionsMenu();
        settle(() -> true);
        Taps.popupChoose("Pin");
        shadowOf(screen).clickMenuItem(android.R.id.home);
        settle(screen::isFinishing);

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT note_content, is_pinned FROM notes WHERE note_title = ?", new String[]{"Shelf talker"})) {
            assertTrue(c.moveToFirst());
            assertEquals("Put up the new shelf talker", c.getString(0));
            assertEquals(1, c.getInt(1));
        }
        // back on the list, the saved note shows
        notes.onStart();
        settle(() -> SignedInDevice.findText(notes.getView(), "Shelf talker") != null);
    }

    @Test
    public void aTasksDoneBoxOnTheListTakesNoTick() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment notes = SignedInDevice.open(main, "Notes and Tasks");
        notes.getView().findViewById(R.id.fragment_notes_and_tasks_main_v2_create_notes_and_tasks).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        settle(() -> true);
        AddTasks screen = Robolectric.buildActivity(AddTasks.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.activity_add_tasks_tasks_title)).setText("Count the cooler");
        shadowOf(screen).clickMenuItem(android.R.id.home);
        settle(screen::isFinishing);

        // the list's Done box shows the saved state only: a tap on it (down, then up) ticks nothing
        notes.onStart();
        settle(() -> notes.getView().findViewById(R.id.list_tasks_checkbox) != null);
        CheckBox done = notes.getView().findViewById(R.id.list_tasks_checkbox);
        long t = SystemClock.uptimeMillis();
        done.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        done.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle(() -> true);
        assertFalse(done.isChecked());
    }

    @Test
    public void aTaskWhoseReminderIsDeletedKeepsNoAlarm() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment notes = SignedInDevice.open(main, "Notes and Tasks");
        AddTasks screen = Robolectric.buildActivity(AddTasks.class, createFromMenu(main, notes, 1)).setup().get();
        ((EditText) screen.findViewById(R.id.activity_add_tasks_tasks_title)).setText("Call the buyer");
        remindTomorrowEvening(screen);
        shadowOf(screen).clickMenuItem(android.R.id.home);
        settle(screen::isFinishing);
        int taskId = Integer.parseInt(Taps.rows("SELECT task_id FROM tasks WHERE task_title = ?", "Call the buyer").get(0).get(0));
        assertEquals(1, alarmsFor(TasksAlarmReceiver.class, taskId));

        // opened again from the list, its reminder deleted and the task saved: no alarm is left to ring for it
        AddTasks edit = Robolectric.buildActivity(AddTasks.class, openFromList(main, notes, "Call the buyer")).setup().get();
        deleteReminder(edit);
        shadowOf(edit).clickMenuItem(android.R.id.home);
        settle(edit::isFinishing);
        assertNull(Taps.rows("SELECT due_date FROM tasks WHERE task_id = ?", String.valueOf(taskId)).get(0).get(0));
        assertEquals("alarms left for the task", 0, alarmsFor(TasksAlarmReceiver.class, taskId));
    }

    @Test
    public void aNoteWhoseReminderIsDeletedKeepsNoAlarm() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment notes = SignedInDevice.open(main, "Notes and Tasks");
        AddNotes screen = Robolectric.buildActivity(AddNotes.class, createFromMenu(main, notes, 0)).setup().get();
        ((EditText) screen.findViewById(R.id.activity_add_notes_note_title)).setText("Promo ends");
        ((EditText) screen.findViewById(R.id.activity_add_notes_note_content)).setText("Take down the promo banner");
        remindTomorrowEvening(screen);
        shadowOf(screen).clickMenuItem(android.R.id.home);
        settle(screen::isFinishing);
        int noteId = Integer.parseInt(Taps.rows("SELECT note_id FROM notes WHERE note_title = ?", "Promo ends").get(0).get(0));
        assertEquals(1, alarmsFor(NotesAlarmReceiver.class, noteId));

        AddNotes edit = Robolectric.buildActivity(AddNotes.class, openFromList(main, notes, "Promo ends")).setup().get();
        deleteReminder(edit);
        shadowOf(edit).clickMenuItem(android.R.id.home);
        settle(edit::isFinishing);
        assertNull(Taps.rows("SELECT note_date_reminder FROM notes WHERE note_id = ?", String.valueOf(noteId)).get(0).get(0));
        assertEquals("alarms left for the note", 0, alarmsFor(NotesAlarmReceiver.class, noteId));
    }

    @Test
    public void aHeldBackKeySavesTheTaskOnce() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment notes = SignedInDevice.open(main, "Notes and Tasks");
        AddTasks screen = Robolectric.buildActivity(AddTasks.class, createFromMenu(main, notes, 1)).setup().get();
        ((EditText) screen.findViewById(R.id.activity_add_tasks_tasks_title)).setText("Check the chiller");

        // Back pressed and held: the key goes down, repeats once while held, then comes up
        View window = screen.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
        window.dispatchKeyEvent(down);
        window.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, t + 500, 1));
        window.dispatchKeyEvent(new KeyEvent(t, t + 600, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        // the screen closes once every save it started is done ("Saving task..." gone)
        settle(() -> screen.isFinishing() && ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));

        assertEquals("tasks saved", 1, Taps.rows("SELECT id FROM tasks WHERE task_title = ?", "Check the chiller").size());
    }

    @Test
    public void aDoneTickLeftWithoutRemarksIsUndone() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment notes = SignedInDevice.open(main, "Notes and Tasks");
        AddTasks screen = Robolectric.buildActivity(AddTasks.class, createFromMenu(main, notes, 1)).setup().get();
        ((EditText) screen.findViewById(R.id.activity_add_tasks_tasks_title)).setText("Face the shelf");

        // Done ticked, "Mark this task as done?" Yes, the remarks left empty and Continue
        CheckBox done = screen.findViewById(R.id.activity_add_tasks_checkbox);
        long t = SystemClock.uptimeMillis();
        done.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        done.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);

        // the task is not done: the box is clear and takes a tick again, and the saved task is not done
        assertFalse("Done still ticked", done.isChecked());
        assertTrue("Done takes no tick", done.isClickable());
        shadowOf(screen).clickMenuItem(android.R.id.home);
        settle(screen::isFinishing);
        List<String> row = Taps.rows("SELECT status, done_on FROM tasks WHERE task_title = ?", "Face the shelf").get(0);
        assertEquals("0", row.get(0));
        assertNull(row.get(1));
    }

    /** The create button, the chooser's item (0 Notes, 1 Tasks): the screen it starts. */
    private static Intent createFromMenu(MainActivity main, Fragment notes, int item) throws InterruptedException {
        notes.getView().findViewById(R.id.fragment_notes_and_tasks_main_v2_create_notes_and_tasks).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
        settle(() -> true);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Back on the list, a tap on the row that shows the title: the screen it starts. */
    private static Intent openFromList(MainActivity main, Fragment notes, String title) throws InterruptedException {
        notes.onStart();
        settle(() -> SignedInDevice.findText(notes.getView(), title) != null);
        View row = SignedInDevice.findText(notes.getView(), title);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        View list = (View) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(() -> true);
        return shadowOf(main).getNextStartedActivity();
    }

    /** The overflow menu's Reminder: Tomorrow, Evening, Save. */
    private static void remindTomorrowEvening(Activity screen) throws Exception {
        Dialog reminder = openReminder(screen);
        pick(reminder.findViewById(R.id.dialog_add_reminder_select_date), "Tomorrow");
        pick(reminder.findViewById(R.id.dialog_add_reminder_select_time), "Evening");
        reminder.findViewById(R.id.dialog_add_reminder_save).performClick();
        settle(() -> !reminder.isShowing());
    }

    /** The overflow menu's Reminder: Delete. */
    private static void deleteReminder(Activity screen) throws Exception {
        Dialog reminder = openReminder(screen);
        View delete = reminder.findViewById(R.id.dialog_add_reminder_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        settle(() -> !reminder.isShowing());
    }

    private static Dialog openReminder(Activity screen) throws Exception {
        screen.openOptionsMenu();
        settle(() -> true);
        Taps.popupChoose("Reminder");
        Dialog reminder = ShadowDialog.getLatestDialog();
        settle(() -> reminder.findViewById(R.id.dialog_add_reminder_select_time) != null
                && ((Spinner) reminder.findViewById(R.id.dialog_add_reminder_select_time)).getSelectedView() != null);
        return reminder;
    }

    /** Opens the spinner's list and taps the row that shows the label. */
    private static void pick(Spinner spinner, String label) throws InterruptedException {
        spinner.performClick();
        ListView rows = Taps.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                ListView.class, x -> true).get(0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (SignedInDevice.findText(row, label) != null) {
                rows.performItemClick(row, i, rows.getItemIdAtPosition(i));
                settle(() -> true);
                return;
            }
        }
        throw new AssertionError("no " + label + " in the list");
    }

    /** The alarms set to ring the receiver for this note or task (its id is the request code). */
    private static int alarmsFor(Class<?> receiver, int id) {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        int n = 0;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (a.operation == null) continue;
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getComponent() != null && receiver.getName().equals(i.getComponent().getClassName())
                    && shadowOf(a.operation).getRequestCode() == id) n++;
        }
        return n;
    }
}
