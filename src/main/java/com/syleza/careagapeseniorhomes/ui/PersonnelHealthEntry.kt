/*
 * Renders the personnel health screen with edit mode turned off. PersonnelHealthEditEntry shows the
 * same screen with edit mode turned on.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.personnel.PersonnelHealthScreen

class PersonnelHealthEntry(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // personnelId comes from the entry's arguments through argInt, and isEditMode is always
        // false here.
        PersonnelHealthScreen(nav, personnelId = entry.argInt("personnelId"), isEditMode = false)
    }
}
