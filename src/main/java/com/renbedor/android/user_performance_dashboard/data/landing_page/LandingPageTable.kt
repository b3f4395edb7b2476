/*
 * Mutable table row that stores elapsed time, route target, MTD and achievement as text, and only
 * the two schedule totals as integers.
 */
package com.renbedor.android.user_performance_dashboard.data.landing_page

data class LandingPageTable(
  var name: String = "",
  var username: String = "",
  var totalScheduleForToday: Int = 0,
  var timeElapsed: String = "",
  var timeUse: String = "",
  var routeTarget: String = "",
  var actualMtd: String = "",
  var achievement: String = "",
  var totalScheduleForTheMonth :Int = 0,
)
