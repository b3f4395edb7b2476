/*
 * Builds and drives the drop-down action menu of the trade inventory screen, reading and writing
 * state held on the shared TIMMain fragment. The constructor loads the saved grand totals from the
 * temporary item table, inflates the menu layout and wraps it in a focusable PopupWindow that
 * showPopup then anchors under a view. Each menu entry carries a string tag, and the one onClick
 * handler switches on that tag to open a preview summary, clear all data, pick a branch, finalize,
 * open logistics or compute and save. Most actions first require a visit on TIMMain and otherwise
 * show a "please log in to visit" dialog. Branch selection comes back through onBranchSelected,
 * which stores the visit and reloads the product list.
 */
package com.renbedor.android.trade_inventory_management;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.activities.TimFinalizeActivity;
import com.renbedor.android.main.BranchListAdapter;
import com.renbedor.android.main.LoginToVisitDialog;
import com.renbedor.android.main.LoginToVisitDialogV2;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.RetainingOrientationDialog;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.ViewActionUtils;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * One click listener serves every tagged menu view, and the class is also the branch-selection
 * callback for LoginToVisitDialogV2.
 */
public class TIMPopupWindowOfMenu implements View.OnClickListener, Parcelable, BranchListAdapter.BranchLoginListener {

    private static final String PREVIEW_BTN_TAG = "Preview";
    private static final String CLEAR_ALL_BTN_TAG = "Clear All";
    private static final String FINALIZE_BTN_TAG = "Finalize";
    private static final String LOGISTICS_BTN_TAG = "Logistics";
    private static final String COMPUTE_AND_SAVE_BTN_TAG = "Comput and save";
    private static final String SELECT_BRANCH_TAG = "Select Branch";
    private static final String BRANCH_TAG = "Branch";
    private TIMDbModelOfItemTempV2 dbModelOfItemTemp;
    private PopupWindow mPopupWindow;
    private TextView previewBtn, clearAllBtn, finalizeBtn, logisticsBtn, computeAndSaveBtn;
    private View menuLayout;
    private TIMMain mTIMMain;
    private LoginToVisitDialog loginToVisitDialog;
    private LoginToVisitDialogV2 loginToVisitDialogV2;
    private ComputeAndSaveDialog computeAndSaveDialog;
    private ImageView selectBranchMenu;
    private EditText branchTextView;
    private EditText grandTotalWithTaxTxt;
    private EditText getGrandTotalWithoutTaxTxt;
    /**
     * Fixed width of the popup, converted from 250 dp to pixels once when the class loads.
     */
    private static final int POPUP_WINDOW_WIDTH = ScreenUtils.dpToPx(250);

    /**
     * init must run before initPopupWindow, because the popup wraps the menuLayout that init
     * inflates.
     */
    public TIMPopupWindowOfMenu(TIMMain timMain) {
        this.mTIMMain = timMain;
        this.init();
        this.initPopupWindow();
    }

    private void initPopupWindow(){
        // The last argument makes the window focusable, so a tap outside closes it; height follows
        // the inflated layout.
        mPopupWindow = new PopupWindow(menuLayout, POPUP_WINDOW_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setElevation(50f);
        // Sets a solid white background behind the popup window.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Reads totals from the database, pushes them onto TIMMain, then binds every menu view and its
     * listener.
     */
    private void init(){
        dbModelOfItemTemp = new TIMDbModelOfItemTempV2(mTIMMain.getContext());
        loginToVisitDialog = new LoginToVisitDialog();
        loginToVisitDialogV2 = new LoginToVisitDialogV2();

        HashMap<String, Double> resultOfGrandTotal = dbModelOfItemTemp.getGrandTotal();
        // A missing map entry counts as 0, so an empty temporary table shows totals of 0.00
        // instead of failing on unboxing null.
        double grand_total_with_tax_value = resultOfGrandTotal.get("grand_total_with_tax") == null ? 0 : resultOfGrandTotal.get("grand_total_with_tax");
        double vat_value = resultOfGrandTotal.get("vat") == null ? 0 : resultOfGrandTotal.get("vat");

        // These BigDecimal totals on TIMMain are what the Finalize check compares against zero
        // later.
        mTIMMain.grandTotalWithTax = new BigDecimal(grand_total_with_tax_value);
        mTIMMain.vat = new BigDecimal(vat_value);

        menuLayout = mTIMMain.getActivity().getLayoutInflater().inflate(R.layout.dialog_tim_window_menu, null);

        selectBranchMenu = menuLayout.findViewById(R.id.menu_select_branch);
        selectBranchMenu.setTag(BRANCH_TAG);

        // The switch starts checked when TIMMain already shows negative suggested orders, and each
        // toggle writes the new value back and refetches products so the list reflects it.
        Switch defaultSuggestedOrderSwitch = menuLayout.findViewById(R.id.default_suggested_order_to_0_switch);
        if (mTIMMain.mShowNegativeSuggestedOrder)
            defaultSuggestedOrderSwitch.setChecked(true);
        defaultSuggestedOrderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mTIMMain.mShowNegativeSuggestedOrder = isChecked;
                new ProductFetcher(mTIMMain).execute();
            }
        });

