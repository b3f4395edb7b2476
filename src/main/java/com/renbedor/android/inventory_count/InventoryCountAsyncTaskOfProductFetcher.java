/*
 * Loads one page of 20 products for the inventory count table of an InventoryMain screen, then
 * either fills the table or shows a "no product" notice. One constructor applies a new filter
 * value and the other records a page-step direction. Both show the loading dialog. doInBackground
 * chooses a query family from selectedFilter and hands the list through publishProgress, so
 * onProgressUpdate stores it in products for onPostExecute. Each query reads paging, search text,
 * column, date, location and visit codes from shared InventoryMain fields. Unless the load is a
 * forward page step, it also recounts the matches to reset InventoryMain.totalPage.
 */
package com.renbedor.android.inventory_count;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.SQLException;
import android.os.AsyncTask;
import android.util.TypedValue;

import com.dantsu.escposprinter.R;
import com.renbedor.android.inventory_count.table.InventoryCountDbModelOfProduct;
import com.renbedor.android.util.DialogOfNotification;

import java.util.List;

/**
 * The final result is always null. The product list reaches the UI thread as a progress value
 * instead.
 */
public class InventoryCountAsyncTaskOfProductFetcher extends AsyncTask<String, List<?>, List<?>> {
    InventoryMain mInventoryMain;
    Context mContext;
    /**
     * Styled colour attributes are obtained in either constructor and released by recycle at the
     * end of onPostExecute.
     */
    TypedArray mTypeArray;
    /**
     * Written only by onProgressUpdate. If it is still null or empty at onPostExecute, the no-data
     * notice is shown.
     */
    List<InventoryCountObjectOfProduct> products;
    /**
     * Both flags stay false for the filter constructor, so every filter load recomputes the page
     * total.
     */
    boolean isNextPaginationClick, isPrevPaginationClick;
    String filterValueProduct = "";

    /**
     * Starts a fresh filtered load. The filter value is also copied into InventoryMain.filterValue
     * so that later pagination tasks can reuse it.
     */
    public InventoryCountAsyncTaskOfProductFetcher(InventoryMain which, String filterValueProduct) {
        this.mInventoryMain = which;
        this.mContext = this.mInventoryMain.getContext();
        this.mTypeArray = this.mContext.obtainStyledAttributes(new TypedValue().data, new int[]
                {
                        R.attr.colorPrimary,
                        com.renbedor.android.R.attr.colorPrimaryLight
                });
        this.filterValueProduct = filterValueProduct;
        this.mInventoryMain.filterValue = filterValueProduct;
        // The loading dialog appears only when a dialog object already exists and is hidden. If
        // progressDialog is null, nothing is shown.
        if (this.mInventoryMain.progressDialog != null && !this.mInventoryMain.progressDialog.isShowing()) {
            this.mInventoryMain.showLoadingDialog();
        }

    }

    /**
     * Starts a page-step load. The flags decide whether the page total is recomputed, and the
     * filter value is read back from InventoryMain so the last applied filter carries over to each
     * page.
     */
    public InventoryCountAsyncTaskOfProductFetcher(InventoryMain which, boolean isNextPagination, boolean isPrevPagination) {
        this.mInventoryMain = which;
        this.mContext = this.mInventoryMain.getContext();
        this.isNextPaginationClick = isNextPagination;
        this.isPrevPaginationClick = isPrevPagination;

        this.mTypeArray = this.mContext.obtainStyledAttributes(new TypedValue().data, new int[] {
                R.attr.colorPrimary,
                com.renbedor.android.R.attr.colorPrimaryLight
        });

        if(this.mInventoryMain.progressDialog != null && !this.mInventoryMain.progressDialog.isShowing()) {
            this.mInventoryMain.showLoadingDialog();
        }
        filterValueProduct = this.mInventoryMain.filterValue;
    }

    /**
     * selectedFilter is compared case-insensitively. Any value other than the two filter names
     * falls through to the unfiltered query.
     */
    protected List<?> doInBackground (String... arg0) {
        if (mInventoryMain.selectedFilter.equalsIgnoreCase("Product Filter")) {
            publishProgress(allProductsProductFilter(mInventoryMain.filterSelected));
        } else if (mInventoryMain.selectedFilter.equalsIgnoreCase("Information Filter")) {
            publishProgress(allProductsByInformation());
        } else {
            publishProgress(allProducts());
        }
        // Returns null because onPostExecute works from the products field that onProgressUpdate
        // set.
        return null;
    }

