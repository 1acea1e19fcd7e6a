/*
 * Opens ResidentEditScreen for one resident and section, taking both from the back stack entry's
 * string arguments.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.residents.ResidentEditScreen

internal class ResidentEditEntry(private val nav: NavHostController) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // The resident id is stored as a string and parsed here, so a missing or non-numeric value
        // such as "abc" becomes 0, and a missing section falls back to "profile".
        ResidentEditScreen(
            nav,
            entry.arguments?.getString("residentId")?.toIntOrNull() ?: 0,
            entry.arguments?.getString("section") ?: "profile"
        )
    }
}
