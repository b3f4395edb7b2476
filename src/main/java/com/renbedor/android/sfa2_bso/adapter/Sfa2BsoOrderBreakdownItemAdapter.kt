/*
 * Shows order breakdown items in a RecyclerView, each row giving the item code, short name,
 * quantity with unit, and a PHP total. ListAdapter diffs each submitted list with DIFF_CALLBACK
 * and calls onBindViewHolder only for rows that changed. Each bind fills the texts, then adds a
 * one-shot layout listener that measures the four value views once they are laid out. If any value
 * is too narrow, the listener moves the label/value pairs into new LinearLayouts built by the
 * helper methods, so the pairs stack vertically.
 */
package com.renbedor.android.sfa2_bso.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListSfa2BsoOrderBreakdownItemBinding
import com.renbedor.android.sfa2_bso.model.Sfa2BsoItem
import com.renbedor.android.util.StringUtils

class Sfa2BsoOrderBreakdownItemAdapter(val context: Context) :
    ListAdapter<Sfa2BsoItem, Sfa2BsoOrderBreakdownItemAdapter.MyViewHolder>(DIFF_CALLBACK) {

    /**
     * Null until setListener is called, and each call replaces the previous callback.
     */
    private var listener: ((selectedItem: String, component: String) -> Unit)? = null
    fun setListener(ls: (String, String) -> Unit) {
        listener = ls
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = DataBindingUtil.inflate<ListSfa2BsoOrderBreakdownItemBinding>(
            LayoutInflater.from(parent.context), R.layout.list_sfa2_bso_order_breakdown_item, parent, false
        )
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.model = item
        holder.binding.fgCode.text = item.itemCode
        holder.binding.description.text = item.shortName
        // Two spaces separate the amount from the unit, so a quantity of 5 with uom CS shows as "5
        // CS".
        holder.binding.quantity.text = String.format("%s  %s", item.quantity, item.uom)
        // The amount is formatted by StringUtils.moneyFormatter and then prefixed with the literal
        // PHP.
        holder.binding.total.text = String.format("PHP %s", StringUtils.moneyFormatter(item.total))

        // Runs after the texts are set, so the widths measured on the next layout pass match this
        // item's content.
        setupResponsiveContainer(holder)
    }

    inner class MyViewHolder(val binding: ListSfa2BsoOrderBreakdownItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    // Once laid out, stacks the label/value pairs vertically when any column is too narrow.
    private fun setupResponsiveContainer(holder: MyViewHolder) {
        val container = holder.binding.productList
        container.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first so the check runs once per registration;
                // otherwise the view moves below would cause new layout passes that run it again.
                container.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // View widths are zero until layout, which is why they are read inside the
                // listener.
                val fgCodeWidth = holder.binding.fgCode.width
                val descWidth = holder.binding.description.width
                val qtyWidth = holder.binding.quantity.width
                val totalWidth = holder.binding.total.width

                // Converts 80 dp to pixels, so a display density of 2.0 gives 160 px.
                val minWidthPX = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    80f,
                    context.resources.displayMetrics
                ).toInt()

                // Converts 80 sp to pixels, which also follows the user's font scale, so density
                // 2.0 with font scale 1.3 gives 208 px.
                val minTextSizePX = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    80f,
                    container.context.resources.displayMetrics
                ).toInt()

                // True when any of the four widths is below either threshold, which amounts to
                // being below the larger of the two.
                val orientationOptions = fgCodeWidth < minWidthPX ||
                        descWidth < minWidthPX ||
                        qtyWidth < minWidthPX ||
                        totalWidth < minWidthPX ||

                        fgCodeWidth < minTextSizePX ||
                        descWidth < minTextSizePX ||
                        qtyWidth < minTextSizePX ||
                        totalWidth < minTextSizePX

                if (orientationOptions) {
                    container.orientation = LinearLayout.VERTICAL

                    // A view that already has a parent cannot be added to another ViewGroup, so
                    // every view that will be moved is detached first.
                    removeViewFromParent(holder.binding.fgCodeLabel, holder.binding.fgCode)
                    removeViewFromParent(holder.binding.descriptionLabel, holder.binding.description)
                    removeViewFromParent(holder.binding.quantityLabel, holder.binding.quantity)
                    removeViewFromParent(holder.binding.totalLabel, holder.binding.total)
                    removeViewFromParent(holder.binding.totalLabel, holder.binding.total)

                    (holder.binding.bottomView.parent as LinearLayout).removeView(holder.binding.bottomView)

                    // The new column gets four label/value rows and then bottomView, in that
                    // order.
                    val verticalContainer = createVerticalContainer()

                    verticalContainer.addView(createHorizontalContainer(tv1 = holder.binding.fgCodeLabel, tv2 = holder.binding.fgCode))
                    verticalContainer.addView(createHorizontalContainer(tv1 = holder.binding.descriptionLabel, tv2 = holder.binding.description))
                    verticalContainer.addView(createHorizontalContainer(tv1 = holder.binding.quantityLabel, tv2 = holder.binding.quantity))
                    verticalContainer.addView(createHorizontalContainer(tv1 = holder.binding.totalLabel, tv2 = holder.binding.total))
                    verticalContainer.addView(holder.binding.bottomView)

                    // The stacked column is appended to vaofItemColumn, and productList stays with
                    // its orientation set to vertical.
                    holder.binding.vaofItemColumn.addView(verticalContainer)
                }
            }
        })
    }

    /**
     * A view whose parent is not a ViewGroup, or that has no parent, is skipped.
     */
    private fun removeViewFromParent(vararg views: View) {
        views.forEach { view ->
            (view.parent as? ViewGroup)?.removeView(view)
        }
    }

    /**
     * Places tv1 before tv2 in one row, and both views must already be detached.
     */
    private fun createHorizontalContainer(tv1: View, tv2: View): LinearLayout {
        val container = LinearLayout(context)
        container.orientation = LinearLayout.HORIZONTAL
        container.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT)

        container.addView(tv1)
        container.addView(tv2)

        return container
    }

    private fun createVerticalContainer(): LinearLayout {
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // The 12 px top margin is in raw pixels, not dp, so its size on screen depends on
            // display density.
            setMargins(0, 12, 0, 0)
        }
        container.layoutParams = params
        return container
    }


    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Sfa2BsoItem>() {
            override fun areItemsTheSame(
                oldItem: Sfa2BsoItem,
                newItem: Sfa2BsoItem
            ): Boolean {
                // Rows count as the same item when their itemCode matches, so DiffUtil treats a
                // changed position as a move rather than a remove and insert.
                return oldItem.itemCode == newItem.itemCode
            }

            override fun areContentsTheSame(
                oldUser: Sfa2BsoItem,
                newUser: Sfa2BsoItem
            ): Boolean {
                // Compares all five displayed fields, so a change in any of them causes that row
                // to be bound again.
                return oldUser.itemCode == newUser.itemCode && oldUser.shortName == newUser.shortName &&
                    oldUser.quantity == newUser.quantity && oldUser.uom == newUser.uom && oldUser.total == newUser.total
            }
        }
    }
}
