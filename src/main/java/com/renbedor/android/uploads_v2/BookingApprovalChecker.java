/*
 * Sends one booking approval request and reads back the server's JSON verdict. The constructor
 * clears the upload data held by the SyncUpload base. It then adds the stored login and company
 * fields, followed by the booking fields from setDataToUpload. getUrl and getName report the
 * endpoint and label for the request. onDownloadOrUploadComplete walks the top-level reply object,
 * keeps the has_error flag and passes the message text to setMessage. It then turns the flag into
 * its boolean result.
 */
package com.renbedor.android.uploads_v2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.JsonReader;
import android.util.MalformedJsonException;

import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class BookingApprovalChecker extends SyncUpload
{
    /**
     * Form field keys for the request body; renaming one changes the key that is sent.
     */
    private static final String PARAM_BOOKING_ID                    =   "booking_id";
    private static final String PARAM_BOOKING_SYSTEM_ID             =   "booking_system_id";
    private static final String PARAM_ACCOUNT_CODE                  =   "account_code";
    private static final String PARAM_BRANCH_CODE                   =   "branch_code";
    private static final String PARAM_TRANSACTION_DATE              =   "transaction_date";
    private static final String PARAM_LEVEL                         =   "level";


    /**
     * Keys read from the top-level JSON reply; every other key is skipped.
     */
    private static final String RESPONSE_HAS_ERROR                  =   "has_error";
    private static final String RESPONSE_MESSAGE                    =   "message";



    /**
     * Missing credential or company entries in the "renbedor" preferences fall back to an empty
     * string. resetData runs before any field is added, so only this request's fields go out.
     */
    public BookingApprovalChecker(Context context, int bookingId, String bookingSysId, String accountCode, String branchCode, String transactionDate)
    {
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        resetData();
        // The stored username and password are passed through AesHelper.decrypt before being
        // added, while company_id is added exactly as stored.
        addUploadData("username", AesHelper.decrypt(prefs.getString("username", "")));
        addUploadData("password", AesHelper.decrypt(prefs.getString("password", "")));
        addUploadData("company_id", prefs.getString("company_id", ""));
        // The int id becomes decimal text here, so 42 is sent as "42".
        setDataToUpload(String.valueOf(bookingId), bookingSysId, accountCode, branchCode, transactionDate);
    }

    /**
     * Adds the five booking fields, plus a level field that is always "1" whatever the inputs.
     */
    private void setDataToUpload(String bookingId, String bookingSystemId, String accountCode, String branchCode, String transDate)
    {
        addUploadData(PARAM_BOOKING_ID , (bookingId + ""));
        addUploadData(PARAM_BOOKING_SYSTEM_ID , bookingSystemId);
        addUploadData(PARAM_ACCOUNT_CODE , accountCode);
        addUploadData(PARAM_BRANCH_CODE , branchCode);
        addUploadData(PARAM_TRANSACTION_DATE , transDate);
        addUploadData(PARAM_LEVEL , "1");
    }




    @Override
    public boolean hasDataToUpload() {
        // Returns true unconditionally; the fields added in the constructor are never inspected.
        return true;
    }

    @Override
    public String getUrl() {
        return "https://api.sales-platform.example/BookingsApproval/processBookingApprovalRequestByUserToTeamLeader/";
    }

    @Override
    public String getName() {
        return "BookingApprovalChecker";
    }

    /**
     * Returns true for success. A null stream falls back to the negation of the base class's
     * hasError state. Otherwise the result is the negation of has_error, so a reply lacking that
     * key counts as success. Example: {"has_error":true,"message":"Pending"} sets the message to
     * "Response Message : Pending" and returns false.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream responseStream)
    {
        if(responseStream == null)
            return !(hasError());

        boolean hasDBError = false;
        try{
            // beginObject throws IllegalStateException when the reply is not a JSON object, such
            // as an array, and that lands in the catch below that returns false.
            JsonReader jReader = new JsonReader(new InputStreamReader(responseStream, "UTF-8"));
            jReader.beginObject();
            while(jReader.hasNext())
            {
                switch(jReader.nextName())
                {
                    case RESPONSE_HAS_ERROR :
                        // A quoted value such as "false" makes nextBoolean throw
                        // IllegalStateException, which is treated as a failure.
                        hasDBError = jReader.nextBoolean();
                        break;

                    case RESPONSE_MESSAGE   :
                        setMessage("Response Message : " + jReader.nextString());
                        break;

                    default :
                        // Skips nested arrays or objects whole, so the loop stays on top-level
                        // names.
                        jReader.skipValue();
                }
            }
            jReader.endObject();
            jReader.close();
            responseStream.close();
        }
        catch(UnsupportedEncodingException ex)
        {
            ex.printStackTrace();
            setMessage("UnsupportedEncodingException : " + ex.getMessage());
            return false;
        }
        catch(MalformedJsonException mEx)
        {
            // Caught ahead of IOException, its superclass, so malformed JSON keeps its own message
            // prefix; Java rejects this clause if it follows the IOException one.
            mEx.printStackTrace();
            setMessage("MalformedJsonException : " + mEx.getMessage());
            return false;
        }
        catch(IOException ioEx)
        {
            ioEx.printStackTrace();
            setMessage("IOException : " + ioEx.getMessage());
            return false;
        }
        catch(IllegalStateException isEx)
        {
            isEx.printStackTrace();
            setMessage("IllegalStateException : " + isEx.getMessage());
            return false;
        }
        finally
        {
            // Runs on every path, including the early returns above, and any error while closing
            // is ignored.
            try {
                responseStream.close();
            } catch (IOException ignored) {
            }
        }

        // hasDBError is only true when has_error was read as true.
        return !(hasDBError);
    }
}
