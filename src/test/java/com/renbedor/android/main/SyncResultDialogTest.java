package com.renbedor.android.main;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.StartedServices;
import com.renbedor.android.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** P3 with the newer result dialog (sync_sfa_new_ui): after a quick upload it names the groups sent and offers Full sync and Proceed. */
@RunWith(RobolectricTestRunner.class)
public class SyncResultDialogTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void quickUploadShowsItsNamedGroupsWithFullSyncAndProceed() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL("UPDATE general_settings SET value = 1 WHERE settings = ?", new Object[]{"sync_sfa_new_ui"});
        StartedServices.run();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_quick_upload));
        settle(() -> shadowOf(main.getApplication()).peekNextStartedService() != null);
        StartedServices.run();
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.text_status) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.findViewById(R.id.btn_full_sync).isShown() && result.findViewById(R.id.btn_proceed).isShown());
        assertFalse(result.findViewById(R.id.btn_resync).isShown());
        View logs = result.findViewById(R.id.group_sync_logs);
        assertTrue(logs.isShown());
        assertNotNull(SignedInDevice.findText(logs, "Sync logs"));
    }
}
