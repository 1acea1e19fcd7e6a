package com.syleza.careagapeseniorhomes.ui.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold

// PLACEHOLDER screens: each shows only its title until its issue writes it.

@Composable
fun FacilityPickerScreen(nav: NavHostController) {
    AppScaffold(title = "FacilityPicker", onBack = { nav.popBackStack() }) { }
}

@Composable
fun ExecutiveSummaryScreen(nav: NavHostController) {
    AppScaffold(title = "ExecutiveSummary", onBack = { nav.popBackStack() }) { }
}

@Composable
fun CustomizeHomeScreen(nav: NavHostController) {
    AppScaffold(title = "CustomizeHome", onBack = { nav.popBackStack() }) { }
}
