package com.renbedor.android.sfa2_dsr;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.time.LocalDate;

/** The daily sales summary of the visited branch for the month. */
@RunWith(RobolectricTestRunner.class)
public class Sfa2DailySalesReportMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void showsTheMonthsCallsOfTheVisitedBranch() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // BR-1002-02 is scheduled today and tomorrow (2026-12-15 and 12-16 in the server data)
        SignedInDevice.logInToVisit(main, "BR-1002-02");
        Fragment dsr = SignedInDevice.open(main, "Daily Sales Summary");
        assertTrue(dsr instanceof Sfa2DailySalesReportMain);
        View root = dsr.getView();
        settle(() -> root.findViewById(R.id.sfa_data).getVisibility() == View.VISIBLE);

        // one scheduled call made today out of the branch's schedules this month (tomorrow's too, unless a new month starts)
        boolean tomorrowThisMonth = LocalDate.now().plusDays(1).getMonth() == LocalDate.now().getMonth();
        assertEquals("1", ((TextView) root.findViewById(R.id.act_call)).getText().toString());
        assertEquals(tomorrowThisMonth ? "50.0 %" : "100.0 %", ((TextView) root.findViewById(R.id.call_index)).getText().toString());
    }
}
