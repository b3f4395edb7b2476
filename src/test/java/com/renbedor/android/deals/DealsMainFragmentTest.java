package com.renbedor.android.deals;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.baof.BookingMain;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The deals catalogue; a deal's details jump to the booking order form, which fills in the deal's purchase. */
@RunWith(RobolectricTestRunner.class)
public class DealsMainFragmentTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void dealDetailsJumpToTheBookingFormWithTheDealsProductsOrdered() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment deals = SignedInDevice.open(main, "Deals");
        assertTrue(deals instanceof DealsMainFragment);
        assertNotNull(SignedInDevice.findText(deals.getView(), "Sunrise 24 + 1"));
        View name = SignedInDevice.findText(deals.getView(), "Crunchy Snack Pack");
        while (!name.isClickable()) name = (View) name.getParent();
        name.performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("details") != null);

        Dialog details = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("details")).getDialog();
        assertEquals("DL-002", ((TextView) details.findViewById(R.id.deal_code)).getText().toString());
        details.findViewById(R.id.btn_jump_baof).performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("Multiplier") != null);
        Dialog multiplier = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Multiplier")).getDialog();
        ((EditText) multiplier.findViewById(R.id.txt_multiplier)).setText("2");
        multiplier.findViewById(android.R.id.button1).performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BookingMain);

        // twice the deal's purchase (10 PC of Crunchy Corn Chips) is ordered on the form
        settle(() -> {
            try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                    "SELECT no_of_order FROM booking_account_order_items_temp WHERE item_code = ? AND unit = ?", new String[]{"P-1006", "PC"})) {
                return c.moveToFirst() && c.getDouble(0) == 20;
            }
        });
        // the drawer's Deals opens the deals again after the jump
        assertTrue(SignedInDevice.open(main, "Deals") instanceof DealsMainFragment);
    }
}
