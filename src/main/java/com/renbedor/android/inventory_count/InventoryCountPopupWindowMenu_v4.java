/*
 * Builds the drop-down menu for the inventory count screen. From it the user can pick a branch,
 * change the inventory location, preview, clear the counted data, finalize the count, copy it to
 * field execution, or open the summary. Most actions read and change public state on the
 * InventoryMain host (visitObjects, filter, paging and search fields). They also use the static
 * database handle of InventoryCountDbModelOfItemTemp, whose temp tables hold the counted items.
 * Finalizing runs checks, then either opens a previous-inventory popup or asks for confirmation
 * and calls saveInventoryCountInfo. That method writes adjustments and the count in one SQLite
 * transaction, clears the temp tables and offers a quick upload.
 */
package com.renbedor.android.inventory_count;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renbedor.android.R;
import com.renbedor.android.activities.ICToFieldExecutionActivity;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.OpContainerActivity;
import com.renbedor.android.ic_summary.ICSummaryActivity;
import com.renbedor.android.inventory_count.dialog.ICPreviewDialog;
import com.renbedor.android.inventory_count.table.InventoryCountDbModelOfProduct;
import com.renbedor.android.main.BranchListAdapter;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.LoginToVisitDialogV2;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.main.Visit;
import com.renbedor.android.operationalprocess.repository.OperationalProcessRepository;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.tablestructures.models.CarriedProductsModel;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.SyncUtil;
import com.renbedor.android.util.UserLogsUtils;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance acts as the click listener for every menu view, the popup's dismiss listener, and
 * the branch-selection callback of LoginToVisitDialogV2. It also receives the field-execution
 * outcome through onIcToFieldExResult. As a Parcelable it is rebuilt only from the pin, tagging,
 * process and visit fields.
 */
