package com.renbedor.android.suggested_order.presentation;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.suggested_order.SuggestedOrderConstant;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.widgets.CalculatorView;
import com.renbedor.android.widgets.MultipleImageWidget;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An order typed on the suggested-order table in a visit is finalized with customer, contact and a picture. */
@RunWith(RobolectricTestRunner.class)
public class SuggestedOrderMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static DataCell firstCell(View v, int id) {
        if (v instanceof DataCell && v.getId() == id) return (DataCell) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            DataCell c = firstCell(((ViewGroup) v).getChildAt(i), id);
            if (c != null) return c;
        }
        return null;
    }

    @Test
    public void orderTypedInAVisitIsFinalizedWithCustomerAndPicture() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        SuggestedOrderMain so = (SuggestedOrderMain) SignedInDevice.open(main, "Suggested Order");
        settle(() -> firstCell(so.getView(), SuggestedOrderConstant.ID_ORDER) != null);

        DataCell order = firstCell(so.getView(), SuggestedOrderConstant.ID_ORDER);
        order.performClick();
        settle(() -> so.getChildFragmentManager().findFragmentByTag("order calc") != null);
        Dialog calc = ((CalculatorView) so.getChildFragmentManager().findFragmentByTag("order calc")).getDialog();
        calc.findViewById(R.id.btn_3).performClick();
        calc.findViewById(R.id.btn_ok).performClick();
        settle(() -> true);
        assertEquals("3", order.getText());

        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_finalize_btn).performClick();
        SuggestedOrderFinalizeActivity finalize = Robolectric.buildActivity(SuggestedOrderFinalizeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) finalize.findViewById(R.id.txt_customer_name)).setText("Maria Reyes");
        ((EditText) finalize.findViewById(R.id.txt_contact_detail)).setText("09171234567");
        ((MultipleImageWidget) finalize.findViewById(R.id.multiple_image_container))
                .addImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        finalize.findViewById(R.id.btn_save_transaction).performClick();
        settle(() -> true);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle(finalize::isFinishing);

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT t.branch_code, t.customer_name, i.quantity FROM suggested_order_transaction_details t "
                        + "JOIN suggested_order_item_details i ON i.items_transaction_id = t.transaction_id", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("BR-1001-01", c.getString(0));
            assertEquals("Maria Reyes", c.getString(1));
            assertEquals(3, c.getDouble(2), 0);
        }
    }
}
