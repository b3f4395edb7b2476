package com.renbedor.android.schema_audit;

/**
 * Holds the same class-name key as the BindsModule key holder, here for the KeyModule entry.
 */
public final class SchemaAuditViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SchemaAuditViewModel keepFieldType;
  public static String lazyClassKeyName = "com.renbedor.android.schema_audit.SchemaAuditViewModel";
}
