package com.renbedor.android.fieldexecutionperformance;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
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

/** Today's answered "Store Audit" (downloaded) is listed, its summary shown, then it is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class FieldExecutionPerformanceMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static String text(View v, int id) {
        return String.valueOf(((TextView) v.findViewById(id)).getText());
    }

    @Test
    public void answeredFormIsListedSummarizedAndCancelled() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment f = SignedInDevice.open(main, "Field Execution Performance");
        RecyclerView list = f.getView().findViewById(R.id.fragment_field_execution_performance_recyclerview);
        settle(() -> true);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Store Audit", text(row, R.id.list_field_execution_performance_form_name));
        assertEquals("Branch: Luzon Grocery - Sta. Mesa", text(row, R.id.list_field_execution_performance_branch_name));

        // a tap on the row's form name opens its summary
        View name = row.findViewById(R.id.list_field_execution_performance_form_name);
        while (!name.isClickable()) name = (View) name.getParent();
        assertEquals(R.id.list_field_execution_performance_container, name.getId());
        name.performClick();
        FieldExecutionPerformanceSummary summary = Robolectric.buildActivity(FieldExecutionPerformanceSummary.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settle(() -> ((android.view.ViewGroup) summary.findViewById(R.id.field_execution_performance_summary_element_container)).getChildCount() > 0);
        assertEquals("Form name: Store Audit", text(summary.getWindow().getDecorView(), R.id.field_execution_performance_summary_form_name));
        assertEquals("Total Score: 5/10", text(summary.getWindow().getDecorView(), R.id.field_execution_performance_summary_total_score));
        assertEquals("Shelf display", text(summary.getWindow().getDecorView(), R.id.field_execution_performance_summary_element_main_name));
        assertTrue(Taps.find(summary.getWindow().getDecorView(), TextView.class, t -> "Partly faced".contentEquals(t.getText())).size() == 1);
        // Share sends the picture of the summary (the scroll view's one child, laid out as on a phone)
        View decor = summary.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        summary.findViewById(R.id.field_execution_performance_summary_share).performClick();
        Intent send = shadowOf(summary).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("Store%20Audit.jpg"));

        assertEquals("Cancel", text(f.getView(), R.id.fragment_field_execution_performance_cancel_selected_forms));
        assertEquals("Share", text(f.getView(), R.id.fragment_field_execution_performance_cancel_selected_share));
        row.findViewById(R.id.list_field_execution_performance_checkbox).performClick();
        f.getView().findViewById(R.id.fragment_field_execution_performance_cancel_selected_forms).performClick();
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // the forms are deleted in the background, and the list is redrawn once that is done
        settle(() -> Taps.rows("SELECT * FROM field_execution_answered_forms").isEmpty() && list.getAdapter().getItemCount() == 0);
        assertEquals(0, Taps.rows("SELECT * FROM field_execution_answered_form_element_standards").size());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
