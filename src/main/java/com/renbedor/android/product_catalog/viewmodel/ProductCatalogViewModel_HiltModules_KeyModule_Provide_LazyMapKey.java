/*
 * Holds the class name used as the lazy map key for the KeyModule entry; keepFieldType's declared
 * type ties it to the class.
 */
package com.renbedor.android.product_catalog.viewmodel;

public final class ProductCatalogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProductCatalogViewModel keepFieldType;

  public static String lazyClassKeyName = "com.renbedor.android.product_catalog.viewmodel.ProductCatalogViewModel";
}
