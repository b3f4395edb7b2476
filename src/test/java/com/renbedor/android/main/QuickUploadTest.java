package com.renbedor.android.main;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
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

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Quick upload from the main shell's menu sends the default upload types and reports them. */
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

    private static List<Integer> ids(String upload) {
        List<Integer> ids = new ArrayList<>();
        Matcher m = Pattern.compile("\"id\":([0-9]+)").matcher(URLDecoder.decode(upload, StandardCharsets.UTF_8));
        while (m.find()) ids.add(Integer.parseInt(m.group(1)));
        return ids;
    }

    /** The server answers the ids it got: the logs are marked uploaded, and the next quick upload sends only newer ones. */
    @Test
    public void aSecondQuickUploadSendsOnlyTheLogsAddedSinceTheFirst() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        for (int i = 0; i < 2; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            shadowOf(main).clickMenuItem(R.id.action_quick_upload);
            StartedServices.run();
            settle(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ShadowDialog.getLatestDialog().dismiss();
        }
        List<String> uploads = server.received("UploadUserLogs");
        List<Integer> first = ids(uploads.get(uploads.size() - 2)), second = ids(uploads.get(uploads.size() - 1));
        assertFalse(second.isEmpty());
        assertTrue(Collections.disjoint(first, second));
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM user_action_logs WHERE is_uploaded = 0 AND id <= ?", new String[]{String.valueOf(Collections.max(second))})) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
    }

    /** With the newer result dialog (sync_sfa_new_ui): the groups sent by their names, Full sync and Proceed, no Resync. */
    @Test
    public void theNewerResultDialogNamesTheGroupsSentAndOffersFullSyncAndProceed() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL("UPDATE general_settings SET value = 1 WHERE settings = ?", new Object[]{"sync_sfa_new_ui"});
        shadowOf(main).clickMenuItem(R.id.action_quick_upload);
        StartedServices.run();
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.text_status) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.findViewById(R.id.btn_full_sync).isShown() && result.findViewById(R.id.btn_proceed).isShown());
        assertFalse(result.findViewById(R.id.btn_resync).isShown());
        assertTrue(result.findViewById(R.id.group_sync_logs).isShown());
        assertNotNull(SignedInDevice.findText(result.findViewById(R.id.group_sync_logs), "Sync logs"));
    }
}
