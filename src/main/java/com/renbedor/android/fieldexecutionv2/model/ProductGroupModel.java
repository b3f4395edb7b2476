/*
 * Like the standard model, an instance both holds one product group's id and name and runs
 * queries: addData copies values into a new instance, which fetches the readable database from
 * RenbedorDatabase. getProductGroupsByFormId returns an open cursor that the caller must close.
 */
package com.renbedor.android.fieldexecutionv2.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

public class ProductGroupModel {
	private SQLiteDatabase mDb;
    private Context mContext;
    
    private String mProductGroupId;
    private String mProductGroupName;
    
    public ProductGroupModel(Context ctx){
        mContext = ctx;
        mDb = RenbedorDatabase.getInstance(ctx).getReadableDatabase();
    }
    
    public ProductGroupModel addData(String productGroupId, String productGroupName){
    	ProductGroupModel r = new ProductGroupModel(mContext);
    	r.mProductGroupId = productGroupId;
    	r.mProductGroupName = productGroupName;
    	return r;
    }
    
    public String getProductGroupId(){
    	return mProductGroupId;
    }
    
    public String getProductGroupName(){
    	return mProductGroupName;
    }
    
    /**
     * Rows whose product_group_id is -1 are left out; the form id is bound as a query parameter.
     */
    public Cursor getProductGroupsByFormId(String formId){
    	return mDb.rawQuery("SELECT * FROM field_execution_by_product_groups" +
    			" WHERE form_id=? AND " +
    			"product_group_id != -1 ",
    			new String[]{formId});
    }
}
