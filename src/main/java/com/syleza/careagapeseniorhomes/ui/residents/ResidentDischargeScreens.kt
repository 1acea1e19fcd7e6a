/*
 * Resident leaving records: discharges, death report, transfer and move-out. Discharges have a
 * list and a per-id form, chosen by the dischargeId argument. The other three go through
 * ResidentRecordForm, which loads the resident's records of one entity and edits the last one, or
 * a new one when there are none. Every form here passes dateRequired on its first field, a date,
 * as its validate function.
 */
package com.syleza.careagapeseniorhomes.ui.residents

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.gson.JsonObject
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold
import com.syleza.careagapeseniorhomes.ui.components.ErrorBox
import com.syleza.careagapeseniorhomes.ui.components.FieldKind
import com.syleza.careagapeseniorhomes.ui.components.FormField
import com.syleza.careagapeseniorhomes.ui.components.LoadingBox
import com.syleza.careagapeseniorhomes.ui.components.RecordFormScreen
import com.syleza.careagapeseniorhomes.ui.components.RecordListScreen
import com.syleza.careagapeseniorhomes.ui.components.RecordListViewModel
import com.syleza.careagapeseniorhomes.ui.components.UiState
import com.syleza.careagapeseniorhomes.ui.components.int
import com.syleza.careagapeseniorhomes.ui.components.str

/**
 * The date has to stay the first entry, because the discharge form validates DISCHARGE_FIELDS[0].
 */
private val DISCHARGE_FIELDS = listOf(
    FormField("DischargeDate", "Discharge date", FieldKind.Date),
    FormField("DischargeTo", "Discharged to"),
    FormField("Reason", "Reason", FieldKind.Multiline),
    FormField("Notes", "Notes", FieldKind.Multiline),
)

/** The resident's discharges when [dischargeId] is null, else one discharge (0 = a new one). */
@Composable
fun ResidentDischargeScreen(nav: NavHostController, residentId: Int, dischargeId: Int? = null, facilityDeviceId: Int = 0) {
    // A null dischargeId shows the list, 0 shows a new-discharge form, and a positive id shows
    // that discharge's form. Rows fall back to "Discharge" when the date is blank. Among these
    // forms, only the discharge form passes canDelete.
    if (dischargeId == null) RecordListScreen(
        nav = nav,
        title = "Discharges",
        entity = "Discharge",
        query = mapOf("residentId" to "$residentId"),
        rowTitle = { it.str("DischargeDate").ifBlank { "Discharge" } },
        rowSubtitle = { it.str("DischargeTo") },
        onOpen = { nav.navigate(Routes.residentDischargeEdit(residentId, it.int("DischargeId"))) },
        onAdd = { nav.navigate(Routes.residentDischargeEdit(residentId, 0)) },
        empty = "No discharges.",
    ) else RecordFormScreen(
        nav = nav,
        title = if (dischargeId == 0) "New discharge" else "Discharge",
        entity = "Discharge",
        id = dischargeId,
        fields = DISCHARGE_FIELDS,
        defaults = mapOf("ResidentId" to residentId),
        canDelete = true,
        validate = dateRequired(DISCHARGE_FIELDS[0]),
    )
}

/**
 * Saved as the DeathReport entity. DateOfDeath comes first, so it is the field validate requires.
 */
@Composable
fun ResidentDeathReportScreen(nav: NavHostController, residentId: Int) = ResidentRecordForm(
    nav, residentId, "Death report", "DeathReport", listOf(
        FormField("DateOfDeath", "Date of death", FieldKind.Date),
        FormField("TimeOfDeath", "Time of death"),
        FormField("PlaceOfDeath", "Place of death"),
        FormField("CauseOfDeath", "Cause of death", FieldKind.Multiline),
        FormField("PhysicianName", "Physician"),
        FormField("Mortuary", "Mortuary"),
        FormField("FamilyNotified", "Family notified", FieldKind.Switch),
    ),
)

/**
 * Saved as the Transfer entity, with TransferDate first as the required field.
 */
@Composable
fun ResidentTransferScreen(nav: NavHostController, residentId: Int) = ResidentRecordForm(
    nav, residentId, "Transfer", "Transfer", listOf(
        FormField("TransferDate", "Transfer date", FieldKind.Date),
        FormField("TransferTo", "Transferred to"),
        FormField("Reason", "Reason", FieldKind.Multiline),
        FormField("TransportBy", "Transported by"),
        FormField("Notes", "Notes", FieldKind.Multiline),
    ),
)

/**
 * Saved as the MoveOut entity, with MoveOutDate first as the required field.
 */
@Composable
fun ResidentMoveOutScreen(nav: NavHostController, residentId: Int) = ResidentRecordForm(
    nav, residentId, "Move out", "MoveOut", listOf(
        FormField("MoveOutDate", "Move-out date", FieldKind.Date),
        FormField("Reason", "Reason", FieldKind.Multiline),
        FormField("ForwardingAddress", "Forwarding address"),
        FormField("Notes", "Notes", FieldKind.Multiline),
    ),
)

/**
 * Returns an error text when the field's value is blank and null otherwise. The label "Move-out
 * date" gives "Enter the move-out date.".
 */
private fun dateRequired(field: FormField): (JsonObject) -> String? =
    { if (it.str(field.key).isBlank()) "Enter the ${field.label.lowercase()}." else null }

/** The resident's record of [entity] (the latest, or a new one when there is none) as a form whose first field is its date. */
@Composable
private fun ResidentRecordForm(nav: NavHostController, residentId: Int, title: String, entity: String, fields: List<FormField>) {
    val query = mapOf("residentId" to "$residentId")
    // The key is the entity name followed by the query, such as "Transfer{residentId=3}", so each
    // entity and resident gets its own view model.
    val vm: RecordListViewModel = viewModel(key = "$entity$query", factory = RecordListViewModel.factory(entity, query))
    val state by vm.items.collectAsState()
    // Refreshes once each time this form enters composition.
    LaunchedEffect(Unit) { vm.refresh() }
    // When Ready, the form edits the last record in the list, read by its "<entity>Id" key such as
    // "DeathReportId". An empty list gives id 0, a new record that the ResidentId default ties to
    // the resident. fields[0] is the validated date, so fields must not be empty.
    when (val s = state) {
        is UiState.Ready -> RecordFormScreen(
            nav = nav,
            title = title,
            entity = entity,
            id = s.data.lastOrNull()?.int("${entity}Id") ?: 0,
            fields = fields,
            defaults = mapOf("ResidentId" to residentId),
            validate = dateRequired(fields[0]),
        )
        is UiState.Error -> AppScaffold(title, onBack = { nav.popBackStack() }) { ErrorBox(s.message) { vm.refresh() } }
        is UiState.Loading -> AppScaffold(title, onBack = { nav.popBackStack() }) { LoadingBox() }
    }
}
