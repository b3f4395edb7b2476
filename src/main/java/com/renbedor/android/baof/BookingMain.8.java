package com.renbedor.android.baof;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.renbedor.android.baof_vaof.MustSellReminderDialog;
import com.renbedor.android.deals.Deal;
import com.renbedor.android.deals.DealsChecker;
import com.renbedor.android.deals.product_rewards.ProductRewardChecker;
import com.renbedor.android.deals.product_rewards.model.ProductDeal;
import com.renbedor.android.discounts.DiscountController;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.main.BranchListAdapter;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.CustomResultReceiver;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.UomUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.widgets.RenbedorDropdownEditText;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONException;

/**
 * Class responsible for controlling the main page where products/sku's
 * are listed on the product table and the trade inventory/ dept. quantity
 * table.
 */
public class BookingMain 
	extends RenbedorFunction 
	implements View.OnClickListener, TextView.OnEditorActionListener, ProductFetcher.BaofListener, BranchListAdapter.BranchLoginListener, 
		CustomTable.CustomTablePaginationListener, DealsChecker.DealsCheckerListener, RenbedorDropdownEditText.AutoCompleteUpdateListener, CustomResultReceiver.ReceiverCallBack, BookingDialogOfFilterV2.FilterParams, ProductDetailsLoader.ProductsDetailsLoadedListener, DealsDiscountLoader.Callback, ProductRewardChecker.Callback, BookingSortDialog.Callback, Baof631PastSales.Baof631CallBack,
		BaofSuggestedOrder.BaofSuggestedOrderCallback, BookingSuggestedOrderDialog.SuggestedFilterCallback, MustSellReminderDialog.MustSellReminderParent, RenbedorAssistantClickListener {
	
	/**This is the accent color.*/
	public static int ACCENT_COLOR = 0;
	
	/**
	 * The current page number.
	 * <br><br>
	 * Set between 1 and {@link #totalPage}.
	 */
	public int pageNumber = 1;
	/**
	 * The total number of pages. 
	 * <br><br>
	 * This information is needed in calculating the
	 * total number of pages and initializing the pagination control.
	 */
	public int totalPage = 1;
	
	/** The selected search-by column.*/
	String columnName = "name";
	/** The last search-by column chosen.*/
	String selectedSearchBy = "name";
	
	/** The selected filter.*/
	String productFilter = "No Filter";
	/** The secondary selected filter.*/
	String productSecondaryFilter = "";
	/** The selected candidate label filter.*/
	String informationFilter = "No Filter";
	/**
	 *  The selected ternary filter id.
	 *  <br>
	 *  -1 is No Filter
	 */
	int ternaryFilterId = -1;
	
	/** The filter parameter, such as the selected brands or a deal code.*/
	String filterParam = "";
	
	/**
	 * The user search input string. 
	 * <br>
	 * Used to reload large products into paginated table
	 * when user changes page.
	 */
	String productDetailToBeSearch = "";
	
	/** 
	 *  Context object. This is passed in other classes 
	 *  where the usage of context is needed but using 
	 *  getActivity() could result into NullPointerException
	 */
	private Context mContext;
	
	/** The visit object */
	Visit visitObjectsMain;
		
	/** Receiver for sync cancel broadcasts.*/
	private BroadcastReceiver mSyncCancelReceiver;
	
	String allVisit;
	String visitWithSales;

	Deal mPendingDealToAutoFill;
	protected List<BookingDbModelOfItemTemp.BookingDealsProduct> mBookingDealsAndDiscountsProducts;
	boolean mIsProductDetailsLoaderRunning = false;
	protected ProductDeal mAppliedProductRewards;
	protected List<ProductDeal> mQualifiedProductRewards;
	protected ProductRewardChecker mProductRewardChecker;
	protected DiscountController mDiscountController;

	private Baof631PastSales mBaof631PastSales;
	RenbedorDropdownEditText searchTextView;

	String mSelectedLetter = "";
	private String[] rightTableHeaders;

	private class SyncCancelReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Only the sync cancel action unlocks the orientation, even though the receiver is
			// registered for that action alone.
			if(intent.getAction() != null && intent.getAction().equals("com.renbedor.android.SYNC_CANCEL")){
				OrientationUtils.unlockScreenOrientation(getActivity());
			}
		}
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {

		// Result code 3 changes the search-by column, 2 changes the filters, and 4 selects a deal.
		// Other codes are ignored.
		switch (resultCode) {
			case 3:
				columnName = resultData.getString("selected_search_by");
				setSearchHint();
				searchTextView.setText("");
				productDetailToBeSearch = "";

				fetchProducts();
				break;
			case 2:
				String selectedFilter = resultData.getString("selected_filter", "No Filter");
				String secondaryFilter = resultData.getString("secondary_filter", "");
				String ternaryFilter = resultData.getString("ternary_filter", "");
				int ternaryFilterId = resultData.getInt("ternary_filter_id", -1);
				
				productDetailToBeSearch = "";
				
				productFilter = selectedFilter;
				productSecondaryFilter = secondaryFilter;
				informationFilter = ternaryFilter;
				this.ternaryFilterId = ternaryFilterId;
		
				// totalPage 0 and pageNumber 1 make the next fetch start again from the first
				// page.
				totalPage = 0;
				pageNumber = 1;
				searchTextView.setText("");

				fetchProducts();
				break;
			case 4:
				// The deal becomes the filter parameter and is kept so getCurrentDeal can return
				// it for auto-fill.
				Deal mDeal = resultData.getParcelable("deal");

				productFilter = "Deals";
				filterParam = mDeal.code;
				this.mPendingDealToAutoFill = mDeal;
				
				fetchProducts();
				break;
		}
		
	}

	/**
	 * An unrecognised column name leaves the current hint unchanged.
	 */
	void setSearchHint(){
		if(columnName.equalsIgnoreCase("keywords"))
			searchTextView.setHint("Search by Keyword");
		else if(columnName.equalsIgnoreCase("name"))
			searchTextView.setHint("Search by Name");
		else if(columnName.equalsIgnoreCase("short_name"))
			searchTextView.setHint("Search by Short Name");
		else if(columnName.equalsIgnoreCase("barcode"))
			searchTextView.setHint("Search by Barcode");
		else if(columnName.equalsIgnoreCase("brand"))
			searchTextView.setHint("Search by Brand");
		else if(columnName.equalsIgnoreCase("description"))
			searchTextView.setHint("Search by Description");
		else if(columnName.equalsIgnoreCase("item_code"))
			searchTextView.setHint("Search by Item Code");
		else if(columnName.equalsIgnoreCase("principal"))
			searchTextView.setHint("Search by Principal");
		else if(columnName.equalsIgnoreCase("symptoms"))
			searchTextView.setHint("Search by Indication");
		else if(columnName.equalsIgnoreCase("category"))
			searchTextView.setHint("Search by Category");
	}

	@Override
	public void onFilterSelected(String selectedSearchBy) {
		// Both fields take the new column. The search text is left as is and no fetch is made.
		this.columnName = selectedSearchBy;
		this.selectedSearchBy = selectedSearchBy;

		setSearchHint();
	}
	
	/**
	 * Stores the filter state only and does not call fetchProducts. A non-null deal takes
	 * precedence over the brands as the filter parameter.
	 */
	@Override
	public void changeFilter(String selectedFilter, String secondaryFilter, String brands, int ternaryFilterId, String ternaryFilter, Deal currentDeal){
		
		this.productFilter = selectedFilter;
		this.productSecondaryFilter = secondaryFilter;
		this.ternaryFilterId = ternaryFilterId;
		this.informationFilter = ternaryFilter;
		
		if(currentDeal != null){
			this.filterParam = currentDeal.code;
			this.mPendingDealToAutoFill = currentDeal;
			
		}else{
			this.filterParam = brands;
		}
		
		totalPage = 0;
		pageNumber = 1;
		searchTextView.setText("");
		
		productDetailToBeSearch = "";
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		//Register receiver so the screen orientation is unlocked when a sync is cancelled.
		mSyncCancelReceiver = new SyncCancelReceiver();
		// Registered on the local broadcast manager, so only broadcasts sent inside this app reach
		// it.
		LocalBroadcastManager.getInstance(context).registerReceiver(mSyncCancelReceiver,
			    new IntentFilter("com.renbedor.android.SYNC_CANCEL"));
		
	}

	/**
	 * Calls {@link #fetchProducts()}
	 */
	@Override
	public void reloadProducts(){
		fetchProducts();
	}
	
	@Override
	public Visit getVisit() {
		return visitObjectsMain;
	}
	@Override
	public String getSearchBy(){
		return columnName;
	}
	
	@Override
	public String getProductSecondaryFilter() {
		return productSecondaryFilter;
	}
	
	@Override
	public int getTernaryFilterId(){
		return ternaryFilterId;
	}
	
	@Override
	public String getFilterParam(){
		return filterParam;
	}
	
	@Override
	public String getProductFilter(){
		return productFilter;
	}
	
	@Override
	public Deal getCurrentDeal() {
		return mPendingDealToAutoFill;
	}
	
	@Override
	public String getInformationFilter() {
		return informationFilter;
	}

	/**
	 * This will match the product detail
	 * of the 'small' paginated table.
	 */
	@Override
	public void onProductsDetailsLoaded(List<BookingObjectOfProduct> rawProducts) {
		// Without a visit, both codes stay "" and are passed to the past sales task as empty
		// strings.
		String accountCode = "", branchCode = "";
		if(visitObjectsMain != null){
			accountCode = visitObjectsMain.getAccountCode();
		}
		if(visitObjectsMain != null){
			branchCode = visitObjectsMain.getBranchCode();
		}

		// Cleared on arrival so another details load can be started.
		mIsProductDetailsLoaderRunning = false;

		if(rawProducts != null){
			for(BookingObjectOfProduct dbModelOfProduct : rawProducts){
				for (int i = 0 ; i < dbModelOfProduct.uoms.size() ; i++)
				{
					BookingObjectOfUom product = dbModelOfProduct.uoms.get(i);
					// Zero or negative stock is shown as an empty cell, not "0".
					String availableStock = dbModelOfProduct.uoms.get(i).stockAvailableForSale <= 0 ? "" : BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(dbModelOfProduct.uoms.get(i).stockAvailableForSale);

					if(product.availableStockTextViews != null){
						product.availableStockTextViews.setText(availableStock);
					}

				}
				if(dbModelOfProduct.salesSummaryTextViews != null){
					putSalesSummary(dbModelOfProduct);
				}

			}
		}
		// 6/3/1 past sales are loaded only when the right table shows one of these two columns. A
		// null header array matches nothing.
		if(ArrayUtils.contains(rightTableHeaders, "6,3,1 MONTHLY AVERAGE SALES") || ArrayUtils.contains(rightTableHeaders, "6,3,1 \nBOOKING SALES")) {
			mBaof631PastSales = new Baof631PastSales(rawProducts, mContext, this);
			// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
			// queuing behind them on the default serial executor.
			mBaof631PastSales.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, accountCode, branchCode);
		}
	}

	@Override
	public void onDiscountLoaded(List<BookingDbModelOfItemTemp.BookingDealsProduct> bookingDealsProducts) {
		mBookingDealsAndDiscountsProducts = bookingDealsProducts;

		/**
		 * Update discounts when opened in mode 2
		 */
		if(getArguments() != null && getArguments().containsKey("mode")){
			if(getArguments().getInt("mode") == 2){
				initializeDealsAndDiscountsChecker();
				mDiscountController.updateDiscounts(getContext(), mBookingDealsAndDiscountsProducts, "booking_order_item");
			}
		}

		// Rewards are re-checked on every discount load. The result arrives in
		// onProductRewardChecked.
		mProductRewardChecker.checkForValidProductRewards(mBookingDealsAndDiscountsProducts);
	}

	@Override
	public void onProductRewardChecked(List<ProductDeal> qualifiedProductReward) {
		mQualifiedProductRewards = qualifiedProductReward;

		// With no qualifying rewards, any applied reward is dropped. Otherwise it is kept only
		// while its onlineId is still among the qualified ones.
		if(qualifiedProductReward.size() <= 0){
			if (mAppliedProductRewards != null) {
				mAppliedProductRewards = null;
			}
		}else{
			if(mAppliedProductRewards != null){
				if(!mProductRewardChecker.checkIfDealStillExist(qualifiedProductReward, mAppliedProductRewards.onlineId)){
					mAppliedProductRewards = null;
				}
			}

		}
	}

	@Override
	public void setLetter(String selectedLetter) {
		mSelectedLetter = selectedLetter;
		fetchProducts();
	}

	@Override
	public void Baof631CallBack(List<BookingObjectOfProduct> products) {
		// A null list from the past sales task is ignored.
		if (products == null) return;

		for (BookingObjectOfProduct p : products) {
			get631MonthPastSale(p);
			updateBackOrderAndLsa(p);
		}
	}

	protected void updateBackOrderAndLsa(BookingObjectOfProduct p){
		for(int x = 0; x < p.uoms.size() ; x++){
			if(p.uoms.get(x).lastOrderTextView != null){
				// Values below 1 are shown as empty.
				String textToPass = p.uoms.get(x).lastOrder < 1 ? "" : BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(p.uoms.get(x).lastOrder);
				p.uoms.get(x).lastOrderTextView.setText(textToPass);
			}
			if(p.uoms.get(x).lastOrderTextView != null){
				String textToPass = p.uoms.get(x).lastTradeInventory < 1 ? "" : BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(p.uoms.get(x).lastTradeInventory);
				p.uoms.get(x).lastOrderTextView.setText(textToPass);
			}

			if(p.uoms.get(x).lastRecordedStockAvailabilityTextView != null){
				p.uoms.get(x).lastRecordedStockAvailabilityTextView.setText(p.uoms.get(0).lastRecordedStockAvailability);
			}
			if(p.uoms.get(x).backOrderTextView != null){
				// A back order of 0 or less is shown as "". A positive value is shown through
				// String.valueOf.
				p.uoms.get(x).backOrderTextView.setText(String.valueOf(p.uoms.get(x).backOrder > 0 ? p.uoms.get(x).backOrder : ""));
			}
		}
	}

	protected void get631MonthPastSale(BookingObjectOfProduct p) {

		final double six, three, one;
		six = three = one = 0d;
		double s,t,o;
		s=t=o=0;
		try {
			String unitOfMeasure = p.uoms.get(p.selected).unitOfMeasure;
			 // A missing key in convertedQuantityToSelectedUom falls back to 0. s, t and o start
			 // at 0, so if a conversion throws, the remaining averages stay 0 and show as blank.
			 s = UomUtils.convertSmallestUomToOtherUom(p.convertedQuantityToSelectedUom.get("six_month_past_sales_ave") != null? p.convertedQuantityToSelectedUom.get("six_month_past_sales_ave").doubleValue() : six, unitOfMeasure, p.uomConversions); // AVE 6
			 t = UomUtils.convertSmallestUomToOtherUom(p.convertedQuantityToSelectedUom.get("three_month_past_sales_ave") != null? p.convertedQuantityToSelectedUom.get("three_month_past_sales_ave").doubleValue() : three, unitOfMeasure, p.uomConversions); // AVE 3
			 o = UomUtils.convertSmallestUomToOtherUom(p.convertedQuantityToSelectedUom.get("one_month_past_sales_ave") != null? p.convertedQuantityToSelectedUom.get("one_month_past_sales_ave").doubleValue() : one, unitOfMeasure, p.uomConversions); // AVE 1
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Masking with 0xFFFFFF drops the alpha byte so the HTML font tag gets a six-digit RGB
		// value. For example, 0xFF3F51B5 becomes "#3F51B5".
		String accent = String.format("#%06X", (0xFFFFFF & ACCENT_COLOR));
		// The unit of measure is printed only when at least one average is non-zero. Each zero
		// average leaves its value line empty under its label.
		String pastSale_631 =
				 	(s != 0 || t != 0 || o != 0 ? p.uoms.get(p.selected).unitOfMeasure : "") +
				    "\t"+"<font color = '"+accent+"'>"+"AVE 6"+"</font>"+"<br/>"+"\t"+(s != 0 ? BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(s) : "")+
					"<br/>"+"<font color = '"+accent+"'>"+"AVE 3"+"</font>"+"<br/>"+"\t"+(t != 0? BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(t) : "")+
					"<br/>"+"<font color = '"+accent+"'>"+"AVE 1"+"</font>"+"<br/>"+"\t"+(o != 0? BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(o) : "")+
					"";
		// API 24 and up need the flags overload of Html.fromHtml. Older versions only have the
		// one-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Text is set only when a visit is loaded and the row has a bound view.
			if(visitObjectsMain !=null&&p._631PastSale!=null) {
				p._631PastSale.setText(Html.fromHtml(pastSale_631, Html.FROM_HTML_MODE_LEGACY));
			}
		}else{
			if(visitObjectsMain !=null&&p._631PastSale!=null) {
				p._631PastSale.setText(Html.fromHtml(pastSale_631));
			}
		}



	}

	@Override
	public void BaofSuggestedOrderCallback(List<BookingObjectOfProduct> products, int selectedFilterId, int selectedDisplayUnit, String visitCode) {
		// A null product list is ignored.
		if (products == null) return;

		for (BookingObjectOfProduct p : products) {

			// Filter ids 0 to 3 pick the demand source. Any other id leaves every row unchanged.
			if(selectedFilterId == 0) {/*Order Demand Base On Offtake*/
				getSuggestedOrderBaseOnOfftake(p, selectedDisplayUnit);
			} else if (selectedFilterId == 1) { /*Order Demand Base On Sales Invoice*/
				getSuggestedOrderBaseOnSalesInvoice(p, visitCode, selectedDisplayUnit);

			} else if (selectedFilterId == 2) { /*Order Demand Base On Sales Order*/
				getSuggestedOrderBaseOnSalesOrder(p, visitCode, selectedDisplayUnit);

			} else if (selectedFilterId == 3) { /*Order Demand Base On Target Per Branch*/
				getSuggestedOrderBasedOnTargetPerBranch(p, selectedDisplayUnit);
			}

		}
	}

	private void getSuggestedOrderBaseOnOfftake(BookingObjectOfProduct p, int selectedDisplayUnit){
		// If "offtake_number_of_day" was never stored, the period is 0. The quantity then becomes
		// minus the inventory and is clamped to 0.
		SharedPreferences settings = mContext.getSharedPreferences("renbedor", 0);
		int offtakePeriod = settings.getInt("offtake_number_of_day", 0);
		// Suggested quantity is the daily offtake times the configured period, minus ending
		// inventory. For example, 2.5 * 30 - 40 = 35. A negative result is clamped to 0 further
		// down.
		double offtakeOrderedQuantity = (p.productOfftake * offtakePeriod) - p.endingInventoryOfftake;
		String uom = "";

		if(p.suggestedOrder == null) return;

		// An ending inventory of -2.0 is a marker value that forces "N/A". It is checked before
		// the dates and the quantity.
		if (p.endingInventoryOfftake == -2.0) {
			p.suggestedOrder.setText("N/A");
		}else {

			// This loop keeps the unit of measure of the last UOM in the list. Display unit 1
			// converts into that unit. With no UOMs the unit stays "".
			for (BookingObjectOfUom ord : p.uoms) {
				uom = ord.unitOfMeasure;
			}

			if (p.beginningDateOfftake == null || p.endingDateOfftake == null) {
				p.suggestedOrder.setText("N/A");
			} else {
				if (offtakeOrderedQuantity < 0) offtakeOrderedQuantity = 0;

				// Display unit 0 shows the raw quantity and 1 shows it converted. Any other value,
				// or a JSONException during conversion, leaves the previous text in place.
				if (selectedDisplayUnit == 0) {
					p.suggestedOrder.setText(String.format("%.2f", offtakeOrderedQuantity));
				} else if (selectedDisplayUnit == 1) {
					try {
						double offtakeOrderedQuantityInBox = UomUtils.convertSmallestUomToOtherUom(offtakeOrderedQuantity, uom, p.uomConversions);
						p.suggestedOrder.setText(String.format("%.2f", offtakeOrderedQuantityInBox));
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	private void getSuggestedOrderBaseOnSalesInvoice(BookingObjectOfProduct p, String visitCode,  int selectedDisplayUnit){
		SharedPreferences settings = mContext.getSharedPreferences("renbedor", 0);
		int offtakePeriod = settings.getInt("offtake_number_of_day", 0);
		// Same formula as the offtake case, using sales invoice rates and trade inventory, kept
		// separately for all visits and for visits with sales.
		double allVisitDays = (p.productSalesInvoiceAllVisit * offtakePeriod) - p.currentTradeInventory;
		double visitWithSaleDays = (p.productSalesInvoiceVisitWithSales * offtakePeriod) - p.currentTradeInvVisitWithSales;
		String uom = "";
		for (BookingObjectOfUom ord : p.uoms) {
			uom = ord.unitOfMeasure;
		}
		// visitCode is matched against the allVisit and visitWithSales fields. If it equals
		// neither, the cell is not touched.
		if(visitCode.equals(allVisit)){

			if(p.beginningDateAllVisit == null || p.endingDateAllVisit == null){
				p.suggestedOrder.setText("N/A");
			} else {
				if(allVisitDays < 0) allVisitDays = 0;

				if(selectedDisplayUnit == 0){
					p.suggestedOrder.setText(String.format("%.2f", allVisitDays));
				} else if(selectedDisplayUnit == 1){
					try {
						double convertedSales = UomUtils.convertSmallestUomToOtherUom(allVisitDays, uom, p.uomConversions);
						p.suggestedOrder.setText(String.format("%.2f", convertedSales));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// This runs after the quantity is written, so a -2.0 marker in inventory or
			// transfer-in overrides any computed value with "N/A".
			if(p.currentTradeInventory == -2.0 || p.transferInAllVisit == -2.0){
				p.suggestedOrder.setText("N/A");
			}
		} else if(visitCode.equals(visitWithSales)){

			if(p.beginningDateVisitWithSales == null || p.endingDateVisitWithSales == null){
				p.suggestedOrder.setText("N/A");
			} else {
				if(visitWithSaleDays < 0) visitWithSaleDays = 0;

				if(selectedDisplayUnit == 0){
					p.suggestedOrder.setText(String.format("%.2f", visitWithSaleDays));
				} else if(selectedDisplayUnit == 1){
					try {
						double convertedSales = UomUtils.convertSmallestUomToOtherUom(visitWithSaleDays, uom, p.uomConversions);
						p.suggestedOrder.setText(String.format("%.2f", convertedSales));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if(p.currentTradeInvVisitWithSales == -2.0 || p.transferInVisitWithSales == -2.0){
				p.suggestedOrder.setText("N/A");
			}
		}
	}

	private void getSuggestedOrderBaseOnSalesOrder(BookingObjectOfProduct p, String visitCode,  int selectedDisplayUnit) {
		SharedPreferences settings = mContext.getSharedPreferences("renbedor", 0);
		int offtakePeriod = settings.getInt("offtake_number_of_day", 0);
		double allVisitDays = (p.productSalesOrderAllVisit * offtakePeriod) - p.currentTradeInvSalesOrderAllVisit;
		double visitWithSaleDays = (p.productSalesOrderVisitWithSales * offtakePeriod) - p.currentTradeInvSalesOrderVisitWithSales;
		String uom = "";
		for (BookingObjectOfUom uomOrd : p.uoms) {
			uom = uomOrd.unitOfMeasure;
		}

		if (visitCode.equals(allVisit)) {

			if(p.beginningDateSalesOrderAllVisit ==  null || p.endingDateSalesOrderAllVisit == null){
				p.suggestedOrder.setText("N/A");
			} else {

				if (allVisitDays < 0) allVisitDays = 0;

				if (selectedDisplayUnit == 0) {
					p.suggestedOrder.setText(String.format("%.2f", allVisitDays));
				} else if (selectedDisplayUnit == 1) {
					try {
						double convertedSales = UomUtils.convertSmallestUomToOtherUom(allVisitDays, uom, p.uomConversions);
						p.suggestedOrder.setText(String.format("%.2f", convertedSales));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// As with sales invoices, a -2.0 marker replaces the computed value with "N/A" after
			// formatting.
			if(p.currentTradeInvSalesOrderAllVisit == -2.0 || p.salesOrderAllVisit == -2.0){
				p.suggestedOrder.setText("N/A");

			}

		} else if (visitCode.equals(visitWithSales)) {

			if(p.beginningDateSalesOrderVisitWithSales == null || p.endingDateSalesOrderVisitWithSales == null){
				p.suggestedOrder.setText("N/A");
			} else {
				if (visitWithSaleDays < 0) visitWithSaleDays = 0;

				if (selectedDisplayUnit == 0) {
					p.suggestedOrder.setText(String.format("%.2f", visitWithSaleDays));
				} else if (selectedDisplayUnit == 1) {
					try {
						double convertedSales = UomUtils.convertSmallestUomToOtherUom(visitWithSaleDays, uom, p.uomConversions);
						p.suggestedOrder.setText(String.format("%.2f", convertedSales));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if(p.currentTradeInvSalesOrderVisitWithSales == -2.0 || p.salesOrderVisitWithSales == -2.0){
				p.suggestedOrder.setText("N/A");
				return;
			}

		}
	}
}
