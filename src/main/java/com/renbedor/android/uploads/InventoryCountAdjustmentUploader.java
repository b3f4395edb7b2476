/*
 * Collects every inventory count adjustment and product quality monitoring adjustment still
 * flagged uploaded = 0 in the local SQLite database. Each one becomes a set of form fields holding
 * JSON strings, posted to one fixed sync endpoint. All sending starts in the constructor: it lists
 * pending ids from both header tables and tags each with its kind. For each id it resets the
 * request fields, adds the stored credentials and company id, adds the JSON built by the getters
 * for that kind, and starts the request. onDownloadOrUploadComplete reads the key in a reply and
 * sets uploaded to 1 for that id in both header tables, sharing mDataCount and the id list for its
 * messages.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SyncUpload subclass: getUrl, getName, hasDataToUpload and onDownloadOrUploadComplete override
 * base methods, while resetData, addUploadData, startDownloadOrUpload,
 * sendProgressUpdateBroadcast, makeReadableStringData and setMessage are inherited from it.
 */
public class InventoryCountAdjustmentUploader extends SyncUpload {

    /**
     * Kind tags that getNotUploadedInventoryCountAdjustment appends after "::"; the constructor
     * compares the tag against these, ignoring case, to choose which tables to read.
     */
    private final String FOR_IC = "IC" ;
    private final String FOR_PQM = "PQM" ;

    /**
     * Form field names sent with every request: the credentials and company id, plus
     * adjustmentType carrying the IC or PQM tag.
     */
    private static final String PARAM_USERNAME = "username";

    private static final String PARAM_ADJUSTMENT_TYPE = "adjustmentType";
    /**
     * Field names for an IC request: one JSON object for the header row and two JSON arrays for
     * the item rows before and after the adjustment.
     */
    private static final String PARAMS_IC_ADJUSTMENT_INFO = "InventoryCountAdjustmentInformation";
    private static final String PARAMS_IC_ADJUSTMENT_BEFORE_ITEM = "InventoryCountAdjustmentBeforeItem";
    private static final String PARAMS_IC_ADJUSTMENT_AFTER_ITEM = "InventoryCountAdjustmentAfterItem";

    /**
     * Field names for a PQM request: the header object plus before and after arrays for both
     * expiration-date and manufactured-date rows, five payload fields in all.
     */
    private static final String PARAM_PQM_ADJUSTMENT_INFORMATION = "PQMAdjustmentInformation" ;
    private static final String PARAM_EX_ADJUSTMENT_BEFORE = "ExpiryAdjustmentBefore" ;
    private static final String PARAM_EX_ADJUSTMENT_AFTER = "ExpiryAdjustmentAfter" ;
    private static final String PARAM_MANU_ADJUSTMENT_BEFORE = "ManufacturedAdjustmentBefore" ;
    private static final String PARAM_MANU_ADJUSTMENT_After = "ManufacturedAdjustmentAfter" ;

    private final Context mContext;

    /**
     * Pending entries in the form "<unique_id>::<IC|PQM>", IC ones first; its size is the total
     * shown in progress broadcasts and result messages.
     */
    private List<String> inventoryCountAdjustmentUniqueIds;

    /**
     * Set once in the constructor from the list size and never recomputed, so it keeps its value
     * after the pending entries have been sent.
     */
    private boolean hasUploadData;

    private String tempICKey = "";

    /**
     * Count of requests started so far; the broadcast receives the value before the increment, so
     * with three pending entries the broadcasts report 0, 1 and 2 of 3.
     */
    private int mDataCount = 0;

    /**
     * Building an instance already starts a request for every pending adjustment; the list must be
     * loaded before hasUploadData is derived from its size.
     */
    public InventoryCountAdjustmentUploader(Context context) {

        mContext = context;
        SharedPreferences prefs = context.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);
        RenbedorDatabase.getInstance(context).getWritableDatabase();

        inventoryCountAdjustmentUniqueIds = getNotUploadedInventoryCountAdjustment();
        hasUploadData = inventoryCountAdjustmentUniqueIds.size() > 0;

