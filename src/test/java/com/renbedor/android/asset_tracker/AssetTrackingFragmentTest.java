package com.renbedor.android.asset_tracker;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.Visit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** In manual mode a new asset is recorded at the visit (number, name, location), listed and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class AssetTrackingFragmentTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void manualAssetIsRecordedListedAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Visit visit = SignedInDevice.logInToVisit(main, "BR-1002-01");
        Fragment f = SignedInDevice.open(main, "Asset Tracker");
        ((AssetTrackingFragment) f).showFunctionMenu(f.getView());
        settle(() -> true);
        View popup = null;
        for (View w : Taps.windows()) if (w.findViewById(R.id.rdo_manual) != null) popup = w;
        ((RadioButton) popup.findViewById(R.id.rdo_manual)).setChecked(true);
        popup.findViewById(R.id.btn_continue).performClick();
        settle(() -> true);

        f.getView().findViewById(R.id.fab_expand_action).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        ManualAssetCreateActivity screen = Robolectric.buildActivity(ManualAssetCreateActivity.class, request).setup().get();
        settle(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        ((TextInputLayout) screen.findViewById(R.id.text_layout_asset_number)).getEditText().setText("AST-9001");
        ((TextInputLayout) screen.findViewById(R.id.text_layout_asset_name)).getEditText().setText("Ice cooler");
        screen.findViewById(R.id.button_add_location).performClick();
        // the device's location service answers the request with a fix at the branch
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(14.6191);
        fix.setLongitude(121.0556);
        screen.onLocationAcquired(fix, -1);
        screen.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_save));
        assertEquals("Save successfully.", Taps.dialogMessage());
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        settle(() -> SignedInDevice.findText(f.getView(), "AST-9001") != null);

        List<List<String>> tracked = Taps.rows("SELECT asset_number, asset_name, visit_number, branch_code, latitude FROM manual_asset_tracking");
        assertEquals(List.of(List.of("AST-9001", "Ice cooler", visit.getId(), "BR-1002-01", "14.6191")), tracked);
        assertEquals(1, Taps.rows("SELECT * FROM manual_assets WHERE asset_number = 'AST-9001'").size());

        Taps.sync(main);
        List<String> sent = server.received("UploadManualAssetTracking/upload");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("Ice cooler"));
        assertEquals(List.of(List.of("1", "1")), Taps.rows("SELECT t.uploaded, a.uploaded FROM manual_asset_tracking t JOIN manual_assets a ON a.system_id = t.asset_system_id"));
    }
}
