package com.renbedor.android.reports_vaof;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.databinding.ActivityVaofCallCompletionAndStrikeRateBinding;
import com.renbedor.android.reports_vaof.model.CallCompletionAndStrikeRate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The van reports, here call completion after a visit off today's schedule. */
@RunWith(RobolectricTestRunner.class)
public class ReportsVaofMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void vanCallCompletionCountsAnUnscheduledVisit() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // today (2026-12-15) BR-1002-02 and BR-1003-01 are scheduled; BR-1001-01 is not
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment reports = SignedInDevice.open(main, "Reports Vaof");
        reports.getView().findViewById(R.id.item_call_completion).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CallCompletionAndStrikeRateActivity.class.getName(), open.getComponent().getClassName());

        CallCompletionAndStrikeRateActivity report =
                Robolectric.buildActivity(CallCompletionAndStrikeRateActivity.class, open).setup().get();
        ActivityVaofCallCompletionAndStrikeRateBinding binding = DataBindingUtil.findBinding(report.findViewById(R.id.content));
        settle(() -> binding.getModel() != null);
        CallCompletionAndStrikeRate shown = binding.getModel();
        assertEquals(Integer.valueOf(2), shown.getTotalSCL());
        assertEquals(Integer.valueOf(1), shown.getTotalOutletsVisited());
        assertEquals(Integer.valueOf(1), shown.getTotalOutletsWithoutVan());
        assertEquals(Integer.valueOf(1), shown.getTotalUnscheduledVisited());
        assertEquals("0%", shown.getTotalCallCompletion());
    }

    /** With no van order today the amounts read 0.00, not .00. */
    @Test
    public void ordersForTheDayWithNoOrderShowsZeroAmounts() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment reports = SignedInDevice.open(main, "Reports Vaof");
        reports.getView().findViewById(R.id.item_orders_for_the_day).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(OrdersForTheDayActivity.class.getName(), open.getComponent().getClassName());

        OrdersForTheDayActivity day = Robolectric.buildActivity(OrdersForTheDayActivity.class, open).setup().get();
        settle(() -> day.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // the Total row: outlets, volume (8 oz) and biggest UOM
        ViewGroup total = (ViewGroup) SignedInDevice.findText(day.findViewById(R.id.content), "Total").getParent();
        assertEquals("0", ((TextView) total.getChildAt(1)).getText().toString());
        assertEquals("0.00", ((TextView) total.getChildAt(2)).getText().toString());
        assertEquals("0.00", ((TextView) total.getChildAt(3)).getText().toString());
    }

    /** The visit status reason filter open when the system re-creates the report: the report stays, the filter closes. */
    @Test
    public void outletsWithoutOrdersFilterClosesWhenTheReportIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment reports = SignedInDevice.open(main, "Reports Vaof");
        reports.getView().findViewById(R.id.item_outlet_without_orders).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(OutletWithoutOrdersActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<OutletWithoutOrdersActivity> report = Robolectric.buildActivity(OutletWithoutOrdersActivity.class, open).setup();
        settle(() -> report.get().findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        report.get().findViewById(R.id.visit_status_reason_filter).performClick();
        settle(() -> report.get().getSupportFragmentManager().findFragmentByTag("TAG") instanceof ReportsFilterDialog);

        report.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        assertNotNull(report.get().findViewById(R.id.visit_status_reason_filter));
        assertTrue(report.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ReportsFilterDialog));
    }
}
