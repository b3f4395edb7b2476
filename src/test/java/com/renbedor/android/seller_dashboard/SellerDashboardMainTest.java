package com.renbedor.android.seller_dashboard;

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

/** The seller dashboard shows the user's month target from the synced sales targets. */
@RunWith(RobolectricTestRunner.class)
public class SellerDashboardMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void showsTheUsersTargetAndSalesForTheMonth() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment dashboard = SignedInDevice.open(main, "Seller Dashboard");
        assertTrue(dashboard instanceof SellerDashboardMain);
        TextView target = dashboard.getView().findViewById(R.id.text_target);
        settle(() -> target.getText().length() > 0);

        assertEquals("Reyes, Ana", ((TextView) dashboard.getView().findViewById(R.id.text_user_name)).getText().toString());
        // agent01's December target (DECE) is 120; the month's actual invoices (10 PC at 25, 4 CS at 150) come to 850
        assertEquals("Target : 120.00", target.getText().toString());
        assertEquals("Actual: 850.00", ((TextView) dashboard.getView().findViewById(R.id.text_actual)).getText().toString());
        assertEquals("708%", ((TextView) dashboard.getView().findViewById(R.id.text_gross_sales)).getText().toString());
    }
}
