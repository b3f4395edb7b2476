package com.renbedor.android.summary_of_call;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.time.LocalDate;

/** With the settings on, the visit asks its coverage type at login and shows the summary of call at logout. */
@RunWith(RobolectricTestRunner.class)
public class SummaryOfCallDialogTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void coverageIsSavedAtLoginAndTheSummaryLogsTheVisitOut() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL(
                "UPDATE general_settings SET value = 1 WHERE settings IN (?, ?)", new Object[]{"coverage_types", "summary_of_call_settings"});
        SignedInDevice.logInToVisit(main, "BR-1001-01");

        // coverage type, right after the login
        DialogFragment coverage = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("coverage type");
        assertNotNull(coverage);
        androidx.appcompat.app.AlertDialog pick = (androidx.appcompat.app.AlertDialog) coverage.getDialog();
        settle(() -> SignedInDevice.findText(pick.findViewById(R.id.radio_group), "Physical") != null);
        assertFalse(pick.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((RadioButton) SignedInDevice.findText(pick.findViewById(R.id.radio_group), "Physical")).setChecked(true);
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        settle(() -> true);
        String visitId = Taps.rows("SELECT visit_number FROM visit_location_logs WHERE branch_code = ?", "BR-1001-01").get(0).get(0);
        assertEquals(Collections.singletonList(Arrays.asList(visitId, "Physical", "0")),
                Taps.rows("SELECT visit_id, coverage, upload_status FROM coverage_type_inputs"));

        // logging out of the visit shows the visit's operational processes first
        shadowOf(main).clickMenuItem(R.id.action_visit);
        settle(() -> true);
        DialogFragment summary = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("summary of call");
        AlertDialog dialog = (AlertDialog) summary.getDialog();
        View list = dialog.findViewById(R.id.rv_operational_process);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        assertNotNull(SignedInDevice.findText(list, "Store Call Routine"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // LOGOUT TO VISIT
        settle(() -> !main.hasVisit());
        assertEquals(Collections.singletonList(Collections.singletonList(LocalDate.now().toString())),
                Taps.rows("SELECT date_logged_out FROM visit_location_logs WHERE branch_code = ?", "BR-1001-01"));
    }
}

