/*
 * Holds the fully qualified class name used as UpsellBaofViewModel's lazy map key.
 */
package com.renbedor.android.upsell.view_model;

public final class UpsellBaofViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static UpsellBaofViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.renbedor.android.upsell.view_model.UpsellBaofViewModel";
}
