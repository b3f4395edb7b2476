package com.renbedor.android.shopmetrix_compliance_report;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.CustomTableRow;
import com.renbedor.android.util.table.TableCell;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The compliance table for all teams/users today shows the server's branch report. */
@RunWith(RobolectricTestRunner.class)
public class ShopmetrixComplianceReportTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void complianceTableShowsTheBranchReport() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment f = SignedInDevice.open(main, "Shopmetrix Compliance Report");
        f.getView().findViewById(R.id.btn_continue).performClick();
        CustomTable table = Taps.find(f.getView(), CustomTable.class, t -> true).get(0);
        settle(() -> !table.getAllRows().isEmpty());

        CustomTableRow row = table.getAllRows().values().iterator().next();
        List<String> cells = new ArrayList<>();
        for (TableCell<?> c : row.values())
            for (TextView t : Taps.find(c, TextView.class, t -> true)) cells.add(String.valueOf(t.getText()));
        assertEquals(List.of("NCR Accounts", "Bayanihan Mart - Cubao", "YES", "NO", "YES"), cells);
        assertEquals(2, table.getAllRows().size());   // today's reports only, not yesterday's

        String sent = server.received("DownloadShopmetrixCompliance/download").get(0);
        assertTrue(sent, sent.contains("branch_code=All%20Branch") && sent.contains("team_code=All%20Teams"));
    }
}
