/*
 * Navigation graph for the whole app. AppNavHost registers each destination through the private
 * route helper, which wraps composable; most destinations build an object from the controller and
 * invoke it with the animation scope and back stack entry, while two screens are called directly.
 * Integer route arguments are declared with ints and read back with argInt, which falls back to 0.
 * IncomingCallOverlay is drawn over the NavHost in the same Box, so it can appear over any screen.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.syleza.careagapeseniorhomes.ui.caregiver.CaregiverHomeScreen
import com.syleza.careagapeseniorhomes.ui.chat.IncomingCallOverlay
import com.syleza.careagapeseniorhomes.ui.schedule.MedPassScreen

/** An Int route argument; 0 when absent. A String-typed argument is parsed. */
fun NavBackStackEntry.argInt(key: String): Int {
    // Bundle.get(String) is deprecated; the untyped read lets one helper accept either an Int or a
    // String stored under the key.
    @Suppress("DEPRECATION")
    val v = arguments?.get(key)
    // Example: 42 gives 42, "42" gives 42, and "abc" or a missing key gives 0.
    return (v as? Int) ?: v?.toString()?.toIntOrNull() ?: 0
}

/**
 * JvmName is required: the extension compiles to the same JVM signature argInt(NavBackStackEntry,
 * String) in this file's class, so without it the two functions would clash.
 */
@JvmName("argIntOf")
fun argInt(entry: NavBackStackEntry, key: String): Int = entry.argInt(key)

/**
 * Each name becomes an IntType argument with no default value; r and p below reuse these lists
 * across many routes.
 */
private fun ints(vararg names: String) = names.map { navArgument(it) { type = NavType.IntType } }

