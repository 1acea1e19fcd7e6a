/*
 * Plain Gson models for the facility tools: prospects, sent texts and their recipients, family
 * portal accounts, the facility website, AI answers and voice note analysis. Every property has a
 * default, so a key missing from the JSON leaves that default in place rather than failing.
 */
package com.syleza.careagapeseniorhomes.data.model

// The facility tools' models (P2Api): camelCase properties, PascalCase JSON keys (ApiClient.gson).

data class ProspectMobile(
    val prospectId: Int = 0,
    val firstName: String? = null,
    val lastName: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val inquiryDate: String? = null,
    val status: String? = null,
    val notes: String? = null,
)

/**
 * The list endpoints wrap their rows in an object under the key Items; an absent key gives an
 * empty list.
 */
data class ProspectListResponse(val items: List<ProspectMobile> = emptyList())

data class SmsMessageMobile(
    val smsId: Int = 0,
    val recipientName: String? = null,
    val phone: String? = null,
    val message: String? = null,
    val sentAt: String? = null,
    val status: String? = null,
)

data class SmsListResponse(val items: List<SmsMessageMobile> = emptyList())

/**
 * Name and phone default to empty strings, not null, unlike most fields in these models.
 */
data class SmsRecipientMobile(val name: String = "", val phone: String = "", val kind: String? = null)

data class FamilyAccessMobile(
    val familyAccessId: Int = 0,
    val familyName: String? = null,
    val email: String? = null,
    val relationship: String? = null,
    val residentName: String? = null,
    val lastLogin: String? = null,
    val isActive: Boolean = false,
)

data class FamilyPortalSummaryMobile(
    val activeCount: Int = 0,
    val revokedCount: Int = 0,
    val accounts: List<FamilyAccessMobile> = emptyList(),
)

data class FacilityWebsiteMobile(
    val facilityId: Int = 0,
    val headline: String? = null,
    val about: String? = null,
    val address: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val visitingHours: String? = null,
    val isPublished: Boolean = false,
)

data class AiAskResponse(val answer: String? = null)

/**
 * Flags default to an empty list when the server sends none.
 */
data class VoiceProgressNoteAnalysis(
    val summary: String? = null,
    val note: String? = null,
    val flags: List<String> = emptyList(),
)
