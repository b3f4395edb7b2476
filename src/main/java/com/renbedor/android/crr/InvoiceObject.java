/*
 * A Parcelable holder for one invoice's number, date and amount. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: number, date, then amount. The amount
 * passes through a double, so precision beyond a double is lost, and invoiceAmount must be
 * non-null before writing.
 */
package com.renbedor.android.crr;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class InvoiceObject implements Parcelable {

    String autoInvoiceNumber;
    BigDecimal invoiceAmount;
    String invoiceDate;

    public InvoiceObject() {

    }

    protected InvoiceObject(Parcel in) {
        autoInvoiceNumber = in.readString();
        invoiceDate = in.readString();
        invoiceAmount = BigDecimal.valueOf(in.readDouble());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(autoInvoiceNumber);
        dest.writeString(invoiceDate);
        dest.writeDouble(invoiceAmount.doubleValue());
    }

    public static final Creator<InvoiceObject> CREATOR = new Creator<InvoiceObject>() {
        @Override
        public InvoiceObject createFromParcel(Parcel in) {
            return new InvoiceObject(in);
        }

        @Override
        public InvoiceObject[] newArray(int size) {
            return new InvoiceObject[size];
        }
    };
}
