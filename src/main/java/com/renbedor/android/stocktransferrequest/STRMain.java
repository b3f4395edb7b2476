/*
 * A fragment screen for building a stock transfer request. It shows products in a paged table
 * whose right-hand columns come from stored visibility settings. STRProductFetcher loads a page
 * from the fragment's package-visible fields (page, search text, filters, warehouses) and calls
 * back onProductsLoaded and onLoadComplete. Search, filter, paging arrows, the computation dialog
 * and the assistant sheet each change those fields, usually reset the page to 1, and start a new
 * fetch. State is saved on recreation, and the temp request table is wiped in onDestroy unless a
 * save happened. A successful request result deletes the draft, refetches, and then starts a
 * summary download with a progress dialog.
 */
package com.renbedor.android.stocktransferrequest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.renbedor.android.R;
import com.renbedor.android.renbedor_assistant.model.EntryFunction;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantHelper;
import com.renbedor.android.renbedor_assistant.view.RenbedorAssistantBottomSheet;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.socketevents.STRSocketEvents;
import com.renbedor.android.stocktransferrequest.repository.STRMainRepository;
import com.renbedor.android.stocktransfersummary.view_model.STSViewModel;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.LoadingDialog;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.RetainingOrientationDialog;
import com.renbedor.android.util.ViewActionUtils;
import com.renbedor.android.util.table.CellGroup;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.widgets.BarProgressDialog;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the table, search box, fetcher, button and computation-dialog listener interfaces, so
 * all of those call back into this one object. Helper classes such as STRProductFetcher,
 * STRMenuDialog and STRFilterDialog are handed `this` and work from its fields.
 */
