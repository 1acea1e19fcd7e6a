/*
 * Adapts CaregiverResidentScreen to a navigation destination: invoke passes the stored
 * NavHostController together with whatever entry.argInt returns for the "residentId" key of the
 * current back stack entry.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.caregiver.CaregiverResidentScreen

internal class CaregiverResidentComposable(
    private val nav: NavHostController,
) {
        @Composable
        operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
            CaregiverResidentScreen(nav, entry.argInt("residentId"))
        }
}
