/*
 * Builds the chat thread screen from a back-stack entry's route arguments: a conversation id, the
 * other user's id (both read through argInt) and a URI-decoded title.
 */
package com.syleza.careagapeseniorhomes.ui

import android.net.Uri

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.chat.ChatThreadScreen

class ChatThreadEntry(
  private val nav: NavHostController,
) {
  @Composable
  operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
          val conversationId = entry.argInt("conversationId")
    // A missing title becomes an empty string before decoding, so the screen always gets a
    // non-null title.
    val title = Uri.decode(entry.arguments?.getString("title") ?: "")
    val otherUserId = entry.argInt("otherUserId")
    ChatThreadScreen(nav, conversationId = conversationId, title = title, otherUserId = otherUserId)
  }
}
