/*
 * Mutable graph entry whose label defaults to "0%" and whose two numbers default to zero.
 */
package com.renbedor.android.user_performance_dashboard.data.landing_page

data class LandingPageGraph(
  var target : Int = 0,
  var label : String = "0%",
  var value : Int = 0
)
