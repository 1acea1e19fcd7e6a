/*
 * Renders the personnel facility info screen for a navigation back stack entry and passes it the
 * controller this entry was built with.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.personnel.PersonnelFacilityInfoScreen

class PersonnelFacilityInfoEntry(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // personnelId is read from the entry's arguments with argInt and passed to the screen as a
        // named argument.
        PersonnelFacilityInfoScreen(nav, personnelId = entry.argInt("personnelId"))
    }
}
