/*
 * Builds the incidents destination by reading residentId from the back-stack entry through argInt
 * and handing it, with the navigation controller, to IncidentsScreen.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.schedule.IncidentsScreen

internal class IncidentsRoute(private val nav: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        IncidentsScreen(nav, entry.argInt("residentId"))
    }
}
