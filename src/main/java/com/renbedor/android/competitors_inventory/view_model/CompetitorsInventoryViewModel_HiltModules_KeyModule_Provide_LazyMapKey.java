package com.renbedor.android.competitors_inventory.view_model;

/**
 * Stores the binding key for {@link CompetitorsInventoryViewModel}.
 */
public final class CompetitorsInventoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /** Keeps a reference to the type of {@link CompetitorsInventoryViewModel}. */
  static CompetitorsInventoryViewModel keepFieldType;

  /** Stores the fully qualified classname of {@link CompetitorsInventoryViewModel}. */
  public static String lazyClassKeyName = "com.renbedor.android.competitors_inventory.view_model.CompetitorsInventoryViewModel";
}
