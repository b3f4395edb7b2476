/*
 * Stores the finalize view model's class name as the string key for this map binding.
 */
package com.renbedor.android.var.viewmodel;

public final class VarFinalizeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.renbedor.android.var.viewmodel.VarFinalizeViewModel";

  static VarFinalizeViewModel keepFieldType;
}
