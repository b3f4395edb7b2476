/*
 * Stores the view model's class name as this binding's string map key.
 */
package com.renbedor.android.var.viewmodel;

public final class VarViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.renbedor.android.var.viewmodel.VarViewModel";

  static VarViewModel keepFieldType;
}
