/*
 * Carries the figures for finalizing one receivable invoice between Android components by packing
 * them into a Parcel. The fields are the account, branch and invoice identifiers, transaction
 * notes, five BigDecimal amounts and an optional picture, and other classes in the same package
 * set them directly. writeToParcel and the Parcel constructor must handle the fields in the same
 * order: six strings, the note list, the bitmap, then the five flagged amounts.
 */
package com.renbedor.android.account_receivables;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ARFinalizeObject implements Parcelable {
    String accountCode = "";
    String accountName = "";
    String branchCode = "";
    String branchName = "";
    String invoiceDate = "";
    String invoiceNumber = "";
    /**
     * If this list is null when written, createStringArrayList gives back null rather than an
     * empty list.
     */
    List<String> transactionNotes = new ArrayList<>();

    BigDecimal amountDue = BigDecimal.ZERO;
    BigDecimal amountPayment = BigDecimal.ZERO;
    BigDecimal totalCashPayment = BigDecimal.ZERO;
    BigDecimal totalCheckAmount = BigDecimal.ZERO;
    BigDecimal totalDeduction = BigDecimal.ZERO;

    /**
     * May be null; writeParcelable records a null marker and readParcelable then returns null.
     */
    Bitmap takePicture;

    /**
     * Starts with empty strings, an empty note list, zero amounts and no picture, so an amount is
     * null only if a caller sets it to null.
     */
    protected ARFinalizeObject() {
    }

    //!!!!!! Parcelable Methods !!!!!!!!!//

    public static final Parcelable.Creator<ARFinalizeObject> CREATOR = new Parcelable.Creator<ARFinalizeObject>() {
        @Override
        public ARFinalizeObject createFromParcel(Parcel in) {
            // Reading is delegated to the Parcel constructor below, which consumes the values in
            // the order writeToParcel produced them.
            return new ARFinalizeObject(in);
        }

        @Override
        public ARFinalizeObject[] newArray(int size) {
            return new ARFinalizeObject[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(accountCode);
        dest.writeString(accountName);
        dest.writeString(branchCode);
        dest.writeString(branchName);
        dest.writeString(invoiceDate);
        dest.writeString(invoiceNumber);
        dest.writeStringList(transactionNotes);
        // writeParcelable stores the class name with the bitmap, which is why the reader supplies
        // a class loader.
        dest.writeParcelable(takePicture, flags);

        // Each amount is written as a presence byte (0 = null, 1 = its decimal text follows), so a
        // null field takes one byte and the reader skips its text.
        if (amountDue == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(amountDue.toString());
        }

        if (amountPayment == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(amountPayment.toString());
        }
        if (totalCashPayment == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(totalCashPayment.toString());
        }
        if (totalCheckAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(totalCheckAmount.toString());
        }
        if (totalDeduction == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(totalDeduction.toString());
        }
    }

    /**
     * Any change to the order or count of reads here must match writeToParcel, or every later
     * field reads the wrong bytes.
     */
    protected ARFinalizeObject(Parcel in) {
        accountCode = in.readString();
        accountName = in.readString();
        branchCode = in.readString();
        branchName = in.readString();
        invoiceDate = in.readString();
        invoiceNumber = in.readString();
        transactionNotes = in.createStringArrayList();
        takePicture = in.readParcelable(Bitmap.class.getClassLoader());

        if (in.readByte() == 0) {
            // A zero flag means no text was written, so nothing more is read for this amount.
            amountDue = null;
        } else {
            // The amount is rebuilt from its decimal text, so 0.10 comes back as 0.10, same scale.
            amountDue = new BigDecimal(in.readString());
        }
        if (in.readByte() == 0) {
            amountPayment = null;
        } else {
            amountPayment = new BigDecimal(in.readString());
        }
        if (in.readByte() == 0) {
            totalCashPayment = null;
        } else {
            totalCashPayment = new BigDecimal(in.readString());
        }
        if (in.readByte() == 0) {
            totalCheckAmount = null;
        } else {
            totalCheckAmount = new BigDecimal(in.readString());
        }
        if (in.readByte() == 0) {
            totalDeduction = null;
        } else {
            totalDeduction = new BigDecimal(in.readString());
        }
    }
}
