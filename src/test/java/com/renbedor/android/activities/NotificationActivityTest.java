package com.renbedor.android.activities;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sync notifications screen from the main shell's menu shows the last full sync's results. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void notificationsShowTheLastFullSyncAndItsItems() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        shadowOf(main).clickMenuItem(R.id.action_notifications);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), started.getComponent().getClassName());
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, started).setup().get();

        View fullSync = screen.findViewById(R.id.full_sync_notification);
        settle(() -> SignedInDevice.findText(fullSync, screen.getString(R.string.notifications_sync_notifs_title)) != null);
        // the first full sync of the device had no failed item (see SyncServiceTest): none is counted, no resync offered
        assertNotNull(SignedInDevice.findText(fullSync, screen.getString(R.string.notifications_failed_sync, 0)));
        assertEquals(View.GONE, fullSync.findViewById(R.id.btn_resync).getVisibility());
        fullSync.performClick();
        assertEquals(View.VISIBLE, fullSync.findViewById(R.id.rv_sync_data).getVisibility());
        // no quick upload yet
        View quickUpload = screen.findViewById(R.id.quick_upload_notification);
        assertNotNull(SignedInDevice.findText(quickUpload, screen.getString(R.string.notifications_successful_sync, 0)));
    }
}
