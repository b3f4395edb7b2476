/*
 * Holds the fully qualified class name that stands for Sfa2BsoViewModel's lazy class key.
 */
package com.renbedor.android.sfa2_bso.view_model;

public final class Sfa2BsoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.renbedor.android.sfa2_bso.view_model.Sfa2BsoViewModel";

  static Sfa2BsoViewModel keepFieldType;
}
