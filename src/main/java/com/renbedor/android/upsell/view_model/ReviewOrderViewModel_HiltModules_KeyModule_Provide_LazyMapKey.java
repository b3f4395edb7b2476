/*
 * Holds the fully qualified class name used as ReviewOrderViewModel's lazy map key.
 */
package com.renbedor.android.upsell.view_model;

public final class ReviewOrderViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ReviewOrderViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.renbedor.android.upsell.view_model.ReviewOrderViewModel";
}
