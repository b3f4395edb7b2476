package com.renbedor.android.activities;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user logs screen from the main shell's menu lists today's logged actions, newest first, and flips. */
@RunWith(RobolectricTestRunner.class)
public class UserLogsActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static List<String> actions(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            out.add(((TextView) row.findViewById(R.id.text_action)).getText().toString());
        }
        return out;
    }

    @Test
    public void todaysLogsAreListedNewestFirstAndTheSortFlipsThem() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        shadowOf(main).clickMenuItem(R.id.action_user_logs);
        Intent started = shadowOf(main).getNextStartedActivity();
        UserLogsActivity screen = Robolectric.buildActivity(UserLogsActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_logs);
        settle(() -> list.getAdapter().getItemCount() > 0);

        // today's actions newest first: the shell's start (a fast login) after the first login
        List<String> newestFirst = actions(list);
        assertTrue(newestFirst.indexOf(screen.getString(R.string.user_logs_action_app_fast_login, "5e1f0a2b3c4d5e6f"))
                < newestFirst.indexOf(screen.getString(R.string.user_logs_action_app_login, "5e1f0a2b3c4d5e6f")));
        assertEquals(screen.getString(R.string.user_logs_lbl_time_desc), ((TextView) screen.findViewById(R.id.txt_sort)).getText().toString());

        screen.findViewById(R.id.txt_sort).performClick();
        settle(() -> ((TextView) screen.findViewById(R.id.txt_sort)).getText().toString()
                .equals(screen.getString(R.string.user_logs_lbl_time_asc)));
        List<String> oldestFirst = actions(list);
        Collections.reverse(oldestFirst);
        assertEquals(newestFirst, oldestFirst);
    }
}
