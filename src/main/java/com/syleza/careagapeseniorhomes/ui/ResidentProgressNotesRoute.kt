package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.residents.ResidentProgressNotesScreen

internal class ResidentProgressNotesRoute(private val nav: NavHostController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        // Bundle.getInt already yields 0 for an absent key, so the elvis only covers a null
        // arguments bundle. openAdd likewise defaults to false.
        val residentId = entry.arguments?.getInt("residentId") ?: 0
        val openAdd = entry.arguments?.getBoolean("openAdd") ?: false
        ResidentProgressNotesScreen(nav, residentId, openAdd)
    }
}
