package com.renbedor.android.reports;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.BaofFinalizeActivityTest;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.baof.BookingMain;
import com.renbedor.android.baof.BookingMainTest;
import com.renbedor.android.databinding.ActivityCallCompletionAndStrikeRateBinding;
import com.renbedor.android.reports.booking_for_the_day.BookingForTheDayActivity;
import com.renbedor.android.reports.booking_summary.BookingSummaryActivity;
import com.renbedor.android.reports.call_completion_and_strike_rate.CallCompletionAndStrikeRate;
import com.renbedor.android.reports.call_completion_and_strike_rate.CallCompletionAndStrikeRateActivity;
import com.renbedor.android.reports.sku_sold.SkuSoldActivity;
import com.renbedor.android.util.DateTimeUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The booking reports, here call completion after today's visit to a scheduled branch. */
@RunWith(RobolectricTestRunner.class)
public class ReportsMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void callCompletionCountsTodaysVisitAgainstTheSchedule() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // today (2026-12-15) BR-1002-02 and BR-1003-01 are scheduled; the user visits one of them
        SignedInDevice.logInToVisit(main, "BR-1002-02");
        Fragment reports = SignedInDevice.open(main, "Reports");
        View list = reports.getView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View item = SignedInDevice.findText(list, main.getString(com.renbedor.android.R.string.call_completion_and_strike_rate));
        while (!item.isClickable()) item = (View) item.getParent();
        item.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CallCompletionAndStrikeRateActivity.class.getName(), open.getComponent().getClassName());

        CallCompletionAndStrikeRateActivity report =
                Robolectric.buildActivity(CallCompletionAndStrikeRateActivity.class, open).setup().get();
        ActivityCallCompletionAndStrikeRateBinding binding =
                DataBindingUtil.findBinding(report.findViewById(com.renbedor.android.R.id.content));
        settle(() -> binding.getModel() != null);
        CallCompletionAndStrikeRate shown = binding.getModel();
        assertEquals(Integer.valueOf(2), shown.getTotalSCL());
        assertEquals(Integer.valueOf(1), shown.getTotalOutletsVisited());
        assertEquals(Integer.valueOf(1), shown.getTotalOutletsWithoutBooking());
        assertEquals("50%", shown.getTotalCallCompletion());
        assertEquals(Integer.valueOf(0), shown.getTotalUnscheduledVisited());

        // the menu's last entry opens the booking summary for today
        View summaryItem = SignedInDevice.findText(list, main.getString(com.renbedor.android.R.string.booking_summary));
        while (!summaryItem.isClickable()) summaryItem = (View) summaryItem.getParent();
        summaryItem.performClick();
        Intent summary = shadowOf(main).getNextStartedActivity();
        assertEquals(BookingSummaryActivity.class.getName(), summary.getComponent().getClassName());
        BookingSummaryActivity summaryScreen = Robolectric.buildActivity(BookingSummaryActivity.class, summary).setup().get();
        settle(() -> summaryScreen.findViewById(com.renbedor.android.R.id.content).getVisibility() == View.VISIBLE);
        String today = com.renbedor.android.util.DateTimeUtils.getDate();
        assertEquals(today + " / " + today, ((android.widget.TextView) summaryScreen.findViewById(com.renbedor.android.R.id.date_range_filter)).getText().toString());

        // booking for the day shows its figures beside their labels: both scheduled branches
        View dayItem = SignedInDevice.findText(list, main.getString(com.renbedor.android.R.string.booking_for_the_day));
        while (!dayItem.isClickable()) dayItem = (View) dayItem.getParent();
        dayItem.performClick();
        BookingForTheDayActivity day = Robolectric.buildActivity(BookingForTheDayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle(() -> day.findViewById(com.renbedor.android.R.id.progress_bar).getVisibility() == View.GONE);
        View scheduled = SignedInDevice.findText(day.findViewById(com.renbedor.android.R.id.content), main.getString(com.renbedor.android.R.string.booking_for_the_day_outlets_scheduled));
        assertEquals("2", ((android.widget.TextView) ((android.view.ViewGroup) scheduled.getParent()).getChildAt(1)).getText().toString());
    }

    /** With no booking today the day's amounts read 0.00, not .00. */
    @Test
    public void bookingForTheDayWithNoBookingShowsZeroAmounts() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        BookingForTheDayActivity day = openBookingForTheDay(main);
        assertEquals("0.00", figure(day, R.string.booking_for_the_day_total_booking_amount));
        assertEquals("0.00", figure(day, R.string.booking_for_the_day_products_ordered_8oe));
    }

    /**
     * An order with a discount applied (the salesman discount, 5.00) counts once in the day's
     * totals, as a volume discount order only, and its outlet once.
     */
    @Test
    public void discountedBookingCountsOnceInTheDayTotals() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        BookingMain form = BookingMainTest.openForm(main);
        BookingMainTest.order(form, "P-1002", "CS", "2");
        // menu → Salesman Discount → amount 5 (from the calculator) → Apply
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.txt_salesman_discount_btn).performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("Salesman Discount") instanceof DialogFragment
                && ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Salesman Discount")).getDialog() != null);
        Dialog discount = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Salesman Discount")).getDialog();
        discount.findViewById(R.id.et_discount_amount).performClick();
        Taps.calculator(main.getSupportFragmentManager(), "5");
        discount.findViewById(android.R.id.button1).performClick();
        settle(() -> true);
        menu.dismiss();
        BaofFinalizeActivityTest.save(main, BaofFinalizeActivityTest.finalizeFromMenu(main));

        BookingForTheDayActivity day = openBookingForTheDay(main);
        String discounted = figure(day, R.string.booking_for_the_day_volume_discount_ordered_8oe);
        assertNotEquals("0.00", discounted);
        assertEquals(discounted, figure(day, R.string.booking_for_the_day_total_booking_amount));
        assertEquals("0.00", figure(day, R.string.booking_for_the_day_products_ordered_8oe));
        assertEquals("1", figure(day, R.string.booking_for_the_day_outlets_with_booking));
    }

    /**
     * A day with no booking picked as Booking summary's range, and Print preview tapped while the list still shows
     * today's booking: the preview of that day opens with no outlets.
     */
    @Test
    public void printPreviewOfADayWithNoBookingOpensWithNoOutlets() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        BookingMainTest.order(BookingMainTest.openForm(main), "P-1002", "CS", "2");
        BaofFinalizeActivityTest.save(main, BaofFinalizeActivityTest.finalizeFromMenu(main));
        Fragment reports = SignedInDevice.open(main, "Reports");
        View list = reports.getView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View summaryItem = SignedInDevice.findText(list, main.getString(R.string.booking_summary));
        while (!summaryItem.isClickable()) summaryItem = (View) summaryItem.getParent();
        summaryItem.performClick();
        BookingSummaryActivity summary = Robolectric.buildActivity(BookingSummaryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle(() -> summary.findViewById(R.id.content).getVisibility() == View.VISIBLE);

        // the range yesterday to yesterday; Print preview is tapped as the list starts loading that day
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        summary.findViewById(R.id.date_range_filter).performClick();
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !Taps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class, p -> true).isEmpty());
        Dialog range = ShadowDialog.getLatestDialog();
        for (DatePicker picker : Taps.find(range.getWindow().getDecorView(), DatePicker.class, p -> true)) {
            picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        }
        ((AlertDialog) range).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String day = DateTimeUtils.parseDate(yesterday.getTime());
        for (int i = 0; i < 100 && !day.equals(summary.getViewModel().getDateFromFilterData().getValue()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        shadowOf(summary).clickMenuItem(R.id.menu_show_print_preview);
        settle(() -> summary.getSupportFragmentManager().findFragmentByTag("TAG") instanceof DialogFragment
                && ((DialogFragment) summary.getSupportFragmentManager().findFragmentByTag("TAG")).getDialog() != null
                && ((DialogFragment) summary.getSupportFragmentManager().findFragmentByTag("TAG")).getDialog()
                        .findViewById(R.id.content).getVisibility() == View.VISIBLE);
        Dialog preview = ((DialogFragment) summary.getSupportFragmentManager().findFragmentByTag("TAG")).getDialog();
        assertEquals("0", ((TextView) preview.findViewById(R.id.number_of_outlets)).getText().toString());
        assertEquals("", ((TextView) preview.findViewById(R.id.route_code)).getText().toString());
    }

    private static BookingForTheDayActivity openBookingForTheDay(MainActivity main) throws InterruptedException {
        Fragment reports = SignedInDevice.open(main, "Reports");
        View list = reports.getView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View dayItem = SignedInDevice.findText(list, main.getString(R.string.booking_for_the_day));
        while (!dayItem.isClickable()) dayItem = (View) dayItem.getParent();
        dayItem.performClick();
        BookingForTheDayActivity day = Robolectric.buildActivity(BookingForTheDayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle(() -> day.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return day;
    }

    /** The figure shown beside a label of Booking for the day. */
    private static String figure(BookingForTheDayActivity day, int label) {
        View shown = SignedInDevice.findText(day.findViewById(R.id.content), day.getString(label));
        return ((android.widget.TextView) ((android.view.ViewGroup) shown.getParent()).getChildAt(1)).getText().toString();
    }

    /** The SKUs sold product filter open when the system re-creates the report: the report stays, the filter closes. */
    @Test
    public void skusSoldFilterClosesWhenTheReportIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment reports = SignedInDevice.open(main, "Reports");
        View list = reports.getView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View item = SignedInDevice.findText(list, main.getString(R.string.skus_sold));
        while (!item.isClickable()) item = (View) item.getParent();
        item.performClick();
        ActivityController<SkuSoldActivity> report = Robolectric.buildActivity(SkuSoldActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        settle(() -> report.get().findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        report.get().findViewById(R.id.product_filter).performClick();
        settle(() -> report.get().getSupportFragmentManager().findFragmentByTag("TAG") instanceof ReportsFilterDialog);

        report.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        assertNotNull(report.get().findViewById(R.id.product_filter));
        assertTrue(report.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ReportsFilterDialog));
    }
}
