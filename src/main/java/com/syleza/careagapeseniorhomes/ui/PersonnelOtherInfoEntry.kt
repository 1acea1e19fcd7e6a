/*
 * Renders the personnel other info screen as a navigation destination and passes along the
 * NavHostController it holds.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.personnel.PersonnelOtherInfoScreen

class PersonnelOtherInfoEntry(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The screen's personnelId comes from the entry's argument of the same name, read through
        // argInt.
        PersonnelOtherInfoScreen(nav, personnelId = entry.argInt("personnelId"))
    }
}
