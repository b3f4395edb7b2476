package com.renbedor.android.stocktransferrequest.ems_warehouse_to_van;

import android.os.AsyncTask;

import com.renbedor.android.stocktransfersummary.stsviewrequest.RequestProduct;
import com.renbedor.android.stocktransfersummary.stsviewrequest.ViewRequestDbModel;

import java.util.List;

/**
 * Loads one page of the requested products of the activity's request, filtered by the
 * activity's selected search column and search text, and updates the activity's total page count.
 */
public class EMSToVanRequestLoader extends AsyncTask<String, String, List<RequestProduct>> {

	private EMSWarehouseToVanActivity mRequestActivity;
	private ViewRequestDbModel mViewRequestDbModel;
	private OnLoadComplete mListener;

	protected EMSToVanRequestLoader(EMSWarehouseToVanActivity requestActivity) {
		mRequestActivity = requestActivity;
		mViewRequestDbModel = new ViewRequestDbModel(requestActivity);
		mListener = requestActivity;
	}

	@Override
	protected List<RequestProduct> doInBackground(String... strings) {
		return allProducts();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	private List<RequestProduct> allProducts() {
		// Row offset of the current 1-based page, at 20 rows per page: page 3 starts at index 40.
		int firstIndexToFetch = (mRequestActivity.mPageNumber - 1) * 20;
		int count = mViewRequestDbModel.countAllRequestedProducts(mRequestActivity.mRequest.requestId,
			mRequestActivity.mSearchBySelectedColumn, mRequestActivity.mProductDetailToBeSearch);

		// The total page count is set on the activity from the background thread, before this
		// page's rows are fetched.
		mRequestActivity.mTotalPage = totalPage(count, 20);

		return mViewRequestDbModel.getAllRequestedProduct(firstIndexToFetch,
			mRequestActivity.mRequest.requestId, mRequestActivity.mSearchBySelectedColumn,
			mRequestActivity.mProductDetailToBeSearch);
	}

	@Override
	protected void onPostExecute(List<RequestProduct> productList) {
		super.onPostExecute(productList);
		// Runs on the UI thread, so the activity can rebuild its table views here.
		mListener.onLoadCompleted(productList);
	}

	/**
	 * This function calculate the total page of this table
	 *
	 * @param count   is the total data count
	 * @param perPage is the number of rows per page
	 * @return total page that got from {@param count}
	 */
	private int totalPage(int count, int perPage) {
		// Rounds up to whole pages: 41 rows gives 2 full pages plus 1, so 3 pages. 0 rows gives 0
		// pages.
		int totalPage = count / perPage;
		//add additional page if count is not multiple of the page size
		totalPage += count % 20 == 0 ? 0 : 1;
		return totalPage;
	}

	interface OnLoadComplete {
		void onLoadCompleted(List<RequestProduct> list);
	}
}
