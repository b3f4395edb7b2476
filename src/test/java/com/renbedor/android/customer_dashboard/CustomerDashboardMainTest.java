package com.renbedor.android.customer_dashboard;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P2 job 5: in a visit, the customer dashboard shows the visited branch's figures. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDashboardMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void showsTheVisitedBranchAndItsTarget() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-02");
        Fragment dashboard = SignedInDevice.open(main, "Customer Dashboard");
        assertTrue(dashboard instanceof CustomerDashboardMain);
        TextView target = dashboard.getView().findViewById(R.id.text_target);
        settle(() -> target.getText().length() > 0);

        assertEquals("Account Name: Bayanihan Mart - Sampaloc",
                ((TextView) dashboard.getView().findViewById(R.id.text_account_name)).getText().toString());
        assertEquals("Class Code: Supermarket", ((TextView) dashboard.getView().findViewById(R.id.text_account_code)).getText().toString());
        // the branch has no target of its own: agent01's December target applies
        assertEquals("Target: 120.00", target.getText().toString());
        assertEquals("MTD Actual: 0.0", ((TextView) dashboard.getView().findViewById(R.id.text_mtd_actual)).getText().toString());
    }
}
