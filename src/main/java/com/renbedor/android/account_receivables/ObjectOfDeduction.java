/*
 * Parcelable record of one deduction against an invoice: its type, the invoice number, the
 * supporting document's name, number, amount and date, and the ARObject it belongs to. Fields are
 * written and read in one fixed order, with the amount as its string form and the linked ARObject
 * last.
 */
package com.renbedor.android.account_receivables;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class ObjectOfDeduction implements Parcelable
{

	/**
	 * A nested Parcelable that may be null, since writeParcelable and readParcelable both carry
	 * null.
	 */
	ARObject accountReceivableObject;
	String deductionType = "";
	String invoiceNumber = "";
	String documentName = "";
	String documentNumber = "";
	BigDecimal mAmount = BigDecimal.ZERO;
	String documentDate = "";

	protected ObjectOfDeduction( Parcel in ) {
		deductionType = in.readString();
		invoiceNumber = in.readString();
		documentName = in.readString();
		documentNumber = in.readString();
		// The amount travels as a string with no null flag. mAmount must be non-null when written,
		// and it returns with the same digits and scale.
		mAmount = new BigDecimal( in.readString() );
		documentDate = in.readString();
		// Passing ARObject's class loader lets the nested object be rebuilt when the parcel is
		// read.
		accountReceivableObject = in.readParcelable( ARObject.class.getClassLoader() );
	}

	protected ObjectOfDeduction() { }

	public static final Creator< ObjectOfDeduction > CREATOR = new Creator< ObjectOfDeduction >() {
		@Override
		public ObjectOfDeduction createFromParcel( Parcel in ) {
			return new ObjectOfDeduction( in );
		}

		@Override
		public ObjectOfDeduction[] newArray( int size ) {
			return new ObjectOfDeduction[ size ];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeString( deductionType );
		dest.writeString( invoiceNumber );
		dest.writeString( documentName );
		dest.writeString( documentNumber );
		// toString may use exponent form, such as 1E+3, which the BigDecimal string constructor
		// reads back as the same value and scale.
		dest.writeString( mAmount.toString() );
		dest.writeString( documentDate );
		dest.writeParcelable( accountReceivableObject, flags );
	}

}
