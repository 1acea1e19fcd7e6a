package com.syleza.careagapeseniorhomes.ui.home

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.AppScaffold
import com.syleza.careagapeseniorhomes.ui.components.CardListItem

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

@Composable
fun AdminHomeScreen(nav: NavHostController) {
    AppScaffold(title = "Admin home") { modifier ->
        LazyColumn(modifier.fillMaxSize()) {
            items(AdminTiles) { (label, route) -> CardListItem(title = label, onClick = { nav.navigate(route) }) }
        }
    }
}
