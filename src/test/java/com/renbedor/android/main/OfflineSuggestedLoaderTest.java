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

import java.util.Arrays;

/** The van order form's "with suggested order" information filter rebuilds offline_suggested_order for the account. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSuggestedLoaderTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void suggestedOrderFilterRebuildsTheAccountsSuggestions() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // the synced trade inventory counts of the account (P-1003 48 then 12 PC, P-1005 4 then 1 CS, P-1001 counted on one day only),
        // and a row left from an earlier run
        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getWritableDatabase();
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
        assertEquals(Arrays.asList(Arrays.asList("P-1003", "1"), Arrays.asList("P-1005", "1")),
                Taps.rows("SELECT product_code, function_type FROM offline_suggested_order ORDER BY product_code"));
    }
}
