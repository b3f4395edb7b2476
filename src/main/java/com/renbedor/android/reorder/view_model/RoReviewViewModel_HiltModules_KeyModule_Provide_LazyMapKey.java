/*
 * Gives, as a string, the class name used as the lazy key for RoReviewViewModel in KeyModule's
 * Boolean map entry, matching BindsModule's key.
 */
package com.renbedor.android.reorder.view_model;

public final class RoReviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RoReviewViewModel keepFieldType;

  public static String lazyClassKeyName = "com.renbedor.android.reorder.view_model.RoReviewViewModel";
}
