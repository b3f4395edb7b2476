/*
 * A Dagger factory for SchemaAuditViewModel. get() pulls a SchemaAuditRepository from the provider
 * and hands it to newInstance, which calls the constructor directly. create only wraps the
 * provider in a new factory, and each get() call builds a new view model.
 */
package com.renbedor.android.schema_audit;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SchemaAuditViewModel_Factory implements Factory<SchemaAuditViewModel> {
  private final Provider<SchemaAuditRepository> repositoryProvider;

  public SchemaAuditViewModel_Factory(Provider<SchemaAuditRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SchemaAuditViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static SchemaAuditViewModel_Factory create(
      Provider<SchemaAuditRepository> repositoryProvider) {
    return new SchemaAuditViewModel_Factory(repositoryProvider);
  }

  public static SchemaAuditViewModel newInstance(SchemaAuditRepository repository) {
    return new SchemaAuditViewModel(repository);
  }
}
