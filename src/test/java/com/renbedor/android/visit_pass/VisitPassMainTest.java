package com.renbedor.android.visit_pass;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A branch outside the user's assignment, from the downloaded visit passes, is visited temporarily. */
@RunWith(RobolectricTestRunner.class)
public class VisitPassMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void pickingADownloadedPassStartsATemporaryVisit() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment passes = SignedInDevice.open(main, "Temporary Branch Visit");
        assertTrue(passes instanceof VisitPassMain);
        settle(() -> SignedInDevice.findText(passes.getView(), "BR-2001-01\nMabuhay Grocery - Pasig") != null);
        assertTrue(server.received("DownloadVisitPass/download").get(0).contains("agent01"));
        // a search by account name asks the server again: only that account's passes are listed
        assertNotNull(SignedInDevice.findText(passes.getView(), "BR-2002-01\nSampaguita Store - Makati"));
        ((EditText) passes.getView().findViewById(R.id.search_auto_complete_text_view)).setText("Mabuhay");
        passes.getView().findViewById(R.id.search_button).performClick();
        settle(() -> SignedInDevice.findText(passes.getView(), "BR-2002-01\nSampaguita Store - Makati") == null);
        assertTrue(server.received("DownloadVisitPass/download").get(1).contains("search_value=Mabuhay&search_field=Account%20Name"));
        settle(() -> SignedInDevice.findText(passes.getView(), "BR-2001-01\nMabuhay Grocery - Pasig") != null);
        assertNotNull(SignedInDevice.findText(passes.getView(), "BR-2001-02\nMabuhay Grocery - Marikina"));

        View cell = SignedInDevice.findText(passes.getView(), "BR-2001-01\nMabuhay Grocery - Pasig");
        while (!cell.isClickable()) cell = (View) cell.getParent();
        cell.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        settle(main::hasVisit);

        assertEquals("Mabuhay Grocery - Pasig", String.valueOf(main.mToolBar.getSubtitle()));
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT branch_code, client_account_code, temporary_visit FROM visit_location_logs", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("BR-2001-01", c.getString(0));
            assertEquals("ACC-2001", c.getString(1));
            assertEquals(1, c.getInt(2));
        }
    }

    @Test
    public void serverOutOfReachShowsTheErrorDialogToTryAgain() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        server.stop();
        Fragment passes = SignedInDevice.open(main, "Temporary Branch Visit");
        assertTrue(passes instanceof VisitPassMain);
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                        .startsWith("Error encountered while retrieving data."));
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Try Again", String.valueOf(error.getButton(AlertDialog.BUTTON_POSITIVE).getText()));
        assertEquals("Cancel", String.valueOf(error.getButton(AlertDialog.BUTTON_NEGATIVE).getText()));
    }
}
