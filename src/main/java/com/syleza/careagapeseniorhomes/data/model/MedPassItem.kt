package com.syleza.careagapeseniorhomes.data.model

/** One scheduled dose of today's med pass, as the server lines it up (JSON keys PascalCase). */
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
