package com.renbedor.android.stock_request_to_van;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.Constants;
import com.renbedor.android.main.NotificationReceiver;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Tapping the stock-request notification shows the downloaded van request lines. */
@RunWith(RobolectricTestRunner.class)
public class StockRequestToVanDialogTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void notificationShowsTheRequestedLines() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        String name;
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT name FROM products WHERE item_code = ?", new String[]{"P-1002"})) {
            c.moveToFirst();
            name = c.getString(0);
        }

        new NotificationReceiver().onReceive(main, new Intent(Constants.NOTIFICATION_STOCK_REQUEST_TO_VAN));
        Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(StockRequestToVanDialog.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(StockRequestToVanDialog.class, started).setup();
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(SignedInDevice.findText(dialog.getWindow().getDecorView(), name));
        assertNotNull(SignedInDevice.findText(dialog.getWindow().getDecorView(), "P-1002"));
        assertNotNull(SignedInDevice.findText(dialog.getWindow().getDecorView(), "3"));
    }
}
