package com.renbedor.android.store_map;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.quickmap.ViewPrivacyPolicy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
