/*
 * Wraps FaceEnrolScreen as a navigation destination whose invoke takes an animation scope and back
 * stack entry.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.security.FaceEnrolScreen

internal class FaceEnrolEntry(private val nav: NavHostController) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // No route arguments are read; the screen gets only the controller.
        FaceEnrolScreen(nav)
    }
}
