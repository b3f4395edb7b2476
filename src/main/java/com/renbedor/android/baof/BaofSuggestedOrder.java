/*
 * Computes suggested-order figures for a list of products on a background thread, using the basis
 * index and visit type chosen by the caller. It then returns the changed list, along with those
 * choices, through the callback. The constructor reads the basis labels from resources and the
 * sales-target settings from the database once, so every product in doInBackground shares them.
 * Bases 0 to 2 each call one compute method on BookingDbModelOfSuggestedOrder. For basis 3, each
 * product is first given a branch target, the selling days and the value flag, and then
 * computeTargetPerBranch runs.
 */
package com.renbedor.android.baof;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.plan.plan_sales.PlanSalesUtils;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SalesTargetUtil;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;

public class BaofSuggestedOrder extends AsyncTask<String, String, String> {
    private List<BookingObjectOfProduct> mProducts;
    private Context mContext;
    private BaofSuggestedOrderCallback mListener;
    private BookingDbModelOfSuggestedOrder bookingDbModelOfSuggestedOrder;
    private int mSelectedBasedId;
    private int mSelectedUom;
    private String[] basedOnSalesItem;
    private String allVisit;
    private String visitWithSales;
    private String mVisitType;
    private boolean userTargetSetting;
    /**
     * Stays zero unless the user target setting and the by-user-only type are both on, in which
     * case the constructor fills it once.
     */
    private BigDecimal branchTarget = BigDecimal.ZERO;
    private boolean byUserOnly = false;
    private boolean byProduct = false;
    private boolean byBrand = false;
    private boolean byProductGroup = false;
    private final boolean byValue;
    private final int sellingDays;
    private final SQLiteDatabase database;

    interface BaofSuggestedOrderCallback {
        void BaofSuggestedOrderCallback(List<BookingObjectOfProduct> products, int radioButtonId, int selectedUom, String visitType);
    }

