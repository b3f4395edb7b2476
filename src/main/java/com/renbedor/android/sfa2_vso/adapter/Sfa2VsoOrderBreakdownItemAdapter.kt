/*
 * Shows order line items in a RecyclerView, each row displaying a code, short name, quantity with
 * unit and a "PHP"-prefixed money total, with list updates diffed by item code. After each bind,
 * the row waits for its first layout pass and measures its four value views. If any of them is too
 * narrow, the row is rebuilt: each label/value pair becomes its own horizontal row inside a new
 * vertical container, with bottomView last. The private helpers detach and regroup views for that
 * rebuild.
 */
package com.renbedor.android.sfa2_vso.adapter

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
import com.renbedor.android.databinding.ListSfa2VaofOrderBreakdownItemBinding
import com.renbedor.android.sfa2_vso.model.Sfa2VsoItem
import com.renbedor.android.util.StringUtils

class Sfa2VsoOrderBreakdownItemAdapter(val context: Context) :
	ListAdapter<Sfa2VsoItem, Sfa2VsoOrderBreakdownItemAdapter.MyViewHolder>(
		DIFF_CALLBACK
	) {
	/**
	 * Stays null until setListener is called.
	 */
	private var listener: ((String, String) -> Unit)? = null

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
		val binding = DataBindingUtil.inflate<ListSfa2VaofOrderBreakdownItemBinding>(
			LayoutInflater.from(parent.context), R.layout.list_sfa2_vaof_order_breakdown_item, parent, false
		)
		return MyViewHolder(binding)
	}

	fun setListener(ls : ((String, String) -> Unit)) {
		this.listener = ls
	}

	override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
		val item = getItem(position)
		holder.binding.run {
			model = item

			fgCode.text = item.itemCode
			description.text = item.shortName
			// Quantity and unit are joined by two spaces, e.g. "12  CS".
			quantity.text = String.format("%s  %s", item.quantity, item.uom)
			// The total goes through StringUtils.moneyFormatter and gets a "PHP " prefix.
			this.total.text = String.format("PHP %s", StringUtils.moneyFormatter(item.total))
		}

		// For responsive handling of the container |
		//                                          v
		setupResponsiveContainer(holder)
	}

	private fun setupResponsiveContainer(holder: MyViewHolder) {
		// The parent container is the LinearLayout with id `productList`
		val productList = holder.binding.productList

		// View widths are zero before layout, so measuring waits until the tree has been laid out.
		productList.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				// Remove the listener to avoid being called multiple times
				productList.viewTreeObserver.removeOnGlobalLayoutListener(this)

				// These are the widths measured in the completed layout pass.
				val fgCodeWidth = holder.binding.fgCode.width
				val descriptionWidth = holder.binding.description.width
				val quantityWidth = holder.binding.quantity.width
				val totalWidth = holder.binding.total.width

				// Minimum width thresholds of 80dp and 80sp
				val minimumWidth = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					80f,
					context.resources.displayMetrics
				).toInt()

				// The same 80 in sp scales with the user's font size setting, so at larger font
				// scales it exceeds the dp threshold.
				val minimumWidth2 = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP,
					80f,
					productList.context.resources.displayMetrics
				).toInt()


				// A value view counts as too narrow if it is below either threshold, so in effect
				// the larger one decides. Example: at density 2 and font scale 1.3 the thresholds
				// are 160 and 208 px, so a 180 px description triggers the vertical layout.
				if (fgCodeWidth < minimumWidth || descriptionWidth < minimumWidth || quantityWidth < minimumWidth || totalWidth < minimumWidth ||
					fgCodeWidth < minimumWidth2 || descriptionWidth < minimumWidth2 || quantityWidth < minimumWidth2 || totalWidth < minimumWidth2) {
					productList.orientation = LinearLayout.VERTICAL

					// A View can have only one parent, so each view must be detached before
					// addView places it in a new row, or addView throws IllegalStateException.
					removeViewFromParent(holder.binding.fgCodeLabel, holder.binding.fgCode)
					removeViewFromParent(holder.binding.descriptionLabel, holder.binding.description)
					removeViewFromParent(holder.binding.quantityLabel, holder.binding.quantity)
					removeViewFromParent(holder.binding.totalLabel, holder.binding.total)
					removeViewFromParent(holder.binding.totalLabel, holder.binding.total)
					(holder.binding.bottomView.parent as LinearLayout).removeView(holder.binding.bottomView)

					// Rebuild the fields as stacked label/value rows
					val container = createVerticalContainer().apply {
						addView(createHorizontalContainer(holder.binding.fgCodeLabel, holder.binding.fgCode))
						addView(createHorizontalContainer(holder.binding.descriptionLabel, holder.binding.description))
						addView(createHorizontalContainer(holder.binding.quantityLabel, holder.binding.quantity))
						addView(createHorizontalContainer(holder.binding.totalLabel, holder.binding.total))
						addView(holder.binding.bottomView)
					}

					// The rebuilt block is appended after the column's existing children.
					holder.binding.vaofItemColumn.addView(container)
				}
			}
		})
	}

	/**
	 * Views without a ViewGroup parent are left untouched.
	 */
	private fun removeViewFromParent(vararg views: View) {
		views.forEach { view ->
			(view.parent as? ViewGroup)?.removeView(view)
		}
	}

	private fun createHorizontalContainer(label: View, value: View): LinearLayout {
		return LinearLayout(context).apply {
			orientation = LinearLayout.HORIZONTAL
			layoutParams = LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT
			)
			addView(label)
			addView(value)
		}
	}

	private fun createVerticalContainer(): LinearLayout {
		return LinearLayout(context).apply {
			orientation = LinearLayout.VERTICAL
			val layoutParams = LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
			).apply {
				// These margins are raw pixels, not dp.
				setMargins(0, 12, 0, 0)
			}
			this.layoutParams = layoutParams
		}
	}

	inner class MyViewHolder(val binding: ListSfa2VaofOrderBreakdownItemBinding) :
		RecyclerView.ViewHolder(binding.root)

	companion object {
		private val DIFF_CALLBACK: DiffUtil.ItemCallback<Sfa2VsoItem> = object :
			DiffUtil.ItemCallback<Sfa2VsoItem>() {
			override fun areItemsTheSame(oldItem: Sfa2VsoItem, newItem: Sfa2VsoItem): Boolean {
				// Identity is the itemCode alone, so two items with the same code are treated as
				// the same row.
				return oldItem.itemCode == newItem.itemCode
			}

			override fun areContentsTheSame(oldUser: Sfa2VsoItem, newUser: Sfa2VsoItem): Boolean {
				// Only these five fields are compared, so a change elsewhere in the item does not
				// trigger a rebind.
				return oldUser.itemCode == newUser.itemCode && oldUser.shortName == newUser.shortName &&
					oldUser.quantity == newUser.quantity && oldUser.uom == newUser.uom && oldUser.total == newUser.total
			}
		}
	}
}
