/*
 * Builds the market activity picker: a filterable checkbox list, a cap on checked entries and an
 * optional Create New button, all driven by general settings read in the constructor. The list
 * comes from the Fdc's own marketActivityList or, when that is empty, from the repository, and
 * each item is copied. When the market_activity_settings flag is on, activities already saved
 * today for the branch are marked disabled before the adapter sees them. Ok and a successful
 * Create New both give the listener the full list, including disabled and unchecked items.
 */
package com.renbedor.android.field_data_capture2.dialog

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogMarketActivitySelectorBinding
import com.renbedor.android.field_data_capture2.FdcRepository
import com.renbedor.android.field_data_capture2.adapter.FdcMarketActivityAdapter
import com.renbedor.android.field_data_capture2.model.Fdc
import com.renbedor.android.field_data_capture2.model.FdcBrand
import com.renbedor.android.field_data_capture2.model.FdcCategory
import com.renbedor.android.field_data_capture2.model.FdcMarketActivity
import com.renbedor.android.field_data_capture2.model.FdcSavedMarketActivity
import com.renbedor.android.field_data_capture2.model.FdcType
import com.renbedor.android.general_settings.GeneralSettingsRepo
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.DateTimeUtils

class MarketActivityDialog(
    context: Context,
    fdc: Fdc,
    typeList: List<FdcType>,
    categoryList: List<FdcCategory>,
    brandList: List<FdcBrand>,
    branchCode: String?
) : AlertDialog.Builder(context) {

    private val binding: DialogMarketActivitySelectorBinding
    private val repository: FdcRepository

    private var listener: ((List<FdcMarketActivity>) -> Unit)? = null
    private var checkboxLimit = ""
    private var limit: Int = -1
    private var createNew: Int = 1
    /**
     * Read with false as its fallback argument and only passed on to getAllMarketActivity.
     */
    private var settingMarketActivityAssignment = false

    private var createNewSetting = ""

    init {
        val db = RenbedorDatabase.getInstance(context).writableDatabase
        repository = FdcRepository(db)

        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_market_activity_selector, null, false)

        checkboxLimit = ""
        createNewSetting = ""
        limit = -1
        createNew = 1
        settingMarketActivityAssignment = GeneralSettingsTable.getSettings(context, "market_activity_assignment", false)
        val general = GeneralSettingsRepo(context)

        checkboxLimit = general.checkFilterFromSettings("fdc_allowable_checkbox", "market_activity_allowable_checkbox")
        createNewSetting = general.checkFilterFromSettings("fdc_create_new_field",  "market_activity_create_new_field")
        // A setting of "4" gives a cap of 4, while "0" or an empty setting leaves -1, meaning no
        // cap; text that is not a number makes toInt throw.
        if (checkboxLimit != ""){
            limit = if (checkboxLimit.toInt() != 0){
                checkboxLimit.toInt()
            } else{
                -1
            }
        }
        // Only the value 1 keeps the Create New button; "0" hides it, and an empty setting keeps
        // the default 1.
        if (createNewSetting != ""){
            createNew = createNewSetting.toInt()
        }

        // Only the first element of the repository's pair is used. The cast to ArrayList is needed
        // because Create New and disableSavedMarketActivities change this list in place.
        val activities = fdc.marketActivityList.ifEmpty {
            repository.getAllMarketActivity(fdc,
                typeList, categoryList, brandList, settingMarketActivityAssignment).first
        }.map {
            it.copy()
        } as ArrayList<FdcMarketActivity>

        // Today's date from DateTimeUtils and branchCode, which may be null, select the saved
        // rows. The flags are set here so the adapter starts with them.
        if (GeneralSettingsTable.getSettings(context, "market_activity_settings", false)){
            val date = DateTimeUtils.getDate()
            disableSavedMarketActivities(activities, repository.getSavedMarketActivity(branchCode, date))
        }

        val adapter = FdcMarketActivityAdapter(limit)

        setView(binding.root)
        setTitle("Market Activity")
        setPositiveButton("Ok") { _, _ ->
            listener?.invoke(activities)
        }
        if (createNew == 1) {
            // The cap check is inclusive: with limit 2 and two boxes checked, the warning shows
            // and no name is asked for.
            setNeutralButton("Create New") { _, _ ->
                    if(adapter.getSelectedCount() >= limit && limit != -1){
                        val alertDialogBuilder = AlertDialog.Builder(context)
                            .setTitle(R.string.renbedor_message)
                            .setMessage(R.string.reached_max_limit_for_checkboxes)
                            .setPositiveButton("OK", null)
                        alertDialogBuilder.create().show()
                    } else {
                        val dialog = NewActivityDialog(context, "activity")
                        // An empty name only shows a message. Otherwise the entry is added with
                        // only its name and isNew set, and the listener fires at once with the
                        // whole list, so Ok is not needed.
                        dialog.setListener { name ->
                                if (name.isEmpty()) {
                                    AlertDialog.Builder(context)
                                        .setMessage("Market activity name is required")
                                        .setPositiveButton("OK", null)
                                        .create()
                                        .show()
                                } else {
                                    activities.add(FdcMarketActivity(marketActivityName = name, isNew = true))
                                    listener?.invoke(activities)
                                }
                            }
                        dialog.create()?.show()
                    }

            }
        }
        setNegativeButton("Cancel", null)

        binding.rvProductGroup.layoutManager = LinearLayoutManager(context)
        binding.rvProductGroup.adapter = adapter
        adapter.initialize(activities)

        binding.textFilter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                adapter.filter(s)
                Log.v("PAO", s.toString())
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }
    /**
     * Turns the saved rows into a set of ids, then flags each activity whose id is in it. With
     * saved ids 5 and 9 and activities 5, 7 and 9, only 7 stays enabled. This method only sets
     * flags and never clears them.
     */
    private fun disableSavedMarketActivities(
        allMarketActivity: ArrayList<FdcMarketActivity>,
        savedMarketActivity: ArrayList<FdcSavedMarketActivity>
    ) {
        val savedMarketActivityIds = savedMarketActivity.map { it.marketActivityId }.toSet()
        allMarketActivity.forEach { activity ->
            if (savedMarketActivityIds.contains(activity.marketActivityId)) {
                activity.isDisabled = true
            }
        }
    }

    fun setListener(listener: (List<FdcMarketActivity>) -> Unit) {
        this.listener = listener
    }


}
