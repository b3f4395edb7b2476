package com.renbedor.android.sfa2_login_to_visit;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The SFA2 booking screen's menu opens today's visit sheet; picking a scheduled branch logs the visit in. */
@RunWith(RobolectricTestRunner.class)
public class Sfa2LoginToVisitMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void pickingTodaysBranchFromTheSheetLogsTheVisitIn() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment bso = SignedInDevice.open(main, "Booking Sales Order");

        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.txt_account_branch).performClick();
        settle(() -> true);
        Sfa2LoginToVisitMain sheet = (Sfa2LoginToVisitMain) bso.getChildFragmentManager().findFragmentByTag("login to visit");
        assertNotNull(sheet);
        RecyclerView list = sheet.getView().findViewById(R.id.rv_sfa_login_to_visit);
        settle(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());

        // only today's schedule is listed (BR-1002-02, BR-1003-01)
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(SignedInDevice.findText(list, "Luzon Grocery - Sta. Mesa"));
        View row = SignedInDevice.findText(list, "Bayanihan Mart - Sampaloc");
        assertNotNull(row);
        while (row.getId() != R.id.card_view) row = (View) row.getParent();
        row.performClick();
        settle(() -> true);

        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(SignedInDevice.findText(confirm.getWindow().getDecorView(), "Login to visit to Bayanihan Mart - Sampaloc?"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        settle(main::hasVisit);
        assertEquals("Bayanihan Mart - Sampaloc", String.valueOf(main.mToolBar.getSubtitle()));

        assertEquals(Collections.singletonList(Arrays.asList("BR-1002-02", "ACC-1002", "1")),
                Taps.rows("SELECT branch_code, client_account_code, is_scheduled FROM visit_location_logs WHERE date_logged_out IS NULL"));
    }
}
