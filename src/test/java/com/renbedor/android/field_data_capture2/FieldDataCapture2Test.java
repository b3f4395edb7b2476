package com.renbedor.android.field_data_capture2;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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

/** Field data capture opened during a visit takes the visit's branch (and its account group) and locks it; its Add Note reads the title typed on top. */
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

    /** Two captures, each with a note and a picked branch: one sync uploads each and marks it by the id the server echoes. */
    @Test
    public void capturesAreMarkedUploadedAfterOneSync() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment f = SignedInDevice.open(main, "Field Data Capture");
        for (String code : List.of("BR-1001-01", "BR-1002-01")) {
            f.getView().findViewById(R.id.text_notes).performClick();
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_note_title)).setText("Endcap display");
            Taps.dialogButton(AlertDialog.BUTTON_POSITIVE);
            f.getView().findViewById(R.id.text_account_branch).performClick();
            Dialog branches = ShadowDialog.getLatestDialog();
            View list = branches.findViewById(R.id.rv_branch);
            settle(() -> {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
                return SignedInDevice.findText(list, code) != null;
            });
            ((View) SignedInDevice.findText(list, code).getParent()).performClick();
            settle(() -> true);   // the form shows the branch
            f.getView().findViewById(R.id.btnSave).performClick();
            settle(() -> true);
        }
        assertEquals(2, Taps.rows("SELECT * FROM fdc_saves").size());

        Taps.sync(main);
        assertEquals(2, server.received("fdcUpload").size());
        assertEquals(List.of(List.of("1"), List.of("1")), Taps.rows("SELECT upload_stat FROM fdc_saves"));
    }
}
