/*
 * Gives, as a string, the class name used as the lazy key for RoBaofViewModel in BindsModule's map
 * entry.
 */
package com.renbedor.android.reorder.view_model;

public final class RoBaofViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RoBaofViewModel keepFieldType;

  public static String lazyClassKeyName = "com.renbedor.android.reorder.view_model.RoBaofViewModel";
}
