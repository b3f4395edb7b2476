package com.renbedor.android.visit_status;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.widgets.SignatureWidget;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import java.time.LocalDate;
import java.util.List;

/** From the SFA2 visit dashboard the user picks a no-order status, signs, and logs out of the visit. */
@RunWith(RobolectricTestRunner.class)
public class VisitStatusDialogTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The drawing surface inside the signature widget. */
    private static View padOf(View v) {
        if (v.getClass().getSimpleName().equals("SignaturePad")) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = padOf(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void stroke(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 60, 0));
    }

    @Test
    public void signedNoOrderStatusIsSavedAndTheVisitEnds() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL(
                "UPDATE general_settings SET value = 1 WHERE settings = ?", new Object[]{"sfa_home_dashboard"});
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        View dashboard = main.findViewById(R.id.container_sfa2_logged_in_dashboard);
        dashboard.findViewById(R.id.visit_status_btn).performClick();
        settle(() -> true);

        AlertDialog status = (AlertDialog) ShadowDialog.getLatestDialog();
        View list = status.findViewById(R.id.list_visit_status);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        View closed = SignedInDevice.findText(list, "Store closed");
        while (!closed.isClickable()) closed = (View) closed.getParent();
        closed.performClick();
        status.getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // Sign
        settle(() -> true);

        Dialog signature = ShadowDialog.getLatestDialog();
        View pad = find(signature.getWindow().getDecorView(), SignatureWidget.class);
        pad.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        pad.layout(0, 0, pad.getMeasuredWidth(), pad.getMeasuredHeight());
        stroke(padOf(pad));
        SignedInDevice.findText(signature.getWindow().getDecorView(), "Save").performClick();
        settle(() -> true);

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT no_order_code, branch_code, account_code FROM no_order_inputs", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("CLOSED::", c.getString(0));
            assertEquals("BR-1001-01", c.getString(1));
            assertEquals("ACC-1001", c.getString(2));
        }

        AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(SignedInDevice.findText(saved.getWindow().getDecorView(), "Visit status saved\nSuccessful..."));
        // the buttons' words, given on two lines ("Logout From\nVisit", "New Visit\nStatus"), are drawn on two
        assertEquals(List.of(2, 2), List.of(saved.getButton(AlertDialog.BUTTON_POSITIVE).getLineCount(), saved.getButton(AlertDialog.BUTTON_NEGATIVE).getLineCount()));
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // Logout From Visit
        settle(() -> !main.hasVisit());
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT date_logged_out FROM visit_location_logs WHERE branch_code = ?", new String[]{"BR-1001-01"})) {
            c.moveToFirst();
            assertEquals(LocalDate.now().toString(), c.getString(0));
        }
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("renbedor", 0).getBoolean("visit_status", false));
    }
}
