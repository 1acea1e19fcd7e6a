/*
 * Keeps the NavHostController it was built with and, when invoked for any navigation back stack
 * entry, renders the admin home screen with that controller.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.home.AdminHomeScreen

class AdminHomeEntry(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        AdminHomeScreen(nav)
    }
}
