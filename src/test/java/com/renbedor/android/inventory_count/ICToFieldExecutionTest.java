package com.renbedor.android.inventory_count;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.ICToFieldExecutionActivity;
import com.renbedor.android.activities.MainActivity;

import fr.ganfra.materialspinner.MaterialSpinner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A count finalized with "copy to field execution" answers the product element of a field execution form. */
@RunWith(RobolectricTestRunner.class)
public class ICToFieldExecutionTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void countedProductsAnswerTheChosenElement() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        InventoryMain ic = InventoryMainTest.countedInAVisit(main);
        String counted = Taps.rows("SELECT product_item_code FROM inventory_count_items_temp").get(0).get(0);

        InventoryMainTest.functionMenu(main, ic).findViewById(R.id.txt_finalize_and_copy_to_field_execution).performClick();
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);   // "All data will be save ... finalize?" → Continue
        ICToFieldExecutionActivity fex = Robolectric.buildActivity(ICToFieldExecutionActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();

        ((MaterialSpinner) fex.findViewById(R.id.spinner_form)).setSelection(0);   // Shelf Availability
        settle(() -> true);
        ((MaterialSpinner) fex.findViewById(R.id.spinner_element)).setSelection(0);   // Out of stock
        settle(() -> true);
        fex.findViewById(R.id.rb_product_with_inventory_count).performClick();
        settle(() -> true);
        ListView products = fex.findViewById(R.id.lv_product_list);
        assertEquals(1, products.getAdapter().getCount());

        shadowOf(fex).clickMenuItem(R.id.menu_save);
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);   // save? → Yes
        assertTrue(fex.isFinishing());

        List<List<String>> form = Taps.rows("SELECT form_id, branch_code FROM field_execution_answered_forms WHERE is_sync = 0");
        assertEquals(List.of(List.of("601", "BR-1001-01")), form);
        assertEquals(List.of(List.of("EL-OOS", "Out of stock")),
                Taps.rows("SELECT element_code, element_name FROM field_execution_answered_form_elements WHERE element_id = '701'"));
        assertEquals(List.of(List.of("ST-" + counted, "1")),
                Taps.rows("SELECT standard_code, is_selected FROM field_execution_answered_form_element_standards WHERE is_selected = 1 AND is_sync = 0"));
    }
}
