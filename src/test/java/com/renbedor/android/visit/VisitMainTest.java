package com.renbedor.android.visit;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The mother account with its child branch, and the products invoiced to the mother shown per child. */
@RunWith(RobolectricTestRunner.class)
public class VisitMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void motherAccountListsItsChildBranchAndProducts() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment f = SignedInDevice.open(main, "Visit");
        settle(() -> f.getView().findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        AutoCompleteTextView branches = f.getView().findViewById(R.id.visit_spinner);
        assertEquals("Pacific Supermarket - Ortigas", String.valueOf(branches.getText()));
        ListAdapter entries = branches.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < entries.getCount(); i++) shown.add(String.valueOf(entries.getItem(i)));
        assertEquals(List.of("Pacific Supermarket - Ortigas", "\tPacific Supermarket - Pasig"), shown);

        // the user opens the list and picks the child branch: the mother stays chosen, its products reload
        branches.showDropDown();
        settle(() -> true);
        ListView list = (ListView) Taps.find(Taps.windows().get(Taps.windows().size() - 1), ListView.class, l -> l.getAdapter() == entries).get(0);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        settle(() -> f.getView().findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        assertEquals("Pacific Supermarket - Ortigas", String.valueOf(branches.getText()));

        View table = f.getView().findViewById(R.id.table_container);
        assertNotNull(SignedInDevice.findText(table, "Pacific Supermarket - Pasig")); // one column group per child branch
        assertNotNull(SignedInDevice.findText(table, "1)\nP-1002\n\nSunrise Mango Juice 250ml"));

        // a search with no match tells so and leaves one table, not a second one over the rows
        ((android.widget.EditText) f.getView().findViewById(R.id.search_auto_complete_text_view)).setText("QQQ");
        f.getView().findViewById(R.id.search_button).performClick();
        settle(() -> f.getView().findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        assertEquals(1, ((android.view.ViewGroup) table).getChildCount());
    }

    @Test
    public void childOfTheSecondMotherShowsThatMothersBranchesAndProducts() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // the server names a second mother as it does Pacific Supermarket Group: Reyes Sari-Sari Store, with
        // Luzon Grocery's account as its child
        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getWritableDatabase();
        db.execSQL("UPDATE client_accounts SET account_code_2 = '' WHERE code = 'ACC-1001'");
        db.execSQL("UPDATE client_accounts SET account_code_2 = 'ACC-1001' WHERE code = 'ACC-1003'");
        Fragment f = SignedInDevice.open(main, "Visit");
        settle(() -> f.getView().findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        AutoCompleteTextView branches = f.getView().findViewById(R.id.visit_spinner);
        ListAdapter entries = branches.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < entries.getCount(); i++) shown.add(String.valueOf(entries.getItem(i)));
        assertEquals(List.of("Reyes Sari-Sari Store - Main", "\tLuzon Grocery - Sta. Mesa",
                "Pacific Supermarket - Ortigas", "\tPacific Supermarket - Pasig"), shown);
        assertEquals("Reyes Sari-Sari Store - Main", String.valueOf(branches.getText()));

        // the user picks the second mother's child: that mother is chosen, with her branch's columns and her products
        branches.showDropDown();
        settle(() -> true);
        ListView list = (ListView) Taps.find(Taps.windows().get(Taps.windows().size() - 1), ListView.class, l -> l.getAdapter() == entries).get(0);
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        settle(() -> f.getView().findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        assertEquals("Pacific Supermarket - Ortigas", String.valueOf(branches.getText()));
        View table = f.getView().findViewById(R.id.table_container);
        assertNotNull(SignedInDevice.findText(table, "Pacific Supermarket - Pasig"));
        assertNull(SignedInDevice.findText(table, "Luzon Grocery - Sta. Mesa"));
        assertNotNull(SignedInDevice.findText(table, "1)\nP-1002\n\nSunrise Mango Juice 250ml"));
    }
}
