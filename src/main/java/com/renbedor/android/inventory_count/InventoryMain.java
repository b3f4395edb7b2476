/*
 * Shows a paginated inventory count table for the products of a visit, with search, filters,
 * units-of-measure viewing modes and clickable cells for recording counts and transfers. On
 * creation it reads the fragment arguments, picks an initial product filter from a general
 * setting, resolves theme colors, and then runs table, observer and view setup on a posted
 * Runnable. Search, paging, filter, assistant and temp-data actions reset the query fields and
 * start an InventoryCountAsyncTaskOfProductFetcher with this fragment. setupTableBody turns a
 * product list into rows, with one cell or cell group per second-level header. The query state
 * (page, filter strings, search pattern, date, UOM mode) lives in fields and is written to and
 * read back from the saved-instance bundle. Lifecycle start shows a progress dialog and resume
 * dismisses it, which can start a one-time "tag all products as carried" job whose progress and
 * completion come back through LiveData observers.
 */
package com.renbedor.android.inventory_count;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.renbedor.android.R;
import com.renbedor.android.renbedor_assistant.model.EntryFunction;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantHelper;
import com.renbedor.android.renbedor_assistant.view.RenbedorAssistantBottomSheet;
import com.renbedor.android.general_settings.GeneralSettingsRepo;
import com.renbedor.android.inventory_count.repository.InventoryCountRepo;
import com.renbedor.android.inventory_count.table.InventoryCountCustomTable;
import com.renbedor.android.inventory_count.viewModel.InventoryCountViewModel;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.table.CellGroup;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.widgets.BarcodeScannerActivity;
import com.renbedor.android.widgets.CalculatorView;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import kotlin.Pair;

/**
 * Acts as the click, editor-action, pagination, autocomplete, long-click and assistant listener
 * for its own views, so every callback funnels into the same shared query fields and reload path.
 */
