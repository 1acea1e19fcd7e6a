/*
 * Builds the medications destination by reading residentId through argInt and passing it, with the
 * navigation controller, to ResidentMedsScreen.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.residents.ResidentMedsScreen

internal class ResidentMedsRoute(private val nav: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ResidentMedsScreen(nav, entry.argInt("residentId"))
    }
}
