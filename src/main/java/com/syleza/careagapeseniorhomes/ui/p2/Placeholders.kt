package com.syleza.careagapeseniorhomes.ui.p2

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold

// PLACEHOLDER screens: each shows only its title until its issue writes it.

@Composable
fun SmsScreen(nav: NavHostController) {
    AppScaffold(title = "Sms", onBack = { nav.popBackStack() }) { }
}

@Composable
fun FamilyPortalScreen(nav: NavHostController) {
    AppScaffold(title = "FamilyPortal", onBack = { nav.popBackStack() }) { }
}

@Composable
fun WebsiteScreen(nav: NavHostController) {
    AppScaffold(title = "Website", onBack = { nav.popBackStack() }) { }
}

@Composable
fun AiAssistantScreen(nav: NavHostController) {
    AppScaffold(title = "AiAssistant", onBack = { nav.popBackStack() }) { }
}

@Composable
fun VoiceNoteScreen(nav: NavHostController, residentId: Int) {
    AppScaffold(title = "VoiceNote", onBack = { nav.popBackStack() }) { }
}

@Composable
fun ProspectsScreen(nav: NavHostController) {
    AppScaffold(title = "Prospects", onBack = { nav.popBackStack() }) { }
}

@Composable
fun ProspectEditScreen(nav: NavHostController, prospectId: Int) {
    AppScaffold(title = "ProspectEdit", onBack = { nav.popBackStack() }) { }
}
