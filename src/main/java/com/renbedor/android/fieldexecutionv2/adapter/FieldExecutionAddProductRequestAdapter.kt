/*
 * Shows products that can be requested for a field execution element, lets the user narrow them by
 * name and sends an add-product request after confirmation. addAllData supplies the full list,
 * kept in unFilteredData, and filter submits subsets of it to the ListAdapter. setData must run
 * before any row is tapped, because its ids and visit go with every request and are otherwise
 * null. After a confirmed request the product is dropped from both the full list and the shown
 * list, so it stays gone even when the filter is cleared.
 */
package com.renbedor.android.fieldexecutionv2.adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListFieldExecutionAddProductRequestBinding
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionAddProductModel
import com.renbedor.android.fieldexecutionv2.process.SavingRequestProcess
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils

class FieldExecutionAddProductRequestAdapter(
    private val context : Context,
    private val savingRequestProcess: SavingRequestProcess)
    : ListAdapter<FieldExecutionAddProductModel, FieldExecutionAddProductRequestAdapter.ViewHolder>(DIFF_CALLBACK) {

    private var listener: ((FieldExecutionAddProductModel) -> Unit)? = null

    private var mElementCode : String? = null
    private var mFormId : String? = null
    private var mOnlineId : String? = null
    private var mVisitId : String? = null
    private var mVisit : Visit? = null

    /**
     * Source list for filter; the shown list may be only a filtered subset of it.
     */
    private var unFilteredData = ArrayList<FieldExecutionAddProductModel>()

    fun setData(visitId: String?, onlineId: String?, formId: String?, elementCode: String?, visit : Visit?) {
        this.mVisit = visit
        this.mVisitId = visitId
        this.mOnlineId = onlineId
        this.mFormId = formId
        this.mElementCode = elementCode
    }

    class ViewHolder(val binding : ListFieldExecutionAddProductRequestBinding)
        : RecyclerView.ViewHolder(binding.root) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil
            .inflate<ListFieldExecutionAddProductRequestBinding>(
                LayoutInflater.from(parent.context),
                R.layout.list_field_execution_add_product_request,
                parent,
                false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val current = getItem(position)

        holder.binding.fieldExecutionAddProductRequestName.text = current.productName
        holder.binding.fieldExecutionAddProductRequestDescription.text = current.productDescription

        // The upload id and date are taken when the row is tapped, before the confirm dialog, so a
        // request saved later carries the tap time. A user id missing from preferences reads as 0,
        // which gives an id of fp_0_ followed by the timestamp.
        holder.itemView.setOnClickListener { it ->
            val sharedPref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
            val userId = sharedPref.getInt("user_id", 0)

            // Upload id built from the user id and a millisecond timestamp
            val uploadId = String.format(
                "fp_%s_%s",
                userId,
                DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat()
            )
            val uploadDate = DateTimeUtils.getDateTime()


            val builder = AlertDialog.Builder(it.context)
            builder.setTitle(R.string.renbedor_message)
            builder.setMessage("Are you sure you want to add this product? ")
            builder.setPositiveButton("OK") { dialogInterface, _ ->
                savingRequestProcess.fieldExRequestAddProduct(
                    mVisitId,
                    uploadId,
                    current.productName,
                    current.productCode,
                    mFormId,
                    mOnlineId,
                    mElementCode,
                    uploadDate, mVisit)
                // Removing the product from unFilteredData as well stops it from coming back when
                // filter later rebuilds the list from that source. currentList - current makes a
                // new list without this product for the adapter to diff against.
                unFilteredData.remove(current)
                submitList(currentList - current)
                notifyDataSetChanged()
                Toast.makeText(context, "Successfully Saved", Toast.LENGTH_LONG).show()
                dialogInterface.dismiss()
            }
            builder.setNegativeButton("Cancel") { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            builder.show()
        }
    }

    companion object {
        private val DIFF_CALLBACK : DiffUtil.ItemCallback<FieldExecutionAddProductModel> =
            object : DiffUtil.ItemCallback<FieldExecutionAddProductModel > () {
                // Rows count as the same product when productCode matches. Only a productName
                // change counts as changed content, so a change in any other field does not redraw
                // the row.
                override fun areItemsTheSame(
                    oldFieldExecutionAddProductModel: FieldExecutionAddProductModel,
                    newFieldExecutionAddProductModel: FieldExecutionAddProductModel
                ): Boolean {
                    return oldFieldExecutionAddProductModel.productCode == newFieldExecutionAddProductModel.productCode
                }
                override fun areContentsTheSame(
                    oldFieldExecutionAddProductModel: FieldExecutionAddProductModel,
                    newFieldExecutionAddProductModel: FieldExecutionAddProductModel
                ): Boolean {
                    return oldFieldExecutionAddProductModel.productName == newFieldExecutionAddProductModel.productName
                }
            }
    }

    fun setListener(ls: (FieldExecutionAddProductModel) -> Unit) {
        listener = ls
    }

    /**
     * Matching is a case-insensitive substring test on productName; for example the query "cola"
     * matches "Diet Cola". A null or empty query shows the whole of unFilteredData again.
     */
    fun filter(query: CharSequence?) {
        val toReturn: MutableList<FieldExecutionAddProductModel> = mutableListOf()
        if (query == null || query.isEmpty()) {
            toReturn.addAll(unFilteredData)
        } else {
            toReturn.addAll(unFilteredData.filter { it.productName.lowercase().contains(query.toString().lowercase()) })
        }
        this.submitList(toReturn)
    }

    /**
     * The list passed in is kept itself, not copied, so products removed after a confirmed request
     * are also removed from the caller's list.
     */
    fun addAllData(data : ArrayList<FieldExecutionAddProductModel>) {
        unFilteredData = data
        submitList(data)
    }
}
