/*
 * Opens LicRecordScreen for one resident and record kind, both taken from the back stack entry.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.residents.LicRecordScreen

internal class ResidentLicRecordEntry(private val nav: NavHostController) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // The id comes through argInt. A missing kind argument, or a null arguments bundle, falls
        // back to "physician".
        LicRecordScreen(nav, argInt(entry, "residentId"), entry.arguments?.getString("kind") ?: "physician")
    }
}
