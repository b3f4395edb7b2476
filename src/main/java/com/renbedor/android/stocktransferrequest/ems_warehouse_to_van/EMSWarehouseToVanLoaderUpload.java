/*
 * Runs the upload of one stock transfer request off the UI thread, approving or disapproving it
 * according to menuClick, then updates the local SQLite tables to match. onPreExecute shows a
 * progress dialog. doInBackground sends the request through EMSWarehouseToVanUpload and, when the
 * transfer succeeds, writes the actual quantities into str_request_items before returning the
 * server text. onPostExecute reads the JSON out of that text and, when has_error is false, updates
 * str_requests. One branch also adds the converted item quantities to warehouse_products. A dialog
 * then reports the outcome. The Context passed in must be an EMSWarehouseToVanActivity, because
 * the constructor casts it.
 */
package com.renbedor.android.stocktransferrequest.ems_warehouse_to_van;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.BaseDownloadUpload;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EMSWarehouseToVanLoaderUpload extends AsyncTask<String, String, String> {
    /**
     * Positions of the unit and the quantity in the two-element list that getConvertedItem
     * returns.
     */
    private final int PARAM_UOM = 0;
    private final int PARAM_VALUE = 1;
    ProgressDialog mDialog;
    EMSWarehouseToVanActivity mMainLayout;
    private final String RESPONSE_SUCCESS = "success";
    private final String RESPONSE_FAILED = "Failed";
    private final String RESPONSE_SUCCESS_DISAPPROVED = "request canceled";
    private SQLiteDatabase mDatabase;
    private int menuClick;
    private Context mContext;
    private String requestId;
    /**
     * Shared with EMSWarehouseToVanUpload, which uses them to pick the endpoint and decide whether
     * item arrays are sent.
     */
    protected static final int APPROVED_REQUEST = 1;
    protected static final int DISAPPROVED_REQUEST = 2;
    /**
     * Keys are product code followed directly by unit, so code "P100" and unit "BOX" give
     * "P100BOX". The values are the quantities actually supplied. The map may be null.
     */
    private final HashMap<String, BigDecimal> actualQuantities;


    protected  EMSWarehouseToVanLoaderUpload(Context context, int menuClick, String reqId, HashMap<String, BigDecimal> actualQuantities) {
        super();
        this.mContext = context;
        this.menuClick = menuClick;
        this.requestId = reqId;
        mMainLayout = (EMSWarehouseToVanActivity) context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        this.actualQuantities = actualQuantities;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mDialog = ProgressDialog.show(mContext, "", "Uploading request...");
    }

    @Override
    protected String doInBackground(String... params) {
        BaseDownloadUpload upload = new EMSWarehouseToVanUpload(mContext, menuClick, requestId, actualQuantities);
        try {
            // The local supplied values are written only after the transfer reports success, and
            // still on the background thread. Both branches return the server message.
            if (upload.startDownloadOrUpload(upload.getUrl())) {
                updateSupplied();
                return upload.getMessage();
            } else
                return upload.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only on IOException. "FAILED" contains no brace, so in onPostExecute the
        // JSONObject constructor throws, and the user gets the retry message.
        return "FAILED";
    }

    private void updateSupplied() {
        // With no actual quantities, the supplied_value column is left untouched.
        if (actualQuantities == null || actualQuantities.isEmpty()) {
            return;
        }
        try (Cursor cursor = mDatabase.rawQuery(
                "SELECT * FROM str_request_items WHERE request_id = ? ",
                new String[]{requestId})) {
            if (cursor.moveToFirst()) {
                do {
                    String productCode = cursor.getString(cursor.getColumnIndexOrThrow("product_item_code"));
                    String uom = cursor.getString(cursor.getColumnIndexOrThrow("product_uom"));
                    String key = productCode + uom;
                    // Rows whose code and unit have no entry in the map keep their stored
                    // supplied_value.
                    if (actualQuantities.containsKey(key)) {
                        BigDecimal supplied = actualQuantities.get(key);
                        ContentValues values = new ContentValues();
                        // A key that is present but mapped to null is stored as "0". toPlainString
                        // avoids exponent forms such as 1E+2.
                        values.put("supplied_value", supplied != null ? supplied.toPlainString() : "0");
                        String[] args = {requestId, productCode, uom};
                        mDatabase.update("str_request_items",
                                values,
                                "request_id = ? AND product_item_code = ? AND product_uom = ?",
                                args);
                    }
                } while (cursor.moveToNext());
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.v("PAO", result);

        try {
            mDialog.dismiss();
            // Drops anything the server puts before the JSON, so "OK{\"has_error\":false}" becomes
            // "{\"has_error\":false}". A missing has_error key throws JSONException and takes the
            // error path.
            int index = result.indexOf("{");
            if (index != -1)
                result = result.substring(index);
            JSONObject res = new JSONObject(result);
            if (menuClick == APPROVED_REQUEST) {
                // On failure the dialog has no Ok action, so the activity stays open and the user
                // can retry.
                if (!res.getBoolean("has_error")) {
                    adjustRequest(DISAPPROVED_REQUEST);
                    showMessage("Stock transfer success", true);
                } else {
                    showMessage("Error encounter while uploading request, Please try again", false);
                }
            } else {
                if (!res.getBoolean("has_error")) {
                    adjustRequest(APPROVED_REQUEST);
                    showMessage("Stock transfer disapproved success", true);
                } else {
                    showMessage("Error encounter while uploading request, Please try again", false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showMessage("Error encounter while uploading request, Please try again", false);
        }

    }

    private void showMessage(String message, boolean isSuccess) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mMainLayout);
        builder.setMessage(message);
        // Only a success dialog closes the activity with RESULT_OK. On failure the button just
        // dismisses the dialog.
        builder.setPositiveButton("Ok", isSuccess ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mMainLayout.setResult(Activity.RESULT_OK);
                mMainLayout.finish();
            }
        } : null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Stores reqMenuId in user_to_approved for this request. For the DISAPPROVED_REQUEST code (2)
     * it also sets three update flags to 1 and moves item quantities into warehouse_products
     * before the str_requests row is written.
     */
    private void adjustRequest(int reqMenuId) {
        ContentValues values = new ContentValues();
        values.put("user_to_approved", reqMenuId);
        Log.v("PAO", values.toString());
        if (reqMenuId == DISAPPROVED_REQUEST) {
            values.put("warehouse_from_product_updated", 1);
            values.put("warehouse_to_product_updated", 1);
            values.put("inventory_updated_in_device", 1);
            adjustWarehouse();
        }
        mDatabase.update(
                "str_requests",
                values,
                "request_id = ? ",
                new String[]{requestId});
    }

    /**
     * Uses requested_value, not supplied_value, for every item of the request, converting each
     * into its target unit before adding it to the warehouse stock.
     */
    private void adjustWarehouse() {
        Cursor cursor = mDatabase.rawQuery(
                "SELECT * FROM str_request_items WHERE request_id = ? ",
                new String[]{requestId});

        if (cursor.moveToFirst()) {
            do {
                String productUom = cursor.getString(cursor.getColumnIndex("product_uom"));
                String productCode = cursor.getString(cursor.getColumnIndex("product_item_code"));
                Double value = cursor.getDouble(cursor.getColumnIndex("requested_value"));
                List<String> list = getConvertedItem(productUom, productCode, value);
                // list.get(PARAM_VALUE) holds a String.valueOf(double), so parsing it back
                // recovers the converted quantity.
                saveAddedWarehouseProduct(productCode, list.get(PARAM_UOM), Double.parseDouble(list.get(PARAM_VALUE)));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Adds to an existing stock row or creates one. Only the first matching row is read, but the
     * update applies to every row with that unit and code.
     */
    private void saveAddedWarehouseProduct(String productCode, String productUom, Double requestedValue) {
        Cursor cursor = mDatabase.rawQuery(
                "SELECT product_quantity FROM warehouse_products WHERE unit_of_measure = ?  AND product_item_code = ?",
                new String[]{productUom, productCode});

        if (cursor.moveToFirst()) {
            // For example, a stored 20 plus a requested 36 writes 56.
            Double value = cursor.getDouble(0) + requestedValue;

            ContentValues values = new ContentValues();
            values.put("product_quantity", value);
            mDatabase.update("warehouse_products",
                    values,
                    "unit_of_measure = ?  AND product_item_code = ?",
                    new String[]{productUom, productCode});
        } else {
            ContentValues values = new ContentValues();
            // A row created here has no server id yet.
            values.putNull("online_id");
            values.put("unit_of_measure", productUom);
            values.put("product_quantity", requestedValue);
            values.put("product_item_code", productCode);
            mDatabase.insert("warehouse_products", null, values);
        }
        cursor.close();
    }

    /**
     * Always returns exactly two entries: the unit and the quantity as a string. When a conversion
     * row exists, the quantity is multiplied by its factor and its uom_to is used. For example, 3
     * BOX with factor 12 to PCS gives ["PCS", "36.0"]. Without one, the input comes back
     * unchanged. Only the first matching conversion row is used.
     */
    private List<String> getConvertedItem(String productUom, String productCode, double requestedValue) {
        List<String> list = new ArrayList<>();
        Cursor cursor = mDatabase.rawQuery(
                "SELECT * FROM uom_conversions WHERE uom_from = ?  AND product_code = ? ",
                new String[]{productUom, productCode});
        if (cursor.moveToFirst()) {
            double value = cursor.getDouble(cursor.getColumnIndex("value"));
            value *= requestedValue;
            String uomTo = cursor.getString(cursor.getColumnIndex("uom_to"));
            list.add(uomTo);
            list.add(String.valueOf(value));
        } else {
            list.add(productUom);
            list.add(String.valueOf(requestedValue));
        }
        cursor.close();

        return list;
    }


}
