/*
 * Renders the personnel hub screen for a back stack entry and hands over the held navigation
 * controller.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.personnel.PersonnelHubScreen

class PersonnelHubEntry(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The personnel id is read from the entry's personnelId argument through argInt.
        PersonnelHubScreen(nav, personnelId = entry.argInt("personnelId"))
    }
}
