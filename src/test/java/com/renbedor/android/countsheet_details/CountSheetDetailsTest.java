package com.renbedor.android.countsheet_details;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

/** P12 job 4: count sheet number and plate are kept only with an approver's code that the device knows. */
@RunWith(RobolectricTestRunner.class)
public class CountSheetDetailsTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static void saveWithCode(View screen, String code) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.countsheet_code)).setText(code);
        screen.findViewById(R.id.button_save).performClick();
        settle(() -> true);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();   // save details? → Yes
        settle(() -> true);
    }

    @Test
    public void detailsAreSavedOnlyWithAKnownApproverCode() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment sheet = SignedInDevice.open(main, "Countsheet Details");
        View screen = sheet.getView();
        ((EditText) screen.findViewById(R.id.countsheet_number)).setText("CSN-0042");
        SharedPreferences prefs = main.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        saveWithCode(screen, "WRONG-1");
        assertFalse(prefs.contains("count sheet number"));
        assertNotNull(SignedInDevice.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "The code doesn't exists in database."));

        saveWithCode(screen, "CS-4321");
        assertEquals("CSN-0042", prefs.getString("count sheet number", null));
        assertEquals("NBC 1234", prefs.getString("count sheet plate number", null));
    }
}
