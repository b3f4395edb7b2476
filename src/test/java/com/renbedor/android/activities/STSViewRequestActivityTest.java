package com.renbedor.android.activities;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.stocktransfersummary.STSRequest;
import com.renbedor.android.util.table.DataCell;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** P13 job 3 (viewing part): a request opened from the transfer summary lists its requested lines. */
@RunWith(RobolectricTestRunner.class)
public class STSViewRequestActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static final String ID = "RST-11-10-0001";

    private static List<String> cells(View root) {
        List<String> out = new ArrayList<>();
        for (DataCell c : Taps.find(root, DataCell.class, c -> true)) out.add(c.getText());
        return out;
    }

    @Test
    public void requestOpenedFromTheSummaryListsItsLines() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment sts = SignedInDevice.open(main, "Stock Transfer Summary");
        settle(() -> !Taps.find(sts.getView(), DataCell.class,
                c -> c.getTag() instanceof STSRequest && ID.equals(((STSRequest) c.getTag()).requestId)).isEmpty());
        Taps.find(sts.getView(), DataCell.class,
                c -> c.getTag() instanceof STSRequest && ID.equals(((STSRequest) c.getTag()).requestId)).get(0).performLongClick();
        Taps.popupChoose("View request");
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(STSViewRequestActivity.class.getName(), open.getComponent().getClassName());

        STSViewRequestActivity view = Robolectric.buildActivity(STSViewRequestActivity.class, open).setup().get();
        View content = view.findViewById(android.R.id.content);
        settle(() -> cells(content).stream().anyMatch(t -> t.contains("P-1001")));
        List<String> shown = cells(content);
        assertTrue(shown.toString(), shown.contains("CS") && shown.contains("5"));
    }
}
