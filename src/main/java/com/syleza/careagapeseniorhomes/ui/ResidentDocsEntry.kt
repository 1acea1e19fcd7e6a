package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.residents.ResidentDocsScreen

internal class ResidentDocsEntry(private val nav: NavHostController) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // The resident id comes through argInt, not read straight from entry.arguments as in
        // ResidentHubEntry.
        ResidentDocsScreen(nav, argInt(entry, "residentId"))
    }
}
