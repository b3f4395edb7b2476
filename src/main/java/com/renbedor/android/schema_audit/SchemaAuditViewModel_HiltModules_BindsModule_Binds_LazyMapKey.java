package com.renbedor.android.schema_audit;

/**
 * Gives the view model's class name as a string map key for the BindsModule binding.
 */
public final class SchemaAuditViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SchemaAuditViewModel keepFieldType;
  public static String lazyClassKeyName = "com.renbedor.android.schema_audit.SchemaAuditViewModel";
}