public class InventoryCountPopupWindowMenu_v4
        implements View.OnClickListener, PopupWindow.OnDismissListener, ActivityResultListener,
        Parcelable, BranchListAdapter.BranchLoginListener  {
    /**
     * Created in properties() around mView. Each action that finishes its work dismisses it.
     */
    protected PopupWindow mPopupWindow;

    /**
     * Kept as a field so onBranchSelected can dismiss the same dialog instance that delivered the
     * selection.
     */
    private LoginToVisitDialogV2 loginToVisitDialog;
    private TextView mFinalizeAndCopyToFieldExBtn;
    private TextView mICSummary;
    /**
     * Read only by the Parcel constructor here, and passed unchanged to
     * insertAdjustmentInformation when an item adjustment header is written.
     */
    private String pin_id, pin_user;
    /**
     * Fixed popup width of 250 dp, converted to pixels once when the class is initialised. The
     * height wraps the content.
     */
    private static final int POPUP_WINDOW_WIDTH = ScreenUtils.dpToPx(250);
    private View mView;
    private RelativeLayout layoutBranch;
    private ImageView selectBranchMenu;
    /**
     * Host fragment. Nearly every action reads or resets its public fields, and its fragment
     * managers show the dialogs.
     */
    protected InventoryMain mInventoryMain;
    private EditText branchTextView;
    private EditText inventoryLocationTextView;

    private ImageView sourceWarehouseMenu;
    private TextView previewBtn;
    private TextView textOutOfStockBtn;
    private TextView clearAllBtn;
    private TextView finalizeBtn;
    /**
     * Nullable. insertOperationalProcessLogs treats null the same as false.
     */
    private Boolean autoDoneTagging;
    private String operationalProcessId;
    private String operationalProcessStepId;
    /**
     * Visit given at construction. It feeds the SKU check, the operational process log and the
     * visit id stored with the inventory count info. It is separate from
     * mInventoryMain.visitObjects, which holds the currently selected account and branch.
     */
    private Visit visit;

    /**
     * init() must run before properties() because the PopupWindow wraps the mView that init
     * inflates. Neither of them reads the four fields assigned afterwards.
     */
    protected InventoryCountPopupWindowMenu_v4(InventoryMain mInventoryMain, Boolean autoDoneTagging, String operationalProcessId,
                                               String operationalProcessStepId, Visit visit) {
        this.mInventoryMain = mInventoryMain;
        init();
        properties();
        this.autoDoneTagging = autoDoneTagging;
        this.operationalProcessId = operationalProcessId;
        this.operationalProcessStepId = operationalProcessStepId;
        this.visit = visit;
    }
    /**
     * Reused by the failure paths of saveInventoryCountInfo. The clear-all branch of onClick
     * declares its own local with the same name.
     */
    private DialogOfNotification dialogOfNotification;

    private static final String FAILED_TO_SAVE = "Failed to Save";
    public static final String RENBEDOR_MESSAGE = "Renbedor Message";

    /**
     * Inflates the menu layout and registers this object as the click listener on every actionable
     * view. The branch label is filled from visitObjectsChecker if it is set, otherwise from
     * visitObjects.
     */
    private void init() {
        dialogOfNotification = new DialogOfNotification();
        mView = mInventoryMain.getActivity().getLayoutInflater().inflate(R.layout.popup_window_inventory_count_menu,null);

        // Read once here to decide, at the end of init, whether the branch row is shown.
        // isLoginToVisit reads the same setting again to choose its message.
        boolean setting = GeneralSettingsTable.getSettings(mInventoryMain.mContext,
                "select_branch_within_inventory_count", false);


        layoutBranch = mView.findViewById(R.id.layout_select_branch);
        selectBranchMenu = mView.findViewById(R.id.menu_select_branch);
        // The tag is set, but onClick dispatches by view id, not by tag.
        selectBranchMenu.setTag(BRANCH_TAG);
        selectBranchMenu.setOnClickListener(this);
        branchTextView = mView.findViewById(R.id.txt_account_branch);
        // With a visitObjectsChecker the branch name comes from it and the select-branch icon
        // keeps its layout visibility. Without one, visitObjects supplies the name if present, and
        // the icon is made visible so a branch can be chosen.
        if (mInventoryMain.visitObjectsChecker != null) {
            String name_text = mInventoryMain.visitObjectsChecker.getBranchName();
            branchTextView.setText(name_text);
        }else {
            if (mInventoryMain.visitObjects != null) {
                String name_text = mInventoryMain.visitObjects.getBranchName();
                branchTextView.setText(name_text);
            }
            selectBranchMenu.setVisibility(View.VISIBLE);
        }



        inventoryLocationTextView = mView.findViewById(R.id.txt_inventory_location);
        // Shows the location already selected on the host when the menu is built. The menu does
        // not update this text itself.
        inventoryLocationTextView.setText(mInventoryMain.selectedLocation);
        sourceWarehouseMenu = mView.findViewById(R.id.menu_source_warehouse);
        sourceWarehouseMenu.setOnClickListener(this);

        previewBtn = mView.findViewById(R.id.txt_preview_btn);
        previewBtn.setOnClickListener(this);
        textOutOfStockBtn = mView.findViewById(R.id.txt_text_out_of_stock_btn);
        textOutOfStockBtn.setOnClickListener(this);
        clearAllBtn = mView.findViewById(R.id.txt_clear_all_btn);
        clearAllBtn.setOnClickListener(this);
        finalizeBtn = mView.findViewById(R.id.txt_finalize_btn);
        finalizeBtn.setOnClickListener(this);
        mFinalizeAndCopyToFieldExBtn = mView.findViewById(R.id.txt_finalize_and_copy_to_field_execution);
        mFinalizeAndCopyToFieldExBtn.setOnClickListener(this);
        mICSummary = mView.findViewById(R.id.text_view_ic_summary);
        mICSummary.setOnClickListener(this);

        // Hides the whole branch row, including the icon made visible above, when branch selection
        // is disabled by setting.
        if (!setting) {
            layoutBranch.setVisibility(View.GONE);
        }
    }



    /**
     * Builds a one-button "Please input data." dialog whose OK only dismisses it. The finalize
     * branches in onClick build the same dialog inline.
     */
    private static DialogOfNotification getDialogOfNotification() {
        DialogOfNotification dial = new DialogOfNotification();
        dial.setTitle(RENBEDOR_MESSAGE);
        dial.setMessage("Please input data.");
        dial.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        return dial;
    }

    /**
     * The constructor's last argument already makes the window focusable, and setFocusable repeats
     * it. The white background drawable gives the window a visible surface behind the 50-pixel
     * elevation.
     */
    private void properties() {
        mPopupWindow = new PopupWindow(mView, POPUP_WINDOW_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setElevation(50);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }


    /**
     * Drops the menu directly below the anchor with zero x and y offsets. The dismiss listener is
     * registered right after showing, before any dismissal can be delivered on the UI thread.
     */
    public void showPopup(View anchor) {
        mPopupWindow.showAsDropDown(anchor, 0,0);
        mPopupWindow.setOnDismissListener(this);

    }


    /**
     * Tag value placed on the select-branch icon in init.
     */
    private static final String BRANCH_TAG = "Branch";

    /**
     * Dispatches on the clicked view's id. Before the switch, every click constructs the temp
     * model and calls its static init. This makes InventoryCountDbModelOfItemTemp.mDb usable for
     * the clear-all deletes and the finalize data checks below.
     */
    @Override
    public void onClick(View v){

        final InventoryCountDbModelOfItemTemp inventoryCountDbModelOfItemTemp = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());

        switch (v.getId()){
            // Opens the branch picker. The choice arrives in onBranchSelected because this object
            // is registered as its listener.
            case R.id.menu_select_branch:
                loginToVisitDialog = new LoginToVisitDialogV2();
                loginToVisitDialog.setOnBranchSelectListener(this);
                loginToVisitDialog.show(mInventoryMain.requireActivity().getSupportFragmentManager(), LoginToVisitDialogV2.TAG);

                break;
            // Asks for confirmation, then wipes all counted data and resets the screen. Cancel
            // closes only the dialog, so the menu stays open.
            case R.id.txt_clear_all_btn:
                new ButtonController(clearAllBtn);
                final DialogOfNotification dialogOfNotification = new DialogOfNotification();
                dialogOfNotification.setMessage("Are you sure you want to clear data?");
                dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                dialogOfNotification.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Deleting with a null where clause removes every row of the three temp
                        // tables (items, expiration dates, manufactured dates). The host's sort
                        // column, filter, page counters, search text and UOM view are then reset
                        // so the reload starts on page 1 with no filter.
                        InventoryCountDbModelOfItemTemp.mDb.delete("inventory_count_items_temp",null,null);
                        InventoryCountDbModelOfItemTemp.mDb.delete("product_date_expirations_temp",null,null);
                        InventoryCountDbModelOfItemTemp.mDb.delete("product_date_manufactured_temp",null,null);
                        mInventoryMain.columnName = "name";
                        mInventoryMain.selectedFilter = "No Filter";
                        mInventoryMain.pageNumber = 1;
                        mInventoryMain.totalPage = 1;
                        mInventoryMain.productDetailToBeSearch ="";
                        mInventoryMain.searchTextView.setText("");
                        // Resets the record date to today. The header is then redrawn by parsing
                        // today's yyyy-MM-dd string and formatting it as weekday, month, day and
                        // year below the fixed title.
                        mInventoryMain.recordInventoryAndTransferSelectedDate = DateTimeUtils.getDate();
                        mInventoryMain.mUomViewing = 0;
                        Date datesforheader = null;
                        try {
                            datesforheader = new SimpleDateFormat("yyyy-MM-dd").parse(DateTimeUtils.getDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String textDateFormatTemp = new SimpleDateFormat("EEE, MMM d, yyyy").format(datesforheader);
                        mInventoryMain.mCustomTable.getHeaderTextView("RECORD INVENTORY AND TRANSFERS").setText("RECORD INVENTORY AND TRANSFERS\n"
                                + textDateFormatTemp);
                        // Reloads the product list with the same constructor flags that refresh()
                        // uses, then closes both the dialog and the menu.
                        new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain,false, false).execute();
                        dialog.dismiss();
                        mPopupWindow.dismiss();
                    }
                });
                dialogOfNotification.setNegativeButton("Cancel", null);
                dialogOfNotification.show(mInventoryMain.getFragmentManager(), "MENUV3");
                break;
            // Opens the inventory location popup and closes the menu, but only when an
            // account/branch is set. Otherwise isLoginToVisit shows its message and the menu stays
            // open.
            case R.id.menu_source_warehouse:
                new ButtonController(sourceWarehouseMenu);
                if(isLoginToVisit()) {
                    InventoryCountPopupOfInventoryLocation dialog = new InventoryCountPopupOfInventoryLocation(mInventoryMain);
                    dialog.show();
                    mPopupWindow.dismiss();
                }
                break;
            // Shows a preview of the current visit's data. The menu is not dismissed here.
            case R.id.txt_preview_btn:
                if(isLoginToVisit()){
                    ICPreviewDialog icPreviewDialog = new ICPreviewDialog(mInventoryMain.mContext, mInventoryMain.visitObjects);
                    icPreviewDialog.create().show();
                }
                break;
            // Shows only a toast. No data is read or written.
            case R.id.txt_text_out_of_stock_btn:
                new ButtonController(textOutOfStockBtn);
                Toast.makeText(mInventoryMain.mContext, "Under Construction", Toast.LENGTH_SHORT).show();
                break;
            // Finalize passes through ordered gates, and each failing gate shows a message, closes
            // the menu and returns. The gates are: an account/branch must be set; the temp tables
            // must hold item or expiry/manufacture data; under sku_required every SKU must be
            // counted; under ic_sa_ps_setting checkSaAndPs must return false.
            case R.id.txt_finalize_btn:
                new ButtonController(finalizeBtn);
                if(isLoginToVisit()) {
                    // Blocks only when both checks are empty. Having expiry/manufacture rows alone
                    // is enough to continue.
                    if(!inventoryCountDbModelOfItemTemp.hasData() && !inventoryCountDbModelOfItemTemp.hasDataOnExpManu()){
                        DialogOfNotification dialog = new DialogOfNotification();
                        dialog.setTitle(RENBEDOR_MESSAGE);
                        dialog.setMessage("Please input data.");
                        dialog.setPositiveButton("OK", (dialog1, id) -> dialog1.dismiss());
                        dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                        mPopupWindow.dismiss();
                        return;
                    }

                    if (GeneralSettingsTable.getSettings(mInventoryMain.mContext, "sku_required", false)) {

                        // Initialises the product model's static state with the context before
                        // allSkuRequired receives the instance together with the constructor's
                        // visit.
                        InventoryCountDbModelOfProduct product = new InventoryCountDbModelOfProduct();
                        InventoryCountDbModelOfProduct.init(mInventoryMain.mContext);
                        if (!inventoryCountDbModelOfItemTemp.allSkuRequired(visit, product)){
                            DialogOfNotification dialog = new DialogOfNotification();
                            dialog.setTitle(RENBEDOR_MESSAGE);
                            dialog.setMessage(mInventoryMain.getString(R.string.all_sku_required));
                            dialog.setPositiveButton(mInventoryMain.getString(R.string.dialog_ok), (dialog1, id) -> dialog1.dismiss());
                            dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                            mPopupWindow.dismiss();
                            return;
                        }
                    }

                    // Unlike the SKU gate, this gate blocks when its check returns true.
                    if (GeneralSettingsTable.getSettings(mInventoryMain.mContext, "ic_sa_ps_setting", false)) {

                        InventoryCountDbModelOfProduct.init(mInventoryMain.mContext);
                        if (inventoryCountDbModelOfItemTemp.checkSaAndPs()){
                            DialogOfNotification dialog = new DialogOfNotification();
                            dialog.setTitle(RENBEDOR_MESSAGE);
                            dialog.setMessage(mInventoryMain.getString(R.string.ic_sa_ps_msg));
                            dialog.setPositiveButton(mInventoryMain.getString(R.string.dialog_ok), (dialog1, id) -> dialog1.dismiss());
                            dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                            mPopupWindow.dismiss();
                            return;
                        }
                    }

                    // Looks up previous products for the selected account and branch code. A
                    // non-empty result routes the flow through PopupOfPreviousInventory with flag
                    // false; the copy-to-field path passes true. An empty result asks for
                    // confirmation and saves directly.
                    DbModelForNewInventory dbModelForNewInventory = new DbModelForNewInventory(mInventoryMain.mContext);

                    List<ICObjectFinalizeCheck> icObjectFinalizeCheckCheckList = dbModelForNewInventory.getAllPrevoiusProducts(
                            mInventoryMain.visitObjects.getAccountCode(),
                            mInventoryMain.visitObjects.getBranchCode()
                            ,mInventoryMain);

                    if (!icObjectFinalizeCheckCheckList.isEmpty()) {
                        PopupOfPreviousInventory.make(this, icObjectFinalizeCheckCheckList, false).show(mInventoryMain.getChildFragmentManager(), "lel");
                    }else {
                        final DialogOfNotification dialog = new DialogOfNotification();
                        dialog.setTitle(RENBEDOR_MESSAGE);
                        dialog.setMessage("All data will be save. \nAre you sure you want to finalize?");
                        // Continue saves and then closes the menu. Cancel has no listener, so only
                        // the dialog closes and the menu stays open.
                        dialog.setPositiveButton("Continue", (dialog1, id) -> {
                            saveInventoryCountInfo();
                            mPopupWindow.dismiss();
                        });
                        dialog.setNegativeButton("Cancel", null);
                        dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    }
                }
                break;
            // Same login and empty-data gates as finalize, without the SKU and SA/PS checks.
            // Confirming starts ICToFieldExecutionActivity with the temp item codes, the visit and
            // set_oos false, under request code 22. No save happens in this branch;
            // onIcToFieldExResult performs it.
            case R.id.txt_finalize_and_copy_to_field_execution:
                if(isLoginToVisit()) {
                    if (!inventoryCountDbModelOfItemTemp.hasData() && !inventoryCountDbModelOfItemTemp.hasDataOnExpManu()){
                        DialogOfNotification dialog = new DialogOfNotification();
                        dialog.setTitle(RENBEDOR_MESSAGE);
                        dialog.setMessage("Please input data.");
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                        mPopupWindow.dismiss();
                        return;
                    }

                    DbModelForNewInventory dbModelForNewInventory = new DbModelForNewInventory(mInventoryMain.mContext);

                    List<ICObjectFinalizeCheck> icObjectFinalizeCheckCheckList = dbModelForNewInventory.getAllPrevoiusProducts(
                            mInventoryMain.visitObjects.getAccountCode(),
                            mInventoryMain.visitObjects.getBranchCode()
                            ,mInventoryMain);

                    if (icObjectFinalizeCheckCheckList.size() > 0) {
                        PopupOfPreviousInventory.make(this, icObjectFinalizeCheckCheckList, true).show(mInventoryMain.getChildFragmentManager(), "lel");
                    }else {
                        final DialogOfNotification dialog = new DialogOfNotification();
                        dialog.setTitle(RENBEDOR_MESSAGE);
                        dialog.setMessage("All data will be save. \nAre you sure you want to finalize?");
                        dialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                Intent intent = new Intent(mInventoryMain.getContext(), ICToFieldExecutionActivity.class);
                                // The item codes are copied into an ArrayList so the list can
                                // travel as a single Intent extra.
                                ArrayList<String> list_item_code = new ArrayList<>(inventoryCountDbModelOfItemTemp.getTempProductItemCodes());
                                intent.putExtra("list_item_codes", list_item_code);
                                intent.putExtra("visit_info", mInventoryMain.visitObjects);
                                intent.putExtra("set_oos", false);
                                mInventoryMain.startActivityForResult(intent, 22);

                            }
                        });
                        dialog.setNegativeButton("Cancel", null);
                        dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    }
                }
                break;

            // Marks the host as opening a new activity before starting the summary with request
            // code 2. onDismiss sets the flag back to false when the menu closes.
            case R.id.text_view_ic_summary:
                mInventoryMain.isNewActivity = true;
                Intent intent = new Intent(mInventoryMain.mContext, ICSummaryActivity.class);
                intent.putExtra("visit_info", mInventoryMain.visitObjects);
                mInventoryMain.startActivityForResult(intent, 2);

                break;
        }
    }


    /**
     * Returns true only when the host has an account/branch in visitObjects. Otherwise it shows a
     * message, which also mentions branch selection when select_branch_within_inventory_count is
     * on, and returns false. It does not dismiss the menu.
     */
    private boolean isLoginToVisit() {


        if(mInventoryMain.visitObjects == null){
            DialogOfNotification dialogOfNotification = new DialogOfNotification();

            boolean isSetting = GeneralSettingsTable.getSettings(mInventoryMain.mContext,
                    "select_branch_within_inventory_count", false);

            if (!isSetting) {
                dialogOfNotification.setMessage(mInventoryMain.getString(R.string.please_login_to_visit));
            }else {
                dialogOfNotification.setMessage(mInventoryMain.getString(R.string.please_login_to_visit_or_select_branch));
            }

            dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
            dialogOfNotification.setPositiveButton("Ok", null);
            dialogOfNotification.show(mInventoryMain.getFragmentManager() , "MENUV3");
            return false;
        }
            return true;
    }

    @Override
    public void onBranchSelected(Visit item) {
        mInventoryMain.visitObjects = item;
        branchTextView.setText(item.getBranchName());
        branchTextView.setHint("Account / Branch");

        if(loginToVisitDialog != null){
            loginToVisitDialog.dismiss();
        }
        new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain, false, false).execute();

    }

    /**
     * Builds a receipt-style header of CRLF-terminated lines from the selected visit and the
     * stored user name. The name parts fall back to "error" when missing, and a dashed separator
     * line closes the header.
     */
    private String printHeader() {
        SharedPreferences prefs = mInventoryMain.getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String userFullName = String.format("%s %s", prefs.getString("user_first_name", "error"), prefs.getString("user_last_name", "error"));

        String stringHeader = "Account Name : " + mInventoryMain.visitObjects.getAccountName() + "\r\n";
        String dateTime = DateTimeUtils.currentDateTimeFormat();
        stringHeader += "Account Code : " + mInventoryMain.visitObjects.getAccountCode() + "\r\n";
        stringHeader += "Branch Name : " + mInventoryMain.visitObjects.getBranchName() + "\r\n";
        stringHeader += "Branch Code : " + mInventoryMain.visitObjects.getBranchCode() + "\r\n";
        stringHeader += "Date / Time : " + dateTime + "\r\n";
        stringHeader += "User Name : " + userFullName + "\r\n";
        stringHeader += "-------------------------------------\r\n";
        return stringHeader;
    }

    /**
     * Example: printFooter(3) yields a dashed line, then "Number of items : 3", each ending in
     * CRLF.
     */
    private String printFooter(int itemNumber) {
        String stringFooter = "-------------------------------------\r\n";
        stringFooter += "Number of items : " + itemNumber + "\r\n";
        return  stringFooter;
    }

    /**
     * Writes the counted data permanently. Order matters. The operational process log is written
     * first, outside the transaction, so a later rollback does not remove it. The adjustment flags
     * are read from the temp tables before anything is written. All writes then run inside one
     * transaction on the shared static handle.
     */
    protected void saveInventoryCountInfo() {
        insertOperationalProcessLogs();
        InventoryCountDbModelOfItemTemp temp = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());
        SharedPreferences prefs = mInventoryMain.getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // A missing user_id gives the string "-1". Missing company and name values become "error".
        String userId = "" + prefs.getInt("user_id", -1);
        // The stored username is kept encrypted and is decrypted before being saved with the
        // records.
        String userName = AesHelper.decrypt(prefs.getString("username", "error"));
        String userFirstName = prefs.getString("user_first_name", "error");
        String userLastName = prefs.getString("user_last_name", "error");
        final String companyId = prefs.getString("company_id", "error");

        String accountName = mInventoryMain.visitObjects.getAccountName();
        String accountCode = mInventoryMain.visitObjects.getAccountCode();
        String branchName = mInventoryMain.visitObjects.getBranchName();
        String branchCode = mInventoryMain.visitObjects.getBranchCode();

        // One transaction id is generated up front and reused. It is passed to both adjustment
        // header inserts, stored with the count info, attached to the dates and carried products,
        // and sent in the upload bundle.
        String uniqueId = generateUniqueTransactionId(prefs);

        // Both flags are taken before saveOnlyAdjustment runs. hasData decides whether an item
        // adjustment is written. isAllAdjustment skips the regular count save further down.
        boolean hasData = temp.doTransactionHasAdjustment();
        boolean isAllAdjustment = temp.doTransactionIsAllAdjustment();
        temp.saveOnlyAdjustment();


        boolean hasInventoryCountAdjustment = temp.hasAdjustmentExpManufacture();

        // From here, every exit must end the transaction. The early returns below call
        // endTransaction without setTransactionSuccessful, which makes SQLite roll back what was
        // written since this point. The try block relies on its finally for the same.
        InventoryCountDbModelOfItemTemp.mDb.beginTransaction();

        String dateWithTime = DateTimeUtils.getDateTime();



        // Writes the expiry/manufacture adjustment header first. A positive row id means the
        // insert succeeded, and the expiry and manufacture rows are then moved under that header's
        // id.
        if (hasInventoryCountAdjustment) {
            String pqmAdjustmentId = this.generateUniqueAdjustmentId(prefs);
            long insertedPqmAdjustment = temp.insertToPQMAdjusment(
                    userId, uniqueId, pqmAdjustmentId, accountName, accountCode,
                    branchName, branchCode, userName, userFirstName, userLastName,
                    companyId, dateWithTime);
            if(insertedPqmAdjustment > 0){
                temp.transferAdjustmentForExpiry(companyId, pqmAdjustmentId);
                temp.transferAdjustmentForManufacture(companyId, pqmAdjustmentId);
            }else{
                // The insert failed. Ending the unmarked transaction rolls it back before the
                // failure dialog is shown.
                if (InventoryCountDbModelOfItemTemp.mDb.inTransaction()) {
                    InventoryCountDbModelOfItemTemp.mDb.endTransaction();
                }
                dialogOfNotification.setMessage(FAILED_TO_SAVE + ".");
                dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager() , "Dialog Notification");
                return;
            }
        }

        // Writes the item adjustment header. After it, three steps must each succeed, in this
        // order: items after adjustment, items before adjustment, then applying the adjustment.
        // The first failure rolls everything back and returns.
        if (hasData) {

            String uniqueId2 = generateUniqueAdjustmentId(prefs);
            long result = temp.insertAdjustmentInformation(userId, uniqueId, uniqueId2, accountName, accountCode, branchName, branchCode, userName, userFirstName, userLastName, companyId, dateWithTime, pin_id, pin_user);
            if (result > 0) {
                if (!temp.insertInventoryCountItemsAfterAdjustment(uniqueId2, accountCode, branchCode, companyId)) {
                    if (InventoryCountDbModelOfItemTemp.mDb.inTransaction()) {
                        InventoryCountDbModelOfItemTemp.mDb.endTransaction();
                    }
                    dialogOfNotification.setMessage("Failed to Save");
                    dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                    dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager() , "Dialog Notification");
                    return;
                }

                if (!temp.insertInventoryCountItemsBeforeAdjustment(uniqueId2, accountCode, branchCode, companyId)) {
                    if (InventoryCountDbModelOfItemTemp.mDb.inTransaction()) {
                        InventoryCountDbModelOfItemTemp.mDb.endTransaction();
                    }
                    dialogOfNotification.setMessage("Failed to Save");
                    dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                    dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager() , "Dialog Notification");
                    return;
                }


                if (!temp.applyAdjustment(companyId, accountCode, branchCode)) {
                    if (InventoryCountDbModelOfItemTemp.mDb.inTransaction()) {
                        InventoryCountDbModelOfItemTemp.mDb.endTransaction();
                    }
                    dialogOfNotification.setMessage("Failed to Save");
                    dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                    dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager() , "Dialog Notification");
                    return;
                }

            } else {
                if (InventoryCountDbModelOfItemTemp.mDb.inTransaction()) {
                    InventoryCountDbModelOfItemTemp.mDb.endTransaction();
                }
                dialogOfNotification.setMessage(FAILED_TO_SAVE + ".");
                dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager() , "Dialog Notification");
                return;
            }
        }


        try {


            // When every counted item is an adjustment, no regular count is saved. The items,
            // count info and carried products are skipped, but expiry and manufacture dates are
            // still moved under uniqueId below.
            if (!isAllAdjustment) {
                temp.addUniqueTransactionId(uniqueId);
                temp.transferTempDataInTempTableToActualTable(companyId, accountCode, branchCode);
                String visitId = visit.getId();
                // The visit id comes from the visit given at construction. The user log further
                // down instead takes its visit id from visitObjectsChecker.
                temp.insertInventoryCountInfos(uniqueId, accountName, accountCode, branchName, branchCode, userName, userFirstName, userLastName, dateWithTime, 0, companyId, visitId);
                new CarriedProductsModel(mInventoryMain.requireContext()).saveTransactionItemAsCarriedProducts(uniqueId, branchCode, "INVENTORY_COUNT");

            }

            temp.transferProductExpirationDateInTempTableToActualTable(companyId, uniqueId);
            temp.transferProductManufacturedDateInTempTableToActualTable(companyId, uniqueId);


            // each completed transaction deletes all inventory_count_items_temp rows

            InventoryCountDbModelOfItemTemp.mDb.delete("inventory_count_items_temp", null, null);

            // Only marks the transaction for commit. The commit happens when the finally block
            // calls endTransaction, so the deletes inside refresh() are committed together with
            // the saved data.
            InventoryCountDbModelOfItemTemp.mDb.setTransactionSuccessful();

            // Clears all temp tables and reloads the list, so the counted data is gone only on
            // this success path.
            refresh();


            DialogOfNotification dialog = new DialogOfNotification();

            String info = "Finalized inventory data - inventory count : "
                    + "(" + mInventoryMain.visitObjects.getBranchCode() + ") "
                    + mInventoryMain.visitObjects.getBranchName();

            // Null when the host has no visitObjectsChecker, for example when the branch was
            // picked from this menu.
            String visitId = mInventoryMain.visitObjectsChecker != null ? mInventoryMain.visitObjectsChecker.getId(): null;

            UserLogsUtils.logAction(mInventoryMain.mContext, info, visitId);


            dialog.setTitle(RENBEDOR_MESSAGE);
            dialog.setMessage("Transaction saved.");
            // After Ok, the upload prompt appears only when a network is connected or connecting.
            // Yes uploads just this transaction by passing uniqueId. Upload All passes null. No
            // does nothing.
            dialog.setPositiveButton("Ok", (dialog1, id) -> {
                if (isConnectedToInternet()) {
                    DialogOfNotification dialog11 = new DialogOfNotification();
                    dialog11.setPositiveButton("Yes", (dialog12, id1) -> {
                        ArrayList<SyncDataType> list = new ArrayList<>();

                        list.add(0, SyncDataType.INVENTORY_COUNT_UPLOAD);
                        list.add(1, SyncDataType.CARRIED_PRODUCTS_TRANSACTION_UPLOAD);


                        // index is the next free slot, so the optional download always ends up
                        // last. Example: with pending adjustments and
                        // inventory_count_update_setting on, the list is count upload, carried
                        // products upload, adjustment upload, information download. With no
                        // pending adjustments, the download goes to index 2.
                        int index = 2;

                        if(this.getNotUploadedInventoryCountAdjustment().size() > 0){
                            list.add(index, SyncDataType.INVENTORY_COUNT_ADJUSTMENT_UPLOAD);
                            index += 1;
                        }

                        if (GeneralSettingsTable.getSettings(mView.getContext(), "inventory_count_update_setting", false)) {
                            list.add(index, SyncDataType.INVENTORY_COUNT_INFORMATION_DOWNLOAD);
                        }

                        showUploadDialog(list, uniqueId);
                    });
                    dialog11.setNegativeButton("No", (dialog13, id12) -> {

                    });
                    dialog11.setNeutralButton("Upload All", (dialog13, id12) -> {
                        ArrayList<SyncDataType> list = new ArrayList<>();

                        list.add(0, SyncDataType.INVENTORY_COUNT_UPLOAD);
                        list.add(1, SyncDataType.CARRIED_PRODUCTS_TRANSACTION_UPLOAD);


                        int index = 2;

                        if(this.getNotUploadedInventoryCountAdjustment().size() > 0){
                            list.add(index, SyncDataType.INVENTORY_COUNT_ADJUSTMENT_UPLOAD);
                            index += 1;
                        }

                        if (GeneralSettingsTable.getSettings(mView.getContext(), "inventory_count_update_setting", false)) {
                            list.add(index, SyncDataType.INVENTORY_COUNT_INFORMATION_DOWNLOAD);
                        }

                        showUploadDialog(list, null);
                    });
                    dialog11.setMessage("Do you want to upload your recent transaction/s ?");
                    dialog11.setTitle(RENBEDOR_MESSAGE);
                    dialog11.show(mInventoryMain.getActivity().getSupportFragmentManager() , "Dialog Notification");
                }
            });

            dialog.show(mInventoryMain.getActivity().getSupportFragmentManager() , "Dialog Notification");



        } catch (SQLException e) {
            e.printStackTrace();
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setTitle(RENBEDOR_MESSAGE);
            dialog.setMessage("Transaction failed to save.");
            dialog.setPositiveButton("Ok", null);
            dialog.show(mInventoryMain.getActivity().getSupportFragmentManager() , "Dialog Notification");
        } catch (Exception e) {
            e.printStackTrace();
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setTitle(RENBEDOR_MESSAGE);
            dialog.setMessage("Transaction failed to save.");
            dialog.setPositiveButton("Ok", null);
            dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
        } finally {
            // Covers every path inside the try. The early returns above the try end the
            // transaction themselves.
            if (InventoryCountDbModelOfItemTemp.mDb.inTransaction()) {
                InventoryCountDbModelOfItemTemp.mDb.endTransaction();
            }
        }
    }



    /**
     * Builds "inv_count_" followed by user id, company id and a millisecond timestamp, joined with
     * underscores. Example: user 7 and company C1 give "inv_count_7_C1_" plus the timestamp.
     * Missing values give "-1" and "error".
     */
    private String generateUniqueTransactionId(SharedPreferences prefs) {
        String userId = "" + prefs.getInt("user_id", -1);
        String companyId = prefs.getString("company_id", "error");
        String dateWithTime = DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();
        return "inv_count_" + userId + "_" +  companyId + "_" + dateWithTime;
    }

    /**
     * Same pattern as the transaction id, but with the prefix "inv_adj_". Both adjustment headers
     * in saveInventoryCountInfo take their ids from it.
     */
    private String generateUniqueAdjustmentId(SharedPreferences prefs) {
        String userId = "" + prefs.getInt("user_id", -1);
        String companyId = prefs.getString("company_id", "error");
        String dateWithTime = DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();
        return "inv_adj_" + userId + "_" +  companyId + "_" + dateWithTime;
    }

    /**
     * Same reset as clear-all, except that the record date and header are left unchanged. Run from
     * saveInventoryCountInfo while its transaction is still open, these deletes become part of it.
     */
    private void refresh() {
        new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getContext());
        InventoryCountDbModelOfItemTemp.mDb.delete("inventory_count_items_temp",null,null);
        InventoryCountDbModelOfItemTemp.mDb.delete("product_date_expirations_temp",null,null);
        InventoryCountDbModelOfItemTemp.mDb.delete("product_date_manufactured_temp",null,null);
        mInventoryMain.columnName = "name";
        mInventoryMain.selectedFilter = "No Filter";
        mInventoryMain.pageNumber = 1;
        mInventoryMain.totalPage = 1;
        mInventoryMain.productDetailToBeSearch ="";
        mInventoryMain.searchTextView.setText("");
        mInventoryMain.mUomViewing = 0;
        new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain,false, false).execute();
    }

    /**
     * Uses the active NetworkInfo. No active network returns false, and a connection that is still
     * being set up counts as connected.
     */
    private boolean isConnectedToInternet(){
        ConnectivityManager connectivityManager = (ConnectivityManager) mInventoryMain.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return (info != null && info.isConnectedOrConnecting());
    }

    /**
     * The host activity is cast to MainActivity, or else to OpContainerActivity, because SyncUtil
     * needs an AppCompatActivity. Any other host activity would make the cast throw. With an id,
     * the bundle limits the quick upload to that inventory count. With null, no bundle is sent.
     */
    private void showUploadDialog(ArrayList<SyncDataType> list, String uniqueIdTransaction){
        AppCompatActivity activity;
        if(mInventoryMain.getActivity() instanceof MainActivity){
            activity = (MainActivity) mInventoryMain.getActivity();
        }else{
            activity = (OpContainerActivity) mInventoryMain.getActivity();
        }

        if (uniqueIdTransaction != null) {
            Bundle bundle = new Bundle();
            bundle.putString("inventory_count_unique_id", uniqueIdTransaction);
            new SyncUtil(activity).doQuickUpload(list, bundle);
        }else{
            new SyncUtil(activity).doQuickUpload(list, null);
        }
    }

    /**
     * Collects the unique ids of adjustment headers not yet uploaded (uploaded = 0). Inventory
     * count adjustments come first, then quality monitoring adjustments, each oldest first by
     * date_created. The upload prompt uses only the list's size.
     */
    private List<String> getNotUploadedInventoryCountAdjustment() {
        SQLiteDatabase db = RenbedorDatabase.getInstance(mInventoryMain.mContext).getWritableDatabase();
        List<String> uniqueIds = new ArrayList<>();

        String strSQL = "SELECT unique_id FROM inventory_count_adjustment_informations WHERE uploaded = 0 ORDER BY date_created ASC ";
        Cursor cursor = db.rawQuery(strSQL, null);
        if (cursor.moveToFirst()) {
            do {
                String unique_id = cursor.getString(cursor.getColumnIndex("unique_id"));
                uniqueIds.add(unique_id);
            } while (cursor.moveToNext());
        }
        cursor.close();

        strSQL = "SELECT unique_id FROM product_quality_monitoring_adjustment_informations WHERE uploaded = 0 ORDER BY date_created ASC ";
        cursor = db.rawQuery(strSQL, null);
        // On a freshly returned cursor, moveToNext moves from before the first row to the first
        // row, so this acts like moveToFirst.
        if (cursor.moveToNext()) {
            do {
                String unique_id = cursor.getString(cursor.getColumnIndex("unique_id"));
                uniqueIds.add(unique_id);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return uniqueIds;

    }

    /**
     * Writes a log entry only when autoDoneTagging is true and both process and step ids are
     * non-null and non-empty. Otherwise nothing happens.
     */
    private void insertOperationalProcessLogs() {
        if (autoDoneTagging != null && autoDoneTagging) {
            if (operationalProcessId != null && !operationalProcessId.isEmpty()) {
                if (operationalProcessStepId != null && !operationalProcessStepId.isEmpty()) {
                    OperationalProcessRepository operationalProcessRepository = new OperationalProcessRepository(mInventoryMain.getContext());

                    operationalProcessRepository.insertOperationalProcessLogs(
                            operationalProcessId,
                            operationalProcessStepId,
                            visit
                    );
                }
            }
        }
    }

    /**
     * Clears the flag that the summary action sets, whenever the menu closes for any reason.
     */
    @Override
    public void onDismiss() {
        mInventoryMain.isNewActivity = false;
    }

    /**
     * On a successful upload, the previous products for the current account and branch are looked
     * up again and saved as out-of-stock inventory. In every case the count is then saved and the
     * menu closed. The null check protects instances rebuilt from a Parcel, which have no popup.
     */
    @Override
    public void onIcToFieldExResult(boolean uploaded) {
        if (uploaded) {
            DbModelForNewInventory dbModelForNewInventory = new DbModelForNewInventory(mInventoryMain.mContext);

            List<ICObjectFinalizeCheck> icObjectFinalizeCheckList = dbModelForNewInventory.getAllPrevoiusProducts(
                    mInventoryMain.visitObjects.getAccountCode(),
                    mInventoryMain.visitObjects.getBranchCode()
                    ,mInventoryMain
            );

            dbModelForNewInventory.saveToOOSInventory(icObjectFinalizeCheckList, mInventoryMain);
        }
        // saveInventoryCountInfo refreshes only after a successful save, so a failed save keeps
        // the counted data.
        this.saveInventoryCountInfo();

        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Reads values in a fixed order: pin id, pin user, the tagging byte, process id, step id, then
     * the Visit. The byte maps 0 to null, 1 to true and any other value to false. init and
     * properties are not called, so views, mInventoryMain and mPopupWindow stay null.
     */
    protected InventoryCountPopupWindowMenu_v4(Parcel in) {
        pin_id = in.readString();
        pin_user = in.readString();
        byte tmpAutoDoneTagging = in.readByte();
        autoDoneTagging = tmpAutoDoneTagging == 0 ? null : tmpAutoDoneTagging == 1;
        operationalProcessId = in.readString();
        operationalProcessStepId = in.readString();
        visit = in.readParcelable(Visit.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * 0 declares that no file descriptors are stored in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the Parcel constructor. newArray returns an array whose elements
     * are all null.
     */
    public static final Creator<InventoryCountPopupWindowMenu_v4> CREATOR = new Creator<InventoryCountPopupWindowMenu_v4>() {
        @Override
        public InventoryCountPopupWindowMenu_v4 createFromParcel(Parcel in) {
            return new InventoryCountPopupWindowMenu_v4(in);
        }

        @Override
        public InventoryCountPopupWindowMenu_v4[] newArray(int size) {
            return new InventoryCountPopupWindowMenu_v4[size];
        }
    };

}
