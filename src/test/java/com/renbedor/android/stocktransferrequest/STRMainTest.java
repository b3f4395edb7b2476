package com.renbedor.android.stocktransferrequest;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.STRFinalizeActivity;
import com.renbedor.android.util.table.DataCell;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.util.List;

/** A request line entered on the transfer request screen is finalized and sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class STRMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static View functionMenu(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        return shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
    }

    private int sent(String path) {
        try {
            return server.received(path).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void requestFromMainWarehouseIsSent() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        STRMain str = (STRMain) SignedInDevice.open(main, "Stock Transfer Request");
        settle(() -> !Taps.find(str.getView(), DataCell.class, c -> c.getId() == 137608).isEmpty());

        // From: the main warehouse (the van becomes the destination)
        functionMenu(main).findViewById(R.id.menu_from_warehouse).performClick();
        settle(() -> true);
        ListView list = (ListView) Taps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, l -> true).get(0);
        int at = -1;
        for (int i = 0; i < list.getCount(); i++)
            if (((WarehouseObject) list.getItemAtPosition(i)).warehouseCode.equals("WH-MAIN")) at = i;
        list.performItemClick(list.getChildAt(at), at, at);
        settle(() -> true);
        shadowOf(main.getApplication()).getLatestPopupWindow().dismiss();
        settle(() -> true);
        assertEquals("VAN-01", str.mToWarehouse.warehouseCode);

        // 5 of the first product's first unit
        DataCell request = Taps.find(str.getView(), DataCell.class, c -> c.getId() == 137608).get(0);
        request.performClick();
        Taps.calculator(str.getParentFragmentManager(), "5");
        assertEquals("5", request.getText());
        List<List<String>> line = Taps.rows("SELECT product_item_code, product_uom, quantity FROM stock_transfer_request_temp");
        assertEquals(1, line.size());

        functionMenu(main).findViewById(R.id.txt_finalize_btn).performClick();
        settle(() -> true);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(started);
        STRFinalizeActivity fin = Robolectric.buildActivity(STRFinalizeActivity.class, started.intent).setup().get();
        ((EditText) fin.findViewById(R.id.et_document_number)).setText("DOC-77");
        shadowOf(fin).clickMenuItem(R.id.send_request);
        settle(() -> sent("sendRequestV3") == 1);
        settle(() -> fin.getSupportFragmentManager().findFragmentByTag(com.renbedor.android.util.RetainingOrientationDialog.TAG) != null);
        Taps.dialogButton(DialogInterface.BUTTON_NEGATIVE);   // "request sent" → OK
        assertTrue(fin.isFinishing());

        String form = URLDecoder.decode(server.received("sendRequestV3").get(0), "UTF-8");
        JSONObject data = new JSONObject(form.substring(form.indexOf("data=") + 5));
        assertEquals("WH-MAIN", data.getString("warehouse_from_code"));
        assertEquals("VAN-01", data.getString("warehouse_to_code"));
        assertEquals("DOC-77", data.getString("document_number"));
        JSONObject product = data.getJSONArray("products").getJSONObject(0);
        assertEquals(line.get(0).get(0), product.getString("product_item_code"));
        assertEquals(5, product.getDouble("quantity"), 0);

        // back on the request screen: the lines are cleared and the requests downloaded again
        shadowOf(main).receiveResult(started.intent, android.app.Activity.RESULT_OK, shadowOf(fin).getResultIntent());
        settle(() -> !Taps.rows("SELECT 1 FROM str_requests WHERE request_id = ?", "RST-11-10-0001").isEmpty());
        assertEquals(1, sent("DownloadStockTransfer/downloadRequest"));
        assertTrue(Taps.rows("SELECT 1 FROM stock_transfer_request_temp").isEmpty());
    }

    /** A product's information open when the system re-creates the screen: the shell stays, the information closes. */
    @Test
    public void productInformationClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        STRMain str = (STRMain) SignedInDevice.open(main, "Stock Transfer Request");
        settle(() -> !Taps.find(str.getView(), DataCell.class, c -> c.getId() == 137606).isEmpty());
        Taps.find(str.getView(), DataCell.class, c -> c.getId() == 137606).get(0).performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag(STRProductInfo.TAG) != null);

        ActivityController<MainActivity> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.recreate(); // e.g. the process restored
        settle(() -> true);
        assertNotNull(shell.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        assertNull(shell.get().getSupportFragmentManager().findFragmentByTag(STRProductInfo.TAG));
    }

    /** Copying every suggested load over a line already entered keeps that line when the user answers No, and replaces it on Yes. */
    @Test
    public void copiedSuggestedLoadsKeepTheEnteredLineOnNo() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        STRMain str = (STRMain) SignedInDevice.open(main, "Stock Transfer Request");
        settle(() -> !Taps.find(str.getView(), DataCell.class, c -> c.getId() == 137608).isEmpty());

        // From: the main warehouse (the van becomes the destination)
        functionMenu(main).findViewById(R.id.menu_from_warehouse).performClick();
        settle(() -> true);
        ListView list = (ListView) Taps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, l -> true).get(0);
        int at = -1;
        for (int i = 0; i < list.getCount(); i++)
            if (((WarehouseObject) list.getItemAtPosition(i)).warehouseCode.equals("WH-MAIN")) at = i;
        list.performItemClick(list.getChildAt(at), at, at);
        settle(() -> true);
        shadowOf(main.getApplication()).getLatestPopupWindow().dismiss();
        settle(() -> true);

        // the user asks for 5 pieces of P-1001
        Taps.find(str.getView(), DataCell.class, c -> c.getId() == 137608 && c.getTag() instanceof STRTagOfProduct
                && "P-1001".equals(((STRTagOfProduct) c.getTag()).mProduct.itemCode)
                && "PC".equals(((STRTagOfProduct) c.getTag()).mUom.unitOfMeasure)).get(0).performClick();
        Taps.calculator(str.getParentFragmentManager(), "5");
        // the loads suggested for the van: 30 pieces of P-1001 and 12 of P-1004
        android.database.sqlite.SQLiteDatabase db = com.renbedor.android.main.RenbedorDatabase.getInstance(main).getWritableDatabase();
        db.execSQL("INSERT INTO str_suggested_load (item_code, suggested_load_in_smallest, avg_last_visit_in_smallest) VALUES ('P-1001', 30, 0), ('P-1004', 12, 0)");

        // Suggested Load header → in pieces → Go → "Already entered orders": No
        str.getView().findViewById(290).performClick();
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        Taps.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        settle(() -> "All suggested loads were copied.".equals(Taps.dialogMessage()));
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        String lines = "SELECT product_item_code, product_uom, quantity FROM stock_transfer_request_temp ORDER BY product_item_code";
        assertEquals(List.of(List.of("P-1001", "PC", "5"), List.of("P-1004", "PC", "12")), Taps.rows(lines));

        // again, answering Yes: the suggested 30 pieces replace the 5
        str.getView().findViewById(290).performClick();
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        settle(() -> "All suggested loads were copied.".equals(Taps.dialogMessage()));
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(List.of("P-1001", "PC", "30"), List.of("P-1004", "PC", "12")), Taps.rows(lines));
    }
}
