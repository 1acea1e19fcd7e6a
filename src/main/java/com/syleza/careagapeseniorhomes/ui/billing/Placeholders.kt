package com.syleza.careagapeseniorhomes.ui.billing

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold

// PLACEHOLDER screens: each shows only its title until its issue writes it.

@Composable
fun BillingRunScreen(nav: NavHostController) {
    AppScaffold(title = "BillingRun", onBack = { nav.popBackStack() }) { }
}

@Composable
fun GrossRevenueScreen(nav: NavHostController) {
    AppScaffold(title = "GrossRevenue", onBack = { nav.popBackStack() }) { }
}

@Composable
fun InvoiceEditScreen(nav: NavHostController, invoiceId: Int) {
    AppScaffold(title = "InvoiceEdit", onBack = { nav.popBackStack() }) { }
}

@Composable
fun InvoiceDetailEditScreen(nav: NavHostController, invoiceId: Int, detailId: Int) {
    AppScaffold(title = "InvoiceDetailEdit", onBack = { nav.popBackStack() }) { }
}
