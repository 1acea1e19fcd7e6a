/*
 * Destination that shows ResidentListScreen with true as its second argument and passes it the
 * NavHostController. The animation scope and the back stack entry it receives are not used.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.residents.ResidentListScreen

internal class ResidentsInactiveEntry(private val nav: NavHostController) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Differs from ResidentsEntry only by passing true as ResidentListScreen's second
        // argument.
        ResidentListScreen(nav, true)
    }
}
