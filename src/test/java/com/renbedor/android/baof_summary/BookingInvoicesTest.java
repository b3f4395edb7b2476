package com.renbedor.android.baof_summary;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.baof_summary.baof_summary_sold_items.BaofSummarySoldItemsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** P7 job 3 (rest): the sold items of the day's bookings. */
@RunWith(RobolectricTestRunner.class)
public class BookingInvoicesTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static Fragment summary(MainActivity main) throws Exception {
        Fragment summary = SignedInDevice.open(main, "Booking Summary");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list loads a second after it shows
        settle(() -> SignedInDevice.findText(summary.getView(), "PO-7788") != null);
        return summary;
    }

    @Test
    public void soldItemsOfTheDayAreListed() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        BaofSummaryMainTest.bookWithoutUpload(main);
        summary(main);

        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.baofSoldItemsSummary).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        BaofSummarySoldItemsActivity sold = Robolectric.buildActivity(BaofSummarySoldItemsActivity.class, intent).setup().get();
        settle(() -> SignedInDevice.findText(sold.findViewById(R.id.mTableContainer), "Sunrise Mango Juice 250ml") != null);
        assertNotNull(SignedInDevice.findText(sold.findViewById(R.id.mTableContainer), "AquaPure Water 500ml"));
    }
}
