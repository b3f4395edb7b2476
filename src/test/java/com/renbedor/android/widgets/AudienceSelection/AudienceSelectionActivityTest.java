package com.renbedor.android.widgets.AudienceSelection;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.BaofFinalizeActivity;
import com.renbedor.android.activities.BaofFinalizeActivityTest;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.baof.BookingMain;
import com.renbedor.android.baof.BookingMainTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The booking finalize screen picks the visited branch's contact person (audience) as the order's customer. */
@RunWith(RobolectricTestRunner.class)
public class AudienceSelectionActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void pickedAudienceBecomesTheOrdersCustomerAndContact() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        BookingMain form = BookingMainTest.openForm(main);
        BookingMainTest.order(form, "P-1002", "CS", "2");
        BaofFinalizeActivity finalize = BaofFinalizeActivityTest.finalizeFromMenu(main);

        // the customer name's menu icon opens the audience list of the visited branch (BR-1001-01)
        finalize.findViewById(R.id.menu_customer_name).performClick();
        ShadowActivity.IntentForResult request = shadowOf(finalize).getNextStartedActivityForResult();
        AudienceSelectionActivity picker = Robolectric.buildActivity(AudienceSelectionActivity.class, request.intent).setup().get();
        settle(() -> true);
        RecyclerView list = picker.findViewById(R.id.audience_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.audience_linear_layout).performClick();

        shadowOf(finalize).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle(() -> true);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Lorna Reyes", ((EditText) finalize.findViewById(R.id.txt_customer_name)).getText().toString());
        assertEquals("09171230001", ((EditText) finalize.findViewById(R.id.txt_contact_detail)).getText().toString());

        // saved with the booking as its customer and contact
        String systemId = BaofFinalizeActivityTest.save(main, finalize);
        assertEquals("[[Lorna Reyes, 09171230001]]", Taps.rows(
                "SELECT tab_user_name, tab_user_email FROM booking_account_order_informations WHERE system_id = ?", systemId).toString());
    }
}
