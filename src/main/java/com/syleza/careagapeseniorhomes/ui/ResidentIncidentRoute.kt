/*
 * Builds the single-incident destination, showing ResidentIncidentScreen for a residentId and an
 * incidentId taken from the same back-stack entry.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.residents.ResidentIncidentScreen

internal class ResidentIncidentRoute(private val nav: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Each id is read through argInt under its own argument key, and the two are passed by
        // name.
        ResidentIncidentScreen(
            nav = nav,
            residentId = entry.argInt("residentId"),
            incidentId = entry.argInt("incidentId")
        )
    }
}
