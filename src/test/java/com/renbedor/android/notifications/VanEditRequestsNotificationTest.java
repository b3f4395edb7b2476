package com.renbedor.android.notifications;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.NotificationActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Van edit requests on the notifications screen: downloaded by Refresh, approved (sent to the server), deleted. */
@RunWith(RobolectricTestRunner.class)
public class VanEditRequestsNotificationTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void aDownloadedRequestIsApprovedOnTheServerThenDeleted() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        shadowOf(main).clickMenuItem(R.id.action_notifications);
        Intent started = shadowOf(main).getNextStartedActivity();
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, started).setup().get();
        View card = screen.findViewById(R.id.van_edit_request_notification);
        TextView count = card.findViewById(R.id.txt_requests_count);
        settle(() -> screen.getString(R.string.notifications_requests, 0).contentEquals(count.getText()));

        // Refresh downloads agent02's request (server data DownloadVanEditRequest) into the table
        card.findViewById(R.id.btn_refresh).performClick();
        settle(() -> "Download successful".equals(Taps.dialogMessage()));
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(screen.getString(R.string.notifications_requests, 1), count.getText().toString());

        card.performClick();
        RecyclerView list = card.findViewById(R.id.rv_request_data);
        settle(() -> list.getChildCount() == 1);
        assertTrue(SignedInDevice.findText(list, "S.I: 100002") != null);
        list.getChildAt(0).findViewById(R.id.btn_approve).performClick();
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE); // "Approve this request?" Yes
        settle(() -> "Updated successfully".equals(Taps.dialogMessage()));
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);

        List<String> sent = server.received("UploadVanEditRequest");
        assertEquals(1, sent.size());
        assertEquals("5001", field(sent.get(0), "request_id"));
        assertEquals("1", field(sent.get(0), "request_status"));
        assertEquals("AI-102-0001", field(sent.get(0), "auto_invoice_number"));
        assertEquals("1", Taps.rows("SELECT approve FROM van_account_transaction_edit_requests WHERE online_id = 5001").get(0).get(0));
        assertEquals(screen.getString(R.string.notifications_requests, 0), count.getText().toString());

        // an approved request can only be deleted, which removes it from the device
        settle(() -> list.getChildAt(0).findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        settle(() -> "Deleted successfully".equals(Taps.dialogMessage()));
        assertEquals(0, Taps.rows("SELECT * FROM van_account_transaction_edit_requests").size());
        settle(() -> list.getChildCount() == 0);
    }

    /** A form field's value in a multipart body. */
    private static String field(String body, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"" + name + "\"\r?\n(?:.*\r?\n)*?\r?\n(.*)\r?\n").matcher(body);
        return m.find() ? m.group(1) : null;
    }
}
