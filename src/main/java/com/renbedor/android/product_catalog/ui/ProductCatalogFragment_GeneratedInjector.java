/*
 * Declares the one method that injects dependencies into a ProductCatalogFragment.
 */
package com.renbedor.android.product_catalog.ui;

public interface ProductCatalogFragment_GeneratedInjector {
  void injectProductCatalogFragment(ProductCatalogFragment productCatalogFragment);
}
