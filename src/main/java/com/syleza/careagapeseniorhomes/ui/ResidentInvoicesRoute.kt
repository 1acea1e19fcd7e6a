package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.residents.ResidentInvoicesScreen

/**
 * Destination content for resident invoices. Scope, composer and changed are taken only to fit the
 * Function4 shape and are never read.
 */
internal class ResidentInvoicesRoute(private val nav: NavHostController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        // The only input taken from the entry is residentId. Renaming that route argument requires
        // changing this key.
        ResidentInvoicesScreen(nav, entry.argInt("residentId"))
    }
}
