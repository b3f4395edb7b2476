/*
 * Sets the account applied-discount download to van transactions, type "0", with its own progress
 * message.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;

public class DiscountsAppliedAccountsVanDownload extends DiscountsAppliedAccountsDownload {
  public DiscountsAppliedAccountsVanDownload(Context context) {
    super(context);
  }

  @Override
  String getTransactionType() {
    // Van uses "0"; the booking variant uses "1".
    return "0";
  }

  @Override
  String getSyncMessage() {
    return "Downloading applied account discounts from van";
  }
}
