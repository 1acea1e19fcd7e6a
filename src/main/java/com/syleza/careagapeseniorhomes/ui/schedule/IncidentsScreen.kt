/*
 * Lists incident reports through RecordListScreen, for the whole facility or for one resident. A
 * positive residentId filters the query and offers an add action; zero or less sends an empty
 * query and hides adding.
 */
package com.syleza.careagapeseniorhomes.ui.schedule

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.RecordListScreen
import com.syleza.careagapeseniorhomes.ui.components.int
import com.syleza.careagapeseniorhomes.ui.components.str

/** Incident reports: the facility's when [residentId] is 0, else the resident's (who may get a new one). */
@Composable
fun IncidentsScreen(nav: NavHostController, residentId: Int) {
    // Each row opens the editor with the row's own ResidentId, so rows in the facility-wide list
    // still reach the right resident. Adding passes 0 as the incident id.
    RecordListScreen(
        nav = nav,
        title = "Incidents",
        entity = "FacilityResidentIncident",
        query = if (residentId > 0) mapOf("residentId" to "$residentId") else emptyMap(),
        rowTitle = { it.str("ShortDescription").ifBlank { "Incident" } },
        rowSubtitle = { listOf(it.str("ResidentName"), it.str("IncidentDate")).filter(String::isNotBlank).joinToString("  •  ") },
        onOpen = { nav.navigate(Routes.residentIncidentEdit(it.int("ResidentId"), it.int("FacilityResidentIncidentId"))) },
        onAdd = if (residentId > 0) ({ nav.navigate(Routes.residentIncidentEdit(residentId, 0)) }) else null,
        empty = "No incidents reported.",
    )
}
