/*
 * Shows the off-days screen for its route, reading no route arguments and passing the host's
 * navigation controller straight through.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.caregiver.OffDaysScreen

class OffDaysEntry(
  private val nav: NavHostController,
) {
  @Composable
  operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
          OffDaysScreen(nav)
  }
}
