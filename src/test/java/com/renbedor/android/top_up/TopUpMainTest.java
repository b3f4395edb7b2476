package com.renbedor.android.top_up;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.StartedServices;
import com.renbedor.android.activities.BaofFinalizeActivityTest;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The top-up order form during a visit keeps the ordered quantity as a temporary line. */
@RunWith(RobolectricTestRunner.class)
public class TopUpMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    /** The first order cell of the table (the cells that take an order quantity). */
    static View orderCell(View v) {
        if (v.getTag() instanceof Pair && shadowOf(v).getOnClickListener() instanceof TopUpOrderClickListener) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = orderCell(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void orderedQuantityIsKeptAsATemporaryLine() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment topUp = SignedInDevice.open(main, "Top Up");
        assertTrue(topUp instanceof TopUpMain);
        settle(() -> orderCell(topUp.getView()) != null);

        View cell = orderCell(topUp.getView());
        Pair<?, ?> line = (Pair<?, ?>) cell.getTag();
        cell.performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("order calc") != null);
        Dialog calc = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("order calc")).getDialog();
        calc.findViewById(R.id.btn_clr).performClick();
        calc.findViewById(R.id.btn_3).performClick();
        calc.findViewById(R.id.btn_ok).performClick();
        settle(() -> true);

        assertEquals(0, new java.math.BigDecimal(3).compareTo(((TopUpProductUomModel) line.second).getOrder()));
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase()
                .rawQuery("SELECT item_code, unit, no_of_order FROM top_up_order_items_temp", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(((TopUpProductUomModel) line.second).getOrder().intValue(), c.getInt(2));
            assertEquals(3, c.getInt(2));
        }
    }

    /** Function menu → Finalize: what the user typed is saved with the order as a booking, which the quick upload sends. */
    @Test
    public void finalizedTopUpIsSavedAsABookingAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment topUp = SignedInDevice.open(main, "Top Up");
        settle(() -> orderCell(topUp.getView()) != null);
        View cell = orderCell(topUp.getView());
        cell.performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("order calc") != null);
        Dialog calc = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("order calc")).getDialog();
        calc.findViewById(R.id.btn_clr).performClick();
        calc.findViewById(R.id.btn_3).performClick();
        calc.findViewById(R.id.btn_ok).performClick();
        settle(() -> true);
        String itemCode, productId;
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery("SELECT item_code, product_id FROM top_up_order_items_temp", null)) {
            c.moveToFirst();
            itemCode = c.getString(0);
            productId = c.getString(1);
        }

        // function menu → Finalize
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_finalize).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        TopUpFinalizeActivity finalize = Robolectric.buildActivity(TopUpFinalizeActivity.class, intent).setup().get();

        // the user types customer, contact, PO number, notes, location and picks tomorrow as delivery date
        ((EditText) finalize.findViewById(R.id.txt_customer_name)).setText("Maria Reyes");
        ((EditText) finalize.findViewById(R.id.txt_contact_detail)).setText("0917 555 0101");
        ((EditText) finalize.findViewById(R.id.txt_po_number)).setText("PO-4411");
        ((EditText) finalize.findViewById(R.id.txt_notes)).setText("Leave at the back door");
        ((EditText) finalize.findViewById(R.id.txt_ship_location)).setText("Quezon City");
        finalize.findViewById(R.id.txt_request_delivery_date).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Taps.datePicker(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));

        // Save → yes → saved (Ok) → upload this transaction (yes)
        finalize.findViewById(R.id.btn_save_transaction).performClick();
        settle(() -> true);
        BaofFinalizeActivityTest.yes();
        BaofFinalizeActivityTest.yes();
        String systemId;
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT system_id, tab_user_name, tab_user_email, po_number, notes, ship_location, delivery_date, branch_code"
                        + " FROM booking_account_order_informations WHERE system_id LIKE 'TU%'", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            systemId = c.getString(0);
            assertEquals("Maria Reyes|0917 555 0101|PO-4411|Leave at the back door|Quezon City|BR-1001-01",
                    c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5) + "|" + c.getString(7));
            assertEquals(String.format(java.util.Locale.ENGLISH, "%tF", tomorrow), c.getString(6).substring(0, 10));
        }
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT item_code, unit, no_of_order, product_id, conversion_value FROM booking_account_order_items WHERE system_id = ?", new String[]{systemId})) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(itemCode + " PC 3 " + productId + " 1.0", c.getString(0) + " " + c.getString(1) + " " + c.getInt(2) + " " + c.getString(3) + " " + c.getDouble(4));
        }
        BaofFinalizeActivityTest.yes();
        assertTrue(finalize.isFinishing());
        StartedServices.run();
        List<String> uploads = server.received("UploadBookingAccountOrderForm");
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0), uploads.get(0).contains(systemId) && uploads.get(0).contains("PO-4411"));
    }

    /** Filter → Information → "6, 3, 1 sales > 0", then a search by name: only the products with sales that match it are listed. */
    @Test
    public void salesFilterKeepsToTheSearchedName() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // what the branch booked last month (as the booking download leaves it): P-1001 and P-1002
        String lastMonth = LocalDate.now().withDayOfMonth(1).minusDays(10) + " 09:00:00";
        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getWritableDatabase();
        db.execSQL("INSERT INTO booking_account_order_informations (system_id, branch_code, client_account_code, timestamp, po_number, upload_stat)"
                + " VALUES ('SO-OLD-1', 'BR-1001-01', 'ACC-1001', ?, 'PO-OLD', 1)", new Object[]{lastMonth});
        for (String item : new String[]{"P-1001", "P-1002"}) {
            db.execSQL("INSERT INTO booking_account_order_items (system_id, item_code, product_name, unit, no_of_order, inserted_datetime)"
                    + " VALUES ('SO-OLD-1', ?, 'old', 'CS', 2, ?)", new Object[]{item, lastMonth});
        }
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        TopUpMain topUp = (TopUpMain) SignedInDevice.open(main, "Top Up");
        settle(() -> orderCell(topUp.getView()) != null);

        // Filter → Information → 6, 3, 1 sales > 0
        List<TopUpProductModel> all = topUp.topUpProductModels;
        topUp.getView().findViewById(R.id.filter_by_button).performClick();
        settle(() -> main.getFragmentManager().findFragmentByTag(TopUpFilterDialog.TAG) != null);
        ((ListView) ((android.app.DialogFragment) main.getFragmentManager().findFragmentByTag(TopUpFilterDialog.TAG))
                .getDialog().findViewById(R.id.filter_by_listview)).performItemClick(null, 2, 2);
        settle(() -> main.getFragmentManager().findFragmentByTag(TopUpProductFilterDialog.TAG) != null);
        Taps.find(((android.app.DialogFragment) main.getFragmentManager().findFragmentByTag(TopUpProductFilterDialog.TAG))
                .getDialog().getWindow().getDecorView(), ListView.class, l -> true).get(0).performItemClick(null, 4, 4);
        settle(() -> topUp.topUpProductModels != all);

        // then a search by name
        List<TopUpProductModel> sold = topUp.topUpProductModels;
        topUp.mSearchTextView.setText("Mango");
        topUp.getView().findViewById(R.id.search_button).performClick();
        settle(() -> topUp.topUpProductModels != sold);
        List<String> listed = new ArrayList<>();
        for (TopUpProductModel p : topUp.topUpProductModels) listed.add(p.getItemCode());
        assertEquals("[P-1002]", listed.toString());
    }

    /** Filter → Product → Brand open when the system re-creates the screen: the shell stays, the filters close. */
    @Test
    public void brandFilterClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        TopUpMain topUp = (TopUpMain) SignedInDevice.open(main, "Top Up");
        settle(() -> orderCell(topUp.getView()) != null);
        topUp.getView().findViewById(R.id.filter_by_button).performClick();
        settle(() -> main.getFragmentManager().findFragmentByTag(TopUpFilterDialog.TAG) != null);
        ((ListView) ((android.app.DialogFragment) main.getFragmentManager().findFragmentByTag(TopUpFilterDialog.TAG))
                .getDialog().findViewById(R.id.filter_by_listview)).performItemClick(null, 1, 1);
        settle(() -> main.getFragmentManager().findFragmentByTag(TopUpProductFilterDialog.TAG) != null);
        Taps.find(((android.app.DialogFragment) main.getFragmentManager().findFragmentByTag(TopUpProductFilterDialog.TAG))
                .getDialog().getWindow().getDecorView(), ListView.class, l -> true).get(0).performItemClick(null, 2, 2);
        settle(() -> main.getFragmentManager().findFragmentByTag(TopUpSelectedProductFilterDialog.TAG) != null);

        ActivityController<MainActivity> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        assertNotNull(shell.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        for (String filter : new String[]{TopUpFilterDialog.TAG, TopUpProductFilterDialog.TAG, TopUpSelectedProductFilterDialog.TAG}) {
            assertNull(filter, shell.get().getFragmentManager().findFragmentByTag(filter));
        }
    }

    /** The top-up's print preview open when the system re-creates the finalize screen: the screen stays, the preview closes. */
    @Test
    public void printPreviewClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment topUp = SignedInDevice.open(main, "Top Up");
        settle(() -> orderCell(topUp.getView()) != null);
        orderCell(topUp.getView()).performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("order calc") != null);
        Dialog calc = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("order calc")).getDialog();
        calc.findViewById(R.id.btn_clr).performClick();
        calc.findViewById(R.id.btn_3).performClick();
        calc.findViewById(R.id.btn_ok).performClick();
        settle(() -> true);

        // function menu → Finalize, then Print
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_finalize).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<TopUpFinalizeActivity> finalize = Robolectric.buildActivity(TopUpFinalizeActivity.class, intent).setup();
        ((EditText) finalize.get().findViewById(R.id.txt_customer_name)).setText("Maria Reyes");
        ((EditText) finalize.get().findViewById(R.id.txt_po_number)).setText("PO-4411");
        finalize.get().findViewById(R.id.txt_request_delivery_date).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Taps.datePicker(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
        finalize.get().findViewById(R.id.btn_print).performClick();
        settle(() -> finalize.get().getSupportFragmentManager().findFragmentByTag(TopUpPrePrintingDialog.TAG) != null);

        finalize.recreate(); // e.g. the process restored
        settle(() -> true);
        assertNotNull(finalize.get().findViewById(R.id.txt_customer_name));
        assertNull(finalize.get().getSupportFragmentManager().findFragmentByTag(TopUpPrePrintingDialog.TAG));
    }
}
