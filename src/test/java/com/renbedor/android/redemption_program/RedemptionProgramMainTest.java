package com.renbedor.android.redemption_program;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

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
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

/** During a visit, the synced loyalty form is answered (3 cases bought), saved and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class RedemptionProgramMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    @Test
    public void answeredLoyaltyFormIsSavedAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment programs = SignedInDevice.open(main, "Redemption Program");
        assertTrue(programs instanceof RedemptionProgramMain);
        tapLoyaltyCard(programs);

        Intent started = shadowOf(main).getNextStartedActivity();
        RedemptionStandardActivity form = Robolectric.buildActivity(RedemptionStandardActivity.class, started).setup().get();
        settle(() -> {
            layOut(form.getWindow().getDecorView());
            return form.findViewById(R.id.number_input) != null;
        });
        ((EditText) form.findViewById(R.id.number_input)).setText("3");   // 3 cases: 5 points, 2.5 value each
        settle(() -> true);
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        settle(() -> !Taps.rows("SELECT 1 FROM redemption_answered_form").isEmpty());

        List<List<String>> saved = Taps.rows("SELECT branch_code, account_code, code, total_score, total_value, upload FROM redemption_answered_form");
        assertEquals(1, saved.size());
        assertEquals("BR-1001-01", saved.get(0).get(0));
        assertEquals("ACC-1001", saved.get(0).get(1));
        assertEquals("RP-001", saved.get(0).get(2));
        assertEquals(15.0, Double.parseDouble(saved.get(0).get(3)), 0.001);
        assertEquals(7.5, Double.parseDouble(saved.get(0).get(4)), 0.001);
        assertEquals(List.of(List.of("Sunrise case bought", "3.0", "15.0", "7.5")),
                Taps.rows("SELECT name, input, total_score, total_value FROM redemption_answered_standards"));

        Taps.sync(main);
        assertTrue(server.received("UploadAnsweredRedemptionProgram").get(0).contains("RP-001"));
        assertEquals("1", Taps.rows("SELECT upload FROM redemption_answered_form").get(0).get(0));
    }

    /** The form shows its amount as a decimal ("0.0"); the amount the user makes of it ("3.0") is saved with its totals. */
    @Test
    public void shownDecimalAmountEditedIsSaved() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment programs = SignedInDevice.open(main, "Redemption Program");
        tapLoyaltyCard(programs);

        RedemptionStandardActivity form = Robolectric.buildActivity(RedemptionStandardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle(() -> {
            layOut(form.getWindow().getDecorView());
            return form.findViewById(R.id.number_input) != null;
        });
        EditText amount = form.findViewById(R.id.number_input);
        assertEquals("0.0", amount.getText().toString());
        amount.getText().replace(0, 1, "3");   // the 0 before the point made a 3
        settle(() -> true);
        assertEquals("3.0", amount.getText().toString());
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        settle(() -> true);
        assertEquals("Do you want to save?", Taps.dialogMessage());
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        settle(() -> !Taps.rows("SELECT 1 FROM redemption_answered_form").isEmpty());

        assertEquals(List.of(List.of("3.0", "15.0", "7.5")),
                Taps.rows("SELECT input, total_score, total_value FROM redemption_answered_standards"));
    }

    /** Taps the Sunrise Loyalty Points card once the programs list shows it. */
    private static void tapLoyaltyCard(Fragment programs) throws Exception {
        settle(() -> {
            layOut(programs.requireView());
            return SignedInDevice.findText(programs.requireView(), "Sunrise Loyalty Points") != null;
        });
        View card = SignedInDevice.findText(programs.requireView(), "Sunrise Loyalty Points");
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        card.performClick();
    }
}
