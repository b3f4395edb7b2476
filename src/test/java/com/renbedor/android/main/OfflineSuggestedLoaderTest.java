package com.renbedor.android.main;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.util.DialogOfNotification;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/** P11 job 6: the van order form's "with suggested order" information filter rebuilds offline_suggested_order for the account. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSuggestedLoaderTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd 10:00:00", Locale.US).format(c.getTime());
    }

    @Test
    public void suggestedOrderFilterRebuildsTheAccountsSuggestions() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // two trade inventory counts of P-1003 at the account in the van form (48 then 12 pieces), and a row left from an earlier run
        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getWritableDatabase();
        String[][] counts = {{"TI-1", daysAgo(9), "48"}, {"TI-2", daysAgo(2), "12"}};
        for (String[] c : counts) {
            db.execSQL("INSERT INTO van_account_trade_inventories (account_code, branch_code, transaction_id, transaction_date, uploaded) VALUES ('ACC-1001', 'BR-1001-01', ?, ?, 1)", new Object[]{c[0], c[1]});
            db.execSQL("INSERT INTO van_account_trade_inventory_products (transaction_id, transaction_date, product_item_code, product_uom, trade_inventory, uploaded) VALUES (?, ?, 'P-1003', 'PC', ?, 1)", new Object[]{c[0], c[1], c[2]});
        }
        db.execSQL("INSERT INTO offline_suggested_order (product_code, function_type) VALUES ('P-1007', 1)");
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment vaof = SignedInDevice.open(main, "Van Account Order Form");

        vaof.getView().findViewById(R.id.filter_by_button).performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("search filter") != null);
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("search filter")).getDialog()
                .findViewById(R.id.txt_information_filter).performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("Information filters") != null);
        DialogFragment filters = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Information filters");
        filters.getDialog().findViewById(R.id.txt_filter_information_with_suggested_order).performClick();
        settle(() -> filters.getChildFragmentManager().findFragmentByTag("Dialog Notification") != null);

        assertEquals("Done!", ((DialogOfNotification) filters.getChildFragmentManager().findFragmentByTag("Dialog Notification")).getMessage());
        assertEquals(Collections.singletonList(Arrays.asList("P-1003", "1")),
                Taps.rows("SELECT product_code, function_type FROM offline_suggested_order"));
    }
}
