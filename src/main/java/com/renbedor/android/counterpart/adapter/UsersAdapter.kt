/*
 * Lists Users in a RecyclerView through data binding and reports a tapped user to one callback,
 * which is set with setSelectedUser. Lists are diffed with username plus fullName as identity and
 * equals for content.
 */
package com.renbedor.android.counterpart.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.counterpart.model.Users
import com.renbedor.android.databinding.ListCounterpartUserBinding

class UsersAdapter : ListAdapter<Users, UsersAdapter.MyViewHolder>(DIFF_CALLBACK) {

    /**
     * Null until setSelectedUser is called, so taps before then do nothing. Each call replaces the
     * previous callback.
     */
    private var listener: ((Users) -> Unit)? = null

    inner class MyViewHolder(val binding: ListCounterpartUserBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
        : MyViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.list_counterpart_user, parent, false) as ListCounterpartUserBinding
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val user: Users? = getItem(position)
        holder.binding.user = user
        // The position is read when the click happens, so the user reported is the one currently
        // at that row. NO_POSITION, as during removal or a pending layout, is skipped.
        holder.binding.root.setOnClickListener { holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { listener?.invoke(getItem(it)) } }
    }

    fun setSelectedUser(ls: (Users) -> Unit) {
        this.listener = ls
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Users>() {
            override fun areItemsTheSame(oldUser: Users, newUser: Users): Boolean {
                // A user whose fullName changes counts as a different item, so the change shows as
                // a removal plus an insertion rather than an update.
                return oldUser.username == newUser.username && oldUser.fullName == newUser.fullName
            }

            override fun areContentsTheSame(oldUser: Users, newUser: Users): Boolean {
                return oldUser == newUser
            }
        }
    }
}
