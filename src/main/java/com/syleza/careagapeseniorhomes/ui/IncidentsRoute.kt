package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.schedule.IncidentsScreen

/**
 * IncidentsScreen comes from the schedule package, yet it is keyed by the same residentId argument
 * as the resident routes.
 */
internal class IncidentsRoute(private val nav: NavHostController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        // Nothing besides residentId is read from the entry.
        IncidentsScreen(nav, entry.argInt("residentId"))
    }
}
