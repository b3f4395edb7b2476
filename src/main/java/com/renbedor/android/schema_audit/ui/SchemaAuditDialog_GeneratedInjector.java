/*
 * Declares one method that receives a SchemaAuditDialog for injection.
 */
package com.renbedor.android.schema_audit.ui;

public interface SchemaAuditDialog_GeneratedInjector {
  void injectSchemaAuditDialog(SchemaAuditDialog schemaAuditDialog);
}
