/*
 * Renders the resident death report screen as a navigation destination and hands it the held
 * NavHostController.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.residents.ResidentDeathReportScreen

class ResidentDeathReportEntry(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The resident id is read from the entry's arguments under the key residentId.
        ResidentDeathReportScreen(nav, residentId = entry.argInt("residentId"))
    }
}
