package com.renbedor.android.reorder.view;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.time.LocalDate;

/** Reorder lists what the account ordered before; an order from it is reviewed and saved as a booking. */
@RunWith(RobolectricTestRunner.class)
public class ReOrderMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Rule
    public org.junit.rules.TemporaryFolder prints = new org.junit.rules.TemporaryFolder();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
        System.setProperty("renbedor.print.dir", prints.getRoot().getPath());
    }

    @Test
    public void emptyCartAsksForAnOrder() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment reorder = SignedInDevice.open(main, "Reorder");
        assertTrue(reorder instanceof ReOrderMain);
        settle(() -> main.findViewById(R.id.cart_badge) != null);

        ((View) main.findViewById(R.id.cart_badge).getParent()).performClick();
        settle(() -> true);
        assertEquals("Make an order", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The screen the caller started for a result. */
    static <T extends Activity> T started(Activity from, Class<T> cls) throws InterruptedException {
        settle(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle(() -> true);
        return a;
    }

    @Test
    public void previousOrderIsReorderedAsABooking() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // what the account ordered before (as the booking download leaves it): 2 CS of P-1001
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL("INSERT INTO booking_account_order_informations "
                + "(system_id, branch_code, client_account_code, timestamp, po_number, upload_stat) VALUES ('SO-OLD-1', 'BR-1001-01', 'ACC-1001', ?, 'PO-OLD', 1)",
                new Object[]{LocalDate.now().minusDays(14) + " 09:00:00"});
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL("INSERT INTO booking_account_order_items "
                + "(system_id, item_code, product_name, unit, no_of_order) VALUES ('SO-OLD-1', 'P-1001', 'old', 'CS', 2)");
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        ReOrderMain reorder = (ReOrderMain) SignedInDevice.open(main, "Reorder");
        RecyclerView list = reorder.getView().findViewById(R.id.product_recycler_view);
        settle(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 100000);
            return list.findViewWithTag("product_P-1001_uom_0") != null;
        });

        // 3 cases of it into the cart
        list.findViewWithTag("product_P-1001_uom_0").performClick();
        Taps.calculator(reorder.getChildFragmentManager(), "3");
        TextView badge = main.findViewById(R.id.cart_badge);
        assertEquals("1", badge.getText().toString());
        RoBaofFinalizeActivity finalize = finalizeCartAsBooking(main, "PO-4401");
        // Print → preview → Select Printer → the paired printer → Print: a text job with the order's line
        finalize.findViewById(R.id.btn_print).performClick();
        settle(() -> finalize.getSupportFragmentManager().findFragmentByTag("preview") != null);
        android.app.Dialog preview = ((DialogFragment) finalize.getSupportFragmentManager().findFragmentByTag("preview")).getDialog();
        String job = com.renbedor.android.Taps.printOnListedPrinter(preview, prints.getRoot());
        assertTrue(job, job.contains("[font A]") && job.contains("P-1001"));
        preview.findViewById(R.id.btn_back).performClick();
        settle(() -> true);

        finalize.findViewById(R.id.btn_save_transaction).performClick();
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        settle(finalize::isFinishing);

        List<List<String>> info = Taps.rows("SELECT system_id, branch_code, client_account_code, upload_stat FROM booking_account_order_informations WHERE po_number = 'PO-4401'");
        assertEquals(1, info.size());
        assertEquals(Arrays.asList("BR-1001-01", "ACC-1001", "0"), info.get(0).subList(1, 4));
        assertEquals(Arrays.asList(Arrays.asList("P-1001", "CS", "3")),
                Taps.rows("SELECT item_code, unit, CAST(no_of_order AS INTEGER) FROM booking_account_order_items WHERE system_id = ?", info.get(0).get(0)));
    }

    /**
     * The account's own order of P-1001, two months back, is its last order date, not another account's later van sale of it
     * (the served VT-9001 at ACC-1002); reordered, the count sheet number typed at finalize (the field the BAOF field
     * settings show) is saved with the booking.
     */
    @Test
    public void ownLastOrderIsReorderedWithItsCountSheetNumber() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        String ordered = LocalDate.now().minusDays(60).toString();
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL("INSERT INTO booking_account_order_informations "
                + "(system_id, branch_code, client_account_code, timestamp, po_number, upload_stat) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{"SO-OLD-2", "BR-1001-01", "ACC-1001", ordered + " 09:00:00", "PO-OLD", 1});
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL("INSERT INTO booking_account_order_items "
                + "(system_id, item_code, product_name, unit, no_of_order) VALUES (?, ?, ?, ?, ?)", new Object[]{"SO-OLD-2", "P-1001", "old", "CS", 2});
        // the BAOF field settings the server can assign (it assigns none): Count Sheet Number shown, not required
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL("INSERT INTO function_custom_columns_table "
                + "(function_name, columns) VALUES (?, ?)", new Object[]{"baof_fields_settings", "[[\"Count Sheet Number\", 1, 0]]"});
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        ReOrderMain reorder = (ReOrderMain) SignedInDevice.open(main, "Reorder");
        RecyclerView list = reorder.getView().findViewById(R.id.product_recycler_view);
        settle(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 100000);
            return list.findViewWithTag("product_P-1001_uom_0") != null;
        });
        View row = list.findViewWithTag("product_P-1001_uom_0");
        while (row.getParent() != list) row = (View) row.getParent();
        assertEquals("Last order date: " + ordered, ((TextView) row.findViewById(R.id.last_order_date)).getText().toString());

        list.findViewWithTag("product_P-1001_uom_0").performClick();
        Taps.calculator(reorder.getChildFragmentManager(), "3");
        RoBaofFinalizeActivity finalize = finalizeCartAsBooking(main, "PO-4402");
        assertEquals(View.VISIBLE, finalize.findViewById(R.id.layout_count_sheet_number).getVisibility());
        ((EditText) finalize.findViewById(R.id.input_count_sheet_number)).setText("CS-7781");
        finalize.findViewById(R.id.btn_save_transaction).performClick();
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        settle(finalize::isFinishing);

        assertEquals(Arrays.asList(Arrays.asList("CS-7781")),
                Taps.rows("SELECT count_sheet_number FROM booking_account_order_informations WHERE po_number = ?", "PO-4402"));
    }

    /** The cart → Review → Finalize as a booking, with the customer's name, the PO number and tomorrow's delivery date. */
    private static RoBaofFinalizeActivity finalizeCartAsBooking(MainActivity main, String po) throws Exception {
        ((View) main.findViewById(R.id.cart_badge).getParent()).performClick();
        RoReviewOrder review = started(main, RoReviewOrder.class);
        review.findViewById(R.id.finalize_btn).performClick();
        settle(() -> review.getSupportFragmentManager().findFragmentByTag("review_order_bottom_sheet_tag") != null);
        ((DialogFragment) review.getSupportFragmentManager().findFragmentByTag("review_order_bottom_sheet_tag"))
                .getDialog().findViewById(R.id.booking_option).performClick();
        RoBaofFinalizeActivity finalize = started(review, RoBaofFinalizeActivity.class);
        ((EditText) finalize.findViewById(R.id.input_customer_name).findViewById(R.id.input_text)).setText("Maria Reyes");
        ((EditText) finalize.findViewById(R.id.input_po_number)).setText(po);
        finalize.findViewById(R.id.input_request_delivery_date).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Taps.datePicker(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
        return finalize;
    }
}
