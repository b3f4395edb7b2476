package com.renbedor.android.user_performance_dashboard;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.ScreenUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import org.robolectric.shadows.ShadowPopupMenu;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.user_performance_dashboard.dialog.Sfa2LoggedInCreateOrderDialog;

/** The main shell's home screen, chosen by the general settings the server sent. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    /** The server's general setting as a later sync would store it. */
    static void setting(String name, int value) {
        Application app = RuntimeEnvironment.getApplication();
        RenbedorDatabase.getInstance(app).getWritableDatabase()
                .execSQL("UPDATE general_settings SET value = ? WHERE settings = ?", new Object[]{value, name});
    }

    static Fragment home(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static TableRow row(TableLayout table, String header) {
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            if (header.contentEquals(((TextView) row.getChildAt(0)).getText())) return row;
        }
        throw new AssertionError("no row " + header);
    }

    @Test
    public void visitLogsChartCountsTheMonthsVisitsPerClassification() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-02");
        shadowOf(main).clickMenuItem(R.id.action_visit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> !main.hasVisit());

        Fragment home = home(main);
        assertTrue(home instanceof HomeFragment);
        TableLayout table = home.getView().findViewById(R.id.table_layout_container);
        settle(() -> table.getChildCount() > 0);
        // columns: header, JAN..DEC; the visit was this month at a supermarket branch
        int month = java.time.LocalDate.now().getMonthValue();
        assertEquals("DEC", ((TextView) row(table, "Account Classification").getChildAt(12)).getText().toString());
        assertEquals("1", ((TextView) row(table, "Total").getChildAt(month)).getText().toString());
        assertEquals("1", ((TextView) row(table, "Supermarket").getChildAt(month)).getText().toString());
        assertEquals("0", ((TextView) row(table, "Sari-Sari Store").getChildAt(month)).getText().toString());
        assertEquals("0", ((TextView) row(table, "Supermarket").getChildAt(month % 12 + 1)).getText().toString());
    }

    @Test
    public void withNoHomeSettingTheSkinFallbackIsShown() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        setting("visit_logs_chart", 0);
        main.resetToHome();
        settle(() -> true);

        Fragment home = home(main);
        assertTrue(home instanceof HomeFragment);
        // no skin file downloaded: the placeholder image, 96 dp square
        View skin = home.getView().findViewById(R.id.img_bg);
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.layout_skin_container).getVisibility());
        assertEquals(ScreenUtils.dpToPx(96), skin.getLayoutParams().width);
        assertNotNull(((android.widget.ImageView) skin).getColorFilter());

        // the home screen takes no assistant tap, so the shell opens the assistant itself
        View fab = main.findViewById(R.id.renbedor_assistant);
        long t = android.os.SystemClock.uptimeMillis();
        fab.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        fab.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("RenbedorAssistantBottomSheet") != null);
    }

    /** In a visit the SFA2 dashboard shows the month's target and its "create order" jumps to the order function. */
    @Test
    public void sfa2VisitDashboardShowsTargetAndCreateOrderJumpsToBookingSalesOrder() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        setting("sfa_home_dashboard", 1);
        SignedInDevice.logInToVisit(main, "BR-1002-02");

        View home = home(main).getView();
        View dashboard = home.findViewById(R.id.container_sfa2_logged_in_dashboard);
        TextView target = dashboard.findViewById(R.id.target_volume);
        settle(() -> target.getText().length() > 0);
        assertEquals("120.00 CS", target.getText().toString());

        dashboard.findViewById(R.id.create_order_btn).performClick();
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(2, menu.getMenu().size());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("orderSuggestion") != null);
        androidx.fragment.app.DialogFragment proceed =
                (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("orderSuggestion");
        proceed.getDialog().findViewById(R.id.btn_proceed).performClick();
        settle(() -> true);

        Fragment shown = home(main);
        assertEquals(RenbedorFunctionType.BOOKING_SALES_ORDER, ((RenbedorFunction) shown).getFunctionType());
    }

    /** The dashboard's create order dialog open when the system re-creates the screen: the shell stays, the dialog closes. */
    @Test
    public void createOrderDialogClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        setting("sfa_home_dashboard", 1);
        SignedInDevice.logInToVisit(main, "BR-1002-02");
        View dashboard = home(main).getView().findViewById(R.id.container_sfa2_logged_in_dashboard);
        dashboard.findViewById(R.id.create_order_btn).performClick();
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("orderSuggestion") != null);

        ActivityController<MainActivity> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        assertNotNull(shell.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        assertTrue(shell.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof Sfa2LoggedInCreateOrderDialog));
    }

    /** The KPI dashboard's target and schedule-call widgets, the chart holding the day's calls. */
    @Test
    public void kpiDashboardShowsTargetAndTodaysScheduleCalls() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        setting("visit_logs_chart", 0);
        setting("home_dashboard_settings", 1);
        SignedInDevice.logInToVisit(main, "BR-1002-02");   // one of today's two scheduled branches
        shadowOf(main).clickMenuItem(R.id.action_visit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> !main.hasVisit());

        View home = home(main).getView();
        TextView target = home.findViewById(R.id.container_target).findViewById(R.id.text_total_target);
        PieChart calls = home.findViewById(R.id.graph_schedule_call);
        settle(() -> target.getText().length() > 0 && calls.getData() != null);
        assertEquals("120", target.getText().toString());

        java.util.List<PieEntry> slices = calls.getData().getDataSets().get(0).getEntries();
        assertEquals(3, slices.size());
        assertEquals("0 With Booking", slices.get(0).getLabel());
        assertEquals("1 Without Booking", slices.get(1).getLabel());
        assertEquals(1f, slices.get(1).getValue(), 0f);
        assertEquals("1 Remaining", slices.get(2).getLabel());
        assertEquals(1f, slices.get(2).getValue(), 0f);
        // "out of SCL": visits outside the schedule call list (none)
        assertEquals("0 Out of SCL (VISIT DAY)",
                ((TextView) home.findViewById(R.id.text_visit_today)).getText().toString());
    }

    /** The home screen with its outlet widgets on (home_dashboard_settings 1) and the visit logs chart off. */
    private MainActivity homeWithOutletWidgets() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        setting("visit_logs_chart", 0);
        setting("home_dashboard_settings", 1);
        main.resetToHome();
        settle(() -> true);
        return main;
    }

    /** Scrolled into view, Buying outlets and Outlets to follow up load, and the follow-up details list opens. */
    @Test
    public void outletWidgetsLoadOnceScrolledIntoView() throws Exception {
        MainActivity main = homeWithOutletWidgets();

        View home = home(main).getView();
        android.widget.ScrollView scroll = (android.widget.ScrollView) ((android.view.ViewGroup) home).getChildAt(0);
        View buying = home.findViewById(R.id.container_buying_outlets);
        View followUp = home.findViewById(R.id.container_non_buying_outlets);
        for (View card : new View[]{buying, followUp}) {
            scroll.scrollTo(0, card.getTop());
            // a device's window reports the scroll to the view tree as it draws the next frame; Robolectric's has no surface to draw on
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
            settle(() -> true);
        }
        // the stand-in sends no must-have groups: no branch buys one, and all six branches are to follow up
        settle(() -> buying.findViewById(R.id.text_no_data_found).getVisibility() == View.VISIBLE
                && followUp.findViewById(R.id.contents).getVisibility() == View.VISIBLE);
        assertEquals("6 Outlets", ((TextView) followUp.findViewById(R.id.non_buying_outlets)).getText().toString());

        android.app.Dialog before = ShadowDialog.getLatestDialog();
        followUp.findViewById(R.id.btn_non_buying_outlets).performClick();
        settle(() -> ShadowDialog.getLatestDialog() != before);
        assertNotNull(SignedInDevice.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OUTLET NAME"));
    }

    /** Part 124: a tap on Buying outlets' next-page arrow before its data has loaded moves nothing. */
    @Test
    public void buyingOutletsNextArrowBeforeTheDataLoadsDoesNothing() throws Exception {
        MainActivity main = homeWithOutletWidgets();

        View buying = home(main).getView().findViewById(R.id.container_buying_outlets);
        buying.findViewById(R.id.ic_pager_next).performClick();
        settle(() -> true);
        assertTrue(home(main) instanceof HomeFragment);
        assertEquals(0, ((android.view.ViewGroup) buying.findViewById(R.id.container_progress)).getChildCount());
    }
}
