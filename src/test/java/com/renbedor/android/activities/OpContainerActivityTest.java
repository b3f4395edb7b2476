package com.renbedor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.contents.ContentsMain;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.main.Visit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An operational-process step opens its linked function in the container activity. */
@RunWith(RobolectricTestRunner.class)
public class OpContainerActivityTest {

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    /** The intent OperationalProcessMain builds for a step whose section link is 17 (Contents). */
    private OpContainerActivity openStep() {
        Visit visit = new Visit();
        visit.setId("V-101-1");
        visit.setAccountCode("ACC-1001");
        visit.setBranchCode("BR-1001-01");
        visit.setBranchName("Reyes Sari-Sari Store");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpContainerActivity.class)
                .putExtra("visit_info", visit)
                .putExtra("function_type", RenbedorFunctionType.getFunctionTypeBySectionLink(17))
                .putExtra("auto_done_tagging", true)
                .putExtra("operational_process_id", "OP-1")
                .putExtra("operational_process_step_id", "OP-1-S2");
        OpContainerActivity activity = Robolectric.buildActivity(OpContainerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(OpContainerActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void stepsFunctionIsHostedWithTheVisitAndStep() {
        OpContainerActivity activity = openStep();

        Fragment fragment = shown(activity);
        assertTrue(fragment instanceof ContentsMain);
        assertTrue(String.valueOf(activity.mToolbar.getTitle()).startsWith(RenbedorFunctionType.CONTENTS.toString()));
        assertEquals("Reyes Sari-Sari Store", String.valueOf(activity.mToolbar.getSubtitle()));
        activity.mToolbar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(168, View.MeasureSpec.EXACTLY));
        assertTrue(MainActivityTest.findText(activity.mToolbar, String.valueOf(activity.mToolbar.getTitle())).getMeasuredWidth() > 0);
        // the clock a function writes stands under the toolbar, leaving the title its room
        assertNull(activity.mToolbar.findViewById(R.id.tv_toolbar_subtitle));
        assertNotNull(activity.findViewById(R.id.tv_toolbar_subtitle));
        // the function stands right under the toolbar (the clock's strip shows only when written): no empty band
        assertEquals(activity.findViewById(R.id.op_toolbar).getBottom(), activity.findViewById(R.id.fragment_container).getTop());
        Bundle args = fragment.getArguments();
        assertEquals("V-101-1", ((Visit) args.getParcelable("visit_info")).getId());
        assertEquals("OP-1", args.getString("operational_process_id"));
        assertEquals("OP-1-S2", args.getString("operational_process_step_id"));
        assertTrue(args.getBoolean("auto_done_tagging"));
    }

    @Test
    public void jumpStacksTheNextFunctionAndBackReturnsThenCloses() {
        OpContainerActivity activity = openStep();
        Fragment first = shown(activity);

        Bundle args = new Bundle();
        args.putString("jump_from", "contents");
        ((RenbedorFunction) first).requestFunctionJump(RenbedorFunctionType.DEALS, args);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment next = shown(activity);
        assertFalse(next instanceof ContentsMain);
        assertSame(args, next.getArguments());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof ContentsMain);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
