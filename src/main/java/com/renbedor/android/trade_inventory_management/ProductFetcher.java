/*
 * Loads one page of products for TIMMain off the UI thread and hands the list back through
 * TIMInterface. doInBackground reads TIMMain's primary and secondary filter fields and picks one
 * query helper. Each helper works out a row offset from pageNumber, writes totalPage onto TIMMain,
 * and returns the rows for that offset. The list reaches the main thread through publishProgress
 * and is stored in products, which onPostExecute then uses. Without a visit it shows a login
 * prompt, offline it shows an error header, and otherwise it starts ProductDataRequester; in each
 * case the listener gets the list.
 */
package com.renbedor.android.trade_inventory_management;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.SQLException;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.TypedValue;

import com.dantsu.escposprinter.R;
import com.renbedor.android.util.InternetUtils;
import com.renbedor.android.util.RetainingOrientationDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares state with TIMMain by reading and writing its fields directly rather than through
 * parameters. The String arguments passed to execute are not read. Theme colors are captured in
 * the constructor and must be read before onPostExecute recycles them.
 */
public class ProductFetcher extends AsyncTask<String, List<?>, List<?>> {
    /**
     * Rows per page, used for both the offset and the page count; for example page 3 starts at row
     * 20 × (3 − 1) = 40.
     */
    final static int productDataColumnSize = 20;
    /**
     * Set only by onProgressUpdate on the main thread. It stays null when doInBackground fails
     * before publishing, and the listener then receives that null.
     */
    List<TIMObjectOfProduct> products;
    TIMMain mTimMain;
    private TIMInterface mListener;
    Context mContext;
    /**
     * Index 0 holds colorPrimary, the color given to disabled pagination arrows; index 1 holds
     * colorPrimaryLight. Valid only until onPostExecute recycles it.
     */
    TypedArray mTypeArray;

    public ProductFetcher(TIMMain timMain){

        this.mTimMain = timMain;
        // The current product and result JSON are cleared while still on the main thread, before
        // the new page is loaded.
        mTimMain.mCurrentProduct = null;
        mTimMain.mCurrentResultJson = null;
        // TIMMain must implement TIMInterface, since it is stored as the listener that receives
        // the loaded list.
        this.mListener = timMain;

        mContext = mTimMain.getContext();
        TypedValue typedValue = new TypedValue();
        int[] btnAttr = { R.attr.colorPrimary, com.renbedor.android.R.attr.colorPrimaryLight };
        // The two theme attributes are resolved against the fragment's context in the order given
        // in btnAttr, which fixes their indexes in mTypeArray.
        mTypeArray = mContext.obtainStyledAttributes(typedValue.data, btnAttr);
    }
    @Override
    protected List<?> doInBackground(String... strings) {

        // The task's return value is always null; onPostExecute ignores its argument and uses the
        // products field instead.
        try {

    		// The primary filter is compared case-insensitively, but the secondary labels below
    		// must match exactly because a switch on String is case-sensitive.
    		if(mTimMain.selectedFilter.equalsIgnoreCase("Product Filter")) {

                switch (mTimMain.secondaryFilter) {

                    case "Product Group":
                        publishProgress(byProductGroup());
                        break;
                    case "Brand":
                        publishProgress(byProductBrand());
                        break;
                    case "Must Carry Per Account Classification":
                        publishProgress(byMustCarry());
                        break;
                    case "Document Sequence":
                        publishProgress(byDocumentSequence());
                        break;
                    case "Active Products":
                        publishProgress(byActiveProducts());
                        break;
                    case "Carried Products":
                        // The flag goes into both the count and the fetch: 1 selects carried
                        // products and 0 selects not carried ones.
                        publishProgress(byCarriedNotCarriedProducts(1));
                        break;
                    case "Not Carried Products":
                        publishProgress(byCarriedNotCarriedProducts(0));
                        break;
                    case "Core SKUs":
                        publishProgress(byCoreSkus());
                        break;
                    case "Universal Retail Category":
                        publishProgress(byProductUniversalRetail());
                        break;
                    case "Category":
                        publishProgress(byProductCategory());
                        break;
                    default:
                        // The exception is caught below, so nothing is published and products
                        // stays null for this run.
                        throw new Exception(mTimMain.selectedFilter + " is under construction.");

                }

    		}else if(mTimMain.selectedFilter.equalsIgnoreCase("Information Filter")) {

                switch (mTimMain.secondaryFilter) {

                    case "Current inventory in days < Order to delivery leadtime":
                        // Each UI label maps to the filter name the information-filter model
                        // expects, which differs in capitalization. An unmatched label publishes
                        // nothing.
                        publishProgress(byInformationFilter("Current Inventory in Days < Order to Delivery Leadtime"));
                        break;
                    case "Estimated inventory level by next OGV in units <= 0":
                        publishProgress(byInformationFilter("Estimated Inventory Level by Next OGV in Units <=0"));
                        break;
                    case "Daily offtake > 0":
                        publishProgress(byInformationFilter("Daily Offtake > 0"));
                        break;
                    case "Weekly offtake > 0":
                        publishProgress(byInformationFilter("Weekly Offtake > 0"));
                        break;
                    case "Suggested order > 0":
                        publishProgress(byInformationFilter("Suggested Order > 0"));
                        break;

                }

    		}else {
    			// Any other primary filter value loads the unfiltered product list.
    			publishProgress(allProducts());
    		}

        } catch (Exception e) {
            // Exceptions from the helpers declared with throws Exception end here with only a
            // stack trace, so the listener later receives a null list.
            e.printStackTrace();
        }
		return null;
    }

