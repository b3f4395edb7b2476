package com.renbedor.android.customer_dashboard;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.widgets.ProgressBarView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** In a visit, the customer dashboard shows the visited branch's figures. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDashboardMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void showsTheVisitedBranchAndItsTarget() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-02");
        Fragment dashboard = SignedInDevice.open(main, "Customer Dashboard");
        assertTrue(dashboard instanceof CustomerDashboardMain);
        TextView target = dashboard.getView().findViewById(R.id.text_target);
        settle(() -> target.getText().length() > 0);

        assertEquals("Account Name: Bayanihan Mart - Sampaloc",
                ((TextView) dashboard.getView().findViewById(R.id.text_account_name)).getText().toString());
        assertEquals("Class Code: Supermarket", ((TextView) dashboard.getView().findViewById(R.id.text_account_code)).getText().toString());
        // the branch has no target of its own: agent01's December target applies
        assertEquals("Target: 120.00", target.getText().toString());
        assertEquals("MTD Actual: 0.0", ((TextView) dashboard.getView().findViewById(R.id.text_mtd_actual)).getText().toString());
    }

    /** iSee scores with no perfect score behind them show "No target set" on the bar, not 2147483647%. */
    @Test
    public void anISeeScoreWithoutATargetShowsNoTargetSetOnTheBar() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // a field execution form answered for the branch this month (as the download leaves it): 5 of a perfect score of 0
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL("INSERT INTO field_execution_answered_forms "
                + "(visit_id, datetime, form_id, form_code, form_name, branch_code, branch_name, form_perfect_score, form_total_score, is_sync) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{"V-9002", LocalDate.now(ZoneOffset.UTC) + " 09:30:00", "9001", "FX-01", "Store Audit",
                        "BR-1002-02", "Bayanihan Mart - Sampaloc", "0", "5", 1});
        SignedInDevice.logInToVisit(main, "BR-1002-02");
        Fragment dashboard = SignedInDevice.open(main, "Customer Dashboard");
        TextView target = dashboard.getView().findViewById(R.id.text_target);
        settle(() -> target.getText().length() > 0);

        // the bar draws its label over the fill: draw it once and keep the text it writes
        ProgressBarView iSee = dashboard.getView().findViewById(R.id.bar_isee);
        iSee.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        iSee.layout(0, 0, iSee.getMeasuredWidth(), iSee.getMeasuredHeight());
        List<String> drawn = new ArrayList<>();
        iSee.draw(new Canvas(Bitmap.createBitmap(iSee.getWidth(), iSee.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertEquals(Collections.singletonList("No target set"), drawn);
    }
}
