package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.residents.ResidentInvoicesScreen

/**
 * Destination content for resident invoices. The scope is taken only to fit the
 * destination shape and is never read.
 */
internal class ResidentInvoicesRoute(private val nav: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The only input taken from the entry is residentId. Renaming that route argument requires
        // changing this key.
        ResidentInvoicesScreen(nav, entry.argInt("residentId"))
    }
}
