/*
 * Shows sales processes in a RecyclerView, one row per SalesProcessModel, each with a dropdown of
 * its stage names and a task button. Each row binds its model through data binding, preselects the
 * first unfinished stage via getStagePos, and opens TaskDialog on the stage whose name the
 * dropdown shows. modifyList must run before the filter is used, because the filter reads listRef.
 * The filter matches on account code or process name and passes the result to submitList, and
 * DiffUtil compares rows by id.
 */
package com.renbedor.android.sales_process_stage.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListSalesProcessBinding
import com.renbedor.android.main.Visit
import com.renbedor.android.sales_process_stage.TaskDialog
import com.renbedor.android.sales_process_stage.model.SalesProcessModel
import com.renbedor.android.sales_process_stage.model.SalesProcessStageModel
import java.util.ArrayList
import java.util.Locale

/**
 * When visit is non-null, every row hides its account code and name view, and the visit is passed
 * to each TaskDialog.
 */
class SalesProcessAdapter(private val visit: Visit?)
    : ListAdapter<SalesProcessModel, SalesProcessAdapter.MyViewHolder>(DIFF_CALLBACK), Filterable {
    /**
     * The full unfiltered list that the filter searches; it is lateinit, so filtering before
     * modifyList throws.
     */
    private lateinit var listRef: List<SalesProcessModel>
    /**
     * The last filter result, assigned in performFiltering on the filter's worker thread and again
     * in publishResults on the main thread.
     */
    private lateinit var filteredList: List<SalesProcessModel>

    /**
     * This does not call submitList, so the rows on screen do not change until submitList runs.
     */
    fun modifyList(list: List<SalesProcessModel>) {
        listRef = list
        filteredList = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val binding: ListSalesProcessBinding =
            DataBindingUtil.inflate(layoutInflater, R.layout.list_sales_process, parent, false)

        return MyViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.binding.model = (getItem(position))
        // Stage names in stage order, so an index into this list is also an index into
        // salesProcessStageModel.
        val list = getList(getItem(position).salesProcessStageModel)
        val adapters = ArrayAdapter(
            holder.binding.stageSpinner.context,
            android.R.layout.simple_spinner_dropdown_item,
            list
        )

        adapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        holder.binding.stageSpinner.setAdapter(adapters)
        // A non-empty name list means the stage list is non-null, which is why the !! below holds.
        if (list.size > 0) {
            // Example: stages A finished, B unfinished and C give 1, so the dropdown opens on B.
            // With every stage finished, the method falls through to the name search.
            val selectedValue = getStagePos(list, "",
                getItem(position).salesProcessStageModel!!
            )
            holder.binding.stageSpinner.setText(list[selectedValue], false)

            // Reads back the name just set, so when stage names are distinct this equals
            // selectedValue. It is captured once at bind time and does not follow later picks.
            val stagePos = getStagePos(list, holder.binding.stageSpinner.text.toString(), null)
            // Whatever item is picked, if the preselected stage is sequential and unfinished, the
            // text snaps back to it with a toast. Otherwise the user's pick stays.
            holder.binding.stageSpinner.onItemClickListener = OnItemClickListener { _, _, _, _ ->
                val current = holder.adapterPosition
                if (current == RecyclerView.NO_POSITION) return@OnItemClickListener
                if (getItem(current).salesProcessStageModel!![stagePos].sequential) {
                    if (!getItem(current).salesProcessStageModel!![stagePos].status) {
                        holder.binding.stageSpinner.setText(list[stagePos], false)
                        Toast.makeText(
                            holder.binding.stageSpinner.context, holder.binding.stageSpinner.
                            context.getText(R.string.finish_current_stage), Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        } else {
            holder.binding.stageSpinner.setText(
                holder.binding.stageSpinner.context.getText(R.string.no_data_found)
            )
        }

        // The dialog gets the index of the name the dropdown shows now, so any pick the listener
        // above allowed is the stage TaskDialog opens on.
        holder.binding.task.setOnClickListener {
            if (list.size > 0) {
                val stageName = holder.binding.stageSpinner.text.toString()
                val stagePos = getStagePos(list, stageName, null)
                val current = holder.adapterPosition
                if (current == RecyclerView.NO_POSITION) return@setOnClickListener
                TaskDialog(holder.binding.stageSpinner.context, stagePos,
                    getItem(current), list, visit).show()
            } else {
                Toast.makeText(
                    holder.binding.stageSpinner.context, holder.binding.stageSpinner.context.getText(
                        R.string.please_check_your_selected_stage
                    ), Toast.LENGTH_SHORT).show()
            }
        }
        if (visit != null) {
            holder.binding.accountCodeName.visibility = View.GONE
        }
    }

    // With stages given, the first unfinished stage; otherwise the index of the selected name.
    private fun getStagePos(
        data: ArrayList<String>, selected: String,
        salesProcessStageModel: List<SalesProcessStageModel>?
    ): Int {
        if (salesProcessStageModel != null) {
            for ((index, value) in salesProcessStageModel.withIndex()) {
                if (!value.status) {
                    return index
                }
                if (salesProcessStageModel.size == index) {
                    return 0
                }
            }
        }
        // Returns the first matching name, so duplicate names resolve to the earliest; no match
        // gives 0.
        for ((index, value) in data.withIndex()) {
            if (value == selected) {
                return index
            }
        }
        return 0
    }

    inner class MyViewHolder(val binding: ListSalesProcessBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * A null stage list gives an empty list, which onBindViewHolder uses to show the no-data text.
     */
    fun getList(salesProcessStageModel: List<SalesProcessStageModel>?): ArrayList<String> {
        val list: ArrayList<String> = ArrayList()
        if (salesProcessStageModel != null) {
            for (result in salesProcessStageModel) {
                list.add(result.salesProcessStageName)
            }
        }
        return list
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Example: input " AB " becomes "ab" and keeps a model whose account code is "XAB1",
             * because both sides are lowercased with the default locale.
             */
            override fun performFiltering(filter: CharSequence): FilterResults {
                var filter = filter.toString()
                filter = filter.lowercase(Locale.getDefault()).trim()
                if (filter.isNotEmpty()) {
                    val filterList = ArrayList<SalesProcessModel>()
                    for (model in listRef) {
                        if (model.accountCode.lowercase(Locale.getDefault()).contains(filter)
                            || model.salesProcessName.lowercase(Locale.getDefault()).contains(filter)
                        ) {
                            filterList.add(model)
                        }
                    }
                    filteredList = filterList
                } else {
                    // Blank or whitespace-only input restores the whole listRef.
                    filteredList = listRef
                }
                val filterResults = FilterResults()
                filterResults.values = filteredList
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // performFiltering always puts a List<SalesProcessModel> in values, and this cast
                // relies on that.
                filteredList = filterResults.values as List<SalesProcessModel>
                submitList(filteredList)
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<SalesProcessModel> =
            object : DiffUtil.ItemCallback<SalesProcessModel>() {
                override fun areItemsTheSame(
                    oldItem: SalesProcessModel,
                    newItem: SalesProcessModel
                ): Boolean {
                    // Rows are matched across lists by id alone.
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: SalesProcessModel,
                    newItem: SalesProcessModel
                ): Boolean {
                    // This is the same id test as areItemsTheSame, so a row that keeps its id is
                    // not rebound when its other fields change.
                    return oldItem.id == newItem.id
                }
            }
    }
}
