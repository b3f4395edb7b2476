/*
 * Downloads principal-condition discounts for branches. Each object is upserted into
 * discounts_principal_conditions by online_id, or its row is removed when deleted_status equals 1.
 * On top of the inherited branch assignment handling, the class compiles its own INSERT OR
 * REPLACE, so each instance carries two statements. saveToSpecificConditionTable must start at an
 * object and leaves the reader after that object's end.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsBranchesPrincipalsConditionsDownload extends DiscountsBranchesAssignedDownload
{
    private static final String
            JSON_PRINCIPAL_CONDITION_DISCOUNT = "PrincipalConditionDiscount",
            JSON_ID = "id",
            JSON_DISCOUNT_CODE = "discount_code",
            JSON_PRINCIPAL = "principal",
            INSERT_SQL = "INSERT OR REPLACE INTO discounts_principal_conditions(online_id,principal,discount_code) VALUES (?, ?, ?)";

    /**
     * Separate from the parent's private statement; it is bound and executed only by
     * saveToSpecificConditionTable.
     */
    private final SQLiteStatement mStatement;


    public DiscountsBranchesPrincipalsConditionsDownload(Context context)
    {
        super(context);

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }


    @Override
    public String getName()
    {
        return SyncDataType.DISCOUNTS_BRANCH_PRINCIPALS_DOWNLOAD.toString();
    }


    @Override
    String getSpecificDiscountType()
    {
        return JSON_PRINCIPAL_CONDITION_DISCOUNT;
    }


    @Override
    String getNotificationMessage()
    {
        return "Downloading branch principal discounts";
    }


    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException
    {
        reader.beginObject();
        // Clearing first means any of the three columns absent from this object is inserted as
        // NULL.
        mStatement.clearBindings();
        int onlineId = -1;
        boolean deleted = false;

        while (reader.hasNext())
        {
            String name = reader.nextName();

            // A null value is read past without binding, keeping the reader in step for the next
            // key.
            if (reader.peek() == JsonToken.NULL)
            {
                reader.skipValue();
            }
            else
            {
                switch (name)
                {
                    // The id is bound as parameter 1 and also kept in case the object turns out to
                    // be a deletion.
                    case JSON_ID:
                        onlineId = reader.nextInt();
                        mStatement.bindLong(1, onlineId);
                        break;

                    // Positions match INSERT_SQL: principal goes to 2 and discount_code goes to 3.
                    case JSON_PRINCIPAL:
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

        // Evaluated after the loop, because deleted_status may precede or follow the id; when no
        // id was read, the delete matches online_id -1.
        if (deleted)
        {
            mDatabase.delete("discounts_principal_conditions", "online_id=?", new String[]{String.valueOf(onlineId)});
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
        return "https://api.sync-server.example/api/DownloadDiscountsBranchPrincipals/download_old";
    }
}
