/*
 * Scans every product available to the account in the background and decides, one product at a
 * time, whether a suggested order can be computed for it. Each item code that qualifies is written
 * to offline_suggested_order, with function type 0 for booking and 1 for van. The constructor
 * reads the target settings once and shows the progress dialog. setupBookingParams or
 * setupVanParams must run before execute, since the compute methods read the branch, account,
 * basis and visit fields they set. setOfflineSuggestedLoaderCallback must also be set first,
 * because both onPostExecute and onCancel call the callback without a null check.
 */
package com.renbedor.android.main;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingDbModelOfProduct;
import com.renbedor.android.baof.BookingDbModelOfSuggestedOrder;
import com.renbedor.android.baof.BookingObjectOfProduct;
import com.renbedor.android.field_coaching.plan.plan_sales.PlanSalesUtils;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SalesTargetUtil;
import com.renbedor.android.vaof.DbModelOfVanAccountTransactions;
import com.renbedor.android.vaof.VaofProduct;
import com.renbedor.android.widgets.BarProgressDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OfflineSuggestedLoader  extends AsyncTask<String, String, String> implements
        BarProgressDialog.BarProgressDialogCallback{

    //working variable
    private boolean productChecker = false;
    /**
     * Labels loaded from the based-on-sales string array, and only for the booking type. Only the
     * first two entries are compared with mVisitType: index 0 selects the all-visit figures and
     * index 1 the visit-with-sales figures.
     */
    private String[] visitTypeChecker;
    /**
     * The dialog callback writes this flag on the UI thread and the background loop reads it, so
     * it is volatile to make the write visible there.
     */
    private volatile boolean isCancelLoading = false;
    /**
     * One target shared by every product when targets are set by user only. In every other case it
     * stays zero.
     */
    private BigDecimal branchTarget = BigDecimal.ZERO;
    /**
     * Read once in the constructor. When false, both compute methods force each product's branch
     * target to zero.
     */
    private final boolean userTargetSetting;
    private boolean byUserOnly = false;
    private boolean byProduct = false;
    private boolean byBrand = false;
    private boolean byProductGroup = false;
    /**
     * Copied onto every product before the model works out the branch target.
     */
    private int sellingDays;
    /**
     * When true, the branch-target basis tests the value target. When false, it tests the
     * smallest-unit or biggest-unit target instead.
     */
    private boolean byValue;
    /**
     * Expected values of the type argument. Any other string creates neither model, and
     * doInBackground then saves nothing.
     */
    private static final String TYPE_BOOKING = "type_booking";
    private static final String TYPE_VAN = "type_van";

    //booking and van variable
    private SQLiteDatabase mDb;
    /**
     * A value of 0 selects the smallest-unit target and any other value the biggest-unit target.
     * Only setupVanParams sets it, so booking runs always use 0.
     */
    private int selectedUom;
    private String mBranchCode;
    private String mAccountCode;
    private String mType;

    //booking variable
    private String mVisitType;
    private BookingDbModelOfSuggestedOrder bookingDbModelOfSuggestedOrder;
    /**
     * Basis dispatched in both compute methods: 0 offtake, 1 sales invoices or transfer-ins, 2
     * sales orders, 3 branch target. Any other value returns false for every product.
     */
    private int mSelectedBasedId;

    //van variables
    private DbModelOfVanAccountTransactions dbModelOfVanAccountTransactions;
    /**
     * Van only: 0 uses the all-visit figures and 1 the visit-with-sales figures. Any other value
     * yields no suggestion under bases 1 and 2.
     */
    private int mVisitPosition;
    /**
     * Holds target_number, the multiplier used in the van formulas.
     */
    private SharedPreferences mPref;

    //progress
    private BarProgressDialog barProgressDialog;
    private OfflineSuggestedLoaderCallback mOfflineSuggestedLoaderCallback;

    /**
     * Both methods are called on the UI thread. Cancelling only raises a flag, so OnCancelLoading
     * is followed later by OnResultProductChecker with whatever was saved up to that point.
     */
    public interface OfflineSuggestedLoaderCallback{
        void OnResultProductChecker(boolean productChecker);
        void OnCancelLoading();
    }


    //start of constructor
    public OfflineSuggestedLoader(Context context, String type) {
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
        mType = type;
        mPref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The dialog is created and shown right away, so the loader has to be constructed on the
        // UI thread.
        barProgressDialog = new BarProgressDialog(context);
        barProgressDialog.setTitle("Processing products with suggested order");
        barProgressDialog.setBarProgressDialogCallback(this);
        barProgressDialog.show();

        // Only the model for the chosen type is created. The other stays null, and it is never
        // used, because doInBackground branches on the same mType.
        if (type.equals(TYPE_BOOKING)){
            visitTypeChecker = context.getResources().getStringArray(R.array.based_on_sales_array);
            bookingDbModelOfSuggestedOrder = new BookingDbModelOfSuggestedOrder(context);
        }else if (type.equals(TYPE_VAN)){
            dbModelOfVanAccountTransactions = new DbModelOfVanAccountTransactions(mDb);
        }

        userTargetSetting = new SalesTargetUtil().getTargetSetting("setting_2", "user", mDb);

        if (userTargetSetting){
            // Each flag records whether targets are set up by user only, by product, by brand or
            // by product group. Basis 3 passes all four flags to targetValue.
            byUserOnly = new SalesTargetUtil().checkTargetType(mDb, new SalesTargetUtil().getByUserOnlySetup(), true);
            byProduct = new SalesTargetUtil().checkTargetType(mDb, new SalesTargetUtil().getByProductSetup(), true);
            byBrand = new SalesTargetUtil().checkTargetType(mDb, new SalesTargetUtil().getByBrandSetup(), true);
            byProductGroup = new SalesTargetUtil().checkTargetType(mDb, new SalesTargetUtil().getByProductGroupSetup(), true);

            // In user-only mode a single target is fetched here and reused for every product,
            // instead of one lookup per product. The month name is looked up from the current
            // month number minus one.
            if (byUserOnly)
                branchTarget = new SalesTargetUtil().getTargetValue(new SalesTargetUtil().getByUserOnlySetup(), true,
                        false, new PlanSalesUtils().getMonthNameFromSalesTargetTable(DateTimeUtils.getMonthNumber() - 1),
                        "","","","","",mDb);

        }

        sellingDays = new SalesTargetUtil().getSellingDays(mDb);
        byValue = new SalesTargetUtil().getTargetSetting("setting_1", "value", mDb);
    }


    @Override
    protected String doInBackground(String... params) {
        // Deletes every row, booking and van alike, before scanning, so the table holds only this
        // run's results.
        delete();
        List<String> products = getAllProduct();
        int count = 0;
        for (String itemCode : products){
            // Polled once per product. Returning here still lets onPostExecute run and report the
            // rows saved so far.
            if (isCancelLoading)
                return null;
            String productBrand = getSpecificProductColumn("brand", itemCode);
            String productGroupId = getSpecificProductColumn("product_group_id", itemCode);
            // A NULL product_group_id becomes -1 so that Integer.parseInt below gets a number.
            if (productGroupId == null)
                productGroupId = "-1";
            count++;
            // Sends the progress as strings (current, total), which onProgressUpdate parses back.
            // For example, the 3rd of 40 products sends ("3", "40").
            publishProgress(String.valueOf(count), String.valueOf(products.size()));

            if (mType.equals(TYPE_BOOKING)){
                BookingObjectOfProduct bookingObjectOfProduct = new BookingObjectOfProduct();
                bookingObjectOfProduct.itemCode = itemCode;
                bookingObjectOfProduct.brand = productBrand;
                bookingObjectOfProduct.productGroupOnlineId = Integer.parseInt(productGroupId);
                // The booking model fills fields on this object, and the method returns true only
                // when those fields hold usable data.
                boolean itHasSuggestedOrder = computeBookingSuggestedOrder(bookingObjectOfProduct);
                if (itHasSuggestedOrder) {
                    productChecker = true;
                    // Function type 0 marks a booking suggestion.
                    save(itemCode, 0);
                }
            }else if (mType.equals(TYPE_VAN)){

                VaofProduct vaofProduct = new VaofProduct();
                vaofProduct.itemCode = itemCode;
                vaofProduct.brand = productBrand;
                vaofProduct.productGroupId = Integer.parseInt(productGroupId);
                boolean itHasSuggestedOrder = computeVanSuggestedOrder(vaofProduct);

                if (itHasSuggestedOrder) {
                    productChecker = true;
                    // Function type 1 marks a van suggestion.
                    save(itemCode, 1);
                    Log.v("CancelBug", "productCode: " + itemCode);
                }

            }

        }

        return null;
    }


    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        barProgressDialog.dismiss();

        // Reports true if at least one product was saved in this run. The flag is never reset.
        mOfflineSuggestedLoaderCallback.OnResultProductChecker(productChecker);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        barProgressDialog.setDialogTitle("Processing products with suggested order");
        // values[0] is the current count and values[1] the total, both sent by publishProgress.
        barProgressDialog.setCustomProgressBarValue(Integer.parseInt(values[0]), Integer.parseInt(values[1]));
    }

    /**
     * Asks the booking model to fill the product's fields for the selected basis, then checks
     * them. A value of -2 or a null date means the figure was not found, and the suggestion exists
     * only when every figure the basis needs is present.
     */
    private boolean computeBookingSuggestedOrder(BookingObjectOfProduct bookingObjectOfProduct){
        if (mSelectedBasedId == 0) {

            bookingDbModelOfSuggestedOrder.computeOfftake(mBranchCode, mAccountCode, bookingObjectOfProduct);

            return bookingObjectOfProduct.endingInventoryOfftake != -2 &&
                    bookingObjectOfProduct.beginningDateOfftake != null &&
                    bookingObjectOfProduct.endingDateOfftake != null;
        }
        if (mSelectedBasedId == 1) {
            // Any visit label other than the first two falls through to return false.
            if (mVisitType.equals(visitTypeChecker[0])) {

                bookingDbModelOfSuggestedOrder.computeSalesInvoiceAllVisit(mBranchCode,
                        mAccountCode, bookingObjectOfProduct);

                return bookingObjectOfProduct.beginningDateAllVisit != null &&
                        bookingObjectOfProduct.endingDateAllVisit != null &&
                        bookingObjectOfProduct.currentTradeInventory != -2 &&
                        bookingObjectOfProduct.transferInAllVisit != -2;

            } else if (mVisitType.equals(visitTypeChecker[1])) {

                bookingDbModelOfSuggestedOrder.computeSalesInvoiceVisitWithSales(mBranchCode,
                        mAccountCode, bookingObjectOfProduct);

                return bookingObjectOfProduct.beginningDateVisitWithSales != null &&
                        bookingObjectOfProduct.endingDateVisitWithSales != null &&
                        bookingObjectOfProduct.currentTradeInvVisitWithSales != -2 &&
                        bookingObjectOfProduct.transferInVisitWithSales != -2;

            }
        }else if (mSelectedBasedId == 2){
            if (mVisitType.equals(visitTypeChecker[0])) {

                bookingDbModelOfSuggestedOrder.computeBookingSalesOrderAllVisit(mBranchCode,
                        mAccountCode,bookingObjectOfProduct);

                return bookingObjectOfProduct.beginningDateSalesOrderAllVisit != null &&
                        bookingObjectOfProduct.endingDateSalesOrderAllVisit != null &&
                        bookingObjectOfProduct.currentTradeInvSalesOrderAllVisit != -2 &&
                        bookingObjectOfProduct.salesOrderAllVisit != -2;

            } else if (mVisitType.equals(visitTypeChecker[1])) {

                bookingDbModelOfSuggestedOrder.computeBookingSalesOrderVisitWithSales(mBranchCode,
                        mAccountCode, bookingObjectOfProduct);

                return bookingObjectOfProduct.beginningDateSalesOrderVisitWithSales != null &&
                        bookingObjectOfProduct.endingDateSalesOrderVisitWithSales != null &&
                        bookingObjectOfProduct.currentTradeInvSalesOrderVisitWithSales != -2 &&
                        bookingObjectOfProduct.salesOrderVisitWithSales != -2;

            }
        }else if (mSelectedBasedId == 3){
            // With user targets on, user-only mode reuses the shared branchTarget. Otherwise the
            // target is looked up per product from the brand, the product group code and the item
            // code. With user targets off, the target is zero.
            if (userTargetSetting) {
                if (byUserOnly) {
                    bookingObjectOfProduct.branchTarget = branchTarget;
                } else {
                    bookingObjectOfProduct.branchTarget =
                            new SalesTargetUtil().targetValue(true, byUserOnly, byProduct, byBrand,
                                    byProductGroup, false,
                                    new PlanSalesUtils().getMonthNameFromSalesTargetTable(DateTimeUtils.getMonthNumber() - 1),
                                    mBranchCode, mAccountCode, bookingObjectOfProduct.brand,
                                    new SalesTargetUtil().getProductGroupCode(
                                            bookingObjectOfProduct.productGroupOnlineId, mDb),
                                    bookingObjectOfProduct.itemCode, mDb);
                }
            }else {
                bookingObjectOfProduct.branchTarget = BigDecimal.ZERO;
            }

            // These inputs must be set before computeTargetPerBranch, which works out the
            // per-branch target fields checked below.
            bookingObjectOfProduct.sellingDays = sellingDays;
            bookingObjectOfProduct.byValue = byValue;

            bookingDbModelOfSuggestedOrder.computeTargetPerBranch
                    (mBranchCode, mAccountCode, bookingObjectOfProduct);


            if (bookingObjectOfProduct.byValue) {
                // Tests for a nonzero target, so negative targets also count. For example, -1.5
                // qualifies and 0.0 does not.
                return bookingObjectOfProduct.targetPerBranchValue.doubleValue() > 0 || bookingObjectOfProduct.targetPerBranchValue.doubleValue() < 0;
            }else {
                // Booking runs never set selectedUom, so this path always tests the smallest-unit
                // target.
                if(selectedUom == 0){
                    return bookingObjectOfProduct.targetPerBranchSmallest.doubleValue() > 0 || bookingObjectOfProduct.targetPerBranchSmallest.doubleValue() < 0;
                }else {
                    return bookingObjectOfProduct.targetPerBranchBiggest.doubleValue() > 0 || bookingObjectOfProduct.targetPerBranchBiggest.doubleValue() < 0;
                }
            }
        }

        return false;
    }

    /**
     * Sets the target inputs, lets the van model fill the inventory and visit figures, and then
     * evaluates the formula for the selected basis. A product qualifies only when the result is a
     * finite number and that basis's begin and end dates are present.
     */
    private boolean computeVanSuggestedOrder(VaofProduct vaofProduct){
        vaofProduct.branchTarget = branchTarget;

        if (userTargetSetting) {
            if (byUserOnly) {
                vaofProduct.branchTarget = branchTarget;
            } else {
                vaofProduct.branchTarget =new SalesTargetUtil().targetValue(true, byUserOnly, byProduct, byBrand,
                        byProductGroup, false, new PlanSalesUtils().getMonthNameFromSalesTargetTable(
                                DateTimeUtils.getMonthNumber() - 1), mBranchCode, mAccountCode,
                        vaofProduct.brand, new SalesTargetUtil().getProductGroupCode(vaofProduct.productGroupId,
                                mDb), vaofProduct.itemCode, mDb);
            }
        }else {
            vaofProduct.branchTarget = BigDecimal.ZERO;
        }

        vaofProduct.sellingDays = sellingDays;
        vaofProduct.byValue = byValue;

        // Fills the product's inventory, delivery and visit fields that the formulas below read.
        dbModelOfVanAccountTransactions.getVanBasedOnInvAndDeliveries(vaofProduct.itemCode, vaofProduct,
                mBranchCode, mAccountCode, false);

        // Defaults to 0 when the preference is unset. The results then depend only on the
        // subtracted inventory, unless a division yields Infinity or NaN.
        int targetNumber = mPref.getInt("target_number", 0);

        if (mSelectedBasedId == 0) {
            // Example: target 3, offtake 4.0 and ending inventory -2 (read as 0) give 12.0. That
            // result is finite, so the dates decide.
            double manualOffTakeNaN = (targetNumber  * vaofProduct.productOfftake) - origVal(vaofProduct.endingInventory);
            if (Double.isNaN(manualOffTakeNaN) || Double.isInfinite(manualOffTakeNaN))
                return false;

            return vaofProduct.beginningInventoryDate != null && vaofProduct.endingInventoryDate != null;
        } else if (mSelectedBasedId == 1) {
            // Transfer-ins are divided by the visit count chosen by mVisitPosition. A count of 0
            // gives Infinity or NaN, which rejects the product. Example: target 2, transfer-in 10,
            // count 5 and ending inventory 1 give 2*2-1 = 3.
            double onSaleValue = targetNumber * (origVal(vaofProduct.basedOnSaleTransferIn) /
                    origVal(mVisitPosition == 0
                            ? vaofProduct.allVisitCount
                            : vaofProduct.visitWithSalesCount))- origVal(vaofProduct.onSalesEndingInventory);
            if (mVisitPosition == 0) {
                if (Double.isNaN(onSaleValue) || Double.isInfinite(onSaleValue))
                    return false;

                return vaofProduct.allVisitBegDate != null && vaofProduct.allVisitEndDate != null;

            } else if (mVisitPosition == 1) {
                if (Double.isNaN(onSaleValue) || Double.isInfinite(onSaleValue))
                    return false;

                return vaofProduct.visitSaleBegDate != null && vaofProduct.visitSaleEndDate != null;

            }
        } else if (mSelectedBasedId == 2) {
            if (mVisitPosition == 0) {
                // Example: target 2, sales orders 6, elapsed time 3 and ending inventory 0 give
                // 4.0. An elapsed time of 0 gives Infinity or NaN, and the product is rejected.
                double latestManualSolaValue =  (targetNumber
                        * (origVal(vaofProduct.salesOrderAllVisit)
                        / origVal(vaofProduct.allVisitTimeElapsedSalesOrder))
                        - origVal(vaofProduct.endingInventorySalesOrderAllVisit));

                if (Double.isNaN(latestManualSolaValue) || Double.isInfinite(latestManualSolaValue))
                    return false;

                return vaofProduct.beginningDateSalesOrderAllVisit != null &&
                        vaofProduct.endingDateSalesOrderAllVisit != null ;
            } else if (mVisitPosition == 1) {
                double latestManualSolaValue =  (targetNumber
                        * (origVal(vaofProduct.salesOrderVisitWithSales)
                        / origVal(vaofProduct.visitWithSalesTimeElapsedSalesOrder))
                        - origVal(vaofProduct.endingInventorySalesOrderVisitWithSales));

                if (Double.isNaN(latestManualSolaValue) || Double.isInfinite(latestManualSolaValue))
                    return false;

                return vaofProduct.beginningDateSalesOrderVisitWithSales != null &&
                        vaofProduct.endingDateSalesOrderVisitWithSales != null;
            }
            
        }else if (mSelectedBasedId == 3){
            // Applies the same nonzero test as the booking path to the product's per-branch target
            // fields, choosing value or unit as byValue and selectedUom say.
            if (vaofProduct.byValue){
                return vaofProduct.targetPerBranchValue.doubleValue() > 0 ||
                        vaofProduct.targetPerBranchValue.doubleValue() < 0;
            }else {
                if (selectedUom == 0){
                    return vaofProduct.targetPerBranchSmallest.doubleValue() > 0 ||
                            vaofProduct.targetPerBranchSmallest.doubleValue() < 0;
                }else {
                    return vaofProduct.targetPerBranchBiggest.doubleValue() > 0 ||
                            vaofProduct.targetPerBranchBiggest.doubleValue() < 0;
                }
            }
        }

        return false;
    }

    /**
     * Returns the item codes of the account's products, ordered by name, or an empty list if there
     * are none. The WHERE fragment comes from getAccountProducts and is concatenated into the SQL.
     */
    private List<String> getAllProduct(){
        List<String> products = new ArrayList<>();

        String sql = "SELECT " + "item_code" + " FROM " +
                "products" + new BookingDbModelOfProduct().getAccountProducts("WHERE", "products",
                "item_code", mAccountCode, mDb) + " ORDER BY name";
        Cursor c = mDb.rawQuery(sql, null);
        if (c.moveToFirst()){
            do {
                products.add(c.getString(c.getColumnIndex("item_code")));
            } while (c.moveToNext());
        }
        c.close();
        return products;
    }

    /**
     * Returns the named column from the first row for the item code. It gives "" when no row
     * matches and null when the column is NULL. The column name is concatenated into the SQL,
     * while the item code is bound as a parameter.
     */
    private String getSpecificProductColumn(String specificColumn, String productCode){
        String sql = "SELECT " + specificColumn + " FROM " +
                "products" + " WHERE " + "item_code" + " =? " + " ORDER BY name";
        Cursor c = mDb.rawQuery(sql, new String[]{productCode});
        String columnValue = "";
        if (c.moveToFirst()){
            columnValue = c.getString(c.getColumnIndex(specificColumn));
        }

        c.close();

        return columnValue;
    }

    private void save(String productCode, int functionType){
        ContentValues cv = new ContentValues();
        cv.put("product_code", productCode);
        cv.put("function_type", functionType);
        mDb.insert("offline_suggested_order", null, cv);
    }

    private void delete(){
        mDb.delete("offline_suggested_order", null, null);
    }

    /**
     * -2 is the marker the models use for a missing figure. Mapping it to 0 keeps the formulas
     * numeric: origVal(-2) is 0 and origVal(5.5) is 5.5.
     */
    private double origVal(double variable){
        if (variable == -2){
            return 0;
        }
        return variable;
    }

    public void setOfflineSuggestedLoaderCallback(OfflineSuggestedLoaderCallback callback){
        mOfflineSuggestedLoaderCallback = callback;
    }

    /**
     * Booking setup. It leaves selectedUom at 0 and does not use mVisitPosition.
     */
    public void setupBookingParams(String branchCode, String accountCode, int selectedBasedId, String visitType){
        mSelectedBasedId = selectedBasedId;
        mVisitType = visitType;
        mBranchCode = branchCode;
        mAccountCode = accountCode;
    }

    /**
     * Van setup. The visit position and unit replace the visit-type label used by the booking
     * path.
     */
    public void setupVanParams(String branchCode, String accountCode, int selectedBasedId, int visitPosition, int uom){
        mBranchCode = branchCode;
        mAccountCode = accountCode;
        mSelectedBasedId = selectedBasedId;
        mVisitPosition = visitPosition;
        selectedUom = uom;
    }

    @Override
    public void onCancel() {
        mOfflineSuggestedLoaderCallback.OnCancelLoading();
        isCancelLoading = true;
    }
}
