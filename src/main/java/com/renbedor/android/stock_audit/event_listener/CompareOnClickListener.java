/*
 * Builds the audit comparison report in the background. It clears the report temp table, then
 * walks the warehouse products and then the products without a warehouse record. For each unit of
 * each product it writes one report row with quantities, totals converted into that unit, prices
 * and amounts. withVariance counts the products whose converted totals differ in any unit; the
 * progress dialog shows it after each product, and CompareResult receives it at the end.
 * setCompareResult has to be called before execute, because onPostExecute calls the listener
 * without a null check.
 */
package com.renbedor.android.stock_audit.event_listener;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.stock_audit.models.AuditReportTempDb;
import com.renbedor.android.stock_audit.models.AuditTempDb;
import com.renbedor.android.stock_audit.models.WarehouseProductsDb;
import com.renbedor.android.stock_audit.objects.AuditReportObj;
import com.renbedor.android.stock_audit.objects.AuditTemp;
import com.renbedor.android.stock_audit.objects.ProductUom;
import com.renbedor.android.stock_audit.objects.WarehouseProduct;
import com.renbedor.android.stock_audit.views.StockAuditMain;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class CompareOnClickListener extends AsyncTask<String, Integer, String>
{

    private Context mContext;
    private StockAuditMain mStockAuditMain;
    private SQLiteDatabase db;
    /**
     * Written only in doInBackground and read on the UI thread in onProgressUpdate and
     * onPostExecute; it starts at 0, so the first message ends in 0.
     */
    int withVariance = 0;
    private String message = "Products not match in inventory ";
    private CompareResult compareResult;
    private ProgressDialog dialog;

    private WarehouseProductsDb warehouseProductsDb;
    private AuditReportTempDb auditReportTempDb;
    private AuditTempDb auditTempDb;
    public CompareOnClickListener(StockAuditMain mStockAuditMain)
    {
        this.mStockAuditMain = mStockAuditMain;
        this.mContext = mStockAuditMain.getContext();
        db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        warehouseProductsDb = new WarehouseProductsDb(mContext,db);
        auditReportTempDb = new AuditReportTempDb(mContext,db);
        auditTempDb = new AuditTempDb(mContext, db);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        dialog = new ProgressDialog(mContext);
        dialog.setMessage(message + withVariance);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);

        // publishProgress is called without arguments, so the field is read directly and values
        // stays empty.
        dialog.setMessage(message + withVariance);
    }

    @Override
    protected void onPostExecute(String s)
    {
        super.onPostExecute(s);

        dialog.dismiss();

        compareResult.showAuditReport(withVariance);

    }

    @Override
    protected String doInBackground(String... params)
    {
        //delete table for re-doing the compare
        auditReportTempDb.emptyTable();
        // First pass: products that have warehouse records.
        List<WarehouseProduct> warehouseProductsList = warehouseProductsDb.getAllWarehouseProductsWithoutLimit();
        for (WarehouseProduct warehouseProduct: warehouseProductsList){
            // True only for a product's first unit. That row gets flag 1 and is the only one with
            // computed amounts; later units keep zero amounts and flag 0.
            boolean isInserted = true;
            String productCode = warehouseProduct.getProductCode();
            // Kept at 0 or 1, so each product adds at most one to withVariance no matter how many
            // units differ.
            int hasVariance =0;
            List<ProductUom> productUoms = warehouseProduct.getUoms();
            for (ProductUom productUom: productUoms){
                String unit = productUom.getUom();
                // Supplies the list_price_with_tax and list_price_without_tax values for this
                // product code and unit.
                HashMap<String,BigDecimal> uomInfo = auditReportTempDb.getProductInfoInUom(productCode,unit);

                AuditTemp auditTemp = auditTempDb.getAuditTempRecord(productUom);

                BigDecimal systemAmount = new BigDecimal(0);
                BigDecimal actualAmount = new BigDecimal(0);

                // Both totals combine every unit of the product, converted into this row's unit.
                // Mode 0 uses the ProductUom quantities, and mode 1 uses the counted quantities in
                // AuditTemp.
                BigDecimal totalSystem = getCombinedInventory(productUoms,unit,0);
                BigDecimal totalActual = getCombinedInventory(productUoms,unit,1);

                if (isInserted) {
                    // Both amounts price the same difference, total actual minus total system. The
                    // first uses the price with tax and the second the price without tax.
                    systemAmount = getAmount(uomInfo.get("list_price_with_tax"),totalSystem,totalActual);
                    actualAmount = getAmount(uomInfo.get("list_price_without_tax"),totalSystem,totalActual);
                }

                if (auditTemp!=null){
                    BigDecimal actual = auditTemp.getActualInventory();
                    BigDecimal system = auditTemp.getSystemInventory();

                    // Any value equal to zero, such as 0.00, is replaced by a fresh zero with
                    // scale 0.
                    actual = (actual.compareTo(BigDecimal.ZERO)!=0 ? actual : new BigDecimal(0));
                    system = (system.compareTo(BigDecimal.ZERO)!=0 ? system : new BigDecimal(0));

                    // When an audit record exists, the row takes its system and actual quantities
                    // from that record.
                    auditReportTempDb.insertReport(new AuditReportObj(warehouseProduct.getProductName(), productCode, productUom.getUom(), isInserted ? 1 : 0
                            , system, actual, totalSystem, totalActual
                            ,uomInfo.get("list_price_with_tax"),uomInfo.get("list_price_without_tax")
                            ,systemAmount,actualAmount));
                }else {
                    // With no audit record, the ProductUom quantity, rounded half-up to two
                    // decimals, goes in the first quantity argument, which the branch above fills
                    // with the system inventory. Zero goes in the second.
                    BigDecimal actual = new BigDecimal(0);

                    BigDecimal system = new BigDecimal(0);

                    if (productUom.getQuantity()!=null){
                        actual = new BigDecimal(productUom.getQuantity()).setScale(2,BigDecimal.ROUND_HALF_UP);
                    }else
                        actual = new BigDecimal(0);
                    system = new BigDecimal("0");

                    auditReportTempDb.insertReport(new AuditReportObj(warehouseProduct.getProductName(), productCode,productUom.getUom(),isInserted ? 1:0
                            ,actual, system
                            ,totalSystem,totalActual
                            ,uomInfo.get("list_price_with_tax"),uomInfo.get("list_price_without_tax")
                            ,systemAmount,actualAmount));
                }
                // Variance is judged on the converted totals, not on this unit's own quantities. A
                // product counted as 2 boxes instead of 24 pieces, both equal to 24 pieces, shows
                // no variance.
                if (totalSystem.compareTo(totalActual)!=0){
                    hasVariance = 1;
                }
                isInserted = false;
            }
            // Triggers onProgressUpdate once per product so the dialog shows the running count.
            this.withVariance += hasVariance;
            publishProgress();
        }

        // Second pass with the same per-unit logic, for products returned without a warehouse
        // record; their variances add to the same counter.
        List<WarehouseProduct> warehouseProductsListNA = warehouseProductsDb.getAllProductWithoutWarehouseProduct();
        for (WarehouseProduct warehouseProduct: warehouseProductsListNA){
            boolean isInserted = true;
            String productCode = warehouseProduct.getProductCode();
            int hasVariance =0;
            List<ProductUom> productUoms = warehouseProduct.getUoms();
            for (ProductUom productUom: productUoms){
                String unit = productUom.getUom();
                HashMap<String,BigDecimal> uomInfo = auditReportTempDb.getProductInfoInUom(productCode,unit);

                AuditTemp auditTemp = auditTempDb.getAuditTempRecord(productUom);

                BigDecimal systemAmount = new BigDecimal(0);
                BigDecimal actualAmount = new BigDecimal(0);

                BigDecimal totalSystem = getCombinedInventory(productUoms,unit,0);
                BigDecimal totalActual = getCombinedInventory(productUoms,unit,1);

                if (isInserted) {
                    systemAmount = getAmount(uomInfo.get("list_price_with_tax"),totalSystem,totalActual);
                    actualAmount = getAmount(uomInfo.get("list_price_without_tax"),totalSystem,totalActual);
                }

                if (auditTemp!=null){
                    BigDecimal actual = auditTemp.getActualInventory();
                    BigDecimal system = auditTemp.getSystemInventory();

                    actual = (actual.compareTo(BigDecimal.ZERO)!=0 ? actual : new BigDecimal(0));
                    system = (system.compareTo(BigDecimal.ZERO)!=0 ? system : new BigDecimal(0));

                    auditReportTempDb.insertReport(new AuditReportObj(warehouseProduct.getProductName(), productCode, productUom.getUom(), isInserted ? 1 : 0
                            , system, actual, totalSystem, totalActual
                            ,uomInfo.get("list_price_with_tax"),uomInfo.get("list_price_without_tax")
                            ,systemAmount,actualAmount));
                }else {
                    BigDecimal actual = new BigDecimal(0);

                    BigDecimal system = new BigDecimal(0);

                    if (productUom.getQuantity()!=null){
                        actual = new BigDecimal(productUom.getQuantity()).setScale(2,BigDecimal.ROUND_HALF_UP);
                    }else
                        actual = new BigDecimal(0);
                    system = new BigDecimal("0");

                    auditReportTempDb.insertReport(new AuditReportObj(warehouseProduct.getProductName(), productCode,productUom.getUom(),isInserted ? 1:0
                            ,actual, system
                            ,totalSystem,totalActual
                            ,uomInfo.get("list_price_with_tax"),uomInfo.get("list_price_without_tax")
                            ,systemAmount,actualAmount));
                }
                if (totalSystem.compareTo(totalActual)!=0){
                    hasVariance = 1;
                }
                isInserted = false;
            }
            this.withVariance += hasVariance;
            publishProgress();
        }

        // onPostExecute does not use the returned value.
        return null;
    }

    /**
     * Sums each unit's quantity times its factor from getSmallestUomValue, then divides by the
     * factor of the target unit, rounding half-up to two decimals. Example: 2 boxes with factor 12
     * plus 5 pieces with factor 1 give 29, which is 2.42 in boxes and 29.00 in pieces. Mode 1
     * skips units that have no AuditTemp record.
     */
    private BigDecimal getCombinedInventory(List<ProductUom> productUoms, String unit,int column){
        BigDecimal combinedInventory = new BigDecimal(0);
        // Filled from the units visited and then used to look up the target unit's factor after
        // the loop.
        String productCode = "";
        for (ProductUom productUom: productUoms){
            // Fetched for every unit but read only in the actual branch.
            AuditTemp auditTemp = auditTempDb.getAuditTempRecord(productUom);
            if (column==0){ //system
                productCode = productUom.getProductCode();

                BigDecimal value = auditReportTempDb.getSmallestUomValue(productCode, productUom.getUom());
                BigDecimal actual = productUom.getQuantity()!=null ? new BigDecimal(productUom.getQuantity()) : new BigDecimal(0);
                actual = (actual.compareTo(BigDecimal.ZERO)!=0 ? actual : new BigDecimal(0));

                combinedInventory = combinedInventory.add(value.multiply(actual));
            }else{ //actual
                if(auditTemp!=null) {
                    productCode = productUom.getProductCode();
                    BigDecimal value = auditReportTempDb.getSmallestUomValue(productCode, productUom.getUom());
                    BigDecimal actual = auditTemp.getActualInventory();

                    actual = (actual.compareTo(BigDecimal.ZERO)!=0 ? actual : new BigDecimal(0));
                    combinedInventory = combinedInventory.add(value.multiply(actual));
                }
            }
        }
        BigDecimal smallestValue = auditReportTempDb.getSmallestUomValue(productCode,unit);
        // Returns 0 when the sum is zero or the target factor is zero, so the division never sees
        // a zero divisor.
        combinedInventory = (combinedInventory.compareTo(BigDecimal.ZERO)!=0 && smallestValue.compareTo(BigDecimal.ZERO)!=0 ?
                combinedInventory.divide(smallestValue,2,BigDecimal.ROUND_HALF_UP) : new BigDecimal(0));
        return combinedInventory;
    }

    /**
     * Computes (actualQty − systemQty) × listPrice rounded half-up to two decimals. With price
     * 10.50, system 24 and actual 22, the result is 231.00 − 252.00 = −21.00, which is negative
     * when the count is below the system total.
     */
    private BigDecimal getAmount(BigDecimal listPrice,BigDecimal systemQty,BigDecimal actualQty){
        BigDecimal amount = new BigDecimal(0);

        amount = actualQty.multiply(listPrice).subtract(systemQty.multiply(listPrice));
        amount = amount.setScale(2,BigDecimal.ROUND_HALF_UP);

        return amount;
    }

    public void setCompareResult(CompareResult compareResult) {
        this.compareResult = compareResult;
    }

    /**
     * Receives the number of products that have a variance.
     */
    public interface CompareResult{
        void showAuditReport(int withVarianceCount);
    }
}
