package com.renbedor.android.shopmetrix_report;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** P18 job 3: during a visit, the "Availability Summary" report of a day opens and lists the server's summary. */
@RunWith(RobolectricTestRunner.class)
public class ShopmetrixReportMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void availabilitySummaryOfTheVisitedBranchIsListed() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        Fragment f = SignedInDevice.open(main, "Shopmetrix Report");
        LocalDate day = LocalDate.now().minusDays(1);
        f.getView().findViewById(R.id.text_date).performClick();
        Taps.datePicker(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        Spinner reports = f.getView().findViewById(R.id.schedules_spinner);
        reports.setSelection(4); // "Availability Summary", the last report
        settle(() -> true);
        f.getView().findViewById(R.id.btn_continue).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AvailabilitySummaryActivity.class.getName(), next.getComponent().getClassName());
        AvailabilitySummaryActivity summary = Robolectric.buildActivity(AvailabilitySummaryActivity.class, next).setup().get();
        RecyclerView list = summary.findViewById(R.id.rv_inventories);
        settle(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, summary.findViewById(R.id.no_data_found).getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertNotNull(SignedInDevice.findText(list.getChildAt(0), "Transaction ID :  AV-302-0001"));

        String sent = server.received("DownloadShopmetrixReport/downloadAvailabilitySummary").get(0);
        assertTrue(sent, sent.contains("branch_code=BR-1002-01") && sent.contains("date=" + day));
    }
}
