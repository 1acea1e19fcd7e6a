package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.residents.ResidentReportDownloadScreen
import com.syleza.careagapeseniorhomes.ui.residents.ResidentReportKind

/**
 * ResidentReportProgressNotesRoute uses this same ResidentReportDownloadScreen. The two routes
 * differ only in the ResidentReportKind they pass.
 */
internal class ResidentReportAdlRoute(private val nav: NavHostController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        // The report kind is fixed at ResidentReportKind.Adl, not taken from the entry's
        // arguments.
        ResidentReportDownloadScreen(nav, entry.argInt("residentId"), ResidentReportKind.Adl)
    }
}
