/*
 * Supplies the fully qualified name of MappedLocationsViewModel, which serves as the string key
 * for the KeyModule map entry.
 */
package com.renbedor.android.quickmap_2;

public final class MappedLocationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MappedLocationsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.renbedor.android.quickmap_2.MappedLocationsViewModel";
}