        // Setting that decides whether the branch field can be tapped to choose a branch from
        // inside this screen; it defaults to false.
        boolean timSetting = GeneralSettingsTable.getSettings(mTIMMain.getContext(),
                "select_branch_within_trade_inventory_management", false);

        branchTextView = menuLayout.findViewById(R.id.txt_account_branch);

        // With a checker visit present, the branch shown comes from visitObjectsMain and the field
        // is made non-clickable and non-focusable, so it cannot be changed here.
        if (mTIMMain.visitObjectsChecker != null){
            String branchName = mTIMMain.visitObjectsMain.getBranchName();
            branchTextView.setText(branchName);
            branchTextView.setClickable(false);
            branchTextView.setFocusable(false);
        } else {
            // Without a checker visit, the field shows a branch only if one was already chosen
            // earlier.
            if (mTIMMain.visitObjectsMain != null) {
                String branchName = mTIMMain.visitObjectsMain.getBranchName();
                branchTextView.setText(branchName);
            }

            // The branch icon is hidden in this path; the text field is the only branch entry
            // point left.
            selectBranchMenu.setVisibility(View.GONE);

            // The field gets this listener and the branch tag only when the setting is on;
            // otherwise taps do nothing.
            if(timSetting) {
                branchTextView.setOnClickListener(this);
                branchTextView.setTag(BRANCH_TAG);
            }
        }

        grandTotalWithTaxTxt = menuLayout.findViewById(R.id.list_str_temporary_saved_grand_total_w_tax);
        grandTotalWithTaxTxt.setText(String.format("%s", TIMConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(mTIMMain.grandTotalWithTax.doubleValue())));

        getGrandTotalWithoutTaxTxt = menuLayout.findViewById(R.id.txt_grand_total_w_o_tax);
        // Total without tax is derived as grand total minus VAT, for example 112.00 with tax and
        // 12.00 VAT gives 100.00.
        getGrandTotalWithoutTaxTxt.setText(String.format("%s", TIMConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(mTIMMain.grandTotalWithTax.subtract(mTIMMain.vat).doubleValue())));

        previewBtn = menuLayout.findViewById(R.id.txt_preview_btn);
        previewBtn.setTag(PREVIEW_BTN_TAG);
        previewBtn.setOnClickListener(this);

        clearAllBtn = menuLayout.findViewById(R.id.txt_clear_all_btn);
        clearAllBtn.setTag(CLEAR_ALL_BTN_TAG);
        clearAllBtn.setOnClickListener(this);

        finalizeBtn = menuLayout.findViewById(R.id.txt_finalize_btn);
        finalizeBtn.setTag(FINALIZE_BTN_TAG);
        finalizeBtn.setOnClickListener(this);

        computeAndSaveBtn = menuLayout.findViewById(R.id.txt_compute_and_save_btn);
        computeAndSaveBtn.setTag(COMPUTE_AND_SAVE_BTN_TAG);
        computeAndSaveBtn.setOnClickListener(this);

        logisticsBtn = menuLayout.findViewById(R.id.txt_logistics_btn);
        logisticsBtn.setTag(LOGISTICS_BTN_TAG);
        logisticsBtn.setOnClickListener(this);

