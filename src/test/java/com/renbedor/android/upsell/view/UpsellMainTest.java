package com.renbedor.android.upsell.view;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

/** Upsell in a visit puts its cart on the toolbar; an empty cart asks for an order instead of opening the review. */
@RunWith(RobolectricTestRunner.class)
public class UpsellMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void emptyCartAsksForAnOrder() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment upsell = SignedInDevice.open(main, "Upsell");
        assertTrue(upsell instanceof UpsellMain);
        settle(() -> main.findViewById(R.id.cart_badge) != null);

        ((View) main.findViewById(R.id.cart_badge).getParent()).performClick();
        settle(() -> true);
        assertEquals("Make an order", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
