package com.renbedor.android.vaof;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.vaof_new_layout.VaofMainTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The visit's not-yet-uploaded van transactions are listed from the order form's menu; one is taken back to adjust. */
@RunWith(RobolectricTestRunner.class)
public class TransactionListDialogVaofTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void savedTransactionIsListedAndLoadedBackForAdjusting() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        VaofMainTest.sellOneCase(main, "P-1002");

        Fragment vaof = SignedInDevice.open(main, "Van Account Order Form");
        assertTrue(vaof instanceof VaofFragment);
        RecyclerView rows = openTransactionList(main, vaof);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("Branch code: BR-1002-01", ((android.widget.TextView) row.findViewById(R.id.text_branch_code)).getText().toString());
        assertEquals("S.I. number: 100003", ((android.widget.TextView) row.findViewById(R.id.text_si_number)).getText().toString());

        row.performClick();
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // Adjust
        settle(() -> true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // OK
        // the table is built again off the main thread with the loaded transaction
        settle(() -> {
            com.renbedor.android.util.table.DataCell cell = VaofFragmentTest.orderCell(vaof.getView(), "P-1002", "CS");
            return cell != null && "1".contentEquals(cell.getText());
        });
        assertEquals("1", VaofFragmentTest.orderCell(vaof.getView(), "P-1002", "CS").getText().toString());
    }

    @Test
    public void cancelledTransactionAddsItsStockBackToTheVanStockAsItIsNow() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        VaofMainTest.sellOneCase(main, "P-1002");   // 1 CS (24 PC) of the van's 192 PC
        assertEquals(168, Double.parseDouble(Taps.rows("SELECT product_quantity FROM warehouse_products WHERE product_item_code = 'P-1002'").get(0).get(0)), 0);

        RecyclerView rows = openTransactionList(main, SignedInDevice.open(main, "Van Account Order Form"));
        rows.getChildAt(0).performClick();
        settle(() -> "Select action".equals(Taps.dialogMessage()));

        // while the transaction's details are open, 12 PC of P-1002 reach the van (the stock a sync brings)
        RenbedorDatabase.getInstance(main).getWritableDatabase()
                .execSQL("UPDATE warehouse_products SET product_quantity = 180 WHERE product_item_code = 'P-1002'");
        Taps.dialogButton(AlertDialog.BUTTON_NEGATIVE);   // Cancel transaction
        ShadowDialog.getLatestDialog().findViewById(R.id.chk_van_transaction).performClick();
        assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.chk_van_transaction)).isChecked());
        Taps.dialogButton(AlertDialog.BUTTON_POSITIVE);   // Continue
        Taps.dialogButton(AlertDialog.BUTTON_POSITIVE);   // OK to the warning
        settle(() -> "Transaction cancelled".equals(Taps.dialogMessage()));

        // the case sold goes back onto the van's stock as it is now: 180 + 24
        assertEquals(204, Double.parseDouble(Taps.rows("SELECT product_quantity FROM warehouse_products WHERE product_item_code = 'P-1002'").get(0).get(0)), 0);
    }

    /** The form's menu > Transaction list, once P-1002's row is drawn: the list of saved transactions, its rows drawn. */
    private static RecyclerView openTransactionList(MainActivity main, Fragment vaof) throws InterruptedException {
        settle(() -> VaofFragmentTest.orderCell(vaof.getView(), "P-1002", "CS") != null);
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_trnsctn_list).performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("transaction list") != null);
        TransactionListDialogVaof list = (TransactionListDialogVaof) main.getSupportFragmentManager().findFragmentByTag("transaction list");
        RecyclerView rows = list.getDialog().findViewById(R.id.list_transactions);
        settle(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        return rows;
    }
}
