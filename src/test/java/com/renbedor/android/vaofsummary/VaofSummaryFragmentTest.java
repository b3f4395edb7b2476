package com.renbedor.android.vaofsummary;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renbedor.android.BluetoothPrinter;
import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.StartedServices;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.vaof.VanAccountTransaction;
import com.renbedor.android.vaof_new_layout.VaofMainTest;

import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Today's van transaction is shown in VAOF Summary, reprinted and uploaded from its row's pop-up. */
@RunWith(RobolectricTestRunner.class)
public class VaofSummaryFragmentTest {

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
    public void transactionOfTheDayIsUploadedFromItsRow() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        VaofMainTest.sellOneCase(main, "P-1002");

        Fragment summary = SignedInDevice.open(main, "VAOF Summary");
        assertTrue(summary instanceof VaofSummaryFragment);
        settle(() -> !Taps.find(summary.getView(), View.class, v -> v.getTag() instanceof VanAccountTransaction).isEmpty());
        List<View> rows = Taps.find(summary.getView(), View.class, v -> v.getTag() instanceof VanAccountTransaction);
        assertEquals(1, rows.size());
        assertTrue(SignedInDevice.findText(summary.getView(), "100003") != null);

        // reprint: the receipt's VAT is the case's 483.84 - 432.00
        String receipt = reprint(rows.get(0));
        assertTrue(receipt, receipt.matches("(?s).*VAT:? *51\\.84.*"));

        rows.get(0).performClick();
        Taps.popupChoose("Upload transaction");
        StartedServices.run();
        List<String> sent = server.received("UploadVanTransactions/upload");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).contains("100003"));
        assertTrue(sent.get(0).contains("P-1002"));
        assertEquals("1", Taps.rows("SELECT uploaded FROM van_account_transactions WHERE sales_invoice_number = ?", "100003").get(0).get(0));
    }

    @Test
    public void reprintCountsAPerProductDiscountOnce() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        // the per-product discount DSC-001 takes 5.00 off the case, as on the sale's receipt
        VaofMainTest.sellOneCase(main, "P-1004");

        Fragment summary = SignedInDevice.open(main, "VAOF Summary");
        settle(() -> !Taps.find(summary.getView(), View.class, v -> v.getTag() instanceof VanAccountTransaction).isEmpty());
        View row = Taps.find(summary.getView(), View.class, v -> v.getTag() instanceof VanAccountTransaction).get(0);
        String receipt = reprint(row);
        assertTrue(receipt, receipt.matches("(?s).*Total Discount:? *-?5\\.00.*"));

        row.performClick();
        Taps.popupChoose("Show Detailed Information");
        settle(() -> shadowOf(main).peekNextStartedActivity() != null);
        VaofSummaryDetailedInformation details = Robolectric.buildActivity(VaofSummaryDetailedInformation.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // its details take the discount off once, as the receipt's Total Amount Due (322.56 - 5.00)
        assertEquals("5.00", ((TextView) details.findViewById(R.id.discount)).getText().toString());
        assertEquals("317.56", ((TextView) details.findViewById(R.id.grand_total_with_discount_and_deduction)).getText().toString());
    }

    /** The filter's Month, this month picked (as it opens), lists today's van transaction. */
    @Test
    public void monthFilterListsThisMonthsTransaction() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        VaofMainTest.sellOneCase(main, "P-1002");

        Fragment summary = SignedInDevice.open(main, "VAOF Summary");
        settle(() -> !Taps.find(summary.getView(), View.class, v -> v.getTag() instanceof VanAccountTransaction).isEmpty());
        summary.getView().findViewById(R.id.filter_by_button).performClick();
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_month).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        TextView total = summary.getView().findViewById(R.id.txt_total_with_tax);
        String dayTotal = total.getText().toString();
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> !"Loading...".equals(total.getText().toString()));
        assertEquals(dayTotal, total.getText().toString());
        assertTrue(SignedInDevice.findText(summary.getView(), "100003") != null);
    }

    @Test
    public void aTemplate7ReprintGoesToThePrinterPicked() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        VaofMainTest.sellOneCase(main, "P-1002");
        main.getSharedPreferences("renbedor", Context.MODE_PRIVATE).edit().putString("printer_template_settings", "Template 7").apply();
        // a label printer paired before the receipt printer
        BluetoothAdapter adapter = main.getSystemService(BluetoothManager.class).getAdapter();
        BluetoothDevice label = adapter.getRemoteDevice("00:11:22:DD:EE:FF");
        shadowOf(label).setName("Label Printer");
        shadowOf(label).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(List.of(label, adapter.getRemoteDevice(BluetoothPrinter.ADDRESS))));

        Fragment summary = SignedInDevice.open(main, "VAOF Summary");
        settle(() -> !Taps.find(summary.getView(), View.class, v -> v.getTag() instanceof VanAccountTransaction).isEmpty());
        Taps.find(summary.getView(), View.class, v -> v.getTag() instanceof VanAccountTransaction).get(0).performClick();
        Taps.popupChoose("Print preview");
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_printer) != null);
        Dialog preview = ShadowDialog.getLatestDialog();
        View root = preview.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        // Select printer → Receipt Printer, the second listed → Print
        preview.findViewById(R.id.btn_select_printer).performClick();
        ListView printers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(BluetoothPrinter.NAME, String.valueOf(printers.getAdapter().getItem(1)));
        printers.performItemClick(printers.getChildAt(1), 1, 1);
        View print = preview.findViewById(R.id.btn_print);
        settle(print::isEnabled);
        print.performClick();
        settle(() -> prints.getRoot().listFiles((dir, name) -> name.endsWith(".txt")).length == 1);
        String job = Files.readString(prints.getRoot().listFiles((dir, name) -> name.endsWith(".txt"))[0].toPath());
        assertTrue(job, job.startsWith("# ESC/POS print job on Bluetooth printer " + BluetoothPrinter.NAME + " " + BluetoothPrinter.ADDRESS));
    }

    /** Print preview from the row's pop-up, printed on the paired printer: the receipt's text. */
    private String reprint(View row) throws Exception {
        row.performClick();
        Taps.popupChoose("Print preview");
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_printer) != null);
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.btn_select_printer).performClick();
        preview.findViewById(R.id.btn_print).performClick();
        settle(() -> prints.getRoot().listFiles().length == 1);
        preview.dismiss();
        return Files.readString(prints.getRoot().listFiles()[0].toPath());
    }
}
