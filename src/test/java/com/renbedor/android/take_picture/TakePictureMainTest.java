package com.renbedor.android.take_picture;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A picture taken at the visit is kept (watermarked preview, note) and uploaded with the sync. */
@RunWith(RobolectricTestRunner.class)
public class TakePictureMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void pictureTakenAtTheVisitIsKeptAndUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = SignedInDevice.mainShell();
        com.renbedor.android.main.Visit visit = SignedInDevice.logInToVisit(main, "BR-1002-02");
        Fragment f = SignedInDevice.open(main, "Take Picture");

        // two pictures in a burst, within the same second
        while (System.currentTimeMillis() % 1000 > 300) Thread.sleep(5);
        for (int i = 0; i < 2; i++) {
            f.getView().findViewById(R.id.fab_take_picture).performClick();
            settle(() -> true);
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // Take Photo
            Taps.camera(main);
            AlertDialog preview = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Use Picture", String.valueOf(preview.getButton(DialogInterface.BUTTON_POSITIVE).getText()));
            preview.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle(() -> true);
        }

        List<List<String>> saved = Taps.rows("SELECT image_name, visit_number FROM take_picture_image_saves");
        assertEquals(2, saved.size());
        assertEquals(visit.getId(), saved.get(0).get(1));
        assertNotEquals(saved.get(0).get(0), saved.get(1).get(0));

        Taps.sync(main);
        // the server took each picture (a binary multipart body) and answered; the rows are marked sent
        List<String> uploads = server.received("UploadTakePicture");
        assertEquals(2, uploads.size());
        for (List<String> row : saved) {
            assertTrue(uploads.stream().anyMatch(u -> u.contains("filename=\"" + row.get(0) + ".jpg\"")));
        }
        assertEquals("[[1], [1]]", Taps.rows("SELECT uploaded FROM take_picture_image_saves").toString());
    }
}
