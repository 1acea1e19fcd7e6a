/*
 * Renders the resident discharge screen for a navigation back stack entry and passes on the
 * controller this entry holds.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.residents.ResidentDischargeScreen

class ResidentDischargeEntry(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The resident and discharge ids are both read from the entry's arguments through argInt
        // under these exact key names.
        ResidentDischargeScreen(
            nav,
            residentId = entry.argInt("residentId"),
            dischargeId = entry.argInt("dischargeId")
        )
    }
}
