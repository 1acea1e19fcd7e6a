/*
 * Resident screens: the active or inactive list, the add form, section edits and the hub. The list
 * and hub format a resident row with residentName and roomLine. Add and edit both use
 * RecordFormScreen with namesGiven as the check. RoomPick writes the chosen room straight into the
 * form's draft JsonObject. editSections defines the edit screens, and its order also sets the
 * first four hub links, which come before the fixed routes. The hub loads the resident once and
 * shows a link to each route.
 */
package com.syleza.careagapeseniorhomes.ui.residents

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.syleza.careagapeseniorhomes.ui.components.RecordFormViewModel
import com.syleza.careagapeseniorhomes.ui.components.RecordListScreen
import com.syleza.careagapeseniorhomes.ui.components.RecordListViewModel
import com.syleza.careagapeseniorhomes.ui.components.SectionTitle
import com.syleza.careagapeseniorhomes.ui.components.SelectField
import com.syleza.careagapeseniorhomes.ui.components.SelectOption
import com.syleza.careagapeseniorhomes.ui.components.UiState
import com.syleza.careagapeseniorhomes.ui.components.int
import com.syleza.careagapeseniorhomes.ui.components.put
import com.syleza.careagapeseniorhomes.ui.components.str

/**
 * A blank name part is trimmed away: "Ann" with a blank last name gives "Ann".
 */
private fun residentName(r: JsonObject) = "${r.str("FirstName")} ${r.str("LastName")}".trim()

/**
 * Blank parts are dropped. Both present gives "Room 4 · born …", and neither gives an empty line.
 */
private fun roomLine(r: JsonObject) = listOfNotNull(
    r.str("RoomName").ifBlank { null }?.let { "Room $it" }, r.str("BirthDate").ifBlank { null }?.let { "born $it" },
).joinToString(" · ")

/** The active or inactive residents. */
@Composable
fun ResidentListScreen(nav: NavHostController, inactive: Boolean) {
    // onAdd is null for the inactive list. For the active list, the outer braces are the if branch
    // and the inner lambda is the callback.
    RecordListScreen(
        nav, if (inactive) "Inactive residents" else "Residents", "Resident",
        query = mapOf("status" to if (inactive) "Inactive" else "Active"),
        rowTitle = ::residentName, rowSubtitle = ::roomLine, search = true,
        onOpen = { nav.navigate(Routes.residentHub(it.int("ResidentId"))) },
        onAdd = if (inactive) null else { { nav.navigate(Routes.ResidentAdd) } },
        empty = "No residents.",
    )
}

/**
 * Null means valid. Either name blank returns the message. Edit checks it for every section.
 */
private fun namesGiven(r: JsonObject) =
    if (r.str("FirstName").isBlank() || r.str("LastName").isBlank()) "Enter the resident's first and last name." else null

/** A pick among the facility's rooms, written into [draft]'s RoomId. */
@Composable
private fun RoomPick(draft: JsonObject) {
    // The key "rooms" is fixed, and the Room list is fetched with no filter.
    val vm: RecordListViewModel = viewModel(key = "rooms", factory = RecordListViewModel.factory("Room", emptyMap()))
    val rooms by vm.items.collectAsState()
    // The draft JsonObject is not Compose state, so a local copy of RoomId drives what the field
    // shows. It starts from the draft's RoomId.
    var roomId by remember { mutableIntStateOf(draft.int("RoomId")) }
    LaunchedEffect(Unit) { vm.refresh() }
    // The options stay empty until the rooms are Ready. Each room's id goes into SelectOption's
    // userId slot.
    val options = (rooms as? UiState.Ready)?.data.orEmpty().map { SelectOption(it.int("RoomId"), it.str("Name")) }
    // Clearing the pick stores 0 both locally and in the draft.
    SelectField("Room", roomId, options) { roomId = it?.userId ?: 0; draft.put("RoomId", roomId) }
}

