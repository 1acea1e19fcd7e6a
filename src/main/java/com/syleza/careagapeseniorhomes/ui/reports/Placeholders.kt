package com.syleza.careagapeseniorhomes.ui.reports

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold

// PLACEHOLDER screens: each shows only its title until its issue writes it.

@Composable
fun ReportsScreen(nav: NavHostController) {
    AppScaffold(title = "Reports", onBack = { nav.popBackStack() }) { }
}
