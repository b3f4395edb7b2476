package com.renbedor.android.baof_new_layout;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Booking Order (new layout) during a visit: order, finalize, saved booking. */
@RunWith(RobolectricTestRunner.class)
public class BaofMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    /** The product row showing this code. */
    private static View row(BaofMain form, String code) {
        RecyclerView rv = form.getView().findViewById(R.id.rv_products);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 100000);
        List<TextView> codes = Taps.find(rv, TextView.class, t -> t.getId() == R.id.text_product_code && code.contentEquals(t.getText()));
        return codes.isEmpty() ? null : (View) codes.get(0).getParent();
    }

    /** Taps a row's order field and keys the quantity into the calculator (shown by the main shell). */
    private static void order(MainActivity main, BaofMain form, String code, String qty) throws Exception {
        View row = row(form, code);
        while (row.findViewById(R.id.input_order) == null) row = (View) row.getParent();
        row.findViewById(R.id.input_order).performClick();
        settle(() -> true);
        DialogFragment calc = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.renbedor.android.widgets.CalculatorView2) calc = (DialogFragment) f;
        }
        assertNotNull("no calculator", calc);
        View root = calc.getDialog().getWindow().getDecorView();
        for (char c : qty.toCharArray()) root.findViewById((Integer) ReflectionHelpers.getStaticField(R.id.class, "btn_" + c)).performClick();
        root.findViewById(R.id.btn_ok).performClick();
        settle(() -> true);
    }

    /**
     * Menu → Finalize, once the menu's deals check has found the order's deal ("1 deal qualified"), as a user sees it
     * before tapping: the deals chooser comes first with the deal ticked (the select-all setting is on), Next offers its
     * reward, and OK goes on to the finalize screen.
     */
    private static void finalizeFromMenu(MainActivity main, BaofMain form) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        View menu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        settle(() -> ((TextView) menu.findViewById(R.id.text_deals_qualified_message)).getText().length() > 0);
        menu.findViewById(R.id.txt_finalize_btn).performClick();
        settle(() -> form.getChildFragmentManager().findFragmentByTag("Deals chooser") != null);
        Dialog deals = ((DialogFragment) form.getChildFragmentManager().findFragmentByTag("Deals chooser")).getDialog();
        ((android.app.AlertDialog) deals).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("Rewards chooser") != null);
        Dialog rewards = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Rewards chooser")).getDialog();
        layout(rewards);
        ((androidx.appcompat.app.AlertDialog) rewards).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);
    }

    /**
     * The finalize screen's intent. A start of the shell that an earlier step left in the queue may stand before it, so
     * the queue is read until the finalize screen's start comes.
     */
    private static Intent finalizeStarted(MainActivity main) throws Exception {
        Intent[] found = {null};
        settle(() -> {
            for (ShadowActivity.IntentForResult r; found[0] == null && (r = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
                if (BaofFinalizeActivity.class.getName().equals(r.intent.getComponent().getClassName())) found[0] = r.intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void finalizedOrderIsSavedAsABooking() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        BaofMain form = (BaofMain) SignedInDevice.open(main, "Booking Order");
        settle(() -> row(form, "P-1001") != null);
        order(main, form, "P-1001", "3");
        assertEquals(Arrays.asList(Arrays.asList("P-1001", "3")),
                Taps.rows("SELECT item_code, no_of_order FROM booking_account_order_items_temp"));

        // menu → Finalize → the finalize screen
        finalizeFromMenu(main, form);
        Intent started = finalizeStarted(main);
        BaofFinalizeActivity finalize = Robolectric.buildActivity(BaofFinalizeActivity.class, started).setup().get();
        settle(() -> true);
        // customer name and delivery date (tomorrow) are required
        ((EditText) finalize.findViewById(R.id.input_customer_name).findViewById(R.id.input_text)).setText("Maria Reyes");
        ((EditText) finalize.findViewById(R.id.input_po_number)).setText("PO-2201");
        finalize.findViewById(R.id.input_request_delivery_date).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Taps.datePicker(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));

        finalize.findViewById(R.id.btn_save_transaction).performClick();
        settle(() -> true);
        Dialog ask = ((DialogFragment) finalize.getSupportFragmentManager().findFragmentByTag("Dialog Notification")).getDialog();
        ask.findViewById(android.R.id.button1).performClick();
        settle(() -> true);
        Dialog saved = ((DialogFragment) finalize.getSupportFragmentManager().findFragmentByTag("Dialog Notification")).getDialog();
        saved.findViewById(android.R.id.button1).performClick();
        settle(() -> true);
        assertTrue(finalize.isFinishing());

        List<List<String>> info = Taps.rows("SELECT system_id, po_number, tab_user_name FROM booking_account_order_informations");
        assertEquals(1, info.size());
        assertEquals("PO-2201 Maria Reyes", info.get(0).get(1) + " " + info.get(0).get(2));
        assertEquals(Arrays.asList(Arrays.asList("P-1001", "3")),
                Taps.rows("SELECT item_code, no_of_order FROM booking_account_order_items WHERE system_id = ?", info.get(0).get(0)));
    }

    /** Fault: back from Finalize unsaved, "No" to the leftover-inputs question reloaded without resetting the list, so rows showed twice. */
    @Test
    public void keepingLeftoverInputsOnReturnFromFinalizeShowsEachProductOnce() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        BaofMain form = (BaofMain) SignedInDevice.open(main, "Booking Order");
        settle(() -> row(form, "P-1001") != null);
        order(main, form, "P-1001", "3");

        // menu → Finalize: the main shell goes under the finalize screen; back without saving brings it back
        finalizeFromMenu(main, form);
        // the shell's own lifecycle controls (ActivityController.of would attach it a second time)
        ActivityController<MainActivity> shell = ReflectionHelpers.callConstructor(ActivityController.class,
                ReflectionHelpers.ClassParameter.from(android.app.Activity.class, main), ReflectionHelpers.ClassParameter.from(Intent.class, main.getIntent()));
        shell.pause();
        ActivityController<BaofFinalizeActivity> finalize = Robolectric.buildActivity(BaofFinalizeActivity.class, finalizeStarted(main)).setup();
        shell.stop();
        settle(() -> true);
        finalize.get().onBackPressed();
        finalize.pause();
        shell.restart().resume();
        settle(() -> true);
        assertTrue(Taps.dialogMessage(), Taps.dialogMessage().startsWith("You have order inputs left."));
        Object shown = form.viewModel.getProductList().getValue();
        Taps.dialogButton(Dialog.BUTTON_NEGATIVE);   // "No": keep the inputs
        settle(() -> form.viewModel.getProductList().getValue() != shown && row(form, "P-1001") != null);

        RecyclerView rv = form.getView().findViewById(R.id.rv_products);
        assertEquals(1, Taps.find(rv, TextView.class, t -> t.getId() == R.id.text_product_code && "P-1001".contentEquals(t.getText())).size());
        assertEquals(Arrays.asList(Arrays.asList("P-1001", "3")),
                Taps.rows("SELECT item_code, no_of_order FROM booking_account_order_items_temp"));
    }

    /** Finalizing an order that qualifies for the mixed deal DL-003 (2 CS of P-1003 or P-1005) offers its reward first. */
    @Test
    public void mixedDealRewardIsOfferedOnFinalize() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        BaofMain form = (BaofMain) SignedInDevice.open(main, "Booking Order");
        settle(() -> row(form, "P-1003") != null);
        order(main, form, "P-1003", "2");

        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        View menu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        settle(() -> ((TextView) menu.findViewById(R.id.text_deals_mixed_qualified_message)).getText().length() > 0);   // "1 mixed deal qualified"
        menu.findViewById(R.id.txt_finalize_btn).performClick();
        settle(() -> true);
        DialogFragment chooser = (DialogFragment) form.getChildFragmentManager().findFragmentByTag("Deals Mixed chooser");
        assertNotNull(chooser);
        // the deal ticked, Next: the rewards chooser offers its reward, picked
        Dialog deals = chooser.getDialog();
        layout(deals);
        deals.findViewById(R.id.chk_apply_deal).performClick();
        settle(() -> true);
        ((android.app.AlertDialog) deals).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("Rewards chooser") != null);
        Dialog rewards = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Rewards chooser")).getDialog();
        layout(rewards);
        List<android.widget.RadioButton> options = Taps.find(rewards.getWindow().getDecorView(), android.widget.RadioButton.class, r -> true);
        assertEquals(1, options.size());
        assertEquals("1 PC Sunrise Orange Juice 250ml", options.get(0).getText().toString());
        assertTrue(options.get(0).isChecked());
    }

    /** A mixed deal's reward the user picks stays picked when the list binds its row again, as it does when the row scrolls back on screen. */
    @Test
    public void mixedDealRewardPickedStaysAfterItsRowIsBoundAgain() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // DL-003 offers 1 PC of P-1008 as the other choice of its reward group
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL("INSERT INTO deals_rewards "
                + "(online_id, deal_code, reward_code, reward_name, quantity, uom, reward_group, operator, reward_type) "
                + "SELECT ?, deal_code, ?, ?, quantity, uom, reward_group, operator, reward_type FROM deals_rewards WHERE deal_code = ?",
                new Object[]{9002, "P-1008", "Crunchy Cheese Rings 50g", "DL-003"});
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        BaofMain form = (BaofMain) SignedInDevice.open(main, "Booking Order");
        settle(() -> row(form, "P-1003") != null);
        order(main, form, "P-1003", "2");

        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        View menu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        settle(() -> ((TextView) menu.findViewById(R.id.text_deals_mixed_qualified_message)).getText().length() > 0);
        menu.findViewById(R.id.txt_finalize_btn).performClick();
        settle(() -> true);
        Dialog deals = ((DialogFragment) form.getChildFragmentManager().findFragmentByTag("Deals Mixed chooser")).getDialog();
        layout(deals);
        deals.findViewById(R.id.chk_apply_deal).performClick();
        settle(() -> true);
        ((android.app.AlertDialog) deals).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("Rewards chooser") != null);
        Dialog rewards = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Rewards chooser")).getDialog();
        layout(rewards);
        android.widget.RadioButton second = Taps.find(rewards.getWindow().getDecorView(), android.widget.RadioButton.class, r -> true).get(1);
        String picked = second.getText().toString();
        second.performClick();
        ((RecyclerView) rewards.findViewById(R.id.rv_list)).getAdapter().notifyDataSetChanged(); // the row is bound again
        layout(rewards);
        List<android.widget.RadioButton> checked = Taps.find(rewards.getWindow().getDecorView(), android.widget.RadioButton.class, r -> r.isChecked());
        assertEquals(1, checked.size());
        assertEquals(picked, checked.get(0).getText().toString());
    }

    /** A product's order suggestion computes on the basis, days and unit the user picks in its dialog. */
    @Test
    public void orderSuggestionTakesThePickedBasisDaysAndUnit() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        BaofMain form = (BaofMain) SignedInDevice.open(main, "Booking Order");
        settle(() -> row(form, "P-1001") != null);
        View row = row(form, "P-1001");
        while (row.findViewById(R.id.suggested_order) == null) row = (View) row.getParent();
        row.findViewById(R.id.suggested_order).performClick();
        settle(() -> true);
        DialogFragment screen = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaofSuggestedOrderDialog) screen = (DialogFragment) f;
        }
        assertNotNull("no order suggestion dialog", screen);
        Dialog d = screen.getDialog();
        layout(d);
        View root = d.getWindow().getDecorView();
        Taps.find(root, android.widget.RadioButton.class, r -> "Based on Sales Order".contentEquals(r.getText())).get(0).performClick();
        Taps.find(root, android.widget.RadioButton.class, r -> "Biggest UOM".contentEquals(r.getText())).get(0).performClick();
        ((TextView) root.findViewById(R.id.number_of_days)).setText("30");
        ((android.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        assertEquals(Arrays.asList("Based on Sales Order", "Biggest UOM", 30),
                Arrays.asList(form.viewModel.getSelectedBased(), form.viewModel.getSelectedUom(), form.viewModel.getNumberOfDays()));
    }

    /** The order suggestion open when the system re-creates the screen: the shell stays, the suggestion and its pages close. */
    @Test
    public void orderSuggestionClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        BaofMain form = (BaofMain) SignedInDevice.open(main, "Booking Order");
        settle(() -> row(form, "P-1001") != null);
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_order_suggestion_btn).performClick();
        settle(() -> form.getChildFragmentManager().findFragmentByTag("") instanceof BaofOrderSuggestionDialog);
        layout(((DialogFragment) form.getChildFragmentManager().findFragmentByTag("")).getDialog());
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("f0") != null);   // its first page shows

        ActivityController<MainActivity> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        assertNotNull(shell.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        assertNull(shell.get().getSupportFragmentManager().findFragmentByTag("f0"));
    }

    private static void layout(Dialog d) throws Exception {
        settle(() -> true);
        View root = d.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
