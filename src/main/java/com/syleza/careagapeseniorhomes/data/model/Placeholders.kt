package com.syleza.careagapeseniorhomes.data.model

// PLACEHOLDER models: declared with the members their callers use until their issues complete them.

data class FacilityCensusTrend(val Label: String? = null, val Active: Int = 0)

data class TimeClockEntryRow(val DateLabel: String? = null, val Hours: Double = 0.0)

data class MedPassItem(
    val medPassId: Int = 0,
    val headerLine: String = "",
    val drugLine: String? = null,
    val instructions: String? = null,
    val status: String? = null,
    val recordedInfo: String? = null,
    val isRecorded: Boolean = false,
    val isControlled: Boolean = false,
    val canRecordInApp: Boolean = false,
)

data class MedicationOrderRow(
    val medicationOrderId: Int = 0,
    val drugLine: String = "",
    val scheduleLabel: String = "",
    val instructions: String = "",
    val prescriberName: String = "",
    val statusLabel: String = "",
    val isPrn: Boolean = false,
    val isDiscontinued: Boolean = false,
    val isControlled: Boolean = false,
)
