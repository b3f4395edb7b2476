/*
 * Loads product brands or product categories from DbModel on a background thread and hands the
 * result to a listener on the main thread. The Integer passed to execute chooses the query.
 * TYPE_BRAND fetches the brand competitor list and then the brands for the category given to the
 * constructor. TYPE_CATEGORY fetches only the categories. doInBackground stores the chosen type so
 * that onPostExecute can pass it back with both lists.
 */
package com.renbedor.android.shelfmanagement.cameratype;

import android.content.Context;
import android.os.AsyncTask;

import com.renbedor.android.shelfmanagement.DbModel;

import java.util.ArrayList;
import java.util.List;

public class BrandOrCategoryLoader extends AsyncTask<Integer, String, List<String>> {
    public static final int TYPE_BRAND = 0;
    public static final int TYPE_CATEGORY = 1;
    private BrandLoadCompleteListener mBrandCompleteListener;
    private Context mContext;
    private int mType;
    private String mCategory = "";
    /**
     * Starts as an empty list, so a TYPE_CATEGORY load hands the listener an empty competitor list
     * rather than null.
     */
    private List<String> brandCompetitor = new ArrayList<>();


    public BrandOrCategoryLoader(Context context, BrandLoadCompleteListener listener) {
        mBrandCompleteListener = listener;
        mContext = context;
    }

    public BrandOrCategoryLoader(Context context, String category, BrandLoadCompleteListener listener) {
        mBrandCompleteListener = listener;
        mContext = context;
        mCategory = category;
    }

    @Override
    protected List<String> doInBackground(Integer... type) {
        DbModel dbModel = new DbModel(mContext);
        // Only the first execute argument is read, so execute needs at least one. mType is set
        // here on the worker thread and read in onPostExecute. Any value other than the two
        // constants makes the listener receive a null list.
        switch (mType = type[0]){
            case TYPE_BRAND:
                brandCompetitor  = dbModel.getAllProductBrandCompetitors();
                return dbModel.getAllProductBrands(mCategory);

            case TYPE_CATEGORY:
                return dbModel.getAllProductCategories();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<String> list) {
        super.onPostExecute(list);
        // With no listener the loaded lists are dropped.
        if (mBrandCompleteListener!=null) {
            mBrandCompleteListener.onBrandOrCategoryLoaded(list, brandCompetitor, mType);
        }
    }

    interface BrandLoadCompleteListener{
        void onBrandOrCategoryLoaded(List<String> list,List<String> brandCompetitor, int type);
    }
}
