/*
 * Builds the progress notes destination from residentId and an openAdd flag in the back-stack
 * entry, then passes both to ResidentProgressNotesScreen.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.residents.ResidentProgressNotesScreen

internal class ResidentProgressNotesRoute(private val nav: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // This reads the Bundle directly rather than through argInt, and a null bundle gives 0.
        val residentId = entry.arguments?.getInt("residentId") ?: 0
        // A null bundle gives false, so the screen opens without the add flag set.
        val openAdd = entry.arguments?.getBoolean("openAdd") ?: false
        ResidentProgressNotesScreen(nav, residentId, openAdd)
    }
}
