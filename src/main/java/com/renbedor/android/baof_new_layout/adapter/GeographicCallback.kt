package com.renbedor.android.baof_new_layout.adapter

/**
 * The new-layout adapter lists the same BaofGeographicUpsell rows as the baof one, so it uses the
 * same callback.
 */
typealias GeographicCallback = com.renbedor.android.baof.adapter.GeographicCallback
