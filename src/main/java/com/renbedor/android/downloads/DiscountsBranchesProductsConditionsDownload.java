/*
 * Downloads product-condition discounts for branches. Each object becomes a row in
 * discounts_product_conditions keyed by online_id, or it removes that row when deleted_status is
 * 1. It adds its own precompiled INSERT OR REPLACE to the inherited branch assignment handling, so
 * every instance holds two statements. saveToSpecificConditionTable tolerates a null element and
 * otherwise leaves the reader just past the object's end.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsBranchesProductsConditionsDownload extends DiscountsBranchesAssignedDownload
{
    private static final String
            JSON_PRODUCT_CONDITION_DISCOUNT = "ProductConditionDiscount",
            JSON_DISCOUNT_CODE = "discount_code",
            JSON_PRODUCT_CODE = "product_code",
            INSERT_SQL = "INSERT OR REPLACE INTO discounts_product_conditions(online_id,product_code,discount_code) VALUES (?, ?, ?)";


    /**
     * Kept separate from the parent's private statement and used only for
     * discounts_product_conditions.
     */
    private final SQLiteStatement mStatement;


    public DiscountsBranchesProductsConditionsDownload(Context context)
    {
        super(context);

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }


    @Override
    String getSpecificDiscountType()
    {
        return JSON_PRODUCT_CONDITION_DISCOUNT;
    }


    @Override
    String getNotificationMessage()
    {
        return "Downloading branch product discounts";
    }


    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException
    {
        // A null element is consumed by skipValue and nothing is inserted or deleted, so the
        // reader stays aligned for the next element.
        if (reader.peek() == JsonToken.NULL)
        {
            reader.skipValue();
            return;
        }

        reader.beginObject();
        // Resetting bindings keeps a key that this object lacks from reusing the previous object's
        // value; unbound columns are stored as NULL.
        mStatement.clearBindings();
        int onlineId = -1;
        boolean deleted = false;

        while (reader.hasNext())
        {
            String name = reader.nextName();

            // Null values are read past without binding, which lets the next nextName call
            // succeed.
            if (reader.peek() == JsonToken.NULL)
            {
                reader.skipValue();
            }
            else
            {
                switch (name)
                {
                    case "id":
                        onlineId = reader.nextInt();
                        mStatement.bindLong(1, onlineId);
                        break;

                    // The product code goes to position 2 and discount_code to position 3, as
                    // INSERT_SQL lists them.
                    case JSON_PRODUCT_CODE:
                        mStatement.bindString(2, reader.nextString());
                        break;

                    case JSON_DISCOUNT_CODE:
                        mStatement.bindString(3, reader.nextString());
                        break;

                    case "deleted_status":
                        deleted = reader.nextInt() == 1;
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }
        }

        // Decided after all keys are read because deleted_status may appear before the id; when no
        // id is present, the delete matches online_id -1.
        if (deleted)
        {
            mDatabase.delete("discounts_product_conditions", "online_id=?", new String[]{String.valueOf(onlineId)});
        }
        else
        {
            mStatement.executeInsert();
        }

        reader.endObject();
    }


    @Override
    public String getUrl()
    {
        return "https://api.sync-server.example/api/DownloadDiscountsBranchProducts/download_old";
    }


    @Override
    public String getName()
    {
        return SyncDataType.DISCOUNTS_BRANCH_PRODUCTS_DOWNLOAD.toString();
    }
}
