/*
 * Holds the fully qualified class name used as UpsellVaofViewModel's lazy map key.
 */
package com.renbedor.android.upsell.view_model;

public final class UpsellVaofViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static UpsellVaofViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.renbedor.android.upsell.view_model.UpsellVaofViewModel";
}
