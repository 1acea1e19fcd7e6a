package com.syleza.careagapeseniorhomes.ui.caregiver

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold

// PLACEHOLDER screens: each shows only its title until its issue writes it.

@Composable
fun CaregiverHomeScreen(nav: NavHostController) {
    AppScaffold(title = "Caregiver home", onBack = { nav.popBackStack() }) { }
}

@Composable
fun OffDaysScreen(nav: NavHostController) {
    AppScaffold(title = "OffDays", onBack = { nav.popBackStack() }) { }
}

@Composable
fun MyProfileScreen(nav: NavHostController) {
    AppScaffold(title = "MyProfile", onBack = { nav.popBackStack() }) { }
}

@Composable
fun TimeClockScreen(nav: NavHostController) {
    AppScaffold(title = "TimeClock", onBack = { nav.popBackStack() }) { }
}

@Composable
fun CaregiverResidentScreen(nav: NavHostController, residentId: Int) {
    AppScaffold(title = "CaregiverResident", onBack = { nav.popBackStack() }) { }
}
