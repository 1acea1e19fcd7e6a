/*
 * Builds the clinical records destination from a back-stack entry: it reads residentId through
 * argInt and a kind string, then shows ClinicalRecordsScreen with both values.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.residents.ClinicalRecordsScreen

internal class ClinicalRecordsRoute(private val nav: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val residentId = entry.argInt("residentId")
        // A null arguments bundle or an absent kind key both fall back to "pharmacy".
        val kind = entry.arguments?.getString("kind") ?: "pharmacy"
        ClinicalRecordsScreen(nav, residentId, kind)
    }
}
