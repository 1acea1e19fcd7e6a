package com.syleza.careagapeseniorhomes.data.model

/** One medication order of a resident as the orders list shows it (api/MedicationOrder/GetList). */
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
