package com.renbedor.android.sales_process_stage;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import org.robolectric.shadows.ShadowDialog;

/** During a visit, the task of the account's synced sales process stage is ticked, noted and saved. */
@RunWith(RobolectricTestRunner.class)
public class SalesProcessStageMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void stageTaskIsSavedForTheVisitedAccount() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        Fragment process = SignedInDevice.open(main, "Sales Process Stage");
        assertTrue(process instanceof SalesProcessStageMain);
        View list = process.requireView();
        settle(() -> {   // the stages load off the main thread
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewById(R.id.stage_spinner) != null;
        });
        assertEquals("Presentation", ((TextView) list.findViewById(R.id.stage_spinner)).getText().toString());

        list.findViewById(R.id.task).performClick();
        settle(() -> true);
        AlertDialog tasks = (AlertDialog) ShadowDialog.getLatestDialog();
        CheckBox task = tasks.findViewById(R.id.task_check_box);
        assertEquals("Hand over the price list", task.getText().toString());
        task.setChecked(true);
        ((TextView) tasks.findViewById(R.id.notes)).setText("Buyer took the list");
        tasks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // "Are you sure?"
        settle(() -> true);
        assertEquals("Saved successfully.", org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT sales_process_stage_task_code, account_code, checked, notes FROM answered_sales_process_stage_task", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("SPT-001", c.getString(0));
            assertEquals("ACC-1002", c.getString(1));
            assertEquals(1, c.getInt(2));
            assertEquals("Buyer took the list", c.getString(3));
        }
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT sales_process_stage_code, status FROM answered_sales_process_stages", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("SPS-001", c.getString(0));
        }
    }
}