/** A new resident; saved, it opens the resident's hub. */
@Composable
fun ResidentAddScreen(nav: NavHostController) {
    // New residents start with Status "Active". After a save, the resident's hub opens and
    // ResidentAdd is popped, so Back does not return to the empty form.
    RecordFormScreen(
        nav, "Add resident", "Resident", 0,
        fields = listOf(
            FormField("FirstName", "First name"), FormField("LastName", "Last name"),
            FormField("BirthDate", "Birth date", FieldKind.Date), FormField("AdmissionDate", "Admission date", FieldKind.Date),
        ),
        defaults = mapOf("Status" to "Active"),
        validate = ::namesGiven,
        onSaved = { id -> nav.navigate(Routes.residentHub(id)) { popUpTo(Routes.ResidentAdd) { inclusive = true } } },
        extra = { RoomPick(it) },
    )
}

/**
 * Each entry maps a section key to its title and fields. The map keeps insertion order, so the hub
 * lists Profile, Admission, Contacts, Medical first.
 */
private val editSections = mapOf(
    "profile" to ("Profile" to listOf(
        FormField("FirstName", "First name"), FormField("LastName", "Last name"),
        FormField("BirthDate", "Birth date", FieldKind.Date), FormField("Gender", "Gender"),
    )),
    "admission" to ("Admission" to listOf(FormField("AdmissionDate", "Admission date", FieldKind.Date))),
    "contacts" to ("Contacts" to listOf(
        FormField("ResponsibleParty", "Responsible party"), FormField("ResponsibleRelationship", "Relationship"),
        FormField("ResponsiblePhone", "Phone"), FormField("ResponsibleEmail", "Email"),
    )),
    "medical" to ("Medical" to listOf(
        FormField("PhysicianName", "Physician"), FormField("PhysicianPhone", "Physician phone"),
        FormField("Diagnosis", "Diagnosis", FieldKind.Multiline),
    )),
)

/** One section of the resident's record. */
@Composable
fun ResidentEditScreen(nav: NavHostController, residentId: Int, section: String) {
    // An unknown section key falls back to the profile section.
    val (title, fields) = editSections[section] ?: editSections.getValue("profile")
    // The room pick appears only in the admission section.
    RecordFormScreen(
        nav, title, "Resident", residentId, fields, validate = ::namesGiven,
        extra = { if (section == "admission") RoomPick(it) },
    )
}

/** The hub's links: label and route. */
private fun hubLinks(id: Int) = editSections.map { (key, v) -> v.first to Routes.residentEdit(id, key) } + listOf(
    "Documents" to Routes.residentDocs(id),
    "Licensing forms" to Routes.residentLicForms(id),
    "Pharmacy" to Routes.residentClinical(id, "pharmacy"),
    "Physician" to Routes.residentClinical(id, "physician"),
    "Allergies" to Routes.residentClinical(id, "allergies"),
    "Medications" to Routes.residentMeds(id),
    "ADL" to Routes.residentAdl(id),
    "ADL report" to Routes.residentAdlDownload(id),
    "Progress notes" to Routes.residentProgressNotes(id),
    "New progress note" to Routes.residentProgressNotes(id, openAdd = true),
    "Progress notes report" to Routes.residentProgressNotesDownload(id),
    "Incidents" to Routes.residentIncidents(id),
    "Discharges" to Routes.residentDischarges(id),
    "Death report" to Routes.residentDeathReport(id),
    "Transfer" to Routes.residentTransfer(id),
    "Move out" to Routes.residentMoveOut(id),
    "Invoices" to Routes.residentInvoices(id),
)

/** The resident's header and a link to each resident route. */
@Composable
fun ResidentHubScreen(nav: NavHostController, residentId: Int) {
    // Keyed per resident, so each hub keeps its own loaded record.
    val vm: RecordFormViewModel = viewModel(key = "hub/$residentId", factory = RecordFormViewModel.factory("Resident", residentId, emptyMap()))
    val state by vm.record.collectAsState()
    LaunchedEffect(Unit) { vm.refresh() }
    AppScaffold(title = "Resident", onBack = { nav.popBackStack() }) { modifier ->
        when (val s = state) {
            is UiState.Loading -> LoadingBox()
            is UiState.Error -> ErrorBox(s.message) { vm.refresh() }
            is UiState.Ready -> LazyColumn(modifier.fillMaxSize()) {
                item { CardListItem(residentName(s.data), roomLine(s.data), statusTag = s.data.str("Status")) }
                item { SectionTitle("RECORDS") }
                // Each pair is destructured into its label and route; a tap navigates to the
                // route.
                items(hubLinks(residentId)) { (label, route) -> CardListItem(label, onClick = { nav.navigate(route) }) }
            }
        }
    }
}
