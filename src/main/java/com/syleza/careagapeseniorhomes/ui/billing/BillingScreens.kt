/*
 * Holds the two billing screens. GrossRevenueScreen gives EndpointScreen a renderer that turns the
 * api/Invoice/GrossRevenue JSON array into ChartPoint rows, then draws a total card and one bar
 * per month. BillingRunScreen keeps the typed month as local state and passes it to
 * BillingRunViewModel.run. That method posts the month with the session's facility id. It
 * publishes a busy flag and a result message as flows, which the screen collects to disable its
 * button and show a banner.
 */
package com.syleza.careagapeseniorhomes.ui.billing

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.gson.JsonObject
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.data.model.ChartPoint
import com.syleza.careagapeseniorhomes.ui.BaseViewModel
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold
import com.syleza.careagapeseniorhomes.ui.components.CardListItem
import com.syleza.careagapeseniorhomes.ui.components.EmptyBox
import com.syleza.careagapeseniorhomes.ui.components.FormTextField
import com.syleza.careagapeseniorhomes.ui.components.MessageBanner
import com.syleza.careagapeseniorhomes.ui.components.int
import com.syleza.careagapeseniorhomes.ui.home.BarRow
import com.syleza.careagapeseniorhomes.ui.home.EndpointScreen
import com.syleza.careagapeseniorhomes.ui.home.money
import java.time.YearMonth
import kotlinx.coroutines.flow.MutableStateFlow

/** Revenue per month (the server sends it in Value1), with the total. */
@Composable
fun GrossRevenueScreen(nav: NavHostController) = EndpointScreen(nav, "Gross revenue", "api/Invoice/GrossRevenue") { data ->
    val points = data.asJsonArray.map { ApiClient.gson.fromJson(it, ChartPoint::class.java).withCountFromValue1() }
    // Every BarRow is given the largest Count. An empty array has no maximum, so the value falls
    // back to 0.0 instead of null.
    val max = points.maxOfOrNull { it.Count } ?: 0.0
    CardListItem(title = "Total ${money(points.sumOf { it.Count })}", subtitle = "${points.size} months")
    // The total card is still drawn above this notice; with no points it shows a zero sum and "0
    // months".
    if (points.isEmpty()) EmptyBox("No invoices yet.")
    points.forEach { BarRow(it.Name.orEmpty(), it.Count, max, money(it.Count)) }
}

class BillingRunViewModel : BaseViewModel() {
    /**
     * True only while a run request is in flight; the screen disables its button from this flag.
     */
    val running = MutableStateFlow(false)
    /**
     * Holds the banner text and whether it is an error: false for the success count, true for a
     * caught failure, and null before any run.
     */
    val message = MutableStateFlow<Pair<String, Boolean>?>(null)

    /** Bills [month] (yyyy-MM) for the session's facility; the message says how many invoices were made. */
    fun run(month: String) = launch {
        running.value = true
        // The finally block resets running on success and on failure alike, so the button always
        // becomes usable again.
        try {
            // The month is trimmed both here and in the success text, so a value typed with
            // trailing spaces is sent and echoed without them.
            val body = JsonObject().apply { addProperty("FacilityId", session().facilityId); addProperty("Month", month.trim()) }
            val created = ApiClient.api.postJson("api/Invoice/BillingRun", body).asJsonObject.int("Created")
            message.value = "$created invoices created for ${month.trim()}." to false
        } catch (e: Exception) {
            message.value = friendlyMessage(e) to true
        } finally {
            running.value = false
        }
    }
}

@Composable
fun BillingRunScreen(nav: NavHostController) {
    val vm: BillingRunViewModel = viewModel()
    val running by vm.running.collectAsState()
    val message by vm.message.collectAsState()
    // Starts at the current YearMonth, whose toString already has the yyyy-MM form that the field
    // label asks for.
    var month by remember { mutableStateOf(YearMonth.now().toString()) }
    AppScaffold(title = "Billing run", onBack = { nav.popBackStack() }) { modifier ->
        Column(modifier.fillMaxSize()) {
            MessageBanner(message?.first, isError = message?.second == true)
            FormTextField("Month (yyyy-MM)", month, { month = it })
            Button(onClick = { vm.run(month) }, enabled = !running, modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                Text(if (running) "Running…" else "Run billing")
            }
        }
    }
}
