package com.renbedor.android.sales_opportunity;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.util.table.CustomTable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Today's scheduled branches are listed with their opportunity totals worked out. */
@RunWith(RobolectricTestRunner.class)
public class SalesOpportunityMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void todaysScheduledBranchesGetTheirOpportunityTotals() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment opportunities = SignedInDevice.open(main, "Sales Opportunity");
        assertTrue(opportunities instanceof SalesOpportunityMain);
        CustomTable table = (CustomTable) ((ViewGroup) opportunities.requireView().findViewById(R.id.table_container)).getChildAt(0);
        settle(() -> table.getAllRows().size() == 2);
        settle(() -> !((SalesOpportunityMain) opportunities).branch.get(1).getCellTotal().getText().toString().equals("Computing"));

        java.util.List<Branch> rows = ((SalesOpportunityMain) opportunities).branch;
        assertEquals("BR-1002-02", rows.get(0).getBranchCode());
        assertEquals("BR-1003-01", rows.get(1).getBranchCode());
        for (Branch b : rows) assertNotNull(table.getRowByTag(b));
    }
}
