package com.syleza.careagapeseniorhomes.data.model

// PLACEHOLDER models: declared with the members their callers use until their issues complete them.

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
