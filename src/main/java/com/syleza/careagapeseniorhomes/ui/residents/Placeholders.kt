package com.syleza.careagapeseniorhomes.ui.residents

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold

// PLACEHOLDER screens: each shows only its title until its issue writes it.

@Composable
fun ResidentListScreen(nav: NavHostController, inactive: Boolean) {
    AppScaffold(title = "ResidentList", onBack = { nav.popBackStack() }) { }
}

@Composable
fun ResidentAddScreen(nav: NavHostController) {
    AppScaffold(title = "ResidentAdd", onBack = { nav.popBackStack() }) { }
}

@Composable
fun ResidentHubScreen(nav: NavHostController, residentId: Int) {
    AppScaffold(title = "ResidentHub", onBack = { nav.popBackStack() }) { }
}

@Composable
fun ResidentEditScreen(nav: NavHostController, residentId: Int, section: String) {
    AppScaffold(title = "ResidentEdit", onBack = { nav.popBackStack() }) { }
}

@Composable
fun ResidentDocsScreen(nav: NavHostController, residentId: Int) {
    AppScaffold(title = "ResidentDocs", onBack = { nav.popBackStack() }) { }
}

@Composable
fun LicFormsScreen(nav: NavHostController, residentId: Int) {
    AppScaffold(title = "LicForms", onBack = { nav.popBackStack() }) { }
}

@Composable
fun LicRecordScreen(nav: NavHostController, residentId: Int, kind: String) {
    AppScaffold(title = "LicRecord", onBack = { nav.popBackStack() }) { }
}

@Composable
fun ClinicalRecordsScreen(nav: NavHostController, residentId: Int, kind: String) {
    AppScaffold(title = "ClinicalRecords", onBack = { nav.popBackStack() }) { }
}

@Composable
fun ResidentActivityScreen(nav: NavHostController, residentId: Int) {
    AppScaffold(title = "ResidentActivity", onBack = { nav.popBackStack() }) { }
}

@Composable
fun ResidentAdlScreen(nav: NavHostController, residentId: Int) {
    AppScaffold(title = "ResidentAdl", onBack = { nav.popBackStack() }) { }
}

@Composable
fun ResidentProgressNotesScreen(nav: NavHostController, residentId: Int, openAdd: Boolean) {
    AppScaffold(title = "ResidentProgressNotes", onBack = { nav.popBackStack() }) { }
}

@Composable
fun ResidentReportDownloadScreen(nav: NavHostController, residentId: Int, kind: ResidentReportKind) {
    AppScaffold(title = "ResidentReportDownload", onBack = { nav.popBackStack() }) { }
}

enum class ResidentReportKind { Adl, ProgressNotes }
