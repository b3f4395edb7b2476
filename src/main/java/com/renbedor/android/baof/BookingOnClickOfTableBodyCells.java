/*
 * Handles taps on the cells of the booking product table and saves what the user picks or types
 * for the tapped product and UOM. onClick reads the product and UOM from the cell's tag and stores
 * them in fields, together with the tapped column's id and text. By column, it then opens an info
 * dialog, cycles a stock status, or opens a calculator. The calculator calls back into
 * onCalculatorResult, which reads those same fields, so a tap must come before any result. Results
 * go to saveOrder or doSaveNullResult, which write the item temp and order protection tables,
 * update the row's views and the deals list, and then rerun every deal and reward check.
 */
package com.renbedor.android.baof;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingDbModelOfItemTemp.BookingDealsProduct;
import com.renbedor.android.baof.repository.TradeInventoryRepo;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.RetainingOrientationDialog;
import com.renbedor.android.util.StringUtils;
import com.renbedor.android.util.UomUtils;
import com.renbedor.android.widgets.CalculatorView;
import com.renbedor.android.widgets.RenbedorEditText;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object is both the click listener and the calculator's result listener, so the fields set in
 * onClick are the context that onCalculatorResult reads.
 */
public class BookingOnClickOfTableBodyCells implements View.OnClickListener , CalculatorView.CalculatorResultListener {
    /**
     * Holds the id of the tapped cell's inner TextView, not the cell's own id. It is matched
     * against BookingConstants ids to pick the action, and it later decides whether a calculator
     * value is saved as an order or as trade inventory.
     */
    private int mActionHappenViewId;
    private BookingMain mBookingMain;
    private BookingObjectOfProduct mProduct;
    private BookingObjectOfUom mUom;
    private BookingCustomDataCell mActionHappenTextView;
    /**
     * Holds the cell's text at tap time and seeds the calculator. An empty string starts it at 0;
     * otherwise the text is parsed as a double, so "12" starts it at 12.0.
     */
    private String mTextViewValue;
    private CalculatorView mCalc;
    private TradeInventoryRepo repo;
    /**
     * Set only when a trade inventory cell is tapped. checkTradeInv compares against it, and the
     * over-limit message shows it.
     */
    private double totalSmallestPastSale=0;
    /**
     * Starts false and is refreshed from the repo only on a trade inventory tap. While it is
     * false, onCalculatorResult skips the trade inventory limit check entirely.
     */
    private boolean tradeInvLimitSetting=false;
    /**
     * Passed to every calculator this listener opens as its maximum number of input digits.
     */
    private int limitCount=6;
    private Visit visit;

    public BookingOnClickOfTableBodyCells(BookingMain baof) {
        mBookingMain = baof;
    }

