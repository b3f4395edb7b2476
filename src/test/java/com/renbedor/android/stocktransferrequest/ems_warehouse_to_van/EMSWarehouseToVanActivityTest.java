package com.renbedor.android.stocktransferrequest.ems_warehouse_to_van;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.stocktransfersummary.STSRequest;
import com.renbedor.android.util.table.DataCell;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.List;

/** A warehouse-to-van request opened from the transfer summary is approved and the van stock takes it in. */
@RunWith(RobolectricTestRunner.class)
public class EMSWarehouseToVanActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static final String ID = "EMS-11-10-0002";

    private static double vanPieces(String item) {
        List<List<String>> r = Taps.rows("SELECT product_quantity FROM warehouse_products WHERE product_item_code = ? AND unit_of_measure = 'PC'", item);
        return Double.parseDouble(r.get(0).get(0));
    }

    @Test
    public void approvedRequestIsSentAndStocksTheVan() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment sts = SignedInDevice.open(main, "Stock Transfer Summary");
        settle(() -> !Taps.find(sts.getView(), DataCell.class,
                c -> c.getTag() instanceof STSRequest && ID.equals(((STSRequest) c.getTag()).requestId)).isEmpty());
        double before = vanPieces("P-1002");
        int perCase = Integer.parseInt(Taps.rows("SELECT value FROM uom_conversions WHERE product_code = 'P-1002' AND uom_from = 'CS'").get(0).get(0).replaceAll("\\..*", ""));

        Taps.find(sts.getView(), DataCell.class,
                c -> c.getTag() instanceof STSRequest && ID.equals(((STSRequest) c.getTag()).requestId)).get(0).performLongClick();
        Taps.popupChoose("View request");
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(EMSWarehouseToVanActivity.class.getName(), open.getComponent().getClassName());
        EMSWarehouseToVanActivity ems = Robolectric.buildActivity(EMSWarehouseToVanActivity.class, open).setup().get();
        settle(() -> true);

        shadowOf(ems).clickMenuItem(R.id.view_request_approved_menu);
        settle(() -> Taps.dialogMessage() != null && Taps.dialogMessage().startsWith("Stock transfer"));
        assertEquals("Stock transfer success", Taps.dialogMessage());
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ems.isFinishing());

        String sent = URLDecoder.decode(server.received("UploadTruckTransferRequest/approveRequest").get(0), "UTF-8");
        assertTrue(sent, sent.contains(ID) && sent.contains("P-1002"));
        assertEquals("2", Taps.rows("SELECT user_to_approved FROM str_requests WHERE request_id = ?", ID).get(0).get(0));
        assertEquals(before + 2 * perCase, vanPieces("P-1002"), 0);
    }
}
