package com.renbedor.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.MainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import server.StandInServer;

/** The full sync MainActivity runs after a fresh login (SyncHelper, then SyncService over every type). */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    private static final Path DATA = Paths.get(System.getProperty("standin.data", "stubs/server/data"));

    private StandInServer server;

    @Before
    public void boot() throws Exception {
        // the database helper is a singleton bound to the first test's files: close it and let this test open its own
        RenbedorDatabase.resetDatabase(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(RenbedorDatabase.class, "mInstance", null);
        DeviceBoot.boot();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private void serve(Path data) throws Exception {
        Path out = Paths.get(System.getProperty("standin.out", "target/standin-received")).toAbsolutePath();
        Files.createDirectories(out);
        server = new StandInServer(data, Files.createTempDirectory(out, "run"));
        // port 443 is one for the machine: another run holding it is waited for, as StandInServerRule does
        long end = System.currentTimeMillis() + 120_000;
        while (true) {
            try {
                server.start(443);
                return;
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(250);
            }
        }
    }

    private static int count(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * agent01's device after its first full sync, then the stand-in serving the given data for the next sync: the
     * device comes from the stand-in's own data (the first test of a run syncs in mainShell and saves that device).
     */
    private MainActivity syncedDeviceThenServe(Path data) throws Exception {
        serve(DATA);
        MainActivity main = SignedInDevice.mainShell();
        server.stop();
        serve(data);
        return main;
    }

    /** A copy of the server stand-in's data (with its certificate), for a case to change before it serves it. */
    private static Path copyOfData() throws IOException {
        Path copy = Files.createTempDirectory("standin").resolve("data");
        try (Stream<Path> files = Files.walk(DATA)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = copy.resolve(DATA.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to);
            }
        }
        Files.copy(DATA.resolveSibling("standin.p12"), copy.resolveSibling("standin.p12"));
        return copy;
    }

    /** The failed types the full sync (sync_type 1) logged; there is one such run. */
    private static String failedInFullSync(SQLiteDatabase db) {
        try (Cursor c = db.rawQuery("SELECT failed_sync_function FROM sync_logs WHERE sync_type = 1", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void fullSyncFillsTheTablesFromTheServerAndLogsTheRun() throws Exception {
        serve(DATA);
        MainActivity main = MainActivityTest.freshLoginAndSync();

        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getReadableDatabase();
        assertEquals(86, count(db, "renbedor_function_assignments"));
        assertEquals(9, count(db, "products"));
        assertTrue(count(db, "branches") > 0);
        assertTrue(count(db, "sync_function_logs") > 100);
        // every item ran after the items whose preferences it reads (MARKET_ACTIVITY_ASSIGNMENT after USER_GROUP)
        assertEquals("[]", failedInFullSync(db));
    }

    @Test
    public void aDownloadTheServerAnswersWithAnErrorIsReportedAsFailed() throws Exception {
        // the server stand-in over a copy of its data in which the product download answers has_error
        Path copy = copyOfData();
        Path products = copy.resolve("responses/api/DownloadProduct");
        for (String file : new String[]{"download_w_out_principals_v2.json", "download_w_principals_v2.json"}) {
            Files.writeString(products.resolve(file), "{\"has_error\": true, \"message\": \"Products are locked.\"}");
        }
        serve(copy);
        MainActivity main = MainActivityTest.freshLoginAndSync();

        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getReadableDatabase();
        assertEquals(0, count(db, "products"));
        assertTrue(failedInFullSync(db).contains("\"PRODUCTS\""));
        try (Cursor c = db.rawQuery("SELECT is_successful FROM sync_function_logs WHERE name = ?", new String[]{"PRODUCTS"})) {
            assertTrue(c.moveToFirst());
            assertEquals(2, c.getInt(0));
        }
        // the result dialog lists it among the failed items and offers a resync
        androidx.appcompat.app.AlertDialog result = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(MainActivityTest.findText(result.findViewById(R.id.layout_failed_sync_list), "PRODUCTS"));
        assertEquals(View.VISIBLE, result.getButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void aFailedAccountsReceivableDownloadKeepsItsFailureRowInTheSyncLog() throws Exception {
        // the server stand-in over a copy of its data in which the accounts receivable download answers has_error
        Path copy = copyOfData();
        Files.writeString(copy.resolve("responses/api/DownloadAccountsReceivables/download.json"),
                "{\"has_error\": true, \"message\": \"Receivables are locked.\"}");
        serve(copy);
        MainActivity main = MainActivityTest.freshLoginAndSync();

        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getReadableDatabase();
        // the item's own row of the sync log the app uploads says it failed (not rolled back with the download's work)
        try (Cursor c = db.rawQuery("SELECT is_successful FROM sync_function_logs WHERE name = ?", new String[]{"ACCOUNT_RECEIVABLE_DOWNLOAD"})) {
            assertTrue(c.moveToFirst());
            assertEquals(2, c.getInt(0));
        }
    }

    @Test
    public void aSecondFullSyncDoesNotStoreTheTradeInventoryLinesAgain() throws Exception {
        serve(DATA);
        // agent01's device after its first full sync: the server's two trade inventory counts (VTI-301-0001, -0002)
        MainActivity main = SignedInDevice.mainShell();
        String linesPerCount = "SELECT transaction_id, COUNT(*) FROM van_account_trade_inventory_products"
                + " GROUP BY transaction_id ORDER BY transaction_id";
        List<List<String>> stored = List.of(List.of("VTI-301-0001", "2"), List.of("VTI-301-0002", "3"));
        assertEquals(stored, Taps.rows(linesPerCount));

        // the user syncs again; the server sends the same two counts, already on the device
        Taps.sync(main);
        assertEquals(List.of(List.of("1"), List.of("1")), Taps.rows(
                "SELECT is_successful FROM sync_function_logs WHERE name = ? ORDER BY rowid", "VAOF_TRADE_INVENTORY_DOWNLOAD"));
        assertEquals(stored, Taps.rows(linesPerCount));
        assertEquals(List.of(List.of("2")), Taps.rows("SELECT COUNT(*) FROM van_account_trade_inventories"));
    }

    @Test
    public void aFullSyncStoresTheAppThemeTheServerSendsWithSuccess() throws Exception {
        // the copy answers the app theme download with success true and the theme "default"
        Path copy = copyOfData();
        Files.writeString(copy.resolve("responses/api/DownloadDeviceSettings/downloadAppTheme.json"),
                "{\"success\": true, \"current_server_date\": \"2026-12-14 08:00:00\", \"app_theme\": \"default\"}");
        MainActivity main = syncedDeviceThenServe(copy);
        SharedPreferences prefs = main.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        prefs.edit().remove("app_theme").commit();

        Taps.sync(main);
        assertEquals("default", prefs.getString("app_theme", null));
        assertEquals(List.of(List.of("1"), List.of("1")), Taps.rows(
                "SELECT is_successful FROM sync_function_logs WHERE name = ? ORDER BY rowid", "GENERAL_SETTINGS"));
    }

    @Test
    public void aBranchSentWithoutItsDeletedFlagIsStoredAndTheBranchesAfterItToo() throws Exception {
        // the copy renames BR-1002-02 (id 303), sent without "deleted", and BR-1003-01, the branch after it
        Path copy = copyOfData();
        Path branches = copy.resolve("responses/api/DownloadBranches/download_v2.json");
        String json = Files.readString(branches)
                .replace("\"name\": \"Bayanihan Mart - Sampaloc\"", "\"name\": \"Bayanihan Mart - Espana\"")
                .replace("\"name\": \"Luzon Grocery - Sta. Mesa\"", "\"name\": \"Luzon Grocery - Santa Mesa\"");
        int deleted = json.indexOf("\"deleted\": 0,", json.indexOf("\"id\": 303,"));
        Files.writeString(branches, json.substring(0, deleted) + json.substring(deleted + "\"deleted\": 0,".length()));
        MainActivity main = syncedDeviceThenServe(copy);

        Taps.sync(main);
        assertEquals(List.of(List.of("BR-1002-02", "Bayanihan Mart - Espana"), List.of("BR-1003-01", "Luzon Grocery - Santa Mesa")),
                Taps.rows("SELECT code, name FROM branches WHERE code IN (?, ?) ORDER BY code", "BR-1002-02", "BR-1003-01"));
        assertEquals(List.of(List.of("1"), List.of("1")), Taps.rows(
                "SELECT is_successful FROM sync_function_logs WHERE name = ? ORDER BY rowid", "BRANCHES"));
    }

    @Test
    public void aFieldProcessDownloadTheServerAnswersWithAnErrorIsLoggedAsFailed() throws Exception {
        // the copy answers the field process download with has_error
        Path copy = copyOfData();
        Files.writeString(copy.resolve("responses/api/DownloadFieldProcess/download.json"),
                "{\"has_error\": true, \"message\": \"Field processes are locked.\"}");
        MainActivity main = syncedDeviceThenServe(copy);

        Taps.sync(main);
        assertEquals(List.of(List.of("1"), List.of("2")), Taps.rows(
                "SELECT is_successful FROM sync_function_logs WHERE name = ? ORDER BY rowid", "FIELD_PROCESS_DOWNLOAD"));
    }

    @Test
    public void anUncollectedVanTransactionsDownloadTheServerAnswersWithAnErrorIsLoggedAsFailed() throws Exception {
        // the copy answers the uncollected van transactions download with has_error
        Path copy = copyOfData();
        Files.writeString(copy.resolve("responses/api/DownloadVanAccountUncollectedTransactions/download.json"),
                "{\"has_error\": true, \"message\": \"Van transactions are locked.\"}");
        MainActivity main = syncedDeviceThenServe(copy);

        Taps.sync(main);
        assertEquals(List.of(List.of("1"), List.of("2")), Taps.rows(
                "SELECT is_successful FROM sync_function_logs WHERE name = ? ORDER BY rowid", "VAN_ACCOUNT_UNCOLLECTED_TRANSACTIONS"));
    }

    @Test
    public void aTrucksDownloadTheServerAnswersWithAnErrorKeepsTheStoredTrucks() throws Exception {
        // the copy answers the trucks download with success false; the first sync stored truck NBC 1234
        Path copy = copyOfData();
        Files.writeString(copy.resolve("responses/api/DownloadTrucks/download.json"),
                "{\"success\": false, \"message\": \"Trucks are locked.\"}");
        MainActivity main = syncedDeviceThenServe(copy);
        assertEquals(List.of(List.of("NBC 1234")), Taps.rows("SELECT plate_number FROM trucks"));

        Taps.sync(main);
        assertEquals(List.of(List.of("1"), List.of("2")), Taps.rows(
                "SELECT is_successful FROM sync_function_logs WHERE name = ? ORDER BY rowid", "TRUCKS_DOWNLOAD"));
        assertEquals(List.of(List.of("NBC 1234")), Taps.rows("SELECT plate_number FROM trucks"));
    }

    @Test
    public void aVanOrderOfTwoSalesOrderFormsStoresTheOrderOnBothRows() throws Exception {
        // the copy's van order 101-7-20261214-0001 carries a second sales order form, PO-500002
        Path copy = copyOfData();
        Path orders = copy.resolve("responses/api/DownloadBaofAssignToVanOrder/download.json");
        String json = Files.readString(orders);
        int end = json.indexOf("}", json.indexOf("\"PO-500001\"")) + 1;
        Files.writeString(orders, json.substring(0, end) + ", {\"client_account_id\": 203, \"client_account_code\": \"ACC-1003\","
                + " \"branch_code\": \"BR-1003-01\", \"transaction_total\": 1, \"delivery_date\": \"2026-12-16T00:00:00\","
                + " \"field_username\": \"agent01\", \"no_of_order_total\": 1, \"sub_w_tax_total\": 112.0,"
                + " \"sub_w_out_tax_total\": 100.0, \"timestamp\": \"2026-12-14T09:45:00\", \"notes\": \"\","
                + " \"ship_location\": \"Sta. Mesa\", \"tab_user_name\": \"Ana Reyes\", \"tab_user_email\": \"agent01@example.com\","
                + " \"po_number\": \"PO-500002\"}" + json.substring(end));
        MainActivity main = syncedDeviceThenServe(copy);

        Taps.sync(main);
        List<List<String>> stored = Taps.rows("SELECT po_number, system_id, truck_plate_number, status, date_requested IS NOT NULL"
                + " FROM baof_assign_to_van_orders ORDER BY po_number");
        assertEquals(List.of(List.of("PO-500001", "101-7-20261214-0001", "NBC 1234", "1", "1"),
                List.of("PO-500002", "101-7-20261214-0001", "NBC 1234", "1", "1")), stored);
    }

    @Test
    public void aFailedVanOrdersDownloadKeepsTheStoredOrders() throws Exception {
        // the copy answers the van orders download with a failure
        Path copy = copyOfData();
        Files.writeString(copy.resolve("responses/api/DownloadBaofAssignToVanOrder/download.json"),
                "{\"success\": false, \"message\": \"Van orders are locked.\"}");
        MainActivity main = syncedDeviceThenServe(copy);

        Taps.sync(main);
        assertEquals(List.of(List.of("1"), List.of("2")), Taps.rows(
                "SELECT is_successful FROM sync_function_logs WHERE name = ? ORDER BY rowid", "BAOF_ASSIGN_TO_VAN_ORDERS_DOWNLOAD"));
        assertEquals(List.of(List.of("PO-500001")), Taps.rows("SELECT po_number FROM baof_assign_to_van_orders"));
        assertEquals(List.of(List.of("P-1001")), Taps.rows("SELECT item_code FROM baof_assign_to_van_order_items"));
    }

    @Test
    public void aFailedRewardItemsDownloadKeepsTheStoredRewardItems() throws Exception {
        // the copy answers the reward items download with has_error
        Path copy = copyOfData();
        Files.writeString(copy.resolve("responses/api/DownloadDeals/downloadDealsRewardItems.json"),
                "{\"has_error\": true, \"message\": \"Reward items are locked.\"}");
        MainActivity main = syncedDeviceThenServe(copy);
        // a reward item an earlier sync stored
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL(
                "INSERT INTO materials(online_id, company_id, code, name) VALUES (?, ?, ?, ?)", new Object[]{1, 7, "MAT-01", "Tumbler"});

        Taps.sync(main);
        assertEquals(List.of(List.of("1"), List.of("2")), Taps.rows(
                "SELECT is_successful FROM sync_function_logs WHERE name = ? ORDER BY rowid", "DEALS_REWARD_ITEMS"));
        assertEquals(List.of(List.of("MAT-01", "Tumbler")), Taps.rows("SELECT code, name FROM materials"));
    }

    @Test
    public void aFailedMarketCompetitorsDownloadKeepsTheStoredCompetitors() throws Exception {
        // the copy answers the market competitors download with has_error
        Path copy = copyOfData();
        Files.writeString(copy.resolve("responses/api/DownloadFieldDataCaptures/downloadMarketCompetitor.json"),
                "{\"has_error\": true, \"message\": \"Competitors are locked.\"}");
        MainActivity main = syncedDeviceThenServe(copy);
        // a competitor an earlier sync stored
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL(
                "INSERT INTO market_competitors(id, name, description) VALUES (?, ?, ?)", new Object[]{1, "Northwind Mart", "Grocery chain"});

        Taps.sync(main);
        assertEquals(List.of(List.of("1"), List.of("2")), Taps.rows(
                "SELECT is_successful FROM sync_function_logs WHERE name = ? ORDER BY rowid", "MARKET_COMPETITORS_DOWNLOAD"));
        assertEquals(List.of(List.of("Northwind Mart")), Taps.rows("SELECT name FROM market_competitors"));
    }

    @Test
    public void aTeamsDownloadTheServerAnswersWithAnErrorKeepsTheStoredTeams() throws Exception {
        // the copy answers the assigned teams download with has_error
        Path copy = copyOfData();
        Files.writeString(copy.resolve("responses/api/DownloadAssignedUser/download_team.json"),
                "{\"has_error\": true, \"message\": \"Teams are locked.\"}");
        MainActivity main = syncedDeviceThenServe(copy);
        assertEquals(List.of(List.of("TEAM-NCR-1")), Taps.rows("SELECT team_code FROM assigned_teams"));

        Taps.sync(main);
        assertEquals(List.of(List.of("TEAM-NCR-1")), Taps.rows("SELECT team_code FROM assigned_teams"));
    }

    @Test
    public void aVisitLogsUploadTheServerAnswersWithAnErrorKeepsTheLogsToSend() throws Exception {
        // the copy answers the visit action logs upload with has_error
        Path copy = copyOfData();
        Files.writeString(copy.resolve("responses/api/UploadTbSessions/upload.json"),
                "{\"has_error\": true, \"message\": \"Visit logs are locked.\"}");
        MainActivity main = syncedDeviceThenServe(copy);
        // a video played in a visit, logged and not sent yet
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL("INSERT INTO visit_action_logs(visit_id,"
                + " content_type, content_id, action, timestamp) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"101-20261215-0001", "1", "11", "Played video - Launch", "2026-12-15 09:00:00"});

        Taps.sync(main);
        assertTrue(server.received().toFile().list((dir, name) -> name.contains("UploadTbSessions")).length > 0);
        assertEquals(List.of(List.of("0")), Taps.rows("SELECT uploaded FROM visit_action_logs"));
        assertEquals(List.of(List.of("2")), Taps.rows(
                "SELECT is_successful FROM sync_function_logs WHERE name = ? ORDER BY rowid DESC LIMIT 1", "VISIT_LOGS"));
    }

    @Test
    public void aDeletedMustCarryGroupTakesItsOwnItemsAlongAndNoOther() throws Exception {
        // the copy sends two must-carry groups: group 1 with item 10, group 2 with item 1
        Path copy = copyOfData();
        Path groups = copy.resolve("responses/api/DownloadMustCarryByAccountGroup/download.json");
        String item = "{\"id\": %d, \"must_carry_product_id\": %d, \"product_code\": \"%s\", \"sequence\": 1, \"deleted\": 0}";
        String group = "{\"id\": %d, \"name\": \"Group %d\", \"description\": \"\", \"account_group_code\": \"AG-NCR\","
                + " \"location_group_code\": \"NCR\", \"validity_start\": \"2026-12-01\", \"validity_end\": \"2026-12-31\","
                + " \"deleted\": 0, \"must_carry_items\": [%s]}";
        String answer = "{\"has_error\": false, \"total_page\": 1, \"total_data_count\": %d,"
                + " \"current_server_date\": \"2026-12-15 08:00:00\", \"data\": [%s]}";
        Files.writeString(groups, String.format(answer, 2, String.format(group, 1, 1, String.format(item, 10, 1, "P-1001"))
                + ", " + String.format(group, 2, 2, String.format(item, 1, 2, "P-1002"))));
        MainActivity main = syncedDeviceThenServe(copy);
        Taps.sync(main);
        String items = "SELECT online_id, must_carry_product_id FROM must_carry_account_group_items ORDER BY online_id";
        assertEquals(List.of(List.of("1", "2"), List.of("10", "1")), Taps.rows(items));

        // the next sync sends group 1 as deleted
        Files.writeString(groups, String.format(answer, 1, "{\"id\": 1, \"deleted\": 1}"));
        Taps.sync(main);
        assertEquals(List.of(List.of("2")), Taps.rows("SELECT online_id FROM must_carry_account_group"));
        assertEquals(List.of(List.of("1", "2")), Taps.rows(items));
    }

    @Test
    public void aReturnFromTradeSentWithoutItsDeviceIdIsStoredWithItsOwnItems() throws Exception {
        // the copy sends two returns from trade; the second has no device_auto_generated_id
        Path copy = copyOfData();
        String ret = "{\"id\": %d,%s \"account_code\": \"ACC-1001\", \"branch_code\": \"BR-1001-01\","
                + " \"transaction_date\": \"2026-12-14\", \"item\": [{\"product_item_code\": \"%s\", \"uom\": \"PC\","
                + " \"trade_quantity\": 2}]}";
        Files.writeString(copy.resolve("responses/api/DownloadReturnFromTrade/download.json"),
                "{\"has_error\": false, \"current_page\": 1, \"total_page\": 1, \"total_data_count\": 2,"
                        + " \"current_server_date\": \"2026-12-15 08:00:00\", \"ReturnFromTradeTransactions\": ["
                        + String.format(ret, 1, " \"device_auto_generated_id\": \"RFT-101-0001\",", "P-1001") + ", "
                        + String.format(ret, 2, "", "P-1002") + "]}");
        MainActivity main = syncedDeviceThenServe(copy);

        Taps.sync(main);
        assertEquals(List.of(List.of("2")), Taps.rows("SELECT COUNT(*) FROM return_from_trade_transactions"));
        assertEquals(List.of(List.of("P-1001")), Taps.rows("SELECT product_item_code FROM return_from_trade_trade_products"
                + " WHERE return_from_trade_auto_generated_id = ?", "RFT-101-0001"));
    }

    @Test
    public void aTerritoryDownloadOfTwoPagesAsksForTheSecondPage() throws Exception {
        // the copy says the territories come in two pages
        Path copy = copyOfData();
        Path territories = copy.resolve("responses/api/DownloadUserTerritory/download_territory.json");
        Files.writeString(territories, Files.readString(territories).replace("\"total_page\": 1", "\"total_page\": 2"));
        MainActivity main = syncedDeviceThenServe(copy);

        Taps.sync(main);
        try (Stream<Path> files = Files.list(server.received())) {
            assertEquals(2, files.filter(p -> p.getFileName().toString().contains("DownloadUserTerritory")).count());
        }
    }
}