    /**
     * Fetches the carried or not-carried page for the visit's branch. It returns null on any
     * failure, and that null is then published.
     */
    private List<TIMObjectOfProduct> byCarriedNotCarriedProducts(int prmCarryNotCarried) {

        TIMDbModelOfProductV2 dbModel;
        String accountCode = "";
        String branchCode = "";

        try	{

            dbModel=new TIMDbModelOfProductV2();
            TIMDbModelOfProductV2.init(mContext);

            // When there is no visit, or the visit lacks a code, an empty string is passed to the
            // queries instead of null.
            if (mTimMain.visitObjectsMain != null) {
                accountCode = mTimMain.visitObjectsMain.getAccountCode() != null ? mTimMain.visitObjectsMain.getAccountCode():"";
                branchCode = mTimMain.visitObjectsMain.getBranchCode() != null ? mTimMain.visitObjectsMain.getBranchCode():"";
            }

            // Zero-based row offset of the requested page: page 1 gives 0 and page 4 gives 60.
            int itemOffset = productDataColumnSize * (mTimMain.pageNumber - 1);

            // The count is taken before the fetch so totalPage is ready for the pagination arrows;
            // for example, 45 matching rows gives 3 pages.
            mTimMain.totalPage = totalPage(dbModel.countByCarriedNotCarriedProducts(
                    mTimMain.productDetailToBeSearch,
                    mTimMain.columnName,
                    branchCode,
                    prmCarryNotCarried)
                    , productDataColumnSize);

            return dbModel.getCarriedNotCarriedProducts(
                    itemOffset,
                    mTimMain.selectedDefaultUom,
                    mTimMain.productDetailToBeSearch,
                    mTimMain.columnName,
                    accountCode,
                    branchCode,
                    mTimMain.bufferStockDay,
                    prmCarryNotCarried,
                    mTimMain.mSelectedUomMode);

        } catch (SQLException e) {
            e.printStackTrace();
         } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception.
        return null;
    }

