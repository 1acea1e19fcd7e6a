/*
 * Opens ResidentHubScreen for the resident whose id is in the back stack entry's arguments.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.residents.ResidentHubScreen

internal class ResidentHubEntry(private val nav: NavHostController) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // The id is read as an Int, not parsed from a string as in ResidentEditEntry.
        // Bundle.getInt gives 0 for a missing key, and a null arguments bundle also gives 0.
        ResidentHubScreen(nav, entry.arguments?.getInt("residentId") ?: 0)
    }
}
