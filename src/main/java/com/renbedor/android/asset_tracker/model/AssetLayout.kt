/*
 * Pairs a form element with its view binding and a type code, with no Gson annotations.
 */
package com.renbedor.android.asset_tracker.model

import com.renbedor.android.databinding.ElementAssetFormElementBinding

data class AssetLayout(
    var type: Int = -1,
    var element: AssetFormElement? = null,
    var binding: ElementAssetFormElementBinding? = null
)
