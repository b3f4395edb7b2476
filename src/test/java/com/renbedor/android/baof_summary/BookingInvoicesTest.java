package com.renbedor.android.baof_summary;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.StartedServices;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.baof_summary.actual_invoice.ActualInvoiceMain;
import com.renbedor.android.baof_summary.baof_summary_sold_items.BaofSummarySoldItemsActivity;
import com.renbedor.android.baof_summary.invoice_summary.InvoiceSummaryActivity;
import com.renbedor.android.baof_summary.invoice_summary.InvoiceSummaryItemsActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The sold items of the day's bookings and a booking's actual invoice. */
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
        SignedInDevice.findText(menu.getContentView(), main.getString(R.string.baof_summary_sold_items_summary)).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        BaofSummarySoldItemsActivity sold = Robolectric.buildActivity(BaofSummarySoldItemsActivity.class, intent).setup().get();
        settle(() -> SignedInDevice.findText(sold.findViewById(R.id.mTableContainer), "Sunrise Mango Juice 250ml") != null);
        assertNotNull(SignedInDevice.findText(sold.findViewById(R.id.mTableContainer), "AquaPure Water 500ml"));
    }

    /** Long-press on the booking's status: the invoice the server answers is saved and its screen opened. */
    private ActualInvoiceMain actualInvoice(MainActivity main, String systemId) throws Exception {
        Fragment summary = summary(main);
        BaofSummaryMainTest.clickable(SignedInDevice.findText(summary.getView(), "NOT DELIVERED")).performLongClick();
        settle(() -> {
            while (shadowOf(main).peekNextStartedActivity() != null) {
                if (ActualInvoiceMain.class.getName().equals(shadowOf(main).peekNextStartedActivity().getComponent().getClassName())) return true;
                shadowOf(main).getNextStartedActivity();
            }
            return false;
        });
        assertEquals(1, server.received("DownloadBookingStatus/invoiceV3").size());
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT invoice_number FROM actual_invoices WHERE sales_order_number = ?", new String[]{systemId})) {
            assertEquals(1, c.getCount());
        }
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT status FROM booking_account_order_informations WHERE system_id = ?", new String[]{systemId})) {
            c.moveToFirst();
            assertEquals("INVOICED", c.getString(0));
        }
        ActualInvoiceMain invoice = Robolectric.buildActivity(ActualInvoiceMain.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle(() -> true);
        assertEquals("INV-700103", ((TextView) invoice.findViewById(R.id.txtInvoiceNumber)).getText().toString());
        assertEquals("BR-1002-02", ((TextView) invoice.findViewById(R.id.txtBranchCode)).getText().toString());
        return invoice;
    }

    /** A booking the server never received: its branch's invoice lists no lines. */
    @Test
    public void longPressOnTheStatusFetchesAndShowsTheActualInvoice() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-02");
        ActualInvoiceMain invoice = actualInvoice(main, BaofSummaryMainTest.bookWithoutUpload(main));
        assertEquals("0 of 0 ordered invoiced", ((TextView) invoice.findViewById(R.id.txtItems)).getText().toString());
    }

    /** An uploaded booking: the invoice lists the lines it was booked with. */
    @Test
    public void theActualInvoiceOfAnUploadedBookingListsItsOwnLines() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-02");
        String systemId = BaofSummaryMainTest.book(main, android.R.id.button1); // upload now
        StartedServices.run();
        ActualInvoiceMain invoice = actualInvoice(main, systemId);
        assertEquals("8 of 8 ordered invoiced", ((TextView) invoice.findViewById(R.id.txtItems)).getText().toString());
        assertNotNull(SignedInDevice.findText(invoice.findViewById(R.id.table_container), "1) \nSunrise Mango Juice 250ml"));
        assertNotNull(SignedInDevice.findText(invoice.findViewById(R.id.table_container), "2) \nAquaPure Water 500ml"));
    }

    /**
     * The function menu's Invoice summary and a booking's Show Invoice Items open under their toolbars;
     * they list the invoice the server issued for the uploaded booking, with its lines.
     */
    @Test
    public void invoiceSummaryAndABookingsInvoiceItemsOpen() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        String systemId = BaofSummaryMainTest.book(main, android.R.id.button1); // upload now
        StartedServices.run();
        Fragment summary = summary(main);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the booking's screens
        }

        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.baofInvoiceSummary).performClick();
        InvoiceSummaryActivity invoices = Robolectric.buildActivity(InvoiceSummaryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Invoice Summary", invoices.getSupportActionBar().getTitle());
        settle(() -> SignedInDevice.findText(invoices.findViewById(R.id.table_container), systemId) != null);
        assertNotNull(SignedInDevice.findText(invoices.findViewById(R.id.table_container), "INV-700101"));

        BaofSummaryMainTest.clickable(SignedInDevice.findText(summary.getView(), "PO-7788")).performLongClick();
        Taps.popupChoose("Show Invoice Items");
        InvoiceSummaryItemsActivity items = Robolectric.buildActivity(InvoiceSummaryItemsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(systemId, ((androidx.appcompat.widget.Toolbar) items.findViewById(R.id.main_toolbar)).getSubtitle());
        settle(() -> SignedInDevice.findText(items.findViewById(R.id.table_container), "Sunrise Mango Juice 250ml\nP-1002") != null);
        assertNotNull(SignedInDevice.findText(items.findViewById(R.id.table_container), "AquaPure Water 500ml\nP-1004"));
    }
}
