/*
 * Shows one row per UserPerformanceData in a RecyclerView, using a data-bound
 * list_user_performance_products layout for each row. ListAdapter is given UserCallback for
 * comparing submitted lists. onCreateViewHolder inflates one binding per holder, and
 * onBindViewHolder sets that binding's model and then calls bindView to fill the row's views
 * directly.
 */
package com.renbedor.android.user_performance_dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListUserPerformanceProductsBinding
import com.renbedor.android.user_performance_dashboard.data.UserPerformanceData
import com.renbedor.android.util.StringUtils

class UserPerformanceAdapter : ListAdapter<UserPerformanceData, UserPerformanceAdapter.MyViewHolder>(
    UserCallback()
) {

 override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        // Passing parent with attachToRoot false lets the row's layout params resolve against the
        // RecyclerView without adding the row to it. The RecyclerView attaches rows itself.
        val  binding = DataBindingUtil.inflate<ListUserPerformanceProductsBinding>(
            LayoutInflater.from(parent.context),
            R.layout.list_user_performance_products,
            parent,
            false
        )
        return  MyViewHolder(
            binding
        )
    }


    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int
    ) {
        // The model is assigned before bindView, so anything bindView sets directly is applied
        // after the layout's own binding of the same item.
        holder.binding.model = getItem(position)
        val list = getItem(position)
        holder.bindView(list)
         }


    class MyViewHolder(val binding: ListUserPerformanceProductsBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {

        /**
         * Holders are reused for other positions, so every view written here is set on each bind
         * and none keeps a value from the previous item.
         */
        fun bindView(list : UserPerformanceData) {
          // Rows without a product name hide the placeholder view. Rows with a name set it back to
          // visible.
          if(list.productName.isNullOrEmpty()) {
              binding.productPlaceHolder.visibility = View.GONE
          } else {
              binding.productPlaceHolder.visibility = View.VISIBLE
          }
            // The name text is set even when it is null or empty, which clears the text left by
            // the last item this holder showed.
            binding.productName.text = list.productName
            // The target passes its own value as both of the first two arguments. The other two
            // views pass 100 and the item's value.
            binding.target.setValue(list.target,list.target,true)
            binding.elapseForTheMonth.setValue(100,list.elapsedForTheMonth,true)
            binding.salesToTarget.setValue(100,list.salesToTarget,true)

            // Value-based targets are shown with the peso sign
            if(list.targetSetting == "VALUE") {
                binding.target.setLabel("\u20B1"+StringUtils.moneyFormatter(list.target.toDouble()))
            } else {
                binding.target.setLabel(StringUtils.moneyFormatter(list.target.toDouble()))
            }

        }

    }


}
