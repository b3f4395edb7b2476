/*
 * Dagger factory that builds a RenbedorAssistantRepository from an AppContextBridge and an
 * SQLiteDatabase, each taken from its own provider. create only wraps the two providers; get pulls
 * one value from each and hands them to newInstance, which calls the constructor.
 */
package com.renbedor.android.renbedor_assistant.repository;

import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.AppContextBridge;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() builds a new RenbedorAssistantRepository. No instance is cached, so two calls give two
 * repositories.
 */
public final class RenbedorAssistantRepository_Factory implements Factory<RenbedorAssistantRepository> {
  private final Provider<AppContextBridge> contextBridgeProvider;

  private final Provider<SQLiteDatabase> databaseProvider;

  public RenbedorAssistantRepository_Factory(Provider<AppContextBridge> contextBridgeProvider,
      Provider<SQLiteDatabase> databaseProvider) {
    this.contextBridgeProvider = contextBridgeProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RenbedorAssistantRepository get() {
    // The context bridge provider is queried before the database provider, so any work those
    // providers do runs in that order.
    return newInstance(contextBridgeProvider.get(), databaseProvider.get());
  }

  public static RenbedorAssistantRepository_Factory create(
      Provider<AppContextBridge> contextBridgeProvider,
      Provider<SQLiteDatabase> databaseProvider) {
    return new RenbedorAssistantRepository_Factory(contextBridgeProvider, databaseProvider);
  }

  /**
   * Static, so code that already holds both values can build a repository without a factory.
   */
  public static RenbedorAssistantRepository newInstance(AppContextBridge contextBridge,
      SQLiteDatabase database) {
    return new RenbedorAssistantRepository(contextBridge, database);
  }
}
