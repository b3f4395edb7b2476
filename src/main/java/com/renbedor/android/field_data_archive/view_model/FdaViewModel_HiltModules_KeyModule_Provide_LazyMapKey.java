/*
 * Holds the class-name string used as FdaViewModel's lazy map key for the key module.
 */
package com.renbedor.android.field_data_archive.view_model;

public final class FdaViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FdaViewModel keepFieldType;

  public static String lazyClassKeyName = "com.renbedor.android.field_data_archive.view_model.FdaViewModel";
}
