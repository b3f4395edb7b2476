/*
 * Links four autocomplete fields into a province, city, barangay and street chain, where each
 * level's suggestions depend on the text already finalized above it. setupId must run before
 * setupAddressField, because both work on the lateinit views taken from the Activity. Province
 * suggestions come from the repository or a bundled array. City and barangay lists come from
 * string-array resources whose names validateName builds from the parent fields, and streets come
 * from the repository. Picking a suggestion finalizes that field and moves focus down, while
 * erasing a field clears every field below it.
 */
package com.renbedor.android.contents

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.renbedor.android.R
import com.renbedor.android.quickmap_2.QuickMapViewModel
import com.renbedor.android.quickmap_2.repository.QuickMapRepository
import com.renbedor.android.widgets.RenbedorDropdownEditText.AutoCompleteUpdateListener
import com.renbedor.android.widgets.SingleEntryAutoCompleteEditText
import java.util.ArrayList
import java.util.Locale

/**
 * context must be an Activity for setupId to work; otherwise the safe cast yields null and the !!
 * throws.
 */
class AddressFieldsController(
        private val context: Context,
        val viewModel: QuickMapViewModel?,
        val repository: QuickMapRepository
) {

    /**
     * These stay uninitialized until setupId runs, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var textProvince: SingleEntryAutoCompleteEditText
    private lateinit var textCity: SingleEntryAutoCompleteEditText
    private lateinit var textBarangay: SingleEntryAutoCompleteEditText
    private lateinit var textStreet: SingleEntryAutoCompleteEditText

    /**
     * Looks each id up in the Activity's current layout, so it has to run after the content view
     * is set; an id not in the layout makes the !! throw.
     */
    fun setupId(provinceId: Int, cityId: Int, brgyId: Int, streetId: Int) {
        textProvince = (context as? Activity)?.findViewById(provinceId)!!
        textCity = (context as? Activity)?.findViewById(cityId)!!
        textBarangay = (context as? Activity)?.findViewById(brgyId)!!
        textStreet = (context as? Activity)?.findViewById(streetId)!!
    }

    fun setupAddressField() {

        // A threshold of 1 requests suggestions from the first typed character.
        textProvince.setAutoCompleteListener(ProvinceAutoCompleteListener())
        textProvince.setThreshHold(1)
        // Erasing the province clears every lower level, because the city and barangay lists are
        // looked up from the province text.
        textProvince.setEraseListener {
            textCity.clear()
            textBarangay.clear()
            textStreet.clear()
        }
        // On focus loss, text that was typed but never picked from the list is cleared, so later
        // resource names are only built from finalized entries.
        textProvince.setEditTextFocusListener { v, hasFocus ->
            if (hasFocus) {
                // The numbers passed to inputValidation are the field's level: 0 province, 1 city,
                // 2 barangay, 3 street.
                inputValidation(0)
            } else {
                if (!textProvince.isFinalized) {
                    textProvince.clearInvalidEntry()
                }
            }
        }

        textCity.setAutoCompleteListener(CityMunAutoCompleteListener())
        textCity.setThreshHold(1)
        // Erasing the city leaves the province as it is and clears only the levels below.
        textCity.setEraseListener {
            textBarangay.clear()
            textStreet.clear()
        }
        textCity.setEditTextFocusListener { v, hasFocus ->
            if (hasFocus) {
                inputValidation(1)
            } else {
                if (!textCity.isFinalized) {
                    textCity.clearInvalidEntry()
                }
            }
        }

        textBarangay.setAutoCompleteListener(BarangayAutoCompleteListener())
        textBarangay.setThreshHold(1)
        textBarangay.setEraseListener {
            textStreet.clear()
        }
        textBarangay.setEditTextFocusListener { v, hasFocus ->
            if (hasFocus) {
                inputValidation(2)
            } else {
                if (!textBarangay.isFinalized) {
                    textBarangay.clearInvalidEntry()
                }
            }
        }

        textStreet.setAutoCompleteListener(StreetsCompleteListener())
        textStreet.setThreshHold(1)
        // The street field has no erase listener and no clearing on focus loss, so typed street
        // text that was not picked stays in the field.
        textStreet.setEditTextFocusListener { v, hasFocus ->
            if (hasFocus) {
                inputValidation(3)
            }
        }
        textStreet.allCaps()
    }

    // Sends focus back to the first unfinished field above the one being entered
    private fun inputValidation(type: Int) {
        // Checks the levels from the top and acts only on the first unfinished one. If that is the
        // field being focused, it returns; otherwise focus is sent back to it and the lower fields
        // lose focus. Example: focusing the street (3) while the city is unfinished focuses the
        // city and shows the municipality toast.
        try {
            if (!textProvince.isFinalized) {
                if (type == 0) {
                    return
                } else {
                    textProvince.getFocus()
                    textCity.clearFocus()
                    textBarangay.clearFocus()
                    textStreet.clearFocus()
                    Toast.makeText(
                            context,
                            context.getString(R.string.please_choose_province),
                            Toast.LENGTH_LONG
                    )
                            .show()
                }
            } else if (!textCity.isFinalized) {
                if (type == 1) {
                    return
                } else {
                    textCity.getFocus()
                    textBarangay.clearFocus()
                    textStreet.clearFocus()
                    Toast.makeText(
                            context,
                            context.getString(R.string.please_choose_municipality),
                            Toast.LENGTH_LONG
                    )
                            .show()
                }
            } else if (!textBarangay.isFinalized) {
                if (type == 2) {
                    return
                } else {
                    textBarangay.getFocus()
                    textStreet.clearFocus()
                    Toast.makeText(
                            context,
                            context.getString(R.string.please_choose_municipality),
                            Toast.LENGTH_LONG
                    )
                            .show()
                }
            }
        } catch (e: Exception) {
            // Any exception from the checks above is reported as a generic toast instead of
            // propagating out of the focus listener.
            Toast.makeText(context, context.getString(R.string.error_encounter), Toast.LENGTH_LONG)
                    .show()
        }
    }

    inner class ProvinceAutoCompleteListener : AutoCompleteUpdateListener {
        override fun onRequestAutoCompleteData(queryParam: String): List<String> {
            // Repository values take priority, and the bundled provinces array is used only when
            // the repository returns an empty one.
            val provinceArray =
                    repository.getProvinceSettings().ifEmpty {
                        context.resources.getStringArray(R.array.provinces)
                    }

            val rs: MutableList<String> = ArrayList()
            // Case-insensitive substring match in the default locale that keeps each entry's
            // original case; an empty query matches every entry.
            for (i in provinceArray.indices) {
                if (provinceArray[i]
                                .lowercase(Locale.getDefault())
                                .contains(queryParam.lowercase(Locale.getDefault()))
                ) rs.add(provinceArray[i])
            }
            return rs
        }

        /**
         * The clicked string is not read here; the field's current text is what finalizeInput
         * marks as chosen.
         */
        override fun onItemClicked(data: String) {
            textProvince.finalizeInput()
            textCity.getFocus()
        }
    }

    inner class CityMunAutoCompleteListener : AutoCompleteUpdateListener {
        override fun onRequestAutoCompleteData(queryParam: String): List<String> {
            var city = textProvince.text
            city = validateName(city!!)
            // The normalized province text is used directly as the name of the string-array that
            // lists its cities.
            val cityArrays =
                    context.resources.getStringArray(
                            context.resources.getIdentifier(
                                    city,
                                    "array",
                                    context.getPackageName()
                            )
                    )
            val rs: MutableList<String> = ArrayList()
            for (i in cityArrays.indices) {
                if (cityArrays[i]
                                .lowercase(Locale.getDefault())
                                .contains(queryParam.lowercase(Locale.getDefault()))
                ) rs.add(cityArrays[i])
            }
            return rs
        }

        override fun onItemClicked(data: String) {
            textCity.finalizeInput()
            textBarangay.getFocus()
        }
    }

    inner class BarangayAutoCompleteListener : AutoCompleteUpdateListener {
        override fun onRequestAutoCompleteData(queryParam: String): List<String> {
            var barangay = textCity.text!!
            // This suffix is stripped from the city text before the array name is built from it.
            barangay = barangay.replace(" (CITY OF MANILA)", "")
            var province = textProvince.text
            barangay = validateName(barangay)
            province = validateName(province!!)
            // Barangay arrays are named city, five underscores, then province. Example: city "San
            // Juan" in province "Metro Manila" gives "San_Juan_____Metro_Manila".
            barangay = "${barangay}_____${province}"

            val brgyArrays =
                    context.resources.getStringArray(
                            context.resources.getIdentifier(
                                    barangay,
                                    "array",
                                    context.getPackageName()
                            )
                    )
            val rs: MutableList<String> = ArrayList()
            for (i in brgyArrays.indices) {
                // Matches the same way as the other lists, but each barangay is added in upper
                // case.
                if (brgyArrays[i]
                                .lowercase(Locale.getDefault())
                                .contains(queryParam.lowercase(Locale.getDefault()))
                ) rs.add(brgyArrays[i].uppercase())
            }

            return rs
        }

        override fun onItemClicked(data: String) {
            textBarangay.finalizeInput()
            textStreet.getFocus()
        }
    }

    inner class StreetsCompleteListener : AutoCompleteUpdateListener {

        override fun onRequestAutoCompleteData(queryParam: String): MutableList<String> {
            // Street suggestions are returned exactly as the repository gives them for the query,
            // with no local filtering.
            return repository.getStreets(queryParam).toMutableList()
        }

        override fun onItemClicked(data: String) {
            // Street is the last level, so no other field receives focus.
            textStreet.finalizeInput()
        }
    }

    // Turns a place name into the form used for the address resource array names
    fun validateName(str: String): String {
        // "ñ" stays, as in the array "SANTO_NIñO__FAIRE______CAGAYAN". Example: "Dasmariñas (City)"
        // becomes "Dasmariñas__City_", since the space and both brackets each turn into "_".
        return str.replace(" ", "_")
                .replace("(", "_")
                .replace(")", "_")
                .replace("-", "_")
                .replace("&", "and")
                .replace("/", "and")
                .replace("'", "")
                .replace(".", "")
    }
}
