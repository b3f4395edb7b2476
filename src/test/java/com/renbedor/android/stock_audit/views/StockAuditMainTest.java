package com.renbedor.android.stock_audit.views;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.OpContainerActivity;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.util.table.DataCell;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLDecoder;
import java.util.List;

/** An actual count differing from the van stock is compared, the auditor signs in and the adjustment is uploaded and applied. */
@RunWith(RobolectricTestRunner.class)
public class StockAuditMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private int sent(String path) {
        try {
            return server.received(path).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The suggestion the user picks from the search box's narrowed list is the product searched. */
    @Test
    public void pickedSuggestionIsTheProductSearched() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        StockAuditMain audit = (StockAuditMain) SignedInDevice.open(main, "Stocks Audit");
        AutoCompleteTextView search = audit.getView().findViewById(R.id.stock_audit_search);
        settle(() -> search.getAdapter() != null && search.getAdapter().getCount() > 1);
        search.setText("mango");
        settle(() -> search.getAdapter().getCount() == 1);
        search.showDropDown();
        settle(() -> true);
        ListView offered = Taps.find(Taps.windows().get(Taps.windows().size() - 1), ListView.class, l -> l.getAdapter() == search.getAdapter()).get(0);
        offered.performItemClick(offered.getAdapter().getView(0, null, offered), 0, 0);
        assertEquals("Sunrise Mango Juice 250ml", search.getText().toString());

        audit.getView().findViewById(R.id.search_button).performClick();
        settle(() -> {
            List<DataCell> names = Taps.find(audit.getView(), DataCell.class, c -> c.getText().contains("\nP-"));
            return !names.isEmpty() && names.stream().allMatch(c -> c.getText().contains("\nP-1002"));
        });
    }

    /** Each product's name and code are set at the left of their cell, centred in its height. */
    @Test
    public void productNameIsAlignedLeft() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        StockAuditMain audit = (StockAuditMain) SignedInDevice.open(main, "Stocks Audit");
        settle(() -> !Taps.find(audit.getView(), DataCell.class, c -> c.getText().contains("\nP-")).isEmpty());
        for (DataCell name : Taps.find(audit.getView(), DataCell.class, c -> c.getText().contains("\nP-"))) {
            assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, name.getTextView().getGravity());
        }
    }

    /** A product's information open when the system re-creates the operational process step's screen: the audit stays, the information closes. */
    @Test
    public void productInformationClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // a step of an operational process linked to Stocks Audit opens it in the step's screen
        Intent step = new Intent(main, OpContainerActivity.class)
                .putExtra("function_type", RenbedorFunctionType.getFunctionTypeBySectionLink(69));
        ActivityController<OpContainerActivity> screen = Robolectric.buildActivity(OpContainerActivity.class, step).setup();
        settle(() -> true);
        StockAuditMain audit = (StockAuditMain) screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        settle(() -> !Taps.find(audit.getView(), DataCell.class, c -> c.getText().contains("\nP-")).isEmpty());
        Taps.find(audit.getView(), DataCell.class, c -> c.getText().contains("\nP-")).get(0).performClick();
        settle(() -> audit.getChildFragmentManager().findFragmentByTag("product_information") != null);

        screen.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        Fragment shown = screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof StockAuditMain);
        assertNotNull(shown.getView());
        assertNull(shown.getChildFragmentManager().findFragmentByTag("product_information"));
    }

    @Test
    public void auditedCountIsAdjustedAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        StockAuditMain audit = (StockAuditMain) SignedInDevice.open(main, "Stocks Audit");
        settle(() -> !Taps.find(audit.getView(), DataCell.class, c -> c.getText().contains("\nP-")).isEmpty());
        String code = Taps.find(audit.getView(), DataCell.class, c -> c.getText().contains("\nP-")).get(0).getText().split("\n")[1];
        List<DataCell> actual = Taps.find(audit.getView(), DataCell.class, c -> c.hasOnClickListeners() && !c.getText().contains("\n"));
        actual.get(0).performClick();
        Taps.calculator(audit.getParentFragmentManager(), "7");
        assertEquals("7", actual.get(0).getText());

        main.findViewById(R.id.btn_stock_audit_compare).performClick();
        settle(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toReport = shadowOf(main).getNextStartedActivityForResult();
        AuditReport report = Robolectric.buildActivity(AuditReport.class, toReport.intent).setup().get();
        settle(() -> true);
        shadowOf(report).clickMenuItem(R.id.fdc_menu);
        shadowOf(report.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnContinue).performClick();

        AdjustmentV2 adjust = Robolectric.buildActivity(AdjustmentV2.class, shadowOf(report).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) adjust.findViewById(R.id.et_username)).setText("auditor1");
        ((EditText) adjust.findViewById(R.id.et_password)).setText("secret");
        adjust.findViewById(R.id.fabCheck).performClick();
        settle(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && "Invalid auditor username or password.".equals(Taps.dialogMessage()));   // the server checks the password
        ((EditText) adjust.findViewById(R.id.et_password)).setText("Audit#501");
        adjust.findViewById(R.id.fabCheck).performClick();
        settle(() -> "Rosa".contentEquals(((android.widget.TextView) adjust.findViewById(R.id.tv_agent_first_name)).getText()));
        shadowOf(adjust).clickMenuItem(R.id.mnu_stock_audit_make_adjustment);
        settle(() -> adjust.isFinishing());

        assertEquals(2, shadowOf(adjust).getResultCode());
        for (String step : new String[]{"audit_trails", "audit_before_products", "adjust_warehouse", "audit_after_products"})
            assertEquals(step, 1, sent("UploadStockAudit/" + step));
        String trail = URLDecoder.decode(server.received("UploadStockAudit/audit_trails").get(0), "UTF-8");
        assertTrue(trail, trail.contains("Rosa") && trail.contains("VAN-01"));
        assertEquals(7, Double.parseDouble(Taps.rows("SELECT product_quantity FROM warehouse_products WHERE product_item_code = ?", code).get(0).get(0)), 0);
    }
}
