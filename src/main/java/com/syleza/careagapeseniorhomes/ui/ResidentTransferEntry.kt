/*
 * Renders the resident transfer screen for a navigation back stack entry and passes it the held
 * controller.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.residents.ResidentTransferScreen

class ResidentTransferEntry(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Reads residentId from the entry's arguments, so this key has to match the argument name
        // declared for this destination.
        ResidentTransferScreen(nav, residentId = entry.argInt("residentId"))
    }
}
