/*
 * Fills in target, settings and van stock or delivery figures for each VaofProduct off the UI
 * thread, then passes the same list to a callback. The constructor reads the target settings from
 * the database once: whether targets are per user, whether they are by value, the number of
 * selling days and which target type applies. When the type is user-only, it also fetches that
 * single target up front. doInBackground takes a branch code and a user code and updates each
 * product in place, and onPostExecute hands the list to the listener on the main thread.
 */
package com.renbedor.android.vaof;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.field_coaching.plan.plan_sales.PlanSalesUtils;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SalesTargetUtil;

import java.math.BigDecimal;
import java.util.List;

public class VaofOfftake extends AsyncTask<String, String, String>
{

    /**
     * Products are changed in place, and the same list object is returned to the callback.
     */
    private List<VaofProduct> mProducts;

    private DbModelOfVanAccountTransactions mDbModelOfVanAccountTransactions;
    private VaofOfftakeCallBack mListener;
    /**
     * Holds a value only when targets are per user and the type is user-only. In every other case
     * each product gets its target some other way.
     */
    private BigDecimal branchTarget = BigDecimal.ZERO;

    private final SQLiteDatabase database;


    private final boolean userTargetSetting;
    private final boolean byValue;
    private final int sellingDays;
    /**
     * The four target-type flags are evaluated only when userTargetSetting is true; otherwise they
     * stay false.
     */
    private boolean byUserOnly = false;
    private boolean byProduct = false;
    private boolean byBrand = false;
    private boolean byProductGroup = false;


    public VaofOfftake(SQLiteDatabase database,
                       List<VaofProduct> products,
                       String principals,
                       VaofOfftakeCallBack listener
                    )
    {

        mProducts = products;

        mListener = listener;

        mDbModelOfVanAccountTransactions = new DbModelOfVanAccountTransactions(database);

        this.database = database;

        SalesTargetUtil targetUtil = new SalesTargetUtil();

        userTargetSetting = targetUtil.getTargetSetting("setting_2", "user", this.database);
        byValue = targetUtil.getTargetSetting("setting_1", "value", this.database);
        sellingDays = targetUtil.getSellingDays(this.database);

        if(userTargetSetting)
        {
            byUserOnly = targetUtil.checkTargetType(this.database, targetUtil.getByUserOnlySetup(), true);
            byProduct = targetUtil.checkTargetType(this.database, targetUtil.getByProductSetup(), true);
            byBrand = targetUtil.checkTargetType(this.database, targetUtil.getByBrandSetup(), true);
            byProductGroup = targetUtil.checkTargetType(this.database, targetUtil.getByProductGroupSetup(), true);

            if(byUserOnly)
            {
                // A user-only target does not vary by product, so it is fetched once here with
                // empty filter arguments, using the month number minus one, instead of once per
                // product.
                branchTarget = targetUtil.getTargetValue(targetUtil.getByUserOnlySetup(), true, false, new PlanSalesUtils().getMonthNameFromSalesTargetTable(DateTimeUtils.getMonthNumber() - 1),
                        "", "", "", "", "", this.database);
            }
        }
    }


    @Override
    protected String doInBackground(String... data)
    {
        // The caller must pass at least two values, branch code first and user code second. A null
        // code becomes an empty string before it is used in target lookups and queries.
        String branchCode = data[0];
        if (branchCode == null) branchCode = "";
        String userCode = data[1];
        if(userCode == null)userCode = "";

        for (VaofProduct product : mProducts)
        {

            //
            //  Get branch target
            //
            if(userTargetSetting)
            {
                if(byUserOnly)
                {
                    product.branchTarget = branchTarget;
                }
                else
                {
                    // Per-product target: it uses the user code, branch code, brand, the product
                    // group code looked up from productGroupId, and the item code, together with
                    // the target-type flags read in the constructor.
                    product.branchTarget =
                            new SalesTargetUtil().targetValue(
                                    userTargetSetting, byUserOnly, byProduct, byBrand, byProductGroup, false, new PlanSalesUtils().getMonthNameFromSalesTargetTable(DateTimeUtils.getMonthNumber() - 1),
                                    userCode, branchCode, product.brand, new SalesTargetUtil().getProductGroupCode(product.productGroupId, database), product.itemCode, this.database
                            );

                }
            }
            else
            {
                // When targets are not per user, every product gets a zero target.
                product.branchTarget = BigDecimal.ZERO;
            }

            String itemCode = product.itemCode;

            //
            //  Add settings
            //
            product.sellingDays = sellingDays;
            product.byValue = byValue;


            // Loads the van figures for this item, branch and user directly into the product
            // object.
            mDbModelOfVanAccountTransactions.
                    getVanBasedOnInvAndDeliveries(
                            itemCode,
                            product,
                            userCode,
                            branchCode,
                            true
                                                 );
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s)
    {
        super.onPostExecute(s);

        // With no listener, the results exist only in the changed product objects.
        if (mListener != null)
        {
            mListener.VaofOfftakeCallBack(mProducts);
        }
    }

    interface VaofOfftakeCallBack
    {
        void VaofOfftakeCallBack(List<VaofProduct> products);
    }
}
