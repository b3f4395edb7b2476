/*
 * Plain holder for one sales order form row; BookingFromCsvDbModel fills its fields from a cursor,
 * and the screen and print code read them directly.
 */
package com.renbedor.android.booking_sales_order;

public class BookingFormObject {
    String mSalesForm = "";
    String mAccountName = "";
    String mAccountCode = "";
    String mBranchName = "";
    String mBranchCode = "";
    String mCustomerName = "";
    String mPONumber = "";
    double mGrandTotalWithTax = 0D;
    double mGrandTotalWithVat = 0D;
    String mBookedDate = "";
    String mNotes = "";
    String mStatus = "";
    String mCustomerContact = "";
    String mDeliveryDate = "";
}
