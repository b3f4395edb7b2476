package com.renbedor.android.sales_performance_report;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
import com.renbedor.android.sales_performance_report.view_model.PerformanceViewModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** P26 job 4: the performance tab of the sales performance report for today. */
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

    /** Issue 80: on a phone of 360 dp each tab's word stands whole on one line. */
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
}
