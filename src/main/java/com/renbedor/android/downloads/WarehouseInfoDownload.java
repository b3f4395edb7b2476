/*
 * Downloads warehouse details and saves the id, name, code and maximum inventory value in the
 * renbedor shared preferences. Inside the response's Warehouse object, an AppWarehouse object
 * describes the warehouse, and a NO_WAREHOUSE key clears it. Either case can empty the
 * warehouse_products table. Preference changes are gathered in one editor and written only after
 * the whole response parses without error. Table deletions, by contrast, run as soon as they are
 * read.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class WarehouseInfoDownload extends SyncDownload {

    private static final String JSON_WAREHOUSE_INFO = "AppWarehouse";
    private static final String JSON_USER_ASSIGNED_WAREHOUSE = "UserAssignedWarehouse";
    private static final String JSON_NO_WAREHOUSE = "NO_WAREHOUSE";
    private static final String JSON_DATA = "Warehouse";
    private static final String JSON_DATA_HAS_ERROR = "has_error";

    private static final String JSON_ID = "id";
    private static final String JSON_CODE = "code";
    private static final String JSON_NAME = "name";
    private static final String JSON_MAX_INV_VALUE = "max_inventory_value";

    private Context mContext;
    private SQLiteDatabase mDatabase;

    public WarehouseInfoDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(sp.getString(
                "username", null)));
        setParam("password", AesHelper.decrypt(sp.getString(
                "password", null)));
        // Only the decrypted credentials and the company id are sent; no last download time is
        // passed.
        setParam("company_id", sp.getString("company_id", null));
    }

    @Override
    public String getUrl() {
        return "https://api.vendor.example/api/DownloadWarehouseInfo/download_old/";
    }

    @Override
    public String getName() {
        return SyncDataType.WAREHOUSE_INFO.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // With nothing to read, a transaction left open on the shared database is ended without
        // success.
        if (inputStream == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }

        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        SQLiteDatabase db = mDatabase;
        SharedPreferences.Editor editor = sp.edit();

        // The code saved by an earlier run. On the first run it is "", so any code received counts
        // as a change.
        String warehouseCode = sp.getString("warehouse_code", "");

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();

                if (name.equals(JSON_DATA)) {
                    reader.beginObject();

                    while (reader.hasNext()) {
                        String warehouseName = reader.nextName();
                        // skip if null
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                            continue;
                        }

                        switch (warehouseName) {
                            case JSON_ID:
                                editor.putInt("warehouse_id", reader.nextInt());
                                break;
                            case JSON_WAREHOUSE_INFO:
                                reader.beginObject();

                                while (reader.hasNext()) {
                                    String userAssignedWarehouse = reader.nextName();
                                    // skip if null
                                    if (reader.peek() == JsonToken.NULL) {
                                        reader.skipValue();
                                        continue;
                                    }

                                    switch (userAssignedWarehouse) {
                                        case JSON_NAME:
                                            editor.putString("warehouse_name", reader.nextString());
                                            break;
                                        case JSON_CODE:
                                            String code = reader.nextString();
                                            // A different code, for example stored "WH1" and
                                            // received "WH2", deletes every cached product row at
                                            // once and sets redownload_warehouse_product. The same
                                            // code clears that flag instead.
                                            if (!warehouseCode.equals(code)) {
                                                db.delete("warehouse_products", null, null);
                                                editor.putBoolean("redownload_warehouse_product", true);
                                            } else editor.remove("redownload_warehouse_product");
                                            editor.putString("warehouse_code", code);
                                            break;
                                        case JSON_MAX_INV_VALUE:
                                            editor.putLong("warehouse_max_inventory_value", reader.nextLong());
                                            break;
                                        default:
                                            reader.skipValue();
                                            break;
                                    }
                                }
                                reader.endObject();
                                break;
                            // This runs only when the value is non-null, since null values are
                            // skipped above. It empties the products table and removes the stored
                            // code, name and maximum value, but leaves warehouse_id and the
                            // redownload flag.
                            case JSON_NO_WAREHOUSE:
                                db.delete("warehouse_products", null, null);
                                editor.remove("warehouse_code");
                                editor.remove("warehouse_name");
                                editor.remove("warehouse_max_inventory_value");
                                reader.skipValue();
                                break;
                            default:
                                reader.skipValue();
                                break;
                        }
                    }
                    reader.endObject();
                } else if (name.equals(JSON_DATA_HAS_ERROR)) {
                        // Returning here skips the commit below, so the preference edits gathered
                        // so far are dropped, while product rows already deleted stay deleted. A
                        // response with no has_error key counts as success.
                        if (reader.nextBoolean()) {
                            reader.close();
                            return false;
                        }
                } else reader.skipValue();
            }
            reader.endObject();
            reader.close();
            inputStream.close();
        } catch (Exception e) {
            // A failure also skips the commit, so the stored preferences keep their earlier
            // values.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        // commit writes synchronously and runs only on this success path. The progress broadcast
        // then reports a single step as complete.
        editor.commit();
        sendProgressUpdateBroadcast(mContext, 1, 1, mContext.getString(R.string.sync_msg_download_warehouse_info));
        return true;
    }
}
