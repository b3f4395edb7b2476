/*
 * Loads one page of products for the request shown by STSViewRequestActivity, reading the page
 * number, request id, search column and search text from the activity and writing the page count
 * back to it. The constructor clears the activity's current products and shows its loading dialog;
 * the background step counts matching rows and fetches the page, and onPostExecute hands the list
 * to the activity as its listener.
 */
package com.renbedor.android.stocktransfersummary.stsviewrequest;

import android.content.Context;
import android.os.AsyncTask;

import com.renbedor.android.R;
import com.renbedor.android.activities.STSViewRequestActivity;

import java.util.List;

public class ViewRequestProductsFetcher extends AsyncTask<String, String, List<RequestProduct>> {

    private Context mContext;
    private OnRequestedItemsLoadedListener mListener;
    private ViewRequestDbModel mViewRequestDbModel;
    private STSViewRequestActivity mRequestActivity;

    /**
     * The context must be an STSViewRequestActivity that implements
     * OnRequestedItemsLoadedListener, since it is used as both.
     */
    public ViewRequestProductsFetcher(Context context){
        mContext = context;
        mRequestActivity = (STSViewRequestActivity)context;
        mRequestActivity.mCurrentProducts = null;
        mViewRequestDbModel = new ViewRequestDbModel(mContext);
        mRequestActivity.showLoadingDialog(mRequestActivity.getString(R.string.loading_please_wait));
        mListener = mRequestActivity;
    }

    @Override
    protected List<RequestProduct> doInBackground(String... strings) {
        return allProducts();
    }


    private List<RequestProduct> allProducts(){
        // Pages hold 20 rows and are numbered from 1, so page 3 starts at offset 40.
        int offset = (mRequestActivity.mPageNumber - 1) * 20;
        int totalRequestedProducts = mViewRequestDbModel.countAllRequestedProducts(mRequestActivity.mRequest.requestId,
                mRequestActivity.mSearchBySelectedColumn, mRequestActivity.mProductDetailToBeSearch);
        mRequestActivity.mTotalPage = totalPage(totalRequestedProducts, 20);
        return mViewRequestDbModel.getAllRequestedProduct(offset, mRequestActivity.mRequest.requestId,
                mRequestActivity.mSearchBySelectedColumn, mRequestActivity.mProductDetailToBeSearch);
    }

    @Override
    protected void onPostExecute(List<RequestProduct> requestProducts) {
        mListener.onRequestedItemsLoaded(requestProducts);
    }

    /**
     * Rounds up: 45 rows at 20 per page give 2 full pages plus 1 for the remainder, so 3; 40 rows
     * give 2; 0 rows give 0.
     */
    private int totalPage(int total, int limit){
        int pages;

        if(total % limit == 0){
            pages = total / limit;
        }else{
            pages = (total / limit) + 1;
        }

        return pages;
    }

    public interface OnRequestedItemsLoadedListener{
        public void onRequestedItemsLoaded(List<RequestProduct> requestProducts);
    }
}
