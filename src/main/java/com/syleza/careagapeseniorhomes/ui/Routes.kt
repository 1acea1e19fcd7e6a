/*
 * Holds the route strings for Compose Navigation, in two forms: constant patterns with
 * {placeholder} segments or query arguments that a nav graph registers, and builder functions that
 * fill those placeholders to make a concrete destination. Each builder must produce the same
 * segment layout as its pattern, or navigation finds no matching destination. Free-text values
 * such as titles, URLs and endpoints go through Uri.encode so reserved characters stay inside one
 * segment. Ids and kind or section strings are inserted as they are.
 */
package com.syleza.careagapeseniorhomes.ui

import android.net.Uri

/** Compose Navigation route constants. */
object Routes {
    /**
     * Routes without arguments can be passed straight to navigate, since the pattern and the
     * concrete destination are the same string.
     */
    const val Login = "login"
    const val FacilityPicker = "facilityPicker"
    const val Profile = "profile"
    const val MedPass = "medPass"
    const val Chat = "chat"
    const val ChatWeb = "chatWeb"
    const val Documents = "documents"
    const val Settings = "settings"

    const val CaregiverHome = "caregiverHome"
    const val AdminHome = "adminHome"

    const val FacilityActivities = "activities"
    const val Residents = "residents"
    const val ResidentsInactive = "residentsInactive"
    const val Appointments = "appointments"
    const val Sms = "sms"
    const val Invoices = "invoices"
    const val BillingRun = "billingRun"

    const val Reports = "reports"
    const val StaffRoster = "staffRoster"
    const val ExecutiveSummary = "executiveSummary"
    const val GrossRevenue = "grossRevenue"
    const val ControlledCounts = "controlledCounts"

    const val Prospects = "prospects"
    const val Rooms = "rooms"
    const val Personnel = "personnel"
    const val FaceEnrol = "faceEnrol"
    const val Incidents = "incidents"
    const val AiAssistant = "aiAssistant"
    const val TimeClock = "timeClock"
    /**
     * residentId is a query argument rather than a path segment. The builder below always writes
     * it, so voiceNote(12) gives "voiceNote?residentId=12", while voiceNote() and voiceNote(-3)
     * both give "voiceNote?residentId=0".
     */
    const val VoiceNote = "voiceNote?residentId={residentId}"

    /** Non-positive ids fall back to residentId=0. */
    fun voiceNote(residentId: Int = 0): String =
        if (residentId > 0) "voiceNote?residentId=$residentId" else "voiceNote?residentId=0"
    /**
     * callType is inserted raw by liveKitCall, so a value containing '/' would add a segment and
     * no longer match this two-argument pattern.
     */
    const val LiveKitCall = "liveKitCall/{targetUserId}/{callType}"

    /**
     * Uses its own caregiverResident prefix, so it does not overlap the resident/{residentId}
     * family below.
     */
    const val CaregiverResident = "caregiverResident/{residentId}"
    /**
     * Many routes share the resident/{residentId} prefix and are told apart only by their trailing
     * segments, so a new sub-route needs a segment layout that no existing pattern already has.
     */
    const val ResidentHub = "resident/{residentId}"
    /**
     * section is a free string that residentEdit inserts without encoding, so it must be a single
     * segment with no '/', '?' or '#'.
     */
    const val ResidentEdit = "resident/{residentId}/edit/{section}"
    const val ResidentDocs = "resident/{residentId}/docs"
    const val ResidentLicForms = "resident/{residentId}/licForms"
    /**
     * kind is inserted raw by residentLicRecord and residentClinical, so it has the same
     * single-segment rule as section.
     */
    const val ResidentLicRecord = "resident/{residentId}/licRecord/{kind}"
    const val ResidentClinical = "resident/{residentId}/clinical/{kind}"
    const val ResidentAdd = "residentAdd"

    const val ResidentInvoices = "resident/{residentId}/invoices"
    const val PersonnelHub = "personnel/{personnelId}"
    const val PersonnelEdit = "personnel/{personnelId}/edit"
    const val PersonnelFacilityInfo = "personnel/{personnelId}/facility"
    const val PersonnelOtherInfo = "personnel/{personnelId}/other"
    const val PersonnelDocs = "personnel/{personnelId}/docs"
    const val PersonnelHealth = "personnel/{personnelId}/health"
    const val PersonnelHealthEdit = "personnel/{personnelId}/health/edit"
    const val PersonnelCriminal = "personnel/{personnelId}/criminal"
    const val PersonnelLicForms = "personnel/{personnelId}/licForms"
    const val PersonnelSubrecord = "personnel/{personnelId}/sub/{kind}"
    const val InvoiceEdit = "invoiceEdit/{invoiceId}"
    const val InvoiceDetailEdit = "invoice/{invoiceId}/detail/{detailId}"
    const val ProspectEdit = "prospectEdit/{prospectId}"
    /**
     * The segment order is conversationId, otherUserId, title, while chatThread takes title second
     * and reorders. For example, chatThread(5, "Night shift") gives
     * "chatThread/5/0/Night%20shift".
     */
    const val ChatThread = "chatThread/{conversationId}/{otherUserId}/{title}"

