/*
 * Shows the inventory-count menu as a dialog over a host InventoryMain screen. From the menu the
 * user can pick a location, preview a text summary, clear the counted data, or finalize it. make
 * stores the host, onCreateDialog inflates the layout, init tags each clickable view, and onClick
 * switches on that tag. Finalizing confirms first and then runs saveInventoryCountInfo, which
 * reads the user from the "renbedor" preferences and writes adjustment, count and date rows inside
 * one transaction on the static InventoryCountDbModelOfItemTemp.mDb. It then resets the host list
 * through refresh and, when a network is present, offers an upload through SyncUtil. All paths
 * share the host's visitObjects, paging and search fields and the static database handle.
 */
package com.renbedor.android.inventory_count;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.renbedor.android.R;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.OpContainerActivity;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.SyncUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One listener instance handles every click in the menu, and views are told apart only by the
 * String tag that init sets, so each tag constant must be distinct and must match a case in
 * onClick.
 */
public class InventoryCountPopupWindowMenu_v2 extends DialogFragment implements View.OnClickListener {

    /**
     * These tag values are compile-time constants because onClick uses them as switch case labels.
     */
    private static final String PREVIEW_BTN_TAG = "Preview";
    private static final String TEXT_OUT_OF_STOCK_TAG = "Text Out Of Stock";
    private static final String CLEAR_ALL_BTN_TAG = "Clear";
    private static final String FINALIZE_BTN_TAG = "Finalize";
    public static final String RENBEDOR_MESSAGE = "Renbedor Message";
    private static final String FAILED_TO_SAVE = "Failed to Save";

    private String pin_id;
    private String pin_user;
    private static final String INVENTORY_LOCATION_TAG = "Inventory Location";
    /**
     * Held in a static field, so each dialog that runs init replaces the reference that all
     * instances see.
     */
    public static EditText inventoryLocationTextView;
    private TextView previewBtn;
    private TextView textOutOfStockBtn;
    private TextView clearAllBtn;
    private TextView finalizeBtn;
    private static final int POPUP_WINDOW_WIDTH = ScreenUtils.dpToPx(300);
    /**
     * Set only through make. It supplies the activity, the fragment manager, the visit data and
     * the list state that this menu reads and resets.
     */
    private InventoryMain mInventoryMain;
    DialogOfNotification dialogOfNotification;
    AlertDialog.Builder builder;
    private static final String LOGIN_TO_VISIT = "Please Login to visit.";

    private View mView;

    /**
     * Creates the menu with its host screen assigned directly to the field. It takes no Bundle
     * arguments, so nothing is restored from savedInstanceState.
     */
    static InventoryCountPopupWindowMenu_v2 make(InventoryMain main){

        InventoryCountPopupWindowMenu_v2 o = new InventoryCountPopupWindowMenu_v2();
        o.mInventoryMain = main;
        return o;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A null parent is passed because the AlertDialog built below becomes the container of
        // this view.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.popup_window_inventory_count_menu, null);

        builder = new AlertDialog.Builder(getActivity());
        builder.setView(mView);

        // init finds its views inside mView, so it must run after the inflate and before the
        // dialog is created.
        init();

        return builder.create();
    }

    /**
     * Each clickable view gets a tag and this fragment as its listener. A view without a tag would
     * make getTag().toString() in onClick throw a NullPointerException.
     */
    private void init(){

        dialogOfNotification = new DialogOfNotification();
        inventoryLocationTextView = mView.findViewById(R.id.txt_inventory_location);
        // The hint shows the host's current location, so a selectedLocation of "A1" gives the hint
        // "Inventory Location : A1".
        inventoryLocationTextView.setHint("Inventory Location : " + mInventoryMain.selectedLocation);
        inventoryLocationTextView.setTag(InventoryCountPopupWindowMenu_v2.INVENTORY_LOCATION_TAG);
        inventoryLocationTextView.setOnClickListener(this);

        previewBtn = mView.findViewById(R.id.txt_preview_btn);
        previewBtn.setTag(InventoryCountPopupWindowMenu_v2.PREVIEW_BTN_TAG);
        previewBtn.setOnClickListener(this);

        textOutOfStockBtn = mView.findViewById(R.id.txt_text_out_of_stock_btn);
        textOutOfStockBtn.setTag(InventoryCountPopupWindowMenu_v2.TEXT_OUT_OF_STOCK_TAG);
        textOutOfStockBtn.setOnClickListener(this);

        clearAllBtn = mView.findViewById(R.id.txt_clear_all_btn);
        clearAllBtn.setTag(InventoryCountPopupWindowMenu_v2.CLEAR_ALL_BTN_TAG);
        clearAllBtn.setOnClickListener(this);

        finalizeBtn = mView.findViewById(R.id.txt_finalize_btn);
        finalizeBtn.setTag(InventoryCountPopupWindowMenu_v2.FINALIZE_BTN_TAG);
        finalizeBtn.setOnClickListener(this);

    }

