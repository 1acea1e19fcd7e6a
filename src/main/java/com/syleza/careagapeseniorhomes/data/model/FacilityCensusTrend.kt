package com.syleza.careagapeseniorhomes.data.model

/** One month of the census trend: the month ("yyyy-MM") and the residents active in it. */
data class FacilityCensusTrend(val Label: String? = null, val Active: Int = 0)
