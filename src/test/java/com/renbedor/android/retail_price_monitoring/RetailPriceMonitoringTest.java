package com.renbedor.android.retail_price_monitoring;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.baof.BookingCustomDataCell;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** An own product's actual shelf price is finalized and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class RetailPriceMonitoringTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void actualPriceIsFinalizedAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        Fragment f = SignedInDevice.open(main, "Retail Price Monitor");
        settle(() -> !Taps.find(f.getView(), BookingCustomDataCell.class, c -> c.getmTextView().getId() == RetailPriceMonitoringConstants.ID_FOR_ACTUAL_RETAIL_PRICE_VIEW).isEmpty());

        Taps.find(f.getView(), BookingCustomDataCell.class, c -> c.getmTextView().getId() == RetailPriceMonitoringConstants.ID_FOR_ACTUAL_RETAIL_PRICE_VIEW).get(0).performClick();
        Taps.calculator(main.getSupportFragmentManager(), "45.5");
        assertEquals(1, Taps.rows("SELECT * FROM price_monitoring_own_products_temp").size());

        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_function_controls));
        settle(() -> true);
        List<View> windows = Taps.windows();
        windows.get(windows.size() - 1).findViewById(R.id.btn_finalize).performClick();
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);

        List<List<String>> info = Taps.rows("SELECT branch_code FROM price_monitoring_report_information");
        assertEquals(List.of(List.of("BR-1002-01")), info);
        assertEquals(1, Taps.rows("SELECT * FROM price_monitoring_own_products").size());

        Taps.sync(main);
        assertFalse(server.received("UploadPriceMonitoring/upload").isEmpty());
    }

    @Test
    public void searchByChosenInTheFilterDialogIsTheSearchHint() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment f = SignedInDevice.open(main, "Retail Price Monitor");
        f.getView().findViewById(R.id.filter_by_button).performClick();   // the search-by group had no buttons: a NullPointerException
        settle(() -> true);
        RadioGroup searchBy = ShadowDialog.getLatestDialog().findViewById(R.id.rg_search_by);
        ((RadioButton) searchBy.getChildAt(1)).setChecked(true);
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Search by Short Name", ((TextView) f.getView().findViewById(R.id.search_auto_complete_text_view)).getHint().toString());
    }

    /** The filter open when the system re-creates the screen: the shell stays, the filter closes. */
    @Test
    public void filterClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment f = SignedInDevice.open(main, "Retail Price Monitor");
        f.getView().findViewById(R.id.filter_by_button).performClick();
        settle(() -> true);
        assertNotNull(main.getFragmentManager().findFragmentByTag("Retail Price Monitor"));

        ActivityController<MainActivity> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        assertNotNull(shell.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        assertNull(shell.get().getFragmentManager().findFragmentByTag("Retail Price Monitor"));
    }

    @Test
    public void pricesShownStayTheProductsPricesAfterTheAppWasInTheBackground() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        Fragment f = SignedInDevice.open(main, "Retail Price Monitor");
        settle(() -> !Taps.find(f.getView(), BookingCustomDataCell.class, c -> c.getmTextView().getId() == RetailPriceMonitoringConstants.ID_FOR_ACTUAL_RETAIL_PRICE_VIEW).isEmpty());

        // Home: the screen stops and, as Android does after onStop, its saved state goes to the system in a Parcel;
        // then the user comes back to it
        ActivityController<?> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.pause().stop();
        Bundle state = new Bundle();
        shell.saveInstanceState(state);
        Parcel toSystem = Parcel.obtain();
        toSystem.writeBundle(state);
        toSystem.recycle();
        shell.restart().resume();
        settle(() -> true);

        Taps.find(f.getView(), BookingCustomDataCell.class, c -> c.getmTextView().getId() == RetailPriceMonitoringConstants.ID_FOR_ACTUAL_RETAIL_PRICE_VIEW).get(0).performClick();
        Taps.calculator(main.getSupportFragmentManager(), "45.5");
        // the entry keeps the unit's suggested retail price the row shows (DownloadProductUoms), not 0
        assertEquals(List.of(List.of("P-1005", "PC", "36.06")), Taps.rows(
                "SELECT product_item_code, product_uom, suggested_retail_price FROM price_monitoring_own_products_temp"));
    }
}
