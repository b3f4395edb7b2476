package com.renbedor.android.counterpart;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.counterpart.adapter.SchedulesAdapter;
import com.renbedor.android.counterpart.adapter.WorkPlanAgendaAdapter;
import com.renbedor.android.databinding.ListItemNoteBinding;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.widgets.TextInputLayoutAction;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/** The ride-along view picks a counterpart user from the server and opens the user's notes online. */
@RunWith(RobolectricTestRunner.class)
public class CounterpartMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aPickedCounterpartsNotesAreFetchedAndListed() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment counterpart = SignedInDevice.open(main, "Counterpart");
        TextInputLayoutAction user = counterpart.getView().findViewById(R.id.text_user);
        user.findViewById(R.id.action).performClick();
        settle(() -> true);
        DialogFragment users = (DialogFragment) counterpart.getChildFragmentManager().findFragmentByTag("TAG");
        RecyclerView list = users.getDialog().findViewById(R.id.rv_users);
        settle(() -> {
            layOut(list.getRootView());
            return list.getChildCount() == 1;
        });
        list.getChildAt(0).performClick();
        settle(() -> true);
        assertEquals("Ben Santos", user.getTextString());

        counterpart.getView().findViewById(R.id.item_notes).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NotesCounterpartActivity.class.getName(), open.getComponent().getClassName());
        NotesCounterpartActivity notes = Robolectric.buildActivity(NotesCounterpartActivity.class, open).setup().get();
        settle(() -> notes.findViewById(R.id.container_loading).getVisibility() == View.GONE);

        List<String> sent = server.received("DownloadCounterpart/downloadNotesV2");
        assertTrue(sent.get(0), sent.get(0).contains("counterpart_username=agent02"));
        RecyclerView shown = notes.findViewById(R.id.rv_notes);
        layOut(shown);
        // the rows: the unpinned header, then the note, which shows its title
        ListItemNoteBinding row = DataBindingUtil.getBinding(shown.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("Chiller door", row.getNote().getTitle());
        assertNotNull(SignedInDevice.findText(row.getRoot(), "Chiller door"));

        // the counterpart's bookings of the day, the day's count on the month's calendar and the day's work plans
        BookingCounterpartActivity bookings = opened(main, counterpart, R.id.item_booking, BookingCounterpartActivity.class);
        settle(() -> bookings.findViewById(R.id.container_loading).getVisibility() == View.GONE);
        assertEquals(2, ((RecyclerView) bookings.findViewById(R.id.rv_inventories)).getAdapter().getItemCount());
        assertTrue(server.received("DownloadCounterpart/downloadBookingInformations").get(0).contains("filter_date=" + DateTimeUtils.getDate()));
        // and the day's field data captures and inventory counts, each row showing its values
        FieldDataCaptureCounterpartActivity captures = opened(main, counterpart, R.id.item_field_data_capture, FieldDataCaptureCounterpartActivity.class);
        settle(() -> captures.findViewById(R.id.container_loading).getVisibility() == View.GONE);
        assertEquals(2, ((RecyclerView) captures.findViewById(R.id.rv_fdc)).getAdapter().getItemCount());
        InventoryCountCounterpartActivity counts = opened(main, counterpart, R.id.item_inventory, InventoryCountCounterpartActivity.class);
        settle(() -> counts.findViewById(R.id.container_loading).getVisibility() == View.GONE);
        RecyclerView countRows = counts.findViewById(R.id.rv_inventories);
        layOut(countRows);
        assertEquals(2, countRows.getAdapter().getItemCount());
        assertNotNull(SignedInDevice.findText(countRows, "(BR-1003-01) Luzon Grocery Corp - Sta. Mesa"));
        SchedulesCounterpartActivity schedules = opened(main, counterpart, R.id.item_schedule, SchedulesCounterpartActivity.class);
        RecyclerView calendar = schedules.findViewById(R.id.rv_schedules);
        settle(() -> calendar.getAdapter() instanceof SchedulesAdapter);
        Calendar today = Calendar.getInstance();
        assertEquals(1, ((SchedulesAdapter) calendar.getAdapter()).getResponse().getCount(String.valueOf(today.get(Calendar.DAY_OF_MONTH)),
                String.valueOf(today.get(Calendar.MONTH)), String.valueOf(today.get(Calendar.YEAR))));
        WorkPlanCounterpartActivity workPlan = opened(main, counterpart, R.id.item_workplan, WorkPlanCounterpartActivity.class);
        RecyclerView agenda = workPlan.findViewById(R.id.rv_schedules);
        settle(() -> agenda.getAdapter() instanceof WorkPlanAgendaAdapter);
        assertEquals("Collect the Bayanihan Mart payment", ((WorkPlanAgendaAdapter) agenda.getAdapter()).getCurrentList().get(0).getObjective());
    }

    private static <T extends android.app.Activity> T opened(MainActivity main, Fragment counterpart, int item, Class<T> screen) {
        counterpart.getView().findViewById(item).performClick();
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }
}
