package com.renbedor.android.competitors_inventory.view_model;

/**
 * Stores the binding key for {@link CIFinalizeViewModel}.
 */
public final class CIFinalizeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /** Keeps a reference to the type of {@link CIFinalizeViewModel}. */
  static CIFinalizeViewModel keepFieldType;

  /** Stores the fully qualified classname of {@link CIFinalizeViewModel}. */
  public static String lazyClassKeyName = "com.renbedor.android.competitors_inventory.view_model.CIFinalizeViewModel";
}
