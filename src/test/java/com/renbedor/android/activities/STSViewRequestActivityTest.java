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

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorApp;
import com.renbedor.android.stocktransfersummary.stsviewrequest.ViewRequestValidatorDialog;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A request opened from the transfer summary lists its requested lines; the supplier enters the actual
 * quantity and approves, the requester approves a supplied request (validator PIN) and the stock reaches the van. The
 * approvals travel over the app's socket through the server stand-in's socket.io relay; a plain socket.io client
 * plays the other party.
 */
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

    /** A search that leaves few products of a long request shows them on one page, with no arrow to a next page. */
    @Test
    public void searchedRequestPagesOnlyItsMatches() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        // the request also asks for 24 more products, 10 pieces each: 25 lines, two pages
        android.database.sqlite.SQLiteDatabase db = com.renbedor.android.main.RenbedorDatabase.getInstance(main).getWritableDatabase();
        for (int i = 1; i <= 24; i++) {
            String code = String.format("P-20%02d", i);
            db.execSQL("INSERT INTO products (online_id, item_code, name) VALUES (?, ?, ?)", new Object[]{2000 + i, code, "Party Cups " + i});
            db.execSQL("INSERT INTO product_uoms (online_id, item_code, unit_of_measure, tag, converted_to_smallest_value) VALUES (?, ?, 'PC', 1, '1')",
                    new Object[]{9000 + i, code});
            db.execSQL("INSERT INTO str_request_items (id, request_id, product_item_code, product_uom, requested_value, supplied_value) VALUES (?, ?, ?, 'PC', 10, 0)",
                    new Object[]{"9" + i, ID, code});
        }
        STSViewRequestActivity view = openFromSummary(main, ID);
        View content = view.findViewById(android.R.id.content);
        com.renbedor.android.util.table.CustomTable table = Taps.find(content, com.renbedor.android.util.table.CustomTable.class, t -> true).get(0);
        settle(() -> cells(content).stream().anyMatch(t -> t.contains("P-2001")));
        assertEquals(View.VISIBLE, table.getNextPaginationArrow().getVisibility());

        // searched by name: only the orange juice is left, on one page
        ((android.widget.EditText) view.findViewById(R.id.search_auto_complete_text_view)).setText("Sunrise Orange");
        view.findViewById(R.id.search_button).performClick();
        settle(() -> cells(content).stream().anyMatch(t -> t.contains("P-1001")));
        assertTrue(cells(content).stream().noneMatch(t -> t.contains("P-20")));
        assertEquals(View.INVISIBLE, table.getNextPaginationArrow().getVisibility());
    }

    /** Opens the request with this id from the transfer summary (long tap, "View request"). */
    private static STSViewRequestActivity openFromSummary(MainActivity main, String id) throws Exception {
        Fragment sts = SignedInDevice.open(main, "Stock Transfer Summary");
        settle(() -> !Taps.find(sts.getView(), DataCell.class,
                c -> c.getTag() instanceof STSRequest && id.equals(((STSRequest) c.getTag()).requestId)).isEmpty());
        Taps.find(sts.getView(), DataCell.class,
                c -> c.getTag() instanceof STSRequest && id.equals(((STSRequest) c.getTag()).requestId)).get(0).performLongClick();
        Taps.popupChoose("View request");
        return Robolectric.buildActivity(STSViewRequestActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void requesterApprovesWithValidatorPinAndTheSuppliedStockReachesTheVan() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        STSViewRequestActivity view = openFromSummary(main, "RST-11-10-0003");   // agent01's request, supplied 4 CS by the warehouse

        // the other party on the socket server: it names the validators and confirms the transfer
        List<JSONObject> approvals = new CopyOnWriteArrayList<>();
        IO.Options options = new IO.Options();
        options.forceNew = true;
        Socket other = IO.socket("https://socket-server.example/", options);
        other.on("get validators", args -> {
            try {
                ((Ack) args[1]).call(new JSONObject().put("has_error", false).put("StocksTransferValidators", new JSONArray()
                        .put(new JSONObject().put("id", 31).put("name", "Carla Santos").put("position", "Supervisor").put("pin", 4321))));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }).on("approve by requester", args -> {
            try {
                approvals.add((JSONObject) args[0]);
                ((Ack) args[1]).call(new JSONObject().put("has_error", false).put("msg", "Transferred.")
                        .put("warehouse_products_last_inserted_id", 7001));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        other.connect();
        try {
            Socket app = ((RenbedorApp) view.getApplication()).getSocket();
            settle(() -> app.connected() && other.connected());

            shadowOf(view).clickMenuItem(R.id.view_request_approved_menu);
            Taps.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);   // approve this request? yes
            settle(() -> view.getSupportFragmentManager().findFragmentByTag(ViewRequestValidatorDialog.TAG) != null);
            ViewRequestValidatorDialog validators =
                    (ViewRequestValidatorDialog) view.getSupportFragmentManager().findFragmentByTag(ViewRequestValidatorDialog.TAG);
            android.widget.ListView list = Taps.find(validators.getDialog().getWindow().getDecorView(), android.widget.ListView.class, l -> true).get(0);
            list.performItemClick(list.getChildAt(0), 0, 0);
            settle(() -> true);
            View pin = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();

            ((android.widget.EditText) pin.findViewById(R.id.txt_validator_pin)).setText("1111");
            pin.findViewById(R.id.btn_continue).performClick();
            assertEquals("Invalid Pin", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            ((android.widget.EditText) pin.findViewById(R.id.txt_validator_pin)).setText("4321");
            pin.findViewById(R.id.btn_continue).performClick();

            settle(() -> "1".equals(Taps.rows("SELECT inventory_updated_in_device FROM str_requests WHERE request_id = ?",
                    "RST-11-10-0003").get(0).get(0)));
            assertEquals(1, approvals.size());
            assertEquals("RST-11-10-0003", approvals.get(0).getString("request_id"));
            assertEquals(31, approvals.get(0).getInt("validator_id"));
            assertEquals(List.of("2", "2"), Taps.rows("SELECT user_from_approved, user_to_approved FROM str_requests WHERE request_id = ?",
                    "RST-11-10-0003").get(0));
            // 4 CS of 24 PC each are added to the van's 240 PC
            assertEquals(336, Double.parseDouble(Taps.rows("SELECT product_quantity FROM warehouse_products "
                    + "WHERE product_item_code = 'P-1001' AND unit_of_measure = 'PC'").get(0).get(0)), 0);
        } finally {
            other.disconnect();
        }
    }

    @Test
    public void supplierEntersTheActualQuantityAndApprovesOverTheSocket() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        STSViewRequestActivity view = openFromSummary(main, "RST-11-10-0004");   // agent02 asks agent01's van for 5 CS

        List<JSONObject> approvals = new CopyOnWriteArrayList<>();
        IO.Options options = new IO.Options();
        options.forceNew = true;
        Socket other = IO.socket("https://socket-server.example/", options);
        other.on("approve request", args -> {
            try {
                approvals.add((JSONObject) args[0]);
                ((Ack) args[1]).call(new JSONObject().put("has_error", false).put("msg", "Approved.").put("post_data", args[0]));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        other.connect();
        try {
            Socket app = ((RenbedorApp) view.getApplication()).getSocket();
            settle(() -> app.connected() && other.connected());
            View content = view.findViewById(android.R.id.content);
            settle(() -> !Taps.find(content, DataCell.class, c -> c.getTag() instanceof android.util.Pair).isEmpty());
            List<DataCell> cs = Taps.find(content, DataCell.class, c -> c.getTag() instanceof android.util.Pair
                    && "CS".equals(((com.renbedor.android.stocktransfersummary.stsviewrequest.RequestUom)
                    ((android.util.Pair<?, ?>) c.getTag()).second).getUnitOfMeasure()));
            cs.get(cs.size() - 1).performClick();   // ACTUAL QUANTITY of CS
            Taps.calculator(view.getSupportFragmentManager(), "3");

            shadowOf(view).clickMenuItem(R.id.view_request_approved_menu);
            Taps.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
            settle(() -> "Approved.".equals(Taps.dialogMessage()));
            assertEquals(3, Double.parseDouble(Taps.rows("SELECT supplied_value FROM str_request_items WHERE request_id = ?",
                    "RST-11-10-0004").get(0).get(0)), 0);
            assertEquals(1, approvals.size());
            JSONObject supplied = approvals.get(0).getJSONArray("SuppliedItems").getJSONObject(0);
            assertEquals("P-1001", supplied.getString("item_code"));
            assertEquals(3, supplied.getDouble("supplied_value"), 0);
            assertEquals(List.of("2", "0"), Taps.rows("SELECT user_from_approved, user_to_approved FROM str_requests WHERE request_id = ?",
                    "RST-11-10-0004").get(0));
        } finally {
            other.disconnect();
        }
    }
}
