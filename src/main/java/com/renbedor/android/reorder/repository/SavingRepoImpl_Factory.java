/*
 * Creates SavingRepoImpl objects from a Context and a SQLiteDatabase. get requests both from their
 * providers only when it is called and passes them to newInstance, which constructs a new
 * repository on every call. create only stores the two providers.
 */
package com.renbedor.android.reorder.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SavingRepoImpl_Factory implements Factory<SavingRepoImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<SQLiteDatabase> databaseProvider;

  public SavingRepoImpl_Factory(Provider<Context> contextProvider,
      Provider<SQLiteDatabase> databaseProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SavingRepoImpl get() {
    // The context is fetched first and passed first, matching the SavingRepoImpl constructor's
    // parameter order.
    return newInstance(contextProvider.get(), databaseProvider.get());
  }

  public static SavingRepoImpl_Factory create(Provider<Context> contextProvider,
      Provider<SQLiteDatabase> databaseProvider) {
    return new SavingRepoImpl_Factory(contextProvider, databaseProvider);
  }

  public static SavingRepoImpl newInstance(Context context, SQLiteDatabase database) {
    return new SavingRepoImpl(context, database);
  }
}
