/*
 * Feeds a calendar grid in which each list entry becomes a weekday header, a day cell or a
 * full-width divider, according to its type. That same type drives both view creation and binding.
 * A day cell shows its number, gray when isActualDay() is false and blue bold when it is today. It
 * also shows a schedule count from the work plan response and, only for the "My Work Plan" label,
 * a pending count from a local repository. A tap on a day cell passes its model to the callback
 * given to setCallback.
 */
package com.renbedor.android.work_plan

import android.content.Context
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
import com.renbedor.android.schedules.model.SchedulesCalendarModel
import com.renbedor.android.util.ScreenUtils
import com.renbedor.android.work_plan.model.ResponseWorkPlan
import java.util.Calendar

class CalendarAdapter(context: Context, private val calendarList: List<SchedulesCalendarModel>,private val response: ResponseWorkPlan, private val requestUser: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Queried once for each day cell that is bound, to get its pending count.
     */
    private val repository = WorkPlanRepository(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType, which returns the model's type: 0 is a header, 1 is
        // a day, and any other value is a divider.
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, parent, false)
                CalendarHeaderHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_workplan_schedule_day_calendar, parent, false)
                // In portrait a cell gets a fifth of the grid's measured height, so a 1000 px
                // parent gives 200 px. In landscape it gets a quarter of the screen height. This
                // is only a minimum, so content can make a cell taller.
                if (parent.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    view.minimumHeight = parent.measuredHeight / 5
                } else {
                    view.minimumHeight = (ScreenUtils.getScreenHeight(parent.context)) / 4
                }
                CalendarDayHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_schedules_calendar_divider, parent, false)
                CalendarDividerHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return calendarList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = calendarList[position]
        when (model.type) {
            0 -> {
                val headerHolder = holder as CalendarHeaderHolder
                if (model.nameOfTheDay == "SUN") {
                    headerHolder.mHeader?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red))
                }
                headerHolder.mHeader?.text = model.nameOfTheDay
                // Stops RecyclerView from reusing this header holder for another position.
                headerHolder.setIsRecyclable(false)
            }
            1 -> {
                val calendarHolder = holder as CalendarDayHolder
                // A day of 0 is shown as blank text, but the counts below are still looked up with
                // day 0.
                val day = if (model.day == 0) "" else model.day.toString()
                // Restores the color and typeface captured when the holder was created, because a
                // recycled holder may still be gray or blue bold from an earlier position.
                calendarHolder.mDay.setTextColor(calendarHolder.mDayColors)
                calendarHolder.mDay.setTypeface(calendarHolder.mDayTypeface)
                if (!model.isActualDay()) {
                    calendarHolder.mDay.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.light_gray))

                }
                // This runs after the gray step, so today's blue wins when both apply.
                if (isCurrentDate(model.day, model.month, model.year)) {
                    calendarHolder.mDay.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.blue))
                    calendarHolder.mDay.setTypeface(calendarHolder.mDay.typeface, Typeface.BOLD)

                }

                // Day, month and year are passed as plain decimal strings with no zero padding, so
                // day 5 becomes "5".
                val count = response.getCount(model.day.toString(), model.month.toString(), model.year.toString())

                if (count > 0) {
                    calendarHolder.mCount.visibility = View.VISIBLE
                    calendarHolder.mCount.setBackgroundResource(R.color.green)
                    // With an Int, %s prints its decimal form, so a count of 3 gives "3
                    // schedules".
                    calendarHolder.mCount.text = String.format("%s schedules", count)
                } else {
                    calendarHolder.mCount.visibility = View.GONE
                }

                val pendingCount = repository.getPendingCount(model.year, model.month, model.day)

                // The pending badge needs requestUser to match this label exactly. Any other value
                // hides the badge even when pendingCount is positive.
                if (pendingCount > 0 && requestUser == "My Work Plan") {
                    calendarHolder.mCountPending.visibility = View.VISIBLE
                    calendarHolder.mCountPending.setBackgroundResource(R.color.yellow)
                    calendarHolder.mCountPending.text = String.format("%s pending schedules", pendingCount)
                } else {
                    calendarHolder.mCountPending.visibility = View.GONE
                }

                // callback is read when the tap happens, so setCallback can be called after
                // binding. If no callback is set, the tap does nothing.
                calendarHolder.itemView.setOnClickListener {
                    callback?.invoke(model)
                }

                calendarHolder.mDay.text = day
            }
            else -> {
                // Dividers span the whole row of the grid
                val lp = (holder as CalendarDividerHolder).itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                // This cast only holds when the RecyclerView uses a StaggeredGridLayoutManager.
                lp.isFullSpan = true
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return calendarList[position].type
    }

    inner class CalendarDayHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mDay: TextView = itemView.findViewById(R.id.list_schedules_day_calendar_day) as TextView
        var mCount: TextView = itemView.findViewById(R.id.text_data) as TextView
        var mCountPending: TextView = itemView.findViewById(R.id.list_workplan_day_calendar_pending_schedules) as TextView
        /**
         * These values are captured from the freshly inflated view before any binding, and
         * onBindViewHolder restores them on every bind.
         */
        val mDayColors = mDay.textColors
        val mDayTypeface: Typeface? = mDay.typeface

    }

    inner class CalendarHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mHeader: TextView? = itemView.findViewById(android.R.id.text1) as TextView?
        init {
            mHeader?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
        }
    }

    inner class CalendarDividerHolder(view: View) : RecyclerView.ViewHolder(view)

    private fun isCurrentDate(day: Int, month: Int, year: Int): Boolean {
        /**
         * Calendar.MONTH counts from zero, so model.month must use the same numbering for today's
         * date to match.
         */
        val todaysDate = Calendar.getInstance()

        return todaysDate.get(Calendar.YEAR) == year && todaysDate.get(Calendar.MONTH) == month && todaysDate.get(Calendar.DAY_OF_MONTH) == day
    }

    private var callback: ((SchedulesCalendarModel) -> Unit)? = null
    fun setCallback(lsa : ((SchedulesCalendarModel) -> Unit)) {
        this.callback = lsa
    }
}
