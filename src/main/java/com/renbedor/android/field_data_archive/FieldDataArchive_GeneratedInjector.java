/*
 * Lets dependency injection fill the fields of a given FieldDataArchive instance.
 */
package com.renbedor.android.field_data_archive;

public interface FieldDataArchive_GeneratedInjector {
  void injectFieldDataArchive(FieldDataArchive fieldDataArchive);
}
