package com.renbedor.android.upsell.view;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** An upsell (new SKU) put in the cart, reviewed and finalized as a booking. */
@RunWith(RobolectricTestRunner.class)
public class UpsellOrderTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    /** The activity the screen started for a result (others the shell started meanwhile are passed over). */
    static <T extends Activity> T started(Activity from, Class<T> cls) throws InterruptedException {
        settle(() -> {
            while (shadowOf(from).peekNextStartedActivityForResult() != null) {
                if (cls.getName().equals(shadowOf(from).peekNextStartedActivityForResult().intent.getComponent().getClassName())) return true;
                shadowOf(from).getNextStartedActivityForResult();
            }
            return false;
        });
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle(() -> true);
        return a;
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, 100000);
    }

    @Test
    public void cartIsReviewedAndSavedAsABooking() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        UpsellMain upsell = (UpsellMain) SignedInDevice.open(main, "Upsell");
        RecyclerView list = upsell.getView().findViewById(R.id.upsell_recycler_view);
        settle(() -> {
            layout(list);
            return SignedInDevice.findText(list, "Crunchy Cheese Rings 50g") != null;
        });

        // 5 pieces of the new SKU (its second unit, PC) into the cart
        List<EditText> inputs = Taps.find(list, EditText.class, e -> e.getId() == R.id.uom_input);
        assertEquals(2, inputs.size());
        inputs.get(1).performClick();
        Taps.calculator(main.getSupportFragmentManager(), "5");
        // the line is saved to the cart off the main thread; the cart opens only once the badge counts it
        settle(() -> {
            TextView badge = main.findViewById(R.id.cart_badge);
            return badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText());
        });
        ((View) main.findViewById(R.id.cart_badge).getParent()).performClick();
        ReviewOrder review = started(main, ReviewOrder.class);

        // Finalize → Booking
        review.findViewById(R.id.finalize_btn).performClick();
        settle(() -> review.getSupportFragmentManager().findFragmentByTag("review_order_bottom_sheet_tag") != null);
        ((DialogFragment) review.getSupportFragmentManager().findFragmentByTag("review_order_bottom_sheet_tag"))
                .getDialog().findViewById(R.id.booking_option).performClick();
        UpsellBaofFinalizeActivity finalize = started(review, UpsellBaofFinalizeActivity.class);

        ((EditText) finalize.findViewById(R.id.input_customer_name).findViewById(R.id.input_text)).setText("Maria Reyes");
        ((EditText) finalize.findViewById(R.id.input_po_number)).setText("PO-3301");
        finalize.findViewById(R.id.input_request_delivery_date).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Taps.datePicker(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
        finalize.findViewById(R.id.btn_save_transaction).performClick();
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        settle(finalize::isFinishing);

        List<List<String>> info = Taps.rows("SELECT system_id, po_number, branch_code FROM booking_account_order_informations");
        assertEquals(1, info.size());
        assertEquals("PO-3301 BR-1001-01", info.get(0).get(1) + " " + info.get(0).get(2));
        assertEquals(Arrays.asList(Arrays.asList("P-1008", "PC", "5")),
                Taps.rows("SELECT item_code, unit, CAST(no_of_order AS INTEGER) FROM booking_account_order_items WHERE system_id = ?", info.get(0).get(0)));
    }

    /** The Finalize sheet open when the system re-creates the review: the review stays, the sheet closes. */
    @Test
    public void finalizeSheetClosesWhenTheReviewIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        UpsellMain upsell = (UpsellMain) SignedInDevice.open(main, "Upsell");
        RecyclerView list = upsell.getView().findViewById(R.id.upsell_recycler_view);
        settle(() -> {
            layout(list);
            return SignedInDevice.findText(list, "Crunchy Cheese Rings 50g") != null;
        });
        Taps.find(list, EditText.class, e -> e.getId() == R.id.uom_input).get(1).performClick();
        Taps.calculator(main.getSupportFragmentManager(), "5");
        settle(() -> {
            TextView badge = main.findViewById(R.id.cart_badge);
            return badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText());
        });
        ((View) main.findViewById(R.id.cart_badge).getParent()).performClick();
        ReviewOrder review = started(main, ReviewOrder.class);
        review.findViewById(R.id.finalize_btn).performClick();
        settle(() -> review.getSupportFragmentManager().findFragmentByTag("review_order_bottom_sheet_tag") != null);

        ActivityController<ReviewOrder> screen = ReflectionHelpers.getField(shadowOf(review), "controller");
        screen.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        assertNotNull(screen.get().findViewById(R.id.finalize_btn));
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("review_order_bottom_sheet_tag"));
    }
}
