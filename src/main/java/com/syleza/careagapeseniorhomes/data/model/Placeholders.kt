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

data class AiAskResponse(val Answer: String? = null)
data class FacilityWebsiteMobile(val Title: String? = null)
data class FamilyPortalSummaryMobile(val Total: Int = 0)
data class ProspectListResponse(val Items: List<Any> = emptyList())
data class SmsListResponse(val Items: List<Any> = emptyList())
data class SmsRecipientMobile(val Name: String? = null)
data class VoiceProgressNoteAnalysis(val Summary: String? = null)