public class STRMain extends RenbedorFunction implements CustomTable.CustomTablePaginationListener,
		TextWatcher,
		RenbedorDropdownEditText.AutoCompleteUpdateListener,
		TextView.OnEditorActionListener,
		STRProductFetcher.STROnProductLoadListener,
		View.OnClickListener,
		STRComputationDialog.ComputationCompleteListener, RenbedorAssistantClickListener {

	/**
	 * These tags are set on the two buttons and the search box in init; onClick switches on the
	 * tag string to choose the action, so a tag and its case label must stay identical.
	 */
	static final String FILTER_BUTTON_TAG = "Filter Button";
	static final String SEARCH_BUTTON_TAG = "Search Button";
	static final String SEARCH_TEXT_TAG = "Search Text";

	/**
	 * The unpadded product header and the space-padded unit header are matched literally by the
	 * switch in addTableToLayout, so editing either text stops its column from being drawn.
	 */
	private String mLeftTableHeaders[] = new String[]{
			"PRODUCT\nNAME",
			"   UNIT   "};

	private String mRightTableHeaders[] = new String[]{
			"AVERAGE\nLAST 3 VISITS",
			"SUGGESTED\nLOAD",
			"REQUEST/RETURN\nQUANTITY",
			"BAD\nINVENTORY",
			"INVENTORY",
			"PROJECTED INVENTORY\nBY NEXT STR SCHED",
	};

	ImageButton mFilterByButton;
	ImageButton mSearchButton;

	RenbedorDropdownEditText mSearchTextView;

	Context mContext;
	CustomTable mCustomTable;

	/**
	 * The last page of products shown. Null means init must fetch, and the paging arrows null it
	 * before fetching. It is also saved in the bundle so a recreated fragment can redraw without a
	 * fetch.
	 */
	List<STRProductObject> mCurrentProducts;

	String mProductDetailToBeSearch = "";
	/**
	 * The page number is 1-based, and many actions reset it to 1. Together with mTotalPage it
	 * drives syncPaginationArrows and the row numbering.
	 */
	int mPageNumber = 1;
	int mTotalPage = 1;
	/**
	 * Holds the column the search box searches; setSearchHint maps this value to a hint label.
	 */
	String mSearchBySelectedColumn = "name";
	String mSelectedFilter = "No Filter";
	String mSecondaryFilter = "";
	String mTernaryFilter;

	int mTernaryFilterId;

	/**
	 * These totals are saved as doubles and restored with BigDecimal.valueOf; clearSTRData resets
	 * them to zero.
	 */
	BigDecimal mGrandTotalWithTax = BigDecimal.ZERO;
	BigDecimal mVat = BigDecimal.ZERO;

	/**
	 * The destination defaults to the user's warehouse in init when nothing was restored.
	 * Suggested-load cells only become interactive when the destination matches the user's
	 * warehouse.
	 */
	WarehouseObject mFromWarehouse = null;
	WarehouseObject mToWarehouse = null;
	WarehouseObject mUserWarehouse;


	/**
	 * These are filled from the current theme on every onCreateView. ACCENT_COLOR tints the item
	 * code under each product name.
	 */
	static int PRIMARY_COLOR = 0;
	static int PRIMARY_LIGHT_COLOR = 0;
	static int ACCENT_COLOR = 0;
	static int ACCENT_LIGHT_COLOR = 0;

	String mPickupDate = "";
	/**
	 * Both dates are replaced in init by values from shared preferences, so these initial values
	 * only last until then.
	 */
	String mNextLoadSchedule = DateTimeUtils.getDate();

	private LoadingDialog mLoadingDialog;
	/**
	 * This is the draft that onActivityResult deletes after a successful request; it is then set
	 * back to null.
	 */
	String mDraftRequestId = null;

	/**
	 * Set only by putBundle and reset by init. onDestroy skips wiping the temp table while it is
	 * true.
	 */
	private boolean mIsRotated = false;

	STRSocketEvents mSocketEvents;


	/**
	 * Order matters here. Colours and the loading dialog come first, then the visit is taken from
	 * the "visit_info" argument into the view model. Saved state is restored before init so init
	 * sees the restored products and warehouses. Observers are attached last.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_str_main, container, false);

		TypedValue typedValue = new TypedValue();

		int[] arr = new int[]{
				androidx.appcompat.R.attr.colorPrimary,
				R.attr.colorPrimaryLight,
				androidx.appcompat.R.attr.colorAccent,
				R.attr.colorAccentLight

		};
		// The TypedArray indices follow the order of arr, and 0 is the fallback colour when an
		// attribute does not resolve. recycle must follow the reads.
		TypedArray a = getContext().obtainStyledAttributes(typedValue.data, arr);
		PRIMARY_COLOR = a.getColor(0, 0);
		PRIMARY_LIGHT_COLOR = a.getColor(1, 0);
		ACCENT_COLOR = a.getColor(2, 0);
		ACCENT_LIGHT_COLOR = a.getColor(3, 0);
		a.recycle();

		mContext = getContext();

		// This looks up LoadingDialog.TAG in the child fragment manager, so a loading dialog
		// re-added after recreation is also closed.
		dismissLoadingDialog();

		mLoadingDialog = LoadingDialog.createInstance(mContext, getString(R.string.loading_please_wait));

		// Formats today as yyyy-MM-dd in the US locale; init then overwrites this with the stored
		// schedule.
		mNextLoadSchedule =
				new SimpleDateFormat("yyyy-MM-dd", Locale.US)
						.format(new Date());

		stsViewModel = new ViewModelProvider(this).get(STSViewModel.class);
		Visit visit = getArguments().getParcelable("visit_info");
		stsViewModel.setVisit(visit);

		// The bundle is null on a first creation, so the field defaults stand.
		if (savedInstanceState != null) {
			putValuesFromSaveInstance(savedInstanceState);
		}

		init(rootView);

		initObserver();

		return rootView;
	}

	@Override
	public boolean hasFunctionMenu() {
		return true;
	}

	/**
	 * Reads the visible right-hand columns from the repository as a JSON array of header strings.
	 * It then builds the table, wires the buttons and search box, and resolves the warehouses and
	 * dates. Finally it either starts a fetch or redraws the restored products.
	 */
	@SuppressLint("WrongConstant")
	private void init(View rootView) {
		mIsRotated = false;
		mSocketEvents = new STRSocketEvents(mContext);

		FrameLayout tableContainer = rootView.findViewById(R.id.table_container);

		mCustomTable = new CustomTable(getActivity());

		STRMainRepository repository = new STRMainRepository(mContext);
		JSONArray jsonArray = repository.getColumnVisibilitySettings();
		filteredRightHeaders = new ArrayList<>();

		try {
			// If an element cannot be read as a string, the JSONException ends the loop. Headers
			// added before the bad index are kept, and the table is built with them.
			for (int i = 0; i < jsonArray.length(); i++) {
				String columnName = jsonArray.getString(i);
				filteredRightHeaders.add(columnName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Headers are set before the table is added to the layout, and before rows can arrive from
		// the fetcher.
		mCustomTable.setupHeadersSingleRow(mLeftTableHeaders, filteredRightHeaders.toArray(new String[0]));
		mCustomTable.setPaginationListener(this);

		tableContainer.addView(mCustomTable);

		// The header click listener is attached only when the suggested-load column is among the
		// visible headers.
		if (filteredRightHeaders.contains("SUGGESTED\nLOAD")) {
			STRHeaderOnClickListener headerOnClickListener = new STRHeaderOnClickListener(this);
			mCustomTable.setHeaderClickListener(
					headerOnClickListener,
					"SUGGESTED\nLOAD",
					290);
		}

		mSearchButton = rootView.findViewById(R.id.search_button);
		mSearchButton.setTag(SEARCH_BUTTON_TAG);
		mSearchButton.setOnClickListener(this);

		mFilterByButton = rootView.findViewById(R.id.filter_by_button);
		mFilterByButton.setTag(FILTER_BUTTON_TAG);
		mFilterByButton.setOnClickListener(this);

		mSearchTextView = rootView.findViewById(R.id.search_auto_complete_text_view);
		mSearchTextView.setTag(SEARCH_TEXT_TAG);
		mSearchTextView.setOnEditorActionListener(this);
		mSearchTextView.setAutoCompleteUpdateListener(this);
		mSearchTextView.addTextChangedListener(this);
		setSearchHint();

		STRDbModelOfWarehouse warehouseModel = new STRDbModelOfWarehouse(mContext);
		mUserWarehouse = warehouseModel.getUserWarehouse();

		// A destination restored from the bundle is kept; only a missing one falls back to the
		// user's warehouse.
		if (mToWarehouse == null) {
			mToWarehouse = mUserWarehouse;
		}

		// Both dates default to DateTimeUtils.getDate() when the preference keys are absent.
		SharedPreferences preferences = mContext.getSharedPreferences(
				"renbedor",
				Context.MODE_PRIVATE);

		String nextLoadingSchedule = preferences.getString("next_loading_schedule", DateTimeUtils.getDate());
		String pickupDate = preferences.getString("pickup_date", DateTimeUtils.getDate());

		mNextLoadSchedule = nextLoadingSchedule;
		mPickupDate = pickupDate;

		// After a restore, the saved products are redrawn at once without a fetch; otherwise the
		// fetcher loads the current page.
		if (mCurrentProducts == null) {
			new STRProductFetcher(this).execute();
		} else {
			onProductsLoaded(mCurrentProducts);
		}
	}

	@Override
	public void showFunctionMenu(View v) {
		// Briefly disables the menu anchor so a quick second tap does not open a second popup.
		ViewActionUtils.disableViewTemporarily(v, 1);
		new STRMenuDialog(this).showPopup(v);
	}

	/**
	 * The three TextWatcher callbacks are registered on the search box in init, but they do
	 * nothing.
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Records the query as the active search text, then runs SuggestionFetcher and waits for it
	 * through get() on the calling thread. The returned array is wrapped as a list. If the wait is
	 * interrupted or the task fails, an empty list is returned.
	 */
	@Override
	public List<String> onRequestAutoCompleteData(String query) {
		mProductDetailToBeSearch = query;

		try {
			return Arrays.asList(new SuggestionFetcher(this)
					.execute(query)
					.get());
		} catch (InterruptedException | ExecutionException e) {
			e.printStackTrace();
		}

		return new ArrayList<>();
	}

	@Override
	public void onResume() {
		super.onResume();
		RenbedorAssistantHelper.INSTANCE.showFabWithoutVisit(this, stsViewModel.getVisit());
	}

	/**
	 * Choosing a suggestion searches for it from page 1. It then clears the box and hides the
	 * keyboard for the currently focused view.
	 */
	@Override
	public void onItemClicked(String searchValue) {
		mProductDetailToBeSearch = searchValue;
		mPageNumber = 1;
		new STRProductFetcher(this).execute();

		mSearchTextView.setText("");

		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/**
	 * Nulls the cached products so a save taken mid-fetch does not restore the old page. The
	 * arrows are synced now with the old total; onProductsLoaded syncs them again once the new
	 * page arrives.
	 */
	@Override
	public void onLeftArrowClicked() {
		mCurrentProducts = null;

		mPageNumber--;

		new STRProductFetcher(this).execute();

		syncPaginationArrows();
		ViewActionUtils.disableViewTemporarily(mCustomTable.getPreviousPaginationArrow(), 1);
	}

	/**
	 * Works the same way as the left arrow, moving one page forward.
	 */
	@Override
	public void onRightArrowClicked() {
		mCurrentProducts = null;

		mPageNumber++;

		new STRProductFetcher(this).execute();

		syncPaginationArrows();
		ViewActionUtils.disableViewTemporarily(mCustomTable.getNextPaginationArrow(), 1);
	}

	/**
	 * The search key only stores the typed text and resets to page 1; no fetch starts here. The
	 * search button and suggestion clicks are what fetch. Returning false leaves the event
	 * unhandled.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			mProductDetailToBeSearch = mSearchTextView.getText().toString();
			mPageNumber = 1;
		}

		return false;
	}

	//region Loading Dialog
	public void showLoadingDialog() {
		if (getActivity() != null) {
			OrientationUtils.lockScreenOrientation(getActivity());
		}

		if (mLoadingDialog != null && mLoadingDialog.getDialog() != null) {
			if (!mLoadingDialog.getDialog().isShowing()) {
				mLoadingDialog.show(getChildFragmentManager(), LoadingDialog.TAG);
			}
		} else {
			mLoadingDialog = LoadingDialog.createInstance(mContext, getString(R.string.loading_please_wait));
			mLoadingDialog.setCancelable(false);
			mLoadingDialog.show(getChildFragmentManager(), LoadingDialog.TAG);
		}
	}

	/**
	 * Also serves as the hook for the summary download. The flag set by onActivityResult is
	 * cleared first so the download starts once, on the first dismiss after a successful request,
	 * for example when the refetch completes.
	 */
	public void dismissLoadingDialog() {

		if (downloadSts) {
			downloadSts = false;
			downloadSts();
		}

		Fragment fragmentByTag = getChildFragmentManager().findFragmentByTag(LoadingDialog.TAG);
		// A dialog found by tag is dismissed after one second, and the orientation is unlocked
		// then. The early return skips the orientation unlock at the end of this method.
		if (fragmentByTag instanceof DialogFragment) {
			new Handler().postDelayed(() -> {
				DialogFragment loadingDialog = (DialogFragment) fragmentByTag;
				loadingDialog.dismiss();
				if (getActivity() != null) {
					OrientationUtils.unlockScreenOrientation(getActivity());
				}
			}, 1000L);
			return;
		} else if (mLoadingDialog != null && mLoadingDialog.getDialog() != null && mLoadingDialog.getDialog().isShowing()) {
			mLoadingDialog.dismissAllowingStateLoss();
		}

		if (getActivity() != null) {
			OrientationUtils.unlockScreenOrientation(getActivity());
		}
	}
//endregion

	@Override
	public void onClick(View v) {
		String tag = v.getTag().toString();
		ViewActionUtils.disableViewTemporarily(v, 1);

		switch (tag) {
			case FILTER_BUTTON_TAG:
				showFilterDialog();
				break;

			// Unlike the keyboard search action, this starts a fetch at once. The keyboard is
			// hidden only when some view has focus.
			case SEARCH_BUTTON_TAG:
				mProductDetailToBeSearch = mSearchTextView.getText().toString();
				mPageNumber = 1;
				new STRProductFetcher(this).execute();
				mSearchTextView.setText("");

				View focusedView = getActivity().getCurrentFocus();
				if (focusedView != null) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				break;
		}
	}

	/**
	 * The filter dialog receives this fragment and uses it to change the filter fields.
	 */
	private void showFilterDialog() {
		STRFilterDialog
				.newInstance(this)
				.show(getFragmentManager(), STRFilterDialog.TAG);
	}

	//region Callbacks
	@Override
	public void onProductsLoaded(List<STRProductObject> products) {
		mCustomTable.clearTableBody();

		addTableToLayout(products);

		syncPaginationArrows();

		if (products.size() <= 0) {
			RetainingOrientationDialog mNoProductFoundDialog = new RetainingOrientationDialog();
			mNoProductFoundDialog.setMessage(getString(R.string.no_product_found));
			mNoProductFoundDialog.setTitle(getResources().getString(R.string.renbedor_message));
			mNoProductFoundDialog.setNegativeButton(getResources().getString(R.string.dialog_dismiss), null);
			mNoProductFoundDialog.show(getFragmentManager(), RetainingOrientationDialog.TAG);
		}

		mCurrentProducts = products;
	}

	@Override
	public void onLoadComplete() {
		dismissLoadingDialog();
	}
	//endregion

	//region CustomTable methods
	private void addTableToLayout(List<STRProductObject> productObjects) {
		try {
			STROnClickOfTableBodyCells onClickOfTableBodyCells = new STROnClickOfTableBodyCells(this);

			STRSuggestedVanColumnsChangeListener sugLoadChangeListener =
					new STRSuggestedVanColumnsChangeListener(
							mContext,
							getFragmentManager()
					);

			// Row numbering continues across pages of 20 products
			int mPrinted = (mPageNumber - 1) * 20;

			STRInventoryChangeListener inventoryChangeListener = new STRInventoryChangeListener();

			for (STRProductObject object : productObjects) {
				ArrayList<TableCell> singleRow = new ArrayList<>();
				mPrinted++;

				// Indices 0 and 1 map to the left headers, and later indices map to
				// filteredRightHeaders shifted by 2. With visible headers [INVENTORY,
				// SUGGESTED\nLOAD], i = 2 gives INVENTORY and i = 3 gives SUGGESTED\nLOAD.
				int columnCount = mLeftTableHeaders.length + filteredRightHeaders.size(); // Cols

				for (int i = 0; i < columnCount; i++) { // Cols
					String header;
					if (i == 0 || i == 1) {
						header = mLeftTableHeaders[i];
					} else {
						header = filteredRightHeaders.get(i - 2);
					}

					// A fresh group per column; only the multi-cell columns (request, bad
					// inventory, inventory by UOM, unit) fill and add it.
					CellGroup cellGroup = new CellGroup(mContext);

					switch (header) {
						case "PRODUCT\nNAME":
							final DataCell productNameCell = new DataCell(mContext,
									2, Gravity.START | Gravity.CENTER_VERTICAL);

							// Masks off the alpha byte and prints six hex digits, so a colour of
							// 0xFF3F51B5 becomes "#3F51B5" for the font tag.
							String accentColor = String.format("#%06X", (0xFFFFFF & ACCENT_COLOR));

							STRTagOfProduct tagOfProduct = new STRTagOfProduct(object, null);

							// Chooses the flagged fromHtml overload on API 24 and above and the
							// older one-argument form below that.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								productNameCell.setText(Html.fromHtml(mPrinted + ")<br>" + object.name + "<br>" +
										"<font color='" + accentColor + "'>" + object.itemCode + "</font>", Html.FROM_HTML_MODE_LEGACY));
							} else {
								productNameCell.setText(Html.fromHtml(mPrinted + ")<br>" + object.name + "<br>" +
										"<font color='" + accentColor + "'>" + object.itemCode + "</font>"));
							}

							// The product-name, request and bad-inventory cells share one click
							// listener; they carry different ids and their tags hold the product
							// and, where there is one, the UOM.
							productNameCell.setId(137606);
							productNameCell.setTag(tagOfProduct);
							productNameCell.setOnClickListener(onClickOfTableBodyCells);

							singleRow.add(productNameCell);
							break;

						// The total is read from the entry looked up with key uoms.size() and
						// shown as quantity, a newline, then unit. A missing entry shows INVALID
						// UOM CONVERSION, a total of zero or less shows blank, and a product with
						// no UOM shows N/A.
						case "AVERAGE\nLAST 3 VISITS":
							DataCell averageLast3VisitSales;
							if (!object.uoms.isEmpty()) {
								averageLast3VisitSales = new DataCell(mContext, 2);
								averageLast3VisitSales.setTag(object);
								averageLast3VisitSales.setId(292);
								averageLast3VisitSales.setOnClickListener(sugLoadChangeListener);


								if (object.totalAvgLast3VisitSalesInSmallest.compareTo(BigDecimal.ZERO) > 0) {
									if (object.avgLast3VisitSales.get(object.uoms.size()) != null) {
										averageLast3VisitSales.setText(
												STRConstants.TWO_DECIMAL_AND_NO_COMMA_FORMATTER.format(object.avgLast3VisitSales.get(object.uoms.size()).second) + "\n" +
														object.avgLast3VisitSales.get(object.uoms.size()).first);
									} else {
										averageLast3VisitSales.setText("INVALID UOM CONVERSION");
									}
								} else {
									averageLast3VisitSales.setText("");
								}
							} else {
								averageLast3VisitSales = new DataCell(mContext, 0, Gravity.CENTER);
								averageLast3VisitSales.setText("N/A");
							}

							singleRow.add(averageLast3VisitSales);
							break;

						case "SUGGESTED\nLOAD":
							DataCell sugLoadDataCell;
							if (!object.uoms.isEmpty()) {
								sugLoadDataCell = new DataCell(mContext, 2);
								sugLoadDataCell.setTag(object);
								sugLoadDataCell.setId(291);

								// The cell is tappable and long-pressable only when the
								// destination is the user's warehouse. Long press is added only
								// when the smallest-unit total is above zero. For other
								// destinations it is a blank cell with no listener.
								if (mToWarehouse
										!= null
										&& mToWarehouse.warehouseCode.equals(mUserWarehouse.warehouseCode)) {
									if (object.totalSuggestedLoadInSmallest.compareTo(BigDecimal.ZERO) > 0) {
										sugLoadDataCell.setOnLongClickListener(mLongClickForSuggestedLoad);
										sugLoadDataCell.setOnClickListener(sugLoadChangeListener);
									} else {

										sugLoadDataCell.setText("");
										sugLoadDataCell.setOnClickListener(sugLoadChangeListener);
									}
								} else {
									sugLoadDataCell.setText("");
								}
							} else {
								sugLoadDataCell = new DataCell(mContext, 0, Gravity.CENTER);
								sugLoadDataCell.setText("N/A");
							}

							singleRow.add(sugLoadDataCell);
							break;

						// One right-aligned cell per UOM is stacked in the group, blank when the
						// quantity is zero or less. Each cell is stored on its UOM object so the
						// quantity shown can be updated in place.
						case "REQUEST/RETURN\nQUANTITY":
							if (!object.uoms.isEmpty()) {
								for (int it = 0; it < object.uoms.size(); it++) {

									STRUomObject uom = object.uoms.get(it);

									STRTagOfProduct tag = new STRTagOfProduct(object, uom);

									DataCell cellToAdd = new DataCell(mContext, 1, Gravity.END | Gravity.CENTER_VERTICAL);
									cellToAdd.setId(137608);

									String quantityText = object.uoms.get(it).returnOrRequestQuantity.compareTo(BigDecimal.ZERO) <= 0 ? "" :
											STRConstants.NUMBER_FORMATTER_WITHOUT_COMMA_WIHOUT_DECIMAL.format(object.uoms.get(it).returnOrRequestQuantity);

									cellToAdd.setOnClickListener(onClickOfTableBodyCells);
									cellToAdd.setText(quantityText);
									cellToAdd.setTag(tag);
									uom.returnOrRequestQuantityTextView = cellToAdd;
									cellGroup.addView(cellToAdd);
								}
							} else {
								DataCell cellToAdd = new DataCell(mContext, 0, Gravity.CENTER);
								cellToAdd.setText("N/A");
								cellGroup.addView(cellToAdd);
							}
							singleRow.add(cellGroup);
							break;

						// Uses the same lookup by uoms.size() as the average column. The cell is
						// stored on the product so the projection shown can be updated in place.
						case "PROJECTED INVENTORY\nBY NEXT STR SCHED":
							DataCell projectedInventoryByNextSTR;
							if (!object.uoms.isEmpty()) {
								projectedInventoryByNextSTR = new DataCell(mContext, 2);
								projectedInventoryByNextSTR.setTag(object);
								projectedInventoryByNextSTR.setId(293);

								if (object.projectedInventoryByNextStr.get(object.uoms.size()) != null) {
									projectedInventoryByNextSTR.setOnClickListener(sugLoadChangeListener);
									projectedInventoryByNextSTR.setText(
											STRConstants.TWO_DECIMAL_AND_NO_COMMA_FORMATTER.format(object.projectedInventoryByNextStr.get(object.uoms.size()).second) + "\n" +
													object.projectedInventoryByNextStr.get(object.uoms.size()).first);
								} else {
									projectedInventoryByNextSTR.setText("INVALID UOM CONVERSION");
								}

								object.totalProjectedInventoryByNextStrDataCell = projectedInventoryByNextSTR;
							} else {
								projectedInventoryByNextSTR = new DataCell(mContext, 0, Gravity.CENTER);
								projectedInventoryByNextSTR.setText("N/A");
							}

							singleRow.add(projectedInventoryByNextSTR);
							break;

						// Like the request column, with one cell per UOM stored on its UOM object;
						// quantities of zero or less show blank.
						case "BAD\nINVENTORY":
							if (!object.uoms.isEmpty()) {
								for (int it = 0; it < object.uoms.size(); it++) {

									STRUomObject uom = object.uoms.get(it);

									STRTagOfProduct tag = new STRTagOfProduct(object, uom);

									DataCell cellToAdd = new DataCell(mContext, 1, Gravity.END | Gravity.CENTER_VERTICAL);
									cellToAdd.setId(0);

									String quantityText = object.uoms.get(it).badInventoryQuantity.compareTo(BigDecimal.ZERO) <= 0 ? "" :
											STRConstants.NUMBER_FORMATTER_WITHOUT_COMMA_WIHOUT_DECIMAL.format(object.uoms.get(it).badInventoryQuantity);

									cellToAdd.setOnClickListener(onClickOfTableBodyCells);
									cellToAdd.setText(quantityText);
									cellToAdd.setTag(tag);

									uom.badInventoryTextView = cellToAdd;
									cellGroup.addView(cellToAdd);
								}
							} else {
								DataCell cellToAdd = new DataCell(mContext, 0, Gravity.CENTER);
								cellToAdd.setText("N/A");
								cellGroup.addView(cellToAdd);
							}

							singleRow.add(cellGroup);
							break;

						// The total inventory cell uses its own change listener rather than the
						// suggested-load one.
						case "INVENTORY":
							DataCell inventoryByUom;
							if (!object.uoms.isEmpty()) {
								inventoryByUom = new DataCell(mContext, 2);
								inventoryByUom.setTag(object);
								inventoryByUom.setOnClickListener(inventoryChangeListener);
								if (object.inventories.get(object.uoms.size()) != null) {
									inventoryByUom.setText(
											STRConstants.TWO_DECIMAL_AND_NO_COMMA_FORMATTER.format(object.inventories.get(object.uoms.size()).second) + "\n" +
													object.inventories.get(object.uoms.size()).first);
								} else {
									inventoryByUom.setText("INVALID UOM CONVERSION");
								}
							} else {
								inventoryByUom = new DataCell(mContext, 0, Gravity.CENTER);
								inventoryByUom.setText("N/A");
							}

							singleRow.add(inventoryByUom);
							break;

						// This case is reached only when the visibility settings list this header.
						// It shows each UOM's inventory as plain text, or "No UOM".
						case "INVENTORY\nBY UOM":
							if (!object.uoms.isEmpty()) {
								for (STRUomObject uom : object.uoms) {
									DataCell inventoryByUomDataCell = new DataCell(mContext, 0, Gravity.CENTER);
									inventoryByUomDataCell.setText(String.valueOf(uom.inventory));
									cellGroup.addView(inventoryByUomDataCell);
								}
							} else {
								DataCell inventoryByUomDataCell = new DataCell(mContext, 0, Gravity.CENTER);
								inventoryByUomDataCell.setText("No UOM");
								cellGroup.addView(inventoryByUomDataCell);
							}

							singleRow.add(cellGroup);
							break;

						case "   UNIT   ":
							if (!object.uoms.isEmpty()) {
								for (int it = 0; it < object.uoms.size(); it++) {
									DataCell uomCell = new DataCell(mContext, 0, Gravity.CENTER);
									uomCell.setText(object.uoms.get(it).unitOfMeasure);

									cellGroup.addView(uomCell);
								}
							} else {
								DataCell uomCell = new DataCell(mContext, 0, Gravity.CENTER);
								uomCell.setText("No UOM");
								cellGroup.addView(uomCell);
							}

							singleRow.add(cellGroup);
							break;

						// An unrecognised header still gets an empty cell, so later columns stay
						// in line with their headers.
						default:
							singleRow.add(new DataCell(mContext, 2, Gravity.START | Gravity.CENTER_VERTICAL));
							break;
					}
				}

				// The product is passed with the row, alongside the cells.
				mCustomTable.addRow(singleRow, object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With 3 pages in total: page 1 shows only next, page 2 shows both, and page 3 shows only
	 * previous. A single page hides both. A page number above the total matches no branch and
	 * leaves the arrows as they were.
	 */
	private void syncPaginationArrows() {

		if (mTotalPage <= 1) {
			mCustomTable.showPaginationArrows(false, false);

		} else if (mPageNumber <= 1 && mTotalPage > 1) {
			mCustomTable.showPaginationArrows(false, true);

		} else if (mPageNumber > 1 && mPageNumber < mTotalPage) {
			mCustomTable.showPaginationArrows(true, true);

		} else if (mPageNumber == mTotalPage && mPageNumber > 1) {
			mCustomTable.showPaginationArrows(true, false);

		}
	}
//endregion

	View.OnLongClickListener mLongClickForSuggestedLoad = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if (mFromWarehouse != null && mToWarehouse != null) {
				STRProductObject productObject = (STRProductObject) v.getTag();

				int position = productObject.currentShowingSuggestedLoadTag;

				Pair<String, BigDecimal> uomAndSuggLoad = productObject.suggestedLoads.get(position);

				String uom = uomAndSuggLoad.first;
				BigDecimal uomQuantity = uomAndSuggLoad.second.setScale(0, RoundingMode.UP);

				// The first UOM is the fallback. The loop keeps the last UOM whose unit matches
				// the suggested load's unit.
				STRUomObject uomObject = productObject.uoms.get(0);

				for (STRUomObject uomObj : productObject.uoms) {
					if (uom.equals(uomObj.unitOfMeasure)) {
						uomObject = uomObj;
					}
				}

				boolean draft = mFromWarehouse != null && mFromWarehouse.warehouseCode.equals(mUserWarehouse.warehouseCode);

				STROnClickOfTableBodyCells.saveOrder(mContext, uomQuantity, productObject, uomObject, draft);

				Toast.makeText(mContext, "Copied to requested quantity to " + uom, Toast.LENGTH_LONG).show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(getResources().getString(R.string.renbedor_message));
				builder.setMessage(R.string.please_select_warehouses_first);
				builder.setPositiveButton(getResources().getString(R.string.dialog_ok), null);
				builder.create().show();
			}

			return true;
		}
	};

	/**
	 * Deletes every row of the temp request table. It then resets search column, filter, paging
	 * and search text, points the destination back to the user's warehouse, clears the source and
	 * zeroes the totals.
	 */
	void clearSTRData() {
		STRDbModelOfItemTemp itemTemp = new STRDbModelOfItemTemp(mContext);
		itemTemp.mDb.delete("stock_transfer_request_temp", null, null);

		mSearchBySelectedColumn = "name";
		mSelectedFilter = "No Filter";
		mPageNumber = 1;
		mTotalPage = 1;
		mProductDetailToBeSearch = "";
		mSearchTextView.setText("");
		setSearchHint();
		mProductDetailToBeSearch = "";
		mPageNumber = 1;
		mTotalPage = 1;
		mSearchBySelectedColumn = "name";
		mSelectedFilter = "No Filter";
		mToWarehouse = mUserWarehouse;
		mFromWarehouse = null;

		mGrandTotalWithTax = BigDecimal.ZERO;
		mVat = BigDecimal.ZERO;
	}

	/**
	 * Temp rows are kept when this instance saved its state, so entries survive recreation; in
	 * every other case they are deleted.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (!mIsRotated) {
			STRDbModelOfItemTemp itemTemp = new STRDbModelOfItemTemp(mContext);
			itemTemp.mDb.delete("stock_transfer_request_temp", null, null);
		}
	}

	//region Data Preservation and Instantiation
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_CANCELED)
			return;

		if (requestCode == 1) {
			if (data != null) {
				boolean isRequestSuccessful = data.getBooleanExtra("key_is_request_successful", false);
				if (isRequestSuccessful) {
					STRDbModelOfItemTemp itemTemp = new STRDbModelOfItemTemp(mContext);

					itemTemp.deleteDraft(mDraftRequestId);

					clearSTRData();

					mDraftRequestId = null;

					new STRProductFetcher(this).execute();

					downloadSts = true;
				}
			}
		}
	}

	private BarProgressDialog progressDialog;
	private STSViewModel stsViewModel;
	private boolean downloadSts = false;

	/**
	 * The visible right-hand headers, in the order the settings give them; addTableToLayout relies
	 * on this order for column indices.
	 */
	private List<String> filteredRightHeaders;

	/**
	 * Both observers follow the view lifecycle. A new request list closes the progress dialog.
	 * Each progress pair sets the bar from its first and second values, read as ints.
	 */
	private void initObserver() {
		stsViewModel.getRequestList().observe(getViewLifecycleOwner(), requestsList -> {
			if (progressDialog.isShowing()) progressDialog.dismiss();
		});

		stsViewModel.getProgress().observe(getViewLifecycleOwner(), pair ->
				progressDialog.setCustomProgressBarValue(pair.getFirst().intValue(), pair.getSecond().intValue()));
	}

	/**
	 * Creates and shows a progress dialog, then starts the download. The callback reloads the
	 * requests, and the request-list observer closes the dialog when that list arrives.
	 * Unit.INSTANCE is returned because the callback is a Kotlin function.
	 */
	private void downloadSts() {
		progressDialog = new BarProgressDialog(requireContext(), true);
		progressDialog.show();

		progressDialog.setDialogTitle(getString(R.string.downloading_request));

		stsViewModel.download((result) -> {
			stsViewModel.loadRequests();

			progressDialog.show();
			return Unit.INSTANCE;
		});

	}

	/**
	 * After a computation, the table restarts from page 1 with fresh data.
	 */
	@Override
	public void onComputationComplete() {
		mPageNumber = 1;
		dismissLoadingDialog();
		new STRProductFetcher(this).execute();
	}

	/**
	 * Keys written here must match those read in putValuesFromSaveInstance.
	 */
	private void putBundle(Bundle outState) {

		outState.putInt("instance_page_number", mPageNumber);
		outState.putInt("instance_total_page", mTotalPage);
		outState.putString("instance_column_name", mSearchBySelectedColumn);
		outState.putString("instance_selected_filter", mSelectedFilter);
		outState.putString("instance_secondary_filter", mSecondaryFilter);
		outState.putString("instance_ternary_filter", mTernaryFilter);
		outState.putInt("instance_ternary_filter_id", mTernaryFilterId);
		outState.putString("instance_product_detail_to_be_search", mProductDetailToBeSearch);
		// Totals go through double and come back via BigDecimal.valueOf(double), so the decimal
		// scale is not kept. For example, 0.10 returns as 0.1.
		outState.putDouble("instance_grand_total_with_tax", mGrandTotalWithTax.doubleValue());
		outState.putDouble("instance_vat", mVat.doubleValue());
		outState.putSerializable("instance_current_products", (Serializable) mCurrentProducts);
		outState.putParcelable("instance_from_warehouse", mFromWarehouse);
		outState.putParcelable("instance_to_warehouse", mToWarehouse);
		outState.putParcelable("instance_user_warehouse", mUserWarehouse);
		outState.putString("instance_pickup_date", mPickupDate);
		outState.putString("instance_next_load_schedule", mNextLoadSchedule);
		outState.putString("instance_draft_request_id", mDraftRequestId);
		// init runs after the restore in onCreateView and sets the flag back to false, so only the
		// instance that saved keeps its temp rows.
		outState.putBoolean("instance_is_rotated", true);

		mIsRotated = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		putBundle(outState);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Missing keys give null strings and 0 for ints. A missing page number would therefore restore
	 * as page 0.
	 */
	private void putValuesFromSaveInstance(Bundle savedInstanceState) {
		mPageNumber = savedInstanceState.getInt("instance_page_number");
		mTotalPage = savedInstanceState.getInt("instance_total_page");
		mSearchBySelectedColumn = savedInstanceState.getString("instance_column_name");
		mSelectedFilter = savedInstanceState.getString("instance_selected_filter");
		mSecondaryFilter = savedInstanceState.getString("instance_secondary_filter");
		mTernaryFilter = savedInstanceState.getString("instance_ternary_filter");
		mTernaryFilterId = savedInstanceState.getInt("instance_ternary_filter_id");
		mProductDetailToBeSearch = savedInstanceState.getString("instance_product_detail_to_be_search");
		mGrandTotalWithTax = BigDecimal.valueOf(savedInstanceState.getDouble("instance_grand_total_with_tax"));
		mVat = BigDecimal.valueOf(savedInstanceState.getDouble("instance_vat"));
		mCurrentProducts = (List<STRProductObject>) savedInstanceState.getSerializable("instance_current_products");
		mFromWarehouse = savedInstanceState.getParcelable("instance_from_warehouse");
		mToWarehouse = savedInstanceState.getParcelable("instance_to_warehouse");
		mUserWarehouse = savedInstanceState.getParcelable("instance_user_warehouse");
		mPickupDate = savedInstanceState.getString("instance_pickup_date");
		mNextLoadSchedule = savedInstanceState.getString("instance_next_load_schedule");
		mDraftRequestId = savedInstanceState.getString("instance_draft_request_id");
		mIsRotated = savedInstanceState.getBoolean("instance_is_rotated", false);
	}

	/**
	 * Fills the search_hint format with a label for the selected column; an unrecognised column
	 * leaves the current hint unchanged.
	 */
	void setSearchHint() {

		String hintFormat = getString(R.string.search_hint);

		if (mSearchBySelectedColumn.equalsIgnoreCase("keywords")) {
			mSearchTextView.setHint(String.format(hintFormat, "Keyword"));
		} else if (mSearchBySelectedColumn.equalsIgnoreCase("name")) {
			mSearchTextView.setHint(String.format(hintFormat, "Name"));
		} else if (mSearchBySelectedColumn.equalsIgnoreCase("short_name")) {
			mSearchTextView.setHint(String.format(hintFormat, "Short Name"));
		} else if (mSearchBySelectedColumn.equalsIgnoreCase("barcode")) {
			mSearchTextView.setHint(String.format(hintFormat, "Barcode"));
		} else if (mSearchBySelectedColumn.equalsIgnoreCase("brand")) {
			mSearchTextView.setHint(String.format(hintFormat, "Brand"));
		} else if (mSearchBySelectedColumn.equalsIgnoreCase("description")) {
			mSearchTextView.setHint(String.format(hintFormat, "Description"));
		} else if (mSearchBySelectedColumn.equalsIgnoreCase("item_code")) {
			mSearchTextView.setHint(String.format(hintFormat, "Item Code"));
		} else if (mSearchBySelectedColumn.equalsIgnoreCase("principal")) {
			mSearchTextView.setHint(String.format(hintFormat, "Principal"));
		}
	}
	//endregion

	@Override
	public void onRenbedorAssistantClicked() {
		RenbedorAssistantBottomSheet bottomSheet = RenbedorAssistantBottomSheet.newInstance(EntryFunction.StockTransferRequest, stsViewModel.getVisit());
		bottomSheet.setOnListResultListener(value -> {
			mSelectedFilter = "Information Filter";
			mSecondaryFilter = "Without inventory";
			mProductDetailToBeSearch = "";
			mPageNumber = 1;

			new STRProductFetcher(this).execute();
		});

		final FragmentManager fragmentManager = getParentFragmentManager();
		bottomSheet.show(fragmentManager, "RenbedorAssistantBottomSheet");
	}
}
