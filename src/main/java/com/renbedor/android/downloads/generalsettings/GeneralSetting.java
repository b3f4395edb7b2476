/*
 * Fixes the sync name of every general-setting download to GENERAL_SETTINGS; final stops
 * subclasses from overriding it.
 */
package com.renbedor.android.downloads.generalsettings;

import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.SyncDownload;

public abstract class GeneralSetting extends SyncDownload {

    @Override
    public final String getName() {
        return SyncDataType.GENERAL_SETTINGS.toString();
    }
}
