package com.renbedor.android.fieldcoachingsummary;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.util.DateTimeUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * P25 job 3: the coaching performance list for today. Its rows (field_coaching_sessions) are written only when a
 * coach stops a session, which needs the member's device over Wi-Fi Direct; a device that coached no one is told so.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldCoachingPerformanceMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void todayWithoutSessionsIsToldSo() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        FieldCoachingPerformanceMain performance = (FieldCoachingPerformanceMain) SignedInDevice.open(main, "Field Coaching Performance");
        String today = DateTimeUtils.getDate();
        assertEquals(today + "/" + today, ((EditText) performance.getView().findViewById(R.id.txt_date_from_date_to)).getText().toString());

        settle(() -> performance.getChildFragmentManager().findFragmentByTag("Dialog Notification") != null);
        DialogFragment notice = (DialogFragment) performance.getChildFragmentManager().findFragmentByTag("Dialog Notification");
        TextView message = notice.getDialog().findViewById(android.R.id.message);
        assertEquals("No field coaching session found on selected date range.", message.getText().toString());
    }
}