public class InventoryMain extends RenbedorFunction implements View.OnClickListener, TextView.OnEditorActionListener, CustomTable.CustomTablePaginationListener,
    RenbedorDropdownEditText.AutoCompleteUpdateListener, View.OnLongClickListener,
    RenbedorAssistantClickListener {

  private static final String TAG = InventoryMain.class.getSimpleName();
  /**
   * View tags that onClick switches on; a button whose tag matches no case is ignored.
   */
  static final String FILTER_BUTTON_TAG = "Filter Button";
  static final String SEARCH_BUTTON_TAG = "Search Button";
  static final String SEARCH_TEXT_TAG = "Search Text";
  /**
   * Keys in the "renbedor" SharedPreferences file read by init; the other three values are applied
   * only when PREF_IC_SELECTED_FILTER holds a non-empty string.
   */
  public static final String PREF_IC_FILTER_SELECTED = "ic_filter_selected";
  public static final String PREF_IC_FILTER_VALUE = "ic_filter_value";
  public static final String PREF_IC_SUB_ITEM_FILTER = "ic_sub_item_filter";
  public static final String PREF_IC_SELECTED_FILTER = "ic_selected_filter";
  /**
   * Theme colors filled in by onCreateView; being static, they are shared by all instances and
   * overwritten each time any instance is created.
   */
  public static int ACCENT_COLOR, ACCENT_LIGHT_COLOR, PRIMARY_COLOR, PRIMARY_LIGHT_COLOR;
  /**
   * Page size; setupTableBody numbers rows from (pageNumber - 1) * 20, so the first row of page 3
   * is numbered 41.
   */
  public static final int pagination = 20;
  /**
   * Values for mUomViewing: SMALLEST_UOM keeps only the first entry of a product's uoms list,
   * LARGEST_UOM only the last, and any other value (the default 0) shows every UOM.
   */
  protected static final int SMALLEST_UOM = 1;
  protected static final int LARGEST_UOM = 2;
  private static final RenbedorFunctionType TYPE = RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM;
  public LinearLayout inventoryMainFragment;
  public Context mContext;

  /**
   * One-based current page and page count; syncPaginationArrows compares the two to decide which
   * arrows to show.
   */
  public int pageNumber = 1;
  public int totalPage = 1;
  Visit visitObjectsChecker;
  /**
   * Visit for this screen, taken from the "visit_info" argument; it stays null when the argument
   * is absent, and several filters and the carried-tagging job then do nothing.
   */
  public Visit visitObjects;

  InventoryCountProductGroupObject selectedProductGroup = null;
  /**
   * Column the search runs against; when it is "barcode", a long press on the search box opens the
   * barcode scanner.
   */
  String columnName = "name";
  /**
   * Filter triple selectedFilter/filterSelected/subItemFilter plus filterValue is set together by
   * initFilter, setFilterData and resetFilters, and passed as a group to the autocomplete query.
   */
  String selectedFilter = "No Filter";
  String subItemFilter = "";
  public String selectedLocation = "Selling Area";
  /**
   * Current search pattern; the search button wraps the typed text in '%' while the keyboard
   * action and suggestion picks store it unwrapped.
   */
  String productDetailToBeSearch = "";
  /**
   * Date of the record-inventory column, in the yyyy-MM-dd form that getCurrentDate parses;
   * initRecordInvRecHeader resets it to today.
   */
  public String recordInventoryAndTransferSelectedDate = DateTimeUtils.getDate();

  /**
   * Current UOM viewing mode (0, SMALLEST_UOM or LARGEST_UOM); saved and restored with the page
   * state.
   */
  protected int mUomViewing = 0;

  // START VIEWS
  LayoutInflater mInflater;
  CustomTable mCustomTable;
  InventoryCountCustomTable table;
  RenbedorDropdownEditText searchTextView;
  ImageButton filterByButton, searchButton;
  private LinearLayout filterDialogLayout;
  List<InventoryCountObjectOfProduct> mProducts;
  public int selectedDefaultUom = 1;

  // END VIEWS

  TypedArray colorTypedArray;

  /**
   * Column labels that are treated as read-only: when a label is listed, its cells get no click
   * listener and keep DataCell variant 0. setupRightHeader assigns it on every path, so
   * setupTableBody can call contains on it without a null check.
   */
  List<String> mColumnSettings;

  String filterSelected = "";
  String filterValue = "";
  public InventoryCountViewModel viewModel;

  /**
   * Product codes chosen through the assistant bottom sheet; replaced as a whole when the sheet
   * returns a non-empty list.
   */
  List<String> productCodeList = new ArrayList<>();
  /**
   * When true, onSaveInstanceState leaves out the product list and restoreData stops before
   * rebuilding rows; activity result code 2 sets it back to false.
   */
  boolean isNewActivity = false;
  public Boolean autoDoneTagging = false;
  public String operationalProcessId = "";
  public String operationalProcessStepId = "";
  /**
   * Recomputed on every setupTableBody call from the update setting and the selected date.
   */
  public Boolean disableInput = false;
  private View mMenuItem;
  /**
   * Set from the "previous_input" extra of activity result code 2; when true, loadPreviousInput
   * reloads and checkIfHasData asks whether to keep the earlier input instead of whether to clear
   * it.
   */
  public Boolean previousInput = false;


  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater mInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    inventoryMainFragment = (LinearLayout) mInflater.inflate(R.layout.fragment_inventory_count, container, false);
    // The view model is scoped to this fragment, so its first-load flag and LiveData survive
    // configuration changes together with the fragment's owner.
    viewModel = ViewModelProviders.of(this).get(InventoryCountViewModel.class);
    mContext = getContext();
    // Requires an arguments bundle; a missing "visit_info" entry leaves visitObjects null.
    visitObjects = getArguments().getParcelable("visit_info");
    getOperationalProcessIntent();
    this.mInflater = mInflater;

    // The dialog must exist before onStart, which shows it unconditionally; it cannot be
    // cancelled, so it stays until dismissLoadingDialog runs.
    progressDialog = new ProgressDialog(getActivity());
    progressDialog.setIndeterminate(true);
    progressDialog.setMessage("Loading.. Please wait..");
    progressDialog.setCancelable(false);
    setHasOptionsMenu(true);
    visitObjectsChecker = (Visit) getArguments().getParcelable("visit_info");
    if(visitObjectsChecker != null){
      visitObjects = visitObjectsChecker;
    }

    // Captured in a final local so the posted Runnable below can pass the saved state on to init.
    final Bundle data = savedInstanceState;

    viewModel.inventoryCountColumnSettings();

    // Must run after visitObjects is set, because setting value 5 reads the visit's account
    // classification.
    initFilter();

    TypedValue typedValue = new TypedValue();
    Context context = getContext();
    // Resolves the four color attributes in array order, so indexes 0 to 3 below map to primary,
    // primary light, accent and accent light; 0 is used for any attribute that does not resolve.
    TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[] { R.attr.colorPrimary, R.attr.colorPrimaryLight, R.attr.colorAccent, R.attr.colorAccentLight });
    PRIMARY_COLOR = a.getColor(0, 0);
    PRIMARY_LIGHT_COLOR = a.getColor(1, 0);
    ACCENT_COLOR = a.getColor(2, 0);
    ACCENT_LIGHT_COLOR = a.getColor(3, 0);
    // The TypedArray is recycled once the four colors are copied into the static fields.
    a.recycle();

    // Posting with zero delay runs init on a later main-thread message, after onCreateView has
    // returned the root view. Any exception from init is only printed, which leaves the screen
    // without a working table.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        try {
          init(data);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, 0);


    return inventoryMainFragment;
  }

  /**
   * Only acts after activity result code 2 has set previousInput. It closes the options popup if
   * one is open, reloads the products, and then asks through checkIfHasData whether to keep the
   * stored input.
   */
  public void loadPreviousInput() {
    if (previousInput) {
      if (menu_v3 != null) menu_v3.mPopupWindow.dismiss();
      new InventoryCountAsyncTaskOfProductFetcher(this, false, false).execute();
      checkIfHasData();
    }
  }

  /**
   * Copies each operational-process argument only when its key is present; otherwise the field
   * keeps its default (false or empty string).
   */
  private void getOperationalProcessIntent() {
    if (getArguments() == null)
      return;
    if (getArguments().containsKey("auto_done_tagging"))
      autoDoneTagging = getArguments().getBoolean("auto_done_tagging", false);
    if (getArguments().containsKey("operational_process_id"))
      operationalProcessId = getArguments().getString("operational_process_id", "");
    if (getArguments().containsKey("operational_process_step_id"))
      operationalProcessStepId = getArguments().getString("operational_process_step_id", "");
  }

  /**
   * Maps the "product_to_display_on_device_settings" value to an initial filter. For example, "3"
   * selects Product Filter / Carried Products with filterValue "Carried Products". Values 5 and 7
   * apply only when the inventory_count check returns "1", and 5 also needs a visit. Any other
   * number resets the filters, and an empty value keeps the field defaults.
   */
  private void initFilter() {
    GeneralSettingsRepo generalSettingsRepo = new GeneralSettingsRepo(requireContext());
    String value = generalSettingsRepo.getGeneralSetting("product_to_display_on_device_settings",
        "value");

    if (!value.isEmpty()) {
      // A value that is not a number makes Integer.parseInt throw NumberFormatException.
      switch (Integer.parseInt(value)) {
        case 1:
          selectedFilter = "Product Filter";
          filterSelected = "Carried Products Per Account Group Code";
          subItemFilter = "Carried Products Per Account Group Code";
          break;
        case 2:
          selectedFilter = "Product Filter";
          filterSelected = "Must Carry By Account Group Code";
          subItemFilter = "Must Carry By Account Group Code";
          break;
        case 3:
          selectedFilter = "Product Filter";
          filterSelected = "Carried Products";
          subItemFilter = "Carried Products";
          filterValue = "Carried Products";
          break;
        case 5:
          if (visitObjects != null && Objects.equals(generalSettingsRepo.checkFilterFromSettings("product_to_display_on_device_settings", "inventory_count"), "1")) {
            selectedFilter = "Product Filter";
            filterSelected = "Must Carry Per Account Classification";
            // For account classification the filter value is the online id, while the label shown
            // is "Must Carry: " followed by the classification's name.
            filterValue = generalSettingsRepo.getSecondaryFilterMustCarryAccountClass("online_id", visitObjects.getAccountClassificationCode());
            subItemFilter = "Must Carry: " + generalSettingsRepo.getSecondaryFilterMustCarryAccountClass("name", visitObjects.getAccountClassificationCode());
          } else {
            resetFilters();
          }
          break;
        case 7:
          if (Objects.equals(generalSettingsRepo.checkFilterFromSettings("product_to_display_on_device_settings", "inventory_count"), "1")) {
            selectedFilter = "Product Filter";
            filterSelected = "Core SKUs";
            subItemFilter = "Core SKUs";
            filterValue = "Core SKUs";
          } else {
            resetFilters();
          }
          break;
        default:
          resetFilters();
      }
    }
  }

  @Override
  public void onStart() {
    // Pairs with onResume: the dialog shown here is dismissed there, and that dismissal is what
    // triggers the carried-tagging check.
    super.onStart();
    showLoadingDialog();
  }

  @Override
  public void onResume() {
    super.onResume();
    dismissLoadingDialog();
    // Runs on every resume, but it only reloads when an activity result has set previousInput.
    loadPreviousInput();
    RenbedorAssistantHelper.INSTANCE.showFabWithVisit(this, visitObjects);
  }

  /**
   * The order matters: the table must exist before observers can reload into it, the search views
   * must be found before restoreData sets their hint, and restoreData runs last because it may
   * build rows or start a fetch.
   */
  private void init(Bundle savedInstanceState) {
    initTable();
    initObserver();

    searchButton = inventoryMainFragment.findViewById(R.id.search_button);
    searchButton.setTag(SEARCH_BUTTON_TAG);
    searchButton.setOnClickListener(this);

    filterByButton = inventoryMainFragment.findViewById(R.id.filter_by_button);
    filterByButton.setTag(FILTER_BUTTON_TAG);
    filterByButton.setOnClickListener(this);
    // Search Function
    searchTextView = inventoryMainFragment.findViewById(R.id.search_auto_complete_text_view);
    searchTextView.setTag(SEARCH_TEXT_TAG);
    searchTextView.setOnEditorActionListener(this);
    searchTextView.setAutoCompleteUpdateListener(this);
    searchTextView.setOnLongClickListener(this);

    // A filter stored in preferences overrides whatever initFilter chose from the general setting;
    // the local selectedFilter here shadows the field.
    if (getContext() != null) {
      SharedPreferences preferences = getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
      String selectedFilter = preferences.getString(PREF_IC_SELECTED_FILTER, "");
      if (!selectedFilter.equals("")) {
        setFilterData(selectedFilter
            , preferences.getString(PREF_IC_FILTER_SELECTED, ""),
            preferences.getString(PREF_IC_SUB_ITEM_FILTER, ""),
            preferences.getString(PREF_IC_FILTER_VALUE, "")
        );
      }
    }
    restoreData(savedInstanceState);
  }

  /**
   * Builds a fresh CustomTable with a single left header group (empty title) and the right headers
   * from setupRightHeader, wires pagination and header clicks to this fragment, and replaces
   * whatever the frame container held.
   */
  private void initTable() {
    final LinkedHashMap<String, String[]> leftHeaderMap = new LinkedHashMap<>();
    final LinkedHashMap<String, String[]> rightHeaderMap = setupRightHeader();


    leftHeaderMap.put("", ICConstant.leftTableHeaders);


    mCustomTable = new CustomTable(mContext);
    mCustomTable.setupHeadersDualRow(leftHeaderMap, rightHeaderMap);
    mCustomTable.setPaginationListener(this);
    // Header click handlers are attached to the headers titled "RECORD INVENTORY AND TRANSFERS"
    // and "   UNIT   " with the codes 6552 and 6551; the unit title keeps its padding spaces.
    mCustomTable.setHeaderClickListener(new InventoryCountOnClickOfTableHeaderCells(this),
        "RECORD INVENTORY AND TRANSFERS", 6552);
    mCustomTable.setHeaderClickListener(new InventoryCountOnClickOfTableHeaderCells(this),
      "   UNIT   ", 6551);

    FrameLayout fdcTable = inventoryMainFragment.findViewById(R.id.inventory_count_frame_container);
    fdcTable.removeAllViews();
    fdcTable.addView(mCustomTable);
  }

  /**
   * Column layout precedence is custom column settings (which also supply the read-only labels),
   * then visible column settings, then the built-in headers. Each call to initRecordInvRecHeader
   * also resets the selected date to today.
   */
  private LinkedHashMap<String, String[]> setupRightHeader() {
    // Custom column settings first, then visible column settings, then the default headers
    Pair<LinkedHashMap<String, String[]>, List<String>> hashList = new InventoryCountRepo(mContext).getCustomColumnSettings(initRecordInvRecHeader());
    if (hashList != null) {
      mColumnSettings = hashList.getSecond();
      return hashList.getFirst();
    }
    LinkedHashMap<String, String[]> header = new InventoryCountRepo(mContext).getVisibleColumnSettings(initRecordInvRecHeader());
    if (header != null) {
      mColumnSettings = new ArrayList<>();
      return header;
    }
    // Second-level header texts here are matched exactly in setupTableBody, spaces included. The
    // expiry and manufactured groups tell their ACTION and VIEW columns apart only by their
    // padding, for example "   ACTION      " for expiry and "   ACTION   " for manufactured.
    final LinkedHashMap<String, String[]> rightHeaderMap = new LinkedHashMap<>();
    rightHeaderMap.put(initRecordInvRecHeader(), ICConstant.rightTableHeaders);
    rightHeaderMap.put("STOCK", new String[] { "STOCK\nAVAILABILITY", "STOCK\nWEIGHT", "PRODUCT\nSTATUS", "MINIMUM\nCAPACITY" });
    rightHeaderMap.put("     EXPIRY DATE     ", new String[] { "   ACTION      ", "     VIEW     " });
    rightHeaderMap.put("MANUFACTURED DATE", new String[] {"   ACTION   ", "    VIEW     "});
    mColumnSettings = new ArrayList<>();
    return rightHeaderMap;
  }

  /**
   * When tagging all products as carried finishes, the dialog message is reset and an empty search
   * reloads page 1 with no search pattern; progress events update the dialog text with the two
   * counts in the pair.
   */
  private void initObserver() {
    viewModel.getTagAllProductAsCarried().observe(this, result -> {
      progressDialog.setMessage(getString(R.string.loading_please_wait));
      searchFunction("");
    });

    viewModel.getCountProgress().observe(this, observer -> {
      if (observer != null)
        progressDialog.setMessage(getString(R.string.tagging_product_status, observer.getFirst(), observer.getSecond()));
    });
  }

  //Main Codes
  protected void setupTableBody(final List<InventoryCountObjectOfProduct> mProducts) {
    // Input is disabled only when the inventory_count_update_setting flag is on and DateTimeUtils
    // reports that the selected date is not greater than the -2 offset it is given.
    disableInput = GeneralSettingsTable.getSettings(mContext, "inventory_count_update_setting", false) &&
        !DateTimeUtils.isDateGreaterThan(recordInventoryAndTransferSelectedDate, -2);
    this.mProducts = mProducts;

    // Local row counter that starts at the page offset, so on page 2 it starts at 20 and the first
    // product name shows "21)".
    int pageNumber = 0;
    pageNumber = (this.pageNumber - 1) * 20;
    syncPaginationArrows();
    // Masks off the alpha byte and formats the rest as #RRGGBB for use in HTML; for example,
    // 0xFF3366CC becomes "#3366CC".
    final String accentColors = String.format("#%06X", (0xFFFFFF & ACCENT_COLOR));
    for (final InventoryCountObjectOfProduct product : mProducts) {
      pageNumber++;

      // Product-level tag shared by the single cells of the row. The UOM loops below reassign
      // tempTag, so a single cell built after a UOM column in the same row carries the tag from
      // that column's last visible UOM.
      InventoryCountTagOfProduct tempTag = new InventoryCountTagOfProduct(product, null);
      // Without a selected UOM, product-level columns show "N / A", and setCellText is called with
      // false so it leaves the text untouched.
      boolean validRange = product.selectedUom != null;


      final String[] secondLevelHeaderText = mCustomTable.getSecondLevelHeaderTexts();
      final ArrayList<TableCell> bodyTableCells = new ArrayList<>(secondLevelHeaderText.length);

      // DataCell(mContext, 2) is the fallback cell used for "N / A" and for unknown headers;
      // branches that need a different variant replace it.
      for (String header : secondLevelHeaderText) {
        DataCell dataCell = new DataCell(mContext, 2);
        switch (header) {
          // The cell is stored on the product so code holding the product can refresh it, and its
          // id is set before setCellText because setCellText switches on that id.
          case "STOCK\nWEIGHT":
            if (validRange) {
              dataCell = new DataCell(mContext, 0);
              dataCell.setId(R.id.icStockWeight);
              tempTag.mProduct.stockWeightTextCell = dataCell;
              dataCell.setTag(tempTag);
              setCellText(dataCell, tempTag, true);
              // The column stays read-only when its label appears in the column settings;
              // otherwise a tap goes to ICOnClickListenerOfTableCells.
              if (!mColumnSettings.contains("Stock weight")) {
                dataCell.setOnClickListener(new ICOnClickListenerOfTableCells(InventoryMain.this, null));
              }
            } else {
              dataCell.setText("N / A");
            }
            bodyTableCells.add(dataCell);
            break;

          case "STOCK\nAVAILABILITY":
            if (validRange) {
              dataCell = new DataCell(mContext, 0);
              dataCell.setId(R.id.ic_stk_availability);
              tempTag.mProduct.stockAvailabilityCell = dataCell;
              dataCell.setTag(tempTag);
              setCellText(dataCell, tempTag, true);
              if (!mColumnSettings.contains("Stock availability")) {
                dataCell.setOnClickListener(new ICOnClickListenerOfTableCells(InventoryMain.this, null));
              }
            } else {
              dataCell.setText("N / A");
            }
            bodyTableCells.add(dataCell);
            break;

          // Manufactured-date add buttons, one per visible UOM. With uoms [PC, BOX, CASE],
          // SMALLEST_UOM shows only PC, LARGEST_UOM only CASE, and any other mode all three. The
          // same skip test is repeated in every per-UOM column below.
          case "   ACTION   ":
            final CellGroup actionExpiry = new CellGroup(mContext);
            for (final InventoryCountObjectOfUom uom : product.uoms) {
              if ((mUomViewing == SMALLEST_UOM && product.uoms.indexOf(uom) != 0) ||
                  (mUomViewing == LARGEST_UOM && product.uoms.indexOf(uom) != product.uoms.size() - 1)
                  )
                continue;
              DataCell addButton = new DataCell(mContext, 0);
              // When the action column is read-only, the button stays a blank variant-0 cell with
              // no listener, but it still gets its id and tag.
              if (!mColumnSettings.contains("manufactured date Action")) {
                addButton = new DataCell(mContext, 1);
                addButton.setText("+ ADD");
                addButton.setOnClickListener(new ICOnClickListenerOfTableCells(InventoryMain.this, null));
              }
              addButton.setId(R.id.icActionManufacturedAddButton);
              tempTag = new InventoryCountTagOfProduct(product, uom);
              addButton.setTag(tempTag);
              actionExpiry.addCell(addButton);
            }
            // A product with no UOMs still gets one placeholder cell, so every row has a cell in
            // each column.
            if (product.uoms.isEmpty()) {
              final DataCell noUom = new DataCell(mContext, 0);
              noUom.setText("N / A");
              actionExpiry.addCell(noUom);
            }
            bodyTableCells.add(actionExpiry);
            break;

          case "    VIEW     ":
            if (validRange) {
              dataCell = new DataCell(mContext, 0);
              dataCell.setId(R.id.icViewManufacturedDate);
              // A count of zero or less shows as blank rather than "0".
              dataCell.setText(product.manufactureDateCount > 0 ? String.valueOf(product.manufactureDateCount) : "");
              tempTag.mProduct.viewManufacturedCell = dataCell;
              dataCell.setTag(tempTag);
              if (!mColumnSettings.contains("manufactured date View")) {
                dataCell.setOnClickListener(new ICOnClickListenerOfTableCells(InventoryMain.this, null));
              }
            } else {
              dataCell.setText("N / A");
            }
            bodyTableCells.add(dataCell);
            break;

          // Expiry-date view column, counterpart of the manufactured one above, showing
          // expirayDateCount; it uses DataCell variant 2.
          case "     VIEW     ":
            if (validRange) {
              DataCell dataCell1 = new DataCell(mContext, 0);
              dataCell1 = new DataCell(mContext, 2);
              dataCell1.setId(R.id.icViewExpiryDate);
              dataCell1.setText(product.expirayDateCount > 0 ? String.valueOf(product.expirayDateCount) : "");
              tempTag.mProduct.viewExpiryDateCell = dataCell1;
              dataCell1.setTag(tempTag);
              if (!mColumnSettings.contains("expiry date View")) {
                dataCell1.setOnClickListener(new ICOnClickListenerOfTableCells(InventoryMain.this, null));
              }
              bodyTableCells.add(dataCell1);
            } else {
              dataCell.setText("N / A");
              bodyTableCells.add(dataCell);
            }
            break;

          // Editable beginning-inventory value per UOM. The click listener gets the cell itself,
          // and the cell is also stored on the UOM so it can be found later.
          case "BEGINNING\nINVENTORY":
            final CellGroup endingStockInfo = new CellGroup(mContext);
            for (final InventoryCountObjectOfUom uom : product.uoms) {
              if ((mUomViewing == SMALLEST_UOM && product.uoms.indexOf(uom) != 0) ||
                  (mUomViewing == LARGEST_UOM && product.uoms.indexOf(uom) != product.uoms.size() - 1)
                  )
                continue;
              DataCell beginnginInvCell = new DataCell(mContext, 0);
              if (!mColumnSettings.contains("Beginning inventory")) {
                beginnginInvCell = new DataCell(mContext, 1);
                beginnginInvCell.setOnClickListener(new ICOnClickListenerOfTableCells(InventoryMain.this, beginnginInvCell));
              }
              final InventoryCountTagOfProduct beginnginInvTag = new InventoryCountTagOfProduct(product, uom);
              beginnginInvCell.setId(R.id.icBeginningInventoryValue);
              uom.beginningInvCell = beginnginInvCell;
              beginnginInvCell.setTag(beginnginInvTag);
              setCellText(beginnginInvCell, beginnginInvTag, validRange);

              tempTag = new InventoryCountTagOfProduct(product, uom);
              beginnginInvCell.setId(R.id.icBeginningInventoryValue);
              uom.beginningInvCell = beginnginInvCell;
              beginnginInvCell.setTag(tempTag);
              setCellText(beginnginInvCell, tempTag, validRange);
              endingStockInfo.addCell(beginnginInvCell);
            }
            if (product.uoms.isEmpty()) {
              final DataCell noUom = new DataCell(mContext, 0);
              noUom.setText("N / A");
              endingStockInfo.addCell(noUom);
            }
            bodyTableCells.add(endingStockInfo);
            break;

          // Offtake cells are never clickable; their text comes from formatOfftakeText and is
          // refreshed through updateOfftakeCell. The empty-UOM placeholder here is blank instead
          // of "N / A".
          case "OFFTAKE":
            final CellGroup offtakeInfo = new CellGroup(mContext);
            for (final InventoryCountObjectOfUom uom : product.uoms) {
              if ((mUomViewing == SMALLEST_UOM && product.uoms.indexOf(uom) != 0) ||
                  (mUomViewing == LARGEST_UOM && product.uoms.indexOf(uom) != product.uoms.size() - 1)
                  )
                continue;
              final DataCell offtakeCell = new DataCell(mContext, 0);
              tempTag = new InventoryCountTagOfProduct(product, uom);
              offtakeCell.setId(R.id.icOfftakeValue);
              uom.offtakeCell = offtakeCell;
              offtakeCell.setTag(tempTag);
              setCellText(offtakeCell, tempTag, validRange);
              offtakeInfo.addCell(offtakeCell);
            }
            if (product.uoms.isEmpty()) {
              final DataCell noUom = new DataCell(mContext, 0);
              noUom.setText("");
              offtakeInfo.addCell(noUom);
            }
            bodyTableCells.add(offtakeInfo);
            break;

          case "TRANSFER\nIN":
            final CellGroup transferIn = new CellGroup(mContext);
            for (final InventoryCountObjectOfUom uom : product.uoms) {
              if ((mUomViewing == SMALLEST_UOM && product.uoms.indexOf(uom) != 0) ||
                  (mUomViewing == LARGEST_UOM && product.uoms.indexOf(uom) != product.uoms.size() - 1)
                  )
                continue;
              DataCell transferInCell = new DataCell(mContext, 0);
              if (!mColumnSettings.contains("Transfer in")) {
                transferInCell = new DataCell(mContext, 1);
                transferInCell.setOnClickListener(new ICOnClickListenerOfTableCells(InventoryMain.this, transferInCell));
              }
              tempTag = new InventoryCountTagOfProduct(product, uom);
              transferInCell.setId(R.id.icTransferIn);
              uom.transferInCell = transferInCell;
              setCellText(transferInCell, tempTag, validRange);
              transferInCell.setTag(tempTag);
              transferIn.addCell(transferInCell);
            }
            if (product.uoms.isEmpty()) {
              final DataCell noUom = new DataCell(mContext, 0);
              noUom.setText("N / A");
              transferIn.addCell(noUom);
            }
            bodyTableCells.add(transferIn);
            break;

          case "TRANSFER\nOUT":
            final CellGroup transferOut = new CellGroup(mContext);
            for (final InventoryCountObjectOfUom uom : product.uoms) {
              if ((mUomViewing == SMALLEST_UOM && product.uoms.indexOf(uom) != 0) ||
                  (mUomViewing == LARGEST_UOM && product.uoms.indexOf(uom) != product.uoms.size() - 1)
                  )
                continue;
              DataCell transferOutCell = new DataCell(mContext, 0);
              if (!mColumnSettings.contains("Transfer out")) {
                transferOutCell = new DataCell(mContext, 1);
                transferOutCell.setOnClickListener(new ICOnClickListenerOfTableCells(InventoryMain.this, transferOutCell));
              }
              tempTag = new InventoryCountTagOfProduct(product, uom);
              transferOutCell.setId(R.id.icTransferOut);
              uom.transferOutCell = transferOutCell;
              transferOutCell.setTag(tempTag);
              setCellText(transferOutCell, tempTag, validRange);
              transferOut.addCell(transferOutCell);
            }
            if (product.uoms.isEmpty()) {
              final DataCell noUom = new DataCell(mContext, 0);
              noUom.setText("N / A");
              transferOut.addCell(noUom);
            }
            bodyTableCells.add(transferOut);
            break;

          // UOM labels are plain text. A product without UOMs shows "No UOM", which lines up with
          // the placeholders in the other per-UOM columns.
          case "   UNIT   ":
            final CellGroup unitInfo = new CellGroup(mContext);
            for (final InventoryCountObjectOfUom uom : product.uoms) {
              if ((mUomViewing == SMALLEST_UOM && product.uoms.indexOf(uom) != 0) ||
                  (mUomViewing == LARGEST_UOM && product.uoms.indexOf(uom) != product.uoms.size() - 1)
                  )
                continue;
              final DataCell unitCell = new DataCell(mContext, 0);
              unitCell.setText(uom.unitOfMeasure);

              unitInfo.addCell(unitCell);
            }
            if (product.uoms.isEmpty()) {
              final DataCell noUom = new DataCell(mContext, 0);
              noUom.setText("No UOM");
              unitInfo.addCell(noUom);
            }
            bodyTableCells.add(unitInfo);
            break;

          // Read-only value from last week; a zero shows as blank, and a trailing space is always
          // appended.
          case "BEGINNING\nINVENTORY\nLAST WEEK\nINPUT":
            final CellGroup endingStock = new CellGroup(mContext);
            for (final InventoryCountObjectOfUom uom : product.uoms) {
              if ((mUomViewing == SMALLEST_UOM && product.uoms.indexOf(uom) != 0) ||
                  (mUomViewing == LARGEST_UOM && product.uoms.indexOf(uom) != product.uoms.size() - 1)
                  )
                continue;
              final DataCell endingStockInv = new DataCell(mContext, 0);
              tempTag = new InventoryCountTagOfProduct(product, uom);
              endingStockInv.setText(((uom.beginningInventoryLastWeek == 0) ? "" : uom.beginningInventoryLastWeek) + " ");
              endingStock.addCell(endingStockInv);
            }
            if (product.uoms.size() == 0) {
              final DataCell noUom = new DataCell(mContext, 0);
              noUom.setText("");
              endingStock.addCell(noUom);
            }
            bodyTableCells.add(endingStock);
            break;

          // Read-only last ending inventory; zero or negative values show as blank.
          case "LAST\nINPUT\nENDING\nINVENTORY":
            final CellGroup lastInputEndingInfo = new CellGroup(mContext);
            for (final InventoryCountObjectOfUom uom : product.uoms) {
              if ((mUomViewing == SMALLEST_UOM && product.uoms.indexOf(uom) != 0) ||
                  (mUomViewing == LARGEST_UOM && product.uoms.indexOf(uom) != product.uoms.size() - 1)
                  )
                continue;
              final DataCell lastInputEndingCell = new DataCell(mContext, 0);
              tempTag = new InventoryCountTagOfProduct(product, uom);
              lastInputEndingCell.setText(((uom.lastInputEndingInv <= 0) ? "" : uom.lastInputEndingInv) + " ");
              lastInputEndingInfo.addCell(lastInputEndingCell);
            }
            if (product.uoms.isEmpty()) {
              final DataCell noUom = new DataCell(mContext, 0);
              noUom.setText("");
              lastInputEndingInfo.addCell(noUom);
            }
            bodyTableCells.add(lastInputEndingInfo);
            break;

          // Editable suggested order per UOM, read-only when "Suggested order" is listed in the
          // column settings.
          case "SUGGESTED\nORDER":
            final CellGroup suggestedInfo = new CellGroup(mContext);
            for (final InventoryCountObjectOfUom uom : product.uoms) {
              if ((mUomViewing == SMALLEST_UOM && product.uoms.indexOf(uom) != 0) ||
                  (mUomViewing == LARGEST_UOM && product.uoms.indexOf(uom) != product.uoms.size() - 1)
                  )
                continue;
              DataCell suggestOrderCell = new DataCell(mContext, 0);
              if (!mColumnSettings.contains("Suggested order")) {
                suggestOrderCell = new DataCell(mContext, 1);
                suggestOrderCell.setOnClickListener(
                    new ICOnClickListenerOfTableCells(InventoryMain.this, suggestOrderCell));
              }
              tempTag = new InventoryCountTagOfProduct(product, uom);
              suggestOrderCell.setId(R.id.icSuggestedOrder);
              uom.suggestedOrderCell = suggestOrderCell;
              suggestOrderCell.setTag(tempTag);
              setCellText(suggestOrderCell, tempTag, validRange);
              suggestedInfo.addCell(suggestOrderCell);
            }
            if (product.uoms.size() == 0) {
              final DataCell noUom = new DataCell(mContext, 0);
              noUom.setText("N / A");
              suggestedInfo.addCell(noUom);
            }
            bodyTableCells.add(suggestedInfo);
            break;

          case "PRODUCT\nSTATUS":
            if (validRange) {
                dataCell = new DataCell(mContext, 0);
                dataCell.setId(R.id.icProductStatus);
                tempTag.mProduct.productStatusCell = dataCell;
                dataCell.setTag(tempTag);
                setCellText(dataCell, tempTag, true);
                if (!mColumnSettings.contains("Product status")) {
                  dataCell.setOnClickListener(new ICOnClickListenerOfTableCells(InventoryMain.this, null));
                }
                bodyTableCells.add(dataCell);
            } else {
              dataCell.setText("N / A");
              bodyTableCells.add(dataCell);
            }
            break;

          case "   ACTION      ":
            final CellGroup actionTransfer = new CellGroup(mContext);
            for (final InventoryCountObjectOfUom uom : product.uoms) {
              if ((mUomViewing == SMALLEST_UOM && product.uoms.indexOf(uom) != 0) ||
                  (mUomViewing == LARGEST_UOM && product.uoms.indexOf(uom) != product.uoms.size() - 1)
                  )
                continue;
              DataCell addButton = new DataCell(mContext, 0);
              if (!mColumnSettings.contains("expiry date Action")) {
                addButton = new DataCell(mContext, 1);
                addButton.setText("+ ADD");
                addButton.setOnClickListener(new ICOnClickListenerOfTableCells(InventoryMain.this, null));
              }
              addButton.setId(R.id.icActionExpiryAddButton);
              tempTag = new InventoryCountTagOfProduct(product, uom);
              addButton.setTag(tempTag);
              actionTransfer.addCell(addButton);
            }
            if (product.uoms.isEmpty()) {
              final DataCell noUom = new DataCell(mContext, 0);
              noUom.setText("N / A");
              actionTransfer.addCell(noUom);
            }
            bodyTableCells.add(actionTransfer);
            break;

          // Minimum capacity never gets a click listener, whatever the column settings say.
          case "MINIMUM\nCAPACITY":
            if (validRange) {
              dataCell = new DataCell(mContext, 0);
              dataCell.setId(R.id.icMinimumCapacity);
              tempTag.mProduct.minimumCapacityCell = dataCell;
              dataCell.setTag(tempTag);
              setCellText(dataCell, tempTag, true);
            } else {
              dataCell.setText("N / A");
            }
            bodyTableCells.add(dataCell);
            break;

          // The name cell shows the row number, the product name and the item code in the accent
          // color on three lines; for row 21 the first line is "21)". Name and code are inserted
          // into the HTML as-is, so any markup characters in them are parsed.
          case "PRODUCT\nNAME":
            final DataCell productNameCell = new DataCell(mContext, 2, 16);
            Spanned spannedName;
            // Android N and later take an explicit FROM_HTML_MODE_LEGACY flag; older versions use
            // the single-argument fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              spannedName = Html.fromHtml(
                  pageNumber + ")<br>" + product.name + "<br>" +
                      "<font color='" + accentColors + "'>" + product.itemCode + "</font>",
                  Html.FROM_HTML_MODE_LEGACY);
            } else {
              spannedName = Html.fromHtml(
                  pageNumber + ")<br>" + product.name + "<br>" +
                      "<font color='" + accentColors + "'>" + product.itemCode + "</font>"
              );
            }
            productNameCell.setText(spannedName);
            productNameCell.setId(R.id.ic_product_name);
            productNameCell.setTag(tempTag);
            productNameCell.setOnClickListener(new ICOnClickListenerOfTableCells(InventoryMain.this, null));
            bodyTableCells.add(productNameCell);
            break;

          default:
            dataCell.setText(header);
            bodyTableCells.add(dataCell);
            break;
          }
        }
      // The product object is handed to the table together with the cells, one row per product.
      mCustomTable.addRow(bodyTableCells, product);
    }
  }

