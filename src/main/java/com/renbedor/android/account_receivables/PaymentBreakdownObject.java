/*
 * Holds one payment row with its amounts kept as text. fromEms equal to 1 marks an uploaded entry,
 * which the adapter shows in reduced form; the amounts default to "0.0".
 */
package com.renbedor.android.account_receivables;

public class PaymentBreakdownObject{
    String invoiceNumber, invoiceDate, cash, check, deduction;
    int fromEms = 0;

    protected PaymentBreakdownObject(){
        invoiceNumber = "";
        invoiceDate = "";
        cash = "0.0";
        check = "0.0";
        deduction = "0.0";
    }

    /**entry already uploaded, shown as such by the adapter*/
    protected PaymentBreakdownObject(String invNum, String cash){
        invoiceNumber = invNum;
        invoiceDate = "";
        this.cash = cash;
        check = "0.0";
        deduction = "0.0";
        fromEms = 1;
    }
}
