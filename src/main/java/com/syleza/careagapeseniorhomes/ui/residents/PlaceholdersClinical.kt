package com.syleza.careagapeseniorhomes.ui.residents

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold

// PLACEHOLDER screens: each shows only its title until its issue writes it.

@Composable
fun ResidentMedsScreen(nav: NavHostController, residentId: Int) {
    AppScaffold(title = "ResidentMeds", onBack = { nav.popBackStack() }) { }
}

@Composable
fun ResidentDischargeScreen(nav: NavHostController, residentId: Int, dischargeId: Int? = null, facilityDeviceId: Int = 0) {
    AppScaffold(title = "ResidentDischarge", onBack = { nav.popBackStack() }) { }
}

@Composable
fun ResidentDeathReportScreen(nav: NavHostController, residentId: Int) {
    AppScaffold(title = "ResidentDeathReport", onBack = { nav.popBackStack() }) { }
}

@Composable
fun ResidentTransferScreen(nav: NavHostController, residentId: Int) {
    AppScaffold(title = "ResidentTransfer", onBack = { nav.popBackStack() }) { }
}

@Composable
fun ResidentMoveOutScreen(nav: NavHostController, residentId: Int) {
    AppScaffold(title = "ResidentMoveOut", onBack = { nav.popBackStack() }) { }
}
