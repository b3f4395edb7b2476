/*
 * Rebuilds the uom_conversions table from the local product_uoms table instead of from the
 * downloaded stream, which onDownloadOrUploadComplete never reads. Within one transaction it
 * clears the table, walks product_uoms ordered by item and tag, and writes one conversion per row
 * through a single compiled INSERT OR REPLACE statement. The statement is closed on every return,
 * so an instance can do this work only once.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;

public class UomConversionsDownload extends SyncDownload {

    private Context mContext;
    private SQLiteDatabase mDatabase;

    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Whether the product unit download succeeded; when false, the rebuild is refused.
     */
    private boolean mProductUomDownloadSuccess;

    private final SQLiteStatement mStatement;

    private static final String INSERT_SQL = "INSERT OR REPLACE INTO " + "uom_conversions"
            + "(product_code,uom_from,uom_to,value,deleted_status" + ") VALUES (?, ?, ?, ?, ?)";

    /**
     * Clears the hasDataToDownload flag, so a null stream falls through to the rebuild unless the
     * flag is set again.
     */
    public UomConversionsDownload(Context context,Boolean productUomDownloadSuccess) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        mStatement = mDatabase.compileStatement(INSERT_SQL);
        hasDataToDownload(false);
        mProductUomDownloadSuccess=productUomDownloadSuccess;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadUomConversions/download/";
    }


    @Override
    public boolean onDownloadOrUploadComplete(InputStream in) {
        if (in == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            // With the flag set, a null stream counts as a failure; otherwise the rebuild runs
            // without it.
            if (hasDataToDownload()) {
                mStatement.close();
                return false;
            }
        }
        if (!mProductUomDownloadSuccess) {
            setMessage("Product Uom Failed");
            mStatement.close();
            return false;
        }
        mDatabase.beginTransaction();
        // Old conversions are deleted inside the transaction, so a failure restores them.
        mDatabase.delete("uom_conversions", null, null);
        mTotalDataCount = getDataCount();
        Cursor c = null;
        String prevItemCode = "";
        String prevBaseUom = "";
        try {
            // tag DESC puts each item's highest-tag row first, and that row's unit becomes the
            // base.
            c = (mDatabase.rawQuery("SELECT * FROM product_uoms ORDER BY item_code,tag DESC ", null));
            while (c.moveToNext()) {
                // The first row of each item supplies the unit every conversion of that item points to
                if (!prevItemCode.equalsIgnoreCase(c.getString(c.getColumnIndex("item_code")))) {
                    prevItemCode = c.getString(c.getColumnIndex("item_code"));
                    prevBaseUom = c.getString(c.getColumnIndex("unit_of_measure"));
                }
                // Example: item A with rows BOX (tag 1, value 12) and PC (tag 0, value 1) writes
                // (A, BOX, BOX, 12, 0) and then (A, PC, BOX, 1, 0).
                mStatement.bindString(1, prevItemCode);
                mStatement.bindString(2, c.getString(c.getColumnIndex("unit_of_measure")));
                mStatement.bindString(3, prevBaseUom);
                mStatement.bindString(4, c.getString(c.getColumnIndex("converted_to_smallest_value")));
                mStatement.bindLong(5,0);
                mStatement.execute();
                mStatement.clearBindings();
                sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_uom_conversions));
            }
        }
        catch (Exception e){
            // The transaction ends uncommitted, so the deleted conversions come back; the finally
            // block still closes the cursor and the statement.
            if(mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
        finally {
            if (c != null)
                c.close();
            mStatement.close();
        }
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
        return true;
    }

    /**
     * Row count of product_uoms, used as the progress total; 0 if the query returns no row.
     */
    private int getDataCount() {
        String selectCount = "SELECT COUNT(*) FROM product_uoms";
        Cursor cursor = mDatabase.rawQuery(selectCount, null);
        if (cursor.moveToFirst()) {
            int result = cursor.getInt(0);
            cursor.close();
            return result;
        }
        cursor.close();
        return 0;
    }

    @Override
    public String getName() {

        return SyncDataType.UOM_CONVERSIONS.toString();
    }
}
