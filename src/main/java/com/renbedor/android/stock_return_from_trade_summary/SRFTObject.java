/*
 * Holds one stock-return-from-trade summary record, with getters that turn its status code and
 * quantity fields into display text while the raw fields stay open to the package.
 */
package com.renbedor.android.stock_return_from_trade_summary;

import com.renbedor.android.util.StringUtils;

class SRFTObject {
    protected String uniqueId;
    protected String documentNo;
    protected String customerName;
    protected String transactionDate;
    protected int productStatus;
    protected Double itemFromTrade;
    protected Double itemFromVan;
    /**
     * Primitive, unlike the other quantity fields, so it starts at 0.0 and can never be null.
     */
    protected double badStatus;
    protected Double goodStatus;
    protected String branchName;
    protected String branchCode;
    protected String warehouseName;
    protected String warehouseCode;
    protected String accountName;
    protected String accountCode;
    protected Double grandTotal;
    protected boolean uploaded;
    protected boolean hasChangeProduct;

    protected String getProductStatus(){
        // Only the value 1 reads as good; 0 or any other code reads as bad.
        return productStatus == 1 ? "Good Product" : "Bad Product" ;
    }

    protected String getItemFromTrade(){
        return StringUtils.twoDecimalFormatter(itemFromTrade);
    }

    protected String getItemFromVan(){
        return StringUtils.twoDecimalFormatter(itemFromVan);
    }

    protected String getBadStatus(){
        return StringUtils.twoDecimalFormatter(badStatus);
    }

    protected String getGoodStatus(){
        return StringUtils.twoDecimalFormatter(goodStatus);
    }
}
