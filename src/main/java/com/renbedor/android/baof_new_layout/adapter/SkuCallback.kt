package com.renbedor.android.baof_new_layout.adapter

/**
 * The new-layout adapter lists the same BaofMissedTopAndSkuUpsell rows as the baof one, so it uses
 * the same callback.
 */
typealias SkuCallback = com.renbedor.android.baof.adapter.SkuCallback
