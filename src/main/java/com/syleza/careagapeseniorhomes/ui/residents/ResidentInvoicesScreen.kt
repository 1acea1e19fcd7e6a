package com.syleza.careagapeseniorhomes.ui.residents

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.RecordListScreen
import com.syleza.careagapeseniorhomes.ui.components.int
import com.syleza.careagapeseniorhomes.ui.components.str
import com.syleza.careagapeseniorhomes.ui.home.dbl
import com.syleza.careagapeseniorhomes.ui.home.money

/** Invoices of a resident, or of the whole facility when [residentId] is 0; a tap opens one. */
@Composable
fun ResidentInvoicesScreen(nav: NavHostController, residentId: Int) = RecordListScreen(
    nav, "Invoices", "Invoice",
    query = if (residentId > 0) mapOf("residentId" to residentId.toString()) else emptyMap(),
    rowTitle = { "${it.str("ResidentName")} · ${it.str("Month")}" },
    rowSubtitle = { "${money(it.dbl("Total"))} · due ${it.str("DueDate")}" },
    rowTag = { it.str("Status") },
    onOpen = { nav.navigate(Routes.invoiceEdit(it.int("InvoiceId"))) },
    empty = "No invoices yet.",
)
