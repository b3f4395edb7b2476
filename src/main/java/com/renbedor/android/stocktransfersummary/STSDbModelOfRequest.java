/*
 * Stores stock transfer requests and their item lines in the SQLite tables str_requests and
 * str_request_items, and reads them back as STSRequest objects for a list screen with paging,
 * filters, counts and name suggestions. Server JSON comes in through saveTruckRequests2, which
 * upserts the request row and then its items, and keeps any inventory_updated_in_device flag
 * already stored for that request. adjustInventoryIfNeeded picks requests approved on both sides
 * that are not yet applied on the device. It changes warehouse_products quantities in the smallest
 * unit of measure through adjustSmallestInventory, then marks each request as transferred so it is
 * applied once. Every query uses one writable database handle, and the current user is read from
 * the "renbedor" shared preferences.
 */
package com.renbedor.android.stocktransfersummary;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.stocktransferrequest.STRDbModelOfWarehouse;
import com.renbedor.android.stocktransferrequest.WarehouseObject;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.UomUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reference for (STS Screen)
 * DB model for Warehouse Request
 */
public class STSDbModelOfRequest {

    /**
     * Shared handle used by every query and write here; getDatabase hands the same object out to
     * callers.
     */
    private final SQLiteDatabase mDb;
    /**
     * Used to reach the "renbedor" shared preferences; createListOfRequestFromCursor tolerates
     * null here, but the save and adjust methods call it without a check.
     */
    private final Context mContext;

