/*
 * Adds records through a dialog on top of a generic record list. RecordListAddScreen pairs a list
 * view model, filtered by the query, with a form view model for a new record (id 0) seeded with
 * defaults. The add button opens AddDialog. AddDialog loads that blank record, edits a copy of it
 * field by field, checks one required field, and saves. A successful save closes the dialog and
 * refreshes the list. The four screens below only choose the entity, query, fields, defaults and
 * required field. residentQuery drops the resident filter when residentId is 0.
 */
package com.syleza.careagapeseniorhomes.ui.residents

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.gson.JsonObject
import com.syleza.careagapeseniorhomes.App
import com.syleza.careagapeseniorhomes.ui.components.FieldKind
import com.syleza.careagapeseniorhomes.ui.components.FormDateField
import com.syleza.careagapeseniorhomes.ui.components.FormField
import com.syleza.careagapeseniorhomes.ui.components.FormTextField
import com.syleza.careagapeseniorhomes.ui.components.MessageBanner
import com.syleza.careagapeseniorhomes.ui.components.RecordFormViewModel
import com.syleza.careagapeseniorhomes.ui.components.RecordListScreen
import com.syleza.careagapeseniorhomes.ui.components.RecordListViewModel
import com.syleza.careagapeseniorhomes.ui.components.UiState
import com.syleza.careagapeseniorhomes.ui.components.put
import com.syleza.careagapeseniorhomes.ui.components.str
import java.time.LocalDate

/**
 * Records of [entity] matching [query], with an add dialog of [fields]: a new record gets
 * [defaults]; [required] must be filled. [openAdd] opens the dialog at once.
 */
@Composable
fun RecordListAddScreen(
    nav: NavHostController,
    title: String,
    entity: String,
    query: Map<String, String>,
    fields: List<FormField>,
    defaults: Map<String, Any?>,
    required: FormField,
    rowTitle: (JsonObject) -> String,
    rowSubtitle: (JsonObject) -> String,
    openAdd: Boolean = false,
) {
    // Keyed by entity and query. For pharmacy records of resident 5 the key is
    // "ClinicalRecord{residentId=5, kind=pharmacy}".
    val list: RecordListViewModel = viewModel(key = "$entity$query", factory = RecordListViewModel.factory(entity, query))
    // The defaults apply only when a view model is first created under this key in the current
    // store.
    val form: RecordFormViewModel = viewModel(key = "$entity/0", factory = RecordFormViewModel.factory(entity, 0, defaults))
    // rememberSaveable keeps the dialog open across recreation. openAdd only sets the first value.
    var adding by rememberSaveable { mutableStateOf(openAdd) }
    RecordListScreen(nav, title, entity, query, rowTitle, rowSubtitle, onAdd = { adding = true })
    // Saving closes the dialog before refreshing the list, so the new record appears in the list.
    if (adding) AddDialog(title, fields, required, form, onDismiss = { adding = false }) { adding = false; list.refresh() }
}

