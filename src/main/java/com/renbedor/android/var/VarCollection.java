package com.renbedor.android.var;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.renbedor.android.vaof.VanAccountTransaction;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A payment being applied to one or more van account receivables: cash, checks and deductions,
 * plus the official receipt data entered on the finalize screen.
 */
public class VarCollection implements Parcelable {

    public static final String PAYMENT_TYPE_CASH = "Cash";
    public static final String PAYMENT_TYPE_CHECK = "Check";
    public static final String PAYMENT_TYPE_CASH_AND_CHECK = "Cash and Check";

    public String uniqueId;
    public ArrayList<VanAccountReceivable> transactions = new ArrayList<>();
    public ArrayList<Check> checks = new ArrayList<>();
    public ArrayList<Deduction> deductions = new ArrayList<>();
    public ArrayList<String> notes = new ArrayList<>();
    public BigDecimal cashAmount = BigDecimal.ZERO;
    public String paymentType;
    public String officialReceiptNumber;
    public String officialReceiptDate;
    public Bitmap picTaken;
    public String collectorName;
    public int userId;
    public String companyId;
    public String autoInvoiceNumber;

    public VarCollection() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them.
     */
    protected VarCollection(Parcel in) {
        uniqueId = in.readString();
        in.readTypedList(transactions, VanAccountReceivable.CREATOR);
        in.readTypedList(checks, Check.CREATOR);
        in.readTypedList(deductions, Deduction.CREATOR);
        in.readStringList(notes);
        cashAmount = new BigDecimal(in.readString());
        paymentType = in.readString();
        officialReceiptNumber = in.readString();
        officialReceiptDate = in.readString();
        picTaken = in.readParcelable(Bitmap.class.getClassLoader());
        collectorName = in.readString();
        userId = in.readInt();
        companyId = in.readString();
        autoInvoiceNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueId);
        dest.writeTypedList(transactions);
        dest.writeTypedList(checks);
        dest.writeTypedList(deductions);
        dest.writeStringList(notes);
        dest.writeString(cashAmount.toPlainString());
        dest.writeString(paymentType);
        dest.writeString(officialReceiptNumber);
        dest.writeString(officialReceiptDate);
        dest.writeParcelable(picTaken, flags);
        dest.writeString(collectorName);
        dest.writeInt(userId);
        dest.writeString(companyId);
        dest.writeString(autoInvoiceNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The SI number of the transaction, or its PO number when it has no SI number.
     */
    public static String getTransactionSiOrPoNumber(VanAccountTransaction transaction) {
        if (transaction.siNumber != null && !transaction.siNumber.isEmpty()) {
            return transaction.siNumber;
        }
        return transaction.poNumber;
    }

    /**
     * Sum of what is still to be paid on every selected transaction.
     */
    public BigDecimal getAmountToBePaid() {
        BigDecimal total = BigDecimal.ZERO;
        for (VanAccountReceivable transaction : transactions) {
            total = total.add(transaction.getAmountToBePaid());
        }
        return total;
    }

    /**
     * Cash, checks or both, depending on the payment type.
     */
    public BigDecimal getAmountCollected() {
        if (PAYMENT_TYPE_CASH.equals(paymentType)) {
            return cashAmount;
        } else if (PAYMENT_TYPE_CHECK.equals(paymentType)) {
            return getTotalCheckAmount();
        }
        return cashAmount.add(getTotalCheckAmount());
    }

    public BigDecimal getTotalCheckAmount() {
        BigDecimal total = BigDecimal.ZERO;
        for (Check check : checks) {
            total = total.add(check.amount);
        }
        return total;
    }

    public BigDecimal getTotalDeductionValue() {
        BigDecimal total = BigDecimal.ZERO;
        for (Deduction deduction : deductions) {
            total = total.add(deduction.value);
        }
        return total;
    }

    /**
     * Sum of the deductions tied to the given transaction.
     */
    public BigDecimal getTotalDeductionsOfTransaction(VanAccountReceivable transaction) {
        BigDecimal total = BigDecimal.ZERO;
        for (Deduction deduction : deductions) {
            if (deduction.vanAccountTransactionId != null
                    && deduction.vanAccountTransactionId.equals(transaction.transactionId)) {
                total = total.add(deduction.value);
            }
        }
        return total;
    }

    /**
     * Collected plus deductions minus the amount to be paid: positive is over, negative is under.
     */
    public BigDecimal getTotalOverUnder() {
        return getAmountCollected().add(getTotalDeductionValue()).subtract(getAmountToBePaid());
    }

    public static final Creator<VarCollection> CREATOR = new Creator<VarCollection>() {
        @Override
        public VarCollection createFromParcel(Parcel in) {
            return new VarCollection(in);
        }

        @Override
        public VarCollection[] newArray(int size) {
            return new VarCollection[size];
        }
    };
}
