/*
 * Renders the resident move-out screen when its navigation destination is shown and keeps the
 * controller so the screen can navigate onward.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.residents.ResidentMoveOutScreen

class ResidentMoveOutEntry(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The resident id comes from the entry's residentId argument through argInt.
        ResidentMoveOutScreen(nav, residentId = entry.argInt("residentId"))
    }
}
