package com.renbedor.android.countsheet_details;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;

import com.renbedor.android.Taps;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.table.DataCell;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;

/** Count sheet number and plate are kept only with an approver's code that the device knows. */
@RunWith(RobolectricTestRunner.class)
public class CountSheetDetailsTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    private static void saveWithCode(View screen, String code) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.countsheet_code)).setText(code);
        screen.findViewById(R.id.button_save).performClick();
        settle(() -> true);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();   // save details? → Yes
        settle(() -> true);
    }

    @Test
    public void detailsAreSavedOnlyWithAKnownApproverCode() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment sheet = SignedInDevice.open(main, "Countsheet Details");
        View screen = sheet.getView();
        ((EditText) screen.findViewById(R.id.countsheet_number)).setText("CSN-0042");
        SharedPreferences prefs = main.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        saveWithCode(screen, "WRONG-1");
        assertFalse(prefs.contains("count sheet number"));
        assertNotNull(SignedInDevice.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "The code doesn't exists in database."));

        saveWithCode(screen, "CS-4321");
        assertEquals("CSN-0042", prefs.getString("count sheet number", null));
        assertEquals("NBC 1234", prefs.getString("count sheet plate number", null));
    }

    /** With the warehouse count on, the upload carries each price under its own name. The
     *  filter's Code choice searches by product code. */
    @Test
    public void uploadSendsPriceWithTaxAndWithoutTaxEachUnderItsName() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL("INSERT INTO general_settings(online_id,settings,value) VALUES(?,?,?)",
                new Object[]{9060, "count_sheet_warehouse_inventory_setting", 1});
        Fragment sheet = SignedInDevice.open(main, "Countsheet Details");
        View screen = sheet.getView();
        screen.findViewById(R.id.filter_by_button).performClick();   // product filter: All Products
        settle(() -> true);
        DialogFragment filter = (DialogFragment) sheet.getChildFragmentManager().findFragmentByTag("TAG");
        filter.getDialog().findViewById(R.id.txt_product_filter).performClick();
        settle(() -> true);
        android.widget.ListView filters = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        filters.performItemClick(filters.getChildAt(1), 1, 1);
        settle(() -> true);
        SignedInDevice.findText(filter.getDialog().getWindow().getDecorView(), "Code").performClick();   // search by: Code
        ((AlertDialog) filter.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> !Taps.find(screen, DataCell.class, c -> c.getId() == 1212).isEmpty());
        ((EditText) screen.findViewById(R.id.search_auto_complete_text_view)).setText("P-1001");
        screen.findViewById(R.id.search_button).performClick();   // the code search lists P-1001 alone
        settle(() -> Taps.find(screen, DataCell.class, c -> c.getText().contains("\nP-")).size() == 1
                && !Taps.find(screen, DataCell.class, c -> c.getText().contains("\nP-1001 ")).isEmpty());
        Taps.find(screen, DataCell.class, c -> c.getId() == 1212).get(0).performClick();   // P-1001, PC
        Taps.calculator(sheet.getChildFragmentManager(), "5");
        ((EditText) screen.findViewById(R.id.countsheet_number)).setText("CSN-0060");
        saveWithCode(screen, "CS-4321");
        settle(() -> main.getString(R.string.save_success).equals(Taps.dialogMessage()));   // the upload answered

        String after = null;
        for (String field : server.received("UploadCountsheetInformation").get(0).split("&")) {
            if (field.startsWith("countsheet_after=")) after = URLDecoder.decode(field.substring(17), "UTF-8");
        }
        JSONArray lines = new JSONObject(after).getJSONArray("data");
        JSONObject counted = lines.getJSONObject(0), uncounted = lines.getJSONObject(1);   // P-1001 counted, P-1002 not
        assertEquals("P-1001", counted.getString("product_code"));
        assertEquals("P-1002", uncounted.getString("product_code"));
        for (JSONObject line : new JSONObject[]{counted, uncounted}) {
            assertEquals(20.16, line.getDouble("price_with_tax"), 0.001);
            assertEquals(18.0, line.getDouble("price_without_tax"), 0.001);
        }
    }

    /** A product counted in two units was sent twice, the second entry holding the running total (double count). */
    @Test
    public void uploadSendsOneEntryPerProductCountedInTwoUnits() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL("INSERT INTO general_settings(online_id,settings,value) VALUES(?,?,?)",
                new Object[]{9083, "count_sheet_warehouse_inventory_setting", 1});
        Fragment sheet = SignedInDevice.open(main, "Countsheet Details");
        View screen = sheet.getView();   // the newest document sequence lists P-1003 first, its PC then its CS (12 PC)
        settle(() -> !Taps.find(screen, DataCell.class, c -> c.getText().contains("1)\nP-1003 ")).isEmpty()
                && Taps.find(screen, DataCell.class, c -> c.getId() == 1212).size() >= 2);
        Taps.find(screen, DataCell.class, c -> c.getId() == 1212).get(0).performClick();   // P-1003, PC
        Taps.calculator(sheet.getChildFragmentManager(), "5");
        Taps.find(screen, DataCell.class, c -> c.getId() == 1212).get(1).performClick();   // P-1003, CS
        Taps.calculator(sheet.getChildFragmentManager(), "1");
        ((EditText) screen.findViewById(R.id.countsheet_number)).setText("CSN-0083");
        saveWithCode(screen, "CS-4321");
        settle(() -> main.getString(R.string.save_success).equals(Taps.dialogMessage()));   // the upload answered

        String after = null;
        for (String field : server.received("UploadCountsheetInformation").get(0).split("&")) {
            if (field.startsWith("countsheet_after=")) after = URLDecoder.decode(field.substring(17), "UTF-8");
        }
        JSONArray lines = new JSONObject(after).getJSONArray("data");
        java.util.List<JSONObject> p1003 = new java.util.ArrayList<>();
        for (int i = 0; i < lines.length(); i++) {
            if ("P-1003".equals(lines.getJSONObject(i).getString("product_code"))) p1003.add(lines.getJSONObject(i));
        }
        assertEquals(1, p1003.size());
        assertEquals("PC", p1003.get(0).getString("uom"));
        assertEquals(17.0, p1003.get(0).getDouble("quantity"), 0.001);   // 5 PC + 1 CS of 12 PC
    }
}
