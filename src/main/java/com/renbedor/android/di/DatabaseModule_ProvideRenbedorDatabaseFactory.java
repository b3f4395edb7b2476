/*
 * Builds the RenbedorDatabase on demand. get() pulls a Context from the injected provider and
 * hands it to the static provideRenbedorDatabase, which delegates to the DatabaseModule singleton
 * and rejects a null result.
 */
package com.renbedor.android.di;

import android.content.Context;

import com.renbedor.android.main.RenbedorDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Dagger factory that builds the database through DatabaseModule.provideRenbedorDatabase.
 */
public final class DatabaseModule_ProvideRenbedorDatabaseFactory implements Factory<RenbedorDatabase> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideRenbedorDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RenbedorDatabase get() {
    return provideRenbedorDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideRenbedorDatabaseFactory create(
      Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideRenbedorDatabaseFactory(contextProvider);
  }

  public static RenbedorDatabase provideRenbedorDatabase(Context context) {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // database.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideRenbedorDatabase(context));
  }
}
