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

    /** Two past captures of the branch, each with its own KPI: the newer one's details show only its own KPI. */
    @Test
    public void eachPastCaptureShowsOnlyItsOwnKpis() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        com.renbedor.android.main.Visit visit = SignedInDevice.logInToVisit(main, "BR-1003-01");
        android.database.sqlite.SQLiteDatabase db = com.renbedor.android.main.RenbedorDatabase.getInstance(main).getWritableDatabase();
        String[][] captures = {{"FDC-OLD", "Chiller check", "2026-12-01 09:00:00", "Shelf share"},
                {"FDC-NEW", "Price check", "2026-12-02 09:00:00", "Price compliance"}};
        for (String[] c : captures) {
            db.execSQL("INSERT INTO fdc_saves (fdc_id, text_note_title, text_note_body, branch_code, branch_name, date_taken, upload_stat) "
                    + "VALUES (?, ?, '', ?, ?, ?, 0)", new Object[]{c[0], c[1], visit.getBranchCode(), visit.getBranchName(), c[2]});
            db.execSQL("INSERT INTO kpi_saves (fdc_id, kpi_id, kpi_name) VALUES (?, 1, ?)", new Object[]{c[0], c[3]});
        }

        Fragment reminder = SignedInDevice.open(main, "Reminder");
        RecyclerView list = reminder.getView().findViewById(R.id.fdc_archive_recyclerview);
        settle(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 2);
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        settle(() -> reminder.getParentFragmentManager().findFragmentByTag("FdaDialog") != null);
        FdaDialog details = (FdaDialog) reminder.getParentFragmentManager().findFragmentByTag("FdaDialog");
        String shown = String.valueOf(((TextView) details.getView().findViewById(R.id.text_info)).getText());
        assertTrue(shown, shown.contains("Text note title: Price check"));
        assertTrue(shown, shown.contains("Kpi name: Price compliance\n"));
    }
}