    protected void onProgressUpdate(List<?>... values){
        // Only one list is published per run, so index 0 is the whole page. The cast is unchecked
        // because the task's progress type is a wildcard list.
        this.products = (List<InventoryCountObjectOfProduct>) values[0];
    }

    protected void onPostExecute(List<?> result) {
        // A null list from a failed query, or an empty page, both take the notification branch.
        if(this.products != null && this.products.size() > 0) {
            // The old rows are cleared first so that the new page replaces them instead of being
            // appended.
            this.mInventoryMain.mCustomTable.clearTableBody();
            this.mInventoryMain.setupTableBody(this.products);
            try {
                this.mInventoryMain.dismissLoadingDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                this.mInventoryMain.dismissLoadingDialog();
                DialogOfNotification notification = new DialogOfNotification();
                // Percent signs are stripped from the search term for display, so "%soap%" is
                // shown as "soap".
                String productNameToDisplay = mInventoryMain.productDetailToBeSearch.replace("%","");
                notification.setMessage("No product with " + productNameToDisplay + ".");
                // A blank search term replaces the message with a generic one, so the user never
                // sees "No product with ."
                if (productNameToDisplay.trim().equalsIgnoreCase("")) {
                    notification.setMessage("No data found.");
                }
                notification.setNegativeButton("Ok", null);
                notification.show(this.mInventoryMain.getFragmentManager(), "Dialog Notification");
                // Clearing the search term after the notice means the next load is not narrowed by
                // the search that found nothing.
                this.mInventoryMain.productDetailToBeSearch = "";
             } catch (Exception e ) {
                e.printStackTrace();
            }
        }
        // Runs after both branches, so the attribute array is released exactly once per completed
        // task.
        this.mTypeArray.recycle();
    }


