/*
 * Supplies the facility picker destination by passing the navigation controller to
 * FacilityPickerScreen.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.home.FacilityPickerScreen

internal class FacilityPickerRoute(private val nav: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        FacilityPickerScreen(nav)
    }
}
