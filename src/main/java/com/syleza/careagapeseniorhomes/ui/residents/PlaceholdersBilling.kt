package com.syleza.careagapeseniorhomes.ui.residents

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold

// PLACEHOLDER screens: each shows only its title until its issue writes it.

@Composable
fun ResidentInvoicesScreen(nav: NavHostController, residentId: Int) {
    AppScaffold(title = "ResidentInvoices", onBack = { nav.popBackStack() }) { }
}
