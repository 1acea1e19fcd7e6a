package com.syleza.careagapeseniorhomes.ui.documents

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold

// PLACEHOLDER screens: each shows only its title until its issue writes it.

@Composable
fun DocumentsScreen(nav: NavHostController) {
    AppScaffold(title = "Documents", onBack = { nav.popBackStack() }) { }
}
