package com.syleza.careagapeseniorhomes.ui.documents

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.core.ApiClient
import com.syleza.careagapeseniorhomes.ui.Routes
import com.syleza.careagapeseniorhomes.ui.components.RecordListScreen
import com.syleza.careagapeseniorhomes.ui.components.str

/** The facility's documents; a tap opens the PDF. */
@Composable
fun DocumentsScreen(nav: NavHostController) = RecordListScreen(
    nav, "Documents", "Document",
    rowTitle = { it.str("Title") },
    rowSubtitle = { listOf(it.str("Category"), it.str("Date")).filter { s -> s.isNotBlank() }.joinToString(" · ") },
    onOpen = { nav.navigate(Routes.pdf(it.str("Title"), ApiClient.absolute(it.str("Url")))) },
    empty = "No documents yet.",
)
