/*
 * Builds the caregiver-side screens and their view models: a home with fixed tiles and the
 * facility's active residents, a per-resident action menu, the time clock, off-day requests, and
 * the signed-in user's profile with a password change. Each view model exposes MutableStateFlows
 * that its screen collects. Screens call refresh once from LaunchedEffect(Unit) and then render
 * Loading, Error with a retry, or Ready. Requests go through ApiClient.api, and the session
 * supplies the facility and user ids that are sent. Failures inside launched work become text
 * through friendlyMessage instead of propagating.
 */
package com.syleza.careagapeseniorhomes.ui.caregiver

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import com.google.gson.JsonObject
import com.syleza.careagapeseniorhomes.App
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.data.model.ChangePasswordRequest
import com.syleza.careagapeseniorhomes.data.model.SaveResult
import com.syleza.careagapeseniorhomes.data.model.TimeClockHistory
import com.syleza.careagapeseniorhomes.ui.BaseViewModel
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold
import com.syleza.careagapeseniorhomes.ui.components.CardListItem
import com.syleza.careagapeseniorhomes.ui.components.EmptyBox
import com.syleza.careagapeseniorhomes.ui.components.ErrorBox
import com.syleza.careagapeseniorhomes.ui.components.FieldKind
import com.syleza.careagapeseniorhomes.ui.components.FormField
import com.syleza.careagapeseniorhomes.ui.components.LoadingBox
import com.syleza.careagapeseniorhomes.ui.components.MessageBanner
import com.syleza.careagapeseniorhomes.ui.components.RecordFormScreen
import com.syleza.careagapeseniorhomes.ui.components.RecordListScreen
import com.syleza.careagapeseniorhomes.ui.components.RecordListViewModel
import com.syleza.careagapeseniorhomes.ui.components.SectionTitle
import com.syleza.careagapeseniorhomes.ui.components.UiState
import com.syleza.careagapeseniorhomes.ui.components.int
import com.syleza.careagapeseniorhomes.ui.components.str
import com.syleza.careagapeseniorhomes.ui.theme.CkFontSize
import com.syleza.careagapeseniorhomes.ui.theme.TextMuted
import kotlinx.coroutines.flow.MutableStateFlow

/** The caregiver home's tiles: label and route, in order. */
val CaregiverTiles = listOf(
    "Med pass" to Routes.MedPass,
    "Time clock" to Routes.TimeClock,
    "Off days" to Routes.OffDays,
    "Chat" to Routes.Chat,
    "Documents" to Routes.Documents,
    "My profile" to Routes.Profile,
    "Settings" to Routes.Settings,
)

/** The caregiver's start: the tiles, then the facility's active residents. */
@Composable
fun CaregiverHomeScreen(nav: NavHostController) {
    // The view model key includes the query's toString, so a resident list with a different filter
    // gets its own instance instead of reusing this one's items.
    val query = mapOf("status" to "Active")
    val vm: RecordListViewModel = viewModel(key = "Resident$query", factory = RecordListViewModel.factory("Resident", query))
    val residents by vm.items.collectAsState()
    // The Unit key loads once when the screen enters composition; recompositions do not trigger
    // another request.
    LaunchedEffect(Unit) { vm.refresh() }
    AppScaffold(title = "Caregiver home") { modifier ->
        LazyColumn(modifier.fillMaxSize()) {
            items(CaregiverTiles) { (label, route) -> CardListItem(title = label, onClick = { nav.navigate(route) }) }
            // Without a session the facility name falls back to blank, so the heading ends after
            // the dash.
            item { SectionTitle("Residents — ${App.instance.sessionManager.currentOrNull()?.facilityName ?: ""}") }
            // Loading and Error each add a single item below the tiles, while Ready adds one
            // clickable row per resident.
            when (val s = residents) {
                is UiState.Loading -> item { LoadingBox() }
                is UiState.Error -> item { ErrorBox(s.message) { vm.refresh() } }
                is UiState.Ready -> items(s.data) { r ->
                    CardListItem(
                        title = "${r.str("FirstName")} ${r.str("LastName")}",
                        onClick = { nav.navigate(Routes.caregiverResident(r.int("ResidentId"))) },
                    )
                }
            }
        }
    }
}

/** The resident's name and room (Resident, then its Room). */
class CaregiverResidentViewModel(private val residentId: Int) : BaseViewModel() {
    /**
     * Ready carries the display name first and the room text second.
     */
    val header = MutableStateFlow<UiState<Pair<String, String>>>(UiState.Loading)

    fun refresh() = load(header) {
        val r = ApiClient.api.get("Resident", residentId)
        // A RoomId of 0 or less skips the second request and yields "No room". Any other id loads
        // that Room, and its Name becomes "Room <name>".
        val room = r.int("RoomId").takeIf { it > 0 }?.let { ApiClient.api.get("Room", it).str("Name") }
        "${r.str("FirstName")} ${r.str("LastName")}" to (room?.let { "Room $it" } ?: "No room")
    }

    companion object {
        /**
         * A factory is required because the view model takes residentId in its constructor, which
         * the no-argument viewModel() call cannot supply.
         */
        fun factory(residentId: Int) = viewModelFactory { initializer { CaregiverResidentViewModel(residentId) } }
    }
}

