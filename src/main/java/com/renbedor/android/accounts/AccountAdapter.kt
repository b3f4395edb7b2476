/*
 * Backs a paged RecyclerView list of Account rows, with an optional trailing loading row while
 * more pages remain. Each page goes through setupData, which drops the old loading row, appends
 * the page and re-adds a loading row when hasMoreData is true. getItemViewType reads each item's
 * listItemViewType, and onCreateViewHolder turns 1 into a bound account row and any other value
 * into a loading row. Row taps reach the single callback from setupListener as a click type plus
 * the tapped Account.
 */
package com.renbedor.android.accounts

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListAccountsViewBinding

class AccountAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data:ArrayList<Account> = ArrayList<Account>()
    /**
     * Stays null until setupListener runs, so taps before then are dropped by the safe-call
     * invokes below.
     */
    private var listener:((type:Int,article:Account)->Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder:RecyclerView.ViewHolder
        // 1 is a regular account row, anything else is the loading row
        if(viewType == 1) {
            val binding:ListAccountsViewBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.list_accounts_view,
                parent,
                false
            )
            holder = MyViewHolder(binding)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.list_loading, parent, false)
            holder = LoadingViewHolder(v)
        }
        return holder
    }

    /**
     * Loading rows get no binding; account rows get their listeners set again on every bind,
     * because a recycled holder still carries lambdas that captured the previous row's Account.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MyViewHolder) {
            val account:Account = data[position]
            holder.binding.model = account

            // Setup background color based on viewType
            val root = holder.binding.root
            root.setupBackgroundColor(account.viewType)

            // Set status text color based on quickMapStatus
            val quickMapStatus = account.quickMapStatus
            val statusTextView = holder.binding.textStatus
            // PENDING_APPROVAL shares the PENDING_QUICKMAP color, and any status not listed falls
            // back to black; Color.parseColor throws if a colorCode is not a valid color string.
            val textColor = when {
                quickMapStatus == QuickMapStatus.WITHIN_RANGE.displayName -> Color.parseColor(QuickMapStatus.WITHIN_RANGE.colorCode)
                quickMapStatus == QuickMapStatus.NEEDS_RE_QUICKMAP.displayName -> Color.parseColor(QuickMapStatus.NEEDS_RE_QUICKMAP.colorCode)
                quickMapStatus == QuickMapStatus.PENDING_QUICKMAP.displayName || quickMapStatus == QuickMapStatus.PENDING_APPROVAL.displayName -> Color.parseColor(QuickMapStatus.PENDING_QUICKMAP.colorCode)
                else -> Color.BLACK
            }
            statusTextView.setTextColor(textColor)

            // Setup button click listeners (2 = view map, 1 = click, 0 = long click)
            holder.binding.btnViewMap.setOnClickListener {
                listener?.invoke(AccountsConstant.CLICK_TYPE_VIEW_MAP, account)
            }

            holder.binding.root.setOnClickListener {
                listener?.invoke(AccountsConstant.CLICK_TYPE_VIEW, account)
            }

            holder.binding.root.setOnLongClickListener {
                listener?.invoke(AccountsConstant.CLICK_TYPE_LOGIN, account)
                // Returning true consumes the long press so the plain click listener does not also
                // fire.
                true
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
       return data[position].listItemViewType
    }

    fun setupListener(ls:(type:Int,article:Account)->Unit) {
        this.listener = ls
    }

    /**
     * Example: with 10 accounts plus a loading row (11 items), setupData(five accounts, false)
     * removes the loading row, appends five and adds none, leaving 15 items.
     */
    fun setupData(tickets:List<Account>,hasMoreData:Boolean) {
        if(data.isNotEmpty() && data[data.size-1].listItemViewType!=1)
            data.removeAt( data.size-1)
        if(data.isNotEmpty()) data.addAll(tickets) else data.addAll(tickets)
        if(hasMoreData) data.add(Account(viewType=2, listItemViewType=AccountsConstant.ITEM_VIEW_TYPE_LOADING))
        notifyDataSetChanged()
    }

    fun setupClear() {
        // A fresh list is assigned, so the next setupData call appends to an empty list with no
        // stale loading row.
        data = ArrayList<Account>()
        notifyDataSetChanged()
    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class MyViewHolder(val binding:ListAccountsViewBinding) : RecyclerView.ViewHolder(binding.root)
}
