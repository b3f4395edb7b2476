/*
 * Shows a list of preset product filters for the inventory screen. Choosing an item resets the
 * filters first. "All Products" then refetches everything; any other label is mapped by
 * getToFilter to a code string and a column name, passed with the filter type to setFilterData,
 * and followed by a refetch. Backing out of the list reopens the search dialog.
 */
package com.renbedor.android.inventory_count;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.renbedor.android.inventory_count.table.InventoryCountDbModelOfProduct;

public class PopupOfInformationFilter extends AlertDialog.Builder{

	private Context mContext;
	private ArrayAdapter<String> adapter;
	private InventoryMain mInventoryMain;

	private int[] informationFilter = new int[] {1, 2, 3};

	/**
	 * Passed through unchanged as the first argument to setFilterData.
	 */
	private String filterType;
	
	public PopupOfInformationFilter(InventoryMain inventoryMain,String filterType) {
		super(inventoryMain.mContext);
        mContext = inventoryMain.mContext;
        this.filterType = filterType;
        this.mInventoryMain = inventoryMain;
		init();
		setTitle("Information Filter");
		initBackPressed();
	}

	private void initBackPressed() {

		// A cancel, such as back or a tap outside, closes this list and reopens the search dialog,
		// so the user returns to search rather than the bare table.
		setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				dismissMe();				
			}
		});
	}

	private void dismissMe() {
		InventoryCountDialogOfSearch.newInstance(mInventoryMain).show(mInventoryMain.getChildFragmentManager(),InventoryCountDialogOfSearch.TAG);
	}

	private void init() {

		adapter = initFilter(); 
		setAdapter(adapter,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						mInventoryMain.resetFilters();

						String filter = adapter.getItem(which);
						// The switch compares the label text, so the labels in initFilter and
						// getToFilter must match character for character.
						switch(filter)
						{
							case "All Products":
								mInventoryMain.resetFilters();
								new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain,false,false).execute();
								break;

							default:
								String filterString = getToFilter(which)[0];
								String msqPlacementArr[] = filterString.split("::");
                                InventoryCountDbModelOfProduct msqProduct = new InventoryCountDbModelOfProduct();
                                msqProduct.init(mContext);

                                // For "Stock Weight : Low" the call gets filterType,
                                // "stock_weight", the label, and "2::1".
                                mInventoryMain.setFilterData(filterType, getToFilter(which)[1], adapter.getItem(which), getToFilter(which)[0]);
                                new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain,false,false).execute();


								break;
						}
					}

				});
	}
	
	/**
	 * The order of the adds sets the index passed to the click handler, which is turned back into
	 * a label through the adapter.
	 */
	private ArrayAdapter<String> initFilter(){
		ArrayAdapter<String> toRet = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_1);

        toRet.add("All Products");
        toRet.add("Stock Availability : No Stock");
        toRet.add("Stock Availability : With Stock");
        toRet.add("Stock Weight : Low");
        toRet.add("Stock Weight : Medium");
        toRet.add("Stock Weight : High");
        toRet.add("Product Status : Delisted");
        toRet.add("Product Status : Not Carried");
		return toRet;
	}

	
	/**
	 * Returns a pair: [0] is a code of two numbers joined by "::", [1] is the column name. "All
	 * Products" or an unknown label gives two empty strings.
	 */
	private String[] getToFilter(int pos){
		String filter = adapter.getItem(pos);
		String[] filters = new String[2];
        switch(filter){
            case "All Products":
                filters[0] = "";
                filters[1] = "";
                break;
            case "Stock Weight : High":
                filters[0] = "2::3";
                filters[1] =  "stock_weight";
                break;
            case "Stock Availability : With Stock":
                filters[0] = "2::0";
                filters[1] =  "stock_availability";
                break;
            case "Product Status : Not Carried":
                filters[0] = "2::1";
                filters[1] =  "product_status";
                break;
            case "Stock Weight : Low":
                filters[0] = "2::1";
                filters[1] =  "stock_weight";
                break;
            case "Stock Availability : No Stock":
                filters[0] = "1::0";
                filters[1] =  "stock_availability";
                break;
            case "Stock Weight : Medium":
                filters[0] = "2::2";
                filters[1] =  "stock_weight";
                break;
            case "Product Status : Carried":
                filters[0] = "2::3";
                filters[1] =  "product_status";
                break;
            case "Product Status : Delisted":
                filters[0] = "2::2";
                filters[1] =  "product_status";
                break;
            default:
                filters[0] = "";
                filters[1] = "";
                break;
        }


		return filters;
	}
	
}
