package com.renbedor.android.plan;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.plan.plan_calls.PlanCalls;
import com.renbedor.android.plan.plan_sales.viewsalesby.ViewSalesByBranch;
import com.renbedor.android.plan.plan_sales.viewsalesby.ViewSalesByBrand;
import com.renbedor.android.plan.plan_sales.viewsalesby.ViewSalesByProduct;
import com.renbedor.android.util.DateTimeUtils;

import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The plan's sales tab (set to actual sales by the synced plan settings) shows the month's figures and chart. */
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

    @Test
    public void thisWeekAdjustedIsTheShownWeeklyTargetLessSales() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // the booking and van cards shown beside the actual one (the stand-in's plan settings show the actual card only)
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL("UPDATE plan_settings SET function_columns = ? WHERE function_name = ?",
                new Object[]{"Sales (Booking)::Sales (Actual)::Sales (Van)", "views"});
        SignedInDevice.open(main, "Plan");
        View root = main.findViewById(R.id.fragment_container);
        settle(() -> root.findViewById(R.id.plan_sales_actual_sales_label) != null
                && ((TextView) root.findViewById(R.id.plan_sales_actual_sales_label)).getText().length() > 0
                && ((TextView) root.findViewById(R.id.plan_sales_booking_sales_label)).getText().length() > 0
                && ((TextView) root.findViewById(R.id.plan_sales_van_sales_label)).getText().length() > 0);

        pick(root.findViewById(R.id.plan_sales_timeframe_spinner), "This week");
        int[][] cards = {
                {R.id.plan_sales_actual_sales_label, R.id.plan_sales_actual_target, R.id.plan_sales_actual_sales, R.id.plan_sales_actual_adjusted},
                {R.id.plan_sales_booking_sales_label, R.id.plan_sales_booking_target, R.id.plan_sales_booking_sales, R.id.plan_sales_booking_adjusted},
                {R.id.plan_sales_van_sales_label, R.id.plan_sales_van_target, R.id.plan_sales_van_sales, R.id.plan_sales_van_adjusted}};
        String[] names = {"Actual", "Booking", "Van"};
        for (int c = 0; c < cards.length; c++) {
            int[] card = cards[c];
            settle(() -> String.valueOf(((TextView) root.findViewById(card[0])).getText()).endsWith("This week"));
            // "Adjusted": what is left of the week's target shown on the card ("1,234.56 (12.34%)"), not of the month's
            String target = String.valueOf(((TextView) root.findViewById(card[1])).getText());
            float shownTarget = number(target.substring(0, target.indexOf(" (")));
            float shownSales = number(String.valueOf(((TextView) root.findViewById(card[2])).getText()));
            float adjusted = number(String.valueOf(((TextView) root.findViewById(card[3])).getText()));
            assertEquals(names[c] + ": " + target + " less the week's sales", shownTarget - shownSales, adjusted, 0.011f);
        }
    }

    @Test
    public void branchTargetForTomorrowTakesNumbersOnly() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // Tomorrow offered among the time frames (the stand-in's plan settings offer This month and This week)
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL("UPDATE plan_settings SET function_columns = ? WHERE function_name = ?",
                new Object[]{"This month::This week::Tomorrow", "timeframes"});
        SignedInDevice.open(main, "Plan");
        View root = main.findViewById(R.id.fragment_container);
        settle(() -> root.findViewById(R.id.plan_sales_actual_sales_label) != null
                && ((TextView) root.findViewById(R.id.plan_sales_actual_sales_label)).getText().length() > 0);
        pick(root.findViewById(R.id.plan_sales_timeframe_spinner), "Tomorrow");
        settle(() -> String.valueOf(((TextView) root.findViewById(R.id.plan_sales_actual_sales_label)).getText()).endsWith("Tomorrow"));

        ViewSalesByBranch branches = (ViewSalesByBranch) viewSalesBy(main, root, "Branch", ViewSalesByBranch.class);
        RecyclerView list = branches.findViewById(R.id.view_sales_by_branch_recyclerview);
        settle(() -> list.getAdapter() != null && list.getChildCount() > 0);
        String name = Taps.rows("SELECT name FROM branches WHERE code = ?", "BR-1001-01").get(0).get(0);
        View row = row(list, name);
        TextView target = row.findViewById(R.id.list_view_sales_by_with_target_target);
        TextView percent = row.findViewById(R.id.list_view_sales_by_with_target_percent_to_target);
        String before = String.valueOf(target.getText());

        // letters typed as the target: OK keeps the branch's target and saves none
        target.performClick();
        Taps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, e -> true).get(0).setText("abc");
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(before, String.valueOf(target.getText()));
        assertTrue(Taps.rows("SELECT target FROM plan_branch_target_tomorrow WHERE branch_code = ?", "BR-1001-01").isEmpty());

        // a target of 0: the branch's percent to target reads 0.00%, and 0 is saved
        target.performClick();
        Taps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, e -> true).get(0).setText("0");
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0.00", String.valueOf(target.getText()));
        assertEquals("0.00%", String.valueOf(percent.getText()));
        assertEquals(0.0, Double.parseDouble(Taps.rows("SELECT target FROM plan_branch_target_tomorrow WHERE branch_code = ?", "BR-1001-01").get(0).get(0)), 0.0);
    }

    @Test
    public void productsWithoutTargetShowZeroPercentToTarget() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.open(main, "Plan");
        View root = main.findViewById(R.id.fragment_container);
        settle(() -> root.findViewById(R.id.plan_sales_actual_sales_label) != null
                && ((TextView) root.findViewById(R.id.plan_sales_actual_sales_label)).getText().length() > 0);

        // the stand-in's sales target is the branch's alone, so no product has a target of its own
        ViewSalesByProduct products = (ViewSalesByProduct) viewSalesBy(main, root, "Product", ViewSalesByProduct.class);
        RecyclerView list = products.findViewById(R.id.view_sales_by_product_recyclerview);
        settle(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // every product: those sold this month (P-1001, P-1004) and those not
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            int at = i;
            settle(() -> list.findViewHolderForAdapterPosition(at) != null);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            String product = String.valueOf(((TextView) row.findViewById(R.id.list_view_sales_by_with_target_label)).getText());
            assertEquals(product, "0.00", String.valueOf(((TextView) row.findViewById(R.id.list_view_sales_by_with_target_target)).getText()));
            assertEquals(product, "0.00%", String.valueOf(((TextView) row.findViewById(R.id.list_view_sales_by_with_target_percent_to_target)).getText()));
        }
        View sold = row(list, Taps.rows("SELECT name FROM products WHERE item_code = ?", "P-1001").get(0).get(0));
        assertFalse("0.00".equals(String.valueOf(((TextView) sold.findViewById(R.id.list_view_sales_by_with_target_sales)).getText())));
    }

    /**
     * Nothing scheduled this month before today, one unscheduled visit logged on the month's first day: the calls tab
     * counts the visit and reads 0% of plan, not a percentage of nothing.
     */
    @Test
    public void callsTabWithNothingPlannedReadsZeroPercentOfPlan() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // the tab counts from the month's first day to yesterday: on a month's first day the device's clock goes on a day
        TimeZone zone = TimeZone.getDefault();
        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1) {
            TimeZone.setDefault(new SimpleTimeZone(zone.getRawOffset() + 24 * 60 * 60_000, zone.getID()));
        }
        try {
            Calendar first = Calendar.getInstance();
            first.set(Calendar.DAY_OF_MONTH, 1);
            SQLiteDatabase db = RenbedorDatabase.getInstance(main).getWritableDatabase();
            db.execSQL("DELETE FROM scheduled_branches WHERE scheduled_date < ?", new Object[]{DateTimeUtils.getDate()});
            db.execSQL("INSERT INTO visit_location_logs (visit_number, user_name, branch_code, date_logged_in, time_logged_in, is_scheduled)"
                    + " VALUES (?, ?, ?, ?, ?, ?)", new Object[]{"V-1001-1", "agent01", "BR-1001-01", DateTimeUtils.parseDate(first.getTime()), "08:00:00", 0});

            Fragment plan = SignedInDevice.open(main, "Plan");
            ((androidx.viewpager.widget.ViewPager) plan.getView().findViewById(R.id.view_pager)).setCurrentItem(5);
            settle(() -> calls(plan) != null && "1".equals(cell(calls(plan), "Total calls", 1)));
            View calls = calls(plan);
            assertEquals("0", cell(calls, "Planned calls", 1));
            assertEquals("1", cell(calls, "Unplanned calls", 1));
            assertEquals("0%", cell(calls, "Missed calls", 2));
            assertEquals("0%", cell(calls, "Actual calls", 2));
            assertEquals("0%", cell(calls, "Total calls", 2));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The calls tab's table, once its page is made. */
    private static View calls(Fragment plan) {
        for (Fragment page : plan.getChildFragmentManager().getFragments()) {
            if (page instanceof PlanCalls) return page.getView();
        }
        return null;
    }

    /** The text of the column'th cell of the calls table's row labelled label. */
    private static String cell(View calls, String label, int column) {
        View shown = SignedInDevice.findText(calls, label);
        return String.valueOf(((TextView) ((ViewGroup) shown.getParent()).getChildAt(column)).getText());
    }

    /** Picks the spinner's item that reads text, as a user does from its list. */
    private static void pick(Spinner spinner, String text) throws InterruptedException {
        int item = 0;
        while (!text.equals(String.valueOf(spinner.getItemAtPosition(item)))) item++;
        spinner.setSelection(item);
        settle(() -> true);
    }

    /** The sales tab's actual card: "View sales by" → the chosen screen, as it opens. */
    private static android.app.Activity viewSalesBy(MainActivity main, View root, String by, Class<? extends android.app.Activity> screen) throws InterruptedException {
        root.findViewById(R.id.plan_sales_actual_view_sales_by).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int item = 0;
        while (!by.equals(dialog.getListView().getAdapter().getItem(item))) item++;
        dialog.getListView().performItemClick(null, item, item);
        android.app.Activity shown = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
        settle(() -> true);
        return shown;
    }

    /** The list's row whose label reads label, the list scrolled to it. */
    private static View row(RecyclerView list, String label) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            int at = i;
            settle(() -> list.findViewHolderForAdapterPosition(at) != null);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (label.equals(String.valueOf(((TextView) row.findViewById(R.id.list_view_sales_by_with_target_label)).getText()))) return row;
        }
        throw new AssertionError("no row " + label);
    }

    private static float number(String shown) {
        return Float.parseFloat(shown.replace(",", ""));
    }
}
