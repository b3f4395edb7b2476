package com.renbedor.android.baof_summary;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import java.time.Duration;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.BaofFinalizeActivity;
import com.renbedor.android.activities.BaofFinalizeActivityTest;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.baof.BookingMain;
import com.renbedor.android.baof.BookingMainTest;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The booking summary of the day, a booking's delivery status and its details. */
@RunWith(RobolectricTestRunner.class)
public class BaofSummaryMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    /** During a visit of BR-1001-01: books 2 CS of P-1002 and 6 PC of P-1004, not uploaded yet; returns its system id. */
    static String bookWithoutUpload(MainActivity main) throws Exception {
        return book(main, android.R.id.button2); // no upload now
    }

    /** Books 2 CS of P-1002 and 6 PC of P-1004 and answers the upload question with this button. */
    static String book(MainActivity main, int answer) throws Exception {
        BookingMain form = BookingMainTest.openForm(main);
        BookingMainTest.order(form, "P-1002", "CS", "2");
        BookingMainTest.order(form, "P-1004", "PC", "6");
        BaofFinalizeActivity finalize = BaofFinalizeActivityTest.finalizeFromMenu(main);
        String systemId = BaofFinalizeActivityTest.save(main, finalize);
        BaofFinalizeActivityTest.yes(); // saved
        settle(() -> form.getChildFragmentManager().findFragmentByTag("Dialog Notification") instanceof DialogFragment
                && ((DialogFragment) form.getChildFragmentManager().findFragmentByTag("Dialog Notification")).getDialog() != null);
        ((DialogFragment) form.getChildFragmentManager().findFragmentByTag("Dialog Notification")).getDialog()
                .findViewById(answer).performClick();
        settle(() -> true);
        return systemId;
    }

    static View clickable(View v) {
        while (!v.isClickable() && !v.isLongClickable()) v = (View) v.getParent();
        return v;
    }

    static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the entry with this title in the popup menu showing now. */
    static void choose(MainActivity main, String title) throws InterruptedException {
        ListView items = list(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((MenuItem) items.getAdapter().getItem(i)).getTitle()))) {
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
                settle(() -> true);
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    @Test
    public void todaysBookingIsListedAndOpensItsDetails() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        bookWithoutUpload(main);

        Fragment summary = SignedInDevice.open(main, "Booking Summary");
        assertTrue(summary instanceof BaofSummaryMain);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list loads a second after it shows
        settle(() -> SignedInDevice.findText(summary.getView(), "PO-7788") != null);
        assertNotNull(SignedInDevice.findText(summary.getView(), "Maria Reyes"));
        assertNotNull(SignedInDevice.findText(summary.getView(), "1,048.32"));

        // tapping the account name opens the booking's details
        clickable(SignedInDevice.findText(summary.getView(), "1)\nReyes Sari-Sari Store")).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        BaofSummaryDetailedInformation screen = Robolectric.buildActivity(BaofSummaryDetailedInformation.class, details).setup().get();
        assertEquals("PO-7788", ((TextView) screen.findViewById(R.id.poNumber)).getText().toString());
        assertEquals("NO", ((TextView) screen.findViewById(R.id.uploaded)).getText().toString());
    }

    @Test
    public void deliveredQuantitiesAreSavedAsTheBookingsDeliveryStatus() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        String systemId = bookWithoutUpload(main);

        Fragment summary = SignedInDevice.open(main, "Booking Summary");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(() -> SignedInDevice.findText(summary.getView(), "PO-7788") != null);
        clickable(SignedInDevice.findText(summary.getView(), "PO-7788")).performLongClick();
        settle(() -> true);
        choose(main, "Delivery Status");
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        BaofSummaryDeliveryStatusActivity status = Robolectric.buildActivity(BaofSummaryDeliveryStatusActivity.class, intent).setup().get();
        settle(() -> true);
        // the booked lines add up to an amount shown as money
        assertEquals("Amount booked: 1,048.32", ((TextView) status.findViewById(R.id.baof_amount_booked)).getText().toString());
        // each product's cell: its name over its code (they came swapped)
        String name = com.renbedor.android.Taps.rows("SELECT product_name FROM booking_account_order_items"
                + " WHERE system_id = ? AND item_code = 'P-1002'", systemId).get(0).get(0);
        assertNotNull(SignedInDevice.findText(status.findViewById(R.id.table_container), name + "\nP-1002"));

        // the delivered quantity of the first booked line: 1 of its booked quantity (2 CS or 6 PC)
        View quantity = firstClickableCell(status.findViewById(R.id.table_container));
        assertNotNull(quantity);
        quantity.performClick();
        settle(() -> status.getSupportFragmentManager().findFragmentByTag("") instanceof DialogFragment);
        Dialog calc = ((DialogFragment) status.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        calc.findViewById(R.id.btn_1).performClick();
        calc.findViewById(R.id.btn_ok).performClick();
        settle(() -> true);

        // Save → yes → saved
        shadowOf(status).clickMenuItem(R.id.menu_save);
        settle(() -> true);
        BaofFinalizeActivityTest.yes();
        BaofFinalizeActivityTest.yes();
        assertTrue(status.isFinishing());
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT quantity, delivery_status FROM baof_summary_delivery_status_items WHERE booking_system_id = ? AND quantity > 0",
                new String[]{systemId})) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
            assertEquals("PARTIAL DELIVERED", c.getString(1));
        }
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT delivery_status FROM baof_summary_delivery_status_informations WHERE booking_system_id = ?", new String[]{systemId})) {
            assertTrue(c.moveToFirst());
        }
    }

    @Test
    public void summaryOutlivesTheScreenRecreatedWithTheDatePickerOpen() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        openDatePicker(main, SignedInDevice.open(main, "Booking Summary"));

        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(main), "controller");
        screen.recreate(); // the phone is turned
        settle(() -> true);
        MainActivity turned = (MainActivity) screen.get();
        // the shell comes back on its home screen without the picker; the summary opens it again
        assertNull(turned.getSupportFragmentManager().findFragmentByTag(BaofSummaryMain.TAG));
        openDatePicker(turned, SignedInDevice.open(turned, "Booking Summary"));
    }

    /** Taps the summary's date range: the picker of its from date opens. */
    static void openDatePicker(MainActivity main, Fragment summary) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list loads a second after it shows
        settle(() -> true);
        summary.getView().findViewWithTag(BaofSummaryMain.DATE_FROM_DATE_TO_TAG).performClick();
        settle(() -> true);
        assertTrue(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(BaofSummaryMain.TAG)).getDialog().isShowing());
    }

    /** A booking's print preview open when the system re-creates the screen: the screen stays, the preview closes. */
    @Test
    public void printPreviewClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        bookWithoutUpload(main);

        Fragment summary = SignedInDevice.open(main, "Booking Summary");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(() -> SignedInDevice.findText(summary.getView(), "PO-7788") != null);
        clickable(SignedInDevice.findText(summary.getView(), "PO-7788")).performLongClick();
        settle(() -> true);
        choose(main, "Print preview");
        settle(() -> main.getSupportFragmentManager().findFragmentByTag(BaofSummaryPrintPreview.TAG) != null);

        ActivityController<MainActivity> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        assertNotNull(shell.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        assertNull(shell.get().getSupportFragmentManager().findFragmentByTag(BaofSummaryPrintPreview.TAG));
    }

    /** The first cell in the table that takes a tap (only not-yet-uploaded quantities do). */
    static View firstClickableCell(View v) {
        if (v instanceof com.renbedor.android.util.table.TableCell && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstClickableCell(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
