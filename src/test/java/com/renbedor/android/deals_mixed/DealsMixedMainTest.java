package com.renbedor.android.deals_mixed;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.table.CustomTable;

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

    /** With more mixed deals than a page holds, the arrows page through them. */
    @Test
    public void moreDealsThanAPageHoldsArePagedWithTheArrows() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // 20 more mixed deals like DL-003, assigned to a user: 21 in all, so 2 pages of 20
        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getWritableDatabase();
        for (int i = 1; i <= 20; i++) {
            db.execSQL("INSERT INTO deals (online_id, code, name, description, start_date, end_date, type, cumulative_duration) "
                    + "SELECT ?, ?, ?, description, start_date, end_date, type, cumulative_duration FROM deals WHERE code = 'DL-003'",
                    new Object[]{900 + i, "DLM-" + i, "Mixed Deal " + i});
            db.execSQL("INSERT INTO deals_mixed_product_conditions (deal_mixed_code, quantity, uom, conditional_operator) "
                    + "SELECT ?, quantity, uom, conditional_operator FROM deals_mixed_product_conditions WHERE deal_mixed_code = 'DL-003'",
                    new Object[]{"DLM-" + i});
            db.execSQL("INSERT INTO deals_users (deal_online_id, username) VALUES (?, ?)", new Object[]{900 + i, "agent01"});
        }
        Fragment deals = SignedInDevice.open(main, "Deals Mixed");
        settle(() -> SignedInDevice.findText(deals.getView(), "Apple & Water Mix") != null);
        CustomTable table = (CustomTable) ((ViewGroup) deals.requireView().findViewById(R.id.table_container)).getChildAt(0);
        assertEquals(View.INVISIBLE, table.getPreviousPaginationArrow().getVisibility());
        assertEquals(View.VISIBLE, table.getNextPaginationArrow().getVisibility());

        table.getNextPaginationArrow().performClick();
        settle(() -> SignedInDevice.findText(deals.getView(), "Mixed Deal 20") != null);
        assertNull(SignedInDevice.findText(deals.getView(), "Apple & Water Mix"));
        assertEquals(View.VISIBLE, table.getPreviousPaginationArrow().getVisibility());
        assertEquals(View.INVISIBLE, table.getNextPaginationArrow().getVisibility());
    }
}
