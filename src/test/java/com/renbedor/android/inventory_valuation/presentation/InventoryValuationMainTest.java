package com.renbedor.android.inventory_valuation.presentation;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.inventory_valuation.dialog.PrintPreviewDialog;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.table.DataCell;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The valuation table lists the products the van holds, by UOM. */
@RunWith(RobolectricTestRunner.class)
public class InventoryValuationMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static DataCell cellStarting(View v, String prefix) {
        if (v instanceof DataCell && ((DataCell) v).getText().startsWith(prefix)) return (DataCell) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            DataCell c = cellStarting(((ViewGroup) v).getChildAt(i), prefix);
            if (c != null) return c;
        }
        return null;
    }

    @Test
    public void productsInVanStockAreListedByUom() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment valuation = SignedInDevice.open(main, "Inventory Valuation");
        settle(() -> cellStarting(valuation.getView(), "1)\n") != null);

        String first = cellStarting(valuation.getView(), "1)\n").getText();
        String code = first.split("\n")[1];
        double pieces;
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT product_quantity FROM warehouse_products WHERE product_item_code = ?", new String[]{code})) {
            assertTrue(c.moveToFirst());
            pieces = c.getDouble(0);
        }
        assertTrue(pieces > 0);
        assertNotNull(cellStarting(valuation.getView(), "CS"));
        assertNotNull(cellStarting(valuation.getView(), "PC"));
    }

    /** The print preview open when the system re-creates the screen: the shell stays, the preview closes. */
    @Test
    public void printPreviewClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment valuation = SignedInDevice.open(main, "Inventory Valuation");
        settle(() -> cellStarting(valuation.getView(), "1)\n") != null);
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        Taps.popupChoose("Print preview");
        settle(() -> valuation.getChildFragmentManager().findFragmentByTag("ll") instanceof PrintPreviewDialog);

        ActivityController<MainActivity> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        Fragment shown = shell.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(shown.getView());
        assertTrue(shown.getChildFragmentManager().getFragments().stream().noneMatch(f -> f instanceof PrintPreviewDialog));
    }
}
