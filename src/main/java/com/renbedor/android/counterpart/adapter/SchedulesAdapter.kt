/*
 * Renders a calendar grid from a prepared list of SchedulesCalendarModel entries. Each entry's
 * type marks it as a weekday header (0), a day cell (1) or, for any other value, a full-width
 * divider. Day cells show the day number, in light gray for days that are not actual days and in
 * bold blue for today. A day also gets a green "N schedules" badge when the ResponseSchedule
 * reports a positive count for that date. Day holders record their layout's default look when
 * created, and binding restores it before applying highlights. A click on a day cell hands its
 * model to the callback given to setCallback.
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
import com.renbedor.android.counterpart.model.ResponseSchedule
import com.renbedor.android.schedules.model.SchedulesCalendarModel
import com.renbedor.android.util.ScreenUtils

import java.util.Calendar

class SchedulesAdapter(private val calendarList: List<SchedulesCalendarModel>, val response: ResponseSchedule) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val HEADER = 0
        private const val DATE = 1
    }

    /**
     * Stays null until setCallback is called, and until then clicks on day cells do nothing.
     */
    private var ls : ((SchedulesCalendarModel) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER -> {
                val headerView: View? = LayoutInflater.from(parent.context).inflate(com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, parent, false)
                CalendarHeaderHolder(headerView!!)
            }
            DATE -> {
                val view: View? = LayoutInflater.from(parent.context).inflate(R.layout.list_counterpart_schedule_day_calendar, parent, false)
                val cal = view!!
                // In portrait a cell is a fifth of the RecyclerView's measured height, otherwise a
                // quarter of the screen height. For example, a 1000 px tall list gives 200 px
                // cells in portrait.
                cal.minimumHeight = if (parent.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                    parent.measuredHeight / 5 else ScreenUtils.getScreenHeight(parent.context) / 4
                CalendarDayHolder(cal)
            }
            else -> {
                val dividerView: View? = LayoutInflater.from(parent.context).inflate(R.layout.list_schedules_calendar_divider, parent, false)
                CalendarDividerHolder(dividerView!!)
            }
        }
    }

    override fun getItemCount(): Int {
        return calendarList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = calendarList[position]

        when(model.type) {
            HEADER -> {
                val view = holder as CalendarHeaderHolder
                // Only the "SUN" header is turned red. Header holders are marked non-recyclable,
                // so the red colour does not carry over to another weekday's header.
                if (model.nameOfTheDay == "SUN") view.mHeader?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red))
                view.mHeader?.text = model.nameOfTheDay
                view.setIsRecyclable(false)
            }
            DATE -> {
                val cHolder = holder as CalendarDayHolder
                // A day of 0 is shown as an empty cell.
                val dayWord = if (model.day == 0) "" else model.day.toString() + ""
                // A recycled holder may still show a previous cell's gray or bold blue, so the
                // defaults are restored before any highlight is applied.
                cHolder.mDay.setTextColor(cHolder.defaultDayColors)
                cHolder.mDay.typeface = cHolder.defaultDayTypeface
                if (!model.isActualDay) cHolder.mDay.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.light_gray))
                // isCurrentDate compares against Calendar.MONTH, which is zero-based, so a match
                // happens only when model.month uses that same base.
                if (isCurrentDate(model.day, model.month, model.year)) {
                    cHolder.mDay.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.blue))
                    cHolder.mDay.setTypeface(cHolder.mDay.typeface, Typeface.BOLD)
                }

                // A positive count shows the badge. Zero or less restores the badge's default
                // visibility, background and text captured in CalendarDayHolder.
                val count = response.getCount(model.day.toString(), model.month.toString(), model.year.toString())
                if (count > 0) {
                    cHolder.mCount.visibility = View.VISIBLE
                    cHolder.mCount.setBackgroundResource(R.color.green)
                    cHolder.mCount.text = String.format("%s schedules", count)
                } else {
                    cHolder.mCount.visibility = cHolder.defaultCountVisibility
                    cHolder.mCount.background = cHolder.defaultCountBackground
                    cHolder.mCount.text = cHolder.defaultCountText
                }

                // The listener is replaced on every bind, so a recycled cell always reports its
                // current model.
                holder.itemView.setOnClickListener {
                    ls?.invoke(model)
                }

                cHolder.mDay.text = dayWord
            }
            else -> {
                val view = holder as CalendarDividerHolder
                // Dividers span all columns. The cast requires StaggeredGridLayoutManager params
                // and throws otherwise.
                val layoutParams = view.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                layoutParams.isFullSpan = true
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        return calendarList[position].type
    }

    private fun isCurrentDate(day: Int, month: Int, year: Int): Boolean {
        val c = Calendar.getInstance()
        return c[Calendar.YEAR] == year && c[Calendar.MONTH] == month && c[Calendar.DAY_OF_MONTH] == day
    }

    internal inner class CalendarHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mHeader: TextView? = itemView.findViewById(android.R.id.text1)

        init {
            mHeader?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);

        }
    }

    /**
     * The default* values are read once from the inflated layout and serve as the baseline that
     * each bind restores.
     */
    internal inner class CalendarDayHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mDay: TextView = itemView.findViewById(R.id.list_schedules_day_calendar_day)
        var mCount: TextView = itemView.findViewById(R.id.text_data)
        val defaultDayColors = mDay.textColors
        val defaultDayTypeface: Typeface? = mDay.typeface
        val defaultCountVisibility = mCount.visibility
        val defaultCountBackground = mCount.background
        val defaultCountText: CharSequence = mCount.text
    }

    internal inner class CalendarDividerHolder(view: View) : RecyclerView.ViewHolder(view)

    fun setCallback(ls: (SchedulesCalendarModel) -> Unit) {
        this.ls = ls
    }
}
