package com.renbedor.android.expenses;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

/** The expenses function (revolving fund of 5,000.00 from the server) and its screens. */
@RunWith(RobolectricTestRunner.class)
public class ExpensesMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static String text(Fragment f, int id) {
        return String.valueOf(((TextView) f.getView().findViewById(id)).getText());
    }

    /** Chooses an item of the expenses function menu; returns the screen it starts, set up. */
    private static <T extends Activity> ActivityController<T> fromMenu(Fragment expenses, String item, Class<T> screen) throws Exception {
        ((ExpensesMain) expenses).showFunctionMenu(expenses.getView());
        Taps.popupChoose(item);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, next).setup();
        settle(() -> true);
        return c;
    }

    /** The user adds a 250.00 "Meals" expense paid in cash (OR 4411, 2026-12-14). */
    private static void addMealsExpense(Fragment expenses) throws Exception {
        AddExpensesActivity add = fromMenu(expenses, "Add Expense", AddExpensesActivity.class).get();
        add.findViewById(R.id.text_expense_name).performClick();
        Taps.popupChoose("Meals");
        add.findViewById(R.id.text_amount).performClick();
        Taps.calculator(add.getSupportFragmentManager(), "250");
        add.findViewById(R.id.text_or_date).performClick();
        Taps.datePicker(2026, 12, 14);
        ((EditText) add.findViewById(R.id.text_or_number)).setText("4411");
        add.findViewById(R.id.text_payment_type).performClick();
        Taps.popupChoose("Cash");
        add.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        settle(() -> true);
        assertTrue(add.isFinishing());
        expenses.onResume(); // back on the expenses home
    }

    /** The home shows the fund; two added expenses lower the balance and go up with the quick upload, one a request. */
    @Test
    public void homeShowsTheFundAndAnAddedExpenseIsUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment expenses = SignedInDevice.open(main, "Expenses");
        assertEquals("5,000.00", text(expenses, R.id.text_revolving_fund));
        assertEquals("5,000.00", text(expenses, R.id.text_fund_balance));

        addMealsExpense(expenses);
        addMealsExpense(expenses);
        assertEquals("500.00", text(expenses, R.id.text_total_expenses));
        assertEquals("4,500.00", text(expenses, R.id.text_fund_balance));
        List<String> meals = List.of("Meals", "250", "2026-12-14", "4411", "Cash");
        assertEquals(List.of(meals, meals), Taps.rows("SELECT expense_name, amount, or_date, or_number, payment_type FROM user_expenses"));

        Taps.sync(main);
        List<String> sent = server.received("UploadExpenses/expensesUpload");
        assertEquals(2, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("4411"));
        String first = Taps.rows("SELECT user_expense_unique_id FROM user_expenses").get(0).get(0);
        assertFalse(sent.get(1), sent.get(1).contains(first));
    }

    /** The weekly replenishment day changes (as a sync brings it) before the first replenishment came; the home still opens. */
    @Test
    public void homeOpensWhenTheReplenishmentDayChangesBeforeTheFirstReplenishment() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getWritableDatabase();
        // 5,000.00 every Sunday at 11:59 PM: not reached yet this week
        db.execSQL("INSERT INTO expense_replenishment_settings(online_id,amount,day,time,period) VALUES(?,?,?,?,?)",
                new Object[]{1, "5000", "7", "11:59", "PM"});
        Fragment expenses = SignedInDevice.open(main, "Expenses");
        SharedPreferences prefs = main.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        assertEquals(7, prefs.getInt("current_replenish_day", 0));
        assertEquals("", prefs.getString("replenish_date", ""));

        db.execSQL("UPDATE expense_replenishment_settings SET day = ?", new Object[]{"6"});   // a sync moves it to Saturdays
        expenses.onResume();   // back on the expenses home
        assertEquals("5,000.00", text(expenses, R.id.text_fund_balance));
        assertEquals(6, prefs.getInt("current_replenish_day", 0));
        assertFalse(prefs.getString("next_replenish_date", "").isEmpty());
    }

    /** A replenishment setting comes with its day and time but no amount; the home opens on the server's fund. */
    @Test
    public void homeOpensWhenTheReplenishmentSettingHasNoAmount() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL(
                "INSERT INTO expense_replenishment_settings(online_id,day,time,period) VALUES(?,?,?,?)",
                new Object[]{1, "7", "11:59", "PM"});
        Fragment expenses = SignedInDevice.open(main, "Expenses");
        assertEquals("5,000.00", text(expenses, R.id.text_revolving_fund));
    }

    /** A day's mileage is recorded from the list's Add and goes up with the quick upload. */
    @Test
    public void mileageIsRecordedAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment expenses = SignedInDevice.open(main, "Expenses");
        ActivityController<MileageTrackingListActivity> listScreen = fromMenu(expenses, "Mileage Tracking", MileageTrackingListActivity.class);
        MileageTrackingListActivity list = listScreen.get();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.mileage_list_add));
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        MileageTrackingActivity mileage = Robolectric.buildActivity(MileageTrackingActivity.class, add).setup().get();
        ((EditText) mileage.findViewById(R.id.text_start_of_day)).setText("100000");
        ((EditText) mileage.findViewById(R.id.text_end_of_day)).setText("100150.7");
        mileage.findViewById(R.id.mileage_tracking_start_date).performClick();
        Taps.datePicker(2026, 12, 14);
        mileage.findViewById(R.id.mileage_tracking_end_date).performClick();
        Taps.datePicker(2026, 12, 14);
        ((EditText) mileage.findViewById(R.id.mileage_plate_number)).setText("NBC 1234");
        ((EditText) mileage.findViewById(R.id.text_end_of_day)).setText("99850"); // below the start: refused
        mileage.onOptionsItemSelected(new RoboMenuItem(R.id.mileage_track_save));
        settle(() -> true);
        assertFalse(mileage.isFinishing());
        ((EditText) mileage.findViewById(R.id.text_end_of_day)).setText("100150.7");
        mileage.onOptionsItemSelected(new RoboMenuItem(R.id.mileage_track_save));
        settle(() -> true);
        assertTrue(mileage.isFinishing());
        assertEquals(List.of(List.of("100000.0", "100150.7", "150.699999999997", "2026-12-14", "NBC 1234")), Taps.rows("SELECT CAST(start_of_day_kilometer AS TEXT),"
                + " CAST(end_of_day_kilometer AS TEXT), CAST(total_kilometer AS TEXT), start_date, plate_number FROM mileage_tracking"));
        listScreen.pause().resume();   // back on the list: its total reads to two decimals at most (the double is 150.6999999999971)
        settle(() -> list.findViewById(R.id.text_total_kilometer) != null);
        assertEquals("150.7", ((TextView) list.findViewById(R.id.text_total_kilometer)).getText().toString());
        // the plate's next mileage starts at its last end reading, whole
        list.onOptionsItemSelected(new RoboMenuItem(R.id.mileage_list_add));
        MileageTrackingActivity next = Robolectric.buildActivity(MileageTrackingActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) next.findViewById(R.id.mileage_plate_number)).setText("NBC 1234");
        assertEquals("100150.7", ((EditText) next.findViewById(R.id.text_start_of_day)).getText().toString());

        Taps.sync(main);
        List<String> sent = server.received("UploadExpenses/mileageTrackingsUpload");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("NBC 1234"));
        assertTrue(sent.get(0), sent.get(0).contains("\"end_of_day_kilometer\":\"100150.7\""));   // the reading whole
    }

    /** The expense list shows the saved expenses. */
    @Test
    public void expenseListShowsTheSavedExpense() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment expenses = SignedInDevice.open(main, "Expenses");
        addMealsExpense(expenses);
        ShowExpensesActivity list = fromMenu(expenses, "Expenses List", ShowExpensesActivity.class).get();
        settle(() -> SignedInDevice.findText(list.findViewById(R.id.table_container), "4411") != null);
        assertNotNull(SignedInDevice.findText(list.findViewById(R.id.table_container), "Meals"));
        assertNotNull(SignedInDevice.findText(list.findViewById(R.id.table_container), "Cash"));
    }

    /** A refund of the spent amount is posted with the cashier's credentials and kept once the server accepts it. */
    @Test
    public void refundIsPostedAndKept() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment expenses = SignedInDevice.open(main, "Expenses");
        addMealsExpense(expenses);
        RefundActivity refund = fromMenu(expenses, "Refund", RefundActivity.class).get();
        assertEquals("250.00", String.valueOf(((TextView) refund.findViewById(R.id.text_amount_to_reimburse)).getText()));
        refund.findViewById(R.id.text_amount_receive).performClick();
        Taps.calculator(refund.getSupportFragmentManager(), "250");
        refund.findViewById(R.id.menu_payment_type).performClick();
        Taps.popupChoose("Cash");
        ((EditText) refund.findViewById(R.id.text_reimbursement_number)).setText("RB-9");
        ((EditText) refund.findViewById(R.id.text_cashier_user_name)).setText("cashier01");
        ((EditText) refund.findViewById(R.id.text_cashier_pin)).setText("4321");
        ((EditText) refund.findViewById(R.id.text_user_pin)).setText("1234");
        refund.onOptionsItemSelected(new RoboMenuItem(R.id.item_save));
        settle(() -> Taps.dialogMessage() != null && Taps.dialogMessage().contains("Refund received"));
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);

        String sent = server.received("UploadExpenses/refundsUpload").get(0);
        assertTrue(sent, sent.contains("cashier01") && sent.contains("RB-9"));
        assertEquals(List.of(List.of("250", "Cash", "RB-9")), Taps.rows("SELECT amount_received, payment_type, reimbursement_number FROM user_refunds"));
        assertTrue(refund.isFinishing());
        expenses.onResume();
        assertEquals("5,000.00", text(expenses, R.id.text_fund_balance));
    }
}
