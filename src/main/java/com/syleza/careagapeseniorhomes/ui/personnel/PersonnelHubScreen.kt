/*
 * Shows one person's hub. PersonnelHubViewModel loads the Personnel record into a UiState flow,
 * and the screen draws a loading box, an error with retry, or the ready record with links to the
 * person's pages. When the record has a positive UserId, Message asks the view model to find or
 * create a conversation and then navigates to the chat thread, while Call navigates straight to a
 * voice call route. Conversation errors reach the screen through the message flow and show as an
 * error banner under the header.
 */
package com.syleza.careagapeseniorhomes.ui.personnel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import com.google.gson.JsonObject
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.ui.BaseViewModel
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold
import com.syleza.careagapeseniorhomes.ui.components.CardListItem
import com.syleza.careagapeseniorhomes.ui.components.ErrorBox
import com.syleza.careagapeseniorhomes.ui.components.LoadingBox
import com.syleza.careagapeseniorhomes.ui.components.MessageBanner
import com.syleza.careagapeseniorhomes.ui.components.UiState
import com.syleza.careagapeseniorhomes.ui.components.int
import com.syleza.careagapeseniorhomes.ui.components.str
import kotlinx.coroutines.flow.MutableStateFlow

class PersonnelHubViewModel(private val personnelId: Int) : BaseViewModel() {
    /**
     * It starts as Loading, so the screen shows the loading box until refresh fills it.
     */
    val person = MutableStateFlow<UiState<JsonObject>>(UiState.Loading)
    /**
     * This holds the last error from opening a chat as text, or null.
     */
    val message = MutableStateFlow<String?>(null)

    /**
     * Passes the person flow and a get of the Personnel record by this id to BaseViewModel.load.
     */
    fun refresh() = load(person) { ApiClient.api.get("Personnel", personnelId) }

    /** Finds or starts my conversation with [userId] and hands its id to [onReady]. */
    fun openChat(userId: Int, onReady: (Int) -> Unit) = launch {
        try {
            // The session's own userId is one side of the conversation. onReady receives
            // ChatConversationId only when the call succeeds and is not called on failure, so no
            // navigation happens.
            onReady(ApiClient.p2.getOrCreateConversation(session().userId, userId).ChatConversationId)
        } catch (e: Exception) {
            message.value = friendlyMessage(e)
        }
    }

    companion object {
        fun factory(personnelId: Int) = viewModelFactory { initializer { PersonnelHubViewModel(personnelId) } }
    }
}

/** One person: header, Message and Call (when the person has a user), and the person's pages. */
@Composable
fun PersonnelHubScreen(nav: NavHostController, personnelId: Int) {
    // The factory hands personnelId to the view model's constructor.
    val vm: PersonnelHubViewModel = viewModel(factory = PersonnelHubViewModel.factory(personnelId))
    val state by vm.person.collectAsState()
    val message by vm.message.collectAsState()
    // Refreshes once each time this screen enters composition; the error box's retry calls the
    // same refresh.
    LaunchedEffect(Unit) { vm.refresh() }
    AppScaffold(title = "Personnel", onBack = { nav.popBackStack() }) { modifier ->
        when (val s = state) {
            is UiState.Loading -> LoadingBox()
            is UiState.Error -> ErrorBox(s.message) { vm.refresh() }
            is UiState.Ready -> Column(modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                // The two names are joined and trimmed, so when both are blank the title is empty.
                val name = "${s.data.str("FirstName")} ${s.data.str("LastName")}".trim()
                // A UserId of 0 or less hides the Message and Call buttons.
                val userId = s.data.int("UserId")
                CardListItem(title = name, subtitle = s.data.str("Position"))
                MessageBanner(message, isError = true)
                if (userId > 0) Row(
                    Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Message navigates only after openChat's callback delivers the conversation
                    // id, and it passes the display name and userId on to the thread route.
                    Button(
                        onClick = { vm.openChat(userId) { nav.navigate(Routes.chatThread(it, name, userId)) } },
                        modifier = Modifier.weight(1f),
                    ) { Text("Message") }
                    // Call needs no server step; it navigates with the userId and the "voice"
                    // kind.
                    OutlinedButton(
                        onClick = { nav.navigate(Routes.liveKitCall(userId, "voice")) },
                        modifier = Modifier.weight(1f),
                    ) { Text("Call") }
                }
                // The page links appear in this fixed order, and each label is paired with its
                // route for this personnel id.
                listOf(
                    "Edit" to Routes.personnelEdit(personnelId),
                    "Facility info" to Routes.personnelFacilityInfo(personnelId),
                    "Other info" to Routes.personnelOtherInfo(personnelId),
                    "Documents" to Routes.personnelDocs(personnelId),
                    "Health" to Routes.personnelHealth(personnelId),
                ).forEach { (label, route) -> CardListItem(title = label, onClick = { nav.navigate(route) }) }
            }
        }
    }
}
