/*
 * Sets the account applied-discount download to booking transactions, type "1", with its own
 * progress message.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;

public class DiscountsAppliedAccountsBookingDownload extends DiscountsAppliedAccountsDownload {
  public DiscountsAppliedAccountsBookingDownload(Context context) {
    super(context);
  }

  @Override
  String getTransactionType() {
    // Booking uses "1"; the van variant uses "0".
    return "1";
  }

  @Override
  String getSyncMessage() {
    return "Downloading applied account discounts from booking";
  }
}
