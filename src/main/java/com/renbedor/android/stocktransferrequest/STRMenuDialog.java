/*
 * Runs a popup menu over a stock transfer request screen, whose shared state lives in the STRMain
 * fragment given to the constructor: source and destination warehouses, pickup date, next loading
 * schedule, grand totals and the id of any draft being edited. Clicks on menu views are routed
 * through one onClick by their string tags to warehouse pickers, date pickers, the draft list, the
 * suggested-load computation, and the clear, save-as-draft and finalize flows. The pickers and
 * dialogs report back through the listener interfaces this class implements. Dates are written
 * both to STRMain and to the "renbedor" shared preferences, and the computation dialog reads the
 * next loading schedule back from there. Dismissing the popup starts an STRProductFetcher while
 * refreshTable is true; a pending computation clears it, and onComputationComplete runs that fetch
 * instead.
 */
package com.renbedor.android.stocktransferrequest;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.activities.STRFinalizeActivity;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.RetainingOrientationDialog;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.ViewActionUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the callback target for every picker and dialog it opens, so this one instance receives
 * the chosen warehouse, each picked date with its type, draft list menu taps and computation
 * completion, and updates both its own text fields and mSTRMain's fields from them.
 */
public class STRMenuDialog implements
        View.OnClickListener,
        STRWarehouseFromToDialog.WarehouseClickListener,
        STRDatePicker.DateSelectedListener,
        STRTemporarySavedDialog.TempSavedListClickListener,
        STRComputationDialog.ComputationCompleteListener{


    /**
     * Inflated once in initViews and handed to the PopupWindow; every view field below is looked
     * up inside it.
     */
    private View menuLayout;
    private ImageView mFromWarehouseMenu, mToWarehouseMenu, mPickupDateMenu, mNextLoadingScheduleMenu;
    private EditText mFromWarehouseTxt, mToWarehouseTxt, mPickUpDateTxt, mNextLoadingScheduleTxt, mGrandTotalWithTaxTxt, mGrandTotalWithoutTaxTxt;
    private TextView mSaveTemporaryBtn, mClearAllBtn, mFinalizeBtn, mTemporarySavedListBtn, mComputeSuggestedLoadBtn;
    private PopupWindow mPopupWindow;
    private STRMain mSTRMain;
    private STRDbModelOfItemTemp dbModelOfItemTemp;
    /**
     * Recreated by initDialog on each computation, so it gets the next loading schedule saved at
     * that moment rather than the value at construction.
     */
    private STRComputationDialog dialog;
    /**
     * While true, dismissing the popup starts a product fetch. computeSuggestedLoad sets it false
     * so a dismissal during a pending computation does not fetch, and onComputationComplete sets
     * it back.
     */
    private boolean refreshTable = true;

    /**
     * Tags are matched as strings in onClick's switch, so each must be distinct; an icon and the
     * text field for the same setting share one tag and therefore run the same case.
     */
    private final static String
            FROM_WAREHOUSE_TAG = "From", TO_WAREHOUSE_TAG = "To", PICKUP_DATE_TAG = "Pickup Date",
            NEXT_LOADING_SCHEDULE_TAG = "Next Loading Schedule", SAVE_TEMPORARY_BTN_TAG = "Save Temporary",
            CLEAR_ALL_BTN_TAG = "Clear All", FINALIZE_BTN_TAG = "Finalize", TEMPORARY_SAVED_LIST_BTN_TAG = "Temporary Saved List",
            COMPUTE_SUGGESTED_LOAD_TAG = "Compute Suggested Load";

    /**
     * The pixel width comes from ScreenUtils and is computed once when the class is initialized,
     * not each time the popup opens.
     */
    private static final int
            POPUP_WINDOW_WIDTH = ScreenUtils.dpToPx(250);

    /**
     * initViews must run first because it inflates menuLayout, which initPopupWindow wraps;
     * swapping the calls would give the window a null content view.
     */
    STRMenuDialog(STRMain strMain) {
        mSTRMain = strMain;
        initViews();
        initPopupWindow();
    }

    private void initDialog(){
        // The saved next loading schedule is read each time a computation starts. If none has ever
        // been saved, the current date is used.
        String nextLoadingSched = mSTRMain.mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).getString("next_loading_schedule", DateTimeUtils.getDate());
        // Passing this instance as the listener is how onComputationComplete gets called when the
        // computation finishes.
        dialog = STRComputationDialog.newInstance(mSTRMain.mContext, nextLoadingSched, this);
    }

    private void initPopupWindow(){
        // A focusable window lets the EditTexts and buttons take input and lets a touch outside
        // close the popup, which in turn fires the dismiss listener below.
        mPopupWindow = new PopupWindow(menuLayout, POPUP_WINDOW_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setElevation(50f);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clear, save, finalize, draft edit and outside taps all end in a dismissal, so
                // each of them reloads through this fetch unless a computation has cleared
                // refreshTable.
                if(refreshTable){
                    new STRProductFetcher(mSTRMain).execute();
                }
            }
        });
    }

    private void initViews(){
        // Kept for the life of the menu because save, draft edit and draft delete all go through
        // this same helper.
        dbModelOfItemTemp = new STRDbModelOfItemTemp(mSTRMain.getActivity());

        // Missing map entries become zero, so the compareTo guards in onClick and the doubleValue
        // formatting below never meet null. Example: an empty map gives both totals 0, which makes
        // Save Temporary and Finalize show the quantity message.
        HashMap<String, BigDecimal> map = dbModelOfItemTemp.getGrandTotal();
        BigDecimal mGrandTotalWithTax, mVat;
        if(map.get("grand_total_with_tax") ==null) mGrandTotalWithTax = BigDecimal.ZERO;
        else mGrandTotalWithTax = map.get("grand_total_with_tax");

        if(map.get("mVat") ==null) mVat = BigDecimal.ZERO;
        else mVat = map.get("mVat");

        // The totals are pushed into mSTRMain because the onClick guards and the display after a
        // save read them from there, not from these locals.
        mSTRMain.mGrandTotalWithTax =mGrandTotalWithTax;
        mSTRMain.mVat = mVat;

        menuLayout = mSTRMain.getActivity().getLayoutInflater().inflate(R.layout.dialog_str_menu, null);

        mFromWarehouseMenu = menuLayout.findViewById(R.id.menu_from_warehouse);
        mFromWarehouseMenu.setTag(FROM_WAREHOUSE_TAG);
        mFromWarehouseMenu.setOnClickListener(this);

        mFromWarehouseTxt = menuLayout.findViewById(R.id.list_str_temporary_saved_from);
        mFromWarehouseTxt.setOnClickListener(this);
        mFromWarehouseTxt.setTag(FROM_WAREHOUSE_TAG);
        // Text fields start from whatever mSTRMain already holds, so a menu built after a draft
        // was loaded shows its warehouses and dates; a null warehouse leaves its field empty.
        if(mSTRMain.mFromWarehouse!=null) mFromWarehouseTxt.setText(mSTRMain.mFromWarehouse.warehouseName);

        mToWarehouseMenu = menuLayout.findViewById(R.id.menu_to_warehouse);
        mToWarehouseMenu.setTag(TO_WAREHOUSE_TAG);
        mToWarehouseMenu.setOnClickListener(this);

        mToWarehouseTxt = menuLayout.findViewById(R.id.list_str_temporary_saved_to);
        mToWarehouseTxt.setOnClickListener(this);
        mToWarehouseTxt.setTag(TO_WAREHOUSE_TAG);
        if(mSTRMain.mToWarehouse!=null) mToWarehouseTxt.setText(mSTRMain.mToWarehouse.warehouseName);

        mPickupDateMenu = menuLayout.findViewById(R.id.menu_pickup_date);
        mPickupDateMenu.setTag(PICKUP_DATE_TAG);
        mPickupDateMenu.setOnClickListener(this);

        mPickUpDateTxt = menuLayout.findViewById(R.id.list_str_temporary_saved_pickup_date);
        mPickUpDateTxt.setOnClickListener(this);
        mPickUpDateTxt.setTag(PICKUP_DATE_TAG);
        // mPickupDate and mNextLoadSchedule must be non-null here because equalsIgnoreCase is
        // called on them; only a non-empty value is formatted for display.
        if(!mSTRMain.mPickupDate.equalsIgnoreCase("")) mPickUpDateTxt.setText(DateTimeUtils.dateStringToReadableFormV2(mSTRMain.mPickupDate));

        mNextLoadingScheduleMenu = menuLayout.findViewById(R.id.menu_next_loading_sched);
        mNextLoadingScheduleMenu.setTag(NEXT_LOADING_SCHEDULE_TAG);
        mNextLoadingScheduleMenu.setOnClickListener(this);

        mNextLoadingScheduleTxt = menuLayout.findViewById(R.id.txt_next_loading_sched);
        mNextLoadingScheduleTxt.setOnClickListener(this);
        mNextLoadingScheduleTxt.setTag(NEXT_LOADING_SCHEDULE_TAG);
        if(!mSTRMain.mNextLoadSchedule.equalsIgnoreCase("")) mNextLoadingScheduleTxt.setText(DateTimeUtils.dateStringToReadableFormV2(mSTRMain.mNextLoadSchedule));

        mGrandTotalWithTaxTxt = menuLayout.findViewById(R.id.list_str_temporary_saved_grand_total_w_tax);
        mGrandTotalWithTaxTxt.setText(STRConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(mSTRMain.mGrandTotalWithTax.doubleValue()));


        mGrandTotalWithoutTaxTxt = menuLayout.findViewById(R.id.txt_grand_total_w_o_tax);
        mGrandTotalWithoutTaxTxt.setText(STRConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(mSTRMain.mVat.doubleValue()));

        mSaveTemporaryBtn = menuLayout.findViewById(R.id.txt_save_temporary_button);
        mSaveTemporaryBtn.setTag(SAVE_TEMPORARY_BTN_TAG);
        mSaveTemporaryBtn.setOnClickListener(this);

        mClearAllBtn = menuLayout.findViewById(R.id.txt_clear_all_btn);
        mClearAllBtn.setTag(CLEAR_ALL_BTN_TAG);
        mClearAllBtn.setOnClickListener(this);

        mFinalizeBtn = menuLayout.findViewById(R.id.txt_finalize_btn);
        mFinalizeBtn.setTag(FINALIZE_BTN_TAG);
        mFinalizeBtn.setOnClickListener(this);

        mTemporarySavedListBtn = menuLayout.findViewById(R.id.txt_temporary_saved_list_btn);
        mTemporarySavedListBtn.setTag(TEMPORARY_SAVED_LIST_BTN_TAG);
        mTemporarySavedListBtn.setOnClickListener(this);

        mComputeSuggestedLoadBtn = menuLayout.findViewById(R.id.txt_compute_suggested_load);
        mComputeSuggestedLoadBtn.setTag(COMPUTE_SUGGESTED_LOAD_TAG);
        mComputeSuggestedLoadBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(final View view) {
        // The tapped view is disabled briefly through ViewActionUtils before it is handled. Every
        // view given this listener in initViews also gets a tag, so getTag() is set for each of
        // them.
        ViewActionUtils.disableViewTemporarily(view, 1);
        final String tag = view.getTag().toString();
        // A new warehouse helper is built on every click, though only the From and To cases use
        // it.
        final STRDbModelOfWarehouse DB = new STRDbModelOfWarehouse(mSTRMain.getContext());
        switch (tag){

            case FROM_WAREHOUSE_TAG:
                showFromDialog(DB);
                break;

            case TO_WAREHOUSE_TAG:
                showToDialog(DB);
                break;

            case FINALIZE_BTN_TAG:
                ViewActionUtils.disableViewTemporarily(view, 2);
                // The request is refused only when both totals are zero or below; if either is
                // positive it goes on. Example: total 0 and vat 0 show the message and return
                // before showFinalizingDialog.
                if(mSTRMain.mGrandTotalWithTax.compareTo(BigDecimal.ZERO)<=0 && mSTRMain.mVat.compareTo(BigDecimal.ZERO)<=0){
                    RetainingOrientationDialog dialog = new RetainingOrientationDialog();
                    dialog.setTitle(mSTRMain.getResources().getString(R.string.renbedor_message));
                    dialog.setMessage(mSTRMain.getResources().getString(R.string.str_message_make_return_request_quantity));
                    dialog.setPositiveButton(mSTRMain.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.show(mSTRMain.getChildFragmentManager(), RetainingOrientationDialog.TAG);
                    return;
                }
                showFinalizingDialog();
                break;

            case PICKUP_DATE_TAG: showPickUpDialog();
                break;

            case SAVE_TEMPORARY_BTN_TAG:
                if(mSTRMain.mGrandTotalWithTax.compareTo(BigDecimal.ZERO)<=0 && mSTRMain.mVat.compareTo(BigDecimal.ZERO)<=0){
                    RetainingOrientationDialog dialog = new RetainingOrientationDialog();
                    dialog.setTitle(mSTRMain.getResources().getString(R.string.renbedor_message));
                    dialog.setMessage(mSTRMain.getResources().getString(R.string.str_message_make_return_request_quantity));
                    dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.show(mSTRMain.getChildFragmentManager(), RetainingOrientationDialog.TAG);
                    return;
                }
                // The field check runs after the totals check, so an empty request reports the
                // missing quantity first. saveTemporary depends on this check because it
                // dereferences both warehouses.
                if(!checkIfRequiredFieldsHaveValues()){
                    RetainingOrientationDialog dialog = new RetainingOrientationDialog();
                    dialog.setTitle(mSTRMain.getResources().getString(R.string.renbedor_message));
                    dialog.setMessage(mSTRMain.getResources().getString(R.string.str_message_filled_up_form_correctly));
                    dialog.setNegativeButton(mSTRMain.getResources().getString(R.string.dialog_ok), null);
                    dialog.show(mSTRMain.getChildFragmentManager(), RetainingOrientationDialog.TAG);
                    return;
                }
                saveTemporary();
                break;

            case TEMPORARY_SAVED_LIST_BTN_TAG: showTempList();
             break;

            case NEXT_LOADING_SCHEDULE_TAG: showNextLoadingDialog();
             break;

            case CLEAR_ALL_BTN_TAG:
                ViewActionUtils.disableViewTemporarily(view, 1);
                RetainingOrientationDialog dialog = new RetainingOrientationDialog();
                dialog.setTitle(mSTRMain.getResources().getString(R.string.renbedor_message));
                dialog.setMessage("Are you sure you want to clear data ?");
                dialog.setPositiveButton(mSTRMain.getResources().getString(R.string.dialog_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirming clears mSTRMain's data and then closes the popup, whose
                        // dismissal starts the fetch while refreshTable is true.
                        mSTRMain.clearSTRData();
                        dialogInterface.dismiss();
                        mPopupWindow.dismiss();
                    }
                });

                dialog.setNegativeButton(mSTRMain.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                dialog.show(mSTRMain.getChildFragmentManager(), RetainingOrientationDialog.TAG);

                break;

            case COMPUTE_SUGGESTED_LOAD_TAG:
                computeSuggestedLoad();
                break;

        }
    }

    /**
     * Clearing refreshTable before the dialog opens keeps a popup dismissal from fetching while
     * the computation is open; onComputationComplete runs the fetch instead.
     */
    private void computeSuggestedLoad(){
        refreshTable = false;
        initDialog();
        dialog.show(mSTRMain.getChildFragmentManager(), STRComputationDialog.TAG);
    }

    private void showTempList(){
        STRTemporarySavedDialog dialog = STRTemporarySavedDialog.newInstance(mSTRMain.mContext);
        dialog.setmListener(this);
        dialog.show(mSTRMain.getChildFragmentManager(), STRTemporarySavedDialog.TAG);
    }

    private void saveTemporary(){
        // The id is fixed when the confirm dialog is built. A draft loaded through the edit menu
        // keeps its mDraftRequestId; otherwise a new id is made from the from and to warehouse
        // codes, so both warehouses must be non-null here.
        final String draftRequestId = mSTRMain.mDraftRequestId == null ? STRConstants.createDraftRequestId(mSTRMain.mFromWarehouse.warehouseCode, mSTRMain.mToWarehouse.warehouseCode) : mSTRMain.mDraftRequestId;
        RetainingOrientationDialog dialog = new RetainingOrientationDialog();
        dialog.setTitle(mSTRMain.getResources().getString(R.string.renbedor_message));
        dialog.setMessage(mSTRMain.getResources().getString(R.string.str_save_as_draft));
        dialog.setPositiveButton(mSTRMain.getResources().getString(R.string.dialog_continue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                boolean isSaved = dbModelOfItemTemp.transferTempItemsToDrafts(
                        draftRequestId,
                        mSTRMain.mPickupDate,
                        mSTRMain.mNextLoadSchedule,
                        mSTRMain.mFromWarehouse.warehouseCode,
                        mSTRMain.mToWarehouse.warehouseCode,
                        mSTRMain.mGrandTotalWithTax
                );
                // On success the request state is cleared and the draft id reset, so the next save
                // starts a new draft, and the total fields are rewritten from whatever mSTRMain
                // holds after clearSTRData. On failure the popup and its data are left as they
                // were.
                if(isSaved){
                    mSTRMain.clearSTRData();
                    mSTRMain.mDraftRequestId = null;
                    mFromWarehouseTxt.setText("");
                    mToWarehouseTxt.setText("");
                    mGrandTotalWithTaxTxt.setText(STRConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(mSTRMain.mGrandTotalWithTax.doubleValue()));
                    mGrandTotalWithoutTaxTxt.setText(STRConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(mSTRMain.mVat.doubleValue()));
                    mPopupWindow.dismiss();
                    Toast.makeText(mSTRMain.mContext, "Saved draft", Toast.LENGTH_SHORT).show();
                }else Toast.makeText(mSTRMain.mContext, "Failed to save", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.setNegativeButton(mSTRMain.getResources().getString(R.string.dialog_cancel), null);
        dialog.show(mSTRMain.getChildFragmentManager(),RetainingOrientationDialog.TAG);
    }

    private void showNextLoadingDialog(){
        // The int passed to the picker comes back as type in onDateSelected, 1 for next loading
        // schedule and 0 for pickup date; the current value is passed as the starting date.
        STRDatePicker datePicker = STRDatePicker.newInstance(mSTRMain.mContext, 1, mSTRMain.mNextLoadSchedule);
        datePicker.setmListener(this);
        datePicker.show(mSTRMain.getChildFragmentManager(), STRDatePicker.TAG);
    }

    private void showPickUpDialog(){
        STRDatePicker datePicker = STRDatePicker.newInstance(mSTRMain.mContext, 0, mSTRMain.mPickupDate);
        datePicker.setmListener(this);
        datePicker.show(mSTRMain.getChildFragmentManager(), STRDatePicker.TAG);
    }

    private void showToDialog(final STRDbModelOfWarehouse DB){
        // Both warehouse pickers require a warehouse_code entry in the preferences; only its
        // presence is checked, not its value.
        if (!mSTRMain.mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).contains("warehouse_code")) {
            RetainingOrientationDialog dialog = new RetainingOrientationDialog();
            dialog.setMessage(mSTRMain.getString(R.string.please_assign_your_warehouse_first));
            dialog.setTitle(mSTRMain.getResources().getString(R.string.renbedor_message));
            dialog.setNegativeButton(mSTRMain.getResources().getString(R.string.dialog_ok), null);
            dialog.show(mSTRMain.getChildFragmentManager(), RetainingOrientationDialog.TAG);
        } else {
            // A list of zero or one entries counts as nothing to choose, so the picker opens only
            // with two or more warehouses. Mode 1 here and 0 in showFromDialog come back as type
            // in onWarehouseFromOrToClicked.
            if (DB.getWarehouseToList().size() <= 1) {
                RetainingOrientationDialog dialog = new RetainingOrientationDialog();
                dialog.setTitle(mSTRMain.getResources().getString(R.string.renbedor_message));
                dialog.setMessage(mSTRMain.getString(R.string.no_warehouse_to_assigned));
                dialog.setPositiveButton(mSTRMain.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.show(mSTRMain.getChildFragmentManager(), RetainingOrientationDialog.TAG);
            }else {
                STRWarehouseFromToDialog warehouseFromToDialog = STRWarehouseFromToDialog.makeInstance(mSTRMain.mContext, 1);
                warehouseFromToDialog.setmWarehouseClickListener(this);
                warehouseFromToDialog.show(mSTRMain.getChildFragmentManager(), STRWarehouseFromToDialog.TAG);
            }
        }
    }

    private void showFromDialog(final STRDbModelOfWarehouse DB){
        if (!mSTRMain.mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).contains("warehouse_code")) {
            RetainingOrientationDialog dialog = new RetainingOrientationDialog();
            dialog.setMessage(mSTRMain.getString(R.string.please_assign_your_warehouse_first));
            dialog.setTitle(mSTRMain.getResources().getString(R.string.renbedor_message));
            dialog.setNegativeButton(mSTRMain.getResources().getString(R.string.dialog_ok), null);
            dialog.show(mSTRMain.getChildFragmentManager(), RetainingOrientationDialog.TAG);
        }else{
            if(DB.getWarehouseFromList().size()<=1){
                RetainingOrientationDialog dialog = new RetainingOrientationDialog();
                dialog.setTitle(mSTRMain.getResources().getString(R.string.renbedor_message));
                dialog.setMessage(mSTRMain.getString(R.string.no_warehouse_from_assigned));
                dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.show(mSTRMain.getChildFragmentManager(), RetainingOrientationDialog.TAG);
            }else {
                STRWarehouseFromToDialog warehouseFromToDialog = STRWarehouseFromToDialog.makeInstance(mSTRMain.mContext, 0);
                warehouseFromToDialog.setmWarehouseClickListener(this);
                warehouseFromToDialog.show(mSTRMain.getChildFragmentManager(), STRWarehouseFromToDialog.TAG);
            }
        }
    }

    private void showFinalizingDialog(){
        if(!checkIfRequiredFieldsHaveValues()){
            RetainingOrientationDialog dialog = new RetainingOrientationDialog();
            dialog.setTitle(mSTRMain.getResources().getString(R.string.renbedor_message));
            dialog.setMessage(mSTRMain.getResources().getString(R.string.str_message_filled_up_form_correctly));
            dialog.setNegativeButton(mSTRMain.getResources().getString(R.string.dialog_ok), null);
            dialog.show(mSTRMain.getChildFragmentManager(), RetainingOrientationDialog.TAG);
        }else{
            // warehouse type 3 is a supplier
            if(mSTRMain.mFromWarehouse.warehouseType == 3){
                // In this case only a toast appears; no activity starts and the popup stays open.
                Toast.makeText(mSTRMain.mContext, "Request to supplier go to gatepass layout", Toast.LENGTH_SHORT).show();
            }else{
                // The chosen warehouses, their online ids and both dates go to the finalize
                // activity as extras; it is started through mSTRMain with request code 1, so its
                // result returns to mSTRMain.
                Intent finalizeIntent = new Intent(mSTRMain.mContext, STRFinalizeActivity.class);
                finalizeIntent.putExtra("key_warehouse_to", mSTRMain.mToWarehouse.warehouseCode);
                finalizeIntent.putExtra("key_warehouse_from", mSTRMain.mFromWarehouse.warehouseCode);
                finalizeIntent.putExtra("key_warehouse_to_name", mSTRMain.mToWarehouse.warehouseName);
                finalizeIntent.putExtra("key_warehouse_from_name", mSTRMain.mFromWarehouse.warehouseName);
                finalizeIntent.putExtra("key_warehouse_from_id", mSTRMain.mFromWarehouse.onlineId);
                finalizeIntent.putExtra("key_warehouse_to_id", mSTRMain.mToWarehouse.onlineId);
                finalizeIntent.putExtra("key_next_loading_sched", mSTRMain.mNextLoadSchedule);
                finalizeIntent.putExtra("key_pickup_date", mSTRMain.mPickupDate);
                mSTRMain.startActivityForResult(finalizeIntent, 1);
                mPopupWindow.dismiss();
            }
        }
    }

    public void showPopup(View v){
        // The negative 48dp y offset moves the popup up so it overlaps its anchor instead of
        // sitting fully below it.
        mPopupWindow.showAsDropDown(v, 0, ScreenUtils.dpToPx(-48));
    }



    @Override
    public void onWarehouseFromOrToClicked(WarehouseObject warehouseTo, int type) {
        switch (type){
            case 0:
                mFromWarehouseTxt.setText(warehouseTo.warehouseName);
                mSTRMain.mFromWarehouse=warehouseTo;
                if(!warehouseTo.warehouseCode.equalsIgnoreCase(mSTRMain.mUserWarehouse.warehouseCode)){
                    mToWarehouseTxt.setText(mSTRMain.mUserWarehouse.warehouseName);
                    mSTRMain.mToWarehouse = mSTRMain.mUserWarehouse;
                }else{
                    mToWarehouseTxt.setText("");
                    mSTRMain.mToWarehouse = null;
                }
                break;
            case 1:
                mToWarehouseTxt.setText(warehouseTo.warehouseName);
                mSTRMain.mToWarehouse=warehouseTo;
                if(!warehouseTo.warehouseCode.equalsIgnoreCase(mSTRMain.mUserWarehouse.warehouseCode)){
                    mFromWarehouseTxt.setText(mSTRMain.mUserWarehouse.warehouseName);
                    mSTRMain.mFromWarehouse = mSTRMain.mUserWarehouse;
                }else {
                    mFromWarehouseTxt.setText("");
                    mSTRMain.mFromWarehouse = null;
                }
                break;

        }
    }

    @Override
    public void onDateSelected(String date, int type) {
        // The date is stored before the switch, so if a changed schedule leads to
        // computeSuggestedLoad, initDialog reads the new date back; apply updates the in-memory
        // preferences at once even though the disk write is asynchronous.
        saveToShared(date, type);
        switch (type){
            case 0:
                mSTRMain.mPickupDate=date;
                mPickUpDateTxt.setText(DateTimeUtils.dateStringToReadableFormV2(date));
                break;
            case 1:
                // The comparison runs before the assignment below, so it sees the old schedule;
                // picking the same date again asks nothing.
                if(!mSTRMain.mNextLoadSchedule.equalsIgnoreCase(date)) showComputationConfirmation();
                mSTRMain.mNextLoadSchedule = date;
                mNextLoadingScheduleTxt.setText(DateTimeUtils.dateStringToReadableFormV2(date));
                break;
        }
    }

    /**
     * Yes closes the menu and then starts the computation; No keeps the new schedule stored
     * without recomputing.
     */
    private void showComputationConfirmation(){
        new AlertDialog.Builder(mSTRMain.mContext)
                .setTitle(mSTRMain.getString(R.string.renbedor_message))
                .setMessage(mSTRMain.getString(R.string.str_computing_confirmation))
                .setPositiveButton(mSTRMain.getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mPopupWindow.dismiss();
                        computeSuggestedLoad();
                    }
                })
                .setNegativeButton(mSTRMain.getString(R.string.dialog_no), null)
                .create().show();
    }

    private void saveToShared(String date, int type){
        SharedPreferences preferences = mSTRMain.mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Any type other than 0 is stored under the next loading schedule key.
        String key = type == 0 ? "pickup_date" : "next_loading_schedule";
        editor.putString(key, date);
        editor.apply();
    }

    private boolean checkIfRequiredFieldsHaveValues(){
        // The next loading schedule is not required, and a pickup date of only spaces fails
        // through trim; mPickupDate must be non-null.
        return mSTRMain.mToWarehouse!=null && mSTRMain.mFromWarehouse!=null && mSTRMain.mPickupDate.trim().length()>0;
    }

    @Override
    public void onMenuClick(View view, final List<STRTempTransactionObject> tempTransactionObjects, final RecyclerView.Adapter adapter, final int
                            position, final DialogFragment dialog) {

        // The tapped draft is captured when the menu opens, and the edit and delete actions below
        // work on that object.
        final STRTempTransactionObject strTempTransactionObject = tempTransactionObjects.get(position);

        PopupMenu popupMenu = new PopupMenu(mSTRMain.mContext, view, Gravity.NO_GRAVITY, com.dantsu.escposprinter.R.attr.actionOverflowMenuStyle, 0);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    case R.id.edit:
                        // Edit replaces the working request: current data is cleared, the draft's
                        // items are moved into the temp table, its header fields are copied into
                        // mSTRMain, and mDraftRequestId is kept so a later Save Temporary reuses
                        // that id. Closing the popup then starts the fetch while refreshTable is
                        // true.
                        mSTRMain.clearSTRData();
                        dbModelOfItemTemp.transferDraftItemsToTemp(strTempTransactionObject.getmDraftRequestId());
                        mSTRMain.mFromWarehouse = strTempTransactionObject.getmWarehouseFrom();
                        mSTRMain.mToWarehouse = strTempTransactionObject.getmWarehouseTo();
                        mSTRMain.mPickupDate = strTempTransactionObject.getmPickupDate();
                        mSTRMain.mNextLoadSchedule = strTempTransactionObject.getmNextLoadingSched();
                        mSTRMain.mDraftRequestId = strTempTransactionObject.getmDraftRequestId();
                        mPopupWindow.dismiss();
                        dialog.dismiss();

                        Toast.makeText(mSTRMain.mContext, "Request order is ready to edit.", Toast.LENGTH_SHORT).show();

                        return true;
                    case R.id.delete:

                        DialogOfNotification dialogOfNotification = new DialogOfNotification();
                        dialogOfNotification.setCancelable(true);
                        dialogOfNotification.setMessage(mSTRMain.getString(R.string.are_you_sure_you_want_to_delete_draft_request_order));
                        dialogOfNotification.setPositiveButton(mSTRMain.getResources().getString(R.string.dialog_continue), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The row leaves the shown list and its adapter before the draft
                                // is deleted in the database, and the result of deleteDraft is not
                                // checked.
                                tempTransactionObjects.remove(position);
                                adapter.notifyItemRemoved(position);
                                adapter.notifyItemRangeChanged(position, tempTransactionObjects.size());
                                dbModelOfItemTemp.deleteDraft(strTempTransactionObject.getmDraftRequestId());
                                Toast.makeText(mSTRMain.mContext, mSTRMain.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                            }
                        });
                        dialogOfNotification.setNegativeButton(mSTRMain.getResources().getString(R.string.dialog_cancel), null);
                        dialogOfNotification.setTitle(mSaveTemporaryBtn.getResources().getString(R.string.renbedor_message));
                        dialogOfNotification.show(mSTRMain.getChildFragmentManager(), "Dialog Notification");

                        return true;
                    default:
                        return false;
                }
            }
        });

        popupMenu.inflate(R.menu.edit_delete_menu);
        popupMenu.show();
    }

    @Override
    public void onComputationComplete() {
        // This fetch replaces the one skipped when refreshTable was cleared before the
        // computation. refreshTable is then restored so later dismissals reload again.
        new STRProductFetcher(mSTRMain).execute();
        refreshTable = true;
    }
}
