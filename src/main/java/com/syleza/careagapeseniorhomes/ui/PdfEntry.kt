/*
 * Shows a PDF viewer for a title and URL taken from the route, and pops the back stack when the
 * viewer calls back.
 */
package com.syleza.careagapeseniorhomes.ui

import android.net.Uri

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syleza.careagapeseniorhomes.ui.components.PdfScreen

class PdfEntry(
  private val nav: NavHostController,
) {
  @Composable
  operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
          val title = Uri.decode(entry.arguments?.getString("title") ?: "Document")
    // Both arguments arrive URI-encoded in the route, so each is decoded here; a missing title
    // becomes "Document" and a missing url an empty string.
    val url = Uri.decode(entry.arguments?.getString("url") ?: "")
    PdfScreen(title = title, url = url, onBack = { nav.popBackStack() })
  }
}
