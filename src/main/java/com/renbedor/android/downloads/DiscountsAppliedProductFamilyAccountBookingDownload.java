/*
 * Booking variant of the product family account download, supplying transaction type "1" and its
 * own progress message to the inherited logic.
 */
package com.renbedor.android.downloads;

import android.content.Context;

public class DiscountsAppliedProductFamilyAccountBookingDownload extends DiscountsAppliedProductFamilyAccountDownload {

	public DiscountsAppliedProductFamilyAccountBookingDownload(Context context) {
		super(context);
	}

	@Override
	String getTransactionType() {
		return "1";
	}

	@Override
	String getSyncMessage() {
		return "Downloading applied product family account discounts from booking";
	}
}
