/*
 * Integer view-type codes; Product.viewType defaults to VIEW_TYPE_INFORMATION.
 */
package com.renbedor.android.product_catalog

object ProductCatalogConstant{
    const val VIEW_TYPE_INFORMATION = 1
    const val VIEW_TYPE_LOADING = 2
    const val VIEW_TYPE_EOL = 3
}
