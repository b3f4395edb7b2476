/*
 * Sets the brand applied-discount download to booking transactions, type "1", with its own
 * progress message.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;

public class DiscountsAppliedBrandsBookingDownload extends DiscountsAppliedBrandDownload {
  public DiscountsAppliedBrandsBookingDownload(Context context) {
    super(context);
  }

  @Override
  String getTransactionType() {
    // Booking uses "1"; the van variant uses "0".
    return "1";
  }

  @Override
  String getSyncMessage() {
    return "Downloading applied brand discounts from booking";
  }

}
