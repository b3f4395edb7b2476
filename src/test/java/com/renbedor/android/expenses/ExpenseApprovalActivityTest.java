package com.renbedor.android.expenses;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The supervisor approves the one expense waiting for approval; it is posted and leaves the list. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseApprovalActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    /** Lays the screen out at the device's size, as its next frame does. */
    private static void layOut(View root) {
        int w = root.getResources().getDisplayMetrics().widthPixels, h = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }

    @Test
    public void anApprovedExpenseIsPostedAndLeavesTheList() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment expenses = SignedInDevice.open(main, "Expenses");
        ((ExpensesMain) expenses).showFunctionMenu(expenses.getView());
        Taps.popupChoose("Expense Approval");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ExpenseApprovalActivity approval = Robolectric.buildActivity(ExpenseApprovalActivity.class, next).setup().get();
        RecyclerView list = approval.findViewById(R.id.rv_expense_approval);
        settle(() -> list.getAdapter().getItemCount() == 1);

        View root = list.getRootView();
        layOut(root);
        // the row says which expense it is
        settle(() -> SignedInDevice.findText(list.getChildAt(0), "Meals") != null);
        assertNotNull(SignedInDevice.findText(list.getChildAt(0), "320.00"));
        layOut(root);   // the screen's next frame, with the row's texts bound
        list.getChildAt(0).findViewById(R.id.btn_approve).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // the confirmation asks before it approves
        assertEquals(main.getString(R.string.expense_approve_confirmation), ((TextView) confirm.findViewById(R.id.msg)).getText().toString());
        assertEquals(main.getString(R.string.dialog_yes), ((TextView) confirm.findViewById(R.id.btn_positive)).getText().toString());
        confirm.findViewById(R.id.btn_positive).performClick();
        settle(() -> list.getAdapter().getItemCount() == 0);

        List<String> sent = server.received("UploadApprovalExpenseOfReport/upload");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("EXP-102-0001") && sent.get(0).contains("%22approve%22%3A%221%22"));
        assertEquals(View.VISIBLE, approval.findViewById(R.id.txt_no_data_found).getVisibility());
        // and the approved row is no longer drawn under it
        layOut(root);
        assertEquals(0, list.getChildCount());
    }
}
