/*
 * Mutable visit counters, all zero by default; totalVisitCount is a plain field and is not
 * computed from the others.
 */
package com.renbedor.android.user_performance_dashboard.data.landing_page

data class LandingPageVisitDetails(
  var scheduleCount: Int = 0,
  var unScheduleVisitCount: Int = 0,
  var scheduleWithSales: Int = 0,
  var unScheduleWithSales: Int = 0,
  var scheduleWithTrade: Int = 0,
  var unScheduleWithTrade: Int = 0,
  var visitsWithArVar: Int = 0,
  var totalVisitCount: Int = 0
)
