package com.syleza.careagapeseniorhomes.ui.settings

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold

// PLACEHOLDER screens: each shows only its title until its issue writes it.

@Composable
fun SettingsScreen(nav: NavHostController) {
    AppScaffold(title = "Settings", onBack = { nav.popBackStack() }) { }
}
