package com.renbedor.android.shopmetrix_report;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** During a visit, each Shopmetrix report of a day opens, lists the server's rows of the branch and day, and a row its items. */
@RunWith(RobolectricTestRunner.class)
public class ShopmetrixReportMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void eachReportOfTheVisitedBranchAndDayIsListedWithItsItems() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        Fragment f = SignedInDevice.open(main, "Shopmetrix Report");
        LocalDate day = LocalDate.now().minusDays(1);
        f.getView().findViewById(R.id.text_date).performClick();
        Taps.datePicker(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        AvailabilitySummaryActivity summary = report(main, f, 4, AvailabilitySummaryActivity.class); // "Availability Summary", the last report
        RecyclerView list = rows(summary);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, summary.findViewById(R.id.no_data_found).getVisibility());
        assertNotNull(SignedInDevice.findText(list.getChildAt(0), "Transaction ID :  AV-302-0001"));

        String sent = server.received("DownloadShopmetrixReport/downloadAvailabilitySummary").get(0);
        assertTrue(sent, sent.contains("branch_code=BR-1002-01") && sent.contains("date=" + day));
        // its row opens the products found on the shelf, the eight the summary counts
        assertEquals(8, rows(opened(summary, AvailabilitySummaryItemsActivity.class)).getAdapter().getItemCount());

        // the other reports of the branch and day, each with its one row, which opens its items
        OOSSummaryActivity oos = report(main, f, 3, OOSSummaryActivity.class);
        assertEquals(1, rows(oos).getAdapter().getItemCount());
        assertNotNull(SignedInDevice.findText(rows(opened(oos, OOSSummaryItemsActivity.class)), "Sunrise Pineapple Juice 1L"));
        ICActivity counts = report(main, f, 0, ICActivity.class);
        assertEquals(1, rows(counts).getAdapter().getItemCount());
        View counted = opened(counts, ICItemsActivity.class).getWindow().getDecorView();
        settle(() -> SignedInDevice.findText(counted, "Sunrise Pineapple Juice 1L") != null);
        CompetitorPriceActivity prices = report(main, f, 2, CompetitorPriceActivity.class);
        assertEquals(1, rows(prices).getAdapter().getItemCount());
        View surveyed = opened(prices, CompetitorPriceItemsActivity.class).getWindow().getDecorView();
        settle(() -> SignedInDevice.findText(surveyed, "Rival Cola 1L\n(CMP-2001)") != null);
        ICSummaryActivity transfers = report(main, f, 1, ICSummaryActivity.class); // its first tab: the transfers in
        assertEquals(1, rows(transfers).getAdapter().getItemCount());
        assertEquals(2, rows(opened(transfers, ICTransferInItemsActivity.class)).getAdapter().getItemCount());
    }

    /** Picks the report at this place of the list and continues: the report's screen. */
    private static <T extends Activity> T report(MainActivity main, Fragment f, int position, Class<T> screen) throws InterruptedException {
        ((Spinner) f.getView().findViewById(R.id.schedules_spinner)).setSelection(position);
        settle(() -> true);
        f.getView().findViewById(R.id.btn_continue).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Taps the first row of a report, as its adapter binds it (some row layouts have no fields yet and lay out with no
     * height): the items screen it opens.
     */
    private static <T extends Activity> T opened(Activity screen, Class<T> items) throws InterruptedException {
        RecyclerView list = rows(screen);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(items.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(items, next).setup().get();
    }

    /** The screen's list once loaded, laid out. */
    private static RecyclerView rows(Activity screen) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        settle(() -> screen.findViewById(R.id.rv_inventories) != null);
        RecyclerView list = screen.findViewById(R.id.rv_inventories);
        settle(() -> list.getAdapter().getItemCount() > 0);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return list;
    }
}