    /**
     * Routes each click by the view's tag. The location, preview and finalize actions need a visit
     * on the host (visitObjects non-null); clear-all does not check for one.
     */
    @Override
    public void onClick(View view) {

        String sTag = view.getTag().toString();

        // Both the constructor and the static init run before the switch, because the branches use
        // instance queries on temp and also the static mDb.
        InventoryCountDbModelOfItemTemp temp = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());

        switch (sTag){
            // Without a visit only a login notice is shown. With one, this menu is dismissed first
            // and then the location picker opens, so the two popups are never stacked.
            case INVENTORY_LOCATION_TAG:
                if(mInventoryMain.visitObjects == null){
                    dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                    dialogOfNotification.setMessage(LOGIN_TO_VISIT);
                    dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                }else{
                    dismiss();
                    new InventoryCountPopupOfInventoryLocation(mInventoryMain).show();
                }
                break;
            // Builds a text summary from the temp data. The header needs visitObjects, which the
            // else branch guarantees is non-null.
            case PREVIEW_BTN_TAG:
                if(mInventoryMain.visitObjects == null){
                    dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                    dialogOfNotification.setMessage(LOGIN_TO_VISIT);
                    dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    // The notice is a separate fragment, so dismissing this menu right after
                    // showing it leaves the notice on screen.
                    dismiss();
                }else{
                    String productDataToBePrint = "";
                    int numberOfItems = 0;

                    String dateTimeNow = DateTimeUtils.currentDateTimeFormat();
                    // The summary is grouped by each distinct selected date. Each date adds its
                    // own product text and item count.
                    ArrayList<String> selected_date_unique = temp.getAllUniqueSelectedDate();

                    // Text is appended in date order and counts are summed. For example, two dates
                    // with 3 and 2 items give "Number of items : 5" in the footer.
                    for(String value : selected_date_unique){
                        HashMap<String, Object> productToBePrint = temp.getProductToBePrint_v2(value);
                        String productData = (String) productToBePrint.get("product_data");
                        int itemCount = (int) productToBePrint.get("number_of_items");

                        productDataToBePrint += productData;
                        numberOfItems += itemCount;
                    }

                    // The message is the header, then the product lines, then the footer. Every
                    // line ends in "\r\n".
                    String messageToPrint = printHeader() + productDataToBePrint + printFooter(numberOfItems);

                    dialogOfNotification.setMessage(messageToPrint);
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
            case TEXT_OUT_OF_STOCK_TAG:
                break;
            // Asks before clearing. On Continue, the three temp tables are emptied, the host's
            // filter, paging and search are reset, and the product list is fetched again.
            case CLEAR_ALL_BTN_TAG:
                dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                dialogOfNotification.setMessage("Are you sure you want to clear data ?");
                dialogOfNotification.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Repeats the body of refresh() inline: it clears the same tables, resets
                        // the same host fields and starts the same fetch.
                        new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
                        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getContext());
                        InventoryCountDbModelOfItemTemp.mDb.delete(
                                "inventory_count_items_temp", null, null);

                        InventoryCountDbModelOfItemTemp.mDb.delete(
                                "product_date_expirations_temp", null, null);

                        InventoryCountDbModelOfItemTemp.mDb.delete(
                                "product_date_manufactured_temp", null, null);

                        // Resets the host so that the fetch starts again on page 1, sorted by
                        // "name", with no filter and no search text.
                        mInventoryMain.columnName = "name";
                        mInventoryMain.selectedFilter = "No Filter";
                        mInventoryMain.pageNumber = 1;
                        mInventoryMain.totalPage = 1;
                        mInventoryMain.productDetailToBeSearch = "";
                        mInventoryMain.searchTextView.setText("");

                        new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain, false, false).execute();

