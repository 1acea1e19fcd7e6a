/*
 * Builds the admin home: a census card for the session's facility above a scrolling list of tiles
 * that each navigate to their route. AdminTiles fixes the labels and their order, and shownTiles
 * drops any tile whose device setting under tileKey reads "off", the setting CustomizeHomeScreen
 * writes. AdminHomeViewModel fills two flows, the census as a UiState and the unread chat count,
 * and the screen starts both loads on entry and redraws from those flows.
 */
package com.syleza.careagapeseniorhomes.ui.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.App
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.data.model.FacilityCensusDashboard
import com.syleza.careagapeseniorhomes.ui.BaseViewModel
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold
import com.syleza.careagapeseniorhomes.ui.components.CardListItem
import com.syleza.careagapeseniorhomes.ui.components.MessageBanner
import com.syleza.careagapeseniorhomes.ui.components.SectionTitle
import com.syleza.careagapeseniorhomes.ui.components.UiState
import kotlinx.coroutines.flow.MutableStateFlow

/** The admin home's tiles: label and route, in order. */
val AdminTiles = listOf(
    "Residents" to Routes.Residents,
    "Inactive residents" to Routes.ResidentsInactive,
    "Activities" to Routes.FacilityActivities,
    "Incidents" to Routes.Incidents,
    "Personnel" to Routes.Personnel,
    "Rooms" to Routes.Rooms,
    "Invoices" to Routes.Invoices,
    "Billing run" to Routes.BillingRun,
    "Gross revenue" to Routes.GrossRevenue,
    "Executive summary" to Routes.ExecutiveSummary,
    "Reports" to Routes.Reports,
    "Documents" to Routes.Documents,
    "Chat" to Routes.Chat,
    "SMS" to Routes.Sms,
    "Family portal" to Routes.FamilyPortal,
    "Website" to Routes.Website,
    "Prospects" to Routes.Prospects,
    "AI assistant" to Routes.AiAssistant,
    "Voice note" to Routes.voiceNote(),
    "Time clock" to Routes.TimeClock,
    "Switch facility" to Routes.FacilityPicker,
    "Customize home" to Routes.CustomizeHome,
    "My profile" to Routes.Profile,
    "Settings" to Routes.Settings,
)

/** The tiles Customize home leaves on; Customize home itself always stays. */
fun shownTiles() = AdminTiles.filter { (label, route) ->
    route == Routes.CustomizeHome || App.instance.sessionManager.getSetting(tileKey(label)) != "off"
}

/**
 * The key is built from the label, e.g. "Chat" gives "adminHome.tile.Chat", so renaming a label
 * loses the switch saved under the old name.
 */
fun tileKey(label: String) = "adminHome.tile.$label"

class AdminHomeViewModel : BaseViewModel() {
    /**
     * Starts as Loading, so the card area stays empty until the first census load ends.
     */
    val census = MutableStateFlow<UiState<FacilityCensusDashboard>>(UiState.Loading)
    val unread = MutableStateFlow(0)

    fun refresh() {
        load(census) {
            // The facility id goes as a string query parameter, and the JSON answer is then mapped
            // by gson onto FacilityCensusDashboard.
            val json = ApiClient.api.getJson("api/Facility/Census", mapOf("facilityId" to session().facilityId.toString()))
            ApiClient.gson.fromJson(json, FacilityCensusDashboard::class.java)
        }
        // The chat count is a nicety: a failure leaves it unshown.
        launch { unread.value = ApiClient.p2.getUnreadCount(session().userId) }
    }
}

@Composable
fun AdminHomeScreen(nav: NavHostController) {
    // No key or factory is given, so the default factory builds the view model through its
    // no-argument constructor.
    val vm: AdminHomeViewModel = viewModel()
    val census by vm.census.collectAsState()
    val unread by vm.unread.collectAsState()
    // Runs each time the screen enters composition, such as on returning from a tile, so the
    // census and the chat badge are fetched again then.
    LaunchedEffect(Unit) { vm.refresh() }
    AppScaffold(title = "Admin home") { modifier ->
        Column(modifier.fillMaxSize()) {
            // Shows a blank title when no session is current.
            SectionTitle(App.instance.sessionManager.currentOrNull()?.facilityName.orEmpty())
            // While loading nothing is drawn, and an error shows a banner, so the tiles below stay
            // usable in every state.
            when (val s = census) {
                is UiState.Ready -> with(s.data) {
                    // E.g. 18 active of 20 beds reads "18 active · 2 open beds of 20 · 90%
                    // occupied", using the server's own figures.
                    CardListItem(
                        title = "$TotalActive active · $OpenBeds open beds of $TotalCapacity · $OccupancyPercent% occupied",
                        subtitle = "${money(TotalOutstanding)} outstanding in $OpenInvoices open invoices",
                    )
                }
                is UiState.Error -> MessageBanner(s.message, isError = true)
                is UiState.Loading -> {}
            }
            // weight(1f) gives the list the height left under the card, so only the tiles scroll.
            LazyColumn(Modifier.weight(1f)) {
                // shownTiles is read afresh on each composition, and the badge appears only on the
                // Chat tile when the count is above zero.
                items(shownTiles()) { (label, route) ->
                    CardListItem(
                        title = label,
                        badge = if (route == Routes.Chat && unread > 0) unread.toString() else null,
                        onClick = { nav.navigate(route) },
                    )
                }
            }
        }
    }
}
