package com.renbedor.android.notesandtasksv2;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** P24 job 1: notes and tasks from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class NotesAndTasksMainV2Test {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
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
}
