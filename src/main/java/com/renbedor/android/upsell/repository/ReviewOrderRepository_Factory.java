/*
 * Dagger Factory that builds a ReviewOrderRepository from a provided SQLiteDatabase. get fetches a
 * database from the provider on each call and passes it to newInstance, which calls the
 * constructor. create only wraps the provider.
 */
package com.renbedor.android.upsell.repository;

import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReviewOrderRepository_Factory implements Factory<ReviewOrderRepository> {
  private final Provider<SQLiteDatabase> databaseProvider;

  public ReviewOrderRepository_Factory(Provider<SQLiteDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ReviewOrderRepository get() {
    return newInstance(databaseProvider.get());
  }

  public static ReviewOrderRepository_Factory create(Provider<SQLiteDatabase> databaseProvider) {
    return new ReviewOrderRepository_Factory(databaseProvider);
  }

  public static ReviewOrderRepository newInstance(SQLiteDatabase database) {
    return new ReviewOrderRepository(database);
  }
}
