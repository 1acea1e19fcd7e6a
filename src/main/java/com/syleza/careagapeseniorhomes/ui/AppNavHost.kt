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
    @Suppress("DEPRECATION")
    val v = arguments?.get(key)
    return (v as? Int) ?: v?.toString()?.toIntOrNull() ?: 0
}

@JvmName("argIntOf")
fun argInt(entry: NavBackStackEntry, key: String): Int = entry.argInt(key)

private fun ints(vararg names: String) = names.map { navArgument(it) { type = NavType.IntType } }

/** Every destination of the app on its route; sign-in first. */
@Composable
fun AppNavHost() {
    val nav = rememberNavController()
    Box { NavHost(navController = nav, startDestination = Routes.Login) {
        val r = ints("residentId")
        val p = ints("personnelId")
        route(Routes.Login) { AppNavHostEntry1(nav)(this, it) }
        route(Routes.FaceEnrol) { AppNavHostEntry2(nav)(this, it) }
        route(Routes.OffDays) { AppNavHostDestination8(nav)(this, it) }
        route(Routes.Settings) { AppNavHostDestination9(nav)(this, it) }
        route(Routes.CustomizeHome) { AppNavHostEntry10(nav)(this, it) }
        route(Routes.ExecutiveSummary) { AppNavHostEntry11(nav)(this, it) }
        route(Routes.Profile) { AppNavHostEntry12(nav)(this, it) }
        route(Routes.Residents) { AppNavHostEntry13(nav)(this, it) }
        route(Routes.ResidentsInactive) { AppNavHostEntry14(nav)(this, it) }
        route(Routes.ResidentAdd) { AppNavHostEntry15(nav)(this, it) }
        route(Routes.ResidentHub, r) { AppNavHostEntry17(nav)(this, it) }
        route(Routes.ResidentEdit) { AppNavHostEntry18(nav)(this, it) }
        route(Routes.ResidentDocs, r) { AppNavHostEntry19(nav)(this, it) }
        route(Routes.ResidentLicForms, r) { AppNavHostEntry20(nav)(this, it) }
        route(Routes.ResidentLicRecord, r) { AppNavHostEntry21(nav)(this, it) }
        route(Routes.Sms) { AppNavHostDestination71(nav)(this, it) }
        route(Routes.FamilyPortal) { AppNavHostDestination72(nav)(this, it) }
        route(Routes.Website) { AppNavHostDestination73(nav)(this, it) }
        route(Routes.Chat) { AppNavHostDestination74(nav)(this, it) }
        route(Routes.ChatThread, ints("conversationId", "otherUserId")) { AppNavHostDestination75(nav)(this, it) }
        route(Routes.LiveKitCall, ints("targetUserId")) { AppNavHostDestination76(nav)(this, it) }
        route(Routes.ChatWeb) { AppNavHostDestination77(nav)(this, it) }
        route(Routes.Pdf) { AppNavHostDestination78(nav)(this, it) }
        route(Routes.PdfResolve) { AppNavHostDestination79(nav)(this, it) }
        route(Routes.AdminHome) { AdminHomeEntry(nav)(this, it) }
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
        route(Routes.PersonnelHealthEdit, p) { PersonnelHealthAltEntry(nav)(this, it) }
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
        route(Routes.ResidentInvoices, r) { ResidentInvoicesRoute(nav)(this, it) }
        route(Routes.ResidentMeds, r) { ResidentMedsRoute(nav)(this, it) }
        route(Routes.ResidentMoveOut, r) { ResidentMoveOutEntry(nav)(this, it) }
        route(
            Routes.ResidentProgressNotes,
            r + navArgument("openAdd") { type = NavType.BoolType; defaultValue = false },
        ) { ResidentProgressNotesRoute(nav)(this, it) }
        route(Routes.ResidentAdlDownload, r) { ResidentReportAdlRoute(nav)(this, it) }
        route(Routes.ResidentProgressNotesDownload, r) { ResidentReportProgressNotesRoute(nav)(this, it) }
        route(Routes.ResidentTransfer, r) { ResidentTransferEntry(nav)(this, it) }
        route(Routes.Rooms) { RoomsComposable(nav)(this, it) }
        route(Routes.TimeClock) { TimeClockComposable(nav)(this, it) }
        route(
            Routes.VoiceNote,
            listOf(navArgument("residentId") { type = NavType.IntType; defaultValue = 0 }),
        ) { VoiceNoteComposable(nav)(this, it) }
    }
    IncomingCallOverlay(nav) }
}

private fun NavGraphBuilder.route(
    route: String,
    arguments: List<androidx.navigation.NamedNavArgument> = emptyList(),
    content: @Composable androidx.compose.animation.AnimatedContentScope.(NavBackStackEntry) -> Unit,
) = composable(route, arguments = arguments, content = content)
