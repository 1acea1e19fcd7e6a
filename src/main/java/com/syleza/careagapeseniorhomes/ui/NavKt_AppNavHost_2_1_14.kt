package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.residents.ResidentListScreen

internal class AppNavHostEntry14(private val nav: NavHostController) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Differs from AppNavHostEntry13 only by passing true as ResidentListScreen's second
        // argument.
        ResidentListScreen(nav, true)
    }
}
