package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.residents.ResidentAdlScreen

/**
 * Wraps ResidentAdlScreen. The scope is unused, and only residentId comes from
 * the entry.
 */
internal class ResidentAdlRoute(private val nav: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The residentId key here must stay in step with the argument name declared for this
        // route.
        ResidentAdlScreen(nav, entry.argInt("residentId"))
    }
}
