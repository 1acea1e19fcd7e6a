package com.syleza.careagapeseniorhomes.ui.rooms

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold

// PLACEHOLDER screens: each shows only its title until its issue writes it.

@Composable
fun RoomsScreen(nav: NavHostController) {
    AppScaffold(title = "Rooms", onBack = { nav.popBackStack() }) { }
}
