/*
 * Loads product groups on a background thread and then shows itself as a list dialog, so the
 * caller only constructs it. While groups load, a non-cancelable progress dialog blocks input. A
 * chosen group clears the existing filters on InventoryMain, sets the product group filter fields
 * directly and starts a product fetch for the group's onlineId. An empty result shows a message
 * dialog instead, and cancelling the list returns to the product filter menu.
 */
package com.renbedor.android.inventory_count;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.renbedor.android.widgets.CustomProgress;

import java.util.List;

public class PopupFilterOfProductGroup extends AlertDialog.Builder {
    Context mContext;
    InventoryMain mInventoryMain;
    ArrayAdapter<String> productGroupAdapter;
    private CustomProgress mCustomProgressDialog;

    PopupFilterOfProductGroup(InventoryMain inventoryMain) {
        super(inventoryMain.mContext);
        mContext = inventoryMain.mContext;
        mInventoryMain = inventoryMain;
        // onPostExecute runs on the main thread only after this constructor returns, so the cancel
        // listener set next is in place before the builder shows itself.
        new LoadProductGroupsTask().execute();
        initOnBackPressed();
    }

    private void initOnBackPressed () {
        setOnCancelListener (di ->
                {
                    di.dismiss();
                    new PopupOfProductFilter (mInventoryMain,"Product Filter")
                            .show();
                });
    }

    ArrayAdapter<String> getProductGroup (List<InventoryCountProductGroupObject> productGroups) {

        ArrayAdapter<String> productGroupAdapter = new ArrayAdapter<String> (
                mContext, android.R.layout.simple_list_item_1
        );

        for (InventoryCountProductGroupObject productGroup : productGroups) {
            productGroupAdapter.add(productGroup.getName());
        }

        return productGroupAdapter;
    }

    /**
     * Its result feeds both the adapter labels and the click handler, which reads the group at the
     * same position.
     */
    private class LoadProductGroupsTask extends AsyncTask<Void, Void, List<InventoryCountProductGroupObject>> {
        @Override
        protected void onPreExecute() {
            mCustomProgressDialog = new CustomProgress(mContext);
            mCustomProgressDialog.setCancelable(false);
            mCustomProgressDialog.setMessage("Loading... Please wait...");
            mCustomProgressDialog.show();
        }

        @Override
        protected List<InventoryCountProductGroupObject> doInBackground(Void... voids) {
            InventoryCountDbModelOfProductGroup dbModelOfProductGroup =
                    new InventoryCountDbModelOfProductGroup(mContext);
            return dbModelOfProductGroup.getProductGroup();
        }

        @Override
        protected void onPostExecute(List<InventoryCountProductGroupObject> inventoryCountProductGroups) {
            mCustomProgressDialog.dismiss();

            // An empty result shows a separate message dialog, and this builder is then never
            // shown.
            if (inventoryCountProductGroups.isEmpty()) {

                new AlertDialog.Builder(mContext)
                        .setMessage("No Product Group Found")
                        .setPositiveButton("Ok", (dialogInterface, i)
                                -> dialogInterface.dismiss())
                        .show();
            }else {
                productGroupAdapter = getProductGroup(inventoryCountProductGroups);
                setAdapter(productGroupAdapter, (dialogInterface, i) -> {
                    // resetFilters runs first so that values from an earlier filter do not mix
                    // with the four fields set next, which are assigned directly rather than
                    // through setFilterData.
                    mInventoryMain.resetFilters();

                    mInventoryMain.filterSelected = "Product Group";
                    mInventoryMain.selectedFilter = "Product Filter";
                    mInventoryMain.filterValue = ""
                            + inventoryCountProductGroups.get(i).getOnlineId();
                    mInventoryMain.subItemFilter = "Product Group : "
                            + productGroupAdapter.getItem(i);
                    // The fetcher receives the onlineId as a string, the same value stored in
                    // filterValue.
                    new InventoryCountAsyncTaskOfProductFetcher(
                            mInventoryMain,
                            inventoryCountProductGroups.get(i).getOnlineId()+""
                    )
                            .execute();

                    dialogInterface.dismiss();
                }).show();
            }
        }
    }
}
