/*
 * Opens LicFormsScreen for one resident taken from the back stack entry.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.residents.LicFormsScreen

internal class ResidentLicFormsEntry(private val nav: NavHostController) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // The resident id comes through argInt, as in ResidentDocsEntry, not straight from
        // entry.arguments.
        LicFormsScreen(nav, argInt(entry, "residentId"))
    }
}