    const val Holidays = "holidays"
    const val OffDays = "offDays"
    const val Events = "events"
    const val Calendar = "calendar"
    const val Website = "website"
    const val FamilyPortal = "familyPortal"
    const val CustomizeHome = "customizeHome"
    /**
     * The whole URL fills one segment because pdf encodes it, turning its slashes into %2F. An
     * unencoded URL would split into several segments and miss this pattern.
     */
    const val Pdf = "pdf/{title}/{url}"
    const val PdfResolve = "pdfResolve/{title}/{endpoint}"
    const val ResidentMeds = "resident/{residentId}/meds"
    const val ResidentAdl = "resident/{residentId}/adl"
    const val ResidentAdlToday = "resident/{residentId}/adlToday"
    const val ResidentAdlDownload = "resident/{residentId}/adlDownload"
    /**
     * residentProgressNotes always writes the query, so residentProgressNotes(7) gives
     * "resident/7/progressNotes?openAdd=false".
     */
    const val ResidentProgressNotes = "resident/{residentId}/progressNotes?openAdd={openAdd}"
    const val ResidentProgressNotesDownload = "resident/{residentId}/progressNotesDownload"
    const val ResidentIncidents = "resident/{residentId}/incidents"
    const val ResidentIncidentEdit = "resident/{residentId}/incident/{incidentId}"
    const val ResidentDischarges = "resident/{residentId}/discharges"
    const val ResidentDischargeEdit = "resident/{residentId}/discharge/{dischargeId}"
    const val ResidentDeathReport = "resident/{residentId}/deathReport"
    const val ResidentTransfer = "resident/{residentId}/transfer"
    const val ResidentMoveOut = "resident/{residentId}/moveOut"

    /**
     * Resident builders insert the id as given, with no check for non-positive values, unlike
     * voiceNote.
     */
    fun residentHub(id: Int) = "resident/$id"
    fun residentEdit(id: Int, section: String) = "resident/$id/edit/$section"
    fun residentDocs(id: Int) = "resident/$id/docs"
    fun residentLicForms(id: Int) = "resident/$id/licForms"

    fun residentLicRecord(id: Int, kind: String) = "resident/$id/licRecord/$kind"

    fun residentClinical(id: Int, kind: String) = "resident/$id/clinical/$kind"

    fun residentInvoices(id: Int) = "resident/$id/invoices"
    fun residentMeds(id: Int) = "resident/$id/meds"
    fun residentAdl(id: Int) = "resident/$id/adl"
    fun residentAdlToday(id: Int) = "resident/$id/adlToday"
    fun residentAdlDownload(id: Int) = "resident/$id/adlDownload"
    fun residentProgressNotes(id: Int, openAdd: Boolean = false) =
        "resident/$id/progressNotes?openAdd=$openAdd"
    fun residentProgressNotesDownload(id: Int) = "resident/$id/progressNotesDownload"
    fun residentIncidents(id: Int) = "resident/$id/incidents"
    fun residentIncidentEdit(id: Int, incidentId: Int) =
        "resident/$id/incident/$incidentId"
    fun residentDischarges(id: Int) = "resident/$id/discharges"
    fun residentDischargeEdit(id: Int, dischargeId: Int) =
        "resident/$id/discharge/$dischargeId"
    fun residentDeathReport(id: Int) = "resident/$id/deathReport"
    fun residentTransfer(id: Int) = "resident/$id/transfer"
    fun residentMoveOut(id: Int) = "resident/$id/moveOut"

    fun personnelHub(id: Int) = "personnel/$id"
    fun personnelEdit(id: Int) = "personnel/$id/edit"
    fun personnelFacilityInfo(id: Int) = "personnel/$id/facility"
    fun personnelOtherInfo(id: Int) = "personnel/$id/other"
    fun personnelDocs(id: Int) = "personnel/$id/docs"
    fun personnelHealth(id: Int) = "personnel/$id/health"
    fun personnelHealthEdit(id: Int) = "personnel/$id/health/edit"
    fun personnelCriminal(id: Int) = "personnel/$id/criminal"
    fun personnelLicForms(id: Int) = "personnel/$id/licForms"

    /**
     * kind goes in unencoded, so it must stay a single path segment.
     */
    fun personnelSubrecord(id: Int, kind: String) = "personnel/$id/sub/$kind"

    fun invoiceEdit(id: Int) = "invoiceEdit/$id"
    /**
     * Uses the invoice/ prefix, which is separate from invoiceEdit/, so the two patterns cannot
     * match each other's strings.
     */
    fun invoiceDetailEdit(invoiceId: Int, detailId: Int) = "invoice/$invoiceId/detail/$detailId"
    fun prospectEdit(id: Int) = "prospectEdit/$id"
    fun caregiverResident(id: Int) = "caregiverResident/$id"

    fun chatThread(conversationId: Int, title: String, otherUserId: Int = 0) =
        "chatThread/$conversationId/$otherUserId/${Uri.encode(title)}"

    /**
     * targetUserId and callType are inserted without encoding.
     */
    fun liveKitCall(targetUserId: Int, callType: String) =
        "liveKitCall/$targetUserId/$callType"

    /**
     * Both arguments are encoded separately, so a '/' in the title also cannot shift the url into
     * the wrong placeholder.
     */
    fun pdf(title: String, url: String) = "pdf/${Uri.encode(title)}/${Uri.encode(url)}"

    /**
     * The endpoint is encoded like pdf's url, so a multi-segment path still fits in the single
     * {endpoint} placeholder.
     */
    fun pdfResolve(title: String, endpoint: String) =
        "pdfResolve/${Uri.encode(title)}/${Uri.encode(endpoint)}"
}
