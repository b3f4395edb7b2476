package com.renbedor.android.activity_budget_monitoring;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

/** During a visit, a request against the account's synced activity budget is saved. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBudgetMonitoringMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void budgetRequestIsSavedForTheVisitedBranch() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment budgets = SignedInDevice.open(main, "Activity Budget Monitoring");
        assertTrue(budgets instanceof ActivityBudgetMonitoringMain);
        View list = budgets.requireView();
        // the budgets load off the main thread; then the one assigned to the visited account shows its request button
        settle(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewById(R.id.btn_request_budget) != null;
        });
        assertNotNull(SignedInDevice.findText(list, "AB-001"));
        // its details show what the row names
        list.findViewById(R.id.btn_view_details).performClick();
        settle(() -> true);
        android.app.AlertDialog details = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(SignedInDevice.findText(details.getWindow().getDecorView(), "AB-001"));
        details.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        list.findViewById(R.id.btn_request_budget).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        BudgetRequestActivity request = Robolectric.buildActivity(BudgetRequestActivity.class, started).setup().get();
        request.findViewById(R.id.text_amount).performClick();
        settle(() -> request.getSupportFragmentManager().findFragmentByTag("CALC") != null);
        View calc = ((DialogFragment) request.getSupportFragmentManager().findFragmentByTag("CALC")).getDialog().findViewById(R.id.btn_ok).getRootView();
        calc.findViewById(R.id.btn_2).performClick();
        calc.findViewById(R.id.btn_5).performClick();
        calc.findViewById(R.id.btn_0).performClick();
        calc.findViewById(R.id.btn_0).performClick();
        calc.findViewById(R.id.btn_ok).performClick();
        settle(() -> true);
        ((EditText) request.findViewById(R.id.text_notes)).setText("Two sampling days");
        request.findViewById(R.id.btn_save).performClick();
        settle(() -> true);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> request.isFinishing());

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT activity_budget_code, budget_requested, notes, account_code, branch_code FROM activity_budget_requests", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("AB-001", c.getString(0));
            assertEquals(2500.0, Double.parseDouble(c.getString(1)), 0.001);
            assertEquals("Two sampling days", c.getString(2));
            assertEquals("ACC-1001", c.getString(3));
            assertEquals("BR-1001-01", c.getString(4));
        }
    }
}
