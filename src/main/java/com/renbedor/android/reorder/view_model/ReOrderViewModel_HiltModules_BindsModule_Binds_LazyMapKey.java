/*
 * Gives, as a string, the class name used as the lazy key for ReOrderViewModel in BindsModule's
 * map entry.
 */
package com.renbedor.android.reorder.view_model;

public final class ReOrderViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ReOrderViewModel keepFieldType;

  public static String lazyClassKeyName = "com.renbedor.android.reorder.view_model.ReOrderViewModel";
}
