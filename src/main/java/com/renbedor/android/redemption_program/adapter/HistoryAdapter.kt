/*
 * Binds History entries to rows that show a signed amount and a camera icon telling whether the
 * entry has images. Redeemed entries show the redeemed total in red with the minus format. Other
 * entries show the plus format in black, using totalScore when the adapter is built for the
 * loyalty tab and totalValue otherwise. Tapping the camera icon reports the entry and its bind
 * position to onItemClick.
 */
package com.renbedor.android.redemption_program.adapter

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListHistoryLogsBinding
import com.renbedor.android.redemption_program.RedemptionConstant
import com.renbedor.android.redemption_program.model.History

class HistoryAdapter(
    private val fromLoyalty: Boolean,
    private val onItemClick: (History, Int) -> Unit
) : ListAdapter<History, HistoryAdapter.ViewHolder>(HistoryDiffCallback()) {

    class ViewHolder(val binding: ListHistoryLogsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ListHistoryLogsBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.apply {
            this.history = item
            // Both branches set the text and the color, because a recycled row would otherwise
            // keep the previous entry's color.
            if (item.type == RedemptionConstant.REDEEMED_TYPE) {
                value.text = String.format(
                    value.context.getString(R.string.redemption_minus), item.totalRedeemed
                )
                value.setTextColor(ContextCompat.getColor(value.context, R.color.red))
            } else {
                value.text = if (fromLoyalty) {
                    String.format(
                        value.context.getString(R.string.redemption_plus), item.totalScore
                    )
                } else {
                    String.format(
                        value.context.getString(R.string.redemption_plus), item.totalValue
                    )
                }
                value.setTextColor(ContextCompat.getColor(value.context, R.color.black))
            }

            // With no images the capture icon is tinted gray. With images the tint is cleared so
            // the check icon shows in its own colors; clearing is needed because the row may have
            // been tinted for an earlier entry.
            if (item.images.isEmpty()) {
                camera.setColorFilter(ContextCompat.getColor(camera.context, R.color.gray), PorterDuff.Mode.SRC_IN)
                camera.setImageResource(R.drawable.ic_take_picture)
            } else {
                camera.clearColorFilter()
                camera.setImageResource(R.drawable.ic_check_circle)
            }
            camera.setOnClickListener {
                onItemClick(item, position)
            }
        }
    }
}