//END OF MAIN CODES

  //START OF WHEN FRAGMENT LOAD/RESUME

  protected void showLoadingDialog() {
    // The isShowing guard keeps repeated calls from showing the same dialog twice.
    if (!progressDialog.isShowing()) progressDialog.show();
  }

  /**
   * The follow-up work runs only when the dialog was actually showing. That work is the one-time
   * carried-tagging check and unlocking the screen orientation when an activity is attached.
   */
  protected void dismissLoadingDialog() {
    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
      tagAllAsCarried();
      if (getActivity() != null) {
        OrientationUtils.unlockScreenOrientation(getActivity());
      }
    }
  }
  /**
   * Runs only on the first load, when the view model's carried setting is on and a visit exists.
   * The first-load flag is cleared before the job starts, so the job runs once per restoreData
   * call, and the dialog shown here is reset by the observers in initObserver.
   */
  private void tagAllAsCarried() {
    if (viewModel.getProductStatusAsCarried() && viewModel.getFirstLoad() && visitObjects != null) {
      showLoadingDialog();
      viewModel.setFirstLoad(false);
      viewModel.allProductsCarried(this, visitObjects);
    }
  }

  //END OF WHEN FRAGMENT LOAD / RESUME


  //START OF CLICK LISTENER BLOCK
  @Override
  public void onClick(View v) {
    // Views without a tag would throw here; only the search and filter buttons register this
    // listener. The search button wraps the typed text, so "soap" becomes the pattern "%soap%".
    String tag = v.getTag().toString();
    switch (tag) {
      case FILTER_BUTTON_TAG:
        new ButtonController(filterByButton);
        showFilterDialog();
        break;
      case SEARCH_BUTTON_TAG:
        searchFunction("%" + searchTextView.getText().toString() + "%");
        break;
    }

  }

  @Override
  public boolean onLongClick(View v) {
    // Scanning is offered only when the search column is barcode; the long press is consumed
    // either way. The result comes back in onActivityResult under request 6548.
    if (columnName.equalsIgnoreCase("barcode"))
      startActivityForResult(new Intent(mContext, BarcodeScannerActivity.class), 6548);
    return true;
  }

  //FUNCTION FOR SEARCH EDITTEXT
  private void searchFunction(String searchString) {
    productDetailToBeSearch = searchString;
    pageNumber = 1;
    new InventoryCountAsyncTaskOfProductFetcher(this, false, false).execute();
    searchTextView.setText("");
    //hide keyboard after search
    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(inventoryMainFragment.getWindowToken(), 0);
  }

  //FUNCTION TO EXECUTE A SEARCH EVENT FROM THE KEYBOARD SEARCH ACTION
  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    String tag = v.getTag().toString();
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      productDetailToBeSearch = searchTextView.getText().toString();
      pageNumber = 1;
      new InventoryCountAsyncTaskOfProductFetcher(this, false, false).execute();
    }

    return false;
  }

  //END OF CLICK LISTENER BLOCK

  //CALL DIALOG OF THE SEARCH FILTER
  private void showFilterDialog() {
    InventoryCountDialogOfSearch searchFilterClassName = InventoryCountDialogOfSearch.newInstance(this);
    searchFilterClassName.show(getActivity().getSupportFragmentManager(), InventoryCountDialogOfSearch.TAG);
  }

  //START OF SEARCH FILTER SETTER GETTER

  protected void resetFilters() {
    selectedFilter = "No Filter";
    filterSelected = "";
    subItemFilter = "";
    filterValue = "";
    pageNumber = 1;
  }

  /**
   * Calls resetFilters first so that applying a new filter also moves back to page 1.
   */
  protected void setFilterData(String selectedFilter, String filterSelected, String subItemFilter, String filterValue) {
    resetFilters();
    this.selectedFilter = selectedFilter;
    this.filterSelected = filterSelected;
    this.subItemFilter = subItemFilter;
    this.filterValue = filterValue;
  }
  /**
   * Shows a non-cancelable prompt only when inventory_count_items_temp has rows. For the
   * clear-data prompt (previousInput false), Yes clears the temp tables and No keeps them. For the
   * previous-input prompt, Yes keeps the data and No clears it, and both reset previousInput.
   */
  private void checkIfHasData() {
    SQLiteDatabase db = RenbedorDatabase.getInstance(getContext()).getWritableDatabase();
    String message = previousInput ? "Do you want to use previous input?" : "Inventory Count have an existing data.\nDo you want to clear the data?";
    Cursor c = db.rawQuery("SELECT COUNT(*) FROM inventory_count_items_temp", null);
    c.moveToFirst();
    if (c.getInt(0) > 0) {
      DialogOfNotification dialog = new DialogOfNotification();
      dialog.setMessage(message);
      dialog.setPositiveButton("Yes", (dialog1, which) -> {
        if (!previousInput) clearTempData();
        if (previousInput) previousInput = false;
      });
      dialog.setNegativeButton("No", (dialog1, which) -> {
        if (previousInput) {
          clearTempData();
          previousInput = false;
        }
      });
      dialog.setCancelable(false);
      dialog.show(getFragmentManager(), TAG);
    }
    // The cursor is closed right after the dialog is shown; the dialog callbacks do not use it.
    c.close();
  }

  /**
   * Deletes every row from the three temp tables (null where clause) and then reloads, so the
   * cells no longer show values from the deleted rows.
   */
  private void clearTempData() {
    SQLiteDatabase db = RenbedorDatabase.getInstance(getContext()).getWritableDatabase();
    db.delete("inventory_count_items_temp", null, null);
    db.delete("product_date_expirations_temp", null, null);
    db.delete("product_date_manufactured_temp", null, null);
    new InventoryCountAsyncTaskOfProductFetcher(this, false, false).execute();
  }

  //CREATION OF THE FDC SETTINGS AND SYNC POPUP MENU
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.fdc_menu, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Each tap creates a new popup menu and registers it as the activity result listener, so
    // request 22 results go to the most recently opened menu.
    switch (item.getItemId()) {
      case R.id.fdc_menu:
        mMenuItem = getActivity().findViewById(R.id.fdc_menu);
        new ButtonController(item);
        menu_v3 = new InventoryCountPopupWindowMenu_v4(
            this,
            autoDoneTagging,
            operationalProcessId,
            operationalProcessStepId, visitObjects
        );
        View menuItemView = getActivity().findViewById(R.id.fdc_menu);
        menu_v3.showPopup(menuItemView);
        mActivityResultListener = menu_v3;
        return true;
    }
    return false;
  }

  @Override
  public void showFunctionMenu(View v) {

  }

  /**
   * Most recent options popup, or null before the first tap; loadPreviousInput dismisses its
   * window.
   */
  private InventoryCountPopupWindowMenu_v4 menu_v3;
  ActivityResultListener mActivityResultListener;
  ProgressDialog progressDialog;

  //CONTROLLER OF THE PAGINATION BUTTON (RIGHT/LEFT ARROW)
  private void syncPaginationArrows() {
    if (totalPage <= 1) {
      mCustomTable.showPaginationArrows(false, false);
    } else if (pageNumber <= 1 && totalPage > 1) {
      mCustomTable.showPaginationArrows(false, true);
    } else if ((pageNumber > 1) && (pageNumber < totalPage)) {
      mCustomTable.showPaginationArrows(true, true);
    } else if (pageNumber == totalPage && pageNumber > 1) {
      mCustomTable.showPaginationArrows(true, false);
    }
  }

  /**
   * Has a side effect: the selected date is reset to today each time the header title is built.
   */
  private String initRecordInvRecHeader() {
    recordInventoryAndTransferSelectedDate = DateTimeUtils.getDate();
    return "RECORD INVENTORY AND TRANSFERS\n" + getCurrentDate(recordInventoryAndTransferSelectedDate);
  }

  /**
   * Turns a yyyy-MM-dd string into an "EEE, MMM d, yyyy" label in the default locale; a string
   * that cannot be parsed gives an empty label.
   */
  private String getCurrentDate(String date) {
    try{
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      Date dates = sdf.parse(date);

      sdf = new SimpleDateFormat("EEE, MMM d, yyyy");
      return sdf.format(dates);
    }catch (ParseException pe){
      return "";
    }
  }

  /**
   * Fills a cell from its tag data by switching on the cell id, so callers must set the id first.
   * When validRange is false, or the id has no case, the cell text is left unchanged.
   */
  private void setCellText(DataCell dataCell, InventoryCountTagOfProduct product, boolean validRange) {
    if (validRange) {
      switch (dataCell.getId()) {
        case R.id.ic_stk_availability:
          // With official data, an availability adjustment of 1 shows "No Stock" and 2 shows "With
          // Stock" for base values 0 to 2. With no adjustment the base decides: 0 blank, 1 No
          // Stock, 2 With Stock, 3 Not Carried. Any other pair shows both raw numbers, so base 3
          // with adjustment 1 shows "3 1".
          if (product.mProduct.hasOfficialData) {
            if (product.mProduct.stockAvailability == 0 && product.mProduct.stockAvailabilityAdjustment == 0)
              dataCell.setText("");
            else if (product.mProduct.stockAvailability == 0 && (product.mProduct.stockAvailabilityAdjustment == 1 || product.mProduct.stockAvailabilityAdjustment == 2))
              if (product.mProduct.stockAvailabilityAdjustment == 1)
                dataCell.setText("No Stock");
              else
                dataCell.setText("With Stock");
            else if (product.mProduct.stockAvailability == 1 && (product.mProduct.stockAvailabilityAdjustment == 1 || product.mProduct.stockAvailabilityAdjustment == 2))
              if (product.mProduct.stockAvailabilityAdjustment == 1)

                dataCell.setText("No Stock");
              else
                dataCell.setText("With Stock");
            else if (product.mProduct.stockAvailability == 1 && product.mProduct.stockAvailabilityAdjustment == 0)
              dataCell.setText("No Stock");
            else if (product.mProduct.stockAvailability == 2 && (product.mProduct.stockAvailabilityAdjustment == 1 || product.mProduct.stockAvailabilityAdjustment == 2))
              if (product.mProduct.stockAvailabilityAdjustment == 1 )
                dataCell.setText("No Stock");
              else
                dataCell.setText("With Stock");
            else if (product.mProduct.stockAvailability == 2 && product.mProduct.stockAvailabilityAdjustment == 0)
              dataCell.setText("With Stock");
            else if (product.mProduct.stockAvailability == 3 && product.mProduct.stockAvailabilityAdjustment == 0)
              dataCell.setText("Not Carried");
            else
              dataCell.setText(product.mProduct.stockAvailability + " " + product.mProduct.stockAvailabilityAdjustment);
          } else {
            // Without official data only the base value is used; a value outside 0 to 3 leaves the
            // existing text.
            if (product.mProduct.stockAvailability == 0)
              dataCell.setText("");
            else if (product.mProduct.stockAvailability == 1)
              dataCell.setText("No Stock");
            else if (product.mProduct.stockAvailability == 2)
              dataCell.setText("With Stock");
            else if (product.mProduct.stockAvailability == 3)
              dataCell.setText("Not Carried");
          }
          break;
        case R.id.icStockWeight:
          // A negative adjustment means no adjustment, so the base value is used. For example,
          // adjustment -1 with base 2 shows "Medium", and adjustment 3 shows "High". Values
          // outside 0 to 3 leave the text unchanged.
          final int stockWeight = product.mProduct.stockWeightAdjustment < 0 ? product.mProduct.stockWeight : product.mProduct.stockWeightAdjustment;
          if (stockWeight == 0)
            dataCell.setText("");
          else if (stockWeight == 1)
            dataCell.setText("Low");
          else if (stockWeight == 2)
            dataCell.setText("Medium");
          else if (stockWeight == 3)
            dataCell.setText("High");
          break;
        case R.id.icProductStatus:
          // Same precedence as stock weight: the adjustment wins when it is zero or positive;
          // codes 1 to 3 map to NOT CARRIED, DELISTED and CARRIED, and 0 shows as blank.
          final int productStatus = product.mProduct.productStatusAdjustment < 0 ? product.mProduct.productStatus : product.mProduct.productStatusAdjustment;
          if (productStatus == 0)
            dataCell.setText("");
          else if (productStatus == 1)
            dataCell.setText("NOT CARRIED");
          else if (productStatus == 2)
            dataCell.setText("DELISTED");
          else if (productStatus == 3)
            dataCell.setText("CARRIED");
          break;
        case R.id.icMinimumCapacity:
          String minimumCapacityText = "";
          // A null or empty minimum capacity shows as blank.
          minimumCapacityText = (product.mProduct.minimumCapacity != null && !product.mProduct.minimumCapacity.isEmpty()) ? product.mProduct.minimumCapacity : minimumCapacityText;
          dataCell.setText(minimumCapacityText);
          break;
        case R.id.icOfftakeValue:
          dataCell.setText(formatOfftakeText(product.mUom));
          break;
        case R.id.icSuggestedOrder:
          // The adjustment takes precedence when it is zero or positive. A negative result shows
          // as blank, and anything else is formatted with CalculatorView.NUMBER_FORMAT.
          double suggestedOrder = product.mUom.suggestedOrderAdjustment < 0 ? product.mUom.suggestedOrder : product.mUom.suggestedOrderAdjustment;
          dataCell.setText((suggestedOrder < 0) ? "" : CalculatorView.NUMBER_FORMAT.format(suggestedOrder));
          break;
        case R.id.icBeginningInventoryValue:
          // Starts from the adjustment when it is zero or positive, otherwise from the stored
          // beginning inventory. With official data and base availability 0 or 1, an availability
          // adjustment of 1 forces 0 and an adjustment of 2 forces -1, which shows as blank. For
          // example, base 1 with adjustment 1 and a stored value of 10 shows "0".
          double beginningInv = product.mUom.beginningInvAdjustment < 0 ? product.mUom.beginningInventory : product.mUom.beginningInvAdjustment;
          if (product.mProduct.hasOfficialData) {
            if (product.mProduct.stockAvailability == 0 && product.mProduct.stockAvailabilityAdjustment == 0)
              dataCell.setText("");
            else if (product.mProduct.stockAvailability == 0 && (product.mProduct.stockAvailabilityAdjustment == 1 || product.mProduct.stockAvailabilityAdjustment == 2))
              beginningInv = product.mProduct.stockAvailabilityAdjustment == 1 ? 0 : -1;
            else if (product.mProduct.stockAvailability == 1 && (product.mProduct.stockAvailabilityAdjustment == 1 || product.mProduct.stockAvailabilityAdjustment == 2))
              beginningInv = product.mProduct.stockAvailabilityAdjustment == 1 ? 0 : -1;
            else if (product.mProduct.stockAvailability == 1 && product.mProduct.stockAvailabilityAdjustment == 0)
              dataCell.setText("No Stock");
            else if (product.mProduct.stockAvailability == 2 && (product.mProduct.stockAvailabilityAdjustment == 1 || product.mProduct.stockAvailabilityAdjustment == 2))
              if (product.mProduct.stockAvailabilityAdjustment == 1 )
                dataCell.setText("No Stock");
              else
                dataCell.setText("With Stock");
            else if (product.mProduct.stockAvailability == 2 && product.mProduct.stockAvailabilityAdjustment == 0)
              dataCell.setText("With Stock");
            else
              dataCell.setText(product.mProduct.stockAvailability + " " + product.mProduct.stockAvailabilityAdjustment);
          }
          // This setText replaces any text set in the branches above, so the displayed value
          // depends only on beginningInv.
          dataCell.setText((beginningInv < 0) ? "" : CalculatorView.NUMBER_FORMAT.format(beginningInv));
          break;
        case R.id.icTransferIn:
          // Transfer in and transfer out use the same rule: an adjustment of zero or more wins,
          // and a negative final value shows as blank.
          double transferIn = product.mUom.transferInAdjustment < 0 ? product.mUom.transferIn : product.mUom.transferInAdjustment;
          dataCell.setText((transferIn < 0) ? "" : CalculatorView.NUMBER_FORMAT.format(transferIn));
          break;
        case R.id.icTransferOut:
          double transferOut = product.mUom.transferOutAdjustment < 0 ? product.mUom.transferOut : product.mUom.transferOutAdjustment;
          dataCell.setText((transferOut < 0) ? "" : CalculatorView.NUMBER_FORMAT.format(transferOut));
          break;
      }
    }
  }

  /**
   * Called with a UOM whose values have changed. It copies those values to the matching UOM on the
   * current page, refreshes the offtake text, and reloads results only when a search is active; a
   * null UOM is ignored.
   */
  void updateOfftakeCell(InventoryCountObjectOfUom uom) {
    if (uom == null)
      return;

    syncVisibleUomState(uom);
    if (uom.offtakeCell != null) {
      uom.offtakeCell.setText(formatOfftakeText(uom));
    }
    refreshCurrentResultsIfNeeded();
  }

  /**
   * InventoryCountUtils decides the offtake value; a null result shows as blank.
   */
  private String formatOfftakeText(InventoryCountObjectOfUom uom) {
    Double offtakeValue = InventoryCountUtils.getOfftakeValue(uom);
    if (offtakeValue == null)
      return "";

    return CalculatorView.NUMBER_FORMAT.format(offtakeValue);
  }

  /**
   * Looks for the first UOM in the current products with the same item code and unit (compared
   * case-insensitively). If that match is a different object, the stock, transfer and
   * suggested-order values are copied into it, and its offtake cell is refreshed either way. Only
   * the first match is updated, and the method returns quietly when no products are loaded or a
   * key is null.
   */
  private void syncVisibleUomState(InventoryCountObjectOfUom uom) {
    if (mProducts == null || uom.itemCode == null || uom.unitOfMeasure == null)
      return;

    for (InventoryCountObjectOfProduct product : mProducts) {
      if (product == null || product.uoms == null)
        continue;

      for (InventoryCountObjectOfUom visibleUom : product.uoms) {
        if (visibleUom == null)
          continue;
        if (!uom.itemCode.equalsIgnoreCase(visibleUom.itemCode) ||
            !uom.unitOfMeasure.equalsIgnoreCase(visibleUom.unitOfMeasure))
          continue;

        if (visibleUom != uom) {
          visibleUom.beginningInventory = uom.beginningInventory;
          visibleUom.beginningInvAdjustment = uom.beginningInvAdjustment;
          visibleUom.transferIn = uom.transferIn;
          visibleUom.transferInAdjustment = uom.transferInAdjustment;
          visibleUom.transferOut = uom.transferOut;
          visibleUom.transferOutAdjustment = uom.transferOutAdjustment;
          visibleUom.lastInputEndingInv = uom.lastInputEndingInv;
          visibleUom.suggestedOrder = uom.suggestedOrder;
          visibleUom.suggestedOrderAdjustment = uom.suggestedOrderAdjustment;
        }

        if (visibleUom.offtakeCell != null) {
          visibleUom.offtakeCell.setText(formatOfftakeText(visibleUom));
        }
        return;
      }
    }
  }

  /**
   * The reload is posted to the root view's queue, so it runs after the current event has finished
   * rather than inside the caller.
   */
  private void refreshCurrentResultsIfNeeded() {
    if (!hasActiveSearchQuery() || inventoryMainFragment == null)
      return;

    inventoryMainFragment.post(() -> new InventoryCountAsyncTaskOfProductFetcher(this, false, false).execute());
  }

  /**
   * A pattern that holds nothing but '%' and spaces counts as no search, so "%%" is inactive and
   * "%soap%" is active.
   */
  private boolean hasActiveSearchQuery() {
    return productDetailToBeSearch != null && productDetailToBeSearch.replace("%", "").trim().length() > 0;
  }

  //PAGINATION INTERFACE CALLBACK
  @Override
  public void onLeftArrowClicked() {
      // Goes back one page and refetches; a page number of 0 or less is left as it is.
      if (pageNumber <= 0) return;
      pageNumber--;
      new InventoryCountAsyncTaskOfProductFetcher(this, false, false).execute();
  }

  //PAGINATION INTERFACE CALLBACK
  @Override
  public void onRightArrowClicked() {
      // No upper bound is checked here; syncPaginationArrows hides the right arrow on the last
      // page.
      pageNumber++;
      new InventoryCountAsyncTaskOfProductFetcher(this, false, false).execute();
  }

  //START OF AUTO COMPLETE SECTION
  protected void initAutoCompleteData() {

  }

  /**
   * Blocks the calling thread until the background query finishes. An interruption or execution
   * failure is printed and gives an empty suggestion list; a result array is wrapped as a
   * fixed-size list.
   */
  @Override
  public List<String> onRequestAutoCompleteData(String keyword) {
    String[] result;
    try {
      result = new AutoCompleteLoader().execute(keyword).get();
      return Arrays.asList(result);
    } catch (InterruptedException e) {
      e.printStackTrace();
    } catch (ExecutionException e) {
      e.printStackTrace();
    }
    return new ArrayList<>();
  }

  @Override
  public void onItemClicked(String item) {
    // A picked suggestion becomes the search pattern as-is, without '%' wrapping.
    searchFunction(item);
  }

  private class AutoCompleteLoader extends AsyncTask<String, Void, String[]> {

    @Override
    protected void onPostExecute(String[] strings) {
      super.onPostExecute(strings);
    }

    @Override
    protected String[] doInBackground(String... args) {
      // Queries suggestions with the current search column, the text currently in the search box,
      // the filter triple and value, the selected date and the visit.
      return viewModel.getSearchFilterRepository().searchFilter(columnName, searchTextView.getText().toString(), selectedFilter, filterSelected, filterValue, recordInventoryAndTransferSelectedDate, visitObjects);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_OK results are handled. Code 2 brings back the previous-input flag, 6548 a
    // scanned barcode, and 22 a "set_oos" flag for the current popup menu.
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      String result;
      switch (requestCode) {
        case 2:
          isNewActivity = false;
          if (data.hasExtra("previous_input")) {
            previousInput = data.getBooleanExtra("previous_input", false);
          }
          break;
        case 6548:
          result = data.getStringExtra("barcode_result");
          // The scanned code is put into the box and searched right away; searchFunction then
          // clears the box again.
          searchTextView.setText(result);
          searchFunction(searchTextView.getText().toString());
          break;
        case 22:
          if (mActivityResultListener != null) {
            boolean isEnabled = data.getBooleanExtra("set_oos", false);
            mActivityResultListener.onIcToFieldExResult(isEnabled);
          }
          break;
      }
    }
  }

  private String makePlaceholders(int len) {
    StringBuilder sb;
    if (len < 1) {
      sb = new StringBuilder(0);
    } else {
      sb = new StringBuilder(len * 2 - 1);
      sb.append("?");
      for (int i = 1; i < len; i++) {
        sb.append(",?");
      }
    }
    return sb.toString();
  }

  /**
   * The keys written here must match the ones restoreData reads. The product-list cast requires
   * mProducts to be an ArrayList of Parcelable items, or null.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("page_number", pageNumber);
    outState.putInt("total_page", totalPage);
    outState.putString("filter_selected", filterSelected);
    outState.putString("filter_value", filterValue);
    outState.putString("column_name", columnName);
    outState.putString("select_filter", selectedFilter);
    outState.putString("sub_item_filter", subItemFilter);
    outState.putString("selected_location", selectedLocation);
    outState.putString("search_value", productDetailToBeSearch);
    outState.putString("date", recordInventoryAndTransferSelectedDate);
    outState.putInt("uom_viewing", mUomViewing);
    // When isNewActivity is set, only the query state is saved and the products are fetched again
    // on restore.
    if (isNewActivity) return;
    outState.putParcelableArrayList("products", (ArrayList<? extends Parcelable>) mProducts);
  }

  /**
   * Always sets the first-load flag, so the carried-tagging job can run after this load. A fresh
   * start fetches and then checks the temp tables. A restore brings back the query state and hint,
   * and then either rebuilds rows from the saved products without a fetch or fetches when none
   * were saved.
   */
  private void restoreData(final Bundle savedInstanceState) {
    viewModel.setFirstLoad(true);
    if(savedInstanceState == null) {
      new InventoryCountAsyncTaskOfProductFetcher(this, false, false).execute();
      initAutoCompleteData();
      checkIfHasData();
    } else {
      // Missing string keys come back as null, so these fields can be null after a restore from a
      // bundle written elsewhere.
      pageNumber = savedInstanceState.getInt("page_number");
      totalPage = savedInstanceState.getInt("total_page");
      filterSelected = savedInstanceState.getString("filter_selected");
      filterValue = savedInstanceState.getString("filter_value");
      columnName = savedInstanceState.getString("column_name");
      selectedFilter = savedInstanceState.getString("select_filter");
      subItemFilter = savedInstanceState.getString("sub_item_filter");
      selectedLocation = savedInstanceState.getString("selected_location");
      productDetailToBeSearch = savedInstanceState.getString("search_value");
      recordInventoryAndTransferSelectedDate = savedInstanceState.getString("date");
      mUomViewing = savedInstanceState.getInt("uom_viewing");

      searchTextView.setHint(String.format("Search by %s", getHint()));
      if (isNewActivity) return;
      mProducts = savedInstanceState.getParcelableArrayList("products");
      if (mProducts == null) {
        new InventoryCountAsyncTaskOfProductFetcher(this, false, false).execute();
        initAutoCompleteData();
        checkIfHasData();
      } else {
        setupTableBody(mProducts);
        syncPaginationArrows();
      }
    }
  }

  /**
   * Builds the search hint from the current column: "Keywords" gives "Keyword". Otherwise the
   * first SEARCH_LIST entry that equals the column name with underscores turned into spaces is
   * returned (ignoring case), so "item_code" would match an entry "Item Code"; with no match the
   * hint is an empty string.
   */
  private String getHint() {
    for (int i = 0; i < ICConstant.SEARCH_LIST.length; i++) {
      if (columnName.equalsIgnoreCase("Keywords"))
        return "Keyword";
      else if (ICConstant.SEARCH_LIST[i].equalsIgnoreCase(columnName.replace("_", " ")))
        return ICConstant.SEARCH_LIST[i];
    }
    return "";
  }

  @Override
  public void onRenbedorAssistantClicked() {
    RenbedorAssistantBottomSheet assistantBottomSheet = RenbedorAssistantBottomSheet.newInstance(EntryFunction.InventoryCount, visitObjects);
    // Only a non-empty result list changes anything. It replaces productCodeList, switches to the
    // "Available For Inventory Count" product filter on page 1, and reloads; subItemFilter and
    // filterValue keep their previous values.
    assistantBottomSheet.setOnListResultListener(results -> {
      if(results != null && !results.isEmpty()) {
        productCodeList = results;
        selectedFilter = "Product Filter";
        filterSelected = "Available For Inventory Count";
        pageNumber = 1;
        new InventoryCountAsyncTaskOfProductFetcher(this, false, false).execute();
      }
    });
    assistantBottomSheet.show(getParentFragmentManager(), "RenbedorAssistantBottomSheet");
  }

  @Override
  public boolean hasFunctionMenu() {
    return false;
  }
}
