package com.renbedor.android.top_up;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P6 job 5: the top-up order form during a visit keeps the ordered quantity as a temporary line. */
@RunWith(RobolectricTestRunner.class)
public class TopUpMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    /** The first order cell of the table (the cells that take an order quantity). */
    static View orderCell(View v) {
        if (v.getTag() instanceof Pair && shadowOf(v).getOnClickListener() instanceof TopUpOrderClickListener) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = orderCell(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void orderedQuantityIsKeptAsATemporaryLine() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment topUp = SignedInDevice.open(main, "Top Up");
        assertTrue(topUp instanceof TopUpMain);
        settle(() -> orderCell(topUp.getView()) != null);

        View cell = orderCell(topUp.getView());
        Pair<?, ?> line = (Pair<?, ?>) cell.getTag();
        cell.performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("order calc") != null);
        Dialog calc = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("order calc")).getDialog();
        calc.findViewById(R.id.btn_clr).performClick();
        calc.findViewById(R.id.btn_3).performClick();
        calc.findViewById(R.id.btn_ok).performClick();
        settle(() -> true);

        assertEquals(0, new java.math.BigDecimal(3).compareTo(((TopUpProductUomModel) line.second).getOrder()));
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase()
                .rawQuery("SELECT item_code, unit, no_of_order FROM top_up_order_items_temp", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(((TopUpProductUomModel) line.second).getOrder().intValue(), c.getInt(2));
            assertEquals(3, c.getInt(2));
        }
    }
}