    /**
     * Needs a non-null context for the database lookup in the next statement; the context is also
     * kept for preference reads later.
     */
    public STSDbModelOfRequest(Context context){
        this.mContext = context;
        // All queries here share the single writable database from RenbedorDatabase.
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * Counts every row of str_requests, ignoring all filters; returns 0 if the cursor has no row.
     */
    public int countAllNoFilter(){
        Cursor cursor = mDb.rawQuery("SELECT COUNT(*) FROM str_requests", null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Converts every row of the cursor into an STSRequest and closes the cursor.
     * @return List<STSRequest>
     */
    private List<STSRequest> createListOfRequestFromCursor(Cursor cursor){
        // Get the object from the cursor.
        List<STSRequest> listofTwo = new ArrayList<>();
        // Stays 0 when there is no context, and becomes -1 when the preference is missing, so
        // isMyRequest is false for any real requester id.
        int userId = 0;
        if (mContext != null) {
            userId = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).getInt("user_id", -1);
        }

        // The warehouse model reuses this class's database handle, so name lookups below run on
        // the same connection as the open cursor.
        STRDbModelOfWarehouse warehouse = new STRDbModelOfWarehouse(mContext, mDb);

        // An empty cursor skips the loop and yields an empty list; the cursor is closed in either
        // case, so callers must not reuse it.
        if (cursor.moveToFirst()) {
            do {
                STSRequest request = new STSRequest();

                request.requestId = cursor.getString(cursor.getColumnIndex("request_id"));
                request.requestedById = cursor.getInt(cursor.getColumnIndex("requested_by"));
                request.userFromId = cursor.getInt(cursor.getColumnIndex("user_from"));
                request.userToId = cursor.getInt(cursor.getColumnIndex("user_to"));
                request.userFromName = cursor.getString(cursor.getColumnIndex("username_from"));
                request.userToName = cursor.getString(cursor.getColumnIndex("username_to"));
                request.warehouseCodeFrom = cursor.getString(cursor.getColumnIndex("warehouse_from_code"));
                request.warehouseCodeTo = cursor.getString(cursor.getColumnIndex("warehouse_to_code"));
                request.userFromApproved = cursor.getInt(cursor.getColumnIndex("user_from_approved"));
                request.userToApproved = cursor.getInt(cursor.getColumnIndex("user_to_approved"));
                request.readStatus = cursor.getInt(cursor.getColumnIndex("read_status"));
                request.dateRequested = cursor.getString(cursor.getColumnIndex("datetime_requested"));
                request.warehouseFromUpdated = cursor.getInt(cursor.getColumnIndex("warehouse_from_product_updated"));
                request.warehouseToUpdated = cursor.getInt(cursor.getColumnIndex("warehouse_to_product_updated"));
                // Runs a separate COUNT query for each row, so building a page of 10 requests
                // issues 10 extra queries.
                request.numberOfItems = getNumberOfItems(request.requestId);
                request.isMyRequest = (userId == request.requestedById);
                // The requester is treated as the "from" side only when requested_by equals
                // user_from; any other value puts them on the "to" side.
                request.isRequesterIsFrom = (request.requestedById == request.userFromId);
                request.emsWarehouseToVan = (cursor.getInt(cursor.getColumnIndex("ems_warehouse_to_van")) == 1);

                // Maps the two raw approval columns onto requester and requested party: with
                // requested_by = user_from, user_from_approved is the requester's flag; otherwise
                // the roles swap.
                if(request.isRequesterIsFrom){
                    request.isApproveByRequestedBy = (request.userFromApproved == STSRequest.APPROVED);
                    request.isApproveByRequestedTo = (request.userToApproved == STSRequest.APPROVED);
                }else {
                    request.isApproveByRequestedBy = (request.userToApproved == STSRequest.APPROVED);
                    request.isApproveByRequestedTo = (request.userFromApproved == STSRequest.APPROVED);
                }

                // 1 = cancelled, 2 = approved, 0 = pending
                if(request.userToApproved == STSRequest.CANCELLED || request.userFromApproved == STSRequest.CANCELLED) {
                    // A cancellation by either side wins over everything else; APPROVED needs both
                    // sides approved, and any other mix falls back to PENDING.
                    request.requestStatus = STSRequest.CANCELLED;
                } else if(request.userToApproved == STSRequest.APPROVED && request.userFromApproved == STSRequest.APPROVED){
                    request.requestStatus = STSRequest.APPROVED;
                } else request.requestStatus = STSRequest.PENDING;

                // Only the value 1 counts as transferred; 0 or any other number gives "No".
                int isRequestTransferred = cursor.getInt(cursor.getColumnIndex("inventory_updated_in_device"));
                request.isRequestTransferred = (isRequestTransferred == 1);
                request.transferredStatus = (request.isRequestTransferred) ? "Yes" : "No";

                // Status labels for the requester and the requested side
                if(request.userToId == request.requestedById){
                    // Here the requester is the "to" side, so its own flag gives requestedByStatus
                    // and the other side's gives requestedToStatus; the other side's cancel reads
                    // as "Disapproved", the requester's as "Cancelled".
                    if(request.userToApproved == STSRequest.APPROVED) request.requestedByStatus = "Approved";
                    else if(request.userToApproved == STSRequest.CANCELLED) request.requestedByStatus = "Cancelled";
                    else request.requestedByStatus = "Pending";

                    if(request.userFromApproved == STSRequest.APPROVED) request.requestedToStatus = "Approved";
                    else if(request.userFromApproved == STSRequest.CANCELLED) request.requestedToStatus = "Disapproved";
                    else request.requestedToStatus = "Pending";
                }else {
                    // The else branch covers requested_by equal to user_from or to neither user,
                    // and reads the from-side flag as the requester's.
                    if(request.userFromApproved == STSRequest.APPROVED) request.requestedByStatus = "Approved";
                    else if(request.userFromApproved == STSRequest.CANCELLED) request.requestedByStatus = "Cancelled";
                    else request.requestedByStatus = "Pending";

                    if(request.userToApproved == STSRequest.APPROVED) request.requestedToStatus = "Approved";
                    else if(request.userToApproved == STSRequest.CANCELLED) request.requestedToStatus = "Disapproved";
                    else request.requestedToStatus = "Pending";
                }

                // Looks up display names by warehouse code; when a code has no match the name
                // field is left unset rather than filled with a placeholder.
                WarehouseObject WFrom = warehouse.getWarehouseByCode(request.warehouseCodeFrom);
                WarehouseObject WTo = warehouse.getWarehouseByCode(request.warehouseCodeTo);
                if(WFrom != null) request.warehouseNameFrom = WFrom.warehouseName;
                if(WTo != null) request.warehouseNameTo = WTo.warehouseName;


                listofTwo.add(request);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return listofTwo;
    }

    /**
     * @param requestId STS Request Id
     * @return STSRequest - based on request Id.
     */
    public STSRequest getRequestByRequestId(String requestId){
        // The request must exist: with no matching row the list is empty and get(0) throws
        // IndexOutOfBoundsException.
        List<STSRequest> stsRequestList = createListOfRequestFromCursor(mDb.rawQuery("Select * FROM str_requests WHERE request_id = ? LIMIT 1", new String[]{requestId}));
        return stsRequestList.get(0);
    }

    /**
     * Counts distinct item codes, not rows: rows A/box, A/piece and B/box for one request give 2.
     */
    private int getNumberOfItems(String requestId){
        Cursor cursor = mDb.rawQuery("SELECT COUNT(DISTINCT product_item_code) FROM str_request_items WHERE request_id = ?", new String[]{requestId});
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * apply() writes the preference asynchronously, so a read on another thread right after may
     * still see the old value.
     */
    public void saveLastDownloadDateTime(String lastDownloadDateTime) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putString("str_last_download_date_time", lastDownloadDateTime);
        ed.apply();
    }

    /**
     * Each JSON object becomes one str_request_items row keyed by id; a row with an existing id is
     * replaced whole, and the JSON key truck_transfer_request_id fills request_id.
     */
    void saveWarehouseRequestedItems(JSONArray warehouseRequestedItems) throws JSONException {
        for(int i = 0; i < warehouseRequestedItems.length(); i++){
            JSONObject item = warehouseRequestedItems.getJSONObject(i);
            ContentValues values = new ContentValues();

            values.put("id", item.getInt("id"));
            values.put("request_id", item.getString("truck_transfer_request_id"));
            values.put("product_item_code", item.getString("product_item_code"));
            values.put("product_uom", item.getString("product_uom"));
            values.put("requested_value", item.getDouble("requested_value"));
            values.put("supplied_value", item.getDouble("supplied_value"));

            mDb.insertWithOnConflict("str_request_items", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Older path that takes an array of request objects; missing JSON keys throw JSONException and
     * stop the loop partway, leaving earlier rows saved.
     */
    @Deprecated
    void saveTruckRequests(JSONArray truckRequests) throws JSONException, ParseException {
        for(int i = 0; i < truckRequests.length(); i++){

            // Timezone
            TimeZone tz = TimeZone.getDefault();
            // The 'Z' is quoted, so it is matched as a literal letter and the time is read in the
            // device default zone instead of UTC.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            sdf.setTimeZone(tz);

            JSONObject item = truckRequests.getJSONObject(i);
            ContentValues values = new ContentValues();

            GregorianCalendar gc = new GregorianCalendar(tz);
            // parse throws ParseException on text that does not match the pattern, and that ends
            // the whole save.
            gc.setTime(Objects.requireNonNull(sdf.parse(item.getString("created"))));
            values.put("datetime_requested", DateTimeUtils.parseDateTime(gc.getTime()));
            values.put("id", item.getInt("id"));
            values.put("request_id", item.getString("request_id"));
            values.put("requested_by", item.getString("requested_by"));
            values.put("username_from", item.getString("username_from"));
            values.put("username_to", item.getString("username_to"));
            values.put("user_from", item.getString("user_from"));
            values.put("user_to", item.getString("user_to"));
            values.put("user_from_approved", item.getInt("user_from_approved"));
            values.put("user_to_approved", item.getInt("user_to_approved"));
            values.put("warehouse_from_code", item.getString("warehouse_from_code"));
            values.put("warehouse_to_code", item.getString("warehouse_to_code"));
            values.put("warehouse_from_product_updated", item.getInt("warehouse_from_product_updated"));
            values.put("warehouse_to_product_updated", item.getInt("warehouse_to_product_updated"));
            values.put("ems_warehouse_to_van", item.getInt("ems_warehouse_to_van"));
            // put 'created' column value on datetime_requested
            if(values.getAsInteger("ems_warehouse_to_van") == 1){
                TimeZone timeZone = TimeZone.getDefault();
                sdf.setTimeZone(timeZone);
                gc = new GregorianCalendar(timeZone);
                gc.setTime(Objects.requireNonNull(sdf.parse(item.getString("created"))));
                values.put("datetime_requested", DateTimeUtils.parseDateTime(gc.getTime()));
            }
            // save new item to DB with read status of 1
            SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            // Defaults to -1 when no user is stored, so no request is marked read; requested_by
            // must be a numeric string or parseInt throws.
            int userId = sp.getInt("user_id", -1);
            if (Integer.parseInt(values.getAsString("requested_by")) == userId &&
                    values.getAsInteger("user_from_approved") == 0 &&
                        values.getAsInteger("user_to_approved") == 0)
                values.put("read_status", 1);
            // update inventory values and status if exist
                int adjusted_inventory =
                            getInventoryAdjustedStatusIfRequestExisting(values.getAsString("request_id"));
                // CONFLICT_REPLACE deletes and reinserts the row, so columns not in values would
                // go back to their defaults; carrying the stored flag forward stops a server
                // refresh from undoing an inventory adjustment already made on this device.
                if(adjusted_inventory > 0)
                            values.put("inventory_updated_in_device", adjusted_inventory);
            // update existing request item or create new item
            mDb.insertWithOnConflict("str_requests", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Returns the stored flag for the request, or 0 when no row exists, so callers cannot tell
     * "absent" from "not applied".
     */
    private int getInventoryAdjustedStatusIfRequestExisting(String request_id) {
        // get request id from DB and check if exist - return 0 if not exist
        int getStatus = 0;
        Cursor cursor = mDb.rawQuery("SELECT inventory_updated_in_device FROM str_requests WHERE request_id = ? LIMIT 1",
                                                                new String[] { request_id });
        if(cursor.moveToFirst())
            getStatus = cursor.getInt(0);
        cursor.close();
        return getStatus;
    }

    /**
     * Applies one request's supplied quantities to warehouse_products; requestFrom true subtracts
     * and false adds, and warehouse_id is used only when a product row has to be created.
     */
    public void adjustSmallestInventory(
                                    String requestId,
                                        boolean requestFrom,
                                            int warehouse_id) throws JSONException {

        String selection = "request_id = ?";

        // The request id is bound as a parameter; only the fixed column name is joined into the
        // SQL.
        Cursor cursor = mDb.rawQuery(
                "SELECT * FROM str_request_items WHERE " + selection,
                new String[]{ requestId }
        );

        if(cursor.moveToFirst()){
            do {
                boolean isProductExist;
                // get item
                String item_code = cursor.getString(cursor.getColumnIndex("product_item_code"));
                String uom = cursor.getString(cursor.getColumnIndex("product_uom"));
                // Uses supplied_value, not requested_value, so what was actually supplied moves
                // stock.
                BigDecimal item_value = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("supplied_value")));

                // Converts the supplied amount into the product's smallest unit so it can be
                // combined with the stock row kept in that unit.
                BigDecimal value =
                        new BigDecimal(UomUtils.convertUomToSmallest(item_value.doubleValue(),item_code,uom, mDb));
                String smallestUom = UomUtils.getSmallestUom(item_code, mDb);

                // get current inventory
                BigDecimal current = getCurrentInventory(item_code,smallestUom);

                // check if product exist in inventory
                isProductExist = isProductExistInWarehouseProducts(item_code,smallestUom);

                // set item value and uom to the smallest uom
                if(isProductExist){
                    // With 50 in stock and 12 supplied, the from side ends at 38 and the to side
                    // at 62; the result is not clamped, so a deduction can go below zero.
                    BigDecimal add_once;
                    // do Deductions for REQUEST BY warehouse (WAREHOUSE FROM)
                    if(requestFrom) add_once = current.subtract(value);
                        // do Addition for REQUEST TO warehouse (WAREHOUSE TO)
                    else add_once = current.add(value);
                    ContentValues values = new ContentValues();
                    values.put("product_quantity", add_once.doubleValue());
                    // Updates every warehouse_products row with this item code and smallest unit,
                    // not only the one read by getCurrentInventory.
                    mDb.update("warehouse_products",
                            values,
                            "product_item_code = ? AND unit_of_measure = ?",
                            new String[] {item_code,smallestUom});
                } else {
                    // A missing product is created only on the receiving side and only when
                    // warehouse_id is positive; a deduction from a missing product, or a call with
                    // -1 as from adjustInventoryIfNeeded, changes nothing.
                    if(!requestFrom) {
                        if(warehouse_id > 0){
                            ContentValues values = new ContentValues();
                            values.put("online_id", warehouse_id);
                            values.put("product_item_code", item_code);
                            values.put("unit_of_measure", smallestUom);
                            values.put("product_quantity", value.doubleValue());
                            mDb.insert("warehouse_products", null, values);
                        }

                    }
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Checks that a stock row exists for the item in its smallest unit; the query reads at most
     * one row.
     */
    private boolean isProductExistInWarehouseProducts(String item_code, String smallestUom){

        String selection = "product_item_code = ? AND unit_of_measure = ?";

        Cursor cursor = mDb.rawQuery(
                "SELECT product_item_code FROM warehouse_products WHERE " + selection + " LIMIT 1",
                new String[] { item_code, smallestUom }
        );

        boolean isExist = cursor.moveToFirst(); // item_code
        cursor.close();

        return isExist;
    }
    
    /**
     * Returns ZERO when the item has no stock row in that unit, so an addition starts from
     * nothing.
     */
    private BigDecimal getCurrentInventory(String item_code, String smallestUom){

        BigDecimal current = BigDecimal.ZERO;
        String selection = "product_item_code = ? AND unit_of_measure = ?";

        Cursor cursor = mDb.rawQuery(
                "SELECT product_quantity FROM warehouse_products WHERE " + selection + " LIMIT 1",
                new String[] { item_code, smallestUom }
        );

        if (cursor.moveToFirst()) {
            current = new BigDecimal(cursor.getDouble(0));
        }
        cursor.close();

        return current;
    }

    /**
     * Delete uploaded STS request
     */
    void deleteRequest(String requestId){
        // Deletes the request row and then its item rows, both matched by request_id; an unknown
        // id deletes nothing and raises no error.
        mDb.delete("str_requests", "request_id=?", new String[]{requestId});
        mDb.delete("str_request_items", "request_id=?", new String[]{requestId});
    }

    public SQLiteDatabase getDatabase(){
        return mDb;
    }

    /**
     * For requests not yet applied to the device inventory where both sides have
     * user_to_approved = 2 and user_from_approved = 2: adjusts the inventory in the
     * smallest unit of measure (deduct when the current user is the "from" side,
     * add otherwise) and marks the request as transferred.
     */
    void adjustInventoryIfNeeded() {
        // The placeholders are bound in order to 0, 2 and 2: not yet applied, and both approval
        // columns at 2.
        String inventory_updated_in_device_condition = "inventory_updated_in_device = ?";
        String user_to_approved_condition = "user_to_approved = ?";
        String user_from_approved_condition = "user_from_approved = ?";
        // Only requests not yet applied on the device and with both approval flags equal to 2 are
        // selected.
        Cursor cursor = mDb.rawQuery("SELECT request_id,user_from FROM str_requests WHERE " + inventory_updated_in_device_condition + " AND " + user_to_approved_condition + " AND " + user_from_approved_condition,
                new String[]{String.valueOf(0), String.valueOf(2), String.valueOf(2)}
        );

        if (cursor.moveToFirst()) {
            do {
                // Read on each row; a missing user id gives -1, which matches no user_from, so
                // every request is then treated as an addition.
                SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
                int userId = sp.getInt("user_id", -1);
                // requestBy is passed as requestFrom, so the current user on the from side has
                // stock deducted and any other user has it added.
                boolean requestBy = (userId == cursor.getInt(1));
                String requestId = cursor.getString(0);

                try {
                    // -1 as warehouse_id means products missing on this device are never created
                    // from this path.
                    adjustSmallestInventory(requestId,requestBy,-1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // save update request status
                ContentValues values = new ContentValues();
                // Written even when the adjustment threw, because the exception is only printed;
                // the request is still marked applied.
                values.put("inventory_updated_in_device", 1);
                String selection = "request_id=?";
                mDb.update("str_requests", values, selection, new String[]{ requestId });
                // This sets both approvals to 2 after the flag is written. The flag keeps the row
                // out of the filter above, so it is adjusted only once.
                updateTransferredRequest(requestId);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Check if the request is all approved and is Transferred.
     */
    public boolean isRequestTransferred(String requestId) {
        // Returns false when the request row does not exist; only a stored 1 counts as
        // transferred, whatever the approval columns hold.
        boolean status = false;

        Cursor cursor = mDb.rawQuery("SELECT inventory_updated_in_device FROM str_requests WHERE request_id = ?",
                new String[]{requestId});

        if (cursor.moveToFirst()) {
            int anInt = cursor.getInt(0);
            if(anInt == 1) status = true;
        }
        cursor.close();

        return status;
    }

    /**
     * @param requestId STS Request ID
     * Update Transferred Request
     */
    public void updateTransferredRequest(String requestId) {
        // Update "Status" to Approved and isTransferred
        ContentValues values = new ContentValues();
        // Sets both approvals to 2 and all three applied flags to 1; after this,
        // isRequestTransferred returns true and adjustInventoryIfNeeded no longer selects the row.
        values.put("user_from_approved", 2); // Approved
        values.put("user_to_approved", 2); //Approved
        values.put("inventory_updated_in_device", 1); // isTransferred
        values.put("warehouse_to_product_updated", 1); // MarkAsTransferred
        values.put("warehouse_from_product_updated", 1);

        mDb.update("str_requests", values,"request_id=?", new String[]{requestId});
    }

    /**
     * @param tag Partial name string to get suggestion
     * @return list of Requested By
     */
    public List<String> getRequestedBySuggestion(String tag){
        // The set drops repeated names across rows, and the list then gives a stable order for
        // display.
        Set<String> suggestions = new HashSet<>();
        List<String> filteredList = new ArrayList<>();

        // The tag is wrapped in % on both sides, so it matches anywhere in the name; each side's
        // name must also belong to the requester.
        Cursor cursor = mDb.rawQuery("SELECT username_to,username_from FROM str_requests WHERE (username_to LIKE ? AND user_to = requested_by) OR (username_from LIKE ? AND user_from = requested_by)", new String[]{"%"+tag+"%","%"+tag+"%"});

        if(cursor.moveToFirst()){
            do{
                suggestions.add(cursor.getString(0));
                suggestions.add(cursor.getString(1));
            }while (cursor.moveToNext());
        }
        cursor.close();

        // Move it to LIST from SET
        filteredList.addAll(suggestions);
        // Natural String order, so upper-case names sort before lower-case ones.
        Collections.sort(filteredList);

        return filteredList;
    }

    /**
     * @param tag Partial name string to get suggestion
     * @return list of Requested From name
     */
    public List<String> getWarehouseFromSuggestion(String tag){
        // The warehouse name comes from a correlated subquery over warehouses; a code with no
        // warehouse gives NULL, which fails LIKE, so such rows never appear.
        Cursor cursor = mDb.rawQuery("SELECT (SELECT name FROM warehouses WHERE code = warehouse_from_code) AS name FROM str_requests WHERE name LIKE ?", new String[]{"%"+tag+"%"});
        Set<String> suggestions = new HashSet<>();
        List<String> filteredList = new ArrayList<>();

        if(cursor.moveToFirst()){
            do{
                suggestions.add(cursor.getString(0));
            }while (cursor.moveToNext());
        }
        cursor.close();

        // Move it to LIST from SET
        filteredList.addAll(suggestions);
        Collections.sort(filteredList);

        return filteredList;
    }

    /**
     * @param tag Partial name string to get suggestion
     * @return list of Requested To name
     */
    public List<String> getWarehouseToSuggestion(String tag){
        // Same as the from-side suggestion, but matched through warehouse_to_code.
        Cursor cursor = mDb.rawQuery("SELECT (SELECT name FROM warehouses WHERE code = warehouse_to_code) AS name FROM str_requests WHERE name LIKE ?", new String[]{"%"+tag+"%"});
        Set<String> suggestions = new HashSet<>();
        List<String> filteredList = new ArrayList<>();

        if(cursor.moveToFirst()){
            do{
                suggestions.add(cursor.getString(0));
            }while (cursor.moveToNext());
        }
        cursor.close();

        // Move it to LIST from SET
        filteredList.addAll(suggestions);
        Collections.sort(filteredList);

        return filteredList;
    }

    /**
     *
     * NO FILTER
     * with limit 10
     *
     */
    public List<STSRequest> getAllRequests(int page){
        // page goes straight into the offset slot of "LIMIT offset,count", so 0 returns the first
        // 10 rows by newest datetime_requested and 10 returns rows 11 to 20.
        int limit = 10;
        String SQL_SELECT_ALL_REQUESTS =
                "SELECT * FROM str_requests" +
                        " ORDER BY datetime_requested DESC" +
                        " LIMIT " + page + "," + limit;
        Cursor cursor = mDb.rawQuery(SQL_SELECT_ALL_REQUESTS, null);

        return createListOfRequestFromCursor(cursor);
    }

    /**
     *
     * BY DATE
     *
     */
    public List<STSRequest> getRequestByDateRequested(int page, String from, String to){
        int limit = 10;
        // DATE() reduces the stored datetime to its date part, and both bounds are inclusive, so
        // from and to are expected in the same year-month-day form.
        String SQL_SELECT_ALL_REQUESTS =
                "SELECT * FROM str_requests" +
                        " WHERE DATE(datetime_requested) >= ? AND DATE(datetime_requested) <= ? " +
                        " ORDER BY datetime_requested DESC" +
                        " LIMIT ?,"
                        + limit;

        Cursor cursor;
        // An empty from drops the date filter and to is ignored; a null from throws
        // NullPointerException.
        if(from.length() > 0)
            cursor = mDb.rawQuery(SQL_SELECT_ALL_REQUESTS, new String[]{from,to,String.valueOf(page)});
        else {
            String SQL_FOR_ALL_DATE ="SELECT * FROM str_requests" +
                    " ORDER BY datetime_requested DESC" +
                    " LIMIT " + page + "," + limit;

            cursor = mDb.rawQuery(SQL_FOR_ALL_DATE, null);
        }

        return createListOfRequestFromCursor(cursor);
    }

    /**
     *
     * BY WAREHOUSE FROM
     *
     */
    public List<STSRequest> getRequestByWarehouseFrom(int page, String from){
        int limit = 10;
        // Selects every request column plus the looked-up warehouse name under the alias name,
        // which the WHERE clause filters with LIKE.
        String SQL_SELECT_ALL_REQUESTS =
                "SELECT *," + "(SELECT name FROM warehouses" +
                        " WHERE code = warehouse_from_code) AS name" +
                        " FROM str_requests" +
                        " WHERE name LIKE ?" +
                        " ORDER BY datetime_requested DESC" +
                        " LIMIT ?,"
                        + limit;


            // Both the pattern and the offset are bound as parameters; the offset is passed as
            // text in the same "LIMIT offset,10" form.
            Cursor cursor = mDb.rawQuery(SQL_SELECT_ALL_REQUESTS, new String[]{"%"+from+"%",String.valueOf(page)});

        return createListOfRequestFromCursor(cursor);
    }

    /**
     *
     * BY WAREHOUSE TO
     *
     */
    public List<STSRequest> getRequestByWarehouseTo(int page, String to){
        int limit = 10;
        String SQL_SELECT_ALL_REQUESTS =
                "SELECT *," + "(SELECT name FROM warehouses" +
                        " WHERE code = warehouse_to_code) AS name" +
                        " FROM str_requests" +
                        " WHERE name LIKE ?" +
                        " ORDER BY datetime_requested DESC" +
                        " LIMIT ?,"
                        + limit;


            // Same query shape as the from-side filter, joined through warehouse_to_code.
            Cursor cursor = mDb.rawQuery(SQL_SELECT_ALL_REQUESTS, new String[]{"%"+to+"%",String.valueOf(page)});

        return createListOfRequestFromCursor(cursor);
    }

    /**
     *
     * BY REQUESTED BY
     *
     */
    public List<STSRequest> getRequestByRequestedBy(int page, String by){
        int limit = 10;
        // A request matches when the name on the requester's own side contains the term; the other
        // party's name is not searched.
        String SQL_SELECT_ALL_REQUESTS =
                "SELECT * FROM str_requests" +
                        " WHERE (" +
                        "username_to LIKE ?" +
                        " AND user_to = requested_by)" +
                        " OR " +
                        "(username_from LIKE ?" +
                        " AND user_from = requested_by)" +
                        " ORDER BY datetime_requested DESC" +
                        " LIMIT ?,"
                        + limit;

        Cursor cursor = mDb.rawQuery(SQL_SELECT_ALL_REQUESTS, new String[]{"%"+by+"%","%"+by+"%",String.valueOf(page)});

        return createListOfRequestFromCursor(cursor);
    }

    /**
     *
     * BY STATUS
     *
     */
    public List<STSRequest> getRequestsByStatus(int page, String st){
        // Builds a WHERE clause from the status labels that the term matches, joined with OR; an
        // empty term lists all requests.
        int limit = 10;
        String SQL_SELECT_ALL_REQUESTS_BY_STATUS =
                "SELECT * FROM str_requests WHERE ";

        // By End Request Status Only
        if(st.length() > 0){
            // check partial words if like Pending, Approved, Cancelled, and New
            if(!STSSuggestionFetcher.like("New", "%" + st + "%")
                    && !STSSuggestionFetcher.like("Pending", "%" + st + "%")
                        && !STSSuggestionFetcher.like("Approved/Transferred", "%" + st + "%")
                            && !STSSuggestionFetcher.like("Cancelled", "%" + st + "%"))
                return new ArrayList<>();

            // Each label that matches adds its own clause: New tests read_status = 0, Pending both
            // approvals 0, Approved/Transferred both 2, and Cancelled either one at 1.
            String statusQuery = "";

            if(STSSuggestionFetcher.like("New", "%" + st + "%"))
                statusQuery = "(read_status = 0) ";

            if(STSSuggestionFetcher.like("Pending", "%" + st + "%")) {
                if(statusQuery.length() > 0) statusQuery += " OR ";
                statusQuery += "(user_to_approved = 0 AND user_from_approved = 0) ";
            }

            if(STSSuggestionFetcher.like("Approved/Transferred", "%" + st + "%")) {
                if(statusQuery.length() > 0) statusQuery += " OR ";
                statusQuery += "(user_to_approved = 2 AND user_from_approved = 2) ";
            }

            if(STSSuggestionFetcher.like("Cancelled", "%" + st + "%")){
                if(statusQuery.length() > 0) statusQuery += " OR ";
                statusQuery += "(user_to_approved = 1 OR user_from_approved = 1) ";
            }

            // If only the Cancelled label matches, the query ends "WHERE (user_to_approved = 1 OR
            // user_from_approved = 1) ORDER BY ..." followed by the limit.
            SQL_SELECT_ALL_REQUESTS_BY_STATUS += statusQuery; // ADD THE STATUS QUERY

        }

        SQL_SELECT_ALL_REQUESTS_BY_STATUS +=
                " ORDER BY datetime_requested DESC" +
                " LIMIT ?,"
                + limit;

        // The offset is the only bound value in both branches, so status clauses are always fixed
        // text from this method.
        Cursor cursor;
        if(st.length() > 0)
            cursor = mDb.rawQuery(SQL_SELECT_ALL_REQUESTS_BY_STATUS, new String[]{String.valueOf(page)});
        else {
            String SQL_FOR_NO_STATUS = "SELECT * FROM str_requests" +
                    " ORDER BY datetime_requested DESC" +
                    " LIMIT ?,"
                    + limit;
            cursor = mDb.rawQuery(SQL_FOR_NO_STATUS, new String[]{String.valueOf(page)});
        }

        return createListOfRequestFromCursor(cursor);
    }

    /**
     *
     * Statuses Count
     *
     */
    public int countByStatus(String to){
        // Counts requests with the same label-to-clause mapping as getRequestsByStatus, so a count
        // matches its paged list.
        String SQL_PENDING =
                "SELECT COUNT(*) FROM str_requests" +
                        " WHERE ";

        // By End Request Status Only
        if(to.length() > 0){
            // check partial words if like Pending, Approved, Cancelled, and New
            if(!STSSuggestionFetcher.like("New", "%" + to + "%")
                        && !STSSuggestionFetcher.like("Pending", "%" + to + "%")
                                && !STSSuggestionFetcher.like("Approved/Transferred", "%" + to + "%")
                                        && !STSSuggestionFetcher.like("Cancelled", "%" + to + "%"))
                return 0;
            // A term that matches no label returns 0 above without running a query.
            String statusQuery = "";

            if(STSSuggestionFetcher.like("New", "%" + to + "%"))
                statusQuery = "(read_status = 0) ";

            if(STSSuggestionFetcher.like("Pending", "%" + to + "%")) {
                if(statusQuery.length() > 0) statusQuery += " OR ";
                // This Pending clause requires both sides to be 0, as getRequestsByStatus does.
                statusQuery += "(user_to_approved = 0 AND user_from_approved = 0) ";
            }

            if(STSSuggestionFetcher.like("Approved/Transferred", "%" + to + "%")) {
                if(statusQuery.length() > 0) statusQuery += " OR ";
                statusQuery += "(user_to_approved = 2 AND user_from_approved = 2) ";
            }

            if(STSSuggestionFetcher.like("Cancelled", "%" + to + "%")) {
                if(statusQuery.length() > 0) statusQuery += " OR ";
                statusQuery += "(user_to_approved = 1 OR user_from_approved = 1) ";
            }

            SQL_PENDING += statusQuery;
        }

        // An empty term replaces the dangling "WHERE " with a plain count of all rows.
        if(to.length() <= 0) SQL_PENDING = "SELECT COUNT(*) FROM str_requests";

        // COUNT(*) always returns exactly one row, so reading column 0 after moveToFirst is safe
        // here.
        Cursor cursor = mDb.rawQuery(SQL_PENDING, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    /**
     *
     * Count Request by Warehouse From
     *
     */
    public int countRequestByWarehouseFrom(String from){
        // The aggregate returns one row whose first column is the number of requests whose
        // from-warehouse name contains the term; the name column is not used.
        String SQL_SELECT_ALL_REQUESTS =
                "SELECT COUNT(*)," + "(SELECT name FROM warehouses" +
                        " WHERE code = warehouse_from_code) AS name" +
                        " FROM str_requests" +
                        " WHERE name LIKE ?";


            Cursor cursor = mDb.rawQuery(SQL_SELECT_ALL_REQUESTS, new String[]{"%"+from+"%"});
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();

        return count;
    }

    /**
     *
     * Count Request by Warehouse To
     *
     */
    public int countRequestByWarehouseTo(String to){
        String SQL_SELECT_ALL_REQUESTS =
                "SELECT COUNT(*)," + "(SELECT name FROM warehouses" +
                        " WHERE code = warehouse_to_code) AS name" +
                        " FROM str_requests" +
                        " WHERE name LIKE ?";


            // Counts requests by to-warehouse name in the same way; a term matching nothing gives
            // 0.
            Cursor cursor = mDb.rawQuery(SQL_SELECT_ALL_REQUESTS, new String[]{"%"+to+"%"});
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();

        return count;
    }

    /**
     *
     * Count Request By Requested By
     *
     */
    public int countRequestByRequestedBy(String by){
        // Uses the same requester-side name test as getRequestByRequestedBy, so the count matches
        // that paged list.
        String SQL_SELECT_ALL_REQUESTS =
                "SELECT COUNT(*) FROM str_requests" +
                        " WHERE (" +
                        "username_to LIKE ?" +
                        " AND user_to = requested_by)" +
                        " OR " +
                        "(username_from LIKE ?" +
                        " AND user_from = requested_by)";

            Cursor cursor = mDb.rawQuery(SQL_SELECT_ALL_REQUESTS, new String[]{"%"+by+"%","%"+by+"%"});
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();

        return count;
    }

    /**
     * An empty from counts all rows, which matches the unfiltered branch of
     * getRequestByDateRequested.
     */
    public int countByDateRequested(String from, String to){
        String SQL_SELECT_COUNT_ALL_DATE =
                "SELECT COUNT(*) FROM str_requests" +
                        " WHERE " +
                        "DATE(datetime_requested) >= ?" +
                        " AND " +
                        "DATE(datetime_requested) <= ?";

        Cursor cursor;
        if(from.length() > 0)
            cursor = mDb.rawQuery(SQL_SELECT_COUNT_ALL_DATE, new String[]{from,to});
        else cursor = mDb.rawQuery("SELECT COUNT(*) FROM str_requests", null);

        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    /**
     *
     * Save STS Request in JSON OBJECT
     *
     */
    public void saveTruckRequests2(JSONObject item) throws Exception {
            // Saves one request object and then its nested item array; missing keys throw before
            // anything is written, but a failure in the items comes after the request row is
            // already saved.
            ContentValues values = new ContentValues();

            // Turns the T separator of an ISO-style timestamp into a space, giving the "date time"
            // form that DATE() and ORDER BY work on.
            values.put("datetime_requested", item.getString("created").replace("T"," "));
            values.put("id", item.getInt("id"));
            values.put("request_id", item.getString("request_id"));
            values.put("requested_by", item.getString("requested_by"));
            values.put("username_from", item.getString("user_from"));
            values.put("username_to", item.getString("user_to"));
            values.put("user_from", item.getString("user_from"));
            values.put("user_to", item.getString("user_to"));
            values.put("user_from_approved", item.getInt("user_from_approved"));
            values.put("user_to_approved", item.getInt("user_to_approved"));
            values.put("warehouse_from_code", item.getString("warehouse_from_code"));
            values.put("warehouse_to_code", item.getString("warehouse_to_code"));
            values.put("warehouse_from_product_updated", item.getInt("warehouse_from_product_updated"));
            values.put("warehouse_to_product_updated", item.getInt("warehouse_to_product_updated"));
            values.put("ems_warehouse_to_van", item.getInt("ems_warehouse_to_van"));
            values.put("status", item.getInt("status"));
            // save new item to DB with read status of 1
            String username = AesHelper.decrypt(mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).getString("username", ""));
            // The requester's own new request is stored as read when requested_by equals the
            // decrypted stored username and neither side has acted yet; otherwise read_status is
            // left out of values.
            if (values.getAsString("requested_by").equals(username) &&
                    values.getAsInteger("user_from_approved") == 0 &&
                        values.getAsInteger("user_to_approved") == 0)
                values.put("read_status", 1);
            // update inventory values and status if exist
            int adjusted_inventory =
                    getInventoryAdjustedStatusIfRequestExisting(values.getAsString("request_id"));
            // Keeps an earlier device adjustment flag across the whole-row replace below, for the
            // same reason as in saveTruckRequests.
            if(adjusted_inventory > 0)
                values.put("inventory_updated_in_device", adjusted_inventory);

        // update existing request item or create new item
        mDb.insertWithOnConflict("str_requests", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        // SAVE THE REQUEST ITEMS
        saveWarehouseRequestedItems2(item.getJSONArray("app_warehouse_requested_item"));

    }

    /**
     *
     * Save Warehouse Request Items in JSONArray
     *
     */
    public void saveWarehouseRequestedItems2(JSONArray items) throws Exception {
        // Upserts each item by id, as saveWarehouseRequestedItems does; an empty array writes
        // nothing and leaves old item rows for the request in place.
        for(int i = 0; i < items.length(); i++){
            JSONObject item = items.getJSONObject(i);
            ContentValues values = new ContentValues();

            values.put("id", item.getInt("id"));
            values.put("request_id", item.getString("truck_transfer_request_id"));
            values.put("product_item_code", item.getString("product_item_code"));
            values.put("product_uom", item.getString("product_uom"));
            values.put("requested_value", item.getDouble("requested_value"));
            values.put("supplied_value", item.getDouble("supplied_value"));

            mDb.insertWithOnConflict("str_request_items", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
