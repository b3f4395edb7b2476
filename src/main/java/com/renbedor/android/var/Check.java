package com.renbedor.android.var;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * A cheque received as payment of a collection.
 */
public class Check implements Parcelable {
    public String uniqueId;
    public String bankOfCheck;
    public String checkNumber;
    public String checkDate;
    public BigDecimal amount = BigDecimal.ZERO;

    /**
     * True when the cheque was collected through van account receivables (var_collection_checks),
     * false when it came from account receivables.
     */
    public boolean fromVar;

    public Check() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them.
     */
    protected Check(Parcel in) {
        uniqueId = in.readString();
        bankOfCheck = in.readString();
        checkNumber = in.readString();
        checkDate = in.readString();
        amount = new BigDecimal(in.readString());
        fromVar = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueId);
        dest.writeString(bankOfCheck);
        dest.writeString(checkNumber);
        dest.writeString(checkDate);
        dest.writeString(amount.toPlainString());
        dest.writeByte((byte) (fromVar ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Check> CREATOR = new Creator<Check>() {
        @Override
        public Check createFromParcel(Parcel in) {
            return new Check(in);
        }

        @Override
        public Check[] newArray(int size) {
            return new Check[size];
        }
    };
}
