/*
 * Opens the call screen for one target user, taking the user id and call type from the route
 * arguments.
 */
package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.chat.LiveKitCallScreen

class LiveKitCallEntry(
  private val nav: NavHostController,
) {
  @Composable
  operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
          val targetUserId = entry.argInt("targetUserId")
    // Without a callType argument the screen is given "voice".
    val callType = entry.arguments?.getString("callType") ?: "voice"
    LiveKitCallScreen(nav, targetUserId, callType)
  }
}
