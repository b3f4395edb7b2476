package com.renbedor.android.downloads_api

/**
 * Holds one parsed response page: paging counts, error state, server date, and the information and
 * item rows it carried.
 */
data class CompetitorsInventoryDownloadPage(
    val hasError: Boolean,
    val message: String?,
    val currentPage: Int,
    val totalPage: Int,
    val totalDataCount: Int,
    val currentPageDataCount: Int,
    val currentServerDate: String?,
    val informationRows: List<CompetitorsInventoryInformationRow>,
    val itemRows: List<CompetitorsInventoryItemRow>
)
