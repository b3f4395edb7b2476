/*
 * Downloads the user's warehouse assignment and keeps it in the "renbedor" shared preferences. The
 * constructor puts the stored credentials and company id into the request parameters.
 * onDownloadOrUploadComplete then walks the Warehouse object and stages the id, name, code and
 * maximum inventory value in a preferences editor. If the warehouse code changes, or the server
 * sends NO_WAREHOUSE, all warehouse_products rows are deleted; a code change also sets a
 * redownload_warehouse_product flag. The staged preferences are committed only after the whole
 * response parses without has_error being true.
 */
package com.renbedor.android.downloads_api;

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

    private static final String JSON_DATA = "Warehouse";
    private static final String JSON_DATA_HAS_ERROR = "has_error";
    private static final String JSON_WAREHOUSE_INFO = "AppWarehouse";
    private static final String JSON_USER_ASSIGNED_WAREHOUSE = "UserAssignedWarehouse";
    private static final String JSON_NO_WAREHOUSE = "NO_WAREHOUSE";

    private static final String JSON_ID = "id";
    private static final String JSON_CODE = "code";
    private static final String JSON_NAME = "name";
    private static final String JSON_MAX_INV_VALUE = "max_inventory_value";

    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * No last-sync parameter is sent, unlike the visit logs download.
     */
    public WarehouseInfoDownload(Context context) {
        this.mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(mSharedPreferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(mSharedPreferences.getString("password", null)));
        setParam("company_id", mSharedPreferences.getString("company_id", null));
    }

    @Override
    public String getUrl() {
        return "https://api.sync.example/api/DownloadWarehouseInfo/download";
    }

    @Override
    public String getName() {
        return SyncDataType.WAREHOUSE_INFO.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream data) {
        // A missing stream returns false before any preference or table is touched.
        if (data == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        // The previous code, or "" if none is stored. A first download therefore counts as a
        // change and clears warehouse_products, unless the server also sends an empty code.
        String warehouseCode = sharedPreferences.getString("warehouse_code", "");
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(data, "UTF-8"));
            //start of the document
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                // Only the Warehouse object and has_error are read; other top-level keys are
                // skipped.
                if (key.equals(JSON_DATA)) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String warehouseKey = reader.nextName();
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                        } else {
                            switch (warehouseKey) {
                                case JSON_ID:
                                    mEditor.putInt("warehouse_id", reader.nextInt());
                                    break;
                                case JSON_WAREHOUSE_INFO:
                                    reader.beginObject();
                                    while (reader.hasNext()) {
                                        String infoKey = reader.nextName();
                                        switch (infoKey) {
                                            case JSON_NAME:
                                                mEditor.putString("warehouse_name", reader.nextString());
                                                break;
                                            case JSON_CODE:
                                                String newWarehouseCode = reader.nextString();
                                                // a changed warehouse invalidates the stored products
                                                if (!warehouseCode.equals(newWarehouseCode)) {
                                                    mDatabase.delete("warehouse_products", null, null);
                                                    // Example: stored "W1" and received "W2" clears the
                                                    // products and sets the flag to true. Received "W1"
                                                    // removes the flag and keeps the products.
                                                    mEditor.putBoolean("redownload_warehouse_product", true);
                                                } else {
                                                    mEditor.remove("redownload_warehouse_product");
                                                }
                                                mEditor.putString("warehouse_code", newWarehouseCode);
                                                break;
                                            case JSON_MAX_INV_VALUE:
                                                mEditor.putLong("warehouse_max_inventory_value", reader.nextLong());
                                                break;
                                            default:
                                                reader.skipValue();
                                                break;
                                        }
                                    }
                                    reader.endObject();
                                    break;
                                // Clears the local warehouse data, but leaves warehouse_id and
                                // redownload_warehouse_product as they were.
                                case JSON_NO_WAREHOUSE:
                                    mDatabase.delete("warehouse_products", null, null);
                                    mEditor.remove("warehouse_code");
                                    mEditor.remove("warehouse_name");
                                    mEditor.remove("warehouse_max_inventory_value");
                                    // falls through to skip the value
                                default:
                                    reader.skipValue();
                                    break;
                            }
                        }
                    }
                    reader.endObject();
                } else if (key.equals(JSON_DATA_HAS_ERROR)) {
                    // A true has_error stops parsing at once. mEditor is never committed, so every
                    // preference change staged earlier in the response is dropped.
                    boolean hasError = reader.nextBoolean();
                    if (hasError) {
                        reader.close();
                        return false;
                    }
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            data.close();
        } catch (Exception e) {
            // This class opens no transaction itself, so this only ends one that is already open
            // on the shared database.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        // commit writes synchronously, so the values are saved before the progress broadcast
        // reports completion.
        mEditor.commit();
        // The warehouse record is a single item, so completion is reported as 1 of 1.
        sendProgressUpdateBroadcast(mContext, 1, 1, mContext.getString(R.string.sync_msg_download_warehouse_info));
        return true;
    }
}
