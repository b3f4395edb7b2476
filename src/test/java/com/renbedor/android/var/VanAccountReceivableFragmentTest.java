package com.renbedor.android.var;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.VarCollectionActivity;
import com.renbedor.android.activities.VarCollectionFinalizeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The visited branch's unpaid van sale in the (online) van account receivable list, selected for
 * payment, paid in cash on the collection screens, saved to var_collections and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class VanAccountReceivableFragmentTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
        // A spinner tells its listener of a selection on the next layout, as on a device (the collection screen's
        // payment-type spinner is set in onCreate before its views are bound).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void realSpinnerSelectionOff() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void unpaidVanSaleIsCollectedInCashSavedAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        Fragment var = SignedInDevice.open(main, "Van Account Receivable");
        assertTrue(var instanceof VanAccountReceivableFragment);
        RecyclerView list = var.getView().findViewById(R.id.recycler_var_transactions);
        settle(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        String po = ((TextView) row.findViewById(R.id.text_po_number)).getText().toString();
        assertTrue(po, po.contains("PO-9001"));
        // its synced items: 20 PC at 20.16 and 5 PC at 31.36, nothing collected yet
        String net = ((TextView) row.findViewById(R.id.text_net_total)).getText().toString();
        assertEquals(net, 560, Double.parseDouble(net.replace("Net total: ", "")), 0.001);

        row.performClick();
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        actions.getListView().performItemClick(actions.getListView().getChildAt(0), 0, 0);
        settle(() -> true);

        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        View menu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.btn_apply_payment).performClick();
        VarCollectionActivity collect = Robolectric.buildActivity(VarCollectionActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        settle(() -> true);
        // no in-store timer runs for a collection started here (only SFA2's van sale shows its time in store)
        assertEquals(View.GONE, collect.findViewById(R.id.time_in_store_container).getVisibility());
        collect.findViewById(R.id.txt_total_cash_amount).performClick();
        Taps.calculator(collect.getSupportFragmentManager(), "");   // the amount due, filled in
        shadowOf(collect).clickMenuItem(R.id.item_next);
        Intent finalizing = shadowOf(collect).getNextStartedActivityForResult().intent;
        VarCollectionFinalizeActivity fin = Robolectric.buildActivity(VarCollectionFinalizeActivity.class, finalizing).setup().get();
        ((EditText) fin.findViewById(R.id.input_receipt_number)).setText("OR-7001");
        shadowOf(fin).clickMenuItem(R.id.item_save);
        Taps.dialogButton(Dialog.BUTTON_POSITIVE);
        settle(() -> !Taps.rows("SELECT 1 FROM var_collections").isEmpty());
        // the saved collection's dialog dismissed closes its screens; on the list the row is offered for a second collection
        Taps.dialogButton(Dialog.BUTTON_POSITIVE);
        shadowOf(collect).receiveResult(finalizing, shadowOf(fin).getResultCode(), shadowOf(fin).getResultIntent());
        var.onActivityResult(0, shadowOf(collect).getResultCode(), shadowOf(collect).getResultIntent());
        settle(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(() -> ShadowDialog.getLatestDialog() != actions && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Select for payment", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0));
        ShadowDialog.getLatestDialog().dismiss();

        List<List<String>> saved = Taps.rows("SELECT c.account_code, c.branch_code, c.official_receipt_number, c.total_cash_amount,"
                + " i.van_account_transaction_po, c.unique_id, c.auto_invoice_number, i.unique_id FROM var_collections c"
                + " JOIN var_collection_invoices i ON i.var_collection_unique_id = c.unique_id");
        assertEquals(1, saved.size());
        assertEquals("ACC-1002", saved.get(0).get(0));
        assertEquals("BR-1002-01", saved.get(0).get(1));
        assertEquals("OR-7001", saved.get(0).get(2));
        assertEquals(560, Double.parseDouble(saved.get(0).get(3)), 0.001);
        assertEquals("PO-9001", saved.get(0).get(4));
        // The ids join device serial (collection only), user id, company id and the 17-digit time.
        assertTrue(saved.get(0).get(5), saved.get(0).get(5).matches("VAR[^_\\s:]+_\\d+_7_\\d{17}"));
        assertTrue(saved.get(0).get(6), saved.get(0).get(6).matches("OR\\d+_7_\\d{17}"));
        assertTrue(saved.get(0).get(7), saved.get(0).get(7).matches("VARI\\d+_7_\\d{18,}"));

        Taps.sync(main);
        List<String> sent = server.received("varCollectionUpload");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("OR-7001"));
        assertEquals("1", Taps.rows("SELECT uploaded FROM var_collections").get(0).get(0));
        // the van transaction's collection goes up once and takes the server's id
        assertEquals(1, server.received("uploadVanCollection").size());
        assertTrue(Taps.rows("SELECT 1 FROM van_account_collections WHERE van_account_transaction_id IS NULL").isEmpty());
    }

    @Test
    public void collectionPaidTenCentavosOverIsUploadedInCents() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        Fragment var = SignedInDevice.open(main, "Van Account Receivable");
        RecyclerView list = var.getView().findViewById(R.id.recycler_var_transactions);
        settle(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        actions.getListView().performItemClick(actions.getListView().getChildAt(0), 0, 0);
        settle(() -> true);
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_apply_payment).performClick();
        VarCollectionActivity collect = Robolectric.buildActivity(VarCollectionActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        settle(() -> true);
        // the 560 due, filled in, made 560.10 cash
        collect.findViewById(R.id.txt_total_cash_amount).performClick();
        Taps.calculator(collect.getSupportFragmentManager(), ".10");
        shadowOf(collect).clickMenuItem(R.id.item_next);
        VarCollectionFinalizeActivity fin = Robolectric.buildActivity(VarCollectionFinalizeActivity.class,
                shadowOf(collect).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) fin.findViewById(R.id.input_receipt_number)).setText("OR-7002");
        shadowOf(fin).clickMenuItem(R.id.item_save);
        Taps.dialogButton(Dialog.BUTTON_POSITIVE);
        settle(() -> !Taps.rows("SELECT 1 FROM var_collections").isEmpty());
        Taps.dialogButton(Dialog.BUTTON_POSITIVE);

        Taps.sync(main);
        List<String> sent = server.received("varCollectionUpload");
        assertEquals(1, sent.size());
        // the amounts go up as paid, in cents: 560.10 cash, 0.10 over
        assertTrue(sent.get(0), sent.get(0).contains("\"over_under_amount\":0.1,"));
        assertTrue(sent.get(0), sent.get(0).contains("\"total_cash_amount\":560.1,"));
    }
}
