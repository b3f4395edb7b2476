/*
 * Looks up, off the UI thread, a stored quantity total for one product unit, counted either by
 * expiry date or by manufactured date, and writes it into an EditText. The constructor locks the
 * field and shows a placeholder at once. doInBackground picks the database model and query from
 * the mode constant and from whether the product has official data. onPostExecute unlocks the
 * field and writes the formatted total, or leaves it blank.
 */
package com.renbedor.android.inventory_count;

import android.os.AsyncTask;
import android.widget.EditText;

import com.renbedor.android.widgets.CalculatorView;

public class InventoryCountAsyncTaskOfGettingProductThatWillExpiredOrManufactured extends AsyncTask<String, Integer, Double> {
    /**
     * Mode values for mGetDataFor; any other value makes doInBackground return 0.
     */
    static final int PRODUCT_WITH_EXPIRY_DATE = 1;
    static final int PRODUCT_WITH_MANUFACTURED_DATE = 2;
    InventoryMain mInventoryMain;
    EditText mEditText;
    InventoryCountTagOfProduct mTag;
    int mGetDataFor;
    String mExpiryDate;

    /**
     * Runs on the calling thread before execution, so the field stays disabled with placeholder
     * text until onPostExecute re-enables it.
     */
    InventoryCountAsyncTaskOfGettingProductThatWillExpiredOrManufactured(InventoryMain mInventoryMain, EditText mEditText, InventoryCountTagOfProduct mTag, String expiryDate, int getDataFor){
        this.mTag = mTag;
        this.mInventoryMain = mInventoryMain;
        this.mEditText = mEditText;
        this.mExpiryDate = expiryDate;
        this.mGetDataFor = getDataFor;

        mEditText.setEnabled(false);
        mEditText.setText("Getting data...");
    }


    @Override
    protected Double doInBackground(String... params) {
        // Locks on the shared EditText, so two tasks that target the same field run their lookups
        // one after the other instead of overlapping.
        synchronized (mEditText){
            String productCode = mTag.mUom.itemCode;
            String uomCode = mTag.mUom.unitOfMeasure;
            String accountCode = mInventoryMain.visitObjects.getAccountCode();
            String branchCode = mInventoryMain.visitObjects.getBranchCode();
            String date = mInventoryMain.recordInventoryAndTransferSelectedDate;
            if (mGetDataFor == PRODUCT_WITH_EXPIRY_DATE){
                InventoryCountDbModelOfProductExpiryDate inventoryCountDbModelOfProductExpiryDate = new InventoryCountDbModelOfProductExpiryDate();
                InventoryCountDbModelOfProductExpiryDate.init(mInventoryMain.getActivity());
                // With official data the query is keyed by branch and account codes plus the
                // selected date; without it, the query uses the expiry date string given to the
                // constructor.
                if (mTag.mProduct.hasOfficialData) {
                    return inventoryCountDbModelOfProductExpiryDate.getProductTotalThatWillExpireWithOfficialData(branchCode, productCode,
                            uomCode, accountCode, branchCode, date);
                }else {
                    return inventoryCountDbModelOfProductExpiryDate.getProductTotalThatWillExpireWithOutOfficialData(mExpiryDate, productCode,
                            uomCode, date);
                }
            }else if (mGetDataFor == PRODUCT_WITH_MANUFACTURED_DATE){
                InventoryCountDbModelOfProductManufacturedDate inventoryCountDbModelOfProductManufacturedDate = new InventoryCountDbModelOfProductManufacturedDate();
                InventoryCountDbModelOfProductManufacturedDate.init(mInventoryMain.getActivity());
                // Unlike the expiry branch, neither manufactured-date query receives the selected
                // date.
                if (mTag.mProduct.hasOfficialData){
                    return inventoryCountDbModelOfProductManufacturedDate.getProductTotalWithManufacturedDateWithOfficialData(branchCode, productCode,
                            uomCode, accountCode, branchCode);
                }else {
                    return inventoryCountDbModelOfProductManufacturedDate.getProductTotalWithManufacturedDateWithoutOfficialData(mExpiryDate, productCode,
                            uomCode);
                }
            }else{
                // For an unknown mode, 0 flows to onPostExecute, which shows it as an empty field.
                return 0D;
            }
        }
    }

    @Override
    protected void onPostExecute(Double integer) {
        super.onPostExecute(integer);
        mEditText.setEnabled(true);
        // Totals of zero or less clear the field, so 0 and -2 both show "". A total of 12.5 is
        // rendered through the shared CalculatorView number format.
        mEditText.setText( (integer <= 0) ? "" : CalculatorView.NUMBER_FORMAT.format(integer) );
    }
}
