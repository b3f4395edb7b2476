/*
 * Lists product groups from product_groups in name order, keeping only the groups that have at
 * least one pg_products link whose item code is also in products. Unlike the static-init models,
 * each instance takes its writable database from RenbedorDatabase in its constructor.
 */
package com.renbedor.android.inventory_count;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

public class InventoryCountDbModelOfProductGroup{
	
	   public Context mContext;
	  public SQLiteDatabase mDb;
	  
	  /**
	   * Package-private, so only classes in this package can create an instance.
	   */
	  InventoryCountDbModelOfProductGroup(Context context){
		  mContext = context;
		  mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
	  }
	  
	  
	  protected List<InventoryCountProductGroupObject> getProductGroup(){
		  
		  
		  List<InventoryCountProductGroupObject> list = new ArrayList<InventoryCountProductGroupObject>();
		  
		  String orderBy = "name";

		 String query = "SELECT * FROM product_groups ORDER BY " + orderBy;

		Cursor productGroups = mDb.rawQuery(query, null);

		if (productGroups.moveToFirst()) {
			do {
				InventoryCountProductGroupObject productGroupObject = new InventoryCountProductGroupObject();
				
				
				productGroupObject.setOnlineId(productGroups.getInt(productGroups
						.getColumnIndex("online_id")));
				productGroupObject.setCode(productGroups.getString(productGroups
						.getColumnIndex("code")));
				productGroupObject.setName(productGroups.getString(productGroups
						.getColumnIndex("name")));
				productGroupObject.setDescription(productGroups.getString(productGroups
						.getColumnIndex("description")));
				productGroupObject.setStatus(productGroups.getInt(productGroups
						.getColumnIndex("status")));
				
				
				// Runs one productExist query per group row. A group with no linked item that is
				// still in products is left out of the list.
				if(productExist(productGroupObject.getOnlineId()))
				list.add(productGroupObject);
				
			} while (productGroups.moveToNext());
		}
		productGroups.close();
		  
		  return list;
	  }
	  
	  /**
	   * Returns a boxed Boolean, but it is always true or false and never null.
	   */
	  protected Boolean productExist(int onlineId){
		  
	       // The correlated subquery only requires that the linked item_code exists in products.
	       // Any single matching row makes the group count as present.
	       String query = "SELECT " +
	       		" * " +
	       				" FROM pg_products WHERE product_group_id =? " +
	       				" AND item_code IN (SELECT item_code FROM products WHERE pg_products.item_code = products.item_code)";
	       
	       Cursor cursor = mDb.rawQuery(query, new String[] { String.valueOf(onlineId) });
	   
	       boolean exist =  false;
	       if(cursor.getCount() > 0){
	    	   exist = true;
	       }
	       cursor.close();
	       
	       return exist;
	  }
	
	
}
