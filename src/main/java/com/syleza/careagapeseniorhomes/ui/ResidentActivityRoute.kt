/*
 * Builds the resident activity destination: residentId comes from the back-stack entry through
 * argInt and goes to ResidentActivityScreen with the navigation controller.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.residents.ResidentActivityScreen

internal class ResidentActivityRoute(private val nav: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ResidentActivityScreen(nav, entry.argInt("residentId"))
    }
}
