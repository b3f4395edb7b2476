/*
 * Downloads product-family account-condition discounts for branches. It writes each object into
 * discounts_product_family_account_conditions keyed by online_id, or deletes that row when
 * deleted_status is 1. Alongside the inherited branch assignment logic, it keeps its own
 * precompiled INSERT OR REPLACE, giving every instance two statements.
 * saveToSpecificConditionTable needs the reader at an object's start and leaves it past the
 * closing brace.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsBranchesProductFamilyAccountConditionDownload extends DiscountsBranchesAssignedDownload
{
    private static final String
            JSON_PRODUCT_FAMILY_ACCOUNT_CONDITION_DISCOUNT = "ProductFamilyAccountConditionDiscounts",
            JSON_PRODUCT_FAMILY = "product_family",
            JSON_DISCOUNT_CODE = "discount_code",
            INSERT_SQL = "INSERT OR REPLACE INTO discounts_product_family_account_conditions(online_id,product_family,discount_code) VALUES (?, ?, ?)";


    /**
     * Distinct from the parent's private statement of the same name; this one serves only the
     * product-family account table.
     */
    private final SQLiteStatement mStatement;


    public DiscountsBranchesProductFamilyAccountConditionDownload(Context context)
    {
        super(context);

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }


    @Override
    String getSpecificDiscountType()
    {
        return JSON_PRODUCT_FAMILY_ACCOUNT_CONDITION_DISCOUNT;
    }


    @Override
    String getNotificationMessage()
    {
        return "Downloading branch product family account discounts";
    }


    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException
    {
        reader.beginObject();
        // Unbinding everything first stops values from the previous object leaking into columns
        // this object omits.
        mStatement.clearBindings();
        int onlineId = -1;
        boolean deleted = false;

        while (reader.hasNext())
        {
            String name = reader.nextName();

            // A null is skipped instead of bound, so that column stays NULL and the reader still
            // advances.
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

                    // Bound to position 2, the product_family column of INSERT_SQL; discount_code
                    // takes position 3.
                    case JSON_PRODUCT_FAMILY:
                        mStatement.bindString(2, reader.nextString());
                        break;

                    case JSON_DISCOUNT_CODE:
                        mStatement.bindString(3, reader.nextString());
                        break;

                    // Only 1 counts as deleted; 0 or any other integer leads to an upsert.
                    case "deleted_status":
                        deleted = reader.nextInt() == 1;
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }
        }

        // Chosen once the object is fully read, because deleted_status can arrive in any position;
        // an object with no id deletes by online_id -1.
        if (deleted)
        {
            mDatabase.delete("discounts_product_family_account_conditions", "online_id=?", new String[]{String.valueOf(onlineId)});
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
        return "https://api.sync-server.example/api/DownloadDiscountsBranchProductFamilyAccount/download_old";
    }


    @Override
    public String getName()
    {
        return SyncDataType.DISCOUNTS_BRANCH_PRODUCT_FAMILY_ACCOUNT_DOWNLOAD.toString();
    }
}
