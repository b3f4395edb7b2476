package com.renbedor.android.field_process_observation;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.ScreenUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** An observed person's synced form is scored and the observation saved. */
@RunWith(RobolectricTestRunner.class)
public class FieldProcessMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static void tapFirstRow(RecyclerView list) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aScoredObservationIsSaved() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment fpo = SignedInDevice.open(main, "Field Process Observation");
        fpo.getView().findViewById(R.id.text_new_field_process).performClick();
        FieldProcessFormsActivity forms = Robolectric.buildActivity(FieldProcessFormsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // the observed person's name
        forms.findViewById(R.id.text_full_name).performClick();
        settle(() -> true);
        Dialog name = ((DialogFragment) forms.getSupportFragmentManager().getFragments().get(0)).getDialog();
        ((EditText) name.findViewById(R.id.text_first_name).findViewById(R.id.input_text)).setText("Carlo");
        ((EditText) name.findViewById(R.id.text_last_name)).setText("Reyes");
        ((android.app.AlertDialog) name).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);

        // the synced form, its one element scored 4 of 5 on the calculator
        tapFirstRow(forms.findViewById(R.id.rv_field_process_forms));
        Intent open = shadowOf(forms).getNextStartedActivity();
        ActivityController<FieldProcessElementsActivity> elementsScreen =
                Robolectric.buildActivity(FieldProcessElementsActivity.class, open).setup();
        FieldProcessElementsActivity elements = elementsScreen.get();
        RecyclerView rows = elements.findViewById(R.id.rv_field_process_forms);
        View root = rows.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).findViewById(R.id.input_score).performClick();
        settle(() -> true);
        Dialog calculator = ((DialogFragment) elements.getSupportFragmentManager().findFragmentByTag("lele")).getDialog();
        calculator.findViewById(R.id.btn_4).performClick();
        calculator.findViewById(R.id.btn_ok).performClick();
        settle(() -> true);
        elements.onBackPressed();
        shadowOf(forms).receiveResult(open, shadowOf(elements).getResultCode(), shadowOf(elements).getResultIntent());
        // the form's row shows the achieved score under the perfect one
        RecyclerView formRows = forms.findViewById(R.id.rv_field_process_forms);
        formRows.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        formRows.getRootView().layout(0, 0, 1080, 1920);
        settle(() -> true);
        assertNotNull(SignedInDevice.findText(formRows, "Score: 4"));

        shadowOf(forms).clickMenuItem(R.id.menu_save);
        settle(() -> ShadowDialog.getLatestDialog() != null);

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT r.first_name, r.last_name, e.question, e.rating FROM field_process_report r "
                        + "JOIN field_process_report_elements e ON e.fp_report_auto_generated_id = r.auto_generated_id", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Carlo", c.getString(0));
            assertEquals("Reyes", c.getString(1));
            assertEquals("Greets the store owner", c.getString(2));
            assertEquals(4, c.getInt(3));
        }

        // the next sync sends it and the server's answer marks it uploaded
        Taps.sync(main);
        assertEquals(List.of(List.of("1")), Taps.rows("SELECT uploaded FROM field_process_report"));
        assertTrue(server.received("UploadFieldProcessObservations/upload").get(0).contains("Carlo"));
    }

    /** The new observation's name sits labelled under the toolbar, a finger high, and a touch on it asks for the name. */
    @Test
    public void theLabelledNameFieldTakesATouch() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment fpo = SignedInDevice.open(main, "Field Process Observation");
        fpo.getView().findViewById(R.id.text_new_field_process).performClick();
        FieldProcessFormsActivity forms = Robolectric.buildActivity(FieldProcessFormsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View name = forms.findViewById(R.id.text_full_name);
        View root = name.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertNotNull(SignedInDevice.findText(root, "Name"));
        assertTrue(name.getHeight() >= ScreenUtils.dpToPx(48));

        int[] at = new int[2];
        name.getLocationInWindow(at);
        float x = at[0] + name.getWidth() / 2f, y = at[1] + name.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(() -> !forms.getSupportFragmentManager().getFragments().isEmpty());
        assertTrue(forms.getSupportFragmentManager().getFragments().get(0) instanceof AddFullNameDialog);
    }
}
