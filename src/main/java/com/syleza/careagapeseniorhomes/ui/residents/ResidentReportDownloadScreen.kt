/*
 * Asks for a date range and opens the resident's ADL or progress-notes report as a PDF. The range
 * starts 30 days before today and ends today, and rememberSaveable keeps it across recreation. On
 * tap, both dates must parse as ISO dates and From must not be after To. Only then does the screen
 * navigate to the PDF-resolving route, passing a relative API path built from the kind's entity,
 * the resident id and the trimmed dates.
 */
package com.syleza.careagapeseniorhomes.ui.residents

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold
import com.syleza.careagapeseniorhomes.ui.components.FormDateField
import com.syleza.careagapeseniorhomes.ui.components.MessageBanner
import java.time.LocalDate

/** The resident reports offered as PDFs: title and the entity whose Report action writes them. */
enum class ResidentReportKind(val title: String, val entity: String) {
    /**
     * The entity names the API path, e.g. api/AdlEntry/Report.
     */
    Adl("ADL report", "AdlEntry"),
    ProgressNotes("Progress notes report", "ProgressNote"),
}

/** A date range, then the PDF of the resident's entries of [kind] in it. */
@Composable
fun ResidentReportDownloadScreen(nav: NavHostController, residentId: Int, kind: ResidentReportKind) {
    var from by rememberSaveable { mutableStateOf(LocalDate.now().minusDays(30).toString()) }
    var to by rememberSaveable { mutableStateOf(LocalDate.now().toString()) }
    // Holds only validation errors, which is why the banner always shows it as an error.
    var message by rememberSaveable { mutableStateOf<String?>(null) }
    AppScaffold(title = kind.title, onBack = { nav.popBackStack() }) { modifier ->
        Column(modifier) {
            MessageBanner(message, isError = true)
            FormDateField("From", from) { from = it }
            FormDateField("To", to) { to = it }
            // Any parse failure of either date makes range null. From equal to To passes, and the
            // result is a one-day report.
            Button(
                onClick = {
                    val range = runCatching { LocalDate.parse(from.trim()) to LocalDate.parse(to.trim()) }.getOrNull()
                    message = when {
                        range == null -> "Enter both dates as yyyy-MM-dd."
                        range.first > range.second -> "From must be on or before To."
                        else -> null
                    }
                    if (message == null) nav.navigate(Routes.pdfResolve(
                        kind.title, "api/${kind.entity}/Report?residentId=$residentId&from=${from.trim()}&to=${to.trim()}",
                    ))
                },
                modifier = Modifier.fillMaxWidth().padding(16.dp),
            ) { Text("Download PDF") }
        }
    }
}
