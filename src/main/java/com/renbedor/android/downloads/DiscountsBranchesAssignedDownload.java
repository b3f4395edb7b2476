/*
 * Abstract base for the branch discount downloads. It stores each branch-to-discount assignment
 * object in discounts_branch_conditions, and subclasses add a second, type-specific condition
 * table through their own overrides. saveToAssignedConditionTable reads one object and binds id,
 * branch_code and discount_code into a precompiled INSERT OR REPLACE. It then deletes or upserts
 * by online_id, depending on deleted_status, and leaves the reader just past the object's end.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public abstract class DiscountsBranchesAssignedDownload extends DiscountsDownload
{
    private static final String
            JSON_BRANCH_DISCOUNT = "V2DiscountsPerBranchAndPerProduct",
            JSON_BRANCH_CODE = "branch_code",
            JSON_DISCOUNT_CODE = "discount_code",
            INSERT_SQL = "INSERT OR REPLACE INTO discounts_branch_conditions(online_id,branch_code,discount_code) VALUES (?, ?, ?)";

    /**
     * Private here, so a subclass that compiles its own statement keeps a separate one next to
     * this.
     */
    private final SQLiteStatement mStatement;


    public DiscountsBranchesAssignedDownload(Context context)
    {
        super(context);

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }


    @Override
    String getDiscountType()
    {
        return JSON_BRANCH_DISCOUNT;
    }


    @Override
    String getNotificationMessage()
    {
        return "Downloading discounts assigned to branch";
    }


    @Override
    void saveToAssignedConditionTable(JsonReader reader) throws IOException
    {
        reader.beginObject();
        mStatement.clearBindings();
        // Stays -1 when the object has no non-null id; a delete then targets online_id -1.
        int onlineId = -1;
        boolean deleted = false;

        while (reader.hasNext())
        {
            String name = reader.nextName();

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

                    case JSON_BRANCH_CODE:
                        mStatement.bindString(2, reader.nextString());
                        break;

                    case JSON_DISCOUNT_CODE:
                        mStatement.bindString(3, reader.nextString());
                        break;

                    // Only the value 1 marks a deletion; any other integer keeps the row.
                    case "deleted_status":
                        deleted = reader.nextInt() == 1;
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }
        }

        // The choice is made after the loop because deleted_status may come before or after the
        // other keys; for a deleted object, the bound values are never written.
        if (deleted)
        {
            mDatabase.delete("discounts_branch_conditions", "online_id=?", new String[]{String.valueOf(onlineId)});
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
        return "https://api.sync-server.example/api/DownloadDiscountsBranch/download_old";
    }


    @Override
    public String getName()
    {
        return SyncDataType.DISCOUNTS_BRANCH_DOWNLOAD.toString();
    }
}
