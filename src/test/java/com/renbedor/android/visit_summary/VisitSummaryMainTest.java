package com.renbedor.android.visit_summary;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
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

/** The day's visit summary lists the visit just made. */
@RunWith(RobolectricTestRunner.class)
public class VisitSummaryMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void todaysVisitIsListedWithItsBranchClassificationAndAddress() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        shadowOf(main).clickMenuItem(R.id.action_visit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> !main.hasVisit());

        Fragment summary = SignedInDevice.open(main, "Visit Summary");
        assertTrue(summary instanceof VisitSummaryMain);
        View table = summary.getView().findViewById(R.id.table_container);
        settle(() -> SignedInDevice.findText(table, "Reyes Sari-Sari Store - Main") != null);
        assertNotNull(SignedInDevice.findText(table, "Sari-Sari Store"));
        assertNotNull(SignedInDevice.findText(table, "No"));
        assertNotNull(SignedInDevice.findText(table, "Bagong Silangan, Quezon City, Metro Manila"));
    }
}
