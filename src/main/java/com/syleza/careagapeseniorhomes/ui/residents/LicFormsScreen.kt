/*
 * Licensing forms for one resident. Four LicKind entries fix each form's route kind, title and
 * fields, and each starts with the shared FormDate field. licRecords gives a RecordListViewModel
 * over the resident's LicRecord entries, optionally filtered by kind, and refreshes it on entry.
 * LicFormsScreen lists every kind and shows whether a record of that kind exists. LicRecordScreen
 * opens the first matching record in RecordFormScreen, or a new one, and adds a PDF action once
 * the record has an id.
 */
package com.syleza.careagapeseniorhomes.ui.residents

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.gson.JsonObject
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold
import com.syleza.careagapeseniorhomes.ui.components.CardListItem
import com.syleza.careagapeseniorhomes.ui.components.ErrorBox
import com.syleza.careagapeseniorhomes.ui.components.FieldKind
import com.syleza.careagapeseniorhomes.ui.components.FormField
import com.syleza.careagapeseniorhomes.ui.components.LoadingBox
import com.syleza.careagapeseniorhomes.ui.components.RecordFormScreen
import com.syleza.careagapeseniorhomes.ui.components.RecordListViewModel
import com.syleza.careagapeseniorhomes.ui.components.UiState
import com.syleza.careagapeseniorhomes.ui.components.int
import com.syleza.careagapeseniorhomes.ui.components.str

/** A licensing form: its kind (the route segment), title and fields. */
private class LicKind(val kind: String, val title: String, val fields: List<FormField>)

/**
 * One FormField instance is the first field of every kind, so its key FormDate is what the list
 * reads for the saved date.
 */
private val date = FormField("FormDate", "Date", FieldKind.Date)

/**
 * The order here is the row order on LicFormsScreen. Each kind string is compared with a record's
 * Kind and is also the route segment for that form.
 */
private val licKinds = listOf(
    LicKind("identification", "Identification and emergency information", listOf(
        date, FormField("EmergencyContact", "Emergency contact"), FormField("EmergencyPhone", "Emergency phone"),
        FormField("Hospital", "Preferred hospital"),
    )),
    LicKind("physician", "Physician's report", listOf(
        date, FormField("PhysicianName", "Physician"), FormField("Diagnosis", "Diagnosis", FieldKind.Multiline),
        FormField("Ambulatory", "Ambulatory", FieldKind.Switch),
    )),
    LicKind("appraisal", "Needs and services plan", listOf(
        date, FormField("Needs", "Needs", FieldKind.Multiline), FormField("Services", "Services", FieldKind.Multiline),
    )),
    LicKind("rights", "Personal rights", listOf(
        date, FormField("SignedBy", "Signed by"), FormField("Acknowledged", "Rights explained and acknowledged", FieldKind.Switch),
    )),
)

/** The resident's licensing records, of one [kind] when given. */
@Composable
private fun licRecords(residentId: Int, kind: String? = null): Pair<RecordListViewModel, UiState<List<JsonObject>>> {
    /**
     * Resident 7 with kind "rights" gives {residentId=7, kind=rights}. Without a kind the map has
     * only residentId.
     */
    val query = mapOf("residentId" to residentId.toString()) + (kind?.let { mapOf("kind" to it) } ?: emptyMap())
    /**
     * The query is part of the key, so the all-kinds list and each single kind get separate view
     * models.
     */
    val vm: RecordListViewModel = viewModel(key = "LicRecord$query", factory = RecordListViewModel.factory("LicRecord", query))
    val state by vm.items.collectAsState()
    /**
     * Refreshes once each time the calling screen enters composition.
     */
    LaunchedEffect(Unit) { vm.refresh() }
    return vm to state
}

/** The licensing form kinds, saved or not. */
@Composable
fun LicFormsScreen(nav: NavHostController, residentId: Int) {
    // No kind is passed, so this view model holds the resident's records of every kind.
    val (vm, state) = licRecords(residentId)
    AppScaffold(title = "Licensing forms", onBack = { nav.popBackStack() }) { modifier ->
        when (state) {
            is UiState.Loading -> LoadingBox()
            is UiState.Error -> ErrorBox(state.message) { vm.refresh() }
            is UiState.Ready -> LazyColumn(modifier) {
                // The first record whose Kind matches a kind marks it as saved. The subtitle is
                // "Saved <FormDate>", trimmed so a blank date leaves just "Saved". A tap goes to
                // the kind's record route whether or not a record exists.
                items(licKinds) { k ->
                    val saved = state.data.firstOrNull { it.str("Kind") == k.kind }
                    CardListItem(
                        k.title, saved?.let { "Saved ${it.str("FormDate")}".trim() } ?: "Not saved",
                        statusTag = if (saved != null) "Saved" else null,
                        onClick = { nav.navigate(Routes.residentLicRecord(residentId, k.kind)) },
                    )
                }
            }
        }
    }
}

/** One licensing form of [kind]; saved, its PDF is offered. */
@Composable
fun LicRecordScreen(nav: NavHostController, residentId: Int, kind: String) {
    // Looks up the form by its route kind and uses licKinds[1] when no entry matches.
    val form = licKinds.firstOrNull { it.kind == kind } ?: licKinds[1]
    // The records are filtered to this form's kind.
    val (vm, state) = licRecords(residentId, form.kind)
    when (state) {
        is UiState.Ready -> {
            // The first record's LicRecordId is the one edited; an empty list gives 0.
            val id = state.data.firstOrNull()?.int("LicRecordId") ?: 0
            // The defaults tie a new record to this resident and kind. The PDF action appears only
            // when id is above 0, and it resolves the download endpoint built from that id under
            // the form's title.
            RecordFormScreen(
                nav, form.title, "LicRecord", id, form.fields,
                defaults = mapOf("ResidentId" to residentId, "Kind" to form.kind),
                actions = {
                    if (id > 0) TextButton(onClick = { nav.navigate(Routes.pdfResolve(form.title, "api/LicRecord/GetDownload/$id")) }) {
                        Text("PDF", color = Color.White)
                    }
                },
            )
        }
        else -> AppScaffold(title = form.title, onBack = { nav.popBackStack() }) {
            // Loading and Error share this scaffold, and Error offers a retry through vm.refresh.
            if (state is UiState.Error) ErrorBox(state.message) { vm.refresh() } else LoadingBox()
        }
    }
}
