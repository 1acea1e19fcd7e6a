/*
 * Adapts ProspectEditScreen to a navigation destination: invoke passes the stored
 * NavHostController together with whatever entry.argInt returns for the "prospectId" key of the
 * current back stack entry.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.p2.ProspectEditScreen

internal class ProspectEditComposable(
    private val nav: NavHostController,
) {
        @Composable
        operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
            ProspectEditScreen(nav, entry.argInt("prospectId"))
        }
}
