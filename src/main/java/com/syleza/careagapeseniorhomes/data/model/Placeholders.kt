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

data class AiAskResponse(val Answer: String? = null)
data class FacilityWebsiteMobile(val Title: String? = null)
data class FamilyPortalSummaryMobile(val Total: Int = 0)
data class ProspectListResponse(val Items: List<Any> = emptyList())
data class SmsListResponse(val Items: List<Any> = emptyList())
data class SmsRecipientMobile(val Name: String? = null)
data class VoiceProgressNoteAnalysis(val Summary: String? = null)