/** One resident as the caregiver sees it: name, room and the caregiver's actions. */
@Composable
fun CaregiverResidentScreen(nav: NavHostController, residentId: Int) {
    // Including residentId in the key gives each resident a separate view model, so opening a
    // second resident does not show the first one's header.
    val vm: CaregiverResidentViewModel = viewModel(key = "cgResident$residentId", factory = CaregiverResidentViewModel.factory(residentId))
    val header by vm.header.collectAsState()
    LaunchedEffect(Unit) { vm.refresh() }
    // The action routes are built from residentId on each composition. The progress-note action
    // passes true to Routes.residentProgressNotes.
    val actions = listOf(
        "Medications" to Routes.residentMeds(residentId),
        "ADL" to Routes.residentAdl(residentId),
        "Add progress note" to Routes.residentProgressNotes(residentId, true),
        "Voice note" to Routes.voiceNote(residentId),
        "Incidents" to Routes.residentIncidents(residentId),
    )
    AppScaffold(title = "Resident", onBack = { nav.popBackStack() }) { modifier ->
        Column(modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            when (val s = header) {
                is UiState.Loading -> LoadingBox()
                is UiState.Error -> ErrorBox(s.message) { vm.refresh() }
                is UiState.Ready -> {
                    Column(Modifier.padding(16.dp)) {
                        Text(s.data.first, fontSize = CkFontSize.titleSmall, fontWeight = FontWeight.Bold)
                        Text(s.data.second, color = TextMuted, fontSize = CkFontSize.body)
                    }
                    // The actions only render once the header is Ready, so they are hidden while
                    // loading or after an error.
                    actions.forEach { (label, route) -> CardListItem(title = label, onClick = { nav.navigate(route) }) }
                }
            }
        }
    }
}

/** The signed-in user's hours (api/TimeClock/History) and the punch in / out (api/TimeClock/Punch). */
class TimeClockViewModel : BaseViewModel() {
    /**
     * The screen builds the punch button, the period summary and the entry rows from this history
     * once it is Ready.
     */
    val history = MutableStateFlow<UiState<TimeClockHistory>>(UiState.Loading)
    /**
     * The last punch result or error text; it stays null until the first punch.
     */
    val message = MutableStateFlow<String?>(null)

    fun refresh() = load(history) {
        ApiClient.gson.fromJson(ApiClient.api.getJson("api/TimeClock/History"), TimeClockHistory::class.java)
    }

    /**
     * The message is the server's SaveResult.Message or a friendly error. refresh then always
     * runs, so HasOpenEntry and the rows reflect the server's state after the attempt.
     */
    fun punch() = launch {
        message.value = try {
            val body = JsonObject().apply { addProperty("FacilityId", session().facilityId) }
            ApiClient.gson.fromJson(ApiClient.api.postJson("api/TimeClock/Punch", body), SaveResult::class.java).Message
        } catch (e: Exception) {
            friendlyMessage(e)
        }
        refresh()
    }
}

@Composable
fun TimeClockScreen(nav: NavHostController) {
    val vm: TimeClockViewModel = viewModel()
    val state by vm.history.collectAsState()
    val message by vm.message.collectAsState()
    LaunchedEffect(Unit) { vm.refresh() }
    AppScaffold(title = "Time clock", onBack = { nav.popBackStack() }) { modifier ->
        when (val s = state) {
            is UiState.Loading -> LoadingBox()
            is UiState.Error -> ErrorBox(s.message) { vm.refresh() }
            is UiState.Ready -> LazyColumn(modifier.fillMaxSize()) {
                val h = s.data
                item {
                    // The banner is styled as an error unless the text starts with "Clocked", so
                    // the success styling depends on the server's wording. A null message also
                    // counts as an error, but it has no text to show.
                    MessageBanner(message, isError = message?.startsWith("Clocked") != true)
                    Button(onClick = { vm.punch() }, modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                        // The label follows HasOpenEntry from the latest history; the button calls
                        // punch either way and the server decides which action it records.
                        Text(if (h.HasOpenEntry) "Punch out" else "Punch in")
                    }
                    SectionTitle("${h.FromLabel} – ${h.ToLabel}: ${h.TotalLabel} over ${h.DaysWorked} day(s)")
                }
                // An empty period shows this notice, and the items call after it then adds
                // nothing.
                if (h.Entries.isEmpty()) item { EmptyBox("No hours in this period.") }
                // OutLabel is null for an entry still open, which shows "on the clock". Hours are
                // formatted to two decimals, so 7.5 becomes "7.50 h".
                items(h.Entries) { e ->
                    CardListItem(
                        title = e.DateLabel ?: "",
                        subtitle = "${e.InLabel} – ${e.OutLabel ?: "on the clock"}",
                        statusTag = "%.2f h".format(e.Hours),
                    )
                }
            }
        }
    }
}

