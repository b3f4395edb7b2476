/*
 * Shows a list of FieldExecutionNumber items, binding each one as the model of an inflated number
 * row; values are shown by the layout, not by code here.
 */
package com.renbedor.android.subordinate_view.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListFexSubordinateNumberBinding
import com.renbedor.android.subordinate_view.model.FieldExecutionNumber

class FieldExecutionElementNumberAdapter() :
	ListAdapter<FieldExecutionNumber, FieldExecutionElementNumberAdapter.DefaultView>(
		DIFF_CALLBACK
	) {
	
	companion object {
		/**
		 * Rows are matched and judged unchanged by id only, so updates that keep the id are not
		 * redrawn.
		 */
		private val DIFF_CALLBACK: DiffUtil.ItemCallback<FieldExecutionNumber> =
			object : DiffUtil.ItemCallback<FieldExecutionNumber>() {
				override fun areItemsTheSame(
					oldUser: FieldExecutionNumber, newUser: FieldExecutionNumber
				): Boolean {
					return oldUser.id == newUser.id
				}
				
				override fun areContentsTheSame(
					oldUser: FieldExecutionNumber, newUser: FieldExecutionNumber
				): Boolean {
					return oldUser.id == newUser.id
				}
			}
	}
	
	inner class DefaultView(val binding : ListFexSubordinateNumberBinding) :
		RecyclerView.ViewHolder(binding.root)

		override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : DefaultView {
		/**
		 * The cast pins DataBindingUtil.inflate's generic result to the number row binding the
		 * holder expects; a layout with another binding type would fail here with a
		 * ClassCastException.
		 */
		return DefaultView(
			DataBindingUtil.inflate(LayoutInflater.from(parent.context),
			R.layout.list_fex_subordinate_number,
			parent,
			false) as ListFexSubordinateNumberBinding)
	}
	
	override fun onBindViewHolder(holder : DefaultView, position : Int) {
		holder.binding.model = getItem(position)
	}
}
