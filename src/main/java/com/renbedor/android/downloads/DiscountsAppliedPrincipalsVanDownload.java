/*
 * Van variant of the principal download: it supplies transaction type "0" and its progress message
 * and inherits parsing and storage.
 */
package com.renbedor.android.downloads;

import android.content.Context;

public class DiscountsAppliedPrincipalsVanDownload extends DiscountsAppliedPrincipalDownload {

	public DiscountsAppliedPrincipalsVanDownload(Context context) {
		super(context);
	}

	@Override
	String getTransactionType() {
		return "0";
	}

	@Override
	String getSyncMessage() {
		return "Downloading applied principal discounts from van";
	}
}
