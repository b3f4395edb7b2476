package com.renbedor.android.debug;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen from the main shell's menu; its database checker stays locked behind the QA check. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void sevenTitleTapsAskForTheQaPasswordAndAWrongOneKeepsTheCheckerHidden() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        shadowOf(main).clickMenuItem(R.id.action_more_settings);
        Intent started = shadowOf(main).getNextStartedActivity();
        DebugActivity screen = Robolectric.buildActivity(DebugActivity.class, started).setup().get();
        settle(() -> true);
        assertEquals(View.GONE, screen.binding.btnDebug.getVisibility());

        Toolbar toolbar = screen.findViewById(R.id.main_toolbar);
        TextView title = (TextView) SignedInDevice.findText(toolbar, "Settings");
        assertNotNull(title);
        for (int i = 0; i < 7; i++) title.performClick();
        AlertDialog qa = (AlertDialog) ShadowDialog.getLatestDialog();
        // the password is hidden as it is typed
        assertTrue(((EditText) qa.findViewById(R.id.editPassword)).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        ((EditText) qa.findViewById(R.id.editPassword)).setText("not the password");
        qa.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);

        assertEquals(View.GONE, screen.binding.btnDebug.getVisibility());

        // a numbering choice is kept; Reset with no sync ticked keeps its word and stays usable
        screen.binding.containerSalesInvoiceAutomation.chronological.performClick();
        assertEquals(1, screen.getSharedPreferences("renbedor", 0).getInt("sales_invoice_automation_v2", 0));
        screen.binding.btnReset.performClick();
        assertEquals("RESET DATA", String.valueOf(screen.binding.btnReset.getText()));
        assertTrue(screen.binding.btnReset.isEnabled());
    }
}
