package com.renbedor.android.shelfmanagement;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.renbedor.android.main.Visit;
import com.renbedor.android.shelfmanagement.cameratype.ShelfEditImageActivity;
import com.renbedor.android.shelfmanagement.cameratype.dialogs.ShelfInfoDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A shelf photo, a category line and a brand line marked by finger, saved and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ShelfEditImageActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void regionsMarkedOnTheShelfPhotoAreSavedAndUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment f = SignedInDevice.open(main, "Shelf Management");
        f.getView().findViewById(R.id.fab_take_picture).performClick();
        settle(() -> true);
        android.widget.ListView actions = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        actions.performItemClick(actions.getChildAt(0), 0, 0); // Take Photo
        Taps.camera(main);
        // one picture dialog, the picture taken in it
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.image_take_picture) != null).count());
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE); // USE IMAGE
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        ShelfEditImageActivity edit = Robolectric.buildActivity(ShelfEditImageActivity.class, started).setup().get();
        settle(() -> true);

        edit.findViewById(R.id.add_category).performClick();
        tapItem("Juice");
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE); // yes, this category
        View image = ((ViewGroup) edit.findViewById(R.id.image_container)).getChildAt(0);
        drag(image, 10, 40, 210, 40);

        edit.findViewById(R.id.add_brand).performClick();
        tapItem("SUNRISE");
        RecyclerView colors = ShadowDialog.getLatestDialog().findViewById(R.id.color_picker_lv);
        colors.getChildAt(0).findViewById(R.id.item_color_view).performClick();
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE); // Go
        drag(image, 10, 80, 110, 80);
        assertEquals("50%", String.valueOf(((TextView) edit.findViewById(R.id.product_percentage)).getText()));

        edit.findViewById(R.id.save_btn).performClick();
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE); // are you sure
        settle(() -> true);
        assertTrue(edit.isFinishing());

        List<List<String>> info = Taps.rows("SELECT unique_id, category, branch_code FROM shelf_management_info");
        assertEquals(1, info.size());
        assertEquals(List.of("Juice", "BR-1001-01"), info.get(0).subList(1, 3));
        assertEquals(List.of(List.of("SUNRISE", "1", "50")), Taps.rows(
                "SELECT brand, total_line_count, total_percentage FROM shelf_management_brands WHERE info_unique_id = ?", info.get(0).get(0)));

        Taps.sync(main);
        assertEquals(1, server.received("UploadShelfManagement").size());
        assertEquals("1", Taps.rows("SELECT upload_stat FROM shelf_management_info").get(0).get(0));
    }

    @Test
    public void regionsMarkedOnTheShelfPhotoStayAfterTheScreenTurns() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment f = SignedInDevice.open(main, "Shelf Management");
        f.getView().findViewById(R.id.fab_take_picture).performClick();
        settle(() -> true);
        android.widget.ListView actions = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        actions.performItemClick(actions.getChildAt(0), 0, 0); // Take Photo
        Taps.camera(main);
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE); // USE IMAGE
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<ShelfEditImageActivity> screen = Robolectric.buildActivity(ShelfEditImageActivity.class, started).setup();
        ShelfEditImageActivity edit = screen.get();
        settle(() -> true);
        edit.findViewById(R.id.add_category).performClick();
        tapItem("Juice");
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE); // yes, this category
        drag(((ViewGroup) edit.findViewById(R.id.image_container)).getChildAt(0), 10, 40, 210, 40);
        edit.findViewById(R.id.add_brand).performClick();
        tapItem("SUNRISE");
        RecyclerView colors = ShadowDialog.getLatestDialog().findViewById(R.id.color_picker_lv);
        colors.getChildAt(0).findViewById(R.id.item_color_view).performClick();
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE); // Go
        drag(((ViewGroup) edit.findViewById(R.id.image_container)).getChildAt(0), 10, 80, 110, 80);

        screen.recreate(); // the phone is turned
        ShelfEditImageActivity turned = screen.get();
        settle(() -> true);
        View image = turned.getWindow().getDecorView();
        image.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                image.getWidth(), image.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        assertEquals("50%", String.valueOf(((TextView) turned.findViewById(R.id.product_percentage)).getText()));
    }

    /** A saved shelf photo's details open when the app's process ends and the system restores the operational process step's screen: Shelf Management stays, the details close. */
    @Test
    public void shelfDetailsCloseWhenTheProcessIsRestored() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = SignedInDevice.mainShell();
        Visit visit = SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment f = SignedInDevice.open(main, "Shelf Management");
        f.getView().findViewById(R.id.fab_take_picture).performClick();
        settle(() -> true);
        android.widget.ListView actions = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        actions.performItemClick(actions.getChildAt(0), 0, 0); // Take Photo
        Taps.camera(main);
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE); // USE IMAGE
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        ShelfEditImageActivity edit = Robolectric.buildActivity(ShelfEditImageActivity.class, started).setup().get();
        settle(() -> true);
        edit.findViewById(R.id.add_category).performClick();
        tapItem("Juice");
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE); // yes, this category
        View image = ((ViewGroup) edit.findViewById(R.id.image_container)).getChildAt(0);
        drag(image, 10, 40, 210, 40);
        edit.findViewById(R.id.add_brand).performClick();
        tapItem("SUNRISE");
        RecyclerView colors = ShadowDialog.getLatestDialog().findViewById(R.id.color_picker_lv);
        colors.getChildAt(0).findViewById(R.id.item_color_view).performClick();
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE); // Go
        drag(image, 10, 80, 110, 80);
        edit.findViewById(R.id.save_btn).performClick();
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE); // are you sure
        settle(() -> true);

        // a step of an operational process linked to Shelf Management opens it in the step's screen
        Intent step = new Intent(main, OpContainerActivity.class)
                .putExtra("visit_info", visit)
                .putExtra("function_type", RenbedorFunctionType.getFunctionTypeBySectionLink(110));
        ActivityController<OpContainerActivity> screen = Robolectric.buildActivity(OpContainerActivity.class, step).setup();
        Fragment shelves = screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        settle(() -> SignedInDevice.findText(shelves.getView(), "Juice") != null);
        View record = SignedInDevice.findText(shelves.getView(), "Juice");
        while (record.findViewById(R.id.list_item_container) == null) record = (View) record.getParent();
        record.findViewById(R.id.list_item_container).performClick();
        settle(() -> true);
        assertNotNull(shelves.getChildFragmentManager().findFragmentByTag(ShelfInfoDialog.TAG));

        // the app's process ends while the details show; the system opens the screen again from its saved state
        screen.pause().stop();
        Bundle state = new Bundle();
        screen.saveInstanceState(state);
        screen.destroy();
        OpContainerActivity restored = Robolectric.buildActivity(OpContainerActivity.class, step).setup(state).get();
        settle(() -> true);
        Fragment shown = restored.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof ShelfManagementMain);
        assertNotNull(shown.getView());
        assertNull(shown.getChildFragmentManager().findFragmentByTag(ShelfInfoDialog.TAG));
    }

    /** A finger drawn across the photo, then the frame that shows it. */
    private static void drag(View v, float x0, float y0, float x1, float y1) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        settle(() -> true);
        // the screen shows the next frame: the view measures the lines as it draws them
        v.getRootView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                v.getRootView().getWidth(), v.getRootView().getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** A finger tap on the list row showing this text in the newest dialog. */
    private static void tapItem(String text) throws Exception {
        settle(() -> true);
        View row = SignedInDevice.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
        settle(() -> true);
    }
}
