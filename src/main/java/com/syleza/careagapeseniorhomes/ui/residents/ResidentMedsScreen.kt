/*
 * Shows a resident's medication orders and lets staff record a PRN dose through a dialog.
 * ResidentMedsViewModel.refresh loads the facility's users as witness options and then the
 * resident's orders, in one load. The screen holds the dialog state in three remembered holders:
 * the order, the reason and the witness id. The dialog is open while the order holder is non-null,
 * and the confirm and cancel buttons get these holders so they can read and reset them. recordPrn
 * stores the server's reply text in both message and recorded. Both banners show the message as an
 * error only when it differs from recorded.
 */
package com.syleza.careagapeseniorhomes.ui.residents

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import com.google.gson.JsonObject
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.data.model.MedicationOrderRow
import com.syleza.careagapeseniorhomes.ui.BaseViewModel
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold
import com.syleza.careagapeseniorhomes.ui.components.EmptyBox
import com.syleza.careagapeseniorhomes.ui.components.ErrorBox
import com.syleza.careagapeseniorhomes.ui.components.FormTextField
import com.syleza.careagapeseniorhomes.ui.components.LoadingBox
import com.syleza.careagapeseniorhomes.ui.components.MessageBanner
import com.syleza.careagapeseniorhomes.ui.components.SelectField
import com.syleza.careagapeseniorhomes.ui.components.SelectOption
import com.syleza.careagapeseniorhomes.ui.components.UiState
import com.syleza.careagapeseniorhomes.ui.components.int
import com.syleza.careagapeseniorhomes.ui.components.put
import com.syleza.careagapeseniorhomes.ui.components.str
import kotlinx.coroutines.flow.MutableStateFlow

/** A resident's medication orders, the facility's staff (PRN witnesses) and PRN doses sent to the server. */
class ResidentMedsViewModel(private val residentId: Int) : BaseViewModel() {
    /**
     * Starts Loading, so the list shows a spinner until the first refresh finishes.
     */
    val orders = MutableStateFlow<UiState<List<MedicationOrderRow>>>(UiState.Loading)
    /**
     * Witness choices; the list is empty until refresh has fetched the users.
     */
    val staff = MutableStateFlow<List<SelectOption>>(emptyList())
    /**
     * Text shown in both banners, from the last dose post or its failure.
     */
    val message = MutableStateFlow<String?>(null)
    /** The server's answer to the last recorded dose; any other message is shown as an error. */
    var recorded: String? = null
        /**
         * recorded is set only when a post and its reply parse succeed. An exception leaves it
         * unchanged, so the caught text differs from it and shows as an error.
         */
        private set

    /**
     * The users are fetched first, inside the same block. The orders request waits for that call,
     * and if it throws, the orders are never fetched. The block's value is the orders list.
     */
    fun refresh() = load(orders) {
        val facilityId = session().facilityId.toString()
        staff.value = ApiClient.api.getList("User", mapOf("facilityId" to facilityId))
            .map { SelectOption(it.int("UserId"), it.str("FullName")) }
        // Both filters are sent as strings, e.g. facilityId "3" and residentId "12".
        ApiClient.api.getList("MedicationOrder", mapOf("facilityId" to facilityId, "residentId" to "$residentId"))
            .map { ApiClient.gson.fromJson(it, MedicationOrderRow::class.java) }
    }

    /**
     * The message is replaced by either the server's "Message" text or the caught exception's
     * friendly text. witnessId may be null when no witness was picked.
     */
    fun recordPrn(order: MedicationOrderRow, notes: String, witnessId: Int?) = launch {
        message.value = try {
            val body = JsonObject().apply {
                put("MedicationOrderId", order.medicationOrderId)
                put("Notes", notes)
                put("WitnessUserId", witnessId)
            }
            // also runs only after the post succeeded and its "Message" was read, which ties
            // recorded to success.
            ApiClient.api.postJson("api/MedicationOrder/RecordPrn", body).asJsonObject.str("Message").also { recorded = it }
        } catch (e: Exception) {
            friendlyMessage(e)
        }
    }

    companion object {
        /**
         * A factory is needed because the constructor takes residentId.
         */
        fun factory(residentId: Int) = viewModelFactory { initializer { ResidentMedsViewModel(residentId) } }
    }
}

@Composable
fun ResidentMedsScreen(nav: NavHostController, residentId: Int) {
    // With no key, a view model already stored for this back-stack entry is reused, so the
    // factory's residentId only counts on first creation.
    val vm: ResidentMedsViewModel = viewModel(factory = ResidentMedsViewModel.factory(residentId))
    val state by vm.orders.collectAsState()
    val staff by vm.staff.collectAsState()
    val message by vm.message.collectAsState()
    // The holders are passed by reference to the buttons, so the buttons can close the dialog and
    // clear its fields.
    val prnOrder = remember { mutableStateOf<MedicationOrderRow?>(null) }
    val prnNotes = remember { mutableStateOf("") }
    val prnWitnessId = remember { mutableStateOf<Int?>(null) }
    // Runs once when the screen enters composition, not on every recomposition.
    LaunchedEffect(Unit) { vm.refresh() }
    // A newly opened dialog starts without the last dose's message.
    LaunchedEffect(prnOrder.value) { if (prnOrder.value != null) vm.message.value = null }

    // The dialog exists only while an order is chosen. Dismissing it clears all three holders, so
    // the next dialog starts blank.
    prnOrder.value?.let { order ->
        AlertDialog(
            onDismissRequest = { prnOrder.value = null; prnNotes.value = ""; prnWitnessId.value = null },
            title = { Text("Give PRN: ${order.drugLine}") },
            text = {
                Column {
                    // Same rule as the screen banner, so a successful dose shows as info here too.
                    MessageBanner(message, isError = message != vm.recorded)
                    FormTextField("Reason", prnNotes.value, { prnNotes.value = it }, multiline = true)
                    // The picked option's id property is userId; a cleared pick stores null.
                    SelectField("Witness", prnWitnessId.value, staff) { prnWitnessId.value = it?.userId }
                }
            },
            confirmButton = { PrnConfirmButton(vm, order, prnNotes, prnWitnessId, prnOrder)() },
            dismissButton = { PrnCancelButton(prnOrder, prnNotes, prnWitnessId)() },
        )
    }

    AppScaffold(title = "Medications", onBack = { nav.popBackStack() }) { modifier ->
        Column(modifier.fillMaxSize()) {
            // Both banners read the same message.
            MessageBanner(message, isError = message != vm.recorded)
            when (val s = state) {
                is UiState.Loading -> LoadingBox()
                is UiState.Error -> ErrorBox(s.message) { vm.refresh() }
                is UiState.Ready -> if (s.data.isEmpty()) EmptyBox("No medication orders.") else LazyColumn {
                    val rows = s.data
                    val content = MedicationItemContent(rows, prnOrder)
                    // Each row's key comes from its medicationOrderId.
                    items(rows.size, ItemKeyFn({ it.medicationOrderId }, rows), ItemContentTypeFn(ItemsNullContentType, rows)) {
                        content(this, it)
                    }
                }
            }
        }
    }
}
