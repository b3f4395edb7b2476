package com.renbedor.android.accounts

/**
 * QuickMap state of a branch as QuickMapStatusManager determines it. displayName is the value
 * stored on Account.quickMapStatus and offered in the status filter; colorCode is the text color
 * used for it in the lists (Color.parseColor format).
 */
enum class QuickMapStatus(val displayName: String, val colorCode: String) {
    WITHIN_RANGE("Within Range", "#2E7D32"),
    NEEDS_RE_QUICKMAP("Needs Re-QuickMap", "#C62828"),
    PENDING_QUICKMAP("Pending QuickMap", "#EF6C00"),
    PENDING_APPROVAL("Pending QuickMap Approval", "#EF6C00")
}
