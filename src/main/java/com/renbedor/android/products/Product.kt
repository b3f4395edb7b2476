/*
 * Holds one product's catalogue fields, mostly defaulting to empty strings, with its units of
 * measure. SRPInSmallest finds the unit that converts to itself and formats that unit's suggested
 * retail price.
 */
package com.renbedor.android.products

import com.renbedor.android.util.StringUtils

/**
 * As a data class, equals, hashCode and copy cover every constructor field, including productUoms,
 * and copy shares that mutable list instead of duplicating it.
 */
data class Product(

        val productName: String = "",

        val productCode: String = "",

        val barcode: String = "",

        val description: String? = "",

        val brand: String = "",

        val principal: String? = "",

        val productGroup: String = "",

        val productFamily: String = "",

        val category: String = "",

        val subCategory: String = "",

        val variant: String = "",

        val imgUrl: String? = "",

        val size: String = "",

        val indication: String? = "",

        val priceList: String? = "",

        val productTrivia: String? = "",

        val productUoms: MutableList<ProductUom> = mutableListOf()
)
{
        // The smallest UOM is the one whose conversion target is itself
        val SRPInSmallest: String
        get() {
               // Returns on the first match in list order, so a later self-converting unit is
               // never reached.
               productUoms.forEach {
                        // The name check ignores case: a unit "pc" with conversionTo "PC" counts
                        // as smallest.
                        if(it.name.equals(it.conversionTo, true)) {
                           return StringUtils.moneyFormatter(it.suggestedRetailPrice.toDouble())
                        }
               }
              // Reached when the list is empty or no unit converts to itself.
              return ""
        }
}
