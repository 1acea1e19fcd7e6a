/*
 * Shows the family portal screen for its route, reading no route arguments and passing the host's
 * navigation controller straight through.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.p2.FamilyPortalScreen

class FamilyPortalEntry(
  private val nav: NavHostController,
) {
  @Composable
  operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
          FamilyPortalScreen(nav)
  }
}
