/*
 * Booking variant of the principal download: it supplies transaction type "1" and its progress
 * message and inherits parsing and storage.
 */
package com.renbedor.android.downloads;

import android.content.Context;

public class DiscountsAppliedPrincipalsBookingDownload extends DiscountsAppliedPrincipalDownload {

	public DiscountsAppliedPrincipalsBookingDownload(Context context) {
		super(context);
	}

	@Override
	String getTransactionType() {
		return "1";
	}

	@Override
	String getSyncMessage() {
		return "Downloading applied principal discounts from booking";
	}
}
