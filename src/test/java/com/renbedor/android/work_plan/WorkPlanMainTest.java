package com.renbedor.android.work_plan;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.view.View;
import java.util.List;

/** A leader's work plan request from the menu popup is confirmed and saved. */
@RunWith(RobolectricTestRunner.class)
public class WorkPlanMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    /** A view shown in the newest window that holds it (the popup is a window of its own). */
    private static View popupView(int id) throws Exception {
        Object windows = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        List<View> roots = ReflectionHelpers.callInstanceMethod(windows, "getWindowViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id);
            if (found != null) return found;
        }
        throw new AssertionError("no window shows the view");
    }

    @Test
    public void leadersWorkPlanRequestIsSaved() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment workPlan = SignedInDevice.open(main, "Work Plan");
        assertTrue(workPlan instanceof WorkPlanMain);

        // the synced team makes agent01 a leader: the menu opens the popup with "add work plan"
        main.mToolBar.getMenu().performIdentifierAction(R.id.fdc_menu, 0);
        popupView(R.id.btn_add_workplan).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        WorkPlanAddRequest add = Robolectric.buildActivity(WorkPlanAddRequest.class, started).setup().get();
        ((EditText) add.findViewById(R.id.text_area)).setText("Quezon City north");
        ((EditText) add.findViewById(R.id.text_objective)).setText("Open two sari-sari stores");
        add.findViewById(R.id.workplan_request_save_btn).performClick();
        settle(() -> add.getSupportFragmentManager().findFragmentByTag("Dialog Notification") != null);
        DialogFragment confirm = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("Dialog Notification");
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> add.isFinishing());

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT area, objective, date, is_uploaded FROM work_plan_request", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Quezon City north", c.getString(0));
            assertEquals("Open two sari-sari stores", c.getString(1));
            assertEquals(10, c.getString(2).length());
            assertEquals(0, c.getInt(3));
        }
    }
}
