package com.renbedor.android.booking_sales_order;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MenuItem;
import android.widget.ListView;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import java.time.LocalDate;
import server.StandInServer;

/** The uploaded orders summary downloads the sales orders uploaded by CSV and lists those of the picked days. */
@RunWith(RobolectricTestRunner.class)
public class BookingFromCSVMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    static void pickers(View v, java.util.List<DatePicker> out) {
        if (v instanceof DatePicker) out.add((DatePicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pickers(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void refreshDownloadsTheOrdersAndTheBookedDayListsThem() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment summary = SignedInDevice.open(main, "Uploaded Orders Summary");
        assertTrue(summary instanceof BookingFromCSVMain);
        listTheBookedDay(main, summary);
        assertEquals(2, server.received("DownloadBookingCsv").size());

        assertNotNull(SignedInDevice.findText(summary.getView(), "Lito Cruz"));
        assertEquals("967.68", ((TextView) summary.getView().findViewById(R.id.txt_total_with_tax)).getText().toString());
    }

    /** The order's print preview open when the system re-creates the screen: the screen stays, the preview closes. */
    @Test
    public void printPreviewClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment summary = SignedInDevice.open(main, "Uploaded Orders Summary");
        listTheBookedDay(main, summary);
        View order = SignedInDevice.findText(summary.getView(), "CSV-PO-0001");
        while (!order.isLongClickable()) order = (View) order.getParent();
        order.performLongClick();
        settle(() -> true);
        ListView items = list(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView());
        items.performItemClick(null, 0, items.getAdapter().getItemId(0)); // Print Preview
        settle(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BookingFromCsvPrintPreview));

        ActivityController<MainActivity> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        assertNotNull(shell.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        assertTrue(shell.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof BookingFromCsvPrintPreview));
    }

    /** Menu → Refresh, then the day the order was booked (2026-12-14) picked: the list shows its orders. */
    private void listTheBookedDay(MainActivity main, Fragment summary) throws Exception {
        // menu → Refresh
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        ListView items = list(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals(1, items.getAdapter().getCount());   // the menu offers only what it handles
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if ("Refresh".equals(String.valueOf(((MenuItem) items.getAdapter().getItem(i)).getTitle()))) {
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
            }
        }
        settle(() -> !ShadowDialog.getLatestDialog().isShowing());

        // the order was booked on 2026-12-14: pick that day
        summary.getView().findViewById(R.id.txt_date_from_date_to).performClick();
        settle(() -> true);
        Dialog range = ShadowDialog.getLatestDialog();
        java.util.List<DatePicker> both = new java.util.ArrayList<>();
        pickers(range.getWindow().getDecorView(), both);
        LocalDate booked = LocalDate.parse(StandInServer.toToday("2026-12-14"));
        for (DatePicker p : both) p.updateDate(booked.getYear(), booked.getMonthValue() - 1, booked.getDayOfMonth());
        range.findViewById(android.R.id.button1).performClick();
        settle(() -> SignedInDevice.findText(summary.getView(), "CSV-PO-0001") != null);
    }
}
