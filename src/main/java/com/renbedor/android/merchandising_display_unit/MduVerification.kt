/*
 * Holds one display unit check: seven integer results, each paired with a free-text note, plus
 * coordinates, a system id, a timestamp and image strings, and turns each note into display text
 * through one shared formatter.
 */
package com.renbedor.android.merchandising_display_unit

import com.renbedor.android.util.StringUtils

data class MduVerification (
        var inStoreNote : String = "",
        var correctLocationNote : String = "",
        var brandDisplayedNote : String = "",
        var mduSizeNote : String = "",
        var mduAssetNumberNote : String = "",
        var physicalConditionNote : String = "",
        var operatingConditionNote : String = "",
        var inStore : Int = 0,
        var correctLocation : Int = 0,
        var brandDisplayed : Int = 0,
        var mduSize : Int = 0,
        var mduAssetNumber : Int = 0,
        var physicalCondition : Int = 0,
        var operatingCondition : Int = 0,
        var longitude : Double = 0.0,
        var latitude : Double = 0.0,
        var systemId : String = "",
        var timeStamp : String = "",
        var images : MutableList<String> = mutableListOf()

){
    /**
     * An empty note gives the plain string "NO NOTES"; any other note is prefixed with "NOTES : "
     * before styling, so "dented" becomes "NOTES : dented".
     */
    private fun toNote(note: String): CharSequence {
        if (note == "")
            return "NO NOTES"

        // Bolds the "NOTES" label
        return StringUtils.makePartialBoldText("NOTES : $note",0,5)
    }

    /**
     * Each getter maps exactly one note field, so a new check needs its own note field and getter.
     */
    fun getXmlInStore() = toNote(inStoreNote)

    fun getXmlLocation() = toNote(correctLocationNote)

    fun getXmlBrand() = toNote(brandDisplayedNote)

    fun getXmlSize() = toNote(mduSizeNote)

    fun getXmlMduAssetNumber() = toNote(mduAssetNumberNote)

    fun getXmlPhysicalCondition() = toNote(physicalConditionNote)

    fun getXmlOperatingCondition() = toNote(operatingConditionNote)
}
