package com.renbedor.android.var;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * A deduction applied to a collection (for example a stock return from trade), tied to one of the
 * collected transactions.
 */
public class Deduction implements Parcelable {
    public String uniqueId;
    public String deductionType;
    public String documentName;
    public String documentNumber;
    public String documentDate;
    public BigDecimal value = BigDecimal.ZERO;

    /**
     * device_auto_generated_id of the return from trade used, when the type is "Stock Return From
     * Trade".
     */
    public String returnFromTradeId;

    /**
     * The transaction the deduction is applied to: its SI (or PO) number, transaction id and PO
     * number.
     */
    public String transactionSiOrPoNumber;
    public String vanAccountTransactionId;
    public String vanAccountTransactionPoNumber;

    public Deduction() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them.
     */
    protected Deduction(Parcel in) {
        uniqueId = in.readString();
        deductionType = in.readString();
        documentName = in.readString();
        documentNumber = in.readString();
        documentDate = in.readString();
        value = new BigDecimal(in.readString());
        returnFromTradeId = in.readString();
        transactionSiOrPoNumber = in.readString();
        vanAccountTransactionId = in.readString();
        vanAccountTransactionPoNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueId);
        dest.writeString(deductionType);
        dest.writeString(documentName);
        dest.writeString(documentNumber);
        dest.writeString(documentDate);
        dest.writeString(value.toPlainString());
        dest.writeString(returnFromTradeId);
        dest.writeString(transactionSiOrPoNumber);
        dest.writeString(vanAccountTransactionId);
        dest.writeString(vanAccountTransactionPoNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Deduction> CREATOR = new Creator<Deduction>() {
        @Override
        public Deduction createFromParcel(Parcel in) {
            return new Deduction(in);
        }

        @Override
        public Deduction[] newArray(int size) {
            return new Deduction[size];
        }
    };
}
