/*
 * Dagger Factory that builds an UpsellRepository from a provided SQLiteDatabase. get fetches a
 * database on every call and hands it to newInstance, which calls the constructor. create only
 * wraps the provider in a new factory.
 */
package com.renbedor.android.upsell.repository;

import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpsellRepository_Factory implements Factory<UpsellRepository> {
  private final Provider<SQLiteDatabase> databaseProvider;

  public UpsellRepository_Factory(Provider<SQLiteDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public UpsellRepository get() {
    return newInstance(databaseProvider.get());
  }

  public static UpsellRepository_Factory create(Provider<SQLiteDatabase> databaseProvider) {
    return new UpsellRepository_Factory(databaseProvider);
  }

  public static UpsellRepository newInstance(SQLiteDatabase database) {
    return new UpsellRepository(database);
  }
}