    /**
     * Fetches the active-products page. It follows the same steps and null-on-failure rule as the
     * carried filter, but the count takes only search text, column and branch.
     */
    private List<TIMObjectOfProduct> byActiveProducts() {

        TIMDbModelOfProductV2 dbModel;
        String accountCode = "";
        String branchCode = "";

        try	{

            dbModel=new TIMDbModelOfProductV2();
            TIMDbModelOfProductV2.init(mContext);

            if (mTimMain.visitObjectsMain != null) {
                accountCode = mTimMain.visitObjectsMain.getAccountCode() != null ? mTimMain.visitObjectsMain.getAccountCode():"";
                branchCode = mTimMain.visitObjectsMain.getBranchCode() != null ? mTimMain.visitObjectsMain.getBranchCode():"";
            }

            int itemOffset = productDataColumnSize * (mTimMain.pageNumber - 1);

            mTimMain.totalPage = totalPage(dbModel.countByActiveProducts(
                    mTimMain.productDetailToBeSearch,
                    mTimMain.columnName,
                    branchCode)
                    , productDataColumnSize);

            return dbModel.getActiveProducts(
                    itemOffset,
                    mTimMain.selectedDefaultUom,
                    mTimMain.productDetailToBeSearch,
                    mTimMain.columnName,
                    accountCode,
                    branchCode,
                    mTimMain.bufferStockDay,
                    mTimMain.mSelectedUomMode);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches products for the document sequence chosen in ternaryFilterId. The count uses the
     * same id, so the page total agrees with the fetched rows.
     */
    private List<TIMObjectOfProduct> byDocumentSequence() {

        TIMDbModelOfProductV2 dbModel;
        String accountCode = "";
        String branchCode = "";

        try	{

            dbModel=new TIMDbModelOfProductV2();
            TIMDbModelOfProductV2.init(mContext);

            if (mTimMain.visitObjectsMain != null) {
                accountCode = mTimMain.visitObjectsMain.getAccountCode() != null ? mTimMain.visitObjectsMain.getAccountCode():"";
                branchCode = mTimMain.visitObjectsMain.getBranchCode() != null ? mTimMain.visitObjectsMain.getBranchCode():"";
            }

            int itemOffset = productDataColumnSize * (mTimMain.pageNumber - 1);

            mTimMain.totalPage = totalPage(dbModel.countByDocumentSequence(
                    mTimMain.productDetailToBeSearch,
                    mTimMain.columnName,
                    mTimMain.ternaryFilterId)
                    , productDataColumnSize);

            return dbModel.getProductsWithDocumentSequence(
                    itemOffset,
                    mTimMain.selectedDefaultUom,
                    mTimMain.productDetailToBeSearch,
                    mTimMain.columnName,
                    accountCode,
                    branchCode,
                    mTimMain.bufferStockDay,
                    mTimMain.ternaryFilterId,
                    mTimMain.mSelectedUomMode);

        } catch (SQLException e) {
            e.printStackTrace();
         } catch (Exception e) {
            e.printStackTrace();
         }
		return null;
	}

	/**
	 * Fetches the must-carry page for the visit's account classification, which is passed to both
	 * the count and the fetch together with ternaryFilterId.
	 */
	private List<TIMObjectOfProduct> byMustCarry() {

        TIMDbModelOfProductV2 dbModel;
		String accountCode = "";
        String branchCode = "";
        // With no visit, the classification id stays -1 and the code stays empty.
        int accountClassificationId = -1;
		String accountClassificationCode = "";

		try	{

			dbModel=new TIMDbModelOfProductV2();
            TIMDbModelOfProductV2.init(mContext);

			if(mTimMain.visitObjectsMain != null) {
				accountCode = mTimMain.visitObjectsMain.getAccountCode() != null ? mTimMain.visitObjectsMain.getAccountCode():"";
				branchCode = mTimMain.visitObjectsMain.getBranchCode() != null ? mTimMain.visitObjectsMain.getBranchCode():"";
				accountClassificationId = mTimMain.visitObjectsMain.getAccountClassificationId();
				// Unlike the account and branch codes, the classification code has no null
				// fallback and is passed as the visit returns it.
				accountClassificationCode = mTimMain.visitObjectsMain.getAccountClassificationCode();
			}

            int itemOffset = productDataColumnSize * (mTimMain.pageNumber - 1);

            mTimMain.totalPage = totalPage(dbModel.countByMustCarry(
                    mTimMain.productDetailToBeSearch,
                    mTimMain.columnName,
                    accountClassificationId,
                    accountClassificationCode,
                    mTimMain.ternaryFilterId)
                    , productDataColumnSize);

            return dbModel.getProductsWithMustCarry(
                    itemOffset,
                    mTimMain.selectedDefaultUom,
                    mTimMain.productDetailToBeSearch,
                    mTimMain.columnName,
                    accountCode,
                    branchCode,
                    mTimMain.bufferStockDay,
                    accountClassificationId,
                    accountClassificationCode,
                    mTimMain.ternaryFilterId,
                    mTimMain.mSelectedUomMode);

        } catch (SQLException e) {
			e.printStackTrace();
		 } catch (Exception e) {
			e.printStackTrace();
		 }
		return null;
	}

    @Override
    protected void onProgressUpdate(List<?>... values) {

        // Each helper returns List<TIMObjectOfProduct>, so this unchecked cast holds. AsyncTask
        // posts progress before the result, so products is set before onPostExecute runs.
        products= (List<TIMObjectOfProduct>) values[0];
    }

    @Override
    protected void onPostExecute(List<?> orderList) {

        // Recycled first thing on the main thread, so any later read of mTypeArray in this
        // instance is no longer valid.
        mTypeArray.recycle();

        // Without a visit there is no account or branch to calculate against, so no
        // ProductDataRequester is started.
        if(mTimMain.visitObjectsMain == null){

            // The prompt is shown only while the fragment is attached, because it needs the child
            // fragment manager. The header text and UOM reset below happen either way.
            if(mTimMain.isAdded()) {
                RetainingOrientationDialog dialog = new RetainingOrientationDialog();
                dialog.setTitle(mContext.getResources().getString(com.renbedor.android.R.string.renbedor_message));
                dialog.setMessage("Please login to visit to calculate data.");
                dialog.setPositiveButton(mContext.getString(com.renbedor.android.R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.show(mTimMain.getChildFragmentManager(), RetainingOrientationDialog.TAG);
            }

            ProductDataRequester.setHTMLTextToNotifHeader(mTimMain.defaultUomHeaderTextView, "<font color='red'>Please login to visit<br/>to calculate data.</font>");
            mTimMain.selectedDefaultUom = -1;

            // The loading dialog opened in onPreExecute is closed here because no requester
            // follows in this branch.
            mTimMain.dismissLoadingDialog();

        }else {

            // Offline, the loading dialog is dismissed and the listener is told before returning,
            // without starting the requester.
            if(!InternetUtils.isConnected(mContext)) {

                ProductDataRequester.setHTMLTextToNotifHeader(mTimMain.defaultUomHeaderTextView, "<font color='red'>Data computation failed.<br/>Connect to internet.</font>");
                mTimMain.selectedDefaultUom = -1;

                mTimMain.dismissLoadingDialog();
                mListener.onProductsLoaded(products);
                return;
            }

            // The running flag is raised before the requester is created and executed.
            mTimMain.mProductDataRequestersIsRunning = true;

            //Start the ProductDataRequester for the loaded products
            new ProductDataRequester(mTimMain, products).execute();
        }

        // Reached in both the no-visit and online branches, so the listener is called once per
        // completed run. The list may be null if loading failed.
        mListener.onProductsLoaded(products);
    }

    /**
     * Fetches the unfiltered page. Unlike the other try/catch helpers, it returns an empty list
     * instead of null when a failure happens before the fetch result is assigned.
     */
    private List<TIMObjectOfProduct> allProducts() {

        List<TIMObjectOfProduct> returnValue = new ArrayList<>();
        String accountCode = "";
        String branchCode = "";

        try {

            TIMDbModelOfProductV2 dbModel = new TIMDbModelOfProductV2();
            TIMDbModelOfProductV2.init(mContext);

            if (mTimMain.visitObjectsMain != null) {
                accountCode = mTimMain.visitObjectsMain.getAccountCode() != null ? mTimMain.visitObjectsMain.getAccountCode():"";
                branchCode = mTimMain.visitObjectsMain.getBranchCode() != null ? mTimMain.visitObjectsMain.getBranchCode():"";
            }

            int itemOffset = productDataColumnSize * (mTimMain.pageNumber - 1);

            mTimMain.totalPage = totalPage(dbModel.countAll(
                    mTimMain.productDetailToBeSearch,
                    mTimMain.columnName)
                    , productDataColumnSize);

            returnValue = dbModel.getAllProducts(
                    itemOffset,
                    mTimMain.selectedDefaultUom,
                    mTimMain.productDetailToBeSearch,
                    mTimMain.columnName,
                    accountCode,
                    branchCode,
                    mTimMain.bufferStockDay,
                    mTimMain.mSelectedUomMode);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * The later checks override the earlier ones. For example, with totalPage 3 and page 1, next
     * ends up enabled and white while previous is disabled. With totalPage 0 and page 1, both
     * arrows are disabled.
     */
    private void disableNextAndPreviousArrowOnFirstLoadIfNeeded() {

        //Disable next arrow if there is at most one page
        if(mTimMain.totalPage <= 1) {
            mTimMain.table.mCustomTableHeaderUtils.nextTextView.setEnabled(false);
            mTimMain.table.mCustomTableHeaderUtils.nextTextView.setTextColor(mTypeArray.getColor(0, 0));

        }

        //Disable previous arrow if page number is 1
        if(mTimMain.pageNumber <= 1) {
            mTimMain.table.mCustomTableHeaderUtils.previousTextView.setEnabled(false);
            mTimMain.table.mCustomTableHeaderUtils.previousTextView.setTextColor(mTypeArray.getColor(0, 0));
        }

        if(mTimMain.pageNumber > 1) {
            mTimMain.table.mCustomTableHeaderUtils.previousTextView.setEnabled(true);
            mTimMain.table.mCustomTableHeaderUtils.previousTextView.setTextColor(Color.WHITE);
        }

        // Re-enables next on page 1 of several, undoing any disable left from an earlier
        // single-page result.
        if(mTimMain.totalPage > 1) {
            if(mTimMain.pageNumber == 1) {
                mTimMain.table.mCustomTableHeaderUtils.nextTextView.setEnabled(true);
                mTimMain.table.mCustomTableHeaderUtils.nextTextView.setTextColor(Color.WHITE);
            }
        }

        //Disable next arrow on last page for pagination
        if(mTimMain.pageNumber == mTimMain.totalPage ) {
            mTimMain.table.mCustomTableHeaderUtils.nextTextView.setEnabled(false);
            mTimMain.table.mCustomTableHeaderUtils.nextTextView.setTextColor(mTypeArray.getColor(0, 0));
        }

        //Disable previous arrow on first page for pagination
        if(mTimMain.pageNumber == 1) {
            mTimMain.table.mCustomTableHeaderUtils.previousTextView.setEnabled(false);
            mTimMain.table.mCustomTableHeaderUtils.previousTextView.setTextColor(mTypeArray.getColor(0, 0));
        }

    }

    /**
     * Enables previous and disables next only when the stored pageNumber equals totalPage.
     * pageNumber must therefore already hold the new page when this runs.
     */
    private void onNextPaginationClick() {

        mTimMain.table.mCustomTableHeaderUtils.previousTextView.setEnabled(true);
        mTimMain.table.mCustomTableHeaderUtils.previousTextView.setTextColor(Color.WHITE);

        if(mTimMain.pageNumber == mTimMain.totalPage) {
            mTimMain.table.mCustomTableHeaderUtils.nextTextView.setEnabled(false);
            mTimMain.table.mCustomTableHeaderUtils.nextTextView.setTextColor(mTypeArray.getColor(0, 0));
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The loading dialog is shown here and dismissed in onPostExecute only when there is no
        // visit or the device is offline.
        mTimMain.showLoadingDialog();

    }

    /**
     * The mirror of onNextPaginationClick. Next is always re-enabled, and previous is disabled
     * only once the stored pageNumber is back to 1.
     */
    private void onPrevPaginationClick() {

        mTimMain.table.mCustomTableHeaderUtils.nextTextView.setEnabled(true);
        mTimMain.table.mCustomTableHeaderUtils.nextTextView.setTextColor(Color.WHITE);

        if(mTimMain.pageNumber == 1) {
            mTimMain.table.mCustomTableHeaderUtils.previousTextView.setEnabled(false);
            mTimMain.table.mCustomTableHeaderUtils.previousTextView.setTextColor(mTypeArray.getColor(0, 0));
        }
    }

    /**
     * Ceiling division: 45 records over 20 per page gives 2 full pages, and the remainder of 5
     * adds one, for 3. 40 records gives exactly 2, and 0 records gives 0 pages.
     */
    static int totalPage(int prmTotalRecords , int prmPerPage) {

        int returnValue = prmTotalRecords / prmPerPage;
        returnValue = returnValue + (prmTotalRecords % productDataColumnSize == 0 ? 0 : 1);

        return returnValue;

    }

    /**
     * Uses the information-filter model initialized with the activity. It fetches before counting,
     * and any exception propagates to doInBackground. Account and branch codes come from the visit
     * without the empty-string fallback for null.
     */
    private List<TIMObjectOfProduct> byInformationFilter(String prmFilterName) throws Exception {

        TIMDbModelOfInformationFilter dbModel = new TIMDbModelOfInformationFilter();
        TIMDbModelOfInformationFilter.init(mTimMain.getActivity());

        int itemOffset = productDataColumnSize * (mTimMain.pageNumber - 1);
        String accountCode = mTimMain.visitObjectsMain != null ? mTimMain.visitObjectsMain.getAccountCode() : "";
        String branchCode = mTimMain.visitObjectsMain != null ? mTimMain.visitObjectsMain.getBranchCode() : "";

        // The filter name passed here must be one of the model-side names chosen in
        // doInBackground, not the UI label.
        List<TIMObjectOfProduct> mList = dbModel.getAllProductByInformationFilter(prmFilterName
                ,itemOffset
                , mTimMain.selectedDefaultUom
                , mTimMain.productDetailToBeSearch
                , mTimMain.columnName
                , accountCode
                , branchCode
                , mTimMain.bufferStockDay
                , mTimMain.mSelectedUomMode);

        mTimMain.totalPage = totalPage(dbModel.countAllProductByInformationFilter(
                prmFilterName
                , mTimMain.productDetailToBeSearch
                , mTimMain.columnName)
                , productDataColumnSize);

        return mList;

    }

    /**
     * Fetches the product-group page keyed by ternaryFilterId. It initializes the model with the
     * activity rather than the stored context, and its failures propagate to doInBackground.
     */
    private List<TIMObjectOfProduct> byProductGroup() throws Exception {

        TIMDbModelOfProductV2 dbModel=new TIMDbModelOfProductV2();
        TIMDbModelOfProductV2.init(mTimMain.getActivity());

        int itemOffset = productDataColumnSize * (mTimMain.pageNumber - 1);

        String accountCode = mTimMain.visitObjectsMain != null ? mTimMain.visitObjectsMain.getAccountCode():"";
        String branchCode = mTimMain.visitObjectsMain != null ? mTimMain.visitObjectsMain.getBranchCode():"";

        List<TIMObjectOfProduct> mList =  dbModel.getProductsByProductGroup(
                itemOffset,
                mTimMain.selectedDefaultUom,
                mTimMain.productDetailToBeSearch,
                mTimMain.columnName,
                accountCode,
                branchCode,
                mTimMain.bufferStockDay,
                mTimMain.ternaryFilterId,
                mTimMain.mSelectedUomMode);

        mTimMain.totalPage = totalPage(dbModel.countByProductGroup(
                mTimMain.productDetailToBeSearch
                , mTimMain.columnName
                , mTimMain.ternaryFilterId)

                , productDataColumnSize);

        return mList;

    }

    /**
     * Fetches the brand page. It passes the ternaryFilter value rather than the id to both the
     * fetch and the count, so the two stay keyed on the same value.
     */
    private List<TIMObjectOfProduct> byProductBrand() throws Exception {

        TIMDbModelOfProductV2 dbModel=new TIMDbModelOfProductV2();
        TIMDbModelOfProductV2.init(mContext);

        int itemOffset = productDataColumnSize * (mTimMain.pageNumber - 1);

        String accountCode = mTimMain.visitObjectsMain != null ? mTimMain.visitObjectsMain.getAccountCode():"";
        String branchCode = mTimMain.visitObjectsMain != null ? mTimMain.visitObjectsMain.getBranchCode():"";

        List<TIMObjectOfProduct> mList = dbModel.getProductsByBrand(
                itemOffset,
                mTimMain.selectedDefaultUom,
                mTimMain.productDetailToBeSearch,
                mTimMain.columnName,
                accountCode,
                branchCode,
                mTimMain.bufferStockDay,
                mTimMain.ternaryFilter,
                mTimMain.mSelectedUomMode);

        mTimMain.totalPage = totalPage(dbModel.countByBrand(
                mTimMain.productDetailToBeSearch
                ,mTimMain.columnName
                ,mTimMain.ternaryFilter)

                , productDataColumnSize);

        return mList;

    }

    /**
     * Fetches the core-SKU page. The count takes only search text and column, and any failure
     * returns null.
     */
    private List<TIMObjectOfProduct> byCoreSkus() {

        TIMDbModelOfProductV2 dbModel;
        String accountCode = "";
        String branchCode = "";

        try	{

            dbModel=new TIMDbModelOfProductV2();
            TIMDbModelOfProductV2.init(mContext);

            if (mTimMain.visitObjectsMain != null) {
                accountCode = mTimMain.visitObjectsMain.getAccountCode() != null ? mTimMain.visitObjectsMain.getAccountCode():"";
                branchCode = mTimMain.visitObjectsMain.getBranchCode() != null ? mTimMain.visitObjectsMain.getBranchCode():"";
            }

            int itemOffset = productDataColumnSize * (mTimMain.pageNumber - 1);

            mTimMain.totalPage = totalPage(dbModel.countByCoreSkus(
                    mTimMain.productDetailToBeSearch,
                    mTimMain.columnName)
                    , productDataColumnSize);

            return dbModel.getCoreSkusProducts(
                    itemOffset,
                    mTimMain.selectedDefaultUom,
                    mTimMain.productDetailToBeSearch,
                    mTimMain.columnName,
                    accountCode,
                    branchCode,
                    mTimMain.bufferStockDay,
                    mTimMain.mSelectedUomMode);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    //Product Filter by Universal Retail
    private List<TIMObjectOfProduct> byProductUniversalRetail() throws Exception {

        TIMDbModelOfProductV2 dbModel = new TIMDbModelOfProductV2();
        TIMDbModelOfProductV2.init(mContext);

        int itemOffset = productDataColumnSize * (mTimMain.pageNumber - 1);

        String accountCode = mTimMain.visitObjectsMain != null ? mTimMain.visitObjectsMain.getAccountCode():"";
        String branchCode = mTimMain.visitObjectsMain != null ? mTimMain.visitObjectsMain.getBranchCode():"";

        // The universal-retail value in ternaryFilter is passed to both the fetch and the count,
        // so the page total agrees with the rows returned.
        List<TIMObjectOfProduct> mList = dbModel.getProductsByUniversalRetail(
                itemOffset,
                mTimMain.selectedDefaultUom,
                mTimMain.productDetailToBeSearch,
                mTimMain.columnName,
                accountCode,
                branchCode,
                mTimMain.bufferStockDay,
                mTimMain.ternaryFilter,
                mTimMain.mSelectedUomMode);

        mTimMain.totalPage = totalPage(dbModel.countByUniversalRetail(
                mTimMain.productDetailToBeSearch
                ,mTimMain.columnName
                ,mTimMain.ternaryFilter)

                , productDataColumnSize);

        return mList;
    }

    //Product Filter by category
    private List<TIMObjectOfProduct> byProductCategory() throws Exception {

        TIMDbModelOfProductV2 dbModel = new TIMDbModelOfProductV2();
        TIMDbModelOfProductV2.init(mContext);

        int itemOffset = productDataColumnSize * (mTimMain.pageNumber - 1);

        String accountCode = mTimMain.visitObjectsMain != null ? mTimMain.visitObjectsMain.getAccountCode():"";
        String branchCode = mTimMain.visitObjectsMain != null ? mTimMain.visitObjectsMain.getBranchCode():"";

        // Like the brand and universal-retail helpers, it filters on the ternaryFilter value, and
        // exceptions propagate to doInBackground.
        List<TIMObjectOfProduct> returnValue = dbModel.getProductsByCategory(itemOffset,
                mTimMain.selectedDefaultUom,
                mTimMain.productDetailToBeSearch,
                mTimMain.columnName,
                accountCode,
                branchCode,
                mTimMain.bufferStockDay,
                mTimMain.ternaryFilter,
                mTimMain.mSelectedUomMode);

        mTimMain.totalPage = totalPage(dbModel.countByCategory(
                mTimMain.productDetailToBeSearch
                , mTimMain.columnName
                , mTimMain.ternaryFilter)
                , productDataColumnSize);

        return returnValue;
    }

    /**
     * Implemented by TIMMain and called on the main thread from onPostExecute with the loaded
     * page, which can be null after a failure.
     */
    public interface TIMInterface {
        void onProductsLoaded(List<TIMObjectOfProduct> products);
    }
}
