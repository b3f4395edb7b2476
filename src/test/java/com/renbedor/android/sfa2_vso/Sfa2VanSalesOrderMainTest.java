package com.renbedor.android.sfa2_vso;

import static com.renbedor.android.StandInServerRule.settle;
import static com.renbedor.android.sfa2_bso.Sfa2BookingSalesOrderMainTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.StartedServices;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.sfa2_vso.fragment.Sfa2VsoAllFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A van sales order keyed in the ALL tab, taken through its three steps to the finalize screen, which saves it; then uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a common phone screen: the order form's fixed rows leave the product pager room
public class Sfa2VanSalesOrderMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void orderFromTheAllTabIsSavedOnFinalizeAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment vso = SignedInDevice.open(main, "Van Sales Order");
        assertTrue(vso instanceof Sfa2VanSalesOrderMain);
        View root = vso.getView();
        ((TabLayout) root.findViewById(R.id.tab_layout)).getTabAt(2).select();
        settle(() -> true);
        Fragment all = vso.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Sfa2VsoAllFragment).findFirst().get();
        RecyclerView list = all.getView().findViewById(R.id.recycler_view);
        settle(() -> list.getAdapter().getItemCount() > 1);
        for (int i = 0; all.getView().findViewWithTag("P-1002PC") == null; i++) {
            assertTrue("no row P-1002", i < list.getAdapter().getItemCount());
            list.scrollToPosition(i);
            settle(() -> true);
        }
        all.getView().findViewWithTag("P-1002PC").performClick();
        Taps.calculator(all.getParentFragmentManager(), "5");
        ((EditText) root.findViewById(R.id.po_text)).setText("500002");
        root.findViewById(R.id.btn_submit).performClick();
        settle(() -> true);

        Sfa2VsoCrossUpsellActivity crossUpsell = next(main, Sfa2VsoCrossUpsellActivity.class);
        settle(() -> true);
        crossUpsell.findViewById(R.id.btn_review).performClick();
        settle(() -> true);
        Sfa2VsoOrderBreakdownActivity breakdown = next(crossUpsell, Sfa2VsoOrderBreakdownActivity.class);
        settle(() -> true);
        ((EditText) breakdown.findViewById(R.id.sales_invoice)).setText("100002");
        breakdown.findViewById(R.id.btn_finalize).performClick();
        Taps.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Sfa2VsoFinalizeActivity finalize = next(breakdown, Sfa2VsoFinalizeActivity.class);
        settle(() -> !Taps.rows("SELECT 1 FROM van_account_transaction_items WHERE transaction_id <> 'VT-9001'").isEmpty());

        List<List<String>> rows = Taps.rows("SELECT t.branch_code, t.po_number, i.product_item_code, i.uom, i.quantity FROM van_account_transactions t "
                + "JOIN van_account_transaction_items i ON i.transaction_id = t.transaction_id WHERE t.po_number <> 'PO-9001'");   // the synced receivable aside
        assertEquals(Arrays.asList(Arrays.asList("BR-1001-01", "500002", "P-1002", "PC", "5")), rows);

        finalize.findViewById(R.id.btn_quick_upload).performClick();
        Taps.dialogButton(AlertDialog.BUTTON_POSITIVE);
        StartedServices.run();
        List<String> sent = server.received("UploadVanTransactions/upload");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).contains("500002"));
        assertTrue(sent.get(0).contains("P-1002"));
    }

    @Test
    public void productFilterListOpensFromTheSearchFilterAndSetsTheFilter() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment vso = SignedInDevice.open(main, "Van Sales Order");
        vso.getView().findViewById(R.id.filter_by_button).performClick();
        settle(() -> true);
        Dialog search = ((DialogFragment) vso.getParentFragmentManager().findFragmentByTag("search filter")).getDialog();
        search.findViewById(R.id.txt_product_filter).performClick();   // the filter list's entries sat outside the group given the taps: a ClassCastException
        settle(() -> true);
        ((DialogFragment) vso.getParentFragmentManager().findFragmentByTag("Product filters")).getDialog()
                .findViewById(R.id.txt_filter_carried).performClick();
        settle(() -> true);
        assertEquals("Carried products", ((TextView) search.findViewById(R.id.txt_product_filter)).getText().toString());
    }
}
