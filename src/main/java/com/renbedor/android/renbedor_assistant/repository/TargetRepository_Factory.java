/*
 * Dagger factory for TargetRepository that keeps providers for an AppContextBridge and an
 * SQLiteDatabase. On each get it pulls a value from each provider and passes them to newInstance,
 * which calls the constructor.
 */
package com.renbedor.android.renbedor_assistant.repository;

import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.AppContextBridge;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TargetRepository_Factory implements Factory<TargetRepository> {
  private final Provider<AppContextBridge> contextBridgeProvider;

  private final Provider<SQLiteDatabase> databaseProvider;

  public TargetRepository_Factory(Provider<AppContextBridge> contextBridgeProvider,
      Provider<SQLiteDatabase> databaseProvider) {
    this.contextBridgeProvider = contextBridgeProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public TargetRepository get() {
    // Nothing is cached here, so each call yields a new TargetRepository.
    return newInstance(contextBridgeProvider.get(), databaseProvider.get());
  }

  /**
   * Only wraps the providers; neither is queried until get runs.
   */
  public static TargetRepository_Factory create(Provider<AppContextBridge> contextBridgeProvider,
      Provider<SQLiteDatabase> databaseProvider) {
    return new TargetRepository_Factory(contextBridgeProvider, databaseProvider);
  }

  public static TargetRepository newInstance(AppContextBridge contextBridge,
      SQLiteDatabase database) {
    return new TargetRepository(contextBridge, database);
  }
}
