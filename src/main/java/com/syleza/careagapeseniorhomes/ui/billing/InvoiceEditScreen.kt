package com.syleza.careagapeseniorhomes.ui.billing

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.CardListItem
import com.syleza.careagapeseniorhomes.ui.components.FieldKind
import com.syleza.careagapeseniorhomes.ui.components.FormField
import com.syleza.careagapeseniorhomes.ui.components.RecordFormScreen
import com.syleza.careagapeseniorhomes.ui.components.SectionTitle
import com.syleza.careagapeseniorhomes.ui.components.int
import com.syleza.careagapeseniorhomes.ui.components.str
import com.syleza.careagapeseniorhomes.ui.home.dbl
import com.syleza.careagapeseniorhomes.ui.home.money

/** An invoice: its header, its lines (the server sends them as Lines) and total. */
@Composable
fun InvoiceEditScreen(nav: NavHostController, invoiceId: Int) = RecordFormScreen(
    nav, "Invoice", "Invoice", invoiceId,
    fields = listOf(
        FormField("Month", "Month (yyyy-MM)"),
        FormField("Status", "Status"),
        FormField("DueDate", "Due date", FieldKind.Date),
    ),
    extra = { invoice ->
        CardListItem(title = invoice.str("ResidentName"), subtitle = "Resident")
        SectionTitle("Lines")
        invoice.getAsJsonArray("Lines")?.map { it.asJsonObject }?.forEach { line ->
            CardListItem(
                title = line.str("Description"),
                subtitle = "${line.str("Quantity")} × ${money(line.dbl("UnitPrice"))}",
                statusTag = money(line.dbl("Amount")),
                onClick = { nav.navigate(Routes.invoiceDetailEdit(invoiceId, line.int("InvoiceDetailId"))) },
            )
        }
        TextButton(onClick = { nav.navigate(Routes.invoiceDetailEdit(invoiceId, 0)) }) { Text("Add line") }
        CardListItem(title = "Total ${money(invoice.dbl("Total"))}")
    },
)

/** One line of an invoice (0 = a new one): description, quantity, unit price; the server keeps the total. */
@Composable
fun InvoiceDetailEditScreen(nav: NavHostController, invoiceId: Int, detailId: Int) = RecordFormScreen(
    nav, "Invoice line", "InvoiceDetail", detailId,
    fields = listOf(
        FormField("Description", "Description"),
        FormField("Quantity", "Quantity", FieldKind.Number),
        FormField("UnitPrice", "Unit price", FieldKind.Number),
    ),
    defaults = mapOf("InvoiceId" to invoiceId, "Quantity" to 1),
    canDelete = true,
)
