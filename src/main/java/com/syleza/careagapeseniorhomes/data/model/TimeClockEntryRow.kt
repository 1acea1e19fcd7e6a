package com.syleza.careagapeseniorhomes.data.model

/** One shift of the hours history: its day, punch times and hours. All fields are `PascalCase`. */
data class TimeClockEntryRow(
    val DateLabel: String? = null,
    val InLabel: String? = null,
    val OutLabel: String? = null,
    val Hours: Double = 0.0,
)