@Composable
private fun AddDialog(
    title: String, fields: List<FormField>, required: FormField, vm: RecordFormViewModel,
    onDismiss: () -> Unit, onSaved: () -> Unit,
) {
    val state by vm.record.collectAsState()
    val saving by vm.saving.collectAsState()
    val message by vm.message.collectAsState()
    // AddDialog leaves composition when closed, so this runs on each opening. It clears an earlier
    // message and reloads the blank record.
    LaunchedEffect(Unit) { vm.message.value = null; vm.refresh() }
    // Nothing is drawn until the record is Ready, which includes while it is Loading or in Error.
    val start = (state as? UiState.Ready)?.data ?: return
    // Keyed on start, so a freshly loaded record replaces any earlier edits.
    var draft by remember(start) { mutableStateOf(start) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Add to $title") },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                // "Saved." is hidden, so every message shown here is a validation or save error.
                MessageBanner(message?.takeIf { it != "Saved." }, isError = true)
                // Each setter copies the draft and puts the new value into the copy. The new
                // object differs from the old one, so the state updates and start stays unchanged.
                fields.forEach { f ->
                    val set = { v: String -> draft = draft.deepCopy().also { it.put(f.key, v) } }
                    // Date fields get the date picker field; other fields get a text field,
                    // multiline when the kind is Multiline.
                    if (f.kind == FieldKind.Date) FormDateField(f.label, draft.str(f.key), set)
                    else FormTextField(f.label, draft.str(f.key), set, f.kind == FieldKind.Multiline)
                }
            }
        },
        confirmButton = {
            TextButton(enabled = !saving, onClick = {
                if (draft.str(required.key).isBlank()) vm.message.value = "Enter the ${required.label.lowercase()}."
                else vm.save(draft) { onSaved() }
            }) { Text(if (saving) "Saving…" else "Save") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/**
 * ISO yyyy-MM-dd of the device's local date.
 */
private fun today() = LocalDate.now().toString()

/**
 * A residentId of 0 means no resident filter. residentQuery(0, "kind" to "allergies") gives
 * {kind=allergies}, and residentQuery(7) gives {residentId=7}.
 */
private fun residentQuery(residentId: Int, vararg more: Pair<String, String>) =
    (if (residentId > 0) mapOf("residentId" to residentId.toString()) else emptyMap()) + more

/** The resident's clinical records of [kind] (pharmacy, physician, allergies ...). */
@Composable
fun ClinicalRecordsScreen(nav: NavHostController, residentId: Int, kind: String) {
    // The same FormField is both listed and required, so its key is the one checked before saving.
    val name = FormField("Name", "Name")
    // The title is kind with its first letter upper-cased, e.g. "pharmacy" gives "Pharmacy". The
    // kind goes both into the query and into the new record's Kind.
    RecordListAddScreen(
        nav, kind.replaceFirstChar { it.uppercase() }, "ClinicalRecord", residentQuery(residentId, "kind" to kind),
        listOf(FormField("EntryDate", "Date", FieldKind.Date), name, FormField("Description", "Description", FieldKind.Multiline)),
        mapOf("ResidentId" to residentId, "Kind" to kind, "EntryDate" to today()), required = name,
        rowTitle = { it.str("Name") }, rowSubtitle = { "${it.str("EntryDate")}  ${it.str("Description")}".trim() },
    )
}

/** The facility's activities (residentId 0) or the resident's. */
@Composable
fun ResidentActivityScreen(nav: NavHostController, residentId: Int) {
    // Activity titles are required.
    val name = FormField("Title", "Activity")
    // With residentId 0 the list shows all activities, and a new record gets ResidentId 0.
    RecordListAddScreen(
        nav, "Activities", "ResidentActivity", residentQuery(residentId),
        listOf(FormField("ActivityDate", "Date", FieldKind.Date), name, FormField("Notes", "Notes", FieldKind.Multiline)),
        mapOf("ResidentId" to residentId, "ActivityDate" to today()), required = name,
        rowTitle = { it.str("Title") }, rowSubtitle = { "${it.str("ActivityDate")}  ${it.str("Notes")}".trim() },
    )
}

/** The resident's ADL entries. */
@Composable
fun ResidentAdlScreen(nav: NavHostController, residentId: Int) {
    // The activity name is the required field.
    val activity = FormField("Activity", "Activity (bathing, dressing, eating …)")
    // ADL rows are titled "Activity — Assistance" and subtitled with the date and notes.
    RecordListAddScreen(
        nav, "ADL", "AdlEntry", residentQuery(residentId),
        listOf(
            FormField("EntryDate", "Date", FieldKind.Date), activity,
            FormField("Assistance", "Assistance (independent, some help, full help)"), FormField("Notes", "Notes", FieldKind.Multiline),
        ),
        mapOf("ResidentId" to residentId, "EntryDate" to today()), required = activity,
        rowTitle = { "${it.str("Activity")} — ${it.str("Assistance")}" }, rowSubtitle = { "${it.str("EntryDate")}  ${it.str("Notes")}".trim() },
    )
}

/** The resident's progress notes; [openAdd] opens the add dialog at once. */
@Composable
fun ResidentProgressNotesScreen(nav: NavHostController, residentId: Int, openAdd: Boolean) {
    // Only the note text is required; the date comes from the defaults.
    val note = FormField("Note", "Note", FieldKind.Multiline)
    // AuthorName comes from the current session, or is null when there is none. Like every
    // default, it counts only when the form view model is first created.
    RecordListAddScreen(
        nav, "Progress notes", "ProgressNote", residentQuery(residentId),
        listOf(FormField("NoteDate", "Date", FieldKind.Date), note),
        mapOf(
            "ResidentId" to residentId, "NoteDate" to today(),
            "AuthorName" to App.instance.sessionManager.currentOrNull()?.fullName,
        ),
        required = note, rowTitle = { it.str("Note") }, rowSubtitle = { "${it.str("NoteDate")} · ${it.str("AuthorName")}" },
        openAdd = openAdd,
    )
}
