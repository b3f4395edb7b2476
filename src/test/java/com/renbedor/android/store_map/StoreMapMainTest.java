package com.renbedor.android.store_map;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.quickmap.ViewPrivacyPolicy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The store map form with the synced privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class StoreMapMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void formShowsThePrivacyBlockAndItsPolicyOpens() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment storeMap = SignedInDevice.open(main, "Store Map");
        assertTrue(storeMap instanceof StoreMapMain);

        View form = storeMap.requireView();
        // a province picked and erased again leaves the address fields open for a new choice
        com.renbedor.android.widgets.MdSingleEntryAutoCompleteEditText province = form.findViewById(R.id.areaProvince);
        android.widget.AutoCompleteTextView field = province.findViewById(R.id.text);
        settle(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        field.setText(String.valueOf(field.getAdapter().getItem(0)), false);
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertTrue(province.isFinalized());
        province.findViewById(R.id.erase).performClick();
        assertEquals("", province.getText());
        assertEquals(View.VISIBLE, form.findViewById(R.id.privacy_layout).getVisibility());
        assertEquals("I agree to the privacy policy.",
                String.valueOf(((TextView) form.findViewById(R.id.privacy_agreement)).getText()));

        form.findViewById(R.id.privacy_policy).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewPrivacyPolicy.class.getName(), started.getComponent().getClassName());
        ViewPrivacyPolicy policy = Robolectric.buildActivity(ViewPrivacyPolicy.class, started).setup().get();
        assertEquals("Outlet details are used only for scheduling visits and orders.",
                String.valueOf(((TextView) policy.findViewById(R.id.body)).getText()));
    }

    @Test
    public void theSameGroupPickedAfterClearOffersItsClassificationsAgain() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        View form = SignedInDevice.open(main, "Store Map").requireView();
        android.widget.AutoCompleteTextView group = form.findViewById(R.id.account_classification_group);
        android.widget.AutoCompleteTextView classification = form.findViewById(R.id.account_classification);
        settle(() -> group.getAdapter() != null && group.getAdapter().getCount() > 0);
        group.setText(String.valueOf(group.getAdapter().getItem(0)), false);
        group.getOnItemClickListener().onItemClick(null, null, 0, 0);
        settle(() -> classification.getAdapter() != null);

        // Clear → OK empties the group and takes its classifications away; the same group is picked again
        form.findViewById(R.id.clear).performClick();
        Taps.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals("", group.getText().toString());
        group.setText(String.valueOf(group.getAdapter().getItem(0)), false);
        group.getOnItemClickListener().onItemClick(null, null, 0, 0);
        settle(() -> classification.getAdapter() != null);
    }

    /** An outlet mapped at a visit of a potential account is saved with a potential location code. */
    @Test
    public void outletMappedAtAPotentialVisitGetsAPotentialLocationCode() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // an outlet saved on this device with Quick Map, not yet uploaded: a potential account
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL(
                "INSERT INTO quickmap_table (unique_field, is_potential, branch_code, branch_name, account_code, account_name,"
                        + " account_classification, account_classification_id, is_sync, image_name, date_created, image_count)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{"QM-T75-1", 1, "BPOT1-T75", "Dela Cruz Store", "APOT1-T75", "Dela Cruz Store",
                        "Sari-Sari Store", "1", "0", "QM-T75-1", "2026-12-15 09:30:00", 0});
        SignedInDevice.logInToVisit(main, "BPOT1-T75");
        View form = SignedInDevice.open(main, "Store Map").requireView();
        settle(() -> true);
        // the potential account has no synced branch, so no classification group comes with it
        Taps.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);

        android.widget.AutoCompleteTextView group = form.findViewById(R.id.account_classification_group);
        android.widget.AutoCompleteTextView classification = form.findViewById(R.id.account_classification);
        settle(() -> group.getAdapter() != null && group.getAdapter().getCount() > 0);
        group.setText("TRAD", false);
        group.getOnItemClickListener().onItemClick(null, null, indexOf(group, "TRAD"), 0);
        settle(() -> classification.getAdapter() != null && classification.getAdapter().getCount() > 0);
        classification.setText(String.valueOf(classification.getAdapter().getItem(0)), false);
        classification.getOnItemClickListener().onItemClick(null, null, 0, 0);
        settle(() -> true);
        ((EditText) form.findViewById(R.id.contact_person)).setText("Juan Dela Cruz");
        ((EditText) form.findViewById(R.id.contact_num)).setText("09171234567");
        ((EditText) form.findViewById(R.id.remarks)).setText("Corner lot");
        ((EditText) form.findViewById(R.id.address_information)).setText("Beside the chapel");
        ((EditText) form.findViewById(R.id.account_name_signage)).setText("Dela Cruz Store");
        ((EditText) form.findViewById(R.id.branch_name)).setText("Dela Cruz Store");
        ((CheckBox) form.findViewById(R.id.sign_check_box)).setChecked(true);
        form.findViewById(R.id.image_view).performClick();
        Taps.camera(main);

        form.findViewById(R.id.coordinates_and_submit).performClick();
        // no location fix comes: the app offers to type the outlet's address instead
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        Taps.dialogButton(android.content.DialogInterface.BUTTON_NEGATIVE);
        android.app.AlertDialog address = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        Taps.find(address.getWindow().getDecorView(), EditText.class, e -> true).get(0).setText("12 Mabini St., Quezon City");
        address.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> !Taps.rows("SELECT 1 FROM quickmap_table WHERE unique_field <> 'QM-T75-1'").isEmpty());   // saved off the main thread

        List<List<String>> saved = Taps.rows("SELECT is_potential, location_code FROM quickmap_table WHERE unique_field <> 'QM-T75-1'");
        assertEquals(1, saved.size());
        assertEquals("1", saved.get(0).get(0));
        assertTrue(String.valueOf(saved.get(0).get(1)), String.valueOf(saved.get(0).get(1)).startsWith("LPOT"));
    }

    private static int indexOf(android.widget.AutoCompleteTextView field, String item) {
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(field.getAdapter().getItem(i)))) return i;
        }
        throw new AssertionError("no item " + item);
    }
}