    /**
     * Unfiltered query for one page, narrowed only by the search text, column, date, location and
     * visit codes. Any exception is printed and the method returns null or the list fetched so
     * far.
     */
    private List<InventoryCountObjectOfProduct> allProducts() {
        List<InventoryCountObjectOfProduct> products = null;
        try {
            InventoryCountDbModelOfProduct mod = new InventoryCountDbModelOfProduct();
            InventoryCountDbModelOfProduct.init(this.mContext);
            int calculatedTotalPages = 0;
            String branchCode = "", accountCode = "", userName = "";
            // Without visit data, all three codes stay empty strings instead of null.
            if(mInventoryMain.visitObjects != null) {
                accountCode = mInventoryMain.visitObjects.getAccountCode() != null ? mInventoryMain.visitObjects.getAccountCode() : "";
                branchCode = mInventoryMain.visitObjects.getBranchCode() != null ? mInventoryMain.visitObjects.getBranchCode() : "";
                userName = mInventoryMain.visitObjects.getUserName() != null ? mInventoryMain.visitObjects.getUserName() : "";
            }
            // The selectedDefaultUom value is passed through as the query's last argument.
            calculatedTotalPages = mInventoryMain.selectedDefaultUom;
            // The offset comes from the page number at 20 rows per page. Page 1 starts at 0 and
            // page 3 starts at 40.
            products = mod.getAllProducts(((this.mInventoryMain.pageNumber - 1) * 20), mInventoryMain.productDetailToBeSearch, mInventoryMain.columnName, mInventoryMain.recordInventoryAndTransferSelectedDate, accountCode, branchCode, userName, mInventoryMain.selectedLocation, calculatedTotalPages);
            // True for every load except a forward step. With next=true and prev=false the recount
            // is skipped and the previous totalPage is kept.
            if (!isNextPaginationClick || isPrevPaginationClick) {
                int totalItems = mod.countAll(this.mInventoryMain.productDetailToBeSearch, this.mInventoryMain.columnName, mInventoryMain.recordInventoryAndTransferSelectedDate, accountCode, branchCode);
                mInventoryMain.totalPage = totalPage(totalItems, 20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return products;
    }

    /**
     * Same paging and recount rules as allProducts, but the query and count also take the split
     * filter value and filterSelected.
     */
    private List<InventoryCountObjectOfProduct> allProductsByInformation() {
        List<InventoryCountObjectOfProduct> products = null;
        try {
            InventoryCountDbModelOfProduct dbModelOfProduct = new InventoryCountDbModelOfProduct();
            InventoryCountDbModelOfProduct.init(this.mContext);
            // The stored filter value packs several information filters separated by "::". For
            // example, "a::b" becomes ["a", "b"].
            String[] informationFilters = mInventoryMain.filterValue.split("::");
            String branchCode = "",accountCode = "", userName = "";
            if(mInventoryMain.visitObjects != null) {
                accountCode = mInventoryMain.visitObjects.getAccountCode() != null ? mInventoryMain.visitObjects.getAccountCode() : "";
                branchCode = mInventoryMain.visitObjects.getBranchCode() != null ? mInventoryMain.visitObjects.getBranchCode() : "";
                userName = mInventoryMain.visitObjects.getUserName() != null ? mInventoryMain.visitObjects.getUserName() : "";
            }
            int uomTemp = mInventoryMain.selectedDefaultUom;
            products = dbModelOfProduct.getAllProductInformation((this.mInventoryMain.pageNumber - 1) * 20, mInventoryMain.productDetailToBeSearch, this.mInventoryMain.columnName, this.mInventoryMain.recordInventoryAndTransferSelectedDate, accountCode, branchCode, userName, mInventoryMain.selectedLocation, uomTemp, informationFilters, mInventoryMain.filterSelected);
            if (!isNextPaginationClick || isPrevPaginationClick) {
                int totalItems = dbModelOfProduct.countAllInformationV2(this.mInventoryMain.productDetailToBeSearch, this.mInventoryMain.columnName, accountCode, this.mInventoryMain.recordInventoryAndTransferSelectedDate, branchCode, informationFilters, this.mInventoryMain.filterSelected);
                this.mInventoryMain.totalPage = totalPage(totalItems, 20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return products;

    }

    /**
     * Branches on the selected filter tag, and the first matching test wins. A tag that matches no
     * branch leaves the list null, which onPostExecute reports as no data. Some branches test with
     * contains and others with equals.
     */
    private List<InventoryCountObjectOfProduct> allProductsProductFilter(String tag) {
        List<InventoryCountObjectOfProduct> list = null;
        DBModelOfProductForFilter filterModel = new DBModelOfProductForFilter(this.mInventoryMain);
        String branchCode = "", accountCode = "", userName = "", accountClassificationCode = "", accountGroupCode = "", locationGroupCode = "";
        if(this.mInventoryMain.visitObjects != null) {
            accountCode = this.mInventoryMain.visitObjects.getAccountCode() != null ? this.mInventoryMain.visitObjects.getAccountCode() : "";
            branchCode = this.mInventoryMain.visitObjects.getBranchCode() != null ? this.mInventoryMain.visitObjects.getBranchCode() : "";
            userName = this.mInventoryMain.visitObjects.getUserName() != null ? this.mInventoryMain.visitObjects.getUserName() : "";
            accountClassificationCode = this.mInventoryMain.visitObjects.getAccountClassificationCode() != null ? this.mInventoryMain.visitObjects.getAccountClassificationCode() : "";
            accountGroupCode = this.mInventoryMain.visitObjects.getAccountGroupCode() != null ? this.mInventoryMain.visitObjects.getAccountGroupCode() : "";
            locationGroupCode = this.mInventoryMain.visitObjects.getLocationGroupCode() != null ? this.mInventoryMain.visitObjects.getLocationGroupCode() : "";
        }
        // This value comes from selectedDefaultUom, as in allProducts.
        int calculatedTotalPages = this.mInventoryMain.selectedDefaultUom;
        // Shared offset for every branch, at 20 rows per page: page 2 starts at 20.
        int offset = ((this.mInventoryMain.pageNumber - 1) * 20);
        try {
            if(tag.contains("Must Carry Per Account Classification")) {
                list = filterModel.getAllProductsMustCarry(offset, this.mInventoryMain.productDetailToBeSearch, this.mInventoryMain.columnName, this.mInventoryMain.recordInventoryAndTransferSelectedDate, accountCode, branchCode, this.mInventoryMain.selectedLocation, calculatedTotalPages, filterValueProduct, accountClassificationCode);
            } else if(tag.contains("Document Sequence")) {
                list = filterModel.getProductsDocSeq(offset, this.mInventoryMain.productDetailToBeSearch, this.mInventoryMain.columnName, this.mInventoryMain.recordInventoryAndTransferSelectedDate, accountCode, branchCode, userName, this.mInventoryMain.selectedLocation, calculatedTotalPages, this.mInventoryMain.filterValue);
            } else if(tag.contains("Brand") || tag.contains("Product Group")) {
                InventoryCountDbModelOfProduct dbMod = new InventoryCountDbModelOfProduct();
                InventoryCountDbModelOfProduct.init(this.mContext);
                list = dbMod.getAllProductsFiltered(offset, this.mInventoryMain.productDetailToBeSearch, this.mInventoryMain.columnName, this.mInventoryMain.recordInventoryAndTransferSelectedDate, accountCode, branchCode, userName, this.mInventoryMain.selectedLocation, calculatedTotalPages, filterValueProduct, this.mInventoryMain.subItemFilter );
            } else if(tag.contains("Principal")) {
                InventoryCountDbModelOfProduct dbMod = new InventoryCountDbModelOfProduct();
                InventoryCountDbModelOfProduct.init(this.mContext);
                list = dbMod.getAllProductsFiltered(offset, this.mInventoryMain.productDetailToBeSearch, this.mInventoryMain.columnName, this.mInventoryMain.recordInventoryAndTransferSelectedDate, accountCode, branchCode, userName, this.mInventoryMain.selectedLocation, calculatedTotalPages, filterValueProduct, this.mInventoryMain.subItemFilter );
            } else if(tag.equals("Carried Products") || tag.equals("Not Carried Products")) {

                // Carried or not carried is decided by InventoryMain.filterValue rather than the
                // tag, and the comparison ignores case.
                list = filterModel.getProductsCarried(offset, this.mInventoryMain.productDetailToBeSearch, this.mInventoryMain.columnName, this.mInventoryMain.recordInventoryAndTransferSelectedDate, accountCode, branchCode, userName, this.mInventoryMain.selectedLocation, calculatedTotalPages, this.mInventoryMain.filterValue.equalsIgnoreCase("Carried Products") ? true : false);
            } else if(tag.contains("Active Products")) {
                list = filterModel.getProductsActive(offset, this.mInventoryMain.productDetailToBeSearch, this.mInventoryMain.columnName, this.mInventoryMain.recordInventoryAndTransferSelectedDate, accountCode, branchCode, userName, this.mInventoryMain.selectedLocation, calculatedTotalPages, true);
            } else if(tag.equals("Must Carry By Account Group Code")) {
                list = filterModel.getMustCarryAccountGroupCode(offset, this.mInventoryMain.productDetailToBeSearch, this.mInventoryMain.columnName, this.mInventoryMain.recordInventoryAndTransferSelectedDate, accountCode, branchCode, userName, this.mInventoryMain.selectedLocation, calculatedTotalPages, accountGroupCode, locationGroupCode );
            } else if(tag.equals("Carried Products Per Account Group Code")) {
                list = filterModel.getCarriedProductsPerAccountGroupCode(offset, this.mInventoryMain.productDetailToBeSearch, this.mInventoryMain.columnName, this.mInventoryMain.recordInventoryAndTransferSelectedDate, accountCode, branchCode, userName, this.mInventoryMain.selectedLocation, calculatedTotalPages, accountGroupCode, locationGroupCode );
            } else if(tag.equals("Core SKUs")) {
                list = filterModel.getCoreSkus(offset, this.mInventoryMain.productDetailToBeSearch, this.mInventoryMain.columnName, this.mInventoryMain.recordInventoryAndTransferSelectedDate, accountCode, branchCode, userName, this.mInventoryMain.selectedLocation, calculatedTotalPages );
            } else if(tag.contains("Universal Retail Category")) {
                InventoryCountDbModelOfProduct dbMod = new InventoryCountDbModelOfProduct();
                InventoryCountDbModelOfProduct.init(this.mContext);
                list = dbMod.getAllProductsFiltered(offset, this.mInventoryMain.productDetailToBeSearch, this.mInventoryMain.columnName, this.mInventoryMain.recordInventoryAndTransferSelectedDate, accountCode, branchCode, userName, this.mInventoryMain.selectedLocation, calculatedTotalPages, filterValueProduct, this.mInventoryMain.subItemFilter );
            } else if(tag.contains("Category")) {
                InventoryCountDbModelOfProduct dbMod = new InventoryCountDbModelOfProduct();
                InventoryCountDbModelOfProduct.init(this.mContext);
                list = dbMod.getAllProductsFiltered(offset, this.mInventoryMain.productDetailToBeSearch, this.mInventoryMain.columnName, this.mInventoryMain.recordInventoryAndTransferSelectedDate, accountCode, branchCode, userName, this.mInventoryMain.selectedLocation, calculatedTotalPages, filterValueProduct, this.mInventoryMain.subItemFilter );
            } else if (tag.contains("Available For Inventory Count")) {
                InventoryCountDbModelOfProduct dbMod = new InventoryCountDbModelOfProduct();
                InventoryCountDbModelOfProduct.init(this.mContext);
                // Narrowed by InventoryMain.productCodeList.
                list = dbMod.getProductsToIC(offset, this.mInventoryMain.productDetailToBeSearch, this.mInventoryMain.columnName, this.mInventoryMain.recordInventoryAndTransferSelectedDate, accountCode, branchCode, this.mInventoryMain.selectedLocation, this.mInventoryMain.productCodeList, calculatedTotalPages);
            }
            // Runs after a branch succeeds, including when no branch matched. It is skipped if the
            // query throws.
            setPageCount(tag);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Recomputes totalPage with a count query that matches the tag's listing query, except on a
     * forward page step. Several tests here use equals where the listing uses contains. A tag that
     * only contains a name, for example "Principal X", reaches the final else, which sets
     * totalPage to 0. A null visit object leaves all four codes empty.
     */
    private void setPageCount(String tag){
        int tempTotalItems;
        String branchCode = "", accountCode = "", accountGroupCode = "", locationGroupCode = "";
        if(this.mInventoryMain.visitObjects != null) {
            accountGroupCode = this.mInventoryMain.visitObjects.getAccountGroupCode() != null ? this.mInventoryMain.visitObjects.getAccountGroupCode() : "";
            locationGroupCode = this.mInventoryMain.visitObjects.getLocationGroupCode() != null ? this.mInventoryMain.visitObjects.getLocationGroupCode() : "";
            accountCode = this.mInventoryMain.visitObjects.getAccountCode() != null ? this.mInventoryMain.visitObjects.getAccountCode() : "";
            branchCode = this.mInventoryMain.visitObjects.getBranchCode() != null ? this.mInventoryMain.visitObjects.getBranchCode() : "";
        }
        if (!isNextPaginationClick || isPrevPaginationClick) {
            DBModelOfProductForFilter pojosFilter = new DBModelOfProductForFilter(this.mInventoryMain);

            if (tag.equals("Must Carry Per Account Classification")) {
                tempTotalItems = pojosFilter.countMustCarry(this.mInventoryMain.columnName, this.mInventoryMain.filterValue, this.mInventoryMain.productDetailToBeSearch, accountCode);
                mInventoryMain.totalPage = totalPage(tempTotalItems, 20 );
            } else if (tag.contains("Document Sequence")) {
                tempTotalItems = pojosFilter.countByDocumentSeq(this.mInventoryMain.productDetailToBeSearch, this.mInventoryMain.columnName, this.mInventoryMain.filterValue, accountCode);
                mInventoryMain.totalPage = totalPage(tempTotalItems, 20 );
            } else if (tag.contains("Brand") || tag.contains("Product Group")) {
                InventoryCountDbModelOfProduct modelOfProduct = new InventoryCountDbModelOfProduct();
                InventoryCountDbModelOfProduct.init(this.mContext);
                tempTotalItems = modelOfProduct.countByFiltered( this.mInventoryMain.productDetailToBeSearch, this.mInventoryMain.columnName, filterValueProduct, this.mInventoryMain.subItemFilter, accountCode );
                mInventoryMain.totalPage = totalPage(tempTotalItems, 20 );
            } else if (tag.equals("Principal")) {
                tempTotalItems = pojosFilter.countPrincipalProduct(this.mInventoryMain.columnName, this.mInventoryMain.productDetailToBeSearch, accountCode, filterValueProduct);
                mInventoryMain.totalPage = totalPage(tempTotalItems, 20 );
            } else if (tag.equals("Carried Products") || tag.equals("Not Carried Products")) {
                // The carried flag is passed as the string "1" for "Carried Products" and "0"
                // otherwise.
                tempTotalItems = pojosFilter.countCarried(this.mInventoryMain.columnName, this.mInventoryMain.productDetailToBeSearch, tag.equalsIgnoreCase("Carried Products") ? "1" : "0", branchCode, accountCode);
                mInventoryMain.totalPage = totalPage(tempTotalItems, 20 );
            } else if(tag.contains("Active Products")) {
                // The count always asks for active products, passed as the flag 1.
                tempTotalItems = pojosFilter.countActiveProducts(this.mInventoryMain.columnName, this.mInventoryMain.productDetailToBeSearch, 1, branchCode, accountCode);
                mInventoryMain.totalPage = totalPage(tempTotalItems, 20 );
            }  else if(tag.equals("Must Carry By Account Group Code")) {
                tempTotalItems = pojosFilter.countMustCarryByAccountGroupCode(this.mInventoryMain.columnName, this.mInventoryMain.productDetailToBeSearch, accountGroupCode, locationGroupCode, accountCode);
                mInventoryMain.totalPage = totalPage(tempTotalItems, 20 );
            } else if(tag.equals("Carried Products Per Account Group Code")) {
                tempTotalItems = pojosFilter.countCarriedProductsPerAccountGroupCode(this.mInventoryMain.columnName, this.mInventoryMain.productDetailToBeSearch, accountGroupCode, locationGroupCode, accountCode);
                mInventoryMain.totalPage = totalPage(tempTotalItems, 20 );
            } else if(tag.equals("Core SKUs") || tag.equals("Not Carried Products")) {
                tempTotalItems = pojosFilter.countCoreSkus(this.mInventoryMain.columnName, this.mInventoryMain.productDetailToBeSearch);
                mInventoryMain.totalPage = totalPage(tempTotalItems, 20 );
            } else if(tag.equals("Universal Retail Category")) {
                tempTotalItems = pojosFilter.countUniversalRetail(this.mInventoryMain.columnName, this.mInventoryMain.productDetailToBeSearch, accountCode, filterValueProduct);
                mInventoryMain.totalPage = totalPage(tempTotalItems, 20 );
            } else if(tag.equals("Category")) {
                tempTotalItems = pojosFilter.countCategory(this.mInventoryMain.columnName, this.mInventoryMain.productDetailToBeSearch, accountCode, filterValueProduct);
                mInventoryMain.totalPage = totalPage(tempTotalItems, 20 );
            } else if (tag.contains("Available For Inventory Count")) {
                tempTotalItems = pojosFilter.countProductToICTotal(this.mInventoryMain.columnName, this.mInventoryMain.productDetailToBeSearch, accountCode, this.mInventoryMain.productCodeList);
                this.mInventoryMain.totalPage = totalPage(tempTotalItems, 20 );
            } else {
                // A tag with no matching count query sets the page total to 0.
                this.mInventoryMain.totalPage = 0;
            }
        }
    }

    /**
     * Ceiling division of items by page size. For 45 items at 20 per page: 45 / 20 = 2, and the
     * remainder 5 adds 1, giving 3. Exactly 40 gives 2, and 0 gives 0. Every call here passes 20,
     * so there is no division by zero.
     */
    private int totalPage(int totalItems, int pageMaxItem){
        return (totalItems / pageMaxItem) + ((totalItems % pageMaxItem) != 0 ? 1 : 0);
    }
}
