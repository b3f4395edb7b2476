/*
 * Builds BaofReceiptBuilder objects by combining values known only at call time, a view model and
 * customer and order strings, with a SQLiteDatabase and Context taken from providers. get fetches
 * both dependencies from the providers on every call and then hands everything to newInstance,
 * which fixes the constructor argument order.
 */
package com.renbedor.android.reorder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.reorder.view_model.RoBaofViewModel;

import dagger.internal.Provider;

public final class BaofReceiptBuilder_Factory {
  private final Provider<SQLiteDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  public BaofReceiptBuilder_Factory(Provider<SQLiteDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
  }

  public BaofReceiptBuilder get(RoBaofViewModel viewModel, String custName, String custSurname,
      String contactNo, String emailAddress, String message, String total) {
    // The database and context go between the view model and the strings, and each call returns a
    // new builder.
    return newInstance(viewModel, databaseProvider.get(), contextProvider.get(), custName, custSurname, contactNo, emailAddress, message, total);
  }

  public static BaofReceiptBuilder_Factory create(Provider<SQLiteDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    return new BaofReceiptBuilder_Factory(databaseProvider, contextProvider);
  }

  /**
   * Callers that already hold the database and context can use this directly and skip the
   * providers.
   */
  public static BaofReceiptBuilder newInstance(RoBaofViewModel viewModel, SQLiteDatabase database,
      Context context, String custName, String custSurname, String contactNo, String emailAddress,
      String message, String total) {
    return new BaofReceiptBuilder(viewModel, database, context, custName, custSurname, contactNo, emailAddress, message, total);
  }
}
