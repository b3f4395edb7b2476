package com.renbedor.android.activities;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import java.util.Calendar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.PopupWindow;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.StartedServices;
import com.renbedor.android.Taps;
import com.renbedor.android.baof.BookingDialogOfPrintPreviewV7;
import com.renbedor.android.baof.BookingMain;
import com.renbedor.android.baof.BookingMainTest;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

/** Finalize a booking order from the order form's menu, print it, save it and upload it. */
@RunWith(RobolectricTestRunner.class)
public class BaofFinalizeActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Rule
    public TemporaryFolder prints = new TemporaryFolder();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
        System.setProperty("renbedor.print.dir", prints.getRoot().getPath());
    }

    /** Taps the positive button of the alert showing now. */
    public static void yes() throws InterruptedException {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(android.R.id.button1).performClick();
        settle(() -> true);
    }

    /** The order form's menu (toolbar) → Finalize: the finalize screen it starts. */
    public static BaofFinalizeActivity finalizeFromMenu(MainActivity main) throws InterruptedException {
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        menu.getContentView().findViewById(R.id.txt_finalize_btn).performClick();
        return startedFinalize(main);
    }

    /** The finalize screen the order form started, with the required customer, PO number and delivery date filled in. */
    public static BaofFinalizeActivity startedFinalize(MainActivity main) throws InterruptedException {
        // (other screens the shell started meanwhile are passed over)
        settle(() -> {
            while (shadowOf(main).peekNextStartedActivityForResult() != null) {
                Intent next = shadowOf(main).peekNextStartedActivityForResult().intent;
                if (BaofFinalizeActivity.class.getName().equals(next.getComponent().getClassName())) return true;
                shadowOf(main).getNextStartedActivityForResult();
            }
            return false;
        });
        Intent finalizeIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        BaofFinalizeActivity finalize = Robolectric.buildActivity(BaofFinalizeActivity.class, finalizeIntent).setup().get();
        settle(() -> true);

        // customer, PO number and delivery date (tomorrow, from the date picker) are required
        ((EditText) finalize.findViewById(R.id.txt_customer_name)).setText("Maria Reyes");
        ((EditText) finalize.findViewById(R.id.txt_po_number)).setText("PO-7788");
        finalize.findViewById(R.id.txt_request_delivery_date).performClick();
        settle(() -> true);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        return finalize;
    }

    /** Save → yes on the finalize screen; the form gets the result, saves the booking and confirms it; returns its system id. */
    public static String save(MainActivity main, BaofFinalizeActivity finalize) throws InterruptedException {
        finalize.findViewById(R.id.btn_save_transaction).performClick();
        settle(() -> true);
        yes();
        assertTrue(finalize.isFinishing());
        shadowOf(main).receiveResult(finalize.getIntent(), shadowOf(finalize).getResultCode(), shadowOf(finalize).getResultIntent());
        settle(() -> true);
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase()
                .rawQuery("SELECT system_id FROM booking_account_order_informations ORDER BY rowid DESC", null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    /** The Template 7 print preview open when the system re-creates the finalize screen: the screen stays, the preview closes. */
    @Test
    public void template7PreviewClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        main.getSharedPreferences("renbedor", Context.MODE_PRIVATE).edit().putString("printer_template_settings", "Template 7").apply();
        BookingMain form = BookingMainTest.openForm(main);
        BookingMainTest.order(form, "P-1002", "CS", "2");
        BaofFinalizeActivity finalize = finalizeFromMenu(main);
        finalize.findViewById(R.id.btn_print).performClick();
        settle(() -> finalize.getSupportFragmentManager().findFragmentByTag(BookingDialogOfPrintPreviewV7.Companion.getTAG()) != null);

        ActivityController<BaofFinalizeActivity> screen = ReflectionHelpers.getField(shadowOf(finalize), "controller");
        screen.recreate(); // e.g. the process restored
        settle(() -> true);
        assertFalse(screen.get().isFinishing());
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag(BookingDialogOfPrintPreviewV7.Companion.getTAG()));
    }

    @Test
    public void finalizedOrderIsPrintedSavedAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        BookingMain form = BookingMainTest.openForm(main);
        BookingMainTest.order(form, "P-1002", "CS", "2");
        BookingMainTest.order(form, "P-1004", "PC", "6");
        BaofFinalizeActivity finalize = finalizeFromMenu(main);
        ((EditText) finalize.findViewById(R.id.txt_request_delivery_date)).setText("2027-01-15");   // typed over the picked date

        // Print → preview → select the (paired) printer → Print: one receipt with the order's lines
        finalize.findViewById(R.id.btn_print).performClick();
        settle(() -> true);
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.btn_select_printer).performClick();
        preview.findViewById(R.id.btn_print).performClick();
        settle(() -> true);
        File[] jobs = prints.getRoot().listFiles();
        assertEquals(1, jobs.length);
        String receipt = Files.readString(jobs[0].toPath());
        assertTrue(receipt, receipt.contains("Sunrise Mango Juice 250ml") && receipt.contains("AquaPure Water 500ml"));
        // its footer counts the two lines with sales and their pieces (2 CS of 24 and 6 PC)
        assertTrue(receipt, receipt.contains("Number of lines with sales : 2") && receipt.contains("Total Ordered - Smallest UOM: 54.0"));
        preview.findViewById(R.id.btn_exit).performClick();
        settle(() -> true);

        // Save → yes: the screen returns the order to the form, which saves it and offers the quick upload
        String systemId = save(main, finalize);
        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT po_number, delivery_date FROM booking_account_order_informations WHERE system_id = ?", new String[]{systemId})) {
            assertTrue(c.moveToFirst());
            assertEquals("PO-7788", c.getString(0));
            assertEquals("2027-01-15", c.getString(1));
        }
        try (Cursor c = db.rawQuery("SELECT item_code, unit, no_of_order, company_id FROM booking_account_order_items WHERE system_id = ? ORDER BY item_code", new String[]{systemId})) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("P-1002 CS 2 7", c.getString(0) + " " + c.getString(1) + " " + c.getInt(2) + " " + c.getString(3));
            c.moveToNext();
            assertEquals("P-1004 PC 6 7", c.getString(0) + " " + c.getString(1) + " " + c.getInt(2) + " " + c.getString(3));
        }
        yes(); // saved
        settle(() -> form.getChildFragmentManager().findFragmentByTag("Dialog Notification") instanceof DialogFragment
                && ((DialogFragment) form.getChildFragmentManager().findFragmentByTag("Dialog Notification")).getDialog() != null);
        Dialog upload = ((DialogFragment) form.getChildFragmentManager().findFragmentByTag("Dialog Notification")).getDialog();
        upload.findViewById(android.R.id.button1).performClick(); // upload this transaction
        settle(() -> true);
        StartedServices.run();
        List<String> uploads = server.received("UploadBookingAccountOrderForm");
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0), uploads.get(0).contains(systemId) && uploads.get(0).contains("P-1004"));
    }

    @Test
    public void deliveryDatePickerOutlivesTheScreenRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        BookingMain form = BookingMainTest.openForm(main);
        BookingMainTest.order(form, "P-1002", "CS", "2");
        BaofFinalizeActivity finalize = finalizeFromMenu(main);
        finalize.findViewById(R.id.txt_request_delivery_date).performClick();
        settle(() -> true);

        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(finalize), "controller");
        screen.recreate(); // the phone is turned
        settle(() -> true);
        BaofFinalizeActivity turned = (BaofFinalizeActivity) screen.get();
        // the picker is shown again, and the date picked on it reaches the recreated screen
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 2);
        Taps.datePicker(later.get(Calendar.YEAR), later.get(Calendar.MONTH) + 1, later.get(Calendar.DAY_OF_MONTH));
        assertEquals(String.format(Locale.ENGLISH, "%tF", later), ((EditText) turned.findViewById(R.id.txt_request_delivery_date)).getText().toString());
    }
}
