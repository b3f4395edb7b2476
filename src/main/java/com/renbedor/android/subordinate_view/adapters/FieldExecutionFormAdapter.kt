/*
 * Lists FieldExecutionForm items and reports taps: each row is bound to its form, and its
 * container view forwards clicks to one listener held by the adapter. The listener can be set with
 * setCallback before or after lists are submitted, since it is read only when a click happens.
 * Lists are diffed by id.
 */
package com.renbedor.android.subordinate_view.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListSubordinateFieldExFormsBinding
import com.renbedor.android.subordinate_view.model.FieldExecutionForm

class FieldExecutionFormAdapter() :
        ListAdapter<FieldExecutionForm, FieldExecutionFormAdapter.MyViewHolder>(
                DIFF_CALLBACK
        ) {

    /**
     * Null until setCallback runs; while it is null, clicks on rows do nothing.
     */
    private var listener: ((FieldExecutionForm) -> Unit)? = null


    /**
     * Each call replaces the previous listener; only one is kept.
     */
    fun setCallback(_ls : ((FieldExecutionForm)->Unit)){
        listener=_ls
    }


    companion object {

        private val DIFF_CALLBACK: DiffUtil.ItemCallback<FieldExecutionForm> =
                object : DiffUtil.ItemCallback<FieldExecutionForm>() {

                    override fun areContentsTheSame(
                            oldUser: FieldExecutionForm, newUser: FieldExecutionForm
                    ): Boolean {
                        return oldUser.id == newUser.id
                    }

                    override fun areItemsTheSame(
                            oldUser: FieldExecutionForm, newUser: FieldExecutionForm
                    ): Boolean {
                        return oldUser.id == newUser.id
                    }
                }
    }

    inner class MyViewHolder(val binding : ListSubordinateFieldExFormsBinding) :
            RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
                DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.list_subordinate_field_ex_forms,
                        parent,
                        false
                ) as ListSubordinateFieldExFormsBinding
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.model = getItem(position)
        // The click listener is set again on every bind, replacing the one from the holder's
        // earlier item, and when tapped it looks up the item at the position captured at bind
        // time.
        holder.binding.listFieldExecutionPerformanceContainer.setOnClickListener {
            listener?.invoke(getItem(position))
        }
    }
}
