/*
 * Declares one callback that receives a single boolean flag, recordStocks.
 */
package com.renbedor.android.inventory_count;

public interface ActivityResultListener {

    void onIcToFieldExResult(boolean recordStocks);

}
