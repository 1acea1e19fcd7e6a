/*
 * Renders the personnel edit screen as a navigation destination and passes the held controller so
 * the screen can navigate.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.personnel.PersonnelEditScreen

class PersonnelEditEntry(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The personnel id given to the screen is the entry's personnelId argument, read through
        // argInt.
        PersonnelEditScreen(nav, personnelId = entry.argInt("personnelId"))
    }
}
