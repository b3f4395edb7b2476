package com.renbedor.android.deals_mixed;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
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

/** The mixed deals catalogue lists the synced mixed deal (not the plain deals) and shows its details. */
@RunWith(RobolectricTestRunner.class)
public class DealsMixedMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void mixedDealIsListedWithItsConditionsAndRewards() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment deals = SignedInDevice.open(main, "Deals Mixed");
        assertTrue(deals instanceof DealsMixedMain);
        settle(() -> SignedInDevice.findText(deals.getView(), "Apple & Water Mix") != null);
        assertNull(SignedInDevice.findText(deals.getView(), "Sunrise 24 + 1")); // a plain deal

        View name = SignedInDevice.findText(deals.getView(), "Apple & Water Mix");
        while (!name.isClickable()) name = (View) name.getParent();
        name.performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("details") != null);
        Dialog details = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("details")).getDialog();
        assertEquals("DL-003", ((TextView) details.findViewById(R.id.deal_code)).getText().toString());
        String conditions = ((TextView) details.findViewById(R.id.deal_purchase_conditions)).getText().toString();
        assertTrue(conditions, conditions.contains("Sunrise Apple Juice 1L") && conditions.contains("AquaPure Water 1.5L"));
        String rewards = ((TextView) details.findViewById(R.id.deal_rewards)).getText().toString();
        assertTrue(rewards, rewards.contains("1 PC") && rewards.contains("Sunrise Orange Juice 250ml"));
    }
}
