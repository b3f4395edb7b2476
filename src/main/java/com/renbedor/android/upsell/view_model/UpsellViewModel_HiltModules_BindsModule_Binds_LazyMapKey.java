/*
 * Holds the fully qualified class name used as UpsellViewModel's lazy map key.
 */
package com.renbedor.android.upsell.view_model;

public final class UpsellViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static UpsellViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.renbedor.android.upsell.view_model.UpsellViewModel";
}
