/*
 * A factory for KeyModule's true value. create returns one shared instance from a holder class
 * loaded on first use, and both get and provide delegate to KeyModule.provide.
 */
package com.renbedor.android.schema_audit;

import dagger.internal.Factory;

public final class SchemaAuditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SchemaAuditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SchemaAuditViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SchemaAuditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SchemaAuditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
