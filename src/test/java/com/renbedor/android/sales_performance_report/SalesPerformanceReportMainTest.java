package com.renbedor.android.sales_performance_report;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.databinding.FragmentPerformanceBinding;
import com.renbedor.android.sales_performance_report.ui.Performance;
import com.renbedor.android.sales_performance_report.ui.SoldItems;
import com.renbedor.android.sales_performance_report.view_model.PerformanceViewModel;
import com.renbedor.android.vaof_new_layout.VaofMainTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The performance tab of the sales performance report for today. */
@RunWith(RobolectricTestRunner.class)
public class SalesPerformanceReportMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void performanceTabCountsTodaysScheduleAndCalls() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-02");
        Fragment report = SignedInDevice.open(main, "Sales Performance Report");
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        settle(() -> !report.getChildFragmentManager().getFragments().isEmpty());

        Fragment tab = report.getChildFragmentManager().getFragments().get(0);
        assertTrue(tab instanceof Performance);
        FragmentPerformanceBinding binding = DataBindingUtil.findBinding(tab.getView());
        PerformanceViewModel figures = binding.getViewModel();
        settle(() -> figures.getTotalSchedule().getValue() != null);
        assertEquals("2", figures.getTotalSchedule().getValue());
        assertEquals("1", figures.getTotalActualCalls().getValue());
        assertEquals("0", figures.getTotalProductiveCalls().getValue());
    }

    /** On a phone of 360 dp each tab's word stands whole on one line. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabWordsStandWholeOnAPhone() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment report = SignedInDevice.open(main, "Sales Performance Report");
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 360, 640);
        TabLayout tabs = report.requireView().findViewById(R.id.fragment_sales_performance_main_tabs);
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView word = Taps.find(tabs.getTabAt(i).view, TextView.class, t -> true).get(0);
            assertEquals(word.getText().toString(), 1, word.getLineCount());
        }
    }

    /** With no sales today the net-to-gross share reads 0, not NaN%. */
    @Test
    public void netToGrossWithNoSalesReadsZero() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment report = SignedInDevice.open(main, "Sales Performance Report");
        layOut(main);
        settle(() -> !report.getChildFragmentManager().getFragments().isEmpty());

        View tab = report.getChildFragmentManager().getFragments().get(0).requireView();
        TextView netToGross = (TextView) ((ViewGroup) SignedInDevice.findText(tab, "Net to gross").getParent()).getChildAt(1);
        TextView gross = (TextView) ((ViewGroup) SignedInDevice.findText(tab, "Total gross sales").getParent()).getChildAt(1);
        settle(() -> netToGross.getText().length() > 0 && gross.getText().length() > 0);
        assertEquals("0.00", gross.getText().toString());
        assertEquals("0", netToGross.getText().toString());
    }

    /** A search that matches nothing after a filled page leaves no rows behind the no-data text. */
    @Test
    public void soldItemsSearchWithNoMatchClearsTheRows() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        VaofMainTest.sell(main, "P-1002", "2");
        Fragment report = SignedInDevice.open(main, "Sales Performance Report");
        layOut(main);
        TabLayout tabs = report.requireView().findViewById(R.id.fragment_sales_performance_main_tabs);
        tabs.getTabAt(1).select();
        settle(() -> {
            // the pager scrolls to the tab frame by frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            layOut(main);
            return soldItems(report) != null && soldItems(report).getView() != null;
        });
        View tab = soldItems(report).requireView();
        ViewGroup rows = tab.findViewById(R.id.table_container);
        settle(() -> !Taps.find(rows, TextView.class, t -> t.getText().toString().contains("P-1002")).isEmpty());

        ((EditText) tab.findViewById(R.id.search_auto_complete_text_view)).setText("zzz");
        tab.findViewById(R.id.search_button).performClick();
        settle(() -> tab.findViewById(R.id.text_no_data).getVisibility() == View.VISIBLE);
        assertTrue("the sold row stays behind the no-data text",
                Taps.find(rows, TextView.class, t -> t.getText().toString().contains("P-1002")).isEmpty());
    }

    private static SoldItems soldItems(Fragment report) {
        for (Fragment f : report.getChildFragmentManager().getFragments()) {
            if (f instanceof SoldItems) return (SoldItems) f;
        }
        return null;
    }

    private static void layOut(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }
}
