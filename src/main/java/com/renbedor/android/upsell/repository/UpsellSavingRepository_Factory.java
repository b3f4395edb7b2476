/*
 * Dagger Factory that builds an UpsellSavingRepository from a provided Context and SQLiteDatabase.
 * get asks both providers on each call and passes their results to newInstance, which calls the
 * constructor. create only stores the two providers.
 */
package com.renbedor.android.upsell.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpsellSavingRepository_Factory implements Factory<UpsellSavingRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<SQLiteDatabase> databaseProvider;

  public UpsellSavingRepository_Factory(Provider<Context> contextProvider,
      Provider<SQLiteDatabase> databaseProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public UpsellSavingRepository get() {
    // The context is fetched before the database, matching the constructor's parameter order.
    return newInstance(contextProvider.get(), databaseProvider.get());
  }

  public static UpsellSavingRepository_Factory create(Provider<Context> contextProvider,
      Provider<SQLiteDatabase> databaseProvider) {
    return new UpsellSavingRepository_Factory(contextProvider, databaseProvider);
  }

  public static UpsellSavingRepository newInstance(Context context, SQLiteDatabase database) {
    return new UpsellSavingRepository(context, database);
  }
}
