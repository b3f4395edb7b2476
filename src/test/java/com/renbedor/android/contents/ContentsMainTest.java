package com.renbedor.android.contents;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.contents.contents_form_survey.FormSurveyQuestioner;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A synced form from the contents' forms tab is answered and saved. */
@RunWith(RobolectricTestRunner.class)
public class ContentsMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** A finger tap on the list's first row. */
    private static void tapFirstRow(RecyclerView list) {
        layOut(list.getRootView());
        View row = list.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aFormFromTheFormsTabIsAnsweredAndSaved() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment contents = SignedInDevice.open(main, "Contents");
        layOut(main.getWindow().getDecorView());
        settle(() -> true);
        RecyclerView forms = contents.getView().findViewById(R.id.recycleview_survey);
        tapFirstRow(forms);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FormSurveyQuestioner.class.getName(), open.getComponent().getClassName());
        assertEquals("Store Check", open.getStringExtra("toolbar_title"));

        FormSurveyQuestioner form = Robolectric.buildActivity(FormSurveyQuestioner.class, open).setup().get();
        ((EditText) form.findViewById(601 * 35)).setText("12");
        form.findViewById(R.id.btn_save).performClick();
        settle(() -> true);

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT type, answers FROM answered_forms_and_surveys WHERE name = ?", new String[]{"Store Check"})) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
            assertTrue(c.getString(1), c.getString(1).contains("\"Facings of Sunrise\":\"12\""));
        }
    }

    @Test
    public void aFormSavedInAVisitKeepsTheVisitsBranchName() throws Exception {
        // fault: the branch_name column was given the account name
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        Fragment contents = SignedInDevice.open(main, "Contents");
        layOut(main.getWindow().getDecorView());
        settle(() -> true);
        tapFirstRow(contents.getView().findViewById(R.id.recycleview_survey));
        FormSurveyQuestioner form = Robolectric.buildActivity(FormSurveyQuestioner.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(601 * 35)).setText("12");
        form.findViewById(R.id.btn_save).performClick();
        settle(() -> true);

        assertEquals(java.util.Arrays.asList("Bayanihan Mart", "Bayanihan Mart - Cubao", "BR-1002-01"), Taps.rows(
                "SELECT account_name, branch_name, branch_code FROM answered_forms_and_surveys WHERE name = ?", "Store Check").get(0));
    }

    @Test
    public void aVideoReDownloadThatGetsNoAnswerEndsAndSaysSo() throws Exception {
        // a video of the contents, not on the device yet
        MainActivity main = SignedInDevice.mainShell();
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL("INSERT INTO contents(online_id, name, title, url,"
                + " type, md5) VALUES (?, ?, ?, ?, ?, ?)", new Object[]{"901", "launch.mp4", "Product launch",
                "https://api.contentsync.example/videos/901.mp4", "video", ""});
        Fragment contents = SignedInDevice.open(main, "Contents");
        layOut(main.getWindow().getDecorView());
        settle(() -> true);
        RecyclerView videos = contents.getView().findViewById(R.id.fragment_contents_video_main_recyclerview);
        settle(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 1);
        layOut(main.getWindow().getDecorView());

        // the network drops: the download gets no answer
        server.stop();
        videos.getChildAt(0).findViewById(R.id.downloadBtn).performClick();
        settle(() -> SignedInDevice.findText(main.getWindow().getDecorView(), "Download failed") != null);
        layOut(main.getWindow().getDecorView());
        assertEquals(View.GONE, videos.getChildAt(0).findViewById(R.id.progressBar).getVisibility());
    }
}
