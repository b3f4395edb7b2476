package com.renbedor.android.fieldexecutionv2;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** P18 job 1: the synced "Store Audit" form is answered during a visit, saved and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class FieldExecutionMainV2Test {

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
    public void anAnsweredFormIsSavedAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        Fragment f = SignedInDevice.open(main, "Field Execution");
        settle(() -> true);
        Spinner forms = f.getView().findViewById(R.id.fragment_field_execution_main_v2_spinner);
        assertEquals("Store Audit", String.valueOf(forms.getSelectedItem()));

        tapFirstRow(f.getView().findViewById(R.id.fragment_field_execution_main_v2_recyclerview));
        FieldExecutionAnswerElements answer = Robolectric.buildActivity(FieldExecutionAnswerElements.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settle(() -> !Taps.find(answer.getWindow().getDecorView(), RadioButton.class, r -> true).isEmpty());
        // the required mark reads its word on the required standard (Fully faced) only, both rows laid out
        View page = answer.getWindow().getDecorView();
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        List<TextView> marks = Taps.find(page, TextView.class, t -> t.getId() == R.id.list_field_execution_element_single_choice_error);
        assertEquals("Required", String.valueOf(marks.get(0).getText()));
        assertEquals(List.of(View.VISIBLE, View.GONE), List.of(marks.get(0).getVisibility(), marks.get(1).getVisibility()));
        // one Search (the one that filters), no Add product under a single-choice element
        assertEquals(List.of(1, View.GONE), List.of(Taps.find(page, EditText.class, e -> e.getId() == R.id.search_standard).size(),
                answer.findViewById(R.id.activity_field_execution_add_product_button).getVisibility()));
        // the standard's note and picture dialog: its take-picture control reads its word
        Taps.find(page, ImageView.class, i -> i.getId() == R.id.list_field_execution_element_single_choice_option).get(0).performClick();
        settle(() -> true);
        assertFalse(Taps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, t -> "Take picture".contentEquals(t.getText())).isEmpty());
        ShadowDialog.getLatestDialog().dismiss();
        RadioButton fully = Taps.find(answer.getWindow().getDecorView(), RadioButton.class, r -> true).get(0);
        fully.performClick();
        answer.onOptionsItemSelected(new RoboMenuItem(R.id.field_execution_answer_elements_menu_save));
        settle(() -> !Taps.rows("SELECT * FROM field_execution_answered_forms WHERE is_sync = 0").isEmpty());

        assertEquals(List.of(List.of("9001", "BR-1002-01")), Taps.rows("SELECT form_id, branch_code FROM field_execution_answered_forms WHERE is_sync = 0"));
        assertEquals(List.of(List.of("9201", "1")), Taps.rows("SELECT standard_id, is_selected FROM field_execution_answered_form_element_standards WHERE is_selected = 1 AND is_sync = 0"));
        assertEquals("10.0", String.valueOf(((TextView) f.getView().findViewById(R.id.fragment_field_execution_main_v2_score)).getText()));

        Taps.sync(main);
        assertFalse(server.received("UploadFieldExecutionAnsweredForms/upload").isEmpty());
        assertFalse(server.received("UploadFieldExecutionAnsweredFormElementStandards/upload").isEmpty());
        assertEquals(List.of(), Taps.rows("SELECT id FROM field_execution_answered_forms WHERE is_sync = 0"));   // marked by the id the server echoes
        assertEquals(List.of(), Taps.rows("SELECT id FROM field_execution_answered_form_element_standards WHERE is_sync = 0"));   // by id and table_type

        // the other synced form, for every branch: its product element is listed
        forms.setSelection(1);
        settle(() -> true);
        assertEquals("Shelf Availability", String.valueOf(forms.getSelectedItem()));
        RecyclerView elements = f.getView().findViewById(R.id.fragment_field_execution_main_v2_recyclerview);
        assertEquals(1, elements.getAdapter().getItemCount());
        // its Out of stock: two 50-point products ticked score 100, each product standard counted
        tapFirstRow(elements);
        FieldExecutionAnswerElements outOfStock = Robolectric.buildActivity(FieldExecutionAnswerElements.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View products = outOfStock.getWindow().getDecorView();
        java.util.function.Supplier<List<android.widget.CheckBox>> ticks = () -> {
            products.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            products.layout(0, 0, 1080, 1920);
            return Taps.find(products, android.widget.CheckBox.class, c -> c.getId() == R.id.list_field_execution_element_with_multi_choice_check_box);
        };
        settle(() -> ticks.get().size() >= 2);
        ticks.get().get(0).performClick();
        ticks.get().get(1).performClick();
        outOfStock.onOptionsItemSelected(new RoboMenuItem(R.id.field_execution_answer_elements_menu_save));
        settle(() -> !Taps.rows("SELECT id FROM field_execution_answered_form_elements WHERE element_id = '701'").isEmpty());
        assertEquals(List.of(List.of("100.0")), Taps.rows("SELECT element_total_score FROM field_execution_answered_form_elements WHERE element_id = '701'"));
    }
}
