package com.renbedor.android.cycle_initiatives;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.cycle_initiatives.ui.CycleInitiativesAnswerForm;
import com.renbedor.android.cycle_initiatives.ui.CycleInitiativesMain;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.RetainingOrientationDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** During a visit, the branch's synced initiative is answered as communicated and saved. */
@RunWith(RobolectricTestRunner.class)
public class CycleInitiativesMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static int answered(MainActivity main) {
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM cycle_initiatives_answered", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void communicatedInitiativeIsSavedForTheVisitedBranch() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment initiatives = SignedInDevice.open(main, "Cycle Initiatives");
        assertTrue(initiatives instanceof CycleInitiativesMain);
        View list = initiatives.requireView();
        // the initiatives load off the main thread
        settle(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return SignedInDevice.findText(list, "Sunrise Shelf Drive") != null;
        });

        View card = SignedInDevice.findText(list, "Sunrise Shelf Drive");
        while (!card.isClickable()) card = (View) card.getParent();
        card.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        CycleInitiativesAnswerForm form = Robolectric.buildActivity(CycleInitiativesAnswerForm.class, started).setup().get();
        settle(() -> true);
        form.findViewById(R.id.communicated_checkbox).performClick();
        ((EditText) form.findViewById(R.id.communicated_notes)).setText("Owner agreed to the eye-level shelf");
        form.findViewById(R.id.save_button).performClick();
        settle(() -> form.getSupportFragmentManager().findFragmentByTag(RetainingOrientationDialog.TAG) != null);
        DialogFragment confirm = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(RetainingOrientationDialog.TAG);
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> form.isFinishing() && answered(main) > 0);   // the save runs off the main thread

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT cycle_initiative_code, branch_code, account_code, communication_is_checked, communication_notes,"
                        + " implementation_is_checked, cycle_initiative_type FROM cycle_initiatives_answered", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("CI-001", c.getString(0));
            assertEquals("BR-1001-01", c.getString(1));
            assertEquals("ACC-1001", c.getString(2));
            assertEquals(1, c.getInt(3));
            assertEquals("Owner agreed to the eye-level shelf", c.getString(4));
            assertEquals(0, c.getInt(5));
            assertEquals(7, c.getInt(6));
        }
    }

    @Test
    public void initiativeSentWithoutATypeIsAnsweredAndSaved() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // the server sent CI-001 with "initiative_type": null, which the download leaves NULL
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL(
                "UPDATE cycle_initiatives SET initiative_type = NULL WHERE code = ?", new Object[]{"CI-001"});
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        View list = SignedInDevice.open(main, "Cycle Initiatives").requireView();
        settle(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return SignedInDevice.findText(list, "Sunrise Shelf Drive") != null;
        });

        View card = SignedInDevice.findText(list, "Sunrise Shelf Drive");
        while (!card.isClickable()) card = (View) card.getParent();
        card.performClick();
        CycleInitiativesAnswerForm form = Robolectric.buildActivity(CycleInitiativesAnswerForm.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settle(() -> true);
        form.findViewById(R.id.communicated_checkbox).performClick();
        ((EditText) form.findViewById(R.id.communicated_notes)).setText("Owner agreed to the eye-level shelf");
        form.findViewById(R.id.save_button).performClick();
        settle(() -> form.getSupportFragmentManager().findFragmentByTag(RetainingOrientationDialog.TAG) != null);
        DialogFragment confirm = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(RetainingOrientationDialog.TAG);
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the answer is stored (the save once threw on "".toInt(): the app closed and the answer was lost)
        settle(() -> form.isFinishing() && answered(main) > 0);

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT cycle_initiative_code, communication_is_checked, cycle_initiative_type FROM cycle_initiatives_answered", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("CI-001", c.getString(0));
            assertEquals(1, c.getInt(1));
            assertTrue(c.isNull(2));
        }
    }
}
