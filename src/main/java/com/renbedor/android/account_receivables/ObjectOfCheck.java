/*
 * Carries one check's bank, number, amount and date between screens as a Parcelable. writeToParcel
 * and the Parcel constructor must keep the same order: two strings, then a presence byte followed
 * by the amount as a double, then the date.
 */
package com.renbedor.android.account_receivables;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class ObjectOfCheck implements Parcelable
{

	String bankOfCheck = "";
	String checkNumber = "";
	/**
	 * Starts at zero and may be set to null, a state the presence byte carries through a parcel.
	 */
	BigDecimal mCheckAmount = BigDecimal.ZERO;
	String checkDate = "";

	protected ObjectOfCheck( Parcel in ) {
		bankOfCheck = in.readString();
		checkNumber = in.readString();
		// A zero byte means writeToParcel saw a null amount, and no double follows it.
		if( in.readByte() == 0 ) {
			mCheckAmount = null;
		} else {
			// The amount travels as a double; valueOf restores its
			// shortest decimal form, so 0.1 comes back as 0.1.
			mCheckAmount = BigDecimal.valueOf( in.readDouble() );
		}
		checkDate = in.readString();
	}

	/**
	 * Leaves the defaults: empty strings and a zero amount.
	 */
	protected ObjectOfCheck() { }

	public static final Creator< ObjectOfCheck > CREATOR = new Creator< ObjectOfCheck >() {
		@Override
		public ObjectOfCheck createFromParcel( Parcel in ) {
			return new ObjectOfCheck( in );
		}

		@Override
		public ObjectOfCheck[] newArray( int size ) {
			return new ObjectOfCheck[ size ];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeString( bankOfCheck );
		dest.writeString( checkNumber );
		if( mCheckAmount == null ) {
			dest.writeByte( ( byte ) 0 );
		} else {
			dest.writeByte( ( byte ) 1 );
			// Going through a double drops the BigDecimal scale, so 10.50 comes back as 10.5.
			dest.writeDouble( mCheckAmount.doubleValue() );
		}
		dest.writeString( checkDate );
	}

}
