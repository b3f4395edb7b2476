/*
 * Dagger factory that builds QuickMapDraftRepositoryImpl from an SQLiteDatabase supplied by a
 * provider. get() asks the provider for a database on each call and hands it to newInstance, which
 * constructs a new repository every time. create wraps a provider in a factory, and newInstance
 * lets callers build a repository from a database they already hold.
 */
package com.renbedor.android.quickmap.repository;

import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QuickMapDraftRepositoryImpl_Factory implements Factory<QuickMapDraftRepositoryImpl> {
  private final Provider<SQLiteDatabase> databaseProvider;

  public QuickMapDraftRepositoryImpl_Factory(Provider<SQLiteDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public QuickMapDraftRepositoryImpl get() {
    return newInstance(databaseProvider.get());
  }

  public static QuickMapDraftRepositoryImpl_Factory create(
      Provider<SQLiteDatabase> databaseProvider) {
    return new QuickMapDraftRepositoryImpl_Factory(databaseProvider);
  }

  public static QuickMapDraftRepositoryImpl newInstance(SQLiteDatabase database) {
    return new QuickMapDraftRepositoryImpl(database);
  }
}
