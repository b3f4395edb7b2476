/*
 * Gives, as a string, the class name used as the lazy key for RoVaofViewModel in KeyModule's
 * Boolean map entry.
 */
package com.renbedor.android.reorder.view_model;

public final class RoVaofViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RoVaofViewModel keepFieldType;

  public static String lazyClassKeyName = "com.renbedor.android.reorder.view_model.RoVaofViewModel";
}
