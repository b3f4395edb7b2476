/*
 * Assembles and sends a collection remittance upload, and reads the server's reply. The
 * constructor stores the remittance, then calls prepareUpload at once. That call adds the stored
 * credentials, the cashier details, the amounts and the remittance's JSON sections as named upload
 * fields through SyncUpload.addUploadData. After the transfer, onDownloadOrUploadComplete reads
 * the JSON reply into the public fields successful and message.
 */
package com.renbedor.android.crr;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.JsonReader;

import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

public class CrrUploader extends SyncUpload {
    /**
     * Field names for the upload; each value is sent as a string under its key.
     */
    private static final String PARAM_STATUS = "status";
    private static final String PARAM_CASHIER_USER_NAME = "cashier_user_name";
    private static final String PARAM_CASHIER_NUMBER = "cashier_number";
    private static final String PARAM_CASHIER_PIN = "cashier_pin";
    private static final String PARAM_USER_ID = "user_id";
    private static final String PARAM_EXPENSE_NUMBER = "expense_number";
    private static final String PARAM_TOTAL_FOR_REMITTANCE = "total_for_remittance";
    private static final String PARAM_TOTAL_REMITTED = "total_remitted";

    private static final String PARAM_CHECK_REMITTED_OBJECT = "check_remitted_object";
    private static final String PARAM_CASH_BREAKDOWN_OBJECT = "cash_breakdown_object";
    private static final String PARAM_DEDUCTION_OBJECT = "deduction_object";
    private static final String PARAM_CHECK_OBJECT = "check_object";
    private static final String PARAM_INVOICE_OBJECT = "invoice_object";
    private static final String PARAM_COLLECTION_OBJECT = "collection_object";
    private static final String PARAM_EXPENSE_OBJECT = "expense_object";
    private static final String PARAM_CRR_NUMBER = "crr_number";
    private static final String PARAM_AR_NUMBERS = "ar_numbers";

    /**
     * Set from the reply's "success" and "message" keys; they keep these initial values if there
     * is no reply or it cannot be parsed.
     */
    public boolean successful = false;
    public String message = "Default";

    private static final String JSON_SUCCESS = "success";
    private static final String JSON_MESSAGE = "message";

    private final Context mContext;
    private final int mStatus;
    private final Remittance mRemittance;

    public CrrUploader(Context context, int status, Remittance remittance, String cashierUserName,
                       String cashierNumber, String cashierPin) {
        mContext = context;
        mStatus = status;
        mRemittance = remittance;

        // Runs last because prepareUpload reads mContext, mStatus and mRemittance, which must
        // already be assigned.
        prepareUpload(cashierUserName, cashierNumber, cashierPin);
    }

    private void prepareUpload(String cashierUserName, String cashierNumber, String cashierPin) {
        SharedPreferences sharedPreferences =
                mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // Stored username and password are decrypted with AesHelper before being added as plain
        // fields.
        String username = AesHelper.decrypt(
                sharedPreferences.getString("username", null));
        String password = AesHelper.decrypt(
                sharedPreferences.getString("password", null));
        String companyId = sharedPreferences.getString("company_id", null);
        // user_id is sent as "-1" when no id has been stored.
        int userId = sharedPreferences.getInt("user_id", -1);

        try {
            addUploadData("username", username);
            addUploadData("password", password);
            addUploadData("company_id", companyId);
            addUploadData(PARAM_STATUS, String.valueOf(mStatus));
            addUploadData(PARAM_CASHIER_USER_NAME, cashierUserName);
            addUploadData(PARAM_CASHIER_NUMBER, cashierNumber);
            addUploadData(PARAM_CASHIER_PIN, cashierPin);
            addUploadData(PARAM_CRR_NUMBER, mRemittance.crrNumber);
            addUploadData(PARAM_AR_NUMBERS, mRemittance.getArNumbersAsCommaSeparatedString());
            addUploadData(PARAM_USER_ID, String.valueOf(userId));
            addUploadData(PARAM_EXPENSE_NUMBER, mRemittance.expenseNumber);
            // Amounts are rounded half-up to two decimals and written without exponent notation,
            // so 2.005 is sent as "2.01".
            addUploadData(PARAM_TOTAL_FOR_REMITTANCE,
                    mRemittance.totalForRemittance.setScale(2, RoundingMode.HALF_UP).toPlainString());
            addUploadData(PARAM_TOTAL_REMITTED,
                    mRemittance.getTotalRemitted().setScale(2, RoundingMode.HALF_UP).toPlainString());
            addUploadData(PARAM_CHECK_REMITTED_OBJECT,
                    mRemittance.getCheckRemittedAsJsonArray().toString());
            addUploadData(PARAM_CASH_BREAKDOWN_OBJECT,
                    mRemittance.getCashBreakdownAsJsonObject().toString());
            addUploadData(PARAM_DEDUCTION_OBJECT,
                    mRemittance.getDeductionsAsJsonObject().toString());
            addUploadData(PARAM_CHECK_OBJECT, mRemittance.getChecksAsJsonObject().toString());
            addUploadData(PARAM_INVOICE_OBJECT, mRemittance.getInvoicesAsJsonObject().toString());
            addUploadData(PARAM_COLLECTION_OBJECT, mRemittance.getCollectionsAsJsonObject().toString());
            addUploadData(PARAM_EXPENSE_OBJECT, mRemittance.getExpensesAsJsonObject().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUrl() {
        return "https://api.sample-host.example/api/UploadCollectionRemittance/uploadV3";
    }

    @Override
    public String getName() {
        return SyncDataType.CRR_UPLOADER.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (null != inputStream) {
            JsonReader jsonReader;
            try {
                jsonReader = new JsonReader(new InputStreamReader(
                        inputStream, StandardCharsets.UTF_8));

                // Reads only the reply's top-level object. skipValue passes over any other key,
                // including nested objects or arrays, so unknown keys do not stop the parse.
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    switch (name) {
                        case JSON_SUCCESS:
                            successful = jsonReader.nextBoolean();
                            break;
                        case JSON_MESSAGE:
                            message = jsonReader.nextString();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean hasDataToUpload() {
        return true;
    }
}
