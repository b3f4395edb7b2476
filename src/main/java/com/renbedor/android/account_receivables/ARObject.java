/*
 * Holds one receivable invoice row: mostly text fields, a BigDecimal running balance and the
 * checkbox widgets tied to the row. It implements Parcelable so rows can be passed through Android
 * parcels, with writeToParcel and the Parcel constructor handling the same fields in the same
 * order. The two widget fields are never written to the parcel.
 */
package com.renbedor.android.account_receivables;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.CheckBox;

import java.math.BigDecimal;

public class ARObject implements Parcelable {

	public String onlineId = "";
	public String accountNumber = "";
	public String invoiceNumber = "";
	public String invoiceDate = "";
	public String invoiceDueDate = "";
	public String amountDue = "";
	public String amountPaymentMade = "";
	public String officialReceiptNumber = "";
	public String officialReceiptDate = "";
	public String accountName = "";
	public String daysOutstanding = "";
	/**
	 * Starts at zero, but becomes null after unparcelling an object whose balance was written as
	 * null.
	 */
	public BigDecimal mRunningBalance = BigDecimal.ZERO;
	public String totalDeduction = "";
	public int isPaid = 0;
	public String branchCode = "";
	public String branchName ="";
	public String paymentAvailability ="";
	public String creditStatus ="";

	/**
	 * These UI references are left out of the parcel, so a copy rebuilt from a Parcel has both set
	 * to null.
	 */
	public CheckBoxDataCell chkBoxDataCell;
	public CheckBox chkSelect;


	@Override
	public String toString() {
		return "Invoice # : " + invoiceNumber;
	}

	/**
	 * Reads must follow writeToParcel field for field in the same order, because the Parcel has no
	 * field names; any added field needs a matching write and read in the same position.
	 */
	protected ARObject(Parcel in) {
		onlineId = in.readString();
		accountNumber = in.readString();
		invoiceNumber = in.readString();
		invoiceDate = in.readString();
		invoiceDueDate = in.readString();
		amountDue = in.readString();
		amountPaymentMade = in.readString();
		officialReceiptNumber = in.readString();
		officialReceiptDate = in.readString();
		accountName = in.readString();
		daysOutstanding = in.readString();
		// A flag byte comes before the balance so that null survives the round trip. Non-null
		// values travel as a double and are restored from the double's shortest decimal form.
		if (in.readByte() == 0) {
			mRunningBalance = null;
		} else {
			mRunningBalance = BigDecimal.valueOf(in.readDouble());
		}
		totalDeduction = in.readString();
		isPaid = in.readInt();
		branchCode		= in.readString();
		branchName		= in.readString();
		paymentAvailability		= in.readString();
		creditStatus	= in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(onlineId);
		dest.writeString(accountNumber);
		dest.writeString(invoiceNumber);
		dest.writeString(invoiceDate);
		dest.writeString(invoiceDueDate);
		dest.writeString(amountDue);
		dest.writeString(amountPaymentMade);
		dest.writeString(officialReceiptNumber);
		dest.writeString(officialReceiptDate);
		dest.writeString(accountName);
		dest.writeString(daysOutstanding);
		// The flag byte written here is what the constructor checks before it reads the double.
		if (mRunningBalance == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeDouble(mRunningBalance.doubleValue());
		}
		dest.writeString(totalDeduction);
		dest.writeInt(isPaid);
		dest.writeString(branchCode);
		dest.writeString(branchName);
		dest.writeString(paymentAvailability);
		dest.writeString(creditStatus);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Leaves every default in place: empty strings, a zero balance and isPaid 0.
	 */
	public ARObject() {

	}
	/**
	 * Android looks up this static CREATOR to rebuild ARObject instances and arrays from a Parcel.
	 */
	public static final Creator<ARObject> CREATOR = new Creator<ARObject>() {
		@Override
		public ARObject createFromParcel(Parcel in) {
			return new ARObject(in);
		}

		@Override
		public ARObject[] newArray(int size) {
			return new ARObject[size];
		}
	};
}
