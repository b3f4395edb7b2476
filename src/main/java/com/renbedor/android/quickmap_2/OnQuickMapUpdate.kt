/*
 * Single-method callback through which an implementer is handed a QuickMap.
 */
package com.renbedor.android.quickmap_2

import com.renbedor.android.quickmap_2.model.QuickMap

interface OnQuickMapUpdate {
    fun onQuickMapUpdate(quickMapData: QuickMap)
}
