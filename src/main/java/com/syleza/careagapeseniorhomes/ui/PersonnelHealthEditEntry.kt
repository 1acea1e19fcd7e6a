/*
 * Renders the same personnel health screen as PersonnelHealthEntry but with isEditMode set to
 * true, so the two destinations share one screen.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.personnel.PersonnelHealthScreen

class PersonnelHealthEditEntry(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Only the isEditMode flag differs from PersonnelHealthEntry. personnelId is still read
        // from the entry's arguments.
        PersonnelHealthScreen(nav, personnelId = entry.argInt("personnelId"), isEditMode = true)
    }
}
