package com.renbedor.android.field_data_capture;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

/** A capture made at the visit is listed in the field data archive and opens with its details. */
@RunWith(RobolectricTestRunner.class)
public class FdcArchiveTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void pastCaptureIsListedAndShowsItsDetails() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        com.renbedor.android.main.Visit visit = SignedInDevice.logInToVisit(main, "BR-1002-02");
        Fragment capture = SignedInDevice.open(main, "Field Data Capture");
        capture.getView().findViewById(R.id.text_notes).performClick();
        settle(() -> true);
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.text_note_title)).setText("Endcap display");
        ((EditText) note.findViewById(R.id.text_note_body)).setText("Rival promo on aisle 3");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        // a photo: the camera app writes it where the app's capture made its file and answers OK; the user keeps it
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        capture.getView().findViewById(R.id.btnTakePic).performClick();
        android.content.Intent chooser = shadowOf(main).getNextStartedActivity();
        android.content.Intent shot = (android.content.Intent) chooser.getParcelableArrayExtra(android.content.Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        android.net.Uri out = shot.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.io.File dir = new com.renbedor.android.util.StorageUtils().renbedorDir(main, "RenbedorAndroid" + java.io.File.separator + ".tempTakePictures", "");
        try (java.io.FileOutputStream file = new java.io.FileOutputStream(new java.io.File(dir, out.getLastPathSegment()))) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, file);
        }
        shadowOf(main).receiveResult(chooser, android.app.Activity.RESULT_OK, null);
        settle(() -> true);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();   // Use Picture
        settle(() -> true);
        capture.getView().findViewById(R.id.btnSave).performClick();
        settle(() -> true);
        assertEquals(1, Taps.rows("SELECT * FROM fdc_saves WHERE text_note_title = 'Endcap display'").size());

        Fragment archive = SignedInDevice.open(main, "Field Data Archive");
        RecyclerView list = archive.getView().findViewById(R.id.fdc_archive_recyclerview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        tapFirstItem(list);
        // the row shows the capture's photo
        assertEquals(1, ((android.view.ViewGroup) ((android.view.ViewGroup) list.getChildAt(0).findViewById(R.id.imageListLayout)).getChildAt(0)).getChildCount());
        android.app.Dialog details = ShadowDialog.getLatestDialog();
        String shown = String.valueOf(((TextView) details.findViewById(R.id.otherDataRootLayout)).getText());
        assertTrue(shown, shown.contains("Text note title: Endcap display"));
        assertTrue(shown, shown.contains("Text note body: Rival promo on aisle 3"));
        assertTrue(shown, shown.contains("Branch name: " + visit.getBranchName()));
    }

    /** A finger tap on the first row of the list, as the screen shows it. */
    static void tapFirstItem(RecyclerView list) throws InterruptedException {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(() -> true);
    }
}
