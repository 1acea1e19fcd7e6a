/*
 * Hands a PdfResolveScreen a title and an endpoint rather than a direct URL, both decoded from the
 * route arguments, and pops the back stack on back.
 */
package com.syleza.careagapeseniorhomes.ui

import android.net.Uri

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.components.PdfResolveScreen

class PdfResolveEntry(
  private val nav: NavHostController,
) {
  @Composable
  operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
          val title = Uri.decode(entry.arguments?.getString("title") ?: "Document")
    // A missing endpoint becomes an empty string before decoding, and a missing title becomes
    // "Document", so neither argument reaches the screen as null.
    val endpoint = Uri.decode(entry.arguments?.getString("endpoint") ?: "")
    PdfResolveScreen(
      title = title,
      endpoint = endpoint,
      onBack = { nav.popBackStack() },
    )
  }
}
