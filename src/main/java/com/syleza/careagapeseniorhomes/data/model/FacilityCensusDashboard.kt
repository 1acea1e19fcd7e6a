/*
 * Holds a facility's census and billing totals plus an optional trend list; every value defaults
 * to zero or null.
 */
package com.syleza.careagapeseniorhomes.data.model

data class FacilityCensusDashboard(
    val TotalCapacity: Int = 0,
    val TotalActive: Int = 0,
    val OpenBeds: Int = 0,
    val OccupancyPercent: Int = 0,
    val TotalOutstanding: Double = 0.0,
    val OpenInvoices: Int = 0,
    val Trend: List<FacilityCensusTrend>? = null
)
