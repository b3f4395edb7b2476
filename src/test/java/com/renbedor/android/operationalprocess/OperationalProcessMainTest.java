package com.renbedor.android.operationalprocess;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.StartedServices;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Ticking a step of a synced operational process logs it, and the quick upload sends the log. */
@RunWith(RobolectricTestRunner.class)
public class OperationalProcessMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void tickedStepIsLoggedAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment process = SignedInDevice.open(main, "Operational Process");
        assertTrue(process instanceof OperationalProcessMain);
        View list = process.requireView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View title = SignedInDevice.findText(list, "Store Opening Routine");
        while (!title.isClickable()) title = (View) title.getParent();
        title.performClick();          // the process opens to its steps
        settle(() -> true);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View step = SignedInDevice.findText(list, "Check van stock");
        View row = step;
        while (row.findViewById(R.id.list_op_steps_recyclverview_checkbox) == null) row = (View) row.getParent();
        CheckBox tick = row.findViewById(R.id.list_op_steps_recyclverview_checkbox);
        tick.performClick();
        settle(() -> true);

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT operational_process_id, operational_process_step_id, accomplished, is_uploaded FROM operational_process_logs", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("1", c.getString(0));
            assertEquals("11", c.getString(1));
            assertEquals(1, c.getInt(2));
            assertEquals(0, c.getInt(3));
        }
        assertTrue(tick.isChecked());

        // the logs go up with the next sync (the quick upload does not carry them)
        shadowOf(main).clickMenuItem(R.id.action_sync);
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("sync_dialog") != null);
        StartedServices.run();
        List<String> uploads = server.received("UploadOperationalProcessLogs/upload");
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).contains("Check van stock"));
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT is_uploaded FROM operational_process_logs", null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
    }
}
