package com.renbedor.android.competitors_inventory;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.widgets.CalculatorView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/** Competitor SKU counts in a visit, finalized with the sources into the competitors inventory tables. */
@RunWith(RobolectricTestRunner.class)
public class CompetitorsInventoryMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static void cells(View v, List<DataCell> out) {
        if (v instanceof DataCell) out.add((DataCell) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) cells(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void purchaseCountedInAVisitIsFinalizedWithTheSources() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment ci = SignedInDevice.open(main, "Competitors Inventory");
        settle(() -> SignedInDevice.findText(ci.getView(), "1) Rival Cola 1L") != null);

        // the first editable cell after the first product's name is its Purchase 1
        List<DataCell> all = new ArrayList<>();
        cells(ci.getView(), all);
        DataCell purchase1 = null;
        boolean afterName = false;
        for (DataCell c : all) {
            if ("1) Rival Cola 1L".equals(c.getText())) afterName = true;
            else if (afterName && c.hasOnClickListeners() && !c.getText().matches("\\d+\\) .*")) { purchase1 = c; break; }
        }
        purchase1.performClick();
        settle(() -> true);
        CalculatorView calc = (CalculatorView) ci.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CalculatorView).findFirst().get();
        calc.getDialog().findViewById(R.id.btn_7).performClick();
        calc.getDialog().findViewById(R.id.btn_ok).performClick();
        settle(() -> true);
        assertEquals("7", purchase1.getText());

        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_show_finalize));
        CIFinalizeActivity finalize = Robolectric.buildActivity(CIFinalizeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) finalize.findViewById(R.id.txt_source_of_coca_cola)).setText("Distributor A");
        ((EditText) finalize.findViewById(R.id.txt_source_of_pepsi)).setText("Distributor B");
        ((EditText) finalize.findViewById(R.id.txt_source_of_abi)).setText("Wholesaler C");
        finalize.findViewById(R.id.btn_save).performClick();
        settle(finalize::isFinishing);

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT info.branch_code, info.source_of_pepsi, i.product_code, i.purchase_1, i.week_sales FROM competitors_inventory_information info "
                        + "JOIN competitors_inventory_items i ON i.auto_generated_id = info.auto_generated_id WHERE i.purchase_1 <> ''", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("BR-1001-01", c.getString(0));
            assertEquals("Distributor B", c.getString(1));
            assertEquals("CMP-2001", c.getString(2));
            assertEquals("7", c.getString(3));
            assertTrue(c.getDouble(4) >= 7);
        }
    }
}
