package com.renbedor.android.stocktransfersummary;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.table.DataCell;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The transfer summary downloads the requests over REST, keeps them and lists them. */
@RunWith(RobolectricTestRunner.class)
public class StsMain2Test {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static STSRequest listed(View v) {
        if (v instanceof DataCell && v.getTag() instanceof STSRequest) return (STSRequest) v.getTag();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            STSRequest r = listed(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    @Test
    public void downloadedRequestIsSavedAndListed() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment sts = SignedInDevice.open(main, "Stock Transfer Summary");
        settle(() -> listed(sts.getView()) != null);

        STSRequest row = listed(sts.getView());
        // the table gets the screen's height below the search bar, so its rows can be tapped
        View root = sts.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertTrue(root.findViewById(R.id.table_container).getHeight() > 1000);
        assertEquals("RST-11-10-0001", row.requestId);
        assertEquals(1, row.numberOfItems);
        assertEquals(1, server.received("DownloadStockTransfer/downloadRequest").size());
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT r.warehouse_from_code, i.product_item_code, i.requested_value FROM str_requests r "
                        + "JOIN str_request_items i ON i.request_id = r.request_id WHERE r.request_id = ?",
                new String[]{"RST-11-10-0001"})) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("WH-MAIN", c.getString(0));
            assertEquals("P-1001", c.getString(1));
            assertEquals(5, c.getDouble(2), 0);
        }
    }
}
