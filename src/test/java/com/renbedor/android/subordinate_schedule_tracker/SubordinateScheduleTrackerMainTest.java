package com.renbedor.android.subordinate_schedule_tracker;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The supervisor marks a merchandiser's attendance at the visited branch and saves the report. */
@RunWith(RobolectricTestRunner.class)
public class SubordinateScheduleTrackerMainTest {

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

    @Test
    public void attendanceMarkedForTodaysMerchandiserIsSaved() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // the synced tracker holds Lara Cruz at BR-1002-02 for today (2026-12-15)
        SignedInDevice.logInToVisit(main, "BR-1002-02");
        Fragment tracker = SignedInDevice.open(main, "Subordinate Schedule Tracker");
        RecyclerView list = tracker.getView().findViewById(R.id.rv_subordinate_schedule_tracker);
        settle(() -> {
            layOut(main.getWindow().getDecorView());
            return list.getChildCount() == 1;
        });

        // the row names the merchandiser it tracks
        assertNotNull(SignedInDevice.findText(list.getChildAt(0), "Lara Cruz"));
        Spinner attendance = list.getChildAt(0).findViewById(R.id.img_choice);
        attendance.setSelection(2); // YES
        layOut(main.getWindow().getDecorView());
        settle(() -> true);

        shadowOf(main).clickMenuItem(R.id.fdc_menu);
        settle(() -> true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_save).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT diser_name, attended, is_uploaded FROM subordinate_schedule_tracking_report WHERE branch_code = ?",
                new String[]{"BR-1002-02"})) {
            assertTrue(c.moveToFirst());
            assertEquals("Lara Cruz", c.getString(0));
            assertEquals(2, c.getInt(1));
            assertEquals("0", c.getString(2));
        }
    }
}
