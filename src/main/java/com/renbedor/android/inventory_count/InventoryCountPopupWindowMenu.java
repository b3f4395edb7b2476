/*
 * Builds the drop-down menu of the inventory count screen and acts on each entry picked from it.
 * The constructor inflates the menu layout, tags each entry and wraps the layout in a shared
 * PopupWindow, and showPopup later anchors that window under a view. One tag-based click handler
 * serves every entry. The entries show a printable summary of the temporary count rows, wipe those
 * rows and reset the screen's search state, open the location picker, or finalize the count.
 * Finalizing runs saveInventoryCountInfo, which moves the temporary rows into permanent tables
 * inside one database transaction and then offers to upload the result.
 */
package com.renbedor.android.inventory_count;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.renbedor.android.R;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.OpContainerActivity;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.SyncUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class InventoryCountPopupWindowMenu implements View.OnClickListener {
    /**
     * Host screen that supplies the activity, the visit data, the selected location and the search
     * and paging state that the clear action resets.
     */
    private InventoryMain mInventoryMain;

    private Visit visit;
    private String pin_id;
    private String pin_user;
    /**
     * Title used by every notification dialog this menu shows.
     */
    public static final String RENBEDOR_MESSAGE = "Renbedor Message";
    private static final String FAILED_TO_SAVE = "Failed to Save";
    private static final String LOGIN_TO_VISIT = "Please Login to visit.";
    private static final String INVENTORY_LOCATION_TAG = "Inventory Location";
    private static final String PREVIEW_BTN_TAG = "Preview";
    private static final String CLEAR_ALL_BTN_TAG = "Clear";
    private static final String TEXT_OUT_OF_STOCK_TAG = "Text Out Of Stock";
    private static final String FINALIZE_BTN_TAG = "Finalize";

    /**
     * One dialog instance reused across the menu actions; the finalize branch replaces it, and
     * saveInventoryCountInfo reports its adjustment failures through whichever instance the field
     * holds at that time.
     */
    DialogOfNotification dialogOfNotification;

    private static final int POPUP_WINDOW_WIDTH = ScreenUtils.dpToPx(300);//300dp in pixels
    /**
     * Static, so constructing another menu replaces the window that every instance and the clear
     * action's dismiss refer to.
     */
    protected static PopupWindow mPopupWindow;
    private View mView;
    /**
     * Public and static; its hint is set once, at construction, from the host's selected location.
     */
    public static EditText inventoryLocationTextView;
    private TextView previewBtn, textOutOfStockBtn, clearAllBtn, finalizeBtn;

    /**
     * init must run before initPopupWindow, because the window is built around the mView that init
     * inflates.
     */
    public InventoryCountPopupWindowMenu(InventoryMain inventoryMain) {
        mInventoryMain = inventoryMain;
        init();
        initPopupWindow();
    }

    /**
     * Width is fixed at the precomputed pixel value, and height wraps the menu rows.
     */
    private void initPopupWindow(){
        mPopupWindow = new PopupWindow(
                mView,
                POPUP_WINDOW_WIDTH,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // A focusable popup takes key and touch focus, which the location EditText inside it needs
        // to accept input.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setElevation(5.0f);
        // A white background drawable gives the elevated window an opaque surface to draw its
        // shadow from.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }


    private void init(){
        dialogOfNotification = new DialogOfNotification();
        // The layout is inflated with no parent, so its root layout parameters are set by the
        // PopupWindow rather than by a container.
        mView = mInventoryMain.getActivity().getLayoutInflater().inflate(R.layout.popup_window_inventory_count_menu, null);
        inventoryLocationTextView = mView.findViewById(R.id.txt_inventory_location);
        // The hint shows the location selected on the host when the menu was built.
        inventoryLocationTextView.setHint("Inventory Location : " + mInventoryMain.selectedLocation);
        // Each clickable entry gets one of the tag constants, and onClick switches on that tag to
        // find the action.
        inventoryLocationTextView.setTag(INVENTORY_LOCATION_TAG);
        inventoryLocationTextView.setOnClickListener(this);

        previewBtn = mView.findViewById(R.id.txt_preview_btn);
        previewBtn.setTag(PREVIEW_BTN_TAG);
        previewBtn.setOnClickListener(this);

        textOutOfStockBtn = mView.findViewById(R.id.txt_text_out_of_stock_btn);
        textOutOfStockBtn.setTag(TEXT_OUT_OF_STOCK_TAG);
        textOutOfStockBtn.setOnClickListener(this);

        clearAllBtn = mView.findViewById(R.id.txt_clear_all_btn);
        clearAllBtn.setTag(CLEAR_ALL_BTN_TAG);
        clearAllBtn.setOnClickListener(this);

        finalizeBtn = mView.findViewById(R.id.txt_finalize_btn);
        finalizeBtn.setTag(FINALIZE_BTN_TAG);
        finalizeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every view this listener is set on was given a tag in init, so getTag is not null here.
        String tag = v.getTag().toString();
        // A database model is opened for every click, even for actions that do not read it.
        InventoryCountDbModelOfItemTemp dbModel = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        dbModel.init(mInventoryMain.getActivity());

        switch (tag) {
            case PREVIEW_BTN_TAG:
                // Preview needs the visit for the header, so without one it only shows the login
                // prompt and stops.
                if(mInventoryMain.visitObjects==null){
                    dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                    dialogOfNotification.setMessage(LOGIN_TO_VISIT);
                    dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return;
                }

                int totalItems = 0;
                String printContent = "";

                String currentDateTimeFormat = DateTimeUtils.currentDateTimeFormat();

                // Each distinct selected date contributes its block of product text and its item
                // count; for example two dates with 3 and 4 items print both blocks and a total of
                // 7.
                ArrayList<String> allUniqueSelectedDates = dbModel.getAllUniqueSelectedDate();
                for (String date : allUniqueSelectedDates) {
                    HashMap<String, Object> object = dbModel.getProductToBePrint_v2(date);

                    // The map returned per date must hold a String under product_data and an
                    // Integer under number_of_items, or these casts fail.
                    String productData = (String)object.get("product_data");
                    int numberOfItems = (int)object.get("number_of_items");

                    printContent += productData;
                    totalItems += numberOfItems;
                }

                String header = printHeader();
                String footer = printFooter(totalItems);
                // The summary is the header, then the product blocks in date order, then the
                // footer with the item total.
                String totalPrint = header + printContent + footer;
                dialogOfNotification.setMessage(totalPrint);
                dialogOfNotification.setTitle("Summary");
                dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                break;
            // Clearing needs no visit; it only asks for confirmation before deleting.
            case CLEAR_ALL_BTN_TAG:
                dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                dialogOfNotification.setMessage("Are you sure you want to clear data ?");
                dialogOfNotification.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InventoryCountDbModelOfItemTemp dbModel = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
                        dbModel.init(mInventoryMain.getContext());
                        // A null where clause deletes every row, so all three temporary tables are
                        // emptied, including the expiration and manufacture dates.
                        dbModel.mDb.delete("inventory_count_items_temp", null, null);
                        dbModel.mDb.delete("product_date_expirations_temp", null, null);
                        dbModel.mDb.delete("product_date_manufactured_temp", null, null);

                        // The host's search, filter and paging state goes back to its defaults so
                        // that the refetch below lists products from the first page with no
                        // filter.
                        mInventoryMain.columnName = "name";
                        mInventoryMain.selectedFilter = "No Filter";
                        mInventoryMain.pageNumber = 1;
                        mInventoryMain.totalPage = 1;
                        mInventoryMain.productDetailToBeSearch = "";
                        mInventoryMain.searchTextView.setText("");
                        // Reloads the product list using the state just reset.
                        new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain, false, false).execute();
                        dialog.dismiss();
                        // Closes the menu as well, since its entries describe data that no longer
                        // exists.
                        mPopupWindow.dismiss();
                    }
                });
                dialogOfNotification.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(),"Dialog Notification");
                break;
            case TEXT_OUT_OF_STOCK_TAG:
                break;
            case INVENTORY_LOCATION_TAG:
                // Picking a location needs the visit, so without one only the login prompt is
                // shown.
                if(mInventoryMain.visitObjects==null){
                    dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                    dialogOfNotification.setMessage(LOGIN_TO_VISIT);
                    dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(),"Dialog Notification");
                    return;
                }

                InventoryCountPopupOfInventoryLocation inventoryLocation = new InventoryCountPopupOfInventoryLocation(mInventoryMain);
                inventoryLocation.show();
                break;
            case FINALIZE_BTN_TAG:
                // Finalizing has two preconditions, checked in order: a visit must exist and the
                // temporary tables must hold data.
                if(mInventoryMain.visitObjects==null){
                    dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                    dialogOfNotification.setMessage(LOGIN_TO_VISIT);
                    dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(),"Dialog Notification");
                    return;
                }

                if(!dbModel.hasData()){
                    dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                    dialogOfNotification.setMessage("Please input data.");
                    dialogOfNotification.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return;
                }

                // The menu is closed before the confirmation appears, so cancelling returns to the
                // screen and not to the menu.
                mPopupWindow.dismiss();
                // A fresh dialog replaces the shared one, and saveInventoryCountInfo later reports
                // adjustment failures through this same instance.
                dialogOfNotification = new DialogOfNotification();
                dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                dialogOfNotification.setMessage("All data will be save. \nAre you sure you want to finalize?");
                // A null listener gives Cancel no extra action.
                dialogOfNotification.setNegativeButton("Cancel", null);
                dialogOfNotification.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saving runs only after the user confirms.
                        saveInventoryCountInfo();
                    }
                });
                dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                break;
            default :
                break;
        }
    }

    /**
     * Needs visitObjects to be non-null; the preview branch checks that before calling here.
     */
    private String printHeader() {
        SharedPreferences sharedpreferences = mInventoryMain.getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        String userFirstName = sharedpreferences.getString("user_first_name", "error");
        String userLastName = sharedpreferences.getString("user_last_name", "error");
        // The 1$ and 2$ are argument positions, so the names are joined by a single space.
        // Missing preferences print as "error".
        String userFullName = String.format("%1$s %2$s", userFirstName, userLastName);

        // Lines end in carriage return plus line feed, and a dashed rule closes the header so the
        // product blocks follow under it.
        String content = "Account Name : " + mInventoryMain.visitObjects.getAccountName() + "\r\n";
        String dateTime = DateTimeUtils.currentDateTimeFormat();
        content += "Account Code : " + mInventoryMain.visitObjects.getAccountCode() + "\r\n";
        content += "Branch Name : " + mInventoryMain.visitObjects.getBranchName() + "\r\n";
        content += "Branch Code : " + mInventoryMain.visitObjects.getBranchCode() + "\r\n";
        content += "Date / Time : " + dateTime + "\r\n";
        content += "User Name : " + userFullName + "\r\n";
        content += "-------------------------------------\r\n";
        return content;
    }

    /**
     * Closes the summary with a rule and the count, for example "Number of items : 7" when the
     * dates held 3 and 4 items.
     */
    private String printFooter(int totalItems) {
        String content = "-------------------------------------\r\n";
        content += "Number of items : " + totalItems + "\r\n";
        return content;
    }

    /**
     * Must run after showAsDropDown, because the popup's root view has a parent and window layout
     * parameters only once it is attached to a window.
     */
    public void showPopup(View v){
        mPopupWindow.showAsDropDown(v, 0,0);

        //dim the background of the popup window
        View container = (View) mPopupWindow.getContentView().getParent();
        WindowManager wm = (WindowManager) mView.getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // Assigning, rather than OR-ing, replaces every existing window flag with FLAG_DIM_BEHIND
        // alone.
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // A dim amount of 0.1 darkens the screen behind the popup only slightly; 0 would leave it
        // undimmed and 1 fully black.
        p.dimAmount = 0.1f;
        // The new parameters take effect only when they are pushed back through the WindowManager.
        wm.updateViewLayout(container, p);
    }

    /**
     * Moves the counted data out of the temporary tables. Adjustment records are written first
     * when the count has any, then the count itself unless every row is an adjustment, then the
     * expiration and manufacture dates. Every write inside the database transaction is kept only
     * when the run reaches setTransactionSuccessful.
     */
    private void saveInventoryCountInfo()  {
        InventoryCountDbModelOfItemTemp dbModel = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
        dbModel.init(mInventoryMain.getActivity());

        SharedPreferences sharedpreferences = mInventoryMain.getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // A missing user id is read as -1, so the string becomes "-1".
        String userId = sharedpreferences.getInt("user_id", -1) + "";

        String username = sharedpreferences.getString("username", "error");
        // The stored username is encrypted and is decrypted before it is written into the records.
        username = AesHelper.decrypt(username);

        String userFirstName = sharedpreferences.getString("user_first_name", "error");
        String userLastName = sharedpreferences.getString("user_last_name", "error");
        String companyId = sharedpreferences.getString("company_id", "error");

        String accountName = mInventoryMain.visitObjects.getAccountName();
        String accountCode = mInventoryMain.visitObjects.getAccountCode();
        String branchName = mInventoryMain.visitObjects.getBranchName();
        String branchCode = mInventoryMain.visitObjects.getBranchCode();

        // The transaction id is built once, and the adjustment records, the count info and both
        // date transfers all share it.
        String uniqueTransactionId = generateUniqueTransactionId(sharedpreferences);
        // Both flags are read before saveOnlyAdjustment and the inserts below run, so they
        // describe the temporary data as entered.
        boolean isTransactionHasAdjustment = dbModel.doTransactionHasAdjustment();
        boolean isTransactionIsAllAdjustment = dbModel.doTransactionIsAllAdjustment();

        dbModel.saveOnlyAdjustment();
        // Every later write up to setTransactionSuccessful belongs to this one transaction.
        dbModel.mDb.beginTransaction();

        // One timestamp is shared by the adjustment record and the count info record.
        String sub_dateTime = DateTimeUtils.getDateTime();
        if(isTransactionHasAdjustment){
            String adjustmentId = generateUniqueAdjustmentId(sharedpreferences);
            // A result of zero or less counts as failure.
            if(dbModel.insertAdjustmentInformation(userId, uniqueTransactionId, adjustmentId,
                    accountName, accountCode, branchName, branchCode, username, userFirstName,
                    userLastName, companyId, sub_dateTime, pin_id, pin_user)<=0) {

                // Every failure in this block ends the transaction without marking it successful
                // and returns before the try, so the finally block below is never reached on these
                // paths.
                if (dbModel.mDb.inTransaction()) {
                    dbModel.mDb.endTransaction();
                }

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

            // Adjustment rows are written after the adjustment header succeeds, and
            // applyAdjustment runs only after both the after and the before snapshots are stored.
            if (!dbModel.insertInventoryCountItemsAfterAdjustment(adjustmentId, accountCode, branchCode, companyId)) {
                if (dbModel.mDb.inTransaction()) {
                    dbModel.mDb.endTransaction();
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

            if (!dbModel.insertInventoryCountItemsBeforeAdjustment(adjustmentId, accountCode, branchCode, companyId)) {
                if (dbModel.mDb.inTransaction()) {
                    dbModel.mDb.endTransaction();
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

            if (!dbModel.applyAdjustment(companyId, accountCode, branchCode)) {
                if (dbModel.mDb.inTransaction()) {
                    dbModel.mDb.endTransaction();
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
        }

        try {
            // When every row is an adjustment, the count info and the transfer of regular rows are
            // skipped, and only the dates and the cleanup below run.
            if (!isTransactionIsAllAdjustment) {
                dbModel.addUniqueTransactionId(uniqueTransactionId);
                dbModel.transferTempDataInTempTableToActualTable(companyId, accountCode, branchCode);
                // Ties the stored count to the current visit.
                String visitId = mInventoryMain.visitObjects.getId();

                dbModel.insertInventoryCountInfos(uniqueTransactionId, accountName, accountCode, branchName,
                        branchCode, username, userFirstName, userLastName, sub_dateTime, 0, companyId, visitId);
            }

            // The date transfers run on both paths and attach the dates to the transaction id.
            dbModel.transferProductExpirationDateInTempTableToActualTable(companyId, uniqueTransactionId);
            dbModel.transferProductManufacturedDateInTempTableToActualTable(companyId, uniqueTransactionId);

            // The temporary tables are emptied inside the same transaction, so they keep their
            // rows if the save does not reach setTransactionSuccessful.
            dbModel.mDb.delete("inventory_count_items_temp", null, null);
            dbModel.mDb.delete("product_date_expirations_temp", null, null);
            dbModel.mDb.delete("product_date_manufactured_temp", null, null);

            // Marks the work as successful, and the endTransaction call in finally then commits
            // it.
            dbModel.mDb.setTransactionSuccessful();

            // Captured by the Yes button so that the quick upload can be limited to this
            // transaction.
            final String uniqueId = uniqueTransactionId;
            DialogOfNotification dialogTransactionSave =  new DialogOfNotification();
            dialogTransactionSave.setTitle(RENBEDOR_MESSAGE);
            dialogTransactionSave.setMessage("Transaction saved.");
            dialogTransactionSave.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    InventoryCountDbModelOfItemTemp dbModel = new InventoryCountDbModelOfItemTemp(mInventoryMain.getActivity());
                    dbModel.init(mInventoryMain.getActivity());

                    // Clears the item temporary table again when the user acknowledges the save.
                    dbModel.mDb.delete("inventory_count_items_temp", null, null);

                    // The upload offer appears only while a network is connected or connecting;
                    // offline, acknowledging the save ends the flow.
                    if(isConnectedToInternet()) {
                       DialogOfNotification dialogOfNotification = new DialogOfNotification();
                       dialogOfNotification.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                                ArrayList<SyncDataType> uploadDataArrayList = new ArrayList<>();
                                uploadDataArrayList.add(0, SyncDataType.INVENTORY_COUNT_UPLOAD);
                                // Yes uploads only the transaction just saved.
                                showUploadDialog(uploadDataArrayList, uniqueId);
                           }
                       });
                       // No closes the prompt without uploading.
                       dialogOfNotification.setNegativeButton("No", null);
                       dialogOfNotification.setNeutralButton("Upload All", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               ArrayList<SyncDataType> uploadDataArrayList = new ArrayList<>();
                               uploadDataArrayList.add(0, SyncDataType.INVENTORY_COUNT_UPLOAD);
                               // A null transaction id asks the sync for all pending inventory
                               // count uploads, not just this one.
                               showUploadDialog(uploadDataArrayList, null);
                           }
                       });
                       dialogOfNotification.setMessage("Do you want to upload your recent transaction/s ?");
                       dialogOfNotification.setTitle(RENBEDOR_MESSAGE);
                       dialogOfNotification.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    }
                }
            });
            dialogTransactionSave.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
        } catch (SQLException e) {
            // An exception before setTransactionSuccessful leaves the transaction unmarked, so the
            // endTransaction call in finally does not commit its writes.
            e.printStackTrace();
            DialogOfNotification dialogTransactionSave =  new DialogOfNotification();
            dialogTransactionSave.setTitle(RENBEDOR_MESSAGE);
            dialogTransactionSave.setMessage("Transaction failed to save.");
            dialogTransactionSave.setPositiveButton("Ok", null);
            dialogTransactionSave.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
        }catch (Exception e) {
            e.printStackTrace();
            DialogOfNotification dialogTransactionSave =  new DialogOfNotification();
            dialogTransactionSave.setTitle(RENBEDOR_MESSAGE);
            dialogTransactionSave.setMessage("Transaction failed to save.");
            dialogTransactionSave.setPositiveButton("Ok", null);
            dialogTransactionSave.show(mInventoryMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
        }
        finally {
            // Runs after success or an exception, and ends the transaction only if one is still
            // open.
            if(dbModel.mDb.inTransaction()) {
                dbModel.mDb.endTransaction();
            }
        }
    }

    private void showInventoryCountMain() {
        FragmentTransaction fragmentTransaction = mInventoryMain.getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.sub_fragment_slide_x_enter_from_left, R.anim.sub_fragment_slide_x_exit_to_right,
                R.anim.sub_fragment_slide_x_enter_from_right, R.anim.sub_fragment_slide_x_exit_to_left);
        fragmentTransaction.replace(R.id.fragment_container, mInventoryMain)
                .addToBackStack(null)
                .commit();
    }

    /**
     * A device with no active network gets null from getActiveNetworkInfo and returns false; a
     * network that is still connecting counts as connected.
     */
    private boolean isConnectedToInternet() {
        NetworkInfo activeNetwork = ((ConnectivityManager)mInventoryMain.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    /**
     * For example, user 12 in company 5 gives "inv_count_12_5_" followed by the millisecond
     * timestamp; a missing user id or company id appears as "-1" or "error".
     */
    private String generateUniqueTransactionId(SharedPreferences sharedPreferences) {
        String userId =  sharedPreferences.getInt("user_id", -1) + "";
        String companyId = sharedPreferences.getString("company_id", "error");
        String dateTime = DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();
        return "inv_count_" + userId + "_" + companyId + "_"  + dateTime;
    }

    /**
     * Same layout as the transaction id but with the inv_adj_ prefix, so both ids carry the same
     * user and company parts.
     */
    private String generateUniqueAdjustmentId(SharedPreferences sharedPreferences) {
        String userId = sharedPreferences.getInt("user_id", -1) + "";
        String companyId = sharedPreferences.getString("company_id", "error");
        String dateTime = DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();
        return "inv_adj_" + userId + "_" + companyId + "_" + dateTime;
    }

    private void showUploadDialog(ArrayList<SyncDataType> uploadDataArrayList, String innerTransaction) {
        // The host activity must be a MainActivity or an OpContainerActivity; any other type fails
        // this cast.
        AppCompatActivity appCompatActivity = (mInventoryMain.getContext() instanceof MainActivity) ? ((MainActivity) mInventoryMain.getActivity()) : ((OpContainerActivity) mInventoryMain.getActivity());

        // With a transaction id, the bundle carries it under inventory_count_unique_id so that the
        // quick upload targets that transaction; without one, no bundle is sent.
        if(innerTransaction!=null) {
            Bundle bundle = new Bundle();
            bundle.putString("inventory_count_unique_id", innerTransaction);

            SyncUtil syncUtil = new SyncUtil(appCompatActivity);
            syncUtil.doQuickUpload(uploadDataArrayList, bundle);
        }else{
            SyncUtil syncUtil = new SyncUtil(appCompatActivity);
            syncUtil.doQuickUpload(uploadDataArrayList, null);
        }

    }
}
