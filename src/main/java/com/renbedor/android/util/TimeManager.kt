/*
 * Keeps a stopwatch in SharedPreferences under time_start, is_timer_running and timer_elapsed, so
 * its state outlives the caller. startTimer records the wall-clock start. getElapsedTime measures
 * live while running and returns the saved figure once stopTimer has frozen it.
 */
package com.renbedor.android.util

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

class TimeManager(private val context: Context, val sharedPreferences : SharedPreferences)  {

    /**
     * timer_elapsed is neither reset nor added to here. Starting at 1000 ms and stopping at 6000
     * saves 5000; a new start at 10000 counts from zero again.
     */
    fun  startTimer() {
        val startTime = System.currentTimeMillis()
        val editor = sharedPreferences.edit()
        editor.putLong("time_start", startTime)
        editor.putBoolean("is_timer_running", true)
        editor.apply()
    }

    fun stopTimer() {
        // time_start is left in place; once stopped, getElapsedTime returns the saved elapsed value.
        val timerElapsed = getElapsedTime()
        saveElapsedTime(timerElapsed)
        val editor = sharedPreferences.edit()
        editor.putBoolean("is_timer_running", false)
        editor.apply()
        Log.d("TIMER_DEBUG", "CHECK saveElapsedTime" + sharedPreferences.getLong("time_start", 0) )
    }

    fun getElapsedTime(): Long {
        if (!sharedPreferences.getBoolean("is_timer_running", false)) {
            return sharedPreferences.getLong("timer_elapsed", 0)
        }
        val startTime = getStartTime()
        // A missing start time while running reads as 0 here instead of a huge elapsed value.
        return if (startTime > 0) {
            val currentTime = System.currentTimeMillis()
            currentTime - startTime
        } else {
            0
        }
    }

    fun saveElapsedTime(elapsedTime: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong("timer_elapsed", elapsedTime)
        editor.apply()
    }


    fun getStartTime(): Long {
        return sharedPreferences.getLong("time_start", 0)
    }

    fun setStartTime(startTime: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong("time_start", startTime)
        editor.apply()
    }
}
