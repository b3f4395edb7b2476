/*
 * Downloads product-family-condition discounts for branches. Each object is upserted into
 * discounts_product_family_conditions by online_id, or its row is deleted when deleted_status is
 * 1. The class extends the branch assignment download and compiles its own INSERT OR REPLACE, so
 * an instance holds two statements. saveToSpecificConditionTable also accepts a JSON null in place
 * of the object and writes nothing for it.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsBranchesProductFamilyConditionDownload extends DiscountsBranchesAssignedDownload
{
    private static final String
            JSON_PRODUCT_FAMILY_CONDITION_DISCOUNT = "ProductFamilyConditionDiscounts",
            JSON_ID = "id",
            JSON_DISCOUNT_CODE = "discount_code",
            JSON_PRODUCT_FAMILY = "product_family",
            INSERT_SQL = "INSERT OR REPLACE INTO discounts_product_family_conditions(online_id,product_family,discount_code) VALUES (?, ?, ?)";

    /**
     * This class's own statement, apart from the parent's private one.
     */
    private final SQLiteStatement mStatement;


    public DiscountsBranchesProductFamilyConditionDownload(Context context)
    {
        super(context);

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }


    @Override
    public String getName()
    {
        return SyncDataType.DISCOUNTS_BRANCH_PRODUCT_FAMILY_DOWNLOAD.toString();
    }


    @Override
    String getSpecificDiscountType()
    {
        return JSON_PRODUCT_FAMILY_CONDITION_DISCOUNT;
    }


    @Override
    String getNotificationMessage()
    {
        return "Downloading branch product family discounts";
    }


    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException
    {
        // A null element is consumed with nextNull and the method returns before touching the
        // statement, keeping the reader aligned for the next element.
        if (reader.peek() == JsonToken.NULL)
        {
            reader.nextNull();
            return;
        }
        reader.beginObject();
        // Clearing here means omitted keys become NULL rather than carrying over values from the
        // last object.
        mStatement.clearBindings();
        int onlineId = -1;
        boolean deleted = false;

        while (reader.hasNext())
        {
            String name = reader.nextName();

            // Null field values are skipped unbound, so those columns stay NULL.
            if (reader.peek() == JsonToken.NULL)
            {
                reader.skipValue();
            }
            else
            {
                switch (name)
                {
                    case JSON_ID:
                        onlineId = reader.nextInt();
                        mStatement.bindLong(1, onlineId);
                        break;

                    // Product family fills parameter 2 and discount_code fills parameter 3,
                    // matching INSERT_SQL.
                    case JSON_PRODUCT_FAMILY:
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

        // Made after the loop because deleted_status may come at any point; a missing id leaves
        // the delete aimed at online_id -1.
        if (deleted)
        {
            mDatabase.delete("discounts_product_family_conditions", "online_id=?", new String[]{String.valueOf(onlineId)});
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
        return "https://api.sync-server.example/api/DownloadDiscountsBranchProductFamily/download_old";
    }

}