/** My off-day requests (OffDayRequest) with their state; Add opens a new request. */
@Composable
fun OffDaysScreen(nav: NavHostController) {
    // The id falls back to 0 without a session; that 0 is then used both as the new request's
    // UserId and as the list filter.
    val userId = App.instance.sessionManager.currentOrNull()?.userId ?: 0
    // rememberSaveable keeps the form-or-list choice across configuration changes. Switching never
    // navigates, so Back from the form leaves the destination instead of returning to the list.
    var adding by rememberSaveable { mutableStateOf(false) }
    // Record id 0 makes this a new OffDayRequest. The defaults fill in UserId and a Pending status
    // that the form does not show, and onSaved switches back to the list.
    if (adding) RecordFormScreen(
        nav, "Request days off", "OffDayRequest", 0,
        fields = listOf(
            FormField("StartDate", "First day off", FieldKind.Date),
            FormField("EndDate", "Last day off", FieldKind.Date),
            FormField("Reason", "Reason", FieldKind.Multiline),
        ),
        defaults = mapOf("UserId" to userId, "Status" to "Pending"),
        validate = { if (it.str("StartDate").isBlank() || it.str("EndDate").isBlank() || it.str("Reason").isBlank()) "Enter the dates and a reason." else null },
        onSaved = { adding = false },
    ) else RecordListScreen(
        nav, "Off days", "OffDayRequest", mapOf("userId" to userId.toString()),
        rowTitle = { "${it.str("StartDate")} – ${it.str("EndDate")}" },
        rowSubtitle = { it.str("Reason") },
        rowTag = { it.str("Status") },
        onAdd = { adding = true },
        empty = "No requests yet.",
    )
}

/** The signed-in user's record (api/User/Get) and the password change (api/User/ChangePassword). */
class MyProfileViewModel : BaseViewModel() {
    /**
     * Loaded by refresh from the User record with the session's userId; the screen reads FullName,
     * Email and Phone from it.
     */
    val user = MutableStateFlow<UiState<JsonObject>>(UiState.Loading)
    val message = MutableStateFlow<String?>(null)
    /**
     * Decides the banner style for message; it is set before each attempt and only a successful
     * server result clears it.
     */
    val messageIsError = MutableStateFlow(false)

    fun refresh() = load(user) { ApiClient.api.get("User", session().userId) }

    /**
     * Both checks run synchronously before any request. A blank current or new password, or a
     * confirmation that differs, sets the message and returns without calling the server.
     */
    fun changePassword(current: String, new: String, confirm: String) {
        // Set to true first so the validation messages below appear as errors; only the server
        // result can make it false.
        messageIsError.value = true
        if (current.isBlank() || new.isBlank()) { message.value = "Enter your current and new password."; return }
        if (new != confirm) { message.value = "The new password and its confirmation do not match."; return }
        launch {
            message.value = try {
                val body = ApiClient.gson.toJsonTree(ChangePasswordRequest(session().userId, current, new)).asJsonObject
                val result = ApiClient.gson.fromJson(ApiClient.api.postJson("api/User/ChangePassword", body), SaveResult::class.java)
                // Follows the server's Success flag. If the call throws, the flag stays true and
                // the friendly error is shown as an error.
                messageIsError.value = !result.Success
                result.Message
            } catch (e: Exception) {
                friendlyMessage(e)
            }
        }
    }
}

@Composable
fun MyProfileScreen(nav: NavHostController) {
    val vm: MyProfileViewModel = viewModel()
    val state by vm.user.collectAsState()
    val message by vm.message.collectAsState()
    val isError by vm.messageIsError.collectAsState()
    // The three password fields use plain remember, so they are not saved across configuration
    // changes. They are also not cleared after a submit.
    var current by remember { mutableStateOf("") }
    var new by remember { mutableStateOf("") }
    var confirm by remember { mutableStateOf("") }
    LaunchedEffect(Unit) { vm.refresh() }
    AppScaffold(title = "My profile", onBack = { nav.popBackStack() }) { modifier ->
        Column(modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            when (val s = state) {
                is UiState.Loading -> LoadingBox()
                is UiState.Error -> ErrorBox(s.message) { vm.refresh() }
                is UiState.Ready -> {
                    CardListItem(title = s.data.str("FullName"), subtitle = s.data.str("Email"), statusTag = s.data.str("Phone"))
                    CardListItem(title = "Face enrolment", onClick = { nav.navigate(Routes.FaceEnrol) })
                }
            }
            // The password section sits outside the when block, so it renders even while the user
            // record is loading or has failed.
            SectionTitle("Change password")
            MessageBanner(message, isError)
            // Each Triple holds a label, the current value and its setter, so all three fields
            // share one masked, single-line OutlinedTextField setup.
            listOf(
                Triple("Current password", current) { v: String -> current = v },
                Triple("New password", new) { v: String -> new = v },
                Triple("Confirm new password", confirm) { v: String -> confirm = v },
            ).forEach { (label, value, set) ->
                OutlinedTextField(
                    value = value, onValueChange = set, label = { Text(label) }, singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                )
            }
            // The button has no busy state; each tap validates again and may start another
            // request.
            Button(onClick = { vm.changePassword(current, new, confirm) }, modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                Text("Change password")
            }
        }
    }
}
