package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.residents.ResidentReportDownloadScreen
import com.syleza.careagapeseniorhomes.ui.residents.ResidentReportKind

/**
 * Mirrors ResidentReportAdlRoute with the same screen and residentId lookup. Only the report kind
 * differs.
 */
internal class ResidentReportProgressNotesRoute(private val nav: NavHostController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        // ResidentReportKind.ProgressNotes is hard-coded, so this destination always requests the
        // progress-notes report.
        ResidentReportDownloadScreen(nav, entry.argInt("residentId"), ResidentReportKind.ProgressNotes)
    }
}
