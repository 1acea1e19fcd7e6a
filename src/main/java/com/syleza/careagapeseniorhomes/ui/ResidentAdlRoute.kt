package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.residents.ResidentAdlScreen

/**
 * Wraps ResidentAdlScreen. Scope, composer and changed are unused, and only residentId comes from
 * the entry.
 */
internal class ResidentAdlRoute(private val nav: NavHostController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        // The residentId key here must stay in step with the argument name declared for this
        // route.
        ResidentAdlScreen(nav, entry.argInt("residentId"))
    }
}
