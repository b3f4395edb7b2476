package com.renbedor.android.plan;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.plan.plan_sales.viewsalesby.ViewSalesByBrand;

import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** P22 job 1: the plan's sales tab (set to actual sales by the synced plan settings) shows the month's figures and chart. */
@RunWith(RobolectricTestRunner.class)
public class PlanMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        // a device's spinner reports a selection only when it changes (Robolectric's reports every setSelection)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        DeviceBoot.boot();
    }

    @After
    public void spinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void salesTabShowsEachChannelsFiguresAndChart() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment plan = SignedInDevice.open(main, "Plan");
        assertTrue(plan instanceof PlanMain);
        View root = main.findViewById(R.id.fragment_container);
        settle(() -> root.findViewById(R.id.plan_sales_actual_sales_label) != null
                && ((TextView) root.findViewById(R.id.plan_sales_actual_sales_label)).getText().length() > 0);

        // the month's target and the synced invoices counted in cases (the target setting is "Biggest Unit"):
        // 10 PC of P-1001 (24 to a case) and 4 CS of P-1004
        assertEquals("Sales  - This month", String.valueOf(((TextView) root.findViewById(R.id.plan_sales_actual_sales_label)).getText()));
        assertEquals("4.42", String.valueOf(((TextView) root.findViewById(R.id.plan_sales_actual_sales)).getText()));
        String shownTarget = String.valueOf(((TextView) root.findViewById(R.id.plan_sales_actual_target)).getText());
        BarChart chart = root.findViewById(R.id.plan_sales_actual_main_graph);
        List<BarEntry> bars = ((BarDataSet) chart.getData().getDataSets().get(0)).getEntries();
        assertEquals(3, bars.size());
        assertEquals("Target", bars.get(0).getData());
        assertTrue(shownTarget.startsWith(String.format("%,.2f", bars.get(0).getY())));
        assertEquals(10f / 24f + 4f, bars.get(1).getY(), 0.001f);
        assertEquals(bars.get(0).getY() - bars.get(1).getY(), bars.get(2).getY(), 0.01f);

        // the individual sales performance page: the team's target and sales per account classification and their
        // total; beside it the sales volume performance lists agent01's invoiced lines of the month sent
        ((androidx.viewpager.widget.ViewPager) root.findViewById(R.id.view_pager)).setCurrentItem(4);
        settle(() -> root.findViewById(R.id.linear_layout_table) != null
                && ((ViewGroup) root.findViewById(R.id.linear_layout_table)).getChildCount() == 4);
        assertNotNull(SignedInDevice.findText(root.findViewById(R.id.linear_layout_table), "55,000"));
        settle(() -> SignedInDevice.findText(root, "2)\nACC-1002\nBayanihan Mart") != null);
        assertTrue(server.received("DownloadSalesVolumePerformance/download").get(0)
                .contains("date_filter=" + StandInServer.toToday("2026-12-15").substring(0, 7)));

        // "View sales by" → Brand: the same invoices by their products' brands (P-1001 SUNRISE, P-1004 AQUAPURE)
        root.findViewById(R.id.plan_sales_actual_view_sales_by).performClick();
        AlertDialog by = (AlertDialog) ShadowDialog.getLatestDialog();
        int brand = 0;
        while (!"Brand".equals(by.getListView().getAdapter().getItem(brand))) brand++;
        by.getListView().performItemClick(null, brand, brand);
        ViewSalesByBrand brands = Robolectric.buildActivity(ViewSalesByBrand.class, shadowOf(main).getNextStartedActivity()).setup().get();
        PieChart pie = brands.findViewById(R.id.view_sales_by_brand_pie_chart);
        settle(() -> pie.getData() != null);
        Map<String, Float> byBrand = new HashMap<>();
        for (PieEntry e : pie.getData().getDataSets().get(0).getEntries()) byBrand.put(e.getLabel(), e.getValue());
        assertEquals(Map.of("SUNRISE", 250f, "AQUAPURE", 600f), byBrand);
        assertNotNull(SignedInDevice.findText(brands.findViewById(R.id.view_sales_by_brand_recyclerview), "Percent to target"));
    }
}
