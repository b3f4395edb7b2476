package com.renbedor.android.orders_for_delivery;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.time.LocalDate;
import server.StandInServer;

/** Orders assigned to the user's van (synced) are listed by delivery date; a row opens its delivery details. */
@RunWith(RobolectricTestRunner.class)
public class OrdersForDeliveryMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    /** Taps a shown text as the user does: the tap reaches the nearest clickable view holding it. */
    static void tap(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    static void pickers(View v, List<DatePicker> out) {
        if (v instanceof DatePicker) out.add((DatePicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pickers(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void ordersOfTheDeliveryDayAreListedAndOpenTheirDetails() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment orders = SignedInDevice.open(main, "Orders For Delivery");
        assertTrue(orders instanceof OrdersForDeliveryMain);

        // the synced order is to be delivered on 2026-12-16: pick that day
        orders.getView().findViewById(R.id.txt_date_from_date_to).performClick();
        settle(() -> true);
        Dialog range = ShadowDialog.getLatestDialog();
        List<DatePicker> both = new ArrayList<>();
        pickers(range.getWindow().getDecorView(), both);
        LocalDate delivery = LocalDate.parse(StandInServer.toToday("2026-12-16"));
        for (DatePicker p : both) p.updateDate(delivery.getYear(), delivery.getMonthValue() - 1, delivery.getDayOfMonth());
        range.findViewById(android.R.id.button1).performClick();
        settle(() -> SignedInDevice.findText(orders.getView(), "PO-500001") != null);
        assertNotNull(SignedInDevice.findText(orders.getView(), "Bayanihan Mart"));
        assertNotNull(SignedInDevice.findText(orders.getView(), "ACC-1002"));
        assertNotNull(SignedInDevice.findText(orders.getView(), "NBC 1234"));

        tap(SignedInDevice.findText(orders.getView(), "PO-500001"));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(
                ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0).getItemId(), 0);
        settle(() -> true);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(OrdersForDeliverySummaryActivity.class.getName(), details.getComponent().getClassName());
        OrdersForDeliverySummaryActivity summary = Robolectric.buildActivity(OrdersForDeliverySummaryActivity.class, details).setup().get();
        settle(() -> true);
        assertEquals("Summary", String.valueOf(((androidx.appcompat.widget.Toolbar) summary.findViewById(R.id.main_toolbar)).getSubtitle()));

        // the summary over the delivery day lists the order's line, 2 CS of P-1001
        summary.findViewById(R.id.txt_date_from_date_to).performClick();
        android.widget.ListView filters = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        filters.performItemClick(filters.getAdapter().getView(3, null, filters), 3, 3);
        settle(() -> true);
        Dialog custom = ShadowDialog.getLatestDialog();
        both.clear();
        pickers(custom.getWindow().getDecorView(), both);
        for (DatePicker p : both) p.updateDate(delivery.getYear(), delivery.getMonthValue() - 1, delivery.getDayOfMonth());
        custom.findViewById(android.R.id.button1).performClick();
        View table = summary.findViewById(R.id.table_container);
        settle(() -> SignedInDevice.findText(table, "P-1001") != null);
        assertNotNull(SignedInDevice.findText(table, "Sunrise Orange Juice 250ml"));
    }
}
