/*
 * Holds one captured field note with its branch, group codes and lists of KPIs, product groups,
 * activities, competitors, principals, types, categories and brands, and turns each list into
 * display text. Each list getter walks its list in order and joins names with newlines. All of
 * them except getKpi keep only entries whose isChecked is set. An empty or fully unchecked list
 * yields an empty string.
 */
package com.renbedor.android.field_data_capture2.model

/**
 * id defaults to -1 and every text field to empty, so a no-argument Fdc can be built first and
 * filled in later through the var properties.
 */
data class Fdc (
    var id: Int = -1,
    var noteTitle: String = "",
    var noteMessage: String = "",
    var branchCode: String = "",
    var branchName: String = "",
    var accountGroupCode: String = "",
    var userGroupCode: String = "",
    var kpiList: List<FdcKpi> = mutableListOf(),
    var productGroupList: List<FdcProductGroup> = mutableListOf(),
    var marketActivityList: List<FdcMarketActivity> = mutableListOf(),
    var competitorList: List<FdcCompetitor> = mutableListOf(),
    var principalList: List<FdcPrincipal> = mutableListOf(),
    var typeList: List<FdcType> = mutableListOf(),
    var categoryList: List<FdcCategory> = mutableListOf(),
    var brandList: List<FdcBrand> = mutableListOf()
) {
    /**
     * Returns a fixed placeholder when the note body is empty, so callers always get non-empty
     * text; a whitespace-only body is returned as it is.
     */
    fun getMessage() : String {
        if (noteMessage.length == 0) {
            return "(NO NOTE BODY)"
        }
        else {
            return noteMessage
        }
    }

    /**
     * Unlike the other list getters, this one ignores isChecked, so every KPI name appears; for
     * example, names A and B give "A\nB".
     */
    fun getKpi() : String {
        var listString : String = ""
        for (i in kpiList) {
            // The separator is added only once text already exists, so the result has no leading
            // or trailing newline.
            if (listString.length > 0)
                listString += "\n"

            listString += i.kpiName
        }

        return listString
    }

    fun getProductGroups() : String {
        var listString : String = ""
        for (i in productGroupList) {

            // Unchecked entries are skipped without leaving extra separators; for example, checked
            // X, unchecked Y and checked Z give "X\nZ".
            if (i.isChecked) {
                if (listString.length > 0)
                    listString += "\n"

                listString += i.groupName
            }
        }

        return listString
    }

    fun getMarketActivity() : String {
        var listString : String = ""
        for (i in marketActivityList) {

            if (i.isChecked) {
                if (listString.length > 0)
                    listString += "\n"

                listString += i.marketActivityName
            }
        }

        return listString
    }

    fun getBrand() : String {
        var listString : String = ""
        for (i in brandList) {

            if (i.isChecked) {
                if (listString.length > 0)
                    listString += "\n"

                listString += i.brand
            }
        }

        return listString
    }

    fun getCompetitor() : String {
        var listString : String = ""
        for (i in competitorList) {

            if (i.isChecked) {
                if (listString.length > 0)
                    listString += "\n"

                listString += i.competitorName
            }
        }

        return listString
    }

    fun getPrincipal() : String {
        var listString : String = ""
        for (i in principalList) {

            if (i.isChecked) {
                if (listString.length > 0)
                    listString += "\n"

                listString += i.principalName
            }
        }

        return listString
    }

    fun getType() : String {
        var listString : String = ""
        for (i in typeList) {

            if (i.isChecked) {
                if (listString.length > 0)
                    listString += "\n"

                listString += i.typeName
            }
        }

        return listString
    }

    fun getCategory() : String {
        var listString : String = ""
        for (i in categoryList) {

            if (i.isChecked) {
                if (listString.length > 0)
                    listString += "\n"

                listString += i.categoryName
            }
        }

        return listString
    }
}
