/*
 * Builds the ADL report destination from the residentId in the back-stack entry, read through
 * argInt.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.residents.ResidentReportDownloadScreen
import com.syleza.careagapeseniorhomes.ui.residents.ResidentReportKind

internal class ResidentReportAdlRoute(private val nav: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The report kind is fixed to Adl, so this route differs from
        // ResidentReportProgressNotesRoute only in this argument.
        ResidentReportDownloadScreen(nav, entry.argInt("residentId"), ResidentReportKind.Adl)
    }
}
