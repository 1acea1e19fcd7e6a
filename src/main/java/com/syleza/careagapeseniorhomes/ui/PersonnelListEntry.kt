/*
 * Renders the personnel list screen as a navigation destination. It reads no arguments from the
 * back stack entry, so only the held controller is passed.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.personnel.PersonnelListScreen

class PersonnelListEntry(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        PersonnelListScreen(nav)
    }
}