        computeAndSaveDialog = new ComputeAndSaveDialog(mTIMMain);
    }

    @Override
    public void onClick(View v) {
        // The tapped view is disabled for a short time to block repeated taps while a dialog or
        // activity opens.
        ViewActionUtils.disableViewTemporarily(v, 1);
        RetainingOrientationDialog retainingOrientationDialog;
        // Dispatch goes by the tag set in init, so each view routed here must have one of these
        // tags.
        switch (v.getTag().toString()){
            case PREVIEW_BTN_TAG:
                ViewActionUtils.disableViewTemporarily(v, 1);
                // Preview needs a chosen visit, because printHeader reads the account and branch
                // from it.
                if (mTIMMain.visitObjectsMain == null){
                    retainingOrientationDialog = new RetainingOrientationDialog();
                    retainingOrientationDialog.setTitle(mTIMMain.getString(R.string.renbedor_message));
                    retainingOrientationDialog.setMessage(mTIMMain.getString(R.string.tim_please_login_to_visit));
                    retainingOrientationDialog.setPositiveButton(mTIMMain.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    retainingOrientationDialog.show(mTIMMain.getActivity().getSupportFragmentManager(), RetainingOrientationDialog.TAG);
                } else {
                    // The map from the temporary table supplies the product lines text, the counts
                    // and the total with tax; the casts expect those exact types.
                    HashMap<String, Object> resultOfProductToBePrint = dbModelOfItemTemp.getProductToBePrint();
                    String productData = (String) resultOfProductToBePrint.get("product_data");
                    int numberOfItem = (int) resultOfProductToBePrint.get("number_of_item");
                    int numberOfProducts = (int) resultOfProductToBePrint.get("number_of_products");
                    double totalWithTax = (double) resultOfProductToBePrint.get("total_w_tax");
                    String header = this.printHeader();
                    // number_of_item fills "Number of lines" and number_of_products fills "Number
                    // of items" in the footer.
                    String footer = this.printFooter(numberOfItem, numberOfProducts, totalWithTax);
                    String summaryData = header + productData + footer;

                    Bundle bundle = new Bundle();
                    // The whole text report goes to the summary dialog as the "summary_data"
                    // argument.
                    TIMDialogOfSummary TIMDialogOfSummary = new TIMDialogOfSummary();
                    bundle.putString("summary_data", summaryData);
                    TIMDialogOfSummary.setArguments(bundle);
                    TIMDialogOfSummary.show(mTIMMain.getActivity().getSupportFragmentManager(), RetainingOrientationDialog.TAG);
                }
                break;

            case CLEAR_ALL_BTN_TAG:
                ViewActionUtils.disableViewTemporarily(v, 1);
                // Clear All asks for confirmation first; only the positive button changes data.
                retainingOrientationDialog = new RetainingOrientationDialog();
                retainingOrientationDialog.setTitle(mTIMMain.getString(R.string.renbedor_message));
                retainingOrientationDialog.setMessage(mTIMMain.getString(R.string.are_you_sure_you_want_to_clear_data));
                retainingOrientationDialog.setPositiveButton(mTIMMain.getString(R.string.dialog_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes every row of the temporary items table by passing no where
                        // clause.
                        TIMDbModelOfItemTemp dbModelOfItemTemp = new TIMDbModelOfItemTemp(mTIMMain.getContext());
                        dbModelOfItemTemp.mDb.delete("tim_items_temp", null, null);

                        // The logistics model is set up through its static init, then all buffer
                        // stock rows are deleted through its static database handle.
                        new TIMDbModelOfLogistics();
                        TIMDbModelOfLogistics.init(mTIMMain.getActivity());
                        TIMDbModelOfLogistics.mDb.delete("tim_product_buffer_stocks", null, null);

                        // Search, filter and paging go back to their starting values so the
                        // refetch shows page 1 of the unfiltered list.
                        mTIMMain.selectedSearchBy = "name";
                        mTIMMain.selectedFilter = "No Filter";
                        mTIMMain.pageNumber = 1;
                        mTIMMain.totalPage = 1;
                        mTIMMain.productDetailToBeSearch = "";
                        mTIMMain.searchTextView.setText("");

                        // A checker visit is restored as the current visit; otherwise the visit is
                        // cleared and later actions will ask to log in again.
                        if (mTIMMain.visitObjectsChecker != null) {
                            mTIMMain.visitObjectsMain = mTIMMain.visitObjectsChecker;
                        } else {
                            mTIMMain.visitObjectsMain = null;
                        }

                        // Logistics inputs and finalize details are reset; average offtake goes
                        // back to 1, not 0.
                        mTIMMain.orderToDeliveryLeadTimeDay = 0;
                        mTIMMain.bufferStockDay = 0;
                        mTIMMain.numberOfDayUntilNxtOGV = 0;
                        mTIMMain.offtakeComputationSetting = 0;
                        mTIMMain.selectedAverageOfftake = 1;
                        mTIMMain.requestDeliveryDate = "";
                        mTIMMain.customerName = "";
                        mTIMMain.contactDetail = "";
                        mTIMMain.poNumber = "";
                        mTIMMain.notes = "";

                        // Reloads products for the reset state, then closes both the confirmation
                        // dialog and the menu.
                        new ProductFetcher(mTIMMain).execute();
                        dialog.dismiss();
                        mPopupWindow.dismiss();
                    }
                });
                retainingOrientationDialog.setNegativeButton(mTIMMain.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                retainingOrientationDialog.show(mTIMMain.getActivity().getSupportFragmentManager(), RetainingOrientationDialog.TAG);
                break;

            // Opens a fresh branch picker each time, with this object as listener so the result
            // lands in onBranchSelected.
            case BRANCH_TAG:
                loginToVisitDialogV2 = new LoginToVisitDialogV2();
                loginToVisitDialogV2.setOnBranchSelectListener(this);
                loginToVisitDialogV2.show(mTIMMain.requireActivity().getSupportFragmentManager(), LoginToVisitDialogV2.TAG);
                break;

            case FINALIZE_BTN_TAG:
                ViewActionUtils.disableViewTemporarily(v, 2);
                // Finalize requires a visit first, then a non-empty order.
                if (mTIMMain.visitObjectsMain == null){
                    retainingOrientationDialog = new RetainingOrientationDialog();
                    retainingOrientationDialog.setTitle(mTIMMain.getString(R.string.renbedor_message));
                    retainingOrientationDialog.setMessage(mTIMMain.getString(R.string.tim_please_login_to_visit));
                    retainingOrientationDialog.setPositiveButton(mTIMMain.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    retainingOrientationDialog.show(mTIMMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                } else {
                    // The order counts as empty only when both grand total and VAT are zero or
                    // less; a total of 100 with VAT 0 still proceeds.
                    if (mTIMMain.grandTotalWithTax.compareTo(BigDecimal.ZERO) <= 0 && mTIMMain.vat.compareTo(BigDecimal.ZERO) <= 0){
                        RetainingOrientationDialog retainingOrientationDialogPleaseMakeAnOrder = new RetainingOrientationDialog();
                        retainingOrientationDialogPleaseMakeAnOrder.setTitle(mTIMMain.getString(R.string.renbedor_message));
                        retainingOrientationDialogPleaseMakeAnOrder.setMessage(mTIMMain.getString(R.string.please_make_an_order));
                        retainingOrientationDialogPleaseMakeAnOrder.setPositiveButton(mTIMMain.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        retainingOrientationDialogPleaseMakeAnOrder.show(mTIMMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    } else {
                        // The menu is closed before the finalize screen starts.
                        mPopupWindow.dismiss();
                        this.showFinalizingActivity();
                    }
                }
                break;

            case LOGISTICS_BTN_TAG:
                if (mTIMMain.visitObjectsMain == null){
                    retainingOrientationDialog = new RetainingOrientationDialog();
                    retainingOrientationDialog.setTitle(mTIMMain.getString(R.string.renbedor_message));
                    retainingOrientationDialog.setMessage(mTIMMain.getString(R.string.tim_please_login_to_visit));
                    retainingOrientationDialog.setPositiveButton(mTIMMain.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    retainingOrientationDialog.show(mTIMMain.getActivity().getSupportFragmentManager(), RetainingOrientationDialog.TAG);
                } else {
                    // Opens the logistics dialog, then closes the menu.
                    this.showLogisticsDialog();
                    mPopupWindow.dismiss();
                }
                break;

            case COMPUTE_AND_SAVE_BTN_TAG:
                // Without a visit this entry does nothing; no login prompt is shown, unlike the
                // other actions.
                if (mTIMMain.visitObjectsMain != null) {
                    computeAndSaveDialog.show(mTIMMain.getActivity().getSupportFragmentManager(), ComputeAndSaveDialog.Companion.getTag());
                }
                break;
        }
    }

    /**
     * Passes the customer, contact, delivery date, PO number and current visit to the finalize
     * screen as extras.
     */
    private void showFinalizingActivity(){
        Intent intent = new Intent(mTIMMain.getContext(), TimFinalizeActivity.class);
        intent.putExtra("instance_customer_name", mTIMMain.customerName);
        intent.putExtra("instance_contact_detail", mTIMMain.contactDetail);
        intent.putExtra("instance_request_delivery_date", mTIMMain.requestDeliveryDate);
        intent.putExtra("instance_po_number", mTIMMain.poNumber);
        intent.putExtra("instance_visit_object_main", mTIMMain.visitObjectsMain);
        // Started from the TIMMain fragment with request code 0, so the result is delivered to
        // that fragment.
        mTIMMain.startActivityForResult(intent, 0);
    }

    private void showLogisticsDialog() {
        TIMDialogOfLogistics logisticsDialog = TIMDialogOfLogistics.newInstance(mTIMMain);
        logisticsDialog.show(mTIMMain.getActivity().getSupportFragmentManager(), TIMDialogOfLogistics.TAG);
    }

    /**
     * Passes this object as a Parcelable argument under "booking_select_branch" to the older login
     * dialog.
     */
    private void doLoginToVisit(){
        Bundle bundle = new Bundle();
        bundle.putParcelable("booking_select_branch", this);
        loginToVisitDialog.setArguments(bundle);
        loginToVisitDialog.show(mTIMMain.getActivity().getSupportFragmentManager(), LoginToVisitDialog.TAG);
    }

    public void showPopup(View anchorView){
        // The negative 48 dp offset moves the popup up from the anchor's bottom edge, so it
        // overlaps the anchor.
        mPopupWindow.showAsDropDown(anchorView, 0, ScreenUtils.dpToPx(-48));
    }

    /**
     * Builds the report header from the current visit and the logged-in user's name stored in the
     * "renbedor" preferences.
     */
    private String printHeader(){
        SharedPreferences userPreferences = mTIMMain.getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String staffFirstName = userPreferences.getString("user_first_name", "error");
        String staffLastName = userPreferences.getString("user_last_name", "error");
        // %1s and %2s set minimum widths, so a one-letter last name gets a leading space; a
        // missing name shows as "error".
        String fullName = String.format("%1s %2s", staffFirstName, staffLastName);

        String header = "";
        String accountNameLine = "Account Name : " +  mTIMMain.visitObjectsMain.getAccountName() + "\r\n";
        String dateTime = DateTimeUtils.currentDateTimeFormat();
        String accountCodeLine = "Account Code : " +  mTIMMain.visitObjectsMain.getAccountCode() + "\r\n";
        String branchNameLine = "Branch Name : " +  mTIMMain.visitObjectsMain.getBranchName() + "\r\n";
        String branchCodeLine = "Branch Code : " +  mTIMMain.visitObjectsMain.getBranchCode() + "\r\n";
        String dateTimeLine = "Date / Time : " +  dateTime + "\r\n";
        String userNameLine = "User Name : " +  fullName + "\r\n";
        String hr = "-------------------------------------\r\n";
        header += accountNameLine;
        header += accountCodeLine;
        header += branchNameLine;
        header += branchCodeLine;
        header += dateTimeLine;
        header += userNameLine;
        header += hr;
        return header;
    }

    /**
     * Closes the report with a rule line, the two counts and the total formatted with the shared
     * two-decimal formatter.
     */
    private String printFooter(int numberOfLines, int numberOfItems, double grandTotal){
        String footer = "";
        String hr = "-------------------------------------\r\n";
        String numberOfLinesLine = "Number of lines : " + numberOfLines + "\r\n";
        String numberOfItemsLine =  "Number of items : " + numberOfItems + "\r\n";
        String grandTotalLine = "Grand total : " + String.format("%s",  TIMConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(grandTotal))  + "\r\n";

        footer += hr;
        footer += numberOfLinesLine;
        footer += numberOfItemsLine;
        footer += grandTotalLine;

        return footer;
    }

    @Override
    public void onBranchSelected(Visit visit) {
        mTIMMain.visitObjectsMain = visit;

        branchTextView.setText(visit.getBranchName());
        branchTextView.setHint("Account / Branch");

        if (loginToVisitDialogV2 != null) loginToVisitDialogV2.dismiss();

        new ProductFetcher(mTIMMain).execute();
    }

    /**
     * Reads nothing from the parcel, so an instance built here has none of the fields the TIMMain
     * constructor sets.
     */
    protected TIMPopupWindowOfMenu(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Creator required by Parcelable; it builds instances through the parcel constructor.
     */
    public static final Parcelable.Creator<TIMPopupWindowOfMenu> CREATOR = new Parcelable.Creator<TIMPopupWindowOfMenu>() {
        @Override
        public TIMPopupWindowOfMenu createFromParcel(Parcel in) {
            return new TIMPopupWindowOfMenu(in);
        }

        @Override
        public TIMPopupWindowOfMenu[] newArray(int size) {
            return new TIMPopupWindowOfMenu[size];
        }
    };

}
