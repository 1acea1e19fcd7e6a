/*
 * Lists the facilities the endpoint returns and marks the one the session holds as current. A tap
 * saves a copy of the session with that facility's id and name, then goes back, so screens opened
 * later load data for the new facility.
 */
package com.syleza.careagapeseniorhomes.ui.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.App
import com.syleza.careagapeseniorhomes.ui.components.CardListItem
import com.syleza.careagapeseniorhomes.ui.components.int
import com.syleza.careagapeseniorhomes.ui.components.str

/** The user's facilities; a tap makes one the session's facility. */
@Composable
fun FacilityPickerScreen(nav: NavHostController) {
    val sessionManager = App.instance.sessionManager
    EndpointScreen(nav, "Facilities", "api/Facility/GetMine") { data ->
        data.asJsonArray.map { it.asJsonObject }.forEach { f ->
            val session = sessionManager.currentOrNull()
            // FacilityId is read again at tap time to save it along with the facility name.
            CardListItem(
                title = f.str("Name"),
                subtitle = f.str("Address"),
                statusTag = if (f.int("FacilityId") == session?.facilityId) "Current" else null,
                onClick = {
                    if (session != null) sessionManager.save(session.copy(facilityId = f.int("FacilityId"), facilityName = f.str("Name")))
                    nav.popBackStack()
                },
            )
        }
    }
}