    public BaofSuggestedOrder(List<BookingObjectOfProduct> mProducts, Context context, BaofSuggestedOrderCallback mListener, int selectedBasedId,
                              int selectedUom, String mVisitType) {
        this.mProducts = mProducts;
        this.mListener = mListener;
        this.mSelectedBasedId = selectedBasedId;
        this.mSelectedUom = selectedUom;
        this.mVisitType = mVisitType;
        this.mContext = context;
        basedOnSalesItem = context.getResources().getStringArray(R.array.based_on_sales_array);
        // The labels are matched against mVisitType by position, so the resource array needs at
        // least two entries: the all-visits label first, the visits-with-sales label second.
        allVisit = basedOnSalesItem[0];
        visitWithSales = basedOnSalesItem[1];
        bookingDbModelOfSuggestedOrder = new BookingDbModelOfSuggestedOrder(mContext);
        database = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        userTargetSetting = new SalesTargetUtil().getTargetSetting("setting_2", "user", database);
        byValue = new SalesTargetUtil().getTargetSetting("setting_1", "value", database);
        sellingDays = new SalesTargetUtil().getSellingDays(database);
        final SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        AesHelper.decrypt(prefs.getString("username", null));
        // The four target-type flags are only checked when the user target setting is on;
        // otherwise all of them stay false.
        if (userTargetSetting) {
            byUserOnly = new SalesTargetUtil().checkTargetType(database, new SalesTargetUtil().getByUserOnlySetup(), userTargetSetting);
            byProduct = new SalesTargetUtil().checkTargetType(database, new SalesTargetUtil().getByProductSetup(), userTargetSetting);
            byBrand = new SalesTargetUtil().checkTargetType(database, new SalesTargetUtil().getByBrandSetup(), userTargetSetting);
            byProductGroup = new SalesTargetUtil().checkTargetType(database, new SalesTargetUtil().getByProductGroupSetup(), userTargetSetting);
            if (byUserOnly) {
                PlanSalesUtils utils = new PlanSalesUtils();
                // A by-user-only target does not depend on the product, so it is fetched once here
                // with empty filter arguments and reused for every product in basis 3.
                branchTarget = new SalesTargetUtil().getTargetValue(new SalesTargetUtil().getByUserOnlySetup(),
                        userTargetSetting, false, utils.getMonthNameFromSalesTargetTable(DateTimeUtils.getMonthNumber() - 1), "",
                        "", "", "", "", database);
            }
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        // execute must get at least two arguments, a start and an end date; a null for either
        // becomes an empty string.
        String dateFrom = strings[0] != null ? strings[0] : "";
        String dateTo = strings[1] != null ? strings[1] : "";
        for (BookingObjectOfProduct bookingObjectOfProduct : mProducts) {
            // Conversions are loaded only when still missing and the product has units, so a
            // repeated run reuses them. On a JSONException the field stays null, the trace is
            // printed and the product is still processed.
            if (null == bookingObjectOfProduct.uomConversions) {
                try {
                    bookingObjectOfProduct.uomConversions = bookingObjectOfProduct.uoms.size() > 0
                            ? BookingDbModelOfConversion.getUomConversions(mContext, bookingObjectOfProduct.itemCode) : null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Index 0 means offtake, 1 sales invoices, 2 booking sales orders and 3 target per
            // branch. Any other index leaves the product unchanged apart from its conversions.
            if (mSelectedBasedId == 0) {
                bookingDbModelOfSuggestedOrder.computeOfftake(dateFrom, dateTo, bookingObjectOfProduct);
            } else if (mSelectedBasedId == 1) {
                // equals is called on mVisitType, so it must be non-null for bases 1 and 2. A
                // value matching neither label computes nothing.
                if (mVisitType.equals(allVisit)) {
                    bookingDbModelOfSuggestedOrder.computeSalesInvoiceAllVisit(dateFrom, dateTo, bookingObjectOfProduct);
                } else if (mVisitType.equals(visitWithSales)) {
                    bookingDbModelOfSuggestedOrder.computeSalesInvoiceVisitWithSales(dateFrom, dateTo, bookingObjectOfProduct);
                }
            } else if (mSelectedBasedId == 2) {
                if (mVisitType.equals(allVisit)) {
                    bookingDbModelOfSuggestedOrder.computeBookingSalesOrderAllVisit(dateFrom, dateTo, bookingObjectOfProduct);
                } else if (mVisitType.equals(visitWithSales)) {
                    bookingDbModelOfSuggestedOrder.computeBookingSalesOrderVisitWithSales(dateFrom, dateTo, bookingObjectOfProduct);
                }
            } else if (mSelectedBasedId == 3) {
                // With the user target setting off, every product gets a zero target.
                if (userTargetSetting) {
                    if(byUserOnly)
                        bookingObjectOfProduct.branchTarget = branchTarget;
                    else {
                        PlanSalesUtils utils = new PlanSalesUtils();
                        // Without the by-user-only type, the target is worked out per product from
                        // its brand, its product-group code (looked up from productGroupOnlineId),
                        // its item code and the date range.
                        bookingObjectOfProduct.branchTarget = new SalesTargetUtil().targetValue(userTargetSetting, byUserOnly,byProduct,byBrand,byProductGroup,
                                false, utils.getMonthNameFromSalesTargetTable(DateTimeUtils.getMonthNumber() - 1), dateFrom, dateTo,
                                bookingObjectOfProduct.brand, new SalesTargetUtil().getProductGroupCode(bookingObjectOfProduct.productGroupOnlineId, database), bookingObjectOfProduct.itemCode, database);
                    }
                }else
                    bookingObjectOfProduct.branchTarget = BigDecimal.ZERO;

                // These shared constructor values are copied onto the product before it is passed
                // to computeTargetPerBranch.
                bookingObjectOfProduct.sellingDays = sellingDays;
                bookingObjectOfProduct.byValue = byValue;
                bookingDbModelOfSuggestedOrder.computeTargetPerBranch(dateFrom, dateTo, bookingObjectOfProduct);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        {
            // Hands back the basis, unit and visit type that were used, together with the changed
            // list.
            if (null != mListener) mListener.BaofSuggestedOrderCallback(mProducts, mSelectedBasedId, mSelectedUom, mVisitType);
        }
    }
}
