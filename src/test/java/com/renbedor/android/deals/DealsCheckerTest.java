package com.renbedor.android.deals;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.database.sqlite.SQLiteDatabase;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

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
import org.robolectric.RobolectricTestRunner;

/** The deal engine as the booking order form uses it; the deal applied at finalize is kept with the saved booking. */
@RunWith(RobolectricTestRunner.class)
public class DealsCheckerTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    static Dialog shown(MainActivity main, String tag) throws InterruptedException {
        settle(() -> main.getSupportFragmentManager().findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void qualifiedDealChosenAtFinalizeIsSavedWithTheBooking() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        BookingMain form = BookingMainTest.openForm(main);
        BookingMainTest.order(form, "P-1001", "CS", "2"); // DL-001: 1 CS or more (">=", once) of P-1001 → 1 PC free

        // Finalize: the qualified deal is offered first; apply it and take its reward
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.txt_finalize_btn).performClick();
        Dialog deals = shown(main, "Deals chooser");
        deals.findViewById(R.id.select_all).performClick();
        deals.findViewById(android.R.id.button1).performClick();
        Dialog rewards = shown(main, "Rewards chooser");
        View shown = rewards.getWindow().getDecorView(); // on screen, the list shows its rewards
        shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        shown.layout(0, 0, shown.getMeasuredWidth(), shown.getMeasuredHeight());
        rewards.findViewById(android.R.id.button1).performClick();
        BaofFinalizeActivity finalize = BaofFinalizeActivityTest.startedFinalize(main);
        String systemId = BaofFinalizeActivityTest.save(main, finalize);

        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT deals_code FROM deals_applied WHERE transaction_id = ?", new String[]{systemId})) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("DL-001", c.getString(0));
        }
        try (Cursor c = db.rawQuery("SELECT reward_code, quantity, uom FROM deals_applied_rewards WHERE transaction_id = ?", new String[]{systemId})) {
            assertTrue(c.moveToFirst());
            assertEquals("P-1001 1 PC", c.getString(0) + " " + c.getInt(1) + " " + c.getString(2));
        }
    }

    /** A reward the user picks stays picked when the list binds its row again, as it does when the row scrolls back on screen. */
    @Test
    public void theRewardPickedIsSavedAfterItsRowIsBoundAgain() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // DL-001 offers 1 PC of P-1008 as the other choice (a second reward of its group, "OR"): listed first, P-1001 second
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL("INSERT INTO deals_rewards "
                + "(online_id, deal_code, reward_code, reward_name, quantity, uom, reward_group, operator, reward_type) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{9001, "DL-001", "P-1008", "Crunchy Cheese Rings 50g", 1, "PC", 1, "OR", 1});
        BookingMain form = BookingMainTest.openForm(main);
        BookingMainTest.order(form, "P-1001", "CS", "2");

        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_finalize_btn).performClick();
        Dialog deals = shown(main, "Deals chooser");
        deals.findViewById(R.id.select_all).performClick();
        deals.findViewById(android.R.id.button1).performClick();
        Dialog rewards = shown(main, "Rewards chooser");
        View shown = rewards.getWindow().getDecorView();
        shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        shown.layout(0, 0, shown.getMeasuredWidth(), shown.getMeasuredHeight());
        ((RadioGroup) rewards.findViewById(R.id.rg_rewards)).getChildAt(1).performClick(); // P-1001
        RecyclerView list = rewards.findViewById(R.id.rv_list);
        list.getAdapter().notifyDataSetChanged(); // the row is bound again
        shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        shown.layout(0, 0, shown.getMeasuredWidth(), shown.getMeasuredHeight());
        rewards.findViewById(android.R.id.button1).performClick();
        BaofFinalizeActivity finalize = BaofFinalizeActivityTest.startedFinalize(main);
        String systemId = BaofFinalizeActivityTest.save(main, finalize);

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT reward_code FROM deals_applied_rewards WHERE transaction_id = ?", new String[]{systemId})) {
            assertTrue(c.moveToFirst());
            assertEquals("P-1001", c.getString(0));
            assertEquals(1, c.getCount());
        }
    }

    /** The phone turned while the rewards chooser is shown: the chooser, which keeps nothing of the deals, closes instead of crashing. */
    @Test
    public void turningThePhoneOnTheRewardsChooserClosesIt() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        BookingMain form = BookingMainTest.openForm(main);
        BookingMainTest.order(form, "P-1001", "CS", "2");
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_finalize_btn).performClick();
        Dialog deals = shown(main, "Deals chooser");
        deals.findViewById(R.id.select_all).performClick();
        deals.findViewById(android.R.id.button1).performClick();
        shown(main, "Rewards chooser");

        main.recreate(); // the phone is turned
        settle(() -> true);
        MainActivity turned = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("Rewards chooser"));
    }
}
