/*
 * Describes one approve or disapprove upload for a stock transfer request. SyncUpload carries out
 * the transfer when the loader calls startDownloadOrUpload. The constructor reads the company id
 * and the encrypted credentials from the "renbedor" preferences and queues them with the request
 * id as upload data. For approvals it also queues two JSON arrays built from str_request_items,
 * using the caller's actual quantities where present. getUrl picks the approve or disapprove
 * endpoint from the same menuClick. The response body becomes the message that the loader parses.
 */
package com.renbedor.android.stocktransferrequest.ems_warehouse_to_van;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EMSWarehouseToVanUpload extends SyncUpload {
    private final String PARAM_SUPPLIED_PRODUCT = "supplied_products";
    private final String PARAM_REQUESTED_PRODUCT = "requested_items";
    private final String PARAM_REQUEST_ID = "request_id";
    private int menuClick;
    private final SQLiteDatabase mDatabase;
    private final Context mContext;
    private final String requestId;
    private final HashMap<String, BigDecimal> actualQuantities;
    private String mCompanyId;

    protected EMSWarehouseToVanUpload(Context context, int menuClick, String reqId, HashMap<String, BigDecimal> actualQuantities) {
        super();
        this.menuClick = menuClick;
        requestId = reqId;
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        this.actualQuantities = actualQuantities;

        // A missing company_id leaves mCompanyId null, and that null goes into both the upload
        // data and every JSON row.
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mCompanyId = prefs.getString("company_id", null);

        // The stored credentials are decrypted with AesHelper before they are added as plain
        // upload values.
        addUploadData("username", AesHelper.decrypt(prefs.getString("username", null)));
        addUploadData("password", AesHelper.decrypt(prefs.getString("password", null)));
        addUploadData("company_id", mCompanyId);
        addUploadData(PARAM_REQUEST_ID, reqId);

        // If building either array throws, neither is added, because both adds come after both
        // builds. Construction still completes.
        try {
            if (this.menuClick == EMSWarehouseToVanLoaderUpload.APPROVED_REQUEST) {
                String requestedProduct = getRequested().toString();
                String suppliedProduct = getTransferedProduct().toString();
                addUploadData(PARAM_SUPPLIED_PRODUCT, suppliedProduct);
                addUploadData(PARAM_REQUESTED_PRODUCT, requestedProduct);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getUrl() {
        // Any value other than APPROVED_REQUEST selects the disapprove endpoint.
        return menuClick == EMSWarehouseToVanLoaderUpload.APPROVED_REQUEST ?
                "https://api.stocksync.example/api/UploadTruckTransferRequest/approveRequest"
                : "https://api.stocksync.example/api/UploadTruckTransferRequest/disapproveRequest";
    }

    @Override
    public String getName() {
        return "Upload of STR From Van";
    }


    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream marks the transfer as failed, and the message stays unchanged.
        if (inputStream == null)
            return false;
        setMessage(makeReadableStringData(inputStream));
        return true;
    }

    @Override
    public boolean hasDataToUpload() {
        return true;//always upload transaction
    }

    /**
     * Each row sends requested_value as stored. supplied_value comes from the actual-quantity map
     * and falls back to the requested text when the key is absent or the map is null.
     */
    private JSONArray getRequested() throws JSONException {
        Cursor cursor = mDatabase.rawQuery(
                "SELECT * FROM str_request_items WHERE request_id = ? ",
                new String[]{requestId});

        JSONObject rowObject;
        JSONArray array = new JSONArray();

        if (cursor.moveToFirst()) {
            do {
                String productCode = cursor.getString(cursor.getColumnIndex("product_item_code"));
                String productUom = cursor.getString(cursor.getColumnIndex("product_uom"));
                String value = cursor.getString(cursor.getColumnIndex("requested_value"));
                String key = productCode + productUom;
                BigDecimal supplied = actualQuantities != null ? actualQuantities.get(key) : null;
                String suppliedValue = supplied != null ? supplied.toPlainString() : value;

                rowObject = new JSONObject();

                rowObject.put("truck_transfer_request_id", requestId);
                rowObject.put("product_item_code", productCode);
                rowObject.put("product_uom", productUom);
                rowObject.put("requested_value", cursor.getString(cursor.getColumnIndex("requested_value")));
                rowObject.put("supplied_value", suppliedValue);
                rowObject.put("company_id", mCompanyId);
                array.put(rowObject);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return array;
    }

    /**
     * Builds the rows sent as supplied products, keyed by the request id under transaction_id,
     * with transferred_value as a number.
     */
    private JSONArray getTransferedProduct() throws JSONException {
        Cursor cursor = mDatabase.rawQuery(
                "SELECT * FROM str_request_items WHERE request_id = ? ",
                new String[]{requestId});

        JSONObject rowObject;
        JSONArray array = new JSONArray();

        if (cursor.moveToFirst()) {
            do {
                String productCode = cursor.getString(cursor.getColumnIndex("product_item_code"));
                String productUom = cursor.getString(cursor.getColumnIndex("product_uom"));
                double defaultValue = cursor.getDouble(cursor.getColumnIndex("requested_value"));
                String key = productCode + productUom;
                BigDecimal supplied = actualQuantities != null ? actualQuantities.get(key) : null;
                // NaN marks a missing entry. With requested 10, a map value of 8.5 sends 8.5, and
                // an absent key sends 10.0.
                double transferredValue = supplied != null ? supplied.doubleValue() : Double.NaN;
                if (Double.isNaN(transferredValue)) {
                    transferredValue = defaultValue;
                }

                rowObject = new JSONObject();

                rowObject.put("transaction_id", cursor.getString(cursor.getColumnIndex("request_id")));
                rowObject.put("product_item_code", productCode);
                rowObject.put("product_uom", productUom);
                rowObject.put("transferred_value", transferredValue);
                rowObject.put("company_id", mCompanyId);
                array.put(rowObject);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return array;
    }
}
