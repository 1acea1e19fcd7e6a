package com.syleza.careagapeseniorhomes.ui.personnel

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold

// PLACEHOLDER screens: each shows only its title until its issue writes it.

@Composable
fun PersonnelListScreen(nav: NavHostController) {
    AppScaffold(title = "PersonnelList", onBack = { nav.popBackStack() }) { }
}

@Composable
fun PersonnelHubScreen(nav: NavHostController, personnelId: Int) {
    AppScaffold(title = "PersonnelHub", onBack = { nav.popBackStack() }) { }
}

@Composable
fun PersonnelEditScreen(nav: NavHostController, personnelId: Int) {
    AppScaffold(title = "PersonnelEdit", onBack = { nav.popBackStack() }) { }
}

@Composable
fun PersonnelFacilityInfoScreen(nav: NavHostController, personnelId: Int) {
    AppScaffold(title = "PersonnelFacilityInfo", onBack = { nav.popBackStack() }) { }
}

@Composable
fun PersonnelOtherInfoScreen(nav: NavHostController, personnelId: Int) {
    AppScaffold(title = "PersonnelOtherInfo", onBack = { nav.popBackStack() }) { }
}

@Composable
fun PersonnelDocsScreen(nav: NavHostController, personnelId: Int) {
    AppScaffold(title = "PersonnelDocs", onBack = { nav.popBackStack() }) { }
}

@Composable
fun PersonnelHealthScreen(nav: NavHostController, personnelId: Int, isEditMode: Boolean) {
    AppScaffold(title = "PersonnelHealth", onBack = { nav.popBackStack() }) { }
}
