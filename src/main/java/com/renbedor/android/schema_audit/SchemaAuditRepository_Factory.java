/*
 * A Dagger factory that builds a SchemaAuditRepository from a Context provider. get() fetches a
 * Context from the provider on every call and passes it to newInstance, which calls the
 * constructor, so each call returns a new repository object.
 */
package com.renbedor.android.schema_audit;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SchemaAuditRepository_Factory implements Factory<SchemaAuditRepository> {
  private final Provider<Context> appContextProvider;

  public SchemaAuditRepository_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public SchemaAuditRepository get() {
    return newInstance(appContextProvider.get());
  }

  public static SchemaAuditRepository_Factory create(Provider<Context> appContextProvider) {
    return new SchemaAuditRepository_Factory(appContextProvider);
  }

  /**
   * The static entry point that builds a repository directly from a Context, without going through
   * a provider.
   */
  public static SchemaAuditRepository newInstance(Context appContext) {
    return new SchemaAuditRepository(appContext);
  }
}
