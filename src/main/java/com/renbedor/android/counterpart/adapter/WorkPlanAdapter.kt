/*
 * Shows a calendar grid from calendarList, where each item's type picks a header, day cell or
 * divider holder and day cells show that date's schedule count taken from response. Day holders
 * record their default text colour, typeface and count visibility when created, and each bind
 * restores those before styling. A tap on a day cell passes that cell's model to the callback
 * given through setCallback.
 */
package com.renbedor.android.counterpart.adapter

import android.content.res.Configuration
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renbedor.android.R
import com.renbedor.android.counterpart.model.ResponseCounterpartWorkPlan
import com.renbedor.android.schedules.model.SchedulesCalendarModel
import com.renbedor.android.util.ScreenUtils
import java.util.Calendar

class WorkPlanAdapter(
    private val calendarList: List<SchedulesCalendarModel>,
    val response: ResponseCounterpartWorkPlan
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setCallback is called, so taps before that do nothing.
     */
    private var callback: ((data: SchedulesCalendarModel) -> Unit)? = null

    // View types: 0 = day-of-week header, 1 = day cell, anything else = divider
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return when (viewType) {
            // The header uses a dropdown item layout from the printer library and is found through
            // android.R.id.text1 in CalendarHeaderHolder.
            0 -> CalendarHeaderHolder(
                LayoutInflater.from(context)
                    .inflate(com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, parent, false)
            )
            1 -> CalendarDayHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.list_counterpart_schedule_day_calendar, parent, false)
                    .apply { minimumHeight = when (parent.context.resources.configuration.orientation) {
                        // In portrait a day cell is at least one fifth of the parent's measured
                        // height, so a 1000 px parent gives 200 px. Otherwise it is a quarter of
                        // the screen height.
                        Configuration.ORIENTATION_PORTRAIT -> parent.measuredHeight / 5
                        else -> ScreenUtils.getScreenHeight(parent.context) / 4
                    } }
            )
            else -> CalendarDividerHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.list_schedules_calendar_divider, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = calendarList[position]
        when (data.type) {
            0 -> {
                holder as CalendarHeaderHolder
                // Only the Sunday header is turned red. Because setIsRecyclable(false) below keeps
                // headers from being reused, the red never carries over to another day.
                if (data.getNameOfTheDay() == "SUN") {
                    holder.mHeader?.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.red
                        )
                    )
                }
                holder.mHeader?.setText(data.getNameOfTheDay())
                holder.setIsRecyclable(false)
            }
            1 -> {
                holder as CalendarDayHolder
                // A day of 0 shows as a blank cell.
                val currentDay = if (data.day == 0) ""
                else "${data.day}"

                // Day holders are recycled, so the colour and typeface from creation are restored
                // first. Without this, gray or bold from an earlier binding would stay on the
                // reused view.
                holder.mDay.setTextColor(holder.defaultDayColors)
                holder.mDay.typeface = holder.defaultDayTypeface
                if (!data.isActualDay()){
                    holder.mDay.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.light_gray))
                }
                // This check runs after the gray one, so today is shown blue and bold even when it
                // is not an actual day.
                if (isCurrentDate(data.day,data.month,data.year)){
                    holder.mDay.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.blue))
                    holder.mDay.setTypeface(holder.mDay.typeface, Typeface.BOLD)
                }

                // The count is looked up with day, month and year passed as strings.
                val total = response.getCount(data.day.toString(),data.month.toString(),data.year.toString())
                if (total>0){
                    holder.mCount.visibility = View.VISIBLE
                    holder.mCount.setBackgroundResource(R.color.green)
                    // A total of 3 shows "3 schedules" on a green background.
                    holder.mCount.text = String.format("%s schedules",total)
                } else {
                    // Puts back the visibility the count view had when the holder was created and
                    // clears any earlier text.
                    holder.mCount.visibility = holder.defaultCountVisibility
                    holder.mCount.text = ""
                }

                // The listener is set again on every bind so it captures the model for this
                // position.
                holder.itemView.setOnClickListener {
                    callback?.invoke(data)
                }

                holder.mDay.text = currentDay
            }
            else -> {
                holder as CalendarDividerHolder
                // The cast requires a StaggeredGridLayoutManager. Full span stretches the divider
                // across every column.
                val params = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                params.isFullSpan = true
            }
        }

    }

    override fun getItemCount(): Int = calendarList.size

    /**
     * The model's type is passed to onCreateViewHolder as viewType, so it chooses which holder is
     * built.
     */
    override fun getItemViewType(position: Int): Int =
        calendarList[position].type

    inner class CalendarHeaderHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Nullable, so the text size and colour calls are skipped if the layout has no text1 view.
         */
        var mHeader: TextView? = itemView.findViewById(android.R.id.text1)

        init {
            mHeader?.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                12f
            )
        }
    }

    inner class CalendarDayHolder(v: View) : RecyclerView.ViewHolder(v) {
        var mDay: TextView = itemView.findViewById(R.id.list_schedules_day_calendar_day)
        var mCount: TextView = itemView.findViewById(R.id.text_data)
        /**
         * These defaults are read once, before any bind changes the views, and onBindViewHolder
         * restores them.
         */
        val defaultDayColors = mDay.textColors
        val defaultDayTypeface: Typeface? = mDay.typeface
        val defaultCountVisibility = mCount.visibility
    }

    inner class CalendarDividerHolder(v: View) : RecyclerView.ViewHolder(v)

    /**
     * Calendar.MONTH counts from zero, so month must use the same scale to match. For example,
     * March is 2. The date comes from the default time zone.
     */
    private fun isCurrentDate(day:Int,month:Int,year:Int):Boolean{
        val calendar = Calendar.getInstance()
        return calendar.get(Calendar.YEAR) == year &&
                calendar.get(Calendar.MONTH) == month &&
                calendar.get(Calendar.DAY_OF_MONTH) == day
    }

    fun setCallback(callback:((data: SchedulesCalendarModel) -> Unit)){
        this.callback = callback
    }
}
