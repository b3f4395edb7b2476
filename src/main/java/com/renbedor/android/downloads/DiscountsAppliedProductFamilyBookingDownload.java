/*
 * Booking variant of the product family download: it supplies transaction type "1" and a progress
 * message and inherits everything else.
 */
package com.renbedor.android.downloads;

import android.content.Context;

public class DiscountsAppliedProductFamilyBookingDownload extends DiscountsAppliedProductFamilyDownload {

	public DiscountsAppliedProductFamilyBookingDownload(Context context) {
		super(context);
	}

	@Override
	String getTransactionType() {
		return "1";
	}

	@Override
	String getSyncMessage() {
		return "Downloading applied product family discounts from booking";
	}
}
