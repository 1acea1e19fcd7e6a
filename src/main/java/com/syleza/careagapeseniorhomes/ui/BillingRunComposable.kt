/*
 * Wraps BillingRunScreen as a callable navigation destination: the class keeps the
 * NavHostController it is built with, and its invoke operator renders the screen with it.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.billing.BillingRunScreen

internal class BillingRunComposable(
    private val nav: NavHostController,
) {
        @Composable
        operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
            BillingRunScreen(nav)
        }
}
