/*
 * Holds one note record and renders it as text for display. getInfo gathers each field from every
 * OtherFdaData entry through safeJoinToString and lays the results out as a labelled block.
 * getNoteBody and getImagePaths give a placeholder body and the non-empty image names.
 */
package com.renbedor.android.field_data_archive.model

data class Fda(
    var fdcId: String = "",
    var textTitleName: String = "",
    var textBody: String = "",
    var accountBranchName: String = "",
    var isUploaded: String?,
    var otherFdaData: List<OtherFdaData>,
    var imageNameList: List<String> = mutableListOf(),
) {
    fun getInfo(): String {
        // Each call pulls one field from every entry, so products "A", "" and "B" give "A,B", with
        // no spaces.
        val pgNames = safeJoinToString(otherFdaData) { it.productGroup }
        val pNames = safeJoinToString(otherFdaData) { it.products }
        val kpiNames = safeJoinToString(otherFdaData) { it.kpi }
        val maNames = safeJoinToString(otherFdaData) { it.marketActivity }
        val cNames = safeJoinToString(otherFdaData) { it.competitor }
        // trimIndent removes the shared indentation so each label starts at column zero.
        return """
            Branch name: $accountBranchName
            
            Text note title: $textTitleName
            
            Text note body: $textBody
            
            Product group name: $pgNames
            
            Product name: $pNames
            
            Kpi name: $kpiNames
            
            Market activity name: $maNames
            
            Competitor name: $cNames
            
        """.trimIndent()
    }

    // Joins the selected values with commas, skipping blank ones
    private fun safeJoinToString(
        data: List<OtherFdaData>,
        selector: (OtherFdaData) -> String
    ): String {
        return data.map(selector).filter { it.isNotBlank() }.joinToString(",")
    }

    fun getNoteBody(): String {
        // Only an empty body gets the placeholder; a body of spaces is returned unchanged.
        return if (textBody.length == 0) "(NO NOTE BODY)" else textBody
    }

    fun getImagePaths(): List<String> {
        // Drops empty names but keeps blank ones, unlike the isNotBlank filter in
        // safeJoinToString.
        return imageNameList.filter { it.isNotEmpty() }
    }
}
