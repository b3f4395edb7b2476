/*
 * Builds the "Filter By" list dialog for the inventory count screen. Picking an entry either
 * applies a filter on InventoryMain and starts a product fetch task, or opens a narrower filter
 * popup for that category. The Active, Carried and Not Carried entries first require a loaded
 * visit and at least one matching product; otherwise a notice is shown and no filter is applied.
 * Cancelling the list dismisses it and reopens the search dialog, so the user goes back to
 * searching instead of landing on the bare screen.
 */
package com.renbedor.android.inventory_count;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.renbedor.android.util.DialogOfNotification;

public class PopupOfProductFilter extends AlertDialog.Builder {
    private final String TAG = "PopupOfProductFilter";
    private InventoryMain mInventoryMain;
    /**
     * Field initializers run after the super constructor returns, so getContext() already has the
     * InventoryMain context here; the adapter is ready before init() hands it to setAdapter.
     */
    private ArrayAdapter<String> filterItems = initFilter();
    private String PRODUCT_FILTER ;
    public PopupOfProductFilter(InventoryMain mInventoryMain,String MODE_CODE) {
        super(mInventoryMain.getContext());
        this.mInventoryMain = mInventoryMain;
        this.PRODUCT_FILTER = MODE_CODE;
        init();
        initBackPressed();
    }

