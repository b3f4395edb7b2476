package com.renbedor.android.activities;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.trade_inventory_management.TIMMain;
import com.renbedor.android.trade_inventory_management.TIMMainTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

/** Finalize a trade inventory order from the function's menu, print it and save it as a booking. */
@RunWith(RobolectricTestRunner.class)
public class TimFinalizeActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Rule
    public TemporaryFolder prints = new TemporaryFolder();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
        System.setProperty("renbedor.print.dir", prints.getRoot().getPath());
    }

    @Test
    public void finalizedOrderIsPrintedAndSavedAsABooking() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        TIMMain tim = TIMMainTest.open(main);
        TIMMainTest.order(main, tim, "P-1002", "CS", "2");

        // menu → Finalize starts the finalize screen
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.txt_finalize_btn).performClick();
        settle(() -> true);
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TimFinalizeActivity.class.getName(), started.getComponent().getClassName());
        TimFinalizeActivity finalize = Robolectric.buildActivity(TimFinalizeActivity.class, started).setup().get();
        settle(() -> true);

        ((EditText) finalize.findViewById(R.id.txt_customer_name)).setText("Maria Reyes");
        ((EditText) finalize.findViewById(R.id.txt_po_number)).setText("PO-4455");
        finalize.findViewById(R.id.txt_request_delivery_date).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Taps.datePicker(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));

        // Print → preview → select the (paired) printer → Print: one receipt with the order's line
        finalize.findViewById(R.id.btn_print).performClick();
        settle(() -> true);
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.btn_select_printer).performClick();
        preview.findViewById(R.id.btn_print).performClick();
        settle(() -> true);
        File[] jobs = prints.getRoot().listFiles();
        assertEquals(1, jobs.length);
        String receipt = Files.readString(jobs[0].toPath());
        assertTrue(receipt, receipt.contains("Sunrise Mango Juice 250ml") && receipt.contains("PO-4455"));
        preview.findViewById(R.id.btn_exit).performClick();
        settle(() -> true);

        // Save → yes: the screen returns to the function, which saves the booking (created from TIM = 2)
        finalize.findViewById(R.id.btn_save_transaction).performClick();
        settle(() -> true);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle(() -> true);
        assertTrue(finalize.isFinishing());
        shadowOf(main).receiveResult(started, shadowOf(finalize).getResultCode(), shadowOf(finalize).getResultIntent());
        settle(() -> true);

        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getReadableDatabase();
        String systemId;
        try (Cursor c = db.rawQuery("SELECT system_id, created_from, po_number, tab_user_name, branch_code, delivery_date FROM booking_account_order_informations WHERE system_id LIKE 'TIM%'", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            systemId = c.getString(0);
            assertEquals("2 PO-4455 Maria Reyes BR-1001-01", c.getInt(1) + " " + c.getString(2) + " " + c.getString(3) + " " + c.getString(4));
            assertEquals(String.format("%tF", tomorrow), c.getString(5));
        }
        try (Cursor c = db.rawQuery("SELECT item_code, unit, no_of_order FROM booking_account_order_items WHERE system_id = ?", new String[]{systemId})) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("P-1002 CS 2", c.getString(0) + " " + c.getString(1) + " " + c.getInt(2));
        }
        // OK on the confirmation clears the temporary lines
        assertNotNull(Taps.dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle(() -> true);
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM tim_items_temp", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
    }
}
