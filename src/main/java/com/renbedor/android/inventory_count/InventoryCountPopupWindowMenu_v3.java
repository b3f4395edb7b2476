/*
 * Drives the overflow menu of the inventory count screen: it inflates the menu layout, wires each
 * entry to onClick, and sends taps to the summary screen, the location picker, a text preview, a
 * clear-all reset or finalization. Most working state sits on the shared InventoryMain (visit,
 * filter, paging, search, selected date), which this class reads and resets. Finalization in
 * saveInventoryCountInfo writes adjustments, expiry and manufacture dates and the count itself
 * inside one SQLite transaction on InventoryCountDbModelOfItemTemp.mDb, then empties the temp
 * tables and reloads products. It can then offer an upload when a network is available.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renbedor.android.R;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.OpContainerActivity;
import com.renbedor.android.ic_summary.ICSummaryActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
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
import java.util.HashMap;
import java.util.List;

public class InventoryCountPopupWindowMenu_v3 implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Built once in properties() around mView. It is dismissed after the location picker opens,
     * after a clear or finalize confirmation, and after the empty-data warning.
     */
    protected PopupWindow mPopupWindow;

    /**
     * Owning screen whose public fields (visitObjects, paging, filter, search, selected date,
     * header table) this menu reads and overwrites.
     */
    protected InventoryMain mInventoryMain;

    /**
     * Root of the inflated menu layout; init() must fill it before properties() wraps it in the
     * PopupWindow.
     */
    private View mView;

    /**
     * Entry that opens the inventory location picker; it needs a visit first.
     */
    private ImageView sourceWarehouseMenu;

    /**
     * Menu entries; each one routes its taps to this object's onClick, which switches on the view
     * id.
     */
    private TextView previewBtn, textOutOfStockBtn, clearAllBtn, finalizeBtn, mICSummary;

    /**
     * Title used for most dialogs this menu shows.
     */
    public static final String RENBEDOR_MESSAGE = "Renbedor Message";
    /**
     * Shared dialog reused by every failure branch of saveInventoryCountInfo; success and catch
     * paths build their own local dialogs.
     */
    private DialogOfNotification dialogOfNotification;

    /**
     * Message shown by isLoginToVisit when no visit is attached to the screen.
     */
    private static final String LOGIN_TO_VISIT = "Please Login to visit.";

    /**
     * Failure text; the insert-header failures append a period, while failures in the later
     * adjustment steps show it bare.
     */
    private static final String FAILED_TO_SAVE = "Failed to Save";

    /**
     * Fixed 250dp menu width converted to pixels once, when the class loads; the height wraps its
     * content.
     */
    private static final int POPUP_WINDOW_WIDTH = ScreenUtils.dpToPx(250);

    /**
     * Each menu instance binds this field to its own view.
     */
    private EditText inventoryLocationTextView;

    /**
     * Passed together with pin_user to insertAdjustmentInformation when a transaction has
     * adjustments; this class never assigns either one.
     */
    private String pin_id;
    private String pin_user;

    /**
     * init() must run before properties(), because the PopupWindow is built around the view that
     * init() inflates.
     */
    protected InventoryCountPopupWindowMenu_v3(InventoryMain inventoryMain) {
        mInventoryMain = inventoryMain;
        init();
        properties();
    }

    /**
     * Inflates the menu layout with a null parent, so it is not attached until the popup shows it.
     * It also shows the screen's current selectedLocation in the location field and makes this
     * object the click listener of all six entries.
     */
    private void init(){
        dialogOfNotification = new DialogOfNotification();

        // No parent is passed because the PopupWindow, not a view group, hosts this layout.
        mView = mInventoryMain.getActivity().getLayoutInflater()
                .inflate(R.layout.popup_window_inventory_count_menu, null);

        inventoryLocationTextView = mView.findViewById(R.id.txt_inventory_location);
        // Copied once at construction; a location picked later shows up here only if a new menu
        // instance is built.
        inventoryLocationTextView.setText(mInventoryMain.selectedLocation);

        sourceWarehouseMenu = mView.findViewById(R.id.menu_source_warehouse);
        sourceWarehouseMenu.setOnClickListener(this);

        previewBtn = mView.findViewById(R.id.txt_preview_btn);
        previewBtn.setOnClickListener(this);

        textOutOfStockBtn = (TextView) mView.findViewById(R.id.txt_text_out_of_stock_btn);
        textOutOfStockBtn.setOnClickListener(this);

        clearAllBtn = (TextView) mView.findViewById(R.id.txt_clear_all_btn);
        clearAllBtn.setOnClickListener(this);

        finalizeBtn = (TextView) mView.findViewById(R.id.txt_finalize_btn);
        finalizeBtn.setOnClickListener(this);

        mICSummary = (TextView) mView.findViewById(R.id.text_view_ic_summary);
        mICSummary.setOnClickListener(this);
    }

    /**
     * Passing true to the PopupWindow constructor already makes it focusable; setFocusable repeats
     * that setting. The white background and elevation give the floating menu its card look.
     */
    private void properties(){
        mPopupWindow = new PopupWindow(mView, POPUP_WINDOW_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setElevation(50f);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Drops the menu directly below the anchor with no offset. The dismiss listener is set on each
     * show; this is harmless because it is the same object every time.
     */
    public void showPopup(View anchorView) {
        mPopupWindow.showAsDropDown(anchorView, 0, 0);
        mPopupWindow.setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        InventoryCountDbModelOfItemTemp dbModelOfItemTemp = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());
        switch (v.getId()){
            case R.id.text_view_ic_summary: {
                // Flag read elsewhere on InventoryMain; onDismiss resets it to false, so it stays
                // true only while this menu is open or the summary screen takes over.
                mInventoryMain.isNewActivity = true;
                Intent intent = new Intent(mInventoryMain.mContext, ICSummaryActivity.class);
                intent.putExtra("visit_info", mInventoryMain.visitObjects);
                // Request code 2 identifies this launch when InventoryMain receives the summary
                // screen's result; the visit travels as the "visit_info" extra.
                mInventoryMain.startActivityForResult(intent, 2);
                break;
            }
            case R.id.menu_source_warehouse: {
                ButtonController buttonController = new ButtonController(sourceWarehouseMenu);
                if (isLoginToVisit()) {

                    InventoryCountPopupOfInventoryLocation inventoryCountPopupOfInventoryLocation = new InventoryCountPopupOfInventoryLocation(mInventoryMain);

                    // The picker is shown before this menu is dismissed; both use the same
                    // InventoryMain.
                    inventoryCountPopupOfInventoryLocation.show();

                    mPopupWindow.dismiss();

                }
                break;
            }
            case R.id.txt_preview_btn: {
                if (isLoginToVisit()) {
                    ButtonController buttonController = new ButtonController(previewBtn);

                    // Builds one text block per unique selected date and sums the item counts. For
                    // example, dates with 3 and 5 items give a footer of "Number of items : 8".
                    // The cast to int needs number_of_items to be stored as an Integer.
                    String productData = "";
                    int totalItems = 0;
                    for(String uniqueSelectedDate : dbModelOfItemTemp.getAllUniqueSelectedDate()){
                        HashMap<String, Object> data = dbModelOfItemTemp.getProductToBePrint_v2(uniqueSelectedDate);
                        productData+= (String)data.get("product_data");
                        totalItems+= (int)data.get("number_of_items");
                    }

                    DialogOfNotification dialogOfNotification = new DialogOfNotification();

                    // The message is the header (account, branch, time, user) followed by all
                    // product lines and the footer with the total.
                    dialogOfNotification.setMessage(printHeader() + productData + printFooter(totalItems));
                    dialogOfNotification.setTitle("Summary");
                    dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                }
                break;
            }
            case R.id.txt_text_out_of_stock_btn: {
                ButtonController buttonController = new ButtonController(textOutOfStockBtn);
                // This entry has no action yet; it only shows a short toast.
                Toast.makeText(mInventoryMain.mContext, "Under Construction", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.txt_clear_all_btn: {
                ButtonController buttonController = new ButtonController(clearAllBtn);

                DialogOfNotification dialogOfNotification = new DialogOfNotification();
                dialogOfNotification.setMessage("Are you sure you want to clear data?");
                dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                // On Continue it wipes the three temp tables, restores the default filter, first
                // page, empty search and unit view 0, and resets the selected date to today. It
                // then rewrites the RECORD INVENTORY AND TRANSFERS header and refetches products.
                // Cancel leaves everything as it was.
                dialogOfNotification.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Passing null for both the where clause and its arguments deletes every
                        // row in each table.
                        InventoryCountDbModelOfItemTemp.mDb.delete("inventory_count_items_temp", null, null);
                        InventoryCountDbModelOfItemTemp.mDb.delete("product_date_expirations_temp", null, null);
                        InventoryCountDbModelOfItemTemp.mDb.delete("product_date_manufactured_temp", null, null);

                        mInventoryMain.columnName = "name";
                        mInventoryMain.selectedFilter = "No Filter";

                        mInventoryMain.pageNumber = 1;
                        mInventoryMain.totalPage = 1;

                        mInventoryMain.productDetailToBeSearch = "";
                        mInventoryMain.searchTextView.setText("");

                        // Unlike refresh(), clear-all also puts the recording date back to today
                        // and updates the header to match.
                        mInventoryMain.recordInventoryAndTransferSelectedDate = DateTimeUtils.getDate();

                        mInventoryMain.mUomViewing = 0;

                        Date date = null;

                        try {
                            // Today's date string comes back as yyyy-MM-dd; it is parsed only so
                            // it can be reformatted as weekday, month, day and year for the column
                            // header.
                            date = new SimpleDateFormat("yyyy-MM-dd").parse(DateTimeUtils.getDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        String modifiedDate = new SimpleDateFormat("EEE, MMM d, yyyy").format(date);

                        // The header cell is looked up by its plain title, and its text becomes
                        // the title plus a newline and the formatted date.
                        mInventoryMain.mCustomTable.getHeaderTextView("RECORD INVENTORY AND TRANSFERS").setText("RECORD INVENTORY AND TRANSFERS\n" + modifiedDate);

                        // The two false flags are passed unchanged to the fetcher; the reload runs
                        // after the tables are cleared, so it sees empty temp data.
                        InventoryCountAsyncTaskOfProductFetcher inventoryCountAsyncTaskOfProductFetcher = new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain,
                                false, false);
                        inventoryCountAsyncTaskOfProductFetcher.execute();

                        dialog.dismiss();

                        mPopupWindow.dismiss();
                    }
                });
                dialogOfNotification.setNegativeButton("Cancel", null);
                dialogOfNotification.show(mInventoryMain.getFragmentManager(), "MENUV3");
                break;
            }
            case R.id.txt_finalize_btn: {
                ButtonController buttonController = new ButtonController(finalizeBtn);
                if (isLoginToVisit()) {
                    // Finalizing needs rows in either the item temp table or the expiry and
                    // manufacture temp tables; when both are empty it warns, closes the menu and
                    // stops.
                    if(!dbModelOfItemTemp.hasData() && !dbModelOfItemTemp.hasDataOnExpManu()){
                        DialogOfNotification dialogOfNotification = new DialogOfNotification();
                        dialogOfNotification.setTitle("Renbedor Message");
                        dialogOfNotification.setMessage("Please input data.");
                        dialogOfNotification.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                        mPopupWindow.dismiss();
                        return;
                    }

                    DbModelForNewInventory dbModelForNewInventory = new DbModelForNewInventory(mInventoryMain.mContext);

                    // When this lookup for the visit's account and branch returns any rows, the
                    // method returns without showing the confirmation, and the menu stays open.
                    // The lookup receives InventoryMain and can therefore act on the screen
                    // itself.
                    if(dbModelForNewInventory.getAllPrevoiusProducts(mInventoryMain.visitObjects.getAccountCode(), mInventoryMain.visitObjects.getBranchCode(), mInventoryMain).size() > 0){
                        return;
                    }

                    DialogOfNotification dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setTitle("Renbedor Message");
                    dialogOfNotification.setMessage("All data will be save. \nAre you sure you want to finalize?");
                    dialogOfNotification.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The save runs only after Continue; the menu is dismissed after the
                            // save, whether or not it succeeded.
                            saveInventoryCountInfo();
                            mPopupWindow.dismiss();
                        }
                    });
                    dialogOfNotification.setNegativeButton("Cancel", null);
                    dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                }
                break;
            }
        }
    }

    /**
     * Returns true when the screen has a visit. Otherwise it shows the login notice and returns
     * false, so callers can simply skip their action.
     */
    private boolean isLoginToVisit() {
        if (mInventoryMain.visitObjects == null) {
            DialogOfNotification dialogOfNotification = new DialogOfNotification();
            dialogOfNotification.setMessage(LOGIN_TO_VISIT);
            dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
            dialogOfNotification.setPositiveButton("Ok", null);
            dialogOfNotification.show(mInventoryMain.getFragmentManager(), "MENUV3");
            return false;
        }
        return true;
    }

    /**
     * Builds the preview header as CRLF-terminated lines: account name and code, branch name and
     * code, the current date and time, the user's first and last name, then a dashed separator. It
     * reads visitObjects directly, so callers must have passed isLoginToVisit first.
     */
    private String printHeader(){
        String result="";

        SharedPreferences sharedPreferences      = mInventoryMain.getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Missing preferences print "error error".
        String userFullName    = String.format("%s %s", sharedPreferences.getString("user_first_name", "error"), sharedPreferences.getString("user_last_name", "error"));

        String accountName = "Account Name : " + mInventoryMain.visitObjects.getAccountName() + "\r\n";
        String dateTime = DateTimeUtils.currentDateTimeFormat();
        String accountCode = "Account Code : " + mInventoryMain.visitObjects.getAccountCode() + "\r\n";
        String branchName = "Branch Name : " + mInventoryMain.visitObjects.getBranchName() + "\r\n";
        String branchCode = "Branch Code : " + mInventoryMain.visitObjects.getBranchCode() + "\r\n";
        String dateTimeF = "Date / Time : " + dateTime + "\r\n";

        String userName = "User Name : " + userFullName + "\r\n";
        String separator = "-------------------------------------\r\n";
        result += accountName + accountCode + branchName + branchCode + dateTimeF + userName + separator;

        return result;
    }

    /**
     * Closes the preview with the same dashed separator and the summed item count.
     */
    private String printFooter(int totalItems){
        String result="";

        String separator = "-------------------------------------\r\n";
        String footer= "Number of items : " + totalItems + "\r\n";

        result += separator +  footer;
        return result;
    }

    /**
     * Finalizes the temp data for the current visit. Adjustment flags are read before
     * saveOnlyAdjustment runs and before the transaction opens. Inside the transaction,
     * product-quality adjustments are saved first, then inventory adjustments, then the count
     * itself unless every line is an adjustment. Any failed insert ends the transaction without
     * marking it successful, so SQLite rolls back that work, and a failure dialog is shown. On
     * success the temp tables are emptied and the screen is reloaded.
     */
    protected void saveInventoryCountInfo() {
        InventoryCountDbModelOfItemTemp dbModelOfItemTemp = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());

        SharedPreferences sharedPreferences = mInventoryMain.getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // A missing user_id is stored as the string "-1".
        String userId = sharedPreferences.getInt("user_id", -1)+"";
        // The stored username is kept encrypted, so it is decrypted with AesHelper before it is
        // written with the records.
        String username = AesHelper.decrypt(sharedPreferences.getString("username", "error"));
        String fName = sharedPreferences.getString("user_first_name", "error");
        String lName = sharedPreferences.getString("user_last_name", "error");
        String companyId = sharedPreferences.getString("company_id", "error");
        String accountName = mInventoryMain.visitObjects.getAccountName();
        String accountCode = mInventoryMain.visitObjects.getAccountCode();
        String branchName = mInventoryMain.visitObjects.getBranchName();
        String branchCode = mInventoryMain.visitObjects.getBranchCode();

        // One transaction id is shared by the count info, the adjustment records and the expiry
        // and manufacture transfers of this save.
        String transactionId = generateUniqueTransactionId(sharedPreferences);

        boolean hasAdjustment = dbModelOfItemTemp.doTransactionHasAdjustment();
        boolean doTransactionIsAllAdjustment = dbModelOfItemTemp.doTransactionIsAllAdjustment();
        dbModelOfItemTemp.saveOnlyAdjustment();
        boolean hasAdjustmentExpManufactured = dbModelOfItemTemp.hasAdjustmentExpManufacture();

        // All writes from here on go through the static mDb, so they commit or roll back together.
        InventoryCountDbModelOfItemTemp.mDb.beginTransaction();
        // A single timestamp is taken so that every record written by this save carries the same
        // time.
        String dateTime = DateTimeUtils.getDateTime();
        if(hasAdjustmentExpManufactured){
            String manufacturedAndExpiredAdjustmentId =  generateUniqueAdjustmentId(sharedPreferences);
            // Only a positive row id from the product-quality adjustment header lets the expiry
            // and manufacture adjustments be moved under that id.
            long result = dbModelOfItemTemp.insertToPQMAdjusment(userId, transactionId, manufacturedAndExpiredAdjustmentId, accountName,
                    accountCode, branchName, branchCode, username, fName, lName, companyId, dateTime);
            if(result > 0L){
                dbModelOfItemTemp.transferAdjustmentForExpiry(companyId, manufacturedAndExpiredAdjustmentId);
                dbModelOfItemTemp.transferAdjustmentForManufacture(companyId, manufacturedAndExpiredAdjustmentId);
            }else{
                // Ending the transaction without setTransactionSuccessful rolls back everything
                // written since beginTransaction.
                if (InventoryCountDbModelOfItemTemp.mDb.inTransaction()) {
                    InventoryCountDbModelOfItemTemp.mDb.endTransaction();
                }

                dialogOfNotification.setMessage(FAILED_TO_SAVE + ".");
                dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                return;
            }
        }

        // Inventory adjustments run in a fixed order: header, after-adjustment items,
        // before-adjustment items, then applying the adjustment. Each step must return true or the
        // transaction is rolled back and the method stops, so later steps never see a partial
        // adjustment.
        if(hasAdjustment){
            // Generated separately from the product-quality adjustment id above, so the two
            // headers get their own ids.
            String adjustmentId =  generateUniqueAdjustmentId(sharedPreferences);
            long result = dbModelOfItemTemp.insertAdjustmentInformation(userId, transactionId, adjustmentId, accountName,
                    accountCode, branchName, branchCode, username, fName, lName, companyId, dateTime, pin_id, pin_user);
            if(result > 0L) {
                if(!dbModelOfItemTemp.insertInventoryCountItemsAfterAdjustment(adjustmentId, accountCode, branchCode, companyId)) {
                    if (InventoryCountDbModelOfItemTemp.mDb.inTransaction()) {
                        InventoryCountDbModelOfItemTemp.mDb.endTransaction();
                    }

                    dialogOfNotification.setMessage(FAILED_TO_SAVE);
                    dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                    dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return;
                }

                if (!dbModelOfItemTemp.insertInventoryCountItemsBeforeAdjustment(adjustmentId, accountCode, branchCode, companyId)){
                    if (InventoryCountDbModelOfItemTemp.mDb.inTransaction()) {
                        InventoryCountDbModelOfItemTemp.mDb.endTransaction();
                    }

                    dialogOfNotification.setMessage(FAILED_TO_SAVE);
                    dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                    dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return;
                }

                if (!dbModelOfItemTemp.applyAdjustment(companyId, accountCode, branchCode)){
                    if (InventoryCountDbModelOfItemTemp.mDb.inTransaction()) {
                        InventoryCountDbModelOfItemTemp.mDb.endTransaction();
                    }

                    dialogOfNotification.setMessage(FAILED_TO_SAVE);
                    dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                    dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return;
                }

            }else{
                if (InventoryCountDbModelOfItemTemp.mDb.inTransaction()) {
                    InventoryCountDbModelOfItemTemp.mDb.endTransaction();
                }

                dialogOfNotification.setMessage(FAILED_TO_SAVE + ".");
                dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                return;
            }
        }

        try {

            // When every line is an adjustment, no plain count record is written; only the expiry
            // and manufacture dates below are still moved.
            if(!doTransactionIsAllAdjustment){
                dbModelOfItemTemp.addUniqueTransactionId(transactionId);
                dbModelOfItemTemp.transferTempDataInTempTableToActualTable(companyId, accountCode, branchCode);

                String visitId = mInventoryMain.visitObjects.getId();
                // The 0 passed after dateTime is saved with the count info, and the visit id ties
                // the count to the current visit.
                dbModelOfItemTemp.insertInventoryCountInfos(transactionId, accountName, accountCode, branchName,
                        branchCode, username, fName, lName, dateTime, 0, companyId, visitId);
            }

            // Expiry and manufacture dates are always moved under the transaction id, even when
            // every line is an adjustment.
            dbModelOfItemTemp.transferProductExpirationDateInTempTableToActualTable(companyId, transactionId);
            dbModelOfItemTemp.transferProductManufacturedDateInTempTableToActualTable(companyId, transactionId);

            InventoryCountDbModelOfItemTemp.mDb.delete("inventory_count_items_temp", null, null);

            // The transaction is marked successful here, before refresh(); it is committed only
            // when the finally block ends it.
            InventoryCountDbModelOfItemTemp.mDb.setTransactionSuccessful();
            // refresh() deletes the temp tables again and starts a product reload while the
            // transaction is still open.
            refresh();

            DialogOfNotification dialogOfNotification = new DialogOfNotification();

            // The log line names the branch code and branch name. It passes the checker visit's id
            // when one exists, and null otherwise.
            UserLogsUtils.logAction(mInventoryMain.mContext, "Finalized inventory data - inventory count : (" +
                    mInventoryMain.visitObjects.getBranchCode() + ") " + mInventoryMain.visitObjects.getBranchName(),
                    (mInventoryMain.visitObjectsChecker != null ? mInventoryMain.visitObjectsChecker.getId() : null));
            dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
            dialogOfNotification.setMessage("Transaction saved.");

            // The transaction id is copied to a separate local for the nested listeners below.
            String uniqueTransactionId = transactionId;
            dialogOfNotification.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Without a network the Ok button just closes the dialog and no upload is
                    // offered.
                    if (isConnectedToInternet()){
                        DialogOfNotification dialogOfNotification = new DialogOfNotification();
                        dialogOfNotification.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both add calls insert at index 0, so when unuploaded adjustments
                                // exist the list ends up as [INVENTORY_COUNT_ADJUSTMENT_UPLOAD,
                                // INVENTORY_COUNT_UPLOAD], with adjustments queued first.
                                ArrayList<SyncDataType> toBeUploadedList = new ArrayList<>();
                                toBeUploadedList.add(0, SyncDataType.INVENTORY_COUNT_UPLOAD);
                                if(getNotUploadedInventoryCountAdjustment().size() > 0) {
                                    toBeUploadedList.add(0, SyncDataType.INVENTORY_COUNT_ADJUSTMENT_UPLOAD);
                                }
                                // Yes passes this save's transaction id, so the quick upload
                                // receives it in a bundle.
                                showUploadDialog(toBeUploadedList, uniqueTransactionId);
                            }
                        });
                        dialogOfNotification.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialogOfNotification.setNeutralButton("Upload All", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ArrayList<SyncDataType> toBeUploadedList = new ArrayList<>();
                                toBeUploadedList.add(0,SyncDataType.INVENTORY_COUNT_UPLOAD);
                                if(getNotUploadedInventoryCountAdjustment().size() > 0) {
                                    toBeUploadedList.add(0, SyncDataType.INVENTORY_COUNT_ADJUSTMENT_UPLOAD);
                                }
                                // Upload All builds the same list but passes a null id, so
                                // doQuickUpload gets no bundle.
                                showUploadDialog(toBeUploadedList, null);
                            }
                        });
                        dialogOfNotification.setMessage("Do you want to upload your recent transaction/s ?");
                        dialogOfNotification.setTitle("Renbedor Message");
                        dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    }
                }
            });
            dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");

        } catch (SQLException e) {
            // Any exception thrown before setTransactionSuccessful leaves the transaction
            // unmarked, so the finally block rolls it back; the user sees a generic failure.
            e.printStackTrace();
            DialogOfNotification dialogOfNotification = new DialogOfNotification();
            dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
            dialogOfNotification.setMessage("Transaction failed to save.");
            dialogOfNotification.setPositiveButton("Ok", null);
            dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
        } catch (Exception e) {
            e.printStackTrace();
            DialogOfNotification dialogOfNotification = new DialogOfNotification();
            dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
            dialogOfNotification.setMessage("Transaction failed to save.");
            dialogOfNotification.setPositiveButton("Ok", null);
            dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
        }finally
        {
            // The finally block closes the transaction on every path that reaches the try block,
            // whether it commits or rolls back.
            if (InventoryCountDbModelOfItemTemp.mDb.inTransaction()) {
                InventoryCountDbModelOfItemTemp.mDb.endTransaction();
            }
        }
    }

    /**
     * The id is built from the prefix, the user id, the company id and a timestamp with
     * milliseconds. For example, user 7 and company "3" give "inv_count_7_3_" followed by the
     * timestamp. Missing preferences yield -1 and "error" in those positions.
     */
    private String generateUniqueTransactionId(SharedPreferences sharedPreferences){
        return "inv_count_" + sharedPreferences.getInt("user_id", -1) + "_" +
                sharedPreferences.getString("company_id", "error") + "_" +
                DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();
    }

    /**
     * Same layout as the transaction id with the "inv_adj_" prefix; it is called once for each
     * adjustment header written.
     */
    private String generateUniqueAdjustmentId(SharedPreferences sharedPreferences){
        return "inv_adj_" + sharedPreferences.getInt("user_id", -1) + "_" +
                sharedPreferences.getString("company_id", "error") + "_" +
                DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();
    }

    /**
     * Runs after a successful save: it empties all three temp tables and resets the screen's
     * filter, paging, search and unit view before refetching products. Unlike clear-all, it leaves
     * the recording date and header as they are.
     */
    private void refresh(){
        InventoryCountDbModelOfItemTemp dbModelOfItemTemp = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getContext());

        InventoryCountDbModelOfItemTemp.mDb.delete("inventory_count_items_temp", null, null);
        InventoryCountDbModelOfItemTemp.mDb.delete("product_date_expirations_temp", null, null);
        InventoryCountDbModelOfItemTemp.mDb.delete("product_date_manufactured_temp", null, null);

        mInventoryMain.columnName = "name";
        mInventoryMain.selectedFilter="No Filter";

        mInventoryMain.pageNumber = 1;
        mInventoryMain.totalPage = 1;

        mInventoryMain.productDetailToBeSearch = "";
        mInventoryMain.searchTextView.setText("");

        mInventoryMain.mUomViewing = 0;

        InventoryCountAsyncTaskOfProductFetcher inventoryCountAsyncTaskOfProductFetcher = new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain,
                false, false);
        inventoryCountAsyncTaskOfProductFetcher.execute();
    }

    /**
     * True when an active network exists and is connected or connecting. No active network gives
     * null, and therefore false.
     */
    private boolean isConnectedToInternet(){
        ConnectivityManager connectivityManager = (ConnectivityManager) mInventoryMain.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Quick upload needs an AppCompatActivity host. MainActivity is used when it is the host; any
     * other host is cast to OpContainerActivity. A non-null uid is placed in a bundle under
     * inventory_count_unique_id, limiting the upload to that transaction.
     */
    private void showUploadDialog(ArrayList<SyncDataType> toBeUploadedList, String uid){
        AppCompatActivity compatActivity;
        if(mInventoryMain.getActivity() instanceof MainActivity){
            compatActivity = (MainActivity) mInventoryMain.getActivity();
        }else {
            compatActivity = (OpContainerActivity) mInventoryMain.getActivity();
        }

        if(uid != null){
            Bundle bundle = new Bundle();
            bundle.putString("inventory_count_unique_id", uid);
            new SyncUtil(compatActivity).doQuickUpload(toBeUploadedList, bundle);
        }else {
            new SyncUtil(compatActivity).doQuickUpload(toBeUploadedList, null);
        }
    }

    /**
     * Collects the unique ids of adjustment records not yet uploaded, first from the inventory
     * count table and then from the product-quality table, each in creation order. Callers only
     * test whether the list is empty.
     */
    private List<String> getNotUploadedInventoryCountAdjustment(){
        SQLiteDatabase database = RenbedorDatabase.getInstance(mInventoryMain.mContext).getWritableDatabase();
        List<String> notUploadedUniqueIds = new ArrayList<>();

        String invCountSql = "SELECT unique_id FROM inventory_count_adjustment_informations WHERE uploaded = 0 ORDER BY date_created ASC ";
        Cursor invCursor = database.rawQuery(invCountSql, null);
        if(invCursor.moveToFirst()){
            do {
                notUploadedUniqueIds.add(invCursor.getString(invCursor.getColumnIndex("unique_id")));
            }while (invCursor.moveToNext());
        }
        invCursor.close();

        String pqmSql = "SELECT unique_id FROM product_quality_monitoring_adjustment_informations WHERE uploaded = 0 ORDER BY date_created ASC ";
        Cursor pqmCursor = database.rawQuery(pqmSql, null);
        // On a fresh cursor moveToNext lands on the first row, just as moveToFirst does above, so
        // both loops read every row.
        if(pqmCursor.moveToNext()){
            do {
                notUploadedUniqueIds.add(pqmCursor.getString(pqmCursor.getColumnIndex("unique_id")));
            }while (pqmCursor.moveToNext());
        }
        pqmCursor.close();

        return notUploadedUniqueIds;
    }

    @Override
    public void onDismiss() {
        mInventoryMain.isNewActivity = false;
    }
}
