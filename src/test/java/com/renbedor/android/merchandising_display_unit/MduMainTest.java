package com.renbedor.android.merchandising_display_unit;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.table.DataCell;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A display unit of the visited branch is verified (checks, a note), saved and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MduMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void displayUnitIsVerifiedSavedAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Visit visit = SignedInDevice.logInToVisit(main, "BR-1003-01");
        Fragment f = SignedInDevice.open(main, "Merchandising Display Unit");
        settle(() -> !Taps.find(f.getView(), DataCell.class, c -> c.hasOnClickListeners()).isEmpty());
        assertTrue(SignedInDevice.findText(f.getView(), "Sunrise Chiller") != null);

        Taps.find(f.getView(), DataCell.class, c -> c.hasOnClickListeners()).get(0).performClick();
        Taps.popupChoose("Verify");
        Intent started = shadowOf(main).getNextStartedActivity();
        MerchandisingUnitVerifications screen = Robolectric.buildActivity(MerchandisingUnitVerifications.class, started).setup().get();
        ((CheckBox) screen.findViewById(R.id.cb_in_store)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.cb_physical_condition)).setChecked(true);
        screen.findViewById(R.id.button_physical_conditions).performClick();
        settle(() -> true);
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.text_note)).setText("Door seal worn");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        screen.findViewById(R.id.btn_save).performClick();
        settle(() -> true);
        assertEquals("Saved successfully.", Taps.dialogMessage());
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);

        List<List<String>> saved = Taps.rows("SELECT mdu_code, visit_number, branch_code, in_store, correct_location, physical_condition_note FROM verified_merchandising_units");
        assertEquals(List.of(List.of("MDU-001", visit.getId(), "BR-1003-01", "1", "0", "Door seal worn")), saved);

        Taps.sync(main);
        List<String> sent = server.received("UploadMerchandisingDisplayUnit/upload");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("Door seal worn"));
        assertEquals("1", Taps.rows("SELECT uploaded FROM verified_merchandising_units").get(0).get(0));
    }
}
