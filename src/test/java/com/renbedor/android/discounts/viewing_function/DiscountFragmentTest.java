package com.renbedor.android.discounts.viewing_function;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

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
import org.robolectric.shadows.ShadowDialog;

/** The discounts viewer lists the synced discounts and shows one's details. */
@RunWith(RobolectricTestRunner.class)
public class DiscountFragmentTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void syncedDiscountIsListedAndItsDetailsShown() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment discounts = SignedInDevice.open(main, "Discounts");
        assertTrue(discounts instanceof DiscountFragment);
        settle(() -> SignedInDevice.findText(discounts.getView(), "Luzon Grocery 2% off") != null);

        // its type is the condition it is assigned by: the account
        assertNotNull(SignedInDevice.findText(discounts.getView(), "Account Condition Discount"));
        View name = SignedInDevice.findText(discounts.getView(), "Luzon Grocery 2% off");
        while (!name.isClickable()) name = (View) name.getParent();
        name.performClick();
        settle(() -> true);
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        // the details name the account the discount is assigned to
        assertNotNull(SignedInDevice.findText(details.getWindow().getDecorView(), "ACC-1003 - Luzon Grocery Corp"));
    }

    @Test
    public void duringAVisitOnlyTheDiscountsAssignedToItsAccountAreListed() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment other = SignedInDevice.open(main, "Discounts");
        settle(() -> other.getView().findViewById(R.id.text_no_data).getVisibility() == View.VISIBLE);
        assertNull(SignedInDevice.findText(other.getView(), "Luzon Grocery 2% off"));
    }
}
