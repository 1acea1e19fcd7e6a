/*
 * Renders PersonnelDocsScreen for a navigation back stack entry and passes on the controller this
 * entry holds.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.personnel.PersonnelDocsScreen

class PersonnelDocsEntry(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The personnel id is taken from the entry's personnelId argument through argInt.
        PersonnelDocsScreen(nav, personnelId = entry.argInt("personnelId"))
    }
}
