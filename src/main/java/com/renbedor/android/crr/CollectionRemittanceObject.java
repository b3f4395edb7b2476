/*
 * Holds one saved collection: the account and branch, the official receipt, the cash and the
 * amount to pay, plus its checks, deductions and invoices, with helpers that total them. It is
 * Parcelable so lists of it can travel in intent extras, as CrrMenuPopup does when it starts the
 * remit screen. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them.
 */
package com.renbedor.android.crr;

import android.os.Parcel;
import android.os.Parcelable;

import com.renbedor.android.var.Check;
import com.renbedor.android.var.Deduction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CollectionRemittanceObject extends CollectionObject implements Parcelable {
    public static final Creator<CollectionRemittanceObject> CREATOR = new
            Creator<CollectionRemittanceObject>() {
                @Override
                public CollectionRemittanceObject createFromParcel(Parcel source) {
                    return new CollectionRemittanceObject(source);
                }

                @Override
                public CollectionRemittanceObject[] newArray(int size) {
                    return new CollectionRemittanceObject[size];
                }
            };

    public String uniqueId;
    String autoInvoiceNumber;
    public String accountName;
    String accountCode, branchName, branchCode;
    String officialReceiptNumber, officialReceiptDate;
    /**
     * Starting at zero gives the getters and totals a value even when nothing else is assigned.
     */
    BigDecimal totalCash = BigDecimal.ZERO;
    BigDecimal amountToPay = BigDecimal.ZERO;
    List<Check> checks;
    List<Deduction> deductions;
    public List<InvoiceObject> invoices;
    String paymentType;


    public CollectionRemittanceObject() {
    }

    /**
     * Reads mirror writeToParcel field for field: eight strings, two doubles, three typed lists,
     * then the payment type. Adding or moving a field means changing both methods, or every later
     * read gets the wrong value.
     */
    public CollectionRemittanceObject(Parcel source) {
        uniqueId = source.readString();
        autoInvoiceNumber = source.readString();
        accountName = source.readString();
        accountCode = source.readString();
        branchName = source.readString();
        branchCode = source.readString();
        officialReceiptNumber = source.readString();
        officialReceiptDate = source.readString();
        // Amounts travel as double. BigDecimal.valueOf(double) uses the double's shortest decimal
        // form, so 0.1 comes back as 0.1.
        totalCash = BigDecimal.valueOf(source.readDouble());
        amountToPay = BigDecimal.valueOf(source.readDouble());
        // The lists are created first because readTypedList fills an existing list.
        checks = new ArrayList<>();
        deductions = new ArrayList<>();
        invoices = new ArrayList<>();
        source.readTypedList(checks, Check.CREATOR);
        source.readTypedList(deductions, Deduction.CREATOR);
        source.readTypedList(invoices, InvoiceObject.CREATOR);
        paymentType = source.readString();
    }

    @Override
    public BigDecimal getAmountToBePaid() {
        return amountToPay;
    }

    /**
     * Cash plus every check amount, with deductions not subtracted; cash 100.00 with checks of
     * 50.00 and 25.50 gives 175.50.
     */
    public BigDecimal getTotalCollection() {
        BigDecimal tempTotalCollection = totalCash;
        for (Check check : checks) {
            tempTotalCollection = tempTotalCollection.add(check.amount);
        }
        return tempTotalCollection;
    }

    @Override
    public BigDecimal getCashAmount() {
        return totalCash;
    }

    @Override
    public List<Check> getChecks() {
        return checks;
    }

    @Override
    public List<Deduction> getDeductions() {
        return deductions;
    }

    @Override
    String getPaymentType() {
        return paymentType;
    }

    @Override
    public BigDecimal getTotalDeductionValue(){
        BigDecimal totalDeductionAmount = BigDecimal.ZERO;
        for(Deduction deduction: deductions){
            totalDeductionAmount = totalDeductionAmount.add(deduction.value);
        }
        return totalDeductionAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueId);
        dest.writeString(autoInvoiceNumber);
        dest.writeString(accountName);
        dest.writeString(accountCode);
        dest.writeString(branchName);
        dest.writeString(branchCode);
        dest.writeString(officialReceiptNumber);
        dest.writeString(officialReceiptDate);
        // Amounts are written as doubles, which the Parcel constructor turns back with
        // BigDecimal.valueOf.
        dest.writeDouble(totalCash.doubleValue());
        dest.writeDouble(amountToPay.doubleValue());
        dest.writeTypedList(checks);
        dest.writeTypedList(deductions);
        dest.writeTypedList(invoices);
        dest.writeString(paymentType);
    }

    /**
     * Sum of the invoice amounts, or zero when there are no invoices.
     */
    public BigDecimal getTotalInvoiceAmount() {
        BigDecimal totalInvoiceAmount = BigDecimal.ZERO;
        for (InvoiceObject invoice : invoices) {
            totalInvoiceAmount = totalInvoiceAmount.add(invoice.invoiceAmount);
        }
        return totalInvoiceAmount;
    }
}
