package com.renbedor.android.daily_sales_report;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.vaof_new_layout.VaofMainTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The daily sales report counts today's calls against today's schedule. */
@RunWith(RobolectricTestRunner.class)
public class DailySalesReportFragmentTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    @Test
    public void anUnscheduledVisitIsAnExtraUnproductiveCallAndTheScheduledBranchesAreMissed() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // today (2026-12-15) BR-1002-02 and BR-1003-01 are scheduled; the user visits BR-1001-01 without an order
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment report = SignedInDevice.open(main, "Daily Sales Report");
        View root = report.getView();
        settle(() -> root.findViewById(R.id.container_progress).getVisibility() == View.GONE);

        assertEquals("Missed call: 2", text(root, R.id.miss_call));
        assertEquals("Unproductive call: 1", text(root, R.id.unproductive_call));
        assertTrue(SignedInDevice.findText(root, "Extra call: 1") != null);
        assertTrue(SignedInDevice.findText(root, "Productive call: 0") != null);
        assertTrue(SignedInDevice.findText(root, "Username: agent01") != null);
    }

    @Test
    public void aVanSaleOfTwoCasesCountsBothInTheOrderAmount() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        VaofMainTest.sell(main, "P-1002", "2");
        Fragment report = SignedInDevice.open(main, "Daily Sales Report");
        View root = report.getView();
        settle(() -> root.findViewById(R.id.container_progress).getVisibility() == View.GONE);

        // 2 cases at 483.84 each
        assertEquals("Order amount: 967.68", text(root, R.id.order_amount));
    }

    /** Print preview borrows the report (figures, branch table, tally) and Back hands it to the screen again. */
    @Test
    public void printPreviewShowsTheReportAndBackReturnsIt() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        VaofMainTest.sell(main, "P-1002", "2");
        DailySalesReportFragment report = (DailySalesReportFragment) SignedInDevice.open(main, "Daily Sales Report");
        View root = report.getView();
        settle(() -> root.findViewById(R.id.container_progress).getVisibility() == View.GONE);

        report.showFunctionMenu(root);
        Taps.popupChoose("Print preview");
        settle(() -> report.getChildFragmentManager().findFragmentByTag("lle") != null);
        android.app.Dialog preview = ((DialogFragment) report.getChildFragmentManager().findFragmentByTag("lle")).getDialog();
        View printed = preview.findViewById(R.id.preview);
        assertNotNull(SignedInDevice.findText(printed, "Order amount: 967.68"));
        assertNotNull(SignedInDevice.findText(printed, "BR-1002-01"));
        assertNotNull(SignedInDevice.findText(printed, "1000x"));

        preview.findViewById(R.id.btn_back).performClick();
        settle(() -> true);
        assertNotNull(SignedInDevice.findText(root.findViewById(R.id.scroll_view), "Order amount: 967.68"));
        assertEquals(View.GONE, root.findViewById(R.id.footer_container).getVisibility());
    }
}
