/*
 * Concrete branch download that keeps the parent's assignment parsing into
 * discounts_branch_conditions. It supplies a progress message, an endpoint and a sync name, each
 * the same as its parent's.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.util.JsonReader;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public class DiscountsBranchesConditionsDownload extends DiscountsBranchesAssignedDownload
{
    public DiscountsBranchesConditionsDownload(Context context)
    {
        super(context);
    }


    @Override
    String getNotificationMessage()
    {
        return "Downloading discounts assigned to branch";
    }


    @Override
    String getSpecificDiscountType()
    {
        return "stub";
    }


    @Override
    void saveToSpecificConditionTable(JsonReader reader) throws IOException
    {
        // stub
    }


    /**
     * The same endpoint and sync type as the parent, so both report under
     * DISCOUNTS_BRANCH_DOWNLOAD.
     */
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
