package com.renbedor.android.fieldexecutionv2;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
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
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The synced "Store Audit" form is answered during a visit, saved and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class FieldExecutionMainV2Test {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static void tapFirstRow(RecyclerView list) {
        tapRow(list, 0);
    }

    private static void tapRow(RecyclerView list, int index) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(index);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Adds to Store Audit, after Shelf display, a Number element (Facings: score 1, value 2) and a Text element (Remark). */
    private static void seedNumberAndTextElements() {
        SQLiteDatabase db = RenbedorDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (Object[] element : new Object[][]{{"9102", "Facings count", "2", "", "2", "0", "6", "0", "9001", "", "EL-9102"},
                {"9103", "Remarks", "3", "", "0", "0", "4", "0", "9001", "", "EL-9103"}}) {
            db.execSQL("INSERT INTO field_execution_elements(online_id,name,sequence_number,description,total_element_score,lowest_possible_score,"
                    + "choice_type,product_group_id,form_id,form_code,element_code) VALUES(?,?,?,?,?,?,?,?,?,?,?)", element);
        }
        for (Object[] standard : new Object[][]{{"9211", "Facings", "", "1", "2", "9102", 0, "EL-9102", "ST-9211", 1},
                {"9212", "Remark", "", "0", "0", "9103", 0, "EL-9103", "ST-9212", 1}}) {
            db.execSQL("INSERT INTO field_execution_standards(online_id,name,description,score,value,element_id,is_required,element_code,standard_code,"
                    + "sequence_number) VALUES(?,?,?,?,?,?,?,?,?,?)", standard);
        }
    }

    /** Opens the element at that row of the open form and waits until its standards' fields are shown. */
    private static FieldExecutionAnswerElements answer(MainActivity main, Fragment f, int row, int field) throws InterruptedException {
        tapRow(f.getView().findViewById(R.id.fragment_field_execution_main_v2_recyclerview), row);
        FieldExecutionAnswerElements answer = Robolectric.buildActivity(FieldExecutionAnswerElements.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settle(() -> !Taps.find(answer.getWindow().getDecorView(), EditText.class, e -> e.getId() == field).isEmpty());
        return answer;
    }

    @Test
    public void aTextElementSavedAfterANumberElementKeepsItsOwnZeroValue() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        seedNumberAndTextElements();
        Fragment f = SignedInDevice.open(main, "Field Execution");
        settle(() -> true);

        // 3 facings of value 2: the Number element's value is 6
        FieldExecutionAnswerElements number = answer(main, f, 1, R.id.list_field_execution_element_number_input);
        Taps.find(number.getWindow().getDecorView(), EditText.class, e -> e.getId() == R.id.list_field_execution_element_number_input).get(0).setText("3");
        number.onOptionsItemSelected(new RoboMenuItem(R.id.field_execution_answer_elements_menu_save));
        settle(() -> !Taps.rows("SELECT id FROM field_execution_answered_form_elements WHERE element_id = ?", "9102").isEmpty());

        FieldExecutionAnswerElements text = answer(main, f, 2, R.id.list_field_execution_element_text_text);
        Taps.find(text.getWindow().getDecorView(), EditText.class, e -> e.getId() == R.id.list_field_execution_element_text_text).get(0).setText("Shelf is clean");
        text.onOptionsItemSelected(new RoboMenuItem(R.id.field_execution_answer_elements_menu_save));
        settle(() -> !Taps.rows("SELECT id FROM field_execution_answered_form_elements WHERE element_id = ?", "9103").isEmpty());

        assertEquals(List.of(List.of("9102", "6.0"), List.of("9103", "0.0")),
                Taps.rows("SELECT element_id, element_total_value FROM field_execution_answered_form_elements WHERE element_id IN (?, ?) ORDER BY element_id", "9102", "9103"));
    }

    @Test
    public void typingADotFirstInANumberFieldCountsAsZero() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        seedNumberAndTextElements();
        Fragment f = SignedInDevice.open(main, "Field Execution");
        settle(() -> true);

        FieldExecutionAnswerElements number = answer(main, f, 1, R.id.list_field_execution_element_number_input);
        View page = number.getWindow().getDecorView();
        Taps.find(page, EditText.class, e -> e.getId() == R.id.list_field_execution_element_number_input).get(0).setText(".");
        assertEquals("Score: 0", String.valueOf(Taps.find(page, TextView.class,
                t -> t.getId() == R.id.list_field_execution_element_number_standard_total_score).get(0).getText()));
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