/** Every destination of the app on its route; sign-in first. */
@Composable
fun AppNavHost() {
    // Remembered so the same controller survives recomposition; every entry and the overlay get
    // this one instance.
    val nav = rememberNavController()
    Box { NavHost(navController = nav, startDestination = Routes.Login) {
        val r = ints("residentId")
        val p = ints("personnelId")
        // The entry object is built anew each time the destination composes, then invoked at once
        // with the animation scope receiver and the back stack entry.
        route(Routes.Login) { LoginEntry(nav)(this, it) }
        route(Routes.FaceEnrol) { FaceEnrolEntry(nav)(this, it) }
        route(Routes.OffDays) { OffDaysEntry(nav)(this, it) }
        route(Routes.Settings) { SettingsEntry(nav)(this, it) }
        route(Routes.CustomizeHome) { CustomizeHomeEntry(nav)(this, it) }
        route(Routes.ExecutiveSummary) { ExecutiveSummaryEntry(nav)(this, it) }
        route(Routes.Profile) { ProfileEntry(nav)(this, it) }
        route(Routes.Residents) { ResidentsEntry(nav)(this, it) }
        route(Routes.ResidentsInactive) { ResidentsInactiveEntry(nav)(this, it) }
        route(Routes.ResidentAdd) { ResidentAddEntry(nav)(this, it) }
        route(Routes.ResidentHub, r) { ResidentHubEntry(nav)(this, it) }
        route(Routes.ResidentEdit) { ResidentEditEntry(nav)(this, it) }
        route(Routes.ResidentDocs, r) { ResidentDocsEntry(nav)(this, it) }
        route(Routes.ResidentLicForms, r) { ResidentLicFormsEntry(nav)(this, it) }
        route(Routes.ResidentLicRecord, r) { ResidentLicRecordEntry(nav)(this, it) }
        route(Routes.Sms) { SmsEntry(nav)(this, it) }
        route(Routes.FamilyPortal) { FamilyPortalEntry(nav)(this, it) }
        route(Routes.Website) { WebsiteEntry(nav)(this, it) }
        route(Routes.Chat) { ChatEntry(nav)(this, it) }
        route(Routes.ChatThread, ints("conversationId", "otherUserId")) { ChatThreadEntry(nav)(this, it) }
        route(Routes.LiveKitCall, ints("targetUserId")) { LiveKitCallEntry(nav)(this, it) }
        route(Routes.ChatWeb) { ChatWebEntry(nav)(this, it) }
        route(Routes.Pdf) { PdfEntry(nav)(this, it) }
        route(Routes.PdfResolve) { PdfResolveEntry(nav)(this, it) }
        route(Routes.AdminHome) { AdminHomeEntry(nav)(this, it) }
        // These two screens are called directly, without an entry object, and read nothing from
        // the back stack entry.
        route(Routes.CaregiverHome) { CaregiverHomeScreen(nav) }
        route(Routes.MedPass) { MedPassScreen(nav) }
        route(Routes.AiAssistant) { AiAssistantComposable(nav)(this, it) }
        route(Routes.BillingRun) { BillingRunComposable(nav)(this, it) }
        route(Routes.CaregiverResident, r) { CaregiverResidentComposable(nav)(this, it) }
        route(Routes.ResidentClinical, r) { ClinicalRecordsRoute(nav)(this, it) }
        route(Routes.Documents) { DocumentsComposable(nav)(this, it) }
        route(Routes.FacilityPicker) { FacilityPickerRoute(nav)(this, it) }
        route(Routes.GrossRevenue) { GrossRevenueComposable(nav)(this, it) }
        route(Routes.Incidents) { IncidentsRoute(nav)(this, it) }
        // IncidentsRoute serves both Incidents and this route; only this one declares residentId
        // as an Int.
        route(Routes.ResidentIncidents, r) { IncidentsRoute(nav)(this, it) }
        route(Routes.InvoiceDetailEdit, ints("invoiceId", "detailId")) { InvoiceDetailEditComposable(nav)(this, it) }
        route(Routes.InvoiceEdit, ints("invoiceId")) { InvoiceEditComposable(nav)(this, it) }
        route(Routes.Personnel) { PersonnelListEntry(nav)(this, it) }
        route(Routes.PersonnelHub, p) { PersonnelHubEntry(nav)(this, it) }
        route(Routes.PersonnelEdit, p) { PersonnelEditEntry(nav)(this, it) }
        route(Routes.PersonnelFacilityInfo, p) { PersonnelFacilityInfoEntry(nav)(this, it) }
        route(Routes.PersonnelOtherInfo, p) { PersonnelOtherInfoEntry(nav)(this, it) }
        route(Routes.PersonnelDocs, p) { PersonnelDocsEntry(nav)(this, it) }
        route(Routes.PersonnelHealth, p) { PersonnelHealthEntry(nav)(this, it) }
        route(Routes.PersonnelHealthEdit, p) { PersonnelHealthEditEntry(nav)(this, it) }
        route(Routes.Prospects) { ProspectsComposable(nav)(this, it) }
        route(Routes.ProspectEdit, ints("prospectId")) { ProspectEditComposable(nav)(this, it) }
        route(Routes.Reports) { ReportsComposable(nav)(this, it) }
        route(Routes.FacilityActivities) { ResidentActivityRoute(nav)(this, it) }
        route(Routes.ResidentAdl, r) { ResidentAdlRoute(nav)(this, it) }
        route(Routes.ResidentDeathReport, r) { ResidentDeathReportEntry(nav)(this, it) }
        route(Routes.ResidentDischargeEdit, ints("residentId", "dischargeId")) { ResidentDischargeEntry(nav)(this, it) }
        route(Routes.ResidentDischarges, r) { ResidentDischargeRoute(nav)(this, it) }
        route(Routes.ResidentIncidentEdit, ints("residentId", "incidentId")) { ResidentIncidentRoute(nav)(this, it) }
        route(Routes.Invoices) { ResidentInvoicesRoute(nav)(this, it) }
        // Invoices and ResidentInvoices likewise share ResidentInvoicesRoute, with residentId
        // declared only here.
        route(Routes.ResidentInvoices, r) { ResidentInvoicesRoute(nav)(this, it) }
        route(Routes.ResidentMeds, r) { ResidentMedsRoute(nav)(this, it) }
        route(Routes.ResidentMoveOut, r) { ResidentMoveOutEntry(nav)(this, it) }
        // openAdd is a Boolean with default false, used when the caller supplies none.
        route(
            Routes.ResidentProgressNotes,
            r + navArgument("openAdd") { type = NavType.BoolType; defaultValue = false },
        ) { ResidentProgressNotesRoute(nav)(this, it) }
        route(Routes.ResidentAdlDownload, r) { ResidentReportAdlRoute(nav)(this, it) }
        route(Routes.ResidentProgressNotesDownload, r) { ResidentReportProgressNotesRoute(nav)(this, it) }
        route(Routes.ResidentTransfer, r) { ResidentTransferEntry(nav)(this, it) }
        route(Routes.Rooms) { RoomsComposable(nav)(this, it) }
        route(Routes.TimeClock) { TimeClockComposable(nav)(this, it) }
        // Unlike r, this residentId has a default of 0, used when none is supplied.
        route(
            Routes.VoiceNote,
            listOf(navArgument("residentId") { type = NavType.IntType; defaultValue = 0 }),
        ) { VoiceNoteComposable(nav)(this, it) }
    }
    // Drawn after the NavHost inside the Box, so it sits above whichever destination is showing.
    IncomingCallOverlay(nav) }
}

/**
 * Thin wrapper over composable, so every destination above registers through one call shape with
 * an optional argument list.
 */
private fun NavGraphBuilder.route(
    route: String,
    arguments: List<androidx.navigation.NamedNavArgument> = emptyList(),
    content: @Composable androidx.compose.animation.AnimatedContentScope.(NavBackStackEntry) -> Unit,
) = composable(route, arguments = arguments, content = content)
