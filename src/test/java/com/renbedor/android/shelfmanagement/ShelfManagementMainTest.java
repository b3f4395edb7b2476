package com.renbedor.android.shelfmanagement;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.ShareOfShelfActivity;
import com.renbedor.android.main.Visit;
import com.renbedor.android.shelfmanagement.cameratype.ShelfEditImageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

/** Share of shelf, facings of one product category counted at the visit, saved and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ShelfManagementMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void shareOfShelfFacingsAreSavedAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Visit visit = SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment f = SignedInDevice.open(main, "Shelf Management");
        f.getView().findViewById(R.id.fab_expand_action).performClick();
        f.getView().findViewById(R.id.fab_add_shelf_list).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        ShareOfShelfActivity screen = Robolectric.buildActivity(ShareOfShelfActivity.class, started).setup().get();
        settle(() -> true);
        View root = screen.getWindow().getDecorView();
        View juice = SignedInDevice.findText(root, "Juice");
        View row = juice;
        while (row.findViewById(R.id.et_total_no_of_facing) == null) row = (View) row.getParent();

        row.findViewById(R.id.et_total_no_of_facing).performClick();
        Taps.calculator(screen.getSupportFragmentManager(), "8");
        row.findViewById(R.id.et_actual_number_of_facing).performClick();
        Taps.calculator(screen.getSupportFragmentManager(), "6");
        assertEquals("6", String.valueOf(((EditText) row.findViewById(R.id.et_actual_number_of_facing)).getText()));
        assertEquals("75%", String.valueOf(((TextView) row.findViewById(R.id.txt_score)).getText()));

        screen.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_save));
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE); // are you sure
        assertEquals(screen.getString(R.string.str_message_saved_successfully), Taps.dialogMessage());
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);

        List<List<String>> info = Taps.rows("SELECT unique_id, branch_code FROM share_of_shelf_info");
        assertEquals(1, info.size());
        assertEquals("BR-1001-01", info.get(0).get(1));
        assertEquals(List.of(List.of("Juice", "8", "6")), Taps.rows(
                "SELECT name, total_number_of_facings, actual_number_of_facings FROM share_of_shelf_categories WHERE info_unique_id = ?", info.get(0).get(0)));

        Taps.sync(main);
        List<String> sent = server.received("UploadShareOfShelf/upload");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("Juice"));
        assertEquals("1", Taps.rows("SELECT upload_stat FROM share_of_shelf_info").get(0).get(0));
    }

    @Test
    public void totalFacingsCorrectedToZeroAfterAZeroActualAreTaken() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment f = SignedInDevice.open(main, "Shelf Management");
        f.getView().findViewById(R.id.fab_expand_action).performClick();
        f.getView().findViewById(R.id.fab_add_shelf_list).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        ShareOfShelfActivity screen = Robolectric.buildActivity(ShareOfShelfActivity.class, started).setup().get();
        settle(() -> true);
        View row = SignedInDevice.findText(screen.getWindow().getDecorView(), "Juice");
        while (row.findViewById(R.id.et_total_no_of_facing) == null) row = (View) row.getParent();

        row.findViewById(R.id.et_total_no_of_facing).performClick();
        Taps.calculator(screen.getSupportFragmentManager(), "5");
        row.findViewById(R.id.et_actual_number_of_facing).performClick();
        Taps.calculator(screen.getSupportFragmentManager(), "0");
        // none of the category on the shelf after all: the total is corrected to 0
        row.findViewById(R.id.et_total_no_of_facing).performClick();
        settle(() -> true);
        DialogFragment calc = (DialogFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(c -> c instanceof com.renbedor.android.widgets.CalculatorView).reduce((a, b) -> b).get();
        calc.getDialog().findViewById(R.id.btn_clr).performClick(); // the 5 is wiped
        Taps.calculator(screen.getSupportFragmentManager(), "0");
        assertEquals("0", String.valueOf(((EditText) row.findViewById(R.id.et_total_no_of_facing)).getText()));
        assertEquals("0", String.valueOf(((EditText) row.findViewById(R.id.et_actual_number_of_facing)).getText()));
    }

    @Test
    public void libraryPictureWithNoFilePathOpensTheEditScreen() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment f = SignedInDevice.open(main, "Shelf Management");
        f.getView().findViewById(R.id.fab_take_picture).performClick();
        settle(() -> true);
        android.widget.ListView actions = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        actions.performItemClick(actions.getChildAt(1), 1, 1); // Choose from Library
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // the gallery app hands back a picture it serves itself, with no file path to query (as on current Android)
        Uri picture = Uri.parse("content://com.example.gallery/picture/7");
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(main).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(picture));
        settle(() -> true);

        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE); // Use Picture
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ShelfEditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(false, edit.getBooleanExtra("camera", true));
    }
}
