package com.renbedor.android.quickmap_2;

import static org.junit.Assert.assertFalse;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import org.robolectric.Robolectric;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.renbedor.android.quickmap.QuickMapBranchNameChecker;
import com.renbedor.android.widgets.SingleEntryAutoCompleteEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** An outlet of a synced account captured on the account business plan (quick map v2), saved with a typed address, then uploaded. */
@RunWith(RobolectricTestRunner.class)
public class QuickMapMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        // a device's spinner reports a selection only when it changes (Robolectric's reports every setSelection)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        DeviceBoot.boot();
    }

    @After
    public void spinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static int saved(MainActivity main) {
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM quickmap_table WHERE is_sync <> 2", null)) {   // 2 marks the form's draft
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** The draft's repeat type once it reads as expected, or after 5 s: the draft is written off the main thread. */
    private static String draftRepeatType(MainActivity main, String expected) throws InterruptedException {
        for (int waited = 0; waited < 5000 && !java.util.Objects.equals(expected, draftRepeatType(main)); waited += 100) {
            Thread.sleep(100);
        }
        return draftRepeatType(main);
    }

    private static String draftRepeatType(MainActivity main) throws InterruptedException {
        settle(() -> true);
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT repeat_type FROM quickmap_table WHERE is_sync = 2", null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static void clearForm(View form) throws InterruptedException {
        form.findViewById(R.id.button_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);
    }

    /** A cleared form (Clear, as after each save) shows the Weekly its next plan saves and is no draft; Monthly picked then takes. */
    @Test
    public void clearedFormShowsWeeklyAndTakesTheNextPick() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        View form = SignedInDevice.open(main, "Account Business Plan").requireView();
        Spinner repeat = form.findViewById(R.id.spinner_repeat_type);
        settle(() -> true);
        clearForm(form);   // showing Weekly already
        repeat.setSelection(1);
        assertEquals("6", draftRepeatType(main, "6"));   // Monthly

        clearForm(form);
        assertEquals("Weekly", repeat.getSelectedItem());
        assertEquals(null, draftRepeatType(main, null));
        repeat.setSelection(1);
        assertEquals("6", draftRepeatType(main, "6"));
    }

    /** Taps the row showing this text in the newest dialog. */
    public static void pick(String text) throws InterruptedException {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        View row = SignedInDevice.findText(root, text);
        if (row == null) throw new AssertionError("no row " + text);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        settle(() -> true);
    }

    public static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The camera app answers the capture intent with a picture in the file the app handed it. */
    public static void takePicture(MainActivity main, View button) throws Exception {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        button.performClick();
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the file the app made for the picture (the FileProvider address handed out names it)
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File dir = main.getExternalFilesDir("RenbedorAndroid" + File.separator + ".tempTakePictures");
        try (OutputStream s = new FileOutputStream(new File(dir, out.getLastPathSegment()))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, s);
        }
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        settle(() -> true);
    }

    @Test
    public void outletOfAnExistingAccountIsSavedWithTheTypedAddressAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment quickMap = SignedInDevice.open(main, "Account Business Plan");
        assertTrue(quickMap instanceof QuickMapMain);
        View form = quickMap.requireView();

        form.findViewById(R.id.text_location_group).performClick();
        pick("National Capital Region");
        form.findViewById(R.id.text_account_classification).performClick();
        pick("Sari-Sari Store");
        ((CheckBox) form.findViewById(R.id.check_single_branch)).performClick();   // the branch bears the account's name
        form.findViewById(R.id.text_account_name).performClick();
        pick("Reyes Sari-Sari Store");
        ((EditText) form.findViewById(R.id.text_location)).setText("Quezon City");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((CheckBox) form.findViewById(R.id.sign_check_box)).setChecked(true);
        takePicture(main, form.findViewById(R.id.button_take_picture));
        // the repeat type left as it shows (Weekly)

        form.findViewById(R.id.button_save).performClick();
        settle(() -> true);
        // the synced branch of that account bears the same name: the check lists it, and the user goes on
        androidx.appcompat.app.AlertDialog sameName = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(sameName.isShowing());
        sameName.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        // no location fix comes: the app offers to type the outlet's address instead
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        settle(() -> true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle(() -> true);
        AlertDialog address = (AlertDialog) ShadowDialog.getLatestDialog();
        first(address.getWindow().getDecorView(), EditText.class)
                .setText("45 Rizal Ave., Quezon City");
        address.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> saved(main) > 0);   // the save runs off the main thread

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT account_name, branch_name, account_classification, address, image_count, repeat_type FROM quickmap_table WHERE is_sync <> 2", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Reyes Sari-Sari Store", c.getString(0));
            assertEquals("Reyes Sari-Sari Store", c.getString(1));
            assertEquals("Sari-Sari Store", c.getString(2));
            assertEquals("45 Rizal Ave., Quezon City", c.getString(3));
            assertEquals(1, c.getInt(4));
            assertEquals(4, c.getInt(5));   // Weekly
        }

        // the outlet goes up with the next sync
        shadowOf(main).clickMenuItem(R.id.action_sync);
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("sync_dialog") != null);
        StartedServices.run();
        List<String> uploads = server.received("UploadQuickMap/quickMapPotentialAndAnsweredFormsUpload");
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).contains("45 Rizal Ave., Quezon City"));
    }

    /** The branch name check open when the system re-creates the screen: the shell stays, the check closes. */
    @Test
    public void branchNameCheckClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        View form = SignedInDevice.open(main, "Account Business Plan").requireView();
        form.findViewById(R.id.text_location_group).performClick();
        pick("National Capital Region");
        form.findViewById(R.id.text_account_classification).performClick();
        pick("Sari-Sari Store");
        ((CheckBox) form.findViewById(R.id.check_single_branch)).performClick();   // the branch bears the account's name
        form.findViewById(R.id.text_account_name).performClick();
        pick("Reyes Sari-Sari Store");
        ((EditText) form.findViewById(R.id.text_location)).setText("Quezon City");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((CheckBox) form.findViewById(R.id.sign_check_box)).setChecked(true);
        takePicture(main, form.findViewById(R.id.button_take_picture));
        form.findViewById(R.id.button_save).performClick();
        // the synced branch of that account bears the same name: the check lists it
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("") instanceof QuickMapBranchNameChecker);

        ActivityController<MainActivity> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        assertNotNull(shell.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        assertTrue(shell.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof QuickMapBranchNameChecker));
    }

    /** The address pickers lead from CAGAYAN and SANTO NIñO (FAIRE) to its barangay, and Street offers every street that matches. */
    @Test
    public void addressPickersOfferTheBarangayAndEveryMatchingStreet() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        View form = SignedInDevice.open(main, "Account Business Plan").requireView();
        settle(() -> true);

        choose(form.findViewById(R.id.text_province), "CAG", "CAGAYAN");
        choose(form.findViewById(R.id.text_city), "SANTO", "SANTO NIñO (FAIRE)");
        choose(form.findViewById(R.id.text_barangay), "POB", "POBLACION");   // the town's only barangay
        // the synced branches' streets that match what is typed (the field types in capitals)
        List<String> streets = suggestions(form.findViewById(R.id.text_street), "Blvd");
        streets.sort(null);
        assertEquals(List.of("Aurora Blvd.", "Espana Blvd."), streets);
    }

    /** The account found by a search in the account list is the one the form takes. */
    @Test
    public void accountFoundBySearchIsTheOneTaken() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        View form = SignedInDevice.open(main, "Account Business Plan").requireView();
        form.findViewById(R.id.text_account_classification).performClick();
        pick("Supermarket");
        form.findViewById(R.id.text_account_name).performClick();
        settle(() -> true);
        AlertDialog accounts = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = accounts.findViewById(R.id.rv_selector);
        settle(() -> layOut(accounts) && rows.getChildCount() == 4);   // every Supermarket account shows

        ((EditText) accounts.findViewById(R.id.search_field)).setText("Pasig");
        settle(() -> rows.getAdapter().getItemCount() == 1);   // the list is narrowed off the main thread
        pick("Pacific Supermarket Pasig");
        TextView account = form.findViewById(R.id.text_account_name);
        settle(() -> !String.valueOf(account.getText()).isEmpty());
        assertEquals("Pacific Supermarket Pasig", String.valueOf(account.getText()));
        assertFalse(accounts.isShowing());
    }

    private static boolean layOut(android.app.Dialog dialog) {
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return true;
    }

    /** Types into an address field and returns what its drop-down offers, once it offers something (or after 5 s). */
    private static List<String> suggestions(SingleEntryAutoCompleteEditText field, String typed) throws InterruptedException {
        AutoCompleteTextView box = field.getEditText();
        box.requestFocus();
        box.setText(typed);
        // the field asks for its rows off the main thread
        for (long end = System.currentTimeMillis() + 5000; box.getAdapter().getCount() == 0 && System.currentTimeMillis() < end; ) {
            settle(() -> true);
            Thread.sleep(50);
        }
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < box.getAdapter().getCount(); i++) offered.add(String.valueOf(box.getAdapter().getItem(i)));
        return offered;
    }

    /** Types into an address field and taps this row of its drop-down. */
    private static void choose(SingleEntryAutoCompleteEditText field, String typed, String row) throws Exception {
        List<String> offered = suggestions(field, typed);
        int at = offered.indexOf(row);
        if (at < 0) throw new AssertionError("no row " + row + " in " + offered);
        AutoCompleteTextView box = field.getEditText();
        box.showDropDown();
        settle(() -> true);
        List<View> windows = Taps.windows();
        ListView list = Taps.find(windows.get(windows.size() - 1), ListView.class, l -> l.getAdapter() == box.getAdapter()).get(0);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        settle(() -> true);
        assertTrue(field.isFinalized());
        assertEquals(row, field.getText());
    }
}
