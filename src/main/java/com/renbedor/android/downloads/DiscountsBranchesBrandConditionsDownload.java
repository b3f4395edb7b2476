/*
 * Downloads brand-condition discounts for branches. Each object becomes a row in
 * discounts_brand_conditions keyed by online_id, or it deletes that row when deleted_status is 1.
 * The class inherits the branch assignment handling and compiles its own INSERT OR REPLACE, so an
 * instance holds two statements, the parent's and this one. saveToSpecificConditionTable expects
 * the reader at an object's start and leaves it after the object's end.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsBranchesBrandConditionsDownload extends DiscountsBranchesAssignedDownload
{
    private static final String
            JSON_BRAND_CONDITION_DISCOUNT = "BrandConditionDiscount",
            JSON_DISCOUNT_CODE = "discount_code",
            JSON_BRAND = "brand",
            INSERT_SQL = "INSERT OR REPLACE INTO discounts_brand_conditions(online_id,brand,discount_code) VALUES (?, ?, ?)";


    private final SQLiteStatement mStatement;


    public DiscountsBranchesBrandConditionsDownload(Context context)
    {
        super(context);

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }


    @Override
    String getSpecificDiscountType()
    {
        return JSON_BRAND_CONDITION_DISCOUNT;
    }


    @Override
    String getNotificationMessage()
    {
        return "Downloading branch brand discounts";
    }


    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException
    {
        reader.beginObject();
        // Resets all three parameters to NULL, so a key missing from this object does not reuse
        // the previous object's value.
        mStatement.clearBindings();
        int onlineId = -1;
        boolean deleted = false;

        while (reader.hasNext())
        {
            String name = reader.nextName();

            // Null values are consumed without binding, so the next nextName call finds a name.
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

                    // Parameter positions follow INSERT_SQL: brand is column 2 and discount_code
                    // is column 3.
                    case JSON_BRAND:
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

        // Decided only after every key is read, since deleted_status can appear anywhere; without
        // an id the delete targets online_id -1.
        if (deleted)
        {
            mDatabase.delete("discounts_brand_conditions", "online_id=?", new String[]{String.valueOf(onlineId)});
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
        return "https://api.sync-server.example/api/DownloadDiscountsBranchBrands/download_old";
    }


    @Override
    public String getName()
    {
        return SyncDataType.DISCOUNTS_BRANCH_BRANDS_DOWNLOAD.toString();
    }
}
