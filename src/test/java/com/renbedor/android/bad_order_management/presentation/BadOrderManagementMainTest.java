package com.renbedor.android.bad_order_management.presentation;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.bad_order_management.BOMConstants;
import com.renbedor.android.util.table.DataCell;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Bad order management, from the drawer through finalize (with its picture) and the upload. */
@RunWith(RobolectricTestRunner.class)
public class BadOrderManagementMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void badOrderIsFinalizedWithAPictureAndUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        Fragment f = SignedInDevice.open(main, "Bad Order Management");
        settle(() -> !Taps.find(f.getView(), DataCell.class, c -> c.getId() == BOMConstants.ID_QUANTITY && c.hasOnClickListeners()).isEmpty());

        // 4 of the first product's first unit
        DataCell quantity = Taps.find(f.getView(), DataCell.class, c -> c.getId() == BOMConstants.ID_QUANTITY && c.hasOnClickListeners()).get(0);
        quantity.performClick();
        Taps.calculator(f.getChildFragmentManager(), "4");
        assertEquals("4", quantity.getText());
        List<List<String>> staged = Taps.rows("SELECT product_code, quantity FROM bad_order_management_products_temp");
        assertEquals(1, staged.size());

        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_function_controls));
        settle(() -> true);
        List<View> windows = Taps.windows();
        windows.get(windows.size() - 1).findViewById(R.id.txt_finalize_btn).performClick();
        settle(() -> true);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BOMFinalizeActivity fin = Robolectric.buildActivity(BOMFinalizeActivity.class, next).setup().get();
        settle(() -> true);

        // the picture the finalize screen requires, from the camera
        fin.findViewById(R.id.button_take_picture).performClick();
        Taps.camera(fin);
        fin.findViewById(R.id.btn_save_transaction).performClick();
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        settle(() -> fin.isFinishing());

        List<List<String>> saved = Taps.rows("SELECT branch_code, image_count FROM bad_order_management_informations");
        assertEquals(List.of(List.of("BR-1002-01", "1")), saved);
        assertEquals(staged.get(0).get(0), Taps.rows("SELECT product_code FROM bad_order_management_products").get(0).get(0));

        Taps.sync(main);
        assertFalse(server.received("UploadBadOrderManagement/upload.txt").isEmpty());
    }

    @Test
    public void quantitySetBackToZeroRemovesTheStagedLine() throws Exception {
        // fault: a unit's quantity set back to 0 was skipped, so its old staged line stayed and went out with the order
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        Fragment f = SignedInDevice.open(main, "Bad Order Management");
        settle(() -> !Taps.find(f.getView(), DataCell.class, c -> c.getId() == BOMConstants.ID_QUANTITY && c.hasOnClickListeners()).isEmpty());

        DataCell quantity = Taps.find(f.getView(), DataCell.class, c -> c.getId() == BOMConstants.ID_QUANTITY && c.hasOnClickListeners()).get(0);
        quantity.performClick();
        Taps.calculator(f.getChildFragmentManager(), "4");
        assertEquals(1, Taps.rows("SELECT product_code FROM bad_order_management_products_temp").size());

        // the user changes their mind: deletes the 4 the calculator shows and keys 0 for the same unit
        quantity.performClick();
        settle(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clr).performClick();
        Taps.calculator(f.getChildFragmentManager(), "0");
        assertEquals("", quantity.getText());
        assertEquals(List.of(), Taps.rows("SELECT product_code, uom, quantity FROM bad_order_management_products_temp"));
    }
}
