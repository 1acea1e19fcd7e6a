package com.syleza.careagapeseniorhomes.ui.p2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.google.gson.JsonObject
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.core.Session
import com.syleza.careagapeseniorhomes.data.model.SaveResult
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold
import com.syleza.careagapeseniorhomes.ui.components.CardListItem
import com.syleza.careagapeseniorhomes.ui.components.EmptyBox
import com.syleza.careagapeseniorhomes.ui.components.ErrorBox
import com.syleza.careagapeseniorhomes.ui.components.FieldKind
import com.syleza.careagapeseniorhomes.ui.components.FormDateField
import com.syleza.careagapeseniorhomes.ui.components.FormField
import com.syleza.careagapeseniorhomes.ui.components.FormSwitch
import com.syleza.careagapeseniorhomes.ui.components.FormTextField
import com.syleza.careagapeseniorhomes.ui.components.LoadingBox
import com.syleza.careagapeseniorhomes.ui.components.UiState
import com.syleza.careagapeseniorhomes.ui.components.bool
import com.syleza.careagapeseniorhomes.ui.components.put
import com.syleza.careagapeseniorhomes.ui.components.str
import java.time.LocalDate

/** J46: the facility's prospects; a tap edits one, Add starts a new one. */
@Composable
fun ProspectsScreen(nav: NavHostController) {
    val vm = rememberTool("prospects") { s -> ApiClient.p2.getProspects(s.facilityId, s.userId).items }
    val state by vm.state.collectAsState()
    LaunchedEffect(Unit) { vm.refresh() }
    AppScaffold(
        title = "Prospects", onBack = { nav.popBackStack() },
        actions = { IconButton(onClick = { nav.navigate(Routes.prospectEdit(0)) }) { Icon(Icons.Default.Add, contentDescription = "Add") } },
    ) { modifier ->
        when (val s = state) {
            is UiState.Loading -> LoadingBox()
            is UiState.Error -> ErrorBox(s.message) { vm.refresh() }
            is UiState.Ready -> if (s.data.isEmpty()) EmptyBox("No prospects yet.") else LazyColumn(modifier.fillMaxSize()) {
                items(s.data) { p ->
                    CardListItem(
                        title = "${p.firstName.orEmpty()} ${p.lastName.orEmpty()}".trim(),
                        subtitle = listOfNotNull(p.phone, p.inquiryDate).joinToString(" · "),
                        statusTag = p.status, onClick = { nav.navigate(Routes.prospectEdit(p.prospectId)) },
                    )
                }
            }
        }
    }
}

/** J46: one prospect's form (0 = new), saved through saveProspect; saved: back. */
@Composable
fun ProspectEditScreen(nav: NavHostController, prospectId: Int) = ToolFormScreen(
    nav, if (prospectId > 0) "Edit prospect" else "New prospect", "prospect/$prospectId",
    listOf(
        FormField("FirstName", "First name"), FormField("LastName", "Last name"), FormField("Phone", "Phone"),
        FormField("Email", "Email"), FormField("InquiryDate", "Inquiry date", FieldKind.Date),
        FormField("Status", "Status"), FormField("Notes", "Notes", FieldKind.Multiline),
    ),
    load = { s ->
        if (prospectId > 0) ApiClient.gson.toJsonTree(ApiClient.p2.getProspects(s.facilityId, s.userId).items.first { it.prospectId == prospectId }).asJsonObject
        else JsonObject().apply { put("FacilityId", s.facilityId); put("Status", "New"); put("InquiryDate", LocalDate.now().toString()) }
    },
    save = { ApiClient.p2.saveProspect(it) },
    onSaved = { nav.popBackStack() },
)

/** J49: the facility's public page fields, saved through saveWebsite. */
@Composable
fun WebsiteScreen(nav: NavHostController) = ToolFormScreen(
    nav, "Website", "website",
    listOf(
        FormField("Headline", "Headline"), FormField("About", "About", FieldKind.Multiline), FormField("Address", "Address"),
        FormField("Phone", "Phone"), FormField("Email", "Email"), FormField("VisitingHours", "Visiting hours"),
        FormField("IsPublished", "Published", FieldKind.Switch),
    ),
    load = { s -> ApiClient.gson.toJsonTree(ApiClient.p2.getWebsite(s.facilityId, s.userId)).asJsonObject },
    save = { ApiClient.p2.saveWebsite(it) },
)

/** A form over one record that a P2Api call loads and another saves. */
@Composable
private fun ToolFormScreen(
    nav: NavHostController,
    title: String,
    key: String,
    fields: List<FormField>,
    load: suspend (Session) -> JsonObject,
    save: suspend (JsonObject) -> SaveResult,
    onSaved: () -> Unit = {},
) {
    val vm = rememberTool(key, load)
    val state by vm.state.collectAsState()
    val busy by vm.busy.collectAsState()
    LaunchedEffect(Unit) { vm.refresh() }
    AppScaffold(title = title, onBack = { nav.popBackStack() }) { modifier ->
        when (val s = state) {
            is UiState.Loading -> LoadingBox()
            is UiState.Error -> ErrorBox(s.message) { vm.refresh() }
            is UiState.Ready -> {
                var draft by remember(s.data) { mutableStateOf(s.data) }
                fun set(k: String, v: Any?) { draft = draft.deepCopy().also { it.put(k, v) } }
                Column(modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                    vm.Banner()
                    fields.forEach { f ->
                        when (f.kind) {
                            FieldKind.Switch -> FormSwitch(f.label, draft.bool(f.key)) { set(f.key, it) }
                            FieldKind.Date -> FormDateField(f.label, draft.str(f.key)) { set(f.key, it) }
                            else -> FormTextField(f.label, draft.str(f.key), { set(f.key, it) }, f.kind == FieldKind.Multiline, KeyboardType.Text)
                        }
                    }
                    Button(
                        onClick = { vm.act { val r = save(draft); check(r.Success) { r.Message ?: "Not saved." }; onSaved(); r.Message ?: "Saved." } },
                        enabled = !busy, modifier = Modifier.fillMaxWidth().padding(16.dp),
                    ) { Text(if (busy) "Saving…" else "Save") }
                }
            }
        }
    }
}
