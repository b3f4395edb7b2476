/*
 * Sends an approve or reject decision for one van account transaction edit request and, once the
 * server confirms it, writes the outcome to the matching local row. The constructor fills the
 * upload data with the stored credentials, the request's identifying fields and a status code.
 * onDownloadOrUploadComplete reads has_error, request_id and approved from the reply and updates
 * the approve column of the van_account_transaction_edit_requests row whose online_id equals the
 * returned id.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.notifications.VanEditRequest;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.InputStream;

import org.json.JSONObject;

public class VanEditRequestApprover extends SyncUpload {

    private static final String PARAM_REQUEST_BY_USER = "request_by";
    private static final String PARAM_REQUEST_TO_USER = "request_to";
    private static final String PARAM_REQUEST_BY_USER_ID = "request_by_user_id";
    private static final String PARAM_REQUEST_TO_USER_ID = "request_to_user_id";
    private static final String PARAM_REQUEST_STATUS = "request_status";
    private static final String PARAM_TRANSACTION_DATE = "transaction_date";
    private static final String PARAM_AUTO_INVOICE_NUMBER = "auto_invoice_number";
    private static final String PARAM_REQUEST_ID = "request_id";
    private static final String JSON_APPROVED = "approved";
    private static final String JSON_HAS_ERROR = "has_error";
    /**
     * The response key is the same "request_id" string that is sent, so the id sent and the id
     * read back share one constant.
     */
    private static final String JSON_REQUEST_ID = PARAM_REQUEST_ID;
    /**
     * Opened in the constructor and kept so the response handler can update the local row without
     * another lookup.
     */
    private final SQLiteDatabase mDatabase;

    public VanEditRequestApprover(Context context, VanEditRequest request, boolean approve) {

        final SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // user info
        addUploadData("username", AesHelper.decrypt(prefs.getString("username", "")));
        // Credentials are stored encrypted in preferences and decrypted only here, when they are
        // added to the upload.
        addUploadData("password", AesHelper.decrypt(prefs.getString("password", "")));
        addUploadData("company_id", prefs.getString("company_id", ""));
        // The server-side id (onlineId) is sent, and the reply's request_id is later matched
        // against the local online_id column.
        addUploadData(PARAM_REQUEST_ID, String.valueOf(request.onlineId));
        addUploadData(PARAM_AUTO_INVOICE_NUMBER, request.autoInvoiceNumber);
        addUploadData(PARAM_TRANSACTION_DATE, request.transactionDate);
        addUploadData(PARAM_REQUEST_BY_USER_ID, String.valueOf(request.requestByUserId));
        addUploadData(PARAM_REQUEST_TO_USER_ID, String.valueOf(request.requestToUserId));
        addUploadData(PARAM_REQUEST_BY_USER, request.requestByUserName);
        addUploadData(PARAM_REQUEST_TO_USER, request.requestToUserName);
        // approve maps to "1" and reject to "2", the same coding the response handler writes into
        // the local approve column.
        addUploadData(PARAM_REQUEST_STATUS, approve ? "1" : "2");
    }

    @Override
    public String getUrl() {
        return "https://api.vendor.example/api/UploadVanEditRequest/uploadApproveDisapprovedRequest/";
    }

    @Override
    public String getName() {
        return "Approve van request edit";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // Without a response stream the logged message goes to Crashlytics, and the result is
        // success only if no error was flagged earlier.
        if (inputStream == null) {
            FirebaseCrashlytics.getInstance().log(getMessage());
            return !hasError();
        }
        final boolean hasError;
        final int requestId;
        final boolean approved;
        // Any failure here, whether unreadable JSON or a missing or mistyped key, returns false
        // with the exception text kept as the message.
        try {
            final String inputString = makeReadableStringData(inputStream);
            final JSONObject jsonResponse = new JSONObject(inputString);
            hasError = jsonResponse.getBoolean(JSON_HAS_ERROR);
            requestId = jsonResponse.getInt(JSON_REQUEST_ID);
            approved = jsonResponse.getBoolean(JSON_APPROVED);
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            return false;
        }
        // A server-reported error leaves the local row unchanged.
        if (hasError) return false;

        final ContentValues vanRequest = new ContentValues();
        // The server's approved flag is stored, not the constructor's approve argument, so the
        // local row follows the server's answer.
        vanRequest.put("approve", approved ? 1 : 2);
        // For example, a reply with request_id 57 updates only rows where online_id = '57'.
        final int updated = mDatabase.update("van_account_transaction_edit_requests", vanRequest, "online_id = ? ", new String[]{String.valueOf(requestId)});

        // The server has accepted the decision, but if no local row matches the returned id the
        // upload still counts as failed.
        if (updated < 1) {
            return false;
        }
        return true;
    }

    @Override
    public boolean hasDataToUpload() {
        return true;
    }
}