    /**
     * Stores a visit that the first constructor leaves null. None of the methods below reads it.
     */
    public BookingOnClickOfTableBodyCells(BookingMain bookingMain, Visit visit) {
        mBookingMain = bookingMain;
        this.visit = visit;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must carry a BookingTagOfProduct and must itself be a
        // BookingCustomDataCell; otherwise the casts here and two lines below throw
        // ClassCastException.
        BookingTagOfProduct tag = (BookingTagOfProduct) v.getTag();

        mProduct = tag.mProduct;
        // When the tag has no UOM, mUom keeps whatever the previous tap stored, and stays null if
        // no earlier tap set it. The stock methods and the save paths read mUom's code, prices and
        // conversion factor.
        if (tag.mUom != null){
            mUom = tag.mUom;
        }

        mActionHappenTextView = (BookingCustomDataCell) v;
        mActionHappenViewId = mActionHappenTextView.getmTextView().getId();
        mTextViewValue = mActionHappenTextView.getText();
        // A new calculator is built on each tap, with this object as its listener, so each result
        // returns here with the fields from that tap.
        mCalc = new CalculatorView();
        mCalc.setMaximumInputDigit(limitCount);
        mCalc.setCalculatorResultListener(this);
        mCalc.setOutputMode(1);
        // The repo is created per tap. checkTradeInv later uses this same instance, which is one
        // reason it depends on onClick having run first.
        repo = new TradeInventoryRepo(v.getContext());
        // The setting changes only the wording of the login message below, not whether the message
        // is shown.
        boolean hasSelectBranch = GeneralSettingsTable.getSettings(mBookingMain.getContext(), "select_branch_within_baof", false);
        // Every column except the product name needs a current visit. Without one, a message
        // dialog is shown and the method returns before the switch, so nothing is opened or saved.
        if (mActionHappenViewId != BookingConstants.PRODUCT_NAME_TEXTVIEW_ID){
            if (mBookingMain.visitObjectsMain == null){
                String msg;
                if (hasSelectBranch){
                    msg = "Please login to visit or select branch.";
                }else{
                    msg = "Please login to visit.";
                }
                RetainingOrientationDialog roDialog = new RetainingOrientationDialog();
                roDialog.setTitle("Vantage Message");
                roDialog.setMessage(msg);
                roDialog.setPositiveButton("Close", (dialog, which) -> dialog.dismiss());
                roDialog.show(mBookingMain.getChildFragmentManager(), RetainingOrientationDialog.TAG);
                return;
            }
        }
        // An id that matches no case falls through the switch and does nothing.
        switch (mActionHappenViewId) {
            case BookingConstants.PRODUCT_NAME_TEXTVIEW_ID: {
                // The product info dialog opens only when the product has at least one UOM;
                // otherwise a plain alert says so.
                if (mProduct.uoms.size() > 0) {
                    BookingMain.disableViewTemporarily(v, 1);
                    BookingDialogOfProductInfo dialogOfProductInfo = BookingDialogOfProductInfo.make(mProduct, mBookingMain.visitObjectsMain);
                    dialogOfProductInfo.setRetainInstance(true);
                    dialogOfProductInfo.show(mBookingMain.getChildFragmentManager(), BookingDialogOfProductInfo.TAG);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mBookingMain.getContext());
                    builder.setTitle(mBookingMain.getString(R.string.renbedor_message));
                    builder.setMessage("Product has no UOM.");
                    builder.setNegativeButton(mBookingMain.getString(R.string.dialog_ok), null);
                    builder.create().show();
                }
                break;
            }
            // Trade inventory rows lock the stock status. The first check wins: a product with
            // trade inventory gets the With Stock message, one with zero trade inventory gets the
            // No Stock message, and only a product with neither cycles its status. Save errors are
            // printed and not shown to the user.
            case BookingConstants.STOCK_AVAILABILITY_TEXTVIEW_ID:
                if (doProductHaveTradeInventory()){
                    RetainingOrientationDialog RODDialog = new RetainingOrientationDialog();
                    RODDialog.setTitle(mBookingMain.getResources().getString(R.string.renbedor_message));
                    RODDialog.setMessage("Product has trade inventory. Stock availability will remain as With Stock.");
                    RODDialog.setPositiveButton(mBookingMain.getResources().getString(R.string.dialog_ok),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    RODDialog.show(mBookingMain.getChildFragmentManager(),RetainingOrientationDialog.TAG);
                }else if (doProductHasZeroTradeInventory()){
                    RetainingOrientationDialog RODDialog = new RetainingOrientationDialog();
                    RODDialog.setTitle(mBookingMain.getResources().getString(R.string.renbedor_message));
                    RODDialog.setMessage("Product has trade inventory. Stock availability will remain as No Stock.");
                    RODDialog.setPositiveButton(mBookingMain.getResources().getString(R.string.dialog_ok),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    RODDialog.show(mBookingMain.getChildFragmentManager(),RetainingOrientationDialog.TAG);
                }else {
                    try {
                        doSaveStockAvailability();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case BookingConstants.STOCK_WEIGHT_TEXTVIEW_ID:
                try {
                    doSaveStockWeight();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // For core SKU products the user must confirm the prompt first, and the calculator
            // opens only from the OK button. Other products get the calculator at once. In both
            // paths it is shown before its starting value is set.
            case BookingConstants.ORDER_TEXTVIEW_ID:
                BookingMain.disableViewTemporarily(v, 1);
                if(mProduct.coreSkuHighlightPrompt){
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mBookingMain.getContext());
                    alertDialogBuilder.setTitle(mBookingMain.getContext().getString(R.string.app_name));
                    alertDialogBuilder.setMessage(mBookingMain.getContext().getString(R.string.core_sku_msg));
                    alertDialogBuilder.setPositiveButton(mBookingMain.getContext().getString(R.string.dialog_ok), (dialog, which) -> {
                        dialog.dismiss();
                        mCalc.show(mBookingMain.getChildFragmentManager(), "mCalc");
                        // Same seeding rule as mTextViewValue: an empty cell starts at 0d, and any
                        // other text is parsed with Double.parseDouble.
                        mCalc.setValue(!mTextViewValue.equals("") ? Double.parseDouble(mTextViewValue) : 0d);
                    });
                    alertDialogBuilder.create();
                    alertDialogBuilder.show();
                }else{
                    mCalc.show(mBookingMain.getChildFragmentManager(), "mCalc");
                    mCalc.setValue(!mTextViewValue.equals("") ? Double.parseDouble(mTextViewValue) : 0d);
                }
                break;
            case BookingConstants.TRADE_INVENTORY_TEXTVIEW_ID:
                BookingMain.disableViewTemporarily(v, 1);
                // Builds the period argument "-3 month" from the literal 3. It fetches the item's
                // past sales total for the current visit and keeps it in the field for the later
                // limit check.
                totalSmallestPastSale = repo.hasPastSales(mBookingMain.visitObjectsMain,mProduct.itemCode,"-"+3+" month",1);
                double totalSmallestTemp = repo.totalSmallestTemp(mProduct.itemCode);
                double totalFinal = totalSmallestPastSale + totalSmallestTemp;
                tradeInvLimitSetting = repo.tradeInvLimitSettings();
                // The calculator opens when there are past sales, or past sales exceed the temp
                // total, or the limit setting is off. Example with the setting on: past 0 and temp
                // 5 gives a total of 5, so the limit toast shows. Past 0 and temp 0 gives a total
                // of 0, so the past sales toast shows, formatted with the item code.
                if(totalSmallestPastSale > 0 || totalSmallestPastSale > totalSmallestTemp || !tradeInvLimitSetting) {
                    mCalc.show(mBookingMain.getChildFragmentManager(), "mCalc");
                    mCalc.setValue(!mTextViewValue.equals("") ? Double.parseDouble(mTextViewValue) : 0d);
                }else{
                    if(totalFinal > totalSmallestPastSale && tradeInvLimitSetting)
                        Toast.makeText(v.getContext(),v.getContext().getString(R.string.reached_limit),Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(v.getContext(), String.format(v.getContext().getString(R.string.past_sales),mProduct.itemCode), Toast.LENGTH_SHORT).show();
                }
                break;
            // Steps the shown UOM index through the product's UOMs. While the details loader runs,
            // the index is not advanced, but the summary is still redrawn. Example with 3 UOMs:
            // index 2 becomes 3 and wraps to 0. With no UOMs, the index is always reset to 0.
            case BookingConstants.MONTHLY_AVERAGE_SALES_ID:
                Log.v("TESTING",""+mProduct.selected);
                if (!mBookingMain.mIsProductDetailsLoaderRunning){
                    mProduct.selected++;
                }else{
                    Toast.makeText(mBookingMain.getContext(),"Computing... Please wait",Toast.LENGTH_SHORT).show();
                }

                if (mProduct.selected >= mProduct.uoms.size()){
                    mProduct.selected = 0;
                }

                mBookingMain.putSalesSummary(mProduct);
                break;
            // Unlike the average column, this one both advances the index and reloads past sales
            // only while the loader is idle. Otherwise it only shows the wait toast.
            case BookingConstants.MONTHLY_PAST_SALES_ID:
                if (!mBookingMain.mIsProductDetailsLoaderRunning){
                    mProduct.selected++;
                    if (mProduct.selected >= mProduct.uoms.size()){
                        mProduct.selected = 0;
                    }
                    mBookingMain.get631MonthPastSale(mProduct);
                }else{
                    Toast.makeText(mBookingMain.getContext(),"Computing... Please wait",Toast.LENGTH_SHORT).show();
                }
                break;
            // With no UOMs the tap does nothing at all, not even a message.
            case BookingConstants.SUGGESTED_ORDER_ID:
                if (mProduct.uoms.size() > 0) {
                    BookingMain.disableViewTemporarily(v, 1);
                    BookingSuggestedOrderInfoDialog dialogFragment = BookingSuggestedOrderInfoDialog.make(mBookingMain, mProduct, mUom, mBookingMain.visitObjectsMain, mBookingMain.mBasedId, mBookingMain.mSelectedUom, mBookingMain.mVisitType);
                    dialogFragment.setRetainInstance(true);
                    dialogFragment.show(mBookingMain.getChildFragmentManager(), BookingSuggestedOrderInfoDialog.TAG);
                }
                break;
            // A promo authorization number can be entered only when the item already has an actual
            // order. Otherwise an alert asks for an order first.
            case BookingConstants.PROMO_AUTHORIZATION_NUMBER_ID:
                BookingMain.disableViewTemporarily(v,1);
                BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(mBookingMain.getActivity());
                AlertDialog.Builder builder = new AlertDialog.Builder(mBookingMain.requireContext());
                if(bookingDbModelOfItemTemp.doOrderHaveActualOrderPerProduct(mProduct.itemCode)){

                    RenbedorEditText editText = new RenbedorEditText(mBookingMain.requireContext());
                    builder.setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                        // Rejects input that contains any character outside A–Z, a–z and 0–9. An
                        // empty entry has no such character, so it passes and is saved as it is.
                        Pattern p = Pattern.compile("[^A-Za-z0-9]", Pattern.CASE_INSENSITIVE);
                        if(p.matcher(editText.getText().toString()).find()){
                            Toast.makeText(mBookingMain.requireContext(), "Invalid input.", Toast.LENGTH_SHORT).show();
                        }else {
                            // The product field and its TextView are updated before the number is
                            // written to the temp table for the item code.
                            mProduct.promoAuthorizationNumber = editText.getText().toString();
                            mProduct.promoAuthorizationNumberTextView.setText(mProduct.promoAuthorizationNumber);

                            bookingDbModelOfItemTemp.savePromoAuthorizationNumber(mProduct.itemCode, mProduct.promoAuthorizationNumber);
                        }
                    });
                    builder.setNegativeButton(R.string.dialog_cancel, null);
                    builder.setTitle(R.string.title_add_promo_authorization_number);
                    builder.setView(editText);
                    builder.show();
                }else{
                    builder.setMessage(R.string.message_please_make_an_order);
                    builder.setPositiveButton(R.string.dialog_ok, null);
                    builder.show();
                }
                break;
        }
    }

    /**
     * A new item temp model is built on each call and asked about this item code alone. The result
     * decides the first branch of the stock availability case.
     */
    private boolean doProductHaveTradeInventory() {
        String itemCode = mProduct.itemCode;
        BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(mBookingMain.getActivity());
        return bookingDbModelOfItemTemp.doProductHaveTradeInventory(itemCode);
    }

    private boolean doProductHasZeroTradeInventory(){
        String itemCode = mProduct.itemCode;
        BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(mBookingMain.getActivity());
        return bookingDbModelOfItemTemp.doProductHasZeroTradeInventory(itemCode);
    }

    /**
     * Cycles stock weight from no input to Low, Medium, High and back to no input. The cycle runs
     * only when availability is With Stock; no input or No Stock shows the no-stock dialog and
     * saves nothing. A weight outside these four values is saved unchanged.
     */
    private void doSaveStockWeight() throws Exception{
        BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(mBookingMain.getActivity());
        String itemCode = mProduct.itemCode;
        String uomCode = mUom.unitOfMeasure;
        double price = mUom.listPriceWithTax;
        double priceWithoutTax = mUom.listPriceWithoutTax;
        int productGroupOnlineId = mProduct.productGroupOnlineId;
        String dateAdded = DateTimeUtils.getDateTime();
        int onlineIdForeignKey = mProduct.onlineId;
        if (mProduct.stockAvailability == BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_INPUT_INT || mProduct.stockAvailability == BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_STOCK_INT){
            RetainingOrientationDialog RODialog = new RetainingOrientationDialog();
            RODialog.setTitle(mBookingMain.getResources().getString(R.string.renbedor_message));
            RODialog.setMessage(mBookingMain.getString(R.string.product_has_no_stock));
            RODialog.setPositiveButton(mBookingMain.getString(R.string.dialog_ok),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            RODialog.show(mBookingMain.getChildFragmentManager(),RetainingOrientationDialog.TAG);
        }else{
            if (mProduct.stockWeight == BookingDbModelOfItemTemp.STOCK_WEIGHT_NO_INPUT_INT){
                // The weight TextView may be null, so the null check only skips the display; the
                // field and the database are still updated.
                if (mProduct.stockWeightTextView != null){
                    mProduct.stockWeightTextView.setText("Low");
                }
                mProduct.stockWeight = BookingDbModelOfItemTemp.STOCK_WEIGHT_LOW_STOCK_INT;
            }else if (mProduct.stockWeight == BookingDbModelOfItemTemp.STOCK_WEIGHT_LOW_STOCK_INT){
                if (mProduct.stockWeightTextView != null){
                    mProduct.stockWeightTextView.setText("Medium");
                }
                mProduct.stockWeight = BookingDbModelOfItemTemp.STOCK_WEIGHT_MEDIUM_STOCK_INT;
            }else if (mProduct.stockWeight == BookingDbModelOfItemTemp.STOCK_WEIGHT_MEDIUM_STOCK_INT){
                if (mProduct.stockWeightTextView != null){
                    mProduct.stockWeightTextView.setText("High");
                }
                mProduct.stockWeight = BookingDbModelOfItemTemp.STOCK_WEIGHT_HIGH_STOCK_INT;
            }else if (mProduct.stockWeight == BookingDbModelOfItemTemp.STOCK_WEIGHT_HIGH_STOCK_INT){
                if (mProduct.stockWeightTextView != null){
                    mProduct.stockWeightTextView.setText("");
                }
                mProduct.stockWeight = BookingDbModelOfItemTemp.STOCK_WEIGHT_NO_INPUT_INT;
            }

            // Existence is checked by item code alone. An existing row gets only its weight
            // updated. A new row is inserted using the current mUom's code, prices and conversion
            // factor.
            if (bookingDbModelOfItemTemp.doProductExist(itemCode)){
                bookingDbModelOfItemTemp.updateStockWeight(itemCode,mProduct.stockWeight);
            }else{
                bookingDbModelOfItemTemp.insertStockWeight(onlineIdForeignKey,itemCode,uomCode,mProduct.stockWeight,price,priceWithoutTax,productGroupOnlineId,dateAdded,
                                                           mProduct.companyCode,mUom.conversionFactor.doubleValue());
            }

        }
    }

    /**
     * Cycles availability from no input to With Stock, then No Stock, then back to no input. Going
     * back to no input also clears the stock weight in the field and the view, and in the database
     * when the item's row exists. Any other availability value is saved unchanged.
     */
    private void doSaveStockAvailability() throws Exception {
        BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(mBookingMain.getContext());
        String brandName = mProduct.name;
        String itemCode = mProduct.itemCode;
        String uomCode = mUom.unitOfMeasure;
        double price = mUom.listPriceWithTax;
        double priceWithoutTax = mUom.listPriceWithoutTax;
        int productGroupOnlineId = mProduct.productGroupOnlineId;
        int onlineIdForeignKey = mProduct.onlineId;
        String dateAdded = DateTimeUtils.getDateTime();

        if (mProduct.stockAvailability == BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_INPUT_INT){
            if (mProduct.stockAvailabilityTextView != null){
                mProduct.stockAvailabilityTextView.setText("With Stock");
            }
            mProduct.stockAvailability = BookingDbModelOfItemTemp.STOCK_AVAILABILITY_WITH_STOCK_INT;
        }else if (mProduct.stockAvailability == BookingDbModelOfItemTemp.STOCK_AVAILABILITY_WITH_STOCK_INT){
            if (mProduct.stockAvailabilityTextView != null){
                mProduct.stockAvailabilityTextView.setText("No Stock");
            }
            mProduct.stockAvailability = BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_STOCK_INT;
        }else if (mProduct.stockAvailability == BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_STOCK_INT){
            if (mProduct.stockAvailabilityTextView != null){
                mProduct.stockAvailabilityTextView.setText("");
            }
            mProduct.stockAvailability = BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_INPUT_INT;
            mProduct.stockWeight = BookingDbModelOfItemTemp.STOCK_WEIGHT_NO_INPUT_INT;
            if (mProduct.stockWeightTextView != null){
                mProduct.stockWeightTextView.setText("");
            }
        }

        // As with weight, existence is checked by item code only, and a missing row is inserted
        // from the current mUom.
        if (bookingDbModelOfItemTemp.doProductExist(itemCode)){
            bookingDbModelOfItemTemp.updateStockAvailability(itemCode,mProduct.stockAvailability);
            // Uses the value just set above, so the weight is cleared only on the step back to no
            // input.
            if (mProduct.stockAvailability == BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_INPUT_INT){
                bookingDbModelOfItemTemp.updateStockWeight(itemCode,BookingDbModelOfItemTemp.STOCK_WEIGHT_NO_INPUT_INT);
            }
        }else{
            bookingDbModelOfItemTemp.insertStockAvailability(onlineIdForeignKey,brandName,itemCode,uomCode,mProduct.stockAvailability,price,priceWithoutTax,
                            productGroupOnlineId,dateAdded,mProduct.companyCode,mUom.conversionFactor.doubleValue());
        }

    }

    /**
     * Handles the value from the calculator. A null value means the entry was cleared and goes to
     * doSaveNullResult. A negative value shows a message and saves nothing. Zero and positive
     * values are saved through doSaveResult.
     */
    @Override
    public void onCalculatorResult(BigDecimal value) {
        if (value != null) {
            if (value.compareTo(BigDecimal.ZERO) < 0) {
                RetainingOrientationDialog roDialog = new RetainingOrientationDialog();
                roDialog.setTitle(mBookingMain.getResources().getString(R.string.renbedor_message));
                roDialog.setMessage(mBookingMain.getString(R.string.please_input_positive_whole_numbers_only));
                roDialog.setPositiveButton(mBookingMain.getResources().getString(R.string.dialog_ok), (dialog, which) -> dialog.dismiss());
                roDialog.show(mBookingMain.getChildFragmentManager(),RetainingOrientationDialog.TAG);
            } else {
                // The limit check runs only for the trade inventory column, and only when the
                // setting read on the last trade inventory tap was on.
                if (mActionHappenViewId == BookingConstants.TRADE_INVENTORY_TEXTVIEW_ID && tradeInvLimitSetting){
                    if (checkTradeInv(value, mProduct.itemCode, mUom.unitOfMeasure)){
                        if (tradeInvLimitSetting){
                            RetainingOrientationDialog roDialog = new RetainingOrientationDialog();
                            roDialog.setTitle(mBookingMain.getResources().getString(R.string.renbedor_message));
                            // The message shows the past sales total followed by the first UOM's
                            // code. The method returns before any save, so the rejected value is
                            // not stored.
                            roDialog.setMessage(String.format(mBookingMain.getString(R.string.trade_inventory_is_greater_than), totalSmallestPastSale + " " + mProduct.uoms.get(0).unitOfMeasure));
                            roDialog.setPositiveButton(mBookingMain.getResources().getString(R.string.dialog_ok), (dialog, which) -> dialog.dismiss());
                            roDialog.show(mBookingMain.getChildFragmentManager(),RetainingOrientationDialog.TAG);
                            return;
                        }
                    }

                }
                doSaveResult(value, mActionHappenViewId);
            }
        } else {
            try {
                doSaveNullResult(mActionHappenViewId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // True when the entered trade inventory, in the smallest UOM, exceeds the past sales total
    private boolean checkTradeInv(BigDecimal value, String itemCode, String uomCode){
        // Converts the entered amount into the item's smallest UOM through UomUtils and the app
        // database. The repo reports whether the temp rows hold trade inventory in several UOMs
        // and whether this UOM matches the temp row's UOM.
        RenbedorDatabase database = RenbedorDatabase.getInstance(mBookingMain.getContext());
        SQLiteDatabase db = database.getWritableDatabase();
        double currentTradeInv = UomUtils.getSmallestConversionValue(itemCode,value.doubleValue(),uomCode,db);
        boolean isTempAlreadyHasTradeByMultipleUom = repo.checkTempIfHasMultipleUom(itemCode);
        boolean isCurrentIsAlreadySmallest = repo.currentTradeUomIsEqualToTemp(itemCode,uomCode);
        // Only in that case is the new amount compared alone. Otherwise the repo's temp total is
        // added first. Example: past sales 24, temp total 12, and an entry that converts to 12
        // gives 24, which is not above 24, so the value is saved.
        if(!isTempAlreadyHasTradeByMultipleUom && isCurrentIsAlreadySmallest){
            if(currentTradeInv > totalSmallestPastSale)
                return true;
            else
                return false;
        }else{
            double smallestTradeInTemp = repo.totalSmallestTemp(itemCode);
            double totalTradeInv = currentTradeInv + smallestTradeInTemp;
            if(totalTradeInv > totalSmallestPastSale)
                return true;
            else
                return false;
        }
    }

    /**
     * Runs when the calculator returns null. The database and views change only if a temp row
     * exists for this item and UOM. The deals list and the deal checks at the end run in every
     * case.
     */
    private void doSaveNullResult(int mActionHappenViewId) throws Exception {
        BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(mBookingMain.getContext());
        BookingDbModelOfOrderProtection orderProtection = new BookingDbModelOfOrderProtection(mBookingMain.getActivity());
        boolean isProductExists = bookingDbModelOfItemTemp.doProductExist(mUom.itemCode, mUom.unitOfMeasure);
        String itemCode = mProduct.itemCode;
        String uomCode = mUom.unitOfMeasure;
        if (isProductExists) {
            // A cleared order writes 0 for quantity and both amounts. A cleared trade inventory
            // writes the model's no-input constant instead of 0.
            double order = 0;
            double tradeInventory = BookingDbModelOfItemTemp.TRADE_INVENTORY_NO_INPUT;
            if (mActionHappenViewId == BookingConstants.ORDER_TEXTVIEW_ID) {
                bookingDbModelOfItemTemp.updateOrder(itemCode, uomCode, order, order, order,mUom.conversionFactor.doubleValue());
                mUom.order = order;
                if (mUom.orderTextView != null) {
                    mUom.orderTextView.setText("");
                    mUom.subTotalTextView.setText("");
                }
                // The order protection actual order is reset to 0 only for products flagged 1. No
                // protection row is inserted here.
                if (mProduct.orderProtection == 1) {
                    orderProtection.updateActualOrder(itemCode, uomCode, 0);
                }
            } else {
                bookingDbModelOfItemTemp.updateTradeInventory(itemCode, uomCode, tradeInventory);
                mUom.tradeInventory = tradeInventory;
                if (mUom.tradeInventoryTextView != null) {
                    mUom.tradeInventoryTextView.setText("");
                }
                if (mActionHappenViewId == BookingConstants.TRADE_INVENTORY_TEXTVIEW_ID){
                    // After clearing a trade inventory, a With Stock product becomes No Stock only
                    // when zero-trade rows remain and no positive ones do.
                    if (mProduct.stockAvailability == BookingDbModelOfItemTemp.STOCK_AVAILABILITY_WITH_STOCK_INT){
                        boolean hasZeroTradeInventoryRemaining = bookingDbModelOfItemTemp.doProductHasZeroTradeInventory(itemCode);
                        boolean hasGreaterTradeInventoryRemaining = bookingDbModelOfItemTemp.productHasGreaterThanZeroTradeInventory(itemCode);
                        if (hasZeroTradeInventoryRemaining && !hasGreaterTradeInventoryRemaining){
                            bookingDbModelOfItemTemp.updateStockAvailability(itemCode,BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_STOCK_INT);
                            mProduct.stockAvailability = BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_STOCK_INT;
                            mProduct.stockAvailabilityTextView.setText("No Stock");
                        }
                    }
                }
            }
        }
        // The deals quantity is zeroed even when no temp row existed.
        if (mActionHappenViewId == BookingConstants.ORDER_TEXTVIEW_ID) {
            removeOrderFromDealsAndDiscountProducts(mBookingMain, itemCode, uomCode);
        }
        // The same four checks, in the same order, as in doSaveResult. They run over the same
        // shared deals list.
        mBookingMain.mDealsChecker.checkForDealsQualified(mBookingMain.mBookingDealsAndDiscountsProducts);
        mBookingMain.mProductRewardChecker.checkForValidProductRewards(mBookingMain.mBookingDealsAndDiscountsProducts);
        mBookingMain.onDealsMixedChecked();
        mBookingMain.mDealsViewModel.checkForDealsMixedQualified(mBookingMain.visitObjectsMain, mBookingMain.mBookingDealsAndDiscountsProducts, mBookingMain.getTransactionType());
    }

    /**
     * Finds the first entry matching both item code and UOM and sets its quantity to 0. The entry
     * stays in the list, and nothing happens if there is no match.
     */
    private static void removeOrderFromDealsAndDiscountProducts(BookingMain baof, String itemCode, String uomCode) {
        for (BookingDealsProduct product : baof.mBookingDealsAndDiscountsProducts) {
            if (product.itemCode.equals(itemCode) && product.uom.equals(uomCode)) {
                product.quantity = 0;
                break;
            }
        }
    }

    /** Adds a deals entry for an ordered item and UOM, with the product's UOM conversions. */
    private static void addOrderToDealsAndDiscountProducts(BookingMain baof, BookingObjectOfProduct product, String uomCode, double quantity, double price) throws JSONException {
        BookingDealsProduct dealsProduct = new BookingDealsProduct();
        dealsProduct.itemName = product.name;
        dealsProduct.itemCode = product.itemCode;
        dealsProduct.uom = uomCode;
        dealsProduct.quantity = quantity;
        dealsProduct.brand = product.brand;
        dealsProduct.principal = product.principal;
        // new BigDecimal(double) keeps the exact binary value of the price, not a rounded decimal
        // form.
        dealsProduct.priceWithTax = new BigDecimal(price);

        LinkedHashMap<String, BigDecimal> conversions = new LinkedHashMap<>();
        // Conversions are loaded on first use and kept on the product, so later calls reuse them.
        if (product.uomConversions == null) {
            product.uomConversions = BookingDbModelOfConversion.getUomConversions(baof.getContext(), product.itemCode);
        }

        // Walks the JSON array from the end, so the map's order is the reverse of the array.
        // Example: an array of A then B gives a map of B then A. If two entries share a uom_from,
        // the lower index is put last and its value wins, while the key keeps its first position.
        for (int i = product.uomConversions.length() - 1; i >= 0; i--) {
            JSONObject uomConversion = product.uomConversions.getJSONObject(i);
            conversions.put(uomConversion.getString("uom_from"), new BigDecimal(uomConversion.getDouble("value")));
        }

        dealsProduct.uomConversions = conversions;

        baof.mBookingDealsAndDiscountsProducts.add(dealsProduct);
    }

    /**
     * Public and static, so it needs no tapped cell; doSaveResult passes it this listener's state.
     * It writes one value to the order or the trade inventory of the item and UOM row, then
     * updates views, deals and order protection. An exception skips the rest and is only printed.
     */
    public static void saveOrder(BookingMain baof, BigDecimal value, BookingObjectOfProduct product, BookingObjectOfUom uom, int actionHappenViewId) {
        try {
            BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(baof.getActivity());
            BookingDbModelOfOrderProtection orderProtection = new BookingDbModelOfOrderProtection(baof.getActivity());
            // Unlike the stock methods, existence here is checked by both item code and UOM.
            boolean isProductExists = bookingDbModelOfItemTemp.doProductExist(uom.itemCode, uom.unitOfMeasure);
            String brandName = product.name;
            String itemCode = product.itemCode;
            String uomCode = uom.unitOfMeasure;
            double price = uom.listPriceWithTax;
            double priceWithoutTax = uom.listPriceWithoutTax;
            // Amounts use the UOM's list prices, with and without tax. Example: 3 × 25.50 = 76.5.
            double orderAmount = value.doubleValue() * price;
            double orderAmountWithoutTax = value.doubleValue() * priceWithoutTax;
            int productGroupOnlineId = product.productGroupOnlineId;
            String dateAdded = DateTimeUtils.getDateTime();
            int onlineIdForeignKey = product.onlineId;

            if (isProductExists) {
                // Only the order column writes the order. Every other id is treated as trade
                // inventory.
                if (actionHappenViewId == BookingConstants.ORDER_TEXTVIEW_ID) {
                    bookingDbModelOfItemTemp.updateOrder(itemCode, uomCode, value.doubleValue() , orderAmount, orderAmountWithoutTax, uom.conversionFactor.doubleValue());
                    uom.order = value.doubleValue();
                    if (uom.orderTextView != null) {
                        // Shows the BigDecimal's text, such as "3" or "2.5", and shows an empty
                        // string for zero.
                        uom.orderTextView.setText(value.compareTo(BigDecimal.ZERO) > 0 ? "" + value : "");
                        if (uom.subTotalTextView != null) {
                            // The subtotal uses the in-memory order and the price with tax, and it
                            // is written only when positive.
                            double subtotal = uom.order * uom.listPriceWithTax;
                            if (subtotal > 0) {
                                uom.subTotalTextView.setText(StringUtils.moneyFormatter(subtotal));
                            }
                        }
                    }

                    // A positive order updates the matching deals entry. When none exists yet,
                    // for example after trade inventory created the row, an entry is added.
                    if (value.doubleValue() > 0) {
                        boolean isInDeals = false;
                        for (BookingDealsProduct productToUpdate : baof.mBookingDealsAndDiscountsProducts) {
                            if (productToUpdate.itemCode.equals(itemCode)) {
                                if (productToUpdate.uom.equals(uomCode)) {
                                    productToUpdate.quantity = value.doubleValue();
                                    isInDeals = true;
                                    break;
                                }
                            }
                        }
                        if (!isInDeals) {
                            addOrderToDealsAndDiscountProducts(baof, product, uomCode, value.doubleValue(), price);
                        }
                    } else {
                        // A zero order on an existing row zeroes the matching deals quantity but
                        // keeps the entry.
                        removeOrderFromDealsAndDiscountProducts(baof, itemCode, uomCode);
                    }

                } else {
                    bookingDbModelOfItemTemp.updateTradeInventory(itemCode, uomCode, value.doubleValue());
                    // Zero trade inventory sets No Stock in the database, field and view when the
                    // status was no input or the checker returns 0. If any positive trade rows
                    // remain, the database is then set back to With Stock, but the field and view
                    // are left as they are.
                    if (value.doubleValue() <= 0){
                        if (product.stockAvailability == BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_INPUT_INT || bookingDbModelOfItemTemp.stockAvailabilityChecker(itemCode) == 0){
                            bookingDbModelOfItemTemp.updateStockAvailability(itemCode,BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_STOCK_INT);
                            product.stockAvailability = BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_STOCK_INT;
                            if (product.stockAvailabilityTextView != null){
                                product.stockAvailabilityTextView.setText("No Stock");
                            }
                        }

                        boolean hasGreaterTradeInventoryRemaining = bookingDbModelOfItemTemp.productHasGreaterThanZeroTradeInventory(itemCode);
                        if (hasGreaterTradeInventoryRemaining){
                            bookingDbModelOfItemTemp.updateStockAvailability(itemCode,BookingDbModelOfItemTemp.STOCK_AVAILABILITY_WITH_STOCK_INT);
                        }
                    } else {
                        // A positive trade inventory forces With Stock in the database, field and
                        // view. The next block writes With Stock again whenever the field holds
                        // it.
                        if (product.stockAvailability == BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_INPUT_INT || product.stockAvailability == BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_STOCK_INT){
                            bookingDbModelOfItemTemp.updateStockAvailability(itemCode, BookingDbModelOfItemTemp.STOCK_AVAILABILITY_WITH_STOCK_INT);
                            product.stockAvailability = BookingDbModelOfItemTemp.STOCK_AVAILABILITY_WITH_STOCK_INT;
                            if (product.stockAvailabilityTextView != null) {
                                product.stockAvailabilityTextView.setText("With Stock");
                            }
                        }

                        if (product.stockAvailability == BookingDbModelOfItemTemp.STOCK_AVAILABILITY_WITH_STOCK_INT){
                            bookingDbModelOfItemTemp.updateStockAvailability(itemCode,BookingDbModelOfItemTemp.STOCK_AVAILABILITY_WITH_STOCK_INT);
                        }
                    }
                    uom.tradeInventory = value.doubleValue();
                    if (uom.tradeInventoryTextView != null) {
                        // Displays the BigDecimal's own toString through a US-locale format.
                        uom.tradeInventoryTextView.setText(String.format(Locale.US, "%s", value.toString()));
                    }
                }
            } else {
                // A missing row is inserted for an order only when the value is positive. A zero
                // order on a missing row writes nothing to the temp table or the deals list.
                if (actionHappenViewId == BookingConstants.ORDER_TEXTVIEW_ID) {
                    if (value.doubleValue() > 0) {
                        bookingDbModelOfItemTemp.insertOrder(onlineIdForeignKey, brandName, itemCode, uomCode, value.doubleValue(), price, priceWithoutTax, orderAmount, orderAmountWithoutTax,
                                productGroupOnlineId, dateAdded, product.companyCode,uom.conversionFactor.doubleValue(), product.promoAuthorizationNumber);
                        uom.order = value.doubleValue();
                        if (uom.orderTextView != null) {
                            uom.orderTextView.setText(value.compareTo(BigDecimal.ZERO) > 0 ? "" + value : "");
                            double subtotal = uom.order * uom.listPriceWithTax;
                            if (subtotal > 0) {
                                uom.subTotalTextView.setText(StringUtils.moneyFormatter(subtotal));
                            }
                        }



                        addOrderToDealsAndDiscountProducts(baof, product, uomCode, value.doubleValue(), price);
                    }
                } else {
                    // A trade inventory row is inserted even for zero, so a zero count is
                    // recorded. Availability then follows the same rules as for an existing row.
                    bookingDbModelOfItemTemp.insertTradeInventory(onlineIdForeignKey, brandName, itemCode, uomCode, value.doubleValue(), price, priceWithoutTax,
                                           productGroupOnlineId, dateAdded, product.companyCode, uom.conversionFactor.doubleValue(), product.promoAuthorizationNumber);
                    if(value.doubleValue() <= 0){
                        if (product.stockAvailability == BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_INPUT_INT || bookingDbModelOfItemTemp.stockAvailabilityChecker(itemCode) == 0){
                            bookingDbModelOfItemTemp.updateStockAvailability(itemCode, BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_STOCK_INT);
                            product.stockAvailability = BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_STOCK_INT;
                            if (product.stockAvailabilityTextView != null) {
                                product.stockAvailabilityTextView.setText("No Stock");
                            }
                        }

                        boolean hasGreaterTradeInventoryRemaining = bookingDbModelOfItemTemp.productHasGreaterThanZeroTradeInventory(itemCode);
                        if (hasGreaterTradeInventoryRemaining){
                            bookingDbModelOfItemTemp.updateStockAvailability(itemCode, BookingDbModelOfItemTemp.STOCK_AVAILABILITY_WITH_STOCK_INT);
                        }                    }
                    else {
                        if (product.stockAvailability == BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_INPUT_INT || product.stockAvailability == BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_STOCK_INT){
                            bookingDbModelOfItemTemp.updateStockAvailability(itemCode, BookingDbModelOfItemTemp.STOCK_AVAILABILITY_WITH_STOCK_INT);
                            product.stockAvailability = BookingDbModelOfItemTemp.STOCK_AVAILABILITY_WITH_STOCK_INT;
                            if (product.stockAvailabilityTextView != null) {
                                product.stockAvailabilityTextView.setText("With Stock");
                            }
                        }

                        if (product.stockAvailability == BookingDbModelOfItemTemp.STOCK_AVAILABILITY_WITH_STOCK_INT){
                            bookingDbModelOfItemTemp.updateStockAvailability(itemCode,BookingDbModelOfItemTemp.STOCK_AVAILABILITY_WITH_STOCK_INT);
                        }
                    }
                    uom.tradeInventory = value.doubleValue();
                    if (uom.tradeInventoryTextView != null) {
                        uom.tradeInventoryTextView.setText(String.format(Locale.US, "%s", value.toString()));
                    }
                }
            }

            // Order protection is touched only for the order column and only for products flagged
            // 1. The existing row is updated, or a new one is inserted with the value and both
            // prices.
            if (actionHappenViewId == BookingConstants.ORDER_TEXTVIEW_ID){
                if (orderProtection.doOrderProtectionExist(itemCode, uomCode)) {
                    if (product.orderProtection == 1) {
                        orderProtection.updateActualOrder(itemCode, uomCode, value.doubleValue());
                    }
                } else {
                    if (product.orderProtection == 1) {
                        orderProtection.insertOrderInOrderProtection(brandName, itemCode, uomCode, value.doubleValue(), price, priceWithoutTax);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Saves first so the deals list holds the new quantity. Then it reruns the deals check, the
     * product reward check, the mixed-deals callback and the view model's mixed-deals check
     * against that list.
     */
    private void doSaveResult(BigDecimal value, int actionHappenViewId) {
        saveOrder(mBookingMain, value, mProduct, mUom, actionHappenViewId);
        mBookingMain.mDealsChecker.checkForDealsQualified(mBookingMain.mBookingDealsAndDiscountsProducts);
        mBookingMain.mProductRewardChecker.checkForValidProductRewards(mBookingMain.mBookingDealsAndDiscountsProducts);
        mBookingMain.onDealsMixedChecked();
        mBookingMain.mDealsViewModel.checkForDealsMixedQualified(mBookingMain.visitObjectsMain, mBookingMain.mBookingDealsAndDiscountsProducts, mBookingMain.getTransactionType());
    }
}