    private void initBackPressed() {
        // Fires on cancel, such as a back press, but not when an item is picked. The search dialog
        // is then shown again through dismissMe.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                dismissMe();
            }
        });
    }

    private void dismissMe() {
        // Always creates a fresh search dialog and attaches it to InventoryMain's child fragment
        // manager.
        InventoryCountDialogOfSearch.newInstance(mInventoryMain).show(mInventoryMain.getChildFragmentManager(), InventoryCountDialogOfSearch.TAG);
    }

    private void init() {
        setTitle("Filter By");
        // The adapter supplies the rows; which is the row position, so filterItems.getItem(which)
        // gives back the exact label that initFilter added.
        setAdapter(filterItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String itemName = filterItems.getItem(which);
                // Dispatch is by label text, so each case string must match an initFilter entry
                // exactly; a label with no case does nothing.
                switch (itemName) {
                    case "All Products":
                        // Clears every earlier filter before the unfiltered fetch, so the list
                        // shows all products again.
                        mInventoryMain.resetFilters();
                        new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain, false,false).execute();
                        break;
                    case "Product Group":
                        new PopupFilterOfProductGroup(mInventoryMain);
                        break;
                    case "Must Carry Per Account Classification":
                        new PopupFilterOfMustCarryProduct(mInventoryMain).show();
                        break;
                    case "Brand":
                        new PopupFilterOfBrand(mInventoryMain, "Brand").show();
                        break;
                    case "Document Sequence":
                        new PopupFilterOfDocumentSequence(mInventoryMain).getDialog().show();
                        break;
                    case "Active Products":
                        // The count check runs before any filter is set, so an empty result leaves
                        // the current filter and list untouched.
                        if (checkFirstForCarried(filterItems.getItem(which))){
                            mInventoryMain.setFilterData("Product Filter", "Active Products", "Active Products", "Active Products");
                            new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain, false,false).execute();
                        }
                        break;
                    case "Carried Products":
                        if (checkFirstForCarried(filterItems.getItem(which))){
                            mInventoryMain.setFilterData("Product Filter", "Carried Products", "Carried Products", "Carried Products");
                            new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain, false,false).execute();
                        }
                        break;
                    case "Not Carried Products":
                        if (checkFirstForCarried(filterItems.getItem(which))) {
                            mInventoryMain.setFilterData("Product Filter", "Not Carried Products", "Not Carried Products", "Not Carried Products");
                            new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain, false,false).execute();
                        }
                        break;
                    case "Principal":
                        new PopupFilterOfPrincipal(mInventoryMain, "Principal").show();
                        break;
                    case "Must Carry By Account Group Code":
                        // These group-code and core filters reset earlier filters first and pass
                        // an empty last value, while the Active and Carried cases above set their
                        // filter without resetting.
                        mInventoryMain.resetFilters();
                        mInventoryMain.setFilterData("Product Filter", "Must Carry By Account Group Code", "Must Carry By Account Group Code", "");
                        new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain, false,false).execute();
                        break;
                    case "Carried Products Per Account Group Code":
                        mInventoryMain.resetFilters();
                        mInventoryMain.setFilterData("Product Filter", "Carried Products Per Account Group Code", "Carried Products Per Account Group Code", "");
                        new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain, false,false).execute();
                        break;
                    case "Core SKUs":
                        mInventoryMain.resetFilters();
                        mInventoryMain.setFilterData("Product Filter", "Core SKUs", "Core SKUs", "");
                        new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain, false,false).execute();
                        break;
                    case "Universal Retail Category":
                        new PopupFilterOfUniversalRetailCategory(mInventoryMain,"Universal Retail Category").show();
                        break;
                    case "Category":
                        new PopupFilterOfCategory(mInventoryMain,"Category").show();
                        break;
                }
            }
        });
    }

    /**
     * A null visitObjects means no visit is loaded; a notice asks for login and false stops the
     * caller.
     */
    private boolean checkIfLogin() {
        if (mInventoryMain.visitObjects == null) {
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setTitle("Renbedor Message");
            dialog.setMessage("Please Login to visit first");
            dialog.setPositiveButton("Ok", null);
            dialog.show(mInventoryMain.getFragmentManager(), TAG);
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the current search finds at least one product for the chosen topic.
     * With no visit it returns false right away, before any query, because the branch and account
     * codes come from visitObjects. "Active Products" calls countActiveProducts with the literal
     * 1. Any other topic calls countCarried with "1" for "Carried Products" and "0" otherwise, so
     * "Not Carried Products" counts with "0". Both queries are narrowed by InventoryMain's current
     * columnName and productDetailToBeSearch.
     */
    private boolean checkFirstForCarried(String topic) {
        if (!checkIfLogin()) return false;
        DBModelOfProductForFilter dbModelOfProductForFilter = new DBModelOfProductForFilter(mInventoryMain);

        int countCarried;
        if (topic.equalsIgnoreCase("Active Products")){
            countCarried = dbModelOfProductForFilter
                    .countActiveProducts(
                            mInventoryMain.columnName,
                            mInventoryMain.productDetailToBeSearch,
                            1,
                            mInventoryMain.visitObjects.getBranchCode(),
                            mInventoryMain.visitObjects.getAccountCode());
        }else {
            countCarried = dbModelOfProductForFilter
                    .countCarried(
                            mInventoryMain.columnName,
                            mInventoryMain.productDetailToBeSearch,
                            topic.equalsIgnoreCase("Carried Products") ? "1" : "0",
                            mInventoryMain.visitObjects.getBranchCode(),
                            mInventoryMain.visitObjects.getAccountCode());
        }
        // A count of zero, or a negative one, shows a notice titled with the topic, e.g. "Carried
        // Products are not available", and returns false.
        if (countCarried > 0) {
            return true;
        } else {
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setTitle(topic);
            dialog.setMessage(topic + " are not available");
            dialog.setPositiveButton("Ok", null);
            dialog.show(mInventoryMain.getFragmentManager(), TAG);
            return false;
        }
    }

    /**
     * The order of the adds is the order of the rows on screen; the text of each add must match a
     * case in init's switch.
     */
    private ArrayAdapter<String> initFilter() {
        ArrayAdapter<String> items = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        items.add("All Products");
        items.add("Product Group");
        items.add("Must Carry Per Account Classification");
        items.add("Brand");
        items.add("Document Sequence");
        items.add("Active Products");
        items.add("Carried Products");
        items.add("Not Carried Products");
        items.add("Principal");
        items.add("Must Carry By Account Group Code");
        items.add("Carried Products Per Account Group Code");
        items.add("Core SKUs");
        items.add("Universal Retail Category");
        items.add("Category");
        return items;
    }


}
