package com.syleza.careagapeseniorhomes.core

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The facility's clock: med pass days run on Pacific time whatever the phone's zone. */
object PacificTime {
    val zone: ZoneId = ZoneId.of("America/Los_Angeles")

    fun now(): LocalDateTime = LocalDateTime.now(zone)

    /** Today's date label, e.g. "Tuesday, March 3, 2026". */
    fun todayLabel(): String = now().format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US))
}
