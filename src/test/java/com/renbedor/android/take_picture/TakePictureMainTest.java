package com.renbedor.android.take_picture;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.OpContainerActivity;
import com.renbedor.android.main.RenbedorFunctionType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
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

    /** A picture's Add note open when the system re-creates the operational process step's screen: Take Picture stays, the note closes. */
    @Test
    public void noteClosesWhenTheScreenIsRecreated() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = SignedInDevice.mainShell();
        com.renbedor.android.main.Visit visit = SignedInDevice.logInToVisit(main, "BR-1002-02");
        Fragment f = SignedInDevice.open(main, "Take Picture");
        f.getView().findViewById(R.id.fab_take_picture).performClick();
        settle(() -> true);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // Take Photo
        Taps.camera(main);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> true);

        // a step of an operational process linked to Take Picture opens it in the step's screen
        Intent step = new Intent(main, OpContainerActivity.class)
                .putExtra("visit_info", visit)
                .putExtra("function_type", RenbedorFunctionType.getFunctionTypeBySectionLink(74));
        ActivityController<OpContainerActivity> screen = Robolectric.buildActivity(OpContainerActivity.class, step).setup();
        Fragment pictures = screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView list = pictures.getView().findViewById(R.id.rv_picture_container);
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // a long press on the picture, then Add note
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        settle(() -> !list.isLayoutRequested());
        View row = list.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Taps.popupChoose("Add note");
        settle(() -> screen.get().getSupportFragmentManager().getFragments().stream().anyMatch(d -> d instanceof TakePictureNote));

        screen.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        Fragment shown = screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof TakePictureMain);
        assertNotNull(shown.getView());
        assertTrue(screen.get().getSupportFragmentManager().getFragments().stream().noneMatch(d -> d instanceof TakePictureNote));
    }
}
