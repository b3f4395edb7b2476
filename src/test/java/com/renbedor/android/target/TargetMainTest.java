package com.renbedor.android.target;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The month's target against the synced actual invoices, per category, with its pie chart. */
@RunWith(RobolectricTestRunner.class)
public class TargetMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void monthsActualSalesShowPerCategoryInThePieChart() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment target = SignedInDevice.open(main, "Target");
        assertTrue(target instanceof TargetMain);
        // the actual figures come from a task on the thread pool; its answer fills the totals
        settle(() -> !"".contentEquals(((TextView) target.requireView().findViewById(R.id.target_actual_tv)).getText()));

        // synced targets: Juice 1000 (BR-1001-01), Water 2000 (BR-1002-01); invoices: 10 x 25 Juice, 4 x 150 Water
        PieChart chart = target.requireView().findViewById(R.id.pie_chart);
        List<PieEntry> slices = chart.getData().getDataSets().get(0).getEntries();
        Map<String, Float> byLabel = new HashMap<>();
        for (PieEntry e : slices) byLabel.put(e.getLabel(), e.getValue());
        assertEquals(2, byLabel.size());
        assertEquals(250f, byLabel.get("Juice"), 0.001f);
        assertEquals(600f, byLabel.get("Water"), 0.001f);
        // the actual total counts the same invoices in cases (the synced target setting "Biggest Unit"): 10 PC / 24 + 4 CS
        assertEquals("Target (Biggest Unit)", String.valueOf(((TextView) target.requireView().findViewById(R.id.value_target_label)).getText()));
        assertEquals("4.42", String.valueOf(((TextView) target.requireView().findViewById(R.id.target_actual_tv)).getText()));
        // on a phone each category's row, its name first, shows whole once the list is scrolled to it
        RecyclerView rows = target.requireView().findViewById(R.id.target_list_container);
        rows.scrollToPosition(1);
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 360, 640);
        View water = rows.getLayoutManager().findViewByPosition(1);
        assertEquals("Water", String.valueOf(((TextView) ((ViewGroup) water).getChildAt(0)).getText()));
        assertTrue(water.getTop() >= 0 && water.getBottom() <= rows.getHeight());
    }
}
