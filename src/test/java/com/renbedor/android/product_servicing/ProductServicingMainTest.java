package com.renbedor.android.product_servicing;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.util.table.DataCell;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

/** Product servicing, a value and a note on one unit, saved and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ProductServicingMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void valueAndNoteAreSavedAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1003-01");
        Fragment f = SignedInDevice.open(main, "Product Servicing");
        settle(() -> !Taps.find(f.getView(), DataCell.class, c -> c.getId() == 1 && c.hasOnClickListeners()).isEmpty());

        DataCell value = Taps.find(f.getView(), DataCell.class, c -> c.getId() == 1 && c.hasOnClickListeners()).get(0);
        value.performClick();
        Taps.calculator(f.getChildFragmentManager(), "7");
        assertEquals("7", value.getText());
        Taps.find(f.getView(), DataCell.class, c -> c.getId() == 2 && c.hasOnClickListeners()).get(0).performClick();
        settle(() -> true);
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.text_note)).setText("Shelf cleaned");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ((ProductServicingMain) f).showFunctionMenu(f.getView());
        Taps.popupChoose("Save");
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE); // are you sure
        assertEquals("Transaction saved", Taps.dialogMessage());
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);

        List<List<String>> head = Taps.rows("SELECT branch_code, auto_generated_id FROM product_servicing_information");
        assertEquals(1, head.size());
        assertEquals("BR-1003-01", head.get(0).get(0));
        List<List<String>> items = Taps.rows("SELECT value, notes FROM product_servicing_items WHERE information_generated_id = ?", head.get(0).get(1));
        assertEquals(List.of(List.of("7", "Shelf cleaned")), items);

        Taps.sync(main);
        List<String> sent = server.received("UploadProductServicing/upload");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("Shelf cleaned"));
    }

    @Test
    public void aSavedServicingIsSentOnceAndMarkedUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        assertTrue(new ProductRepository(main).saveItems(new HashMap<>(), SignedInDevice.logInToVisit(main, "BR-1002-01")));
        Taps.sync(main);
        Taps.sync(main);
        assertEquals(1, server.received("UploadProductServicing/upload").size());
        assertEquals(List.of(List.of("1")), Taps.rows("SELECT uploaded FROM product_servicing_information"));
    }
}
