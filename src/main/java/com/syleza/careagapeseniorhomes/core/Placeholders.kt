package com.syleza.careagapeseniorhomes.core

// PLACEHOLDER: completed by the caregiver issue (J35).

object PacificTime {
    fun todayLabel(): String = ""
}

object MedPassOutbox {
    data class Entry(
        val clientEntryId: String,
        val label: String? = null,
        val isRejected: Boolean = false,
        val rejectedMessage: String? = null,
    )
}
