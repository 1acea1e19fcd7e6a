/*
 * Builds the discharge destination, showing ResidentDischargeScreen for the residentId read from
 * the back-stack entry through argInt.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.residents.ResidentDischargeScreen

internal class ResidentDischargeRoute(private val nav: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // facilityDeviceId is always -1 here, so only residentId changes from one entry to the
        // next.
        ResidentDischargeScreen(
            nav = nav,
            residentId = entry.argInt("residentId"),
            facilityDeviceId = -1
        )
    }
}
