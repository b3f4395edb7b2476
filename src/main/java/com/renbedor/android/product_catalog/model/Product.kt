/*
 * One catalog entry as built by the repository's paging query. Its uoms list holds at most one
 * comma-joined string of unit names. viewType is the only mutable field.
 */
package com.renbedor.android.product_catalog.model

import com.renbedor.android.product_catalog.ProductCatalogConstant

data class Product(
    val itemName: String = "",
    val itemCode: String = "",
    val description: String? = null,
    val category: String? = null,
    val brand: String? = null,
    val uoms: List<String> = emptyList(),
    val imageUrl: String = "",
    val isActive: Boolean = true,
    var viewType: Int = ProductCatalogConstant.VIEW_TYPE_INFORMATION,
)
