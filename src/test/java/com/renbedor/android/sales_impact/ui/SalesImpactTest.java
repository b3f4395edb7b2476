package com.renbedor.android.sales_impact.ui;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.vaof_new_layout.VaofMainTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** The visited branch's chart shows its synced monthly sales against its monthly target. */
@RunWith(RobolectricTestRunner.class)
public class SalesImpactTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void chartShowsTheBranchSalesAgainstItsTarget() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        VaofMainTest.sell(main, "P-1002", "2"); // a van sale today: 2 CS at 483.84
        Fragment impact = SignedInDevice.open(main, "Sales Impact");
        assertTrue(impact instanceof SalesImpact);
        LineChart chart = impact.requireView().findViewById(R.id.sales_impact_main_chart);
        Map<String, LineDataSet> series = new HashMap<>();
        settle(() -> {
            if (chart.getData() == null) return false;
            for (Object s : chart.getData().getDataSets()) series.put(((LineDataSet) s).getLabel(), (LineDataSet) s);
            return series.containsKey("Total sales per month") && series.containsKey("Total target per month");
        });

        // the synced invoice INV-9001 of this branch (dated this month): 10 PC at 25.00, and the van sale's 967.68
        int month = Calendar.getInstance().get(Calendar.MONTH);
        java.util.List<Entry> sales = series.get("Total sales per month").getEntries();
        assertEquals(month + 1, sales.size());
        assertEquals(250f + 967f, sales.get(month).getY(), 0.001);
        // the branch's target row: 100 a month, 120 in the data's December, served as this month
        java.util.List<Entry> target = series.get("Total target per month").getEntries();
        assertEquals(12, target.size());
        assertEquals(100f, target.get((month + 1) % 12).getY(), 0.001);
        assertEquals(120f, target.get(month).getY(), 0.001);
    }
}
