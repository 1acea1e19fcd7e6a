package com.syleza.careagapeseniorhomes.data.model

/**
 * Hours history: date range labels, totals and the individual entries.
 * All fields are `PascalCase`.
 */
data class TimeClockHistory(
    val FromLabel: String? = null,
    val ToLabel: String? = null,
    val TotalHours: Double = 0.0,
    val TotalLabel: String? = null,
    val DaysWorked: Int = 0,
    val HasOpenEntry: Boolean = false,
    val Entries: List<TimeClockEntryRow> = emptyList(),
)
