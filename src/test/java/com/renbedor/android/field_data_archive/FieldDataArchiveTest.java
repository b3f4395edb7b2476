package com.renbedor.android.field_data_archive;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The reminder lists the visited branch's past capture; tapping it shows its details. */
@RunWith(RobolectricTestRunner.class)
public class FieldDataArchiveTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void pastCaptureOfTheBranchIsListedAndShowsItsDetails() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        com.renbedor.android.main.Visit visit = SignedInDevice.logInToVisit(main, "BR-1003-01");
        Fragment capture = SignedInDevice.open(main, "Field Data Capture");
        capture.getView().findViewById(R.id.text_notes).performClick();
        settle(() -> true);
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.text_note_title)).setText("Restock chiller");
        ((EditText) note.findViewById(R.id.text_note_body)).setText("Ask manager on Friday");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        capture.getView().findViewById(R.id.btnSave).performClick();
        settle(() -> true);

        Fragment reminder = SignedInDevice.open(main, "Reminder");
        RecyclerView list = reminder.getView().findViewById(R.id.fdc_archive_recyclerview);
        settle(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        settle(() -> reminder.getParentFragmentManager().findFragmentByTag("FdaDialog") != null);
        FdaDialog details = (FdaDialog) reminder.getParentFragmentManager().findFragmentByTag("FdaDialog");
        String shown = String.valueOf(((TextView) details.getView().findViewById(R.id.text_info)).getText());
        assertTrue(shown, shown.contains("Text note title: Restock chiller"));
        assertTrue(shown, shown.contains("Text note body: Ask manager on Friday"));
        assertTrue(shown, shown.contains("Branch name: " + visit.getBranchName()));
    }
}
