package com.renbedor.android.quickmap;

import static com.renbedor.android.StandInServerRule.settle;
import static com.renbedor.android.quickmap_2.QuickMapMainTest.first;
import static com.renbedor.android.quickmap_2.QuickMapMainTest.pick;
import static com.renbedor.android.quickmap_2.QuickMapMainTest.takePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.StartedServices;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** A new outlet captured on the quick map (v1), saved with a typed address, then uploaded. */
@RunWith(RobolectricTestRunner.class)
public class QuickMapMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void newOutletIsSavedWithTheTypedAddressAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment quickMap = SignedInDevice.open(main, "Quick Map");
        assertTrue(quickMap instanceof QuickMapMain);
        View form = quickMap.requireView();

        form.findViewById(R.id.qmLocationGroupEt).performClick();
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        form.findViewById(R.id.qmAccountClassEt).performClick();
        pick("Sari-Sari Store");
        form.findViewById(R.id.qmAccountEt).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        android.app.AlertDialog newAccount = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        first(newAccount.getWindow().getDecorView(), EditText.class).setText("Dela Cruz Store");
        newAccount.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        ((CheckBox) form.findViewById(R.id.qmCbox3)).setChecked(true);   // branch name is the account's
        ((CheckBox) form.findViewById(R.id.sign_check_box)).setChecked(true);
        takePicture(main, form.findViewById(R.id.qmTakePictureBtn));
        form.findViewById(R.id.textScheduleDate).performClick();
        java.time.LocalDate tomorrow = java.time.LocalDate.now().plusDays(1);
        Taps.datePicker(tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
        ((Spinner) form.findViewById(R.id.spinner_repeat_type)).setSelection(1);   // Monthly

        // the form keeps its fields in a draft row as they are typed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(() -> Taps.rows("SELECT branch_name FROM quickmap_table WHERE is_sync = 2")
                .equals(List.of(List.of("Dela Cruz Store"))));

        form.findViewById(R.id.qmSaveBtn).performClick();
        settle(() -> true);
        // offline, the branch name check lists the names already held, the outlet's own draft among them;
        // the user goes on
        DialogFragment check = (DialogFragment) quickMap.getChildFragmentManager().findFragmentByTag("QuickMapBranchChecker");
        settle(() -> {
            View root = check.getDialog().getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            return SignedInDevice.findText(root, "Dela Cruz Store") != null;
        });
        ((AlertDialog) check.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        // no location fix comes: the app offers to type the outlet's address instead
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("address_dialog") != null);
        DialogFragment noFix = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("address_dialog");
        ((AlertDialog) noFix.getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle(() -> true);
        Intent started = shadowOf(main).getNextStartedActivity();
        QuickMapAddressInputActivity address = Robolectric.buildActivity(QuickMapAddressInputActivity.class, started).setup().get();
        ((EditText) address.findViewById(R.id.txt_notes)).setText("12 Mabini St., Quezon City");
        address.findViewById(R.id.btn_save).performClick();
        assertTrue(address.isFinishing());
        shadowOf(main).receiveResult(started, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        settle(() -> true);

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT account_name, branch_name, account_classification, location_group_name, address, image_count, repeat_type, schedule_date"
                        + " FROM quickmap_table", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Dela Cruz Store", c.getString(0));
            assertEquals("Dela Cruz Store", c.getString(1));
            assertEquals("Sari-Sari Store", c.getString(2));
            assertEquals("National Capital Region", c.getString(3));
            assertEquals("12 Mabini St., Quezon City", c.getString(4));
            assertEquals(1, c.getInt(5));
            assertEquals(6, c.getInt(6));
            assertEquals(tomorrow.toString(), c.getString(7));
        }

        // the outlet goes up with the next sync
        shadowOf(main).clickMenuItem(R.id.action_sync);
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("sync_dialog") != null);
        StartedServices.run();
        List<String> uploads = server.received("UploadQuickMap/quickMapPotentialAndAnsweredFormsUpload");
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).contains("Dela Cruz Store"));
        assertTrue(uploads.get(0).contains("12 Mabini St., Quezon City"));
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT is_sync FROM quickmap_table", null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
    }

    @Test
    public void savedOutletIsListedInMappedLocationsAndBackShowsTheForm() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment quickMap = SignedInDevice.open(main, "Quick Map");
        // one outlet saved on this device, not yet uploaded
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL(
                "INSERT INTO quickmap_table (unique_field, is_potential, branch_name, account_name, account_classification,"
                        + " location_group_name, is_sync, image_name, date_created, street, image_count)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{"QM-T7-1", 1, "Dela Cruz Store", "Dela Cruz Store", "Sari-Sari Store",
                        "National Capital Region", "0", "QM-T7-1", "2026-12-15 09:30:00", "12 Mabini St.", 0});
        View panel = quickMap.requireView().findViewById(R.id.mapped_locations_fragment_container);
        View form = quickMap.requireView().findViewById(R.id.quick_map_scroll_view);

        // the menu's "Mapped locations" slides the form away and shows the saved outlets
        shadowOf(main).clickMenuItem(R.id.quick_mapped_location_menu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("Mapped Locations", main.getSupportActionBar().getTitle().toString());
        RecyclerView list = panel.findViewById(R.id.quick_mapped_locations_recyclerview);
        settle(() -> {
            // the panel as it fills the screen
            panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            panel.layout(0, 0, 1080, 1920);
            return list.getChildCount() == 1;
        });
        assertTrue(SignedInDevice.findText(list, "Dela Cruz Store") != null);

        // back closes the panel and the form shows again
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle(() -> main.getSupportFragmentManager().findFragmentById(R.id.mapped_locations_fragment_container) == null);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals("Quick Map", main.getSupportActionBar().getTitle().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == quickMap);
    }
}
