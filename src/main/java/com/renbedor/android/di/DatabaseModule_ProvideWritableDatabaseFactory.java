/*
 * Turns a RenbedorDatabase into the SQLiteDatabase exposed as writable. get() fetches the database
 * from its provider and passes it to the static provideWritableDatabase, which delegates to the
 * DatabaseModule singleton. The static method can also be called directly, without a factory
 * instance.
 */
package com.renbedor.android.di;

import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the SQLiteDatabase taken from an RenbedorDatabase, which it gets through its provider.
 */
public final class DatabaseModule_ProvideWritableDatabaseFactory implements Factory<SQLiteDatabase> {
  private final Provider<RenbedorDatabase> renbedorDatabaseProvider;

  public DatabaseModule_ProvideWritableDatabaseFactory(
      Provider<RenbedorDatabase> renbedorDatabaseProvider) {
    this.renbedorDatabaseProvider = renbedorDatabaseProvider;
  }

  @Override
  public SQLiteDatabase get() {
    // The RenbedorDatabase is requested on every call; nothing is kept here.
    return provideWritableDatabase(renbedorDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideWritableDatabaseFactory create(
      Provider<RenbedorDatabase> renbedorDatabaseProvider) {
    return new DatabaseModule_ProvideWritableDatabaseFactory(renbedorDatabaseProvider);
  }

  public static SQLiteDatabase provideWritableDatabase(RenbedorDatabase renbedorDatabase) {
    // A null return from the module fails here with an exception instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideWritableDatabase(renbedorDatabase));
  }
}
