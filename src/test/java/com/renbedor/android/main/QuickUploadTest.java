package com.renbedor.android.main;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** P3 job 2: quick upload from the main shell's menu sends the default upload types and reports them. */
@RunWith(RobolectricTestRunner.class)
public class QuickUploadTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void quickUploadFromTheMenuSendsThePendingUserLogsAndShowsItsResult() throws Exception {
        MainActivity main = SignedInDevice.mainShell();

        shadowOf(main).clickMenuItem(R.id.action_quick_upload);
        assertTrue(StartedServices.run().contains("SyncService"));
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // the server got the user's pending logs, the quick upload's own start among them
        List<String> uploads = server.received("UploadUserLogs");
        assertFalse(uploads.isEmpty());
        assertTrue(uploads.get(uploads.size() - 1).contains(main.getString(R.string.user_logs_action_quick_upload_start)));

        // the progress dialog is gone and the result reads as a quick upload, USER_LOGS among the uploaded
        DialogFragment progress = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("sync_dialog");
        assertTrue(progress == null || progress.getDialog() == null || !progress.getDialog().isShowing());
        View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(SignedInDevice.findText(result, main.getString(R.string.quick_upload_msg_completed)));
        assertNotNull(SignedInDevice.findText(result.findViewById(R.id.layout_successful_sync_list), "USER_LOGS"));
    }
}