        // One request per entry, in list order. An exception in any step is caught at the end of
        // the loop body, so that entry gets no broadcast, mDataCount is not incremented for it,
        // and the loop moves on to the next entry.
        for (String uniqueId  : inventoryCountAdjustmentUniqueIds) {
            String temp[];
            // Credentials are read from the "renbedor" preferences file on each pass and passed
            // through AesHelper.decrypt before being sent; company_id is sent as stored.
            String username = AesHelper.decrypt(prefs.getString("username", null));
            String password = AesHelper.decrypt(prefs.getString("password", null));
            String company_id = prefs.getString("company_id", null);

            try {

                // Each entry is "<unique_id>::<IC|PQM>"
                temp = uniqueId.split("::");
                // Example: "a1b2::PQM" splits into ["a1b2", "PQM"], so uniqueId becomes "a1b2" and
                // temp[1] holds the tag. An id that itself contained "::" would split into more
                // parts and put part of the id in temp[1].
                uniqueId = temp[0];

                resetData();   // each request carries only its own adjustment's fields
                addUploadData(PARAM_USERNAME, username);
                addUploadData("password", password);
                addUploadData("company_id", company_id);

               // Added before the kind check, so an entry whose tag matched neither IC nor PQM
               // would be posted with only the credentials and this field; the tags written by
               // getNotUploadedInventoryCountAdjustment are always IC or PQM.
               addUploadData(PARAM_ADJUSTMENT_TYPE , temp[1]);

                if(temp[1].equalsIgnoreCase(FOR_IC)) {
                    // All three lookups use the same id: the header row by unique_id, the before
                    // and after item rows by icai_unique_id.
                    JSONObject icAdjustmentInfo = getInventoryCountAdjustmentInformations(uniqueId);
                    JSONArray icBeforeItem      =  getInventoryCountItemsBeforeAdjustment(uniqueId);
                    JSONArray icAfterItem       = getInventoryCountItemsAfterAdjustment(uniqueId);

                    addUploadData(PARAMS_IC_ADJUSTMENT_INFO, icAdjustmentInfo.toString());
                    addUploadData(PARAMS_IC_ADJUSTMENT_BEFORE_ITEM, icBeforeItem.toString());
                    addUploadData(PARAMS_IC_ADJUSTMENT_AFTER_ITEM, icAfterItem.toString());
                } else if (temp[1].equalsIgnoreCase(FOR_PQM)) {
                     // PQM lookups: the header by unique_id and the four date tables by
                     // pqmai_unique_id; a table with no matching rows gives an empty array, sent
                     // as "[]".
                     JSONObject PQMAdjustmentInfo = getPQMAdjustmentInformations(uniqueId) ;
                     JSONArray  PQMExpiryBefore = getExpiryBefore(uniqueId) ;
                     JSONArray  PQMExpiryAfter = getExpiryAfter(uniqueId) ;

                     addUploadData(PARAM_PQM_ADJUSTMENT_INFORMATION, PQMAdjustmentInfo.toString()) ;
                     addUploadData(PARAM_EX_ADJUSTMENT_BEFORE, PQMExpiryBefore.toString()) ;
                     addUploadData(PARAM_EX_ADJUSTMENT_AFTER, PQMExpiryAfter.toString()) ;

                     JSONArray  PQMManuBefore   = getManufactureBefore(uniqueId) ;
                     JSONArray  PQMManuAfter  = getManufactureAfter(uniqueId) ;

                     addUploadData(PARAM_MANU_ADJUSTMENT_BEFORE, PQMManuBefore.toString()) ;
                     addUploadData(PARAM_MANU_ADJUSTMENT_After, PQMManuAfter.toString()) ;

                    // Logs the manufactured-after payload at verbose level.
                    Log.v("ADJUSMENT AFTER", PQMManuAfter.toString());
                }

                // Both kinds go to the same URL from getUrl; only adjustmentType and the payload
                // field names differ between them.
                startDownloadOrUpload(getUrl());

                // Notify UI to progress
                sendProgressUpdateBroadcast(mContext, mDataCount++, inventoryCountAdjustmentUniqueIds
                        .size(), "Uploading Inventory Count Adjustment");

                tempICKey = uniqueId;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/UploadInventoryAdjustment/upload";
    }

    @Override
    public String getName() {
        return SyncDataType.INVENTORY_COUNT_ADJUSTMENT_UPLOAD.toString();
    }

    /**
     * Handles one server reply and returns whether it counts as success. The body must be a JSON
     * object; when has_error is false, its key field names the adjustment to mark as uploaded and
     * the method returns true. When has_error is true it returns false without setting any
     * message. A read, parse or database exception returns false after passing the exception text,
     * the raw body and the total_size message to setMessage.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream in) {
        String html = "";
        // A null stream is a success only when nothing was pending: with no entries it returns
        // true, with entries it returns false.
        if (in == null) {
            return !hasUploadData;
        }
        // The whole stream is read into text and trimmed before parsing, which is why closing the
        // stream right after is harmless.
        html = makeReadableStringData(in).trim();
        String key = null;
        try {
            in.close();
            JSONObject json = new JSONObject(html);
            if (!json.getBoolean("has_error")) {
                key = json.getString("key");
            } else {
                return false;
            }

            // Only rows whose unique_id equals the returned key change; a key matching no local
            // row leaves both tables unchanged, and the method still returns true.
            updateInventoryCountAdjustmentAsUploaded(key);
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(html);
            setMessage(String.format(mContext.getString(R.string.total_size), mDataCount,
                    inventoryCountAdjustmentUniqueIds.size()));
            return false;
        }
        // R.string.total_size is formatted with the number of requests started so far and the
        // total pending count.
        setMessage(String.format(mContext.getString(R.string.total_size), mDataCount,
                inventoryCountAdjustmentUniqueIds.size()));
        return true;
    }

    @Override
    public boolean hasDataToUpload() {
        return hasUploadData;
    }

    /**
     * Gets all the data that was not yet uploaded
     *
     * @return list of string
     */
    private List<String> getNotUploadedInventoryCountAdjustment() {
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        List<String> uniqueIds = new ArrayList<>();

        // IC rows come first, then PQM rows, each group oldest first by date_created. Example:
        // pending IC rows x and y plus PQM row z give ["x::IC", "y::IC", "z::PQM"]. With no
        // pending rows in either table the list is empty.
        Cursor cursor = db.rawQuery("SELECT unique_id FROM inventory_count_adjustment_informations WHERE uploaded = 0 ORDER BY date_created ASC ", null);
        if (cursor.moveToFirst()) {
            String id;
            do {
                id = cursor.getString(cursor.getColumnIndex("unique_id"));
                uniqueIds.add(id + "::IC");
            } while (cursor.moveToNext());
        }
        cursor.close();

        Cursor pqmCursor = db.rawQuery("SELECT unique_id FROM product_quality_monitoring_adjustment_informations WHERE uploaded = 0 ORDER BY date_created ASC ", null);
        // On a freshly returned cursor, positioned before the first row, moveToNext lands on the
        // first row just as moveToFirst does, and returns false when the result is empty.
        if (pqmCursor.moveToNext()) {
            String id ;
            do {
                id = pqmCursor.getString(pqmCursor.getColumnIndex("unique_id")) ;
                uniqueIds.add(id + "::PQM") ;
            } while (pqmCursor.moveToNext()) ;
        }
        pqmCursor.close();

        return uniqueIds;
    }

    /**
     * Gets the inventory count adjustment informations
     *
     * @return the adjustment information as a JSON object
     */
    private JSONObject getInventoryCountAdjustmentInformations(String uniqueId) throws JSONException {
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        JSONObject json = new JSONObject();
        // Only a row still marked uploaded = 0 is read. The object is rebuilt on every row, so if
        // several rows shared the id the last one would win; with no match the method returns an
        // empty object, sent as "{}".
        Cursor cursor = db.rawQuery("SELECT * FROM inventory_count_adjustment_informations WHERE unique_id = ? AND uploaded = 0", new String[]{uniqueId});
        if (cursor.moveToFirst()) {
            do {
                json = new JSONObject();
                json.put("unique_id", cursor.getString(cursor.getColumnIndex("unique_id")));
                json.put("account_name", cursor.getString(cursor.getColumnIndex("account_name")));
                json.put("account_code", cursor.getString(cursor.getColumnIndex("account_code")));
                json.put("branch_name", cursor.getString(cursor.getColumnIndex("branch_name")));
                json.put("branch_code", cursor.getString(cursor.getColumnIndex("branch_code")));
                json.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
                json.put("user_name", cursor.getString(cursor.getColumnIndex("user_name")));
                json.put("user_fname", cursor.getString(cursor.getColumnIndex("user_fname")));
                json.put("user_lname", cursor.getString(cursor.getColumnIndex("user_lname")));
                json.put("company_id", cursor.getString(cursor.getColumnIndex("company_id")));
                json.put("date_created", cursor.getString(cursor.getColumnIndex("date_created")));
                json.put("user_pin_id", cursor.getString(cursor.getColumnIndex("user_pin_id")));
                json.put("user_pin_name", cursor.getString(cursor.getColumnIndex("user_pin_name")));


            } while (cursor.moveToNext());
        }
        cursor.close();
        return json;
    }

    /**
     * Gets the inventory count items before adjustment
     *
     * @return the items as a JSON array
     */
    private JSONArray getInventoryCountItemsBeforeAdjustment(String uniqueId) throws JSONException {
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        JSONArray json = new JSONArray();
        // Every row linked through icai_unique_id is sent, regardless of any state of its own;
        // each row becomes one object in cursor order. Prices and quantities go out as JSON
        // numbers, availability and weight as integers.
        Cursor cursor = db.rawQuery("SELECT * FROM inventory_count_adjustment_before_items WHERE icai_unique_id = ?", new String[]{uniqueId});
        if (cursor.moveToFirst()) {
            do {
                JSONObject item = new JSONObject();
                item.put("account_code", cursor.getString(cursor.getColumnIndex("account_code")));
                item.put("branch_code", cursor.getString(cursor.getColumnIndex("branch_code")));
                item.put("inventory_location", cursor.getString(cursor.getColumnIndex("inventory_location")));
                item.put("ici_unique_id", cursor.getString(cursor.getColumnIndex("ici_unique_id")));
                item.put("icai_unique_id", cursor.getString(cursor.getColumnIndex("icai_unique_id")));
                item.put("product_name", cursor.getString(cursor.getColumnIndex("product_name")));
                item.put("product_item_code", cursor.getString(cursor.getColumnIndex("product_item_code")));
                item.put("uom", cursor.getString(cursor.getColumnIndex("uom")));
                item.put("price_with_tax", cursor.getDouble(cursor.getColumnIndex("price_with_tax")));
                item.put("price_without_tax", cursor.getDouble(cursor.getColumnIndex("price_without_tax")));
                item.put("beginning_inventory", cursor.getDouble(cursor.getColumnIndex("beginning_inventory")));
                item.put("transfer_in", cursor.getDouble(cursor.getColumnIndex("transfer_in")));
                item.put("transfer_out", cursor.getDouble(cursor.getColumnIndex("transfer_out")));
                item.put("suggested_order", cursor.getDouble(cursor.getColumnIndex("suggested_order")));
                item.put("stock_availability", cursor.getInt(cursor.getColumnIndex("stock_availability")));
                item.put("stock_weight", cursor.getInt(cursor.getColumnIndex("stock_weight")));
                item.put("company_id", cursor.getString(cursor.getColumnIndex("company_id")));
                item.put("selected_date", cursor.getString(cursor.getColumnIndex("selected_date")));
                item.put("product_status", cursor.getString(cursor.getColumnIndex("product_status")));
                json.put(item);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return json;
    }

    /**
     * Gets the inventory count items after adjustment
     *
     * @return the items as a JSON array
     */
    private JSONArray getInventoryCountItemsAfterAdjustment(String uniqueId) throws JSONException {
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        JSONArray json = new JSONArray();
        // Same fields as the before query plus update_server_data; product_status is read with
        // getInt here but with getString in the before query, so the two arrays carry it as a
        // number and a string respectively.
        Cursor cursor = db.rawQuery("SELECT * FROM inventory_count_adjustment_after_items WHERE icai_unique_id = ?", new String[]{uniqueId});
        if (cursor.moveToFirst()) {
            do {
                JSONObject item = new JSONObject();
                item.put("account_code", cursor.getString(cursor.getColumnIndex("account_code")));
                item.put("branch_code", cursor.getString(cursor.getColumnIndex("branch_code")));
                item.put("inventory_location", cursor.getString(cursor.getColumnIndex("inventory_location")));
                item.put("ici_unique_id", cursor.getString(cursor.getColumnIndex("ici_unique_id")));
                item.put("icai_unique_id", cursor.getString(cursor.getColumnIndex("icai_unique_id")));
                item.put("product_name", cursor.getString(cursor.getColumnIndex("product_name")));
                item.put("product_item_code", cursor.getString(cursor.getColumnIndex("product_item_code")));
                item.put("uom", cursor.getString(cursor.getColumnIndex("uom")));
                item.put("price_with_tax", cursor.getDouble(cursor.getColumnIndex("price_with_tax")));
                item.put("price_without_tax", cursor.getDouble(cursor.getColumnIndex("price_without_tax")));
                item.put("beginning_inventory", cursor.getDouble(cursor.getColumnIndex("beginning_inventory")));
                item.put("transfer_in", cursor.getDouble(cursor.getColumnIndex("transfer_in")));
                item.put("transfer_out", cursor.getDouble(cursor.getColumnIndex("transfer_out")));
                item.put("suggested_order", cursor.getDouble(cursor.getColumnIndex("suggested_order")));
                item.put("stock_availability", cursor.getInt(cursor.getColumnIndex("stock_availability")));
                item.put("stock_weight", cursor.getInt(cursor.getColumnIndex("stock_weight")));
                item.put("company_id", cursor.getString(cursor.getColumnIndex("company_id")));
                item.put("selected_date", cursor.getString(cursor.getColumnIndex("selected_date")));
                item.put("update_server_data", cursor.getInt(cursor.getColumnIndex("update_server_data")));
                item.put("product_status", cursor.getInt(cursor.getColumnIndex("product_status")));
                json.put(item);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return json;
    }

    private JSONArray getExpiryBefore (String uniqueId) throws JSONException {
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        JSONArray json = new JSONArray();
        // Expiration rows linked by pqmai_unique_id; quantity is read with getString, so it goes
        // out as a JSON string rather than a number.
        Cursor cursor = db.rawQuery("SELECT * FROM product_date_expirations_before_adjustment WHERE pqmai_unique_id = ? ", new String[] {uniqueId}) ;
        if (cursor.moveToFirst()) {
            do {
                JSONObject item = new JSONObject() ;
                item.put("ici_unique_id", cursor.getString(cursor.getColumnIndex("ici_unique_id")));
                item.put("pqmai_unique_id", cursor.getString(cursor.getColumnIndex("pqmai_unique_id")));
                item.put("product_name", cursor.getString(cursor.getColumnIndex("product_name")));
                item.put("item_code", cursor.getString(cursor.getColumnIndex("item_code")));
                item.put("uom", cursor.getString(cursor.getColumnIndex("uom")));
                item.put("expiration_date", cursor.getString(cursor.getColumnIndex("expiration_date")));
                item.put("selected_date", cursor.getString(cursor.getColumnIndex("selected_date")));
                item.put("quantity", cursor.getString(cursor.getColumnIndex("quantity")));
                item.put("company_id", cursor.getString(cursor.getColumnIndex("company_id")));

                json.put(item);
            } while (cursor.moveToNext()) ;
        }

        cursor.close();

        return json;
    }

    private JSONArray getExpiryAfter (String uniqueId) throws JSONException {
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        JSONArray json = new JSONArray();
        // Same nine fields as getExpiryBefore over the after-adjustment table, so the before and
        // after arrays line up field for field.
        Cursor cursor = db.rawQuery("SELECT * FROM product_date_expirations_after_adjustment WHERE pqmai_unique_id = ? ", new String[] {uniqueId}) ;
        if (cursor.moveToFirst()) {
            do {
                JSONObject item = new JSONObject() ;
                item.put("ici_unique_id", cursor.getString(cursor.getColumnIndex("ici_unique_id")));
                item.put("pqmai_unique_id", cursor.getString(cursor.getColumnIndex("pqmai_unique_id")));
                item.put("product_name", cursor.getString(cursor.getColumnIndex("product_name")));
                item.put("item_code", cursor.getString(cursor.getColumnIndex("item_code")));
                item.put("uom", cursor.getString(cursor.getColumnIndex("uom")));
                item.put("expiration_date", cursor.getString(cursor.getColumnIndex("expiration_date")));
                item.put("selected_date", cursor.getString(cursor.getColumnIndex("selected_date")));
                item.put("quantity", cursor.getString(cursor.getColumnIndex("quantity")));
                item.put("company_id", cursor.getString(cursor.getColumnIndex("company_id")));

                json.put(item);
            } while (cursor.moveToNext()) ;
        }

        cursor.close();

        return json;
    }

    private JSONArray getManufactureBefore (String uniqueId) throws JSONException {
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        JSONArray json = new JSONArray();
        // Same shape as the expiry queries, with manufactured_date in place of expiration_date.
        Cursor cursor = db.rawQuery("SELECT * FROM product_date_manufactured_before_adjustment WHERE pqmai_unique_id = ? ", new String[] {uniqueId}) ;
        if (cursor.moveToFirst()) {
            do {
                JSONObject item = new JSONObject() ;
                item.put("ici_unique_id", cursor.getString(cursor.getColumnIndex("ici_unique_id")));
                item.put("pqmai_unique_id", cursor.getString(cursor.getColumnIndex("pqmai_unique_id")));
                item.put("product_name", cursor.getString(cursor.getColumnIndex("product_name")));
                item.put("item_code", cursor.getString(cursor.getColumnIndex("item_code")));
                item.put("uom", cursor.getString(cursor.getColumnIndex("uom")));
                item.put("manufactured_date", cursor.getString(cursor.getColumnIndex("manufactured_date")));
                item.put("selected_date", cursor.getString(cursor.getColumnIndex("selected_date")));
                item.put("quantity", cursor.getString(cursor.getColumnIndex("quantity")));
                item.put("company_id", cursor.getString(cursor.getColumnIndex("company_id")));

                json.put(item);
            } while (cursor.moveToNext()) ;
        }

        cursor.close();

        return json;
    }

    private JSONArray getManufactureAfter (String uniqueId) throws JSONException {
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        JSONArray json = new JSONArray();
        // Counterpart of getManufactureBefore over the after-adjustment table, with identical
        // fields.
        Cursor cursor = db.rawQuery("SELECT * FROM product_date_manufactured_after_adjustment WHERE pqmai_unique_id = ? ", new String[] {uniqueId}) ;
        if (cursor.moveToFirst()) {
            do {
                JSONObject item = new JSONObject() ;
                item.put("ici_unique_id", cursor.getString(cursor.getColumnIndex("ici_unique_id")));
                item.put("pqmai_unique_id", cursor.getString(cursor.getColumnIndex("pqmai_unique_id")));
                item.put("product_name", cursor.getString(cursor.getColumnIndex("product_name")));
                item.put("item_code", cursor.getString(cursor.getColumnIndex("item_code")));
                item.put("uom", cursor.getString(cursor.getColumnIndex("uom")));
                item.put("manufactured_date", cursor.getString(cursor.getColumnIndex("manufactured_date")));
                item.put("selected_date", cursor.getString(cursor.getColumnIndex("selected_date")));
                item.put("quantity", cursor.getString(cursor.getColumnIndex("quantity")));
                item.put("company_id", cursor.getString(cursor.getColumnIndex("company_id")));

                json.put(item);
            } while (cursor.moveToNext()) ;
        }

        cursor.close();

        return json;
    }

    /**
     * Marks the adjustment information with the given unique id as uploaded
     *
     * @param key unique id returned by the server
     */
    private void updateInventoryCountAdjustmentAsUploaded(String key) {
        // The key is applied to both header tables because the reply does not say which kind it
        // belongs to; only the table holding that unique_id changes, and the other update matches
        // no rows. Item and date rows are not touched, since pending entries are chosen by the
        // header flag alone.
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("uploaded", 1);

        db.update("inventory_count_adjustment_informations", cv, "unique_id = ? ", new String[]{key});
        db.update("product_quality_monitoring_adjustment_informations", cv, "unique_id = ? ", new String[]{key});
    }

    private JSONObject getPQMAdjustmentInformations(String uniqueId) throws JSONException {
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        JSONObject json = new JSONObject();
        // Same last-row-wins and empty-object behaviour as the IC header getter; this object has
        // no user_pin_id or user_pin_name fields.
        Cursor cursor = db.rawQuery("SELECT * FROM product_quality_monitoring_adjustment_informations WHERE unique_id = ? AND uploaded = 0", new String[]{uniqueId});
        if (cursor.moveToFirst()) {
            do {
                json = new JSONObject();
                json.put("unique_id", cursor.getString(cursor.getColumnIndex("unique_id")));
                json.put("account_name", cursor.getString(cursor.getColumnIndex("account_name")));
                json.put("account_code", cursor.getString(cursor.getColumnIndex("account_code")));
                json.put("branch_name", cursor.getString(cursor.getColumnIndex("branch_name")));
                json.put("branch_code", cursor.getString(cursor.getColumnIndex("branch_code")));
                json.put("user_name", cursor.getString(cursor.getColumnIndex("user_name")));
                json.put("user_fname", cursor.getString(cursor.getColumnIndex("user_fname")));
                json.put("user_lname", cursor.getString(cursor.getColumnIndex("user_lname")));
                json.put("company_id", cursor.getString(cursor.getColumnIndex("company_id")));
                json.put("date_created", cursor.getString(cursor.getColumnIndex("date_created")));
                json.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));

            } while (cursor.moveToNext());
        }
        cursor.close();
        return json;
    }


}
