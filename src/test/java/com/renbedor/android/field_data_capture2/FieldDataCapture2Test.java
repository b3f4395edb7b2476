package com.renbedor.android.field_data_capture2;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** P20 job 1: field data capture opened during a visit takes the visit's branch (and its account group) and locks it; its Add Note reads the title typed on top. */
@RunWith(RobolectricTestRunner.class)
public class FieldDataCapture2Test {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void captureAtAVisitTakesTheVisitsBranchAndRequiresANote() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment f = SignedInDevice.open(main, "Field Data Capture");

        TextView branch = f.getView().findViewById(R.id.text_account_branch);
        assertTrue(String.valueOf(branch.getText()).contains("Reyes Sari-Sari Store"));
        assertFalse(branch.isEnabled());
        FdcViewModel model = ((FieldDataCapture2) f).getViewModel();
        assertEquals("BR-1001-01", model.getFdc().getValue().getBranchCode());
        assertEquals("AG-NCR", model.getFdc().getValue().getAccountGroupCode());

        // saving without a note is refused and nothing is written
        f.getView().findViewById(R.id.btnSave).performClick();
        settle(() -> true);
        assertEquals(0, Taps.rows("SELECT * FROM fdc_saves").size());

        // Add Note: the title is the field on top, the note below it
        f.getView().findViewById(R.id.text_notes).performClick();
        settle(() -> true);
        List<EditText> fields = Taps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, e -> true);
        fields.get(0).setText("Shelf gap");
        fields.get(1).setText("Juice shelf half empty");
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Shelf gap", model.getFdc().getValue().getNoteTitle());
        assertEquals("Juice shelf half empty", model.getFdc().getValue().getNoteMessage());
    }
}
