package com.renbedor.android.warehouse_stock_supply_status;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.warehouse_stock_supply_status.warehouse_selection.Warehouses;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The van's downloaded supply status is listed per product, for the warehouse picked from the menu. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseStockSupplyStatusMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static List<String> shown(WarehouseStockSupplyStatusMain wsss) {
        List<String> out = new java.util.ArrayList<>();
        for (DataCell c : Taps.find(wsss.getView(), DataCell.class, c -> true)) out.add(c.getText());
        return out;
    }

    @Test
    public void pickedWarehouseStockIsListed() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        WarehouseStockSupplyStatusMain wsss = (WarehouseStockSupplyStatusMain) SignedInDevice.open(main, "Warehouse Stock Supply Status");
        settle(() -> shown(wsss).stream().anyMatch(t -> t.contains("P-1001")));

        wsss.showFunctionMenu(wsss.getView());
        TextView current = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.warehouse_tv);
        assertEquals("Van 01 - Ana Reyes", current.getText().toString());
        current.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        Warehouses warehouses = Robolectric.buildActivity(Warehouses.class, pick.intent).setup().get();
        RecyclerView rv = warehouses.findViewById(R.id.warehouse_rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.warehouse_card_view).performClick();
        assertTrue(warehouses.isFinishing());
        shadowOf(main).receiveResult(pick.intent, android.app.Activity.RESULT_OK, shadowOf(warehouses).getResultIntent());
        settle(() -> true);

        List<String> cells = shown(wsss);
        assertTrue(cells.toString(), cells.contains("Sunrise Orange Juice 250ml\n\nP-1001"));
        assertTrue(cells.toString(), cells.subList(4, 8).equals(List.of("240", "12", "24", "228")));
    }
}
