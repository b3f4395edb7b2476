/*
 * Drives the quick-map form's four address inputs (province, city/municipality, barangay, street),
 * which are filled in that order. Each field's autocomplete listener supplies suggestions:
 * provinces come from view-model settings or a bundled array, cities and barangays from string
 * arrays named after the parent picks, and streets from the view model. Picking a suggestion
 * finalizes the field, copies its text into the view model's draft and, for the first three
 * fields, moves focus to the next one. Erasing a field clears every field below it, and focusing a
 * field sends the user back to the first earlier field that is not finalized.
 */
package com.renbedor.android.quickmap_2

import android.content.Context
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentQuickMap2Binding
import com.renbedor.android.kotlin_extention.loopString
import com.renbedor.android.quickmap_2.model.QuickMap
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.widgets.RenbedorDropdownEditText
import com.google.android.material.snackbar.Snackbar
import java.util.Locale

class AddressFieldsController(
    val binding: FragmentQuickMap2Binding,
    val viewModel: QuickMapViewModel
) {

    /**
     * Taken from the root view; used for resource lookups and the LOCATION_SETTING setting.
     */
    private val context = binding.root.context

    /**
     * The setup order below follows the address hierarchy: city arrays are looked up by province
     * name and barangay arrays by city and province name, so each erase listener clears only the
     * fields that depend on it.
     */
    init {

        binding.textProvince.apply {
            setAutoCompleteListener(ProvinceAutoCompleteListener())
            setHint("Province")
            setThreshHold(1)
            setEraseListener {

                // Clearing the children in both the widgets and the draft keeps the draft from
                // holding a city, barangay or street left over from a removed province.
                binding.textCity.clear()
                binding.textBarangay.clear()
                binding.textStreet.clear()

                viewModel.updateDraftQuickMap { draft ->
                    draft.province = ""
                    draft.city = ""
                    draft.barangay = ""
                    draft.street = ""
                }
            }

            setEditTextFocusListener { v, hasFocus ->
                if(hasFocus) {
                    // The argument is the index of the field gaining focus: 0 province, 1 city, 2
                    // barangay, 3 street.
                    inputValidation(0)
                }
                else {
                    // Finalization happens only through a suggestion pick or fillData, so
                    // free-typed text is still not finalized when the field loses focus.
                    if (!binding.textProvince.isFinalized())
                        binding.textProvince.clearInvalidEntry()

                }
            }
        }


        binding.textCity.apply {
            setAutoCompleteListener(CityMunAutoCompleteListener())
            setHint("City/Municipality")
            setThreshHold(1)
            setEraseListener {

                binding.textBarangay.clear()
                binding.textStreet.clear()
                viewModel.updateDraftQuickMap { draft ->
                    draft.city = ""
                    draft.barangay = ""
                    draft.street = ""
                }
            }

            setEditTextFocusListener { v, hasFocus ->
                if(hasFocus) {
                    inputValidation(1)
                }
                else {
                    if (!binding.textCity.isFinalized())
                        binding.textCity.clearInvalidEntry()
                }
            }
        }

        binding.textBarangay.apply {
            setAutoCompleteListener(BarangayAutoCompleteListener())
            setHint("Barangay")
            setThreshHold(1)
            setEraseListener {


                binding.textStreet.clear()
                viewModel.updateDraftQuickMap { draft ->
                    draft.barangay = ""
                    draft.street = ""
                }
            }

            setEditTextFocusListener { v, hasFocus ->
                if(hasFocus) {
                    inputValidation(2)
                }
                else {
                    if (!binding.textBarangay.isFinalized())
                        binding.textBarangay.clearInvalidEntry()
                }
            }
        }

        // Street has no erase listener because no field depends on it, and no focus-loss handling,
        // so free-typed street text stays.
        binding.textStreet.apply {
            setAutoCompleteListener(StreetsCompleteListener())
            setHint("Street (optional)")
            setThreshHold(1)
            setEditTextFocusListener { v, hasFocus ->
                if(hasFocus) {
                    inputValidation(3)
                }

            }
            allCaps()
        }

        // Runs last, after the default hints above are set, so its starred hints replace them.
        addressFieldRequiredChecker()
    }

    /**
     * Checks the fields from province down and stops at the first one that is not finalized. If
     * that field is the one gaining focus, nothing happens. Otherwise focus moves back to it and a
     * snackbar names it. Example: focusing barangay (2) with province finalized but city not
     * passes the province check, then fails the city check with 2 ≠ 1, so city takes focus and
     * "Please choose a Municipality" shows.
     */
    private fun inputValidation(type: Int) {
        try {
            if (!binding.textProvince.isFinalized()) {
                if (type == 0) return else {
                    binding.textProvince.getFocus()
                    binding.textCity.clearFocus()
                    binding.textBarangay.clearFocus()
                    binding.textStreet.clearFocus()
                    Snackbar.make(binding.root, "Please choose a Province", Snackbar.LENGTH_SHORT)
                        .show()
                    return
                }

            }

            if (!binding.textCity.isFinalized()) {
                if (type == 1) return else {
                    binding.textCity.getFocus()
                    binding.textBarangay.clearFocus()
                    binding.textStreet.clearFocus()
                    Snackbar.make(binding.root, "Please choose a Municipality", Snackbar.LENGTH_SHORT)
                        .show()
                    return
                }
            }

            if (!binding.textBarangay.isFinalized()) {
                if (type == 2) return else {
                    binding.textBarangay.getFocus()
                    binding.textStreet.clearFocus()
                    Snackbar.make(binding.root, "Please choose a Barangay", Snackbar.LENGTH_SHORT)
                        .show()
                    return
                }
            }
        }
        catch (e: Exception) {
            // Any exception from the focus calls ends up as this generic snackbar instead of
            // propagating to the focus listener.
            Snackbar.make(binding.root, "Error encounter. please try again", Snackbar.LENGTH_SHORT)
                .show()
        }
    }

    inner class StreetsCompleteListener : RenbedorDropdownEditText.AutoCompleteUpdateListener {
        override fun onRequestAutoCompleteData(queryParam: String): List<String> {
            // Street suggestions come from the view model as is, with no local filtering.
            return viewModel.getStreets(queryParam).toMutableList()
        }

        override fun onItemClicked(data: String) {

            // The draft takes the widget's text after finalizeInput, not the clicked string passed
            // in.
            binding.textStreet.finalizeInput()
            viewModel.updateDraftQuickMap { draft ->
                draft.street = binding.textStreet.text.toString()
            }
        }

    }

    inner class BarangayAutoCompleteListener : RenbedorDropdownEditText.AutoCompleteUpdateListener {
        override fun onRequestAutoCompleteData(queryParam: String): List<String> {
            // Barangay arrays are named "<city>_____<province>"
            val arrayString = context.resources.getStringArray(context.resources.getIdentifier(
                binding.textCity.text.replace(" (CITY OF MANILA)", "" ).validateName() + "_____" + binding.textProvince.text.validateName(), "array",context.packageName))
            val filteredList = mutableListOf<String>()
            for (i in arrayString.indices) {
                // Matching is a case-insensitive substring test in the default locale, so "ta"
                // matches "Santa Rosa". Matches are upper-cased with Locale.ROOT, unlike city and
                // province results, which keep the array's casing.
                if (arrayString[i].lowercase(Locale.getDefault()).contains(queryParam.lowercase(Locale.getDefault()))) {
                    filteredList.add(arrayString[i].uppercase(Locale.ROOT))
                }
            }
            return filteredList
        }

        override fun onItemClicked(data: String) {
            binding.textBarangay.finalizeInput()

            viewModel.updateDraftQuickMap { draftQuickMap ->
                draftQuickMap.barangay = binding.textBarangay.text.toString()
            }

            // Moving focus on to the street continues the chain province → city → barangay →
            // street.
            binding.textStreet.getFocus()
        }

    }


     inner class CityMunAutoCompleteListener : RenbedorDropdownEditText.AutoCompleteUpdateListener {
        override fun onRequestAutoCompleteData(queryParam: String): List<String>{
            // The province text converted by validateName is the resource name of that province's
            // city array.
            val arrayString = context.resources.getStringArray(context.resources.getIdentifier(
                binding.textProvince.text.validateName(), "array",context.packageName))
            val filteredList = mutableListOf<String>()
            for (i in arrayString.indices) {
                if (arrayString[i].lowercase(Locale.getDefault()).contains(queryParam.lowercase(Locale.getDefault())))
                    filteredList.add(arrayString[i])
            }
            return filteredList
        }

        override fun onItemClicked(data: String) {
            binding.textCity.finalizeInput()

            viewModel.updateDraftQuickMap { draftQuickMap ->
                draftQuickMap.city = binding.textCity.text.toString()
            }

            // Focusing barangay triggers inputValidation(2); that passes here because province and
            // city are now finalized.
            binding.textBarangay.getFocus()
        }

    }

     inner class ProvinceAutoCompleteListener : RenbedorDropdownEditText.AutoCompleteUpdateListener {
        override fun onRequestAutoCompleteData(queryParam: String): List<String>{
            var data = viewModel.getProvinceSettings()
            // An empty settings list falls back to the bundled province array.
            if (data.size == 0)
                data = context.resources.getStringArray(R.array.provinces)

            val filteredList = mutableListOf<String>()
            for (i in data.indices) {
                if (data[i].lowercase(Locale.getDefault()).contains(queryParam.lowercase(Locale.getDefault())))
                    filteredList.add(data[i])
            }
            return filteredList
        }

        override fun onItemClicked(data: String) {
            binding.textProvince.finalizeInput()

            viewModel.updateDraftQuickMap { draftQuickMap ->
                draftQuickMap.province = binding.textProvince.text.toString()
            }

            binding.textCity.getFocus()
        }


    }

    /**
     * Turns a display name into a resource name, so "Santo Niño (Pob.)" becomes
     * "Santo_Niño__Pob_": "ñ" stays, as in the array "SANTO_NIñO__FAIRE______CAGAYAN". Spaces are
     * replaced before "&", so "A & B" becomes "A_and_B", and dots are dropped last.
     */
    fun String.validateName(): String {
        // Each replace is literal, not a regex, and runs in this order. Example: "Lapu-Lapu City"
        // becomes "Lapu_Lapu_City", and "O'Neil" becomes "ONeil".
        return this.replace(" ", "_")
            .replace("(", "_")
            .replace(")", "_")
            .replace("-", "_")
            .replace("&","and")
            .replace("/","and")
            .replace("'","")
            .replace(".","")
    }

    /**
     * Stars the hint of each field the view model lists as required ("street", "brgy",
     * "town_city", case-insensitive). This happens only while LOCATION_SETTING is on, and the
     * province hint is never changed here.
     */
    private fun addressFieldRequiredChecker() {
        if(GeneralSettingsTable.getSettings(context,"LOCATION_SETTING", true)) {
            viewModel.getRequiredAddressField()?.loopString { position, value ->
                if (value.equals("street",ignoreCase = true))
                    binding.textStreet.setHint("*Street")
                if (value.equals("brgy",ignoreCase = true))
                    binding.textBarangay.setHint("*Barangay")
                if (value.equals("town_city",ignoreCase = true))
                    binding.textCity.setHint("*City/Municipality")
            }
        }
    }

    /**
     * An empty result means ready; otherwise the result is a message naming a required field whose
     * text is empty. Only emptiness is checked, not finalization, and nothing is required while
     * LOCATION_SETTING is off.
     */
    fun isAddressFieldReady(): String {
        var error = ""
        if(GeneralSettingsTable.getSettings(context,"LOCATION_SETTING", true)) {
            viewModel.getRequiredAddressField()?.loopString { position, value ->
                    if (value.equals("town_city", ignoreCase = true) && binding.textCity.text.isEmpty()) {
                        error = "City/Municipality is required. Please fill up city field."
                        return@loopString
                    }
                    if (value.equals("brgy", ignoreCase = true) && binding.textBarangay.text.isEmpty()) {
                        error = "Barangay is required. Please fill up barangay field."
                        return@loopString
                    }
                    if (value.equals("street", ignoreCase = true) && binding.textStreet.text.isEmpty()) {
                        error = "Street is required. Please fill up street field."
                        return@loopString
                    }
            }
        }

        return error
    }

    fun fillData(quickMap: QuickMap) {

        // Each level is filled only if every level above it is non-empty. Example: province "X",
        // city "" and barangay "Y" fill only the province. Setting text here does not write to the
        // draft.
        if (quickMap.province.isNotEmpty()) {
            binding.textProvince.setText(quickMap.province)
            binding.textProvince.finalizeInput()

        }

        if (quickMap.province.isNotEmpty() && quickMap.city.isNotEmpty()) {
            binding.textCity.setText(quickMap.city)
            binding.textCity.finalizeInput()
        }

        if (quickMap.province.isNotEmpty() && quickMap.city.isNotEmpty() && quickMap.barangay.isNotEmpty()) {
            binding.textBarangay.setText(quickMap.barangay)
            binding.textBarangay.finalizeInput()
        }
        // Street is set without finalizeInput; street finalization matters only to the street's
        // own pick handler.
        if (quickMap.province.isNotEmpty() && quickMap.city.isNotEmpty() && quickMap.barangay.isNotEmpty() && quickMap.street.isNotEmpty())
            binding.textStreet.setText(quickMap.street)
    }
}
