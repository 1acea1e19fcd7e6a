package com.syleza.careagapeseniorhomes.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.chat.ChatContactsScreen

/**
 * Opens the same ChatContactsScreen as ChatEntry, so two routes lead to one screen.
 */
class ChatWebEntry(
  private val nav: NavHostController,
) {
  @Composable
  operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
          ChatContactsScreen(nav)
  }
}
