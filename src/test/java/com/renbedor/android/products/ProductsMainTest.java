package com.renbedor.android.products;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The products table lists the synced products and a search by name narrows it. */
@RunWith(RobolectricTestRunner.class)
public class ProductsMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void searchByNameNarrowsTheTable() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment products = SignedInDevice.open(main, "Products");
        View table = products.getView().findViewById(R.id.table_container);
        settle(() -> SignedInDevice.findText(table, "P-1001") != null);
        assertNotNull(SignedInDevice.findText(table, "P-1003"));

        String name;
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT name FROM products WHERE item_code = ?", new String[]{"P-1003"})) {
            c.moveToFirst();
            name = c.getString(0);
        }
        ((EditText) products.getView().findViewById(R.id.search_auto_complete_text_view)).setText(name);
        products.getView().findViewById(R.id.search_button).performClick();
        settle(() -> SignedInDevice.findText(table, "P-1001") == null);
        assertNotNull(SignedInDevice.findText(table, "P-1003"));
        assertNull(SignedInDevice.findText(table, "P-1002"));
    }

    /** The search filter open when the system re-creates the screen: the shell stays, the filter closes. */
    @Test
    public void filterClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment products = SignedInDevice.open(main, "Products");
        settle(() -> SignedInDevice.findText(products.getView().findViewById(R.id.table_container), "P-1001") != null);
        products.getView().findViewById(R.id.filter_by_button).performClick();
        settle(() -> products.getChildFragmentManager().findFragmentByTag("lel") instanceof ProductFilterDialog);

        ActivityController<MainActivity> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        Fragment shown = shell.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(shown.getView());
        assertTrue(shown.getChildFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ProductFilterDialog));
    }
}
