/*
 * Shows one row per pending expense through data binding, with ListAdapter diffing each submitted
 * list against the previous one. Each row's approve and disapprove buttons open an
 * ActivityExpenseApprovalDialog bound to the shared view model, which performs the upload once the
 * user confirms. The companion also provides the imageUrl binding adapter that the row layout uses
 * to load pictures with Picasso.
 */
package com.renbedor.android.expenses.adapter

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListActivityExpenseApprovalBinding
import com.renbedor.android.expenses.ActivityExpenseApprovalDialog
import com.renbedor.android.expenses.model.ExpenseInfoList
import com.renbedor.android.expenses.view_model.ExpenseApprovalViewModel
import com.squareup.picasso.Picasso

class ActivityExpenseApprovalAdapter(private val viewModel : ExpenseApprovalViewModel) :
    ListAdapter<ExpenseInfoList, ActivityExpenseApprovalAdapter.MyViewHolder>(
        DIFF_CALLBACK
    ) {
    private lateinit var builder: AlertDialog.Builder

    companion object {

        @JvmStatic
        @BindingAdapter("imageUrl")
        fun loadImage(view: ImageView, url: String?) {
            // The placeholder drawable shows until the load completes. Images larger than 350 by
            // 350 are shrunk, and smaller ones are left at their own size.
            Picasso.get()
                .load(url)
                .placeholder(R.drawable.image_error_placeholder)
                .resize(350, 350).onlyScaleDown()
                .into(view)
        }

        private val DIFF_CALLBACK = object :
            DiffUtil.ItemCallback<ExpenseInfoList>() {
            override fun areItemsTheSame(
                oldUser: ExpenseInfoList,
                newUser: ExpenseInfoList
            ): Boolean {
                // Rows with equal usernames count as the same item, so DiffUtil updates them in
                // place instead of removing and inserting them.
                return oldUser.username == newUser.username
            }

            override fun areContentsTheSame(
                oldUser: ExpenseInfoList,
                newUser: ExpenseInfoList
            ): Boolean {
                // Relies on equals of ExpenseInfoList: a row is rebound only when old and new
                // items compare unequal.
                return oldUser == newUser
            }
        }
    }

    /**
     * Provide a reference to the views for each data item.
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder.
     */
    class MyViewHolder(val binding: ListActivityExpenseApprovalBinding) : RecyclerView.ViewHolder(
        binding.root
    )

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewTyoe: Int
    ): MyViewHolder {
        val binding: ListActivityExpenseApprovalBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.list_activity_expense_approval, parent, false
            )
        builder = AlertDialog.Builder(binding.btnApprove.context)
        builder.setView(
            View.inflate(
                binding.btnApprove.context,
                R.layout.dialog_activity_expense_approval, null
            )
        )
        return MyViewHolder(binding)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int
    ) {
        val model: ExpenseInfoList = getItem(position)
        // The model set here feeds every binding expression in the row, including the imageUrl
        // image.
        holder.binding.setModel(model)
        // Each click builds a new dialog, which shows itself at once, and then passes the row's
        // item with true to approve.
        holder.binding.btnApprove.setOnClickListener { view ->
            ActivityExpenseApprovalDialog(view.context,viewModel).setupData(getItem(position),true)
        }
        // Same as approve, but false selects the disapprove message and upload.
        holder.binding.btnDisapprove.setOnClickListener { view ->
            ActivityExpenseApprovalDialog(view.context,viewModel).setupData(getItem(position),false)
        }
    }

}