                        dialog.dismiss();
                    }
                });
                dialogOfNotification.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");

                // The menu closes right after the confirmation is shown. The confirmation lives in
                // the activity's fragment manager, so its buttons still work after this dialog is
                // gone.
                dismiss();
                break;
            // Finalizing is allowed only after two checks pass: a visit must be active, and there
            // must be data to save. It then asks for confirmation before anything is written.
            case FINALIZE_BTN_TAG:
                if(mInventoryMain.visitObjects == null){
                    dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                    dialogOfNotification.setMessage(LOGIN_TO_VISIT);
                    dialogOfNotification.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return;
                }

                // The save is blocked only when both checks are false, so data in either the count
                // table or the expiry/manufacture date tables is enough to go on.
                if(!temp.hasData() && !temp.hasDataOnExpManu()){
                    dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                    dialogOfNotification.setMessage("Please input data.");
                    dialogOfNotification.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        }
                    });
                    dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");

                    dismiss();
                    return;
                }

                // A new notification instance is created here instead of reusing the one from
                // init.
                dialogOfNotification = new DialogOfNotification();
                dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                dialogOfNotification.setMessage("All data will be save. \nAre you sure you want to finalize?");
                dialogOfNotification.setNegativeButton("Cancel", null);
                dialogOfNotification.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The save runs in full first, and then the menu is dismissed. The save's
                        // own result dialogs are shown through the activity's fragment manager.
                        saveInventoryCountInfo();

                        dismiss();
                    }
                });
                dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");

                break;
            default:

        }

    }

    /**
     * Empties the three temp tables, puts the host's list state back to its defaults, and
     * refetches products. saveInventoryCountInfo calls it after setTransactionSuccessful, while
     * the transaction is still open and before finally ends it.
     */
    private void refresh() {

        new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getContext());
        InventoryCountDbModelOfItemTemp.mDb.delete(
                "inventory_count_items_temp", null, null);

        InventoryCountDbModelOfItemTemp.mDb.delete(
                "product_date_expirations_temp", null, null);

        InventoryCountDbModelOfItemTemp.mDb.delete(
                "product_date_manufactured_temp", null, null);

        mInventoryMain.columnName = "name";
        mInventoryMain.selectedFilter = "No Filter";
        mInventoryMain.pageNumber = 1;
        mInventoryMain.totalPage = 1;
        mInventoryMain.productDetailToBeSearch = "";
        mInventoryMain.searchTextView.setText("");

        new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain, false, false).execute();
    }

    /**
     * Builds the summary header from the visit's account and branch plus the user name from the
     * "renbedor" preferences. A missing name falls back to "error". It needs visitObjects to be
     * non-null.
     */
    private String printHeader(){
        SharedPreferences pref = mInventoryMain.getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String user_first_name = pref.getString("user_first_name","error");
        String user_last_name = pref.getString("user_last_name","error");
        // The names are joined by one space with no padding, so "Ana" and "X" give "Ana X".
        String user_full_name = String.format("%s %s", user_first_name, user_last_name);

        // The lines appear in a fixed order: account name and code, branch name and code, current
        // date/time, user name, and then a dashed divider.
        String header = "Account Name : " + mInventoryMain.visitObjects.getAccountName() + "\r\n";
        String dateTimeNow = DateTimeUtils.currentDateTimeFormat();
        header += "Account Code : " + mInventoryMain.visitObjects.getAccountCode() + "\r\n";
        header += "Branch Name : " + mInventoryMain.visitObjects.getBranchName() + "\r\n";
        header += "Branch Code : " + mInventoryMain.visitObjects.getBranchCode() + "\r\n";
        header += "Date / Time : " + dateTimeNow + "\r\n";
        header += "User Name : " + user_full_name + "\r\n";
        header += "-------------------------------------\r\n";

        return header;
    }

    /**
     * Closes the summary with a divider and the total. A count of 5 gives "Number of items :
     * 5\r\n" after the dashes.
     */
    private String printFooter(int numberOfItems){
        String footer = "-------------------------------------\r\n";
        footer += "Number of items : " + numberOfItems + "\r\n";

        return footer;
    }

    /**
     * Finalizes the count. It first collects the user and visit values, and then does all database
     * writes inside one transaction on mDb. Each failure path ends that transaction without
     * marking it successful, which rolls back its writes in SQLite, then shows a message and
     * returns.
     */
    private void saveInventoryCountInfo(){

        InventoryCountDbModelOfItemTemp temp = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        InventoryCountDbModelOfItemTemp.init(mInventoryMain.getActivity());
        SharedPreferences pref = mInventoryMain.getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The stored int id becomes a String, and a missing id gives "-1".
        String user_id = pref.getInt("user_id",-1) + "";
        String encryptedUsername = pref.getString("username","error");
        // The username is stored encrypted in preferences and is decrypted before it is written to
        // the adjustment row.
        String username = AesHelper.decrypt(encryptedUsername);
        String first_name = pref.getString("user_first_name","error");
        String last_name = pref.getString("user_last_name","error");
        String company_id = pref.getString("company_id", "error");

        String account_name = mInventoryMain.visitObjects.getAccountName();
        String account_code = mInventoryMain.visitObjects.getAccountCode();
        String branch_name = mInventoryMain.visitObjects.getBranchName();
        String branch_code = mInventoryMain.visitObjects.getBranchCode();

        // One id is made per finalize and is used for the adjustment row, the date transfers, the
        // count info row and the single-transaction upload.
        String uniqueTransactionId = generateUniqueTransactionId(pref);

        // Both flags are read from the temp data before any of the writes below and before the
        // transaction begins.
        boolean hasAdjustment = temp.doTransactionHasAdjustment();
        boolean doTransactionIsAllAdjustments = temp.doTransactionIsAllAdjustment();

        temp.saveOnlyAdjustment();

        // Every write from here on joins this transaction until finally ends it. Nothing is
        // committed unless setTransactionSuccessful is reached.
        InventoryCountDbModelOfItemTemp.mDb.beginTransaction();

        long insertAdjustmentInfoTableReturnVal;
        String adjustmentId;

        // One timestamp is taken here and shared by the adjustment info row and the count info
        // row, so the two rows carry the same date/time.
        String isDateTimeIsChange = DateTimeUtils.getDateTime();

        // Adjustment steps run in a fixed order: the info row, the items after adjustment, the
        // items before adjustment, then applying the adjustment. Any step that fails stops the
        // whole save.
        if(hasAdjustment){

            adjustmentId = generateUniqueAdjustmentId(pref);

            insertAdjustmentInfoTableReturnVal = temp.insertAdjustmentInformation(user_id, uniqueTransactionId, adjustmentId, account_name, account_code, branch_name, branch_code, username, first_name, last_name, company_id, isDateTimeIsChange, pin_id, pin_user);

            // A returned row value of zero or less is treated as a failed insert.
            if(insertAdjustmentInfoTableReturnVal <= 0){
                // The inTransaction check keeps endTransaction from running when no transaction is
                // open.
                if(InventoryCountDbModelOfItemTemp.mDb.inTransaction())
                    InventoryCountDbModelOfItemTemp.mDb.endTransaction();

                dialogOfNotification = new DialogOfNotification();
                dialogOfNotification.setMessage("Failed to Save.");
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

            if(!temp.insertInventoryCountItemsAfterAdjustment(adjustmentId, account_code, branch_code, company_id)){
                if(InventoryCountDbModelOfItemTemp.mDb.inTransaction())
                    InventoryCountDbModelOfItemTemp.mDb.endTransaction();

                dialogOfNotification = new DialogOfNotification();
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

            if(!temp.insertInventoryCountItemsBeforeAdjustment(adjustmentId, account_code, branch_code, company_id)){
                if(InventoryCountDbModelOfItemTemp.mDb.inTransaction())
                    InventoryCountDbModelOfItemTemp.mDb.endTransaction();

                dialogOfNotification = new DialogOfNotification();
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

            if(!temp.applyAdjustment(company_id, account_code, branch_code)){
                if(InventoryCountDbModelOfItemTemp.mDb.inTransaction())
                    InventoryCountDbModelOfItemTemp.mDb.endTransaction();

                dialogOfNotification = new DialogOfNotification();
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

            // The expiry and manufacture dates of adjusted items are moved under the same
            // transaction id as the rest of the save.
            temp.transferAdjustmentForExpiry(company_id, uniqueTransactionId);
            temp.transferAdjustmentForManufacture(company_id, uniqueTransactionId);

        }

        // Both catch branches show the same failure message. The finally block ends the
        // transaction, which commits it only if setTransactionSuccessful ran before the error.
        try{

            // When every line is an adjustment, no count info row is written and no count items
            // are transferred. Only the date transfers below still run.
            if(doTransactionIsAllAdjustments){
                // DO NOTHING...
            }else{
                // ADD UNIQUE TRANSACTION ID IN TEMPORARY TABLE
                temp.addUniqueTransactionId(uniqueTransactionId);

                // TRANSFER TEMPORARY PRODUCT IN INVENTORY COUNT ITEM TEMP TABLE TO ACTUAL TABLE
                temp.transferTempDataInTempTableToActualTable(company_id, account_code, branch_code);

                String visit_id = mInventoryMain.visitObjects.getId();
                // The count info row is saved with isFinal set to 0.
                int isFinal = 0;
                // INSERT INTO ACTUAL INVENTORY COUNT INFO TABLE
                temp.insertInventoryCountInfos(uniqueTransactionId, account_name, account_code,
                        branch_name, branch_code, username, first_name, last_name, isDateTimeIsChange, isFinal, company_id, visit_id);

            }

            // TRANSFER PRODUCT EXPIRY DATE IN TEMP TABLE TO ACTUAL TABLE
            temp.transferProductExpirationDateInTempTableToActualTable(company_id, uniqueTransactionId);

            // TRANSFER PRODUCT MANUFACTURED DATE IN TEMP TABLE TO ACTUAL TABLE
            temp.transferProductManufacturedDateInTempTableToActualTable(company_id, uniqueTransactionId);

            // Only the count items temp table is emptied at this point. The two date temp tables
            // are cleared later by refresh.
            InventoryCountDbModelOfItemTemp.mDb.delete("inventory_count_items_temp", null, null);

            // This marks success only after all writes above. The commit itself happens when
            // finally calls endTransaction.
            InventoryCountDbModelOfItemTemp.mDb.setTransactionSuccessful();

            refresh();

            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setTitle("Renbedor Message");
            dialog.setMessage("Transaction saved.");
            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Brings the host screen back into the container before any upload is offered.
                    showInventoryCountMain();

                    // The upload prompt appears only when a network is connected or connecting.
                    // Offline, the save simply ends on the host screen.
                    if(isConnectedToInternet()){

                        DialogOfNotification confirmationToUpload = new DialogOfNotification();
                        confirmationToUpload.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ArrayList<SyncDataType> syncDataTypeList = new ArrayList<>();
                                // Each add at index 0 pushes the earlier entry back, so the final
                                // order is [INVENTORY_COUNT_ADJUSTMENT_UPLOAD,
                                // INVENTORY_COUNT_UPLOAD].
                                syncDataTypeList.add(0, SyncDataType.INVENTORY_COUNT_UPLOAD);
                                syncDataTypeList.add(0, SyncDataType.INVENTORY_COUNT_ADJUSTMENT_UPLOAD);
                                // "Yes" uploads only this transaction by passing its id. "Upload
                                // All" passes null, and "No" just shows the host screen again.
                                showUploadDialog(syncDataTypeList, uniqueTransactionId);
                            }
                        });
                        confirmationToUpload.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showInventoryCountMain();
                            }
                        });

                        confirmationToUpload.setNeutralButton("Upload All", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ArrayList<SyncDataType> syncDataTypeList = new ArrayList<>();
                                syncDataTypeList.add(0, SyncDataType.INVENTORY_COUNT_UPLOAD);
                                syncDataTypeList.add(0, SyncDataType.INVENTORY_COUNT_ADJUSTMENT_UPLOAD);
                                // A null id makes showUploadDialog call doQuickUpload with no
                                // Bundle, so the upload is not limited to this transaction.
                                showUploadDialog(syncDataTypeList, null);
                            }
                        });
                        confirmationToUpload.setMessage("Do you want to upload your recent transaction/s ?");
                        confirmationToUpload.setTitle("Renbedor Message");
                        confirmationToUpload.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    }
                }
            });
            dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");

        }catch(SQLException sqlex){
            sqlex.printStackTrace();
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setTitle("Renbedor Message");
            dialog.setMessage("Transaction failed to save.");
            dialog.setPositiveButton("Ok", null);
            dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
            return;
        }catch(Exception ex){
            ex.printStackTrace();
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setTitle("Renbedor Message");
            dialog.setMessage("Transaction failed to save.");
            dialog.setPositiveButton("Ok", null);
            dialog.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
            return;
        }finally{
            if(InventoryCountDbModelOfItemTemp.mDb.inTransaction())
                InventoryCountDbModelOfItemTemp.mDb.endTransaction();
        }


    }

    /**
     * Replaces fragment_container with the host fragment and adds the change to the back stack.
     * The four animations are, in order: enter, exit, pop-enter and pop-exit.
     */
    private void showInventoryCountMain() {
        FragmentTransaction transaction = mInventoryMain.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.sub_fragment_slide_x_enter_from_left, R.anim.sub_fragment_slide_x_exit_to_right, R.anim.sub_fragment_slide_x_enter_from_right, R.anim.sub_fragment_slide_x_exit_to_left);
        transaction.replace(R.id.fragment_container, mInventoryMain).addToBackStack(null).commit();
    }

    /**
     * A network counts as online while it is connecting as well as when it is connected. When
     * there is no active network the result is false.
     */
    private boolean isConnectedToInternet(){

        ConnectivityManager manager = (ConnectivityManager) mInventoryMain.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();

        return (network != null && network.isConnectedOrConnecting());
    }

    /**
     * The id joins the user, the company and a millisecond timestamp. For example, user 7, company
     * "C1" and stamp S give "inv_count_7_C1_S", so two ids for the same user and company differ
     * only by the timestamp.
     */
    private String generateUniqueTransactionId(SharedPreferences pref){
        int user_id = pref.getInt("user_id", -1);

        String company_id = pref.getString("company_id", "error");

        String date_and_time_now = DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();

        return "inv_count_" + user_id + "_" + company_id + "_" + date_and_time_now;

    }

    /**
     * Same layout as the transaction id but with the "inv_adj_" prefix. For example, user 7,
     * company "C1" and stamp S give "inv_adj_7_C1_S".
     */
    private String generateUniqueAdjustmentId(SharedPreferences pref){
        int user_id = pref.getInt("user_id", -1);

        String company_id = pref.getString("company_id", "error");

        String date_and_time_now = DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();

        return "inv_adj_" + user_id + "_" + company_id + "_" + date_and_time_now;

    }

    /**
     * The host activity is cast to MainActivity, and otherwise to OpContainerActivity. Any other
     * host activity would throw a ClassCastException here.
     */
    private void showUploadDialog(ArrayList<SyncDataType> syncList, String uniqueId){
        AppCompatActivity activity;

        if(mInventoryMain.getActivity() instanceof MainActivity){
            activity = (MainActivity) mInventoryMain.getActivity();
        }else{
            activity = (OpContainerActivity) mInventoryMain.getActivity();
        }

        // A non-null id goes to the upload in a Bundle under "inventory_count_unique_id". A null
        // id runs the same upload with no Bundle.
        if(uniqueId != null){
            Bundle bundle = new Bundle();
            bundle.putString("inventory_count_unique_id", uniqueId);
            new SyncUtil(activity).doQuickUpload(syncList, bundle);
            return;
        }
        new SyncUtil(activity).doQuickUpload(syncList, null);
    }
}
